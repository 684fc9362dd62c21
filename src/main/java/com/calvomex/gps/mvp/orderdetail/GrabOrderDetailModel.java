/*
 * Posts the request held by the base model (url and mParams) asynchronously and turns the server's
 * status field into one callback outcome. Both methods call onComplete first. Status 1 goes to
 * onSuccess, 2 to onOutTime, any other value to onFailure, and transport errors go to onError.
 * execute receives a parsed SourceDetailBean, while execute1 receives raw text and reads the
 * status from JSON itself.
 */
package com.calvomex.gps.mvp.orderdetail;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;

import okhttp3.Request;

public class GrabOrderDetailModel extends BaseModel{

    @Override
    public void execute(final ICallback callback) {

        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<SourceDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }
            @Override
            public void onResponse(SourceDetailBean bean) {
                callback.onComplete();
                // A null bean ends the request with onComplete only; no outcome callback follows.
                if(bean != null){
                    if(1 == bean.getS()){
                        callback.onSuccess(bean);
                    }else if(2 == bean.getS()){
                        callback.onOutTime("");
                    }else{
                        callback.onFailure(bean.getM());
                    }
                }

            }
        });
    }

    @Override
    public void execute1(final ICallback callback) {
        System.out.println("红包params-->"+mParams.toString());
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
                        // A blank body is reported through onError, not onFailure.
                        if (StringUtils.isBlank(response)) {
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        JsonObject object = GsonUtil.parseJsonWithClass(response, JsonObject.class);
                        // The status is compared as a string, so both {"s":1} and {"s":"1"} give
                        // "1" and count as success.
                        if ("1".equals(object.get("s").getAsString())) {
                            callback.onSuccess(response);
                        } else if ("2".equals(object.get("s").getAsString())){
                            // Passes the auth value when the response carries one, else an empty
                            // string.
                            callback.onOutTime(object.has("auth")?object.get("auth").getAsString():"");
                        }else {
                            String msg = "";
                            // If "m" is blank, a fixed fallback message is sent instead.
                            if(StringUtils.isBlank(object.get("m").getAsString())){
                                msg = "领取失败，请稍后重试";
                            } else {
                                msg = object.get("m").getAsString();
                            }
                            callback.onFailure(msg);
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
