/*
 * Displays a reward screen titled by the "msg" extra, plays a staggered coin animation and closes
 * itself after five seconds. onCreate binds the views, hides the rules text and sets the title,
 * then calls loadAnim. loadAnim flips the coin at once, starts the coin pile at one second, the
 * banner and title at 1.5 seconds and the rules scale at 2.5 seconds. Unlike RewardActivity, it
 * hands nothing on when it closes.
 */
package com.calvomex.gps.rank;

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

import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;

public class NewRewardActivity extends AppCompatActivity {

    private Activity mActivity;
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
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        ButterKnife.bind(this);
        mActivity = this;
        // The rules text stays gone, so its scale animation in loadAnim draws nothing.
        tv_rules.setVisibility(View.GONE);
        ActivityManager.getScreenManager().pushActivity(this);
        msg = getIntent().getStringExtra("msg");
        tv_title.setText(msg);
        loadAnim();
        // The Handler uses the main thread's Looper, and finish runs 5000 ms after onCreate with
        // no user action needed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000L);
    }

    private void loadAnim(){
        // Property.of resolves getRotationY and setRotationY from the name "RotationY", so the
        // coin turns from its current rotation to 180 degrees about the vertical axis over 1000
        // ms.
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(iv_cion, Property.of(ImageView.class, Float.class, "RotationY"), 180);
        rotationY.setDuration(1000).start();
        AnimationSet honorAnim = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_grade_increase);
        // The coin pile waits 1000 ms, until the flip has had its full duration.
        honorAnim.setStartOffset(1000);
        iv_cions.startAnimation(honorAnim);
        // The banner and the title share this one set, so both start 1500 ms in and move together.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_left_to_center);
        animationSet.setStartOffset(1500);
        iv_banner.startAnimation(animationSet);
        tv_title.startAnimation(animationSet);
        // Scales the rules text from nothing to full size around pixel (1, 1) for 500 ms, starting
        // 2500 ms in.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1,1,1);
        scaleAnimation.setDuration(500);
        scaleAnimation.setStartOffset(2500);
        tv_rules.startAnimation(scaleAnimation);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
