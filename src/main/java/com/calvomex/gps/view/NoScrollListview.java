package com.calvomex.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that does not scroll by itself: it measures to the full height of all its rows, so it can
 * sit inside a ScrollView.
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
