/*
 * Runs the route oil station request. initParams builds the request map from a timestamp, a
 * signature and three coordinate pairs, and getData sends it through a lazily created
 * RoutePlanModel, passing every model callback on to the view together with the request type.
 * params is only filled by initParams, so that call has to come first. Nothing is requested while
 * no view is attached.
 */
package com.calvomex.gps.mvp.myoil.routeplan;

import com.calvomex.gps.bean.RoutePlanOilStationBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class RoutePlanPresenter extends BasePresenter {
    private BaseModel homeModel;
    private Map<String, Object> params;

    @Override
    public void initParams(String... strings) {
        super.initParams(strings);
        params = new HashMap<>();
        // Needs at least eight strings: timestamp, signature, then latitude and longitude for the
        // start, the pathway point and the end, in that order. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        params.put("timestamp", strings[0]);
        params.put("signdata", strings[1]);
        params.put("stalat", strings[2]);
        params.put("stalng", strings[3]);
        params.put("pathwaylat", strings[4]);
        params.put("pathwaylng", strings[5]);
        params.put("endlat", strings[6]);
        params.put("endlng", strings[7]);

    }

    @Override
    public void getData(final int type) {
        super.getData(type);

        if (homeModel == null) {
            // The model is created once on first use and reused by later calls. Because the class
            // is named by a string, the string must follow any rename or move of RoutePlanModel.
            homeModel = DataModel.request("com.calvomex.gps.mvp.myoil.routeplan.RoutePlanModel");
        }

        if (isViewAttached()) {

            homeModel.setUrl(FinalHttpUtil.oilStationLine)
                    .setParams(params)
                    .execute(new ICallback<RoutePlanOilStationBean>() {
                        @Override
                        public void onSuccess(RoutePlanOilStationBean data) {
                            // Each callback checks again because the view may have detached while
                            // the request was running.
                            if (isViewAttached()) {
                                getView().onSuccess(data, type);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            if (isViewAttached()) {
                                getView().onFailure(msg, type);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (isViewAttached()) {
                                getView().onError(msg, type);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (isViewAttached()) {
                                getView().onComplete(type);
                            }
                        }

                        @Override
                        public void onOutTime(String code) {
                            if (isViewAttached()) {
                                getView().onOutTime(type, code);
                            }
                        }
                    });
        }
    }
}
