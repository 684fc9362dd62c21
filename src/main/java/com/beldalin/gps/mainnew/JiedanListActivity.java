/*
 * Shows the user's waiting orders, each with a live countdown, and lets the user cancel one, share
 * the list, or publish a new one. loadOrders posts the token to the wait-order endpoint, fills the
 * orders list that JiedanAdapter also reads, sets the adapter and starts tickHandler. Each tick
 * adds one to elapsedSeconds and redraws the rows, and getView derives each row's time left as wt
 * minus elapsedSeconds. Cancelling an order, coming back from a publish screen, or an expired
 * countdown all end in another loadOrders call. onCreate must build loadingDialog before the first
 * load, since loadOrders shows it.
 */
package com.beldalin.gps.mainnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.JiedanBean;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.graborder.GrabOrderMainActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import com.vendor.analytics.AnalyticsAgent;

public class JiedanListActivity extends AppCompatActivity {
	private Context context;
	/**
	 * appSession only supplies the current user id, and loginSession, scoped to that user, gives
	 * the token and the dtp type used below.
	 */
	private UserSession appSession;
	private UserSession loginSession;

	/**
	 * These views are filled by ButterKnife.bind in onCreate and set back to null by unbind in
	 * onDestroy.
	 */
	@BindView(R.id.lay_back)
	LinearLayout lay_back;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.btn_top)
	Button btn_top;
	@BindView(R.id.lay_add_car)
	LinearLayout lay_add_car;
	@BindView(R.id.jiedan_listview)
	ListView jiedan_listview;
	private Unbinder unbinder;
	/**
	 * Shared by the list request and the cancel request: each shows it before posting and
	 * dismisses it in its callbacks.
	 */
	private Dialog loadingDialog;
	private String getOrderUrl = AppConfig.getApiBaseUrl() + "/GetWaitOrder";
	private String cancelOrderUrl = AppConfig.getApiBaseUrl() + "/CancleWaitOrder";

	/**
	 * Replaced by the user's dtp in onCreate. 1 opens the driver publish screen and 2 the captain
	 * one, and any other value makes the add button do nothing.
	 */
	private int orderType = 1;
	/**
	 * The same instance is passed to JiedanAdapter, so clearing or filling it here changes what
	 * the adapter shows once it is notified.
	 */
	private ArrayList<JiedanBean> orders = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_jiedan_list, null));
		StatusBarUtil.INSTANCE.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		// Binding has to follow setContentView, because the bound views are looked up in the
		// inflated layout.
		unbinder = ButterKnife.bind(this);
		this.context = this;
		appSession = new UserSession(this);
		loginSession = new UserSession(this, appSession.getCurrentUserId());
		orderType = loginSession.getUserInfo().getDtp();
		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.onAppStart(this);

		// initViews runs first because it creates loadingDialog, which loadOrders shows at once.
		initViews();
		loadOrders();
	}

	private void initViews() {
		tv_title.setText("接单列表");
		btn_top.setText("分享待货");
		btn_top.setVisibility(View.VISIBLE);
		loadingDialog = DialogUtil.createLoadingDialog(context, "正在加载数据，请稍后...", true);
	}

	private void loadOrders() {
		// Without a network the list and any running tick loop are left as they are, and only the
		// event and toast go out.
		if (!NetworkUtil.isNetworkAvailable()) {
			EventBus.getDefault().post("NET_STATE_CHANGED");
			ToastUtil.show(R.string.net_error);
			return;
		}
		// The adapter holds this same list, so it is told of the clear, and the rows already on
		// screen go until the response arrives.
		orders.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadingDialog.show();
		AjaxParams param = new AjaxParams();
		param.put("tk", loginSession.getUserInfo().getToken());
		param.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
		param.put("pkname", "com.calvomex.gps");

		// Stops any running tick loop so a reload never leaves two loops posting, which would make
		// elapsedSeconds advance twice per second, and counts the fresh wt values from zero.
		tickHandler.removeCallbacksAndMessages(null);
		elapsedSeconds = 0;
		// On failure the list stays cleared and no tick loop is restarted.
		new FinalHttp().post(getOrderUrl, param, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
				DialogUtil.dismissDialog(loadingDialog);
			}

			@Override
			public void onSuccess(String t) {
				handleResponse(t);
			}

			public void handleResponse(String response) {
				LogUtil.debug("jiedanlist-->>", response);
				DialogUtil.dismissDialog(loadingDialog);
				try {
					JSONObject responseObj = JSONObject.parseObject(response);
					// Any status other than "1" leaves the list empty with the server_error toast,
					// and the tick loop is not restarted.
					if ("1".equals(responseObj.getString("s"))) {
						// Any exception from here on, such as a malformed body or a missing array,
						// is caught below and shows the data_error toast.
						JSONArray ordersObj = responseObj.getJSONArray("da");
						if (ordersObj.size() > 0) {
							for (int i = 0; i < ordersObj.size(); i++) {
								JSONObject orderObj = ordersObj.getJSONObject(i);
								JiedanBean jb = new JiedanBean();
								jb.setDid(orderObj.getString("did"));
								jb.setVid(orderObj.getString("vid"));
								jb.setVn(orderObj.getString("vn"));
								jb.setVtn(orderObj.getString("vt"));
								jb.setVl(orderObj.getString("vl"));
								jb.setFna(orderObj.getString("fna"));
								jb.setTna(orderObj.getString("tna"));
								jb.setFkm(orderObj.getString("fkm"));
								jb.setTkm(orderObj.getString("tkm"));
								jb.setOp(orderObj.getString("op"));
								// wt is treated as a count of seconds left at load time, and
								// getView subtracts the seconds ticked since.
								jb.setWt(orderObj.getLongValue("wt"));
								jb.setReqnum(orderObj.getInteger("reqnum"));
								jb.setFromAreaId(orderObj.getString("FromAreaId"));
								jb.setToAreaId(orderObj.getString("ToAreaId"));
								orders.add(jb);
							}
							// Each successful load builds a new adapter over the same orders list,
							// replacing the adapter or empty-state adapter set before.
							adapter = new JiedanAdapter(JiedanListActivity.this, orders);
							jiedan_listview.setAdapter(adapter);
							// The first tick comes one second after the response, and only once the
							// adapter is set, so an order that fails to parse never leaves a tick
							// for a missing adapter.
							tickHandler.sendEmptyMessageDelayed(0, 1000);
						} else {
							// An empty array replaces the list adapter with a single empty-state
							// row and starts no tick loop.
							showEmpty();
						}
					} else {
						ToastUtil.show(R.string.server_error);
					}
				} catch (Exception e) {
					ToastUtil.show(R.string.data_error);
				}
			}
		});
	}

	/**
	 * elapsedSeconds is reset on each reload, so every countdown subtracts only the time counted
	 * since its own load.
	 */
	private int elapsedSeconds = 0;
	private boolean expiredReloaded = false;
	private JiedanAdapter adapter;

	// Counts elapsed seconds and refreshes the countdowns once per second
	@SuppressLint("HandlerLeak")
	private Handler tickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			elapsedSeconds += 1;
			adapter.notifyDataSetChanged();
			// Re-posting inside the handler is what keeps the loop going, one message in flight at
			// a time.
			tickHandler.sendEmptyMessageDelayed(0, 1000);
		};
	};

	public void showEmpty() {
		List<String> stateText = new ArrayList<String>();
		stateText.add("暂无数据！");
		EmptyStateAdapter empty = new EmptyStateAdapter(this, stateText);
		jiedan_listview.setAdapter(empty);
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are dropped before unbinding, so no queued tick redraws rows after the
		// activity is gone.
		tickHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	/**
	 * Sharing is allowed only while orders holds at least one entry. The page gets the version
	 * code and token as query parameters.
	 */
	public void fenxiang(View view) {
		if(orders.size()>0){
            Intent intent = new Intent(context,FenxiangH5Activity.class);
            intent.putExtra("webUrl",AppConfig.getWebBaseUrl()+"/Share/WaitToBeLoaded?vc="
                    +AppInfoUtil.getVersionCode()+"&tk="+loginSession.getUserInfo().getToken());
            intent.putExtra("title","分享待货");
            startActivity(intent);
        }else {
            ToastUtil.show("当前无待货信息，不能分享哦~");
        }

	}

	public void back(View view) {
		onBackPressed();
	}

	/**
	 * ButterKnife's generated binding calls this for the three ids through debounced listeners.
	 */
	@OnClick({R.id.lay_back, R.id.btn_top, R.id.lay_add_car})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lay_back:
				back(view);
				break;
			case R.id.btn_top:
				fenxiang(view);
				break;
			case R.id.lay_add_car:// 添加车源
				if (1 == orderType) {
					Intent driverIntent = new Intent(context, DriverPubOrderActivity.class);
					startActivityForResult(driverIntent, 6);
				} else if (2 == orderType) {
					Intent jijingIntent = new Intent(context, CaptainPubOrderActivity.class);
					startActivityForResult(jijingIntent, 6);
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 6) {
			loadOrders();
		}
	}

	/**
	 * Reads the activity's orders list directly and relies on the activity's tickHandler,
	 * elapsedSeconds and loadingDialog, so it only works as an inner class of this activity.
	 */
	class JiedanAdapter extends BaseAdapter {

		private Activity activity;
		private List<JiedanBean> orders;

		public JiedanAdapter(Activity activity, List<JiedanBean> orders) {
			this.activity = activity;
			this.orders = orders;
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final JiedanBean order = orders.get(position);
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag instead of looking up its nine
			// views again.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.activity_jiedan_listitem, null);
				holder = new ViewHolder();
				holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.lay_title_item);
				holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
				holder.carInfoView = (TextView) convertView.findViewById(R.id.tv_car_info);
				holder.linesView = (TextView) convertView.findViewById(R.id.tv_lines);
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_jiedanjia);
				holder.hourView = (TextView) convertView.findViewById(R.id.tv_hour);
				holder.minuteView = (TextView) convertView.findViewById(R.id.tv_min);
				holder.secondView = (TextView) convertView.findViewById(R.id.tv_sec);
				holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.ll_cancle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String carInfo = order.getVn() + "," + order.getVtn() + "," + order.getVl() + "米";
			holder.carInfoView.setText(carInfo);
			// reqnum 0 labels the row as nearby goods, and any other value shows the count of
			// matching goods.
			if (order.getReqnum() == 0) {
				holder.countView.setText("附近货源");
			} else {
				holder.countView.setText("匹配货源" + order.getReqnum());
			}

			String lineInfo = order.getFna() + "(" + order.getFkm() + "km)" + "->" + order.getTna() + "("
					+ order.getTkm() + "km)";
			holder.linesView.setText(lineInfo);
			holder.priceView.setText("￥" + order.getOp());
			// The check uses the time left, so a row stops at zero. For example, wt = 5 and
			// elapsedSeconds = 7 gives -2, and the row reloads the list instead of counting on.
			if (order.getWt() - elapsedSeconds > 0) {
				long remainingTime = order.getWt() - elapsedSeconds;
				// For example, 3725 seconds left gives 1 hour, 62 % 60 = 2 minutes and 5 seconds,
				// shown as 01:02:05. Hours wrap at 24, so 90000 seconds shows 01.
				long remainingHour = (((remainingTime / 60) / 60) % 24);
				long remainingMinute = ((remainingTime / 60) % 60);
				long remainingSecond = ((remainingTime / 1)) % 60;
				// Each part is padded to two digits by prefixing "0" below 10.
				if (remainingHour < 10) {
					holder.hourView.setText("0" + remainingHour);
				} else {
					holder.hourView.setText("" + remainingHour);
				}
				if (remainingMinute < 10) {
					holder.minuteView.setText("0" + remainingMinute);
				} else {
					holder.minuteView.setText("" + remainingMinute);
				}
				if (remainingSecond < 10) {
					holder.secondView.setText("0" + remainingSecond);
				} else {
					holder.secondView.setText("" + remainingSecond);
				}
			} else if (!expiredReloaded) {
				// An order whose time is up reloads the whole list once, posted after this
				// layout pass: reloading inside getView would clear the list the rows are still
				// drawn from, and reloading on every redraw would send a request each second.
				expiredReloaded = true;
				jiedan_listview.post(new Runnable() {

					@Override
					public void run() {
						loadOrders();
					}
				});
			}
			// Both listeners are set on every bind, so a recycled row always acts on the order it
			// now shows.
			holder.titleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The areas are taken from the bean captured when the row was bound, so a
					// reload in between cannot point this click at another order.
					if (order.getReqnum() > 0) {
						Intent intent = new Intent(context, GrabOrderMainActivity.class);
						intent.putExtra("fc", order.getFromAreaId());
						intent.putExtra("tc", order.getToAreaId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(context, GrabOrderMainActivity.class);
						startActivity(intent);
					}
				}
			});
			holder.cancelLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmDialog confirm = new ConfirmDialog(activity, "取消接单确认", "是否确认取消接单？", "确认", "取消");
					confirm.show();
					confirm.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

						@Override
						public void onSubmitClick() {
							// The network is checked again at confirm time because it may have
							// dropped since the dialog opened.
							if (!NetworkUtil.isNetworkAvailable()) {
								EventBus.getDefault().post("NET_STATE_CHANGED");
								ToastUtil.show(R.string.net_error);
								return;
							}
							loadingDialog.show();
							AjaxParams param = new AjaxParams();
							param.put("tk", loginSession.getUserInfo().getToken());
							param.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
							// did is the only field that identifies which order the server should
							// cancel.
							param.put("did", order.getDid());
							param.put("pkname", "com.calvomex.gps");

							LogUtil.debug("取消接单2--->", "did=" + order.getDid());
							new FinalHttp().post(cancelOrderUrl, param, new AjaxCallBack<String>() {

								@Override
								public void onFailure(Throwable t, String strMsg) {
									ToastUtil.show(R.string.server_error);
									DialogUtil.dismissDialog(loadingDialog);
								}

								@Override
								public void onSuccess(String t) {
									handleResponse(t);
								}

								public void handleResponse(String response) {
									LogUtil.debug("unread-->>", response);
									DialogUtil.dismissDialog(loadingDialog);
									try {
										JSONObject responseObj = JSONObject.parseObject(response);
										// Only status "1" reloads the list. Any other status just
										// dismisses the dialog and leaves the rows unchanged, with
										// no toast.
										if ("1".equals(responseObj.getString("s"))) {
											loadOrders();
										}
									} catch (Exception e) {
										ToastUtil.show(R.string.data_error);
									}
								}
							});
						}
					});
				}
			});
			return convertView;
		}

		/**
		 * Holds one row's views and is stored as the row's tag, so getView can reuse them when the
		 * row is recycled.
		 */
		public class ViewHolder {
			LinearLayout titleLayout;
			TextView countView;
			TextView carInfoView;
			TextView linesView;
			TextView priceView;
			TextView hourView;
			TextView minuteView;
			TextView secondView;
			LinearLayout cancelLayout;
		}

	}

}
