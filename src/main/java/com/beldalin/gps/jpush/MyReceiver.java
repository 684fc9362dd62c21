/*
 * Receives JPush broadcasts and turns custom push messages into local notifications, screen jumps,
 * saved account changes and popups. onReceive branches on the intent action and, for a custom
 * message, passes the JSON text to showNotification. showNotification reads the "stp" code and the
 * "da" object, then picks a target activity, a title, a text and a notifyId. Some codes also
 * update the saved LogonBean, send broadcasts or EventBus events, start or stop
 * CurrentPayBillService, or return before any notification. Code "25" chains locateAndFetchSource,
 * fetchSourceDetail, showSourceDetail and showSourceDialog: it gets a location fix, posts it to
 * the server and shows the returned source in a ConfirmPopupWindow over the top activity, caching
 * that popup in a field it shares with the code "31" alert.
 */
package com.beldalin.gps.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import b.aa;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.beldalin.gps.SinglePixel.ActivityUtils;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.active.HdcWalletBrowserActivity;
import com.beldalin.gps.active.LotteryListActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.drivercommunity.DynamicDescActivity;
import com.beldalin.gps.drivercommunity.active.DynamicActiveActivity;
import com.beldalin.gps.etms.popup.ConfirmPopupWindow;
import com.beldalin.gps.graborder.GrabOrderDetailActivity;
import com.beldalin.gps.graborder.GrabOrderMainActivity;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.main.CurrentPayBillService;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.main.MyMessageActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.main.TransportBillActivity;
import com.beldalin.gps.mainnew.NewCheckDaijinquanActivity;
import com.beldalin.gps.mainnew.NewMybillListActivity;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.person.invoice.InvoiceDetailsActivity;
import com.beldalin.gps.person.wallet.RedEvnActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NotificationUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.f.a.g;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered for JPush actions; onReceive rebuilds the two session fields on every broadcast, so
 * their values always reflect the account saved at that moment.
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Session built from the context alone; its getAccount() value is what accountManager is keyed
     * on, and it also supplies the app type and the account sent in reportPushReceipt.
     */
    private UserSession sessionManager;
    /**
     * Session scoped to the current account; it owns the LogonBean that the audit, wallet and
     * token-reading branches read and save.
     */
    private UserSession accountManager;
    /**
     * Popup shared by showSourceDialog and showAlertDialog; it is only built while null, so once
     * either method has created it, later calls reuse that instance with the arguments it was
     * first built with.
     */
    private ConfirmPopupWindow sourceDialog;
    /**
     * Set in the code "25" branch before the location request starts, and read again by
     * showSourceDetail when the server reply arrives, so it holds the value from the most recent
     * code "25" push.
     */
    private String sourceActive;
    /**
     * Written by fetchSourceDetail from the location fix as decimal strings, e.g. 22.5 becomes
     * "22.5", and sent as the "lat" and "lon" request fields.
     */
    private String latitude;
    private String longitude;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras can be null, so every branch below checks bundle before reading from it.
        Bundle bundle = intent.getExtras();
        // Order matters: accountManager is keyed on the account this session returns, so
        // sessionManager has to exist first.
        sessionManager = new UserSession(context);
        accountManager = new UserSession(context, sessionManager.getAccount());
        Log.d("JPushInterface", "[MyReceiver] 接收 intent.getAction() : " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // When there are no extras, the logged id falls back to "0".
            String regId = bundle != null ? bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID) : "0";
            Log.d("JPushInterface", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // A message that arrives while JPush is stopped only produces a toast and a log entry
            // and is then dropped.
            if (JPushInterface.isPushStopped(context.getApplicationContext())) {
                ToastUtil.show("接收到新消息但极光已关闭");
                Log.d("JPushInterface", "[MyReceiver] 接收到新消息但极光已关闭");
                return;
            }
            // Without a usable token, meaning an empty value or the fixed literal below, the
            // custom message is ignored, so pushes are only handled for a session that has a
            // token.
            String token = (String) g.a("token_key");
            if (TextUtils.isEmpty(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
                return;
            }
            String messageString = "";
            if (bundle != null) {
                messageString = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            }
            Log.d("JPushInterface", "[MyReceiver] 接收 msg : " + messageString);
            // An empty or missing payload stops here; showNotification expects a JSON object.
            if (TextUtils.isEmpty(messageString)) {
                return;
            }
            showNotification(context, messageString);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPushInterface", "[MyReceiver] 接收到推送下来的通知");
            // The id stays -1 when the broadcast has no extras.
            int notifactionId = -1;
            if (bundle != null) {
                notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            }

            Log.d("JPushInterface", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            if (bundle != null) {
                Log.d("JPushInterface", " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
                Log.d("JPushInterface", "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
                Log.d("JPushInterface", "extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPushInterface", "[MyReceiver] 用户点击打开了通知");
            // Same token gate as for custom messages: tapping a notification opens nothing unless
            // a token is stored.
            String token = (String) g.a("token_key");
            if (TextUtils.isEmpty(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
                return;
            }
            Intent i = new Intent(context, MyMessageActivity.class);
            // A receiver context has no task of its own, so NEW_TASK is needed to start an
            // activity; CLEAR_TOP brings back an existing MyMessageActivity and removes the
            // activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Logs false when there are no extras, because the default is only used once a bundle
            // exists.
            Log.d("JPushInterface", "[MyReceiver] 极光推送的连接状态:" + (bundle != null && bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false)));
        } else {
            Log.d("JPushInterface", "[MyReceiver] 用户收到了其他未知类型的推送:" + intent.getAction());
        }
    }

    /**
     * 接收到消息显示推送
     *
     * @param context
     * @param message
     */
    public void showNotification(Context context, String message) {

        // Default title is the app name for the session's app type plus a suffix; the "ttl" field
        // of the payload replaces it further down when it is not blank.
        String notifyTitle = AppInfoUtil.getAppName(sessionManager.getAppType())+"提醒";
        Intent intent = new Intent();
        // Any JSONException, whether from parsing, a missing "da" object or a getString/getInt on
        // an absent key, ends the method in the catch block with no notification and no
        // navigation.
        try {
            String notifyContent = "";
            int appType = sessionManager.getAppType();
            // The payload has to be a JSON object carrying an "stp" code and a "da" object; stp
            // selects the branch below.
            JSONObject jsonObject = new JSONObject(message);
            String stp = AppInfoUtil.optString(jsonObject, "stp");
            Log.d("JPushInterface", "[MyReceiver] 接收 stp : " + stp);

            // May be null when no activity is on the stack; the audit dialog, code "25" and code
            // "31" depend on it.
            Activity topActivity = ActivityStack.getInstance().currentActivity();

            if (topActivity != null) {
                sessionManager.getPageName();
            }

            // getJSONObject throws when "da" is missing or is not an object, which ends processing
            // through the catch block.
            JSONObject retObj = jsonObject.getJSONObject("da");
            Log.d("JPushInterface", "[MyReceiver] 接收 retObj : " + retObj);
            String ttl = AppInfoUtil.optString(retObj, "ttl");
            if (StringUtil.isBlank(ttl)) {
                notifyTitle = AppInfoUtil.getAppName(sessionManager.getAppType())+"提醒";
            } else {
                notifyTitle = ttl;
            }

            //获取通知栏系统服务
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Stays 1 unless appType is 0, where the branches replace it with a raw resource id;
            // it is passed as the last argument of NotificationUtil.show.
            int notifyId = 1;
            // New source. Both values of "rt" open GrabOrderDetailActivity with the "id" as "oid";
            // rt only changes notifyId. For example, with appType 0 and rt "3" it becomes
            // R.raw.newbill, and with any other rt it stays R.raw.newreqbill.
            if ("1".equals(stp)) {//接受到新的货源
                notifyContent = AppInfoUtil.optString(retObj, "cnt");
                if (StringUtil.isBlank(notifyContent)) {
                    notifyContent = "新货源";
                }

                if (appType == 0) {
                    notifyId = R.raw.newreqbill;
                }

                String rt = AppInfoUtil.optString(retObj, "rt");
                if ("3".equals(rt)) {
                    if (appType == 0) {
                        notifyId = R.raw.newbill;
                    }
                    intent.putExtra("oid", AppInfoUtil.optString(retObj, "id"));
                    intent.setClass(context, GrabOrderDetailActivity.class);
                } else {
                    intent.putExtra("oid", AppInfoUtil.optString(retObj, "id"));
                    intent.setClass(context, GrabOrderDetailActivity.class);
                }

            } else if ("2".equals(stp)) {//运输任务
                // Transport task: ORDER_REFRESH is sent before the intent is built and
                // CURRENT_BILL_MSG_REFRESH after it. With id "A1" the page address becomes base +
                // "/AppV3Page/OrderAndRequirementDetial?sourceid=A1&type=3&vc=<version
                // code>&tk=<token>".
                notifyContent = AppInfoUtil.optString(retObj, "cnt");
                if (StringUtil.isBlank(notifyContent)) {
                    notifyContent = "运输任务";
                }
                if (appType == 0) {
                    notifyId = R.raw.newbill;
                }
                context.sendBroadcast(new Intent("com.beldalin.gps.ORDER_REFRESH"));
                intent.putExtra("billNo", AppInfoUtil.optString(retObj, "id"));
                // The token comes from the saved logon bean.
                intent.putExtra("webUrl", AppConfig.getBaseUrl() + "/AppV3Page/OrderAndRequirementDetial?" +
                        "sourceid=" + AppInfoUtil.optString(retObj, "id") + "&type=3&vc=" + AppInfoUtil.getVersionCode()
                        + "&tk=" + accountManager.getLogonBean().getToken());
                intent.putExtra("title", notifyTitle);
                intent.setClass(context, HdcWalletBrowserActivity.class);
                context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));

            } else if ("3".equals(stp)) {//认证通知
                // Audit result: the notification opens the app through its launcher entry point,
                // and the saved audit status is updated before the refresh broadcast is sent.
                Log.e("JPushInterface","收到了推送 sendType:"+ stp);
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);

                // s "1" saves audit status "1" and s "3" saves "3"; any other value, empty
                // included, saves "2". Each case reads, changes and saves the LogonBean again.
                String s = AppInfoUtil.optString(retObj, "s");
                String auditText;
                if("1".equals(s)){
                    if (appType == 0) {
                        notifyId = R.raw.recpass;
                    }
                    auditText = "认证通过";
                    LogonBean user = accountManager.getLogonBean();
                    user.setAuditStatus("1");
                    accountManager.saveLogonBean(user);
                }else if("3".equals(s)){
                    auditText = "冻结";
                    LogonBean user = accountManager.getLogonBean();
                    user.setAuditStatus("3");
                    accountManager.saveLogonBean(user);
                }else {
                    auditText = "认证未通过";
                    LogonBean user = accountManager.getLogonBean();
                    user.setAuditStatus("2");
                    accountManager.saveLogonBean(user);
                }

                notifyContent = AppInfoUtil.optString(retObj, "cnt");
                if (StringUtil.isBlank(notifyContent)) {
                    notifyContent = auditText;
                }
                // 通知界面刷新
                Intent aduIntent = new Intent();
                // Sent after the LogonBean is saved, so listeners that reload it see the new audit
                // status.
                aduIntent.setAction("com.beldalin.gps.audsChanged");
                context.sendBroadcast(aduIntent);
                // The failure dialog needs s to be exactly "2". Other values that also store
                // status "2", such as an empty s, only produce the notification.
                if ("2".equals(s) && topActivity != null) {
                    // The dialog is shown only when an activity is in the stack.
                    ConfirmDialog auditDialog = new ConfirmDialog(topActivity,
                            "认证失败", "你上传的照片未通过认证，请重新上传照片进行认证", "去认证", "取消");
                    auditDialog.setOutsideCancelable(false);
                    auditDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                        @Override
                        public void onSubmitClick() {
                            // Built from the receiver's context rather than the dialog's activity,
                            // so NEW_TASK is set; "type" comes from the LogonBean as it is when
                            // the button is pressed.
                            Intent intent = new Intent(context, ApproveActivity.class);
                            intent.putExtra("from", "MyInfoFragment");
                            intent.putExtra("type", accountManager.getLogonBean().getDtp());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    auditDialog.show();
                } else if ("3".equals(s)) {

                    // Frozen account: logon data and user cache are cleared and the stored account
                    // is emptied before the auth dialog is shown with state "3".
                    accountManager.clearLogonBean();
                    accountManager.clearUserCache();
                    sessionManager.setAccount("");
                    AuthDialogManager.getInstance().show(topActivity, "3");
                }
            } else if ("4".equals(stp)) {
                // Order state from "s": "3" is a confirmed receipt and "4" or "6" ends the
                // cooperation, and both open the same detail page as code "2". Any other s leaves
                // the intent without a target and keeps whatever "cnt" held.
                String s = AppInfoUtil.optString(retObj, "s");
                notifyContent = AppInfoUtil.optString(retObj, "cnt");
                if ("3".equals(s)) {
                    if (StringUtil.isBlank(notifyContent)) {
                        notifyContent = "确认收货";
                    }

                    context.sendBroadcast(new Intent("com.beldalin.gps.ORDER_REFRESH"));
                    intent.putExtra("billNo", AppInfoUtil.optString(retObj, "id"));
                    intent.putExtra("webUrl", AppConfig.getBaseUrl() + "/AppV3Page/OrderAndRequirementDetial? " +
                            "sourceid=" + AppInfoUtil.optString(retObj, "id") + "&type=3&vc=" + AppInfoUtil.getVersionCode()
                            + "&tk=" + accountManager.getLogonBean().getToken());
                    intent.putExtra("title", notifyTitle);
                    intent.setClass(context, HdcWalletBrowserActivity.class);

                } else if ("4".equals(s) || "6".equals(s)) {
                    if (StringUtil.isBlank(notifyContent)) {
                        notifyContent = "终止合作";
                    }
                    context.sendBroadcast(new Intent("com.beldalin.gps.ORDER_REFRESH"));
                    intent.putExtra("billNo", AppInfoUtil.optString(retObj, "id"));
                    intent.putExtra("webUrl", AppConfig.getBaseUrl() + "/AppV3Page/OrderAndRequirementDetial? " +
                            "sourceid=" + AppInfoUtil.optString(retObj, "id") + "&type=3&vc=" + AppInfoUtil.getVersionCode()
                            + "&tk=" + accountManager.getLogonBean().getToken());
                    intent.putExtra("title", notifyTitle);
                    intent.setClass(context, HdcWalletBrowserActivity.class);
                }
            } else if ("5".equals(stp)) {

                // Codes "5" and "6" only open the app through its launcher entry point;
                // notifyContent stays empty because no "cnt" is read.
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);

            } else if ("6".equals(stp)) {

                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);

            } else if ("8".equals(stp)) {//红包
                // Red packet. rid defaults to 1, but rNo, tp, rk, cnt and url are read strictly,
                // so one missing key drops the whole push. rid above 1 picks
                // NewCheckDaijinquanActivity; otherwise RedEvnActivity is used.
                int rid = retObj.optInt("rid", 1);
                String rNo = retObj.getString("rNo");
                int tp = retObj.getInt("tp");
                String rk = retObj.getString("rk");
                notifyContent = retObj.getString("cnt");
                String url = retObj.getString("url");

                // Unlike code "11", the payload url here is relative to the base address. With url
                // "a/b" and rNo "R9", tp 4 opens base + "/a/b?mId=R9&tk=<token>".
                String webUrl = AppConfig.getBaseUrl() + "/" + url;
                if (StringUtil.isBlank(notifyContent)) {
                    notifyContent = "红包奖励";
                }

                Class<?> cls;
                if (rid > 1) {
                    cls = NewCheckDaijinquanActivity.class;
                } else {
                    cls = RedEvnActivity.class;
                }

                // tp 1, 2, 3 and any value not listed open the activity chosen by rid; 4 opens the
                // web page, and 6 and 7 open fixed voucher screens with type 3 and 4.
                switch (tp) {
                    case 1:
                        intent.setClass(context, cls);
                        break;
                    case 2:
                        intent.setClass(context, cls);
                        break;
                    case 3:
                        intent.setClass(context, cls);
                        break;
                    case 4:
                        intent.setClass(context, HdcWalletBrowserActivity.class);
                        intent.putExtra("title", "抢红包");
                        intent.putExtra("webUrl", webUrl + "?mId=" + rNo + "&tk=" + accountManager.getLogonBean().getToken());
                        break;
                    case 6:
                        intent.setClass(context,NewCheckDaijinquanActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("from","newmywallet");
                        break;
                    case 7:
                        intent.setClass(context, DaijinquanMVPActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("from","newmywallet");
                        break;
                    default:
                        intent.setClass(context, cls);
                        break;
                }
            } else if ("9".equals(stp)) {
                // Account-opening result: only tp "1" stores the returned ids and name and posts
                // the EventBus event. Code "9" always returns without a notification.
                String s = AppInfoUtil.optString(retObj, "tp");
                if ("1".equals(s)) {
                    String hdbUid = AppInfoUtil.optString(retObj, "hdbUid");
                    String hdbUna = AppInfoUtil.optString(retObj, "hdbUna");
                    LogonBean userBean = accountManager.getLogonBean();
                    userBean.setHdbUserId(hdbUid);
                    userBean.setRealName(hdbUna);
                    accountManager.saveLogonBean(userBean);
                    EventBus.getDefault().post("hdb.acct.open.success");
                }
                return;
            } else if ("10".equals(stp)) {//抽奖推送
                // Lottery push: cnt is read strictly, and a blank value falls back to a fixed
                // teaser text.
                notifyContent = retObj.getString("cnt");
                if (StringUtil.isBlank(notifyContent)) {
                    notifyContent = "duang,马上开始抽大奖";
                }
                intent.setClass(context, LotteryListActivity.class);
            } else if ("11".equals(stp)) {
                // The "url" field is passed to the browser screen as given, with no base address
                // added.
                notifyContent = retObj.getString("cnt");
                String title = AppInfoUtil.optString(retObj, "title");
                String webUrl = AppInfoUtil.optString(retObj, "url");
                intent.putExtra("title", title);
                intent.putExtra("webUrl", webUrl);
                intent.setClass(context, HdcWalletBrowserActivity.class);
            } else if ("12".equals(stp)) {
                // Pay-bill timer: starts CurrentPayBillService with the order, text and msecs,
                // removes notification 9999 that code "13" posts, records the current bill id and
                // then returns without a notification.
                String cnt = retObj.getString("cnt");
                int msecs = retObj.getInt("msecs");
                String oid = retObj.getString("oid");
                CurrentPayBillService.start(context, oid, cnt, msecs);
                manager.cancel(9999);
                AppConfig2.getInstance().setCurrentBillId(oid);
                context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
                return;
            } else if ("13".equals(stp)) {
                // Posts its own notification with id 9999 and a custom layout instead of using
                // NotificationUtil, then stops CurrentPayBillService and returns.
                notifyContent = retObj.getString("cnt");
                int secs = retObj.getInt("secs");
                String oid = retObj.getString("oid");
                context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
                Intent intentT = new Intent();
                intentT.setClass(context, TransportBillActivity.class);
                intentT.putExtra("oid", oid);

                long when = System.currentTimeMillis();
                Notification notification = new Notification(R.mipmap.hdc_new_logo_144, "", when);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_bill_pay_notification);

                views.setImageViewResource(R.id.iv_image, R.mipmap.hdc_new_logo_144);
                // Uses the raw ttl, so a payload without "ttl" leaves the title view empty instead
                // of showing the app-name default.
                views.setTextViewText(R.id.tv_title, ttl);
                views.setTextViewText(R.id.tv_button, "运输任务");
                views.setTextViewText(R.id.tv_content, "按时打卡，运费结算更及时");
                notification.contentView = views;
                // FLAG_NO_CLEAR keeps the entry from being swiped away; it goes away when code
                // "12" cancels id 9999.
                notification.flags = Notification.FLAG_NO_CLEAR;
                // Request code 9999 with FLAG_UPDATE_CURRENT makes a repeated push replace the
                // extras of the earlier PendingIntent, so the tap opens the latest "oid".
                notification.contentIntent = PendingIntent.getActivity(context, 9999, intentT, PendingIntent.FLAG_UPDATE_CURRENT);
                manager.notify(9999, notification);

                context.stopService(new Intent(context, CurrentPayBillService.class));
                return;
            } else if ("14".equals(stp)) {//圈子
                // From code "14" on, the title is set straight to ttl, so a blank ttl gives a
                // blank title instead of the app-name default.
                notifyContent = retObj.getString("cnt");
                intent.putExtra("tId", retObj.getString("tid"));
                intent.putExtra("type", "0");
                intent.putExtra("showType", "0");
                intent.setClass(context, DynamicDescActivity.class);
                notifyTitle = ttl;
            } else if ("15".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                intent.putExtra("mid", retObj.getInt("mid"));
                intent.setClass(context, DynamicActiveActivity.class);
                notifyTitle = ttl;
            } else if ("16".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                // "invid" arrives as an int but is handed over as a String.
                intent.putExtra("invid", retObj.getInt("invid") + "");
                intent.setClass(context, InvoiceDetailsActivity.class);
                notifyTitle = ttl;
            } else if ("19".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                notifyTitle = ttl;
            }else if ("23".equals(stp)) {
                String oid = retObj.getString("oid");
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, NewMybillListActivity.class);
                notifyTitle = ttl;
            } else if("24".equals(stp)){//抢单
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, GrabOrderMainActivity.class);
                notifyTitle = ttl;
            } else if ("25".equals(stp)) {//抢单
                // Code "25" is skipped completely, with no acknowledgement and no notification,
                // when the value stored under the account plus "isrunning" is "1"; for account
                // "u1" that key is "u1isrunning". A failure while checking is only printed and
                // handling goes on.
                if (sessionManager != null && accountManager != null) {
                    try {
                        if(!TextUtils.isEmpty((String)g.a(sessionManager.getAccount()+"isrunning")) && ((String)g.a(sessionManager.getAccount()+"isrunning")).equals("1")){
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                String oid = retObj.getString("oid");
                // The acknowledgement goes out before the notification or popup is prepared.
                sendPushAck(oid);
                notifyContent = retObj.getString("cnt");
                intent.putExtra("oid", oid);
                intent.putExtra("SourceActive", "2");
                intent.putExtra("from", "push");

                // The notification reopens whichever activity is on top; the server is told "3" if
                // the app is in the foreground and "2" otherwise.
                if (topActivity != null) {
                    intent.setClass(context, topActivity.getClass());
                    if (ActivityUtils.isAppForeground(context)) {
                        sourceActive = "3";
                    } else {
                        sourceActive = "2";
                    }

                    // Asynchronous: the popup appears only after a location fix and the server
                    // reply, and by then the activity may no longer be on top.
                    locateAndFetchSource(topActivity, context, oid, sourceActive);
                } else {
                    intent.setClass(context, MainActivity.class);
                }
                notifyTitle = ttl;

            } else if ("26".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                notifyTitle = ttl;
            } else if ("27".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                notifyTitle = ttl;
            } else if ("28".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                notifyTitle = ttl;
            } else if ("29".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                notifyTitle = ttl;
            } else if ("30".equals(stp)) {
                notifyContent = retObj.getString("cnt");
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
                notifyTitle = ttl;
            }else if("31".equals(stp)){//弹窗提示

                // Popup-only push: price becomes the popup title and stationName its text. With no
                // activity on the stack nothing is shown.
                String price = retObj.getString("price");
                String stationName = retObj.getString("stationName");

                if (topActivity != null) {
                    showAlertDialog(topActivity, price, stationName);
                }

            }else {
                // Unknown codes open the app through its launcher entry point, with a generic text
                // when "cnt" is blank.
                notifyContent = AppInfoUtil.optString(retObj, "cnt");
                if (StringUtil.isBlank(notifyContent)) {
                    notifyContent = "您收到新通知";
                }
                intent.setClass(context, StartActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
            }
            // Codes "9", "12" and "13" have already returned. Every other code except "25" is
            // shown here once, and shown again below when the app is in the background.
            if(!stp.equals("25")){
                NotificationUtil.show(context,notifyTitle, notifyContent,R.mipmap.hdc_new_logo_144,intent,notifyId);
            }
            // The "31" alert already happened in its branch, so the background check below is
            // skipped.
            if(stp.equals("31")){
                return;
            }
            // In the foreground nothing more happens; for "25" this means no notification at all,
            // since the popup path covers it.
            if (ActivityUtils.isAppForeground(context)) {
                return;
            }

            // Runs only in the background with the same arguments as above, and is the only place
            // a "25" notification is posted.
            NotificationUtil.show(context,notifyTitle, notifyContent,R.mipmap.hdc_new_logo_144,intent,notifyId);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Starts location updates with the application context and a new FinalHttp client; the
     * listener passes each fix, with these objects, to fetchSourceDetail.
     */
    private void locateAndFetchSource(Activity activity, Context context, String id, String sourceActive) {
        LocationHelper locationHelper = new LocationHelper(context.getApplicationContext());
        FinalHttp finalHttp = new FinalHttp();

        locationHelper.start();
        locationHelper.setLocationListener(bdLocation -> {
            fetchSourceDetail(locationHelper, id, sourceActive, finalHttp, activity, bdLocation);
        });
    }

    /**
     * Stops the location helper first, so updates end even when the missing-token return below
     * means no request is sent.
     */
    private void fetchSourceDetail(LocationHelper locationHelper, String id, String sourceActive, FinalHttp finalHttp, Activity activity, BDLocation bdLocation) {
        locationHelper.stop();
        latitude =  bdLocation.getLatitude() + "";
        longitude =  bdLocation.getLongitude() + "";

        // Starts from CommonParams.create() and then adds the source id and the coordinates of
        // this fix.
        AjaxParams params = CommonParams.create();
        params.put("id", id);
        params.put("lat", latitude);
        params.put("lon", longitude);

        String userToken = (String) g.a("token_key");
        Log.e("uncaughtException", "ReqParams getParams token empty:" + TextUtils.isEmpty(userToken));
        // Without a token the request is dropped silently and no popup follows.
        if (TextUtils.isEmpty(userToken)) {
            return;
        }

        params.put("SourceActive", sourceActive);
        params.put("tk", userToken);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));

        // On success the reply text is logged and passed to showSourceDetail with the activity
        // captured at push time; on failure a toast shows the server message, or the generic
        // server-error string when it is empty.
        finalHttp.post(ApiUrls.PUSH_SOURCE_DETAIL, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object o) {
                String data = (String) o;
                handleResponse(data);
            }

            public void handleResponse(String data) {
                LogUtil.log("qryPushGoodsSource--->>", data);
                showSourceDetail(activity, data);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (StringUtil.isEmpty(strMsg)) {
                    ToastUtil.show(R.string.server_error);
                } else {
                    ToastUtil.show(strMsg);
                }
            }
        });
    }

    /**
     * Shows the popup only when s is 1 and "da" is present; in every other case the server message
     * m is toasted. Malformed JSON toasts the exception text.
     */
    private void showSourceDetail(Activity activity, String json) {
        Gson gson = new Gson();
        try {
            SourceDetailBean sourceBean = gson.fromJson(json,
                    SourceDetailBean.class);
            if (sourceBean.getS() == 1) {
                if (sourceBean.getDa() != null) {
                    // Passes the sourceActive field, meaning the value set by the most recent code
                    // "25", not the parameter given to locateAndFetchSource.
                    showSourceDialog(activity, sourceBean.getDa(), sourceActive);
                } else {
                    ToastUtil.show(sourceBean.getM());
                }
            } else {
                ToastUtil.show(sourceBean.getM());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtil.show(e.toString());
        }
    }

    /**
     * The popup is built once with the first source's fields and the given sourceActive; later
     * calls reuse it as it is.
     */
    private void showSourceDialog(Activity activity, SourceDetailBean.DaBean daBean, String sourceActive) {
        if (sourceDialog == null) {
            sourceDialog = new ConfirmPopupWindow(activity,
                    new ConfirmPopupWindow.ConfirmCallback() {

                        @Override
                        public void failCallBack(String... params) {
                            // Declining in the popup reports params[0] to the receipt endpoint as
                            // reqId; confirming does nothing here.
                            reportPushReceipt(params[0]);
                        }

                        @Override
                        public void callBack(String... params) {
                        }
                    }, daBean.getFc(), daBean.getTc(), daBean.getDt(), daBean.getDistkmstr(),
                    daBean.getId() + "", sourceActive);

        }

        // The first child of the window's content view is used as the anchor for showAtLocation.
        View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // An open popup is dismissed first, so the same instance is never shown twice.
        if (sourceDialog.isShowing()) {
            sourceDialog.dismiss();

        }
        // Shown centered, and only if the anchor exists and the activity is still on top, checked
        // by its simple class name; otherwise it stays dismissed.
        if ((v != null) && (activity != null) && ActivityUtils.isActivityOnTop(activity, activity.getClass().getSimpleName())) {
            sourceDialog.showAtLocation(v, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Same dismiss-then-show rules as showSourceDialog. Because the field is shared, a popup
     * already built for code "25" is reused here rather than a new alert being built from title
     * and desc.
     */
    private void showAlertDialog(Activity context, String title, String desc) {
        if (sourceDialog == null) {
            sourceDialog = new ConfirmPopupWindow(context, title, desc, true);
        }

        View v = ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
        if (sourceDialog.isShowing()) {
            sourceDialog.dismiss();
        }

        if ((v != null) && (context != null) && ActivityUtils.isActivityOnTop(context, context.getClass().getSimpleName())) {
            sourceDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Sends the request id with the device id, account, token, version code and app type; the
     * reply and any error are only logged.
     */
    private void reportPushReceipt(String reqId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqId", reqId);
        params.put("m", AppInfoUtil.imei);
        params.put("p", sessionManager.getAccount());
        String userToken = (String) g.a("token_key");
        Log.e("uncaughtException", "ReqParams getParams token empty:" + TextUtils.isEmpty(userToken));
        params.put("tk", userToken);
        params.put("vc", AppInfoUtil.getVersionCode() + "");
        params.put("apptp", sessionManager.getAppType() + "");

        HttpUtil2.post(ApiUrls.PUSH_RECEIPT, params, new HttpUtil2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {

                String resStr = (String) response;
                logResponse(resStr);

            }

            // Only writes the response text to the debug log.
            public void logResponse(String resStr) {
                Log.d("MyReceiver : ", resStr);
            }

            @Override
            public void onError(aa call, Exception e) {
                // The error is logged and nothing is retried.
                Log.d("MyReceiver : ", "" + e.toString());
            }
        });
    }

    /**
     * 向后台返回
     */
    private void sendPushAck(String ReqId) {
        // Acknowledges receipt of request ReqId. The token is added only when it is non-empty and
        // differs from the fixed literal, while the device id, version code and package name are
        // always sent.
        AjaxParams params = new AjaxParams();
        String userToken = (String) g.a("token_key");
        if (!TextUtils.isEmpty(userToken) && !"XXXXXXXXXXXXXXXX".equals(userToken)) {
            params.put("tk", userToken);
        }
        params.put("Imei", AppInfoUtil.imei);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("ReqId", ReqId);
        String packageName = "com.calvomex.gps";
        params.put("pkname", packageName);

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(ApiUrls.PUSH_ACK, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                String strResult = (String) t;
                handleResponse(strResult);
            }

            public void handleResponse(String strJson) {
                // The reply is passed to the default AjaxCallBack handling and nothing else is
                // done with it.
                super.onSuccess(strJson);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Failures go to the default handler only, so no toast or retry follows a failed
                // acknowledgement.
                super.onFailure(t, strMsg);
            }
        });
    }
}
