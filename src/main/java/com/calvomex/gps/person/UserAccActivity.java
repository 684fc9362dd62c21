/*
 * Account settings screen that shows the logged-in phone number and offers rows opening the
 * phone-change and password-change screens. onCreate binds the annotated views through ButterKnife
 * and registers the activity with ActivityManager, and onDestroy undoes both. onResume reloads the
 * shown data each time, so the screen reflects changes made in the screens it opens. Taps on
 * either row reach onClick through the binding, which forwards to onClickPhone or onClickPwd.
 */
package com.calvomex.gps.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.ModifyPhoneDialog;
import com.calvomex.gps.dialog.ModifyPwdActivty;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.KeyboardUtils;
import com.calvomex.gps.util.HideUIUtil;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

/**
 * 用户账户设置
 * */
public class UserAccActivity extends AppCompatActivity {

	@BindView(R.id.tv_person_phonenum)
	TextView tv_phone;
	@BindView(R.id.rl_person_setting_prompt_phone)
	RelativeLayout rlPhone;
	@BindView(R.id.rl_person_setting_prompt_pwd)
	RelativeLayout rlPwd;

	private UserSharedPreferences userSession;
	private Unbinder unbinder;
	private Activity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount);
		HideUIUtil.hideUIUtil.hideUi(UserAccActivity.this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		/**
		 * 添加到Activity栈的方法
		 * */
		ActivityManager.getScreenManager().pushActivity(this);


		context = UserAccActivity.this;

		findViewById(R.id.linear_back).setOnClickListener((v) -> {
			UserAccActivity.this.finish();
		});
		((TextView) findViewById(R.id.tv_center)).setText("账户设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and resume analytics calls are paired with the end and pause calls in
		// onPause.
		MobclickAgent.onPageStart("UserAccActivity");

		MobclickAgent.onResume(this);
		/**
		 * 加载页面数据
		 * */
		init();
	}

	/**
	 * A new UserSharedPreferences is created on each call, so the values always come from the current
	 * session state.
	 */
	public void init(){
		userSession = new UserSharedPreferences(context);
		tv_phone.setText(userSession.getPhoneNum()); //手机号
		// A second UserSharedPreferences keyed by the phone number supplies the logon record; the
		// phone row is shown only when its audit status is exactly "0", and comparing from the
		// literal means a null status just hides the row.
		if("0".equals(new UserSharedPreferences(context, userSession.getPhoneNum()).getLogonBean().getAuditStatus())){
			rlPhone.setVisibility(View.VISIBLE);
		}else{
			rlPhone.setVisibility(View.GONE);
		}
	}

	//更换手机
	public void onClickPhone(View v){
		// Hides the soft keyboard, then opens ModifyPhoneDialog, which is started as an activity.
		KeyboardUtils.hideKeyboard(v);
		Intent intent = new Intent();
		intent.setClass(context, ModifyPhoneDialog.class);
		startActivity(intent);
	}

	//更换密码
	public void onClickPwd(View v){
		KeyboardUtils.hideKeyboard(v);
		Intent intent = new Intent();
		intent.setClass(context, ModifyPwdActivty.class);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserAccActivity");

		MobclickAgent.onPause(this);
	}
	/**
	 * 页面销毁该方法
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check skips unbinding when binding never happened.
		if(unbinder!=null){
			unbinder.unbind();
		}

		/**
		 * 在栈中移除该销毁的activity
		 * */
		ActivityManager.getScreenManager().popActivity(this);
	}

	/**
	 * Both rows share this handler, and the view id picks the screen to open.
	 */
	@OnClick(value = { R.id.rl_person_setting_prompt_phone,R.id.rl_person_setting_prompt_pwd})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.rl_person_setting_prompt_phone:
				onClickPhone(v); //更换手机号

				break;
			case R.id.rl_person_setting_prompt_pwd:
				onClickPwd(v); //更换密码

				break;
		}
	}
}
