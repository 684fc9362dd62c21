package com.calvomex.gps.util;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 解析：server answers to beans.
 */
public class FastJsonUtil {

    public static <T> T parseObject(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> T parseJOSNToObject(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
