/*
 * Lets the user pick and pay for one of two membership card kinds. loadVipConfig fetches the card
 * list, and the handler splits it by memberType into seasonList (1) and timesList (2), then opens
 * the tab named by the "type" extra. The two card fragments are shared instances from static
 * getInstance. They report the chosen price through updateSeasonPrice or updateTimesPrice, which
 * fill the amount text and store the SKU fields. toPayMoney sends those fields to
 * PayHuiyuanActivity for a result. An OK result goes through the handler, which refreshes the
 * login, shows the success dialog and finishes one second later; onDestroy releases the fragments
 * and the handler.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.listener.DepositSelectListener;
import com.beldalin.gps.active.listener.VipPriceListener;
import com.beldalin.gps.active.fragment.SeasonCardFragment;
import com.beldalin.gps.active.fragment.TimesCardFragment;
import com.beldalin.gps.adapter.ApprovePagerAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BuyVipConfig;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.beldalin.gps.logon.LogonApi;
import com.beldalin.gps.person.pay.PayHuiyuanActivity;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AnalyticsUtil;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.LinkRouter;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.f.a.g;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 购买会员卡
 */

public class PayVipCardActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		VipPriceListener,DepositSelectListener {
	private Context context;
	/**
	 * Built from the context alone; it only supplies the user id here, which is used both to build
	 * userInfo and in the login refresh.
	 */
	private UserSession userSession;
	/**
	 * Session bound to the current user id; it provides the token, driver name and head URL, and
	 * is overwritten with the refreshed user info after payment.
	 */
	private UserSession userInfo;

	private Button payMoneyButton;
	// 加载中Dialog
	private Dialog loadingDialog;
	private ImageView titleOneIcon, titleTwoIcon;
	private ImageView seasonCheckedIcon, timesCheckedIcon;
	private ViewPager contentPager;
	private TextView payMoneyText;
	private Toolbar toolbar;

	// 支付初始数据
	private int skuId;
	/**
	 * Together with skuId, copied from whichever price callback ran last and passed unchanged as
	 * extras to the payment screen; all three stay 0 until a callback arrives.
	 */
	private int useVoucher;
	private int useBalances;

	private List<Fragment> fragments;
	private ApprovePagerAdapter pagerAdapter;

	/**
	 * Serves both as the startActivityForResult request code and as the handler message what, so
	 * the config message must use a different what (1000).
	 */
	private int requestCodePay = 1201;

