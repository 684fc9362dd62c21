/*
 * Shows a paged list of orders that can be grabbed or quoted, filtered by origin city, destination
 * city, vehicle type, vehicle length and a VIP-only switch, in one of three modes held in
 * currentType. Filter and mode changes go through searchData, which clears the list and calls
 * setRefreshing on the list view. The list's onRefresh callback resets to page 1 and calls search,
 * which takes one location fix and then asks GrabOrderPresenter for data with request code
 * INIT_DATA. Presenter replies come back through onSuccess and onFailure, routed by request code.
 * isRefreshing blocks overlapping loads, and a one-second handler tick drives the per-row
 * countdowns drawn by MyAdapter.
 */
package com.calvomex.gps.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.adapter.GrabConditionsAdapter;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.CertificatePassBean;
import com.calvomex.gps.bean.CheckDriverBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.OrderSourceBean;
import com.calvomex.gps.bean.PersonDataBean;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.ModelDialog;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.graborder.QuoteHistoryActivity;
import com.calvomex.gps.graborder.ShippingQuoteActivity;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.main.graborder.GrabOrderPresenter;
import com.calvomex.gps.main.graborder.IGrabOrder;
import com.calvomex.gps.mainnew.LoginRedMoneyActivity;
import com.calvomex.gps.mainnew.NewGrabSureActivity;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.mvp.notify.FileActivity;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.calvomex.gps.mvp.subscriptionline.SubsciptionLineListActivity;
import com.calvomex.gps.rank.SurperVipWelcomeActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.MyGridView;
import com.calvomex.gps.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the list view's refresh and scroll listener, the click listener for the title bar and
 * filter bar, and the presenter's view. It keeps the filter state, the loaded rows and the
 * countdown clock in the fields below.
 */
public class GrabOrderFragment extends BaseFragment implements XListView.XListViewListener, View.OnClickListener, IGrabOrder {

    /**
     * Presenter request codes. Each is passed with a presenter call and handed back unchanged to
     * onSuccess or onFailure, whose switch statements route the reply by this number.
     */
    private static final int RED_PACKET = 1;
    private static final int INIT_DATA = 0;
    private static final int INIT_OPTION_DATA = 3;
    private static final int SHOWPUSHRESOUCEID = 4;
    private static final int INIT_PERSON_DATA = 2;

    /**
     * Activity request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int TO_GRABSURE = 3;
    /**
     * Request code for ShippingQuoteActivity; onActivityResult refreshes the list when that screen
     * returns RESULT_OK.
     */
    private static final int TO_BAOJIA = 6;
    /**
     * Presenter request code for reportId. It has the same value as TO_BAOJIA, but the two never
     * meet: one is matched in onActivityResult and the other in the presenter callbacks.
     */
    private static final int REPORTID = 6;
    /**
     * Presenter request code for the certificate tip query sent from initPresenter; its reply may
     * open mPopupWindow2.
     */
    private static final int CERTIFICATEPASSTIP = 7;

    /**
     * "Loading more" footer, inflated once in initData. It is attached only through addFoot and
     * removeFoot, which track hasFoot so the view is never added twice.
     */
    private View footView;

    /**
     * Rows shown by MyAdapter. The adapter holds this same list object, so clearing or filling
     * grabList changes what the adapter draws without any copy step.
     */
    private List<OrderSourceBean.DaBean> grabList = new ArrayList<OrderSourceBean.DaBean>();
    private TextView tv_center_title, tv_right_title;//标题部分
    private ImageView iv_right_title;
    private LinearLayout title_warm_lay;
    private TextView tv_audit_hint, tv_audit_hint2;

    private LinearLayout ll_left;
    private Activity mContext;
    private XListView lv_supply_hall;// 抢单大厅
    private TextView tv_notice;// 没有网络提示
    /**
     * Page to request next. onRefresh sets it to 1, onScrollStateChanged increments it before
     * loading more, and onFailure decrements it after a failed later page so the same page is
     * retried.
     */
    private int currentPage = 1;//当前页数
    private boolean hasFoot = false;

    //倒计时
    private Handler handler_timeCurrent;
    /**
     * Seconds counted by handler_timeCurrent since the last page-1 search. search resets it to 0
     * for page 1, and MyAdapter subtracts it from each row's server countdown.
     */
    private int usedTime = 0;
    private MyAdapter adapter;
    private TextView tv_fromcity, tv_tocity;
    private TextView tv_carType, tv_carLength;
    private ImageView iv_fromcity, iv_tocity, iv_carType;
    private LinearLayout ll_fromcity, ll_tocity, ll_carType, ll_carLength;

    //设置动画
    private Animation animation1, animation2;
    private LayoutInflater inflater;
    private UserSharedPreferences uspf, uspf_telphone;
    private OptionsPickerView pvOptions;
    private ArrayList<CheckDriverBean> pickerList = new ArrayList<>();
    private ArrayList<String> pickerListStr = new ArrayList<>();
    private LinearLayout ll_conditions;
    private GrabConditionsAdapter carTypeAdapter, carTypeAdapter1;
    private ArrayList<CarModel> carTypeData, carLengthData;
    private MyPopupWindow mPopupWindow;
    private MyPopupWindow mPopupWindow1;
    private MyPopupWindow mPopupWindow2;
    private TextView tv_select_car_type, tv_select_car_length, tv_is_vip_source;
    private TextView tv_clear_items, tv_sure_conditions, tv_clear_conditions;
    private CarModel selectedCarType, selectedCarLength;
    /**
     * List mode: 0 is the default list, 1 is the subscription-line list entered with the
     * tv_carLength toggle, and 2 is the VIP-only list. It selects the search parameters in search
     * and the SourceActive value (6, 7 or 8) sent when a row is opened.
     */
    private int currentType = 0;
    /**
     * Set by lookVip() after fresh person data arrives. Only together with currentType 2 does it
     * make search send the VIP-only parameters. Showing the fragment, destroying its view and
     * detaching all reset it.
     */
    private boolean lookVip = false;
    /**
     * Membership flag from the last person-data reply, kept as a string. grabOrOfferVip lets a
     * user into the grab confirmation only when it is "1" or UserVipType is 1.
     */
    private String isvip = "0";
    private String headUrl = "";
    private boolean isZhezhao;
    private LinearLayout ll_selected_conditions;
    private int UserVipType = 0;
    private boolean isInit = true;
    /**
     * True from the moment search asks for a location fix until the INIT_DATA reply or failure
     * arrives. searchData, the tv_carLength toggle and the VIP branch of the confirm button do
     * nothing while it is set.
     */
    private boolean isRefreshing = false;
    /**
     * Set just before the city picker starts, so the onResume that follows the picker's return
     * skips the full reload. onActivityResult triggers its own refresh instead.
     */
    private boolean isContinue = false;

    private MyGridView gridview_car_length, gridview_car_type;

    private int redPacketId = 0;
    /**
     * Remembers the flag given to initPersonData. When it is false, the person-data reply goes on
     * to call lookVip(). initData passes true so the startup query only stores profile data and
     * does not reload the list.
     */
    private boolean isFirst = true;

    /**
     * Committed VIP filter. It takes the switch's value only when tv_sure_conditions is pressed,
     * and isShowConditions reads it to decide whether the chip row appears.
     */
    private boolean isVip = false;
    /**
     * Live value of switch_vip_source, updated on every toggle. Nothing is searched until the
     * confirm button copies it into isVip.
     */
    private boolean isLocalVip = false;
private View view_zhezhao;
private ScrollView sc;
private boolean isShowSubButton = false;
    /**
     * Keeps showPushSource to one pending location-and-push lookup. The flag is cleared only by
     * the SHOWPUSHRESOUCEID success reply.
     */
    private boolean isShowPushPopup = false;
    private LinearLayout ll_sub_line_setting;
    /**
     * Last list reply. It is kept in a field because the Runnable posted after a later page reads
     * its item count after onSuccess has returned.
     */
    private OrderSourceBean orderSourceBean;
    private PersonDataBean personDataBean;

