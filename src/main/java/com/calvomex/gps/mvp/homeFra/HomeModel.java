/*
 * Sends the home screen's POST requests through OkHttpUtils and turns each reply into ICallback
 * calls. Each execute variant posts the url and mParams held by BaseModel, except execute6, which
 * uses a fixed endpoint. Each variant then sorts the reply by its status field: 1 goes to
 * onSuccess, 2 goes to onOutTime with the auth value, and anything else goes to onFailure with the
 * message field. The variants differ in the reply type they parse into and in whether they call
 * onComplete when a reply arrives. Transport errors always call onComplete and then onError with
 * the exception text.
 */
package com.calvomex.gps.mvp.homeFra;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.calvomex.gps.bean.BroadMsgBean;
import com.calvomex.gps.bean.CertificatePassBean;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;

import okhttp3.Request;

public class HomeModel extends BaseModel {

    Gson gson;

    @Override
    public void execute(final ICallback callback) {
        // Posts whatever url and mParams the presenter set through its setUrl/setParams chain just
        // before this call; OkHttpUtils parses the reply into SourceBean before onResponse runs.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SourceBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // onComplete comes first, so the view can end its loading state before the error
                // is shown.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceBean response) {
                callback.onComplete();
                // A null reply produces only the onComplete above and no result call.
                if (response != null) {
                    // Status 1 is success and 2 hands the reply's auth value to onOutTime; any
                    // other value, for example 0, sends the server message m to onFailure.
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
        // Same status routing as execute, but the reply is parsed into BroadMsgBean.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<BroadMsgBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(BroadMsgBean response) {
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
        super.execute2(callback);
        // Takes the raw body as a String so it can be parsed by hand into a Gson JsonObject.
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
                        // An empty or whitespace-only body is reported as an error instead of
                        // being parsed.
                        if (StringUtils.isBlank(response)) {
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        JsonObject jsonObject = FastJsonUtil.parseJOSNToObject(response, JsonObject.class);
                        String auth = "";
                        // toString on a Gson element keeps JSON quoting, so this matches a numeric
                        // 1 but not the string "1". A missing s field throws NullPointerException,
                        // which the catch below turns into onError.
                        if ("1".equals(jsonObject.get("s").toString())) {
                            // Concatenating with an empty string yields the element's JSON text,
                            // so a string ct arrives with its quotes and an absent ct arrives as
                            // the text null.
                            callback.onSuccess(jsonObject.get("ct") + "");
                        } else if ("2".equals(jsonObject.get("s").toString())) {
                            // Sends an empty auth when the reply has no auth field.
                            callback.onOutTime(jsonObject.has("auth") ? jsonObject.get("auth").toString() : auth);
                        } else {
                            callback.onFailure(jsonObject.get("m").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or lookup failure reaches the view as onError, with the
                        // exception text appended to a fixed retry message.
                        callback.onError("数据解析异常，请重试:" + e.toString());
                    }
                }



            }
        });
    }

    @Override
    public void execute3(final ICallback callback) {
        super.execute3(callback);
        // Unlike the other variants, a null reply here is reported through onError. onResponse
        // calls no onComplete, so the presenter's onComplete runs only after a transport error.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SourceBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());

            }

            @Override
            public void onResponse(SourceBean response) {
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {//凭证过期
                        callback.onOutTime(response.getAuth());
                    } else {//其他情况
                        callback.onFailure(response.getM());
                    }
                } else {
                    callback.onError("请求异常，请重试");
                }

            }
        });
    }

    @Override
    public void execute4(final ICallback callback) {
        super.execute4(callback);
        // Parses into SourceDetailBean. As in execute3, onResponse makes no onComplete call, and a
        // null reply leads to no callback at all.
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SourceDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceDetailBean response) {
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
    public void execute5(final ICallback callback) {
        super.execute5(callback);
        // Parsed by hand like execute2, but success passes the m field's JSON text instead of ct.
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
                            // Because toString keeps quotes, a string m reaches onSuccess wrapped
                            // in double quotes.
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
        // Posts to FinalHttpUtil.queryExpirationRemind directly rather than to the url field, so
        // setUrl does not decide this request's endpoint.
        OkHttpUtils.postDataAsync(FinalHttpUtil.queryExpirationRemind, mParams,
                new OkHttpUtils.ResultCallback<CertificatePassBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(CertificatePassBean response) {
                // A null reply produces no callback, and onResponse calls no onComplete.
                if(response != null){
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {//凭证过期
                        callback.onOutTime(response.getAuth());
                    } else {//其他情况
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }


}
