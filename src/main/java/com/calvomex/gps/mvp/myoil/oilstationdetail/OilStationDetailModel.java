/*
 * Sends the inherited url and mParams as an asynchronous POST and turns the reply into calls on
 * the given ICallback. onComplete comes first on both the error path and the response path, and at
 * most one outcome call follows it.
 */
package com.calvomex.gps.mvp.myoil.oilstationdetail;

import com.calvomex.gps.bean.OilStationDetailBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class OilStationDetailModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {

        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<OilStationDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilStationDetailBean response) {

                callback.onComplete();
                // A null response ends after onComplete; otherwise status 1 goes to onSuccess, 2
                // passes the auth value to onOutTime, and any other status passes the message to
                // onFailure.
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
