/*
 * Lets the user choose which bound bank card a withdrawal goes to, then hands that choice to the
 * wallet password step. onCreate reads the bound-card string from the phone-scoped UserSession and
 * the type and amount extras, and initBanksData turns the card list into one row per card inside
 * hasBksLay, with the first row preselected. The selection lives only in each row's image tag, "1"
 * for chosen and "0" otherwise. doNextOrSmt reads those tags back, maps the chosen row's position
 * to bksLst, and starts either the password check or the password setup screen with the card JSON,
 * type and amount.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.analytics.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import java.util.List;

public class PckRedSelBanksActivity extends AppCompatActivity {
	@BindView(R.id.tv_type)
	TextView typeTv;
	@BindView(R.id.tv_pckAmt)
	TextView pckAmtTv;
	@BindView(R.id.lay_hasBks)
	LinearLayout hasBksLay;
	@BindView(R.id.tv_tishi)
	TextView tv_tishi;
	@BindView(R.id.btn_next_submit)
	Button nextOrSmtBtn;

	/**
	 * Withdrawal type from the "type" extra; shown in typeTv and forwarded from there.
	 */
	private String type;
	/**
	 * Amount from the "pckAmt" extra; shown in pckAmtTv and forwarded from there.
	 */
	private String pckAmt;
	private String hasBks;// s绑定的银行卡字符串信息
	private Unbinder unbinder;
	private List<BsBanksBean> bksLst = null;// 绑定了的银行列表

	private UserSession uspf;// 用户标志
	private UserSession uspf_telphone;// 用户登录标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_banks);
		StatusBarUtil.INSTANCE.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.onActivityCreate(this);
		uspf = new UserSession(this);
		// The second session is keyed by the phone number read from the first, so bound cards and
		// the password flag are read per logged-in phone.
		uspf_telphone = new UserSession(this, uspf.getPhoneNum());

		hasBks = uspf_telphone.getBindBanks();// s绑定的银行卡字符串信息
		type = getIntent().getStringExtra("type");
		pckAmt = getIntent().getStringExtra("pckAmt");

		findViewById(R.id.linear_back).setOnClickListener(v -> finish());
		((TextView) findViewById(R.id.tv_center)).setText("余额提现");
		typeTv.setText(type);
		pckAmtTv.setText(pckAmt);
		// Runs last because it parses hasBks and adds rows to the bound hasBksLay, both set up
		// above.
		initBanksData();
	}

	/** 初始化绑定银行卡列表数据 */
	public void initBanksData() {
		// Rows are added in list order, so a row's position in hasBksLay is its index here;
		// doNextOrSmt depends on this.
		bksLst = BsBanksBean.json2BeanLst(hasBks);
		int size = bksLst.size();
		for (int i = 0; i < size; i++) {
			final View itemView = getLayoutInflater().inflate(R.layout.select_banks_item, null);
			final TextView bankNameTv = ((TextView) itemView.findViewById(R.id.tv_banksName));
			bankNameTv.setText(bksLst.get(i).getBankRname());

			((TextView) itemView.findViewById(R.id.tv_banks_inf)).setText(BsBanksBean.parse2json(bksLst.get(i)).toString());

			final TextView bankNoTv = ((TextView) itemView.findViewById(R.id.tv_subsBksNo));
			String bankNoStr = bksLst.get(i).getBankNo();
			// Only the last four characters of the card number are shown, e.g. "6222000011112233"
			// shows "2233".
			bankNoTv.setText(bankNoStr.substring(bankNoStr.length() - 4));

			final TextView leftTv = ((TextView) itemView.findViewById(R.id.tv_subBksLeft));
			final TextView rightTv = ((TextView) itemView.findViewById(R.id.tv_subBksRight));
			final ImageView selIv = (ImageView) itemView.findViewById(R.id.img_isSelBks);
			bankNameTv.setTextColor(getResources().getColor(R.color.black_text));
			leftTv.setTextColor(getResources().getColor(R.color.black_text));
			bankNoTv.setTextColor(getResources().getColor(R.color.black_text));
			rightTv.setTextColor(getResources().getColor(R.color.black_text));
			// Row 0 starts selected with the checked icon and tag "1"; every other row gets the
			// unchecked icon and tag "0".
			if (i == 0) {
				selIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sus));
				selIv.setTag("1");// 选中第一条
			} else {
				selIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_susun));
				selIv.setTag("0");
			}
			// The row stores its own position so the shared click logic can tell which row was
			// tapped.
			itemView.setTag(i);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Walks every row: the tapped one toggles and all others are cleared, so at
					// most one tag is "1". With three rows, tapping row 1 gives tags 0,1,0, and
					// tapping it again gives 0,0,0.
					int count = hasBksLay.getChildCount();
					for (int j = 0; j < count; j++) {
						final ImageView selIv = (ImageView) hasBksLay.getChildAt(j).findViewById(R.id.img_isSelBks);
						final TextView bankNameTv = ((TextView) hasBksLay.getChildAt(j).findViewById(R.id.tv_banksName));
						final TextView bankNoTv = ((TextView) hasBksLay.getChildAt(j).findViewById(R.id.tv_subsBksNo));
						final TextView leftTv = ((TextView) hasBksLay.getChildAt(j).findViewById(R.id.tv_subBksLeft));
						final TextView rightTv = ((TextView) hasBksLay.getChildAt(j).findViewById(R.id.tv_subBksRight));
						if ((int) itemView.getTag() == j) {
							if ("1".equals(selIv.getTag().toString())) {// 选中
								selIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_susun));
								selIv.setTag("0");
							} else {
								selIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sus));
								selIv.setTag("1");
							}
						} else {
							selIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_susun));
							selIv.setTag("0");
						}
					}
				}

			});
			hasBksLay.addView(itemView);
			// The hint is rebuilt and shown on each loop pass, so it only becomes visible when at
			// least one card exists; characters 6 through 10 are coloured red.
			String str = getString(R.string.tixian_tishi);
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			// 设置前景色颜色
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_red)), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_tishi.setText(style);
			tv_tishi.setVisibility(View.VISIBLE);
		}

	}

	/** 下一步或者提交 */
	private void doNextOrSmt() {
		// No rows means no bound cards were parsed, so there is nothing to pick.
		int bksCount = hasBksLay.getChildCount();
		if (bksCount == 0) {
			ToastUtil.show("请选择要提现到的银行卡");
			return;
		}
		int isCheck = -1;// 被选中的银行卡的索引值
		// Takes the first row tagged "1"; the click logic keeps at most one.
		for (int i = 0; i < bksCount; i++) {
			String isSelTag = ((ImageView) hasBksLay.getChildAt(i).findViewById(R.id.img_isSelBks)).getTag().toString();
			if ("1".equals(isSelTag)) {
				isCheck = i;
				break;
			}
		}
		// Reached when the user cleared the only selection by tapping it again.
		if (isCheck == -1 || bksLst == null) {
			ToastUtil.show("请选择要提现到的银行卡");
			return;
		}
		// isCheck indexes bksLst directly, relying on rows and list entries sharing the same
		// order.
		String selBankJson = BsBanksBean.parse2json(bksLst.get(isCheck)).toString();
		boolean isExist = uspf_telphone.isHdbPwdSet();// 是否存在
		if (isExist) {//存在钱包密码则跳转到校验密码
			// Type and amount are read back from the views, which hold the values of the incoming
			// extras.
			Intent intent = new Intent();
			intent.putExtra("selBank", selBankJson);
			intent.putExtra("type", typeTv.getText().toString());
			intent.putExtra("pckAmt", pckAmtTv.getText().toString());
			intent.setClass(this, CheckHdbPwdActivity.class);
			startActivity(intent);
			// finish() removes this screen, so going back from the next step skips it.
			finish();
		} else {
			// Without a wallet password, the same three extras go to the password setup screen
			// instead.
			Intent intent = new Intent();
			intent.putExtra("selBank", selBankJson);
			intent.putExtra("type", typeTv.getText().toString());
			intent.putExtra("pckAmt", pckAmtTv.getText().toString());
			intent.setClass(this, HdbPwdSetActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/** 页面暂停 */
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("PckRedSelBanksActivity");
		AnalyticsAgent.onPause(this);
	}

	// 页面开始
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("PckRedSelBanksActivity");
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

	/**
	 * The view binding routes submit-button clicks here.
	 */
	@OnClick(R.id.btn_next_submit)
	public void onClick() {
		doNextOrSmt();
	}
}
