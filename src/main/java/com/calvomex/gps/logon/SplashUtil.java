/*
 * Routes startup to the main screen or the logon screen in the same way as SplashEtmsUtil, with
 * one extra step. Before parsing token_info, it reads token_current from a file. When Hawk already
 * holds a token_key value that differs from it, the file's value overwrites the Hawk value. The
 * routing then requires a stored phone number, a token other than a fixed string, non-empty
 * token_info JSON with s equal to 1 and a LogonBean that parses. A bean with audit status "3"
 * shows a toast and opens logon, and every other failure or exception opens LogonActivity. Every
 * path finishes the calling activity.
 */
package com.calvomex.gps.logon;

import android.app.Activity;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.UserInfoByTokenBean;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

/**
 * 开机启动页
 *
 */
public class SplashUtil {

    public static void toSplash(final Activity activity) {
        //自动登录
        UserSharedPreferences uspf = new UserSharedPreferences(activity);
        String phoneNumber = uspf.getPhoneNum();
        UserSharedPreferences uspf_telPhone = new UserSharedPreferences(activity, phoneNumber);
        String token = uspf_telPhone.getLogonBean().getToken();

        // Auto-login is tried only with both a stored phone number and a token different from this
        // fixed string. Otherwise the flow goes straight to logon.
        if (!StringUtils.isNull(phoneNumber) && !"XXXXXXXXXXXXXXXX".equals(token)) {
            //登录
            //从文件中取token值
            String token_str_json = FileUtils.read(activity, "token_info");
            if (StringUtils.isNull(token_str_json)) {
                activity.startActivity(new Intent(activity, LogonActivity.class));
                activity.finish();
            } else {
                try {
                    String token_value_current = FileUtils.read(activity, "token_current");
                    //检查TokenValue是否变了
                    if (!StringUtils.isNull(token_value_current)) {//从文件中能读取到当前TokenValue
                        // The Hawk value is only replaced, never created. If token_key is absent,
                        // nothing is written even when the file holds a token.
                        if (Hawk.contains("token_key")) {
                            //Hawk中已有值
                            if (!token_value_current.equals(Hawk.get("token_key"))) {
                                //TokenValue变了，更新Hawk中的值
                                Hawk.put("token_key", token_value_current);
                            }
                        }
                    }

                    // Parsing comes after the Hawk sync, so the sync still happens when the JSON
                    // then fails to parse or reports a status other than 1.
                    UserInfoByTokenBean userInfoByTokenBean_ = GsonUtil.parseJsonWithClass(token_str_json, UserInfoByTokenBean.class);
                    if (1 == userInfoByTokenBean_.getS()) {
                        LogonBean lb = GetUserInfoByToken.parseLogin(userInfoByTokenBean_);
                        if (lb != null) {
                            // The bean is saved under the phone-number-specific preferences before
                            // the frozen-account check, so a frozen account's data is stored too.
                            uspf_telPhone.setLogonBean(lb);
                            //加载配置信息，常量等
                            LoadLogData.load(activity);

                            //存在登录信息-根据登录状态跳转，状态3为账号冻结
                            if ("3".equals(lb.getAuditStatus())) {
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
                    // Closes the calling activity after success, after a rejected status and after
                    // an exception alike.
                    activity.finish();
                }
            }
        } else {
            activity.startActivity(new Intent(activity, LogonActivity.class));
            activity.finish();
        }
    }
}
