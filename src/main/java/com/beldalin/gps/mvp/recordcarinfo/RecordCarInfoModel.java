/*
 * Sends the inherited url and mParams through HttpUtil2 and turns the JSON reply into ICallback
 * calls. Both the error and response paths call onComplete before any other callback. The reply's
 * "s" field picks the outcome: "1" passes "m" to onSuccess, "2" calls onOutTime, and anything else
 * passes "m" to onFailure. A null response yields only onComplete.
 */
package com.beldalin.gps.mvp.recordcarinfo;

import network.HttpCall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;

public class RecordCarInfoModel extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<String>() {

            @Override
            public void onError(HttpCall err, Exception obj) {
                callback.onComplete();
                // The transport exception reaches callers only as its toString text.
                callback.onError(obj.toString());
            }

            @Override
            public void onResponse(String response) {
                callback.onComplete();
                if (response != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // equals on the literal keeps a missing "s" from throwing and routes it to
                        // onFailure.
                        if ("1".equals(jsonObject.getString("s"))) {
                            callback.onSuccess(jsonObject.getString("m"));
                        } else if ("2".equals(jsonObject.getString("s"))) {
                            callback.onOutTime();
                        } else {
                            callback.onFailure(jsonObject.getString("m"));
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
