/*
 * An ImageView that draws its current image stretched to the view size, with each corner rounded
 * separately. The corner radii come from the ShapeImageView attributes or from setRadius. On every
 * onDraw the image is turned into a bitmap and handed, together with the radii and the view size,
 * to one shared RoundCornerDrawable that does the actual drawing.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.calvomex.gps.R;

public class RoundImageView extends android.support.v7.widget.AppCompatImageView{
	private int mLeftTopRadius;
	private int mLeftBottomRadius;
	private int mRightTopRadius;
	private int mRightBottomRadius;
	private RoundCornerDrawable mDrawable;
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获得我们所定义的自定义样式属性
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ShapeImageView);
		// Only attributes actually set in the XML are visited, so a corner that is not set keeps
		// the field default of 0.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.ShapeImageView_leftBottomRadius:
				// The fallback is 0 dp converted to pixels, which is always 0.
				mLeftBottomRadius = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
								getResources().getDisplayMetrics()));
				break;
			case R.styleable.ShapeImageView_leftTopRadius:
				mLeftTopRadius = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
								getResources().getDisplayMetrics()));
				break;
			case R.styleable.ShapeImageView_rightBottomRadius:
				mRightBottomRadius = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
								getResources().getDisplayMetrics()));
				break;
			case R.styleable.ShapeImageView_rightTopRadius:
				mRightTopRadius = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
								getResources().getDisplayMetrics()));
				break;
			}
		}
		a.recycle();
		mDrawable = new RoundCornerDrawable();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so the normal ImageView drawing, scaleType included, is
		// replaced entirely by the rounded drawable. setData runs on every draw, rebuilding the
		// shader and path from the current view size.
		RoundCornerDrawable mDrawable = this.mDrawable;
		mDrawable.setData(getBitmap(getDrawable()),new float[]{
				mLeftTopRadius,mLeftTopRadius,
				mRightTopRadius,mRightTopRadius,
				mRightBottomRadius,mRightBottomRadius,
				mLeftBottomRadius,mLeftBottomRadius},getWidth(),getHeight());
		mDrawable.draw(canvas);
	}

	/**
	 * A BitmapDrawable's own bitmap is reused, while any other drawable is rendered into a new
	 * ARGB_8888 bitmap at its intrinsic size. Any exception, for example from a null drawable or
	 * an intrinsic size of -1, yields null, and then nothing is drawn.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		try{
			Bitmap bitmap;
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				bitmap = bd.getBitmap();
			} else {
				int w = drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, w, h);
				drawable.draw(canvas);
			}
			return bitmap;
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Applies one radius to all four corners and invalidates, so the next onDraw uses the new
	 * value.
	 */
	public void setRadius(int radius){
		mLeftBottomRadius = radius;
		mLeftTopRadius = radius;
		mRightTopRadius = radius;
		mRightBottomRadius = radius;
		mLeftBottomRadius = radius;
		mLeftTopRadius = radius;
		mRightTopRadius = radius;
		mRightBottomRadius = radius;
		invalidate();
	}
}
