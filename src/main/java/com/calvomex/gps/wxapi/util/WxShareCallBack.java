package com.calvomex.gps.wxapi.util;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Told WeChat's answer to a share or sign-in request.
 */
public interface WxShareCallBack {
    void onResp(BaseResp resp);
}
