/*
 * Shows a list of bills split into tabs, where each radio button swaps a fresh fragment into the
 * single frame_content1 container and moves a colored underline bar under the checked tab.
 * onCreate sets the layout, then initView wires the views and reads the dtp value stored for the
 * logged-in phone number to show or hide the daizhipai tab. It then loads the all-bills fragment.
 * The shared listener hides the fragments held in the fragment fields before each replace, and
 * onResume copies one button's text size onto the others.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;

public class NewMybillListActivity extends AppCompatActivity
{
    private Activity mActivity;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    private FragmentManager fm;
    private LinearLayout lay_back;
    private TextView tv_title;
    private TextView tv_all_line;
    private TextView tv_yushuzhong_line;
    private TextView tv_finished_line;
    private TextView tv_daizhipai_line;
    private TextView tv_recommend_line;
    private LinearLayout lay_daizhipai;
    /**
     * Defaults to 1, the value that hides the daizhipai tab; initView overwrites it with the
     * stored dtp before that check runs.
     */
    private int isChedui = 1;
    /**
     * Each fragment field holds the instance most recently created for its tab; the listener
     * builds a new one on every check, so an earlier instance is no longer referenced here.
     */
    private MybillAllFragment fragment1;
    private MybillYszFragment fragment2;
    private MybillFinishedFragment fragment3;
    private MybillDjkFragment fragment4;
    private MybillRecFragment fragment5;
    private RadioButton rb_all;
    private RadioButton rb_yunshuzhong;
    private RadioButton rb_finished;
    private RadioButton rb_daizhipai;
    private RadioButton rb_recommend;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_newmybilllist , null);
        setContentView(view);
        // The title bar is looked up by id, so this must run after setContentView; the same holds
        // for every findViewById call in initView.
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);

        // Pushes this activity onto the screen manager kept by ActivityManager.
        ActivityManager.getScreenManager().pushActivity(this);
        mActivity = this;

        initView();
    }

    private void initView()
    {
        uspf = new UserSharedPreferences(mActivity);
        // The second preferences object is built from the phone number read from the first one,
        // and its logon bean supplies the dtp value below.
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        isChedui = uspf_telphone.getLogonBean().getDtp();
        fm = getSupportFragmentManager();
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        tv_title = (TextView) findViewById(R.id.tv_tag);
        tv_title.setText("我的运单");

        lay_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        tv_all_line = (TextView) findViewById(R.id.tv_all_line);
        tv_yushuzhong_line = (TextView) findViewById(R.id.tv_yushuzhong_line);
        tv_finished_line = (TextView) findViewById(R.id.tv_finished_line);
        tv_daizhipai_line = (TextView) findViewById(R.id.tv_daizhipai_line);
        tv_recommend_line = (TextView) findViewById(R.id.tv_recommend_line);
        lay_daizhipai = (LinearLayout) findViewById(R.id.lay_daizhipai);

        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_yunshuzhong = (RadioButton) findViewById(R.id.rb_yunshuzhong);
        rb_finished = (RadioButton) findViewById(R.id.rb_finished);
        rb_daizhipai = (RadioButton) findViewById(R.id.rb_daizhipai);
        rb_recommend = (RadioButton) findViewById(R.id.rb_recommend);
        // The listeners are attached before rb_all is checked, so checking it runs the listener
        // and paints the all tab's underline.
        rb_all.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rb_yunshuzhong.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rb_finished.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rb_daizhipai.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rb_recommend.setOnCheckedChangeListener(mOnCheckedChangeListener);
        rb_all.setChecked(true);

        // Only a dtp of exactly 1 hides the daizhipai button, its layout and its underline; any
        // other value, such as 0 or 2, shows all three.
        if (isChedui == 1)
        {
            rb_daizhipai.setVisibility(View.GONE);
            lay_daizhipai.setVisibility(View.GONE);
            tv_daizhipai_line.setVisibility(View.GONE);
        }
        else
        {
            rb_daizhipai.setVisibility(View.VISIBLE);
            lay_daizhipai.setVisibility(View.VISIBLE);
            tv_daizhipai_line.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        fragment1 = new MybillAllFragment();
        transaction.replace(R.id.frame_content1, fragment1);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // this change can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b)
        {
            // Unchecking a button also fires this listener, with false; only the newly checked
            // button does any work, so one transaction runs per tab switch.
            if (b)
            {
                FragmentTransaction transaction = fm.beginTransaction();
                // The hides are queued in the same transaction as the replace below, so both take
                // effect together on commit.
                hideAllFragment(transaction);
                // Each case colors its own underline with all_title_color and the other four
                // white, then replaces the container with a new fragment. For example, checking
                // rb_finished gives tv_finished_line the title color and puts a new
                // MybillFinishedFragment in frame_content1.
                switch (compoundButton.getId())
                {
                    case R.id.rb_all:
                        tv_all_line.setBackgroundResource(R.color.all_title_color);
                        tv_yushuzhong_line.setBackgroundResource(R.color.white);
                        tv_finished_line.setBackgroundResource(R.color.white);
                        tv_daizhipai_line.setBackgroundResource(R.color.white);
                        tv_recommend_line.setBackgroundResource(R.color.white);
                        fragment1 = new MybillAllFragment();
                        transaction.replace(R.id.frame_content1, fragment1);
                        break;
                    case R.id.rb_yunshuzhong:
                        tv_yushuzhong_line.setBackgroundResource(R.color.all_title_color);
                        tv_all_line.setBackgroundResource(R.color.white);
                        tv_finished_line.setBackgroundResource(R.color.white);
                        tv_daizhipai_line.setBackgroundResource(R.color.white);
                        tv_recommend_line.setBackgroundResource(R.color.white);
                        fragment2 = new MybillYszFragment();
                        transaction.replace(R.id.frame_content1, fragment2);
                        break;
                    case R.id.rb_finished:
                        tv_finished_line.setBackgroundResource(R.color.all_title_color);
                        tv_daizhipai_line.setBackgroundResource(R.color.white);
                        tv_all_line.setBackgroundResource(R.color.white);
                        tv_yushuzhong_line.setBackgroundResource(R.color.white);
                        tv_recommend_line.setBackgroundResource(R.color.white);
                        fragment3 = new MybillFinishedFragment();
                        transaction.replace(R.id.frame_content1, fragment3);
                        break;
                    case R.id.rb_daizhipai:
                        tv_all_line.setBackgroundResource(R.color.white);
                        tv_yushuzhong_line.setBackgroundResource(R.color.white);
                        tv_finished_line.setBackgroundResource(R.color.white);
                        tv_daizhipai_line.setBackgroundResource(R.color.all_title_color);
                        tv_recommend_line.setBackgroundResource(R.color.white);
                        fragment4 = new MybillDjkFragment();
                        transaction.replace(R.id.frame_content1, fragment4);
                        break;
                    case R.id.rb_recommend:
                        tv_recommend_line.setBackgroundResource(R.color.all_title_color);
                        tv_all_line.setBackgroundResource(R.color.white);
                        tv_yushuzhong_line.setBackgroundResource(R.color.white);
                        tv_finished_line.setBackgroundResource(R.color.white);
                        tv_daizhipai_line.setBackgroundResource(R.color.white);
                        fragment5 = new MybillRecFragment();
                        transaction.replace(R.id.frame_content1, fragment5);
                        break;
                    default:
                        break;
                }
                // A single commit covers the hides and the replace; an id matching no case still
                // commits the hides alone.
                transaction.commitAllowingStateLoss();
            }
        }
    };


    /**
     * Queues a hide for each non-null fragment field it checks in the caller's transaction;
     * nothing changes on screen until that transaction commits.
     */
    private void hideAllFragment(FragmentTransaction transaction)
    {
        if (fragment1 != null)
        {
            transaction.hide(fragment1);
        }
        if (fragment2 != null)
        {
            transaction.hide(fragment2);
        }
        if (fragment3 != null)
        {
            transaction.hide(fragment3);
        }
        if (fragment4 != null)
        {
            transaction.hide(fragment4);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPaint().getTextSize() is in pixels, and rb_finished is the reference size copied to
        // the other buttons below.
        float v = rb_finished.getPaint().getTextSize();
        Log.d("yln------","------" + v);
        if (rb_all.getTextSize() != v)
        {
            // COMPLEX_UNIT_PX is needed because getTextSize returns pixels, while the one-argument
            // setTextSize takes sp. With a scaled density of 3, 42 px passed as sp would become
            // 126 px.
            rb_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, v);
        }
        if (rb_daizhipai.getTextSize() != v)
        {
            rb_daizhipai.setTextSize(TypedValue.COMPLEX_UNIT_PX, v);
        }
        if (rb_yunshuzhong.getTextSize() != v)
        {
            rb_yunshuzhong.setTextSize(TypedValue.COMPLEX_UNIT_PX, v);
        }
        if (rb_finished.getTextSize() != v)
        {
            rb_finished.setTextSize(TypedValue.COMPLEX_UNIT_PX, v);
        }
    }
}
