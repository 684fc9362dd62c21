/*
 * Shows the detail of one freight source picked by the "oid" intent extra, and lets the driver
 * grab it, quote on it or claim its reward. getData waits for one location fix and hands the
 * converted coordinates to GrabOrderDetailPresenter; the presenter answers through onSuccess or
 * onFailure, where type 0 is the detail load and type 1 is the reward claim. A detail load fills
 * the views and the waypoint list, places a map marker, starts a one-second countdown Handler and
 * sets up the reward icon and popup. A successful claim is stored as a Honoree row in the local
 * database, so setReward shows the reward as opened on later loads. Every map call is gated on
 * HdcUtilss.INSTANCE.getGaodeEnable(), and initAllViews must run before initData because initData
 * uses the Handler and the map it creates.
 */
package com.calvomex.gps.mvp.orderdetail;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.OrderDetailTujingdianAdapter;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.ReceieSubsidiesBean;
import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.graborder.ReceiveRewardActivity;
import com.calvomex.gps.graborder.ShippingQuoteActivity;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mainnew.NewGrabSureActivity;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.sqliteDB.Honoree;
import com.calvomex.gps.sqliteDB.HonoreeDao;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.ScreenUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabOrderDetailMVPActivity extends BaseActivity implements View.OnClickListener{
    private static String TAG = GrabOrderDetailMVPActivity.class.getSimpleName();
    /**
     * Request code for opening NewGrabSureActivity from grabOrOfferVip; onActivityResult only
     * forwards to super, so that page's result does not reload this screen.
     */
    private static final int TO_GRABSURE = 3;

    private static final int TO_BAOJIA =6;
    @BindView(R.id.lcarr_list)
    RecyclerView lcarr_list;
    Map<String, String> map = new HashMap<>();


    @BindView(R.id.tv_goods)
    TextView tv_goods;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price_title)
    TextView tv_price_title;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tv_sec)
    TextView tv_sec;
    @BindView(R.id.layout_time_all)
    LinearLayout layout_time_all;
    @BindView(R.id.tv_time_title)
    TextView tv_time_title;
    @BindView(R.id.tv_hour)
    TextView tv_hour;

    @BindView(R.id.tv_maohao)
    TextView tv_maohao;
    @BindView(R.id.tv_maohao1)
    TextView tv_maohao1;


    @BindView(R.id.tv_thecontent)
    TextView tv_thecontent;

    @BindView(R.id.tv_time)
    TextView tv_time;



    @BindView(R.id.tv_car)
    TextView tv_car;
    /**
     * The single action button; setData sets its label, enabled state and background from the
     * order state, and setMinSec greys it once the countdown reaches zero.
     */
    @BindView(R.id.tv_sub)
    Button tv_sub;



    //4个标签
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * The four tag views are hidden in initAllViews; setData reveals them one by one, by index,
     * from the first four entries of the tag list.
     */
    @BindView(R.id.tv_meters)
    TextView tv_meters;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_isSuper)
    TextView tv_isSuper;

    @BindView(R.id.rl_form_detail)
    RelativeLayout rl_form_detail;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;

    @BindView(R.id.sc_form_detail)
    ScrollView sc_form_detail;

    @BindView(R.id.ll_form_detail)
    LinearLayout ll_form_detail;
    /**
     * Outer detail panel; onSuccess picks its height from the waypoint count, and setMapCenter
     * measures it to offset the map's centre point.
     */
    @BindView(R.id.ll_form_detail_out)
    LinearLayout ll_form_detail_out;
    @BindView(R.id.ll_understand_tab)
    LinearLayout ll_understand_tab;

    @BindView(R.id.iv_close_tips)
    ImageView iv_close_tips;
    /**
     * Tips panel that the two tip tabs and the close icon show and hide in onClick.
     */
    @BindView(R.id.ll_tips)
    RelativeLayout ll_tips;

    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_platform_tips)
    TextView tv_platform_tips;
    @BindView(R.id.tv_order_tips)
    TextView tv_order_tips;

    @BindView(R.id.reward_tv)
    TextView tv_reward;
    @BindView(R.id.lay_moretag)
    LinearLayout lay_moretag;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_licheng)
    AppCompatTextView tv_licheng;
    @BindView(R.id.lb_need)
    TextView lb_need;
    /**
     * Used only when the map is enabled; onDestroy sets it to null, which the location listener's
     * null check then respects.
     */
    @BindView(R.id.mapView)
    MapView mapView;
    /**
     * Placeholder shown instead of the map when the map is disabled or no valid coordinates are
     * known.
     */
    @BindView(R.id.ll_no_loc)
    LinearLayout ll_no_loc;
    @BindView(R.id.iv_reward)
    ImageView iv_reward;
    @BindView(R.id.tv_tail_plate)
    TextView tv_tail_plate;
    @BindView(R.id.tv_xuqiuremark)
    TextView tv_xuqiuremark;
    private Unbinder unbinder;

    /**
     * Read in initData from the per-phone preferences; its isvip and userVipType values decide
     * whether grabOrOfferVip opens the grab page.
     */
    private LogonBean logonBean;
    private UserSharedPreferences uspf_telphone;
    private UserSharedPreferences uspf;
    /**
     * Taken from the intent, passed to the presenter with each detail request and forwarded to
     * ReceiveRewardActivity.
     */
    private String SourceActive;
    private GrabOrderDetailPresenter grabOrderDetailPresenter;

    /**
     * One-shot location service; getData creates a new one each time, and its listener stops it on
     * the first fix.
     */
    private BDLocByOneService2 location;
    private AlertDialog alertDialog;
    private SourceDetailBean sourceDetailBean;

    /**
     * Payload of the latest type-0 result; setData, setReward, setMinSec, requestData and the
     * reward code all dereference it, so they need a detail to have loaded first.
     */
    private SourceDetailBean.DaBean daBean;


    /**
     * Local table of claimed rewards, matched by request id and driver name.
     */
    private HonoreeDao honoreeDao;

    /**
     * Seconds counted by the Handler since the countdown was last reset; the time shown is thedown
     * minus usedTime.
     */
    private int usedTime = 0;


    /**
     * While false, setMinSec keeps the action button greyed even during a running countdown; it is
     * only ever initialised to true.
     */
    private boolean canUse = true;
    /**
     * Countdown length in seconds, copied from the order's cdown when setData runs.
     */
    private long thedown = 0;
    private String oid = "";

    private int width;
    private int mapHeight;
    //从详情获取isoffer
    private String isoffer;

    private String userVipType = "-1";

    private AlertDialog toVipDialog;
    private String stastr;
    private String sta;

    /**
     * Waypoint list shown in lcarr_list; its first entry is the map marker, and its size chooses
     * the panel height.
     */
    private List<SourceDetailBean.DaBean.LcarrBean> lcarrBeans;

    private OrderDetailTujingdianAdapter myAdapter;
    private Handler handler_timeCurrent = null;
    /**
     * Last non-zero own position reported by the map's location listener; setMark needs it to
     * measure the distance to the marker.
     */
    private Location locLocation;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private double markLat;
    private double markLon;
    /**
     * Reward popup, created on first use and reused afterwards.
     */
    private MyPopupWindow mPopupWindow;

    @Override
    public int getContentViewId() {
        return R.layout.activity_grab_order_detail_mvp;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        lay_back=(LinearLayout) findViewById(R.id.lay_back);
        // Handler() with no arguments binds to the current thread's looper, here the main thread.
        // Each message bumps usedTime, redraws the countdown and schedules the next message, so
        // one chain ticks once a second until removeCallbacksAndMessages breaks it. A second chain
        // would double the rate, which is why earlier messages are cleared before a reload.
        // Example: with thedown 125, after 5 ticks the screen shows 120 seconds, that is 00:02:00.
        handler_timeCurrent = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                usedTime = usedTime + 1;
                setMinSec(thedown - usedTime, isoffer);
                handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            }
        };
        // The map is created, and its lifecycle forwarded in onResume, onPause,
        // onSaveInstanceState and onDestroy, only when this flag is on; otherwise aMap stays null
        // and every later map call checks the same flag.
        if (HdcUtilss.INSTANCE.getGaodeEnable()) {

            mapView.onCreate(savedInstanceState);// 此方法必须重写

            if (aMap == null) {
                aMap = mapView.getMap();
            }

        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lcarr_list.setLayoutManager(layoutManager);

        // Tags stay hidden until setData shows the ones present in the loaded order.
        tv_type.setVisibility(View.GONE);
        tv_meters.setVisibility(View.GONE);
        tv_company.setVisibility(View.GONE);
        tv_isSuper.setVisibility(View.GONE);

    }

    @Override
    public void setListeners() {
        // The action button's listener is set in setData instead of here, because it depends on
        // the loaded order's offertp.
        lay_back.setOnClickListener(this);
        iv_close_tips.setOnClickListener(this);
        tv_platform_tips.setOnClickListener(this);
        tv_order_tips.setOnClickListener(this);
        iv_reward.setOnClickListener(this);
    }


    @Override
    public void initData() {
        tv_tag.setText("货源详情");
        oid = getIntent().getStringExtra("oid");
        SourceActive = getIntent().getStringExtra("SourceActive");
        honoreeDao = PubParamsApplication.getDaoSession().getHonoreeDao();
        Log.e(TAG, "init SourceActive:" + SourceActive);

        uspf = new UserSharedPreferences(this);
        // A second preference store, keyed by the phone number from the default store, holds the
        // logged-in driver's LogonBean.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        logonBean = uspf_telphone.getLogonBean();

        // Clears any pending countdown ticks before the first load.
        handler_timeCurrent.removeCallbacksAndMessages(null);

        // initMap uses the aMap obtained in initAllViews, so it has to run after it.
        initMap();

        lcarrBeans = new ArrayList<>();
        // The adapter starts with an empty list; onSuccess hands it the server list through
        // setNewData.
        myAdapter = new OrderDetailTujingdianAdapter(R.layout.rv_order_detail_line_item, lcarrBeans);
        lcarr_list.setAdapter(myAdapter);


    }

    private void initMap() {
        //如果没有高德
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {
            return;
        }
        myLocationStyle = new MyLocationStyle();
        // Asks for an own-location update every 60000 ms; each update goes to
        // locationChangeListener, which re-centres the map.
        myLocationStyle.interval(60000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.addOnMyLocationChangeListener(locationChangeListener);
    }

    @Override
    protected void getData() {

        // The detail request waits for a location fix, and the loading indicator stays up during
        // that wait.
        showLoading();

        // Empties the waypoints and resets the elapsed seconds, so a reload with no waypoints
        // leaves an empty list.
        lcarrBeans.clear();
        usedTime = 0;
        location = new BDLocByOneService2(getApplicationContext());
        location.start();
        // The listener stops the service on its first callback, so each getData call sends exactly
        // one detail request.
        location.setListener(loc -> {
            location.stop();
            double theLat = loc.getLatitude();
            double theLon = loc.getLongitude();
            // The fix goes through MapUtils.changeLatlonToBaidu, and the result's getWgLat and
            // getWgLon are sent to the presenter as strings.
            GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
            showLoading();
            grabOrderDetailPresenter.initParams(
                    oid,
                    "" + latlon.getWgLat(),
                    "" + latlon.getWgLon(),
                    SourceActive
            );
            // Type 0 marks this as the detail request; the answer arrives in onSuccess or
            // onFailure with type 0.
            grabOrderDetailPresenter.getData(0);
        });
    }

    @Override
    protected void initPresenter() {
        // The presenter has to exist before the location callback in getData fires; onDestroy
        // detaches it.
        grabOrderDetailPresenter = new GrabOrderDetailPresenter();
        grabOrderDetailPresenter.attachView(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the map when the activity comes back from being stopped, but only if the map was
        // created.
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {
            return;
        }
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (HdcUtilss.INSTANCE.getGaodeEnable()) {

            if (mapView != null) {
                mapView.onResume();
            }
        }
        // Chooses between map and placeholder from the flag alone; setMark and the location
        // listener can change this again later.
        mapView.setVisibility(HdcUtilss.INSTANCE.getGaodeEnable() ? View.VISIBLE : View.GONE);
        ll_no_loc.setVisibility(HdcUtilss.INSTANCE.getGaodeEnable() ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onSuccess(Object result, int type) {
        super.onSuccess(result, type);
        switch (type) {
            case 0:
                sourceDetailBean = (SourceDetailBean) result;
                daBean = sourceDetailBean.getDa();
                // The server's waypoint list replaces the current one only when it is non-empty;
                // only then are the counter and pending ticks reset before setData starts a new
                // chain.
                if (sourceDetailBean.getDa().getLcarr() != null && sourceDetailBean.getDa().getLcarr().size() != 0) {
                    lcarrBeans = sourceDetailBean.getDa().getLcarr();
                    if (handler_timeCurrent != null) {
                        usedTime = 0;
                        handler_timeCurrent.removeCallbacksAndMessages(null);
                    }
                    myAdapter.setNewData(lcarrBeans);
                }
                // The order matters: setReward shows the icon, setData may then disable it by
                // order state, and showRewardAnimotion opens the popup only if the icon is still
                // visible and enabled.
                setMark(lcarrBeans);
                //设置虚拟红包
                setReward();

                setData(sourceDetailBean);

                //展示红包动画
                showRewardAnimotion();

                //设定高度,

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_form_detail_out.getLayoutParams();
                // Example: 6 or more waypoints give 420dp, 4 or 5 give 390dp, and 0 to 3 give
                // 360dp.
                if (lcarrBeans.size() > 5) {
                    //大于5行
                    params.height = HdcUtil.dp2px(this, 420);
                } else if (lcarrBeans.size() > 3) {
                    //大于3行
                    params.height = HdcUtil.dp2px(this, 390);

                } else {
                    //不超过3行
                    params.height = HdcUtil.dp2px(this, 360);

                }
                ll_form_detail_out.setLayoutParams(params);
                // mapHeight is half the screen height left after 390dp; if dp2px returns 1170 for
                // 390dp on a 1920 px tall screen, mapHeight is (1920 - 1170) / 2 = 375.
                Display display = getWindowManager().getDefaultDisplay();
                width = display.getWidth();
                int height = display.getHeight();
                //为什么是390？  因为是设定除了地图剩下的固定高度
                mapHeight = (height - HdcUtil.dp2px(this, 390)) / 2;

                // The new panel height is not measured yet, so setMapCenter waits for the next
                // layout pass before reading it.
                setMapCenter(ll_form_detail_out);
                break;

            case 1:
                // Records the claim locally so that setReward shows the opened icon on later loads
                // of this order.
                try {
                    if (honoreeDao != null && String.valueOf(daBean.getId()) != null) {
                        List<Honoree> honorees = honoreeDao.queryBuilder()
                                .where(HonoreeDao.Properties.ReqId.eq(String.valueOf(daBean.getId())),
                                        HonoreeDao.Properties.DriverName.eq(uspf_telphone.getLogonBean().getDriverName()))
                                .list();
                        // No record for this request and driver yet, so a new one is inserted with
                        // status "1".
                        if (honorees.size() == 0 || honorees == null || honorees.size() <= 0) {
                            if (honoreeDao != null) {
                                Honoree honoree = new Honoree();
                                honoree.setDriverName(logonBean.getDriverName());
                                honoree.setReqId(String.valueOf(daBean.getId()));
                                honoree.setReceiveStatus("1");
                                honoreeDao.insert(honoree);
                            }
                        } else {
                            if (honorees != null && honorees.size() > 0) {
                                // Existing records are updated to "1" when both their driver name
                                // and their request id match.
                                for (Honoree honoree : honorees) {
                                    if (honoree.getDriverName() != null && honoree.getDriverName().equals(uspf_telphone.getLogonBean().getDriverName()) && String.valueOf(daBean.getId()).equals(honoree.getReqId())) {
                                        honoree.setReceiveStatus("1");
                                        honoreeDao.update(honoree);
                                    }
                                }
                            }
                        }
                    }
                    // Shows the opened icon and disables it, so the reward cannot be claimed again
                    // on this screen.
                    iv_reward.setImageResource(R.mipmap.reward_open);
                    iv_reward.setEnabled(false);
                    // The claim result is parsed as JSON and passed to the reward screen.
                    ReceieSubsidiesBean bean = FastJsonUtil.parseObject((String) result, ReceieSubsidiesBean.class);
                    getReward(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void getReward(ReceieSubsidiesBean bean) {
        // Passes the parsed bean, the order id as "RId" and SourceActive to ReceiveRewardActivity.
        Intent intent = new Intent(GrabOrderDetailMVPActivity.this, ReceiveRewardActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("RId", "" + daBean.getId());
        intent.putExtra("SourceActive", SourceActive);
        startActivity(intent);
    }

    private void setReward() {
        String receiveStatus = "0";//等于1 已经领取
        // The reward icon appears only when the order has a non-empty reward string.
        if (daBean.getRewardstr() != null && !"".equals(daBean.getRewardstr())) {
            iv_reward.setVisibility(View.VISIBLE);
            if (honoreeDao != null) {
                // Only the first matching record is read; with no record the status stays "0",
                // which leaves the icon closed and clickable.
                List<Honoree> honorees = honoreeDao.queryBuilder().where(HonoreeDao.Properties.ReqId.eq(String.valueOf(daBean.getId())), HonoreeDao.Properties.DriverName.eq(uspf_telphone.getLogonBean().getDriverName())).list();
                if (honorees.size() == 0 || honorees == null || honorees.size() <= 0) {

                } else {
                    if (honorees != null && honorees.size() > 0) {
                        if (honorees.get(0) != null) {
                            receiveStatus = honorees.get(0).getReceiveStatus();
                        }
                    }
                }
            }

            if (receiveStatus.equals("1")) {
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

    private void showRewardAnimotion() {

        // The popup opens only when the reward icon is visible and enabled, so orders that are
        // ended, grabbed or quoted never show it.
        if (iv_reward.getVisibility() == View.VISIBLE && iv_reward.isEnabled()) {
            //红包弹窗
            if (mPopupWindow == null) {
                // Confirming in the popup starts the claim through requestData; the fail callback
                // does nothing.
                mPopupWindow = new MyPopupWindow(this, new MyPopupWindow.CallBack() {
                    @Override
                    public void callBack(String... value) {
                        //领取。。。
                        requestData();
                    }

                    @Override
                    public void failCallBack(String... value) {

                    }
                });
            }
            if (tv_tag != null) {
                // The popup is anchored to the title view and centred on the screen.
                mPopupWindow.showAtLocation(tv_tag, Gravity.CENTER, 0, 0);
            }
        }

    }


    @Override
    public void onOutTime(int type, String msg) {
        // Shows the invalid-session dialog with the server message, or "4" when the message is
        // empty.
        InvaliDailog.getInvaliDailog().show(this,  !TextUtils.isEmpty(msg) ? msg : "4");
    }

    private void showPrompt(String m) {
        // A blank message shows no dialog.
        if (StringUtils.isBlank(m))
            return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        // The dialog is shown before its window is changed, so getWindow returns a window whose
        // size and content can be set; the width is the screen width minus 120 px, for example 960
        // on a 1080 px screen.
        alertDialog = builder.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_receiver_cap, null);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        params.width = screenWidth - 120;
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setContentView(view);
        alertDialog.setCanceledOnTouchOutside(true);
        Button knowBtn = (Button) view.findViewById(R.id.know_btn);
        TextView descriptionTv = (TextView) view.findViewById(R.id.description_tv);
        descriptionTv.setText(m);

        knowBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
    }

    private void setData(SourceDetailBean sourceDetailBean) {
        isoffer = String.valueOf(daBean.getIsoffer());
        sta = String.valueOf(daBean.getSta());
        stastr = daBean.getStastr();
        // Any non-zero cdown is copied as it is, negative values included; setMinSec treats
        // anything not above zero as expired.
        if (daBean.getCdown() != 0) {
            //cdown以秒来计算
            thedown = Long.valueOf(daBean.getCdown());
        } else {
            thedown = 0;
        }
        //倒计时
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        setMinSec(thedown, isoffer);

        String dpic = daBean.getDpic();
        String offertp = String.valueOf(daBean.getOffertp());
        // tv_goods is set again at the end of setData with the vehicle and tailboard text
        // appended.
        String goods = daBean.getGn() + daBean.getGw();
        tv_goods.setText(goods);
        // Example: vl "4.2m" and vt "box" give "4.2m | box"; a null vt gives just "4.2m".
        String cars = daBean.getVl() + (StringUtils.isNull(daBean.getVt()) ? "" : " | " + daBean.getVt());
        tv_time.setText(daBean.getDt());
        int istailboard = daBean.getIstailboard();
        // Tailboard text appears in its own view only when istailboard is 1.
        if (1 == istailboard) {
            tv_tail_plate.setText(daBean.getTailboardStr());
        } else {
            tv_tail_plate.setText("");
        }

        //获取红包
        if (daBean.getRewardstr() != null && !"".equals(daBean.getRewardstr())) {
            tv_reward.setVisibility(View.VISIBLE);
            String rewardstr = daBean.getRewardstr();
            tv_reward.setText(rewardstr);
        } else {
            tv_reward.setVisibility(View.GONE);
            tv_reward.setText("");
        }

        //是否运盟，是否抢单，是否已报价
        if (daBean.getIsVip() == 1) {
            // For orders with isVip 1, isgrab 1 means still grabbable, and cdown then splits it
            // into ended or open; any other isgrab means already grabbed.
            if (daBean.getIsgrab() == 1) {

                if (daBean.getCdown() <= 0) {
                    //此单已结束
                    tv_price_title.setText("此单运费");
                    tv_price.setText(daBean.getPrc());
                    tv_sub.setText("已结束");
                    tv_sub.setEnabled(false);
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));
                    // Disabling the reward icon here also suppresses the reward popup that
                    // onSuccess opens after setData.
                    iv_reward.setEnabled(false);

                } else {
                    //可抢单
                    tv_sub.setText("立即抢单");
                    tv_price_title.setText("此单运费");
                    tv_price.setText("" + daBean.getPrc());
                    tv_price.setTextColor(getResources().getColor(R.color.color_36a1df));
                    tv_sub.setEnabled(true);
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_orange));
                }
            } else {
                //已抢单
                tv_price_title.setText("此单运费");
                iv_reward.setEnabled(false);
                String price = daBean.getPrc();
                tv_price.setText("" + price);
                tv_price.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_sub.setText("已抢单");
                tv_sub.setEnabled(false);
                tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));


            }


        } else {
            // For other orders, isoffer 0 means not yet quoted, split by cdown into ended or open;
            // any other value means already quoted, and the driver's own quote dpic is shown.
            if (daBean.getIsoffer() == 0) {
                if (daBean.getCdown() <= 0) {
                    //此单已结束
                    tv_price_title.setText("我的报价");
                    tv_sub.setText("已结束");
                    LogUtil.printd("yln_test_1", Log.getStackTraceString(new Throwable()));
                    tv_sub.setEnabled(false);
                    iv_reward.setEnabled(false);
                    tv_price_title.setVisibility(View.GONE);
                    tv_price.setText(stastr);
                    tv_price.setTextColor(getResources().getColor(R.color.color_cccccc));
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));
                } else {


                    //可报价
                    tv_price_title.setVisibility(View.GONE);
                    tv_sub.setText("立即报价");
                    tv_sub.setEnabled(true);
                    tv_price_title.setText("我的报价");
                    tv_price.setText(stastr);
                    tv_price.setTextColor(getResources().getColor(R.color.color_cccccc));
                    tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                }
            } else {
                //已报价
                tv_sub.setText("已报价");
                tv_sub.setEnabled(false);
                tv_sub.setBackground(getResources().getDrawable(R.drawable.btn_grey));
                tv_price_title.setVisibility(View.VISIBLE);
                tv_price_title.setText("我的报价");

                tv_price.setText(daBean.getDpic());
                iv_reward.setEnabled(false);
                tv_price.setTextColor(getResources().getColor(R.color.color_ef8300));

            }
        }
        // Example: goods "Steel2t", cars "4.2m | box" and tailboard "T" give "Steel2t | 4.2m | box
        // T"; the tailboard string is appended even when istailboard is not 1.
        tv_goods.setText(goods + (TextUtils.isEmpty(cars.trim()) ? "" : " | " + cars) + " " + daBean.getTailboardStr());
        tv_thecontent.setText(daBean.getChangemode());
        tv_licheng.setText(daBean.getTotalkm());
        String xuqiuStr = daBean.getReqstr();
        // The requirement remark row is hidden when reqstr is null-like by StringUtils.isNull.
        if (StringUtils.isNull(xuqiuStr)) {
            findViewById(R.id.ll_remark).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
            tv_xuqiuremark.setText(xuqiuStr);
        }


        //标签
        List<String> tag = daBean.getTag();
        // Only indexes 0 to 3 have views, so tags past the fourth are ignored.
        for (int i = 0; i < tag.size(); i++) {
            if (i == 0) {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText(tag.get(0));
            } else if (i == 1) {
                tv_meters.setText(tag.get(1));
                tv_meters.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                tv_company.setText(tag.get(2));
                tv_company.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                tv_isSuper.setText(tag.get(3));
                tv_isSuper.setVisibility(View.VISIBLE);
            }
        }

        // The listener is replaced on every load. offertp "1" takes the grab path through
        // grabOrOfferVip; any other value logs an analytics event and opens ShippingQuoteActivity
        // with SourceActive "2".
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View item) {
                if ("1".equals(offertp)) {
                    //抢单
                    grabOrOfferVip(String.valueOf(daBean.getId()), daBean.getPrc());
                } else {
                    //快速报价
                    MobclickAgent.onEvent(GrabOrderDetailMVPActivity.this, "clickShippingQuoteEventId");
                    Intent in = new Intent(GrabOrderDetailMVPActivity.this, ShippingQuoteActivity.class);
                    in.putExtra("RId", "" + daBean.getId());
                    in.putExtra("SourceActive", "2");
                    startActivity(in);
                }
            }
        });


    }


    private void grabOrOfferVip(String id, String money) {

        //跳转抢单确定页面
        if (logonBean != null && ("1".equals(logonBean.getIsvip()) || 1 == logonBean.getUserVipType())) {


            Intent in = new Intent(this, NewGrabSureActivity.class);
            in.putExtra("goodid", id);
            in.putExtra("type", 2);
            startActivityForResult(in, TO_GRABSURE);
        } else {
            //没有开通会员
            CommonAlertDialog alertDialog = new CommonAlertDialog(this, "开通提示", "目前您还不是会员，点击“开通会员”可进入会员开通页面。", "开通会员", "取消");
            alertDialog.show();
            // Non-members get a dialog whose confirm button opens MainActivity with jumpTo "vip"
            // and then hides the dialog.
            alertDialog.setOnSubmitClickListener(() -> {
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("jumpTo", "vip");
                startActivity(intent2);
                alertDialog.hidden();
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        // A failed detail load shows a toast; a failed claim shows the message in a prompt dialog,
        // but only when it is non-empty.
        switch (type) {
            case 0:
                ToastUtils.show(msg);
                break;

            case 1:
                if (!TextUtils.isEmpty(msg)) {
                    showPrompt(msg);

                }
                break;

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved only when the map was created.
        if (HdcUtilss.INSTANCE.getGaodeEnable()) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reward popup is dismissed on pause, so it is not left attached to a window that is
        // leaving the screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (HdcUtilss.INSTANCE.getGaodeEnable()) {
            if (mapView != null) {
                mapView.onPause();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown chain, so no tick touches views after destruction.
        if (handler_timeCurrent != null) {
            handler_timeCurrent.removeCallbacksAndMessages(null);
        }
        if (HdcUtilss.INSTANCE.getGaodeEnable()) {

            if (mapView != null) {
                //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
                mapView.onDestroy();
            }

            // Clearing mapView makes the null checks in the location listener and onRestart skip
            // it from here on.
            mapView = null;
        }


        grabOrderDetailPresenter.detachView();
    }

    private void setMinSec(long cdown, String isoffer) {
        try {
            // isgrab goes through a string and back to an int; a parse failure is caught at the
            // end of the method.
            String isgrab = "" + daBean.getIsgrab();
            int isgrab1 = Integer.valueOf(isgrab);

            // The countdown runs only while time remains and isgrab is not 0. Otherwise minutes
            // and seconds show "00", the button is greyed and the digits turn red; ticks keep
            // arriving after expiry and reapply this state every second.
            if (cdown > 0 && isgrab1 != 0) {
                long day = cdown / 86400;//天
                // Hours are not wrapped at 24. Example: 3725 gives hour 1, minute 62 % 60 = 2 and
                // second 5, shown as 01:02:05; 360000 shows the hour as "100".
                long hour = (cdown / 3600);//小时
                long minute = (cdown / 60) % 60;
                long second = (cdown / 1) % 60;
                if (hour < 10) {
                    tv_hour.setText("0" + hour);
                } else {
                    tv_hour.setText("" + hour);
                }
                if (minute < 10) {
                    tv_min.setText("0" + minute);
                } else {
                    tv_min.setText("" + minute);

                }

                if (second < 10) {
                    tv_sec.setText("0" + second);
                } else {
                    tv_sec.setText("" + second);
                }
                tv_time_title.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_hour.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_min.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_sec.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_maohao.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_maohao1.setTextColor(getResources().getColor(R.color.color_36a1df));
                if (!canUse) {
                    tv_sub.setEnabled(false);
                    tv_sub.setBackgroundResource(R.drawable.btn_grey);
                }
            } else {
                tv_min.setText("00");
                tv_sec.setText("00");
                tv_sub.setEnabled(false);
                tv_sub.setBackgroundResource(R.drawable.btn_grey);
                LogUtil.printd("yln_test_2", Log.getStackTraceString(new Throwable()));
                tv_time_title.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_hour.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_min.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_sec.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_maohao.setTextColor(getResources().getColor(R.color.color_df3636));
                tv_maohao1.setTextColor(getResources().getColor(R.color.color_df3636));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The two tip tabs share one panel: the chosen tab is coloured and the other greyed,
        // bringToFront draws the panel above its siblings, and the close icon hides it and greys
        // both tabs.
        switch (v.getId()) {
            case R.id.lay_back:
                this.finish();
                break;

            case R.id.iv_close_tips:
                ll_tips.setVisibility(View.GONE);
                tv_platform_tips.setTextColor(getResources().getColor(R.color.color_666666));
                tv_order_tips.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case R.id.tv_platform_tips:
                ll_tips.setVisibility(View.VISIBLE);
                ll_tips.bringToFront();
                tv_tips.setText(R.string.ptfk);
                tv_platform_tips.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_order_tips.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case R.id.tv_order_tips:
                ll_tips.setVisibility(View.VISIBLE);
                ll_tips.bringToFront();
                tv_tips.setText(R.string.jlsm);
                tv_platform_tips.setTextColor(getResources().getColor(R.color.color_666666));
                tv_order_tips.setTextColor(getResources().getColor(R.color.color_36a1df));
                break;
            // Clicks arrive only while the icon is enabled, that is while the reward is unclaimed,
            // and they reopen the claim popup.
            case R.id.iv_reward:
                //动画弹出
                showRewardAnimotion();
                break;
        }
    }

    private void requestData() {
        showLoading();
        //领取
        grabOrderDetailPresenter.getReward(1, "" + daBean.getId());

    }

    private void showVip() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        // Same window setup as showPrompt: the dialog is shown first, then resized to the screen
        // width minus 120 px and given its content.
        toVipDialog = builder.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_increase_amount, null);
        WindowManager.LayoutParams params = toVipDialog.getWindow().getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        params.width = screenWidth - 120;
        toVipDialog.getWindow().setGravity(Gravity.CENTER);
        toVipDialog.getWindow().setAttributes(params);
        toVipDialog.getWindow().setContentView(view);
        toVipDialog.setCanceledOnTouchOutside(true);
        Button submitBtn = (Button) view.findViewById(R.id.submit_btn);
        submitBtn.setText("成为会员");
        TextView againBtn = (TextView) view.findViewById(R.id.think_again_btn);

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismisses the dialog before toVip, which finishes this activity.
                toVipDialog.dismiss();
                toVip();
            }
        });

        againBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toVipDialog.dismiss();
            }
        });
    }

    /**
     * Opens MainActivity with jumpTo "vip" and closes this screen.
     */
    public void toVip() {
        //成为会员
        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.putExtra("jumpTo", "vip");
        startActivity(intent2);
        finish();
    }

    private void setMark(List<SourceDetailBean.DaBean.LcarrBean> lcarrBeans) {
        //如果没有高德
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {
            return;
        }
        // Needs at least one waypoint; only the first one is marked.
        if (lcarrBeans == null || lcarrBeans.size() < 1) return;
        markLat = lcarrBeans.get(0).getLat();//中心点起点的纬度
        markLon = lcarrBeans.get(0).getLon();//中心点起点的经度
        // With zero coordinates on the waypoint or on the own position, or no own position yet,
        // the map is hidden and no marker is added. The location listener later only re-centres,
        // so the marker appears only if a position was already known when the detail loaded.
        if (lcarrBeans.get(0).getLat() == 0.0 || lcarrBeans.get(0).getLon() == 0.0 || locLocation == null || mapView == null || locLocation.getLatitude() == 0.0 || locLocation.getLongitude() == 0.0) {
            mapView.setVisibility(View.GONE);
            ll_no_loc.setVisibility(View.VISIBLE);
            return;
        } else {
            mapView.setVisibility(View.VISIBLE);
            ll_no_loc.setVisibility(View.GONE);
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark_icon);
        //添加点覆盖物
        LatLng point = new LatLng(lcarrBeans.get(0).getLat(), lcarrBeans.get(0).getLon());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .draggable(false)
                .setFlat(true);
        aMap.addMarker(markerOptions);
        // Straight-line distance in metres from the driver to the first waypoint; getZoom turns it
        // into a zoom level, for example 1500 m into zoom 12.
        double aatllong = AMapUtils.calculateLineDistance(new LatLng(locLocation.getLatitude(), locLocation.getLongitude()), point);

        //按距离设置缩放级别
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(getZoom(aatllong));
        aMap.moveCamera(cameraUpdate);

    }


    private AMap.OnMyLocationChangeListener locationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            // Only a non-null fix with non-zero latitude and longitude is kept; anything else
            // hides the map and shows the placeholder.
            if (location != null && mapView != null && location.getLatitude() != 0.0
                    && location.getLongitude() != 0.0) {
                locLocation = location;
                mapView.setVisibility(View.VISIBLE);
                ll_no_loc.setVisibility(View.GONE);
                dragMap();
            } else {
                mapView.setVisibility(View.GONE);
                ll_no_loc.setVisibility(View.VISIBLE);
            }
        }
    };

    private void dragMap() {
        setMapCenter(ll_form_detail_out);
    }

    /**
     * Maps a distance in metres to a zoom level, smaller for longer distances. Examples: 400 gives
     * 14, 7000 gives 10, exactly 30000 gives 8, 30001 gives 7, 150000 gives 5 and 2000000 gives 2.
     */
    public float getZoom(double d) {
        int z = 1;

        if (d <= 30000) {
            if (d < 5000) {

                if (d <= 500) {
                    z = 14;
                } else if (d <= 1000 && d > 500) {
                    z = 13;
                } else if (d <= 2000 && d > 1000) {
                    z = 12;
                } else if (d <= 5000 && d > 2000) {
                    z = 11;
                }
            } else if (d <= 10000 && d > 5000) {
                z = 10;
            } else if (d <= 20000 && d > 10000) {
                z = 9;
            } else if (d <= 30000 && d > 20000) {
                z = 8;
            }
        } else if (d <= 200000) {
            if (d <= 50000 && d > 30000) {
                z = 7;
            } else if (d <= 100000 && d > 50000) {
                z = 6;
            } else if (d <= 200000 && d > 100000) {
                z = 5;
            }
        } else if (d <= 500000 && d > 200000) {
            z = 4;
        } else if (d <= 1000000 && d > 500000) {
            z = 3;
        } else if (d > 1000000) {
            z = 2;
        }
        return z;
    }

    private void setMapCenter(View view) {
        LogUtils.i("setMapCenter:" + view);
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        // The horizontal centre is half the screen width.
        final int centerX = screenWidth / 2;
        LogUtils.i("screenWidth:" + screenWidth + ",screenHeight:" + screenHeight);
        // A panel that is not visible registers no listener, so the map centre is left as it is.
        if (view.getVisibility() == View.VISIBLE) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int bootomViewHeight = view.getHeight();
                    // Centres the map on the part of the screen height not taken by the panel.
                    // Example: a 1920 px screen and a 1080 px panel give centerY (1920 - 1080) / 2
                    // = 420.
                    int centerY = (screenHeight - bootomViewHeight) / 2;
                    LogUtils.i("centerY:" + centerY);
                    if (HdcUtilss.INSTANCE.getGaodeEnable()) {
                        aMap.setPointToCenter(centerX, centerY);
                    }
                    LogUtils.i("onGlobalLayout,centerX:" + centerX + ",centerY:" + centerY);
                    // The listener removes itself, so it runs once for each setMapCenter call
                    // instead of on every layout pass.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        }
    }
}
