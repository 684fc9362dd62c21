/*
 * Handles the HTTP response for an order-detail request and writes everything it parses into the
 * HomePageFragmentNew that created it. The fields shared by every view are copied first. Then sta
 * picks the panel to fill: 1 fills the lock-order and deposit panel, 2 fills the pending-order
 * panel, and 3 fills the in-transit panel, where it may also start turn-by-turn navigation,
 * rebuilds the waypoint list and shipping notes, and sets the visibility of each button group.
 * After a successful parse, any sta other than 3 stops location sending and releases the
 * navigation view. Any exception in onSuccess is routed to onFailure, which shows a server-error
 * toast.
 */
package com.calvomex.gps.main;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.HomepageExceptionBean;
import com.calvomex.gps.bean.MoneyTypeBean;
import com.calvomex.gps.bean.OrderDetailBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * One instance serves one request. It keeps no state of its own beyond the constructor arguments,
 * and every result is written into fragment fields and views.
 */
class OrderDetailCallback extends AjaxCallBack<String> {

    /**
     * Both callbacks dereference this, so it must be non-null. If the fragment is detached,
     * getActivity() returns null and requireNonNull throws inside the try blocks.
     */
    final HomePageFragmentNew fragment;
    /**
     * Selects the branch in onSuccess: 1, 2 or 3. Any other value still copies the shared fields,
     * skips every panel branch, and then stops location sending and releases navigation, because 3
     * != sta.
     */
    final int sta;
    /**
     * theLat and theLon are the last-resort start and end coordinates for a shipping note, used
     * only when the note's value is 0 and the chosen waypoint's lat or lon is blank.
     */
    final double theLat;
    final double theLon;
    /**
     * Last-resort location text for a shipping note, used when both the note's text and the
     * waypoint's ads are blank.
     */
    final String theAddr;

    /**
     * Only stores the arguments. Nothing is checked, so a bad fragment only shows up when a
     * callback runs.
     */
    OrderDetailCallback(HomePageFragmentNew fragment, int sta, double theLat, double theLon, String theAddr) {
        this.fragment = fragment;
        this.sta = sta;
        this.theLat = theLat;
        this.theLon = theLon;
        this.theAddr = theAddr;
    }

