/*
 * Holds a pair of strings, a callback name and its JSON text, as a serializable value with plain
 * accessors.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class H5CallBackBean implements Serializable {
    private String callbackName;
    /**
     * Kept as raw text; the bean neither parses nor checks it, so invalid JSON or null is stored
     * as given.
     */
    private String callbackJson;

    public String getCallbackJson() {
        return callbackJson;
    }

    public void setCallbackJson(String callbackJson) {
        this.callbackJson = callbackJson;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
