/*
 * Builds the three subscription-line requests for the list screen and hands each result to the
 * attached view, tagged with the caller's type code. getData fetches the list without parameters
 * through execute. doSub posts the params prepared by initParams through execute1. doDelete builds
 * its own params with operationtype "3" and uses execute2. The params field is shared by
 * initParams, doSub and doDelete, so whichever ran last decides what doSub sends. Loading is
 * hidden in onComplete, and again in onOutTime.
 */
package com.beldalin.gps.mvp.subscriptionline;

import com.beldalin.gps.bean.SubBean;
import com.beldalin.gps.bean.SubscibeBean;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionLineListPresenter extends BasePresenter {
    /**
     * Holds Idstr and operationtype for the operate endpoint. It is replaced, not merged, each
     * time it is set.
     */
    Map<String, Object> params;

    @Override
    public void initParams(String... str) {
        super.initParams(str);
        params = new HashMap<>();
        params.put("Idstr", str[0]);
        params.put("operationtype", str[1]);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // The list request carries no parameters.
        DataModel.request(SubscriptionLineListModel.class.getName())
                .setUrl(ApiUrls.SUBSCRIBE_LINE_LIST_URL)
                .setParams(null)
                .execute(new ICallback<SubscibeBean>() {
                    @Override
                    public void onOutTime() {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(SubscibeBean result) {
                        // The caller's type, LIST from the activity, comes back with the bean so
                        // the activity picks its list branch.
                        getView().onSuccess(result, type);
                    }

                    @Override
                    public void onFailure(String result) {
                        getView().onFailure(result, type);
                    }

                    @Override
                    public void onError(String result) {
                        getView().onError(result, type);
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });

    }

    /**
     * Posts the params last stored by initParams to the operate endpoint. On success only the
     * reply's message m is passed on, so the activity receives a String with type SUB or
     * CANCELSUB.
     */
    public void doSub(boolean b, final int type) {
        DataModel.request(SubscriptionLineListModel.class.getName())
                .setUrl(ApiUrls.SUBSCRIBE_LINE_OPERATE_URL)
                .setParams(params)
                .execute1(new ICallback<SubBean>() {
                    @Override
                    public void onOutTime() {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(SubBean result) {
                        getView().onSuccess(result.getM(), type);
                    }

                    @Override
                    public void onFailure(String result) {
                        getView().onFailure(result, type);
                    }

                    @Override
                    public void onError(String result) {
                        getView().onError(result, type);
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }

    /**
     * str[0] is the line id. Operation type "3" marks a delete on the same endpoint that subscribe
     * ("1") and cancel ("2") use. The params field is overwritten here too.
     */
    public void doDelete(final int type, String... str) {
        params = new HashMap<>();
        params.put("Idstr", str[0]);
        params.put("operationtype", "3");
        DataModel.request(SubscriptionLineListModel.class.getName())
                .setUrl(ApiUrls.SUBSCRIBE_LINE_OPERATE_URL)
                .setParams(params)
                .execute2(new ICallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        if (isViewAttached()) {
                            getView().onSuccess(result, type);
                        }

                    }

                    @Override
                    public void onFailure(String result) {
                        if (isViewAttached()) {
                            getView().onFailure(result, type);
                        }
                    }

                    // Transport errors are passed to the view's onFailure, so the activity's
                    // DELETELINE failure branch shows them as a toast.
                    @Override
                    public void onError(String result) {
                        if (isViewAttached()) {
                            getView().onFailure(result, type);
                        }
                    }

                    @Override
                    public void onOutTime() {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }
}