    /**
     * Reached both from the HTTP library on a request failure and from the catch at the end of
     * onSuccess, which passes the caught exception and its toString().
     */
    @Override
    public void onFailure(Throwable t, String strMsg) {
        try {
            // The toast and the dialog close are posted to the UI thread together. If the activity
            // is gone, requireNonNull throws and the catch below only prints it, so no toast
            // appears.
            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(fragment.dialog);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog, parses the body into orderDetailBean and, only when s is 1,
     * copies the shared fields and fills the panel for sta. A failed parse, a missing field or any
     * other runtime exception lands in the final catch. Changes already made to the fragment
     * before the exception are kept.
     */
    @Override
    public void onSuccess(String t) {

        try {
            // The dialog close is posted before parsing begins, so the dialog disappears even if
            // the code below throws. onFailure then posts a second close.
            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> LoadingDialogUtil.close(fragment.dialog));

            Log.d(HomePageFragmentNew.TAG, "onSuccess -- > " + t);
            // The parsed bean is stored on the fragment so its other methods can read the whole
            // response later. If the parse yields null, the getS() call on the next line throws,
            // and control goes to onFailure.
            fragment.orderDetailBean = GsonUtil.parseJsonWithClass(t, OrderDetailBean.class);
            // Only s == 1 is treated as a usable order. Other values go to the else branch at the
            // end, which returns early.
            if (1 == fragment.orderDetailBean.getS()) {
                fragment.orderNO = fragment.orderDetailBean.getDa().getShipno();
                // For sta 3, judgeIfNoStop receives the new shipno before any view is touched.
                if (3 == sta) {
                    fragment.judgeIfNoStop(fragment.orderNO);
                }
                // Joined route summary, for example fc "A", tc "B", gn "Coal", wt 30, dryn "X"
                // gives "A-B,Coal30吨,X". Only the sta 2 branch displays it.
                String line = fragment.orderDetailBean.getDa().getFc() + "-" + fragment.orderDetailBean.getDa().getTc() + "," + fragment.orderDetailBean.getDa().getGn() + fragment.orderDetailBean.getDa().getWt() + "吨," + fragment.orderDetailBean.getDa().getDryn();
                String shixiao = fragment.orderDetailBean.getDa().getTlStr();
                // Appending "" turns each amount into text. A null reference would become the word
                // null on screen.
                String yufu = fragment.orderDetailBean.getDa().getSdm() + "";
                String daofu = fragment.orderDetailBean.getDa().getTpm() + "";
                String huidanfu = fragment.orderDetailBean.getDa().getRpm() + "";
                String youka = fragment.orderDetailBean.getDa().getScm() + "";
                String pd = fragment.orderDetailBean.getDa().getPd() + "";
                // From here to the paytype line, fields are copied for every sta value, because
                // other fragment methods read them regardless of which panel is shown.
                fragment.xuqiuStr = fragment.orderDetailBean.getDa().getReqstr();
                fragment.payno = fragment.orderDetailBean.getDa().getPayno();
                fragment.deposittype = fragment.orderDetailBean.getDa().getDeposittype();
                fragment.price = fragment.orderDetailBean.getDa().getPrc();
                fragment.guijiUrl = fragment.orderDetailBean.getDa().getTrajectoryurl();
                // nlc and orderID are stored as strings through "" concatenation, whatever the
                // getter's type.
                fragment.nlc = fragment.orderDetailBean.getDa().getNlcid() + "";
                fragment.orderID = fragment.orderDetailBean.getDa().getId() + "";
                fragment.fc = fragment.orderDetailBean.getDa().getFc();
                fragment.tc = fragment.orderDetailBean.getDa().getTc();
                fragment.dtm = fragment.orderDetailBean.getDa().getDtm();
                fragment.vn = fragment.orderDetailBean.getDa().getVn();
                fragment.payTypeBeans = fragment.orderDetailBean.getDa()
                        .getPaytype();
                // reported and rvordurl are overwritten only when the response has a non-empty
                // value. Otherwise they keep whatever an earlier response left in them.
                if (!StringUtils.isNull(fragment.orderDetailBean.getDa().getReported())) {
                    fragment.reported = fragment.orderDetailBean.getDa().getReported();
                }
                if (!StringUtils.isNull(fragment.orderDetailBean.getDa().getRvordurl())) {
                    fragment.rvordurl = fragment.orderDetailBean.getDa().getRvordurl();
                }
                // sta 1 fills the lock-order panel: route, price, start time, goods, countdown,
                // amount to pay, and fee breakdown.
                if (1 == sta) {
                    fragment.pwdfre = fragment.orderDetailBean.getDa().getPwdfre();
                    // The agreement text is built as HTML so that the order_xieyi string appears
                    // in a different colour after lock_order_msg.
                    fragment.tv_xy.setText(Html.fromHtml(fragment.getResources()
                            .getString(R.string.lock_order_msg) + "<font color='#368ee0'>" + fragment.getResources().getString(R.string.order_xieyi) + "</font>"));
                    fragment.tv_from.setText(fragment.orderDetailBean.getDa().getFc());
                    fragment.tv_to.setText(fragment.orderDetailBean.getDa().getTc());
                    fragment.tv_price.setText(fragment.orderDetailBean.getDa().getPrc());
                    fragment.tv_start_time.setText(fragment.orderDetailBean.getDa().getDtm());
                    String gsinfo = fragment.orderDetailBean.getDa().getGsinfo();
                    // "无" is shown when the goods info is blank.
                    if (!StringUtils.isNull(gsinfo)) {
                        fragment.tv_goods_info.setText(gsinfo);
                    } else {
                        fragment.tv_goods_info.setText("无");
                    }
                    try {
                        // On a parse failure tim becomes 0, and the countdown below is then not
                        // started.
                        fragment.tim = Long.parseLong(fragment.orderDetailBean.getDa().getLtm()); // 将字符串转换为秒数
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        fragment.tim = 0; // 如果解析失败，使用默认值
                    }
                    // Any pending runnable3 is removed before a new post, so a repeated response
                    // does not leave two countdown ticks queued. The first tick runs one second
                    // later.
                    if (fragment.tim > 0) {
                        if (fragment.runnable3 != null) {
                            fragment.timeHandler.removeCallbacks(fragment.runnable3);
                        }
                        fragment.timeHandler.postDelayed(fragment.runnable3, 1000);
                    }
                    try {
                        // Uses money as it stands before the deposittype branch below resets it to
                        // "0". For example, sdpost "500" and money "100" give 400.0. Only
                        // NumberFormatException is caught here, and in that case payMoney keeps
                        // its earlier value.
                        fragment.payMoney = Double.valueOf(fragment.orderDetailBean.getDa().getSdpost()) - Double.valueOf(fragment.money);//实付金额
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    fragment.tv_corp_name.setText(fragment.orderDetailBean.getDa().getCpna());
                    // A double concatenated to "" shows its decimal form, for example 400.0.
                    fragment.tv_pay_money.setText(fragment.payMoney + "");
                    //费用明细
                    if (fragment.deposittype.equals("1")) {//可退
                        fragment.daijinquan_lay.setVisibility(View.GONE);
                        fragment.money = "0";
                        fragment.djqid = 0;
                        fragment.tv_pay_money_tip.setText("押金可退款");
                        fragment.tv_pay_money_tip.setTextColor(fragment.getResources().getColor(R.color.color_999999));
                        fragment.tv_pay_money_tip.setClickable(false);
                    } else {//不可退
                        fragment.daijinquan_lay.setVisibility(View.GONE);
                        fragment.tv_pay_money_tip.setTextColor(fragment.getResources().getColor(R.color.color_368ee0));
                        fragment.tv_pay_money_tip.setText("费用明细");
                        fragment.tv_pay_money_tip.setClickable(true);
                    }
                    // typeList is emptied and then rebuilt from sparr, so it holds exactly the fee
                    // lines of this response. The size check only skips clearing a list that is
                    // already empty.
                    if (fragment.typeList != null && fragment.typeList.size() > 0) {
                        fragment.typeList.clear();
                    }
                    // Each sparr entry is copied into a new MoneyTypeBean with only moneytype and
                    // money. For example, three entries give three beans in the same order.
                    for (int j = 0; j < fragment.orderDetailBean.getDa().getSparr().size(); j++) {
                        MoneyTypeBean bean = new MoneyTypeBean();
                        OrderDetailBean.DaBean.SparrBean sparrBean = fragment.orderDetailBean.getDa().getSparr().get(j);
                        bean.setMoneytype(sparrBean.getMoneytype());
                        bean.setMoney(sparrBean.getMoney());
                        fragment.typeList.add(bean);
                    }
                    // Hidden at the end of the sta 1 branch.
                    fragment.lay_order.setVisibility(View.GONE);
                } else if (2 == sta) {
                    fragment.tv_djd_orderno.setText(fragment.orderNO);
                    fragment.tv_djd_line.setText(line);
                    // The registered name comes from the logged-in user's bean, not from this
                    // response.
                    fragment.tv_djd_regname.setText(fragment.uspf_telphone.getLogonBean().getRegName());
                    fragment.tv_djd_shixiao.setText(shixiao);
                    fragment.tv_djd_yufu.setText("￥" + yufu);
                    fragment.tv_djd_daofu.setText("￥" + daofu);
                    fragment.tv_djd_huidanfu.setText("￥" + huidanfu);
                    fragment.tv_djd_youka.setText("￥" + youka);
                    fragment.tv_djd_totalmoney.setText(fragment.price);
                    fragment.tv_djd_zhouqi.setText(pd);
                    fragment.tv_djd_zctime.setText(fragment.dtm);
                    fragment.tv_djd_diaodu.setText("调度：" + fragment.orderDetailBean.getDa().getLpn());
                    fragment.tv_djd_phone.setText(fragment.orderDetailBean.getDa().getLp());
                } else if (3 == sta) {
                    // The share dialog is only offered while the fragment is visible. The rest of
                    // the branch runs either way.
                    if (!fragment.isHidden) {
                        fragment.showShareDialog(fragment.orderNO, fragment.fc, fragment.tc, fragment.rvordurl);
                    }
                    //订单编号
                    fragment.tv_ysz_orderno.setText(fragment.orderNO);
                    //运货线路
                    fragment.tv_line.setText(fragment.fc + "-" + fragment.tc);
                    //需求备注
                    fragment.tv_xuqiu_remark.setText("需求备注：" + fragment.xuqiuStr);
                    //预计里程
                    fragment.tv_meters.setText(fragment.orderDetailBean.getDa().getDist());
                    //时效信息
                    fragment.tv_shixiao.setText(shixiao);
                    // Called on every sta 3 response. What it schedules is decided in the
                    // fragment.
                    fragment.uploadLocationTimer();
                    // Each response that reaches this line with navigation enabled creates and
                    // starts a new BDLocByOneService2 and then attaches the listener. All
                    // navigation work happens inside that listener, once a fix arrives.
                    if (HdcUtilss.INSTANCE.getGaodeEnable()) {
                        //设置自动开启高德导航
                        BDLocByOneService2 location = new BDLocByOneService2(fragment.mActivity.getApplicationContext());
                        location.start();
                        // For each fix, endPoint is taken from the first entry of tujingdianList,
                        // which this method refills further down from lcarr. A blank lat or lon is
                        // replaced by the fix's own coordinate. For example, waypoint lat "" and
                        // lon "116.4" with a fix at 39.9/116.3 gives an end point of (39.9,
                        // 116.4).
                        location.setListener(aMapLocation -> {
                            if (null != aMapLocation) {
                                double latitude = aMapLocation.getLatitude();
                                double longitude = aMapLocation.getLongitude();
                                fragment.endPoint = new NaviLatLng(Double.parseDouble(StringUtils.isNull(fragment.tujingdianList.get(0).getLat()) ? aMapLocation.getLatitude() + "" : fragment.tujingdianList.get(0).getLat()), Double.parseDouble(StringUtils.isNull(fragment.tujingdianList.get(0).getLon()) ? aMapLocation.getLongitude() + "" : fragment.tujingdianList.get(0).getLon()));
                                Log.d(HomePageFragmentNew.TAG, "startPoint --> " + fragment.startPoint.getLatitude() + "--" + fragment.startPoint.getLongitude());
                                Log.d(HomePageFragmentNew.TAG, "endPoint --> " + fragment.endPoint.getLatitude() + "--" + fragment.endPoint.getLongitude());
                                // 初始化导航视图
                                if (fragment.mAMapNaviView != null && fragment.mAMapNaviView.getParent() != null) {
                                    ((ViewGroup) fragment.mAMapNaviView.getParent()).removeView(fragment.mAMapNaviView);
                                }
                                fragment.mAMapNaviView = new AMapNaviView(fragment.mActivity);
                                // onCreate receives null because the view is created in code, with
                                // no saved state to restore.
                                fragment.mAMapNaviView.onCreate(null);
                                // 设置导航视图的导航事件监听
                                fragment.mAMapNaviView.setAMapNaviViewListener(new AMapNaviViewListener() {
                                    @Override
                                    public void onNaviCancel() {
                                        Log.d(HomePageFragmentNew.TAG, "onNaviCancel");
                                        // 停止导航
                                        fragment.mAmapNavi.stopNavi();
                                        // 确保视图被正确移除
                                        if (fragment.mAMapNaviView != null && fragment.mAMapNaviView.getParent() != null) {
                                            ViewGroup parent = (ViewGroup) fragment.mAMapNaviView.getParent();
                                            parent.removeView(fragment.mAMapNaviView);
                                        }
                                        fragment.mAMapNaviView = null;
                                        fragment.isNavigationing = false;
                                        fragment.tv_navigation.setText("开始导航");
                                    }

                                    @Override
                                    public void onNaviSetting() {
                                        Log.d(HomePageFragmentNew.TAG, "onNaviSetting");
                                    }

                                    @Override
                                    public void onNaviMapMode(int isLock) {
                                        Log.d(HomePageFragmentNew.TAG, "onNaviMapMode");
                                    }

                                    @Override
                                    public void onNaviTurnClick() {
                                        Log.d(HomePageFragmentNew.TAG, "onNaviTurnClick");
                                    }

                                    @Override
                                    public void onNextRoadClick() {
                                        Log.d(HomePageFragmentNew.TAG, "onNextRoadClick");
                                    }

                                    @Override
                                    public void onScanViewButtonClick() {
                                        Log.d(HomePageFragmentNew.TAG, "onScanViewButtonClick");
                                    }
                                });
                                // 初始化导航实例并设置导航监听
                                fragment.mAmapNavi = AMapNavi.getInstance(fragment.mActivity);
                                fragment.mAmapNavi.addAMapNaviListener(fragment.mAMapNaviListener);
                                // startPoint is only assigned here, after the navi view and
                                // listener exist. startList and endList are cleared first, so
                                // each fix holds exactly one start and one end point.
                                fragment.startPoint = new NaviLatLng(latitude, longitude);
                                // 服务器点的过来的起终点坐标
                                fragment.startList.clear();
                                fragment.endList.clear();
                                fragment.startList.add(fragment.startPoint);
                                fragment.endList.add(fragment.endPoint);
                                // If strategyConvert throws, strategy stays 0 and the route is
                                // still calculated with it.
                                int strategy = 0;
                                try {
                                    //最后一个参数为true时代表多路径，否则代表单路径
                                    strategy = fragment.mAmapNavi.strategyConvert(true, false, true, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 根据所给策略重新算路
                                fragment.mAmapNavi.calculateDriveRoute(fragment.startList, fragment.endList, null, strategy);
                                // 将导航视图添加到当前Activity
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                // Added over the activity's existing content and filling it.
                                // onNaviCancel is what removes it again.
                                fragment.mActivity.addContentView(fragment.mAMapNaviView, layoutParams);
                            } else {
                                // A null fix only logs an error. No route is calculated and no
                                // view is added.
                                String errText = "定位失败";
                                Log.e("error----》", errText);
                            }
                        });
                    }
                    // Rebuilds tujingdianList from lcarr. Each waypoint receives the ctarr
                    // exceptions whose lcid equals its own. For example, waypoints A and B with
                    // exceptions lcid A, A, B end up with 2 and 1 entries.
                    List<OrderDetailBean.DaBean.LcarrBean> lcarrBeans = fragment.orderDetailBean.getDa()
                            .getLcarr();
                    fragment.tujingdianList.clear();
                    for (int i = 0; i < lcarrBeans.size(); i++) {
                        // If ctarr is null or empty, setCtarr is not called, and each waypoint
                        // keeps the ctarr it was parsed with.
                        if (fragment.orderDetailBean
                                .getDa().getCtarr() != null && fragment.orderDetailBean.getDa()
                                .getCtarr().size() > 0) {
                            List<HomepageExceptionBean> ctarrs = fragment.orderDetailBean.getDa()
                                    .getCtarr();
                            List<HomepageExceptionBean> list = new ArrayList<>();
                            for (int j = 0; j < ctarrs.size(); j++) {
                                // getLcid() is called on the waypoint, so a waypoint with a null
                                // lcid throws here and ends in onFailure.
                                if (lcarrBeans.get(i).getLcid().equals(ctarrs.get(j).getLcid())) {
                                    list.add(ctarrs.get(j));
                                }
                            }
                            lcarrBeans.get(i).setCtarr(list);
                        }
                        fragment.tujingdianList.add(lcarrBeans.get(i));
                    }
                    // The adapter is created once and then reused. Later responses swap in the
                    // list and notify, so the list view keeps its adapter.
                    if (fragment.adapter == null) {
                        fragment.adapter = fragment.new MyAdapter(fragment.mActivity, fragment.tujingdianList);
                        fragment.order_list.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.setList(fragment.tujingdianList);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    // The check-in button text is replaced only when the response has non-empty
                    // text. Otherwise the earlier text stays.
                    if (!StringUtils.isNull(fragment.orderDetailBean.getDa().getCardsignbtnstr())) {
                        String btnStr = fragment.orderDetailBean
                                .getDa().getCardsignbtnstr();
                        if (btnStr != null && !"".equals(btnStr)) {
                            fragment.tv_dakastr.setText(btnStr);
                        }
                    }
                    // iss is compared as the string "1" to choose the sign-agreement state below.
                    fragment.iss = "" + fragment.orderDetailBean.getDa().getIss();
                    fragment.cardsignhandovercode = fragment.orderDetailBean.getDa()
                            .getCardsignhandovercode();
                    fragment.reachhandovercode = fragment.orderDetailBean.getDa().getReachhandovercode();
                    // nst drives the rest of the branch. 0 gives the arrived-on-site state, 6
                    // turns on evaluation of the sign-for node, and 1 or 3 makes the end of
                    // onSuccess restart an active navigation.
                    fragment.nst = Integer.valueOf(fragment.orderDetailBean.getDa().getNst());
                    // Compared with "1" to choose between the two button layouts below.
                    String issfcardsign = fragment.orderDetailBean.getDa().getIssfcardsign() + "";

                    fragment.contactPhone = "" + fragment.orderDetailBean.getDa().getContactPhone();
                    fragment.driverName = fragment.orderDetailBean.getDa().getDriverName();
                    fragment.vehicleNo = fragment.orderDetailBean.getDa().getVehicleNo();

                    // Builds the shipping-note array that is serialised into fragment.shipping,
                    // from the response's notes, which fragment.shippingNoteInfos keeps for the
                    // check-in page.
                    if (fragment.orderDetailBean.getDa().getShippingNoteInfo() != null && fragment.orderDetailBean.getDa().getShippingNoteInfo().size() > 0) {
                        // The notes are kept in a new list for the fragment, and an array of the
                        // same length is filled with the same note objects.
                        fragment.shippingNoteInfos = new ArrayList<>(fragment.orderDetailBean.getDa().getShippingNoteInfo());
                        int shippingNoteInfosLen = (fragment.shippingNoteInfos == null ? 0 : fragment.shippingNoteInfos.size());
                        fragment.shippingNoteInfosArr = new ShippingNoteInfo[shippingNoteInfosLen];
                        // Fills each note's missing start and end fields. A zero coordinate or
                        // blank text takes the first waypoint's value for the start and the last
                        // waypoint's value for the end. If that value is blank too, theLat, theLon
                        // or theAddr is used. For example, a start latitude of 0 with
                        // first-waypoint lat "31.2" becomes 31.2. A real coordinate of exactly 0.0
                        // is also treated as missing.
                        for (int i = 0; i < fragment.shippingNoteInfosArr.length; i++) {
                            OrderDetailBean.ShippingNoteInfoEx shippingNoteInfoEx = fragment.orderDetailBean.getDa().getShippingNoteInfo().get(i);

                            // Reaching the waypoint fallback calls tujingdianList.get(0), which
                            // needs at least one waypoint. An empty list throws and goes to
                            // onFailure.
                            if (0 == shippingNoteInfoEx.getStartLatitude()) {
                                shippingNoteInfoEx.setStartLatitude(Double.parseDouble(StringUtils.isNull(fragment.tujingdianList.get(0).getLat()) ? theLat + "" : fragment.tujingdianList.get(0).getLat()));
                            } else {
                                shippingNoteInfoEx.setStartLatitude(shippingNoteInfoEx.getStartLatitude());
                            }
                            if (0 == shippingNoteInfoEx.getStartLongitude()) {
                                shippingNoteInfoEx.setStartLongitude(Double.parseDouble(StringUtils.isNull(fragment.tujingdianList.get(0).getLon()) ? theLon + "" : fragment.tujingdianList.get(0).getLon()));
                            } else {
                                shippingNoteInfoEx.setStartLongitude(shippingNoteInfoEx.getStartLongitude());
                            }
                            if (StringUtils.isNull(shippingNoteInfoEx.getStartLocationText())) {
                                shippingNoteInfoEx.setStartLocationText(StringUtils.isNull(fragment.tujingdianList.get(0).getAds()) ? theAddr : fragment.tujingdianList.get(0).getAds());
                            } else {
                                shippingNoteInfoEx.setStartLocationText(shippingNoteInfoEx.getStartLocationText());
                            }

                            if (0 == shippingNoteInfoEx.getEndLatitude()) {
                                shippingNoteInfoEx.setEndLatitude(Double.parseDouble(StringUtils.isNull(fragment.tujingdianList.get(fragment.tujingdianList.size() - 1).getLat()) ? theLat + "" : fragment.tujingdianList.get(fragment.tujingdianList.size() - 1).getLat()));
                            } else {
                                shippingNoteInfoEx.setEndLatitude(shippingNoteInfoEx.getEndLatitude());
                            }
                            if (0 == shippingNoteInfoEx.getEndLongitude()) {
                                shippingNoteInfoEx.setEndLongitude(Double.parseDouble(StringUtils.isNull(fragment.tujingdianList.get(fragment.tujingdianList.size() - 1).getLon()) ? theLon + "" : fragment.tujingdianList.get(fragment.tujingdianList.size() - 1).getLon()));
                            } else {
                                shippingNoteInfoEx.setEndLongitude(shippingNoteInfoEx.getEndLongitude());
                            }
                            if (StringUtils.isNull(shippingNoteInfoEx.getEndLocationText())) {
                                shippingNoteInfoEx.setEndLocationText(StringUtils.isNull(fragment.tujingdianList.get(fragment.tujingdianList.size() - 1).getAds()) ? theAddr : fragment.tujingdianList.get(fragment.tujingdianList.size() - 1).getAds());
                            } else {
                                shippingNoteInfoEx.setEndLocationText(shippingNoteInfoEx.getEndLocationText());
                            }

                            // Overwritten for each note, so after the loop startFlag holds the
                            // last note's flag. That value is passed to judgeIfStartSendLoc at the
                            // end of the branch.
                            fragment.startFlag = shippingNoteInfoEx.getStartFlag();
                            // The vehicle number and driver name from the order replace whatever
                            // the note carried.
                            shippingNoteInfoEx.setVehicleNumber(fragment.vehicleNo);
                            shippingNoteInfoEx.setDriverName(fragment.driverName);

                            fragment.shippingNoteInfosArr[i] = shippingNoteInfoEx;
                        }
                        // The array is serialised to JSON, and an empty result becomes "". When
                        // the response has no notes, this block is skipped and shipping keeps its
                        // previous value.
                        fragment.shipping = TextUtils.isEmpty(GsonUtil.parseToJson(fragment.shippingNoteInfosArr)) ? "" : GsonUtil.parseToJson(fragment.shippingNoteInfosArr);
                    }
                    // Each optional row is shown only when its text is present and hidden
                    // otherwise, so a row does not linger from an earlier order.
                    if (!StringUtils.isNull(fragment.orderDetailBean.getDa().getLinecode())) {
                        fragment.ll_line_number.setVisibility(View.VISIBLE);
                        fragment.tv_line_number.setText(fragment.orderDetailBean.getDa().getLinecode());
                    } else {
                        fragment.ll_line_number.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isNull(fragment.orderDetailBean.getDa().getTransportname())) {
                        fragment.ll_transport_name.setVisibility(View.VISIBLE);
                        fragment.tv_transport_name.setText(fragment.orderDetailBean.getDa().getTransportname());
                    } else {
                        fragment.ll_transport_name.setVisibility(View.GONE);
                    }
                    //签收节点判断
                    List<OrderDetailBean.DaBean.NodeBean> nodeLists = fragment.orderDetailBean.getDa().getNodeList();
                    // 初始化节点为不显示
                    fragment.isShowQianShou = "-1";
                    // These defaults (not shown, not signed, force off) are reset on every sta 3
                    // response, even when nst is not 6.
                    fragment.isQZQianShou = "0";
                    fragment.isQianShou = "0";
                    if (6 == fragment.nst) {
                        // An empty or null node list sets the same values as the defaults just
                        // above.
                        if (null == nodeLists || nodeLists.size() == 0) {
                            //不显示签收
                            fragment.isQianShou = "0";
                            fragment.isShowQianShou = "-1";
                        }
                        try {
                            if (null != nodeLists && nodeLists.size() > 0) {
                                // Each node overwrites isShowQianShou, so the last node decides
                                // it. A "90" node also copies isOper and isForceOper, or "0" when
                                // blank. For example, nodes [90 with isOper "1", 80] end with
                                // isShowQianShou "-1" and isQianShou "1".
                                for (OrderDetailBean.DaBean.NodeBean nodeBean : nodeLists) {
                                    if (!StringUtils.isNull(nodeBean.getNodeType()) && nodeBean.getNodeType().equals("90")) {
                                        //显示签收
                                        fragment.isShowQianShou = nodeBean.getNodeType();
                                        if (!StringUtils.isNull(nodeBean.getIsOper())) {
                                            //已经签收
                                            fragment.isQianShou = nodeBean.getIsOper();
                                        } else {
                                            //没有签收
                                            fragment.isQianShou = "0";
                                        }
                                        if (!StringUtils.isNull(nodeBean.getIsForceOper())) {
                                            //强制签收开启
                                            fragment.isQZQianShou = nodeBean.getIsForceOper();
                                        } else {
                                            //强制签收没有开启
                                            fragment.isQZQianShou = "0";
                                        }
                                    } else {
                                        //不显示签收
                                        fragment.isShowQianShou = "-1";
                                    }
                                }
                                // The list is cleared only after every flag has been read from it.
                                nodeLists.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Button states for sta 3. iss "1" shows the sign-agreement step. Otherwise
                    // nst 0 shows the arrived-on-site step and any other nst shows the in-transit
                    // buttons. With issfcardsign "1", the handover rows and call button can
                    // appear. The else branch keeps them hidden.
                    if ("1".equals(issfcardsign)) {
                        if (fragment.iss.equals("1")) {
                            fragment.tv_arrive.setText("签署运输协议");
                            //签署运输协议
                            fragment.lay_arrivle.setVisibility(View.VISIBLE);
                            fragment.lay_startjiaojie.setVisibility(View.GONE);
                            fragment.lay_bottombtn.setVisibility(View.VISIBLE);
                            fragment.ll_daka.setVisibility(View.GONE);
                            fragment.lay_order.setVisibility(View.GONE);
                            fragment.lay_danjuupdate.setVisibility(View.GONE);
                            fragment.lay_exceptionupdate.setVisibility(View.GONE);
                            fragment.lay_call.setVisibility(View.VISIBLE);
                        } else {
                            // Arrived-on-site state for this layout: only the arrive button, the
                            // bottom bar and the call row are shown.
                            if (0 == fragment.nst) {
                                //切换到我已到场状态
                                fragment.tv_arrive.setText("我已到场，点击此处");
                                fragment.lay_arrivle.setVisibility(View.VISIBLE);
                                fragment.lay_startjiaojie.setVisibility(View.GONE);
                                fragment.lay_bottombtn.setVisibility(View.VISIBLE);
                                fragment.tv_navigation.setVisibility(View.GONE);
                                fragment.ll_daka.setVisibility(View.GONE);
                                fragment.lay_order.setVisibility(View.GONE);
                                fragment.lay_danjuupdate.setVisibility(View.GONE);
                                fragment.lay_exceptionupdate.setVisibility(View.GONE);
                                fragment.lay_call.setVisibility(View.VISIBLE);
                            } else {
                                //切换到待发车状态
                                if (HdcUtilss.INSTANCE.getGaodeEnable()) {
                                    fragment.tv_navigation.setVisibility(View.VISIBLE);
                                }
                                fragment.lay_arrivle.setVisibility(View.GONE);
                                fragment.lay_startjiaojie.setVisibility(View.VISIBLE);
                                fragment.lay_danjuupdate.setVisibility(View.VISIBLE);
                                fragment.lay_exceptionupdate.setVisibility(View.VISIBLE);
                                fragment.lay_bottombtn.setVisibility(View.VISIBLE);
                                fragment.ll_daka.setVisibility(View.VISIBLE);
                                fragment.lay_order.setVisibility(View.GONE);
                                fragment.lay_jiaojiema.setVisibility(View.VISIBLE);
                                fragment.lay_call.setVisibility(View.GONE);
                                //按钮组签收按钮
                                if (6 == fragment.nst) {
                                    // The sign-for button is shown whenever a "90" node was found, as
                                    // on the other path below: 签收 while not yet signed.
                                    if (!fragment.isShowQianShou.equals("-1")) {
                                        if (fragment.isShowQianShou.equals("90")) {
                                            fragment.tv_qianshou.setVisibility(View.VISIBLE);
                                            if (fragment.isQianShou.equals("1")) {
                                                fragment.tv_qianshou.setText("查看签收");
                                            } else {
                                                fragment.tv_qianshou.setText("签收");
                                            }
                                        } else {
                                            fragment.tv_qianshou.setVisibility(View.GONE);
                                        }
                                    } else {
                                        fragment.tv_qianshou.setVisibility(View.GONE);
                                    }
                                } else {
                                    fragment.tv_qianshou.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // The call row stays hidden in every state of this layout.
                        fragment.lay_call.setVisibility(View.GONE);
                        if (fragment.iss.equals("1")) {
                            fragment.tv_arrive.setText("签署运输协议");
                            //签署运输协议
                            fragment.lay_arrivle.setVisibility(View.VISIBLE);
                            fragment.lay_bottombtn.setVisibility(View.VISIBLE);
                            fragment.ll_daka.setVisibility(View.GONE);
                            fragment.tv_navigation.setVisibility(View.GONE);
                            fragment.lay_order.setVisibility(View.GONE);
                            fragment.lay_startjiaojie.setVisibility(View.GONE);
                            fragment.lay_danjuupdate.setVisibility(View.GONE);
                            fragment.lay_exceptionupdate.setVisibility(View.GONE);
                            fragment.lay_call.setVisibility(View.GONE);
                        } else {
                            // Here the navigation button is shown before nst is checked, so the
                            // arrived-on-site state below also shows it when navigation is
                            // enabled.
                            if (HdcUtilss.INSTANCE.getGaodeEnable()) {
                                fragment.tv_navigation.setVisibility(View.VISIBLE);
                            }
                            if (0 == fragment.nst) {
                                //切换到我已到场状态
                                fragment.tv_arrive.setText("我已到场，点击此处");
                                fragment.lay_arrivle.setVisibility(View.VISIBLE);
                                fragment.lay_bottombtn.setVisibility(View.VISIBLE);
                                fragment.ll_daka.setVisibility(View.GONE);
                                fragment.lay_order.setVisibility(View.GONE);
                                fragment.lay_startjiaojie.setVisibility(View.GONE);
                                fragment.lay_danjuupdate.setVisibility(View.GONE);
                                fragment.lay_exceptionupdate.setVisibility(View.GONE);
                                fragment.lay_call.setVisibility(View.GONE);
                            } else {
                                //切换到待发车状态
                                fragment.lay_arrivle.setVisibility(View.GONE);
                                fragment.lay_startjiaojie.setVisibility(View.GONE);
                                fragment.lay_danjuupdate.setVisibility(View.VISIBLE);
                                fragment.lay_exceptionupdate.setVisibility(View.VISIBLE);
                                fragment.lay_bottombtn.setVisibility(View.VISIBLE);
                                fragment.ll_daka.setVisibility(View.VISIBLE);
                                fragment.lay_order.setVisibility(View.GONE);
                                // In this layout both handover rows stay hidden in the in-transit
                                // state, unlike in the issfcardsign "1" layout.
                                fragment.lay_jiaojiema.setVisibility(View.GONE);
                                fragment.lay_call.setVisibility(View.GONE);
                                //按钮组签收按钮
                                if (6 == fragment.nst) {
                                    if (!fragment.isShowQianShou.equals("90")) {
                                        fragment.tv_qianshou.setVisibility(View.GONE);
                                    } else {
                                        if (fragment.isShowQianShou.equals("90")) {
                                            fragment.tv_qianshou.setVisibility(View.VISIBLE);
                                            if (fragment.isQianShou.equals("1")) {
                                                fragment.tv_qianshou.setText("查看签收");
                                            } else {
                                                fragment.tv_qianshou.setText("签收");
                                            }
                                        } else {
                                            fragment.tv_qianshou.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    fragment.tv_qianshou.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Runs on every successful sta 3 response. It receives the rebuilt waypoint
                    // list and the startFlag of the last shipping note, or the earlier startFlag
                    // if the response had no notes.
                    fragment.judgeIfStartSendLoc(fragment.tujingdianList, fragment.startFlag);
                }
            } else {
                // s == 2 shows the invalid-login dialog with the auth value. Every other non-1
                // status returns silently. The return also skips stopping location sending and
                // releasing navigation below.
                if (2 == fragment.orderDetailBean.getS()) {
                    InvaliDailog.getInvaliDailog().show(fragment.mActivity, "" + fragment.orderDetailBean.getAuth());
                }
                return;
            }
            // Leaving the in-transit view stops location sending, so it only continues while sta
            // is 3.
            if (3 != sta) {
                fragment.stopSendLoc();
            }

            Log.d(HomePageFragmentNew.TAG, "sta --> " + sta);
            if (3 != sta) {
                // Logs the handler state before the pending message is removed.
                Log.d(HomePageFragmentNew.TAG, "handler != null --> " + (fragment.handler != null));
                Log.d(HomePageFragmentNew.TAG, "handler.hasMessages(1) --> " + fragment.handler.hasMessages(1));
                // Removes any queued message 1 and then releases the navigation view. This applies
                // to every sta except 3.
                if (fragment.handler != null && fragment.handler.hasMessages(1)) {
                    fragment.handler.removeMessages(1);
                }
                fragment.releaseNavigationView();
            }

            // For nst 1 or 3 with navigation active, the flag is cleared before performClick. The
            // click handler therefore runs with isNavigationing already false.
            if (3 == sta && (fragment.nst == 1 || fragment.nst == 3)) {
                if (fragment.isNavigationing) {
                    fragment.isNavigationing = false;
                    fragment.tv_navigation.performClick();
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing, missing fields or number conversion all end here. onFailure
            // shows the server-error toast, and fragment fields already updated by this call are
            // not rolled back.
            onFailure(e, e.toString());
        }

    }

}
