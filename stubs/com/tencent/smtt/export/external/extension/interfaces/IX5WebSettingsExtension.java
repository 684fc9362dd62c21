package com.tencent.smtt.export.external.extension.interfaces;

/** Replacement for X5's settings extension; the system WebView has none (WebView.getSettingsExtension() is null). */
public interface IX5WebSettingsExtension {
    void setDisplayCutoutEnable(boolean enable);
}
