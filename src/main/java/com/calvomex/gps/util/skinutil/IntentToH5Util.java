/*
 * Opens web pages inside HdcWalletBrowserActivity, passing the page address under "webUrl" and the
 * screen title under "title". The two fixed-page helpers build their URLs from AppUrl.getBaseUrl()
 * plus the login token. They read the phone number from the default UserSharedPreferences, then
 * read the token from a second store opened with that number. The result of getLogonBean is
 * dereferenced directly, so a logged-in user is required.
 */
package com.calvomex.gps.util.skinutil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.HdcUtil;

public class IntentToH5Util {
    public static void toMybillDetailH5(Context mContext,String orderno) {
        UserSharedPreferences uspf = new UserSharedPreferences();
        UserSharedPreferences uspf_telPhone = new UserSharedPreferences(uspf.getPhoneNum());
        // orderno is concatenated without URL encoding, and vc carries the app version code.
        String url = AppUrl.getBaseUrl()+"/AppV3Page/OrderAndRequirementDetial?sourceid="+orderno+"&type=3&vc="+ HdcUtil.getVersionCode()+"&tk="+uspf_telPhone.getLogonBean().getToken();
        Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title","运单详情");
        mContext.startActivity(intent);
    }
    public static void toSetPermission() {
        UserSharedPreferences uspf = new UserSharedPreferences();
        UserSharedPreferences uspf_telPhone = new UserSharedPreferences(uspf.getPhoneNum());
        // Uses the application context instead of an activity, which is why FLAG_ACTIVITY_NEW_TASK
        // is added below; Android requires it when starting an activity from a non-activity
        // context.
        Intent intent = new Intent(PubParamsApplication.getContext(), HdcWalletBrowserActivity.class);
        intent.putExtra("webUrl", AppUrl.getBaseUrl() + "/AppV3Page/RunSettings" + "?phoneBrand=" + Build.BRAND + "&tk=" + uspf_telPhone.getLogonBean().getToken());
        intent.putExtra("title", "运行权限设置");
        // Only this entry point sets the "from" extra, so the browser screen can tell it was
        // opened for run-permission settings.
        intent.putExtra("from", "runPermission");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PubParamsApplication.getContext().startActivity(intent);
    }

    public static void commonToH5(Context mContext,String url,String title){
        Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title",title);
        mContext.startActivity(intent);
    }

    /**
     * Starts the same screen with the same extras as commonToH5; it only adds a log line.
     */
    public static void commonToH5WithX5(Context mContext,String url,String title){
        Log.e("DEVTAG","commonToH5WithX5 "+" "+url +  title);
        Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title",title);
        mContext.startActivity(intent);
    }

}
