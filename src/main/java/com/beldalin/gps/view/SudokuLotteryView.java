/*
 * Draws a 3x3 lottery grid with a fixed white centre cell and eight border cells that form a ring,
 * each with an image scaled into it from downloaded or supplied bitmaps. startAnimation drives a
 * ValueAnimator over an integer range, and each value modulo 8 becomes the highlighted cell, which
 * drawBackground paints purple. The highlight therefore runs round the ring several times before
 * stopping on luckNum. When the spin ends, the landing cell becomes the next starting cell and, if
 * asked, the listener receives that cell and its matching string. setContext must come before
 * layout because it creates the cell list, and luckNum should be set before a spin starts.
 */
package com.beldalin.gps.view;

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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calvomex.gps.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 中奖页面样式
 */
public class SudokuLotteryView extends View {

    private float strokeWidth = 5;
    private Context context;
    /**
     * Fill colours for the eight border cells, picked by index parity: even indices take the first
     * colour, odd indices the second.
     */
    private int[] colors = new int[]{
            Color.parseColor("#ffe1df"), Color.parseColor("#ffeeee")
    };

    /**
     * Filled by buildCells with nine cells: indices 0 to 7 run clockwise round the border from the
     * top-left corner, and index 8 is the centre; the list itself is created only by setContext.
     */
    private ArrayList<RectF> rects;//用来画图片的格子
    private int viewWidth, viewHeight, cellSize;
    /**
     * The final animated value is repeatCount*8 + luckNum, so the cell the spin lands on is
     * luckNum % 8.
     */
    private int luckNum;
    private int repeatCount = 4;//动画重复次数
    private boolean started = false;
    private int position = -1;//当前高亮（紫色格子）的位置
    private OnLuckListener endListener;

    /**
     * Set to luckNum after each spin, so the next spin starts from the cell the last one stopped
     * on.
     */
    private int startPosition = 0;//每次开始指定的index
    private ValueAnimator animator;
    List<String> urls = new ArrayList<>();
    List<String> strs = new ArrayList<>();
    List<Bitmap> bitmaps = new ArrayList<>();
    private boolean ready = false;

    public SudokuLotteryView(Context context) {
        super(context, null);
    }

