/*
 * Sends HTTP requests through HttpUtil2 and turns each reply into calls on an ICallback, based on
 * a status field s. A value of 1 means success, 2 means a timeout sent to onOutTime, and any other
 * value sends the message m to onFailure. execute, execute1 and execute2 post to the url field set
 * by the caller, while execute3 through execute6 post to a fixed ApiUrls address whatever setUrl
 * was given. Typed variants let HttpUtil2 deserialize into a bean; execute2 and execute5 take the
 * raw body and parse it with fastjson. Whether and when onComplete fires relative to the result
 * callbacks differs between variants, as noted on each.
 */
package com.beldalin.gps.mvp.homeFra;

import b.aa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.bean.BroadMsgBean;
import com.beldalin.gps.bean.CertificatePassBean;
import com.beldalin.gps.bean.SourceBean;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.StringUtil;
import com.google.gson.Gson;

public class HomeModel extends BaseModel{

    Gson gson;

    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.send(url, mParams,new HttpUtil2.ResponseCallback<SourceBean>() {

            @Override
            public void onError(aa call, Exception e) {
                // Transport errors report onComplete first, then the exception text through
                // onError; the call object is not read.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceBean response) {
                // onComplete fires before the result callback, so a caller sees completion ahead
                // of onSuccess, onOutTime or onFailure; a null response produces only onComplete.
                callback.onComplete();
                if (response!=null) {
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
        // Same status mapping and callback order as execute, but the reply is deserialized into
        // BroadMsgBean.
        HttpUtil2.send(url, mParams,new HttpUtil2.ResponseCallback<BroadMsgBean>() {

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(BroadMsgBean response) {
                callback.onComplete();
                if (response!=null) {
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
        HttpUtil2.send(url, mParams,new HttpUtil2.ResponseCallback<String>() {

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                callback.onComplete();
                if (response!=null) {
                    try {
                        // An empty body is reported as an error rather than parsed, and the return
                        // skips the status checks.
                        if (StringUtil.isEmpty(response)) {
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The status is read as a string, so a numeric s of 1 in the JSON still
                        // matches "1"; on success the value of field ct, not the whole body, is
                        // passed on.
                        if ("1".equals(jsonObject.getString("s"))) {
                            callback.onSuccess(jsonObject.getString("ct"));
                        } else if ("2".equals(jsonObject.getString("s"))) {
                            callback.onOutTime();
                        } else {
                            callback.onFailure(jsonObject.getString("m"));
                        }
                    }
                    catch (Exception e)
                    {
                        // Any parse failure, including a body that is not a JSON object, becomes
                        // onError with the exception text appended.
                        e.printStackTrace();
                        callback.onError("数据解析异常，请重试:"+e.toString());
                    }

                }
            }
        });
    }

    @Override
    public void execute3(final ICallback callback) {
        super.execute3(callback);
        // Posts to RESOURCE_URL whatever URL was set; onComplete is called only on a transport
        // error, not when a response arrives.
        HttpUtil2.send(ApiUrls.RESOURCE_URL, mParams,new HttpUtil2.ResponseCallback<SourceBean>() {

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceBean response) {
                if (response!=null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime();
                    } else {
                        callback.onFailure(response.getM());
                    }
                }else {
                    // A null response is reported through onError here, whereas in execute it
                    // yields only onComplete.
                    callback.onError("请求异常，请重试");
                }
            }
        });
    }

    @Override
    public void execute4(final ICallback callback) {
        super.execute4(callback);
        // Posts to RESOURCE_DETAIL_URL; as in execute3 a response triggers no onComplete, and a
        // null response triggers no callback at all.
        HttpUtil2.send(ApiUrls.RESOURCE_DETAIL_URL, mParams,new HttpUtil2.ResponseCallback<SourceDetailBean>() {

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceDetailBean response) {
                if (response!=null) {
                    if (1 == response.getS()) {
                        // Status 1 hands the whole SourceDetailBean to onSuccess.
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
    public void execute5(final ICallback callback) {
        super.execute5(callback);
        HttpUtil2.send(ApiUrls.REPORT_ID_URL, mParams,new HttpUtil2.ResponseCallback<String>() {

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                callback.onComplete();
                if (response!=null) {
                    try {
                        if (StringUtil.isEmpty(response)) {
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        if ("1".equals(jsonObject.getString("s"))) {
                            // On success the message field m is passed to onSuccess, so success
                            // and failure both deliver m; everything else matches execute2.
                            callback.onSuccess(jsonObject.getString("m"));
                        } else if ("2".equals(jsonObject.getString("s"))) {
                            callback.onOutTime();
                        } else {
                            callback.onFailure(jsonObject.getString("m"));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        callback.onError("数据解析异常，请重试:"+e.toString());
                    }

                }
            }
        });
    }

    @Override
    public void execute6(final ICallback callback) {
        super.execute6(callback);
        // Posts to CERTIFICATE_PASS_URL with the same response handling as execute4: no onComplete
        // on a response and nothing on a null one.
        HttpUtil2.send(ApiUrls.CERTIFICATE_PASS_URL, mParams,new HttpUtil2.ResponseCallback<CertificatePassBean>() {

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(CertificatePassBean response) {
                if (response!=null) {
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
}
