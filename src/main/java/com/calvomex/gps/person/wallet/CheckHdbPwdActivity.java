/*
 * Collects a six-digit password on a custom keypad and submits it once all six digits are in,
 * together with the amount, selected bank and type read from the launching Intent. PwdBoardWindow
 * reports each key to numCklCallBack, which deletes a digit, hides the pad or appends a digit.
 * pwd_1 counts the filled boxes and decides which of the six masked TextViews changes. The sixth
 * digit triggers chkHdbPwd, which joins the boxes and hands the result to VirifyPwdForPay.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.dialog.PwdBoardWindow;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;

public class CheckHdbPwdActivity extends AppCompatActivity {
	@BindView(R.id.tv_pckAmt)
	TextView pckAmtTv;
	@BindView(R.id.tv_pwdIndex1)
	TextView pwdIndex1Tv;
	@BindView(R.id.tv_pwdIndex2)
	TextView pwdIndex2Tv;
	@BindView(R.id.tv_pwdIndex3)
	TextView pwdIndex3Tv;
	@BindView(R.id.tv_pwdIndex4)
	TextView pwdIndex4Tv;
	@BindView(R.id.tv_pwdIndex5)
	TextView pwdIndex5Tv;
	@BindView(R.id.tv_pwdIndex6)
	TextView pwdIndex6Tv;
	@BindView(R.id.lay_pwd)
	LinearLayout pwdLay;
	@BindView(R.id.tv_wangji)
	TextView tv_wangji;

	private String pckAmt;
	private String selBank;
	private PwdBoardWindow pwdWin;
	private Unbinder unbinder;
	/**
	 * Number of digits entered so far, from 0 to 6; the next digit goes into box pwd_1 + 1.
	 */
	private int pwd_1 = 0;
	private String type;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chk_hdb_pwd);
		//隐藏标题栏
		HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
		HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
		unbinder=ButterKnife.bind(this);
		ActivityManager.getScreenManager().pushActivity(this);
		mActivity=this;
		// May be null when the caller sets no "type" extra; here it is only passed on to
		// VirifyPwdForPay.
		type = getIntent().getStringExtra("type");
		findViewById(R.id.lay_back).setOnClickListener(v -> finish());
		((TextView)findViewById(R.id.tv_tag)).setText("余额提现");
		// Runs after ButterKnife.bind because it writes into the bound pckAmtTv.
		initBunldData();
		initViews();
	}
	public void initBunldData(){
		pckAmt = getIntent().getStringExtra("pckAmt");
		selBank = getIntent().getStringExtra("selBank");
		pckAmtTv.setText(pckAmt);
	}
	public void initViews(){
		pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdWin = new PwdBoardWindow(this);
		pwdWin.setOnNumCkcListener(new PwdBoardWindow.OnNumClickListener() {
			@Override
			public void numCklCallBack(int num) {
				// Keypad codes: -1 deletes one digit, 10 hides the pad, and any other value is
				// entered as that digit.
				if (num == -1) {
					delPwdNum();
				} else if (num == 10) {
					pwdWin.hidden();
				} else {
					setPwdNum(String.valueOf(num));
				}
			}
		});
		//密码View的展示窗口
		pwdWin.InitPwdWin();
		// Opens the keypad 200 ms after setup, anchored on pwdLay, on the thread that runs
		// onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				openPwdDialog(pwdLay);
			}
		},200);
	}
	public void setPwdNum(String num){
		// Digits beyond the sixth are ignored. For example, with pwd_1 at 2, pressing 7 raises it
		// to 3 and writes "7" into box 3. Reaching 6 fills box 6 and submits.
		if (pwd_1>=0&&pwd_1<=5){
			pwd_1 = pwd_1+1;
			switch (pwd_1){
				case 1:
					pwdIndex1Tv.setText(num);
					break;
				case 2:
					pwdIndex2Tv.setText(num);
					break;
				case 3:
					pwdIndex3Tv.setText(num);
					break;
				case 4:
					pwdIndex4Tv.setText(num);
					break;
				case 5:
					pwdIndex5Tv.setText(num);
					break;
				case 6:
					pwdIndex6Tv.setText(num);
					//调接口验证密码一致性
					chkHdbPwd();
					break;
			}
		}
		// Once six digits are in, the pad is hidden after every press, including ignored extra
		// digits.
		if (pwd_1>=6){
			pwdWin.hidden();
		}
	}
	public void delPwdNum(){
		// Decrements, then clamps to 0..5 and clears box pwd_1 + 1. From 3 it drops to 2 and
		// clears box 3; from 0 it stays at 0 and clears box 1.
		pwd_1 = pwd_1-1;
		if (pwd_1>5){
			pwd_1 = 5;
		}
		if (pwd_1<0){
			pwd_1 = 0;
		}
		switch (pwd_1){
			case 0:
				pwdIndex1Tv.setText("");
				break;
			case 1:
				pwdIndex2Tv.setText("");
				break;
			case 2:
				pwdIndex3Tv.setText("");
				break;
			case 3:
				pwdIndex4Tv.setText("");
				break;
			case 4:
				pwdIndex5Tv.setText("");
				break;
			case 5:
				pwdIndex6Tv.setText("");
				break;
		}
	}

	public void chkHdbPwd(){
		String pwd = getPassword();
		// Only all six boxes empty counts as no password here. The masked boxes still return their
		// real digits through getText.
		if ("".equals(pwd)){
			ToastUtils.show("请输入提现密码");
		}else{
			//提交密码验证以及申请提现数据
			new VirifyPwdForPay(this,selBank,pwd,pckAmt,type).doVirifyPwdAndPay();
		}
	}
	public void forgetpwd(View view) {
		Intent intent = new Intent();
		intent.setClass(mActivity, HdbPwdSetActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * Ignores its argument and always anchors the keypad on pwdLay.
	 */
	public void openPwdDialog(View view){
		pwdWin.show(pwdLay);
	}
	public void clearPwd(){
		// Resets the counter and all boxes so the next digit lands in box 1, then reopens the
		// keypad.
		pwd_1 = 0;
		pwdIndex1Tv.setText("");
		pwdIndex2Tv.setText("");
		pwdIndex3Tv.setText("");
		pwdIndex4Tv.setText("");
		pwdIndex5Tv.setText("");
		pwdIndex6Tv.setText("");
		pwdWin.show(pwdLay);
	}
	public String getPassword(){
		StringBuffer sbf = new StringBuffer();
		sbf.append(pwdIndex1Tv.getText().toString());
		sbf.append(pwdIndex2Tv.getText().toString());
		sbf.append(pwdIndex3Tv.getText().toString());
		sbf.append(pwdIndex4Tv.getText().toString());
		sbf.append(pwdIndex5Tv.getText().toString());
		sbf.append(pwdIndex6Tv.getText().toString());
		return sbf.toString();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the Umeng analytics session for this screen.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the page start and resumes the analytics session.
		MobclickAgent.onPageStart("CheckHdbPwdActivity");
		MobclickAgent.onResume(this);
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder!=null)
            unbinder.unbind();
        ActivityManager.getScreenManager().popActivity(this);
    }

	@OnClick({R.id.lay_pwd, R.id.tv_wangji})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lay_pwd:
				openPwdDialog(view);
				break;
			case R.id.tv_wangji:
				forgetpwd(view);
				break;
		}
	}
}
