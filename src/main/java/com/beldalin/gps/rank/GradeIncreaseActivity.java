/*
 * Full-screen promotion page: start builds an intent carrying a rank id and a message, and
 * onCreate binds the views, sets the title and picks an honor image for the rank. It then plays a
 * staggered set of entrance animations. The close icon finishes the page, the underlined rules
 * text opens GradeActivity, and onResume/onPause report the page to AnalyticsAgent.
 */
package com.beldalin.gps.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.person.GradeActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.calvomex.gps.R;

/**
 * 晋升-主页面
 */
public class GradeIncreaseActivity extends AppCompatActivity implements
        View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_sunshine)
    ImageView iv_sunshine;
    @BindView(R.id.iv_honor)
    ImageView iv_honor;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_rules)
    TextView tv_rules;
    /**
     * Set to this in onCreate so animation loading and GradeActivity.start have a context.
     */
    private Activity activity;
    /**
     * Kept so onDestroy can release the ButterKnife view references.
     */
    private Unbinder unbinder;
    /**
     * Rank id from the "id" extra, a decimal string; empty or null falls back to "1" in
     * showHonorIcon.
     */
    private String rankId;
    private String message;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may fail before bind runs, leaving unbinder null, so it is checked here.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // 供外部调用启动此activity
    public static void start(Activity activity, String id, String msg) {
        // With no activity the application context is used; if that is also null, nothing is
        // started.
        Context context = activity != null ? activity : PubParamsApplication.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GradeIncreaseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("msg", msg);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // A non-activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is required
            // there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_increase);
        // Called before ButterKnife.bind, so it looks the title bar up with findViewById directly.
        StatusBarUtil.helper.setStatusBar(this, findViewById(R.id.ly_tittle),
                false, getSupportActionBar());
        unbinder = ButterKnife.bind(this);

        activity = this;
        AnalyticsAgent.init(this);
        ActivityStack.getInstance().addActivity(this);
        rankId = getIntent().getStringExtra("id");
        message = getIntent().getStringExtra("msg");

        tv_title.setText(message);
        // setFlags replaces the paint's existing flags with the underline flag alone.
        tv_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_close.setOnClickListener(this);
        tv_rules.setOnClickListener(this);
        showHonorIcon();
        // 播放动画
        playAnimations();
    }

    private void showHonorIcon() {
        // parseInt throws NumberFormatException on a non-numeric id; values outside 1 to 10 keep
        // the default image set above the switch. For example, "12" shows R.mipmap.shibing, the
        // same as "1".
        if (StringUtil.isEmpty(rankId)) rankId = "1";
        int id = R.mipmap.shibing;
        switch (Integer.parseInt(rankId)) {
            case 1:
                id = R.mipmap.shibing;
                break;
            case 2:
                id = R.mipmap.banzhang;
                break;
            case 3:
                id = R.mipmap.lianzhang;
                break;
            case 4:
                id = R.mipmap.yingzhang;
                break;
            case 5:
                id = R.mipmap.tuanzhang;
                break;
            case 6:
                id = R.mipmap.lvzhang;
                break;
            case 7:
                id = R.mipmap.shizhang;
                break;
            case 8:
                id = R.mipmap.junzhang;
                break;
            case 9:
                id = R.mipmap.siling;
                break;
            case 10:
                id = R.mipmap.tongshuai;
                break;
        }
        iv_honor.setImageResource(id);
    }

    /**
     * Timeline in milliseconds: honor icon at 0, banner and title at 1000, sun rotation from 2000
     * to 4000, and rules scale from 2000 to 2500.
     */
    private void playAnimations() {
        // 运动
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(
                activity, R.anim.anim_grade_increase);
        iv_honor.startAnimation(animationSet);

        AnimationSet animationSet1 = (AnimationSet) AnimationUtils.loadAnimation(
                activity, R.anim.anim_left_to_center);
        // One AnimationSet instance drives both the banner and the title, so they share this 1000
        // ms offset and move together.
        animationSet1.setStartOffset(1000);
        iv_banner.startAnimation(animationSet1);
        tv_title.startAnimation(animationSet1);
        // 太阳
        RotateAnimation rotate = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        rotate.setStartOffset(2000);
        iv_sunshine.startAnimation(rotate);
        // This six-argument constructor takes pivot coordinates in absolute pixels, so the text
        // grows from 0 to full size around the point (1,1), near its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, 1, 1);
        scaleAnimation.setDuration(500);
        scaleAnimation.setStartOffset(2000);
        tv_rules.startAnimation(scaleAnimation);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach this method.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_rules:
                GradeActivity.start(activity, 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must stay paired under the same page name for the page time to
        // be counted.
        AnalyticsAgent.onPageStart("GradeIncreaseActivity");//界面打开、关闭时分别调用
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("GradeIncreaseActivity");//界面打开、关闭时分别调用
        AnalyticsAgent.onPause(this);
    }

}
