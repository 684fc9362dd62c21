/*
 * Posts to the inherited url with mParams through OkHttpUtils and turns the reply into ICallback
 * calls. Both execute variants call onComplete first on every reply or error, then at most one
 * outcome callback chosen by the status field s: 1 gives success, 2 gives onOutTime with an auth
 * value, and anything else gives failure with message m. execute reads the reply as raw JSON and
 * yields only da.lastMoney as a string. execute1 lets OkHttpUtils map the reply to BankInfoYFBean
 * and yields the whole bean.
 */
package com.calvomex.gps.mvp.wallet.homepage;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.BankInfoYFBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class FreightWalletHomePageModel extends BaseModel {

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
                // A null response gets onComplete and nothing else, so the caller sees neither
                // success nor failure.
                if (response != null) {
                    // Any parsing problem lands in the catch and is reported through onError.
                    // Examples are a missing s, da, lastMoney or m member, or a value that is not
                    // a string.
                    try {
                        JsonObject jsonObject = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        if ("1".equals(jsonObject.get("s").getAsString())) {
                            String totalMoney = jsonObject.get("da").getAsJsonObject().get("lastMoney").getAsString();
                            callback.onSuccess(totalMoney);
                        } else if ("2".equals(jsonObject.get("s").getAsString())) {
                            // When auth is absent, an empty string is passed instead.
                            callback.onOutTime(jsonObject.has("auth")?jsonObject.get("auth").getAsString():"");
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
                    public void onResponse(BankInfoYFBean baseResultBean) {
                        callback.onComplete();
                        if (baseResultBean != null) {
                            if (1 == baseResultBean.getS()) {
                                callback.onSuccess(baseResultBean);
                            } else if (2 == baseResultBean.getS()) {
                                callback.onOutTime(baseResultBean.getAuth());
                            } else {
                                callback.onFailure(baseResultBean.getM());
                            }
                        }else {
                            callback.onError("请求异常，请重试");
                        }

                    }

                });
    }
}
