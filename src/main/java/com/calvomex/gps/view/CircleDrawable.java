/*
 * A Drawable that paints a bitmap clipped to a circle, filling the circle through a BitmapShader.
 * setData must run before drawing; until then, or when the bitmap is null, draw paints nothing.
 */
package com.calvomex.gps.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    private int mRadius;
    private Paint mPaint = new Paint();
    private Bitmap mSrc;
    private Matrix mMatrix = new Matrix();
    private int mBorderWidth;

    //bm 原图、 radius 半径、 borderWidth 外环宽度
    public void setData(Bitmap bm, int radius, int borderWidth) {

        mSrc = bm;
        mRadius = radius;
        mBorderWidth = borderWidth;

        // The fields are stored before the null check, so passing null clears the previous image
        // and draw then returns early.
        if (null == bm) {
            return;
        }

        mPaint.reset();
        mPaint.setAntiAlias(true);

        BitmapShader bitmapShader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mMatrix.reset();
        // x and y are scaled separately to fill a 2 × radius square: a 100x50 bitmap with radius
        // 50 gets scales 1.0 and 2.0, so bitmaps that are not square are stretched.
        mMatrix.setScale(radius * 2f / bm.getWidth(), radius * 2f / bm.getHeight());
        bitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(bitmapShader);

    }

    @Override
    public void draw(Canvas canvas) {
        if (null == mSrc) {
            return;
        }

        // The centre is offset by the border width, so the circle sits inside a square of side 2 ×
        // (radius + border); the ring itself is not painted here.
        canvas.drawCircle(mRadius + mBorderWidth, mRadius + mBorderWidth, mRadius, mPaint);
    }

    /**
     * Alpha and colour filter are ignored, so changing them does not change the drawing.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // The intrinsic size is the bitmap's own size, not the circle's diameter; -1 means no
        // intrinsic size.
        return null == mSrc ? -1 : mSrc.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return null == mSrc ? -1 : mSrc.getWidth();
    }
}
