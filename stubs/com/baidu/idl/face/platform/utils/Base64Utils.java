package com.baidu.idl.face.platform.utils;

import android.util.Base64;

/** Stand-in for the Baidu face SDK's Base64 helper: android.util.Base64 with the same flags. */
public class Base64Utils {

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
