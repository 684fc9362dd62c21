package com.beltara.mdp.util;

import android.content.Context;

import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Map;
import java.util.Set;

public class HttpUtil {

    private static AsyncHttpClient asyncHttpClient;

    private static SyncHttpClient syncHttpClient;

    private static final int MAX_TOTAL_CONNECTIONS = 30;

    private static final int CONNECT_TIMEOUT = 20000;

    private static final String CONTENT_TYPE = "application/json";

    private static AsyncHttpClient getAsyncHttpClient() {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setMaxConnections(MAX_TOTAL_CONNECTIONS);
            asyncHttpClient.setTimeout(CONNECT_TIMEOUT);
            asyncHttpClient.setURLEncodingEnabled(true);
        }
        addRequestHeader(asyncHttpClient);

        return asyncHttpClient;
    }

    private static SyncHttpClient getSyncHttpClient() {
        if (syncHttpClient == null) {
            syncHttpClient = new SyncHttpClient();
            syncHttpClient.setMaxConnections(MAX_TOTAL_CONNECTIONS);
            syncHttpClient.setTimeout(CONNECT_TIMEOUT);
            syncHttpClient.setURLEncodingEnabled(true);
        }
        addRequestHeader(syncHttpClient);

        return syncHttpClient;
    }

    public static void addRequestHeader(AsyncHttpClient asyncHttpClient) {

        Map<String, String> headers = HttpHeaderUtil.generateRequestHeader();

        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String value = headers.get(key);
                asyncHttpClient.addHeader(key, value);
            }
        }

    }

    public static void post(Context context, String url, String jsonParams, BaseAsyncHttpResponseHandler responseHandler) {
        try {
            HttpEntity entity = new StringEntity(jsonParams, "utf-8");
            getAsyncHttpClient().post(context, url, entity, CONTENT_TYPE, responseHandler);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public static void syncPost(Context context, String url, String jsonParams, BaseAsyncHttpResponseHandler responseHandler) {
        try {
            HttpEntity entity = new StringEntity(jsonParams, "utf-8");
            getSyncHttpClient().post(context, url, entity, CONTENT_TYPE, responseHandler);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public static void get(Context context, String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        try {
            getAsyncHttpClient().get(context, url, params, responseHandler);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
