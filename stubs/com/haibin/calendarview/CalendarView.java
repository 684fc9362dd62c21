package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for CalendarView: the current month as rows of WeekView, today selected. The row
 * class comes from the layout attribute week_view (a class name, with or without the app
 * namespace), else a plain row is used. Marked days come from setSchemeDate; a tapped day is
 * selected and reported to the OnCalendarSelectListener.
 */
public class CalendarView extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final int curYear;
    private final int curMonth;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;
    Calendar selected;
    private boolean oneWeek;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        selected = day(curYear, curMonth, now.get(java.util.Calendar.DAY_OF_MONTH));
        String rowClass = null;
        if (attrs != null) {
            rowClass = attrs.getAttributeValue(APP_NS, "week_view");
            if (rowClass == null) {
                rowClass = attrs.getAttributeValue(null, "week_view");
            }
        }
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(curYear, curMonth - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int length = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int rowHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        for (int start = -lead; start < length; start += 7) {
            WeekView row = newRow(context, rowClass);
            row.calendarView = this;
            for (int d = start + 1; d <= start + 7; d++) {
                row.days.add(d >= 1 && d <= length ? day(curYear, curMonth, d) : null);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    private static Calendar day(int year, int month, int d) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(d);
        return c;
    }

    private static WeekView newRow(Context context, String rowClass) {
        if (rowClass != null) {
            try {
                return (WeekView) Class.forName(rowClass).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("week_view " + rowClass, e);
            }
        }
        return new PlainWeekView(context);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Marks days; the map's keys are the days' toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        schemes.putAll(schemeDates);
        invalidateRows();
    }

    Calendar schemeOf(Calendar day) {
        return schemes.get(day.toString());
    }

    void select(Calendar day) {
        selected = day;
        invalidateRows();
        if (listener != null) {
            listener.onCalendarSelect(day, true);
        }
    }

    /** Shows only the row of the selected day (true) or the whole month. */
    void showOneWeek(boolean oneWeek) {
        this.oneWeek = oneWeek;
        for (int i = 0; i < getChildCount(); i++) {
            WeekView row = (WeekView) getChildAt(i);
            boolean hasSelected = false;
            for (Calendar d : row.days) {
                hasSelected |= d != null && d.toString().equals(selected.toString());
            }
            row.setVisibility(!oneWeek || hasSelected ? VISIBLE : GONE);
        }
    }

    boolean isOneWeek() {
        return oneWeek;
    }

    private void invalidateRows() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    /** The row used when the layout names none: circles for the selected and marked days. */
    private static final class PlainWeekView extends WeekView {
        PlainWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f, mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
