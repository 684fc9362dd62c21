/*
 * Shows a full-screen splash advertisement for about four seconds, then hands control to one of
 * two startup routers, chosen by the stored app type. The cached ad image is decoded in onCreate
 * and shown only when an ad URL arrived in the intent. Otherwise a bundled default image is loaded
 * through Glide. Tapping the skip area cancels the countdown and routes at once. onDestroy cancels
 * the timer and recycles the bitmap.
 */
package com.calvomex.gps.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.SplashEtmsUtil;
import com.calvomex.gps.logon.SplashUtil;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.SDCardCache;

/**
 * 闪屏广告Activity
 */

public class AdActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img;
    private TextView tv_time;
    private LinearLayout linear_skip;
    private TimerCount timer;
    private UserSharedPreferences uspf;
    /**
     * Decoded ad image, recycled and cleared in onDestroy.
     */
    private Bitmap bm;
    /**
     * Only checked for null. The image always comes from the cache file, not from this value.
     */
    private String adPicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Has to follow requestWindowFeature, which the platform accepts only before content is
        // set.
        setContentView(R.layout.activity_adpage);

        if (getIntent() != null) {
            adPicUrl = getIntent().getStringExtra("adPicUrl");
        }

        String path = SDCardCache.getCachePath(this) + "/ad_pic.jpg";
        // Passes half the screen's pixel width and height to BitmapUtil, e.g. 540 and 960 on a
        // 1080 x 1920 screen.
        bm = BitmapUtil.getBitmap(path, HdcUtil.getWidthPixels(this) / 2, HdcUtil.getHeightPixels(this) / 2);

        uspf = new UserSharedPreferences(this);

        init();
    }

    private void init() {
        img = (ImageView) findViewById(R.id.img);

        //显示广告图片
        if (bm != null && adPicUrl != null) {
            img.setImageBitmap(bm);
        } else {
            Glide.with(this).load(R.mipmap.default_ad_img).asBitmap().into(img);
        }

        tv_time = (TextView) findViewById(R.id.tv_time);

        linear_skip = (LinearLayout) findViewById(R.id.linear_skip);
        linear_skip.setOnClickListener(this);

        // Counts down 4000 ms with a tick every 1000 ms. onFinish then routes exactly as a skip
        // tap does.
        timer = new TimerCount(4000, 1000);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (timer != null) {
            timer.cancel();
        }

        // App type 0 uses SplashUtil and 1 uses SplashEtmsUtil. Any other value routes nowhere and
        // leaves this screen open.
        if (uspf.getAppType() == 0) {
            SplashUtil.toSplash(this);
        } else if (uspf.getAppType() == 1) {
            SplashEtmsUtil.toSplash(this);
        }
    }

    /**
     * 定时器
     */
    private class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 3999 ms left shows "3".
            tv_time.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Runs when the countdown ends without a skip tap, with the same app-type choice as
            // onClick.
            if (uspf.getAppType() == 0) {
                SplashUtil.toSplash(AdActivity.this);
            } else if (uspf.getAppType() == 1) {
                SplashEtmsUtil.toSplash(AdActivity.this);
            }
        }
    }
}
