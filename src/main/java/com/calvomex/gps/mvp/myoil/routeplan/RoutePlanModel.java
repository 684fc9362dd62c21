/*
 * Posts the inherited url and mParams asynchronously and maps the route oil station reply onto the
 * supplied ICallback. Both the error path and the response path report onComplete before any
 * outcome.
 */
package com.calvomex.gps.mvp.myoil.routeplan;

import com.calvomex.gps.bean.RoutePlanOilStationBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class RoutePlanModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {

        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<RoutePlanOilStationBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(RoutePlanOilStationBean response) {

                callback.onComplete();
                // With a non-null reply, status 1 goes to onSuccess, 2 sends the auth value to
                // onOutTime and every other status sends the message to onFailure.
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
