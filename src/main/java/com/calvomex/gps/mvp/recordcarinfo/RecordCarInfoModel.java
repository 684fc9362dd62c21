/*
 * Posts the inherited url and parameters asynchronously and turns the reply's status code into a
 * single ICallback outcome. Both the error path and the response path call onComplete first,
 * before any outcome, so listeners can clear their loading state up front.
 */
package com.calvomex.gps.mvp.recordcarinfo;

import com.calvomex.gps.bean.BaseBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;

import okhttp3.Request;

public class RecordCarInfoModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<BaseBean<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(BaseBean<String> response) {
                callback.onComplete();
                // A null response gets onComplete only, with no outcome callback.
                if (response != null) {
                    try {
                        // Status 1 means success, and the whole BaseBean is handed on. Status 2 is
                        // routed to onOutTime, and any other status goes to onFailure with the
                        // reply's message.
                        if (1 == response.getS()) {
                            callback.onSuccess(response);
                        } else if (2 == response.getS()) {
                            // The auth string is passed on only when StringUtils.isNull returns
                            // false for it, and is an empty string otherwise.
                            callback.onOutTime(!StringUtils.isNull(response.getAuth()) ? response.getAuth() : "");
                        } else {
                            callback.onFailure(response.getM());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.toString());
                    }
                }
            }

        });
    }
}
