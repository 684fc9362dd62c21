/*
 * Rotates a list of notice strings through two stacked TextViews, sliding the outgoing one up and
 * the incoming one in every three seconds. setList stores the list, startScroll shows the first
 * entry and posts a self-repeating Runnable, and stopScroll removes it. The Runnable alternates
 * which TextView leaves, using flipped and index as shared state. setList must be called before
 * startScroll.
 */
package com.calvomex.gps.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;

import java.util.List;

/**
 * 继承于LinearLayout、用于滚动显示通知的自定义View
 */

public class MarqueeTextView extends LinearLayout {

    private TextView bannerOne;
    private TextView bannerTwo;

    private Handler handler;
    private Runnable scrollRunnable;
    /**
     * Toggled on each step; when true, bannerOne moves out and bannerTwo comes in.
     */
    private boolean flipped = false;

    private int aStartY, aEndY, bStartY, bEndY, index = 0;

    // 动画移动的距离
    private int scrollDistance = 100;

    private boolean running = false;

    private List<String> messages;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View scrollView = LayoutInflater.from(context).inflate(
                R.layout.widget_scroll_text_layout, this);

        bannerOne = (TextView) scrollView.findViewById(R.id.tv_banner1);
        bannerTwo = (TextView) scrollView.findViewById(R.id.tv_banner2);
        // Bound to the constructing thread's looper, so the Runnable runs on that thread.
        handler = new Handler();

        scrollRunnable = new Runnable() {
            @Override
            public void run() {

                flipped = !flipped;

                // Wrap check before reading. Example: [A,B] becomes [A,B,A] in setList, and the
                // steps show A to B, then B to A; then index 2 resets to 0 and A to B repeats, so
                // the duplicated end makes the loop seamless.
                if (index == messages.size() - 1) {
                    index = 0;
                }

                if (flipped) {
                    bannerOne.setText(messages.get(index++));
                    bannerTwo.setText(messages.get(index));
                } else {
                    bannerTwo.setText(messages.get(index++));
                    bannerOne.setText(messages.get(index));
                }

                // Values are translationY in pixels: the outgoing view slides from its place to
                // -100 while the incoming one slides from +100 to 0, both over 300 ms.
                aStartY = flipped ? 0 : scrollDistance;
                aEndY = flipped ? -scrollDistance : 0;
                ObjectAnimator.ofFloat(bannerOne, "translationY", aStartY, aEndY)
                        .setDuration(300).start();

                bStartY = flipped ? scrollDistance : 0;
                bEndY = flipped ? 0 : -scrollDistance;
                ObjectAnimator.ofFloat(bannerTwo, "translationY", bStartY, bEndY)
                        .setDuration(300).start();

                // Reposts itself, so it keeps running until stopScroll removes it.
                handler.postDelayed(scrollRunnable, 3000);
            }
        };
    }

    /**
     *  获取语句列表
     * @return 语句列表
     */
    public List<String> getList() {
        return messages;
    }


    /**
     * 设置语句列表
     * @param messages 语句列表
     */
    public void setList(List<String> messages) {
        // Keeps the caller's list rather than a copy, so the appended entry below also appears
        // there, and passing the same list again appends once more.
        this.messages = messages;
        if (messages.size() > 1) {
            messages.add(messages.get(0));
        }
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        // Needs setList first; the first entry is shown straight away even when there is nothing
        // to scroll.
        bannerOne.setText(messages.get(0));
        if (messages.size() > 1) {
            // The running flag stops a second call from posting a duplicate Runnable.
            if (!running) {
                running = true;
                handler.postDelayed(scrollRunnable, 3000);
            }
        } else {
            running = false;
        }
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        handler.removeCallbacks(scrollRunnable);
        running = false;
    }
}
