/*
 * Handles settings requests whose replies arrive as raw JSON text rather than beans. Each of the
 * three execute variants posts the inherited url and mParams, calls onComplete on any reply,
 * parses the text into a Gson JsonObject and branches on the "s" member read as text. "1" means
 * success, "2" is a timeout that forwards "auth" if present, and anything else is a failure
 * carrying "m". The variants differ mainly in the success payload: execute returns "nickname",
 * execute1 returns "m", and execute2 returns the status text itself. Any exception while parsing
 * or dispatching becomes onError.
 */
package com.calvomex.gps.person.wallet.settings;

import com.google.gson.JsonObject;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;

import okhttp3.Request;

public class SettingsModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }


            @Override
            public void onResponse(String response) {
                callback.onComplete();
                // A null body produces only onComplete, with no outcome callback.
                if (response != null) {
                    try {
                        // If "s" is absent, get returns null and getAsString throws, so a reply
                        // without a status lands in the catch block and reaches onError.
                        JsonObject jsonObject = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        if ("1".equals(jsonObject.get("s").getAsString())) {
                            String mess = "";
                            // Concatenating with "" turns the element into text, so a missing
                            // member becomes the four letters null rather than a null reference,
                            // and a JSON string keeps its quotes; StringUtils then judges that
                            // text.
                            if (StringUtils.isNull("" + jsonObject.get("nickname"))) {
                                mess = "";
                            } else {
                                mess = jsonObject.get("nickname").getAsString();
                            }
                            callback.onSuccess(mess);
                        } else if ("2".equals(jsonObject.get("s").getAsString())) {
                            String auth = "";
                            // The has check guards the lookup, so a timeout reply without "auth"
                            // still calls onOutTime, with an empty string.
                            if (jsonObject.has("auth")) {
                                auth = jsonObject.get("auth").getAsString();
                            }
                            callback.onOutTime(auth);
                        } else {
                            String mess = "";
                            // The failure branch checks "m" with isBlank, while the success branch
                            // above checks "nickname" with isNull.
                            if (StringUtils.isBlank("" + jsonObject.get("m"))) {
                                mess = "";
                            } else {
                                mess = jsonObject.get("m").getAsString();
                            }
                            callback.onFailure(mess);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError(ex.toString());
                    }
                }
            }
        });
    }

    @Override
    public void execute1(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport failures skip parsing; the exception's text is passed straight to
                // onError.
                callback.onComplete();
                callback.onError(e.toString());
            }


            @Override
            public void onResponse(String response) {
                callback.onComplete();
                if (response != null) {
                    try {
                        JsonObject jsonObject = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        if ("1".equals(jsonObject.get("s").getAsString())) {
                            String mess = "";
                            if (StringUtils.isNull("" + jsonObject.get("m"))) {
                                mess = "";
                            } else {
                                mess = jsonObject.get("m").getAsString();
                            }
                            // For this path, success hands back the reply's "m" text, or an empty
                            // string when the check above rejects it.
                            callback.onSuccess(mess);
                        } else if ("2".equals(jsonObject.get("s").getAsString())) {
                            String auth = "";
                            if (jsonObject.has("auth")) {
                                auth = jsonObject.get("auth").getAsString();
                            }
                            callback.onOutTime(auth);
                        } else {
                            String mess = "";
                            if (StringUtils.isBlank("" + jsonObject.get("m"))) {
                                mess = "";
                            } else {
                                mess = jsonObject.get("m").getAsString();
                            }
                            callback.onFailure(mess);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError(ex.toString());
                    }
                }
            }
        });
    }

    @Override
    public void execute2(final ICallback callback) {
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
                        JsonObject jsonObject = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        if ("1".equals(jsonObject.get("s").getAsString())) {
                            // Success returns the status text itself, which on this branch is
                            // always "1".
                            callback.onSuccess(jsonObject.get("s").getAsString());
                        } else if ("2".equals(jsonObject.get("s").getAsString())) {
                            String auth = "";
                            if (jsonObject.has("auth")) {
                                auth = jsonObject.get("auth").getAsString();
                            }
                            callback.onOutTime(auth);
                        } else {
                            String mess = "";
                            if (StringUtils.isNull("" + jsonObject.get("m"))) {
                                mess = "";
                            } else {
                                mess = jsonObject.get("m").getAsString();
                            }
                            callback.onFailure(mess);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError(ex.toString());
                    }
                }
            }
        });
    }

}
