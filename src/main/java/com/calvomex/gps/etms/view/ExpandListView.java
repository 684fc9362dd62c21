package com.calvomex.gps.etms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List shown at its full height (all rows expanded) inside a scrolling page.
 */
public class ExpandListView extends ListView {

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
