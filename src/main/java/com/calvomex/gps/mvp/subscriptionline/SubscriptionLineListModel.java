/*
 * Sends the subscription-line POST requests to the url and mParams that the presenter set through
 * DataModel. It has three variants that differ only in how the response is read: execute reads the
 * line list as SubscibeBean, execute1 reads a toggle result as SubBean, and execute2 reads the raw
 * JSON of a delete. Each variant calls onComplete first. It then maps the status field s: 1 means
 * success, 2 means the session expired, and anything else is a failure carrying message m.
 */
package com.calvomex.gps.mvp.subscriptionline;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.SubBean;
import com.calvomex.gps.bean.SubscibeBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class SubscriptionLineListModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SubscibeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // onComplete comes before the outcome, so the presenter hides the loading
                // indicator even when the request fails.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SubscibeBean response) {
                callback.onComplete();
                // A null body produces no callback other than onComplete.
                if (response != null) {
                    //1 成功  2 登录失效  其他 失败
                    //s 是失败或者成功  m是返回内容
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
                    //1 成功  2 登录失效  其他 失败
                    //s 是失败或者成功  m是返回内容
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
                    //1 成功  2 登录失效  其他 失败
                    //s 是失败或者成功  m是返回内容
                    try {
                        // The body is read as a generic JsonObject, and s is compared as a string.
                        // A numeric 1 and a string "1" both give "1" from getAsString.
                        JsonObject jsonObject = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        if ("1".equals(jsonObject.get("s").getAsString())) {
                            callback.onSuccess(jsonObject.get("m").getAsString());
                        } else if ("2".equals(jsonObject.get("s").getAsString())) {
                            // auth is optional and becomes "" when it is absent. The activity then
                            // uses "4" in its place.
                            callback.onOutTime(jsonObject.has("auth") ? jsonObject.get("auth").getAsString() : "");
                        } else {
                            callback.onFailure(jsonObject.get("m").getAsString());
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
