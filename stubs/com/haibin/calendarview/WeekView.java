package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for CalendarView's WeekView: one row of seven days. Subclasses draw each day through
 * the hooks below, with the cell size, text baseline and paints kept here; a tap selects a day of
 * the shown month.
 */
public abstract class WeekView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected Paint mSchemePaint = paint(0xFFFF7F00);
    protected Paint mSelectedPaint = paint(0xFF3F8FE8);
    protected Paint mSelectTextPaint = paint(Color.WHITE);
    protected Paint mCurDayTextPaint = paint(0xFFE84B3F);
    protected Paint mCurMonthTextPaint = paint(0xFF333333);

    /** The seven days; null where the day belongs to another month. */
    final List<Calendar> days = new ArrayList<>();
    CalendarView calendarView;

    public WeekView(Context context) {
        super(context);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{mSelectTextPaint, mCurDayTextPaint, mCurMonthTextPaint}) {
            p.setTextSize(textSize);
            p.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        return p;
    }

    protected void onPreviewHook() {
    }

    /** Draws the selected day's background; true lets the day's mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight();
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (m.ascent + m.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            if (day == null) {
                continue;
            }
            int x = i * mItemWidth;
            Calendar marked = calendarView.schemeOf(day);
            boolean hasScheme = marked != null;
            if (hasScheme) {
                day.setScheme(marked.getScheme());
                day.setSchemeColor(marked.getSchemeColor());
            }
            boolean isSelected = day.toString().equals(String.valueOf(calendarView.selected));
            boolean drawScheme = hasScheme;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, day, x, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int i = (int) (event.getX() * 7 / getWidth());
            if (i >= 0 && i < days.size() && days.get(i) != null) {
                calendarView.select(days.get(i));
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
