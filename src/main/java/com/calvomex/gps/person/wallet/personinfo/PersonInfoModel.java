/*
 * Fetches three kinds of profile data over asynchronous POST requests and turns each reply into
 * one of the ICallback outcomes. Each execute variant posts the inherited url and mParams and
 * parses the body into its own bean type. On any reply it calls onComplete first, then branches on
 * the bean's status: 1 gives onSuccess with the whole bean, 2 gives onOutTime, and anything else
 * gives onFailure with the bean's message. A transport error also calls onComplete before onError.
 */
package com.calvomex.gps.person.wallet.personinfo;

import com.calvomex.gps.bean.BigCarInfoBean;
import com.calvomex.gps.bean.CheDuiPersonInfoBean;
import com.calvomex.gps.bean.PersonInfoBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class PersonInfoModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<CheDuiPersonInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // onComplete runs before onError, as it does on the reply path, so a listener
                // hides its loading state before the error arrives.
                callback.onComplete();
                callback.onError(e.toString());
            }


            @Override
            public void onResponse(CheDuiPersonInfoBean response) {
                callback.onComplete();
                // A null bean ends here, so the caller gets onComplete and no outcome callback.
                if (response != null) {
                    // Here the status is a String, so it is compared against the text "1"; the
                    // other two variants compare it as a number.
                    if ("1".equals(response.getS())) {
                        callback.onSuccess(response);
                    } else if ("2".equals(response.getS())) {
                        callback.onOutTime(response.getAuth());
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute1(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<BigCarInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }


            @Override
            public void onResponse(BigCarInfoBean response) {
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

    @Override
    public void execute2(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<PersonInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }


            @Override
            public void onResponse(PersonInfoBean response) {
                callback.onComplete();
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        // Unlike the other two variants, the timeout branch here passes an empty
                        // string rather than a value read from the reply.
                        callback.onOutTime("");
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

}
