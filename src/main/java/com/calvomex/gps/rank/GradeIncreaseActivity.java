/*
 * Shows a promotion screen for a grade id and a message that arrive as intent extras. startSelf
 * packs the extras and launches the screen, and onCreate binds the views, reads the extras and
 * sets the title. showGrade then picks the honor image, and loadAnim plays a timed sequence: the
 * honor image animates at once, the banner and title follow after one second, and the sunshine
 * spin and the rules link start after two seconds. Tapping the close icon finishes the screen,
 * while tapping the underlined rules text opens GradeActivity.
 */
package com.calvomex.gps.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.person.GradeActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;

public class GradeIncreaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the ButterKnife binding made in onCreate so that onDestroy can release the bound
     * views.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_rules)
    TextView tv_rules;
    private Activity mActivity;
    /**
     * Grade id from the "id" extra; showGrade replaces a null or empty value with "1" before
     * parsing it.
     */
    private String id;
    private String msg;
    @BindView(R.id.iv_sunshine)
    ImageView iv_sunshine;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.iv_honor)
    ImageView iv_honor;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the binding only exists once onCreate has reached
        // ButterKnife.bind.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Falls back to the application context when activity is null; that path adds the new-task
     * flag the application context needs.
     */
    public static void startSelf(Activity activity, String gradeId,String gradeMsg){
        Context context = activity!=null ? activity : PubParamsApplication.getContext();
        // With neither an activity nor an application context available, the method returns
        // without launching anything.
        if (context==null) {
            return;
        }
        Intent intent = new Intent(context, GradeIncreaseActivity.class);
        // The keys "id" and "msg" must match the ones onCreate reads back with getStringExtra.
        intent.putExtra("id",gradeId);
        intent.putExtra("msg",gradeMsg);
        if (activity!=null) {
            activity.startActivity(intent);
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because bind looks up every
        // @BindView id in it and fails if one is missing.
        setContentView(R.layout.activity_grade_increase);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        ActivityManager.getScreenManager().pushActivity(this);
        id = getIntent().getStringExtra("id");
        msg = getIntent().getStringExtra("msg");
        // A missing "msg" extra gives null, which TextView shows as empty text.
        tv_title.setText(msg);
        // Paint.setFlags replaces the whole flag set, so underline becomes the only paint flag on
        // the rules text.
        tv_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_close.setOnClickListener(this);
        tv_rules.setOnClickListener(this);
        // showGrade runs before loadAnim so that the honor image already holds its grade picture
        // when its animation starts.
        showGrade();
        loadAnim();
    }

    /**
     * Maps the grade ids "1" to "10" to ten mipmap resources. Any other number keeps the default
     * from the first line, so "12" shows the same image as "1".
     */
    private void showGrade() {
        int res = R.mipmap.shibing;
        if (StringUtils.isNull(id)){
            id = "1";
        }
        // The id must be plain decimal digits, because Integer.parseInt throws
        // NumberFormatException otherwise, for example on " 3".
        switch (Integer.parseInt(id)){
            case 1:
                res = R.mipmap.shibing;
                break;
            case 2:
                res = R.mipmap.banzhang;
                break;
            case 3:
                res = R.mipmap.lianzhang;
                break;
            case 4:
                res = R.mipmap.yingzhang;
                break;
            case 5:
                res = R.mipmap.tuanzhang;
                break;
            case 6:
                res = R.mipmap.lvzhang;
                break;
            case 7:
                res = R.mipmap.shizhang;
                break;
            case 8:
                res = R.mipmap.junzhang;
                break;
            case 9:
                res = R.mipmap.siling;
                break;
            case 10:
                res = R.mipmap.tongshuai;
                break;
        }
        iv_honor.setImageResource(res);
    }

    private void loadAnim(){
        // The cast relies on the anim resource having a set as its root, because loadAnimation
        // returns the root element's type.
        AnimationSet honorAnim = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_grade_increase);
        iv_honor.startAnimation(honorAnim);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_left_to_center);
        animationSet.setStartOffset(1000);
        iv_banner.startAnimation(animationSet);
        // The banner and the title share one AnimationSet instance, so they move in step, both
        // starting 1000 ms after the call.
        tv_title.startAnimation(animationSet);
        // Spins the sunshine one full turn about its own centre, once, for 2000 ms, starting 2000
        // ms in.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setStartOffset(2000);
        iv_sunshine.startAnimation(rotateAnimation);
        // Grows the rules text from zero to full size over 500 ms around the absolute pixel point
        // (1, 1), near its top-left corner, starting 2000 ms in.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1,1,1);
        scaleAnimation.setDuration(500);
        scaleAnimation.setStartOffset(2000);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_rules:
                // Opens GradeActivity from this screen with the argument 1.
                GradeActivity.start(mActivity,1);
                break;
        }
    }
}
