/*
 * Draws a ring of 32 dots and flashes them while running. A java.util.Timer ticks every 100 ms on
 * its own thread, increments a counter and posts it through a Handler. The Handler then sets every
 * dot to yellow or red, by the counter's parity, on the thread that created the view. At rest the
 * dots alternate red and yellow by position. startTimer and stopTimer toggle isStart and isStop,
 * and stopTimer restores the resting pattern.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvomex.gps.R;

import java.util.Timer;
import java.util.TimerTask;

public class LotteryMarquee extends RelativeLayout {
    private Context mContext;
    private View view;
    /**
     * Dots in the order of the layout ids: top row, right side downward, bottom row backward, left
     * side upward. Every slot must be filled before initImage runs.
     */
    private ImageView[] imageArr = new ImageView[32];
    /**
     * Tick counter that cycles from 0 to 32 and back to 0. The timer thread writes it, and it
     * reaches the UI as Message.what.
     */
    int biaozhi = 0;
    private long startTime;
    private long endTime;
    //计时器
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * isStart blocks a second schedule; isStop makes setImage skip frames that are still queued
     * after stopping.
     */
    private boolean isStart = false;
    private boolean isStop = false;

    /**
     * This constructor inflates the same layout as the two-argument one, so imageArr is filled.
     */
    public LotteryMarquee(Context context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.lottery_marquee,
                null);
        initView();
        addView(view);
    }


    public LotteryMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.lottery_marquee,
                null);
        initView();
        addView(view);
    }

    private void initView() {
        imageArr[0] = (ImageView) view.findViewById(R.id.iv_left_top_dot);
        imageArr[1] = (ImageView) view.findViewById(R.id.iv_top_dot_two);
        imageArr[2] = (ImageView) view.findViewById(R.id.iv_top_dot_three);
        imageArr[3] = (ImageView) view.findViewById(R.id.iv_top_dot_four);
        imageArr[4] = (ImageView) view.findViewById(R.id.iv_top_dot_five);
        imageArr[5] = (ImageView) view.findViewById(R.id.iv_top_dot_six);
        imageArr[6] = (ImageView) view.findViewById(R.id.iv_top_dot_seven);
        imageArr[7] = (ImageView) view.findViewById(R.id.iv_top_dot_eight);
        imageArr[8] = (ImageView) view.findViewById(R.id.iv_right_top_dot);
        imageArr[9] = (ImageView) view.findViewById(R.id.iv_right_dot_two);
        imageArr[10] = (ImageView) view.findViewById(R.id.iv_right_dot_three);
        imageArr[11] = (ImageView) view.findViewById(R.id.iv_right_dot_four);
        imageArr[12] = (ImageView) view.findViewById(R.id.iv_right_dot_five);
        imageArr[13] = (ImageView) view.findViewById(R.id.iv_right_dot_six);
        imageArr[14] = (ImageView) view.findViewById(R.id.iv_right_dot_seven);
        imageArr[15] = (ImageView) view.findViewById(R.id.iv_right_dot_eight);
        imageArr[16] = (ImageView) view.findViewById(R.id.iv_right_bottom_dot);
        imageArr[17] = (ImageView) view.findViewById(R.id.iv_bottom_dot_eight);
        imageArr[18] = (ImageView) view.findViewById(R.id.iv_bottom_dot_seven);
        imageArr[19] = (ImageView) view.findViewById(R.id.iv_bottom_dot_six);
        imageArr[20] = (ImageView) view.findViewById(R.id.iv_bottom_dot_five);
        imageArr[21] = (ImageView) view.findViewById(R.id.iv_bottom_dot_four);
        imageArr[22] = (ImageView) view.findViewById(R.id.iv_bottom_dot_three);
        imageArr[23] = (ImageView) view.findViewById(R.id.iv_bottom_dot_two);
        imageArr[24] = (ImageView) view.findViewById(R.id.iv_left_bottom_dot);
        imageArr[25] = (ImageView) view.findViewById(R.id.iv_left_dot_eight);
        imageArr[26] = (ImageView) view.findViewById(R.id.iv_left_dot_seven);
        imageArr[27] = (ImageView) view.findViewById(R.id.iv_left_dot_six);
        imageArr[28] = (ImageView) view.findViewById(R.id.iv_left_dot_five);
        imageArr[29] = (ImageView) view.findViewById(R.id.iv_left_dot_four);
        imageArr[30] = (ImageView) view.findViewById(R.id.iv_left_dot_three);
        imageArr[31] = (ImageView) view.findViewById(R.id.iv_left_dot_two);
        initImage();
    }

    void initTimerTask() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Counts 1 to 32 and then wraps to 0, so one cycle is 33 ticks, about 3.3
                    // seconds at 100 ms each.
                    if (biaozhi < 32) {
                        biaozhi++;
                    } else {
                        biaozhi = 0;
                    }
                    // The timer thread must not touch views, so the counter is handed to
                    // doActionHandler to be applied on its looper thread.
                    Message message = new Message();
                    message.what = biaozhi;
                    doActionHandler.sendMessage(message);
                }
            };
        }
    }

    public void startTimer() {

        mTimer = new Timer();
        if (!isStart) {
            startTime = System.currentTimeMillis();
            initTimerTask();
            // The first tick comes after 100 ms, then one every 100 ms; startTime records when
            // this run began.
            mTimer.schedule(mTimerTask, 100, 100);
            isStart = true;
            isStop = false;
        }

    }

    public void stopTimer() {
        // While stopped, this only resets the dots; the flags change only when there was a task to
        // cancel.
        if (isStart) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
                isStart = false;
                isStop = true;
            }
        }
        // Runs after cancelling, so the resting red-yellow pattern replaces the last flash frame.
        initImage();
    }

    private void initImage() {
        for (int i = 0; i < imageArr.length; i++) {
            // Even positions are red and odd ones yellow, so neighbouring dots always differ.
            if (i % 2 == 0) {
                imageArr[i].setBackgroundResource(R.mipmap.bg_red_dot);
            } else {
                imageArr[i].setBackgroundResource(R.mipmap.bg_yellow_dot);
            }
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs the view.
     */
    private Handler doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            setImage(msgId);
        }
    };

    void setImage(int biaozhi) {
        // Counter 0 gives -1 and changes nothing; counter 1 gives 0 and turns all dots yellow;
        // counter 2 gives 1 and turns them red.
        int index = biaozhi - 1;
        if (index >= 0) {
            for (int k = 0; k < imageArr.length; k++) {
                // Exits the loop once stopTimer has run, so a message delivered after the stop
                // does not overwrite the reset pattern.
                if (isStop) {
                    break;
                }
                if (index % 2 == 0) {
                    imageArr[k].setBackgroundResource(R.mipmap.bg_yellow_dot);
                } else {
                    imageArr[k].setBackgroundResource(R.mipmap.bg_red_dot);
                }
            }
        }
    }
}
