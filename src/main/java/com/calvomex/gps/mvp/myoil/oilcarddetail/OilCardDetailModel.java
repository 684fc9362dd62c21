/*
 * Posts the parameters to the URL asynchronously and turns the SourceBean reply into callback
 * events. onComplete is sent first on every reply and error. After that, status 1 means success,
 * status 2 means an auth time-out, and any other status means a failure carrying the server
 * message.
 */
package com.calvomex.gps.mvp.myoil.oilcarddetail;

import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class OilCardDetailModel extends BaseModel {

    @Override
    public void execute(ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SourceBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceBean sourceBean) {
                callback.onComplete();
                // A null reply produces only onComplete.
                if (sourceBean != null) {
                    if (1 == sourceBean.getS()) {
                        callback.onSuccess(sourceBean);
                    } else if (2 == sourceBean.getS()) {
                        // Passes the response's auth value along with the time-out.
                        callback.onOutTime(sourceBean.getAuth());
                    } else {
                        callback.onFailure(sourceBean.getM());
                    }
                }
            }
        });
    }
}
