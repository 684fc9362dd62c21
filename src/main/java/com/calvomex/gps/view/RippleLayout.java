/*
 * Draws expanding, fading filled circles anchored at the bottom centre of the layout. init reads
 * the ripple attributes and builds the shared Paint and LayoutParams. startRipples then adds one
 * circle view per ripple and schedules each to start a repeating scale-and-fade animation,
 * staggered evenly across one duration. All circles share the Paint, strokeWidth and layout
 * params, and nothing is set up in the editor preview.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.calvomex.gps.R;
import com.calvomex.gps.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波纹Layout
 */

public class RippleLayout extends RelativeLayout {

    private int duration;
    private int rippleCount;
    private int interval;
    private float scaleMax;

    /**
     * Replaced first by the attribute value and then by initLayoutParams, which sizes the circle
     * views from 66 dp.
     */
    private float maxRadius = 68.0f;
    private Paint paint;


    private static final int DEFAULT_COLOR = Color.rgb(255, 104, 37);

    private int color = DEFAULT_COLOR;
    /**
     * initPaint sets this back to 0 after the attributes are read, so each circle fills its full
     * radius.
     */
    private float strokeWidth = 0f;

    private boolean running = false;

    private List<Runnable> runnables;
    private Handler handler;
    /**
     * Keep each circle and its animation set in creation order.
     */
    private ArrayList<RippleCircleView> ripples = new ArrayList<>();
    private ArrayList<AnimationSet> animationSets = new ArrayList<>();

    private LayoutParams layoutParams;

    public RippleLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Returning early in edit mode means the layout preview shows only the children.
        if (isInEditMode())
            return;

        // Without attributes duration and rippleCount stay 0, so no ripples are added.
        if (attrs != null)
            readAttributes(context, attrs);

        handler = new Handler();
        runnables = new ArrayList<>();
        initPaint();
        initLayoutParams();
        startRipples();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleLayout);
        color = typedArray.getColor(R.styleable.RippleLayout_rippleCircleColor, DEFAULT_COLOR);
        strokeWidth = typedArray.getDimension(R.styleable.RippleLayout_rippleStrokeWidth, 0f);
        maxRadius = typedArray.getDimension(R.styleable.RippleLayout_rippleMaxRadius, 68.0f);
        // Defaults apply when an attribute is absent: 6000 ms, 3 ripples, and up to 2.5 times the
        // starting size.
        duration = typedArray.getInt(R.styleable.RippleLayout_rippleDuration, 6000);
        rippleCount = typedArray.getInt(R.styleable.RippleLayout_rippleCount, 3);
        scaleMax = typedArray.getFloat(R.styleable.RippleLayout_rippleScaleMax, 2.5f);

        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = 0f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void initLayoutParams() {
        maxRadius = DensityUtils.dip2px(getContext(), 66.0f);
        // Both sides use the same value, so each circle view is square; the rules pin it to the
        // bottom edge and centre it horizontally.
        layoutParams = new LayoutParams((int) (maxRadius), (int) (maxRadius));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
    }

    private void computeInterval() {
        // Spaces starts evenly: 6000 ms over 3 ripples gives 2000 ms; a rippleCount of 0 gives 0
        // instead of dividing.
        interval = rippleCount > 0 ? duration / rippleCount : 0;
    }

    private void startRipples() {
        computeInterval();
        for (int i = 0; i < rippleCount; i++) {
            RippleCircleView rippleCircleView = new RippleCircleView(getContext());
            // Every circle shares the same LayoutParams object, so all of them sit stacked at the
            // same spot.
            addView(rippleCircleView, layoutParams);
            animateRipple(rippleCircleView, i);
        }
    }


    private class RippleCircleView extends View {

        public RippleCircleView(Context context) {
            super(context);
            // Starts hidden; each circle is shown when its animation starts.
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // Radius is half the shorter side and the centre is at (radius, radius), so the circle
            // sits in the view's top-left square; the drawn radius is reduced by strokeWidth.
            int radius = Math.min(width, height) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }


    private void animateRipple(final RippleCircleView rippleView, final int index) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(duration);

        // Scales from 1 to scaleMax around the view centre while alpha goes from 1 to 0, both
        // restarting forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleMax, 1.0f, scaleMax, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.RESTART);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setFillAfter(false);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        alphaAnimation.setRepeatMode(AlphaAnimation.RESTART);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(alphaAnimation);

        // The set is stored; the ripple is shown and started one interval after the one before it.
        animationSets.add(animationSet);
        ripples.add(rippleView);
        // Delay is index times interval: with 3 ripples and 2000 ms, the circles start at 0, 2000
        // and 4000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rippleView.setVisibility(VISIBLE);
                rippleView.startAnimation(animationSet);
            }
        }, index * interval);
    }
}
