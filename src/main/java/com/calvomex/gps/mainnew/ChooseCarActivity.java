/*
 * Shows a paged list of the user's vehicles fetched by HTTP POST, either to pick one and return it
 * to the caller or, when started with from "myinfo", only to view them. loadCars builds the
 * request from the search box, the stored token and a page number. Its callback parses the JSON
 * into carList, installs or refreshes the adapter and adds or removes a loading footer. Search,
 * refresh and a successful add-car result reload page 1; dividePage appends the next page while
 * fewer rows than recordCount are shown. carList, pageIndex, recordCount, adapter and footerAdded
 * are shared between these paths.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.view.XListView;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCarActivity extends AppCompatActivity implements XListView.XListViewListener {
	@BindView(R.id.lay_back)
	LinearLayout lay_back;
	@BindView(R.id.tv_tag)
	TextView tv_tag;
	@BindView(R.id.tv_operate)
	TextView tv_operate;
	@BindView(R.id.tv_search)
	TextView tv_search;
	@BindView(R.id.lay_refresh)
	LinearLayout lay_refresh;
	private Unbinder unbinder;
	@BindView(R.id.car_listview)
	XListView car_listview;
	private CarListAdapter adapter;
	private final String requestUrl = AppUrl.getBaseUrl() + "/AppV3Page/GetMyVehicleList";
	/**
	 * The adapter keeps this same list object, so clearing or appending here shows up on its next
	 * notifyDataSetChanged or on a new adapter.
	 */
	private ArrayList<CarBean> carList = new ArrayList<CarBean>();
	/**
	 * Records whether footerView is attached, so addFooter and removeFooter each act only once per
	 * state change.
	 */
	private Boolean footerAdded = false;
	private View footerView;
	private Activity activity;
	/**
	 * The last page loaded successfully: set to 1 after a page-1 load and raised by one only after
	 * a successful load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int recordCount;// 总记录条数
	private UserSharedPreferences userSession;
	private UserSharedPreferences tokenSession;
	private String waybillNo;
	private int position;
	private EditText searchEditText;
	/**
	 * "myinfo" changes the title, sends tp "0" and turns off item selection; any other value,
	 * including the empty default, means pick mode.
	 */
	private String fromPage="";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unbind the bound views are null, so network callbacks that arrive later check
		// car_listview and lay_refresh before using them.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = LayoutInflater.from(this).inflate(R.layout.car_select, null);
		setContentView(mainView);
		HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.the_main_lay), true, getSupportActionBar());
		// Binding must follow setContentView so the views it looks up exist.
		unbinder = ButterKnife.bind(this);
		activity = this;
		// 讲当前空间进入空间栈
		ActivityManager.getScreenManager().pushActivity(activity);
		// Must run before loadCars, which reads searchEditText and tokenSession set up here.
		initViews();
		loadCars(0);
	}

	private void initViews() {
		waybillNo = getIntent().getStringExtra("waybillno");
		position = getIntent().getIntExtra("position", 0);
		if (getIntent().hasExtra("from")){
			fromPage=getIntent().getStringExtra("from");
		}
		if ("myinfo".equals(fromPage)){
			tv_tag.setText("我的车辆");
		}else {
			tv_tag.setText("选择车辆");
		}
		userSession = new UserSharedPreferences(this);
		// A second preferences store keyed by the user's phone number; loadCars reads the request
		// token from it.
		tokenSession = new UserSharedPreferences(this, userSession.getPhoneNum());
		footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		tv_operate.setText("添加");
		tv_operate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,NewAddCarActivity.class);
				// Request code 3 is the one onActivityResult matches to reload the list after a
				// car is added.
				startActivityForResult(intent,3);
			}
		});
		tv_operate.setVisibility(View.VISIBLE);
		// 初始化搜索
		searchEditText = (EditText) findViewById(R.id.search_car);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 requests page 1 with the current search text, then clears the list and
				// sets a fresh adapter.
				loadCars(1);
			}
		});
		if (car_listview != null) {
			// Registers this activity for the list's onRefresh and dividePage callbacks.
			car_listview.setXListViewListener(this);
		}
		// 将其转换成一个视图对象
		footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
	}

	/**
	 * 加载货车信息
	 * 
	 * @param i
	 *            i==0:正常加载数据 i==1：搜索类 i==2：加载更多
	 */
	public void loadCars(final int i) {
		// 根据当前是否刷新还是重新加载 修改页码
		try {
			// Modes 0 and 1 always request page 1; mode 2 asks for the page after the last loaded
			// one, so pageIndex 2 requests page 3. pageIndex changes only on success, so a failed
			// load-more asks for the same page again.
			int temppageindex = 1;
			// 当前状态是加载更多
			if (i == 2) {
				temppageindex = pageIndex + 1;
			}
			AjaxParams ajaxParams = new AjaxParams();
			// The search text is sent in every mode, so a load-more page continues the current
			// filter.
			ajaxParams.put("driverInfo", searchEditText.getText().toString());
			String token = tokenSession.getLogonBean().getToken();
			ajaxParams.put("tk", token);
			ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));// 版本
			ajaxParams.put("pageIndex", "" + temppageindex);// 当前页
			ajaxParams.put("pageSize", "" + pageSize); // 每页记录
			if ("myinfo".equals(fromPage)){
				ajaxParams.put("tp", "0");
			}else {
				ajaxParams.put("tp", "1");
			}
			ajaxParams.put("pkname", "com.calvomex.gps");

			Log.d("查询车辆-->>", "----" + i);
			String paramsLog = ajaxParams.toString();
			// The token is masked before the parameters are logged; the check skips masking when
			// there is no token.
			if (!TextUtils.isEmpty(token)) {
				// 日志中隐藏 token
				paramsLog = paramsLog.replace(token, "***");
			}
			LogUtil.log("查询车辆-->>", paramsLog);
			// Only the initial load shows the lay_refresh indicator; refresh and search do not.
			if (i == 0) {
				if (lay_refresh != null) {
					lay_refresh.setVisibility(View.VISIBLE);
				}
			}
			FinalHttp fh = new FinalHttp();
			fh.post(requestUrl, ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					handleResponse((String) t);
				};

				public void handleResponse(String t) {
					Log.i("查询车辆返回-->>", "" + t);
					if (car_listview != null) {
						// The list's refresh state is stopped on every response, whatever its
						// content.
						car_listview.stopRefresh();
					}
					if (i == 0) {
						if (lay_refresh != null) {
							lay_refresh.setVisibility(View.GONE);
						}
					}
					// The footer is dropped first and added again below only when more records
					// remain, so no error path leaves it attached.
					removeFooter();
					try {
						JSONObject jsonObject = new JSONObject(t);
						if (!jsonObject.has("s")) {
							removeFooter();
							showNoDataHint();
							return;
						}
						String s = jsonObject.getString("s");
						if ("1".equals(s)) {
							recordCount = jsonObject.getInt("recordCount");
							JSONArray jsonArray = jsonObject.getJSONArray("appDrverAndVehicleModelList");
							// An empty result clears carList and shows the hint in every mode,
							// including load-more.
							if (recordCount == 0 || jsonArray == null || jsonArray.length() == 0) {
								carList.clear();
								showNoDataHint();
								Toast.makeText(activity, "无数据!", Toast.LENGTH_LONG).show();

							} else {
								// Modes 0 and 1 replace the rows; mode 2 appends the new page
								// after them.
								if (i == 1 || i == 0) {
									carList.clear();
								}
								for (int j = 0; j < jsonArray.length(); j++) {
									JSONObject jsonObject1 = jsonArray.getJSONObject(j);
									CarBean carBean = new CarBean();
									// getString throws JSONException when a key is missing, which
									// stops the loop and shows the json error toast; rows added
									// before that stay in carList.
									carBean.setSN(jsonObject1.getString("SN"));// 序号
									carBean.setDriverId(jsonObject1.getString("DriverId"));
									carBean.setDriverName(jsonObject1.getString("DriverName"));
									carBean.setPhone1(jsonObject1.getString("Phone1"));
									carBean.setVehicleId(jsonObject1.getString("VehicleId"));// 车辆id
									carBean.setVehicleNo(jsonObject1.getString("VehicleNo"));// 车牌号
									carBean.setVehicleLength(jsonObject1.getString("VehicleLength"));// 车长
									carBean.setVehicleTypeHdc(jsonObject1.getString("VehicleTypeHdc"));// 车型
									carBean.setDriverAuditStatus(jsonObject1.getString("DriverAuditStatus"));// 司机审核状态
									carBean.setAddress(jsonObject1.getString("Address"));// 地址
									carBean.setVehicleLoad(jsonObject1.getString("VehicleLoad"));
									carBean.setVehicleSquare(jsonObject1.getString("VehicleSquare"));
									carList.add(carBean);
								}
								pageIndex = (i == 2) ? pageIndex + 1 : 1;
								// The initial load always builds a new adapter over carList.
								if (i == 0) {
									adapter = new CarListAdapter(activity, carList);
									if (car_listview != null) {
										car_listview.setAdapter(adapter);
									}
								} else if (i == 1 || i == 2) {
									// A search, or a list of size 1 after load-more, means the list
									// was just cleared and refilled, so a fresh adapter is set in
									// case the list view still shows the empty-state adapter;
									// notifyDataSetChanged on the old one would not replace it.
									if (i == 1 || carList.size() == 1) {
										adapter = new CarListAdapter(activity, carList);
										if (car_listview != null) {
											car_listview.setAdapter(adapter);
										}
									} else {
										// The adapter is still null here when no earlier load
										// returned rows.
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										} else {
											adapter = new CarListAdapter(activity, carList);
											if (car_listview != null) {
												car_listview.setAdapter(adapter);
											}
										}
									}
								}
								// The count equals carList's size. With recordCount 45 and
								// pageSize 20, counts of 20 and 40 add the footer, and 45 removes
								// it and shows the all-loaded toast. A count above recordCount
								// does neither.
								int count = adapter.getCount();
								if (count == recordCount) {
									removeFooter();
									ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
								} else if (count < recordCount) {
									addFooter();
								}
							}
						} else {
							// Any status other than "1" is shown as no data, and carList is left
							// unchanged.
							removeFooter();
							showNoDataHint();
						}
					} catch (JSONException e) {
						// A parse failure leaves the list view as it stood, with the footer
						// already removed above.
						e.printStackTrace();
						Toast.makeText(activity, "json错误", Toast.LENGTH_LONG).show();
					}
				}

				public void onFailure(Throwable t, String strMsg) {
					// On a network failure pageIndex and carList are unchanged, and the indicator
					// is hidden in every mode.
					if (lay_refresh != null) {
						lay_refresh.setVisibility(View.GONE);
					}
					if (car_listview != null) {
						car_listview.stopRefresh();
					}
					Toast.makeText(activity, "网络异常,请检查网络连接或稍后再试", Toast.LENGTH_LONG).show();
				};
			});
		} catch (Exception e) {
			// Errors while building the request are only printed, and the item listener below is
			// still installed.
			e.printStackTrace();
		}
		if (car_listview != null) {
			// A new listener replaces the previous one on every loadCars call.
			car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LogUtil.log("呀呀呀呀呀--->", position + "");
					if (!"myinfo".equals(fromPage)) {
						// 列表有头部，位置需减一；空数据提示行和底部不对应车辆
						int index = position - 1;
						if (index >= 0 && index < carList.size()) {
							CarBean mBean = carList.get(index);
							Intent intent = new Intent();
							intent.putExtra("carbean", mBean);
							// The chosen car goes back to the caller under "carbean" with
							// RESULT_OK, and the screen closes.
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 接收添加车辆返回信息，成功后刷新列表
		 */
		switch (resultCode) {
			case Activity.RESULT_OK:
				// Only a RESULT_OK from the add-car screen reloads the list; other results are
				// ignored.
				if(requestCode==3){
					loadCars(1);
				}
				break;
		}
	}

	/**
	 * Renders carList rows; it reads the shared list directly, so its count always matches
	 * carList's size.
	 */
	class CarListAdapter extends BaseAdapter {
		private List<CarBean> cars;
		private Activity activity;

		public CarListAdapter(Activity activity, List<CarBean> cars) {
			this.activity = activity;
			this.cars = cars;
		}

		class ViewHolder {
			TextView vehicleNoView; // 车牌号
			TextView vehicleTypeView; // 车型
			TextView vehicleLengthView; // 车长
			TextView driverStatusView; // 审核状态
			TextView driverNameView;
			TextView driverPhoneView;
			TextView addressView;
		}

		@Override
		public int getCount() {
			return cars.size();
		}

		@Override
		public Object getItem(int position) {
			return cars.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position, so it changes when rows are reordered or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the layout and caches its views in a tag; a reused row reads them
			// back from that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.car_select_item, null);
				holder.vehicleNoView = (TextView) convertView.findViewById(R.id.tv_regname);
				holder.vehicleTypeView = (TextView) convertView.findViewById(R.id.tv_cartype);
				holder.vehicleLengthView = (TextView) convertView.findViewById(R.id.tv_carlength);
				holder.driverStatusView = (TextView) convertView.findViewById(R.id.tv_driverstatus);
				holder.driverNameView = (TextView) convertView.findViewById(R.id.tv_drivername);
				holder.driverPhoneView = (TextView) convertView.findViewById(R.id.tv_driver_phone);
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CarBean car = cars.get(position);

			holder.vehicleNoView.setText(car.getVehicleNo());
			// The text "null" counts as missing too, since org.json's getString returns that text
			// for a JSON null.
			if (TextUtils.isEmpty(car.getVehicleNo()) || car.getVehicleNo().equals("null")) {
				holder.vehicleNoView.setVisibility(View.GONE);
			} else {
				holder.vehicleNoView.setVisibility(View.VISIBLE);
			}

			holder.vehicleTypeView.setText(car.getVehicleTypeHdc());
			if (TextUtils.isEmpty(car.getVehicleTypeHdc()) || car.getVehicleTypeHdc().equals("null")) {
				holder.vehicleTypeView.setVisibility(View.GONE);
			} else {
				holder.vehicleTypeView.setVisibility(View.VISIBLE);
			}

			holder.vehicleLengthView.setText(car.getVehicleLength() + "米");
			// A missing length or "0" makes the view INVISIBLE rather than GONE, so the row keeps
			// its space; the text, such as "0米", is still set.
			if (TextUtils.isEmpty(car.getVehicleLength()) || car.getVehicleLength().equals("0")) {
				holder.vehicleLengthView.setVisibility(View.INVISIBLE);
			} else {
				holder.vehicleLengthView.setVisibility(View.VISIBLE);
			}

			// The audit badge shows only for status "1"; every other value hides it.
			if ("1".equals(car.getDriverAuditStatus())) {
				holder.driverStatusView.setVisibility(View.VISIBLE);
			} else {
				holder.driverStatusView.setVisibility(View.GONE);
			}

			holder.driverNameView.setText(car.getDriverName());
			holder.driverPhoneView.setText(car.getPhone1());
			holder.addressView.setText(car.getAddress());
			// 电话
			holder.driverPhoneView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 拨打电话
					String phonestr = getString(R.string.tel_) + car.getPhone1();
					final CommonAlertDialog confirmDialog = new CommonAlertDialog(ChooseCarActivity.this, "拨打电话", phonestr,
							"拨打", "取消");
					confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
						@Override
						public void onSubmitClick() {
							confirmDialog.hidden();
							HdcUtil.callHistory("", "", ChooseCarActivity.this, "", "", null);
							Intent intent = new Intent();
							// ACTION_CALL dials directly, so the app needs the CALL_PHONE
							// permission for this to start.
							intent.setAction(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + car.getPhone1()));
							startActivity(intent);

						}
					});
					confirmDialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
						@Override
						public void onCancleClick() {
							confirmDialog.hidden();
						}

					});
					// The dialog cannot be dismissed by a back press or an outside tap; only its
					// two buttons close it.
					confirmDialog.setCancleAble(false);
					confirmDialog.show();
				}
			});
			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh works like a search: it reloads page 1 with the current search text.
		loadCars(1);
	}

	@Override
	public void dividePage() {
		if (adapter != null) {
			// A load-more runs only after a list load has created an adapter and while it shows
			// fewer rows than recordCount.
			if (adapter.getCount() < recordCount) {
				loadCars(2);
			}
		}
	}

	/**
	 * Replaces the list's adapter with a one-row hint adapter but leaves the adapter field as it
	 * was, so dividePage still compares the old car adapter's count against recordCount.
	 */
	public void showNoDataHint() {
		// 显示暂无数据
		String statusHint = "暂无数据！";
		List<String> lt = new ArrayList<String>();
		lt.add(statusHint);
		NoDataAdapter mAdapter = new NoDataAdapter(activity, lt);
		if (car_listview != null) {
			car_listview.setAdapter(mAdapter);
		}
	}

	// 加载过程中增加footerview
	public void addFooter() {
		// The guard keeps footerView from being added twice.
		if (!footerAdded) {
			if (car_listview != null) {
				car_listview.addFooterView(footerView);
			}
			footerAdded = true;
		}
	}

	// 移除增加的footerview
	public void removeFooter() {
		if (footerAdded) {
			if (car_listview != null) {
				car_listview.removeFooterView(footerView);
			}
			footerAdded = false;
		}
	}

	@OnClick(R.id.lay_back)
	public void onClick() {
		// Leaves through onBackPressed without setting a result, so a caller waiting for a car
		// receives RESULT_CANCELED.
		onBackPressed();

	}
}
