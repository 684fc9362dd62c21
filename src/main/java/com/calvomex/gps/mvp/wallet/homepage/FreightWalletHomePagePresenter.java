/*
 * Fetches wallet data for an attached view and reports each result back tagged with the caller's
 * type number. initParams must run before getData or getBankList, because params stays null until
 * then and is handed to the model as is. getData posts to queryWallet through the model's execute
 * and delivers the balance string. getBankList posts to lastMoneyWithdraw through execute1 and
 * delivers a BankInfoYFBean. Every callback is dropped when no view is attached, so a reply that
 * arrives after detach touches nothing.
 */
package com.calvomex.gps.mvp.wallet.homepage;

import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.BankInfoYFBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.Map;

public class FreightWalletHomePagePresenter extends BasePresenter {

    /**
     * Built by the first initParams call and reused by every later request.
     */
    private Map<String,Object> params;

    @Override
    public void initParams(String... strings) {
        super.initParams(strings);
        // Later calls keep the existing map. The strings passed in go only to the base class.
        if (params==null){
            params = ReqParams.getParams3();
        }
    }

    @Override
    public void getData(int type) {
        super.getData(type);
        // The model is selected by this class-name string, so it has to keep naming
        // FreightWalletHomePageModel if that class is moved or renamed.
        DataModel.request("com.calvomex.gps.mvp.wallet.homepage.FreightWalletHomePageModel")
                .setUrl(FinalHttpUtil.queryWallet)
                .setParams(params)
                .execute(new ICallback<String>() {
                    @Override
                    public void onSuccess(String baseResultBean) {
                        // type is passed back unchanged so the view can tell this reply from
                        // others. The wallet activity uses 0 for the balance request.
                        if (isViewAttached())
                            getView().onSuccess(baseResultBean,type);
                    }

                    @Override
                    public void onOutTime(String error) {
                        if (isViewAttached())
                            getView().onOutTime(type,error);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached())
                            getView().onFailure(msg,type);
                    }

                    @Override
                    public void onError(String errormsg) {
                        if (isViewAttached())
                            getView().onError(errormsg,type);
                    }

                    @Override
                    public void onComplete() {
                        // Loading is hidden whichever outcome follows, because the model calls
                        // onComplete before the outcome callback.
                        if (isViewAttached()&&getView()!=null)
                            getView().hideLoading();
                    }
                });
    }

    public void getBankList(int type) {
        DataModel.request("com.calvomex.gps.mvp.wallet.homepage.FreightWalletHomePageModel")
                .setUrl(FinalHttpUtil.lastMoneyWithdraw)
                .setParams(params)
                .execute1(new ICallback<BankInfoYFBean>() {
                    @Override
                    public void onSuccess(BankInfoYFBean baseResultBean) {
                        if (isViewAttached())
                            getView().onSuccess(baseResultBean,type);
                    }

                    @Override
                    public void onOutTime(String error) {
                        if (isViewAttached())
                            getView().onOutTime(type,error);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached())
                            getView().onFailure(msg,type);
                    }

                    @Override
                    public void onError(String errormsg) {
                        if (isViewAttached())
                            getView().onError(errormsg,type);
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()&&getView()!=null)
                            getView().hideLoading();
                    }
                });
    }
}
