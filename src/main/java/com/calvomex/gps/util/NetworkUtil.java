/*
 * Reports whether the device has a connected network by querying ConnectivityManager on each
 * isNetworkOk call and caching the result in CURRENT_STATE as none, mobile or wifi.
 * notifyNetStateChanged re-registers JPush with the phone number saved in preferences.
 */
package com.calvomex.gps.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.jpush.JPushSetting;

public class NetworkUtil {
    private static String NO_NET_CONNECT = "none";
    private static String CURRENT_STATE = NO_NET_CONNECT;
    private static String MOBILE_CONNECT = "mobile";
    private static String WIFI_CONNECT = "wifi";
    private static boolean isNetChanged = true;

    public static void notifyNetStateChanged() {
        isNetChanged = true;
        UserSharedPreferences uspf = new UserSharedPreferences();

        JPushSetting.setJpushOn(PubParamsApplication.getContext(),uspf.getPhoneNum());
    }

    private static void updateNetwork() {

        ConnectivityManager connectMgr = (ConnectivityManager) PubParamsApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // A connected network of any type other than mobile, Ethernet included, is recorded as
        // wifi.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                CURRENT_STATE = MOBILE_CONNECT;
            } else {
                CURRENT_STATE = WIFI_CONNECT;
            }
        } else {
            CURRENT_STATE = NO_NET_CONNECT;
        }
        isNetChanged = false;
    }

    /**
     * 我的网络是否正常
     * @return true 正常， false不正常
     */
    public static boolean isNetworkOk() {
        // The state is refreshed on each call rather than read from the cache, so the answer
        // reflects the active network at that moment.
        updateNetwork();
        return !CURRENT_STATE.equals(NO_NET_CONNECT);
    }


    /**
     * 是否 从网络获取图片
     */
    public static boolean isGetPicFromNet() {
        if (isNetworkOk()) {
            return false;
        }

        return false;
    }
}
