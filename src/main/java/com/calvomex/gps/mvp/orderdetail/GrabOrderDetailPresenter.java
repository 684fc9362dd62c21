/*
 * Fetches the detail of one goods source and, separately, claims a reward by ID. Each model
 * outcome is forwarded to the attached view, tagged with the caller's type. Every callback checks
 * isViewAttached, so results that arrive after the view has detached are dropped. initParams must
 * run before getData, because getData sends the map that initParams builds.
 */
package com.calvomex.gps.mvp.orderdetail;

import android.text.TextUtils;

import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GrabOrderDetailPresenter extends BasePresenter{

    /**
     * Request body for getData; null until initParams has run.
     */
    private Map<String, Object> params;

    @Override
    public void initParams(String... params) {
        super.initParams(params);
        this.params = new HashMap<>();
        this.params.put("id", params[0]);
        this.params.put("lat", params[1]);
        this.params.put("lon", params[2]);
        // SourceActive is sent only when the fourth value is neither null nor empty. For example,
        // ("7", "19.4", "-99.1", "") sends just id, lat and lon.
        if(!TextUtils.isEmpty(params[3])){
            this.params.put("SourceActive", params[3]);
        }
        System.out.println("货源列表-->"+this.params.toString());
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // The model is chosen by this class-name string, which must match GrabOrderDetailModel's
        // package and name.
        DataModel.request("com.calvomex.gps.mvp.orderdetail.GrabOrderDetailModel")
                .setParams(params)
                .setUrl(FinalHttpUtil.QueryGrabGoodSourceById)
                .execute(new ICallback<SourceDetailBean>() {
                    @Override
                    public void onSuccess(SourceDetailBean data) {
                        if(isViewAttached()){
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if(isViewAttached()){
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if(isViewAttached()){
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if(isViewAttached()){
                            getView().onError(msg, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(isViewAttached()){
                            getView().hideLoading();
                        }
                    }
                });
    }


    /**
     * Sends only params[0], as RId, in its own map, so it does not need initParams. It uses
     * execute1, so on success the view receives the raw response string through the same
     * onSuccess, with the given type.
     */
    public void getReward(final int type, String ...params){
        Map<String, Object> map = new HashMap<>();
        map.put("RId", params[0]);
        DataModel.request("com.calvomex.gps.mvp.orderdetail.GrabOrderDetailModel")
                .setUrl(FinalHttpUtil.receiveOrderSubsidies)
                .setParams(map)
                .execute1(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {

                        if(isViewAttached()){
                            getView().onSuccess(data,type);
                        }

                    }

                    @Override
                    public void onOutTime(String auth) {
                        if(isViewAttached()){
                            getView().onOutTime(type,auth);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if(isViewAttached()){
                            getView().onFailure(msg,type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if(isViewAttached()){
                            getView().onError(msg,type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(isViewAttached()){
                            getView().hideLoading();
                        }
                    }
                });
    }
}
