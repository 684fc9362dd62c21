/*
 * Shows a full-screen splash ad for four seconds, then routes the user by login state. onCreate
 * reads the ad URL extra and decodes a cached local image; initViews shows that bitmap or a
 * bundled default image and starts the AdCountDown timer. Each tick writes the remaining seconds
 * into timeText, and on finish the timer opens the login screen for state 0 or the second logon
 * flow for state 1. Tapping the skip area cancels the timer and takes the same branch early.
 * onDestroy cancels the timer and recycles the bitmap.
 */
package com.beldalin.gps.main;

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

import com.image.loader.ImageLoader;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.logon.LoginNavigator;
import com.beldalin.gps.logon.SecondLogonLauncher;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BitmapUtil2;
import com.beldalin.gps.util.CacheDirUtil;
import com.calvomex.gps.R;

/**
 * 广告页面
 */
public class AdActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView adImageView;
    private TextView timeText;
    private LinearLayout skipLayout;
    private AdCountDown countDown;
    private String adPicUrl;
    private UserSession appState;
    private Bitmap adBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_adpage);
        if (getIntent() != null) {
            // adPicUrl is only checked for null in initViews: a missing extra forces the default
            // image even when the cached file decoded.
            adPicUrl = getIntent().getStringExtra("adPicUrl");
        }
//本地图片压缩取一半尺寸
        adBitmap = BitmapUtil2.decodeScaled(CacheDirUtil.getCachePath(this)+"/ad_pic.jpg", AppInfoUtil.getScreenWidth(this) / 2, AppInfoUtil.getScreenHeight(this)/ 2);
        appState = new UserSession(this);
        initViews();
    }

    //启动图，先显示本地存储的图片，若无则显示默认图片
    private void initViews() {
        adImageView = (ImageView) findViewById(R.id.img);
        if ((adBitmap!= null)&&(adPicUrl!= null)) {
            adImageView.setImageBitmap(adBitmap);
        } else {
            ImageLoader.with(this).load(R.mipmap.default_ad_img).dontAnimate().into(adImageView);
        }
        timeText = (TextView) findViewById(R.id.tv_time);
        skipLayout = (LinearLayout) findViewById(R.id.linear_skip);
        skipLayout.setOnClickListener(this);
        // Four seconds in one-second steps; the same login-state branch runs here on finish as in
        // onClick.
        countDown = new AdCountDown(4 * 1000, 1000);
        countDown.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            countDown.cancel();
        }
        // The isRecycled check avoids recycling twice, and clearing the field drops the last
        // reference this activity holds.
        if ((adBitmap!= null)&& (!adBitmap.isRecycled())) {
            adBitmap.recycle();
            adBitmap= null;
        }
    }

    @Override
    public void onClick(View v) {
        if (countDown != null) {
            countDown.cancel();
        }
        // A login state other than 0 or 1 leaves the user on this page with the timer already
        // cancelled, so no later jump happens.
        if (appState.getLoginState() == 0) {
            LoginNavigator.start(this);
        } else if (appState.getLoginState() == 1) {
            SecondLogonLauncher.launch(this);
        }
    }

    /*广告页倒计时结束后跳转*/
    private class AdCountDown extends CountDownTimer {
        public AdCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3999 ms left shows 3.
            timeText.setText("" + (millisUntilFinished / 1000));
        }
        @Override
        public void onFinish() {
            if (appState.getLoginState() == 0) {
                LoginNavigator.start(AdActivity.this);
            } else if (appState.getLoginState() == 1) {
                SecondLogonLauncher.launch(AdActivity.this);
            }
        }
    }
}
