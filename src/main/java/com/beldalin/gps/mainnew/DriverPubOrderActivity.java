/*
 * Screen where a driver publishes a listing to wait for orders. On creation it fills driver and
 * vehicle details from the per-user session, then takes a location fix and posts it to
 * QryWaitLoadLine to prefill origin, destination, ranges and price. Origin and destination can be
 * changed in the province/city picker: its result comes back to onActivityResult under request
 * code 0 or 1 and is stored as the city name in the text and the city id in the view's tag.
 * Submitting validates every field, checks the network, takes a fresh location fix and posts
 * everything to SetWaitOrder. One loadingDialog is shown before each request and dismissed in each
 * HTTP callback.
 */
package com.beldalin.gps.mainnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.CarModel;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ActiveListHolder;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.KeyboardUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 司机发布抢单信息界面
 *
 */
public class DriverPubOrderActivity extends AppCompatActivity implements View.OnClickListener {
	
	private Context context;

	/**
	 * Built from the context alone, this session is used only to supply getCurrentUserKey, which
	 * scopes driverSession below.
	 */
	private UserSession appSession;// 应用全局缓存
	/**
	 * Keyed by the current user; this is the source of the token, driver id, vehicle details and
	 * default load values used throughout.
	 */
	private UserSession driverSession; // 司机客户端缓存
	private Unbinder unbinder;
	@BindView(R.id.lay_back)
	LinearLayout lay_back;
	@BindView(R.id.tv_tag)
	TextView tv_tag;

	@BindView(R.id.et_driver_startaddr)
	TextView et_driver_startaddr;

	@BindView(R.id.et_driverstart_offset)
	EditText et_driverstart_offset;

	@BindView(R.id.ed_driver_endaddr)
	TextView ed_driver_endaddr;

	@BindView(R.id.et_driverend_offset)
	EditText et_driverend_offset;

	@BindView(R.id.tv_car_info)
	TextView tv_car_info;

	@BindView(R.id.tv_driver_info)
	TextView tv_driver_info;

	@BindView(R.id.et_driver_weight)
	EditText et_driver_weight;

	@BindView(R.id.et_driver_volume)
	EditText et_driver_volume;

	@BindView(R.id.et_jiedan_price)
	EditText et_jiedan_price;

	@BindView(R.id.et_wait_time)
	EditText et_wait_time;

	@BindView(R.id.img_isAgree)
	ImageView img_isAgree;

	@BindView(R.id.lay_xieyi)
	LinearLayout lay_xieyi;

	@BindView(R.id.btn_sure)
	Button btn_sure;


	/**
	 * Created in populateViews, so populateViews must run before requestWaitLoadLine or
	 * submitOrder call show() on it.
	 */
	private Dialog loadingDialog;
	/**
	 * Both URLs are built once, when the activity instance is constructed, from
	 * AppConfig.getServiceUrl().
	 */
	private String setWaitOrderUrl = AppConfig.getServiceUrl() + "/SetWaitOrder";// 提交抢单数据
	private  String qryWaitLoadLineUrl= AppConfig.getServiceUrl()+"/QryWaitLoadLine";//获取抢单的请求路线等信息



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbinder stays null if onCreate never reached ButterKnife.bind, so unbind is skipped in
		// that case.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_driverpub_order, null);
		setContentView(view);

		// 设置状态栏
		StatusBarUtil.Compat.applyStatusBarColor(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

		// Binding must follow setContentView so the views exist; populateViews reads the bound
		// fields right after.
		unbinder = ButterKnife.bind(this);

		context = DriverPubOrderActivity.this;

		appSession = new UserSession(this);
		// Depends on appSession having been created first to supply the user key.
		driverSession = new UserSession(this, appSession.getCurrentUserKey());

		ActivityStack.getInstance().addActivity(this);

		AnalyticsAgent.trackActivity(this);

		// populateViews must come first: it creates loadingDialog, which requestWaitLoadLine shows
		// immediately.
		populateViews();
		requestWaitLoadLine();
	}

