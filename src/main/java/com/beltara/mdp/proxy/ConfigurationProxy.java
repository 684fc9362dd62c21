package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.config.LocationCollectionConfig;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.util.HttpUtil;
import com.beltara.mdp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationProxy {

    private final String baseUrl = System.getProperty("mdp.server", "http://203.0.113.10:8090");

    /**
     * 同步获取配置信息
     */
    public void loadConfigurationSync(Context context, BaseAsyncHttpResponseHandler handler) {

        String subUrl = "/configuration/all";
        String url = baseUrl + subUrl;
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", LocationCollectionConfig.getInstance(context).getAccessToken());
            HttpUtil.syncPost(context, url, jsonParams.toString(), handler);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 异步获取配置信息
     */
    public void loadConfigurationAsync(Context context, BaseAsyncHttpResponseHandler handler) {
        String subUrl = "/configuration/all";
        String url = baseUrl + subUrl;
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", LocationCollectionConfig.getInstance(context).getAccessToken());
            HttpUtil.post(context, url, jsonParams.toString(), handler);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
    }
}
