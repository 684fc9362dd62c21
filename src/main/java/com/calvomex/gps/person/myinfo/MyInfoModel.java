/*
 * Posts the stored URL and parameters asynchronously and turns the server's reply into one of the
 * ICallback outcomes. Both variants call onComplete first and then route on the status code s: 1
 * reports success, 2 reports an expired login with the auth value, and any other code reports
 * failure with the message m. execute parses a raw JSON string and passes on only its m field.
 * execute2 receives a PersonDataBean and passes on the whole bean. Transport errors reach onError
 * with the exception text.
 */
package com.calvomex.gps.person.myinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.bean.PersonDataBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

/**
 * 《个人信息》model
 */
public class MyInfoModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        // The reply arrives as a raw string and is parsed here with fastjson.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                callback.onComplete();
                // A null reply ends the call after onComplete, with no outcome callback.
                if (null != response) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if ("1".equals(jsonObject.getString("s"))) {
                            callback.onSuccess(jsonObject.getString("m"));
                        } else if ("2".equals(jsonObject.getString("s"))) {
                            // auth may be missing, in which case an empty string is passed instead
                            // of null.
                            callback.onOutTime(jsonObject.containsKey("auth") ? jsonObject.getString("auth") : "");
                        } else {
                            callback.onFailure(jsonObject.getString("m"));
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON goes to onError, so the caller sees
                        // onComplete followed by onError.
                        e.printStackTrace();
                        callback.onError(e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void execute2(final ICallback callback) {
        // OkHttpUtils hands back a PersonDataBean here, so only s, auth and m are read from it,
        // and success passes the bean itself.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<PersonDataBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(PersonDataBean response) {
                callback.onComplete();
                // As in execute, a null bean yields only onComplete.
                if (null != response) {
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
