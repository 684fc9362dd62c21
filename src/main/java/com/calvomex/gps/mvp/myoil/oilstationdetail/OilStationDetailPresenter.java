/*
 * Runs the oil station detail request. initParams packs a timestamp, a signature, a station id and
 * coordinates into a map, and getData sends that map through a lazily created model and relays
 * each callback to the attached view. initParams must run before getData so that params is filled.
 * The type given to getData comes back unchanged with every view callback, so the view can tell
 * requests apart.
 */
package com.calvomex.gps.mvp.myoil.oilstationdetail;

import com.calvomex.gps.bean.OilStationDetailBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class OilStationDetailPresenter extends BasePresenter {
    private BaseModel homeModel;
    private Map<String, Object> params;

    @Override
    public void initParams(String... strings) {
        super.initParams(strings);
        params = new HashMap<>();
        // Expects at least five strings in this order; fewer throw ArrayIndexOutOfBoundsException.
        params.put("timestamp", strings[0]);
        params.put("signdata", strings[1]);
        params.put("siId", strings[2]);
        params.put("lat", strings[3]);
        params.put("lng", strings[4]);

    }

    @Override
    public void getData(final int type) {
        super.getData(type);

        if (homeModel == null) {
            // The model is requested by a class-name string, so renaming or moving
            // OilStationDetailModel must be matched here by hand.
            homeModel = DataModel.request("com.calvomex.gps.mvp.myoil.oilstationdetail.OilStationDetailModel");
        }

        if (isViewAttached()) {

            homeModel.setUrl(FinalHttpUtil.qryOilStationDetails)
                    .setParams(params)
                    .execute(new ICallback<OilStationDetailBean>() {
                        @Override
                        public void onSuccess(OilStationDetailBean data) {
                            // The view can detach while the request is in flight, so each callback
                            // checks again before touching it.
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
