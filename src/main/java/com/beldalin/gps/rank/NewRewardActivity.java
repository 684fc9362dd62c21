/*
 * Reward page that shows the message from the "msg" extra and closes itself after five seconds.
 * onCreate binds the views, hides the rules text, sets the title, starts the animations and posts
 * a delayed finish() on a Handler. playAnimations flips the coin icon and then brings in the
 * coins, the banner and the title on a staggered schedule. onResume and onPause report the page to
 * AnalyticsAgent as "RewardActivity".
 */
package com.beldalin.gps.rank;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Property;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.calvomex.gps.R;

/**
 * 奖牌-主页面
 */
public class NewRewardActivity extends AppCompatActivity {

    @BindView(R.id.iv_cions)
    ImageView iv_cions;
    @BindView(R.id.iv_cion)
    ImageView iv_cion;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_rules)
    TextView tv_rules;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        StatusBarUtil.helper.setStatusBar(this, findViewById(R.id.ly_tittle),
                false, getSupportActionBar());
        // The Unbinder returned by bind is discarded, so the bound view fields are never cleared
        // by this class.
        ButterKnife.bind(this);

        activity = this;
        // The rules text stays GONE, so its scale animation below never becomes visible.
        tv_rules.setVisibility(View.GONE);
        AnalyticsAgent.init(this);
        ActivityStack.getInstance().addActivity(this);
        message = getIntent().getStringExtra("msg");

        tv_title.setText(message);
        // 播放动画
        playAnimations();
        // 显示5s后自动关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
    }

    private String message;

    private void playAnimations() {
        // 图标旋转
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                iv_cion, Property.of(ImageView.class, Float.class, "RotationY"), 180);
        animator.setDuration(1000);
        animator.start();
        // 运动
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(
                activity, R.anim.anim_grade_increase);
        // Offsets in milliseconds: coins at 1000, banner and title together at 1500 on one shared
        // set, and rules at 2500.
        animationSet.setStartOffset(1000);
        iv_cions.startAnimation(animationSet);
        // 文本
        AnimationSet animationSet1 = (AnimationSet) AnimationUtils.loadAnimation(
                activity, R.anim.anim_left_to_center);
        animationSet1.setStartOffset(1500);
        iv_banner.startAnimation(animationSet1);
        tv_title.startAnimation(animationSet1);
        // 提示文本
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, 1, 1);
        scaleAnimation.setDuration(500);
        scaleAnimation.setStartOffset(2500);
        tv_rules.startAnimation(scaleAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("RewardActivity");//界面打开、关闭时分别调用
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("RewardActivity");//界面打开、关闭时分别调用
        AnalyticsAgent.onPause(this);
    }

}
