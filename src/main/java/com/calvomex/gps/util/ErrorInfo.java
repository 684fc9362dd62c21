package com.calvomex.gps.util;

/**
 * Text for a route planning error code.
 */
public class ErrorInfo {

    public static String getError(int code) {
        return code == 0 ? "成功" : "路线计算失败，错误码 " + code;
    }
}
