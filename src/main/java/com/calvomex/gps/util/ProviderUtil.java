/*
 * Returns the app's package name with ".provider" appended, so a package "a.b" gives the authority
 * "a.b.provider".
 */
package com.calvomex.gps.util;

import android.content.Context;

/**
 * 相关支持工具类
 *
 */

public class ProviderUtil {
    /**
     * 获取在Manifest.xml中配置的FileProvider的全名称
     *
     * @param context
     * @return
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
