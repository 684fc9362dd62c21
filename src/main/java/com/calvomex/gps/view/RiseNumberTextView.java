/*
 * Animates a number counting up to a target inside a TextView. withNumber picks the mode and the
 * start and end values, setDuration sets the length, and start runs a ValueAnimator that writes
 * each frame as text and calls the end listener on the final frame.
 */
package com.calvomex.gps.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvomex.gps.R;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView implements IRiseNumber{
	protected static final int TYPE_NUMBER = 1;
	protected static final int TYPE_FLOAT = 2;
	/**
	 * Set to 1 while an animation runs, so start() does nothing until the last frame resets it.
	 */
	private int running = 0;
	private float startValue;
	private float endValue;
	/**
	 * Two decimals with at least one integer digit: 3.5 shows as 3.50 and 0.1 as 0.10.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
	private long duration = 1500;
	private int mode = TYPE_FLOAT;
	private EndListener endListener = null;
	public RiseNumberTextView(Context context) {
		super(context);
	}
	
	public RiseNumberTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Only this XML-inflation constructor applies the red colour and the 30sp text size.
		setTextColor(context.getResources().getColor(R.color.red_text));
		setTextSize(30);

	}

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}
	public boolean isRunning(){
		return running==1;
	}
	private void runFloatAnimation(){
		ValueAnimator ra = ValueAnimator.ofFloat(startValue,endValue);
		ra.setDuration(duration);
		ra.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
				// Fraction 1 is the last frame; that is where running is cleared and the listener
				// is called.
				if(animation.getAnimatedFraction() >= 1){
					running = 0;
					if(endListener != null){
						endListener.onEndFinish();
					}
				}
			}
		});
		ra.start();
	}
	private void runIntAnimation(){
		ValueAnimator ra = ValueAnimator.ofInt((int)startValue,(int)endValue);
		ra.setDuration(duration);
		ra.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(animation.getAnimatedValue().toString());
				if(animation.getAnimatedFraction() >= 1){
					running = 0;
					if(endListener != null){
						endListener.onEndFinish();
					}
				}
			}
		});
		ra.start();
	}
	/**
	 * Upper bounds for 1 to 10 digits; the loop stops at the first bound that is not below the
	 * number.
	 */
	static final int[] digitLimits = {9,99,999,9999,99999,999999,9999999,99999999,999999999,Integer.MAX_VALUE};
    static int digitCount(int number) {
        int i;
        // For example, 12345 passes 9, 99, 999 and 9999, stops at 99999 with i = 4, and returns 5;
        // zero and negative numbers return 1.
        for (i = 0; digitLimits[i] < number; i++);
        return i+1;
    }
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Created here as well; a view built without inflation uses the format set at its
		// declaration.
		decimalFormat = new DecimalFormat("##0.00");
	}
	
	public void start(){
		if(isRunning()) return;
		running = 1;
		if(mode == TYPE_NUMBER){
			runIntAnimation();
		}else{
			runFloatAnimation();
		}
		
	}
	/**
	 * Float targets always count up from 0.
	 */
	public void withNumber(float target){
		endValue = target;
		mode = TYPE_FLOAT;
		startValue = 0;
	}
	public void withNumber(int target){
		endValue = target;
		mode = TYPE_NUMBER;
		// Large integers count only the last stretch: 12345 has 5 digits, so it starts at 12345 -
		// 1000 = 11345, and 1001 starts at 901; 1000 and below start at 1.
		if(target > 1000){
			startValue = endValue - (float)Math.pow(10,(digitCount(target)-2));
		}else{
			startValue = 1;
		}
	}
	public void setDuration(long toSet){
		duration = toSet;
	}
	public interface EndListener{
		public void onEndFinish();
	}
	public void setOnEndListener(EndListener lst){
		endListener = lst;
	}
}
