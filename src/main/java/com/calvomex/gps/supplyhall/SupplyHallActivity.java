/*
 * Shows a paged, filterable list of goods sources loaded from a server, and shows the cached first
 * page at startup. Four filter views (from city, to city, vehicle type, vehicle length) keep the
 * query values in their tags. Changing any filter calls startRefresh on the list, and onRefresh
 * then resets to page 1 and calls loadGoodsList. Scrolling to the bottom while fewer rows are
 * loaded than the server's total adds a footer and fetches the next page; the response callback
 * appends rows, rewrites the cache on page 1 and rolls pageNo back on any error. The inner adapter
 * draws each row, checks the driver's audit status before dialing, and later opens an evaluation
 * dialog whose result updates the row's "isct" value.
 */
package com.calvomex.gps.supplyhall;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.util.HdcDesUtil;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.ModelDialog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.person.E6ActivityPersonDetail;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.XListView;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Implements XListView.XListViewListener so the list can call back into onRefresh,
 * onScrollStateChanged and onXlistScroll.
 */
public class SupplyHallActivity extends AppCompatActivity implements XListView.XListViewListener {
	@BindView(R.id.lv_supply_hall)
	XListView lv_supply_hall;
	@BindView(R.id.iv_carLength)
	ImageView iv_carLength;
	@BindView(R.id.tv_carLength)
	TextView tv_carLength;
	@BindView(R.id.iv_carType)
	ImageView iv_carType;
	@BindView(R.id.tv_carType)
	TextView tv_carType;
	@BindView(R.id.iv_fromcity)
	ImageView iv_fromcity;
	@BindView(R.id.tv_fromcity)
	TextView tv_fromcity;
	@BindView(R.id.iv_tocity)
	ImageView iv_tocity;
	@BindView(R.id.tv_tocity)
	TextView tv_tocity;
	@BindView(R.id.ll_back)
	LinearLayout ll_back;
	@BindView(R.id.ll_carLength)
	LinearLayout ll_carLength;
	@BindView(R.id.ll_carType)
	LinearLayout ll_carType;
	@BindView(R.id.ll_fromcity)
	LinearLayout ll_fromcity;
	@BindView(R.id.ll_tocity)
	LinearLayout ll_tocity;
	@BindView(R.id.tv_notice)
	TextView tv_notice;

	private Activity activity;
	private SupplyListAdapter supplyAdapter;
	private Dialog evaluationDialog;// 联系后评价的dialog

