package fule.com.mydatapicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Replacement for the date picker library's DateUtil: today's date and dates as year-month-day lists. */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today as yyyy-M-d. */
    public static String getToday() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The numbers of a date written as year-month[-day], e.g. "2024-3-9" gives [2024, 3, 9]. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        for (String part : date.trim().split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}
