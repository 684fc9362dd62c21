/*
 * Draws a 3x3 lottery grid: the eight outer cells, numbered clockwise from the top-left, hold
 * prize images, and the centre cell is a white button. refreshSudoku or setUrls supply prize URLs
 * and names. getPic downloads the images on a worker thread and adds each one to bitmaps on the UI
 * thread, which redraws the view. onSizeChanged builds the cell rectangles, onDraw paints
 * backgrounds and then images, and startAnim moves the highlight mPosition around the ring until
 * it stops on mLuckNum. setContext must run before the view is sized, because it creates mRects.
 */
package com.calvomex.gps.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.LotteryPriceBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SudokuLotteryView extends View {
    /**
     * Sent at the end of every drawImages pass that has at least one bitmap, so it goes out on
     * each redraw, not once.
     */
    public static final String ACTION_DRAW_BITMAP_FINISH = "action_draw_bitmap_finish";
    /**
     * Outer cell index the next spin stops on, because startAnim's end value is mRepeatCount * 8 +
     * mLuckNum and cells are value % 8.
     */
    private int mLuckNum;
    private ArrayList<RectF> mRects;
    private float mStrokWidth = 5;

    /**
     * Two background colours, picked by the parity of the cell index in drawRects.
     */
    private int[] mItemColor = new int[]{Color.parseColor("#ffe1df"), Color.parseColor("#ffeeee")};

    private boolean mClickStartFlag = false;
    /**
     * Number of full laps around the eight outer cells before the spin goes on to mLuckNum.
     */
    private int mRepeatCount = 4;
    /**
     * One third of the shorter side; it sets the size of outer-cell images and the text baseline
     * offset.
     */
    private int mRectSize;
    private int mPosition = -1;//默认没有选中
    /**
     * First animated value of the next spin; onAnimationEnd sets it to mLuckNum.
     */
    private int mStartLuckPosition = 0;
    private int height;
    private int width;
    private OnSudokuLotteryViewAnimEndListener onSudokuLotteryViewAnimEndListener;

    /**
     * Parallel lists indexed by outer cell: strs[i] names the prize whose image URL is urls[i],
     * and getPic appends bitmaps in URL order.
     */
    List<String> urls = new ArrayList<>();
    List<String> strs = new ArrayList<>();
    List<Bitmap> bitmaps = new ArrayList<>();
    private boolean isNeedSetDta = false;

    public void setmRepeatCount(int mRepeatCount) {
        this.mRepeatCount = mRepeatCount;
    }

    /**
     * Starts downloading at once; the new bitmaps are appended to bitmaps without clearing it
     * first.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        getPic();
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setStrs(List<String> strs) {
        this.strs = strs;
    }


    /**
     * Clears all three lists and refills urls and strs in prize order, skipping null prizes, so
     * the i-th non-null prize maps to cell i; getPic then refills bitmaps asynchronously.
     */
    public void refreshSudoku(List<LotteryPriceBean.LotteryPrize> lotteryPrizes) {
        if (urls != null) {
            urls.clear();
        }
        if (strs != null) {
            strs.clear();
        }
        if (bitmaps != null) {
            bitmaps.clear();
        }
        for (LotteryPriceBean.LotteryPrize lotteryPrize : lotteryPrizes) {
            if (lotteryPrize != null) {
                if (urls != null)
                    urls.add(lotteryPrize.getPrizePicUrl());
                if (strs != null)
                    strs.add(lotteryPrize.getPrizeName());
            }
        }
        getPic();

    }

    /**
     * Runs network fetches off the UI thread over a copy of the URLs and appends decoded bitmaps
     * to the shared list on the UI thread, which refreshSudoku clears first. One failing URL aborts the remaining
     * downloads.
     */
    private void getPic() {
        final List<String> srcs = urls != null ? new ArrayList<>(urls) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (srcs != null) {
                        for (String src : srcs) {
                            URL url = new URL(src);
                            InputStream input = url.openStream();
                            // decodeStream can return null; that null still takes a slot, and
                            // drawImages draws the placeholder resource for it.
                            final Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            // Added and redrawn on the UI thread, which draws from the same list.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    bitmaps.add(myBitmap);
                                    invalidate();
                                }
                            });
                            input.close();
                        }

                    }
                } catch (IOException e) {
                    // Only logged; bitmaps already posted stay, and cells after the failure get
                    // the placeholder in drawImages.
                    e.printStackTrace();
                    Log.e("TANGJIAN", "IOException:" + e);

                }
            }
        }).start();
    }

    public OnSudokuLotteryViewAnimEndListener getOnSudokuLotteryViewAnimEndListener() {
        return onSudokuLotteryViewAnimEndListener;
    }

    public void setOnSudokuLotteryViewAnimEndListener(OnSudokuLotteryViewAnimEndListener onSudokuLotteryViewAnimEndListener) {
        this.onSudokuLotteryViewAnimEndListener = onSudokuLotteryViewAnimEndListener;
    }

    private Context context;

    public SudokuLotteryView(Context context) {
        super(context, null);
    }

    public SudokuLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SudokuLotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before the view gets its size: it creates mRects, which onSizeChanged clears and
     * fills. It also stores the Context that drawImages broadcasts through.
     */
    public void setContext(Context context) {
        this.context = context;
        init();
    }

    public int getmLuckNum() {
        return mLuckNum;
    }

    public void setmLuckNum(int mLuckNum) {
        this.mLuckNum = mLuckNum;
    }

    private void init() {
        mRects = new ArrayList<RectF>();
    }


    public ArrayList<RectF> getmRects() {
        return mRects;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 900x600 view this is 200, while the cell rectangles use w/3 and h/3 separately, so
        // cells are 300x200 and outer images are 200 wide.
        mRectSize = Math.min(w, h) / 3;
        width = w;
        height = h;
        mRects.clear();
        initRectWithHeight(w, h);
    }

    /**
     * 按顺时针从左上角开始生成外圈8个方块，最后一个为中间方块
     *
     * @param w
     * @param h
     */
    private void initRectWithHeight(int w, int h) {
        // Integer division: for w = 1000 the columns split at 333 and 666, so the right column is
        // 334 wide.
        RectF rectF1 = new RectF(0, 0, w / 3, h / 3);
        mRects.add(rectF1);

        RectF rectF2 = new RectF(w / 3, 0, w * 2 / 3, h / 3);
        mRects.add(rectF2);

        RectF rectF3 = new RectF(w * 2 / 3, 0, w, h / 3);
        mRects.add(rectF3);

        RectF rectF8 = new RectF(w * 2 / 3, h / 3, w, h * 2 / 3);
        mRects.add(rectF8);

        RectF rectF4 = new RectF(w * 2 / 3, h * 2 / 3, w, h);
        mRects.add(rectF4);

        RectF rectF5 = new RectF(w / 3, h * 2 / 3, w * 2 / 3, h);
        mRects.add(rectF5);

        RectF rectF6 = new RectF(0, h * 2 / 3, w / 3, h);
        mRects.add(rectF6);
        RectF rectF7 = new RectF(0, h / 3, w / 3, h * 2 / 3);
        mRects.add(rectF7);


        // The centre comes last as index 8; drawRects, drawImages and drawTextView all treat x ==
        // 8 as the button cell.
        RectF rectF9 = new RectF(w / 3, h / 3, w * 2 / 3, h * 2 / 3);
        mRects.add(rectF9);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Backgrounds go first so the images are painted over the cell colours, including the
        // highlight.
        drawRects(canvas);
        drawImages(canvas);
    }

    /**
     * Draws each outer prize name centred on its cell, with the baseline at the cell top plus
     * mRectSize, which is the cell bottom on a square view; cells past the end of strs get an
     * empty string.
     */
    private void drawTextView(Canvas canvas) {
        if (strs == null || strs.size() == 0) return;

        Paint oval = new Paint();
        oval.setStyle(Paint.Style.FILL);
        oval.setStrokeWidth(8);
        oval.setTextSize(50);
        oval.setTextAlign(Paint.Align.CENTER);
        for (int x = 0; x < mRects.size(); x++) {
            RectF rectF = mRects.get(x);
            float startX = rectF.centerX();
            float startY = rectF.top + mRectSize;

            if (x == 8) {
                canvas.drawText("", 0, 0, oval);
            } else {
                Log.e("TANGJIAN", "strs.size:" + (strs != null ? strs.size() : 0) + "  x:" + x);
                canvas.drawText(strs.size() > x ? strs.get(x) : "", startX, startY, oval);
            }

        }
    }

    private void drawImages(Canvas canvas) {
        // Nothing is drawn or broadcast until at least one bitmap has arrived.
        if (bitmaps == null || bitmaps.size() == 0) return;

        for (int x = 0; x < mRects.size(); x++) {

            RectF rectF = mRects.get(x);
            Bitmap mRectBitmap = null;
            if (bitmaps.size() > x)
                mRectBitmap = bitmaps.get(x);
            // Cells beyond the end of bitmaps, and null decodes, use bg_lottery_none, decoded
            // again on every draw.
            if (mRectBitmap == null)
                mRectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_lottery_none);

            // The centre image fills the whole centre cell: in a 900x900 view it is scaled to
            // 300x300 and drawn at (300, 300).
            if (x == 8) {
                canvas.drawBitmap(Bitmap.createScaledBitmap(mRectBitmap, width / 3, height / 3, false), (width / 3), (height / 3), null);
            } else {
                // Outer images are mRectSize wide and three quarters as tall, placed a third of
                // mRectSize above the cell centre. With mRectSize 300, cell 0 (centre 150,150)
                // gets a 300x225 image at (0, 50) that ends at y 275.
                float cx = rectF.centerX() - mRectSize / 2;
                float cy = rectF.centerY() - mRectSize / 3;

                canvas.drawBitmap(Bitmap.createScaledBitmap(mRectBitmap, mRectSize, mRectSize * 3 / 4, false), cx, cy, null);
            }

        }
        // Every invalidate, including each animation frame from setPosition, reaches this
        // broadcast once bitmaps is non-empty.
        Intent intent = new Intent(ACTION_DRAW_BITMAP_FINISH);
        context.sendBroadcast(intent);
    }


    /**
     * Draws a bg_lottery_rect frame, scaled to a third of the view less 10 px, in each outer cell
     * at the cell centre minus half mRectSize; the centre cell is skipped.
     */
    private void drawRectImages(Canvas canvas) {

        for (int x = 0; x < mRects.size(); x++) {

            if (x == 8) continue;

            RectF rectF = mRects.get(x);

            float cx = rectF.centerX() - mRectSize / 2;
            float cy = rectF.centerY() - mRectSize / 2;
            Bitmap mRectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_lottery_rect);
            canvas.drawBitmap(Bitmap.createScaledBitmap(mRectBitmap, width / 3 - 10, height / 3 - 10, false), cx, cy, null);
        }


    }


    /**
     * 绘制方块，用于背景和选中效果
     *
     * @param canvas
     */
    private void drawRects(Canvas canvas) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mStrokWidth);

        for (int x = 0; x < mRects.size(); x++) {
            RectF rectF = mRects.get(x);
            if (x == 8) {
                //绘制抽奖按钮
                mPaint.setColor(Color.WHITE);//抽奖按钮白色
                canvas.drawRect(rectF, mPaint);
            } else {
                // The colours alternate around the ring by index parity; the selected cell is
                // painted purple instead, and the default -1 matches no cell.
                mPaint.setColor(mItemColor[x % 2]);//方块底色
                if (mPosition == x) {
                    mPaint.setColor(Color.parseColor("#854df9"));//选中
                }
                canvas.drawRect(rectF, mPaint);
            }

        }
    }

    /**
     * Redraws at once; any value outside 0-7 leaves no outer cell highlighted.
     */
    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    private ValueAnimator valueAnimator;

    /**
     * A new animator is built unless one is running, so each spin takes the current mLuckNum and
     * mRepeatCount. Each call replaces the pair of listeners on the same animator.
     */
    public void startAnim(final boolean isNeedSetDta) {
        // While a spin is running, the existing animator is kept, so a repeated call neither
        // restarts it nor changes its target.
        if (valueAnimator == null || !valueAnimator.isRunning())
            valueAnimator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * 8 + mLuckNum).setDuration(5000);
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int state = (int) animation.getAnimatedValue();
                    // Modulo 8 maps the running count onto the outer cells, so the centre cell
                    // (index 8) is never highlighted.
                    setPosition(state % 8);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The next spin starts from the landing cell, so the ring carries on from
                    // where it stopped instead of jumping back to 0.
                    mStartLuckPosition = mLuckNum;

                    if (isNeedSetDta && onSudokuLotteryViewAnimEndListener != null) {
                        Log.e("TANGJIAN", "onAnimationEnd mStartLuckPosition:" + mStartLuckPosition);
                        Log.e("TANGJIAN", "onAnimationEnd mLuckNum:" + mLuckNum);
                        // mPosition is the final value % 8; the prize name is looked up at that
                        // index, or is empty if strs is shorter.
                        onSudokuLotteryViewAnimEndListener.onAnimEnd(mPosition, strs != null && strs.size() > mPosition ? strs.get(mPosition) : "");
                    }
                }
            });

            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        }


    }

    public interface OnSudokuLotteryViewAnimEndListener {
        void onAnimEnd(int position, String winName);
    }

    /**
     * ValueAnimator.end() jumps to the final value and fires onAnimationEnd, so listeners still
     * get the landing cell; clearing the reference makes the next startAnim build a new animator.
     */
    public void endAnim() {
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                valueAnimator.end();
            }
            valueAnimator = null;
        }
    }

}
