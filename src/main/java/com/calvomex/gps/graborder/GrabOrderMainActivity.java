/*
 * Shows a paged, filterable list of freight sources that a driver can grab, accept or quote on,
 * with a live countdown on every row. Filter choices (from and to city, truck type and truck
 * length) are kept in the tags of their TextViews and in the city id fields, and every refresh
 * goes through onRefresh, then loadData, then a one-shot location fix, then the list request. The
 * response is flattened into grabList, which the inner GrabOrderAdapter renders, while
 * countdownHandler bumps elapsedSeconds once a second and redraws so each row's remaining time
 * falls. Page number, the footer flag and the VIP filter flag are shared between the scroll
 * callback, the request callbacks and the click handlers.
 */
package com.calvomex.gps.graborder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.CheckDriverBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.ModelDialog;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.guide.NoviceGuideActivity;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mainnew.NewGrabSureActivity;
import com.calvomex.gps.mainnew.ZhezhaoActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.XListView;
import com.calvomex.gps.vipcenter.VipcenterActivity;
import com.orhanobut.hawk.Hawk;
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
 * 抢单
 */
public class GrabOrderMainActivity extends AppCompatActivity implements XListView.XListViewListener {

	private LayoutInflater inflater;

	private Unbinder unbinder;

	private Activity activity;

	@BindView(R.id.tv_regName)
	TextView tv_regName;
	@BindView(R.id.lv_supply_hall)
	XListView lv_supply_hall;

	@BindView(R.id.tv_fromcity)
	TextView tv_fromcity;
	@BindView(R.id.tv_tocity)
	TextView tv_tocity;

	@BindView(R.id.ll_fromcity)
	LinearLayout ll_fromcity;
	@BindView(R.id.ll_tocity)
	LinearLayout ll_tocity;
    @BindView(R.id.iv_fromcity)
    ImageView iv_fromcity;
    @BindView(R.id.iv_tocity)
    ImageView iv_tocity;
    @BindView(R.id.tv_carType)
    TextView tv_carType;
    @BindView(R.id.tv_carLength)
    TextView tv_carLength;
    @BindView(R.id.ll_carType)
    LinearLayout ll_carType;
    @BindView(R.id.ll_carLength)
    LinearLayout ll_carLength;
    @BindView(R.id.iv_carType)
    ImageView iv_carType;
    @BindView(R.id.iv_carLength)
    ImageView iv_carLength;

    @BindView(R.id.tv_notice)
    TextView tv_notice;

	@BindView(R.id.ll_back)
	LinearLayout ll_back;

	private Dialog loadingDialog;

	/**
	 * Row count the server reports in the last list response; onScrollStateChanged loads another
	 * page only while the adapter holds fewer rows than this.
	 */
	private int totalCount;// 商品总数

	private View footerView;// 底部

	/**
	 * The one list object the adapter renders; page 1 clears it and later pages append to it, so
	 * it must never be replaced by a new list.
	 */
	private List<Map<String, String>> grabList = new ArrayList<Map<String, String>>();// 抢单列表

	private GrabOrderAdapter adapter;// 抢单列表适配器

	/**
	 * Page sent as "pg"; set to 1 by onRefresh, raised by the scroll handler, and lowered again
	 * when a later page fails, so the next scroll asks for the same page again.
	 */
	private int pageNo = 1;// 当前页

	/**
	 * True while the loading footer is attached; it guards against adding or removing the footer
	 * twice and blocks a second page request while one is in flight.
	 */
	private boolean isLoadingMore = false;// 是否正在加载列表

	/**
	 * City ids sent as "fc" and "tc"; they may first come from the launching intent and are then
	 * replaced by the city picker's result.
	 */
	private String fromCityId;// 出发地

	private String toCityId;// 目的地

	/**
	 * userSession is built from the context alone, and driverSession is built with the phone
	 * number read from userSession, so the second depends on the first.
	 */
	private UserSharedPreferences userSession;
	private UserSharedPreferences driverSession;
	/**
	 * These URL fields are built from AppUrl's base address when the activity is created.
	 */
	private String orderUrl = AppUrl.getBaseUrl() + "/OperateGrabOrder";
	private String vehicleListUrl = AppUrl.getBaseUrl() + "/AppV3Page/GetMyVehicleList";
	private String walletUrl = AppUrl.getBaseUrl() + "/MyWallet";
    @BindView(R.id.title_warm_lay)
	LinearLayout title_warm_lay;
	@BindView(R.id.tv_audit_hint)
	TextView tv_audit_hint;
	@BindView(R.id.tv_baojia_history)
	TextView tv_baojia_history;

    @BindView(R.id.tv_audit_hint2)
	TextView tv_audit_hint2;

	/**
	 * Shows the help banner only when getUseHdc() returns 1; tapping the banner opens the dialer.
	 */
	private void showAuditHint() {
		if (userSession.getUseHdc() == 1) {
			title_warm_lay.setVisibility(View.VISIBLE);
			tv_audit_hint.setText("抢单遇到问题？");
			tv_audit_hint2.setText("联系客服");
			title_warm_lay.setOnClickListener(this::dialHotline);
		}
	}