	/**
	 * 填充视图
	 */
	private void populateViews() {
		tv_tag.setText(getResources().getString(R.string.use_name));

		String dispMsg = "";
		// Looks up the display name for the driver's car model id. There is no break, so if
		// several entries share the id the last one wins; if none match, dispMsg stays empty and
		// the text shows two adjacent commas.
		int carTypeId = driverSession.getDriverInfo().getCarModel();
		ArrayList<CarModel> carModelArray = ActiveListHolder.getCarModelList(1);// 获取数据字典中的车型列表
		for (int i = 0; i < carModelArray.size(); i++) {
			CarModel carModel = carModelArray.get(i);
			if (carTypeId == carModel.getId()) {
				dispMsg = carModel.getName();
			}
		}

		// Divides by 1000f to turn millimetres into metres, e.g. 9600 becomes 9.6, which is shown
		// with the 米 suffix.
		float carLengthInMm = driverSession.getDriverInfo().getCarLengthInMm() / 1000f;
		tv_car_info.setText(driverSession.getDriverInfo().getRegName()+","+dispMsg + "," + carLengthInMm + "米");
		tv_driver_info.setText(driverSession.getDriverInfo().getDriverName() + "    " + driverSession.getDriverInfo().getDriverPhone());
		et_driver_weight.setText(driverSession.getDriverInfo().getvLo());
		et_driver_volume.setText(driverSession.getDriverInfo().getvLs());
		et_driver_startaddr.setOnClickListener(this);
		ed_driver_endaddr.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		lay_xieyi.setOnClickListener(this);

		loadingDialog = DialogUtil.createLoadingDialog(context, "正在提交数据，请稍后...", true);

	}

	/**
	 * 获取抢单相关信息的路线等
	 */
	private void requestWaitLoadLine() {
		// The dialog stays up through the location fix and is dismissed only when the HTTP request
		// succeeds or fails.
		loadingDialog.show();

			final LocationHelper locationHelper = new LocationHelper(context.getApplicationContext());
			locationHelper.start();
			// The listener fires on a location fix and stops the helper, then builds the request
			// from that one fix.
			locationHelper.setLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {

					locationHelper.stop();// 获取位置后停止

					// String concatenation gives Java's Double.toString form, e.g. 31.2304.
					String lat = ""+location.getLatitude();
					String lon =""+ location.getLongitude();
					String addStr = location.getAddrStr();

					AjaxParams params = new AjaxParams();
					params.put("tk", driverSession.getDriverInfo().getToken()); // token
					params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));// vc
					params.put("lat",lat); // 纬度
					params.put("lon", lon); // 经度
					params.put("addr", addStr); // 地址
					params.put("pkname", "com.calvomex.gps"); // 包名

