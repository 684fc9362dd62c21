/*
 * Sends the model's url and mParams as an asynchronous POST and maps the server's status onto the
 * ICallback methods, in three variants that differ only in how the reply is typed: as
 * QuoteHistoryBean, as SubBean, or as a raw string parsed into a JsonObject. Each path calls
 * onComplete before any outcome method, so a listener can stop loading indicators before it reacts
 * to the result. A status of 1 means success, 2 means the session timed out, and anything else is
 * a failure that carries the m message.
 */
package com.calvomex.gps.graborder;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.QuoteHistoryBean;
import com.calvomex.gps.bean.SubBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class QuoteHistoryModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<QuoteHistoryBean>() {

            @Override
            public void onError(Request request, Exception e) {
                // onComplete comes before onError here too, which keeps the same order as the
                // response branches.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(QuoteHistoryBean response) {
                callback.onComplete();
                // A null response ends after onComplete, with no outcome callback at all.
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        // The timeout callback gets an empty string rather than any value from the
                        // response.
                        callback.onOutTime("");
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });

    }

    @Override
    public void execute1(final ICallback callback) {
        super.execute1(callback);

        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SubBean>() {

            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SubBean response) {
                callback.onComplete();

                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime("");
                    } else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute2(final ICallback callback) {
        super.execute2(callback);

        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                callback.onComplete();
                if (response != null) {
                    try {
                        // Fields are read by name as strings, so a numeric s of 1 also matches
                        // "1". A missing s or m makes get return null, and the exception that
                        // follows lands in the catch below.
                        JsonObject jsonObject = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        if ("1".equals(jsonObject.get("s").getAsString())) {
                            // Unlike the typed variants, success passes only the m text and no
                            // bean.
                            callback.onSuccess(jsonObject.get("m").getAsString());
                        } else if ("2".equals(jsonObject.get("s").getAsString())) {
                            callback.onOutTime("");
                        } else {
                            callback.onFailure(jsonObject.get("m").getAsString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Because onComplete has already run above, a parse failure produces
                        // onComplete followed by onError, the same order as a network error.
                        callback.onError(e.toString());
                    }
                }
            }
        });
    }
}
