/*
 * Single shared instance, created lazily, that shows the app's prompt dialogs: a login prompt, two
 * verification prompts and a review-waiting popup. The first three build a new AlertDialogBuilder
 * into the shared builder field, show it and then attach listeners, which still work because the
 * builder reads them on click. The short display name is cached in shortName on first use and kept
 * for the instance's lifetime. Submit actions route through UserSharedPreferences data, broadcasts
 * and activity starts.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.jpush.JPushSetting;
import com.calvomex.gps.location.MyLocationService;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.person.E6ActivityPersonDetail;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HdcUtil;

public class AudstDialog {
	private String shortName;
	private UserSharedPreferences uspf;
	private UserSharedPreferences uspf_telphone;
	private static AudstDialog audstDialog;
	private MyPopupWindow mPopupWindow;
	private Activity mPopupActivity;

	private AlertDialogBuilder builder;

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null, so later
	 * calls return the existing object without synchronizing.
	 */
	public static AudstDialog getAudstDialog() {
		if (audstDialog == null) {
			synchronized (AudstDialog.class) {
				if (audstDialog == null) {
					audstDialog = new AudstDialog();
				}
			}
		}
		return audstDialog;
	}

	private AudstDialog() {
	}

//**************************************************登陆对话框*******************************************************************

	public void logonDialog(final Activity activity, final int toLogin) {
		// toLogin selects the submit action: 0 finishes the current activity before broadcasting,
		// every value broadcasts the GUSTER_TAB action with toggleTab set to toLogon, and 2 also
		// logs the user out and restarts at MainActivity.
		if (activity == null){
			return;
		}
		uspf = new UserSharedPreferences(activity);
		// The preferences object is rebuilt on every call, but shortName is read only the first
		// time, so a later change to the stored name is not picked up.
		if (shortName == null){
			shortName = uspf.getShortName();
		}
		builder = new AlertDialogBuilder(activity, "请登录", "登录认证" + HdcUtil.getName(uspf.getAppType()) + "，" + shortName + "帮您拿运单!", "登录", "取消");
		builder.show();
		builder.setOnSubmitClickListener(() -> {
			builder.hidden();
			if (0 == toLogin){
				activity.finish();
			}
			Intent i = new Intent("com.calvomex.gps.GUSTER_TAB");
			activity.sendBroadcast(i.putExtra("toggleTab", "toLogon"));
			if (2 == toLogin) {
				activity.stopService(new Intent(activity, MyLocationService.class));
				// The per-phone store is opened with the phone number read before removeUserInfo
				// and the password reset run, and its private data is cleared first; then push is
				// turned off, every tracked activity is popped and MainActivity is started.
				UserSharedPreferences uspf = new UserSharedPreferences(activity);
				UserSharedPreferences uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
				uspf_telphone.clearUserPrivateData();
				uspf.removeUserInfo();
				uspf.setPassword("");
				JPushSetting.setJpushOff(activity);
				ActivityManager.getScreenManager().popAllActivity();
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
			}
		});
		builder.setOnCancleClickListener(() -> builder.hidden());
	}

//**************************************************认证对话框*******************************************************************

	public void authDialog(Activity activity) {
		if (activity == null) {
			return;
		}
		if (shortName == null) {
			uspf = new UserSharedPreferences(activity);
			shortName = uspf.getShortName();
		}
		builder = new AlertDialogBuilder(activity, "请认证", "成为认证用户," + shortName + "帮您拿运单！玩转司机邦！", "去认证", "取消");
		builder.show();
		builder.setOnSubmitClickListener(() -> {
			builder.hidden();
			uspf = new UserSharedPreferences(activity);
			uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
			// An audit status of exactly "-2" sends the user to ApproveActivity with the stored
			// dtp type; any other status, including null, opens the person detail screen in mode
			// "4".
			if ("-2".equals(uspf_telphone.getLogonBean().getAuditStatus())) {
				Intent intent = new Intent(activity, ApproveActivity.class);
				intent.putExtra("from","MyInfoFragment");
				intent.putExtra("type", uspf_telphone.getLogonBean().getDtp());
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("PerDetailType", "4");
				intent.setClass(activity, E6ActivityPersonDetail.class);
				activity.startActivity(intent);
			}
		});
		builder.setOnCancleClickListener(() -> builder.hidden());
	}

//**************************************************提现对话框*******************************************************************

	public void authTixianDialog(Activity activity) {
		if (activity == null) {
			return;
		}
		// Same submit routing as authDialog, but with a fixed message and without reading
		// shortName.
		builder = new AlertDialogBuilder(activity, "提示", "您还未认证车辆，请认证后提现！", "去认证", "取消");
		builder.show();
		builder.setOnSubmitClickListener(() -> {
			builder.hidden();
			uspf = new UserSharedPreferences(activity);
			uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
			if ("-2".equals(uspf_telphone.getLogonBean().getAuditStatus())) {
				Intent inetActive = new Intent(activity, ApproveActivity.class);
				inetActive.putExtra("type", uspf_telphone.getLogonBean().getDtp());
				inetActive.putExtra("from","MyInfoFragment");
				activity.startActivity(inetActive);
			} else {
				Intent intent = new Intent();
				intent.putExtra("PerDetailType", "4");
				intent.setClass(activity, E6ActivityPersonDetail.class);
				activity.startActivity(intent);
			}
		});
		builder.setOnCancleClickListener(() -> builder.hidden());
	}

//**************************************************审核对话框*******************************************************************

	public void waitDialog(final Activity activity) {
		if (activity == null) {
			return;
		}
		if (shortName == null) {
			uspf = new UserSharedPreferences(activity);
			shortName = uspf.getShortName();
		}
		// The popup is bound to the activity and text it was created with; later calls reuse it
		// only from the same activity.
		if (mPopupWindow == null || mPopupActivity != activity){
			mPopupActivity = activity;
			mPopupWindow = new MyPopupWindow(activity, shortName + "正在抓紧为您审核资料，请耐心等待...", "取消", "查看", new MyPopupWindow.CallBack() {
				@Override
				public void callBack(String... depNames) {
					// Dismisses the shared popup before opening the person detail screen in mode
					// "4".
					mPopupWindow.dismiss();
					Intent intent = new Intent();
					intent.putExtra("PerDetailType", "4");
					intent.setClass(activity, E6ActivityPersonDetail.class);
					activity.startActivity(intent);
				}

				@Override
				public void failCallBack(String... errors) {

				}
			});
		}
		// Shown centred on the activity's root decor view on every call, whether the popup was
		// just created or reused.
		mPopupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0,0);
	}
}
