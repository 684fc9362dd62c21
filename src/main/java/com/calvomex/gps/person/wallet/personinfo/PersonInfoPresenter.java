/*
 * Drives the personal-info screen by sending three requests through DataModel. Each request names
 * PersonInfoModel by its full class name and picks the model's execute, execute1 or execute2 path.
 * getData asks for captain data with no parameters, getCarInfo asks for vehicle details with the
 * params map, and getPersonData asks for personal data with no parameters. Every callback forwards
 * its outcome to the view with the caller's type, so one view can tell the three replies apart.
 * Outcome callbacks are dropped once the view is detached, while onComplete hides loading whenever
 * a view is still returned.
 */
package com.calvomex.gps.person.wallet.personinfo;

import com.calvomex.gps.bean.BigCarInfoBean;
import com.calvomex.gps.bean.CheDuiPersonInfoBean;
import com.calvomex.gps.bean.PersonInfoBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoPresenter extends BasePresenter {
    /**
     * Request parameters used only by getCarInfo; initParams creates the map empty and this class
     * never fills it, and it is still null if getCarInfo runs before initParams.
     */
    Map<String, Object> params;

    @Override
    public void initParams(String... strings) {
        super.initParams(strings);
        params = new HashMap<String, Object>();
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        DataModel.request("com.calvomex.gps.person.wallet.personinfo.PersonInfoModel")
                .setUrl(FinalHttpUtil.getCaptainData)
                .setParams(null)
                .execute(new ICallback<CheDuiPersonInfoBean>() {
                    @Override
                    public void onOutTime(String mess) {
                        // isViewAttached guards each outcome, so a reply that arrives after the
                        // view is detached is discarded without notice.
                        if (isViewAttached()) {
                            getView().onOutTime(type, mess);
                        }
                    }

                    @Override
                    public void onSuccess(CheDuiPersonInfoBean mess) {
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
                        // This checks only for a non-null view rather than isViewAttached, and the
                        // model calls it before the outcome callback, so loading is hidden first.
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Unlike getData and getPersonData, this does not call super.getData(type) before sending the
     * request.
     */
    public void getCarInfo(final int type) {
        DataModel.request("com.calvomex.gps.person.wallet.personinfo.PersonInfoModel")
                .setUrl(FinalHttpUtil.queryVehicleMsgSupplement)
                .setParams(params)
                .execute1(new ICallback<BigCarInfoBean>() {
                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onSuccess(BigCarInfoBean result) {
                        if (isViewAttached()) {
                            getView().onSuccess(result, type);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (isViewAttached()) {
                            getView().onFailure(error, type);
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
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    public void getPersonData(final int type) {
        super.getData(type);
        DataModel.request("com.calvomex.gps.person.wallet.personinfo.PersonInfoModel")
                .setUrl(FinalHttpUtil.GetPersonaldataAppV48)
                .setParams(null)
                .execute2(new ICallback<PersonInfoBean>() {
                    @Override
                    public void onOutTime(String mess) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, mess);
                        }
                    }

                    @Override
                    public void onSuccess(PersonInfoBean mess) {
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
