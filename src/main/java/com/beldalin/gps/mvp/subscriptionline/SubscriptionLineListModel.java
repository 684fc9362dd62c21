/*
 * Sends the subscription-line requests through HttpUtil2 using the url and mParams set by the
 * caller, and turns each reply into ICallback calls. Every reply path calls onComplete first, then
 * routes on the status field s: 1 calls onSuccess, 2 calls onOutTime, and any other value calls
 * onFailure with the message m. Transport errors go to onError. The three execute methods differ
 * only in how the reply is read: as a SubscibeBean, as a SubBean, or as a raw string parsed with
 * fastjson.
 */
package com.beldalin.gps.mvp.subscriptionline;

import http.HttpCall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.bean.SubBean;
import com.beldalin.gps.bean.SubscibeBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;

public class SubscriptionLineListModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<SubscibeBean>() {
            @Override
            public void onError(HttpCall call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SubscibeBean response) {
                callback.onComplete();
                // A null reply produces only onComplete, with no result callback.
                if (response != null) {
                    // For example, s = 0 leads to onFailure carrying the server's m text.
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime();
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
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<SubBean>() {
            @Override
            public void onError(HttpCall call, Exception e) {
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
                        callback.onOutTime();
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
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<String>() {
            @Override
            public void onError(HttpCall call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                callback.onComplete();
                JSONObject object;
                if (response != null) {
                    try {
                        // s and m are read as strings, so a numeric s of 1 still matches "1". Any
                        // exception while parsing or reading, such as a reply that is not a JSON
                        // object, is reported through onError after onComplete has already run.
                        object = JSON.parseObject(response);
                        if ("1".equals(object.getString("s"))) {
                            callback.onSuccess(object.getString("m"));
                        } else if ("2".equals(object.getString("s"))) {
                            callback.onOutTime();
                        } else {
                            callback.onFailure(object.getString("m"));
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
