/*
 * Builds request parameter maps for oil station screens and drives OilListModel requests, relaying
 * each reply to the attached view tagged with the caller's type number. A single params map is
 * shared by all four requests, and each init method replaces it. The init call that matches a
 * request must therefore come right before that request's get method. getOilConditionData has no
 * init method of its own and sends whatever map was built last. The model is created lazily on the
 * first get call and reused, and every callback checks isViewAttached again because replies arrive
 * asynchronously.
 */
package com.calvomex.gps.mvp.myoil.oilfra;

import com.calvomex.gps.bean.NearlyOilStationBean;
import com.calvomex.gps.bean.OilCardListBean;
import com.calvomex.gps.bean.OilConditionBean;
import com.calvomex.gps.bean.OilStationListBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class OilListPresenter extends BasePresenter {
    /**
     * Looked up through DataModel.request by OilListModel's full package and class name; moving or
     * renaming that class means updating all four lookups.
     */
    private BaseModel homeModel;
    /**
     * The map sent with the next request. initParams, initOilCardListParams and
     * initNearlyOilStationParams each replace it with a new map, so keys from an earlier init
     * never carry into a later request.
     */
    private Map<String,Object> params;
    @Override
    public void initParams(String... args) {
        super.initParams(args);
        params = new HashMap<>();
        params.put("timestamp",args[0]);
        params.put("signdata",args[1]);
        params.put("aortstr",args[2]);
        params.put("fuelname",args[3]);
        params.put("msgname",args[4]);
        params.put("oiltype",args[5]);
        params.put("lat",args[6]);
        params.put("lng",args[7]);
        params.put("pageIndex",args[8]);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // Whichever of the four get methods runs first creates the model and the rest share it, so
        // each call overwrites the url and params set on it.
        if (null == homeModel) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.myoil.oilfra.OilListModel");
        }
        // When no view is attached the request is not sent and no callback fires.
        if (isViewAttached()) {
            // setUrl returns the model so that setParams and execute chain. The station-list
            // endpoint is paired with execute, which parses an OilStationListBean.
            homeModel.setUrl(FinalHttpUtil.qryOilStationList).setParams(params)
                    .execute(new ICallback<OilStationListBean>() {
                        @Override
                        public void onSuccess(OilStationListBean data) {
                            // Checked again because the reply arrives later; if the view was
                            // detached while the request was in flight, nothing is delivered.
                            if (isViewAttached()) {
                                // type is echoed back unchanged so one view can tell replies from
                                // different calls apart.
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

                        // Forwarded before onSuccess, onFailure or onOutTime for the same reply,
                        // following the model's order.
                        @Override
                        public void onComplete() {
                            if (isViewAttached()) {
                                getView().onComplete(type);
                            }
                        }

                        //令牌过期
                        @Override
                        public void onOutTime(String auth) {
                            if (isViewAttached()) {
                                getView().onOutTime(type, auth);
                            }
                        }
                    });
        }
    }


    /**
     * Builds a map with only timestamp and signdata for the oil card list; needs at least two
     * arguments.
     */
    public void initOilCardListParams(String... args) {
        this.params = new HashMap<>();
        this.params.put("timestamp",args[0]);
        this.params.put("signdata",args[1]);
    }

    /**
     * Unlike getData, this does not call a base-class method first. It pairs the card-list
     * endpoint with execute1, so the reply parses as OilCardListBean.
     */
    public void getOilCardListData(final int type){
        if (null == homeModel) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.myoil.oilfra.OilListModel");
        }
        if (isViewAttached()) {
            homeModel.setUrl(FinalHttpUtil.qryNewqMyOilList).setParams(this.params)
                    .execute1(new ICallback<OilCardListBean>() {
                        @Override
                        public void onSuccess(OilCardListBean data) {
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

                        //令牌过期
                        @Override
                        public void onOutTime(String auth) {
                            if (isViewAttached()) {
                                getView().onOutTime(type, auth);
                            }
                        }
                    });
        }
    }

    /**
     * Sends whatever params map the last init call produced; with no earlier init call the field
     * is null. execute2 parses an OilConditionBean.
     */
    public void getOilConditionData(final int type){
        if (null == homeModel) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.myoil.oilfra.OilListModel");
        }
        if (isViewAttached()) {
            homeModel.setUrl(FinalHttpUtil.qryOilStationBasics).setParams(this.params)
                    .execute2(new ICallback<OilConditionBean>() {
                        @Override
                        public void onSuccess(OilConditionBean data) {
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

                        //令牌过期
                        @Override
                        public void onOutTime(String auth) {
                            if (isViewAttached()) {
                                getView().onOutTime(type, auth);
                            }
                        }
                    });
        }
    }


    /**
     * Needs at least five arguments in this order: timestamp, signdata, lat, lng, orgEnum.
     */
    public void initNearlyOilStationParams(String... args) {
        this.params = new HashMap<>();
        this.params.put("timestamp",args[0]);
        this.params.put("signdata",args[1]);
        this.params.put("lat",args[2]);
        this.params.put("lng",args[3]);
        this.params.put("orgEnum",args[4]);    }

    /**
     * Pairs the nearby-station endpoint with execute3, which parses a NearlyOilStationBean.
     */
    public void getNearlyOilStationData(final int type){
        if (null == homeModel) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.myoil.oilfra.OilListModel");
        }
        if (isViewAttached()) {
            homeModel.setUrl(FinalHttpUtil.qryOilStationNearbyList).setParams(this.params)
                    .execute3(new ICallback<NearlyOilStationBean>() {
                        @Override
                        public void onSuccess(NearlyOilStationBean data) {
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

                        //令牌过期
                        @Override
                        public void onOutTime(String auth) {
                            if (isViewAttached()) {
                                getView().onOutTime(type, auth);
                            }
                        }
                    });
        }
    }
}
