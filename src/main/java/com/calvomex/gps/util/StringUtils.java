/*
 * Static string helpers: blank and null-like checks, regex validators for digits, phone and ID
 * numbers, chunking and truncation, date differences turned into relative-day words, and stream
 * reading. Each method works on its arguments alone and shares no state with the others. The date
 * methods swallow parse errors and fall back to a zero difference, which then maps to the "today"
 * label.
 */
package com.calvomex.gps.util;

import com.android.util.TimeBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Null, "" and strings made only of space, tab, CR or LF count as blank. Other whitespace,
     * such as a form feed or a non-breaking space, counts as content and gives false.
     */
    public static boolean isBlank(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }

        return true;
    }

    /**
     * description: 给字符串分段
     *
     * @return
     */
    public static String formartStrNum(String text, int len, String split) {
        String newstr = "";
        int size;
        // size is the ceiling of length / len. For "abcdefg" with len 3 it is 3, and the result is
        // "abc-def-g" with split "-". An empty text gives size 0 and returns "". A len of 0 throws
        // ArithmeticException.
        if (text.length() % len == 0) {
            size = text.length() / len;
        } else {
            size = text.length() / len + 1;
        }
        for (int i = 0; i < size; i++) {
            int endIndex = (i + 1) * len;
            // The last chunk ends at the text end, so a short tail such as "g" does not overrun
            // the string.
            if (i + 1 == size) {
                endIndex = text.length();
            }
            if (i == 0) {
                // Since i is 0 here, substring(i, endIndex) takes the first chunk from index 0
                // with no separator before it.
                newstr = newstr + text.substring(i, endIndex);
            } else {
                newstr = newstr + split + text.substring(i * len, endIndex);
            }

        }
        return newstr;
    }

    public static String formatContent(String text, int num) {
        String fStr = "";
        // Anything isNull accepts, including the literal "null", yields "".
        if (!isNull(text)) {
            // A num of -1 disables truncation. Otherwise, "abcdef" with num 4 becomes "abcd...",
            // and text no longer than num is returned as is.
            if (num == -1) {
                fStr = text;
            } else {
                if (text.length() > num) {
                    fStr = text.substring(0, num) + "...";
                } else {
                    fStr = text;
                }
            }
        }
        return fStr;
    }

    /**
     * 判断字符串是否为空或null
     *
     * @param value
     * @return
     */
    public static Boolean isNull(String value) {
        // The literal is on the left of each equals call, so null input does not throw. The
        // two-character string made of two double quotes also counts as null. A whitespace-only
        // string does not.
        if ("".equals(value) || "null".equals(value) || null == value || "\"\"".equals(value)) return true;
        return false;
    }

    // 判断一个字符串是否全部由数字组成
    public static boolean isNumeric(String str) {

        // The * quantifier lets "" match, and only ASCII digits are allowed, so "-1" and "1.5"
        // return false.
        return Pattern.matches("[0-9]*", str);

    }

    /**
     * 判断手机号码
     *
     * @param phone
     * @return
     */
    public static boolean isMobileNO(String phone) {
        // Requires exactly 11 digits, with a leading 1 and a second digit from 1 to 9.
        // "12345678901" passes, and any number starting "10" fails.
        return Pattern.matches("1[1-9][0-9]{9}", phone);
    }

    public static boolean isLandLineNO(String phone) {
        // An optional area code (0 plus two or three digits, optionally followed by a hyphen)
        // comes before a local part of 7 to 16 digits that starts with 2 to 9. "010-23456789"
        // passes.
        return Pattern.matches("^((0[0-9]{2,3})|((0[0-9]{2,3}\\-)))?([2-9][0-9]{6,15})", phone);
    }

    public static boolean personIdValidation(String text) {
        String regx = "[0-9]{17}X";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        // Accepts 15 digits, 18 digits, or 17 digits followed by an uppercase X. A lowercase x
        // fails, and no checksum or date check is made.
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);

    }

    /**
     * 计算两个时间的小时数差
     *
     * @param sTime
     * @param eTime
     * @return
     */
    public static int getBetweenTimeNumber(String sTime, String eTime) {
        long hourNumber = 0;
        long time = 1000 * 60 * 60;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d1 = df.parse(sTime);
            Date d2 = df.parse(eTime);
            // The integer division truncates toward zero, so times 90 minutes apart give 1. An end
            // before the start gives a negative count. A parse failure leaves 0, which cannot be
            // told apart from two times in the same hour.
            hourNumber = (d2.getTime() - d1.getTime()) / time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) hourNumber;
    }

    /**
     * 两个日期相差天
     *
     * @param sTime
     * @param eTime
     * @return
     */
    public static String getTime(String sTime, String eTime) {
        long DayNumber = 0;
        long Day = 24 * 60 * 60 * 1000;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date d1 = df.parse(sTime);
            Date d2 = df.parse(eTime);
            // Both dates parse to midnight, so the division counts whole days. An unparsable input
            // leaves 0, which maps to "今天".
            DayNumber = (d2.getTime() - d1.getTime()) / Day;
        } catch (Exception e) {
        }
        String ret;
        int dn = (int) DayNumber;
        if (dn == -3) {
            ret = "大前天";
        } else if (dn == -2) {
            ret = "前天";
        } else if (dn == -1) {
            ret = "昨天";
        } else if (dn == 0) {
            ret = "今天";
        } else if (dn == 1) {
            ret = "明天";
        } else if (dn == 2) {
            ret = "后天";
        } else if (dn == 3) {
            ret = "大后天";
        } else if (dn < -3) {
            // Beyond three days back the minus sign is stripped, so -5 becomes "5天前". Beyond three
            // days ahead, 4 becomes "4天后".
            String tem = dn + "天前";
            tem = tem.replace("-", "");
            if (tem.contains("-"))
                ret = tem.replace("-", "");
            else ret = tem;
        } else {
            ret = dn + "天后";
        }

        return ret;
    }

    public static String formatDay(String day) {
        String ret = "";

        long DayNumber = 0;
        long Day = 24 * 60 * 60 * 1000;
        try {

            // Measures the day offset from the current date, with both values parsed by the same
            // formatter.
            Date d1 = DateUtil.fmtYMD.parse(TimeBean.getCurrentTime());
            Date d2 = DateUtil.fmtYMD.parse(day);
            DayNumber = (d2.getTime() - d1.getTime()) / Day;
        } catch (Exception e) {
        }
        // Only offsets 0, 1 and 2 get a label, and anything else returns "". A parse failure
        // leaves 0 and so yields "今天".
        if (DayNumber == 0) {
            ret = "今天";
        } else if (DayNumber == 1) {
            ret = "明天";
        } else if (DayNumber == 2) {
            ret = "后天";
        }

        return ret;
    }

    public static String getKey(String key) {
        // Distinct keys can share a hashCode and so the same result. A negative hash gives a value
        // like "img_-42".
        return "img_" + key.hashCode();
    }

    public static String inputStreamToString(InputStream in) {
        // Uses the platform default charset. The caller owns closing the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = "";
        StringBuffer buffer = new StringBuffer();
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so "a\nb" comes back as "ab". A read error
                // returns the text gathered so far.
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
