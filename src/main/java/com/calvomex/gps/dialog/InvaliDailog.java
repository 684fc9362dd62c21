/*
 * Shows a blocking dialog when an account is frozen or a login has expired, after turning off
 * push, cancelling the notification with id 9999 and stopping CurrentPayBillService. One shared
 * instance comes from getInvaliDailog, and show picks its branch from the auth value. A flag held
 * by ActivityManager.getScreenManager() keeps a second dialog from opening while one is up. It is
 * set before the dialog is built and cleared by the buttons that leave it. The expired branch also
 * wipes the stored session and user data before offering a password reset or a fresh login.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.jpush.JPushSetting;
import com.calvomex.gps.logon.FindPwdActivity;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.main.CurrentPayBillService;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.AppExit;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;

/**
 * 账号过期或者封停的提示框
 */
public class InvaliDailog {
    /**
     * Holds the last dialog built by show; the button lambdas read this field at click time, so
     * they act on whichever dialog was created most recently.
     */
    private AlertDialogBuilder builder = null;
    private static InvaliDailog invaliDailog = null;

    /**
     * Lazily creates the single instance, rechecking inside the class lock so that threads racing
     * past the first null check still create only one.
     */
    public static InvaliDailog getInvaliDailog() {
        if (invaliDailog == null) {
            synchronized (InvaliDailog.class){
                if (invaliDailog == null) {
                    invaliDailog = new InvaliDailog();
                }
            }
        }
        return invaliDailog;
    }

    public synchronized void show(final Activity activity, String auth) {

        // A missing or finishing activity gets no dialog and no cleanup at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the exact string "3" takes the frozen branch; null, empty or any other value falls
        // through to the expired-login branch.
        if (!TextUtils.isEmpty(auth) && "3".equals(auth)) {//判断是否封停账号
            if (ActivityManager.getScreenManager().isHasInvaliDailogShow()) {
                return;
            }

            ActivityManager.getScreenManager().setHasInvaliDailogShow(true);
            JPushSetting.setJpushOff(activity);
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(9999);
            activity.stopService(new Intent(activity, CurrentPayBillService.class));
            // With phone support enabled the dialog offers a call button and an exit button;
            // otherwise the submit label comes from R.string.wzdl and the cancel label is empty.
            if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
                builder = new AlertDialogBuilder(activity,
                        "账号冻结",
                        "你的账号已被冻结，如有疑问请联系"
                                + activity.getResources().getString(R.string.use_name)
                                + "客服了解具体原因",
                        activity.getResources().getString(R.string.contact_customer_service),
                        "退出");
            } else {
                builder = new AlertDialogBuilder(activity,
                        "账号冻结",
                        "你的账号已被冻结，如有疑问请联系"
                                + activity.getResources().getString(R.string.use_name)
                                + "客服了解具体原因",
                        activity.getResources().getString(R.string.wzdl),
                        "");
            }

            builder.setCancleAble(false);
            builder.setIsHidde(false);
            builder.show();
            // The call is placed only if phone support is still enabled at click time; this
            // handler neither hides the dialog nor clears the flag.
            builder.setOnSubmitClickListener(() -> {//拨打电话
                if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
                    String number = activity.getResources().getString(R.string.str_hotline);
                    DialPhone.dial(activity, "拨打电话", activity.getResources().getString(R.string.lxkfjjwt), number);
                }
            });
            // Exit is the one handler in this branch that clears the flag, and it closes the app
            // right after.
            builder.setOnCancleClickListener(()->{
                builder.hidden();
                ActivityManager.getScreenManager().setHasInvaliDailogShow(false);
                AppExit.close();
            });
        } else {
            if (ActivityManager.getScreenManager().isHasInvaliDailogShow()) {
                return;
            }
            ActivityManager.getScreenManager().setHasInvaliDailogShow(true);
            final UserSharedPreferences uspf = new UserSharedPreferences(activity);
            // Built before removeUserInfo runs, so this per-phone store and the oil key written
            // later stay tied to the phone number read at this point.
            final UserSharedPreferences uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());

            //登录过期逻辑
            HdcUtil.clearCache(activity);

            //清除用户私有数据
            uspf_telphone.clearUserPrivateData();
            uspf.removeUserInfo();
            //清空保存的密码
            uspf.setPassword("");
            // Hawk is emptied before the dialog appears; the cancel handler below writes one key
            // into it again afterwards.
            Hawk.deleteAll();
            FileUtils.write(activity, "token_info", "");
            FileUtils.write(activity, "token_current", "");

            //关闭消息推送
            JPushSetting.setJpushOff(activity);
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(9999);
            activity.stopService(new Intent(activity, CurrentPayBillService.class));
            builder = new AlertDialogBuilder(activity, "登录失效", "您的账号登录已过期，如果您的密码为初始密码，建议您修改密码", "修改密码", "重新登录");
            builder.setCancleAble(false);
            builder.show();
            // Both buttons hide the dialog, clear the activity stack, start the next screen with
            // fromWhere set to "InvaliDailog", and only then clear the flag.
            builder.setOnSubmitClickListener(() -> {
                builder.hidden();
                ActivityManager.getScreenManager().popAllActivity();
                Intent findpwd = new Intent();
                findpwd.setClass(activity, FindPwdActivity.class);
                findpwd.putExtra("fromWhere", "InvaliDailog");
                activity.startActivity(findpwd);
                ActivityManager.getScreenManager().setHasInvaliDailogShow(false);
            });
            builder.setOnCancleClickListener(() -> {
                builder.hidden();
                ActivityManager.getScreenManager().popAllActivity();
                //清空该账号的加油记录
                Hawk.put("oil_" + uspf_telphone.getPhoneNum(), "");
                Intent intent = new Intent();
                intent.setClass(activity, LogonActivity.class);
                intent.putExtra("fromWhere", "InvaliDailog");
                activity.startActivity(intent);
                ActivityManager.getScreenManager().setHasInvaliDailogShow(false);
            });
        }


    }
}
