/*
 * Handles the server reply for the home page's current order. On failure it shows a server-error
 * toast and closes the loading dialog. On success it parses the JSON into an OrderMessageBean kept
 * on the fragment and branches on its status code. With status 1 it copies the order fields onto
 * the fragment, stops the location timers and picks which layouts show from the driver state sta.
 * Status 2 shows InvaliDailog, and other statuses and any exception fall back to onFailure; all
 * state goes through the fragment's fields, read and written directly.
 */
package com.calvomex.gps.main;

import android.util.Log;
import android.view.View;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.OrderMessageBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;

import java.util.Objects;

import net.tsz.afinal.http.AjaxCallBack;

class HomePageOrderCallback extends AjaxCallBack<String> {
    /**
     * Fragment whose views, timers and order fields this callback updates in place; it is fixed at
     * construction.
     */
    final HomePageFragmentNew fragment;

    HomePageOrderCallback(HomePageFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        // The message is not shown, so every failure path ends in the same server_error toast. If
        // the fragment is no longer attached, getActivity() returns null, requireNonNull throws,
        // and the catch below swallows it, so no toast appears and the dialog is not closed.
        try {
            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(fragment.dialog);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String t) {
        Log.e("DEBUGLOG", "HomePageFragmentNew initData onSuccess t:" + t);
        try {
            // The dialog is closed before parsing, so it goes away whatever the reply turns out to
            // be.
            Objects.requireNonNull(fragment.getActivity()).runOnUiThread(() -> LoadingDialogUtil.close(fragment.dialog));
            // A parse error throws into the catch at the end, which turns it into onFailure.
            fragment.orderMessageBean = GsonUtil.parseJsonWithClass(t, OrderMessageBean.class);
            // s decides the outcome: 1 is a usable reply, 2 shows the dialog below, and any other
            // value is treated as a failure.
            if (1 == fragment.orderMessageBean.getS()) {
                // tim is turned into text and back into a Long. A null value becomes the text
                // null, Long.valueOf throws NumberFormatException, and the whole reply is handled
                // as a failure.
                fragment.tim = Long.valueOf("" + fragment.orderMessageBean.getDa().getTim());
                // Prefixing with an empty string turns a null id into the text null rather than
                // throwing.
                fragment.objid = "" + fragment.orderMessageBean.getDa().getObjid();
                fragment.orderno = fragment.orderMessageBean.getDa().getOrderno();

                // The badge shows the count only when it is positive; a zero or negative count
                // hides it.
                int count = fragment.orderMessageBean.getDa().getMsgc();
                if (count > 0) {
                    fragment.tv_msg_num.setText("" + count);
                    fragment.relative_msg_num.setVisibility(View.VISIBLE);
                } else {
                    fragment.relative_msg_num.setVisibility(View.GONE);
                }
                fragment.ws = "" + fragment.orderMessageBean.getDa().getWs();//司机状态
                fragment.sta = "" + fragment.orderMessageBean.getDa().getSta();//司机转态
                // The key is the user's phone number followed by isrunning, so each account on the
                // device keeps its own flag. The value is 1 only when sta is 3, and 0 for any
                // other state, including an unknown one.
                Hawk.put(fragment.uspf.getPhoneNum() + "isrunning", fragment.sta.equals("3") ? "1" : "0");//保存是否在运输中的状态
                fragment.wdc = fragment.orderMessageBean.getDa().getWdc();//派提车单
                fragment.sic = fragment.orderMessageBean.getDa().getSic();//签收运单
                fragment.wdcid = "" + fragment.orderMessageBean.getDa().getWdcid();


                // Outside state 3 the fragment gets the wdc and sic values; in state 3 this call
                // is skipped.
                if (!"3".equals(fragment.sta)) {
                    fragment.showZhipaiOrQianshu(fragment.wdc, fragment.sic);
                }

                // Both timers are torn down on every status-1 reply, before the state branches, so
                // no timer from an earlier state survives a change. The flags are cleared with
                // them so they don't report an upload still in progress.
                if (fragment.timer1 != null) {//定时上传位置的定时器
                    fragment.isUploading = false;//上传位置状态
                    fragment.isTimer1Running = false;
                    fragment.timer1.cancel();
                    fragment.timerTask1 = null;
                    fragment.timer1 = null;
                }

                if (fragment.timer2 != null) {//高德定位的定时器
                    fragment.isGDUploading = false;
                    fragment.timer2.cancel();
                    fragment.timer2 = null;
                }

                // When not in transit, the notes the location SDK still tracks (authList) are
                // stopped in one call, and then periodic location sending stops. With an empty or
                // null authList only the stop happens.
                if (!"3".equals(fragment.sta)) {//不在运输中
                    // sendStopLoc takes an array, so the list is copied into one in the same
                    // order; the list itself is left as it is.
                    if (fragment.authList != null && fragment.authList.size() > 0) {
                        ShippingNoteInfo[] shippingss = new ShippingNoteInfo[fragment.authList.size()];
                        for (int i = 0; i < fragment.authList.size(); i++) {
                            shippingss[i] = fragment.authList.get(i);
                        }
                        fragment.sendStopLoc(shippingss);//停止这些提车单的位置上报
                    }
                    fragment.stopSendLoc();//停止上传位置
                }

                // Only states 1 to 5 are handled; any other sta leaves every layout as the
                // previous reply set it. getDetail gets the order number in state 1 but the object
                // id in states 2 and 3.
                if ("1".equals(fragment.sta)) {//代支付
                    fragment.lay_jiedan.setVisibility(View.GONE);//接单
                    fragment.lay_yunshuzhong.setVisibility(View.GONE);//运输中
                    fragment.scroll_yunshuzhong.setVisibility(View.GONE);
                    fragment.ll_lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_order.setVisibility(View.GONE);//订单待接单布局
                    fragment.lay_daijiedan.setVisibility(View.GONE);//等待接单
                    fragment.lay_daizhifu.setVisibility(View.VISIBLE);//代支付
                    fragment.lay_call.setVisibility(View.GONE);//待支付电话
                    fragment.getDetail(1, fragment.orderno);//显示代支付详情
                } else if ("3".equals(fragment.sta)) {//运输中
                    fragment.lay_jiedan.setVisibility(View.GONE);//接单
                    fragment.lay_yunshuzhong.setVisibility(View.VISIBLE);//运输中
                    fragment.scroll_yunshuzhong.setVisibility(View.VISIBLE);
                    fragment.ll_lay_bottombtn.setVisibility(View.VISIBLE);
                    fragment.lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_order.setVisibility(View.VISIBLE);//订单详情布局（底部）
                    fragment.lay_daijiedan.setVisibility(View.GONE);//等待接单
                    fragment.lay_daizhifu.setVisibility(View.GONE);//代支付
                    fragment.lay_call.setVisibility(View.GONE);//待支付电话

                    // ws 1 and any other ws show the same lists. They differ in where the toast
                    // text comes from and in whether fragment.soc and lay_jiedan_time are touched.
                    if ("1".equals(fragment.ws)) {//没有记录
                        fragment.lay_driver_nodata.setVisibility(View.GONE);
                        fragment.ll_order.setVisibility(View.VISIBLE);
                        fragment.jiedan_listview.setVisibility(View.VISIBLE);
                        fragment.oc = fragment.orderMessageBean.getDa().getSostr();
                        fragment.setToastColor(fragment.oc);//设置顶部吐丝"匹配的好车头立刻为您安排发车"
                        // For isChedui 1 the sostr toast set just above stays. For isChedui 2 it
                        // is replaced by the oc text, or by a no-vehicles message when oc is 0 or
                        // empty. Any other isChedui leaves lay_detail untouched.
                        if (1 == fragment.isChedui) {//普通用户
                            fragment.lay_detail.setVisibility(View.GONE);
                            fragment.oc = fragment.orderMessageBean.getDa().getSostr();
                            fragment.setToastColor(fragment.oc);//设置顶部吐丝"匹配的好车头立刻为您安排发车"
                        } else if (2 == fragment.isChedui) {//车队账号
                            fragment.lay_detail.setVisibility(View.VISIBLE);
                            String oc = "" + fragment.orderMessageBean.getDa().getOc();
                            if (!"0".equals(oc) && !"".equals(oc)) {
                                fragment.setToastColor(oc);//设置顶部吐丝"匹配的好车头立刻为您安排发车"
                            } else {
                                fragment.tv_toast.setText("当前暂无运输车辆");
                            }
                        }
                        String soc = "" + fragment.orderMessageBean.getDa().getSoc();
                        // The city prefix is dropped when citystr is null or the literal text
                        // null. For example, citystr A and soc 12 give A发往全国12条; without a city
                        // the text is 发往全国12条.
                        if (fragment.citystr == null || "null".equals(fragment.citystr)) {
                            fragment.tv_count.setText("发往全国" + soc + "条");
                        } else {
                            fragment.tv_count.setText(fragment.citystr + "发往全国" + soc + "条");
                        }
                    } else {//有记录
                        if (1 == fragment.isChedui) {//普通用户
                            fragment.lay_detail.setVisibility(View.GONE);
                        } else if (2 == fragment.isChedui) {//车队
                            fragment.lay_detail.setVisibility(View.VISIBLE);
                            fragment.oc = "" + fragment.orderMessageBean.getDa().getOc();//当前运输某某车辆
                            if (!"0".equals(fragment.oc) && !"".equals(fragment.oc)) {
                                fragment.setToastColor(fragment.oc);
                            } else {
                                fragment.tv_toast.setText("当前暂无运输车辆");
                            }
                        }
                        fragment.lay_jiedan_time.setVisibility(View.GONE);
                        fragment.soc = "" + fragment.orderMessageBean.getDa().getSoc();
                        if (fragment.citystr != null && !"null".equals(fragment.citystr)) {
                            fragment.tv_count.setText(fragment.citystr + "发往全国" + fragment.soc + "条");
                        } else {
                            fragment.tv_count.setText("发往全国" + fragment.soc + "条");
                        }
                        fragment.lay_driver_nodata.setVisibility(View.GONE);
                        fragment.ll_order.setVisibility(View.VISIBLE);
                        fragment.jiedan_listview.setVisibility(View.VISIBLE);
                        fragment.lay_order.setVisibility(View.VISIBLE);
                    }

                    // This runs after either ws branch, so the in-transit detail is always
                    // requested in state 3.
                    fragment.getDetail(3, fragment.objid);//显示运输中详情
                } else if ("2".equals(fragment.sta)) {//待接单
                    fragment.lay_jiedan.setVisibility(View.GONE);//接单
                    fragment.lay_yunshuzhong.setVisibility(View.GONE);//运输中
                    fragment.scroll_yunshuzhong.setVisibility(View.GONE);
                    fragment.ll_lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_order.setVisibility(View.VISIBLE);//订单待接单布局
                    fragment.lay_daijiedan.setVisibility(View.VISIBLE);//等待接单
                    fragment.lay_daizhifu.setVisibility(View.GONE);//代支付
                    fragment.lay_call.setVisibility(View.GONE);//待支付电话
                    fragment.getDetail(2, fragment.objid);//待接单详情
                } else if ("4".equals(fragment.sta)) {//代装车
                    fragment.lay_jiedan.setVisibility(View.VISIBLE);//接单
                    fragment.lay_yunshuzhong.setVisibility(View.GONE);//运输中
                    fragment.scroll_yunshuzhong.setVisibility(View.GONE);
                    fragment.ll_lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_daijiedan.setVisibility(View.GONE);//等待接单
                    fragment.lay_daizhifu.setVisibility(View.GONE);//待支付布局
                    fragment.lay_driver_nodata.setVisibility(View.GONE);
                    fragment.ll_order.setVisibility(View.VISIBLE);
                    fragment.jiedan_listview.setVisibility(View.VISIBLE);

                    fragment.lay_call.setVisibility(View.GONE);//待支付电话

                    fragment.oc = fragment.orderMessageBean.getDa().getSostr();
                    fragment.setToastColor(fragment.oc);//设置顶部吐丝"匹配的好车头立刻为您安排发车"

                    if (1 == fragment.isChedui) {//普通用户
                        fragment.lay_order.setVisibility(View.GONE);
                        fragment.lay_detail.setVisibility(View.GONE);
                        fragment.oc = fragment.orderMessageBean.getDa().getSostr();
                        fragment.setToastColor(fragment.oc);//设置顶部吐丝"匹配的好车头立刻为您安排发车"
                    } else if (2 == fragment.isChedui) {//车队账号
                        fragment.lay_order.setVisibility(View.VISIBLE);
                        fragment.lay_detail.setVisibility(View.VISIBLE);
                        String oc = "" + fragment.orderMessageBean.getDa().getOc();
                        if (!"0".equals(oc) && !"".equals(oc)) {
                            fragment.setToastColor(oc);//设置顶部吐丝"匹配的好车头立刻为您安排发车"
                        } else {
                            fragment.tv_toast.setText("当前暂无运输车辆");
                        }
                    }

                    String soc = "" + fragment.orderMessageBean.getDa().getSoc();
                    if (fragment.citystr == null || "null".equals(fragment.citystr)) {
                        fragment.tv_count.setText("发往全国" + soc + "条");
                    } else {
                        fragment.tv_count.setText(fragment.citystr + "发往全国" + soc + "条");
                    }
                } else if ("5".equals(fragment.sta)) {  //叫号中
                    fragment.lay_jiedan.setVisibility(View.VISIBLE);//接单
                    fragment.lay_yunshuzhong.setVisibility(View.GONE);//运输中
                    fragment.scroll_yunshuzhong.setVisibility(View.GONE);
                    fragment.ll_lay_bottombtn.setVisibility(View.GONE);
                    fragment.lay_order.setVisibility(View.VISIBLE);//订单待接单布局
                    fragment.lay_daijiedan.setVisibility(View.GONE);//等待接单
                    fragment.lay_daizhifu.setVisibility(View.GONE);//代支付
                    if (1 == fragment.isChedui) {//普通用户
                        fragment.lay_detail.setVisibility(View.GONE);
                    } else if (2 == fragment.isChedui) {//车队
                        fragment.lay_detail.setVisibility(View.VISIBLE);
                        fragment.oc = "" + fragment.orderMessageBean.getDa().getOc();//当前运输某某车辆
                        if (!"0".equals(fragment.oc) && !"".equals(fragment.oc)) {
                            fragment.setToastColor(fragment.oc);
                        } else {
                            fragment.tv_toast.setText("当前暂无运输车辆");
                        }
                    }
                    fragment.lay_jiedan_time.setVisibility(View.GONE);
                    fragment.soc = "" + fragment.orderMessageBean.getDa().getSoc();
                    if (fragment.citystr != null && !"null".equals(fragment.citystr)) {
                        fragment.tv_count.setText(fragment.citystr + "发往全国" + fragment.soc + "条");
                    } else {
                        fragment.tv_count.setText("发往全国" + fragment.soc + "条");
                    }
                    fragment.lay_driver_nodata.setVisibility(View.GONE);
                    fragment.ll_order.setVisibility(View.VISIBLE);
                    fragment.jiedan_listview.setVisibility(View.VISIBLE);
                }
                String expce = "" + fragment.orderMessageBean.getDa().getExpce();
                String isupgrad = "" + fragment.orderMessageBean.getDa().getIsupgrad();
                String gradid = "" + fragment.orderMessageBean.getDa().getGradid();
                String upmsg = "" + fragment.orderMessageBean.getDa().getUpmsg();
            } else if (2 == fragment.orderMessageBean.getS()) {
                // The dialog is shown on fragment.mActivity with the reply's auth value; no layout
                // or timer is changed in this case.
                InvaliDailog.getInvaliDailog().show(fragment.mActivity, fragment.orderMessageBean.getAuth());
            } else {
                // Other status codes reuse the failure path, which shows the generic server_error
                // toast rather than getM().
                onFailure(new Exception(), fragment.orderMessageBean.getM());
            }
        } catch (Exception e1) {
            // Any exception in the success path ends in onFailure, including one from a null da.
            // onFailure catches its own exceptions, so none leaves this method.
            onFailure(e1, e1.toString());
        }
    }
}
