/*
 * Turns push-service broadcasts into app behaviour: most actions are only logged, opening a
 * notification launches the message list, and custom messages go to dealReciveMsg. That method
 * parses the JSON payload, branches on its "stp" type code and, per type, updates stored login
 * data, sends refresh broadcasts, picks the screen a notification opens, or shows a dialog or
 * popup over the current activity. For pushed goods sources (type 25) it takes a location fix,
 * queries the source detail and shows a popup whose decline action reports back to the server. The
 * two preference wrappers, the last-used sourceActive value and the single popup instance are
 * fields, so later steps of one broadcast read what earlier steps wrote.
 */
package com.calvomex.gps.jpush;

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

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.SinglePixel.SystemUtils;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.active.LotteryListActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.drivercommunity.DynamicDescActivity;
import com.calvomex.gps.drivercommunity.active.DynamicActiveActivity;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.main.CurrentPayBillService;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.MyMessageActivity;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.mainnew.NewCheckDaijinquanActivity;
import com.calvomex.gps.mainnew.NewMybillListActivity;
import com.calvomex.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.calvomex.gps.person.invoice.InvoiceDetailsActivity;
import com.calvomex.gps.person.wallet.RedEvnActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.MyNotificationManager;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag for every receiver log line except those in reportId and the type-25 token check.
	 */
	public static final String TAG = "JPushInterface";
	/**
	 * Default preferences; they supply the stored phone number, app type and password.
	 */
	private UserSharedPreferences uspf;
	/**
	 * Preferences scoped to the stored phone number; they hold the LogonBean whose token, audit
	 * status and account fields the handlers read and rewrite.
	 */
	private UserSharedPreferences uspf_telphone;
	@Override
	public void onReceive(Context context, Intent intent) {
		// May be null, so each branch below falls back to a default ("0", "", -1 or false) before
		// reading extras.
		Bundle bundle = intent.getExtras();
		// Both wrappers are rebuilt on every broadcast, so dealReciveMsg and the dialog callbacks
		// always see the account stored at receive time.
		uspf = new UserSharedPreferences(context);
		uspf_telphone = new UserSharedPreferences(context, uspf.getPhoneNum());
		Log.d(TAG, "[MyReceiver] 接收 intent.getAction() : " + intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The registration id is only logged here and is not stored or sent anywhere.
			String regId = bundle != null ? bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID) : "0";
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// When push is stopped the message is dropped and a toast is shown, so nothing reaches
			// dealReciveMsg.
			if (JPushInterface.isPushStopped(context.getApplicationContext())) {
				ToastUtils.show("接收到新消息但极光已关闭");
				Log.d(TAG, "[MyReceiver] 接收到新消息但极光已关闭");
				return;
			}
			String token = Hawk.get("token_key");
			// An empty token, or one equal to this fixed literal, counts as logged out, and the
			// message is ignored.
			if (TextUtils.isEmpty(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
				return;
			}
			String msg = bundle != null ? bundle.getString(JPushInterface.EXTRA_MESSAGE) : "";
			Log.d(TAG, "[MyReceiver] 接收 msg : " + msg);
			
			// Empty payloads stop here, so dealReciveMsg never parses an empty JSON string.
			if (TextUtils.isEmpty(msg)) {
				return;
			}
			dealReciveMsg(context, msg);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The id, title, alert and extras are only logged; system-displayed notifications need
			// no further handling.
			int notifactionId = bundle != null ? bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID) : -1;

			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			if (bundle != null) {

				String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				Log.d(TAG, " title : " + title);
				String message = bundle.getString(JPushInterface.EXTRA_ALERT);
				Log.d(TAG, "message : " + message);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				Log.d(TAG, "extras : " + extras);
				
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// The same logged-in check as for custom messages; without a token the tap opens
			// nothing.
			String token = Hawk.get("token_key");
			if (TextUtils.isEmpty(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
				return;
			}
			// Every notification tap opens the message list whatever its payload; NEW_TASK is
			// needed because a receiver context has no task of its own.
			Intent i=new Intent(context,MyMessageActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = false;
			if(null == bundle){
				connected = false;
			}else{
				// Defaults to false when the extra is missing, so a missing bundle and a missing
				// flag log the same thing.
				connected = bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			}
			Log.d(TAG, "[MyReceiver] 极光推送的连接状态:" + connected);
		} else {
			Log.d(TAG, "[MyReceiver] 用户收到了其他未知类型的推送:" + intent.getAction());
		}
	}

	/**
	 * 处理接收消息
	 */
	public void dealReciveMsg(Context context, String msg) {
		// Default title, "<app name>提醒", used when the payload has no "ttl"; it is computed again
		// from the same app type once ttl is known.
		String title = HdcUtil.getName(uspf.getAppType()) + "提醒";
		String content = "";
		// 1 is the fallback sound; a raw resource replaces it only when the app type is 0.
		int userSound = 1;
		// The intent is filled in per type and later passed to MyNotificationManager as the
		// notification's target.
		Intent noticeInet = new Intent();
		try {
			int apptp = uspf.getAppType();
			// A malformed payload or a missing required key throws JSONException; the catch at the
			// end swallows it, so no notification is shown for that message.
			JSONObject obj = new JSONObject(msg);
			// stp 为推送类型
			String stp = HdcUtil.getJsonVal(obj, "stp");
			Log.d(TAG, "[MyReceiver] 接收 stp : " + stp);
			// The top activity, which may be null; the dialogs, the type-25 popup and the toll
			// popup are shown on it.
			Activity lastActivity = ActivityManager.getScreenManager()
					.currentActivity();
			if (lastActivity != null
					&& !TextUtils.isEmpty(uspf.getPassword())) {
				
			}

			// getJSONObject throws when "da" is absent, which ends processing before any branch
			// runs.
			JSONObject retObj = obj.getJSONObject("da");
			Log.d(TAG, "[MyReceiver] 接收 retObj : " + retObj);
			// 通知title
			String ttl = HdcUtil.getJsonVal(retObj, "ttl");
			if (StringUtils.isNull(ttl)) {
				title = HdcUtil.getName(uspf.getAppType()) + "提醒";
			} else {
				title = ttl;
			}
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Type 1: new goods source. Both "rt" outcomes open the grab-order detail with "oid";
			// rt "3" only switches the app-type-0 sound from newreqbill to newbill.
			if ("1".equals(stp)) {
				String contet = HdcUtil.getJsonVal(retObj, "cnt");
				if (StringUtils.isNull(contet)) {
					content = "新货源";
				}else {
					content=contet;
				}
				if (apptp == 0) {
					userSound = R.raw.newreqbill;
				}
				if ("3".equals(HdcUtil.getJsonVal(retObj, "rt"))) {
					if (apptp == 0) {
						userSound = R.raw.newbill;
					}
					
					noticeInet.putExtra("oid",HdcUtil.getJsonVal(retObj, "id"));
					
					noticeInet.setClass(context,GrabOrderDetailMVPActivity.class);
				} else {
					noticeInet.putExtra("oid",HdcUtil.getJsonVal(retObj, "id"));
					noticeInet.setClass(context,GrabOrderDetailMVPActivity.class);
				}
			} else if ("2".equals(stp)) {
				String contet = HdcUtil.getJsonVal(retObj, "cnt");
				if (StringUtils.isNull(contet)) {
					content = "运输任务";
				}else {
					content=contet;
				}
				if (apptp == 0) {
					userSound = R.raw.newbill;
				}
				
				// 刷新运单列表页面
				context.sendBroadcast(new Intent("com.calvomex.gps.ORDER_REFRESH"));
				
				noticeInet.putExtra("billNo",HdcUtil.getJsonVal(retObj, "id"));
				// Example: id "A1" gives
				// <base>/AppV3Page/OrderAndRequirementDetial?sourceid=A1&type=3&vc=<version
				// code>&tk=<stored token>, opened in the in-app browser.
				String url =AppUrl.getBaseUrl()+"/AppV3Page/OrderAndRequirementDetial"+
				"?sourceid="+HdcUtil.getJsonVal(retObj, "id")+"&type=3&vc="+HdcUtil.getVersionCode()+"&tk="+uspf_telphone.getLogonBean().getToken();
				noticeInet.putExtra("webUrl",url);
				noticeInet.putExtra("title", title);
				noticeInet.setClass(context, HdcWalletBrowserActivity.class);
				
				//刷新当前运单页面
				context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
				
			} else if ("3".equals(stp)) {
				Log.e(TAG , "收到了推送 sendType:"+stp);
				// Type 3: audit result. The notification relaunches the app through its launcher
				// entry instead of opening a specific screen.
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
				
				// 1-认证通过；2-认证未通过；3-已冻结
				String AuditStatus = HdcUtil.getJsonVal(retObj, "s");
				String temp;
				// Any value other than "1" or "3", an empty one included, is stored as status "2"
				// (failed), but only a literal "2" below shows the re-upload dialog.
				if ("1".equals(AuditStatus)) {
					temp = "认证通过";
					if (apptp == 0) {
						userSound = R.raw.recpass;
					}
					LogonBean lb = uspf_telphone.getLogonBean();
					lb.setAuditStatus("1");// 认证通过
					uspf_telphone.setLogonBean(lb);
				} else if ("3".equals(AuditStatus)) {
					temp = "冻结";
					LogonBean lBena = uspf_telphone.getLogonBean();
					lBena.setAuditStatus("3");// 被冻结
					uspf_telphone.setLogonBean(lBena);
				} else {
					temp = "认证未通过";
					LogonBean lb = uspf_telphone.getLogonBean();
					lb.setAuditStatus("2");// 认证信息未通过
					uspf_telphone.setLogonBean(lb);
				}
				
				String contet = HdcUtil.getJsonVal(retObj, "cnt");
				if (StringUtils.isNull(contet)) {
					content = temp;
				}else {
					content=contet;
				}
				Intent intAudit = new Intent();
				// 更新我的页面
				intAudit.setAction("com.calvomex.gps.audsChanged");
				// Sent after the LogonBean is saved, so the profile screen that receives it reads
				// the new audit status.
				context.sendBroadcast(intAudit);
				
				if (!"1".equals(AuditStatus)) {
					
					if("2".equals(AuditStatus)){
						// Not cancellable; its confirm button starts ApproveActivity with
						// NEW_TASK, because context is the receiver's context and not an activity.
						AlertDialogBuilder builder=new AlertDialogBuilder(lastActivity,"认证失败","你上传的照片未通过认证，请重新上传照片进行认证","去认证","取消");
						builder.setCancleAble(false);
						builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
							@Override
							public void onSubmitClick() {
								Intent intent =new Intent(context, ApproveActivity.class);
								intent.putExtra("from", "MyInfoFragment");
								intent.putExtra("type", uspf_telphone.getLogonBean().getDtp());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						builder.show();
					}else if ("3".equals(AuditStatus)) {
						//被冻结弹出登录对话框
						uspf_telphone.clearUserPrivateData();
						// Frozen account: stored user data and the password are cleared before the
						// login-expired dialog is shown on the top activity.
						uspf_telphone.removeUserInfo();
						uspf.setPassword("");
						InvaliDailog.getInvaliDailog().show(lastActivity,"3");
					}
				}
			} else if ("4".equals(stp)) {
				String status = HdcUtil.getJsonVal(retObj, "s");
				// Type 4: order status. content is taken from "cnt" first and falls back per
				// status; status 3 means receipt confirmed, 4 or 6 means cooperation ended.
				content = HdcUtil.getJsonVal(retObj, "cnt");
				// 3-确认收货
				if ("3".equals(status)) {
					 if (StringUtils.isNull(content)) {
						content = "确认收货";
					}
					//刷新运单列表页面
					 context.sendBroadcast(new Intent("com.calvomex.gps.ORDER_REFRESH"));
					 
					 noticeInet.putExtra("billNo",HdcUtil.getJsonVal(retObj, "id"));
					 String url =AppUrl.getBaseUrl()+"/AppV3Page/OrderAndRequirementDetial"+
					 "?sourceid="+HdcUtil.getJsonVal(retObj, "id")+"&type=3&vc="+HdcUtil.getVersionCode()+"&tk="+uspf_telphone.getLogonBean().getToken();
					 noticeInet.putExtra("webUrl",url);
					 noticeInet.putExtra("title", title);
					 noticeInet.setClass(context, HdcWalletBrowserActivity.class);
					
				} else if ("4".equals(status) || "6".equals(status)) {
					if (StringUtils.isNull(content)) {
						content = "终止合作";
					}
					
					//刷新运单列表页面
					context.sendBroadcast(new Intent("com.calvomex.gps.ORDER_REFRESH"));
					
					noticeInet.putExtra("billNo",HdcUtil.getJsonVal(retObj, "id"));
					String url =AppUrl.getBaseUrl()+"/AppV3Page/OrderAndRequirementDetial"+
							"?sourceid="+HdcUtil.getJsonVal(retObj, "id")+"&type=3&vc="+HdcUtil.getVersionCode()+"&tk="+uspf_telphone.getLogonBean().getToken();
					noticeInet.putExtra("webUrl",url);
					noticeInet.putExtra("title", title);
					noticeInet.setClass(context, HdcWalletBrowserActivity.class);
				}
			} else if ("5".equals(stp)) {
				// Types 5 and 6 set only the launcher intent; title and content keep their earlier
				// values.
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			} else if ("6".equals(stp)) {
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			} else if ("8".equals(stp)) {
				// Type 8: red-packet reward. rid defaults to 1 when absent; a value above 1
				// chooses the voucher screen and otherwise the red-packet screen, e.g. rid 2 with
				// tp 1 opens NewCheckDaijinquanActivity.
				int rId = retObj.optInt("rid", 1);
				String rNo = retObj.getString("rNo");
				int type = retObj.getInt("tp");
				// getString throws if "rk" is missing, so this read makes the key required even
				// though its value is not used.
				retObj.getString("rk");
				String contetRed = retObj.getString("cnt");
				// The relative path from "url" is appended to the base URL; only tp 4 uses it,
				// adding mId from "rNo" and the token.
				String url=AppUrl.getBaseUrl()+"/"+retObj.getString("url");
				
				if (StringUtils.isNull(contetRed)) {
					contetRed = "红包奖励";
				}
				content=contetRed;
				
				Class tempClass;
				if (rId > 1) {
					tempClass = NewCheckDaijinquanActivity.class;
				} else {
					tempClass = RedEvnActivity.class;
				}
				switch (type) {
				case 1:
					noticeInet.setClass(context, tempClass);
					break;

				case 2:
					noticeInet.setClass(context, tempClass);
					break;

				case 3:
					noticeInet.setClass(context, tempClass);
					break;

				case 4://打开抢红包页面
					noticeInet.setClass(context, HdcWalletBrowserActivity.class);
					noticeInet.putExtra("title", "抢红包");
					noticeInet.putExtra("webUrl",url+ "?mId="
							+ rNo + "&tk="
							+ uspf_telphone.getLogonBean().getToken());
					break;

				case 6://打开代金券列表
					noticeInet.setClass(context,
							NewCheckDaijinquanActivity.class);
					noticeInet.putExtra("type", 3);
					noticeInet.putExtra("from", "newmywallet");
					break;

				case 7://打开通用券列表
					noticeInet.setClass(context,
							DaijinquanMVPActivity.class);
					noticeInet.putExtra("type", 4);
					noticeInet.putExtra("from", "newmywallet");
					break;

				default:
					noticeInet.setClass(context, tempClass);
					break;
				}
			} else if ("9".equals(stp)) {
				// 修改绑定的账号信息
				String tp = HdcUtil.getJsonVal(retObj, "tp");
				// Type 9: account binding. tp "1" stores the bound user id and name and posts an
				// EventBus event; every tp returns without a notification.
				if ("1".equals(tp)) {
					String hdbUserId = HdcUtil.getJsonVal(retObj, "hdbUid");
					String hdbUserName = HdcUtil.getJsonVal(retObj, "hdbUna");
					LogonBean lb = uspf_telphone.getLogonBean();
					lb.setHdbUserId(hdbUserId);
					lb.setRealName(hdbUserName);
					uspf_telphone.setLogonBean(lb);
					EventBus.getDefault().post("hdb.acct.open.success");
				}
				return;
			} else if ("10".equals(stp)) {
				// 10是抽奖消息
				String contet = retObj.getString("cnt");
				if (StringUtils.isNull(contet)) {
					content = "duang,马上开始抽大奖";
				}else {
					content=contet;
				}
				noticeInet.setClass(context, LotteryListActivity.class);
			} else if ("11".equals(stp)) {
				//11是活动推广web
				content = retObj.getString("cnt");
				// Type 11: promotion page; title and URL come straight from the payload and open
				// in the in-app browser.
				String tl = HdcUtil.getJsonVal(retObj, "title");
				String webUrl = HdcUtil.getJsonVal(retObj, "url");
				noticeInet.putExtra("title", tl);
				noticeInet.putExtra("webUrl", webUrl);
				noticeInet.setClass(context, HdcWalletBrowserActivity.class);
			} else if ("12".equals(stp)) {// 确认支付
				String contet = retObj.getString("cnt");
				// Type 12: payment countdown. "msecs" is passed to the service as the time left;
				// all three keys are required.
				int leftTime = retObj.getInt("msecs");
				String billNo = retObj.getString("oid");
				
				//启动倒计时订单支付提醒
				CurrentPayBillService.startMe(context, billNo, contet, leftTime);
				
				NotificationManager notifyManag = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes the ongoing id-9999 notification posted by type 13, so one order never
				// shows both reminders.
				notifyManag.cancel(9999);
				// Stores the order awaiting payment in config preferences before the refresh
				// broadcast, so the current-bill screen can read it.
				ConfigInfoSP.getInstance().setToPayBillNo(billNo);
				
				//刷新当前运单页面
				context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
				
				return;
			}else if ("13".equals(stp)) {// 关闭倒计时支付
				// Type 13: end of countdown. These reads only check that the keys exist; a missing
				// one throws before the notification below is built.
				retObj.getString("cnt");
				retObj.getInt("secs");
				retObj.getString("oid");
				
				//1.刷新当前运单页面
				context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
				
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				intent.putExtra("homePage", "home");
				
				int icon = R.mipmap.hdc_new_logo_144;
			    long when = System.currentTimeMillis();  
			    Notification notification = new Notification(icon,"",when);  
			    // Custom layout: logo, the raw ttl as title, a fixed button label and a fixed hint
			    // line.
			    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_bill_pay_notification);
			    //指定个性化视图中的图片  
			    contentView.setImageViewResource(R.id.iv_image,icon);
			    //指定个性化视图中的标题  
			    contentView.setTextViewText(R.id.tv_title, ttl);
			    //指定个性化视图中的按钮
			    contentView.setTextViewText(R.id.tv_button,"运输任务");  
			    //指定个性化视图中的文本内容  
			    contentView.setTextViewText(R.id.tv_content,"按时打卡，运费结算更及时");
			    notification.contentView = contentView;  
			    
			    // 不可被清除
			    notification.flags = Notification.FLAG_NO_CLEAR;  
			    
			    // Request code 9999 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose
			    // extras are replaced each time; tapping opens MainActivity with homePage "home".
			    PendingIntent contentIntent = PendingIntent.getActivity(context, 9999, intent,  
			            PendingIntent.FLAG_UPDATE_CURRENT);  
			    notification.contentIntent = contentIntent;  
			    
			    notificationManager.notify(9999, notification); 
			    
			  //停止倒计时订单支付提醒
			    context.stopService(new Intent(context,CurrentPayBillService.class));
			    
				return;
			}else if ("14".equals(stp)) {// 任务提醒
				// Types 14, 15 and 16 take ttl as the title unchanged, replacing the fallback
				// title, and require "cnt" and their id key.
				title = ttl;
				content = retObj.getString("cnt");
				String tId = retObj.getString("tid");
				noticeInet.putExtra("tId", tId);
				noticeInet.putExtra("type", "0");
				noticeInet.putExtra("showType", "0");
				noticeInet.setClass(context,DynamicDescActivity.class);
			}else if ("15".equals(stp)) {// 红包活动过期
				title = ttl;
				content = retObj.getString("cnt");
				int mid = retObj.getInt("mid");
				noticeInet.putExtra("mid", mid);
				noticeInet.setClass(context,DynamicActiveActivity.class);
			}else if ("16".equals(stp)) {// 开发票成功
				title = ttl;
				content = retObj.getString("cnt");
				int invid = retObj.getInt("invid");
				// The invoice id is read as an int but passed on as a String extra.
				noticeInet.putExtra("invid", invid+"");
				noticeInet.setClass(context,InvoiceDetailsActivity.class);
			}else if ("19".equals(stp)) {//预约提醒
				title = ttl;
				content = retObj.getString("cnt");
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			}else if ("23".equals(stp)) {//保险到期提醒
				title = ttl;
				retObj.getString("oid");
				content = retObj.getString("cnt");
				//跳转到运单列表
				noticeInet.setClass(context, NewMybillListActivity.class);
				
			}else if ("24".equals(stp)) {//vip成功
				// Type 24: content keeps its initial empty value; the notification opens
				// MainActivity with jumpTo "vip".
				title = ttl;
				noticeInet.putExtra("jumpTo", "vip");
				noticeInet.setClass(context,MainActivity.class);
			}else if ("25".equals(stp)) {//推送数据
				if(uspf!=null&&uspf_telphone!=null){
					try {
						// If the phone-scoped "isrunning" flag is "1", the pushed source is
						// dropped before it is marked received, so no request, popup or
						// notification follows.
						if(!TextUtils.isEmpty((String) Hawk.get(uspf.getPhoneNum()+"isrunning"))&&Hawk.get(uspf.getPhoneNum()+"isrunning").equals("1")){
							return;
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
				}
				String id = retObj.getString("oid");
				// Reports receipt to the server before the detail query, without waiting for its
				// result.
				updateGoodSourceReceiveStatus(id);// 修改货源"已接收"

				title = ttl;
				content = retObj.getString("cnt");
				noticeInet.putExtra("oid", id);
				noticeInet.putExtra("SourceActive", "2");
				noticeInet.putExtra("from", "push");
				if (lastActivity != null) {
					// The notification reopens the top activity's class, so a tap returns to the
					// screen the popup would appear on.
					noticeInet.setClass(context, lastActivity.getClass());
					boolean isAppOnForeground = SystemUtils.isAPPForeground(context);//应用是否在前台运行true/false
					if(isAppOnForeground){//true 应用在前台运行
						// Stored in the field as well as passed on: praseJson reads the field, "3"
						// when the app is in front and "2" when it is not.
						sourceActive = "3";
					}else{//false 应用不在前台运行
						sourceActive = "2";
					}
					getSourceData(lastActivity, context, id, sourceActive);
				} else {
					noticeInet.setClass(context, MainActivity.class);
				}
			}else if ("26".equals(stp)) {
				title = ttl;
				content = retObj.getString("cnt");
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			}else if ("27".equals(stp)) {
				title = ttl;
				content = retObj.getString("cnt");
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			}else if ("28".equals(stp)) {
				title = ttl;
				content = retObj.getString("cnt");
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			}else if ("29".equals(stp)) {
				title = ttl;
				content = retObj.getString("cnt");
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			}else if ("30".equals(stp)) {
				title = ttl;
				content = retObj.getString("cnt");
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
				//刷新当前运单页面
				context.sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
			}else if ("31".equals(stp)) {// 车主通行费
				String price=retObj.getString("price");
				String stationName=retObj.getString("stationName");
				// Type 31: toll payment. Only a popup on the top activity; the checks below skip
				// both notifications.
				showPayPopupWindow(lastActivity,price, stationName);
			}
			else {
				// Unknown types show "cnt", or a generic text when it is empty, and relaunch the
				// app.
				String contet_aa = HdcUtil.getJsonVal(retObj, "cnt");
				if (StringUtils.isNull(contet_aa)) {
					content = "您收到新通知";
				}else {
					content=contet_aa;
				}
				noticeInet.setClass(context, StartActivity.class);
				noticeInet.addCategory(Intent.CATEGORY_LAUNCHER);
				noticeInet.setAction(Intent.ACTION_MAIN);
			}
			// Types 25 and 31 skip this notification; the type 25 popup comes from getSourceData, yet the
			// background check below can still show one for it.
			if(!stp.equals("25") && !stp.equals("31")){//特殊处理推送数据
				int icon_id = R.mipmap.hdc_new_logo_144;
				MyNotificationManager.showNotice(context, title, content,icon_id, noticeInet, userSound);
			}
			
			
			// When the app is in the background, types other than 25 and 31 reach showNotice twice
			// with the same arguments, and type 25 reaches it once, here.
			if(!stp.equals("31")){ //车主通行费页面，不走此逻辑

			//判断app前后台,true是前台，false是后台
				boolean isFront = SystemUtils.isAPPForeground(context);
				if(!isFront){
					int icon_id = R.mipmap.hdc_new_logo_144;
					MyNotificationManager.showNotice(context, title, content,icon_id, noticeInet, userSound);
				}

		}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * String forms of the last fix's coordinates, written by the location callback in
	 * getSourceData.
	 */
	private String theLat;
	private String theLon;
	/**
	 * Last sourceActive value from the type-25 branch; praseJson passes this field to the popup,
	 * not the argument given to getSourceData.
	 */
	private String sourceActive;
	// 定位后查询推送货源详情并弹窗
	private void getSourceData(Activity activity , Context context, String id , String sourceActive){
		// A one-shot fix: the listener stops the location service on its first result, then sends
		// the query.
		BDLocByOneService2 location = new BDLocByOneService2(context.getApplicationContext());
		FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
			location.start();
			location.setListener((AMapLocation sLocation) -> {
					location.stop();
					this.theLat = ""+sLocation.getLatitude();
					this.theLon = ""+sLocation.getLongitude();
					double theLat = sLocation.getLatitude();
					double theLon = sLocation.getLongitude();
					// The fix is converted with MapUtils.changeLatlonToBaidu, and the request
					// sends the converted point's getWgLat/getWgLon values, not the raw
					// coordinates.
					GPS gps = MapUtils.changeLatlonToBaidu(theLat, theLon);
					AjaxParams params = ReqParams.getParams();
					params.put("id", id);
					params.put("lat", ""+gps.getWgLat());
					params.put("lon", ""+gps.getWgLon());
					String token = Hawk.get("token_key");
					Log.e("uncaughtException" , "ReqParams getParams token empty:"+TextUtils.isEmpty(token));
					// With no token the query is skipped silently; unlike elsewhere, the fixed
					// literal token is not rejected here.
					if (TextUtils.isEmpty(token)) {
						return;
					}
					params.put("SourceActive" , sourceActive);
					params.put("tk", token);
					params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
					 fh.post(FinalHttpUtil.QueryGrabGoodSourceById,params,  
							new AjaxCallBack<String>() {  
								@Override  
								public void onSuccess(String t) {
									LogUtil.printd("qryPushGoodsSource--->>", t);
									// The popup is shown on the activity captured when the push
									// arrived, which may no longer be in front by the time the
									// reply comes.
									praseJson(activity , t);
								}  
								@Override  
								public void onFailure(Throwable t, String strMsg) {  
									if (StringUtils.isBlank(strMsg)) {
										ToastUtils.show(R.string.server_error);
									}else {
										ToastUtils.show(strMsg);
									}
								}
							});  
			});
	}
    /**
     * Parses the detail reply: status 1 with a "da" block opens the popup; any other status, or a
     * missing block, shows the server message as a toast.
     */
    final void praseJson(Activity activity , String t) {
        Gson gson = new Gson();
        try {
			SourceDetailBean sourceDetailBean = gson.fromJson(t, SourceDetailBean.class);
			if(sourceDetailBean.getS() == 1){
				if(sourceDetailBean.getDa() != null ){
				showPopupWindow(activity , sourceDetailBean.getDa(),sourceActive);
				}else {
					ToastUtils.show(sourceDetailBean.getM());
				}
			}else {
				ToastUtils.show(sourceDetailBean.getM());
			}	
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// Unparseable JSON shows the exception text as a toast rather than failing silently.
			ToastUtils.show(e.toString());
		}
    }
	/**
	 * The popup is built only while the field is null, so later calls reuse the first source's
	 * data and callbacks until the field is reset.
	 */
	private void showPopupWindow(Activity activity , SourceDetailBean.DaBean daBean ,String sourceActive) {
        if(mPopupWindow == null){
            mPopupWindow = new MyPopupWindow(activity, new MyPopupWindow.CallBack() {
                @Override
                public void callBack(String... params) {

                }

                @Override
                public void failCallBack(String...params) {
                    //发送请求
                    reportId(params[0]);
                }

            }, daBean.getFc(), daBean.getTc(),daBean.getDt() , daBean.getDistkmstr() ,String.valueOf(daBean.getId()) , sourceActive);
        }

        // The first child of the activity's content view serves as the anchor for showAtLocation.
        View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Dismissed first, so calling this again re-shows the window instead of stacking a second
        // one.
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
		if(v !=null&&activity !=null){
			boolean isCurrent =false;
			isCurrent = SystemUtils.isForeground(activity,activity.getClass().getSimpleName());
			// Shown only when the activity's simple class name matches the foreground check, so a
			// popup is never attached to a background screen.
			if(isCurrent){
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
    }
	/**
	 * Shared by the source popup and the toll popup; whichever creates it first decides its
	 * contents.
	 */
	private MyPopupWindow mPopupWindow;
	/**
	 * 出通行费弹窗
	 */
	private void showPayPopupWindow(Activity activity,String price, String stationName) {
		// Type 31 arrives with no guaranteed top activity; without one nothing is shown.
		if (activity == null) {
			return;
		}
		if(mPopupWindow == null){
			// The toll variant of MyPopupWindow; the trailing true selects it through this
			// constructor's own arguments.
			mPopupWindow = new MyPopupWindow(activity,price, stationName,true);
		}

		View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		if(mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		if(v !=null&&activity !=null){
			boolean isCurrent =false;
			isCurrent = SystemUtils.isForeground(activity,activity.getClass().getSimpleName());
			if(isCurrent){
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
    }

    /**
     * Asynchronous POST of the declined request id; both result and error are only logged.
     */
    private void reportId(String arg) {
    	HashMap<String,Object> params = ReqParams.getParams3();
    	params.put("reqId",arg);
    	System.out.println("-->" + params.toString());
    	OkHttpUtils.postDataAsync(FinalHttpUtil.qryRememberNextPushMsgReqid, params ,new OkHttpUtils.ResultCallback<String>() {

    	    @Override
    	    public void onError(Request request, Exception e) {
    	        Log.d("MyReceiver : ", e.toString());
    	    }

    	    @Override
    	    public void onResponse(String response) {
				  Log.d("MyReceiver : ", response);
			}

        });

    }
    
    private void updateGoodSourceReceiveStatus(String id) {

    	  // Built from an empty AjaxParams, not ReqParams.getParams, so only the fields added here
    	  // are sent.
    	  AjaxParams params = new AjaxParams();
    	  String token = Hawk.get("token_key");
  		// The token is sent only when it is non-empty and not the fixed literal; the IMEI,
  		// version, request id and package name are always sent.
  		if (!TextUtils.isEmpty(token)&& !"XXXXXXXXXXXXXXXX".equals(token)){
  			params.put("tk", token);
		  }
  		  params.put("Imei",  HdcUtil.IMEI);
		  params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
  		  params.put("ReqId", id);
		  params.put("pkname", "com.calvomex.gps");
  		  FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
  		  // Fire-and-forget: both callbacks defer to the defaults, so a failed update has no
  		  // effect on the notification or the popup.
  		  finalHttp.post(FinalHttpUtil.UpdateGoodSourceReceiveStatus, params, new AjaxCallBack<String>() {  
  		        @Override  
  		        public void onSuccess(String s) {  
  		            super.onSuccess(s);  
  		        }  
  		  
  		        @Override  
  		        public void onFailure(Throwable t, String strMsg) {  
  		            super.onFailure(t, strMsg);  
  		        }  
  		    }); 
      }
    
}
