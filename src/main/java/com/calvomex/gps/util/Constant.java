package com.calvomex.gps.util;

/**
 * Share app ids from the app's config; "" when a service is not configured.
 */
public class Constant {
    public static final String WXID = HdcUtilss.INSTANCE.getWxEnable() ? HdcUtilss.INSTANCE.getConfig().getWx().getWxId() : "";
    public static final String QQID = HdcUtilss.INSTANCE.getQqEnable() ? HdcUtilss.INSTANCE.getConfig().getQq().getUmShareQQAndid() : "";
}
