/*
 * Fetches a list and posts a single redid through DaijinquanModel. Each model callback is
 * forwarded to the attached view with the caller's type code, so one view can tell the two
 * requests apart. initParams must run before getData, because getData sends whatever map the
 * params field holds at that moment. toUserDaijinquan replaces that field with a map holding only
 * redid, so a later getData without a fresh initParams sends that map to the list URL. Every
 * callback checks isViewAttached first, so results that arrive after the view detaches are
 * dropped.
 */
package com.beldalin.gps.mvp.daijinquan;

import com.beldalin.gps.bean.DaijinquanBean;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class DaijinquanPresenter extends BasePresenter {
    private Map<String,Object> params;
    @Override
    public void getData(final int type) {
        // Passes the params field as it stands; if initParams has not been called it is still null
        // here.
        DataModel.request(DaijinquanModel.class.getName()).setParams(params).setUrl(ApiUrls.DAIJINQUAN_LIST_URL).execute(new ICallback<DaijinquanBean>() {
            @Override
            public void onSuccess(DaijinquanBean data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onOutTime() {
                // A timeout only hides the loading indicator; the view gets no type-tagged
                // callback for it.
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().onComplete(type);
                }
            }
        });
    }

    @Override
    public void initParams(String... params) {
        super.initParams(params);
        this.params = new HashMap<>();
        // Positions are fixed, so at least three values are required or indexing throws
        // ArrayIndexOutOfBoundsException; e.g. ("1","0","2") sends pg=1, type=0, goodstype=2.
        this.params.put("pg",params[0]);
        this.params.put("type",params[1]);
        this.params.put("goodstype",params[2]);
    }

    public void toUserDaijinquan(String redid,final int type){
        super.getData(type);
        this.params = new HashMap<>();
        this.params.put("redid",redid);
        // execute1 delivers a String result, which reaches the view unchanged in onSuccess.
        DataModel.request(DaijinquanModel.class.getName()).setParams(this.params).setUrl(ApiUrls.USE_DAIJINQUAN_URL).execute1(new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                    new Exception(new Throwable("使用券结果 : "+error));
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().onComplete(type);
                }
            }
        });
    }
}
