/*
 * A WebView that measures itself to its full content height so an enclosing scrolling container
 * can scroll it, and that can jump to the end of its content.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class BottomWebView extends WebView{
    public BottomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BottomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomWebView(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits, and with
        // AT_MOST it lets the content decide the height; the height spec from the parent is
        // ignored.
        int mExpandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);//强制拉长

        super.onMeasure(widthMeasureSpec, mExpandSpec);

    }

    public void scrollToBottom() {

        // The vertical scroll range is the total content height, so scrolling to it lands at the
        // end.
        int i = computeVerticalScrollRange();

        scrollTo(0, i);

    }
}
