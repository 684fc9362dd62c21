/*
 * Collects start, waypoint and end coordinates for a route query and fetches the matching oil
 * stations through a model looked up by class name. Each outcome goes to the attached view along
 * with the request type. initParams must come before getData. The model instance is cached in
 * homeModel and reused for later requests.
 */
package com.beldalin.gps.mvp.myoil.routeplan;

import com.beldalin.gps.bean.RoutePlanOilStationBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 油站列表数据请求Presenter实现类
 */
public class RoutePlanPresenter extends BasePresenter {
    private Map<String, Object> params;
    /**
     * Created on the first getData call and shared by every later call from this presenter.
     */
    private BaseModel homeModel;

    @Override
    public void initParams(String... params) {
        super.initParams(params);
        this.params = new HashMap<>();
        // Arguments are positional: 0 timestamp, 1 signdata, 2 and 3 start lat/lng, 4 and 5
        // waypoint lat/lng, 6 and 7 end lat/lng. Fewer than eight arguments throws
        // ArrayIndexOutOfBoundsException.
        this.params.put("timestamp", params[0]);
        this.params.put("signdata", params[1]);
        this.params.put("stalat", params[2]);
        this.params.put("stalng", params[3]);
        this.params.put("pathwaylat", params[4]);
        this.params.put("pathwaylng", params[5]);
        this.params.put("endlat", params[6]);
        this.params.put("endlng", params[7]);
    }

    @Override
    public void getData(int type) {
        super.getData(type);
        if (homeModel == null) {
            homeModel = DataModel.request("com.beldalin.gps.mvp.myoil.routeplan.RoutePlanModel");
        }
        if (isViewAttached()) {
            homeModel.setUrl(ApiUrls.routePlan).setParams(this.params).execute(new ICallback<RoutePlanOilStationBean>() {
                @Override
                public void onSuccess(RoutePlanOilStationBean routePlanOilStationBean) {
                    if (isViewAttached()) {
                        getView().onSuccess(routePlanOilStationBean, type);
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

                // The model calls onComplete before the result callback. The view therefore
                // receives onComplete(type) first, then the success, failure, error or timeout.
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
