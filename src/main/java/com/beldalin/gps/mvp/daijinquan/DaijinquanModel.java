/*
 * Runs the voucher HTTP requests through HttpUtil2 with the url and mParams inherited from
 * BaseModel, and turns each reply into one ICallback outcome. execute expects a DaijinquanBean
 * reply, while execute1 reads a raw JSON string with fastjson. In both, status 1 means success, 2
 * a timed-out session and any other value a failure carrying message m. Each reply and each
 * network error calls onComplete before its outcome.
 */
package com.beldalin.gps.mvp.daijinquan;

import b.aa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.bean.DaijinquanBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.StringUtil;

/**
 * 代金券页面内容
 */

public class DaijinquanModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<DaijinquanBean>() {
            @Override
            public void onResponse(DaijinquanBean response) {
                callback.onComplete();
                // A null reply ends after onComplete with no outcome callback.
                if (response != null) {
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    } else if (2 == response.getS()) {
                        callback.onOutTime();
                        return;
                    } else {
                        // The server message is passed on as is, even when empty.
                        callback.onFailure(response.getM());
                    }
                }
            }

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                // Network errors report the exception's text.
                callback.onError(e.toString());
            }
        });
    }

    @Override
    public void execute1(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                callback.onComplete();
                if (response != null) {
                    JSONObject json;
                    try {
                        // An empty body is reported as an error with a fixed retry message.
                        if (StringUtil.isEmpty(response)) {
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        json = JSON.parseObject(response);
                        // The status is compared as text, so a numeric or string "s" in the JSON
                        // matches either way.
                        if ("1".equals(json.getString("s"))) {
                            callback.onSuccess(json.getString("m"));
                        } else if ("2".equals(json.getString("s"))) {
                            callback.onOutTime();
                        } else {
                            // A failure with no m falls back to a default message.
                            String ms = StringUtil.isEmpty(json.getString("m")) ? "领取失败，请稍后重试" : json.getString("m");
                            callback.onFailure(ms);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures become onError, after onComplete has already run.
                        callback.onError(e.toString());
                    }
                }
            }

            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }
        });
    }
}
