/*
 * Sends the ranking request through HttpUtil2, using the url and mParams it inherits from
 * BaseModel, and turns the result into ICallback calls.
 */
package com.beldalin.gps.mvp.rankinglist;

import network.HttpCall;

import com.beldalin.gps.bean.RankingBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;

public class RankingListModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<RankingBean>() {
            @Override
            public void onError(HttpCall httpCall, Exception e) {
                // onComplete runs before the outcome callback on both the error path and the
                // response path.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(RankingBean response) {
                callback.onComplete();
                // A null response produces only onComplete and no outcome callback.
                if (response != null) {
                    // Status 1 means success and 2 means timeout; any other value becomes a
                    // failure carrying the response's message.
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime();
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }
}