	public UserSharedPreferences userSession;
	public UserSharedPreferences driverSession;
	/**
	 * The adapter holds this same list reference, so clearing or adding here and then calling
	 * notifyDataSetChanged updates the rows. It is also serialized to the cache file after a
	 * page-1 load.
	 */
	private List<Map<String, String>> goodsList = new ArrayList<Map<String, String>>();
	private ModelDialog carTypePicker;
	private ModelDialog carLengthPicker;
	private Animation expandAnim;
	private Animation collapseAnim;
	private LayoutInflater inflater;
	private View footerView;
	/**
	 * Total record count from the response field "rdct"; next-page loads stop once the adapter's
	 * row count reaches it.
	 */
	private int totalCount;
	/**
	 * One-based page number sent as "pg". It is raised before a next-page load and lowered again
	 * on any failure, so the retry asks for the same page: if loading page 3 fails it returns to
	 * 2, and the next bottom scroll requests 3 again.
	 */
	private int pageNo = 1;
	/**
	 * Guards addFooterView and removeFooterView so the footer is attached at most once.
	 * onScrollStateChanged also checks it, so no second page load starts while one is pending.
	 */
	private boolean footerAdded = false;
	private String queryUrl = AppUrl.getBaseUrl() + "/QueryGoodSourceListASCII";
	private Unbinder unbinder;
	/**
	 * Main-thread handler for the delayed evaluation dialog; its pending callbacks are cleared in
	 * onDestroy.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.activity_supply_hall, null);
		setContentView(view);
		HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		activity = this;
		ActivityManager.getScreenManager().pushActivity(this);
		

		userSession = new UserSharedPreferences(activity);
		// Driver-specific preferences, keyed by the phone number stored in the general user
		// preferences.
		driverSession = new UserSharedPreferences(activity, userSession.getPhoneNum());

		lv_supply_hall.setCacheKey("SupplyHallActivity");

		// Delivers the String events handled in onEventMainThread.
		EventBus.getDefault().register(this);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused by showFooter and hideFooter.
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		if (NetworkUtil.isNetworkOk()) {
			tv_notice.setVisibility(View.GONE);
			tv_notice.setClickable(false);
		} else {
			tv_notice.setVisibility(View.VISIBLE);
			tv_notice.bringToFront();
		}
		evaluationDialog = new Dialog(activity, R.style.dialog);
		supplyAdapter = new SupplyListAdapter(SupplyHallActivity.this, goodsList, evaluationDialog);
		lv_supply_hall.setAdapter(supplyAdapter);
		// Shows the rows saved by the last page-1 load right away, so the list is not empty while
		// the first request runs. The JSON is parsed back into the same list-of-string-maps shape
		// that writeCache received.
		String goodsListStr = HdcUtil.readCache(activity, "hdc_goods_list_cache.json");
		if (!TextUtils.isEmpty(goodsListStr)) {
			goodsList.clear();
			List<Map<String, String>> list = JSON.parseObject(goodsListStr, new TypeReference<List<Map<String, String>>>() {
			});
			goodsList.addAll(list);
			supplyAdapter.notifyDataSetChanged();
		}

		lv_supply_hall.setXListViewListener(this);
		// Starts a refresh right after the listener is set, so the first request is sent when the
		// screen opens.
		lv_supply_hall.startRefresh();
		// 初始化展开／收起动画
		expandAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps the arrow at 180 degrees after the 300 ms run instead of snapping back.
		expandAnim.setDuration(300);
		expandAnim.setFillAfter(true);
		// The reverse rotation. Playing expand when a picker opens and collapse when it closes
		// returns the arrow to 0 degrees.
		collapseAnim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnim.setDuration(300);
		collapseAnim.setFillAfter(true);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.beldalin.gps.gradReceived");
		// Any broadcast with this action reloads the list from page 1 through gradReceiver.
		registerReceiver(gradReceiver, intentFilter);
	}

	private BroadcastReceiver gradReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.beldalin.gps.gradReceived".equals(intent.getAction())) {
				lv_supply_hall.startRefresh();
			}
		}
	};

	/**
	 * Network-change events show or hide the offline notice. The city-select-closed events rotate
	 * the matching arrow back after toSeltCity expanded it.
	 */
	public void onEventMainThread(String evt) {
		if ("NET_STATE_CHANGED".equals(evt)) {
			if (!NetworkUtil.isNetworkOk()) {
				tv_notice.setVisibility(View.VISIBLE);
				tv_notice.bringToFront();
				tv_notice.setClickable(false);
			} else {
				tv_notice.setVisibility(View.GONE);
			}
		} else if ("FROMCITY_SELECT_CLOSED".equals(evt)) {
			iv_fromcity.startAnimation(collapseAnim);
		} else if ("TOCITY_SELECT_CLOSED".equals(evt)) {
			iv_tocity.startAnimation(collapseAnim);
		}
	}

