package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.request.GetStatusRequest;
import com.beltara.mdp.request.MDPUploadLocationRequest;
import com.beltara.mdp.request.StartCollectLocationRequest;
import com.beltara.mdp.request.StopCollectLocationRequest;
import com.beltara.mdp.util.HttpUtil;
import com.google.gson.Gson;

public class LocationServiceProxy {

    private final String baseUrl = System.getProperty("mdp.server", "http://203.0.113.10:8090");

    /**
     * 开始收集位置信息
     */
    public void startCollectLocation(Context context, StartCollectLocationRequest requestModel, BaseAsyncHttpResponseHandler handler) {
        String subUrl = "/locationservice/start";
        String url = baseUrl + subUrl;
        Gson gson = new Gson();
        String jsonParams = gson.toJson(requestModel);
        HttpUtil.post(context, url, jsonParams, handler);
    }

    /**
     * 停止收集位置信息
     */
    public void stopCollectLocation(Context context, StopCollectLocationRequest requestModel, BaseAsyncHttpResponseHandler handler) {
        String subUrl = "/locationservice/stop";
        String url = baseUrl + subUrl;
        Gson gson = new Gson();
        String jsonParams = gson.toJson(requestModel);
        HttpUtil.post(context, url, jsonParams, handler);
    }

    /**
     * 上传地址信息
     */
    public void uploadingLocations(Context context, MDPUploadLocationRequest requestModel, BaseAsyncHttpResponseHandler handler) {
        String subUrl = "/locationservice/upload";
        String url = baseUrl + subUrl;
        Gson gson = new Gson();
        String jsonParams = gson.toJson(requestModel);
        HttpUtil.syncPost(context, url, jsonParams, handler);
    }

    /**
     * 获取当前定位工作状态
     */
    public void getStatus(Context context, GetStatusRequest requestModel, BaseAsyncHttpResponseHandler handler) {
        String subUrl = "/locationservice/status";
        String url = baseUrl + subUrl;
        Gson gson = new Gson();
        String jsonParams = gson.toJson(requestModel);
        HttpUtil.post(context, url, jsonParams, handler);
    }
}
