/*
 * Sends the ranking request and turns the parsed RankingBean into a single outcome on the
 * callback. Each response first reports completion. A status s of 1 then reports success, 2
 * reports a timeout carrying the auth value, and any other status reports a failure with message
 * m. A null body reports completion only.
 */
package com.calvomex.gps.mvp.rankinglist;

import com.calvomex.gps.bean.RankingBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class RankingListModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        // url and mParams come from BaseModel and are set by the presenter before execute is
        // called.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<RankingBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(RankingBean response) {
                callback.onComplete();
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
