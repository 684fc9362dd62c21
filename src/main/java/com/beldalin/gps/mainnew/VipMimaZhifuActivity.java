/*
 * Collects a six-digit payment password the same way as the other entry screen and then pays with
 * it. Once the sixth digit is typed, VipPayRequest receives the password along with the SkuId,
 * zhifuType and VoucherId extras read in onCreate. The number keyboard's callbacks drive addDigit
 * and removeDigit, which share inputCount as the index of the next empty box. The keyboard is
 * shown 200 ms after setup and again whenever the password row is tapped. The 'forgot' link opens
 * HdbPwdSetActivity and leaves this screen on the back stack.
 */
package com.beldalin.gps.mainnew;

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

import com.beldalin.gps.dialog.NumKeyboardDialog;
import com.beldalin.gps.person.wallet.HdbPwdSetActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

public class VipMimaZhifuActivity extends AppCompatActivity {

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

	/**
	 * Count of filled boxes, 0 to 6; it also names the slot for the next digit.
	 */
	private int inputCount = 0;

	private Unbinder unbinder;
	private NumKeyboardDialog numKeyboard;

	private int skuId;
	private int zhifuType;
	/**
	 * -1 is both the initial value and the default for a missing VoucherId extra, so in either
	 * case VipPayRequest receives -1.
	 */
	private int voucherId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chk_hdb_pwd);
		StatusBarUtil.StatusBarHelper.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		// Must be bound before setupPwdInput, which writes to the bound password boxes.
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.onActivityCreated(this);
		findViewById(R.id.linear_back).setOnClickListener(view -> goBack(view));
		((TextView) findViewById(R.id.tv_center)).setText("输入支付密码");
		loadIntentExtras();
		setupPwdInput();

	}

	private void goBack(View view) {
		finish();
	}

	public void loadIntentExtras() {
		// Without an intent, the three values keep their field defaults of 0, 0 and -1.
		if(getIntent() != null){
			// Missing SkuId or zhifuType extras become 0.
			skuId = getIntent().getIntExtra("SkuId", 0);
			zhifuType = getIntent().getIntExtra("zhifuType", 0);
			voucherId = getIntent().getIntExtra("VoucherId", -1);
		}
	}

	public void setupPwdInput() {
		// 隐藏密码
		pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

		numKeyboard = new NumKeyboardDialog(this);
		// Code -1 deletes, 10 hides the keyboard, and anything else is appended as a digit.
		numKeyboard.setNumListener(new NumKeyboardDialog.KeyboardListener() {
			@Override
			public void numCklCallBack(int num) {
				if (num == -1) {
					removeDigit();
				} else if (num == 10) {
					numKeyboard.hideKeyboard();
				} else {
					addDigit(String.valueOf(num));
				}
			}
		});

		numKeyboard.initKeyboard();
		Handler handler = new Handler();
		// Opens the keyboard 200 ms after setup instead of synchronously inside onCreate.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				numKeyboard.showKeyboard(pwdLay);
			}
		}, 200);
	}

	public void addDigit(String digit) {
		if (inputCount >= 0 && inputCount <= 5) {
			// The value before the increment picks the box: at count 4 the digit lands in box 5
			// and the count moves to 5.
			switch (inputCount++) {
			case 0:
				pwdIndex1Tv.setText(digit);
				break;
			case 1:
				pwdIndex2Tv.setText(digit);
				break;
			case 2:
				pwdIndex3Tv.setText(digit);
				break;
			case 3:
				pwdIndex4Tv.setText(digit);
				break;
			case 4:
				pwdIndex5Tv.setText(digit);
				break;
			case 5:
				pwdIndex6Tv.setText(digit);
				String pwd = getPassword();
				if ("".equals(pwd)) {
					ToastUtil.show("请输入密码");
					return;
				} else {
					// Runs once for each completed six-digit entry; later digits are ignored until
					// removeDigit lowers the count.
					new VipPayRequest(this, pwd,skuId, zhifuType, voucherId).pay();
				}
				break;
			}
		}
		// Hides the keyboard after the sixth digit, and again on any later key press while all six
		// boxes are full.
		if (inputCount >= 6) {
			numKeyboard.hideKeyboard();
		}
	}

	public void removeDigit() {
		// Decrement and clamp into 0..5 so the box cleared is the last filled one; at 0, box 1 is
		// cleared again even though it is already empty.
		if (--inputCount > 5) {
			inputCount = 5;
		}

		if (inputCount < 0) {
			inputCount = 0;
		}
		switch (inputCount) {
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

	private void showKeyboard(){
		numKeyboard.showKeyboard(pwdLay);
	}

	private void openForgetPwd(){
		Intent intent = new Intent(this, HdbPwdSetActivity.class);
		// Unlike the other entry screen, this one is not finished, so pressing back returns here.
		startActivity(intent);
	}

	/**
	 * Joins the boxes in order; unfilled boxes contribute nothing.
	 */
	public String getPassword() {
		StringBuffer pwdSb = new StringBuffer();
		pwdSb.append(pwdIndex1Tv.getText().toString());
		pwdSb.append(pwdIndex2Tv.getText().toString());
		pwdSb.append(pwdIndex3Tv.getText().toString());
		pwdSb.append(pwdIndex4Tv.getText().toString());
		pwdSb.append(pwdIndex5Tv.getText().toString());
		pwdSb.append(pwdIndex6Tv.getText().toString());
		return pwdSb.toString();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("CheckHdbPwdYunfeiActivity");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("CheckHdbPwdYunfeiActivity");
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// Matches the addActivity call in onCreate.
		ActivityStack.getInstance().removeActivity(this);
	}

	@OnClick({ R.id.lay_pwd, R.id.tv_wangji })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_pwd:
			showKeyboard();
			break;
		case R.id.tv_wangji:
			openForgetPwd();
			break;
		}
	}

}
