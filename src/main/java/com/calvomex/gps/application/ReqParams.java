package com.calvomex.gps.application;

import android.content.Context;

import com.calvomex.gps.util.HdcUtil;
import com.lidroid.xutils.http.RequestParams;
import com.orhanobut.hawk.Hawk;

import net.tsz.afinal.http.AjaxParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通用请求参数：device id "m", version code "vc", app type "apptp", package "pkname", and for a
 * signed-in driver the phone number "p" and token "tk".
 */
public class ReqParams {

    private static Map<String, String> common(boolean withUser) {
        Map<String, String> map = new LinkedHashMap<>();
        UserSharedPreferences uspf = new UserSharedPreferences();
        map.put("m", HdcUtil.IMEI);
        map.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        map.put("apptp", uspf.getAppType() + "");
        map.put("pkname", "com.calvomex.gps");
        if (withUser) {
            map.put("p", uspf.getPhoneNum());
            map.put("tk", (String) Hawk.get("token_key"));
        }
        return map;
    }

    /** the common parameters of a signed-in call */
    public static AjaxParams getParams() {
        return toAjax(common(true));
    }

    /** the common parameters before sign-in */
    public static AjaxParams getParams1() {
        return toAjax(common(false));
    }

    public static RequestParams getParams2(Context context) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> e : common(true).entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue());
        }
        return params;
    }

    public static HashMap<String, Object> getParams3() {
        return new HashMap<String, Object>(common(true));
    }

    public static Map<String, Object> getParams4() {
        return new HashMap<String, Object>(common(false));
    }

    private static AjaxParams toAjax(Map<String, String> map) {
        AjaxParams params = new AjaxParams();
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        return params;
    }
}
