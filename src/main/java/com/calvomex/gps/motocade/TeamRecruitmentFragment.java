/*
 * Shows a paged list of fleets fetched from the getMyTeamNew endpoint and keeps the raw JSON in a
 * cache file. onCreateView shows any cached JSON at once and then requests page one.
 * Pull-to-refresh, a filter change and the two follow/unfollow broadcasts all restart from page
 * one, while stopping the scroll at the last row fetches the next page. Every response goes
 * through dealDataRet, which switches between the fleet adapter and the no-data adapter, adds or
 * removes the loading footer and recomputes hasMore.
 */
package com.calvomex.gps.motocade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.Province;
import com.calvomex.gps.bean.TeamInfoBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.jpush.MyBroadcast;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TeamRecruitmentFragment extends Fragment implements XListView.XListViewListener {
	private boolean hasMore = true;
	private XListView listView;
	private MotocadeAdapter mAdapter;
	private Activity mContext;
	private UserSharedPreferences uspf;
	private View footerView;
	private NoDataAdapter noDataAdapter;
	private MyBroadcast receiver;
	private Boolean hasFoot = false;
	private LinearLayout lay_refresh;
	/**
	 * Cache file for the full list; onCreateView switches to a separate file when arguments are
	 * present, so the two lists never overwrite each other's cache.
	 */
	private String cacheKey = "hdc_recruit_cache.json";
	private String cacheStr = "";
	/**
	 * Set to true only in setFilter and never reset, so once a filter is applied no later response
	 * is written to the cache.
	 */
	private Boolean isFilter = false;
	private List<Province> provinceList;
	/** "tp" of the list asked for: "2" every fleet; "1" (argument "tp") the fleets the driver follows */
	private String listType = "2";
	/**
	 * Stops a second next-page request while one is in flight; both callbacks clear it only for
	 * non-refresh requests.
	 */
	private boolean loadingMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_team_recruitment, null);
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mContext = getActivity();
		uspf = new UserSharedPreferences(mContext);
		// Any arguments bundle switches this instance to the followed-fleets list.
		if (getArguments() != null) {
			listType = getArguments().getString("tp");
			cacheKey = "hdc_atten_cache.json";
		}
		listView = (XListView) v.findViewById(R.id.listview_motocade);
		lay_refresh = (LinearLayout) v.findViewById(R.id.lay_refresh);
		listView.register("TeamRecruitmentFragment");
		listView.setXListViewListener(this);
		mAdapter = new MotocadeAdapter(mContext, new ArrayList<>(),
				0);
		noDataAdapter = new NoDataAdapter(mContext, mContext
				.getString(R.string.empty_text_teamrecruitment_listview),
				R.mipmap.no_crop, null);

		// Cached JSON is rendered as a refresh with the spinner hidden; the network request at the
		// end of this method still follows.
		cacheStr = HdcUtil.readCache(mContext, cacheKey);
		if (!StringUtils.isNull(cacheStr)) {
			lay_refresh.setVisibility(View.GONE);
			dealDataRet(cacheStr, true);
		} else {
			lay_refresh.setVisibility(View.VISIBLE);
		}
		initData(true);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calvomex.gps.ATENT_CORP");
		filter.addAction("com.calvomex.gps.UNATENT_CORP");
		receiver = new MyBroadcast();
		receiver.setBroadReceiver(new MyBroadcast.OnBroadReceiver() {
			@Override
			public void onReceiver(Context context, Intent intent) {
				// Both actions do the same thing: they empty the cache so a reopened list cannot
				// show stale follow state, then trigger a refresh.
				if ("com.calvomex.gps.ATENT_CORP".equals(intent.getAction())) {
					HdcUtil.writeCache(mContext, cacheKey, "");
					hideHeader();
					listView.setRefreshing();
				} else if ("com.calvomex.gps.UNATENT_CORP".equals(intent
						.getAction())) {
					HdcUtil.writeCache(mContext, cacheKey, "");
					hideHeader();
					listView.setRefreshing();
				}
			}
		});

		// Registered on the activity here and unregistered in onDestroy, so these two calls must
		// stay paired.
		mContext.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(receiver);
	}

	private void hideHeader() {
		if (lay_refresh.getVisibility() == View.VISIBLE) {
			lay_refresh.setVisibility(View.GONE);
		}
	}

	public void setFilter(List<Province> filterList) {
		isFilter = true;
		provinceList = filterList;
		// listView exists only after onCreateView; before that, the stored provinces are still
		// used by the first request.
		if (isAdded())
			listView.setRefreshing();
	}

	public String getTargetAreaIds() {
		String targetArea = "";
		if (null != provinceList && !provinceList.isEmpty()) {

			// A single province with id 0 means no area restriction and sends an empty "tC";
			// otherwise ids 3 and 7 produce "3,7" once the trailing comma is cut.
			if (provinceList.size() == 1 && provinceList.get(0).getProvinceId() == 0) {
				targetArea = "";
			} else {
				StringBuilder sb = new StringBuilder();
				for (Province p : provinceList) {
					sb.append(p.getProvinceId());
					sb.append(",");
				}
				targetArea = sb.toString().substring(0,
						sb.toString().length() - 1);
			}
		}
		return targetArea;
	}
	
	
	private void initData(final boolean isRefresh) {
		// page index is zero-based here; the request sends it one-based
		int page = 0;
		if (!isRefresh) {
			// Derives the page from the rows already loaded, 20 per page: with 40 rows, page is 2
			// and "pg" is sent as "3".
			page = mAdapter.getCount() / 20;
		}

		AjaxParams params = ReqParams.getParams();
		String nowCity = uspf.getAppNowCityName();
		params.put("fC", nowCity);
		params.put("tC", getTargetAreaIds());
		params.put("pg", Integer.toString((page + 1)));
		params.put("sz",  String.valueOf(20));
		params.put("tp", listType);
		FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
		fh.post(FinalHttpUtil.getMyTeamNew, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (!isRefresh)
					loadingMore = false;
				if (mContext != null) {
					lay_refresh.setVisibility(View.GONE);
					listView.onRefreshComplete();
					// A failed refresh switches to the empty view only when nothing is shown; rows
					// already loaded stay visible.
					if (isRefresh
							&& (mAdapter == null || mAdapter.getCount() <= 0)) {
						listView.setAdapter(noDataAdapter);
						mAdapter.clear();
					}
					ToastUtils.show(R.string.server_error);
				}
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!isRefresh)
					loadingMore = false;
				if (mContext != null) {
					// Only unfiltered results are cached, so the next cold start shows the
					// unrestricted list.
					if (!isFilter)
						HdcUtil.writeCache(mContext, cacheKey, t);
					dealDataRet(t, isRefresh);
				}
			}
		});

	}

	public void addFoot() {
		if (!hasFoot) {
			// The footer is added as a non-selectable row, and hasFoot keeps it from being added
			// twice.
			listView.addFooterView(footerView, null, false);
			hasFoot = true;
		}
	}

	public void removeFoot() {
		if (hasFoot) {
			listView.removeFooterView(footerView);
			hasFoot = false;
		}
	}

	private void dealDataRet(String t, boolean isRefresh) {
		try {
			TeamInfoBean teamInfoBean = GsonUtil.parseJsonWithClass(t,
					TeamInfoBean.class);
			// "s" selects the outcome: 1 holds data, 2 opens the invalid-auth dialog, and any
			// other value shows the server message "m".
			if (teamInfoBean.getS() == 1) {
				List<TeamInfoBean.DaBean> daBeans = new ArrayList<TeamInfoBean.DaBean>();
				int totalCnt = teamInfoBean.getTCt();
				// "da" is read only when the total count is positive.
				if (totalCnt > 0) {
					daBeans.addAll(teamInfoBean.getDa());
				}

				if (isRefresh) {
					if (daBeans.size() > 0) {
						mAdapter.setData(daBeans);
						// The footer stays while more rows exist on the server, for example 20
						// loaded out of 45.
						if (mAdapter.getCount() < totalCnt) {
							addFoot();
						} else {
							removeFoot();
						}
						listView.setAdapter(mAdapter);
					} else {
						listView.setAdapter(noDataAdapter);
						mAdapter.clear();
						removeFoot();
					}
				} else {
					mAdapter.addData(daBeans);
					// The completion toast appears only when the count exactly equals the total.
					if (mAdapter.getCount() == totalCnt) {
						removeFoot();
						ToastUtils.show("数据全部加载完成");
					}
				}
				hasMore = mAdapter.getCount() < totalCnt;
			} else if (2 == teamInfoBean.getS()){
				InvaliDailog.getInvaliDailog().show(mContext,teamInfoBean.getAuth());				
			}else {
				if (isRefresh) {
					listView.setAdapter(noDataAdapter);
				}
				removeFoot();
				ToastUtils.show(teamInfoBean.getM());
			}
		} catch (Exception e) {
			// A parse failure removes the footer, so scrolling shows no endless loading row.
			e.printStackTrace();
			removeFoot();
		} finally {
			// Runs on every path, including the auth dialog, so the pull indicator and the
			// first-load spinner always stop.
			listView.onRefreshComplete();
			lay_refresh.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		hideHeader();
		initData(true);
	}

	@Override
	public void onXlistScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(int scrollState) {

		// The last position includes the footer row, so this fires when the user stops scrolling
		// with the final row visible.
		Boolean toBottom = (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				&& (listView.getLastVisiblePosition() == listView.getCount() - 1);
		if (toBottom && hasMore && !loadingMore) {
			loadingMore = true;
			initData(false);
		}

	}

}
