package com.android.imagezoom.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Replacement for ImageViewTouchBase: an ImageView that shows its picture fitted to the view and
 * keeps a zoom (between a minimum and maximum scale) and offset on top of that fit.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        FIT_TO_SCREEN
    }

    private final Matrix base = new Matrix();
    protected final Matrix user = new Matrix();
    private final Matrix shown = new Matrix();
    protected float minZoom = 1f;
    protected float maxZoom = 4f;
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        fit();
    }

    /**
     * Shows bitmap fitted to the view; matrix (may be null) is applied on top of the fit; a zoom
     * limit of -1 keeps the default (1 and 4).
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        this.minZoom = minZoom > 0 ? minZoom : 1f;
        this.maxZoom = maxZoom > 0 ? maxZoom : 4f;
        user.reset();
        if (matrix != null) {
            user.set(matrix);
        }
        super.setImageBitmap(bitmap);
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        user.reset();
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fit();
        }
    }

    protected float getScale() {
        float[] v = new float[9];
        user.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Recomputes the fit for the current picture and view size, then shows fit and zoom. */
    protected void fit() {
        Drawable d = getDrawable();
        base.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && displayType == DisplayType.FIT_TO_SCREEN) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        show();
    }

    protected void show() {
        shown.set(base);
        shown.postConcat(user);
        setImageMatrix(shown);
    }
}
