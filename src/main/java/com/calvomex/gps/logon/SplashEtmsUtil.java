/*
 * Decides at startup whether to open the main screen or the logon screen for the stored user. It
 * reads the saved phone number and loads that user's stored logon data. Only when a phone number
 * exists and the stored token differs from a fixed string does it parse the saved token_info JSON.
 * A status of 1 that yields a LogonBean stores the bean, loads configuration and opens
 * MainActivity, unless the audit status is "3". Every other branch, including an exception while
 * parsing, opens LogonActivity, and every path finishes the calling activity.
 */
package com.calvomex.gps.logon;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.bean.UserInfoByTokenBean;

/**
 * 开机启动页
 *
 */
public class SplashEtmsUtil {

    public static void toSplash(final Activity activity) {
        //自动登录
        UserSharedPreferences uspf = new UserSharedPreferences(activity);
        String phoneNumber = uspf.getPhoneNum();
        UserSharedPreferences uspf_telPhone = new UserSharedPreferences(activity, phoneNumber);
        // getLogonBean() is dereferenced directly, so it must return a bean even when phoneNumber
        // is empty.
        String token = uspf_telPhone.getLogonBean().getToken();

        if (!StringUtils.isNull(phoneNumber) && !"XXXXXXXXXXXXXXXX".equals(token)) {
            //登录
            //从文件中取token值
            String token_str_json = FileUtils.read(activity, "token_info");
            if (StringUtils.isNull(token_str_json)) {
                activity.startActivity(new Intent(activity, LogonActivity.class));
                activity.finish();
            } else {
                try {
                    UserInfoByTokenBean userInfoByTokenBean = GsonUtil.parseJsonWithClass(token_str_json, UserInfoByTokenBean.class);
                    // Only an s value of 1 is accepted as a valid login. Any other value leads to
                    // the logon screen.
                    if (1 == userInfoByTokenBean.getS()) {
                        LogonBean lb = GetUserInfoByToken.parseLogin(userInfoByTokenBean);
                        if (lb != null) {
                            uspf_telPhone.setLogonBean(lb);
                            //加载配置信息，常量等
                            LoadLogData.load(activity);

                            //存在登录信息-根据登录状态跳转，状态3为账号冻结
                            if ("3".equals(lb.getAuditStatus())) {
                                // By this point the bean is already stored and configuration
                                // loaded, even though the user is sent back to logon.
                                ToastUtils.show("您的账号已冻结");
                                activity.startActivity(new Intent(activity, LogonActivity.class));
                            } else {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                            }
                            //不存在登录信息 跳转到登录页
                        } else {
                            activity.startActivity(new Intent(activity, LogonActivity.class));
                        }
                    } else {
                        activity.startActivity(new Intent(activity, LogonActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.startActivity(new Intent(activity, LogonActivity.class));
                } finally {
                    // Runs after every branch of the try, including the catch, so the calling
                    // activity is closed exactly once on this path.
                    activity.finish();
                }
            }
        } else {
            activity.startActivity(new Intent(activity, LogonActivity.class));
            activity.finish();
        }
    }
}
