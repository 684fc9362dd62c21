/*
 * Sends the request held in url and mParams through HttpUtil2 and turns the JSON reply into
 * ICallback calls. Every callback path calls onComplete first. Status "s" equal to "1" passes
 * message "m" to onSuccess, "2" calls onOutTime, and any other status passes "m" to onFailure.
 * Transport and parse failures go to onError.
 */
package com.beldalin.gps.mvp.subscriptionline;

import http.HttpCall;

import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.JsonUtil2;
import com.google.gson.JsonObject;

/**
 * 增加订阅路线
 */
public class AddSubscribeLineModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {

        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<String>() {
            @Override
            public void onError(HttpCall httpCall, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String result) {
                callback.onComplete();

                // A null body gets only onComplete, with no outcome callback.
                if (result != null) {
                    try {
                        JsonObject object = JsonUtil2.fromJson(result, JsonObject.class);
                        if ("1".equals(object.get("s").getAsString())) {
                            callback.onSuccess(object.get("m").getAsString());
                        } else if ("2".equals(object.get("s").getAsString())) {
                            callback.onOutTime();
                        } else {
                            callback.onFailure(object.get("m").getAsString());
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
