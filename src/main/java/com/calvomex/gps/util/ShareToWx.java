package com.calvomex.gps.util;

import com.calvomex.gps.wxapi.util.WxShareCallBack;

/**
 * Holds who wants WeChat's answer to the current share.
 */
public class ShareToWx {
    private static final ShareToWx instance = new ShareToWx();
    private WxShareCallBack callBack;

    public static ShareToWx getInstence() {
        return instance;
    }

    public WxShareCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(WxShareCallBack callBack) {
        this.callBack = callBack;
    }
}
