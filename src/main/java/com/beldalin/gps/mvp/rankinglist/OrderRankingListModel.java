/*
 * Sends the ranking request with the URL and parameters set on the base model, and turns the reply
 * into callback calls.
 */
package com.beldalin.gps.mvp.rankinglist;

import http.HttpCall;

import com.beldalin.gps.bean.RankingDetailBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;

public class OrderRankingListModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<RankingDetailBean>() {
            @Override
            public void onError(HttpCall httpCall, Exception e) {
                // onComplete runs first on both paths, so loading ends before the result is
                // reported.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(RankingDetailBean rankingDetailBean) {
                callback.onComplete();
                if (rankingDetailBean != null) {
                    // Status field s: 1 means success, 2 a time-out, and anything else a failure
                    // carrying the message m. A null reply gets only onComplete.
                    if (1 == rankingDetailBean.getS()) {
                        callback.onSuccess(rankingDetailBean);
                    } else if(2==rankingDetailBean.getS()) {
                        callback.onOutTime();
                    }else {
                        callback.onFailure(rankingDetailBean.getM());
                    }
                }

            }
        });
    }
}