	/**
	 * 加载数据
	 */
	protected void loadGoodsList() {
		if (NetworkUtil.isNetworkOk()) {
			tv_notice.setVisibility(View.GONE);
		}
		// Each filter TextView must carry a tag before the first load, because toString() is
		// called on it directly. For example, after picking length 9.6 the tag is "9.6", and after
		// picking the unrestricted option it is "0".
		String fromCity = tv_fromcity.getTag().toString();
		String toCity = tv_tocity.getTag().toString();
		String carType = tv_carType.getTag().toString();
		String carLength = tv_carLength.getTag().toString();
		FinalHttp http = new FinalHttp();
		// 15-second timeout, given in milliseconds.
		http.configTimeout(1000 * 15);
		// Common request parameters from ReqParams, plus the four filter values and the page
		// number.
		AjaxParams params = ReqParams.getParams();
		params.put("fc", fromCity);
		params.put("tc", toCity);
		params.put("vt", carType);
		params.put("vl", carLength);
		params.put("pg", String.valueOf(pageNo));
		http.post(queryUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// The response can arrive after onDestroy has unbound ButterKnife, which sets the
				// bound views to null; this check ends the callback in that case.
				if (lv_supply_hall == null) return;
				String string = (String) t;
				LogUtil.print("SupplyHallActivity--->", string);
				try {
					// The body is decrypted with HdcDesUtil and then parsed. Field "s" picks the
					// branch: "1" loads rows, "0" shows the message "m", "2" is passed to
					// InvaliDailog, and any other value toasts "m".
					JSONObject responseMap = JSON.parseObject(HdcDesUtil.decrypt(HdcDesUtil.KEY, string));
					if (responseMap.containsKey("s") && "1".equals(responseMap.getString("s"))) {
						// A missing or non-numeric "rdct" throws here. The catch block then shows
						// data_error and rolls the page back.
						totalCount = Integer.parseInt(responseMap.getString("rdct"));
						// A zero total or a blank "da" swaps in a NoDataAdapter; supplyAdapter and
						// goodsList are left as they were.
						if (totalCount == 0 || StringUtils.isBlank(responseMap.getString("da"))) {
							lv_supply_hall.setAdapter(new NoDataAdapter(activity, "这里没有货源，换个城市试试", R.mipmap.nograd, null));
						} else {
							// Page 1 clears the list and re-attaches a fresh adapter on that same
							// list, because an earlier NoDataAdapter may have replaced it.
							if (pageNo == 1) {
								goodsList.clear();
								supplyAdapter = new SupplyListAdapter(activity, goodsList, evaluationDialog);
								lv_supply_hall.setAdapter(supplyAdapter);
							}
							JSONArray datas = JSON.parseArray(responseMap.getString("da"));
							for (int i = 0; i < datas.size(); i++) {
								JSONObject object = datas.getJSONObject(i);
								// Each row is copied into a flat String map under fixed keys that
								// getView reads. "isct" must be numeric, because getView parses it
								// with Integer.parseInt.
								Map<String, String> item = new HashMap<String, String>();
								item.put("id", object.getString("id"));
								item.put("tp", object.getString("tp"));
								item.put("fc", object.getString("fc"));
								item.put("tc", object.getString("tc"));
								item.put("vt", object.getString("vt"));
								item.put("vl", object.getString("vl"));
								item.put("gn", object.getString("gn"));
								item.put("prc", object.getString("prc"));
								item.put("gw", object.getString("gw"));
								item.put("gs", object.getString("gs"));
								item.put("ln", object.getString("ln"));
								item.put("lp", object.getString("lp"));
								item.put("dt", object.getString("dt"));
								item.put("ct", object.getString("ct"));
								item.put("isct", object.getString("isct"));
								item.put("isgt", object.getString("isgt"));
								goodsList.add(item);
							}
							supplyAdapter.notifyDataSetChanged();
						}
						// Only page 1 is cached, as a snapshot of goodsList at this point.
						if (pageNo == 1) {
							HdcUtil.writeCache(activity, "hdc_goods_list_cache.json", JSON.toJSONString(goodsList));
						}
					} else if ("0".equals(responseMap.getString("s"))) {
						// Rolls back the page so the next bottom scroll retries the same page.
						if (pageNo > 1) pageNo--;
						// With no rows on screen, a full-screen message with a retry button
						// replaces the list; otherwise only a toast appears, so the loaded rows
						// stay visible.
						if (supplyAdapter == null || supplyAdapter.getGoodsList().isEmpty()) {
							lv_supply_hall.setAdapter(new NoDataAdapter(activity, responseMap.getString("m"), R.mipmap.wifi, new NoDataAdapter.OnClickRefreshListener() {
								@Override
								public void onClickRefresh() {
									// 刷新当前页面
									lv_supply_hall.startRefresh();
								}
							}));
						} else {
							ToastUtils.show(responseMap.getString("m"));
						}
					} else if ("2".equals(responseMap.getString("s"))) {
						if (pageNo > 1) pageNo--;
						// Status "2" hands the "auth" value to InvaliDailog and leaves the
						// list unchanged.
						String auth = responseMap.getString("auth");
						InvaliDailog.getInvaliDailog().show(activity, auth);
					} else {
						if (pageNo > 1) pageNo--;
						ToastUtils.show(responseMap.getString("m"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (pageNo > 1) pageNo--;
					ToastUtils.show(R.string.data_error);
				} finally {
					// Runs on every path of onSuccess, exceptions included. hideFooter clears
					// footerAdded, so the next bottom scroll can page again.
					hideFooter();
					lv_supply_hall.finishRefresh();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				if (lv_supply_hall == null) return;
				lv_supply_hall.finishRefresh();
				hideFooter();
				if (pageNo > 1) pageNo--;
				// Same choice as status "0": a full-screen retry when nothing is loaded, otherwise
				// a toast.
				if (supplyAdapter == null || supplyAdapter.getGoodsList().isEmpty()) {
					lv_supply_hall.setAdapter(new NoDataAdapter(activity, R.string.server_error, R.mipmap.wifi, new NoDataAdapter.OnClickRefreshListener() {
						@Override
						public void onClickRefresh() {
							// 刷新当前页面
							lv_supply_hall.startRefresh();
						}
					}));
				} else {
					ToastUtils.show(R.string.server_error);
				}
			}
		});
	}

	private void showFooter() {
		if (!footerAdded) {
			lv_supply_hall.addFooterView(footerView);
			footerAdded = true;
		}
	}

	/**
	 * Does nothing when no footer is attached, so both callbacks can call it without checking.
	 */
	private void hideFooter() {
		if (footerAdded) {
			lv_supply_hall.removeFooterView(footerView);
			footerAdded = false;
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 makes onSuccess clear the list before adding rows.
		pageNo = 1;
		loadGoodsList();
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
		// At bottom only when scrolling has stopped and the last visible position is the list's
		// last entry.
		Boolean atBottom = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lv_supply_hall.getLastVisiblePosition() == lv_supply_hall.getCount() - 1;
		int count = supplyAdapter.getCount();
		// Example: with 20 rows per page and totalCount 45, the loads go 20 → 40 → 45, and then 45
		// < 45 fails, so paging stops.
		if (!footerAdded && atBottom && supplyAdapter != null && count < totalCount) {
			showFooter();
			pageNo++;
			loadGoodsList();
		}
	}

	@Override
	public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 按钮事件-返回
	 * 
	 * @param v
	 */
	public void toBack(View v) {
		finish();
	}

	/**
	 * 按钮事件-选择城市
	 * 
	 * @param v
	 */
	public void toSeltCity(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ProvinceSelectActivity.class);
		intent.putExtra("retClass", getClass());
		// Request code 1 is the origin and 2 is the destination; they match the cases in
		// onActivityResult. Only the destination request adds the "allPC" extra.
		int code = 0;
		switch (v.getId()) {
		case R.id.ll_fromcity:
			code = 1;
			iv_fromcity.startAnimation(expandAnim);
			intent.putExtra("reqcode", 1);
			break;
		case R.id.ll_tocity:
			code = 2;
			iv_tocity.startAnimation(expandAnim);
			intent.putExtra("allPC", "allPC");
			intent.putExtra("reqcode", 2);
			break;
		}
		startActivityForResult(intent, code);
	}

	/**
	 * 按钮事件-选择车型
	 * 
	 * @param v
	 */
	public void toSeltCarType(View v) {
		iv_carType.startAnimation(expandAnim);
		// The type picker is built once and reused, so its select listener is set only once. The
		// dismiss listener is set again on each show. The chosen CarModel's id becomes the tag
		// sent as "vt".
		if (carTypePicker == null) {
			carTypePicker = new ModelDialog(this, PublicParam.getVechileType(2), 2);
			carTypePicker.setOnItemSelectedListener(new ModelDialog.OnItemSelectListener() {
				@Override
				public void onItemSelect(Object item) {
					if (item instanceof CarModel) {
						CarModel carModel = (CarModel) item;
						if (carModel != null) {
							tv_carType.setText(carModel.getName());
							tv_carType.setTag(carModel.getId());
							lv_supply_hall.startRefresh();
						}
					}
				}
			});
		}
		carTypePicker.setOnDismiss(new ModelDialog.OnDismiss() {
			@Override
			public void onDismiss() {
				iv_carType.startAnimation(collapseAnim);
			}
		});
		carTypePicker.show();
	}

	/**
	 * 按钮事件-选择车长
	 * 
	 * @param v
	 */
	public void toSeltCarLength(View v) {
		iv_carLength.startAnimation(expandAnim);
		// The length picker, unlike the type picker, is rebuilt on every tap. A value comes either
		// from the list or from free input.
		carLengthPicker = new ModelDialog(this, PublicParam.getVechileLength(2), 2);
		carLengthPicker.setOnItemSelectedListener(new ModelDialog.OnItemSelectListener() {
			@Override
			public void onItemSelect(Object item) {
				if (item instanceof String) {
					// The unrestricted option keeps its text as is and stores tag "0". Other
					// values get the "米" suffix on screen and the bare value as the tag.
					if ("不限".equals(item.toString())) {
						tv_carLength.setText(item.toString());
						tv_carLength.setTag("0");
					} else {
						tv_carLength.setText(item.toString() + "米");
						tv_carLength.setTag(item.toString());
					}
					lv_supply_hall.startRefresh();
				}
			}
		});
		carLengthPicker.setInputListener(new ModelDialog.OnInputListener() {
			@Override
			public void onInput(String carLength) {
				// Typed input is trimmed for both the label and the tag.
				tv_carLength.setText(carLength.trim() + "米");
				tv_carLength.setTag(carLength.trim());
				lv_supply_hall.startRefresh();
			}
		});
		carLengthPicker.setOnDismiss(new ModelDialog.OnDismiss() {
			@Override
			public void onDismiss() {
				iv_carLength.startAnimation(collapseAnim);
			}
		});
		carLengthPicker.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the filters unchanged and does not reload. The intent extras are
		// read only on RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			tv_fromcity.setText(data.getStringExtra("cName"));
			tv_fromcity.setTag(data.getStringExtra("cId"));
			lv_supply_hall.startRefresh();
			break;
		case 2:
			tv_tocity.setText(data.getStringExtra("cName"));
			tv_tocity.setTag(data.getStringExtra("cId"));
			lv_supply_hall.startRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Caches one row's child views; it is stored in the row view's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView tvFrom;
		TextView tvTo;
		TextView tvGoods;
		TextView tvCar;
		TextView tvTime;
		TextView tvPrice;
		TextView tvCompany;
		TextView tvPublishTime;
		LinearLayout layoutCall;
		LinearLayout layoutItem;
		ImageView ivContact;
		TextView tvNeed;
		ImageView ivEnsure;
	}

	/**
	 * Draws rows from the list shared with the activity and reads audit status from its own
	 * preference objects.
	 */
	class SupplyListAdapter extends BaseAdapter {
		private Activity activity;
		private List<Map<String, String>> goodsList;
		private Dialog evaluationDialog;// 联系后评价的dialog
		private UserSharedPreferences userSession;
		private UserSharedPreferences driverSession;

		public SupplyListAdapter(Activity _activity, List<Map<String, String>> _list, Dialog _evaluationDialog) {
			activity = _activity;
			goodsList = _list;
			evaluationDialog = _evaluationDialog;
			userSession = new UserSharedPreferences(_activity);
			driverSession = new UserSharedPreferences(_activity, userSession.getPhoneNum());
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and binds a holder only when there is no recycled view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.activity_supply_hall_item, null);
				holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.layoutCall = (LinearLayout) convertView.findViewById(R.id.ll_call);
				holder.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
				holder.tvTo = (TextView) convertView.findViewById(R.id.tv_to);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tvNeed = (TextView) convertView.findViewById(R.id.lb_need);
				holder.tvGoods = (TextView) convertView.findViewById(R.id.tv_goods);
				holder.tvCar = (TextView) convertView.findViewById(R.id.tv_car);
				holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
				holder.tvPublishTime = (TextView) convertView.findViewById(R.id.tv_publishtime);
				holder.ivContact = (ImageView) convertView.findViewById(R.id.iv_hascontact);
				holder.ivEnsure = (ImageView) convertView.findViewById(R.id.iv_ensure);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Map<String, String> item = goodsList.get(position);
			if ("1".equals(item.get("isgt"))) {
				holder.ivEnsure.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
				holder.ivEnsure.setVisibility(View.INVISIBLE);
			}
			// A recycled view may still show an earlier row's icon, so the icon is hidden first.
			// Values outside 1 to 5 leave it hidden.
			holder.ivContact.setVisibility(View.GONE);
			switch (Integer.parseInt(item.get("isct"))) {
			case 1:
				holder.ivContact.setVisibility(View.VISIBLE);
				holder.ivContact.setImageResource(R.mipmap.tel_tcl1);
				break;
			case 2:
				holder.ivContact.setVisibility(View.VISIBLE);
				holder.ivContact.setImageResource(R.mipmap.tel_hyz1);
				break;
			case 3:
				holder.ivContact.setVisibility(View.VISIBLE);
				holder.ivContact.setImageResource(R.mipmap.tel_wtc1);
				break;
			case 4:
				holder.ivContact.setVisibility(View.VISIBLE);
				holder.ivContact.setImageResource(R.mipmap.tel_wjt1);
				break;
			case 5:
				holder.ivContact.setVisibility(View.VISIBLE);
				holder.ivContact.setImageResource(R.mipmap.tel_wchy1);
				break;
			}
			holder.tvFrom.setText(item.get("fc"));
			holder.tvTo.setText(item.get("tc"));
			// 货物名称+重量
			String needGoodsStr = item.get("gn") + item.get("gw");
			holder.tvGoods.setText(needGoodsStr);
			// Vehicle length followed by type. When both are blank after trimming, the "need"
			// label is hidden.
			String needCarStr = item.get("vl") + item.get("vt");
			if (TextUtils.isEmpty(needCarStr.trim())) {
				holder.tvCar.setText(needCarStr);
				holder.tvNeed.setVisibility(View.GONE);
			} else {
				holder.tvCar.setText(needCarStr);
				holder.tvNeed.setVisibility(View.VISIBLE);
			}
			// Departure text gets a trailing comma unless it is exactly empty.
			holder.tvTime.setText("".equals(item.get("dt")) ? "" : item.get("dt") + ",");
			// 是否议价
			String goodsPrc = item.get("prc");
			holder.tvPrice.setText(goodsPrc);
			// Prices containing "￥" are shown in orange; all other prices are shown in grey.
			if (!TextUtils.isEmpty(goodsPrc) && goodsPrc.contains("￥")) {
				holder.tvPrice.setTextColor(Color.parseColor("#FF8000"));
			} else {
				holder.tvPrice.setTextColor(Color.parseColor("#666666"));
			}
			holder.tvCompany.setText(item.get("gs"));
			holder.tvPublishTime.setText(item.get("ct"));
			// A new listener is made on each bind, so it captures this row's item and position.
			holder.layoutCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String lp = item.get("lp");
					final String ln = item.get("ln");
					// With no phone number the click only shows a toast.
					if (StringUtils.isNull(lp)) {
						ToastUtils.show("电话号码为空");
						return;
					}
					final String type = item.get("tp"); // 货源类型
					String msgLinkman = StringUtils.isNull(ln) ? "联系电话" : ln;
					String message = msgLinkman + ":" + lp;
					// All three dialogs are built on each click, but only one is shown, chosen by
					// the audit status at the end.
					final CommonAlertDialog submitDialog = new CommonAlertDialog(activity, "拨打电话", message, "拨打", "取消");
					submitDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
						@Override
						public void onSubmitClick() {
							submitDialog.hidden();
							// The call is recorded with the row id, type, "1" and the number
							// before dialing; the callback does nothing.
							HdcUtil.callHistory(item.get("id"), type, activity, "1", lp, new HdcUtil.CallHistoryCallBack() {
								@Override
								public void onCallHistoryOk() {

								}
							});
							Intent intent = new Intent();
							// ACTION_CALL places the call directly rather than opening the dialer.
							intent.setAction(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + lp));
							activity.startActivity(intent);
							// The evaluation dialog opens about 3 seconds later, while the call screen starts; the UI
							// thread stays free meanwhile.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// 联系后评价
									final GoodSEvaluation evaluationView = new GoodSEvaluation(type, item.get("id"), activity);
									View contentView = evaluationView.getView();
									evaluationDialog.setContentView(contentView);
									evaluationDialog.setCancelable(false);
									evaluationDialog.setCanceledOnTouchOutside(false);
									FrameLayout contentFrameLayout = (FrameLayout) contentView.findViewById(R.id.fl_evaluation);
									// The dialog content is four fifths of the screen width; for
									// example, 1080 px gives 864 px.
									contentFrameLayout.setLayoutParams(new FrameLayout.LayoutParams((HdcUtil.getWidthPixels(activity) * 4) / 5, FrameLayout.LayoutParams.WRAP_CONTENT));
									evaluationView.setOnEvalution(new GoodSEvaluation.OnEvalution() {
										@Override
										public void evaluationClicked() {
											if (evaluationDialog != null && evaluationDialog.isShowing()) {
												evaluationDialog.dismiss();
											}
										}

										@Override
										public void evaluationOk(int isct) {
											// Writes the new contact state into the row captured
											// at bind time, so the icon switch above shows it on
											// redraw.
											goodsList.get(position).put("isct", isct + "");
											supplyAdapter.notifyDataSetChanged();
										}
									});
									// Shows the dialog only if it is not already showing, so
									// repeated delayed runs do not stack it.
									if (evaluationDialog != null && !evaluationDialog.isShowing()) {
										evaluationDialog.show();
									}
								}
							}, 3000);
						}
					});
					submitDialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
						@Override
						public void onCancleClick() {
							submitDialog.hidden();
						}
					});
					// 认证提示
					final CommonAlertDialog authDialog = new CommonAlertDialog(activity, "提示", "你还未认证通过，无法进行该操作，请上传驾驶证、行驶证、车辆照片进行认证",
							"去认证", "取消");
					authDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
						@Override
						public void onSubmitClick() {
							authDialog.hidden();
							// 个人中心
							Intent noticeIntent = new Intent();
							noticeIntent.setClass(activity, E6ActivityPersonDetail.class);
							activity.startActivity(noticeIntent);
						}
					});
					authDialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
						@Override
						public void onCancleClick() {
							authDialog.hidden();
						}
					});
					// 待处理、未通过提示拨打客服热线
					final CommonAlertDialog serviceDialog = new CommonAlertDialog(activity, "提示", "资料审核中，审核通过后才能进行该操作", "咨询客服", "取消");
					serviceDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
						@Override
						public void onSubmitClick() {
							serviceDialog.hidden();
							// 拨打客服热线
							Intent customerServiceIntent = new Intent();
							// ACTION_DIAL opens the dialer with the hotline filled in, without
							// calling.
							customerServiceIntent.setAction(Intent.ACTION_DIAL);
							customerServiceIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
							activity.startActivity(customerServiceIntent);
						}
					});
					serviceDialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
						@Override
						public void onCancleClick() {
							serviceDialog.hidden();
						}
					});
					// 验证认证状态
					String auditStatus = driverSession.getLogonBean().getAuditStatus();
					if ("1".equals(auditStatus)) {
						// 已认证可以拨打电话
						submitDialog.show();
					} else if ("0".equals(auditStatus)) {
						// 待处理、未通过
						serviceDialog.show();
					} else {
						// 去认证
						authDialog.show();
					}
				}
			});
			holder.layoutItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, GoodsDetailActivity.class);
					intent.putExtra("id", item.get("id"));
					intent.putExtra("type", item.get("tp"));
					intent.putExtra("fromWhere", "SupplyHallActivity");
					intent.putExtra("position", position);
					// Sets a static callback on GoodsDetailActivity before launch. The detail
					// screen reports a position and a new contact state, and position -1 means no
					// update.
					GoodsDetailActivity.setPhoneCallBack(new GoodsDetailActivity.PhoneCallBack() {
						@Override
						public void onPhoneCallBack(int position, int resultCode) {
							if (position != -1) {
								goodsList.get(position).put("isct", resultCode + "");
								supplyAdapter.notifyDataSetChanged();
							}
						}
					});

					activity.startActivity(intent);
				}
			});
			return convertView;
		}

		public List<Map<String, String>> getGoodsList() {
			return goodsList;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page end and pause, paired with the start and resume calls in onResume.
		MobclickAgent.onPageEnd("SupplyHallActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SupplyHallActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// The receiver and the EventBus registration from onCreate must be undone here, or the
		// activity leaks.
		unregisterReceiver(gradReceiver);
		EventBus.getDefault().unregister(this);
		// Drops any pending evaluation-dialog runnable so it cannot run after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		// Removes the entry pushed onto ActivityManager's stack in onCreate.
		ActivityManager.getScreenManager().popActivity(this);
	}

	/**
	 * ButterKnife routes clicks on five views here; both city views go to toSeltCity, which
	 * branches on the view id.
	 */
	@OnClick({ R.id.ll_back, R.id.ll_carLength, R.id.ll_carType, R.id.ll_fromcity, R.id.ll_tocity })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			toBack(view);
			break;
		case R.id.ll_carLength:
			toSeltCarLength(view);
			break;
		case R.id.ll_carType:
			toSeltCarType(view);
			break;
		case R.id.ll_fromcity:
			toSeltCity(view);
			break;
		case R.id.ll_tocity:
			toSeltCity(view);
			break;
		}
	}
}