	/**
	 * Opens the dialer with the hotline number from string resources already filled in;
	 * ACTION_DIAL does not place the call itself.
	 */
	private void dialHotline(View v) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
		startActivity(intent);
	}

	/**
	 * Binds the views, reads both sessions, decides whether to show a guide overlay, prepares the
	 * list, animations and receiver, and reads cities from the intent. No request is sent here;
	 * the first load comes from the refresh started in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_hall);
		HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		activity = this;
		// The activity is pushed onto the shared ActivityManager stack here and popped in
		// onDestroy, so the two calls must stay paired.
		ActivityManager.getScreenManager().pushActivity(this);
		

		tv_regName.setText(getString(R.string.goodslist));
		userSession = new UserSharedPreferences(this);
		driverSession = new UserSharedPreferences(this, userSession.getPhoneNum());

		// Seeds headUrl from the stored login bean; the person-data reply in loadData replaces it
		// only when the server's "prUrl" differs.
		headUrl = driverSession.getLogonBean().getHeadUrl();

		showAuditHint();

		// Gives the list a cache key; the same null checks around lv_supply_hall repeat throughout
		// the class.
		if (null != lv_supply_hall) {
			lv_supply_hall.setCacheKey("GrabOrderMainActivity");
		}

		// Registered so onEventMainThread receives string events; it is unregistered first thing
		// in onDestroy.
		EventBus.getDefault().register(this);

		// Hawk keeps a map from phone number to the guide steps already seen. If step "1" is
		// missing, or the map or this phone's entry is absent, overlay "1" opens; otherwise
		// overlay "2" opens only if "2" is missing; when both are present nothing opens.
		Map<String, List<String>> map = (Map<String, List<String>>) Hawk
                .get("GuideMapKey");
		List<String> strings = null;
		if(null != map) {
			strings = map.get(
					Hawk.get("phone_key", driverSession.getPhoneNum())
			);
		}

		if (map == null || strings == null || !strings.contains("1")) {
				ZhezhaoActivity.start(activity, "1");
		} else if (!strings.contains("2")) {
			ZhezhaoActivity.start(activity, "2");
		}

		// The footer view is inflated once and reused, so showFooter and hideFooter can add and
		// remove the same instance.
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView=inflater.inflate(R.layout.xlistview_footer, null);

		// Shows the offline notice at start-up; later network changes are handled in
		// onEventMainThread and loadData.
		if (NetworkUtil.isNetworkOk()) {
			tv_notice.setVisibility(View.GONE);
			tv_notice.setClickable(false);
		} else {
			tv_notice.setVisibility(View.VISIBLE);
			tv_notice.bringToFront();
		}

		// One dialog is created here and handed to every GrabOrderAdapter that is built, including
		// the ones rebuilt for page 1.
		loadingDialog = new Dialog(activity, R.style.dialog);
		adapter = new GrabOrderAdapter(GrabOrderMainActivity.this, grabList, loadingDialog);
		if (null != lv_supply_hall) {
			lv_supply_hall.setAdapter(adapter);
		}
		if (null != lv_supply_hall) {
			lv_supply_hall.setXListViewListener(this);
		}

        // Both rotations pivot on the arrow's centre and keep their end state: showAnimation turns
        // 0 to 180 degrees when a picker opens, hideAnimation turns 180 back to 0 when it closes.
        showAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(300);
        showAnimation.setFillAfter(true);
        hideAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);

		// Any broadcast with this action restarts the list refresh; the receiver is unregistered
		// in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.beldalin.gps.gradOrder");
		registerReceiver(grabReceiver, intentFilter);

		readIntentCities(); // 获取传递过来的城市
	}

	/**
	 * Reads the "fc" and "tc" extras as the starting city filters; they stay null when the intent
	 * has no extras.
	 */
	private void readIntentCities() {// 获取传递过来的城市
		if(getIntent() != null) {
			if (getIntent().getExtras() != null) {
				fromCityId = getIntent().getExtras().getString("fc");
				toCityId = getIntent().getExtras().getString("tc");
			}
		}
	}

	// 更新状态
	public void onEventMainThread(String s) {
		// Handles three string events: a network change toggles the offline notice, and a closed
		// city picker turns the matching arrow back; other strings are ignored.
		if ("NET_STATE_CHANGED".equals(s)) {
			if (!NetworkUtil.isNetworkOk()) {
				tv_notice.setVisibility(View.VISIBLE);
				tv_notice.bringToFront();
				tv_notice.setClickable(false);
			} else {
				tv_notice.setVisibility(View.GONE);
			}
		} else if ("FROMCITY_SELECT_CLOSED".equals(s)) {
			iv_fromcity.startAnimation(hideAnimation);
		} else if ("TOCITY_SELECT_CLOSED".equals(s)) {
			iv_tocity.startAnimation(hideAnimation);
		} 
	}

	/**
	 * Seconds counted by countdownHandler since the list was last reset; row countdowns are worked
	 * out against it, and loadData sets it back to 0 on page 1.
	 */
	private int elapsedSeconds = 0;

	/**
	 * Sends two independent requests: a person-data call that updates the VIP fields and headUrl,
	 * and, after a single location fix, the list request for the current filters and page. The two
	 * can finish in either order.
	 */
	protected void loadData() {// 装入数据
		if (pageNo == 1) {
			elapsedSeconds = 0;
		}

		if (NetworkUtil.isNetworkOk()) {
			tv_notice.setVisibility(View.GONE);
		}

		// Truck type and length ids are read from the TextView tags set by the pickers; "0" stands
		// for the length choice "不限". Both tags must already be set before the first load.
		String carTypeId = tv_carType.getTag().toString();
		String carLengthId = tv_carLength.getTag().toString();

		AjaxParams carTypeLengthParam = ReqParams.getParams();
		// 获取会员信息与头像

		FinalHttp checkVehicle = new FinalHttp();

        checkVehicle.post(FinalHttpUtil.URL_GET_PERSON_DATA, carTypeLengthParam, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseDriverInfo((String) o);
            }

            public void parseDriverInfo(String json) {
                LogUtil.print("persondata--->>", json);
                try {
                    JSONObject jo = JSONObject.parseObject(json);
                    // "s" is the status field: "1" carries data in "da", "0" shows the server
                    // message "m" if there is one, and "2" opens InvaliDailog with "auth". Any
                    // parse failure shows a generic data error.
                    if ("1".equals(jo.getString("s"))) {
                        JSONObject da = jo.getJSONObject("da");
                        vipFlag = da.getString("isvip");
                        vipType = da.getIntValue("UserVipType");

						// headUrl changes only when the stored value is empty or differs from
						// "prUrl"; openVipCenter later reads headUrl.
						if (!StringUtils.isNull(headUrl) && headUrl.equals(da.getString("prUrl"))) {

						} else {
							headUrl = da.getString("prUrl");
						}


                    } else if ("0".equals(jo.getString("s"))) {
						if (!TextUtils.isEmpty(jo.getString("m"))) {
							ToastUtils.show(jo.getString("m"));
						}
					} else if ("2".equals(jo.getString("s"))) {
						InvaliDailog.getInvaliDailog().show(activity, jo.getString("auth"));
					}
                } catch (Exception e) {

                    ToastUtils.show(R.string.data_error);
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
            }
        });


		// A new location helper is created on every load and stopped in the first callback, so
		// each load uses exactly one location fix.
		final BDLocByOneService2 mLocationHelper = new BDLocByOneService2(activity.getApplicationContext());
		mLocationHelper.start();
		mLocationHelper.setListener(new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation location) {
				mLocationHelper.stop();
				String lat = location.getLatitude() + "";// 纬度
				String lng = location.getLongitude() + "";// 经度
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.configTimeout(15000);
				AjaxParams params = ReqParams.getParams();
				params.put("fc", fromCityId);
				params.put("tc", toCityId);
				params.put("vt", carTypeId);
				params.put("vl", carLengthId);

				// vipMode is read here, inside the location callback, so the request uses the
				// flag's value when the fix arrives, not when the refresh began.
				if(vipMode) {
					params.put("isUseVip", "1");
				} else {
					params.put("isUseVip", "0");
					params.put("SourceActive ", "2");
				}


				params.put("lat", lat);
				params.put("lon", lng);
				params.put("pg", String.valueOf(pageNo));
				System.out.println("货源列表-->" + params.toString());

				// Stops any running countdown before the request; it restarts only when a
				// non-empty page arrives, so an empty or failed reply leaves the timer stopped.
				countdownHandler.removeCallbacksAndMessages(null);

				finalHttp.post(FinalHttpUtil.urlList, params, new AjaxCallBack() {
							@Override
							public void onSuccess(Object o) {
								parseGoodsList((String) o);
							}

							public void parseGoodsList(String json) {
								LogUtil.print("GrabOrderMainActivity--->>", json);
								try {
									JSONObject jo = JSON.parseObject(json);
									if (jo.containsKey("s")
											&& "1".equals(jo.getString("s"))) {
										// "rdct" is the total row count; when it is 0 or "da" is
										// empty, the list is replaced by the "no sources"
										// placeholder instead of the row adapter.
										totalCount = Integer.parseInt(jo
												.getString("rdct"));
										if (totalCount != 0 && !StringUtils.isNull(jo.getString("da"))) {
											// On page 1 the list is cleared and a fresh adapter is
											// attached, because a placeholder NoDataAdapter may
											// have replaced it on the list view earlier.
											if (pageNo == 1) {// 如果为第一页
                                                grabList.clear();
                                                adapter = new GrabOrderAdapter(activity, grabList, loadingDialog);
                                                if (null != lv_supply_hall) {
													lv_supply_hall.setAdapter(adapter);
												}
                                            }
											// Starts the one-second tick again now that rows
											// exist.
											countdownHandler.sendEmptyMessageDelayed(0, 1000);

                                            JSONArray datas = JSON.parseArray(jo.getString("da"));
                                            for (int i = 0; i < datas.size(); i++) {
                                                JSONObject data = datas.getJSONObject(i);
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("id", data.getString("id"));
                                                map.put("fc", data.getString("fc"));
                                                map.put("tc", data.getString("tc"));
												map.put("tcaddr", data.getString("tcaddr"));
												map.put("fcaddr", data.getString("fcaddr"));
                                                map.put("gn", data.getString("gn"));
                                                map.put("gw", data.getString("gw"));
                                                map.put("vt", data.getString("vt"));
                                                map.put("vl", data.getString("vl"));
                                                map.put("dt", data.getString("dt"));
                                                map.put("cpna", data.getString("cpna"));
                                                map.put("rmk", data.getString("rmk"));// 备注
                                                map.put("ln", data.getString("ln"));// 联系人
                                                map.put("lp", data.getString("lp"));// 联系电话
												map.put("prc", data.getString("prc"));
												map.put("sendmoney", data.getString("sendmoney"));
												map.put("sendoilcard", data.getString("sendoilcard"));
												map.put("topay", data.getString("topay"));
												map.put("receiptmoney", data.getString("receiptmoney"));
												// The server countdown is stored with the current
												// elapsedSeconds added, and getView subtracts the
												// live elapsedSeconds later. Example: "cdown" 3600
												// received at elapsed 30 is stored as 3630, and at
												// elapsed 31 the row shows 3599. A missing, empty or
												// "null" value is stored as "0", which shows the
												// ended state.
												if(data.getString("cdown") != null
                                                        && !"".equals(data.getString("cdown"))
                                                        && !"null".equals(data.getString("cdown"))) {
                                                    map.put("cdown", String.valueOf(data.getLongValue("cdown") + elapsedSeconds));
                                                } else {
                                                    map.put("cdown", "0");
                                                }
                                                map.put("dpic", data.getString("dpic"));
                                                map.put("isoffer", data.getString("isoffer"));// 是否报价
                                                map.put("offertp", data.getString("offertp"));// 报价方式
                                                map.put("isgrab", data.getString("isgrab"));
                                                map.put("isauto", data.getString("isauto"));// 自动接单或抢单
                                                map.put("sdpost", data.getString("sdpost"));
                                                map.put("tag",
                                                        data.getString("tag"));// 货源标签
                                                map.put("distkmstr", data.getString("distkmstr"));//距离
                                                map.put("isVip", data.getString("isVip"));//是否Vip货源，0不是，1是

												map.put("rewardstr", data.getString("rewardstr"));//奖励金额
												map.put("istailboard", data.getString("istailboard"));//是否配尾板
												map.put("tailboardStr", data.getString("tailboardStr"));//配尾板文案

                                                grabList.add(map);
                                            }
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // An empty page replaces the whole list with the
                                            // placeholder; on pages after the first this also
                                            // hides rows loaded earlier.
                                            if (null != lv_supply_hall) {
												lv_supply_hall.setAdapter(new NoDataAdapter(activity,
                                                        "这里没有货源，换个城市试试", R.mipmap.nograd,
                                                        null));
											}
                                        }
									} else if ("0".equals(jo.getString("s"))) {
										// With status "0", a list that is still empty gets a
										// placeholder whose refresh button restarts the load; rows
										// already shown stay and only the message is toasted.
										if(null == adapter || adapter.getDataList().isEmpty()) {
                                            if (null != lv_supply_hall) {
												lv_supply_hall.setAdapter(new NoDataAdapter(activity,
                                                        jo.getString("m"),
                                                        R.mipmap.wifi,
                                                        new NoDataAdapter.OnClickRefreshListener() {

                                                            @Override
                                                            public void onClickRefresh() {
                                                                if (null != lv_supply_hall) {
                                                                    lv_supply_hall.startRefresh();
                                                                }
                                                            }
                                                        }));
                                            }
                                        } else {
                                            ToastUtils.show(jo.getString("m"));
                                        }
									} else if ("2".equals(jo.getString("s"))) {
										InvaliDailog.getInvaliDailog().show(activity, jo.getString("auth"));
                                    } else {
                                        ToastUtils.show(jo.getString("m"));
                                    }
								} catch (Exception e) {
									e.printStackTrace();
									// A parse failure undoes the page increment so the next scroll
									// retries the same page; page 1 never goes below 1.
									if (pageNo > 1) {
										pageNo--;
									}
									ToastUtils.show(R.string.data_error);
								} finally {
									// Runs after every outcome of parsing, so the footer and the
									// pull-to-refresh indicator are always cleared.
									hideFooter();
                                    if (null != lv_supply_hall) {
										lv_supply_hall.finishRefresh();
									}
                                }
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								if (null != lv_supply_hall) {
									lv_supply_hall.finishRefresh();
								}
								hideFooter();
								// A network failure also undoes the page increment, then shows a
								// placeholder with a retry action if nothing is listed yet, or a
								// toast if rows are already shown.
								if (pageNo > 1) {
									pageNo--;
								}
								if (null == adapter || adapter.getDataList().isEmpty()) {
									if (null != lv_supply_hall) {
										lv_supply_hall.setAdapter(new NoDataAdapter(
												activity, R.string.server_error,
												R.mipmap.wifi,
												new NoDataAdapter.OnClickRefreshListener() {

													@Override
													public void onClickRefresh() {
														if (null != lv_supply_hall) {
															lv_supply_hall.startRefresh();
														}
													}
												}));
									}
								} else {
									ToastUtils.show(R.string.server_error);
								}
							}
						});

			}
		});
	}


	/**
	 * Attaches the shared footer once and sets the flag that blocks further page loads until
	 * hideFooter runs.
	 */
	private void showFooter() {
		if (!isLoadingMore) {
            if (null != lv_supply_hall) {
				lv_supply_hall.addFooterView(footerView);
			}
            isLoadingMore = true;
        }
	}

	/**
	 * Removes the footer only if showFooter attached it, which keeps the add and remove calls
	 * paired.
	 */
	private void hideFooter() {
		if (isLoadingMore) {
			if (null != lv_supply_hall) {
				lv_supply_hall.removeFooterView(footerView);
			}
			isLoadingMore = false;
		}
	}

	/**
	 * Pull-to-refresh, and every startRefresh call in this class, reach here: the page goes back
	 * to 1 and loadData also resets elapsedSeconds.
	 */
	@Override
	public void onRefresh() {// 刷新载入数据
		pageNo = 1;
		loadData();
	}

	@Override
	public void onXlistScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * Loads the next page when scrolling stops with the last position visible, no load is running,
	 * and fewer rows are held than totalCount. Example: 20 rows shown with a total of 45 leads to
	 * page 2; at 45 rows nothing more loads.
	 */
	@Override
	public void onScrollStateChanged(int scrollState) {
		Boolean loadMore = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && null != lv_supply_hall && lv_supply_hall.getLastVisiblePosition() == lv_supply_hall.getCount() - 1;
		int count = adapter.getCount();
		if (!isLoadingMore && loadMore && null != adapter && count < totalCount) {
			showFooter();
			pageNo++;
			loadData();
		}
	}

	/**
	 * Renders each map in grabList as one card: route, goods, truck, tags, reward, tail-board text
	 * and a countdown, plus an action button whose label and target depend on "isauto" and
	 * "offertp".
	 */
	class GrabOrderAdapter extends BaseAdapter {// 货源列表适配器

		private List<Map<String, String>> dataList;

		private Activity activity;

		private Dialog dialog;

		private UserSharedPreferences userSession;
		private UserSharedPreferences driverSession;

		/**
		 * Keeps a reference to the caller's list rather than a copy, so grabList changes appear
		 * after notifyDataSetChanged.
		 */
		public GrabOrderAdapter(Activity activity,
								List<Map<String, String>> dataList, Dialog dialog) {
			super();
			this.activity = activity;
			this.dataList = dataList;
			this.dialog = dialog;

			this.userSession = new UserSharedPreferences(activity);
			this.driverSession = new UserSharedPreferences(activity, userSession.getPhoneNum());
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through ViewHolder, so every view whose state changes from row to
		 * row has to be set again on each call.
		 */
		@SuppressLint("ResourceType")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Looks up the item views once per inflated row and caches them in the row's tag;
			// recycled rows read the holder back from there.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.activity_grablist_itemnew, null);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.fromText = (TextView) convertView.findViewById(R.id.tv_from);
				holder.toText = (TextView) convertView.findViewById(R.id.tv_to);
				holder.goodsText = (TextView) convertView.findViewById(R.id.tv_goods);
				holder.carText = (TextView) convertView.findViewById(R.id.tv_car);
                holder.needText = (TextView) convertView.findViewById(R.id.lb_need);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.subButton = (ImageView) convertView.findViewById(R.id.img_sub);
                holder.hourText = (TextView) convertView.findViewById(R.id.tv_hour);
                holder.minuteText = (TextView) convertView.findViewById(R.id.tv_min);
                holder.secondText = (TextView) convertView.findViewById(R.id.tv_sec);
                holder.commonLayout = convertView.findViewById(R.id.the_common_lay);

                holder.buttonLayout = convertView.findViewById(R.id.the_btn_lay);
				holder.vipImage = convertView.findViewById(R.id.img_isvip);
				holder.timeLayout = convertView.findViewById(R.id.layout_time_all);
				holder.timeLayoutAlt = convertView.findViewById(R.id.layout_time_all1);
				holder.colonText1 = (TextView) convertView.findViewById(R.id.tv_maohao);
				holder.colonText2 = convertView.findViewById(R.id.tv_maohao1);
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
				holder.companyText = convertView.findViewById(R.id.tv_company);
				holder.metersText = convertView.findViewById(R.id.tv_meters);
				holder.subText = (TextView) convertView.findViewById(R.id.tv_sub);
				holder.priceText = (TextView) convertView.findViewById(R.id.tv_baojia);
				holder.baojiaLayout = convertView.findViewById(R.id.lay_baojia);

				holder.rewardText = convertView.findViewById(R.id.reward_tv);

				holder.tailBoardText = convertView.findViewById(R.id.tv_tail_board);


				convertView.setTag(holder);
			} else {
                holder = (ViewHolder) convertView.getTag();
            }

            // "isVip" equal to "1" shows the VIP badge; any other value, including null, hides it.
            final Map<String, String> item = dataList.get(position);
            if("1".equals(item.get("isVip"))){
                holder.vipImage.setVisibility(View.VISIBLE);
            }else{
                holder.vipImage.setVisibility(View.GONE);
            }

            final String dpic = item.get("dpic");
            final String isOffer = item.get("isoffer");// 是否报价
            final String offerType = item.get("offertp");// 报价方式
            final String isAuto = item.get("isauto");// 自动抢单,接单
            holder.fromText.setText(item.get("fc"));
            holder.toText.setText(item.get("tc"));
            holder.companyText.setText(item.get("cpna"));

//配尾板
			if("1".equals(item.get("istailboard"))){
                // The tail-board text is cleared when "istailboard" is not "1", so a recycled row
                // does not keep another row's text.
                holder.tailBoardText.setText(item.get("tailboardStr"));
			}else{
                holder.tailBoardText.setText("");
			}

			// 奖励金
			if (item.get("rewardstr") != null && !item.get("rewardstr").equals("")) {
				// The reward label is shown with its background only for a non-empty "rewardstr";
				// null or empty hides it.
				holder.rewardText.setVisibility(View.VISIBLE);
				holder.rewardText.setBackground(ContextCompat.getDrawable(this.activity, R.mipmap.img_remard));
				holder.rewardText.setText(item.get("rewardstr"));
			} else {
				holder.rewardText.setVisibility(View.GONE);
			}

            // Only an empty "distkmstr" hides the distance; a null value still takes the visible
            // branch.
            String distkmStr = item.get("distkmstr");//距离
            if("".equals(distkmStr)){
                holder.metersText.setVisibility(View.GONE);
            }else{
                holder.metersText.setVisibility(View.VISIBLE);
                holder.metersText.setText(distkmStr);
            }
// 货源标识

			StringBuilder builder = new StringBuilder();
			// "tag" holds a JSON array whose entries are joined with single spaces. Example:
			// ["A","B"] shows "A B", and an empty array hides the label.
			String tag = item.get("tag");
			if (tag != null && !"".equals(tag) && tag.length() > 0) {
				JSONArray tagJArray = JSONArray.parseArray(tag);
				if (tagJArray.size() > 0) {
					for (int i = 0; i < tagJArray.size(); i++) {
						if (i > 0) {
							builder.append(" ");
						}
						builder.append(tagJArray.get(i));
					}
					holder.typeText.setVisibility(View.VISIBLE);
					holder.typeText.setText(builder.toString());
				} else {
					holder.typeText.setVisibility(View.GONE);
				}
			}

            final String itemTotalprc = item.get("prc");// 总价、单价
            holder.priceText.setText(itemTotalprc);
            String goods = item.get("gn");// 货物名称
            String weight = item.get("gw");//货物重量
            // Goods and truck text are built by plain concatenation, so a missing part appears as
            // "null" in the string.
            String itemGoods = goods + weight;// 货物信息
            holder.goodsText.setText(itemGoods);
            String truck = item.get("vl");// 车长
            String truckType = item.get("vt");// 车型
            String itemTruck = truck + truckType;// 车辆信息
            holder.timeText.setText(item.get("dt"));
            // The quote panel starts hidden and only the grab branches below show it again, so
            // recycled rows never keep it by mistake.
            holder.baojiaLayout.setVisibility(View.GONE);


// 接单或抢單
			if ("1".equals(isAuto)) {// 自动接单
				holder.commonLayout.setVisibility(View.VISIBLE);
                holder.subText.setText("接");

				if (TextUtils.isEmpty(itemTruck.trim())) {
					holder.carText.setText(itemTruck);
					holder.needText.setVisibility(View.GONE);
				} else {
					holder.carText.setText(itemTruck);
					holder.needText.setVisibility(View.VISIBLE);
				}

			} else if ("2".equals(isAuto)) {// 自动抢单
				holder.commonLayout.setVisibility(View.VISIBLE);
                holder.subText.setText("抢");
                holder.baojiaLayout.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(itemTruck.trim())) {
					holder.carText.setText(itemTruck);
					holder.needText.setVisibility(View.GONE);
				} else {
					holder.carText.setText(itemTruck);
					holder.needText.setVisibility(View.VISIBLE);
				}

			} else if ("0".equals(isAuto)) {// 不自动接单,抢单或报价

				// With "isauto" "0", "offertp" "1" means a grab card labelled "抢"; any other value
				// gives a quote card labelled "报".
				if ("1".equals(offerType)) {// 抢单

                    holder.baojiaLayout.setVisibility(View.VISIBLE);
                    holder.commonLayout.setVisibility(View.VISIBLE);
                    holder.subText.setText("抢");

					if (TextUtils.isEmpty(itemTruck.trim())) {
						holder.carText.setText(itemTruck);
						holder.needText.setVisibility(View.GONE);
					} else {
						holder.carText.setText(itemTruck);
						holder.needText.setVisibility(View.VISIBLE);
					}


				} else {// 报价

					holder.subText.setText("报");
                    holder.commonLayout.setVisibility(View.VISIBLE);

					if (TextUtils.isEmpty(itemTruck.trim())) {
						holder.carText.setText(itemTruck);
						holder.needText.setVisibility(View.GONE);
					} else {
						holder.carText.setText(itemTruck);
						holder.needText.setVisibility(View.VISIBLE);
					}

				}

			}

			// The click follows the same branches as the label. Auto-accept shows a settings
			// prompt whose confirm button closes this screen; grab rows open the grab
			// confirmation; quote rows open ShippingQuoteActivity with the source id and phone.
			holder.subButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(isAuto)) {// 自动接单,引导去设置
						CommonAlertDialog cd = new CommonAlertDialog(activity,"设置接单提醒", getResources().getString(R.string.setcontent), "去设置", "取消");
						cd.show();
						cd.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
							@Override
							public void onSubmitClick() {
								finish();
							}
						});
					} else if ("2".equals(isAuto)) {// 自动抢单,进入抢单确认
						openGrabSure(item.get("id"), item.get("sdpost"));
					} else if ("0".equals(isAuto)) {// 不自动接单,抢单或报价
						if ("1".equals(offerType)) {// 进入抢单确认

							openGrabSure(item.get("id"), item.get("sdpost"));

						} else {// 进入报价

							Intent intent = new Intent(GrabOrderAdapter.this.activity, ShippingQuoteActivity.class);
							intent.putExtra("RId", item.get("id"));// 货源ID
							intent.putExtra("lp", item.get("lp"));// 电话
							intent.putExtra("SourceActive", "1");
							startActivity(intent);
						}
					}
				}
			});

			// Remaining seconds are the stored countdown minus the live elapsedSeconds; a missing
			// value leaves the count at 0 and shows the row as ended.
			long countDown = 0;// 倒计时时间

			if (item.get("cdown") != null
					&& !"".equals(item.get("cdown"))
					&& !"null".equals(item.get("cdown"))) {
				countDown = Long.valueOf(item.get("cdown")) - elapsedSeconds;
			}
			// Parses "isgrab" as an integer; 0 ends the row at once, whatever time is left.
			int isGrab = Integer.valueOf(item.get("isgrab"));

			// 没有接单或者抢单 ,但是超时了
			if (countDown <= 0 || isGrab == 0) {

                holder.hourText.setText("00");
                holder.minuteText.setText("00");
                holder.secondText.setText("00");
                holder.hourText.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                holder.minuteText.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                holder.secondText.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                holder.colonText1.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                holder.colonText2.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                holder.subButton.setEnabled(false);
                holder.subButton.setBackgroundResource(R.mipmap.the_black_img);
                holder.subText.setText("已结束");
                holder.timeLayout.setBackgroundResource(R.drawable.yw_huoyuan_adapter_item_time_gray_bg);

			} else {

				// Hours are not wrapped at 24, while minutes and seconds are taken modulo 60.
				// Example: 3725 gives "01:02:05", and 90000 gives "25:00:00".
				long days = countDown / (60 * 60 * 24);
				long hours = (countDown / (60 * 60));
				long minutes = (countDown / 60) % 60;
				long seconds = (countDown / 1) % 60;

				// Values under 10 get a leading zero; hours of 100 or more show with three digits.
				if (hours < 10) {
                    holder.hourText.setText("0" + hours);
                } else {
                    holder.hourText.setText(hours + "");
                }

                if (minutes < 10) {
                    holder.minuteText.setText("0" + minutes);
                } else {
                    holder.minuteText.setText(minutes + "");
                }

                if (seconds < 10) {
                    holder.secondText.setText("0" + seconds);
                } else {
                    holder.secondText.setText(seconds + "");
                }

                // Active rows use the red time background and red digits, undoing any grey a
                // recycled ended row may have left.
                holder.timeLayout.setBackgroundResource(R.drawable.yw_huoyuan_adapter_item_time_red_bg);
                holder.hourText.setTextColor(activity.getResources().getColor(R.color.red_text1));
                holder.minuteText.setTextColor(activity.getResources().getColor(R.color.red_text1));
                holder.secondText.setTextColor(activity.getResources().getColor(R.color.red_text1));
                holder.colonText1.setTextColor(activity.getResources().getColor(R.color.red_text1));
                holder.colonText2.setTextColor(activity.getResources().getColor(R.color.red_text1));

                // The button is enabled only when canGrab is true and "isoffer" is "0"; otherwise
                // it stays disabled with the dark image even while time remains.
                if (canGrab) {
                    if ("0".equals(isOffer)) {
						holder.subButton.setEnabled(true);
						holder.subButton.setBackgroundResource(R.mipmap.the_orange_img);
					} else {
						holder.subButton.setEnabled(false);
						holder.subButton.setBackgroundResource(R.mipmap.the_black_img);
					}
                } else {
                    holder.subButton.setEnabled(false);
                    holder.subButton.setBackgroundResource(R.mipmap.the_black_img);
                }
            }

			// The whole card opens GrabOrderDetailActivity with the source id, separate from the
			// action button.
			holder.buttonLayout.setVisibility(View.VISIBLE);

			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							GrabOrderDetailActivity.class);
					intent.putExtra("oid", item.get("id"));
					intent.putExtra("SourceActive", "1");
					activity.startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * The activity reads this list to tell whether rows are already shown before it swaps in
		 * an error placeholder.
		 */
		public List<Map<String, String>> getDataList() {
			return dataList;
		}
	}

	//抢单
	private void openGrabSure(String orderId, String depositPrice) {
        // Request code 3 brings the result back to onActivityResult, which reloads the list. The
        // depositPrice argument is not placed in the intent.
        Intent intent = new Intent(this, NewGrabSureActivity.class);
        intent.putExtra("goodid", orderId);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 3);
	}

	// 查看货源对应的控件
	class ViewHolder {
		/**
		 * Caches one row's child views so getView looks them up only once per inflated row.
		 */
		LinearLayout itemLayout;
		TextView fromText;
		TextView toText;
		TextView goodsText;
		TextView carText;
		TextView needText;
		TextView timeText;
		TextView hourText;
		TextView minuteText;
		TextView secondText;
		ImageView subButton;
		LinearLayout timeLayout;
		LinearLayout commonLayout;
		LinearLayout baojiaLayout;
		TextView priceText;
		RelativeLayout buttonLayout;
		ImageView vipImage;
		LinearLayout timeLayoutAlt;
		TextView colonText1;
		TextView colonText2;
		TextView typeText;
		TextView companyText;
		TextView metersText;
		TextView subText;

		// 奖励金文字说明
		TextView rewardText;

		//配尾板
		TextView tailBoardText;
	}

	// 每秒钟发送一次消息通知UI线程,实现自动刷新
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick adds one second and redraws every row, and then schedules the next tick.
			// The loop stops only when loadData or onDestroy removes pending messages.
			elapsedSeconds += 1;
			adapter.notifyDataSetChanged();
			countdownHandler
					.sendEmptyMessageDelayed(0, 1000);
		};
	};

	/**
	 * Restarts the refresh when the broadcast registered in onCreate arrives.
	 */
	private BroadcastReceiver grabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			if ("com.beldalin.gps.gradOrder".equals(intent.getAction())) {
				lv_supply_hall.startRefresh();
			}
		}
	};

    /**
     * canGrab gates the action button in getView; showAnimation and hideAnimation are created in
     * onCreate and shared by all four arrows.
     */
    private boolean canGrab = true;
    private Animation showAnimation;
    private Animation hideAnimation;

    private ModelDialog carLengthDialog;
    private ModelDialog carTypeDialog;

    /**
     * Builds the type dialog once and reuses it. The dismiss listener is set again on every open
     * and turns the arrow back.
     */
    public void toSeltCarType(View view) {
        iv_carType.startAnimation(showAnimation);
        if (carTypeDialog == null) {
            carTypeDialog = new ModelDialog(this, PublicParam.getVechileType(2), 2);
            carTypeDialog.setOnItemSelectedListener(new ModelDialog.OnItemSelectListener() {

                @Override
                public void onItemSelect(Object tag) {
                    if (tag instanceof CarModel) {
                        CarModel selectedCarModel = (CarModel) tag;
                        if (selectedCarModel != null) {
                            tv_carType.setText(selectedCarModel.getName());
                            // The chosen model id is stored as an Integer tag, and loadData reads
                            // it back with toString when it builds "vt".
                            tv_carType.setTag(Integer.valueOf(selectedCarModel.getId()));
                            if (null != lv_supply_hall) {
								lv_supply_hall.startRefresh();
							}
                        }
                    }
                }
            });
        }

        carTypeDialog.setOnDismiss(new ModelDialog.OnDismiss() {
            @Override
            public void onDismiss() {
                iv_carType.startAnimation(hideAnimation);
            }
        });

        carTypeDialog.show();
    }

    /**
     * A new length dialog is created on every open, so the item, input and dismiss listeners are
     * attached fresh each time.
     */
    public void toSeltCarLength(View view) {// 选择车长
        iv_carLength.startAnimation(showAnimation);
        carLengthDialog = new ModelDialog(
                this, PublicParam.getVechileLength(2),
                2);
        carLengthDialog
                .setOnItemSelectedListener(new ModelDialog.OnItemSelectListener() {

                    @Override
                    public void onItemSelect(Object tag) {
                        // The choice "不限" stores the tag "0"; other choices store the raw value
                        // and show it with "米". Example: "9.6" shows "9.6米" and sends "9.6".
                        if (tag instanceof String) {
                            if ("不限".equals(tag.toString())) {
                                tv_carLength.setText(tag.toString());
                                tv_carLength.setTag("0");
                            } else {
                                tv_carLength.setText(tag.toString() + "米");
                                tv_carLength.setTag(tag.toString());
                            }
                            if (null != lv_supply_hall) {
								lv_supply_hall.startRefresh();
							}
                        }
                    }
                });
        // A value the user types is trimmed and stored the same way as a picked one, then the list
        // refreshes.
        carLengthDialog
                .setInputListener(new ModelDialog.OnInputListener() {

                    @Override
                    public void onInput(String carLength) {
                        tv_carLength.setText(carLength.trim()
                                + "米");
                        tv_carLength.setTag(carLength.trim());
                        if (null != lv_supply_hall) {
							lv_supply_hall.startRefresh();
						}
                    }
                });
        carLengthDialog
                .setOnDismiss(new ModelDialog.OnDismiss() {
                    @Override
                    public void onDismiss() {
                        iv_carLength.startAnimation(hideAnimation);
                    }
                });
        carLengthDialog.show();
    }

    /**
     * Opens ProvinceSelectActivity with request code 1 for the from city or 2 for the to city;
     * onActivityResult applies the result and refreshes.
     */
    public void toSeltCity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ProvinceSelectActivity.class);
        intent.putExtra("retClass", getClass());
        int reqCode = 0;
        switch (view.getId()) {
        case R.id.ll_fromcity:
            reqCode = 1;
            iv_fromcity.startAnimation(showAnimation);
            intent.putExtra("allPC", "allPC");
            intent.putExtra("reqcode", 1);

			// Before the picker opens, the city id is reset from the field's tag, so the filter
			// matches the city shown on screen.
			fromCityId = tv_fromcity.getTag().toString();
            break;

        case R.id.ll_tocity:
            reqCode = 2;
            iv_tocity.startAnimation(showAnimation);
            toCityId = tv_tocity.getTag().toString();
            intent.putExtra("allPC", "allPC");
            intent.putExtra("reqcode", 2);

            break;

        default:
            break;
        }
        // For any other view, request code 0 reaches no branch in onActivityResult.
        startActivityForResult(intent, reqCode);
    }

    public void toBack(View view) {
        finish();
    }

	public void toBaojiaHistory(View view) {
		Intent intent = new Intent(activity, QuoteHistoryActivity.class);
		startActivity(intent);
	}

    /**
     * Codes 3 and 6 update the VIP icon, which starts a refresh, and call loadData, whatever the
     * result code. Only the city codes need RESULT_OK and their result data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 3:
			case 6:
				updateVipIcon();
				loadData();
				break;
		}
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picker returns "cName" for the label and "cId" for the tag and the request field,
        // and both city cases then refresh.
        switch (requestCode) {
            case 1:
                System.out.println("哈哈1" + data.getStringExtra("cName") +
                        "===" + data.getStringExtra("cId"));
                tv_fromcity.setText(data.getStringExtra("cName"));
                tv_fromcity.setTag(data.getStringExtra("cId"));
                fromCityId = data.getStringExtra("cId");
				if (null != lv_supply_hall) {
					lv_supply_hall.startRefresh();
				}
				break;
            case 2:
                System.out.println("哈哈2" + data.getStringExtra("cName") +
                        "===" + data.getStringExtra("cId"));
                tv_tocity.setText(data.getStringExtra("cName"));
                tv_tocity.setTag(data.getStringExtra("cId"));
                toCityId = data.getStringExtra("cId");
				if (null != lv_supply_hall) {
					lv_supply_hall.startRefresh();
				}
				break;
			default:
                break;
		}
    }

    /**
     * Ends the analytics page started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GrabOrderMainActivity");
        MobclickAgent.onPause(this);

        // The VIP filter is switched off on every pause, so returning to this screen lists all
        // sources.
        vipMode = false;
    }

    /**
     * Every resume refreshes the list, which also performs the first load after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GrabOrderMainActivity");
        MobclickAgent.onResume(this);
		if (null != lv_supply_hall) {
			lv_supply_hall.startRefresh();
		}

		showGuide();
    }

	/**
	 * The guide button shows until getIsYindao() reports that the guide has been seen.
	 */
	private void showGuide() {
		btn_yindao.setVisibility(userSession.getIsYindao() ? View.GONE : View.VISIBLE);
	}

	@BindView(R.id.btn_yindao)
	TextView btn_yindao;

	public void goyindao(View view) {
		startActivity(new Intent(this, NoviceGuideActivity.class));
	}

	/**
	 * Unregisters the event bus, unbinds views and stops pending countdown ticks before the
	 * activity goes away, then removes the receiver and pops the activity stack.
	 */
	@Override
	protected void onDestroy() {

		EventBus.getDefault().unregister(this);

		if (null != unbinder) {
			unbinder.unbind();
		}

		countdownHandler.removeCallbacksAndMessages(null);

		super.onDestroy();
		unregisterReceiver(grabReceiver);
		ActivityManager.getScreenManager().popActivity(this);

		vipMode = false;
	}

	/**
	 * One ButterKnife click handler sends each bound view id to its action; the two city rows
	 * share toSeltCity, which tells them apart by id.
	 */
	@OnClick({R.id.tv_baojia_history, R.id.img_visible, R.id.ll_back,
            R.id.ll_fromcity, R.id.ll_tocity, R.id.ll_carType,
            R.id.ll_carLength, R.id.btn_yindao})
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.btn_yindao:
                goyindao(view);
                break;
            case R.id.img_visible:
                lookVip(view);
                break;
			case R.id.tv_baojia_history:
				toBaojiaHistory(view);
				break;
            case R.id.ll_back:
                toBack(view);
                break;
            case R.id.ll_fromcity:
            case R.id.ll_tocity:
                toSeltCity(view);
                break;
            case R.id.ll_carType:
                toSeltCarType(view);
                break;
            case R.id.ll_carLength:
                toSeltCarLength(view);
                break;

        }

}

	/**
	 * When true, requests send "isUseVip" "1"; set by lookVip and cleared in onPause and
	 * onDestroy.
	 */
	private boolean vipMode = false;

	public void lookVip(View view) {

		// 会员切换只看会员货源
		if( "1".equals(vipFlag) || 1 == vipType ) {
			// Members get the toggle: the icon is chosen from the flag before it flips, and the
			// refresh this starts reads the flipped value later in the location callback. Either
			// "isvip" equal to "1" or a UserVipType of 1 counts as membership.
			updateVipIcon();

			vipMode = !vipMode;
			return;
		}

		// 非会员提示开通
		final CommonAlertDialog _confirmDialog = new CommonAlertDialog(activity,
				"开通提示", "目前您还不是会员，点击“开通会员”可进入会员开通页面。", "开通会员", "取消");
		// Non-members get a prompt instead, and confirming it opens the VIP centre.
		_confirmDialog.show();

		_confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

			@Override
			public void onSubmitClick() {
				openVipCenter();
			}
		});

	}

	private ArrayList<CheckDriverBean> checkDriverList = new ArrayList<>();

	private ArrayList<String> checkedItems = new ArrayList<>();

	private String vipFlag = "0";
	private int vipType = 0;

	private String headUrl = "";

	/**
	 * Passes the membership flag, the driver's name and the last known avatar URL to
	 * VipcenterActivity.
	 */
	private void openVipCenter() {
		Intent _intent = new Intent(activity, VipcenterActivity.class);
		_intent.putExtra("isvip", vipFlag);
		_intent.putExtra("dna", driverSession.getLogonBean().getDriverName());
		_intent.putExtra("headUrl", headUrl);
		startActivity(_intent);
	}

	/**
	 * Picks the icon for the current vipMode value, and in both cases restarts the list refresh.
	 */
	private void updateVipIcon() {
		if (vipMode) {
			img_visible.setBackgroundResource(R.mipmap.icon_check_viporder_un);
			if (null != lv_supply_hall) {
				lv_supply_hall.startRefresh();
			}
		} else {
			img_visible.setBackgroundResource(R.mipmap.icon_check_viporder);
			if (null != lv_supply_hall) {
				lv_supply_hall.startRefresh();
			}
		}
	}


	@BindView(R.id.img_visible)
	ImageView img_visible;
}
