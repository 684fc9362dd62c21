/*
 * Runs a blinking ring of 32 dot images. A java.util.Timer ticks every 100 ms on a background
 * thread and posts the tick number through a Handler, whose handleMessage repaints the dots on the
 * thread that created the view. start schedules the ticks and records the start time; stop cancels
 * timer and task and restores the resting red and yellow pattern. Shared state is the position
 * counter and the running and stopped flags.
 */
package com.beldalin.gps.view;

import android.annotation.SuppressLint;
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

    private View view;
    /**
     * Ring order runs clockwise from the top-left corner: 0 to 7 along the top, 8 to 15 down the
     * right, 16 to 23 back along the bottom, and 24 to 31 up the left.
     */
    private ImageView dots[] = new ImageView[32];
    private Timer timer;
    private TimerTask timerTask;
    private Context context;
    private long startTime;//开始时间 unix时间戳 毫秒

    /**
     * Advanced by the timer thread; it counts 1 through 32 and then wraps to 0.
     */
    int position = 0;
    private boolean running = false;
    /**
     * Set by stop, so messages already queued to the handler stop repainting and the reset pattern
     * stays.
     */
    private boolean stopped = false;


    public LotteryMarquee(Context context) {
        super(context);
        this.context = context;
    }

    public LotteryMarquee(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Only this constructor builds the layout and fills dots. initDots ends with resetDots, so
        // the ring starts in its resting pattern.
        view = LayoutInflater.from(this.context).inflate(
                R.layout.lottery_marquee, null);
        initDots();
        addView(view);
    }

    private void initDots() {
        dots[0] = (ImageView) view.findViewById(R.id.iv_left_top_dot);
        dots[1] = (ImageView) view.findViewById(R.id.iv_top_dot_two);
        dots[2] = (ImageView) view.findViewById(R.id.iv_top_dot_three);
        dots[3] = (ImageView) view.findViewById(R.id.iv_top_dot_four);

        dots[4] = (ImageView) view.findViewById(R.id.iv_top_dot_five);
        dots[5] = (ImageView) view.findViewById(R.id.iv_top_dot_six);
        dots[6] = (ImageView) view.findViewById(R.id.iv_top_dot_seven);
        dots[7] = (ImageView) view.findViewById(R.id.iv_top_dot_eight);

        dots[8] = (ImageView) view.findViewById(R.id.iv_right_top_dot);
        dots[9] = (ImageView) view.findViewById(R.id.iv_right_dot_two);
        dots[10] = (ImageView) view.findViewById(R.id.iv_right_dot_three);
        dots[11] = (ImageView) view.findViewById(R.id.iv_right_dot_four);

        dots[12] = (ImageView) view.findViewById(R.id.iv_right_dot_five);
        dots[13] = (ImageView) view.findViewById(R.id.iv_right_dot_six);
        dots[14] = (ImageView) view.findViewById(R.id.iv_right_dot_seven);
        dots[15] = (ImageView) view.findViewById(R.id.iv_right_dot_eight);

        dots[16] = (ImageView) view.findViewById(R.id.iv_right_bottom_dot);
        dots[17] = (ImageView) view.findViewById(R.id.iv_bottom_dot_eight);
        dots[18] = (ImageView) view.findViewById(R.id.iv_bottom_dot_seven);
        dots[19] = (ImageView) view.findViewById(R.id.iv_bottom_dot_six);

        dots[20] = (ImageView) view.findViewById(R.id.iv_bottom_dot_five);
        dots[21] = (ImageView) view.findViewById(R.id.iv_bottom_dot_four);
        dots[22] = (ImageView) view.findViewById(R.id.iv_bottom_dot_three);
        dots[23] = (ImageView) view.findViewById(R.id.iv_bottom_dot_two);

        dots[24] = (ImageView) view.findViewById(R.id.iv_left_bottom_dot);
        dots[25] = (ImageView) view.findViewById(R.id.iv_left_dot_eight);
        dots[26] = (ImageView) view.findViewById(R.id.iv_left_dot_seven);
        dots[27] = (ImageView) view.findViewById(R.id.iv_left_dot_six);

        dots[28] = (ImageView) view.findViewById(R.id.iv_left_dot_five);
        dots[29] = (ImageView) view.findViewById(R.id.iv_left_dot_four);
        dots[30] = (ImageView) view.findViewById(R.id.iv_left_dot_three);
        dots[31] = (ImageView) view.findViewById(R.id.iv_left_dot_two);
        resetDots();

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int index = message.what;
            setImage(index);
        }
    };

    void initTimerTask() {
        // Built once and reused while running; stop nulls it because a cancelled TimerTask cannot
        // be scheduled again.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Example: position 31 goes to 32, then the next tick sees 32 and resets it to
                    // 0, so ticks send 1..32, 0, 1, and so on.
                    if (position < 32) {
                        position++;
                    } else {
                        position = 0;
                    }
                    Message message = new Message();
                    message.what = position;
                    handler.sendMessage(message);
                }
            };
        }
    }

    public void start() {
        timer = new Timer();
        // The running flag keeps a second call from scheduling another task while the first is
        // active.
        if (!running) {
            startTime = System.currentTimeMillis();
            initTimerTask();
            // First tick after 100 ms, then one every 100 ms.
            timer.schedule(timerTask, 100, 100);
            running = true;
            stopped = false;
        }
    }

    public void stop() {
        if (running) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
                // The flags change only inside this branch, so they reset only when a task
                // existed.
                running = false;
                stopped = true;
            }
        }
        // Runs even when nothing is running, so stop also restores the resting pattern.
        resetDots();
    }

    private void resetDots() {
        for (int i = 0; i < dots.length; i++) {
            // Resting pattern alternates by dot: even indices red, odd indices yellow.
            if (i % 2 == 0) {
                this.dots[i]
                        .setBackgroundResource(R.mipmap.bg_red_dot);
            } else {
                this.dots[i]
                        .setBackgroundResource(R.mipmap.bg_yellow_dot);
            }
        }
    }

    /**
     *  获取开始时间
     * @return 开始运行时时间
     */
    public long getStartTime() {
        return startTime;
    }

    void setImage(int index) {
        // Shifts the tick down by one, so tick 0 paints nothing. Tick 1 gives index 0 and paints
        // every dot yellow, and tick 2 gives index 1 and paints every dot red, so the whole ring
        // flashes between the two colours on each tick.
        index = index - 1;
        if (index >= 0) {
            for (int i = 0; i < dots.length; i++) {
                if (stopped) {
                    break;
                }
                if (index % 2 == 0) {
                    this.dots[i].setBackgroundResource(R.mipmap.bg_yellow_dot);
                } else {
                    this.dots[i].setBackgroundResource(R.mipmap.bg_red_dot);
                }
            }
        }
    }

}
