/*
 * Posts the request asynchronously to the url with the mParams set on this model. The response's s
 * field picks the callback: 1 is success, 2 is an auth timeout with its auth value, and any other
 * value is a failure carrying m. onComplete runs before each of these callbacks.
 */
package com.calvomex.gps.mvp.wallet.tixiandetail;

import com.calvomex.gps.bean.WithDrawBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class WithDrawalDetailModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {

        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<WithDrawBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(WithDrawBean response) {
                callback.onComplete();
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime(response.getAuth());
                    } else {
                        callback.onFailure(response.getM());
                    }
                } else {
                    // A null parsed response is reported as an error rather than a failure.
                    callback.onError("请求异常，请重试");
                }
            }
        });
    }

}
