package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Replacement for CalendarView's CalendarLayout: a vertical layout holding a CalendarView and the
 * content below it; shrink() folds the calendar to the week of the selected day, expand() shows
 * the whole month again.
 */
public class CalendarLayout extends LinearLayout {

    /** The content below the calendar, asked whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        CalendarView calendar = calendarView();
        return calendar == null || !calendar.isOneWeek();
    }

    public void shrink(int duration) {
        fold(true);
    }

    public void expand(int duration) {
        fold(false);
    }

    private void fold(boolean oneWeek) {
        CalendarView calendar = calendarView();
        if (calendar != null) {
            calendar.showOneWeek(oneWeek);
        }
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
        }
        return null;
    }
}
