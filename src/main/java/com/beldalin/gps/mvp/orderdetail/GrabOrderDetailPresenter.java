/*
 * Prepares and sends two requests for the order detail screen. getData fetches the order detail
 * from the params stored by initParams. getReward posts a single reward id through the model's
 * string-parsing path. Each call asks DataModel for a model by class name and builds a new
 * callback that forwards results to the attached view with the caller's request type. Timeouts and
 * completion only hide the loading indicator, so the view gets no separate timeout event.
 */
package com.beldalin.gps.mvp.orderdetail;

import android.text.TextUtils;

import com.beldalin.gps.application.ApiConfig;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 货源详情数据处理Presenter实现逻辑
 */
public class GrabOrderDetailPresenter extends BasePresenter {

    /**
     * Holds the detail request's keys. Each initParams call replaces it, and only getData reads
     * it.
     */
    private Map<String, Object> params;

    @Override
    public void initParams(String... params) {
        super.initParams(params);
        this.params = new HashMap<>();
        // Arguments are positional: 0 id, 1 lat, 2 lon, 3 an optional SourceActive value. All four
        // slots must be present even when the last is empty.
        this.params.put("id", params[0]);
        this.params.put("lat", params[1]);
        this.params.put("lon", params[2]);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves out the SourceActive
        // key.
        if(!TextUtils.isEmpty(params[3])) {
            this.params.put("SourceActive", params[3]);
        }
        System.out.println("货源列表-->" + this.params.toString());
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        ICallback callback = new ICallback<SourceDetailBean>() {
            @Override
            public void onSuccess(SourceDetailBean bean) {
                if (isViewAttached()) {
                    getView().onSuccess(bean, type);
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()) {
                    getView().hideLoading();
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
                    getView().hideLoading();
                }
            }
        };
        // No view-attached check comes before this request, so it is sent even with no view
        // attached. Only the callbacks test isViewAttached.
        DataModel.request("com.beldalin.gps.mvp.orderdetail.GrabOrderDetailModel")
                .setParams(params).setUrl(ApiUrls.grabOrderDetail)
                .execute(callback);
    }

    /**
     * params[0] is the reward id, sent as RId. The type is passed back so the view can tell this
     * string result from the detail bean.
     */
    public void getReward(final int type, String... params) {
        Map<String, Object> map = new HashMap<>();
        map.put("RId", params[0]);
        ICallback callback = new ICallback<String>() {
            @Override
            public void onSuccess(String bean) {
                if (isViewAttached()) {
                    getView().onSuccess(bean, type);
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()) {
                    getView().hideLoading();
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
                    getView().hideLoading();
                }
            }
        };
        // execute1 is used so the response arrives as the raw JSON string rather than as a
        // SourceDetailBean.
        DataModel.request("com.beldalin.gps.mvp.orderdetail.GrabOrderDetailModel")
                .setUrl(ApiConfig.rewardUrl)
                .setParams(map)
                .execute1(callback);

    }
}
