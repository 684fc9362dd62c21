/*
 * Posts the inherited url and mParams asynchronously and turns the server reply into calls on an
 * ICallback. Each of the three variants calls onComplete first on every reply or error, then
 * reports the outcome through onSuccess, onOutTime, onFailure or onError. The outcome is keyed on
 * the status field s: 2 means the session timed out and carries auth, and unmatched values go to
 * onFailure with message m. execute reads a typed bean, while execute1 and execute2 parse raw JSON
 * and differ in which statuses succeed and what they pass on.
 */
package com.calvomex.gps.mainnew.captainpuborder;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.CaptainPubOrderBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class CaptainPubOrderModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<CaptainPubOrderBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(CaptainPubOrderBean response) {
                callback.onComplete();
                // A null reply only triggers onComplete, and no outcome callback follows.
                if (response!=null){
                    // Status 1 passes the whole bean, and status 2 passes the bean's auth value.
                    // Any other value, such as 0, passes the bean's message to onFailure.
                    if (1==response.getS()){
                        callback.onSuccess(response);
                    } else if(2==response.getS()){
                        callback.onOutTime(response.getAuth());
                    }else {
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute1(final ICallback callback) {
        super.execute1(callback);
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String response) {
                callback.onComplete();
                if (response!=null){
                    try {
                        // Any exception here goes to onError after onComplete has already fired.
                        // That covers malformed JSON, a missing s or m field, and exceptions
                        // thrown by the callbacks themselves.
                        JsonObject jo = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        // Statuses 1 and 3 both count as success, and the status string itself is
                        // the payload, so the caller can tell them apart.
                        if ("1".equals(jo.get("s").getAsString())||
                                "3".equals(jo.get("s").getAsString())) {
                            callback.onSuccess(jo.get("s").getAsString());
                        } else if("2".equals(jo.get("s").getAsString())){
                            // The auth field is optional here; a reply without it gives onOutTime
                            // an empty string.
                            callback.onOutTime(jo.has("auth")?jo.get("auth").getAsString():"");
                        }else {
                            callback.onFailure(jo.get("m").getAsString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.onError(e.toString());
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
                if (response!=null){
                    try {
                        JsonObject jo = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        // Unlike execute1, only status 1 succeeds, and the payload is the server
                        // message m rather than the status; status 3 falls through to onFailure.
                        if ("1".equals(jo.get("s").getAsString())) {
                            callback.onSuccess(jo.get("m").getAsString());
                        } else if("2".equals(jo.get("s").getAsString())){
                            callback.onOutTime(jo.has("auth")?jo.get("auth").getAsString():"");
                        }else {
                            callback.onFailure(jo.get("m").getAsString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.onError(e.toString());
                    }
                }
            }
        });
    }


}
