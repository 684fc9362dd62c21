/*
 * Issues a GET with no parameters to the Location/getMobileLocationStatistic endpoint and passes
 * the response to the caller's handler.
 */
package com.beltara.mdp.demo;

import android.content.Context;

import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.util.HttpUtil;
import com.loopj.android.http.RequestParams;

public class DemoLocationComparisonServiceProxy {
    /**
     * The server root comes from the mdp.server system property, or the fixed default when it is
     * unset. A trailing slash there would put a double slash in the URL.
     */
    private final String baseUrl = System.getProperty("mdp.server", "http://203.0.113.10:8090");

    /**
     * 获取接口数据
     * @param context
     * @param responseHandler
     */
    public void getLocation(Context context, BaseAsyncHttpResponseHandler responseHandler) {
        String api = "Location/getMobileLocationStatistic";
        String url = baseUrl + "/" + api;

        RequestParams params = new RequestParams();
        HttpUtil.get(context, url, params, responseHandler);
    }
}
