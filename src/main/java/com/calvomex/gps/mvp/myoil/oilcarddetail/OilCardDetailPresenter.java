/*
 * Loads oil detail data for a view and reports each outcome back with the request type the view
 * passed in. initParams must run first, because getData sends the params map it creates. The model
 * is created by class name through DataModel.request on first use and reused afterwards. The
 * attachment check is repeated in every callback because the reply arrives asynchronously,
 * possibly after the view has detached.
 */
package com.calvomex.gps.mvp.myoil.oilcarddetail;

import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class OilCardDetailPresenter extends BasePresenter {

    private Map<String, Object> params;
    private BaseModel homeModel;

    @Override
    public void initParams(String... args) {
        super.initParams(args);

        // Replaces the map on each call; nothing is put into it, so the request carries no
        // parameters.
        params = new HashMap<>();
    }

    @Override
    public void getData(int type) {

        super.getData(type);
        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.myoil.oilcarddetail.OilCardDetailModel");
        }
        // If no view is attached, no request is sent at all.
        if (isViewAttached()) {
            homeModel
                    .setUrl(FinalHttpUtil.QryMyOilDetail)
                    .setParams(params)
                    .execute(new ICallback<SourceBean>() {
                        @Override
                        public void onSuccess(SourceBean bean) {

                            if (isViewAttached()) {
                                getView().onSuccess(bean, type);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            if (isViewAttached()) {
                                getView().onFailure(errorMsg, type);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            if (isViewAttached()) {
                                getView().onError(errorMsg, type);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (isViewAttached()) {
                                getView().onComplete(type);
                            }
                        }

                        @Override
                        public void onOutTime(String code) {
                            if (isViewAttached()) {
                                // Forwards the auth code from the model together with the request
                                // type.
                                getView().onOutTime(type, code);
                            }
                        }
                    });
        }
    }
}
