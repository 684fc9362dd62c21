package com.calvomex.gps.wxapi.util;

import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * WeChat Pay request signature: the parameters sorted by name as k=v joined by '&', then
 * "&key=" and the merchant key, MD5 in upper case.
 */
public class Signature {

    public static String getSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !"".equals(String.valueOf(e.getValue()))) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(merchantKey());
        return MD5Util.str2MD5(sb.toString()).toUpperCase();
    }

    private static String merchantKey() {
        if (HdcUtilss.INSTANCE.getConfig().getWx() == null) {
            return "";
        }
        String key = HdcUtilss.INSTANCE.getConfig().getWx().getWxPayMerchantKey();
        return key == null ? "" : key;
    }
}
