/*
 * Sends the voucher requests over HTTP and turns each reply into calls on an ICallback. execute
 * posts BaseModel's url and mParams and expects the reply parsed into DaijinquanBean; execute1
 * expects raw JSON text and reads its fields itself. In both, onComplete comes first on every
 * reply. The status then picks the next call: 1 is success, 2 is a timed-out session with its auth
 * value, and anything else is a failure carrying the server's message.
 */
package com.calvomex.gps.mvp.daijinquan;

import com.google.gson.JsonObject;
import com.calvomex.gps.bean.DaijinquanBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;

import okhttp3.Request;

/**
 * describe :代金券列表模型请求类
 */
public class DaijinquanModel extends BaseModel {

    @Override
    public void execute(ICallback callback) {
        OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<DaijinquanBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(DaijinquanBean response) {
                callback.onComplete();
                // A null reply produces only onComplete, with no result call after it.
                if (response!=null){
                    if (1 == response.getS()) {
                        callback.onSuccess(response);
                    }else if (2 == response.getS()){
                        callback.onOutTime( response.getAuth() );
                    }else{
                        callback.onFailure(response.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute1(ICallback callback) {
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
                        // A blank body is reported as an error, not a failure.
                        if (StringUtils.isBlank( response )) {
                            callback.onError( "接口响应异常，请重试" );
                            return;
                        }
                        // A reply without "s" or "m" throws inside this try and is reported
                        // through onError, after onComplete has already been called.
                        JsonObject object = GsonUtil.parseJsonWithClass( response, JsonObject.class );
                        if ("1".equals( object.get( "s" ).getAsString() )) {
                            callback.onSuccess( object.get( "m" ).getAsString() );
                        } else if ("2".equals( object.get( "s" ).getAsString() )) {
                            callback.onOutTime( object.has( "auth" ) ? object.get( "auth" ).getAsString() : "" );
                        } else {
                            // Falls back to a fixed message when the server's message is blank.
                            callback.onFailure( StringUtils.isBlank( object.get( "m" ).getAsString() ) ? "领取失败，请稍后重试" : object.get( "m" ).getAsString() );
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