					FinalHttp fh = new FinalHttp();
					fh.post(qryWaitLoadLineUrl, params, new AjaxCallBack() {
						@Override
						public void onSuccess(Object o) {
							// The response is cast to String; a non-String body would throw
							// ClassCastException outside the try block below.
							handleUnreadResponse((String) o);
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							ToastUtil.show(R.string.server_error);
							DialogUtil.dismissDialog(loadingDialog);
						}

						// Dismisses the dialog before parsing, so it also closes when the JSON is
						// malformed. Only status "1" prefills fields; any other status leaves the
						// form as it is, and parse errors show data_error.
						public void handleUnreadResponse(String result) {
							LogUtil.log("unread-->>", result);
							DialogUtil.dismissDialog(loadingDialog);
							try {
								JSONObject jsonObject = JSONObject.parseObject(result);
								if ("1".equals(jsonObject.getString("s"))) {
									JSONObject ja = jsonObject.getJSONObject("da");
									et_driver_startaddr.setText(ja.getString("fromcityname"));
									// The city id goes into the tag rather than the text, because
									// submitOrder sends the tag as fid/tid.
									et_driver_startaddr.setTag(ja.getString("fromcityid"));
									ed_driver_endaddr.setText(ja.getString("tocityname"));
									ed_driver_endaddr.setTag(ja.getString("tocityid"));
									// The single "distance" value from the server prefills both
									// the origin and destination range fields.
									et_driverstart_offset.setText(ja.getString("distance"));
									et_driverend_offset.setText(ja.getString("distance"));
									et_jiedan_price.setText(ja.getString("price"));
								}

							} catch (Exception e) {
								ToastUtil.show(R.string.data_error);
							}

						}
					});

				}
			});

	}
	/**
	 * 开启省份/城市选择界面
	 *
	 * @param requestCode:请求码
	 */
	public void startProvinceSelect(int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, ProvinceSelectActivity.class);
		intent.putExtra("retClass", context.getClass());
		// The request code comes back in onActivityResult to pick the field: 0 fills the origin, 1
		// fills the destination.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a touch-down, if KeyboardUtil decides the touch should hide the keyboard and hiding
		// succeeds, the event is consumed and never reaches the touched view; otherwise it is
		// dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
				if (KeyboardUtil.hideKeyboard(DriverPubOrderActivity.this, v)) {
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks for the views registered in populateViews; lay_back is wired separately
		// through ButterKnife to onClick().
		switch (v.getId()) {
			case R.id.et_driver_startaddr:
				startProvinceSelect(0);
				break;
			case R.id.ed_driver_endaddr:
				startProvinceSelect(1);
				break;
			case R.id.btn_sure:

				//点击确定提交数据
				submitOrder();

				break;
			case R.id.lay_xieyi:
				String url = AppConfig.getWebUrl() + "/AppV3Page/AppOrderAgreement";
				WebPageLauncher.open(context, url, "接单服务协议");
				break;
		}
	}
	private void submitOrder(){

		// Origin and destination are TextViews checked only against the empty string, so unlike
		// isFieldFilled the text "null" passes here.
		if ("".equals(et_driver_startaddr.getText().toString())) {
			ToastUtil.show("始发地不能为空!");
			return;
		}
		// Checks run in screen order and each failure returns at once, so only the first missing
		// field is reported.
		if (!isFieldFilled(et_driverstart_offset)) {
			ToastUtil.show("始发地范围不能为空!");
			return;
		}
		if ("".equals(ed_driver_endaddr.getText().toString())) {
			ToastUtil.show("目的地不能为空!");
			return;
		}
		if (!isFieldFilled(et_driverend_offset)) {
			ToastUtil.show("目的地范围不能为空!");
			return;
		}

		if (!isFieldFilled(et_driver_weight)) {
			ToastUtil.show("可载重量不能为空!");
			return;
		}
		if (!isFieldFilled(et_driver_volume)) {
			ToastUtil.show("可载方数不能为空!");
			return;
		}
		if (!isFieldFilled(et_jiedan_price)) {
			ToastUtil.show("报单价格不能为空!");
			return;
		}
		if (!isFieldFilled(et_wait_time)) {
			ToastUtil.show("等待时间不能为空!");
			return;
		}
		final String op = et_jiedan_price.getText().toString();
		// Text that is not a number is rejected here, before the network check. The parsed value
		// is not used after this; the raw text op is what gets sent.
		double price;
		try {
			price =	Double.parseDouble(op);
		} catch (NumberFormatException e) {
			ToastUtil.show("报单价格格式不正确!");
			return;
		}
		// Runs only after validation passes. It posts the "NET_STATE_CHANGED" string event to any
		// EventBus subscribers and returns before the dialog is shown.
		if (!(NetworkUtil.isNetworkAvailable())) {

			EventBus.getDefault().post("NET_STATE_CHANGED");
			ToastUtil.show(R.string.net_error);
			return;
		}
		loadingDialog.show();

		// A new LocationHelper is created on each submit, so each submission sends a fresh
		// position.
		final LocationHelper locationHelper = new LocationHelper(context.getApplicationContext());
		locationHelper.start();
		locationHelper.setLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {

				locationHelper.stop();// 获取位置后停止

				String lat = ""+location.getLatitude();
				String lon =""+ location.getLongitude();
				String addStr = location.getAddrStr();

				AjaxParams params = new AjaxParams();
				params.put("tk", driverSession.getDriverInfo().getToken()); // token
				params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));// vc
				// Reads the city id from the tag, set either by the server prefill or by the
				// picker result.
				params.put("fid", et_driver_startaddr.getTag().toString()); // 始发地id
				// Every field except op is read when the fix arrives, not when the button is
				// tapped, so edits made while waiting are sent.
				params.put("fkm", et_driverstart_offset.getText().toString()); // 始发地范围
				params.put("tid", ed_driver_endaddr.getTag().toString()); // 目的地id
				params.put("tkm", et_driverend_offset.getText().toString()); // 目的地范围
				params.put("vlt", et_driver_weight.getText().toString()); // 可载吨数
				params.put("vls", et_driver_volume.getText().toString()); // 可载方数
				// op is the price text captured at tap time and declared final so this listener
				// can read it.
				params.put("op", op);
				params.put("wt", et_wait_time.getText().toString());
				params.put("loc", addStr); // 地址
				params.put("lon", lon); // 经度
				params.put("lat", lat); // 纬度

				params.put("did", driverSession.getDriverInfo().getDriverID()); // 司机ID
				params.put("vno", driverSession.getDriverInfo().getRegName()); // 车辆regName
				params.put("pkname", "com.calvomex.gps"); // 包名

				FinalHttp fh = new FinalHttp();
				fh.post(setWaitOrderUrl, params, new AjaxCallBack() {
					@Override
					public void onSuccess(Object o) {
						handleUnreadResponse((String) o);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ToastUtil.show(R.string.server_error);
						DialogUtil.dismissDialog(loadingDialog);
					}

					// Status handling: "1" closes the screen, "3" offers a top-up dialog, "0"
					// shows the server message "m", and any other status changes nothing visible.
					public void handleUnreadResponse(String result) {
						LogUtil.log("DriverPuvOrderActivity-->>", result);
						DialogUtil.dismissDialog(loadingDialog);
						try {
							JSONObject jsonObject = JSONObject.parseObject(result);
							if ("1".equals(jsonObject.getString("s"))) {
								// Closing the screen is the only sign of a successful publish; no
								// success message is shown.
								finish();
							} else if ("2".equals(jsonObject.getString("s"))) {

							}else if ("3".equals(jsonObject.getString("s"))) {
								String title = "余额不足";
								String content = " 对不起，您的余额不足，不能操作抢单快去充值吧。";
								String cancleName = "去充值";
								String submitName = "取消";
								// ConfirmDialog takes the submit label first, so the submit
								// button reads "去充值" and its listener opens the wallet.
								final ConfirmDialog e6Dialog = new ConfirmDialog(DriverPubOrderActivity.this, title, content, cancleName, submitName);
								e6Dialog.show();
								e6Dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
									@Override
									public void onSubmitClick() {
										Intent intent = new Intent(context, BalanceWalletActivity.class);
										startActivity(intent);
									}
								});
							}else if ("0".equals(jsonObject.getString("s"))) {
								ToastUtil.show(jsonObject.getString("m"));
							}
						} catch (Exception e) {
							ToastUtil.show(R.string.data_error);
						}

					}
				});

			}
		});
	}
	/**
	 * 判断字段是否有值
	 *
	 * @param editText
	 * @return 为空返回false, 非空返回true
	 */
	private boolean isFieldFilled(EditText editText) {
		String inputStr = editText.getText().toString();
		// The literal text "null" counts as empty. Whitespace-only input such as " " counts as
		// filled.
		if (inputStr == null || "".equals(inputStr) || "null".equals(inputStr)) {

			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so backing out of the picker leaves both fields unchanged.
		// The extras cName and cId become the text and the tag.
		switch (resultCode) {
			// 选择始发地和目的地的返回结果
			case RESULT_OK:
				switch (requestCode) {
					case 0:
						et_driver_startaddr.setText(data.getStringExtra("cName"));
						et_driver_startaddr.setTag(data.getStringExtra("cId"));
						break;
					case 1:
						ed_driver_endaddr.setText(data.getStringExtra("cName"));
						ed_driver_endaddr.setTag(data.getStringExtra("cId"));
						break;
				}
				break;
		}
	}
	/**
	 * This is the no-argument handler that the generated binding calls for lay_back; it is
	 * separate from onClick(View).
	 */
	@OnClick(R.id.lay_back)
	public void onClick() {

		onBackPressed();
	}

}
