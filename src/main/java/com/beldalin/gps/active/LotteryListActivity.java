/*
 * Shows a paged list of prize draws with a per-second countdown on each row, plus a strip of
 * winner names. The list is fetched by POST: onRefresh loads page 1 and replaces the data, and
 * scrolling to the bottom appends the next page. CountdownHandler lowers each item's st value once
 * a second and relabels only the visible action buttons, finding them by the position tag that
 * bindView sets. updateActionButton turns cs, st and ss into a label, colour and enabled state. A
 * posted LotteryBean event or a screen-on broadcast brings rows back in line with the server.
 */
package com.beldalin.gps.active;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LotteryBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BaseListAdapter;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.LinkRouter;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.view.AutoTextView;
import com.beldalin.gps.view.RoundImageView;
import com.beldalin.gps.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own click listener and XListView listener, so refresh and load-more callbacks land
 * in onRefresh and onScrollStateChanged.
 */
public class LotteryListActivity extends AppCompatActivity implements OnClickListener, XListView.XListViewListener {
	private Activity activity;
	private LinearLayout backLayout;
	private TextView titleView;
	private Button rightButton;
	private XListView listView;
	private TextView refreshView;
	private LinearLayout loadFailedLayout;
	/**
	 * One list instance, shared with prizeAdapter and mutated in place, so notifyDataSetChanged
	 * sees refreshes and appended pages.
	 */
	private List<LotteryBean> lotteryList;
	private PrizeAdapter prizeAdapter;
	private AutoTextView winnerView;
	/**
	 * Page number sent as pg: set to 1 by onRefresh, raised before each load-more, and lowered
	 * again when that load fails.
	 */
	private int pageIndex;
	/**
	 * Taken from tPg on each successful refresh; load-more stops once pageIndex reaches it.
	 */
	private int totalPages;
	/**
	 * Read by the rotation thread on each loop and cleared in onDestroy, which ends that thread's
	 * loop.
	 */
	private boolean rotating = false;
	private CountdownHandler countdownHandler;
	/**
	 * userState is built from appState's token and supplies the audit status shown when a response
	 * has s = "2".
	 */
	private UserSession appState,userState;
	private String lotteryListUrl = AppConfig.getBaseUrl()+"/GetLuckDrawList";
	private String eventRulesUrl = AppConfig.getBaseUrl()+"/GetEventRules";
	private String activityRulesUrl = AppConfig.getShareUrl()+"/Share/ActivityRules";
	private String remindUrl = AppConfig.getBaseUrl()+"/SetLuckDrawRemind";
	private boolean footerAdded;//是否已添加底部提示
	private View footerView;//底部提醒
	private BroadcastReceiver screenReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_list);
		StatusBarUtil.StatusBarHelper.apply(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
		activity = this;
		AnalyticsAgent.init(this);
		// Needed for onEventMainThread to receive LotteryBean events; it is undone in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		initData();

		// Each time the screen turns on, the list is reloaded, which resets every st value from
		// the server.
		screenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
					listView.startRefresh();
				}
			}
		};
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, screenFilter);
	}

	@Override
	protected void onResume() {
		// Page start and end calls are paired across onResume and onPause under the same page
		// name.
		AnalyticsAgent.onPageStart("LotteryListActivity");
		AnalyticsAgent.onResume(activity);
		super.onResume();
	}

	@Override
	protected void onPause() {
		AnalyticsAgent.onPageEnd("LotteryListActivity");
		AnalyticsAgent.onPause(activity);
		super.onPause();
	}
	
	/**
	 * Static with a weak reference so pending messages do not keep a destroyed activity alive; a
	 * cleared reference ends the tick chain.
	 */
	private static class CountdownHandler extends Handler {
		private WeakReference<Activity> activityRef;

		public CountdownHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LotteryListActivity outerClass = (LotteryListActivity) activityRef.get();
			if (outerClass == null) {
				return;
			}
			// Reschedules itself before doing any work, so one message 1 keeps ticking every 1000
			// ms until removeMessages(1) is called.
			outerClass.countdownHandler.sendEmptyMessageDelayed(1, 1000);
			int firstItemIndex = 0;
			int lastItemIndex = 0;
			LotteryBean lb;
			// Every item is counted down, visible or not, and st stops at 0. For example, "3"
			// becomes "2", then "1", then "0".
			for (int i = 0, l = outerClass.lotteryList.size(); i < l; i++) {
				lb = outerClass.lotteryList.get(i);
				int t = Integer.parseInt(lb.getSt());
				if (t > 0) {
					lb.setSt(Integer.toString(--t));
				}
			}
			// Scans from one before the first visible position up to, but not including, the last.
			// Only rows whose state TextView carries a matching tag are relabelled.
			firstItemIndex = outerClass.listView.getFirstVisiblePosition() - 1;
			lastItemIndex = outerClass.listView.getLastVisiblePosition();
			for (int i = firstItemIndex; i < lastItemIndex; i++) {
				// The tag is the Integer adapter position stored in bindView, so autoboxed i
				// matches it by equals.
				TextView tv = (TextView) outerClass.listView.findViewWithTag(i);
				if (tv != null) {
					lb = outerClass.lotteryList.get(i);
					outerClass.updateActionButton(tv, lb);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag lets the winner rotation thread leave its loop after its current
		// sleep.
		rotating = false;
		EventBus.getDefault().unregister(this);
		if (screenReceiver!=null) {
			unregisterReceiver(screenReceiver);
		}
		if (countdownHandler != null) {
			// Stops the once-a-second chain; the next step empties the list the ticks read.
			countdownHandler.removeMessages(1);
		}
		if (lotteryList != null) {
			lotteryList.clear();
			lotteryList = null;
		}
		super.onDestroy();
	}

	// 我要抽奖广播接收
	public void onEventMainThread(LotteryBean event) {
		LotteryBean li;
		// Copies cs and ss from the event into the item with the same id and stops at the first
		// match. A null event matches nothing, but the adapter is still notified.
		for (int i = 0; i < lotteryList.size(); i++) {
			li = lotteryList.get(i);
			if (event != null && event.getId().equals(li.getId())) {
				li.setCs(event.getCs());
				li.setSs(event.getSs());
				break;
			}
		}
		prizeAdapter.notifyDataSetChanged();//更新列表UI
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_center);
		titleView.setText("0元抽大奖");
		backLayout = (LinearLayout) findViewById(R.id.linear_back);
		rightButton = (Button) findViewById(R.id.btn_titlebar_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("活动规则");
		winnerView = (AutoTextView) findViewById(R.id.tv_winner);
		listView = (XListView) findViewById(R.id.lv_lottery_list);
		loadFailedLayout = (LinearLayout) findViewById(R.id.linear_loading_failed);
		refreshView = (TextView) findViewById(R.id.tv_loading_failed_refresh);
		footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		backLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		// The listener set here drives onRefresh and onScrollStateChanged. initData, which calls
		// startRefresh, runs only after this.
		listView.setCacheKey("LotteryListActivity");
		listView.setXListViewListener(this);
	}

	private void initData() {
		appState = new UserSession(this);
		userState=new UserSession(this,appState.getToken());
		lotteryList = new ArrayList<>();
		// Created before the first refresh, because a successful load sends it message 1.
		countdownHandler = new CountdownHandler(this);
		prizeAdapter = new PrizeAdapter(activity, lotteryList, R.layout.prize_item);
		listView.setAdapter(prizeAdapter);
		// Starts the first load through the onRefresh callback, so pageIndex is set to 1 there.
		listView.startRefresh();
		loadWinnerNames();
	}

	private void loadWinnerNames() {
		final AjaxParams params = CommonParams.getParams();
		new FinalHttp().post(eventRulesUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				handleSuccess((String) t);
			}

			public void handleSuccess(String strResult) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(strResult);
					// With s = "1", one name is shown as fixed text and two or more rotate. An
					// empty or missing gr leaves the view's visibility unchanged.
					if ("1".equals(jsonObject.getString("s"))) {
						List<String> winnerNames = JSONArray.parseArray(jsonObject.getString("gr"), String.class);
						if (winnerNames != null && winnerNames.size() > 0) {
							winnerView.setVisibility(View.VISIBLE);
							if (winnerNames.size() == 1) {
								winnerView.setText(winnerNames.get(0));
							} else {
								startWinnerRotation(winnerNames);
							}
						}
					} else {
						// Any other s, a parse error or a network failure hides the winner strip.
						winnerView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					winnerView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				winnerView.setVisibility(View.GONE);
			}
		});
	}

	private void startWinnerRotation(final List<String> names) {
		// The guard keeps a second call, such as after the refresh button is tapped, from starting
		// another thread.
		if (!rotating) {
			rotating = true;
			new Thread() {
				private int index = -1;
				@Override
				public void run() {
					while (rotating) {
						// The index is advanced on the worker thread and wrapped on the UI thread.
						// With 3 names it shows 0, 1, 2, then 3 wraps to 0, and the next pass
						// shows 1.
						index++;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (index >= names.size()) {
									index = 0;
								}
								winnerView.setText(names.get(index));
							}
						});
						try {
							sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	private void loadLotteryList() {
		AjaxParams params = CommonParams.getParams();
		// Pages are 1-based and hold 14 items, and the same sz is sent by loadMoreLotteries.
		params.put("pg", String.valueOf(pageIndex));
		params.put("sz", "14");
		final long startTime = System.currentTimeMillis();
		new FinalHttp().post(lotteryListUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				handleSuccess((String) t);
			}

			public void handleSuccess(String strResult) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(strResult);
					if ("1".equals(jsonObject.getString("s"))) {
						listView.setVisibility(View.VISIBLE);
						loadFailedLayout.setVisibility(View.GONE);
						// A tPg that does not parse lands in the catch and leaves totalPages
						// unchanged.
						totalPages = Integer.parseInt(jsonObject.getString("tPg"));
						List<LotteryBean> data = JSONArray.parseArray(jsonObject.getString("da"), LotteryBean.class);
						if (data == null || data.size() == 0) {
							ArrayList<String> emptyData = new ArrayList<>();
							emptyData.add("抽奖列表为空~");
							// An empty result replaces the list's adapter. A later non-empty
							// refresh sets prizeAdapter back on the list.
							listView.setAdapter(new EmptyStateAdapter(activity, emptyData));
						} else {
							lotteryList.clear();
							listView.setAdapter(prizeAdapter);
							// Half the request's whole seconds are taken off each st. A 5000 ms
							// round trip gives 5 / 2 = 2, so "60" becomes "58". Under 2000 ms
							// gives 0 and nothing changes.
							int ex = (int) ((System.currentTimeMillis() - startTime) / 1000 / 2);//预留误差时间处理
							if (ex > 0) {
								for (LotteryBean lb : data) {
									lb.setSt(String.valueOf(Integer.parseInt(lb.getSt()) - ex));
								}
							}
							lotteryList.addAll(data);
							prizeAdapter.notifyDataSetChanged();
							// Removing the pending tick first keeps one chain running; otherwise
							// each refresh would add a chain and speed up the countdown.
							countdownHandler.removeMessages(1);
							countdownHandler.sendEmptyMessage(1);
						}
					}else if("0".equals(jsonObject.getString("s"))){
						ToastUtil.show("未获取到抽奖列表！");
					}else if("2".equals(jsonObject.getString("s"))){
						// s = "2" shows the authorisation dialog for the driver's audit status and
						// leaves the list as it was.
						AuthDialogManager.getInstance().show(activity, userState.getDriverInfo().getAuditStatus());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every parsed outcome, including exceptions, so the pull-to-refresh
					// indicator always stops.
					listView.finishRefresh();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A network failure swaps the list for the failure layout, whose refresh link
				// retries both requests.
				listView.finishRefresh();
				listView.setVisibility(View.GONE);
				loadFailedLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Appends the page already set by onScrollStateChanged, with the same st adjustment as a
	 * refresh, but it does not touch totalPages or restart the tick.
	 */
	private void loadMoreLotteries() {
		AjaxParams params = CommonParams.getParams();
		params.put("pg", String.valueOf(pageIndex));
		params.put("sz", "14");
		final long startTime = System.currentTimeMillis();
		new FinalHttp().post(lotteryListUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				handleSuccess((String) t);
			}

			public void handleSuccess(String strResult) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(strResult);
					if ("1".equals(jsonObject.getString("s"))) {
						List<LotteryBean> data = JSONArray.parseArray(jsonObject.getString("da"), LotteryBean.class);
						int ex = (int) ((System.currentTimeMillis() - startTime) / 1000 / 2);//预留误差时间处理
						if (ex > 0) {
							for (LotteryBean lb : data) {
								lb.setSt(String.valueOf(Integer.parseInt(lb.getSt()) - ex));
							}
						}
						lotteryList.addAll(data);
						prizeAdapter.notifyDataSetChanged();
					} else if ("0".equals(jsonObject.getString("s"))) {
						ToastUtil.show("未获取到更多！");
						// Undoing the increment lets the next scroll to the bottom ask for the
						// same page again. The catch and network-failure paths do the same.
						--pageIndex;
					} else if ("2".equals(jsonObject.getString("s"))) {
						AuthDialogManager.getInstance().show(activity, userState.getDriverInfo().getAuditStatus());
					}
				} catch (Exception e) {
					ToastUtil.show("未获取到更多！");
					--pageIndex;
				} finally {
					// Removing the footer clears footerAdded, which is what allows the next
					// load-more.
					hideFooter();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.net_error);
				--pageIndex;
				hideFooter();
			}
		});
	}
	
	/**
	 * footerAdded keeps add and remove paired, so the single footerView inflated in initViews is
	 * never attached twice.
	 */
	public void showFooter() {
		if (!footerAdded) {
			listView.addFooterView(footerView);
			footerAdded = true;
		}
	}

	private void hideFooter() {
		if (footerAdded) {
			listView.removeFooterView(footerView);
			footerAdded = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_titlebar_right:
			LinkRouter.WebPageLauncher.open(activity, activityRulesUrl, "活动规则");
			break;
		case R.id.tv_loading_failed_refresh:
			// Retries both the winner names and the list, since a failure of either one hides its
			// view.
			loadWinnerNames();
			listView.startRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Every refresh starts over from page 1, and loadLotteryList clears lotteryList before
		// adding the new data.
		pageIndex = 1;
		loadLotteryList();
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
		// Load-more needs the scroll to be idle, the last position to be visible, no request in
		// flight, and at least one page left.
		boolean isLoadMore = scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& listView.getLastVisiblePosition() == listView.getCount() - 1;
		// footerAdded stays set while a load-more request is in flight, so only one runs at a
		// time.
		if (!footerAdded && isLoadMore && pageIndex < totalPages) {
			showFooter();
			pageIndex++;
			loadMoreLotteries();
		}
	}

	@Override
	public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	// 奖品列表适配器
	private class PrizeAdapter extends BaseListAdapter {
		/**
		 * Its image loader is created per adapter from the activity and reused for every row's
		 * prize picture.
		 */
		private BitmapUtils bitmapUtils;
		@Override
		public void convert(ViewHolder holder, Object item) {
			bindView(holder, (LotteryBean) item);
		}
		public PrizeAdapter(Context context, List<LotteryBean> list,
				int layoutRes) {
			super(context, list, layoutRes);
			bitmapUtils = new BitmapUtils(activity);
			bitmapUtils.c(true).b(true);
		}

		/**
		 * Rebinds a recycled row, so every view property it sets must be set on every call,
		 * including the tag, the image and both listeners.
		 */
		public void bindView(ViewHolder holder, final LotteryBean bean) {
			RoundImageView prizeIcon = (RoundImageView) holder.getView(R.id.imageView_prize_small);
			TextView prizeTimeView = (TextView) holder.getView(R.id.textView_prize_time);
			final TextView prizeStateView = (TextView) holder.getView(R.id.textView_prize_state);

			// 设置图片的加载完成图片大小
			ViewGroup.LayoutParams prizeLayoutParams = prizeIcon.getLayoutParams();
			// The icon fills the screen width less a 21-dip margin at a 3:1 ratio. For a 1080 px
			// screen, if 21 dip is 63 px, it is 1017 px wide and 1017 / 3 = 339 px tall.
			prizeLayoutParams.width = AppInfoUtil.getScreenWidth(activity) - AppInfoUtil.dip2px(activity, 21.0F);
			prizeLayoutParams.height = prizeLayoutParams.width / 3;
			prizeIcon.setLayoutParams(prizeLayoutParams);

			// Tags the state TextView with its adapter position so CountdownHandler can find it
			// with findViewWithTag.
			prizeStateView.setTag(holder.getPosition());
			updateActionButton(prizeStateView, bean);
			prizeTimeView.setText(bean.getBt());
			prizeStateView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any cs other than "0" opens details. With cs "0", ss decides: "0" sets a
					// reminder and "1" opens details.
					if (!("0".equals(bean.getCs()))) { // cs 不为 0 时进入详情
						LotteryDetailsActivty.start(activity, bean.getId());
					} else if ("0".equals(bean.getSs())) { // 代表未设置提醒
						// When the reminder is added, the callback updates the label and sets ss
						// to "1", so later rebinds and ticks show the reminded state.
						LotteryRemindManager.getInstance().addRemind(activity, bean.getId(), bean.getBeginTime(), () -> setRemindedState(prizeStateView, bean));
					} else if ("1".equals(bean.getSs())) {
						LotteryDetailsActivty.start(activity, bean.getId());
					}
				}

				private void setRemindedState(TextView prizeStateView, LotteryBean bean) {
					prizeStateView.setText("已设置提醒");
					prizeStateView.setTextColor(activity.getResources().getColor(R.color.blue_bg));
					prizeStateView.setBackgroundResource(R.color.transparent);
					bean.setSs("1");
				}
			});

			// Clears a recycled row's old picture first, so a row with no purl does not show
			// another row's prize.
			prizeIcon.setImageBitmap(null);
			if (!StringUtil.isEmpty(bean.getPurl())) {
				bitmapUtils.display(prizeIcon, bean.getPurl());
			}
			// A tap anywhere on the row opens details, whatever the button state.
			holder.getConvertView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LotteryDetailsActivty.start(activity, bean.getId());
				}
			});
		}
	}

	/**
	 * Called from bindView and from each countdown tick. Checks go in order: cs "1", cs "2", then
	 * st for any other cs.
	 */
	private void updateActionButton(TextView btn, LotteryBean bean) {
		btn.setEnabled(true);
		if ("1".equals(bean.getCs())) { // cs=1 对应"我要抽奖"
			btn.setText("我要抽奖");
			btn.setTextColor(activity.getResources().getColor(R.color.white));
			btn.setBackgroundResource(R.drawable.btn_bot_orange);
		} else if ("2".equals(bean.getCs())) {
			btn.setText("抢完了");
			btn.setTextColor(activity.getResources().getColor(R.color.gray_text));
			btn.setBackgroundResource(R.color.transparent);
		} else {
			// A st that does not parse as an integer throws here. Callers in a tick or a bind do
			// not catch it.
			int secondToStart = Integer.parseInt(bean.getSt());
			if (secondToStart <= 0) {
				// Switches cs to "1" once st reaches 0, so later ticks and rebinds take the first
				// branch directly.
				bean.setCs("1");
				btn.setEnabled(true);
				btn.setText("我要抽奖");
				btn.setTextColor(activity.getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.btn_bot_orange);
			} else if (secondToStart <= 180) {
				// Countdown text is two-digit minutes and seconds. 125 gives 2 min 5 s, shown as
				// "02分05秒", and 180 gives "03分00秒".
				int min = secondToStart / 60;
				int second = secondToStart % 60;
				String time = (min < 10 ? "0" + min + "分" : min + "分");
				time = second < 10 ? (time + "0" + second + "秒") : (time + second + "秒");
				btn.setEnabled(false);
				btn.setText(time);
				btn.setTextColor(activity.getResources().getColor(R.color.orange));
				btn.setBackgroundResource(R.color.white);
			} else {
				// Further out, the reminder state decides the label. The button was re-enabled at
				// the start of this method, so a recycled view does not stay disabled.
				if ("0".equals(bean.getSs())) {
					btn.setText("提醒我");
					btn.setTextColor(activity.getResources().getColor(R.color.white));
					btn.setBackgroundResource(R.drawable.btn_bot_orange);
				} else if ("1".equals(bean.getSs())) {
					btn.setText("已设置提醒");
					btn.setTextColor(activity.getResources().getColor(R.color.blue_bg));
					btn.setBackgroundResource(R.color.transparent);
				}
			}
		}
	}
}
