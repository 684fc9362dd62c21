/*
 * Draws a bitmap clipped to a rectangle with separate corner radii by filling a rounded path with
 * a bitmap shader. setData must be called before draw to build the shader and path. Until a
 * non-null bitmap is given, draw paints nothing and the intrinsic size is -1.
 */
package com.calvomex.gps.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundCornerDrawable extends Drawable {
    private Paint mPaint;
    private Path mPath;
    private RectF mBounds;
    private Bitmap mSrc;
    private Matrix mMatrix;

    public RoundCornerDrawable() {
        mPaint = new Paint();
        mPath = new Path();
        mBounds = new RectF();
        mMatrix = new Matrix();
    }

    /**
     * radius must hold eight values, an x and y radius for each corner clockwise from the top
     * left, as Path.addRoundRect expects. A null bitmap only clears mSrc, which makes draw skip
     * the old paint and path.
     */
    public void setData(Bitmap bm, float[] radius, int correctW, int correctH) {
        mSrc = bm;
        if (bm != null) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);

            BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mMatrix.reset();
            // Stretches the bitmap to the target size without keeping its aspect ratio: a 200x100
            // bitmap drawn into a 400x400 area gets a scale of 2.0 by 4.0.
            mMatrix.setScale(correctW * 1.0f / bm.getWidth(), correctH * 1.0f / bm.getHeight());
            shader.setLocalMatrix(mMatrix);

            mPaint.setShader(shader);
            mPath.reset();
            mBounds.set(0, 0, correctW, correctH);
            mPath.addRoundRect(mBounds, radius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mSrc == null) {
            return;
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Without a bitmap the drawable has no intrinsic size (-1).
     */
    @Override
    public int getIntrinsicHeight() {
        return mSrc == null ? -1 : mSrc.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSrc == null ? -1 : mSrc.getWidth();
    }
}
