package com.beltara.mdp.util;

import java.util.HashMap;
import java.util.Map;

public class HttpHeaderUtil {

    /** the headers sent with every request: the server answers JSON */
    public static Map<String, String> generateRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }
}
