/*
 * Builds request parameters and starts one of four oil list requests, passing each callback on to
 * the attached view tagged with the caller's type code. Each init method replaces the shared
 * params map, and each get method sends whatever map is current, so the matching init call must
 * come first. getOilConditionData has no init method of its own and reuses the last map built. The
 * model is created once on first use and then shared, with url and params set again before every
 * request. Every relayed callback checks isViewAttached, so replies that arrive after detach are
 * dropped.
 */
package com.beldalin.gps.mvp.myoil.oilfra;

import com.beldalin.gps.bean.NearlyOilStationBean;
import com.beldalin.gps.bean.OilCardListBean;
import com.beldalin.gps.bean.OilConditionBean;
import com.beldalin.gps.bean.OilStationListBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class OilListPresenter extends BasePresenter {

    /**
     * Created by whichever get method runs first, through DataModel.request with the model's class
     * name, and kept for all later requests.
     */
    private BaseModel homeModel;

    /**
     * Replaced by each init method, so the last init call decides what the next request sends.
     */
    private Map<String, Object> params;


    @Override
    public void initParams(String... value) {
        super.initParams(value);
        params = new HashMap<>();
        params.put("timestamp", value[0]);
        params.put("signdata", value[1]);
        params.put("aortstr", value[2]);
        params.put("fuelname", value[3]);
        params.put("msgname", value[4]);
        params.put("oiltype", value[5]);
        params.put("lat", value[6]);
        params.put("lng", value[7]);
        params.put("pageIndex", value[8]);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // Lazy creation means the first get call of any kind builds the model and every later call
        // reuses it.
        if (homeModel == null) {
            homeModel = DataModel.request("com.beldalin.gps.mvp.myoil.oilfra.OilListModel");
        }

        // The request starts only while a view is attached; otherwise the call does nothing and no
        // callback fires.
        if (isViewAttached()) {
            // setUrl returns the model, so setParams and execute chain on the same object.
            homeModel.setUrl(ApiUrls.oilStationListUrl).setParams(params).execute(new ICallback<OilStationListBean>() {
                @Override
                public void onSuccess(OilStationListBean bean) {
                    // Attachment is checked again because the view may detach between sending the
                    // request and getting the reply.
                    if (isViewAttached())
                        getView().onSuccess(bean, type);
                }
                @Override
                public void onFailure(String fail) {
                    if (isViewAttached())
                        getView().onFailure(fail, type);
                }
                @Override
                public void onError(String error) {
                    if (isViewAttached())
                        getView().onError(error, type);
                }
                @Override
                public void onComplete() {
                    if (isViewAttached())
                        getView().onComplete(type);
                }

                @Override
                public void onOutTime() {
                    if (isViewAttached())
                        getView().onOutTime(type);
                }
            });
        }

    }



    /**
     * Keeps only timestamp and signdata; the search keys from initParams are lost with the old
     * map.
     */
    public void initOilCardListParams(String... value) {
        params = new HashMap<>();
        params.put("timestamp", value[0]);
        params.put("signdata", value[1]);
    }

    /**
     * Same flow as getData, but it posts to oilCardListUrl through execute1 so the reply parses as
     * OilCardListBean, and it does not call the base getData first.
     */
    public void getOilCardListData(final int type) {
        if (homeModel == null) {
            homeModel = DataModel.request("com.beldalin.gps.mvp.myoil.oilfra.OilListModel");
        }

        if (isViewAttached()) {
            homeModel.setUrl(ApiUrls.oilCardListUrl).setParams(params).execute1(new ICallback<OilCardListBean>() {
                @Override
                public void onSuccess(OilCardListBean bean) {
                    if (isViewAttached())
                        getView().onSuccess(bean, type);
                }
                @Override
                public void onFailure(String fail) {
                    if (isViewAttached())
                        getView().onFailure(fail, type);
                }
                @Override
                public void onError(String error) {
                    if (isViewAttached())
                        getView().onError(error, type);
                }
                @Override
                public void onComplete() {
                    if (isViewAttached())
                        getView().onComplete(type);
                }

                @Override
                public void onOutTime() {
                    if (isViewAttached())
                        getView().onOutTime(type);
                }
            });
        }

    }


    /**
     * No init method is paired with this request, so it sends whichever map was built last, or
     * null if no init method has run yet.
     */
    public void getOilConditionData(final int type) {
        if (homeModel == null) {
            homeModel = DataModel.request("com.beldalin.gps.mvp.myoil.oilfra.OilListModel");
        }

        if (isViewAttached()) {
            homeModel.setUrl(ApiUrls.oilConditionUrl).setParams(params).execute2(new ICallback<OilConditionBean>() {
                @Override
                public void onSuccess(OilConditionBean bean) {
                    if (isViewAttached())
                        getView().onSuccess(bean, type);
                }
                @Override
                public void onFailure(String fail) {
                    if (isViewAttached())
                        getView().onFailure(fail, type);
                }
                @Override
                public void onError(String error) {
                    if (isViewAttached())
                        getView().onError(error, type);
                }
                @Override
                public void onComplete() {
                    if (isViewAttached())
                        getView().onComplete(type);
                }

                @Override
                public void onOutTime() {
                    if (isViewAttached())
                        getView().onOutTime(type);
                }
            });
        }

    }

    /**
     * Needs five values in order: timestamp, signdata, lat, lng, orgEnum.
     */
    public void initNearlyOilStationParams(String... value) {
        params = new HashMap<>();
        params.put("timestamp", value[0]);
        params.put("signdata", value[1]);
        params.put("lat", value[2]);
        params.put("lng", value[3]);
        params.put("orgEnum", value[4]);
    }

    /**
     * Posts to nearlyOilStationUrl through execute3, so the reply parses as NearlyOilStationBean.
     */
    public void getNearlyOilStationData(final int type) {
        if (homeModel == null) {
            homeModel = DataModel.request("com.beldalin.gps.mvp.myoil.oilfra.OilListModel");
        }

        if (isViewAttached()) {
            homeModel.setUrl(ApiUrls.nearlyOilStationUrl).setParams(params).execute3(new ICallback<NearlyOilStationBean>() {
                @Override
                public void onSuccess(NearlyOilStationBean bean) {
                    if (isViewAttached())
                        getView().onSuccess(bean, type);
                }
                @Override
                public void onFailure(String fail) {
                    if (isViewAttached())
                        getView().onFailure(fail, type);
                }
                @Override
                public void onError(String error) {
                    if (isViewAttached())
                        getView().onError(error, type);
                }
                @Override
                public void onComplete() {
                    if (isViewAttached())
                        getView().onComplete(type);
                }

                @Override
                public void onOutTime() {
                    if (isViewAttached())
                        getView().onOutTime(type);
                }
            });
        }

    }
}
