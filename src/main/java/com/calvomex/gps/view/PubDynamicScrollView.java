/*
 * A ScrollView that reports drag movement to a GestureOperateListener. Once a single drag step is
 * longer than the system touch slop, it also takes the touch stream away from its children. The
 * inner gesture listener decides both the callback and whether the event is intercepted.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class PubDynamicScrollView extends ScrollView {
    private Context mContext;

    private GestureDetector mGestureDector;
    private GestureOperateListener mGestureOperateListener;
    private int mTouchSlop;

    public PubDynamicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        mGestureDector = new GestureDetector(mContext, new MyGesture());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called for its side effects on the ScrollView's own drag tracking; its return value is
        // dropped in favour of the detector's.
        super.onInterceptTouchEvent(ev);
        return mGestureDector.onTouchEvent(ev);
    }

    private class MyGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are the change since the previous scroll callback, not since the down
            // event. For steps of 3 and 4 px the length is 5 px, which intercepts only if the slop
            // is below 5.
            double scrollLen = Math.sqrt(distanceX*distanceX + distanceY*distanceY);
            if(scrollLen > mTouchSlop) {
                if ( mGestureOperateListener != null ) {
                    mGestureOperateListener.move();
                }
                return true;
            }
            return false;
        }
    }

    public interface GestureOperateListener {
        void move();
    }

    public void setGestureOperateListener( GestureOperateListener listener )
    {
        mGestureOperateListener = listener;
    }
}