    public SudokuLotteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SudokuLotteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }


    /**
     * Downloaded images are appended to the current bitmaps list without clearing it, so after an
     * earlier list they fill the cells that follow it.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        getPic();
    }

    /**
     * Replaces the drawn list without requesting a redraw; the new images appear on the next draw.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setStrs(List<String> strs) {
        this.strs = strs;
    }

    //在后台线程中下载图片
    private void getPic() {

        // Network reads are not allowed on the Android main thread, hence the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    if (urls != null) {
                        // Bitmaps are downloaded on a background thread and appended in URL
                        // order, so cell i shows the i-th download; a failed URL ends the loop and
                        // leaves the rest out.
                        for (String lnk : urls) {
                            URL url = new URL(lnk);
                            InputStream in = url.openStream();
                            final Bitmap bitmap = BitmapFactory.decodeStream(in);
                            // Added and redrawn on the UI thread, which draws from the same list.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    bitmaps.add(bitmap);
                                    invalidate();
                                }
                            });
                            in.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("LotteryDebug", "IOException:" + e);
                }
            }
        }).start();
    }

    public OnLuckListener getOnSudokuLotteryViewAnimEndListener() {
        return endListener;
    }

    public void setOnSudokuLotteryViewAnimEndListener(OnLuckListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Must be called before the view is laid out: it creates the rects list that onSizeChanged
     * clears and refills, and drawBitmaps sends its broadcast through this context.
     */
    public void setContext(@NonNull Context context) {
        this.context = context;
        initRects();
    }

    public int getmLuckNum() {
        return luckNum;
    }

    public void setmLuckNum(int luckNum) {
        this.luckNum = luckNum;
    }

    private void initRects() {
        rects = new ArrayList<>();
    }

    public ArrayList<RectF> getmRects() {
        return rects;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Border images are sized from the shorter side, while the cell rectangles use the full
        // width and height; for example, 900x600 gives cellSize 200.
        int minWH = Math.min(w, h);
        cellSize = minWH / 3;

        viewWidth = w;
        viewHeight = h;
        // Cleared first so that a resize rebuilds exactly nine cells instead of appending nine
        // more.
        rects.clear();
        buildCells(w, h);
    }

    private void buildCells(int w, int h) {
        RectF rect;
        float startW, startH;
        // Integer division happens before widening to float: for w = 1000 the column edges fall at
        // 333 and 666, so the last column is 334 pixels wide.
        startW = w / 3;
        startH = h / 3;
        rect = new RectF(0, 0, startW, startH);
        rects.add(rect);

        rect = new RectF(startW, 0, (w * 2 / 3), startH);
        rects.add(rect);

        rect = new RectF(w * 2 / 3, 0, w, startH);
        rects.add(rect);

        // From here the ring runs down the right side, back along the bottom and up the left, so
        // consecutive indices are always neighbouring cells.
        rect = new RectF(w * 2 / 3, startH, w, (h * 2 / 3));
        rects.add(rect);

        rect = new RectF((w * 2 / 3), (h * 2 / 3), w, h);
        rects.add(rect);

        rect = new RectF(startW, (h * 2 / 3), w * 2 / 3, h);
        rects.add(rect);

        rect = new RectF(0, (h * 2 / 3), startW, h);
        rects.add(rect);

        rect = new RectF(0, startH, startW, (h * 2 / 3));
        rects.add(rect);

        // The centre cell comes last as index 8; it is never highlighted because the animation
        // only produces value % 8.
        rect = new RectF(startW, startH, w * 2 / 3, h * 2 / 3);
        rects.add(rect);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawBitmaps(canvas);
    }

    private void drawBitmaps(@NonNull Canvas canvas) {
        // With no bitmaps, nothing is drawn and no broadcast is sent.
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            Bitmap bitmap = null;
            if (bitmaps.size() > i) {
                bitmap = bitmaps.get(i);
            }
            // Cells past the end of the list, or with a null entry, show the placeholder resource.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_lottery_none);
            }
            // The centre image is stretched to fill the whole centre cell.
            if (i == 8) {
                float centerX = viewWidth / 3;
                float centerY = viewHeight / 3;
                Bitmap target = Bitmap.createScaledBitmap(bitmap, viewWidth / 3, viewHeight / 3, false);
                canvas.drawBitmap(target, centerX, centerY, null);
            } else {
                // Border images are cellSize wide and three quarters as tall, placed half a cell
                // left of centre and a third of a cell above it; with cellSize 200 this is a
                // 200x150 image spanning centreY-66 to centreY+84.
                float centerX = rect.centerX() - cellSize / 2;
                float centerY = rect.centerY() - cellSize / 3;
                Bitmap target = Bitmap.createScaledBitmap(bitmap, cellSize, cellSize * 3 / 4, false);
                canvas.drawBitmap(target, centerX, centerY, null);
            }
        }
        // Sent on every draw that gets this far, including each redraw during a spin.
        Intent intent = new Intent("action_draw_bitmap_finish");
        context.sendBroadcast(intent);
    }

    private void drawBackground(@NonNull Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            if (i == 8) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);
            } else {
                int index = i % 2;
                paint.setColor(colors[index]);
                // The highlighted cell is drawn purple instead of its parity colour; the initial
                // -1 matches no cell.
                if (position == i) {
                    paint.setColor(Color.parseColor("#854df9"));
                }
                canvas.drawRect(rect, paint);
            }

        }
    }

    public void setPosition(int position) {

        this.position = position;
        invalidate();
    }
    /**
     * 在规定的次数内动画
     * @param flag  动画结束时是否回调监听
     */
    public void startAnimation(boolean flag) {

        // A new animator is built unless one is running, so each spin takes the current
        // startPosition and luckNum.
        if (animator == null || !animator.isRunning()) {
            // Example: with repeatCount 4, startPosition 0 and luckNum 3, the animator runs 0 to
            // 35 over five seconds, passing the ring four times and stopping on 35 % 8 = 3.
            animator = ValueAnimator.ofInt(startPosition, repeatCount * 8 + luckNum);
            animator.setDuration(5000);
        }
        if (animator != null) {
            // Each call replaces the pair of listeners on the same animator.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    setPosition(value % 8);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The next spin then runs from luckNum to repeatCount*8 + luckNum, which is
                    // exactly repeatCount laps if luckNum is unchanged.
                    startPosition = luckNum;

                    if (flag && endListener != null) {
                        Log.e("LotteryDebug", "onAnimationEnd mStartLuckPosition:" + startPosition);
                        Log.e("LotteryDebug", "onAnimationEnd mLuckNum:" + luckNum);
                        // position is the last highlighted cell; if strs is null or too short, an
                        // empty string is sent instead.
                        endListener.onLuckResult(position, strs != null && strs.size() > position ? strs.get(position) : "");
                    }
                }
            });
            // A call made during a spin only swaps the listeners, so the flag of the latest call
            // decides whether the result is reported.
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            if (animator.isRunning()) {
                // end() jumps to the final value and runs onAnimationEnd, so stopping still lands
                // on luckNum and may report the result.
                animator.end();
            }
            // Cleared so the next startAnimation builds a new animator from the updated
            // startPosition.
            animator = null;
        }
    }

    public interface OnLuckListener {
        void onLuckResult(int index, String str);
    }
}
