/*
 * Performs the HTTP calls behind the withdrawal screen and turns each reply into exactly one
 * ICallback outcome. execute posts mParams as JSON and reads the reply as a generic JSON object,
 * while execute1 posts them through postDataAsync and receives a BankInfoYFBean. In both, status
 * "s" 1 means success, 2 means the session has expired, and anything else is a failure carrying
 * message "m". onComplete is called before every outcome, so the caller can hide its loading state
 * first.
 */
package com.calvomex.gps.mvp.wallet.tixian;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.BankInfoYFBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class WithDrawalModel extends BaseModel {
	@Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postJsonDataAsync(url, GsonUtil.parseToJson(mParams),
                new OkHttpUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onComplete();
                        callback.onError(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        callback.onComplete();
                        // A null response only triggers onComplete, with no success or failure
                        // reported.
                        if (response != null) {
                            JsonObject jsonObj;
                            try {
                                jsonObj = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                                // "s" is read as a string, so both a JSON number 1 and the text
                                // "1" match.
                                if ("1".equals(jsonObj.get("s").getAsString())) {
                                    callback.onSuccess(jsonObj.get("m").getAsString());
                                } else if ("2".equals(jsonObj.get("s").getAsString())) {
                                    // auth is optional in the reply; when it is absent an empty
                                    // string is passed on.
                                    callback.onOutTime(jsonObj.has("auth") ? jsonObj.get("auth").getAsString() : "");
                                } else {
                                    callback.onFailure(jsonObj.get("m").getAsString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(e.toString());
                            }

                        }

                    }
                });
    }

    @Override
    public void execute1(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams,
                new OkHttpUtils.ResultCallback<BankInfoYFBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onComplete();
                        callback.onError(e.toString());
                    }

                    @Override
                    public void onResponse(BankInfoYFBean response) {
                        callback.onComplete();
                        if (response != null) {
                            // Here the status is an int field of the bean rather than a string.
                            if (1 == (response.getS())) {
                                callback.onSuccess(response);
                            } else if (2 == (response.getS())) {
                                callback.onOutTime(response.getAuth());
                            } else {
                                callback.onFailure(response.getM());
                            }
                        } else {
                            // Unlike execute, a null bean is reported as an error with a fixed
                            // message.
                            callback.onError("请求异常，请重试");
                        }
                    }

                });
    }
    
}
