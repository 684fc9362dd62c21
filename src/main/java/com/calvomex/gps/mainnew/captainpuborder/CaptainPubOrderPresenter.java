/*
 * Drives the view for the wait-order screen: it fills the shared params map and hands it to
 * CaptainPubOrderModel with a server endpoint. Each model callback is forwarded to the view with
 * the caller's type code, so the view can tell requests apart. getData queries with the location
 * map built by initParams, and doCommit rebuilds the map with order fields and submits it. Both
 * write the same params field, so initParams must run before getData. A getData after doCommit,
 * with no new initParams, sends the order fields.
 */
package com.calvomex.gps.mainnew.captainpuborder;

import com.calvomex.gps.bean.CaptainPubOrderBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CaptainPubOrderPresenter extends BasePresenter {

    /**
     * Request body shared by both calls; null until initParams or doCommit runs.
     */
    Map<String, Object> params;

    @Override
    public void initParams(String... data) {
        super.initParams(data);
        params = new HashMap<String, Object>();
        // data needs at least three entries, in the order lat, lon, addr; fewer throws
        // ArrayIndexOutOfBoundsException.
        params.put("lat", data[0]);
        params.put("lon", data[1]);
        params.put("addr", data[2]);
    }


    @Override
    public void getData(final int type) {
        super.getData(type);
        // Uses the typed execute, so onSuccess receives a CaptainPubOrderBean.
        DataModel.request(CaptainPubOrderModel.class.getName()).setUrl(FinalHttpUtil.qryWaitLoadLine).setParams(params).execute(new ICallback<CaptainPubOrderBean>() {
            @Override
            public void onOutTime(String auth) {
                // Outcome callbacks are dropped once the view has detached, while onComplete
                // checks getView directly.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onOutTime(type, auth);
                }
            }

            @Override
            public void onSuccess(CaptainPubOrderBean data) {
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
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        });
    }


    /**
     * 提交订单
     */
    public void doCommit(final int type, String... data) {
        // Replaces the location map rather than adding to it. data must hold at least 13 values,
        // mapped by index to fid, fkm, tid, tkm, vlt, vls, op, wt, loc, lon, lat, did and vno.
        // Here lon is index 9 and lat index 10, the reverse of initParams.
        params = new HashMap<String, Object>();

        params.put("fid",data[0]);
        params.put("fkm",data[1]);
        params.put("tid",data[2]);
        params.put("tkm",data[3]);
        params.put("vlt",data[4]);
        params.put("vls",data[5]);
        params.put("op",data[6]);
        params.put("wt",data[7]);
        params.put("loc",data[8]);

        params.put("lon",data[9]);
        params.put("lat",data[10]);
        params.put("did",data[11]);
        params.put("vno",data[12]);

        // execute1 treats statuses 1 and 3 as success and passes the status string, so onSuccess
        // receives "1" or "3".
        DataModel.request(CaptainPubOrderModel.class.getName()).setUrl(FinalHttpUtil.setWaitOrder).setParams(params).execute1(new ICallback<String>() {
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

            // Network and parsing errors reach the view as failures, not through onError as in
            // getData.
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
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                }
            }
        });
    }
}
