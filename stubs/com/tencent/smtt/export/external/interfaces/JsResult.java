package com.tencent.smtt.export.external.interfaces;

/** Replacement for X5's JsResult: the answer to a page's alert or confirm, handed on to the system WebView's. */
public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
