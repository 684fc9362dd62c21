package com.calvomex.gps.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析：server answers to beans and back.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T parseJsonWithClass(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** a JSON array string to a list of beans */
    public static <T> List<T> parseJsonArrayWithGson(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, type));
        }
        return list;
    }

    public static <T> List<T> jsonToList(String json, Class<T> type) {
        return parseJsonArrayWithGson(json, type);
    }

    public static String parseToJson(Object object) {
        return gson.toJson(object);
    }

    public static String listToJson(List<?> list) {
        return gson.toJson(list);
    }

    /** the member's text; "" when it is missing or null */
    public static String getJsonValue(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement element = object.get(key);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
