package com.calvomex.gps.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    public static final SimpleDateFormat fmtYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /** now as "yyyy-MM-dd HH:mm:ss", the collect time of reports */
    public static String getCurrentTime() {
        return getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 把毫秒转化成日期
     */
    public static String getDateToString(long milSecond, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(milSecond));
    }

    /**
     * Whether the given time ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") has been reached; an empty or
     * unreadable time sets no limit, so it counts as reached.
     */
    public static boolean atTheRightTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return true;
        }
        String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim());
            return System.currentTimeMillis() >= date.getTime();
        } catch (ParseException e) {
            return true;
        }
    }
}
