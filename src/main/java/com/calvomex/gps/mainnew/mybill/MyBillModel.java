package com.calvomex.gps.mainnew.mybill;

import com.calvomex.gps.bean.MyBillBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

/**
 * Posts the bill-list query and hands the parsed page to the callback: s 1 is data, s 2 a
 * timed-out login, anything else a failure with its message.
 */
public class MyBillModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<MyBillBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(MyBillBean response) {
                callback.onComplete();
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime(response.getAuth());
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }
}
