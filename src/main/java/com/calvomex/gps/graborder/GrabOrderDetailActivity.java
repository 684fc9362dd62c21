/*
 * Shows one order's details fetched from the server and lets the user grab it at a fixed price,
 * send a quote, or call its contact. initData reads the order id and source from the launching
 * Intent and starts a one-shot location request, and every onResume posts the id plus whatever
 * coordinates are held to the query endpoint. A successful reply is copied into the string map
 * orderInfo and the stop list lcarrList, then bindDetailViews fills the screen from that map. A
 * Handler ticks once a second, subtracting elapsedSeconds from the server countdown and enabling
 * or greying out the action button; initData, loadDetail and onDestroy stop that tick.
 */
package com.calvomex.gps.graborder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.location.AMapLocation;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mainnew.NewGrabSureActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.NoScrollListview;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GrabOrderDetailActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind must run before initData, which writes to tv_tag, and activity must be set
     * first because initData reads its application context; with either step later those fields
     * would still be null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_detail);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        activity = this;
        initData();

    }

    private Unbinder unbinder;
    private String orderUrl = AppUrl.getBaseUrl() + "/OperateGrabOrder";
    private String walletUrl = AppUrl.getBaseUrl() + "/MyWallet";


    private FinalHttp http;
    /**
     * Holds every server field as a string, keyed by the response's own keys; each successful load
     * overwrites the keys it sets but never clears the map, and bindDetailViews, updateCountdown
     * and the click listeners all read from it.
     */
    Map<String, String> orderInfo = new HashMap<>();//报价详情信息
    private Dialog loadingDialog;
    private Activity activity;

    private BDLocByOneService2 locationHelper;
    /**
     * Both stay null until the first location fix arrives; loadDetail sends them as they are at
     * that moment, still null if the fix has not come yet.
     */
    private String latitude;
    private String longitude;
    /**
     * Seconds counted by the tick Handler since the last load; reset to 0 in loadDetail, so the
     * displayed remainder is countdownSeconds minus this value.
     */
    private int elapsedSeconds = 0;
    /**
     * Checked in updateCountdown before offerFlag; while false the button stays disabled even with
     * time left.
     */
    private boolean grabEnabled = true;
    /**
     * Server countdown in seconds taken from cdown, read once per bind; 0 when cdown is missing.
     */
    private long countdownSeconds = 0;
    /**
     * Copy of isoffer; only "0" lets the button be enabled while time remains.
     */
    private String offerFlag;
    private String status;
    private String statusText;
    private LcarrAdapter lcarrAdapter;
    private String orderId = "";
    private String vehicleListUrl = AppUrl.getBaseUrl() + "/AppV3Page/GetMyVehicleList";
    /**
     * Shared with LcarrAdapter by reference, so clearing or filling this list changes what the
     * adapter shows once it is notified.
     */
    private ArrayList<Map<String, String>> lcarrList = new ArrayList<>();//装货地列表

    /**
     * Runs once from onCreate: reads the order id and optional SourceActive, then prepares the
     * loading dialog, HTTP client and location request that loadDetail relies on.
     */
    protected void initData() {
        tv_tag.setText("货源详情");

        orderId = getIntent().getStringExtra("oid");
        sourceActive = getIntent().getStringExtra("SourceActive");
        // Drops any tick still in the queue before the first load starts.
        countdownHandler.removeCallbacksAndMessages(null);
        // Created once here and reused: loadDetail shows it, and the response and failure paths
        // cancel it.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(GrabOrderDetailActivity.this, "正在请求数据，请稍后...", true);
        locationHelper = new BDLocByOneService2(activity.getApplicationContext());
        http = new FinalHttp();
        // Location is requested once here; onLocationReceived stops the helper after the first
        // fix, so later reloads reuse those coordinates.
        locationHelper.start();
        locationHelper.setListener((AMapLocation location) -> GrabOrderDetailActivity.this.onLocationReceived(location));
    }

    private void onLocationReceived(AMapLocation location) {
        // Stopping on the first fix keeps a single coordinate pair for the life of the screen; the
        // doubles become strings by concatenation, e.g. 31.23 gives "31.23".
        locationHelper.stop();
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
    }

    /**
     * Reloads on every return to the foreground, including the first start after onCreate and
     * coming back from the grab or quote screens, so the detail and countdown are refreshed each
     * time.
     */
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    private String sourceActive;


    /**
     * Resets the list, tick counter and timer, then posts the query; the reply is handled in the
     * callback below.
     */
    private void loadDetail() {
        // Emptying the list and notifying the adapter first keeps old stops off screen while the
        // new request runs.
        lcarrList.clear();
        if (lcarrAdapter != null) {
            lcarrAdapter.notifyDataSetChanged();
        }
        elapsedSeconds = 0;
        // Removing pending ticks before the request keeps a second one-second chain from starting
        // when the reply queues its first tick.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        loadingDialog.show();
        AjaxParams ap = ReqParams.getParams();
        ap.put("id", orderId);
        ap.put("lat", latitude);
        ap.put("lon", longitude);
        // SourceActive is only sent when the launching Intent supplied a non-empty value.
        if (!TextUtils.isEmpty(sourceActive))
            ap.put("SourceActive", sourceActive);
        countdownHandler.removeCallbacksAndMessages(null);

        System.out.println("需求详情参数-->" + ap.toString());

        http.post(FinalHttpUtil.QueryGrabGoodSourceById, ap, new AjaxCallBack() {
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            // Branches on the status field s: "1" fills orderInfo and binds, "2" shows the auth
            // dialog with the auth field, and "0" or any other value goes to onFailure, which
            // shows only the generic server-error toast.
            public void handleResponse(final String response) {

                // The loading dialog is closed before parsing, so it goes away for every outcome,
                // including a parse failure.
                runOnUiThread(() -> hideLoading());
                LogUtil.print("GrabOrderDetaiActivity--->>", response);
                try {
                    JSONObject json = JSON.parseObject(response);
                    if (json.containsKey("s") && "1".equals(json.getString("s"))) {
                        // da is turned back into text and parsed again into its own object.
                        JSONObject data = JSON.parseObject(json.getString("da"));
                        // The first tick is queued before any field is read, so the timer chain
                        // starts even if binding later throws and the reply is reported as a
                        // failure.
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                        orderInfo.put("id", data.getString("id"));
                        orderInfo.put("fc", data.getString("fc"));
                        orderInfo.put("tc", data.getString("tc"));
                        orderInfo.put("tcaddr", data.getString("tcaddr"));
                        orderInfo.put("fcaddr", data.getString("fcaddr"));
                        orderInfo.put("gn", data.getString("gn"));
                        orderInfo.put("gw", data.getString("gw"));
                        orderInfo.put("vt", data.getString("vt"));
                        orderInfo.put("vl", data.getString("vl"));
                        orderInfo.put("dt", data.getString("dt"));
                        orderInfo.put("cpna", data.getString("cpna"));
                        orderInfo.put("rmk", data.getString("rmk"));
                        orderInfo.put("ln", data.getString("ln"));
                        orderInfo.put("lp", data.getString("lp"));
                        orderInfo.put("prc", data.getString("prc"));
                        orderInfo.put("grabtime", data.getString("grabtime"));
                        orderInfo.put("sendmoney", data.getString("sendmoney"));
                        orderInfo.put("sendoilcard", data.getString("sendoilcard"));
                        orderInfo.put("topay", data.getString("topay"));
                        orderInfo.put("receiptmoney", data.getString("receiptmoney"));
                        // A cdown that is null, empty or the literal text "null" is stored as "0",
                        // so bindDetailViews sees 0 seconds and draws the ended state.
                        if (data.getString("cdown") != null && !"".equals(data.getString("cdown")) && !"null".equals(data.getString("cdown"))) {
                            orderInfo.put("cdown", data.getString("cdown"));
                        } else {
                            orderInfo.put("cdown", "0");
                        }

                        orderInfo.put("dpic", data.getString("dpic"));

                        orderInfo.put("isoffer", data.getString("isoffer"));
                        orderInfo.put("sta", data.getString("sta"));
                        orderInfo.put("stastr", data.getString("stastr"));
                        orderInfo.put("tag", data.getString("tag"));
                        orderInfo.put("totalkm", data.getString("totalkm"));
                        orderInfo.put("changemode", data.getString("changemode"));
                        orderInfo.put("reqstr", data.getString("reqstr"));
                        orderInfo.put("loadtime", data.getString("loadtime"));
                        orderInfo.put("isVip", data.getString("isVip"));
                        orderInfo.put("rewardstr", data.getString("rewardstr"));
                        orderInfo.put("istailboard", data.getString("istailboard"));//是否显示车牌 0不显示 1显示
                        orderInfo.put("tailboardStr", data.getString("tailboardStr"));//车牌

                        // The list adapter is replaced only when lcarr is present. Without lcarr,
                        // the old adapter still points at lcarrList, which was just cleared, and
                        // it was notified of that change in loadDetail.
                        if (data.containsKey("lcarr")) {  //装货地

                            // Each stop keeps only cn, sn, ads and lt; any other keys in the array
                            // items are dropped.
                            JSONArray jsonArray = JSONArray.parseArray(data.getString("lcarr"));
                            for (int k = 0; k < jsonArray.size(); k++) {
                                JSONObject jtemp = jsonArray.getJSONObject(k);
                                Map<String, String> lcarr = new HashMap<>();
                                lcarr.put("cn", jtemp.getString("cn"));
                                lcarr.put("sn", jtemp.getString("sn"));
                                lcarr.put("ads", jtemp.getString("ads"));
                                lcarr.put("lt", jtemp.getString("lt"));
                                lcarrList.add(lcarr);

                            }
                            // A new adapter is built on the same lcarrList object on every reply
                            // that carries lcarr.
                            lcarrAdapter = new LcarrAdapter(GrabOrderDetailActivity.this, lcarrList);
                            lcarr_list.setAdapter(lcarrAdapter);

                        }

                        orderInfo.put("offertp", data.getString("offertp"));
                        orderInfo.put("isgrab", data.getString("isgrab")); //是否可抢，0不可抢， 1可抢
                        if (orderInfo != null && orderInfo.size() != 0) {
                            // bindDetailViews runs inside this try, so an exception there, e.g.
                            // Long.valueOf on a cdown of "12s", ends in the catch below and shows
                            // the server-error toast.
                            bindDetailViews();
                        }

                    } else if ("0".equals(json.getString("s"))) {
                        onFailure(new Exception(), json.getString("m"));
                    } else if ("2".equals(json.getString("s"))) {
                        runOnUiThread(() -> showAuthDialog(json));
                    } else {
                        onFailure(new Exception(), json.getString("m"));
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    onFailure(error, "");
                }
            }

            private void hideLoading() {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            private void showAuthDialog(JSONObject json) {
                InvaliDailog.getInvaliDailog().show(GrabOrderDetailActivity.this, json.getString("auth"));
            }

            // Also called directly from handleResponse for status "0", unknown statuses and
            // exceptions; the message argument is not displayed, only the fixed server_error
            // string.
            @Override
            public void onFailure(Throwable t, String strMsg) {
                runOnUiThread(() -> showServerError());
            }

            // Cancels the loading dialog here too because this path can be reached when the
            // request itself fails and onSuccess, with its hideLoading call, never runs.
            private void showServerError() {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }


                ToastUtils.show(R.string.server_error);
            }
        });

    }

    /**
     * Fills every view from orderInfo alone, so it can run again after each reload; it replaces
     * both click listeners each time.
     */
    private void bindDetailViews() {

        offerFlag = orderInfo.get("isoffer");
        status = orderInfo.get("sta");
        statusText = orderInfo.get("stastr");

        // Same null, empty and "null" guard as the reply handler; a value like "3600" becomes 3600
        // seconds.
        if (orderInfo.get("cdown") != null && !"".equals(orderInfo.get("cdown")) && !"null".equals(orderInfo.get("cdown"))) {
            countdownSeconds = Long.valueOf(orderInfo.get("cdown"));
        } else {
            countdownSeconds = 0;
        }
        // Draws the full remaining time at once, a second before the first tick; because this runs
        // before tv_sub is set below, an order that has already ended shows "抢" or "报" until the
        // next tick writes "已结束" again.
        updateCountdown(countdownSeconds, offerFlag);

        String myprice = orderInfo.get("dpic");//我的报价

        String offertp = orderInfo.get("offertp");

        tv_from.setText(orderInfo.get("fc"));
        tv_to.setText(orderInfo.get("tc"));
        // Goods name and weight are joined with no separator, e.g. "Steel" and "20t" give
        // "Steel20t"; vehicle length and type are joined the same way on the next line.
        String goods = orderInfo.get("gn") + orderInfo.get("gw");
        tv_goods.setText(goods);
        String car = orderInfo.get("vl") + orderInfo.get("vt");
        tv_time.setText(orderInfo.get("dt"));
        tv_time_finish.setText(orderInfo.get("loadtime"));
        tv_time_departure.setText(orderInfo.get("grabtime"));
        tv_company_name.setText(orderInfo.get("cpna"));

        //详情显示车牌
        if ("1".equals(orderInfo.get("istailboard"))) {
            tv_tail_plate.setText(orderInfo.get("tailboardStr"));
        } else {
            tv_tail_plate.setText("");
        }

        // A non-empty rewardstr shows the reward row; the amount is wrapped in HTML so
        // Html.fromHtml renders it larger and in a different colour from the grey text around it.
        if (orderInfo.get("rewardstr") != null && !"".equals(orderInfo.get("rewardstr"))) {
            rl_reward.setVisibility(View.VISIBLE);
            String reward = "<font color='#708090'><small>该运单奖励</small></font><font color='#fe3301'><big> "
                    + orderInfo.get("rewardstr")
                    + "</big></font><font color='#708090'><small>元，请在报价时领取</small></font>";
            tv_reward.setText(Html.fromHtml(reward));

        } else {
            rl_reward.setVisibility(View.GONE);
            tv_reward.setText("");
        }


        // offertp "1" selects the fixed-price layout with its price and payment breakdown; any
        // other value, null included, selects the quote layout showing my quote and the status
        // text.
        if ("1".equals(offertp)) {
            //好价
            the_common_lay.setVisibility(View.VISIBLE);
            the_grab_lay.setVisibility(View.GONE);
            tv_sub.setText("抢");
            lay_mybaojia.setVisibility(View.GONE);
            String price = orderInfo.get("prc");
            tv_price.setText(price);

            // lb_need is hidden only when both vehicle parts are blank; tv_car gets the text in
            // either case.
            if (TextUtils.isEmpty(car.trim())) {
                tv_car.setText(car);
                lb_need.setVisibility(View.GONE);
            } else {
                tv_car.setText(car);
                lb_need.setVisibility(View.VISIBLE);
            }

            // A price that contains the ￥ sign is coloured orange; any other price text is grey.
            if (!TextUtils.isEmpty(price) && price.contains("￥")) {
                tv_price.setTextColor(Color.parseColor("#FF8000"));
            } else {
                tv_price.setTextColor(Color.parseColor("#666666"));
            }
            tv_xianjin.setText(orderInfo.get("sendmoney"));
            tv_youka.setText(orderInfo.get("sendoilcard"));
            tv_daohuo.setText(orderInfo.get("topay"));
            tv_huidan.setText(orderInfo.get("receiptmoney"));
        } else {
            //普通
            tv_sub.setText("报");
            the_common_lay.setVisibility(View.GONE);
            the_grab_lay.setVisibility(View.VISIBLE);

            tv_myprice.setText(myprice);//我的报价
            lay_mybaojia.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(car.trim())) {
                tv_car.setText(car);
                lb_need.setVisibility(View.GONE);
            } else {
                tv_car.setText(car);
                lb_need.setVisibility(View.VISIBLE);
            }
            the_baojia_tv.setText(statusText);

        }


        tv_linkname.setText(orderInfo.get("ln"));
        tv_thecontent.setText(orderInfo.get("changemode"));
        tv_licheng.setText(orderInfo.get("totalkm"));
        String reqstr = orderInfo.get("reqstr");
        tv_xuqiuremark.setText(reqstr);


        //里程和是否平台
        JSONArray jsonArray_tag = JSONArray.parseArray(orderInfo.get("tag"));
        for (int i = 0; i < jsonArray_tag.size(); i++) {
            String tag = jsonArray_tag.get(i).toString();

            if (tag.contains("平台")) {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText(tag);
            } else {
                tv_meters.setText(tag);
                tv_meters.setVisibility(View.VISIBLE);
            }
        }



        // offertp is captured from this bind, so the click follows the layout chosen above: fixed
        // price opens NewGrabSureActivity, otherwise ShippingQuoteActivity with the order id as
        // RId and SourceActive "2".
        img_sub.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("1".equals(offertp)) {
                    //这里打开好价抢单页面
                    openGrabSure(orderInfo.get("id"), orderInfo.get("prc"));
                } else {
                    //这里打开普通报价页面
                    Intent intentBaojia = new Intent(activity, ShippingQuoteActivity.class);
                    //把需求id传进去
                    intentBaojia.putExtra("RId", orderInfo.get("id"));
                    intentBaojia.putExtra("SourceActive", "2");
                    startActivity(intentBaojia);
                }

            }
        });
        // The button bar appears only after a successful bind.
        the_btn_lay.setVisibility(View.VISIBLE);

        //拨打电话
        ll_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Phone and name are read at click time, so they reflect the latest reload.
                final String phone = orderInfo.get("lp");
                String linkName = orderInfo.get("ln");
                if (StringUtils.isNull(phone)) {
                    ToastUtils.show("电话号码为空");
                    return;
                }
                // Without a contact name the label falls back to "联系电话", giving text in the form
                // label:phone.
                String des = (StringUtils.isNull(linkName) ? "联系电话" : linkName) + ":" + phone;

                final CommonAlertDialog dialog = new CommonAlertDialog(GrabOrderDetailActivity.this, "拨打电话", des, "拨打", "取消");
                dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        dialog.hidden();
                        HdcUtil.callHistory("", "", GrabOrderDetailActivity.this, "", "", null);
                        Intent phoneIntent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which on Android needs the CALL_PHONE permission.
                        phoneIntent.setAction(Intent.ACTION_CALL);
                        //url:统一资源定位符
                        //uri:统一资源标示符（更广）
                        phoneIntent.setData(Uri.parse("tel:" + phone));
                        //开启系统拨号器
                        startActivity(phoneIntent);

                    }
                });
                //点击取消按钮
                dialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        dialog.hidden();
                    }
                });


                // Not cancelable, so the dialog closes only through its call or cancel button,
                // both of which call hidden().
                dialog.setCancleAble(false);
                dialog.show();


            }
        });


    }

    /**
     * Opens the grab confirmation with goodid and type 2 under request code 3; when it closes,
     * onResume reloads the detail.
     */
    private void openGrabSure(String goodId, String price) {
        Intent intent = new Intent(activity, NewGrabSureActivity.class);
        intent.putExtra("goodid", goodId);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 3);

    }

    /**
     * Adapter over the lcarr stop list for the non-scrolling list view; it keeps the list
     * reference it was given, not a copy.
     */
    class LcarrAdapter extends BaseAdapter {

        private Activity context;

        private ArrayList<Map<String, String>> items;

        public LcarrAdapter(Activity context, ArrayList<Map<String, String>> items) {
            super();
            this.context = context;
            this.items = items;
        }

        /**
         * Reads the live list size, so a cleared lcarrList reports zero rows after
         * notifyDataSetChanged.
         */
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the ViewHolder stored as the view's tag, so findViewById runs only
         * when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.gragdetail_lcarrlist, null);
                holder = new ViewHolder();
                holder.startPointText = (TextView) convertView.findViewById(R.id.tv_start_point);
                holder.startAddrLayout = (LinearLayout) convertView.findViewById(R.id.lay_start_addr);
                holder.startAddressText = (TextView) convertView.findViewById(R.id.tv_start_address);
                holder.typeImage = (ImageView) convertView.findViewById(R.id.img_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> order = items.get(position);
            holder.startPointText.setText(order.get("cn"));
            // The address row is hidden when ads is null or empty, but its text is still set on
            // the next line, so a reused row never keeps an old address.
            if (order.get("ads") == null || "".equals(order.get("ads"))) {
                holder.startAddrLayout.setVisibility(View.GONE);
            } else {
                holder.startAddrLayout.setVisibility(View.VISIBLE);
            }
            holder.startAddressText.setText(order.get("ads"));
            // lt "0" picks one icon; any other value, null included, picks the other.
            if ("0".equals(order.get("lt"))) {
                holder.typeImage.setBackgroundResource(R.mipmap.icon_graborder_zhuang);
            } else {
                holder.typeImage.setBackgroundResource(R.mipmap.icon_graborder_xie);
            }

            return convertView;
        }

        class ViewHolder {

            TextView startPointText;
            LinearLayout startAddrLayout;
            TextView startAddressText;
            ImageView typeImage;

        }
    }

    /**
     * Every message bumps elapsedSeconds, redraws and posts the next one a second later, so the
     * chain runs until removeCallbacksAndMessages in initData, loadDetail or onDestroy, and it
     * keeps ticking after time runs out. For cdown 90, after 30 ticks it draws 00:01:00.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            elapsedSeconds += 1;
            updateCountdown(countdownSeconds - elapsedSeconds, offerFlag);
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * second is the remaining time; the else branch covers zero, negative values and orders whose
     * isgrab is 0.
     */
    private void updateCountdown(long second, String offerFlag) {
        try {
            // A missing isgrab makes Integer.valueOf throw NumberFormatException, caught below, so
            // no view changes on that call; assertions are disabled by default, so the assert does
            // not stop it first.
            String isgrabValue = orderInfo.get("isgrab");
            assert isgrabValue != null;
            int isgrab = Integer.valueOf(isgrabValue);//是否可抢：0 不可抢 1可抢
            if (second > 0 && isgrab != 0) {
                // hour is total hours, not wrapped at 24, while min and sec wrap at 60: 3725 gives
                // 01:02:05 and 90000 gives 25:00:00.
                long day = second / (24 * 60 * 60);
                long hour = second / (60 * 60);
                long min = second / 60 % 60;
                long sec = second / 1 % 60;
                // Values under 10 get a leading zero so each field shows two digits.
                if (hour < 10) {
                    tv_hour.setText("0" + hour);
                } else {
                    tv_hour.setText("" + hour);
                }

                if (min < 10) {
                    tv_min.setText("0" + min);
                } else {
                    tv_min.setText("" + min);
                }

                if (sec < 10) {
                    tv_sec.setText("0" + sec);
                } else {
                    tv_sec.setText("" + sec);
                }

                // Red background and digits mark a running countdown; the else branch switches
                // both to grey.
                layout_time_all.setBackgroundResource(R.drawable.yw_huoyuan_adapter_item_time_red_bg);

                tv_hour.setTextColor(activity.getResources().getColor(R.color.red_text1));
                tv_min.setTextColor(activity.getResources().getColor(R.color.red_text1));
                tv_sec.setTextColor(activity.getResources().getColor(R.color.red_text1));
                tv_maohao.setTextColor(activity.getResources().getColor(R.color.red_text1));
                tv_maohao1.setTextColor(activity.getResources().getColor(R.color.red_text1));

                // With time left, the button is enabled only when grabEnabled is true and
                // offerFlag is "0"; otherwise it shows the black image and ignores clicks.
                if (grabEnabled) {
                    if ("0".equals(offerFlag)) {
                        img_sub.setEnabled(true);
                        img_sub.setBackgroundResource(R.mipmap.the_orange_img);
                    } else {
                        img_sub.setEnabled(false);
                        img_sub.setBackgroundResource(R.mipmap.the_black_img);
                    }
                } else {
                    img_sub.setEnabled(false);
                    img_sub.setBackgroundResource(R.mipmap.the_black_img);
                }

            } else {
                //设置不可点击，设置两种状态
                tv_min.setText("00");
                tv_sec.setText("00");

                img_sub.setEnabled(false);
                img_sub.setBackgroundResource(R.mipmap.the_black_img);
                tv_sub.setText("已结束");


                tv_hour.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                tv_min.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                tv_sec.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                tv_maohao.setTextColor(activity.getResources().getColor(R.color.itemdivider));
                tv_maohao1.setTextColor(activity.getResources().getColor(R.color.itemdivider));

                img_sub.setEnabled(false);
                img_sub.setBackgroundResource(R.mipmap.the_black_img);
                tv_sub.setText("已结束");

                layout_time_all.setBackgroundResource(R.drawable.yw_huoyuan_adapter_item_time_gray_bg);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The result of the grab confirmation under request code 3 is not read here; the screen
     * refreshes through onResume instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    //关闭
    @OnClick(R.id.lay_back)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Views bound by ButterKnife in onCreate and released through unbinder in onDestroy.
     */
    @BindView(R.id.lb_need)
    TextView lb_need;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;//关闭
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;//发货公司
    @BindView(R.id.tv_from)
    TextView tv_from;//起点
    @BindView(R.id.tv_to)
    TextView tv_to;//终点
    @BindView(R.id.tv_licheng)
    TextView tv_licheng;
    @BindView(R.id.tv_meters)
    TextView tv_meters;
    @BindView(R.id.lay_moretag)
    LinearLayout lay_moretag;
    @BindView(R.id.tv_tag)
    TextView tv_tag;//头部名称
    @BindView(R.id.tv_goods)
    TextView tv_goods;//货物内容
    @BindView(R.id.tv_car)
    TextView tv_car;//车辆类型
    @BindView(R.id.tv_time)
    TextView tv_time;//到达时间
    @BindView(R.id.ll_item)
    LinearLayout ll_item;//其他内容
    @BindView(R.id.img_sub)
    ImageView img_sub;//抢
    @BindView(R.id.tv_sub)
    TextView tv_sub;//抢 底部
    @BindView(R.id.tv_time_departure)
    TextView tv_time_departure;//发车时间
    @BindView(R.id.tv_time_finish)
    TextView tv_time_finish;//装货时间

    @BindView(R.id.tv_type)
    TextView tv_type;//平台
    @BindView(R.id.tv_linkname)
    TextView tv_linkname;//联系名称
    @BindView(R.id.tv_thecontent)
    TextView tv_thecontent;//注意内容
    @BindView(R.id.tv_xuqiuremark)
    TextView tv_xuqiuremark;//需求备注

    @BindView(R.id.ll_call)
    LinearLayout ll_call;//联系电话


    /**
     * Countdown digits written by updateCountdown; the two colon views only change colour.
     */
    @BindView(R.id.tv_sec)
    TextView tv_sec;//秒
    @BindView(R.id.tv_min)
    TextView tv_min;//分
    @BindView(R.id.tv_hour)
    TextView tv_hour;//时
    @BindView(R.id.tv_maohao)
    TextView tv_maohao;//冒号
    @BindView(R.id.tv_maohao1)
    TextView tv_maohao1;//冒号

    @BindView(R.id.layout_time_all)
    LinearLayout layout_time_all;//整个背景
    @BindView(R.id.lcarr_list)
    NoScrollListview lcarr_list;


    @BindView(R.id.iv_ensure)
    ImageView ivEnsure;
    @BindView(R.id.iv_hascontact)
    ImageView ivHascontact;//标记是否联系过该需求

    /**
     * Only one of these two layouts is visible at a time, chosen by offertp in bindDetailViews.
     */
    @BindView(R.id.the_common_lay)
    LinearLayout the_common_lay;
    @BindView(R.id.the_grab_lay)
    LinearLayout the_grab_lay;

    @BindView(R.id.the_btn_lay)
    RelativeLayout the_btn_lay;//抢单和报价按钮


    @BindView(R.id.the_baojia_tv)
    TextView the_baojia_tv;//报价状态

    @BindView(R.id.reward_rl)
    RelativeLayout rl_reward;
    @BindView(R.id.tv_tail_plate)
    TextView tv_tail_plate;//车牌
    @BindView(R.id.red_iv)
    ImageView redIv;
    @BindView(R.id.reward_tv)
    TextView tv_reward;
    @BindView(R.id.tv_xianjin)
    TextView tv_xianjin;
    @BindView(R.id.tv_youka)
    TextView tv_youka;
    @BindView(R.id.tv_daohuo)
    TextView tv_daohuo;
    @BindView(R.id.tv_huidan)
    TextView tv_huidan;

    @BindView(R.id.tv_price)
    TextView tv_price;//显示的运价
    @BindView(R.id.tv_myprice)
    TextView tv_myprice;//我的报价
    @BindView(R.id.lay_mybaojia)
    LinearLayout lay_mybaojia;


    /**
     * Unbinds views and removes pending ticks; without the removal the Handler would keep posting
     * messages and holding this Activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
