/*
 * Shows the detail screen for one freight order and lets the driver grab it, quote on it or claim
 * a reward attached to it. Once the layout is bound, the screen starts a Baidu location client for
 * the map and a one-shot LocationHelper fix; that fix feeds GrabOrderDetailPresenter, which
 * reports back through onSuccess and onFailure with tag 0 for the order detail and tag 1 for a
 * reward claim. The detail fills the route list, map marker, reward icon, texts, countdown and
 * main button. A Handler ticks once a second, so the countdown counts down from the server's
 * value. The Honoree table records per order and driver whether the reward was already received.
 */
package com.beldalin.gps.mvp.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.beldalin.gps.adapter.OrderDetailTujingdianAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.ReceieSubsidiesBean;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.etms.dialog.ConfirmPopupWindow;
import com.beldalin.gps.graborder.ReceiveRewardActivity;
import com.beldalin.gps.graborder.ShippingQuoteActivity;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.mainnew.NewGrabSureActivity;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.sqliteDB.Honoree;
import com.beldalin.gps.sqliteDB.HonoreeDao;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.ScreenUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the base activity to bind the annotated views before initAllViews runs, and to route
 * presenter results to onSuccess, onFailure and onOutTime.
 */
public class GrabOrderDetailMVPActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "GrabOrderDetailMVPActivity";
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.ll_money_1)
    LinearLayout ll_money_1;
    @BindView(R.id.ll_money_2)
    LinearLayout ll_money_2;
    @BindView(R.id.ll_understand_tab)
    LinearLayout ll_understand_tab;
    @BindView(R.id.ll_form_detail)
    LinearLayout ll_form_detail;
    @BindView(R.id.ll_time_req_arrive)
    LinearLayout ll_time_req_arrive;
    /**
     * uspf reads the stored phone number; uspf_telphone is a session keyed by that number and
     * supplies the logon bean used for driver name and membership checks.
     */
    private UserSession uspf, uspf_telphone;
    private LogonBean logonBean;
    private String qiangdanUrl = AppConfig.getOrderBaseUrl() + "/OperateGrabOrder";
    private String walletUrl = AppConfig.getWalletBaseUrl() + "/MyWallet";
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_time_title)
    TextView tv_time_title;
    @BindView(R.id.tv_price_title)
    TextView tv_price_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_platform_tips)
    TextView tv_platform_tips;
    @BindView(R.id.tv_order_tips)
    TextView tv_order_tips;
    @BindView(R.id.tv_xianjin)
    TextView tv_xianjin;
    @BindView(R.id.tv_thecontent)
    TextView tv_thecontent;
    @BindView(R.id.tv_licheng)
    TextView tv_licheng;
    @BindView(R.id.tv_time_req_arrive)
    TextView tv_time_req_arrive;
    @BindView(R.id.tv_tail_plate)
    TextView tv_tail_plate;
    @BindView(R.id.tv_sub)
    Button tv_sub;
    Map<String, String> map = new HashMap<>();
    /**
     * Seconds elapsed since the countdown last restarted; each tick adds one, and the value shown
     * is thedown minus usedTime.
     */
    private int usedTime = 0;
    private boolean canUse = true;
    private String theLat, theLon;// 经纬度
    private SourceDetailBean sourceDetailBean;
    private SourceDetailBean.DaBean daBean;
    private String isoffer;
    private String sta;
    private String SourceActive;
    private String stastr;
    private GrabOrderDetailPresenter grabOrderDetailPresenter;
    private LocationHelper location;
    /**
     * Remaining seconds as sent by the server in the cdown field; 0 when the server sends 0.
     */
    private long thedown = 0L;
    private String oid = "";
    private String searchUrl = AppConfig.getAppBaseUrl() + "/AppV3Page/GetMyVehicleList";
    private Unbinder unbinder;

    private AlertDialog toVipDialog, alertDialog;
    private String userVipType = "-1";

    private static final int TO_BAOJIA = 6;
    private static final int TO_GRABSURE = 3;

    private LocationClient locationClient;
    private BDLocation locLocation;
    @BindView(R.id.iv_close_tips)
    ImageView iv_close_tips;
    @BindView(R.id.ll_no_loc)
    LinearLayout ll_no_loc;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_daohuo)
    TextView tv_daohuo;
    @BindView(R.id.tv_huidan)
    TextView tv_huidan;
    @BindView(R.id.lcarr_list)
    RecyclerView lcarr_list;
    @BindView(R.id.tv_goods)
    TextView tv_goods;
    @BindView(R.id.layout_time_all)
    LinearLayout layout_time_all;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_reward)
    ImageView iv_reward;
    @BindView(R.id.tv_time_finish)
    TextView tv_time_finish;
    @BindView(R.id.reward_tv)
    TextView tv_reward;
    @BindView(R.id.tv_time_departure)
    TextView tv_time_departure;
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.ll_tips)
    RelativeLayout ll_tips;
    @BindView(R.id.tv_youka)
    TextView tv_youka;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_meters)
    TextView tv_meters;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_isSuper)
    TextView tv_isSuper;
    @BindView(R.id.lay_moretag)
    LinearLayout lay_moretag;
    @BindView(R.id.tv_hour)
    TextView tv_hour;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tv_sec)
    TextView tv_sec;
    @BindView(R.id.tv_maohao)
    TextView tv_maohao;
    @BindView(R.id.tv_maohao1)
    TextView tv_maohao1;
    @BindView(R.id.tv_xuqiuremark)
    TextView tv_xuqiuremark;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.lb_need)
    TextView lb_need;

    private BaiduMap baiduMap;

    private HonoreeDao honoreeDao;
    /**
     * Self-rescheduling ticker: each message advances usedTime, redraws the countdown and posts
     * the next message one second later. It runs until removeCallbacksAndMessages clears it, which
     * onSuccess, initData and onDestroy do.
     */
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            usedTime++;

            setMinSec(thedown - usedTime, isoffer);
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);

        }
    };


    /**
     * Redraws the countdown from a remaining-seconds value, or shows the ended state when the time
     * is used up or the order's isgrab flag is 0.
     */
    private void setMinSec(long time, String isoffer) {
        try {
            long timer = time;
            // The ended branch runs when the remaining time is zero or below, or when isgrab
            // parses to 0. It greys out and disables the button and turns the timer red. Because
            // this runs on every tick, it also replaces any button text set earlier by setData. A
            // parse failure or a null daBean ends up in the catch below.
            if (!(timer > 0 && (Integer.valueOf("" + daBean.getIsgrab())) != 0)) {
                tv_min.setText("00");
                tv_sec.setText("00");
                tv_sub.setEnabled(false);
                tv_sub.setBackgroundResource(R.drawable.btn_grey);
                tv_sub.setText("已结束");

                tv_time_title.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_hour.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_min.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_sec.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_maohao.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_maohao1.setTextColor(getResources().getColor(R.color.color_df3636));
            } else {
                // 天/时/分/秒
                long day = timer / 86400;
                // Hours are not reduced modulo 24, so days roll into the hour field. For example,
                // 90061 seconds gives hour 25, minute 1 and second 1, shown as 25:01:01.
                long hour = timer / 3600;
                long minute = timer / 60 % 60;
                long second = timer / 1 % 60;

                // Zero-pads each field to two digits; values of 10 or more, including hours above
                // 99, are shown as they are.
                if (hour < 10) {
                    tv_hour.setText("0" + hour);
                } else {
                    tv_hour.setText(hour + "");
                }

                if (minute < 10) {
                    tv_min.setText("0" + minute);
                } else {
                    tv_min.setText(minute + "");
                }

                if (second < 10) {
                    tv_sec.setText("0" + second);
                } else {
                    tv_sec.setText(second + "");
                }

                tv_time_title.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_hour.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_min.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_sec.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_maohao.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_maohao1.setTextColor(getResources().getColor(R.color.color_36a1df));
                // While time remains the timer stays blue, and the button is greyed out only when
                // canUse is false.
                if (!canUse) {
                    tv_sub.setEnabled(false);
                    tv_sub.setBackgroundResource(R.drawable.btn_grey);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // lay_back is looked up again here even though it is already bound through its annotation.
        lay_back = (LinearLayout) findViewById(R.id.lay_back);

        // Turns on the my-location layer in normal mode with no custom icon and disables the
        // overlooking gesture, so the map stays flat.
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false, null);
        baiduMap.setMyLocationConfiguration(configuration);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.b(LinearLayoutManager.VERTICAL);
        lcarr_list.setLayoutManager(manager);

        tv_type.setVisibility(View.GONE);
        tv_meters.setVisibility(View.GONE);
        tv_company.setVisibility(View.GONE);
        tv_isSuper.setVisibility(View.GONE);
        ll_money_1.setVisibility(View.GONE);
        ll_money_2.setVisibility(View.GONE);

    }

    @Override
    public void setListeners() {
        lay_back.setOnClickListener(this);
        iv_close_tips.setOnClickListener(this);
        tv_platform_tips.setOnClickListener(this);
        tv_order_tips.setOnClickListener(this);
        iv_reward.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_tag.setText("货源详情");
        // The order id and SourceActive come from the launching intent; both are later passed to
        // the presenter and to the reward screen.
        oid = getIntent().getStringExtra("oid");
        SourceActive = getIntent().getStringExtra("SourceActive");
        honoreeDao = PubParamsApplication.getInstance().getHonoreeDao();
        Log.e(TAG, "init SourceActive:" + SourceActive);
        uspf = new UserSession(this);
        uspf_telphone = new UserSession(this, uspf.getPhoneNum());
        logonBean = uspf_telphone.getLogonBean();

        // Clears any pending countdown tick before a fresh load.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        initMap();

        // The adapter is bound to this list instance, but onSuccess later swaps in a new list
        // through setNewData.
        lcarrBeans = new ArrayList<>();
        myAdapter = new OrderDetailTujingdianAdapter(R.layout.rv_order_detail_line_item, lcarrBeans);
        lcarr_list.setAdapter(myAdapter);

    }

    /**
     * Coordinates of the first route point, set by setMark. They stay 0 until the detail loads, so
     * until then the location listener keeps the map hidden.
     */
    private double markLat, markLon;

    /**
     * Starts continuous Baidu location updates with GPS on, in bd09ll coordinates, so they match
     * the map's coordinate system; onPause and onDestroy stop the client.
     */
    private void initMap() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        locationClient.setLocOption(option);
        MyLocationListener myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
        locationClient.start();
    }

    /**
     * Receives each Baidu location update. The map is shown and re-centred only when both the
     * device fix and the order's first route point are nonzero; otherwise the map is hidden and
     * the no-location layout is shown.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("abc", location.getLatitude() + "   --------------   " + location.getLongitude());
            // The latest fix is stored even when it is unusable, because setMark reads it to work
            // out the zoom.
            locLocation = location;
            if (location != null && mapView != null && location.getLatitude() != 0 && location.getLongitude() != 0 && markLat != 0 && markLon != 0) {
                mapView.setVisibility(View.VISIBLE);
                ll_no_loc.setVisibility(View.GONE);
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                baiduMap.setMyLocationData(data);

                // 移动地图到当前位置
                dragMap(location);
            } else {
                mapView.setVisibility(View.GONE);
                ll_no_loc.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void getData() {
        showLoading();
        lcarrBeans.clear();
        usedTime = 0;
        location = new LocationHelper(getApplicationContext());

        location.start();
        location.setOnLocationListener(addressLocation -> {
            location.stop();
            theLat = addressLocation.getLatitude() + "";
            theLon = addressLocation.getLongitude() + "";
            showLoading();
            // Current latitude and longitude go to the presenter as strings, together with the
            // order id and SourceActive.
            grabOrderDetailPresenter.initParams(oid, theLat, theLon, SourceActive);
            grabOrderDetailPresenter.getData(0);
        });
    }

    @Override
    protected void initPresenter() {
        grabOrderDetailPresenter = new GrabOrderDetailPresenter();
        grabOrderDetailPresenter.attachView(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSuccess(Object data, int tag) {
        super.onSuccess(data, tag);
        switch (tag) {
            case 0:
                // Tag 0 is the order detail. An empty or null route list leaves the current list
                // and adapter as they are, and setMark then returns without drawing.
                sourceDetailBean = (SourceDetailBean) data;
                daBean = sourceDetailBean.getDa();
                if (sourceDetailBean.getDa().getLcarr() == null || sourceDetailBean.getDa().getLcarr().size() == 0) {
                } else {
                    lcarrBeans = sourceDetailBean.getDa().getLcarr();
                    // Resets elapsed time and drops pending ticks before setData posts a new one;
                    // without this, each reload would add a further ticker.
                    if (handler_timeCurrent != null) {
                        usedTime = 0;
                        handler_timeCurrent.removeCallbacksAndMessages(null);
                    }
                    myAdapter.setNewData(lcarrBeans);
                }
                // Order of steps matters: setReward decides whether the reward icon is visible,
                // setData may disable it, and showRewardAnimotion opens the popup only if the icon
                // is still visible and enabled.
                setMark(lcarrBeans);

                setReward();
                setData(sourceDetailBean);
                showRewardAnimotion();
                break;

            // Tag 1 is a successful reward claim. It writes or updates the Honoree row for this
            // order and driver with ReceiveStatus 1, locks the icon in the opened state, parses
            // the response JSON and opens ReceiveRewardActivity.
            case 1:
                try {
                    if (honoreeDao != null && String.valueOf(daBean.getId()) != null) {
                        List<Honoree> list = honoreeDao.queryBuilder().a(
                                HonoreeDao.Properties.ReqId.a(String.valueOf(daBean.getId())),
                                HonoreeDao.Properties.DriverName.a(uspf_telphone.getLogonBean().getDriverName()))
                                .b();
                        // No matching row means a new row is inserted. Otherwise each returned row
                        // whose driver name and request id both match is set to status 1 and
                        // updated.
                        if (list.size() == 0 || list == null || list.size() <= 0) {
                            if (honoreeDao != null) {
                                Honoree H = new Honoree();
                                H.setDriverName(logonBean.getDriverName());
                                H.setReqId(String.valueOf(daBean.getId()));
                                H.setReceiveStatus("1");
                                honoreeDao.insert(H);
                            }
                        } else {
                            for (Honoree H : list) {
                                if (H.getDriverName() != null && H.getDriverName().equals(uspf_telphone.getLogonBean().getDriverName())) {
                                    if (String.valueOf(daBean.getId()).equals(H.getReqId())) {
                                        H.setReceiveStatus("1");
                                        honoreeDao.update(H);
                                    }
                                }
                            }
                        }
                    }
                    iv_reward.setImageResource(R.mipmap.reward_open);
                    iv_reward.setEnabled(false);
                    // The success payload is expected to be a JSON string here; a cast or parse
                    // failure is caught and printed, and the reward screen is not opened.
                    ReceieSubsidiesBean receieSubsidiesBean = JsonUtil.fromJson((String) data, ReceieSubsidiesBean.class);
                    getReward(receieSubsidiesBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Passes the parsed reward bean, the order id and SourceActive to the reward screen.
     */
    private void getReward(ReceieSubsidiesBean receieSubsidiesBean) {
        Intent intent = new Intent(this, ReceiveRewardActivity.class);
        intent.putExtra("bean", receieSubsidiesBean);
        intent.putExtra("RId" , "" + daBean.getId());
        intent.putExtra("SourceActive" , SourceActive);
        startActivity(intent);
    }

    /**
     * Shows the reward icon only when the order has a non-empty reward string. The icon looks
     * opened and is disabled when the stored Honoree status for this order and driver is 1; with
     * no row, or any other status, it looks closed and can be clicked.
     */
    private void setReward() {
        if (daBean.getRewardstr() != null && !"".equals(daBean.getRewardstr())) {
            // 判断是否领取并改变状态
            iv_reward.setVisibility(View.VISIBLE);

            String status = "0";
            if (honoreeDao != null) {
                List<Honoree> honorees = honoreeDao.queryBuilder()
                        .a(HonoreeDao.Properties.ReqId.a(String.valueOf(daBean.getId())),
                                HonoreeDao.Properties.DriverName.a(uspf_telphone.getLogonBean().getDriverName()))
                        .b();
                if (honorees.size() != 0 && honorees != null && honorees.size() > 0) {
                    if (honorees.get(0) != null) {
                        // Only the first matching row is consulted. A null status from that row
                        // would fail at the equals call below.
                        status = honorees.get(0).getReceiveStatus();
                    }
                }
            }
            if (status.equals("1")) {
                iv_reward.setImageResource(R.mipmap.reward_open);
                iv_reward.setEnabled(false);
            } else {
                iv_reward.setImageResource(R.mipmap.reward_close);
                iv_reward.setEnabled(true);
            }

        } else {
            iv_reward.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the reward confirmation popup, centred over the title view, but only when the reward
     * icon is visible and enabled. The popup is created once and reused; confirming it sends the
     * tag 1 claim through requestData.
     */
    private void showRewardAnimotion() {
        // 显示弹框
        if (iv_reward.getVisibility() != View.VISIBLE || !iv_reward.isEnabled()) {
            return;
        }

        if (mPopupWindow == null) {
            mPopupWindow = new ConfirmPopupWindow(GrabOrderDetailMVPActivity.this, new ConfirmPopupWindow.ConfirmCallback() {
                @Override
                public void callBack(String... params) {
                    requestData();
                }

                @Override
                public void failCallBack(String... params) {
                }
            });
        }
        if (tv_tag != null) {
            mPopupWindow.showAtLocation(tv_tag, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onOutTime(int tag) {
        AuthDialogManager.getInstance().showDialog(this, "4");
    }

    /**
     * Builds a centred message dialog, 120 px narrower than the screen, which closes on an outside
     * touch or on its button. Empty messages are ignored.
     */
    private void showPrompt(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        alertDialog = new AlertDialog.Builder(
                GrabOrderDetailMVPActivity.this, R.style.dialog).c();
        View view = LayoutInflater.from(GrabOrderDetailMVPActivity.this).inflate(
                R.layout.dialog_receiver_cap, null);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = ScreenUtil.getScreenWidth(GrabOrderDetailMVPActivity.this) - 120;

        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(p);
        alertDialog.getWindow().setContentView(view);
        alertDialog.setCanceledOnTouchOutside(true);
        Button know_btn = (Button) view.findViewById(R.id.know_btn);
        TextView description_tv = (TextView) view.findViewById(R.id.description_tv);

        description_tv.setText(msg);
        know_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private OrderDetailTujingdianAdapter myAdapter;
    private List<SourceDetailBean.DaBean.LcarrBean> lcarrBeans;

    /**
     * Fills the screen from the loaded order and chooses the button state. It stores the offer
     * flags and countdown, starts the ticker, fills the goods, time and reward texts, then picks
     * one of six button states and sets the click action.
     */
    private void setData(SourceDetailBean bean) {
        isoffer = String.valueOf(daBean.getIsoffer());
        sta = String.valueOf(daBean.getSta());
        stastr = daBean.getStastr();
        // A zero cdown and the else branch both give 0, which makes setMinSec show the ended state
        // right away.
        if (daBean.getCdown() != 0) {
            thedown = Long.valueOf(daBean.getCdown());
        } else {
            thedown = 0L;
        }

        // The first tick is posted one second ahead and the countdown is drawn right away, so it
        // shows before the first tick.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        setMinSec(thedown, isoffer);

        daBean.getDpic();
        final String offertp = String.valueOf(daBean.getOffertp());
        // Goods name plus weight and vehicle length plus type are joined without separators. The
        // goods text is set again further down in its final form.
        String goodsInfo = daBean.getGn() + daBean.getGw();
        tv_goods.setText(goodsInfo);
        String loadInfo = daBean.getVl() + daBean.getVt();
        tv_time.setText(daBean.getDt());
        tv_time_finish.setText(daBean.getLoadtime());
        tv_time_departure.setText(daBean.getGrabtime());
        // The required-arrival row is hidden when that text is empty or null.
        ll_time_req_arrive.setVisibility(TextUtils.isEmpty(daBean.getNr()) ? View.GONE : View.VISIBLE);
        tv_time_req_arrive.setText(daBean.getNr());
        // Tail-board text is shown only when istailboard is exactly 1.
        if (1 == daBean.getIstailboard()) {
            tv_tail_plate.setText(daBean.getTailboardStr());
        } else {
            tv_tail_plate.setText("");
        }

        if (daBean.getRewardstr() != null && !"".equals(daBean.getRewardstr())) {
            tv_reward.setVisibility(View.VISIBLE);
            String rewardstr = daBean.getRewardstr();
            tv_reward.setText(rewardstr);
        } else {
            tv_reward.setVisibility(View.GONE);
            tv_reward.setText("");
        }

        // Members (isVip 1) grab at the listed price. Everyone else quotes. In both cases a
        // positive cdown is what keeps the action open.
        if (daBean.getIsVip() == 1) { // 是会员看 领取状态
            // isgrab 1 with time left means grab is open: orange enabled button, price in blue and
            // the cash, oil card, on-arrival and receipt amounts shown. isgrab 1 with no time left
            // shows the ended state. Any other isgrab value means the order is already grabbed and
            // the amounts are still shown.
            if (daBean.getIsgrab() == 1) { // 领取
                if (daBean.getCdown() > 0) { // 可以领取
                    tv_sub.setText("立即抢单");
                    tv_price_title.setText("此单运费");
                    tv_price.setText(daBean.getPrc() + "元");
                    tv_price.setTextColor(getResources().getColor(R.color.color_36a1df));
                    tv_sub.setEnabled(true);
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_orange));

                    ll_money_1.setVisibility(View.VISIBLE);
                    ll_money_2.setVisibility(View.VISIBLE);
                    tv_xianjin.setText(daBean.getSendmoney() + "元");
                    tv_youka.setText(daBean.getSendoilcard() + "元");
                    tv_daohuo.setText(daBean.getTopay() + "元");
                    tv_huidan.setText(daBean.getReceiptmoney() + "元");
                } else { // 不可以领取
                    tv_sub.setText("已结束");
                    tv_price_title.setText("此单运费");
                    tv_price.setText(daBean.getPrc());

                    tv_sub.setEnabled(false);
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));
                    iv_reward.setEnabled(false);
                }
            } else { // 已抢单
                ll_money_1.setVisibility(View.VISIBLE);
                ll_money_2.setVisibility(View.VISIBLE);
                tv_price_title.setText("此单运费");
                iv_reward.setEnabled(false);
                String prc = daBean.getPrc();
                tv_price.setText(prc + "元");
                tv_price.setTextColor(getResources().getColor(R.color.color_36a1df));

                tv_xianjin.setText(daBean.getSendmoney() + "元");
                tv_youka.setText(daBean.getSendoilcard() + "元");
                tv_daohuo.setText(daBean.getTopay() + "元");
                tv_huidan.setText(daBean.getReceiptmoney() + "元");

                tv_sub.setText("已抢单");
                tv_sub.setEnabled(false);
                tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));

            }
        } else // 否则是普通会员接单
        {
            // For non-members, isoffer 0 with time left gives an enabled blue quote button.
            // isoffer 0 without time, or any nonzero isoffer, gives a disabled grey button, and
            // the price field then shows the status text or the driver's own quote.
            if (daBean.getIsoffer() == 0) { //未报价
                if (daBean.getCdown() > 0) { // 能够报价
                    tv_sub.setText("立即报价");
                    tv_sub.setEnabled(true);
                    tv_price_title.setText("我的报价");
                    tv_price.setText(stastr);
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                } else { // 不能报价
                    tv_price_title.setText("我的报价");
                    tv_sub.setText("已结束");
                    tv_sub.setEnabled(false);
                    iv_reward.setEnabled(false);
                    tv_price.setText(stastr);
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));
                }
            } else { // 已报价
                tv_sub.setText("已报价");
                tv_sub.setEnabled(false);
                tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));
                ll_money_1.setVisibility(View.GONE);
                ll_money_2.setVisibility(View.GONE);
                tv_price_title.setText("我的报价");
                tv_price.setText(daBean.getDpic());
                iv_reward.setEnabled(false);
                tv_price.setTextColor(getResources().getColor(R.color.color_36a1df));
            }
        }

        // Final goods line, goods name and weight followed by " 需 " and the load text when that
        // text is not blank, then a space and the tail-board string. The tail-board string is
        // appended even when istailboard is not 1.
        tv_goods.setText(goodsInfo + (TextUtils.isEmpty(loadInfo.trim()) ? "" : " 需 " + loadInfo) + " " + daBean.getTailboardStr());

        tv_thecontent.setText(daBean.getChangemode());
        tv_licheng.setText(daBean.getTotalkm());
        String reqstr = daBean.getReqstr();
        tv_xuqiuremark.setText(reqstr);

        // Up to four tags fill the four tag views in order; further tags are ignored, and views
        // without a tag stay hidden from initAllViews.
        List<String> mTagList = daBean.getTag();
        for (int i = 0; i < mTagList.size(); i++) {
            if (i == 0) {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText(mTagList.get(0));
            } else if (i == 1) {
                tv_meters.setText(mTagList.get(1));
                tv_meters.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                tv_company.setText(mTagList.get(2));
                tv_company.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                tv_isSuper.setText(mTagList.get(3));
                tv_isSuper.setVisibility(View.VISIBLE);
            }
        }

        // Offer type "1" goes to the grab flow through getWallet. Any other type opens the quote
        // screen with SourceActive "2". The listener is replaced on each reload.
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(offertp)) {
                    getWallet(String.valueOf(daBean.getId()), daBean.getPrc());
                } else {
                    Intent intent = new Intent(GrabOrderDetailMVPActivity.this, ShippingQuoteActivity.class);
                    intent.putExtra("RId" , "" + daBean.getId());
                    intent.putExtra("SourceActive" , "2");
                    startActivity(intent);
                }
            }
        });
    }

    // 会员直接进入抢单确认，非会员提示开通会员
    private void getWallet(final String goodid, final String price) {
        // Non-member means no logon bean, or isvip not "1" and userVipType not 1; such drivers get
        // a dialog that leads to the member center. Members open the grab confirmation for a
        // result.
        if (logonBean == null || (!"1".equals(logonBean.getIsvip()) && 1 != logonBean.getUserVipType())) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(GrabOrderDetailMVPActivity.this, "开通提示", "目前您还不是会员，点击“开通会员”可进入会员开通页面。", "开通会员", "取消");
            confirmDialog.show();
            confirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    Intent intent = new Intent(GrabOrderDetailMVPActivity.this, VipcenterActivity.class);
                    intent.putExtra("isvip", daBean.getIsVip() + "");
                    intent.putExtra("dna", uspf_telphone.getLogonBean().getDriverName());
                    intent.putExtra("headUrl", logonBean.getHeadUrl());
                    startActivity(intent);
                    confirmDialog.dismiss();
                }
            });
        } else {
            // type 2 and the TO_GRABSURE request code tie the confirmation screen back to
            // onActivityResult.
            Intent intent = new Intent(this, NewGrabSureActivity.class);
            intent.putExtra("goodid", goodid);
            intent.putExtra("type", 2);
            startActivityForResult(intent, TO_GRABSURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed grab from NewGrabSureActivity reloads the order, so the button moves to
        // its grabbed state.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TO_GRABSURE) {
                getData();
            }
        }
    }


    @Override
    public void onFailure(String errorinfo, int tag) {
        super.onFailure(errorinfo, tag);
        switch (tag) {
            case 0:
                ToastUtil.show(errorinfo);
                break;
            case 1:
                if (!TextUtils.isEmpty(errorinfo))
                    showPrompt(errorinfo);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reward:
                showRewardAnimotion();
                break;
            case R.id.tv_order_tips:
                ll_tips.setVisibility(View.VISIBLE);
                ll_tips.bringToFront();
                tv_tips.setText(R.string.jlsm);
                tv_platform_tips.setTextColor(getResources().getColor(R.color.color_666666));
                tv_order_tips.setTextColor(getResources().getColor(R.color.color_36a1df));
                break;
            case R.id.tv_platform_tips:
                ll_tips.setVisibility(View.VISIBLE);
                ll_tips.bringToFront();
                tv_tips.setText(R.string.ptfk);
                tv_platform_tips.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_order_tips.setTextColor(getResources().getColor(R.color.color_666666));
                break;

            case R.id.lay_back:
                finish();
                break;
            case R.id.iv_close_tips:
                ll_tips.setVisibility(View.GONE);
                tv_platform_tips.setTextColor(getResources().getColor(R.color.color_666666));
                tv_order_tips.setTextColor(getResources().getColor(R.color.color_666666));
                break;
        }

    }

    private ConfirmPopupWindow mPopupWindow;

    /**
     * Sends the reward claim for this order with tag 1; the result arrives in onSuccess or
     * onFailure.
     */
    private void requestData() {
        showLoading();
        grabOrderDetailPresenter.getReward(1, daBean.getId() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler_timeCurrent != null) {
            handler_timeCurrent.removeCallbacksAndMessages(null);
        }
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
        grabOrderDetailPresenter.detachView();
    }


    /**
     * Builds a centred two-button dialog, 120 px narrower than the screen. The submit button,
     * relabelled "成为会员", dismisses the dialog and calls toVip; the other button only dismisses.
     */
    private void showVip() {
        toVipDialog = new AlertDialog.Builder(
                GrabOrderDetailMVPActivity.this, R.style.dialog).c();
        View view = LayoutInflater.from(GrabOrderDetailMVPActivity.this).inflate(
                R.layout.dialog_increase_amount, null);
        WindowManager.LayoutParams p = toVipDialog.getWindow().getAttributes();
        p.width = ScreenUtil.getScreenWidth(GrabOrderDetailMVPActivity.this) - 120;

        toVipDialog.getWindow().setGravity(Gravity.CENTER);
        toVipDialog.getWindow().setAttributes(p);
        toVipDialog.getWindow().setContentView(view);
        toVipDialog.setCanceledOnTouchOutside(true);
        Button submit_btn = (Button) view.findViewById(R.id.submit_btn);
        submit_btn.setText("成为会员");
        TextView think_again_btn = (TextView) view.findViewById(R.id.think_again_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVipDialog.dismiss();
                toVip();
            }
        });
        think_again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVipDialog.dismiss();

            }
        });

    }

    /**
     * Opens the member center with isvip "0", the driver name and the head image URL, and closes
     * this screen.
     */
    public void toVip() {
        Intent intent = new Intent(GrabOrderDetailMVPActivity.this, VipcenterActivity.class);
        intent.putExtra("isvip", "0");
        intent.putExtra("dna", uspf_telphone.getLogonBean().getDriverName());
        intent.putExtra("headUrl", logonBean.getHeadUrl());
        startActivity(intent);
        finish();
    }

    /**
     * 在地图上设置标记
     */
    private void setMark(List<SourceDetailBean.DaBean.LcarrBean> lcarrBeans_l) {
        if (lcarrBeans_l == null || lcarrBeans_l.size() < 1)
            return;
        markLat = lcarrBeans_l.get(0).getLat();
        markLon = lcarrBeans_l.get(0).getLon();
        if (lcarrBeans_l.get(0).getLat() != 0 && lcarrBeans_l.get(0).getLon() != 0 && locLocation != null && mapView != null && locLocation.getLatitude() != 0 && locLocation.getLongitude() != 0) {
            mapView.setVisibility(View.VISIBLE);
            ll_no_loc.setVisibility(View.GONE);
            LatLng latLng = new LatLng(lcarrBeans_l.get(0).getLat(), lcarrBeans_l.get(0).getLon());
            BitmapDescriptor iconOrg = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark_icon);
            MarkerOptions option = new MarkerOptions().position(latLng).icon(iconOrg).animateType(MarkerOptions.MarkerAnimateType.none).perspective(true);
            // Each successful call adds another marker overlay; previous ones are not removed.
            baiduMap.addOverlay(option);
            LatLng l1 = new LatLng(locLocation.getLatitude(), locLocation.getLongitude());
            LatLng l2 = latLng;
            double d1 = DistanceUtil.getDistance(l1, l2); // 当前位置到标记点的距离
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(getZoom(d1));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
            mapView.setVisibility(View.GONE);
            ll_no_loc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 把定位点移到两个布局之间可见区域的中部。
     */
    private void dragMap(BDLocation location) {
        int width = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
        int height = ll_understand_tab.getBottom();// 上方布局的底边
        int height2 = ll_form_detail.getTop();// 下方布局的顶边
        int height3 = (height2 - height) / 2 + height;// 两者的中点
        int locationHeight = mapView.getTop();// 地图容器的顶边
        int height4 = height3 - locationHeight;

        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .target(ll)
                        .targetScreen(
                                new Point(width / 2, height4)).build());
        baiduMap.setMapStatus(msu);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_grab_order_detail_mvp;
    }

    /**
     * Maps a distance from DistanceUtil to a zoom level through fixed bands, one level coarser for
     * each wider band. For example, 1500 falls in the band above 1000 up to 2000, giving 14. Any
     * distance of 10 or less, including 0, gives 21, and anything above 1000000 keeps the default
     * of 4.
     */
    public float getZoom(double distance) {
        float zoom = 4.0F;
        if (distance <= 10.0D) {
            zoom = 21.0F;
        } else if (distance <= 20.0D && distance > 10.0D) {
            zoom = 20.0F;
        } else if (distance <= 50.0D && distance > 20.0D) {
            zoom = 19.0F;
        } else if (distance <= 100.0D && distance > 50.0D) {
            zoom = 18.0F;
        } else if (distance <= 200.0D && distance > 100.0D) {
            zoom = 17.0F;
        } else if (distance <= 500.0D && distance > 200.0D) {
            zoom = 16.0F;
        } else if (distance <= 1000.0D && distance > 500.0D) {
            zoom = 15.0F;
        } else if (distance <= 2000.0D && distance > 1000.0D) {
            zoom = 14.0F;
        } else if (distance <= 5000.0D && distance > 2000.0D) {
            zoom = 13.0F;
        } else if (distance <= 10000.0D && distance > 5000.0D) {
            zoom = 12.0F;
        } else if (distance <= 20000.0D && distance > 10000.0D) {
            zoom = 11.0F;
        } else if (distance <= 25000.0D && distance > 20000.0D) {
            zoom = 10.0F;
        } else if (distance <= 50000.0D && distance > 25000.0D) {
            zoom = 9.0F;
        } else if (distance <= 100000.0D && distance > 50000.0D) {
            zoom = 8.0F;
        } else if (distance <= 200000.0D && distance > 100000.0D) {
            zoom = 7.0F;
        } else if (distance <= 500000.0D && distance > 200000.0D) {
            zoom = 6.0F;
        } else if (distance <= 1000000.0D && distance > 500000.0D) {
            zoom = 5.0F;
        } else if (distance > 1000000.0D) {
            ;
        }

        return zoom;
    }
}
