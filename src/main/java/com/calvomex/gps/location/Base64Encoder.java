package com.calvomex.gps.location;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line, for a form field.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
