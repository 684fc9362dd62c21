/*
 * Builds the request parameters for one oil station's detail and fetches it through a model
 * obtained by class name. Each outcome goes to the attached view, tagged with the caller's request
 * type. initParams must run before getData, because getData sends whatever map initParams last
 * built. The model is created once per presenter and reused on later calls.
 */
package com.beldalin.gps.mvp.myoil.oilstationdetail;

import com.beldalin.gps.bean.OilStationDetailBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 油站详情数据请求Presenter实现类
 */
public class OilStationDetailPresenter extends BasePresenter {
    /**
     * Maps request body keys to values. Every initParams call replaces the whole map, so a second
     * call drops the earlier keys.
     */
    private Map<String, Object> params;
    private BaseModel homeModel;


    @Override
    public void initParams(String... params) {
        super.initParams(params);
        this.params = new HashMap<>();
        // Arguments are positional: index 0 is timestamp, 1 signdata, 2 siId, 3 lat and 4 lng.
        // Fewer than five arguments throws ArrayIndexOutOfBoundsException.
        this.params.put("timestamp", params[0]);
        this.params.put("signdata", params[1]);
        this.params.put("siId", params[2]);
        this.params.put("lat",params[3]);
        this.params.put("lng", params[4]);
    }

    @Override
    public void getData(int type) {
        super.getData(type);
        if (homeModel == null) {
            homeModel = DataModel.request("com.beldalin.gps.mvp.myoil.oilstationdetail.OilStationDetailModel");
        }
        // With no view attached, no request is made. Each callback checks again, because the view
        // may detach while the call is in flight.
        if (isViewAttached()) {
            homeModel.setUrl(ApiUrls.oilStationDetail).setParams(this.params).execute(new ICallback<OilStationDetailBean>() {
                @Override
                public void onSuccess(OilStationDetailBean oilStationDetailBean) {
                    if (isViewAttached()) {
                        getView().onSuccess(oilStationDetailBean, type);
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (isViewAttached()) {
                        getView().onFailure(message, type);
                    }
                }

                @Override
                public void onError(String error) {
                    if (isViewAttached()) {
                        getView().onError(error, type);
                    }
                }

                @Override
                public void onComplete() {
                    if (isViewAttached()) {
                        getView().onComplete(type);
                    }
                }

                @Override
                public void onOutTime() {
                    if (isViewAttached()) {
                        getView().onOutTime(type);
                    }
                }
            });
        }
    }
}
