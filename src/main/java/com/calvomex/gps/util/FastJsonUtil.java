package com.calvomex.gps.util;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 解析：server answers to beans.
 */
public class FastJsonUtil {

    public static <T> T parseObject(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    /** callers also ask for a Gson JsonObject, which Gson reads */
    public static <T> T parseJOSNToObject(String json, Class<T> type) {
        if (com.google.gson.JsonElement.class.isAssignableFrom(type)) {
            return new com.google.gson.Gson().fromJson(json, type);
        }
        return JSON.parseObject(json, type);
    }
}
