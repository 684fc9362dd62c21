package com.calvomex.gps.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static JSONObject stringToJson(String json) throws JSONException {
        return new JSONObject(json);
    }
}
