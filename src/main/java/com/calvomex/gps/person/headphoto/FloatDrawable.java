/*
 * Draws a one-pixel white outline around its bounds: the crop frame that CropImageView positions
 * and draws over the dimmed area.
 */
package com.calvomex.gps.person.headphoto;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class FloatDrawable extends Drawable {
	
	private Paint mLinePaint = new Paint();

	public FloatDrawable(){
		mLinePaint.setStrokeWidth(1.0f);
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

	/**
	 * Alpha and colour filter are ignored; the outline always uses mLinePaint.
	 */
	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

}
