package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

/** Replacement for X5's WebChromeClient: progress and JavaScript dialogs of a WebView's page. */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** True when the app shows the confirm itself; false lets the WebView show its own. */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** True when the app shows the alert itself; false lets the WebView show its own. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
