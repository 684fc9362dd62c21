package com.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Replacement for com.android.util.TimeBean: the current time as text. */
public class TimeBean {

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Now as yyyyMMddHHmmss, used in file names. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
