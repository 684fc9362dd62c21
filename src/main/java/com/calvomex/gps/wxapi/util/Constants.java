package com.calvomex.gps.wxapi.util;

import com.calvomex.gps.util.Constant;

/**
 * WeChat constants.
 */
public class Constants {
    /** the WeChat app id (from the app's config; "" when not configured) */
    public static final String appId = Constant.WXID;
}
