/*
 * Takes the amount the user wants to withdraw from the red balance and sends them on to the
 * matching next screen. The balance comes from the "amt" extra and the minimum from the base
 * UserSession. A text watcher enables the next button only for a number at or above that minimum.
 * On click, pickAmtNext checks the amount against 0.01 and the balance, then reads the bound-card
 * JSON from the phone-scoped session. With no cards it opens BindsBanksActivity, otherwise
 * PckRedSelBanksActivity, passing type and amount as extras either way.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.analytics.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PickUpRedAmtActivity extends AppCompatActivity {
	@BindView(R.id.tv_red_balance)
	TextView redBanlanceTv;
	@BindView(R.id.et_pick_amt)
	EditText pickAmtEt;
	@BindView(R.id.tv_minLimitAmt)
	TextView minLimitAmtTv;
	@BindView(R.id.btn_next)
	Button nextBtn;
	private Unbinder unbinder;
	private String type;// 提现类型
	/**
	 * Stays 0 until onCreate reads it from the session.
	 */
	private float minLimitAmt = 0;// 最小可提现金额
	private UserSession uspf;// 用户标志
	private UserSession uspf_telphone;// 用户登录标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_red_amt);
		StatusBarUtil.INSTANCE.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.onActivityCreate(this);

		type = getIntent().getStringExtra("type");

		findViewById(R.id.linear_back).setOnClickListener(v -> finish());
		((TextView) findViewById(R.id.tv_center)).setText("余额提现");
		uspf = new UserSession(this);
		uspf_telphone = new UserSession(this, uspf.getPhoneNum());
		// Must be set before initData, which shows it in the hint and compares against it in the
		// watcher.
		minLimitAmt = uspf.getMinPickAmt();
		initData();
	}

	/** 初始化数据 */
	public void initData() {
		String amt = getIntent().getStringExtra("amt");
		// The balance gets a currency-sign prefix, which pickAmtNext strips off again before
		// comparing numbers.
		redBanlanceTv.setText("￥" + amt);

		pickAmtEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s_ = pickAmtEt.getText().toString();
				// The button stays disabled when the field is empty, not a number or below the
				// minimum; the length check never holds.
				try {
					if (StringUtil.isEmpty(s_) || s_.length() < 0 || Double.valueOf(s_) < minLimitAmt) {
						nextBtn.setEnabled(false);
					} else {
						nextBtn.setEnabled(true);
					}
				} catch (NumberFormatException e) {
					nextBtn.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The minimum is cast to int for display, so 10.5 shows as 10.
		minLimitAmtTv.setText("少于" + (int) minLimitAmt + "元");
	}

	/** 提现金额下一步 */
	private void pickAmtNext() {
		// Recovers the balance from the label by removing the prefix that initData added.
		String amt = redBanlanceTv.getText().toString().replace("￥", "");// 红包余额
		String pickAmt = pickAmtEt.getText().toString();// 提现的金额

		// Rejects an empty field or anything under 0.01, such as "0.001", separately from the
		// watcher's minimum.
		if ("".equals(pickAmt) || (Double.valueOf(pickAmt) < 0.01)) {
			ToastUtil.show("请输入合理的金额");
			return;
		}

		// The amount may equal the balance but not exceed it; with a balance of 50, "50" passes
		// and "50.01" is refused.
		if (Double.valueOf(pickAmt) > Double.valueOf(amt)) {
			ToastUtil.show("您输入的金额不能大于红包余额");
			return;
		}
		try {
			String bksInf = uspf_telphone.getBindBanks();// 获取绑定的银行卡信息

			// An empty array means no cards are bound. A string that does not parse as a JSON
			// array lands in the catch, which only logs, so the screen stays open.
			JSONArray jarry = new JSONArray(bksInf);
			if (jarry.length() == 0) {// 没绑定银行卡
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("pckAmt", pickAmt);
				intent.setClass(this, BindsBanksActivity.class);
				startActivity(intent);
				finish();
			} else {// 绑定了银行卡
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("pckAmt", pickAmt);
				// Both branches send the same two extras, which PckRedSelBanksActivity reads in
				// onCreate.
				intent.setClass(this, PckRedSelBanksActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 页面暂停 */
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("PickUpRedAmtActivity");
		AnalyticsAgent.onPause(this);
	}

	// 页面开始
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("PickUpRedAmtActivity");
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null)
			unbinder.unbind();
		// Undoes the ActivityStack registration made in onCreate.
		ActivityStack.getInstance().removeActivity(this);

	}

	@OnClick(R.id.btn_next)
	public void onClick() {
		pickAmtNext();
	}
}
