/*
 * Sends the grab-order screen's HTTP calls asynchronously through OkHttpUtils and turns each reply
 * into ICallback events, using the url and mParams it inherits from BaseModel. Every method reads
 * a status code s from the reply: 1 goes to onSuccess, 2 goes to onOutTime with the auth value,
 * and any other value goes to onFailure with the message m. The typed variants let OkHttpUtils map
 * the reply onto a bean, while execute1 and execute5 take the raw text and parse it into a Gson
 * JsonObject themselves. Transport failures reach onError with the exception text.
 */
package com.calvomex.gps.main.graborder;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.CertificatePassBean;
import com.calvomex.gps.bean.OrderSourceBean;
import com.calvomex.gps.bean.PersonDataBean;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;

import okhttp3.Request;

/**
 * Each executeN variant fixes a request method, a reply type and its own handling of onComplete
 * and null replies; the presenter picks the variant that fits each endpoint.
 */
public class GrabOrderModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        // Posts mParams to url and lets OkHttpUtils build an OrderSourceBean from the reply;
        // unlike the other variants, this one does not call the base method first.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<OrderSourceBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // onComplete runs before the outcome event, so the view can drop its loading state
                // whatever the result.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OrderSourceBean response) {
                callback.onComplete();
                // A null reply stops after onComplete and raises no further event.
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        // Status 2 hands the bean's auth value on to onOutTime.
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
        // Uses a GET with mParams, where every other variant posts, and receives the reply as raw
        // text.
        OkHttpUtils.getDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {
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
                        // A blank body is reported as an error, and parsing is skipped.
                        if (StringUtils.isBlank(response)) {
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        JsonObject jsonObject = FastJsonUtil.parseJOSNToObject(response, JsonObject.class);
                        // toString gives the element's JSON text, so this matches only when s is
                        // the number 1; a string "1" would render with quote marks and fall
                        // through to onFailure.
                        if ("1".equals(jsonObject.get("s").toString())) {
                            JsonObject jsonObject1 = jsonObject.getAsJsonObject("da");
                            // Reads RedPacketId from the da object and passes its JSON text, so a
                            // string id keeps its quote marks; a missing da or RedPacketId throws
                            // and lands in the catch below.
                            callback.onSuccess(jsonObject1.get("RedPacketId").toString());
                        } else if ("2".equals(jsonObject.get("s").toString())) {
                            // auth is optional here: an absent key yields an empty string rather
                            // than an exception.
                            callback.onOutTime(jsonObject.has("auth") ? jsonObject.get("auth").toString() : "");
                        } else {
                            callback.onFailure(jsonObject.get("m").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("数据解析异常，请重试:" + e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void execute2(final ICallback callback) {
        super.execute2(callback);
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<PersonDataBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(PersonDataBean response) {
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
    public void execute3(final ICallback callback) {
        super.execute3(callback);
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SourceBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceBean response) {
                // In this variant onComplete is called only from onError; a reply of any kind goes
                // straight to the outcome events.
                if (response != null) {
                    if(1 == response.getS())
                    {
                        callback.onSuccess(response);
                    }else if(2 == response.getS()){
                        callback.onOutTime(response.getAuth());
                    }else{
                        callback.onFailure(response.getM());
                    }
                } else {
                    // A null bean is reported as an error rather than dropped.
                    callback.onError("请求异常，请重试");
                }
            }
        });
    }

    @Override
    public void execute5(final ICallback callback) {
        super.execute5(callback);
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
                        if (StringUtils.isBlank(response)) {
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        JsonObject jsonObject = FastJsonUtil.parseJOSNToObject(response, JsonObject.class);
                        if ("1".equals(jsonObject.get("s").toString())) {
                            // On status 1 the message text m itself is the success payload, passed
                            // as JSON text.
                            callback.onSuccess(jsonObject.get("m").toString());
                        } else if ("2".equals(jsonObject.get("s").toString())) {
                            callback.onOutTime(jsonObject.has("auth") ? jsonObject.get("auth").toString() : "");
                        } else {
                            callback.onFailure(jsonObject.get("m").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("数据解析异常，请重试:" + e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void execute6(final ICallback callback) {
        super.execute6(callback);
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<CertificatePassBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(CertificatePassBean response) {
                // As in execute3, onComplete fires only on a transport error, and a null bean
                // produces no event.
                if (response != null) {
                    if(1 == response.getS())
                    {
                        callback.onSuccess(response);
                    }else if(2 == response.getS()){
                        callback.onOutTime(response.getAuth());
                    }else{
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }
}
