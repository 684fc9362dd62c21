/*
 * Sends one asynchronous POST per call to the url and mParams held by the base model and turns the
 * reply into calls on an ICallback. There is one execute variant per reply bean type: station
 * list, oil card list, station conditions and nearby stations. Each variant reports onComplete
 * first and then at most one outcome: onError with the exception text on a transport failure, or a
 * branch chosen by the reply's status code s. The presenter sets url and params through setUrl and
 * setParams before each call.
 */
package com.calvomex.gps.mvp.myoil.oilfra;

import com.calvomex.gps.bean.NearlyOilStationBean;
import com.calvomex.gps.bean.OilCardListBean;
import com.calvomex.gps.bean.OilConditionBean;
import com.calvomex.gps.bean.OilStationListBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class OilListModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        // Status mapping: s of 1 hands the whole bean to onSuccess, 2 passes the reply's auth
        // string to onOutTime, 4 reports a fixed message through onFailure, and any other value
        // forwards the server's message m to onFailure.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<OilStationListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilStationListBean response) {
                // onComplete runs before the status check, so it fires even for a null reply,
                // which gets no other callback.
                callback.onComplete();
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime(response.getAuth());
                    } else if (4 == response.getS()) {
                        callback.onFailure("验签失败");
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute1(final ICallback callback) {
        // The base class's execute1 runs first; the request is then sent with the same url and
        // mParams fields.
        super.execute1(callback);
        OkHttpUtils.postDataAsync(url, mParams,new OkHttpUtils.ResultCallback<OilCardListBean>() {

            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilCardListBean response) {
                callback.onComplete();
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime(response.getAuth());
                    } else if (4 == response.getS()) {
                        callback.onFailure("验签失败");
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute2(final ICallback callback) {
        super.execute2(callback);
        // Unlike execute and execute1, this variant has no branch for status 4, so that value
        // reaches onFailure with the server's m message.
        OkHttpUtils.postDataAsync(url, mParams,new OkHttpUtils.ResultCallback<OilConditionBean>() {

            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilConditionBean response) {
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

    @Override
    public void execute3(final ICallback callback) {
        super.execute3(callback);
        // Same mapping as execute2: status 1 goes to onSuccess, 2 goes to onOutTime with auth, and
        // every other value, including 4, goes to onFailure with m.
        OkHttpUtils.postDataAsync(url, mParams,new OkHttpUtils.ResultCallback<NearlyOilStationBean>() {

            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(NearlyOilStationBean response) {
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
