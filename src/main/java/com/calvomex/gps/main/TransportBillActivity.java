/*
 * Shows one transport order's route, bill number and progress, and lets the driver record
 * location-stamped punches at the dock, on departure and on unloading. onCreate resolves the order
 * id, registers a receiver and calls loadOrderInfo, whose response fills the views and advances
 * the label of tv_submit. onClick reads that label to pick which punch to confirm. submitPunch
 * takes a single location fix and posts it with a type code; on success it either reloads the
 * order or, after the unload punch, closes the screen and broadcasts a refresh. Other buttons open
 * web pages built from the order fields and the logged-in user's token.
 */
package com.calvomex.gps.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.rank.NewRewardActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 运单详情
 */
public class TransportBillActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_fromto)
    TextView tv_fromto;
    @BindView(R.id.iv_kaotai)
    ImageView iv_kaotai;
    @BindView(R.id.tv_kaotai_time)
    TextView tv_kaotai_time;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.iv_fache)
    ImageView iv_fache;
    @BindView(R.id.tv_fache_time)
    TextView tv_fache_time;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.tv_current_location)
    TextView tv_current_location;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_billno)
    TextView tv_billno;
    @BindView(R.id.ll_details)
    LinearLayout ll_details;
    @BindView(R.id.tv_set_permission)
    TextView tv_set_permission;
    @BindView(R.id.tv_submit_danju)
    TextView tv_submit_danju;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_submit_exception)
    TextView tv_submit_exception;
    /**
     * Same object as this, kept so anonymous callbacks and helper calls can pass the activity
     * without qualifying this.
     */
    private Activity activity;

    private UserSharedPreferences userManager;
    /**
     * Preferences keyed by the phone number read from userManager; its logon bean supplies the tk
     * token appended to the web page URLs in onClick.
     */
    private UserSharedPreferences currentUserManager;
    /**
     * Order id sent as oid in every request; it comes from the launching intent, from saved state,
     * or from a later intent via onNewIntent.
     */
    private String orderId;

    private Unbinder unbinder;

    /**
     * Shared loading dialog for loadOrderInfo; punches create their own dialog instead.
     */
    private Dialog loadingDialog;
    /**
     * Endpoint posted by loadOrderInfo; the base URL is read once, when the activity object is
     * constructed.
     */
    private final String transportInfoUrl = AppUrl.getBaseUrl()+"/AppV48/GetOrderTransportInfo";
    private final String signInUrl = AppUrl.getAddrUpUrl();
    private final String completeOrderUrl = AppUrl.getBaseUrl()+"/AppV3/CompleteOrder";

    /**
     * Filled from the order response and copied into the document upload URL; they stay empty
     * strings until the first successful load.
     */
    private String fromCity = "";
    private String toCity = "";
    private String createTime = "";
    private String orderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_bill);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must come after setContentView so the annotated fields can find their views; the
        // returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        activity = this;
        userManager = new UserSharedPreferences(this);
        // Built after userManager because it is keyed by the phone number stored there.
        currentUserManager = new UserSharedPreferences(this, userManager.getPhoneNum());

        // Pushed here and popped in onDestroy, so ActivityManager's stack holds this screen for
        // its whole life.
        ActivityManager.getScreenManager().pushActivity(activity);
        
        orderId = getIntent().getStringExtra("oid");
        // The intent extra wins; the saved value is used only when the intent carries no oid.
        if (TextUtils.isEmpty(orderId)) {
            if (savedInstanceState != null) {
                orderId = savedInstanceState.getString("oid");
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSR_TRANSPORT_BILL");
        filter.addAction("ACTION_REFRESH_TRANSPORT_BILL");
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        this.registerReceiver(refreshReceiver, filter);

        // initView must run first because it creates loadingDialog, which loadOrderInfo shows.
        initView();
        loadOrderInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The existing activity is reused rather than recreated, so the new id replaces the old
        // one and the views are refilled from the server.
        orderId = intent.getStringExtra("oid");
        loadOrderInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate recover the id when the activity is rebuilt from saved state.
        outState.putString("oid", orderId);
    }

    private void initView() {
        Context context = activity.getApplicationContext();
        // One-shot fix used only to display the current address; the listener stops the client on
        // its first callback.
        final BDLocByOneService2 mLocationHelper = new BDLocByOneService2(context);
        mLocationHelper.start();
        mLocationHelper.setListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation location) {
                mLocationHelper.stop();
                String latitude = location.getLatitude() + "";
                String longitude = location.getLongitude() + "";
                String address = location.getAddress();
                // The fix can arrive after onDestroy has unbound the views, when this field is
                // null.
                if (tv_current_location != null) {
                    tv_current_location.setText(address);
                }
            }
        });
        iv_close.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        tv_submit_exception.setOnClickListener(this);
        tv_set_permission.setOnClickListener(this);
        tv_submit_danju.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // Created once and reused by every loadOrderInfo call.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "请稍候...", true);
    }

    private void loadOrderInfo(){
        // Skips show when a load is already in flight, so overlapping loads share one dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        final AjaxParams params = ReqParams.getParams();
        params.put("oid", orderId);
        FinalHttpUtil.getSSLFinalClinet().post(transportInfoUrl, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(loadingDialog);
            }

            @Override
            public void onSuccess(String responseInfo) {
                LoadingDialogUtil.close(loadingDialog);
                try {
                    JSONObject json = JSON.parseObject(responseInfo);
                    // The s field selects the outcome: 0 shows the server message m if present, 1
                    // carries the order in da, and 2 passes the auth value to InvaliDailog; any
                    // other value only closes the dialog.
                    if ("0".equals(json.getString("s"))) {
                        if (!TextUtils.isEmpty(json.getString("m"))) {
                            ToastUtils.show(json.getString("m"));
                        }
                    }else if ("1".equals(json.getString("s"))) {
                        JSONObject da = json.getJSONObject("da");
                        fromCity = da.getString("fc");
                        toCity = da.getString("tc");
                        createTime = da.getString("ct");
                        orderNo = da.getString("shipno");
                        tv_fromto.setText(da.getString("fc") + " - " + da.getString("tc"));
                        tv_billno.setText(da.getString("shipno"));
                        // The two flags are checked in this order so that a departed order ends
                        // with the unload label and tips, overwriting the departure text set in
                        // this block.
                        if ("1".equals(da.getString("isupload"))) {
                            String uploadTime = da.getString("uploadtm");
                            if (!TextUtils.isEmpty(uploadTime)) {
                                // Keeps characters 5 through 15; for a value laid out as
                                // yyyy-MM-dd HH:mm:ss that is MM-dd HH:mm, and the space becomes a
                                // line break so date and time stack. A value shorter than 16
                                // characters throws here and ends in the data error toast.
                                String time = uploadTime.substring(5, 16);
                                tv_kaotai_time.setText(time.replace(" ", "\n"));
                                tv_kaotai_time.setVisibility(View.VISIBLE);
                            }
                            // onClick compares this exact text to choose the next punch, so the
                            // two places must stay identical.
                            tv_submit.setText("发车打卡");
                            tv_tips.setText("注：车辆装货离开时，请点击“发车打卡”进行打卡");
                            iv_kaotai.setImageResource(R.mipmap.yuandian_green);
                        }
                        if ("1".equals(da.getString("isfach"))) {
                            String fachTime = da.getString("fachtm");
                            if (!TextUtils.isEmpty(fachTime)) {
                                String time = fachTime.substring(5, 16);
                                tv_fache_time.setText(time.replace(" ", "\n"));
                                tv_fache_time.setVisibility(View.VISIBLE);
                            }
                            tv_submit.setText("卸货打卡");
                            tv_tips.setText("注：请一直开启APP，运费结算才会更及时");
                            // Turns the first connector green once departure is recorded.
                            line1.setBackgroundColor(Color.parseColor("#25ae5f"));
                            iv_fache.setImageResource(R.mipmap.yuandian_green);
                        }
                    }else if ("2".equals(json.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(activity, json.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Called again here so the exception path also closes the dialog.
                    LoadingDialogUtil.close(loadingDialog);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.closeActivity();
                break;
            case R.id.ll_details:
                IntentToH5Util.toMybillDetailH5(activity, orderId);
                break;
            case R.id.tv_set_permission:
                IntentToH5Util.toSetPermission();
                break;
            case R.id.tv_submit_exception:
                // The exception page receives the order id, app version code and current user's
                // token as query parameters.
                String urlcl = AppUrl.getBaseUrl() + "/AppV3Page/OrderComplaint?orderId="+orderId+"&vc="+ HdcUtil.getVersionCode()+"&tk="+currentUserManager.getLogonBean().getToken();
                IntentToH5Util.commonToH5(activity, urlcl, "异常情况");
                break;
            case R.id.tv_submit_danju:
                // Passes the route, bill number and creation time captured by loadOrderInfo, so
                // before the first successful load these parameters are empty.
                String urldj = AppUrl.getBaseUrl() + "/AppV3Page/OrderPicUpload?orderId="+orderId
                        +"&orderNo="+orderNo+"&fromCity="+fromCity+"&toCity="+toCity+"&createTime="+createTime+"&vc="+ HdcUtil.getVersionCode()+"&tk="+currentUserManager.getLogonBean().getToken();
                IntentToH5Util.commonToH5(activity, urldj, "单据上传");
                break;
            case R.id.tv_submit:
                // The button text is the only state deciding which punch follows, and text
                // matching none of the three does nothing. Each choice first asks for confirmation
                // and runs the punch only from the dialog's submit listener.
                if ("靠台打卡".equals(tv_submit.getText().toString())) {
                    CommonAlertDialog cd = new CommonAlertDialog(activity, "靠台打卡", "如未靠台就提前打卡，运费结算可能会不及时，是否确定打卡?");
                    cd.setOnSubmitClickListener(TransportBillActivity.this :: punchAtDock);
                    cd.show();
                }else if ("发车打卡".equals(tv_submit.getText().toString())) {
                    CommonAlertDialog cd = new CommonAlertDialog(activity, "发车打卡", "如未装货发车就提前打卡，运费结算可能会不及时，是否确定打卡?");
                    cd.setOnSubmitClickListener(TransportBillActivity.this :: punchDeparture);
                    cd.show();
                }else if ("卸货打卡".equals(tv_submit.getText().toString())) {
                    CommonAlertDialog cd = new CommonAlertDialog(activity, "卸货打卡", "如未到达目的地就提前打卡，运费结算可能会不及时，是否确定打卡?");
                    cd.setOnSubmitClickListener(TransportBillActivity.this :: punchUnload);
                    cd.show();
                }
                break;
        }
    }

    /**
     * Type codes 1, 2 and 3 are sent to the server and also tested in submitPunch's response
     * handler to decide between reloading and closing.
     */
    private void punchAtDock() {
        submitPunch("1");
    }

    private void punchDeparture() {
        submitPunch("2");
    }

    private void punchUnload() {
        submitPunch("3");
    }

    /**
     * Opens NewRewardActivity with the server's msg text as the msg extra.
     */
    private void openRewardPage(String msg) {
        Intent intent = new Intent(TransportBillActivity.this, NewRewardActivity.class);
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    private void submitPunch(final String type) {
        // Returns before any dialog or location request when the network check fails.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(activity, "请稍候...", true);
        dialog.show();
        // These two buttons stay disabled while the fix is taken and are re-enabled at the end of
        // the location callback, whatever its outcome.
        tv_submit_exception.setEnabled(false);
        tv_submit_danju.setEnabled(false);

        // A new client is built for each punch and stopped inside its own callback.
        final BDLocByOneService2 locationClient = new BDLocByOneService2(activity.getApplicationContext());
        locationClient.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locationClient.stop();

                // Only a fix without error is accepted, and a fix at exactly 0 latitude or
                // longitude is refused below; anything else prompts the user to turn on location
                // services.
                if (location != null && location.getErrorCode() == 0) {
                    if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                        // The request carries the fix, the address, the order id and the punch
                        // type, plus a fixed activity value of transport.
                        AjaxParams params = ReqParams.getParams();
                        params.put("lat", String.valueOf(location.getLatitude()));
                        params.put("lon", String.valueOf(location.getLongitude()));
                        params.put("addr", location.getAddress());
                        params.put("oid", orderId);
                        params.put("type", type);
                        params.put("activity", "transport");

                        // Posted with a plain FinalHttp client, unlike the order load, which goes
                        // through FinalHttpUtil's SSL client.
                        new FinalHttp().post(FinalHttpUtil.dakaUrl, params, new AjaxCallBack() {
                            @Override
                            public void onSuccess(Object t) {
                                handleResponse((String)t);
                            }
                            public void handleResponse(String response) {
                                try {
                                    JSONObject json = JSON.parseObject(response);
                                    String ret = json.getString("s");
                                    String msg = json.getString("msg");
                                    if ("0".equals(ret)) {
                                        if (!TextUtils.isEmpty(json.getString("m"))) {
                                            ToastUtils.show(json.getString("m"));
                                        }
                                    }else if ("1".equals(ret)) {
                                        // Dock and departure punches reload the order so the
                                        // button advances to its next label; an unload punch
                                        // closes the screen and broadcasts
                                        // CURRENT_BILL_MSG_REFRESH instead.
                                        if ("1".equals(type) || "2".equals(type)) {
                                            // The reward page opens only for a non-empty msg that
                                            // is not the literal text null.
                                            if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                                                openRewardPage(msg);
                                            }
                                            loadOrderInfo();
                                        }else if ("3".equals(type)) {
                                            if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                                                openRewardPage(msg);
                                            }
                                            TransportBillActivity.this.closeActivity();
                                            TransportBillActivity.this.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
                                        }
                                        // Runs after the branch above, so on an unload punch the
                                        // toast appears after closeActivity has been called.
                                        if (!TextUtils.isEmpty(json.getString("m"))) {
                                            ToastUtils.show(json.getString("m"));
                                        }
                                    }else if ("2".equals(ret)) {
                                        InvaliDailog.getInvaliDailog().show(activity, json.getString("auth"));
                                    }
                                } catch (Exception e) {
                                    ToastUtils.show(R.string.data_error);
                                } finally {
                                    // The checks skip dismissal when the activity is finishing or
                                    // the dialog was already dismissed at the end of the location
                                    // callback.
                                    if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                ToastUtils.show(R.string.server_error);
                                if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }else {
                        ToastUtils.show("获取位置失败");
                    }
                    locationClient.stop();
                }else {
                    // Reached when the fix is null or carries a nonzero error code; the dialog's
                    // confirm button opens the system location settings.
                    ToastUtils.show("未获取到位置，请重新打卡");
                    CommonAlertDialog cd = new CommonAlertDialog(activity, "提示", "未获取到当前位置，请启用位置服务","启用","取消");
                    cd.setCancleAble(true);
                    cd.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                        @Override
                        public void onSubmitClick() {
                            Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivity(intent);
                        }
                    });
                    cd.show();
                }
                // The HTTP post is asynchronous, so this normally dismisses the dialog before any
                // response arrives; the isShowing checks in the HTTP callbacks then skip their own
                // dismiss.
                if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                tv_submit_exception.setEnabled(true);
                tv_submit_danju.setEnabled(true);
            }
        });
        locationClient.start();
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; closeActivity then applies the slide-out exit
        // animation.
        super.onBackPressed();
        closeActivity();
    }

    private void closeActivity() {
        // overridePendingTransition must follow finish to affect this exit: no enter animation for
        // the screen beneath, and side_out_bottom for this one.
        super.finish();
        this.overridePendingTransition(0, R.anim.side_out_bottom);
    }

    /**
     * 广播
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The close action finishes without the slide-out animation that closeActivity adds;
            // the refresh action reloads the current order.
            if ("ACTION_CLOSR_TRANSPORT_BILL".equals(intent.getAction())) {
                TransportBillActivity.this.finish();
            }else if ("ACTION_REFRESH_TRANSPORT_BILL".equals(intent.getAction())) {
                loadOrderInfo();
            }
        }
    };

    /**
     * 回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name and pair with onPause, so the analytics page time
        // is measured between them.
        MobclickAgent.onPageStart("TransportBillActivity");
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransportBillActivity");
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view, which is why the location callback in initView checks
        // its view for null.
        if(unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(refreshReceiver);
    }
}
