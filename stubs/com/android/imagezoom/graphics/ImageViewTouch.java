package com.android.imagezoom.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Replacement for ImageViewTouch: the zoomable picture view. Pinch zooms, a drag moves the zoomed
 * picture, a double tap zooms in or back to the fit, and a single tap is told to the
 * OnImageViewTouchSingleTapListener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnImageViewTouchSingleTapListener singleTapListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > minZoom) {
                    user.reset();
                    show();
                } else {
                    zoomBy(Math.min(2f, maxZoom) / getScale(), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > minZoom) {
                    user.postTranslate(-dx, -dy);
                    show();
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(minZoom, Math.min(maxZoom, getScale() * factor));
        factor = target / getScale();
        user.postScale(factor, factor, x, y);
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
