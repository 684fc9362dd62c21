/*
 * Posts the request parameters to the configured URL asynchronously, parses the reply as
 * RankingDetailBean and routes it by its status. Status 1 goes to onSuccess, 2 goes to onOutTime
 * with the auth value, and any other status goes to onFailure with the message. onComplete always
 * runs first, including on network errors.
 */
package com.calvomex.gps.mvp.rankinglist;

import com.calvomex.gps.bean.RankingDetailBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

/**
 * 订单详情排行榜
 */

public class OrderRankingListModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<RankingDetailBean>() {

            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(RankingDetailBean response) {
                callback.onComplete();
                // A null response gets only onComplete, with no outcome callback.
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime(response.getAuth());
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

}
