/*
 * Connects DaijinquanMVPActivity to DaijinquanModel for two requests: fetching a page of vouchers
 * and spending one. Each request stores its arguments in the shared params map, runs the model
 * against its own url, and forwards each result to the view with the type code the caller passed
 * in. The view uses that type to tell list answers from use answers. Every forward first checks
 * isViewAttached, so results that arrive after detachView are dropped. Because getData reads
 * params at call time, initParams must run before each list fetch.
 */
package com.calvomex.gps.mvp.daijinquan;

import com.calvomex.gps.bean.DaijinquanBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class DaijinquanPresenter extends BasePresenter {
    /**
     * Rebuilt by initParams and by toUserDaijinquan; getData sends whichever map was set last.
     */
    private Map<String, Object> params;
    @Override
    public void getData(int type) {
        DataModel.request("com.calvomex.gps.mvp.daijinquan.DaijinquanModel")
                .setParams(params)
                .setUrl(FinalHttpUtil.getCashCouponList)
                .execute(new ICallback<DaijinquanBean>() {
                    @Override
                    public void onSuccess(DaijinquanBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            // Time-outs hide the loading view here before forwarding; the other
                            // results leave that to the view.
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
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
                });
    }

    @Override
    public void initParams(String... ids) {
        super.initParams(ids);
        params = new HashMap<>();
        params.put("pg", ids[0]);//当前页号
        params.put("type", ids[1]);//0:未使用，1:已使用，2:已过期
        params.put("goodstype", ids[2]);
    }

    /**
     * Uses execute1, which hands back the server's message text, and forwards it with the caller's
     * type, which the activity sets to TO_USE_DAIJINQUAN.
     */
    public void toUserDaijinquan(String id, final int type){
        super.getData(type);
        // Replaces the list parameters, so the next list fetch needs initParams again, as the
        // activity's run does.
        params = new HashMap<>();
        params.put("redid", id);
        DataModel.request("com.calvomex.gps.mvp.daijinquan.DaijinquanModel")
                .setParams(params)
                .setUrl(FinalHttpUtil.useCashCoupon)
                .execute1(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            // As in getData, a time-out hides the loading view before the view's
                            // own handler runs.
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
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
                            new Exception(new Throwable("使用券结果 : " + msg));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onComplete(type);
                        }
                    }
                });
    }
}
