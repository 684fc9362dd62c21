package com.calvomex.gps.mainnew.mybill;

import com.calvomex.gps.bean.MyBillBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the driver's bills for a tab: initParams(page size, page, bill state).
 */
public class MyBillPresenter extends BasePresenter {

    Map<String, Object> params;

    @Override
    public void initParams(String... data) {
        super.initParams(data);
        params = new HashMap<String, Object>();
        params.put("sz", data[0]);
        params.put("pg", data[1]);
        params.put("tp", data[2]);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        DataModel.request(MyBillModel.class.getName()).setUrl(FinalHttpUtil.qryMyOrderList).setParams(params).execute(new ICallback<MyBillBean>() {
            @Override
            public void onSuccess(MyBillBean data) {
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
                    getView().onFailure(msg, type);
                }
            }

            @Override
            public void onOutTime(String auth) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onOutTime(type, auth);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }
}
