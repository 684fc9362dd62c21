/*
 * Posts the route plan request with the url and params set on the model, and maps the server's
 * status field to callback events.
 */
package com.beldalin.gps.mvp.myoil.routeplan;

import httpclient.HttpCall;

import com.beldalin.gps.bean.RoutePlanOilStationBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;

/**
 * @description : 油站列表Model实现类
 */
public class RoutePlanModel extends BaseModel {

    @Override
    public void execute(ICallback callback) {
        HttpUtil2.post(url, mParams, new HttpUtil2.ResponseCallback<RoutePlanOilStationBean>(){

            @Override
            public void onError(HttpCall call, Exception e) {
                // onComplete fires before onError, so the presenter's view sees completion first.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(RoutePlanOilStationBean response) {
                callback.onComplete();
                // A null response produces only onComplete, with no success, timeout or failure
                // callback.
                if (response != null) {
                    // status 1: success, 2: timed out, otherwise failure with message
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime();
                    } else {
                        // getM is passed through unchanged as the failure message, even when it is
                        // empty.
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }
}
