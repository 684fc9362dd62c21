/*
 * A LinearLayout that can act as the scroll content inside the calendar library's CalendarLayout.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.haibin.calendarview.CalendarLayout;

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {

    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean isScrollToTop() {
        // Always false, whatever the content's scroll position.
        return false;
    }
}
