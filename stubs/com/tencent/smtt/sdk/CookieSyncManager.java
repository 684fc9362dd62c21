package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

/** Replacement for X5's CookieSyncManager: sync() writes the system WebView's cookies to storage. */
public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        return createInstance(null);
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
