/*
 * Shows a full-screen welcome for a member: the "surpervipno" extra becomes the name text, and the
 * "headurl" extra is loaded into the round avatar. onCreate sets up the window, binds the views
 * and registers the activity with ActivityManager. It then starts an endless glow rotation and a
 * one-off drop of two star images, and onDestroy removes the activity from ActivityManager again.
 * A tap on the background dismisses the screen through the back-press path.
 */
package com.calvomex.gps.rank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.view.CircleImageView;

public class SurperVipWelcomeActivity extends Activity {
    @BindView(R.id.layout_guang)
    ImageView layout_guang;
    @BindView(R.id.layout_background)
    RelativeLayout layout_parent;
    @BindView(R.id.img_head)
    CircleImageView img_head;
    @BindView(R.id.tv_welcome_vip_name)
    TextView tv_welcome_vip_name;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.image_star1)
    ImageView image_star1;
    @BindView(R.id.image_star2)
    ImageView image_star2;

    private String surpervipno;
    private String headurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_surperwelcomepage);
        ButterKnife.bind(this);
        // Runs after binding, with the background layout as its target and no action bar passed.
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.layout_background), false, null);
        ActivityManager.getScreenManager().pushActivity(this);

        //获取会员信息
        surpervipno = getIntent().getStringExtra("surpervipno");
        headurl = getIntent().getStringExtra("headurl");
        init();
        /*发光启动*/
        startGlowRotation();
        showStarAnimation(image_star1);
        showStarAnimation(image_star2);
        // A null or failing URL leaves the default head image, used as both placeholder and error
        // image. DiskCacheStrategy.NONE stores nothing on disk, so a later visit reloads the
        // avatar unless it is still in memory.
        Glide.with(this).load(headurl).placeholder(R.mipmap.myinfo_default_head)
                .error(R.mipmap.myinfo_default_head)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img_head);
    }

    private void init(){
        tv_welcome_vip_name.setText(surpervipno);
    }

    /**
     * Turns the glow at 360 degrees per 5000 ms, linearly and without end. Both numbers are
     * multiplied by 10000, giving 3,600,000 degrees over 50,000,000 ms, roughly 13.9 hours per
     * cycle, so the jump back to 0 on RESTART is seldom seen; the product stays far below int's
     * maximum.
     */
    private void startGlowRotation() {
        int toDegress = 360;
        int time = 5000;
        time = 10000 * time;
        toDegress = 10000 * toDegress;
        RotateAnimation ra = new RotateAnimation(0, toDegress,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(time);
        LinearInterpolator lir = new LinearInterpolator();
        ra.setInterpolator(lir);
        // INFINITE repeat restarts the rotation once that long cycle ends.
        ra.setRepeatCount(Animation.INFINITE);
        ra.setRepeatMode(Animation.RESTART);
        layout_guang.startAnimation(ra);
    }

    /**
     * Slides the view down from its laid-out position over 3000 ms; setFillAfter keeps it at the
     * end position once the animation stops.
     */
    private void showStarAnimation(final View view) {
        System.out.println("getLocationInWindow:"+view.getTop());
        int[] vl = new int[2];
        view.getLocationInWindow(vl);
        float startY = vl[1];
        float toY = 5;
        // With RELATIVE_TO_SELF, a toY of 5 means five times the view's height, so a 20 px star
        // ends 100 px lower.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toY);
        translateAnimation.setDuration(3000);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
        // Visibility is set after the animation starts, so a star that began hidden appears
        // already moving.
        view.setVisibility(View.VISIBLE);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the pushActivity call in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * The generated binding attaches this method to the background's debounced click listener.
     */
    @OnClick(R.id.layout_background)
    public void onClick() {
        // Routes the tap through onBackPressed, so a tap and the back key close the screen the
        // same way.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
