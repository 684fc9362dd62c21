/*
 * Shows a reward screen, then after five seconds closes it and hands the earned points and any
 * upgrade on to IntegralAddedToast. startSelf puts six string extras on the intent, and onCreate
 * reads them back into fields, sets the title and starts loadAnim. loadAnim's timings match
 * NewRewardActivity's, but here the rules text stays visible. expce, isupgrad, gradid and upmsg
 * are held here until the delayed step passes them on, and IntegralAddedToast may in turn open
 * GradeIncreaseActivity.
 */
package com.calvomex.gps.rank;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Property;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;

public class RewardActivity extends Activity {

    private Activity mActivity;
    private String tp;
    private String msg;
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
    private String expce;
    private String isupgrad;
    private String gradid;
    private String upmsg;

    /**
     * activity must not be null, because it is both the intent's context and the launcher. Each
     * key must match the getStringExtra call in onCreate.
     */
    public static void startSelf(Activity activity,String tp,String msg,String expce,String isupgrad,String gradid, String upmsg){
        Intent intent = new Intent(activity, RewardActivity.class);
        intent.putExtra("tp",tp);
        intent.putExtra("msg",msg);
        intent.putExtra("expce",expce);
        intent.putExtra("isupgrad",isupgrad);
        intent.putExtra("gradid",gradid);
        intent.putExtra("upmsg",upmsg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // Binding comes after setContentView so that every annotated id can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        mActivity = this;
        ActivityManager.getScreenManager().pushActivity(this);
        tp = getIntent().getStringExtra("tp");
        msg = getIntent().getStringExtra("msg");
        expce = getIntent().getStringExtra("expce");
        isupgrad = getIntent().getStringExtra("isupgrad");
        gradid = getIntent().getStringExtra("gradid");
        upmsg = getIntent().getStringExtra("upmsg");
        tv_title.setText(msg);
        loadAnim();
        Handler handler = new Handler();
        // The Handler posts to the thread running onCreate, the main thread, so the closing step
        // runs there 5000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // finish comes first, so the points toast appears as this screen closes. mActivity
                // is this finishing activity, and it is what GradeIncreaseActivity.startSelf
                // receives as the launcher three seconds later.
                IntegralAddedToast.show(mActivity, expce, isupgrad, gradid, upmsg);
            }
        }, 5000L);
    }

    private void loadAnim(){
        // Flips the coin to 180 degrees of Y rotation over 1000 ms; the other views then start at
        // 1000, 1500 and 2500 ms offsets.
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(iv_cion, Property.of(ImageView.class, Float.class, "RotationY"), 180);
        rotationY.setDuration(1000).start();
        AnimationSet honorAnim = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_grade_increase);
        honorAnim.setStartOffset(1000);
        iv_cions.startAnimation(honorAnim);
        // One set is shared by the banner and the title, so they slide in together from 1500 ms.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_left_to_center);
        animationSet.setStartOffset(1500);
        iv_banner.startAnimation(animationSet);
        tv_title.startAnimation(animationSet);
        // Scales the rules text from nothing to full size about pixel (1, 1) over 500 ms, starting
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
