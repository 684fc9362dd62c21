/*
 * Sends the list screen's three requests through DataModel, naming SubscriptionLineListModel by
 * class name, and forwards each outcome to the attached view tagged with the caller's type code.
 * getData fetches the list with no parameters. doSub sends the map left by the last initParams.
 * doDelete builds its own map with operationtype 3 on the same endpoint as doSub. The params field
 * is shared, and doDelete overwrites it, so a toggle needs initParams called just before doSub, as
 * the activity's callback does.
 */
package com.calvomex.gps.mvp.subscriptionline;

import com.calvomex.gps.bean.SubBean;
import com.calvomex.gps.bean.SubscibeBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionLineListPresenter extends BasePresenter {

    /**
     * The request body for toggles and deletes, keyed by Idstr and operationtype.
     */
    Map<String, Object> params;

    @Override
    public void initParams(String... params) {
        super.initParams(params);

        this.params = new HashMap<>();
        // Expects params[0] to be the line id and params[1] the operation type. Fewer than two
        // arguments throws ArrayIndexOutOfBoundsException.
        this.params.put("Idstr", params[0]);
        this.params.put("operationtype", params[1]);

    }

    /**
     * 获取数据
     */
    @Override
    public void getData(final int type) {
        super.getData(type);
        // The model is looked up by this string, so it must match SubscriptionLineListModel's
        // fully qualified name.
        DataModel.request("com.calvomex.gps.mvp.subscriptionline.SubscriptionLineListModel")
                .setUrl(FinalHttpUtil.qrySubscribeLineList)
                .setParams(null)
                .execute(new ICallback<SubscibeBean>() {
                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onSuccess(SubscibeBean data) {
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
                        // Loading is hidden whenever a view is present, whatever the outcome.
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Sends a subscribe or cancel request with the map from the last initParams. execute1 reads
     * the SubBean response.
     */
    public void doSub(boolean sub, int type) {
        DataModel.request("com.calvomex.gps.mvp.subscriptionline.SubscriptionLineListModel")
                .setUrl(FinalHttpUtil.dltSubscribeLine)
                .setParams(params)
                .execute1(new ICallback<SubBean>() {
                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, auth);
                        }
                    }

                    // These callbacks check isViewAttached, so a response that arrives
                    // after detachView is dropped.
                    @Override
                    public void onSuccess(SubBean data) {
                        if (isViewAttached()) {
                            // Only the message text is forwarded, which the activity shows as a
                            // toast.
                            getView().onSuccess(data.getM(), type);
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
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    public void doDelete(final int type, String... params) {
        // A fresh map replaces any toggle parameters. operationtype "3" marks a delete, next to 1
        // and 2 for toggles.
        this.params = new HashMap<>();
        this.params.put("Idstr", params[0]);
        this.params.put("operationtype", "3");
        DataModel.request("com.calvomex.gps.mvp.subscriptionline.SubscriptionLineListModel")
                .setUrl(FinalHttpUtil.dltSubscribeLine)
                .setParams(this.params)
                .execute2(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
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
                        // Transport and parse errors are sent on as failures, so the activity
                        // shows them through its DELETELINE failure branch.
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }
}
