/*
 * Collects a six-digit payment password on a masked six-box display fed by a custom number
 * keyboard, then hands it to PckPwdVerifier along with the pckId read from the current user's
 * session. onCreate binds the views, loads the session and the 'type' extra, and arms the
 * keyboard, which opens 200 ms later. Key presses flow through the keyboard listener into addDigit
 * and removeDigit, which share inputCount as the index of the next empty box. The sixth digit
 * triggers verification and hides the keyboard, and the 'forgot' link replaces this screen with
 * HdbPwdSetActivity.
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

import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.NumKeyboardDialog;
import com.beldalin.gps.person.wallet.HdbPwdSetActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

public class SetMianmiActivity extends AppCompatActivity {

	@BindView(R.id.tv_type)
	TextView typeTv;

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
	 * appState is built without a user id and here only supplies the current user id for
	 * userState, which in turn provides the token and pckId.
	 */
	private UserSession appState;
	private UserSession userState;
	/**
	 * Number of filled password boxes, 0 to 6; it is also the index of the box that the next digit
	 * goes into.
	 */
	private int inputCount = 0;

	private Unbinder unbinder;
	private NumKeyboardDialog numKeyboard;
	/**
	 * Taken from the user session in onCreate and passed to PckPwdVerifier with the finished
	 * password.
	 */
	public int pckId = 0;

	private String type;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chk_hdb_pwd);
		StatusBarUtil.StatusBarHelper.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		// Binding has to happen before loadType and setupPwdInput, because both write to the bound
		// views; unbinder is released in onDestroy.
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.onActivityCreated(this);
		appState = new UserSession(this);
		userState = new UserSession(this, appState.getUserId());
		token = userState.getUserBean().getToken();
		pckId = userState.getPckId();
		findViewById(R.id.linear_back).setOnClickListener(view -> goBack(view));
		((TextView) findViewById(R.id.tv_center)).setText("输入支付密码");
		loadType();
		setupPwdInput();

	}

	private void goBack(View view) {
		finish();
	}

	public void loadType() {
		// A missing 'type' extra gives null, which TextView.setText shows as empty text.
		type = getIntent().getStringExtra("type");
		typeTv.setText(type);
	}

	public void forgetpwd(View view) {
		Intent intent = new Intent();
		intent.setClass(this, HdbPwdSetActivity.class);
		startActivity(intent);
		// Because this screen is finished, leaving the password-setup screen does not return here.
		finish();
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
		// Keyboard codes: -1 deletes the last digit, 10 only hides the keyboard, and any other
		// value is typed as a digit.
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
		// The keyboard opens through a 200 ms delayed post rather than directly inside onCreate;
		// the Handler is created on the main thread, so the post runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				openPwdDialog(pwdLay);
			}
		}, 200);
	}

	public void addDigit(String digit) {
		// Once inputCount reaches 6, this guard fails and only the keyboard hide below runs, so
		// extra digits are ignored.
		if (inputCount >= 0 && inputCount <= 5) {
			// The post-increment means the old count picks the box: with 2 boxes filled, the digit
			// goes into box 3 and inputCount becomes 3.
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
					// Reached only on the sixth digit; inputCount is then 6, so the keyboard is
					// hidden right after.
					new PckPwdVerifier(this, pwd, pckId).verify();
				}
				break;
			}
		}
		if (inputCount >= 6) {
			numKeyboard.hideKeyboard();
		}
	}

	public void removeDigit() {
		// Pre-decrement, then clamp to 0..5. From 6 the count becomes 5 and box 6 is cleared. From
		// 0 it becomes -1, is clamped back to 0, and box 1 is cleared again.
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

	/**
	 * The view argument is not used; the keyboard is always anchored to pwdLay.
	 */
	public void openPwdDialog(View view) {
		numKeyboard.showKeyboard(pwdLay);
	}

	/**
	 * Joins the six boxes in order; empty boxes add nothing, so a partly filled entry gives a
	 * shorter string.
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
		// Undoes the addActivity call made in onCreate, so ActivityStack no longer lists this
		// activity.
		ActivityStack.getInstance().removeActivity(this);
	}

	@OnClick({ R.id.lay_pwd, R.id.tv_wangji })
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
