package com.beltara.mdp.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /** the time format the location server reads */
    public static SimpleDateFormat getDefaultDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
