/*
 * Connects WithDrawalActivity to WithDrawalModel. initParams fills the shared params map with
 * amount, card number and bank name, and getData then posts that map to the balanceWithdrawal
 * address; getBankList queries lastMoneyWithdraw with the same map. Each reply is forwarded to the
 * view with the type the caller passed, so the activity can tell the two requests apart, and only
 * while a view is attached. onComplete hides the loading indicator.
 */
package com.calvomex.gps.mvp.wallet.tixian;

import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.BankInfoYFBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.Map;

public class WithDrawalPresenter extends BasePresenter {

    /**
     * One map is kept across calls, so a later initParams overwrites the three keys of the earlier
     * one.
     */
    private Map<String, Object> params;
    @Override
    public void initParams(String... args) {
        super.initParams(args);
        // The map from getParams3 is fetched only once and then reused.
        if (params == null) {
            params = ReqParams.getParams3();
        }
        // Argument order is fixed: amount, card number, bank name; fewer than three arguments
        // throws ArrayIndexOutOfBoundsException.
        params.put("money", args[0]);
        params.put("bankCarId", args[1]);
        params.put("bankName",args[2]);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // The model is named by its fully qualified class name, and the String type matches the
        // reply that execute delivers.
        DataModel.<String>request("com.calvomex.gps.mvp.wallet.tixian.WithDrawalModel")
                .setUrl(FinalHttpUtil.balanceWithdrawal).setParams(params)
                .execute(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Replies that arrive after detachView are dropped instead of reaching a
                        // destroyed screen.
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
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
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Same forwarding as getData, but uses execute1 so the reply arrives already parsed as a
     * BankInfoYFBean.
     */
    public void getBankList(final int type) {
        super.getData(type);
        DataModel.<BankInfoYFBean>request("com.calvomex.gps.mvp.wallet.tixian.WithDrawalModel")
                .setUrl(FinalHttpUtil.lastMoneyWithdraw).setParams(params)
                .execute1(new ICallback<BankInfoYFBean>() {
                    @Override
                    public void onSuccess(BankInfoYFBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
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
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }
    
}
