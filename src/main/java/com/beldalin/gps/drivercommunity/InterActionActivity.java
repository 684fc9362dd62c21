/*
 * Shows the current driver's interactions as a paged list loaded from the MyInteractionList
 * endpoint. onCreate sets up the list and a receiver that reloads on a detail-reply broadcast,
 * then calls loadData for page 1. An idle scroll to the bottom asks for the next page of 20
 * through the scroll listener. Both paths decode the "da" field and add rows through
 * parseInteractions into dataList, which the adapter holds by reference. Status "2" opens an auth
 * dialog, and other non-success codes show the server's "m" message.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analytics.sdk.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.jpush.AppBroadcastReceiver;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.ResponseDataUtils;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.EmoticonParser;
import com.beldalin.gps.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 司机最新互动
 */
public class InterActionActivity extends AppCompatActivity {
	private Activity activity;
	private UserSession driverSession,secondarySession;
	/**
	 * True while the footer is shown and a load-more request is pending; the scroll listener will
	 * not start another page while it is set.
	 */
	private boolean loading = false;
	@BindView(R.id.listview)
	XListView listview;
	private View footerView;
	private TextView titleView;
	/**
	 * The same list instance is given to the adapter, so rows added here show up after
	 * notifyDataSetChanged without building a new adapter.
	 */
	private List<Map<String, String>> dataList;
	private InterActionAdapter adapter;//列表适配器
	private Unbinder unbinder;
	/**
	 * The server's total ("tCt"), set only by loadData. Load-more stops once the adapter count
	 * reaches it, so before the first successful load (value 0) scrolling never pages.
	 */
	private int totalCount;
	//互动列表的接口
	private String listUrl = AppConfig.getBaseUrl() + "/MyInteractionList";
	private AppBroadcastReceiver pushReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gradhistory);
		StatusBarUtil.INSTANCE.setStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.init(this);
		activity = InterActionActivity.this;
		// Registered for the screen's whole life and unregistered in onDestroy.
		pushReceiver = new AppBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter .addAction("com.beldalin.gps.DYNAMIC_DETAIL_REP");
		pushReceiver.setOnReceiveListener(this::onDynamicBroadcast);
		// From API 33 a runtime receiver must declare whether it is exported; not-exported keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(pushReceiver, filter);
		}
		findViewById(R.id.linear_back).setOnClickListener(this::onBackClicked);
		titleView = findViewById(R.id.tv_center);
		titleView.setText("新互动");
		// Inflated once and reused: showFooter and hideFooter add and remove this same view.
		footerView=getLayoutInflater().inflate(R.layout.xlistview_footer,null);
		// 滚动到底部加载更多
		listview.setOnScrollListener(scrollListener);
		driverSession = new UserSession(activity);
		// Built from the first session's user key; buildParams reads the driver ID from this one,
		// so it must exist before any request.
		secondarySession = new UserSession(activity, driverSession.getUserKey());
		dataList=new ArrayList<>();
		adapter= new InterActionAdapter(activity, dataList);
		listview.setAdapter(adapter);
		loadData();
	}
	private void onDynamicBroadcast(Context context, Intent intent) {
		loadData();
	}

	private void onBackClicked(View v) {
		finish();
	}
	private AbsListView.OnScrollListener scrollListener =new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only reacts when scrolling has stopped and the last row is on screen.
			if (scrollState == SCROLL_STATE_IDLE
					&& listview.getLastVisiblePosition() == (listview.getCount() - 1)) {
				if (!loading) {
					if (adapter!=null &&adapter.getCount()<totalCount){
						showFooter();
						try
						{
							// Assumes 20 rows per page, matching "sz" in buildParams; for example,
							// 40 rows loaded gives 40/20+1 = page 3.
							Integer pageIndex = (adapter.getCount()/20) + 1;
							FinalHttp fh = new FinalHttp();
							fh.post(listUrl, buildParams(pageIndex), new AjaxCallBack() {
								public void onSuccess(Object o) {
									handleLoadMoreResponse((String)o);
								}
								public void handleLoadMoreResponse(String response)
								{
									try
									{
										JSONObject j = JSON.parseObject(response);
										// Unlike loadData, success here appends to the existing
										// rows rather than clearing them.
										if ("1".equals(j.getString("s")))
										{
											String da = j.getString("da");
											da = ResponseDataUtils.decode(da);

											if(!StringUtil.isEmpty(da)){
												parseInteractions(da);
												adapter.notifyDataSetChanged();
												// Tells the user once the loaded count equals the
												// server total.
												if (adapter.getCount()==totalCount){
													ToastUtil.show("数据全部加载完成");
												}
											}
										}else if("2".equals(j.getString("s"))){
											AuthDialogManager.getInstance().showAuthDialog(activity, j.getString("auth"));
										}else
										{
											ToastUtil.show(j.getString("m"));
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									finally
									{
										// Runs even when parsing throws, so loading is reset;
										// otherwise load-more would stay blocked for the rest of
										// the screen's life.
										hideFooter();
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg)
								{
									// A network failure must also clear the flag so the next
									// scroll can retry.
									ToastUtil.show(R.string.server_error);
									hideFooter();
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * Fetches page 1 and replaces the list; called at start, on the reply broadcast and from the
	 * retry button of the error view.
	 */
	private void loadData() {
		FinalHttp fh = new FinalHttp();
		fh.post(listUrl, buildParams(1), new AjaxCallBack() {
			public void onSuccess(Object o) {
				handleResponse((String)o);
			}
			public void handleResponse(String response)
			{
				try
				{
					JSONObject j = JSON.parseObject(response);
					if (j.containsKey("s") && "1".equals(j.getString("s")))
					{
						// A missing or non-numeric "tCt" throws here and is caught below, leaving
						// the list as it was.
						totalCount = Integer.parseInt(j.getString("tCt"));
						String da = j.getString("da");
						da = ResponseDataUtils.decode(da);
						// Returns before clearing, so old rows stay in dataList even though the
						// empty view replaces the adapter.
						if (totalCount == 0 || StringUtil.isEmpty(da)) {
							showEmptyView();
							return;
						}
						// Clearing first makes a reload replace rows instead of duplicating them.
						dataList.clear();
						parseInteractions(da);
						listview.setDivider(new ColorDrawable(Color.parseColor("#e4e4e4")));
						listview.setDividerHeight(1);
						// Set again, as showEmptyView or a failed load may have replaced it.
						listview.setAdapter(adapter);
					} else if ("0".equals(j.getString("s"))) {
						showEmptyView();
					} else if ("2".equals(j.getString("s"))) {
						AuthDialogManager.getInstance().showAuthDialog(activity, j.getString("auth"));
					} else {
						ToastUtil.show(j.getString("m"));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}finally
				{
					// Sent after every response that reached the parser, including the empty-list
					// return and auth or error codes, but not after a network failure.
					sendBroadcast(new Intent("com.beldalin.gps.DRIVER_INTERACTION"));
				}
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				// The retry view only replaces the list when nothing has been loaded yet; existing
				// rows stay visible otherwise.
				if (adapter==null ||adapter.getItems().isEmpty())
				{
					EmptyStateAdapter emptyState = new EmptyStateAdapter(InterActionActivity.this, R.string.server_error, R.mipmap.loading_failed,
							new EmptyStateAdapter.OnRefreshClickListener()
							{
								@Override
								public void onClickRefresh()
								{
									loadData();
								}
							});
					listview.setAdapter(emptyState);
				}
			}
		});
	}

	/**
	 * 解析互动列表数据
	 * @param data
	 * @return
	 */
	public List<Map<String,String>> parseInteractions(String data){
		// Adds one map per array element, copying server keys into the display keys the adapter
		// reads. A malformed element stops the loop, keeping the rows already added, and the
		// shared dataList is returned.
		try {
			JSONArray arr = new JSONArray(data);
			for(int i =0;i< arr.length();i++){
				org.json.JSONObject obj = arr.getJSONObject(i);
				Map<String,String > map = new HashMap<>();
				map.put("driverName", AppInfoUtil.getJsonValue(obj, "fNm"));
				map.put("dpic", AppInfoUtil.getJsonValue(obj, "dpic"));
				map.put("stp", AppInfoUtil.getJsonValue(obj, "stp"));
				map.put("auds", AppInfoUtil.getJsonValue(obj, "auds"));
				map.put("regName", AppInfoUtil.getJsonValue(obj, "fReg"));
				map.put("repTime", AppInfoUtil.getJsonValue(obj, "ftmnew"));
				map.put("remark", AppInfoUtil.getJsonValue(obj, "fk"));
				map.put("cardType",AppInfoUtil.getJsonValue(obj, "fcty"));
				map.put("dataType",AppInfoUtil.getJsonValue(obj, "tp"));
				map.put("tId",AppInfoUtil.getJsonValue(obj, "mid"));
				map.put("sPicUrl",AppInfoUtil.getJsonValue(obj, "surl"));
				map.put("bPicUrl",AppInfoUtil.getJsonValue(obj, "url"));
				map.put("grdid",AppInfoUtil.getJsonValue(obj, "grdid"));
				dataList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;

	}

	private void showEmptyView()
	{
		// Swapping the adapter hides the list; loadData sets the real adapter back on its next
		// success.
		List<String> strList = new ArrayList<>();
		strList.add("暂无新的互动");
		listview.setAdapter(new EmptyStateAdapter(this, strList));
	}

	/**
	 * pageIndex:页码
	 * @return
	 */
	private AjaxParams buildParams(int pageIndex)
	{
		// Common params plus page number, a fixed page size of 20, the driver ID and the app
		// version code.
		AjaxParams params = CommonParams.getBaseParams();
		params.put("pg",String.valueOf(pageIndex));
		params.put("sz",String.valueOf(20));
		params.put("drId", secondarySession.getUserInfo().getDriverID());
		params.put("vc", "" + AppInfoUtil.getVersionCode());
		return params;
	}
	private void showFooter() {
		// Guards against adding the footer twice, which would stack two footers.
		if (!loading) {
			listview.addFooterView(footerView);
			loading = true;
		}
	}
	private void hideFooter() {
		// Removes the footer only if showFooter added it.
		if (loading) {
			listview.removeFooterView(footerView);
			loading = false;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Analytics page tracking: the page is ended here and started again in onResume.
		AnalyticsAgent.onPageEnd("InterActionActivity");
		AnalyticsAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("InterActionActivity");
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; every created activity registers, so this
		// always has a receiver to remove.
		unregisterReceiver(pushReceiver);
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Binds each map from the shared list to an interaction_item row, choosing avatar, badge, text
	 * and thumbnail from its fields.
	 */
	class InterActionAdapter extends BaseAdapter {
		private Activity activity;
		private List<Map<String,String>> items;
		private LinearLayout.LayoutParams itemParams;
		public InterActionAdapter(Activity activity, List<Map<String,String>> items) {
			super();
			this.activity = activity;
			this.items = items;
			// The thumbnail is a square a quarter of the screen width wide, e.g. 270 by 270 on a
			// 1080-pixel screen.
			itemParams=new LinearLayout.LayoutParams(AppInfoUtil.getScreenWidth(InterActionActivity.this.activity) /4, AppInfoUtil.getScreenWidth(InterActionActivity.this.activity) /4);
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup arg2) {
			View convertView1;;
			// Recycled rows keep their previous state, so every view below is set on every call.
			if (convertView == null) {
				convertView1 = activity.getLayoutInflater().inflate(R.layout.interaction_item, null);
			}else{
				convertView1=convertView;
			}
			CircleImageView head=(CircleImageView)convertView1.findViewById(R.id.img_head);
			ImageView auth_State=(ImageView)convertView1.findViewById(R.id.img_auth_state);
			TextView name=(TextView)convertView1.findViewById(R.id.tv_drivername);
			TextView tv_regname=(TextView)convertView1.findViewById(R.id.tv_regname);
			TextView time=(TextView)convertView1.findViewById(R.id.tv_time);
			TextView desc=(TextView)convertView1.findViewById(R.id.tv_desc);
			ImageView interaction_img=(ImageView)convertView1.findViewById(R.id.img_interaction);
			final Map item = items.get(postion);
			BitmapUtils fb = new BitmapUtils(InterActionActivity.this.activity);
			// Configured with default_head as the placeholder before each avatar load.
			fb.c(true).b(true).b(R.mipmap.default_head);
			//添加多多认证标志
			if ("2".equals(item.get("stp"))){
				fb.display(head, AppConfig2.getInstance().getSystemAvatarUrl());
				auth_State.setImageResource(R.mipmap.audit_duoduo);
				name.setTextColor(getResources().getColor(R.color.red_text));
				tv_regname.setVisibility(View.GONE);
			}else {
				fb.display(head, (String)item.get("dpic"));
				if (!StringUtil.isEmpty((String) item.get("grdid"))){
					// grdid is parsed as an int; a non-numeric value throws here. When an icon
					// array comes back, its second entry becomes the badge.
					int[] res = AppInfoUtil.getGradeIcons(Integer.parseInt((String) item.get("grdid")));
					if (res!=null){
						auth_State.setImageResource(res[1]);
					}else {
						auth_State.setImageBitmap(null);
					}
				}else {
					auth_State.setImageBitmap(null);
				}
				name.setTextColor(getResources().getColor(R.color.light_blue));
				tv_regname.setVisibility(View.VISIBLE);
			}

			String driverNameStr= (String) item.get("driverName");
			String regname=(String) item.get("regName");
			// An empty driver name falls back to the session's display name and hides the region,
			// overriding the visibility set above.
			if (StringUtil.isEmpty(driverNameStr)){
				tv_regname.setVisibility(View.GONE);
				name.setText(driverSession.getDisplayName());
			}else {
				tv_regname.setVisibility(View.VISIBLE);
				name.setText(driverNameStr);
				tv_regname.setText(regname);
			}
			//判断是否回复了别人
			if("1".equals(item.get("dataType"))){
				// dataType "1" marks a reply, shown as "回复" plus the name and remark joined by a
				// full-width colon.
				desc.setText(EmoticonParser.getInstance(activity).parse("回复"+((String) item.get("driverName") + "："+(String) item.get("remark"))));
			}else {
				desc.setText(EmoticonParser.getInstance(activity).parse((String) item.get("remark")));
			}
			// The small picture URL decides whether a thumbnail is shown; the large one is what
			// the viewer opens.
			if (!StringUtil.isEmpty((String) item.get("sPicUrl"))){
				interaction_img.setVisibility(View.VISIBLE);
				FinalBitmap finalBitmap = FinalBitmap.create(InterActionActivity.this.activity);
				finalBitmap.configLoadfailImage(R.mipmap.img_default);
				finalBitmap.configLoadingImage(R.mipmap.img_default);
				//网络图片的url：
				String url = (String) item.get("sPicUrl");
				int width = 300;
				int height = 500;
				//图片用ImageView显示
				finalBitmap.display(interaction_img, url, width, height, true);
				// The viewer gets a one-item list starting at index 0, so only this row's large
				// picture can be browsed.
				final ArrayList picUrlList=new ArrayList();
				picUrlList.add(item.get("bPicUrl"));
				interaction_img.setLayoutParams(itemParams);
				interaction_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewPagerActivity.start(InterActionActivity.this.activity,0,picUrlList,false);
					}
				});
			}else {
				interaction_img.setVisibility(View.GONE);
			}
			time.setText((String) item.get("repTime"));
			// A tap on the row opens the detail screen with the row's tId and cardType and a
			// showType of "0".
			convertView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(InterActionActivity.this.activity,DynamicDescActivity.class);
					intent.putExtra("tId", (String) item.get("tId"));
					intent.putExtra("type", (String) item.get("cardType"));
					intent.putExtra("showType", "0");
					startActivity(intent);
				}
			});
			return convertView1;
		}


		public List<Map<String,String>> getItems() {
			return items;
		}



	}

}