    /**
     * Shows the help banner only when uspf.getUseHdc() is 1. Tapping the banner opens the dialer
     * on the hotline string resource when HdcUtilss allows phone numbers, and otherwise only shows
     * a toast.
     */
    private void setAuditHint() {
        if (uspf.getUseHdc() == 1) {
            //设置标题
            title_warm_lay.setVisibility(View.VISIBLE);
            tv_audit_hint.setText("抢单遇到问题？");
            tv_audit_hint2.setText(getResources().getString(R.string.contact_customer_service));

            title_warm_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
                        getActivity().startActivity(intent);
                    } else {
                        ToastUtils.show("请前往'我的'页面，联系客服");
                    }
                }
            });

        }
    }

    @Override
    public int getContentViewId() {

        return R.layout.fm_grab_order;
    }

    /**
     * Binds every view field from mRootView. setListeners and initData dereference these fields,
     * so they must run after this method.
     */
    @Override
    public void initAllViews(final Bundle savedInstanceState) {

        tv_center_title = (TextView) mRootView.findViewById(R.id.tv_center_title);
        tv_right_title = (TextView) mRootView.findViewById(R.id.tv_right_title);
        iv_right_title = (ImageView) mRootView.findViewById(R.id.iv_right_title);
        ll_left = (LinearLayout) mRootView.findViewById(R.id.ll_left);
        title_warm_lay = (LinearLayout) mRootView.findViewById(R.id.title_warm_lay);
        tv_audit_hint = (TextView) mRootView.findViewById(R.id.tv_audit_hint);
        tv_audit_hint2 = (TextView) mRootView.findViewById(R.id.tv_audit_hint2);

        ll_fromcity = (LinearLayout) mRootView.findViewById(R.id.ll_fromcity);
        ll_tocity = (LinearLayout) mRootView.findViewById(R.id.ll_tocity);
        ll_carType = (LinearLayout) mRootView.findViewById(R.id.ll_carType);
        ll_carLength = (LinearLayout) mRootView.findViewById(R.id.ll_carLength);

        iv_fromcity = (ImageView) mRootView.findViewById(R.id.iv_fromcity);
        iv_tocity = (ImageView) mRootView.findViewById(R.id.iv_tocity);
        iv_carType = (ImageView) mRootView.findViewById(R.id.iv_carType);//箭头往下

        tv_fromcity = (TextView) mRootView.findViewById(R.id.tv_fromcity);
        tv_tocity = (TextView) mRootView.findViewById(R.id.tv_tocity);
        tv_carType = (TextView) mRootView.findViewById(R.id.tv_carType);
        tv_carLength = (TextView) mRootView.findViewById(R.id.tv_carLength);

        tv_notice = (TextView) mRootView.findViewById(R.id.tv_notice);
        lv_supply_hall = (XListView) mRootView.findViewById(R.id.lv_supply_hall);

        tv_select_car_type = (TextView) mRootView.findViewById(R.id.tv_select_car_type);
        tv_select_car_length = (TextView) mRootView.findViewById(R.id.tv_select_car_length);
        tv_is_vip_source = (TextView) mRootView.findViewById(R.id.tv_is_vip_source);
        tv_clear_items = (TextView) mRootView.findViewById(R.id.tv_clear_items);

        switch_vip_source = (SwitchCompat) mRootView.findViewById(R.id.switch_vip_source);
        gridview_car_length = (MyGridView) mRootView.findViewById(R.id.gridview_car_length);
        gridview_car_type = (MyGridView) mRootView.findViewById(R.id.gridview_car_type);

        tv_clear_conditions = (TextView) mRootView.findViewById(R.id.tv_clear_conditions);
        tv_sure_conditions = (TextView) mRootView.findViewById(R.id.tv_sure_conditions);
        ll_selected_conditions = (LinearLayout) mRootView.findViewById(R.id.ll_selected_conditions);
        ll_conditions = (LinearLayout) mRootView.findViewById(R.id.ll_conditions);
        ll_sub_line_setting = (LinearLayout) mRootView.findViewById(R.id.ll_sub_line_setting);
        view_zhezhao = mRootView.findViewById(R.id.view_zhezhao);
        sc = (ScrollView) mRootView.findViewById(R.id.sc);


        // The right-hand title text replaces the title icon; onClick sends taps on it to
        // toBaojiaHistory.
        tv_center_title.setText(getString(R.string.goodslist));
        iv_right_title.setVisibility(View.GONE);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("报价历史");
        tv_right_title.setTextColor(getResources().getColor(R.color.color_666666));


    }

    @Override
    public void setListeners() {
        ll_left.setOnClickListener(this::onClick);
        ll_fromcity.setOnClickListener(this);
        ll_tocity.setOnClickListener(this);
        ll_carType.setOnClickListener(this);
        ll_carLength.setOnClickListener(this);

        tv_select_car_type.setOnClickListener(this);
        tv_select_car_length.setOnClickListener(this);
        tv_is_vip_source.setOnClickListener(this);
        tv_clear_items.setOnClickListener(this);
        tv_clear_conditions.setOnClickListener(this);
        tv_sure_conditions.setOnClickListener(this);
        tv_carLength.setOnClickListener(this);
        ll_sub_line_setting.setOnClickListener(this);
        tv_right_title.setOnClickListener(this);
        view_zhezhao.setOnClickListener(this);
        // The switch is unchecked before its listener is attached, so this call does not change
        // isLocalVip. Later setChecked calls in onClick do go through the listener.
        switch_vip_source.setChecked(false);
        // The listener only mirrors the switch into isLocalVip. The VIP filter takes effect only
        // when tv_sure_conditions copies it into isVip.
        switch_vip_source.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isLocalVip = true;
                } else {
                    isLocalVip = false;
                }
            }
        });
    }


    @Override
    public void initData() {
        // Saves the host activity, which is later used as the context for the adapter, the dialogs
        // and receiver registration.
        mContext = getActivity();

        // Each message adds one second to usedTime, redraws every row's countdown and schedules
        // the next message one second later. Once the first message is sent from a successful
        // INIT_DATA reply, the tick keeps running until removeCallbacksAndMessages is called in
        // search or onDestroy.
        handler_timeCurrent = new Handler() {
            public void handleMessage(Message msg) {
                usedTime = usedTime + 1;
                adapter.notifyDataSetChanged();
                handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            }


        };
        // Pushes the host activity onto the ActivityManager stack; onDestroy pops it.
        ActivityManager.getScreenManager().pushActivity(getActivity());
        //初始化存储集合
        uspf = new UserSharedPreferences(getActivity());
        // This store is keyed by the phone number read from uspf. It holds the LogonBean used by
        // jumpSurperVipWelcomePage, the person-data reply and the certificate popup.
        uspf_telphone = new UserSharedPreferences(getActivity(), uspf.getPhoneNum());

        setAuditHint();
        lv_supply_hall.register("GrabOrderFragment");

        // Subscribes onEventMainThread to string events; onDestroy unsubscribes.
        EventBus.getDefault().register(this);

        Map<String, List<String>> mapMap = (Map<String, List<String>>) Hawk.get("GuideMapKey");
        List<String> list = null;
        if (mapMap != null) {
            String phone = Hawk.get("phone_key", uspf_telphone.getPhoneNum());
            list = mapMap.get(phone);
        }

        if (null != mapMap) {
            if (null != list && (list.contains("1"))) {
            } else if (null != list && (list.contains("2"))) {
            }
        }

        //设置底部提示行“浏览完毕
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent and added to the list only when the next page is
        // being loaded.
        footView = inflater.inflate(R.layout.xlistview_footer, null);

        //设置顶部提示行
        if (NetworkUtil.isNetworkOk()) {//如果网络正常
            // Sets the banner for the network state at startup; later changes arrive as the
            // NET_STATE_CHANGED event.
            tv_notice.setVisibility(View.GONE);
            tv_notice.setClickable(false);
        } else {
            tv_notice.setVisibility(View.VISIBLE);
            tv_notice.bringToFront();//置顶
        }
        evaluationDialog = new Dialog(mContext, R.style.dialog);

        adapter = new MyAdapter(mContext, grabList, evaluationDialog);
        lv_supply_hall.setAdapter(adapter);
        lv_supply_hall.setXListViewListener(this);

        //下拉箭头旋转动画
        animation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // animation1 turns a drop-down arrow from 0 to 180 degrees around its centre to show a
        // panel opening, and animation2 turns it back. With fillAfter set, the arrow stays in its
        // end position after each animation.
        animation1.setDuration(300);// 设置动画持续时间
        animation1.setFillAfter(true);
        animation2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(300);// 设置动画持续时间
        animation2.setFillAfter(true);//true:图片停在动画结束位置
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.calvomex.gps.gradOrder");
        // Unregistered in onDestroy. The receiver reacts only to action GRAD_RECEIVED, and this
        // filter registers only com.calvomex.gps.gradOrder, so the receiver's branch is never reached
        // through this registration.
        mContext.registerReceiver(receiver, iFilter);
        //初始化车辆长度和车辆类型数据
        carTypeData = PublicParam.getVechileType(2);
        // Single-choice grid of vehicle types. A tap checks the tapped index, unchecks every other
        // entry and hands the list back to the adapter. Nothing is searched until the confirm
        // button reads the checked entry.
        if (carTypeData != null && !carTypeData.isEmpty()) {
            carTypeAdapter = new GrabConditionsAdapter(getActivity(), carTypeData);
            gridview_car_type.setAdapter(carTypeAdapter);
            gridview_car_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    for (int j = 0; j < carTypeData.size(); j++) {
                        if (j == i) {
                            carTypeData.get(j).setChecked(true);
                        } else {
                            carTypeData.get(j).setChecked(false);
                        }
                    }
                    carTypeAdapter.setList(carTypeData);
                }
            });
        }
        // Length labels get a "米" suffix except the "不限" entry, which is kept as is. search undoes
        // this: "不限" becomes "0" and any other label loses the suffix, so "4.2" is shown as "4.2米"
        // and sent as "4.2".
        ArrayList<String> lengthList = PublicParam.getVechileLength(2);
        carLengthData = new ArrayList<>();
        for (String len : lengthList) {
            CarModel carModel = new CarModel();
            if (!"不限".equals(len)) {
                len += "米";
            }
            carModel.setName(len);
            carLengthData.add(carModel);
        }

        if (carLengthData != null && !carLengthData.isEmpty()) {
            carTypeAdapter1 = new GrabConditionsAdapter(getActivity(), carLengthData);
            gridview_car_length.setAdapter(carTypeAdapter1);
            // Same single-choice rule as the type grid: the tapped length is checked and all
            // others are unchecked.
            gridview_car_length.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    for (int j = 0; j < carLengthData.size(); j++) {
                        if (j == i) {
                            carLengthData.get(j).setChecked(true);
                        } else {
                            carLengthData.get(j).setChecked(false);
                        }
                    }
                    carTypeAdapter1.setList(carLengthData);
                }
            });
        }
        // Startup order: the welcome page may open, the red-packet query is sent, person data is
        // fetched with isFirst true so no list reload follows, and the Honoree table of the
        // greenDAO session is emptied.
        jumpSurperVipWelcomePage();

        queryLoginRedPacket();

        initPersonData(true);

        PubParamsApplication.getDaoSession().getHonoreeDao().deleteAll();

    }

    /**
     * 查询登录红包
     */
    private void queryLoginRedPacket() {
        // Sends the red-packet query. A positive id in the RED_PACKET reply opens
        // LoginRedMoneyActivity.
        grabOrderPresenter.queryLoginRedPacket(RED_PACKET);
    }

    private void startLoginRedMoney() {
        // Passes the red-packet id and from "home" to LoginRedMoneyActivity.
        Intent intent = new Intent(getContext(), LoginRedMoneyActivity.class);
        intent.putExtra("RedPacketId", redPacketId);
        intent.putExtra("from", "home");

        startActivity(intent);

    }

    /**
     * eventbus接收网络状态改变和城市选择关闭事件
     */

    public void onEventMainThread(String event) {
        // Network changes toggle the offline banner. The two *_SELECT_CLOSED events turn the
        // matching city arrow back with animation2, undoing the animation1 started in toSeltCity.
        if ("NET_STATE_CHANGED".equals(event)) {
            if (!NetworkUtil.isNetworkOk()) {
                tv_notice.setVisibility(View.VISIBLE);
                tv_notice.bringToFront();
                tv_notice.setClickable(false);
            } else {
                tv_notice.setVisibility(View.GONE);
            }
        } else if ("FROMCITY_SELECT_CLOSED".equals(event)) {
            iv_fromcity.startAnimation(animation2);
        } else if ("TOCITY_SELECT_CLOSED".equals(event)) {
            iv_tocity.startAnimation(animation2);
        }
    }




    private void jumpSurperVipWelcomePage() {
        // Opens SurperVipWelcomePage only when the stored LogonBean has surpervip "1", and passes
        // its number and head URL.
        LogonBean bean = uspf_telphone.getLogonBean();
        if (bean.getSurpervip().equals("1")) {
            Intent intent = new Intent(getActivity(), SurperVipWelcomeActivity.class);
            intent.putExtra("surpervipno", bean.getSurpervipno());
            intent.putExtra("headurl", bean.getHeadUrl());
            startActivity(intent);
        }
    }

    /**
     * 搜索方法
     */
    protected void search() {
        // A page-1 search restarts the countdown clock because every row arriving with page 1
        // carries a fresh server countdown.
        if (currentPage == 1) {
            usedTime = 0;
        }
        if (NetworkUtil.isNetworkOk()) {//如果网络正常
            tv_notice.setVisibility(View.GONE);
        }

        // The city ids come from the view tags set by onActivityResult or initCityAddr. Both tags
        // must be non-null before any search, or toString throws here.
        final String fc = tv_fromcity.getTag().toString();
        final String tc = tv_tocity.getTag().toString();
        // A null or "不限" length is sent as "0". Any other length is sent as its label without the
        // "米" suffix.
        String tempLength = "0";
        if (selectedCarLength != null) {
            if ("不限".equals(selectedCarLength.getName())) {
                tempLength = "0";
            } else
                tempLength = selectedCarLength.getName().replace("米", "");
        }

        final String length = tempLength;
        String type = "0";
        // The vehicle type is sent as the id of the committed CarModel, or "0" when no type is
        // selected.
        if (selectedCarType != null) {
            type = selectedCarType.getId() + "";
        }
        final String finalType = type;
        // The list request is sent only after a single location fix. The fix is converted with
        // MapUtils.changeLatlonToBaidu, and the Wg coordinates of the result are sent. If no fix
        // arrives, no request is made. isRefreshing is set before the fix is requested.
        isRefreshing = true;
        final BDLocByOneService2 location = new BDLocByOneService2(mContext.getApplicationContext());
        location.start();
        location.setListener(aMapLocation -> {
            // 停止定位
            location.stop();
            double theLat = aMapLocation.getLatitude();
            double theLon = aMapLocation.getLongitude();
            //坐标转换
            GPS gps = MapUtils.changeLatlonToBaidu(theLat, theLon);

            // Sets a 15-second timeout on the shared SSL client before the request is built.
            FinalHttpUtil.getSSLFinalClinet().configTimeout(15000); // 设置超时时间
            final AjaxParams params = ReqParams.getParams();
            params.put("fc", fc);
            params.put("tc", tc);
            params.put("vt", finalType);
            params.put("vl", length);

            // Modes 0 and 2 send the city, type and length filters. Only mode 2 with lookVip set
            // uses the nine-argument initParams with "1"; every other case in this branch uses the
            // ten-argument form with "-1" and "1".
            if (currentType == 0 || currentType == 2) {
                Log.e("TANGJIAN", "search lookVip:" + lookVip);
                if (currentType == 2 && lookVip) {
                    params.put("isUseVip", "1");
                    params.put("justLookGrabAnOrder", "true");
                    grabOrderPresenter.initParams(fc, tc, finalType, length, "1", gps.getWgLat() + "", gps.getWgLon() + "", String.valueOf(currentPage), currentType + "");
                } else {
                    params.put("isUseVip", "0");
                    params.put("SourceActive ", "1");
                    params.put("justLookGrabAnOrder", "false");
                    grabOrderPresenter.initParams(fc, tc, finalType, length, "-1", "1", gps.getWgLat() + "", gps.getWgLon() + "", String.valueOf(currentPage), currentType + "");
                }
                params.put("lat", gps.getWgLat() + "");
                params.put("lon", gps.getWgLon() + "");
                params.put("pg", String.valueOf(currentPage));
            } else if (currentType == 1) {
                // Mode 1 passes "0" for all four filters, so the subscription list ignores the
                // city, type and length choices. A currentType outside 0 to 2 calls no initParams
                // but still requests data.
                params.put("lat", gps.getWgLat() + "");
                params.put("lon", gps.getWgLon() + "");
                params.put("pageindex", String.valueOf(currentPage));
                grabOrderPresenter.initParams("0", "0", "0", "0", gps.getWgLat() + "", gps.getWgLon() + "", String.valueOf(currentPage), currentType + "");
            }
            // Stops the countdown tick while the request is in flight; a successful reply with
            // rows starts it again. usedTime is not reset for later pages, which is why onSuccess
            // adds it to the new rows' countdowns.
            handler_timeCurrent.removeCallbacksAndMessages(null);
            isRefreshing = true;
        grabOrderPresenter.getData(INIT_DATA);

        });
    }

    /**
     * 初始化个人数据
     */
    private void initPersonData(boolean isFirst) {
        // Stores the flag before the request so the INIT_PERSON_DATA reply can tell whether to
        // continue into lookVip().
        this.isFirst = isFirst;
        grabOrderPresenter.initPersonData(INIT_PERSON_DATA);
    }

    /**
     * 增加底部加载显示
     */
    private void addFoot() {
        // hasFoot also marks a later-page load in progress, because onScrollStateChanged will not
        // start another load while the footer is shown.
        if (!hasFoot) {
            lv_supply_hall.addFooterView(footView);
            hasFoot = true;
        }
    }

    /**
     * 移除底部加载显示
     */
    private void removeFoot() {
        if (hasFoot) {
            lv_supply_hall.removeFooterView(footView);
            hasFoot = false;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh, or any setRefreshing call, restarts from page 1.
        currentPage = 1;
        Log.e("TANGJIAN", "onRefresh");
        search();
    }

    /**
     * Total record count reported by the server (getRdct). It is compared with the loaded row
     * count to decide whether another page exists.
     */
    private int totalCount;
    private Dialog evaluationDialog;
    private SwitchCompat switch_vip_source;

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Loads the next page only when scrolling has stopped (state 0) with the last item
        // visible, no footer is showing, and fewer rows are loaded than totalCount. For example,
        // 20 loaded rows against a totalCount of 45 request page 2, 40 rows request page 3, and 45
        // rows stop.
        Boolean firstSection = (scrollState == 0 && lv_supply_hall.getLastVisiblePosition() == lv_supply_hall.getCount() - 1);
        int count = adapter.getCount();
        if (hasFoot == false && firstSection && adapter != null && count < totalCount) {
            addFoot();
            currentPage++;
            search();
        }

    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // lookVip is cleared here and in onDetach so a new view starts without the VIP-only flag;
        // onDetach also detaches the presenter.
        lookVip = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        lookVip = false;
        grabOrderPresenter.detachView();
    }

    private void lookVip() {
        // Reached only from the INIT_PERSON_DATA reply when isFirst is false. The flag is set
        // before searchData so the search that follows sees it.
        Log.e("TANGJIAN", "lookVip UserVipType:" + UserVipType);
        lookVip = true;
        searchData();
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("GRAD_RECEIVED".equals(intent.getAction())) {
                showVipImgStatus();
            }

        }
    };
    /**
     * Last value given to onHiddenChanged. onResume reruns the show logic only while it is false.
     */
    private boolean isHidden = false;

    /**
     * Only starts a list refresh. It is used after picker choices, activity results, the broadcast
     * and the error-page retry.
     */
    private void showVipImgStatus() {
        if (lv_supply_hall != null) {
            lv_supply_hall.setRefreshing();
        }

    }



    /*
     * 去报价历史页面
     * */
    private void toBaojiaHistory() {
        // Opens the quote-history screen without a result request.
        Intent intent = new Intent(mContext, QuoteHistoryActivity.class);
        startActivity(intent);
    }

    /*
     * 出发地和目的地选择
     * */
    private void toSeltCity(View v) {
        // Closes the open filter panel first, by simulating a tap on ll_carType, before the picker
        // opens.
        if (ll_conditions.getVisibility() == View.VISIBLE) {
            ll_carType.performClick();
        }
        // The picker receives this class as retClass and reqcode 1 or 2, and the same number is
        // the request code that onActivityResult matches. A view other than the two city rows
        // starts the picker with request code 0, which onActivityResult ignores.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProvinceSelectActivity.class);
        intent.putExtra("retClass", getClass());
        int reqcode = 0;
        switch (v.getId()) {
            case R.id.ll_fromcity:
                reqcode = 1;
                iv_fromcity.startAnimation(animation1);
                intent.putExtra("allPC", "allPC");
                intent.putExtra("reqcode", reqcode);
                break;
            case R.id.ll_tocity:
                reqcode = 2;
                iv_tocity.startAnimation(animation1);
                intent.putExtra("allPC", "allPC");
                intent.putExtra("reqcode", reqcode);
                break;
            default:
                break;
        }
        // Makes the next onResume skip its reload, because the picker result drives the refresh.
        isContinue = true;
        startActivityForResult(intent, reqcode);

    }

    /*
     * 展开或收起筛选条件
     * */
    private void showConditions() {
        // Toggles the filter panel. Opening it highlights the header, turns the arrow and hides
        // the chip row. Closing it reverses this and lets isShowConditions decide whether the
        // chips return.
        if (ll_conditions.getVisibility() == View.GONE) {
            tv_carType.setTextColor(getResources().getColor(R.color.color_36a1df));
            iv_carType.startAnimation(animation1);
            ll_conditions.setVisibility(View.VISIBLE);
            ll_selected_conditions.setVisibility(View.GONE);

            // In mode 1 the simulated tv_carLength tap takes its leave-subscription branch, so
            // opening the panel switches back to mode 0.
            if (currentType == 1) {
                tv_carLength.performClick();
            }
        } else {

            tv_carType.setTextColor(getResources().getColor(R.color.color_666666));
            iv_carType.startAnimation(animation2);
            ll_conditions.setVisibility(View.GONE);

            isShowConditions();
        }
    }

    /**
     * The type dialog is built once and reused. Each choice writes the model's name to tv_carType
     * and its id to the tag, then refreshes; the dismiss listener is attached again on every call.
     */
    private void toSeltCarType() {
        iv_carType.startAnimation(animation1);
        if (carModelSelectDlg == null) {
            carModelSelectDlg = new ModelDialog(getActivity(), PublicParam.getVechileType(2), 2);
            carModelSelectDlg
                    .setOnItemSelectedListener(new ModelDialog.OnItemSelectListener() {

                        @Override
                        public void onItemSelect(Object obj) {
                            if (obj instanceof CarModel) {
                                CarModel model = (CarModel) obj;
                                if (model != null) {
                                    tv_carType.setText(model.getName());
                                    tv_carType.setTag(model.getId());
                                    showVipImgStatus();
                                }
                            }
                        }
                    });
        }
        carModelSelectDlg.setOnDismiss(new ModelDialog.OnDismiss() {
            @Override
            public void onDismiss() {
                iv_carType.startAnimation(animation2);
            }
        });
        carModelSelectDlg.show();
    }

    private ModelDialog carModelSelectDlg, carLengthSelectDlg;

    private void toSeltCarLength() {
        // A new length dialog is built on every call. A picked "不限" is shown as is with tag "0",
        // and any other pick gets the "米" suffix in the text while the tag keeps the raw value.
        carLengthSelectDlg = new ModelDialog(getActivity(),
                PublicParam.getVechileLength(2), 2);
        carLengthSelectDlg.setOnItemSelectedListener(new ModelDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(Object obj) {
                if (obj instanceof String) {
                    String temp = obj.toString();
                    if ("不限".equals(temp)) {
                        tv_carLength.setText(obj.toString());
                        tv_carLength.setTag("0");
                    } else {
                        tv_carLength.setText(obj.toString() + "米");
                        tv_carLength.setTag(obj.toString());
                    }
                    showVipImgStatus();
                }

            }
        });
        carLengthSelectDlg.setInputListener(new ModelDialog.OnInputListener() {
            @Override
            public void onInput(String str) {
                // Typed lengths are trimmed, so " 9.6 " is shown as "9.6米" with tag "9.6".
                tv_carLength.setText(str.trim() + "米");
                tv_carLength.setTag(str.trim());
                showVipImgStatus();
            }
        });
        //设置dialog的dismiss监听
        carLengthSelectDlg.setOnDismiss(new ModelDialog.OnDismiss() {
            @Override
            public void onDismiss() {
            }
        });
        carLengthSelectDlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Any result other than RESULT_OK, including a cancelled picker, is ignored and changes no
        // filter.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                break;
            // The picker result gives the visible city name and the id tag that search sends. In
            // mode 1 the simulated tv_carLength tap switches to mode 0, which reloads the list; in
            // any other mode the list is refreshed directly.
            case 1:

                System.out.println("哈哈1" + resultIntent.getStringExtra("cName") + "===" + resultIntent.getStringExtra("cId"));
                tv_fromcity.setText(resultIntent.getStringExtra("cName"));
                tv_fromcity.setTag(resultIntent.getStringExtra("cId"));
                if (currentType == 1) {
                    tv_carLength.performClick();
                } else
                    showVipImgStatus();

                break;
            case 2:
                System.out.println("哈哈2" + resultIntent.getStringExtra("cName") + "===" + resultIntent.getStringExtra("cId"));
                tv_tocity.setText(resultIntent.getStringExtra("cName"));
                tv_tocity.setTag(resultIntent.getStringExtra("cId"));
                if (currentType == 1) {
                    tv_carLength.performClick();
                } else
                    showVipImgStatus();

                break;
            // A return from the grab confirmation or the quote screen refreshes the list so row
            // states such as quoted or grabbed are current.
            case TO_GRABSURE:
                showVipImgStatus();
                break;
            case TO_BAOJIA:
                showVipImgStatus();
                break;
        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TANGJIAN", "GrabOrderFragment onResume isHidden:" + isHidden);
        // When visible, each resume reruns the show logic unless the city picker has just
        // returned. In that case the flag is consumed once and the reload is skipped.
        if (isHidden == false) {
            if (isContinue == false) {
                isInit = true;
                onHiddenChanged(false);
            } else {
                isContinue = false;
            }

        }
    }

    // 隐藏或显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TANGJIAN", "GrabOrderFragment onHiddenChanged hidden:" + hidden);
        // Stored before the checks below so onResume knows the current visibility.
        isHidden = hidden;

        // Show logic: the status-bar text colour is set, the VIP-only flag is cleared, and,
        // outside mode 2, person data is refetched. Because isFirst becomes false, that reply also
        // calls lookVip().
        if (hidden == false) {
            HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), true);
            lookVip = false;
            Bundle bundle = getArguments();
            String fc = getActivity().getIntent().getStringExtra("fc");
            if (currentType != 2)
                initPersonData(false);

            if (bundle != null) {
                // Arguments let the host jump into a mode: "qg" first applies the bundled cities
                // when hasCity is true and then uses mode 0, "dy" uses mode 1, and "vip" uses mode
                // 2. Unknown values fall through with no mode change.
                String childPage = bundle.getString("childPage");
                if (!TextUtils.isEmpty(childPage)) {
                    switch (childPage) {
                        case "qg":
                            initCityAddr(bundle);
                            chooseSource(0);
                            break;
                        case "dy":
                            chooseSource(1);
                            break;
                        case "vip":
                            lookVip = true;
                            chooseSource(2);
                            break;
                    }
                } else {
                    Log.e("TANGJIAN", "GrabOrderFragment  2  :  " + hidden);

                    // Without a childPage, each branch lands in mode 0. The tv_carLength tap
                    // leaves mode 1, tv_clear_items resets mode 2, and mode 0 reloads directly,
                    // unless isRefreshing blocks the tv_carLength tap.
                    if (currentType == 1) {
                        tv_carLength.performClick();
                    } else if (currentType == 2) {
                        tv_clear_items.performClick();
                    } else {
                        currentType = 0;
                        searchData();
                    }
                }
                // Consumes the arguments so a later show does not repeat the same jump.
                setArguments(null);
            } else if (!(StringUtils.isNull(fc))) {
                String tc = getActivity().getIntent().getStringExtra("tc");
                String fcId = getActivity().getIntent().getStringExtra("fcId");
                String tcId = getActivity().getIntent().getStringExtra("tcId");
                tv_fromcity.setText(fc.toString());
                tv_fromcity.setTag(fcId);
                tv_tocity.setText(tc);
                tv_tocity.setTag(tcId);
                chooseSource(0);
            } else {
                Log.e("TANGJIAN", "GrabOrderFragment  1  :  " + hidden);
                // With nothing passed in, mode 1 is left through the tv_carLength toggle and every
                // other mode through tv_clear_items, which resets all filters.
                if (currentType == 1) {
                    tv_carLength.performClick();
                } else {
                    tv_clear_items.performClick();
                }
            }
        }
    }

    @Override
    protected void getData() {

    }

    private GrabOrderPresenter grabOrderPresenter;

    @Override
    protected void initPresenter() {
        // initData and the click handlers call grabOrderPresenter, so it must be created and
        // attached before them. The push-source lookup (SourceActive "4") and the certificate tip
        // query start right away.
        grabOrderPresenter = new GrabOrderPresenter();
        grabOrderPresenter.attachView(this);
        showPushSource("4");
        certificatePassTip();
    }

    private void certificatePassTip() {
        // Sends the certificate tip query; a non-empty message in the reply shows mPopupWindow2.
        grabOrderPresenter.certificatePassTip(CERTIFICATEPASSTIP);
    }

    /**
     * 定位后查询推送货源
     */
    private void showPushSource(String SourceActive) {
        // At most one lookup runs at a time: the flag is set before the location request and
        // cleared only by the SHOWPUSHRESOUCEID success reply.
        if (!isShowPushPopup) {
            isShowPushPopup = true;
            final BDLocByOneService2 location = new BDLocByOneService2(getActivity().getApplicationContext());
            location.start();
            location.setListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // 停止定位
                    location.stop();
                    double theLat = aMapLocation.getLatitude();
                    double theLon = aMapLocation.getLongitude();
                    //坐标转换
                    final GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);

                    // The fix is converted by MapUtils.changeLatlonToBaidu, and its Wg coordinates
                    // are sent with the caller's SourceActive.
                    grabOrderPresenter.getPushResourceId(SHOWPUSHRESOUCEID, latlon.getWgLat() + "", latlon.getWgLon() + "", SourceActive);
                }
            });
        }

    }

    private void initCityAddr(Bundle bundle) {
        // The bundled cities are applied only when hasCity is true; otherwise the current cities
        // stay.
        if (bundle.getBoolean("hasCity", false))
            initCityAddr(bundle.getString("fc"), bundle.getString("fcId"), bundle.getString("tc"), bundle.getString("tcId"));
    }

    /**
     * Sets the visible city names and their id tags; search sends the tags, not the texts.
     */
    public void initCityAddr(String fc, String fcId, String tc, String tcId) {
        tv_fromcity.setText(fc);
        tv_fromcity.setTag(fcId);
        tv_tocity.setText(tc);
        tv_tocity.setTag(tcId);
    }

    @Override
    public void onDestroy() {
        // The tick is stopped first so no delayed message redraws the adapter after teardown. The
        // receiver is unregistered through getActivity(), the same activity it was registered on
        // in initData.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        ActivityManager.getScreenManager().popActivity(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Routes every view that uses this fragment as its click listener. Several branches
        // simulate taps on ll_carType, tv_carLength or tv_clear_items so their state changes run
        // through one path.
        switch (v.getId()) {
            case R.id.ll_left:
                startActivity(new Intent(getActivity(), FileActivity.class));
                break;

            case R.id.ll_fromcity:
                toSeltCity(ll_fromcity);
                break;

            case R.id.ll_tocity:
                toSeltCity(ll_tocity);
                break;
            // Opens the subscription-line list. The row is made visible by the INIT_DATA reply
            // only in mode 1 and hidden when mode 1 is left.
            case R.id.ll_sub_line_setting:

                getActivity().startActivity(new Intent(getActivity(), SubsciptionLineListActivity.class));
                break;
            case R.id.ll_carType:
                showConditions();
                break;

            case R.id.tv_carLength:
                // tv_carLength works as the subscription toggle and is ignored while a load is in
                // progress. Entering mode 1 closes the panel, marks the button, clears every
                // committed and pending filter including VIP, and loads mode 1. Leaving restores
                // the unchecked style and loads mode 0.
                if (isRefreshing) {
                    return;
                }
                if (currentType != 1) {
                    if (ll_conditions.getVisibility() == View.VISIBLE) {
                        ll_carType.performClick();
                    }

                    tv_carLength.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tv_carLength.setBackground(getActivity().getDrawable(R.drawable.bg_sub_button_checked));

                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_subscribe);

                    // setCompoundDrawables draws with the bounds set here, so the icon must be
                    // sized first. The 15 pixels added to the width leave space between the icon
                    // and the text.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 15, drawable.getIntrinsicHeight());

                    tv_carLength.setCompoundDrawables(drawable, null, null, null);
                    selectedCarType = null;
                    selectedCarLength = null;

                    isVip = false;
                    switch_vip_source.setChecked(isVip);
                    tv_select_car_length.setVisibility(View.GONE);
                    tv_select_car_type.setVisibility(View.GONE);
                    tv_is_vip_source.setVisibility(View.GONE);

                    for (int i = 0; i < carTypeData.size(); i++) {
                        carTypeData.get(i).setChecked(false);
                    }
                    carTypeAdapter.setList(carTypeData);
                    for (int i = 0; i < carLengthData.size(); i++) {
                        carLengthData.get(i).setChecked(false);
                    }
                    carTypeAdapter1.setList(carLengthData);


                    ll_selected_conditions.setVisibility(View.GONE);
                    if (ll_conditions.getVisibility() == View.VISIBLE) {
                        ll_carType.performClick();
                    }
                    chooseSource(1);
                } else {
                    tv_carLength.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
                    tv_carLength.setBackground(getActivity().getDrawable(R.drawable.bg_sub_button_uncheck));

                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_sub_unselect);

                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 15, drawable.getIntrinsicHeight());

                    tv_carLength.setCompoundDrawables(drawable, null, null, null);
                    ll_sub_line_setting.setVisibility(View.GONE);
                    chooseSource(0);

                }

                break;

            case R.id.tv_right_title:
                //报价记录
                toBaojiaHistory();

                break;


            // Commits the panel. The type and length are the checked grid entries (single choice
            // keeps at most one of each), and isVip takes the switch value. With nothing chosen,
            // mode 0 is reloaded; otherwise the chip row shows each active filter.
            case R.id.tv_sure_conditions:
                selectedCarType = null;
                tv_select_car_type.setVisibility(View.GONE);
                for (int i = 0; i < carTypeData.size(); i++) {
                    if (carTypeData.get(i).isChecked()) {
                        selectedCarType = carTypeData.get(i);
                    }
                }
                selectedCarLength = null;
                tv_select_car_length.setVisibility(View.GONE);
                for (int i = 0; i < carLengthData.size(); i++) {
                    if (carLengthData.get(i).isChecked()) {
                        selectedCarLength = carLengthData.get(i);
                    }
                }

                tv_is_vip_source.setVisibility(View.GONE);
                isVip = isLocalVip;
                if (selectedCarType == null && selectedCarLength == null && isVip == false) {
                    currentType = 0;
                    isShowConditions();
                    searchData();
                } else {
                    ll_selected_conditions.setVisibility(View.VISIBLE);
                    if (selectedCarType != null) {
                        tv_select_car_type.setVisibility(View.VISIBLE);
                        tv_select_car_type.setText(selectedCarType.getName());
                    }
                    if (selectedCarLength != null) {
                        tv_select_car_length.setVisibility(View.VISIBLE);
                        tv_select_car_length.setText(selectedCarLength.getName());
                    }
                    // A VIP filter is ignored while a load is running. Entering mode 2 fetches
                    // person data first, and its reply calls lookVip() to search; if mode 2 is
                    // already active, the list is searched directly.
                    if (isLocalVip) {
                        tv_is_vip_source.setVisibility(View.VISIBLE);
                        if (isRefreshing) {
                            return;
                        }
                        if (currentType != 2) {
                            currentType = 2;
                            initPersonData(false);
                        } else
                            searchData();
                    } else {
                        currentType = 0;
                        searchData();
                    }
                }
                // The confirm button sits inside the open panel, so this simulated tap always
                // closes it.
                ll_carType.performClick();


                break;
            // Only unchecks the pending choices and the switch. Committed filters and the list
            // stay until the confirm button is pressed.
            case R.id.tv_clear_conditions:
                for (int i = 0; i < carTypeData.size(); i++) {
                    carTypeData.get(i).setChecked(false);

                }
                carTypeAdapter.setList(carTypeData);
                for (int i = 0; i < carLengthData.size(); i++) {
                    carLengthData.get(i).setChecked(false);

                }
                carTypeAdapter1.setList(carLengthData);
                switch_vip_source.setChecked(false);

                break;

            // Clears both pending and committed filters, closes the panel and reloads in mode 0.
            // The show logic in onHiddenChanged also uses this branch to leave mode 2.
            case R.id.tv_clear_items:
                selectedCarType = null;
                selectedCarLength = null;

                isVip = false;
                switch_vip_source.setChecked(isVip);
                tv_select_car_length.setVisibility(View.GONE);
                tv_select_car_type.setVisibility(View.GONE);
                tv_is_vip_source.setVisibility(View.GONE);

                for (int i = 0; i < carTypeData.size(); i++) {
                    carTypeData.get(i).setChecked(false);

                }
                carTypeAdapter.setList(carTypeData);
                for (int i = 0; i < carLengthData.size(); i++) {
                    carLengthData.get(i).setChecked(false);

                }
                carTypeAdapter1.setList(carLengthData);

                ll_selected_conditions.setVisibility(View.GONE);
                if (ll_conditions.getVisibility() == View.VISIBLE) {
                    ll_carType.performClick();
                }
                currentType = 0;
                searchData();
                break;
            // The VIP chip removes only the VIP filter and returns to mode 0. The setChecked call
            // also clears isLocalVip through the switch listener.
            case R.id.tv_is_vip_source:
                isVip = false;
                tv_is_vip_source.setVisibility(View.GONE);
                switch_vip_source.setChecked(isVip);
                isShowConditions();
                currentType = 0;
                searchData();

                break;
            // Each chip tap removes one committed filter and reloads without changing the mode;
            // isShowConditions hides the chip row if nothing is left.
            case R.id.tv_select_car_length:
                selectedCarLength = null;
                tv_select_car_length.setVisibility(View.GONE);
                for (int i = 0; i < carLengthData.size(); i++) {
                    carLengthData.get(i).setChecked(false);

                }
                carTypeAdapter1.setList(carLengthData);
                isShowConditions();
                searchData();
                break;
            case R.id.tv_select_car_type:
                selectedCarType = null;

                tv_select_car_type.setVisibility(View.GONE);
                for (int i = 0; i < carTypeData.size(); i++) {
                    carTypeData.get(i).setChecked(false);

                }
                carTypeAdapter.setList(carTypeData);
                isShowConditions();
                searchData();
                break;
            // Tapping the mask behind the open panel closes it through the same toggle.
            case R.id.view_zhezhao:
                ll_carType.performClick();
                break;
        }
    }

    /**
     * Does nothing while a load is running. Otherwise it empties the rows and the footer and
     * starts the refresh that leads to onRefresh and search.
     */
    private void searchData() {

        if (isRefreshing) {
            return;
        }

        // grabList and the adapter's list are the same object, so clearData mainly triggers the
        // redraw.
        if (grabList.size() != 0) {
            grabList.clear();
            if (adapter != null)
                adapter.clearData();
            removeFoot();
        }
        lv_supply_hall.setRefreshing();
    }

    private boolean isShowConditions() {

        // The chip row is visible exactly when a committed type, length or VIP filter exists; the
        // return value says which case applied.
        if (selectedCarType == null && selectedCarLength == null && isVip == false) {
            ll_selected_conditions.setVisibility(View.GONE);
            return false;
        } else {
            ll_selected_conditions.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public void onSuccess(Object data, int Requests) {
        switch (Requests) {
            case RED_PACKET:
                String strMsg = (String) data;
                // The reply is a numeric string, and only an id greater than 0 opens the
                // red-packet screen.
                redPacketId = Integer.valueOf(strMsg);
                if (redPacketId > 0) {
                    startLoginRedMoney();
                }
                break;
            case INIT_OPTION_DATA:
                break;
            // Copies isvip, isdeposit and profit into the stored LogonBean and saves it, together
            // with the separate isvip flag. isvip and UserVipType are kept for grabOrOfferVip.
            case INIT_PERSON_DATA:
                personDataBean = (PersonDataBean) data;
                if (personDataBean.getDa() != null) {

                    isvip = personDataBean.getDa().getIsvip() + "";
                    String isdeposit = (personDataBean.getDa().getIsdeposit() + "");
                    UserVipType = personDataBean.getDa().getUserVipType();
                    String profit = personDataBean.getDa().getProfit() + "";
                    LogonBean logonBean = uspf_telphone.getLogonBean();
                    logonBean.setIsvip(isvip);
                    logonBean.setIsdeposit(isdeposit);
                    logonBean.setProfit(profit);
                    // headUrl takes the reply's URL when it is empty or differs from it.
                    if (StringUtils.isNull(headUrl) || !headUrl.equals(personDataBean.getDa().getPrUrl())) {
                        headUrl = personDataBean.getDa().getPrUrl();
                    }
                    uspf_telphone.setLogonBean(logonBean);
                    uspf_telphone.saveIsVip(isvip);


                    // The list reload runs on the UI thread and only when the request was made
                    // with isFirst false. This is how chooseSource(2) and the VIP confirm reach
                    // their search.
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        if (!isFirst)
                            lookVip();
                    });
                }
                break;
            case INIT_DATA:

                // The refresh state ends before the reply is examined, so a new search can start
                // even if drawing the rows fails.
                lv_supply_hall.onRefreshComplete();
                isRefreshing = false;
                orderSourceBean = (OrderSourceBean) data;
                totalCount = orderSourceBean.getRdct();
                // The subscription-settings row is visible only in mode 1.
                if (currentType == 1) {
                    ll_sub_line_setting.setVisibility(View.VISIBLE);

                } else {
                    ll_sub_line_setting.setVisibility(View.GONE);

                }
                // The tick restarts only when rows arrived. Page 1 replaces the list, while a
                // later page adds usedTime to each positive countdown. For example, a row arriving
                // with cdown "100" when usedTime is 30 is stored as "130", and MyAdapter then
                // shows 130 − 30 = 100 seconds.
                if (orderSourceBean.getDa() != null && totalCount > 0) {
                    //发送消息
                    handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
                    if (currentPage == 1) {
                        grabList.clear();
                    } else {
                        for (OrderSourceBean.DaBean bean : orderSourceBean.getDa()) {
                            if (Integer.valueOf(bean.getCdown()) > 0) {
                                bean.setCdown(String.valueOf(Long.valueOf(bean.getCdown()) + usedTime));
                            }
                        }
                    }
                    grabList.addAll(orderSourceBean.getDa());
                    removeFoot();
                    // Setting the adapter again restores MyAdapter after an empty-state adapter
                    // and resets the scroll. For a later page, the posted selection moves back
                    // near the end of the previous rows: 20 old rows plus 20 new rows give
                    // position 40 − 20 − 1 = 19.
                    lv_supply_hall.setAdapter(adapter);
                    if (currentPage > 1) {
                        try {
                            lv_supply_hall.post(new Runnable() {
                                @Override
                                public void run() {
                                    lv_supply_hall.requestFocusFromTouch();
                                    lv_supply_hall.setSelection(grabList.size() - orderSourceBean.getDa().size() - 1);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // An empty reply clears the list only for page 1. The empty-state text depends
                    // on the mode, and in mode 1 on the subscribed line count (getLn).
                    if (currentPage == 1) {
                        grabList.clear();
                    }

                    if (currentType == 1) {
                        int lineCount = orderSourceBean.getLn();
                        if (lineCount > 0) {
                            // Subscribed lines with no orders get a button that switches to mode
                            // 0.
                            lv_supply_hall.setAdapter(new NoDataAdapter(mContext, "线路订阅暂无货源，请移步全国货源", R.mipmap.sub_no_source, "前往全国货源", new NoDataAdapter.OnClickRefreshListener() {
                                @Override
                                public void onClickRefresh() {
                                    chooseSource(0);
                                }
                            }));
                        } else
                            lv_supply_hall.setAdapter(new NoDataAdapter(mContext, "你还没有订阅线路，点击‘订阅管理’订阅线路", R.mipmap.sub_no_source1, "前往订阅路线", null));
                    } else {
                        lv_supply_hall.setAdapter(new NoDataAdapter(mContext, "这里没有货源，换个城市试试", R.mipmap.nograd, null));
                    }
                }
                break;
            // Only the first pushed order is shown; an empty reply shows the server message as a
            // toast. Clearing the flag then allows the next showPushSource call.
            case SHOWPUSHRESOUCEID:
                SourceBean pushSourceBean = (SourceBean) data;
                if (pushSourceBean.getDa() != null && pushSourceBean.getDa().size() > 0) {
                    showPushPopup(pushSourceBean.getDa().get(0));
                } else {
                    showToast(pushSourceBean.getM());
                }
                isShowPushPopup = false;
                break;

            case REPORTID:
                break;
            // The popup is built once with the first reply's message and reused after that. Its
            // confirm button opens ApproveActivity in edit mode, with the driver type from the
            // stored LogonBean.
            case CERTIFICATEPASSTIP:
                final CertificatePassBean certificatePassBean = (CertificatePassBean) data;
                if (!TextUtils.isEmpty(certificatePassBean.getMsg())) {
                    if (mPopupWindow2 == null) {
                        mPopupWindow2 = new MyPopupWindow(getActivity(), certificatePassBean.getMsg(), "下次再改", "去修改", new MyPopupWindow.CallBack() {
                            @Override
                            public void callBack(String... params) {
                                int isChedui = uspf_telphone.getLogonBean().getDtp();
                                if ( 2 == isChedui ){
                                    int dtp = uspf_telphone.getLogonBean().getDtp();
                                    startActivity(new Intent(getActivity(), ApproveActivity.class).putExtra("type", dtp).putExtra("edit", 1).putExtra("nickName", "").putExtra("phoneNumber", ""));
                                }else {
                                    int dtp = uspf_telphone.getLogonBean().getDtp();
                                    startActivity(new Intent(getActivity(), ApproveActivity.class).putExtra("type", dtp).putExtra("edit", 1).putExtra("nickName", "").putExtra("phoneNumber", ""));
                                }
                            }

                            @Override
                            public void failCallBack(String... params) {

                            }
                        });
                    }
                    // Shown centred over the root view only when the view exists.
                    if (mRootView != null && null != mPopupWindow2) {
                        mPopupWindow2.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * 推送货源弹窗
     */
    private void showPushPopup(SourceBean.DaBean daBean) {
        // A later item dismisses the open popup and shows a new one with its own content.
        if (mPopupWindow1 != null && mPopupWindow1.isShowing()) {
            // Each popup is built with the item's origin city, destination city, time, distance
            // string, id and the fixed "4".
            mPopupWindow1.dismiss();
        }
        mPopupWindow1 = new MyPopupWindow(context, new MyPopupWindow.CallBack() {
            @Override
            public void callBack(String... params) {

            }

            @Override
            public void failCallBack(String... params) {
                // The popup's fail callback reports its first parameter through reportId.
                reportId(params[0]);
            }
        }, daBean.getFc(), daBean.getTc(), daBean.getDt(), daBean.getDistkmstr(), String.valueOf(daBean.getId()), "4");
        if (mRootView != null) {
            mPopupWindow1.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }
    }

    private void reportId(String id) {
        // The REPORTID reply is not used on success and is only logged on failure.
        grabOrderPresenter.reportId(REPORTID, id);
    }


    @Override
    public void onFailure(String strMsg, int Requests) {
        // The base class handles the failure first; the switch adds per-request handling.
        super.onFailure(strMsg, Requests);

        switch (Requests) {
            case RED_PACKET:
                Log.e("TANGJIAN", "strMsg： " + strMsg);
                break;
            case INIT_OPTION_DATA:

                break;
            case INIT_PERSON_DATA:
                ToastUtils.show("2131755711:" + strMsg);
                break;
            // A failed list load ends the refresh, removes the footer and moves back one page so
            // the next scroll retries the same page. With no rows loaded, an error page whose
            // retry refreshes the list is shown; otherwise the rows stay and a toast appears.
            case INIT_DATA:
                lv_supply_hall.onRefreshComplete();
                removeFoot();
                if (currentPage > 1) {
                    currentPage--;
                }

                if (adapter == null || adapter.getList().isEmpty()) {
                    lv_supply_hall.setAdapter(new NoDataAdapter(mContext, R.string.server_error, R.mipmap.wifi, new NoDataAdapter.OnClickRefreshListener() {
                        @Override
                        public void onClickRefresh() {
                            showVipImgStatus();
                        }
                    }));
                } else {
                    ToastUtils.show(R.string.server_error);
                }
                // Cleared last, so searches stay blocked until the error state is shown.
                isRefreshing = false;

                break;
            case REPORTID:
                Log.d("yln", strMsg);
                break;

            case CERTIFICATEPASSTIP:
                break;
        }
    }

    @Override
    public void onOutTime(int Requests, String strMsg) {
        // Shows the shared InvaliDailog with the server message, or the literal "4" when the
        // message is null or empty.
        InvaliDailog.getInvaliDailog().show(getActivity(),strMsg == null || TextUtils.isEmpty(strMsg) ? "4" : strMsg);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("TANGJIAN", "GrabOrderFragment onAttach");
    }

    /**
     * Row adapter over the fragment's grabList. The evaluationDialog constructor argument is not
     * stored.
     */
    class MyAdapter extends BaseAdapter {
        private Activity activity;

        private List<OrderSourceBean.DaBean> list;

        public MyAdapter(Activity activity, List<OrderSourceBean.DaBean> list, Dialog evaluationDialog) {
            this.activity = activity;
            this.list = list;
        }


        /**
         * Only swaps the reference; callers must call notifyDataSetChanged themselves.
         */
        public void setList(List<OrderSourceBean.DaBean> list) {
            this.list = list;
        }

        public List<OrderSourceBean.DaBean> getList() {
            return list;
        }

        public int getCount() {
            return list.size();
        }

        //清空数据的方法
        public void clearData() {
            // Empties the list in place, which also empties grabList because they are the same
            // object, and then redraws.
            list.clear();
            notifyDataSetChanged();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Rows reuse convertView through ViewHolder. For that reason every branch below sets each
         * view's visibility, text and enabled state instead of relying on the values from the last
         * use.
         */
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_grablist_itemnew, null);

                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

                holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
                holder.tv_to = (TextView) convertView.findViewById(R.id.tv_to);
                holder.tv_goods = (TextView) convertView
                        .findViewById(R.id.tv_goods);

                holder.tv_goodsWeight = (TextView) convertView
                        .findViewById(R.id.tv_goodsWeight);

                holder.tv_car = (TextView) convertView.findViewById(R.id.tv_car);

                holder.lb_need = (TextView) convertView.findViewById(R.id.lb_need);

                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);

                holder.img_sub = (ImageView) convertView
                        .findViewById(R.id.img_sub);
                holder.tv_time_title = (TextView) convertView.findViewById(R.id.tv_time_title);

                holder.tv_hour = (TextView) convertView
                        .findViewById(R.id.tv_hour);

                holder.tv_min = (TextView) convertView
                        .findViewById(R.id.tv_min);

                holder.tv_sec = (TextView) convertView.findViewById(R.id.tv_sec);

                holder.the_common_lay = (LinearLayout) convertView.findViewById(R.id.the_common_lay);
                holder.the_btn_lay = (RelativeLayout) convertView.findViewById(R.id.the_btn_lay);
                holder.img_isvip = (ImageView) convertView.findViewById(R.id.img_isvip);
                holder.layout_time_all = (LinearLayout) convertView
                        .findViewById(R.id.layout_time_all);
                holder.layout_time_all1 = (LinearLayout) convertView
                        .findViewById(R.id.layout_time_all1);
                holder.tv_maohao = (TextView) convertView.findViewById(R.id.tv_maohao);
                holder.tv_maohao1 = (TextView) convertView.findViewById(R.id.tv_maohao1);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
                holder.tv_meters = (TextView) convertView.findViewById(R.id.tv_meters);
                holder.tv_sub = (Button) convertView.findViewById(R.id.tv_sub);
                holder.tv_baojia = (TextView) convertView.findViewById(R.id.tv_baojia);
                holder.lay_baojia = (LinearLayout) convertView.findViewById(R.id.lay_baojia);
                holder.line = convertView.findViewById(R.id.line);
                holder.tv_reward = (TextView) convertView.findViewById(R.id.reward_tv);
                holder.tv_tail_board = (TextView) convertView.findViewById(R.id.tv_tail_board);
                holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's item is read by position from the shared list, and the click handlers
            // below keep references to it and its flag strings.
            final OrderSourceBean.DaBean daBean = list.get(position);
            final String dpic = daBean.getDpic();

            final String isoffer = daBean.getIsoffer() + "";//1 已报价 0 未报价

            final String offertp = daBean.getOffertp() + ""; // 1 我要包车 0 我要保价
            final String isauto = daBean.getIsauto() + "";


            holder.tv_from.setText(daBean.getFc());
            holder.tv_to.setText(daBean.getTc());

            // The tail-board label shows only when getIstailboard is 1.
            if (1 == daBean.getIstailboard()) {
                holder.tv_tail_board.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tail_board.setVisibility(View.GONE);
            }

            if (!StringUtils.isNull(daBean.getRewardstr())) {
                holder.tv_reward.setVisibility(View.VISIBLE);
                holder.tv_reward.setText(daBean.getRewardstr());
            } else {
                holder.tv_reward.setVisibility(View.GONE);
            }

            String distkmstr = daBean.getDistkmstr();
            // The distance view is hidden only for an exactly empty string.
            if ("".equals(distkmstr)) {
                holder.tv_meters.setVisibility(View.GONE);
            } else {
                holder.tv_meters.setVisibility(View.VISIBLE);
                holder.tv_meters.setText(distkmstr);
            }


            // Tags are joined with single spaces, so ["A", "B"] becomes "A B"; with no tags the
            // view is hidden.
            StringBuilder sb = new StringBuilder();
            List<String> tag = daBean.getTag();
            if (tag != null && tag.size() > 0) {
                for (int i = 0; i < tag.size(); i++) {
                    if (i > 0)
                        sb.append(" ");
                    sb.append(tag.get(i));
                }
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(sb.toString());
            } else holder.tv_type.setVisibility(View.GONE);

            if (StringUtils.isNull(daBean.getRmk())) {
                holder.tv_mark.setVisibility(View.GONE);
            } else {
                holder.tv_mark.setVisibility(View.VISIBLE);
                holder.tv_mark.setText("备注 : " + daBean.getRmk());
            }

            String prc = daBean.getPrc();
            holder.tv_baojia.setText(prc);
            String s = daBean.getGn() + daBean.getGw();
            holder.tv_goodsWeight.setText(daBean.getGw());
            holder.tv_goods.setText(daBean.getGn());
            // Vehicle text is the length followed by a space and the type, leaving out the type
            // when it is blank. For example, length "X" and type "Y" give "X Y".
            String cars = daBean.getVl() + (StringUtils.isBlank(daBean.getVt()) ? "" : (" " + daBean.getVt()));

            holder.tv_time.setText(daBean.getDt());

            // Resets the optional views before the branches choose what this row shows.
            holder.lay_baojia.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.tv_sub.setEnabled(true);
            holder.tv_sub.setVisibility(View.VISIBLE);
            holder.the_btn_lay.setVisibility(View.VISIBLE);
            // VIP items show the grab button and the price row: isgrab 1 with a positive countdown
            // gives an enabled orange button, isgrab 1 with a countdown of 0 or less gives a
            // disabled grey one, and any other isgrab gives the disabled already-grabbed button.
            if (daBean.getIsVip() == 1) {
                if (daBean.getIsgrab() == 1) {
                    if (Integer.valueOf(daBean.getCdown()) <= 0) {
                        holder.tv_sub.setText("已结束");
                        holder.tv_sub.setEnabled(false);
                        holder.tv_sub.setBackgroundResource(R.drawable.btn_grey);
                        holder.lay_baojia.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(cars.trim())) {
                            holder.tv_car.setText(cars);
                        } else {
                            holder.tv_car.setText(cars);
                        }
                    } else {
                        holder.tv_sub.setText("立即抢单");
                        holder.tv_sub.setEnabled(true);
                        holder.tv_sub.setBackgroundResource(R.drawable.btn_orange);
                        holder.lay_baojia.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(cars.trim())) {
                            holder.tv_car.setText(cars);
                        } else {
                            holder.tv_car.setText(cars);
                        }
                    }
                } else {
                    holder.tv_sub.setText("已抢单");
                    holder.tv_sub.setEnabled(false);
                    holder.tv_sub.setBackgroundResource(R.drawable.btn_grey);
                    holder.lay_baojia.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(cars.trim())) {
                        holder.tv_car.setText(cars);
                    } else {
                        holder.tv_car.setText(cars);
                    }
                }
            } else {
                // Non-VIP items hide the button and its layout. The text and enabled state are
                // still set from isoffer and the countdown, and the countdown block below can
                // override them.
                holder.tv_sub.setVisibility(View.GONE);
                holder.the_btn_lay.setVisibility(View.GONE);
                if (daBean.getIsoffer() == 0) {
                    if (Integer.valueOf(daBean.getCdown()) <= 0) {
                        holder.tv_sub.setText("已结束");
                        holder.tv_sub.setEnabled(false);
                        holder.tv_sub.setBackgroundResource(R.drawable.btn_grey);

                        if (TextUtils.isEmpty(cars.trim())) {
                            holder.tv_car.setText(cars);
                        } else {
                            holder.tv_car.setText(cars);
                        }

                    } else {
                        holder.tv_sub.setText("立即报价");
                        holder.tv_sub.setEnabled(true);
                        holder.tv_sub.setBackgroundResource(R.drawable.btn_blue);
                        if (TextUtils.isEmpty(cars.trim())) {
                            holder.tv_car.setText(cars);
                        } else {
                            holder.tv_car.setText(cars);
                        }
                    }
                } else {
                    holder.tv_sub.setText("已报价");
                    holder.tv_sub.setEnabled(false);
                    holder.tv_sub.setBackgroundResource(R.drawable.btn_grey);
                    if (TextUtils.isEmpty(cars.trim())) {
                        holder.tv_car.setText(cars);
                    } else {
                        holder.tv_car.setText(cars);
                    }
                }

            }

            // isauto chooses the click action: "1" shows a reminder dialog whose confirm finishes
            // the host activity, "2" goes to grabOrOfferVip, and "0" goes to grabOrOfferVip when
            // offertp is "1" and to the quote screen otherwise. Any other value does nothing.
            holder.tv_sub.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("1".equals(isauto)) {
                        CommonAlertDialog dia = new CommonAlertDialog(
                                activity, "设置接单提醒",
                                activity.getResources().getString(R.string.setcontent), "去设置", "取消");
                        dia.show();
                        dia.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                            @Override
                            public void onSubmitClick() {
                                activity.finish();
                            }
                        });
                    } else if ("2".equals(isauto)) {
                        grabOrOfferVip(daBean.getId() + "", daBean.getSdpost() + "");
                    } else if ("0".equals(isauto)) {
                        if ("1".equals(offertp)) {
                            grabOrOfferVip(daBean.getId() + "", daBean.getSdpost() + "");
                        } else {
                            // Logs a Umeng event, then opens the quote screen for this order with
                            // its lp value. The result code TO_BAOJIA refreshes the list on
                            // return.
                            MobclickAgent.onEvent(getActivity(), "clickShippingQuoteEventId");
                            Intent intent = new Intent(activity,ShippingQuoteActivity.class);
                            intent.putExtra("RId", daBean.getId() + "");
                            intent.putExtra("lp", daBean.getLp() + "");
                            intent.putExtra("SourceActive","1");
                            startActivityForResult(intent, TO_BAOJIA);

                        }
                    }
                }
            });

            holder.tv_type.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // One popup built from the R.string.ptfk text is shared by all rows and shown
                    // centred on the tapped view.
                    if (mPopupWindow == null){
                        mPopupWindow = new MyPopupWindow(getActivity(),getActivity().getResources().getString(R.string.ptfk));
                    }
                    mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                }
            });

            // Remaining seconds equal the server countdown minus the seconds ticked since page 1 was
            // searched; a later page's cdown has the ticks so far added. Items with cdown ≤ 0 count
            // as ended.
            long cdown = 0;
            // Only a positive server value counts; zero or negative stays 0 and is shown as ended.
            if (Integer.valueOf(daBean.getCdown()) > 0) {
                cdown = Long.valueOf(daBean.getCdown()) - usedTime;
            }
            int isgradOrder = Integer.valueOf(daBean.getIsgrab());


            // hour is the total number of hours, not taken modulo 24. For example, cdown 3725
            // shows "01", "02" and "05", and 93600 seconds shows "26" hours.
            if (cdown > 0 && isgradOrder != 0) {

                long day = cdown / (24 * 60 * 60);
                long hour = (cdown / (60 * 60));
                long min = ((cdown / 60) % 60);
                long second = (cdown / 1 % 60);


                if (hour < 10) {
                    holder.tv_hour.setText("0" + hour);
                } else {
                    holder.tv_hour.setText("" + hour);
                }
                if (min < 10) {
                    holder.tv_min.setText("0" + min);
                } else {
                    holder.tv_min.setText("" + min);
                }
                if (second < 10) {
                    holder.tv_sec.setText("0" + second);
                } else {
                    holder.tv_sec.setText("" + second);
                }
                holder.tv_time_title.setTextColor(activity.getResources().getColor(R.color.color_36a1df));
                holder.tv_hour.setTextColor(activity.getResources().getColor(R.color.color_36a1df));
                holder.tv_min.setTextColor(activity.getResources().getColor(R.color.color_36a1df));
                holder.tv_sec.setTextColor(activity.getResources().getColor(R.color.color_36a1df));
                holder.tv_maohao.setTextColor(activity.getResources().getColor(R.color.color_36a1df));
                holder.tv_maohao1.setTextColor(activity.getResources().getColor(R.color.color_36a1df));
            } else {
                // This runs after the button logic above, so it sets the final button state for
                // every row whose countdown is over or whose isgrab is 0: disabled, grey, zeros in
                // red.
                holder.tv_hour.setText("00");
                holder.tv_min.setText("00");
                holder.tv_sec.setText("00");
                holder.tv_time_title.setTextColor(activity.getResources().getColor(R.color.color_df3636));
                holder.tv_hour.setTextColor(activity.getResources().getColor(R.color.color_df3636));
                holder.tv_min.setTextColor(activity.getResources().getColor(R.color.color_df3636));
                holder.tv_sec.setTextColor(activity.getResources().getColor(R.color.color_df3636));
                holder.tv_maohao.setTextColor(activity.getResources().getColor(R.color.color_df3636));
                holder.tv_maohao1.setTextColor(activity.getResources().getColor(R.color.color_df3636));
                holder.tv_sub.setEnabled(false);
                holder.tv_sub.setBackgroundResource(R.drawable.btn_grey);
                holder.tv_sub.setText("已结束");
            }

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets SourceActive 6, 7 or 8 from the mode at the time of
                    // the tap. Any other mode leaves the field's previous value.
                    switch (currentType) {
                        case 0:
                            sourceActive = 6;
                            break;
                        case 1:
                            sourceActive = 7;
                            break;
                        case 2:
                            sourceActive = 8;
                            break;
                    }
                    Intent newintent = new Intent(activity, GrabOrderDetailMVPActivity.class);
                    newintent.putExtra("oid", daBean.getId() + "");
                    newintent.putExtra("SourceActive", String.valueOf(sourceActive));
                    activity.startActivity(newintent);
                }
            });

            return convertView;
        }

    }


    /**
     * Shared by all rows and written just before each detail screen opens.
     */
    private int sourceActive;

    /**
     * Caches one row's child views so getView looks them up only when a row is first inflated.
     */
    class ViewHolder {
        TextView tv_hour, tv_min, tv_sec, tv_time_title;

        TextView tv_time, tv_from, tv_to, tv_goods, tv_car, tv_meters, tv_type, tv_company, tv_goodsWeight, tv_mark, tv_reward;
        TextView tv_baojia;//包车价
        ImageView img_sub, img_isvip;

        RelativeLayout the_btn_lay;
        LinearLayout the_common_lay;

        LinearLayout layout_time_all;
        LinearLayout layout_time_all1;

        TextView tv_maohao;

        TextView tv_maohao1;
        TextView lb_need;
        Button tv_sub;
        View line;
        LinearLayout lay_baojia;
        LinearLayout ll_item;

        TextView tv_tail_board;
    }

    /*
     * 会员进入抢单确认页，非会员提示开通会员
     * */
    private void grabOrOfferVip(final String id, final String money) {
        // Membership is judged from the last person-data reply. Members go to the grab
        // confirmation with type 2, and its RESULT_OK refreshes the list.
        if ("1".equals(isvip) || 1 == UserVipType) {
            final Intent in = new Intent(getActivity(), NewGrabSureActivity.class);
            in.putExtra("goodid", id);
            in.putExtra("type", 2);
            this.startActivityForResult(in, TO_GRABSURE);

        } else {
            String content = "目前您还不是会员，点击“开通会员”可进入会员开通页面。";
            final CommonAlertDialog alertDialog = new CommonAlertDialog(mContext, "开通提示", content, "开通会员", "取消");
            alertDialog.show();
            // Confirming opens MainActivity with jumpTo "vip", hides the dialog and empties the
            // list. It then sets mode 2 without starting a search.
            alertDialog.setOnSubmitClickListener(() -> {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("jumpTo", "vip");
                context.startActivity(intent);
                alertDialog.hidden();
                if (grabList.size() != 0) {
                    grabList.clear();
                    if (adapter != null)
                        adapter.clearData();
                }
                currentType = 2;
            });
        }
    }

    private Dialog prodia;

    private void chooseSource(int i) {
        // Modes 0 and 1 reload directly. Mode 2 first refetches person data, and that reply calls
        // lookVip(), which sets the VIP flag and reloads. Values other than 0, 1 and 2 do nothing.
        switch (i) {
            case 0:
                currentType = 0;
                searchData();
                break;

            case 1:
                currentType = 1;
                searchData();
                break;

            case 2:
                currentType = 2;
                initPersonData(false);
                break;
        }
    }

}
