/*
 * Shows the followed-enterprise list by putting a TeamRecruitmentFragment, built with argument tp
 * set to "1", into the shared motocade layout, whose filter strip it hides. onCreate sets up the
 * immersive title bar and registers the activity with ActivityManager, which onDestroy pops again.
 * initView then sets up the title bar from the app type stored in UserSharedPreferences. For app
 * type 0 the right button opens RecomCorpActivity, for type 1 it is hidden, and any other value
 * leaves the title and button as the layout defines them.
 */
package com.calvomex.gps.motocade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

/**
 * 车队中关注的企业
 */
public class AttenCorpActivity extends AppCompatActivity {
	private TextView titleText;
	private Button rightButton;
	private UserSharedPreferences viewMode;
	private TeamRecruitmentFragment corpFragment;
	
	private HorizontalScrollView filterInfoScroll;// 筛选条件框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_motocade, null);
		setContentView(view);
		// 沉浸式状态栏
		HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle),true, getSupportActionBar());
		// Pushed once the content view is set; onDestroy pops this same instance.
		ActivityManager.getScreenManager().pushActivity(this);
		initView();
	}
	
	private void initView(){
		viewMode = new UserSharedPreferences(this);
		filterInfoScroll = (HorizontalScrollView) findViewById(R.id.hs_activity_motocade_filter_info);
		filterInfoScroll.setVisibility(View.GONE);
		
		// 返回按钮
		findViewById(R.id.linear_back).setOnClickListener(v -> onBackClick(v));		
		// 页面标题
		titleText = (TextView) findViewById(R.id.tv_center);
		// 标题栏右侧按钮
		rightButton = (Button) findViewById(R.id.btn_titlebar_right);		
		// getAppType is read once per branch; a value other than 0 or 1 sets no title text here
		// and leaves the right button in its layout state.
		if (viewMode.getAppType() == 0) {
			titleText.setText("关注企业");
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("推荐企业");
			rightButton.setOnClickListener(v -> onRecommendClick(v));
		}else if (viewMode.getAppType() == 1) {
			rightButton.setVisibility(View.GONE);
		}
		// A recreated activity keeps its restored fragment rather than adding a second one.
		if (getSupportFragmentManager().findFragmentById(R.id.container_activity_motocade) != null) {
			// Returning here leaves corpFragment null, because the field is assigned only when a
			// new fragment is made.
			return;
		}
		// 开启Fragment事务
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		corpFragment = new TeamRecruitmentFragment();
		Bundle followed = new Bundle();
		// The tp argument set to "1" is what sets this list apart from RecomCorpActivity, which
		// adds the same fragment with no arguments.
		followed.putString("tp", "1");
		corpFragment.setArguments(followed);
		transaction.add(R.id.container_activity_motocade, corpFragment);
		transaction.show(corpFragment);
		// 这个别忘记，要不界面显示不出来
		transaction.commit();
	}
	
	private void onBackClick(View v){
		AttenCorpActivity.this.finish();
	}
	
	private void onRecommendClick(View v){
		// The keyboard is hidden before RecomCorpActivity starts; this activity is not finished,
		// so it stays underneath.
		KeyboardUtils.hideKeyboard(rightButton);
		Intent intent=new Intent(AttenCorpActivity.this,RecomCorpActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page end is recorded before the session pause, the reverse of the start-then-resume
		// order in onResume.
		MobclickAgent.onPageEnd("AttenCorpActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AttenCorpActivity");
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getScreenManager().popActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back finishes the activity, and the event is still passed on to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
