/*
 * Sends the settings screen's three account actions through DataModel. Each one names
 * SettingsModel by its full class name and chooses one of its execute paths. getData binds WeChat
 * with the code given to initParams, unBindWeChat sends no parameters, and switchPushBill sends a
 * status value. The params field is shared state: initParams fills it with the code, and
 * switchPushBill replaces it with a map holding only "sta". Each outcome is forwarded to the view
 * with the caller's type and dropped if the view is detached.
 */
package com.calvomex.gps.person.wallet.settings;

import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingsPresenter extends BasePresenter {
    /**
     * Holds the request body for getData and switchPushBill; both initParams and switchPushBill
     * reassign it, so whichever ran last decides what getData sends.
     */
    Map<String, Object> params;

    @Override
    public void initParams(String... strings) {
        super.initParams(strings);
        params = new HashMap<String, Object>();
        // strings must hold at least one element, or indexing it throws; a call with no arguments
        // fails here after the super call.
        params.put("code", strings[0]);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        DataModel.request("com.calvomex.gps.person.wallet.settings.SettingsModel")
                .setUrl(FinalHttpUtil.bindDriverWeiXinByCode)
                .setParams(params)
                .execute(new ICallback<String>() {
                    @Override
                    public void onOutTime(String mess) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, mess);
                        }
                    }

                    @Override
                    public void onSuccess(String mess) {
                        if (isViewAttached()) {
                            getView().onSuccess(mess, type);
                        }
                    }

                    @Override
                    public void onFailure(String mess) {
                        if (isViewAttached()) {
                            getView().onFailure(mess, type);
                        }
                    }

                    @Override
                    public void onError(String mess) {
                        if (isViewAttached()) {
                            getView().onError(mess, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    //解绑微信
    public void unBindWeChat(final int type) {
        // Unlike getData and switchPushBill, this does not call super.getData(type) first.
        DataModel.request("com.calvomex.gps.person.wallet.settings.SettingsModel")
                .setUrl(FinalHttpUtil.unBindDriverWeChat)
                .setParams(null)
                .execute1(new ICallback<String>() {
                    @Override
                    public void onOutTime(String mess) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, mess);
                        }
                    }

                    @Override
                    public void onSuccess(String mess) {
                        if (isViewAttached()) {
                            getView().onSuccess(mess, type);
                        }
                    }

                    @Override
                    public void onFailure(String mess) {
                        if (isViewAttached()) {
                            getView().onFailure(mess, type);
                        }
                    }

                    @Override
                    public void onError(String mess) {
                        if (isViewAttached()) {
                            getView().onError(mess, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both isViewAttached and a non-null view are required here, while the
                        // other two requests hide loading whenever getView is non-null.
                        if (isViewAttached()) {
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                        }
                    }
                });
    }

    public void switchPushBill(String sta, final int type) {
        super.getData(type);
        // A fresh map replaces the one from initParams, so the bind code is gone after this call;
        // for example, calling switchPushBill("1", t) and then getData sends only sta=1.
        params = new HashMap<String, Object>();
        params.put("sta", sta);
        DataModel.request("com.calvomex.gps.person.wallet.settings.SettingsModel")
                .setUrl(FinalHttpUtil.updateAppStatus)
                .setParams(params)
                .execute2(new ICallback<String>() {
                    @Override
                    public void onOutTime(String mess) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, mess);
                        }
                    }

                    @Override
                    public void onSuccess(String mess) {
                        if (isViewAttached()) {
                            getView().onSuccess(mess, type);
                        }
                    }

                    @Override
                    public void onFailure(String mess) {
                        if (isViewAttached()) {
                            getView().onFailure(mess, type);
                        }
                    }

                    @Override
                    public void onError(String mess) {
                        if (isViewAttached()) {
                            getView().onError(mess, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }
}
