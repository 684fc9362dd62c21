/*
 * Outlines its bounds with a 1-pixel white stroke; CropImageView sets those bounds to the crop
 * frame and draws this last, over the dimmed overlay. Calls to setAlpha and setColorFilter have no
 * effect.
 */
package com.beldalin.gps.person.headphoto;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class FloatDrawable extends Drawable {
	private Paint mLinePaint = new Paint();
	
	public FloatDrawable() {
		mLinePaint.setStrokeWidth(1);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.WHITE);
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(getBounds(), mLinePaint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

}
