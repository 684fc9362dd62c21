/*
 * Makes an ImageView draggable by one finger. A touch-down records the start point and grab
 * offsets, and each move lays the view out under the finger. A release that moved more than 2
 * pixels saves the new spot as RelativeLayout margins and consumes the event; shorter gestures go
 * to the normal ImageView handling.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FloatingImageView extends ImageView {
    /**
     * Grab offsets recorded on ACTION_DOWN and subtracted from the raw touch point while moving.
     */
    int[] temp={0,0};
    int startX;
    int startY;
    int left;
    int top;
    public FloatingImageView(Context context) {
        super(context);
    }

    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isMove=false;
        int lastX  = (int) event.getRawX();
        int lastY  = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX= lastX;
                startY= lastY;
                //记录触摸点相对于view的偏移
                temp[0]= (int)event.getX();
                temp[1]=lastY-getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                left = lastX-temp[0];
                top = lastY-temp[1];
                // Only the left edge is clamped, to 0.
                if(left<0){
                    left = 0;
                }

                // layout() moves the view at once, but a later layout pass would reset it, so the
                // position is saved as margins on release.
                layout(left, top, left + getWidth(), top + getHeight());
                break;

            case MotionEvent.ACTION_UP:
                //移动距离大于2时视为拖动，保存位置
                if(Math.abs(lastX-startX)>2||Math.abs(lastY-startY)>2){
                    // Requires the parent to be a RelativeLayout, or this cast fails.
                    RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) getLayoutParams();
                    lp.setMargins(left, top, 0, 0);
                    setLayoutParams(lp);
                    isMove=true;
                }
                break;
            default:
                break;
        }

        // For example, a touch going down at raw (100, 200) and up at (101, 203) moved 3 pixels
        // vertically, so it counts as a drag and skips the normal click handling.
        return  isMove?true:super.onTouchEvent(event);
    }
}