	/**
	 * Filled in place, never reassigned, so the fragments given these lists through setData keep
	 * seeing the latest contents.
	 */
	private List<BuyVipConfig.Da> seasonList = new ArrayList<>();
	private List<BuyVipConfig.Da> timesList = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == requestCodePay) {
				// 获取支付返回结果之后再更新登录信息，让返回的VIP级别和真实的级别对应
				LogonApi.requestLogin(PayVipCardActivity.this, TextUtils.isEmpty(AppInfoUtil.cachedAccount)?AppInfoUtil.getAccount(PayVipCardActivity.this):AppInfoUtil.cachedAccount,
						userSession.getUserId(), userInfo.getUserInfo().getToken(),new AjaxCallBack(){
							@Override
							public void onSuccess(Object o) {
								handleTokenResponse((String) o);
							}

							public void handleTokenResponse(String o) {
								super.onSuccess(o);
								// Saves the raw response under "token_info" before parsing its
								// "da" object into the session's user info.
								FileUtil.saveString(PayVipCardActivity.this,"token_info",o);
								userInfo.setUserInfo(LogonApi.parseUserInfo(JSON.parseObject(o).getJSONObject("da")));

							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								ToastUtil.showToast("数据获取失败，请稍后重新获取");
							}

						});
				showPaySuccessDialog();
			} else {
				// Null entries and any memberType other than 1 or 2 are dropped; for example types
				// [1, 2, 1, 3] give two season cards and one times card.
				List<BuyVipConfig.Da> dalist = (List<BuyVipConfig.Da>) msg.obj;

				List<BuyVipConfig.Da> j = new ArrayList<>();
				List<BuyVipConfig.Da> c = new ArrayList<>();
				for (BuyVipConfig.Da da : dalist) {
					if (da != null) {
						int type = da.getMemberType();
						if (type == 1) {
							j.add(da);
						} else if (type == 2) {
							c.add(da);
						}
					}
				}

				// Clearing before adding means a repeated delivery replaces the lists instead of
				// appending.
				if (null != seasonList) {
					seasonList.clear();
				}
				seasonList.addAll(j);

				if (null != timesList) {
					timesList.clear();
				}
				timesList.addAll(c);

				// Only 1 and 2 pick a tab; any other "type" extra leaves both fragments without
				// data until the user taps or swipes.
				if (cardType == 1) {
					selectTab(0);
				} else if (cardType == 2) {
					selectTab(1);
				}
			}
		}
	};

	/**
	 * Starts true; toPayMoney refuses to continue while it is false.
	 */
	private boolean agreed = true;
	private ImageView agreementCheckIcon;

	/**
	 * Read from the "type" extra; the price callbacks also treat it as the user's current
	 * membership type when isVip is 1.
	 */
	private int cardType = 1;
	private int isVip = 0;

	private AlertDialog vipOkDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_card);
		StatusBarUtil.StatusBarHelper.setup(PayVipCardActivity.this, this.findViewById(R.id.toolbars), true, this.getSupportActionBar());
		// Shown until the config request succeeds or fails; both callbacks dismiss it.
		loadingDialog = DialogUtil.createLoadingDialog(this, "请稍后...", false);
		loadingDialog.show();
		context = this;
		if (getIntent() != null) {
			cardType = getIntent().getIntExtra("type", 1);
			isVip = getIntent().getIntExtra("isvip", 0);
		}

		// Registered before initViewPager adds these same instances to the pager, so price
		// callbacks reach this activity.
		SeasonCardFragment.getInstance().setPriceListener(this);
		TimesCardFragment.getInstance().setPriceListener(this);

		userSession =new UserSession(this);
		userInfo = new UserSession(this,userSession.getUserId());

		initViews();
		initViewPager();
		loadVipConfig();

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onPageResume(503, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPagePause(503);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onVipBack(View v) {
		onBackPressed();
	}

	private void initViews() {
		titleOneIcon = (ImageView) findViewById(R.id.iv_title_one);
		seasonCheckedIcon = (ImageView) findViewById(R.id.iv_ji_card_checked);
		titleTwoIcon = (ImageView) findViewById(R.id.iv_title_two);
		timesCheckedIcon = (ImageView) findViewById(R.id.iv_ci_card_checked);
		contentPager = (ViewPager) findViewById(R.id.vp_content);
		toolbar = (Toolbar) findViewById(R.id.toolbars);
		payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
		payMoneyButton = (Button) findViewById(R.id.btn_pay_money);

		titleOneIcon.setOnClickListener(this);
		titleTwoIcon.setOnClickListener(this);

		agreementCheckIcon = (ImageView) findViewById(R.id.rb_pay_vip);
		agreementCheckIcon.setOnClickListener(view -> toggleAgreement(view));
	}

	private void toggleAgreement(View v) {
		if (agreed) {
			agreed = false;
			agreementCheckIcon.setBackgroundResource(R.mipmap.bg_xy_uncheck);
		} else {
			agreed = true;
			agreementCheckIcon.setBackgroundResource(R.mipmap.bg_pay_vip_checked);
		}
	}

	private void initViewPager() {
		pagerAdapter = new ApprovePagerAdapter(getSupportFragmentManager());
		fragments = new ArrayList<>();
		SeasonCardFragment sf = SeasonCardFragment.getInstance();
		fragments.add(sf);
		TimesCardFragment tf = TimesCardFragment.getInstance();
		fragments.add(tf);
		pagerAdapter.setFragments(fragments);
		contentPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both card pages alive, so switching tabs does not rebuild them.
		contentPager.setOffscreenPageLimit(2);
		contentPager.a(this);

		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.a(false);
		}

	}

	// 请求网络接口获取会员卡配置信息
	private void loadVipConfig() {
		AjaxParams params = CommonParams.createParams();
		FinalHttp fh = new FinalHttp();
		// Status "s" equal to "1" means success; any other status hands the server message "m" to
		// onFailure, which shows it as a toast.
		fh.get(ApiUrls.buyVipConfigUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object o) {
				handleConfigResponse((String) o);
			}

			public void handleConfigResponse(String o) {
				super.onSuccess(o);
				DialogUtil.dismissDialog(loadingDialog);
				Log.e("ZHAOMING", "PayVipActivity onSuccess BuyVipConfig s:" + o);
				JSONObject jsonObject = JSONObject.parseObject(o);
				if ("1".equals(jsonObject.getString("s"))) {
					// The body is parsed twice: generically to read the status, then into
					// BuyVipConfig for the card list.
					BuyVipConfig vipConfig = JsonUtil.fromJson(o, BuyVipConfig.class);
					if (vipConfig != null) {
						List<BuyVipConfig.Da> dalist = vipConfig.getDa();
						if (handler != null) {
							Message message = new Message();
							message.obj = dalist;
							// Any what other than requestCodePay routes to the list branch of the
							// handler.
							message.what = 1000;
							handler.sendMessage(message);
						}
					}
				} else {
					onFailure(null, jsonObject.getString("m"));
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DialogUtil.dismissDialog(loadingDialog);
				ToastUtil.showToast(strMsg);
			}

		});

	}

	public void toPayProtocol(View v) {
		String token = (String) g.a("token_key");
		// The page URL carries the app version code as "vc" and the token as "tk".
		LinkRouter.WebPageLauncher.openWebPage(this,
				AppConfig.getServerUrl() + "/AppV3Page/PaymentPage?vc=" + AppInfoUtil.getVersionCode() + "&tk=" + token,
				"付费协议");
	}

	public void toPayMoney(View v) {

		// The agreement check comes before the amount check, so an unchecked box blocks payment
		// even when a price is set.
		if (!agreed) {
			ToastUtil.showToast(getResources().getString(R.string.hdc_9));
			return;
		}

		String s = "";
		if (payMoneyText.getText() != null) {
			s = payMoneyText.getText().toString();
		}

		// After a price callback the text is "¥" plus the amount, e.g. "¥30.0", and that string is
		// sent as "money"; empty text or exactly "0" shows the choose-amount toast instead.
		if (!TextUtils.isEmpty(s) && !s.equalsIgnoreCase("0")) {
			Intent i = new Intent(this, PayHuiyuanActivity.class);
			i.putExtra("money", s);
			i.putExtra("pwdfre", "0");
			i.putExtra("SkuId", skuId);
			i.putExtra("IsUseVoucher", useVoucher);
			i.putExtra("IsUseBalances", useBalances);
			i.putExtra("dna", this.userInfo.getUserInfo().getDriverName());
			i.putExtra("headUrl", this.userInfo.getUserInfo().getHeadUrl());
			startActivityForResult(i, requestCodePay);
		} else {
			Toast.makeText(this, "请先选择支付金额!", Toast.LENGTH_LONG).show();
		}

	}

	private void showPaySuccessDialog() {

		// Created once and reused; the content view is inflated again on each call.
		if (vipOkDialog == null) {
			vipOkDialog = new AlertDialog.Builder(this).create();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.pay_vip_ok_dialog, null);
		TextView tv_vip_type = ((TextView) view.findViewById(R.id.tv_vip_type));
		String vipFact = "";
		tv_vip_type.setText(Html.fromHtml("<font color='#FF0000'><small>恭喜您！您已升级为</small></font>" +
				"<font color='#FFFFFF'><big>" + vipFact + "</big></font>" + "<font color='#FFFFFF'><small>会员</small></font>"));
		// Set before finishing so the caller receives RESULT_OK.
		setResult(RESULT_OK);

		vipOkDialog.setView(view);
		vipOkDialog.setCanceledOnTouchOutside(true);

		if (vipOkDialog.getWindow() != null) {
			vipOkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		vipOkDialog.show();
		if (handler != null) {
			// After 1000 ms the loading dialog is cancelled and the activity finishes; the null
			// check matters because onDestroy sets handler to null.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					PayVipCardActivity.this.finish();
				}
			}, 1000);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent stops here even when resultCode is RESULT_OK, so no success dialog
		// appears.
		if (data == null) {
			return;
		}
		if (requestCode == requestCodePay && resultCode == RESULT_OK) {
			data.getStringExtra("return_code");
			if (handler != null) {
				handler.sendEmptyMessage(requestCodePay);
			}
		}
	}

	/**
	 * Static, so it is shared by all instances and outlives this activity; -1 until selectTab
	 * first runs.
	 */
	public static int currentTab = -1;

	/**
	 * Moves the pager, swaps the header backgrounds and pushes that tab's list to its fragment; it
	 * also runs from onPageSelected when the user swipes.
	 */
	private void selectTab(int tab) {
		currentTab = tab;
		contentPager.setCurrentItem(tab, true);
		titleOneIcon.setSelected(false);
		titleTwoIcon.setSelected(false);
		switch (tab) {
		case 0:
			titleOneIcon.setSelected(true);
			titleTwoIcon.setBackgroundResource(R.mipmap.bg_ci_crad_top_uncheck);
			titleOneIcon.setBackgroundResource(R.mipmap.bg_ji_crad_top_checked);
			seasonCheckedIcon.setVisibility(View.VISIBLE);
			timesCheckedIcon.setVisibility(View.INVISIBLE);
			SeasonCardFragment.getInstance().setData(seasonList);
			break;
		case 1:
			titleTwoIcon.setSelected(true);
			titleOneIcon.setBackgroundResource(R.mipmap.bg_ji_crad_top_uncheck);
			titleTwoIcon.setBackgroundResource(R.mipmap.bg_ci_crad_top_checked);
			seasonCheckedIcon.setVisibility(View.INVISIBLE);
			timesCheckedIcon.setVisibility(View.VISIBLE);
			TimesCardFragment.getInstance().setData(timesList);
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_one:
			// Tapping the tab that is already shown does nothing.
			if (contentPager != null && contentPager.getCurrentItem() == 0) {
				return;
			}
			selectTab(0);
			break;
		case R.id.iv_title_two:
			if (contentPager != null && contentPager.getCurrentItem() == 1) {
				return;
			}
			selectTab(1);
			break;
		default:
			break;
		}
	}



	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		selectTab(i);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void updateSeasonPrice(BuyVipConfig.Price price) {
		if (price != null) {
			double money = price.getMemberPrice();
			int type = price.getMemberType();
			String ctype = "";
			if (cardType == 1) {
				ctype = "季卡会员";
			} else if (cardType == 2) {
				ctype = "次卡会员";
			}

			if (type == cardType || isVip != 1) {
				payMoneyText.setText("¥" + money);
				payMoneyText.setTextColor(context.getResources().getColor(R.color.pay_free_text_bg_color));
				payMoneyText.setTextSize(19);
				payMoneyButton.setVisibility(View.VISIBLE);
			} else {
				payMoneyText.setText("您当前的会员类型是" + ctype + ",不可续费其他类型");
				payMoneyText.setTextColor(Color.GRAY);
				payMoneyText.setTextSize(17);
				payMoneyButton.setVisibility(View.GONE);
			}
			skuId = price.getSkuId();
			useVoucher = price.getIsUseVoucher();
			useBalances = price.getIsUseBalances();
			if (SeasonCardFragment.getInstance() != null) {
				SeasonCardFragment.getInstance().setExplain(price.getExplain());
			}
		}
	}

	@Override
	public void updateTimesPrice(BuyVipConfig.Price price) {
		if (price != null) {
			double money = price.getMemberPrice();
			int type = price.getMemberType();
			String num = price.getNumText();
			String ctype = "";
			if (cardType == 1) {
				ctype = "季卡会员";
			} else if (cardType == 2) {
				ctype = "次卡会员";
			}
			if (type == cardType || isVip != 1) {
				payMoneyText.setText("¥" + money);
				payMoneyText.setTextColor(context.getResources().getColor(R.color.pay_free_text_bg_color));
				payMoneyText.setTextSize(19);
				payMoneyButton.setVisibility(View.VISIBLE);
			} else {
				payMoneyText.setText("您当前的会员类型是" + ctype + ",不可续费其他类型");
				payMoneyText.setTextColor(Color.GRAY);
				payMoneyText.setTextSize(17);
				payMoneyButton.setVisibility(View.GONE);
			}
			skuId = price.getSkuId();
			useVoucher = price.getIsUseVoucher();
			useBalances = price.getIsUseBalances();
			if (TimesCardFragment.getInstance() != null) {
				if (!TextUtils.isEmpty(num)) {
					TimesCardFragment.getInstance().setNumText(num);
				}
				TimesCardFragment.getInstance().setExplain(price.getExplain());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the shared fragment instances and drops all pending messages and the delayed
		// finish, then nulls handler; the code that posts to it checks for null first.
		super.onDestroy();
		SeasonCardFragment.release();
		TimesCardFragment.release();
		if (handler != null) {
			handler.removeMessages(requestCodePay);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
	}

	@Override
	public void onDepositVipSelected(QryDepositVipConfig.Da da, QryDepositVipConfig.DepositConfig depositConfig) {

	}

	@Override
	public void onDepositConfigSelected(QryDepositVipConfig.Da da, QryDepositVipConfig.DepositConfig depositConfig) {

	}
}
