package com.calvomex.gps.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.BindweixinActivity;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.logon.Signin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.SigninRoutes;

/** Job 2: signing in through WeChat and binding the WeChat account to a phone. */
@RunWith(AppTestRunner.class)
public class WeChatSignInTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }


    /** What WeChat sends back to the app's entry activity after the user agreed to sign in. */
    static Intent wechatAnswers(Class<?> entry, String code) {
        return wechatAnswers(entry, code, "logonactivity");
    }

    /** The test's own call: a phone with a recent WeChat. */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 0x22000001;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the app's sign-in request (the intent it sent WeChat): the user agreed, WeChat gives the code. */
    public static Intent wechatAgrees(Intent request, String code) {
        return wechatAnswers(WXEntryActivity.class, code, request.getStringExtra("wx_req_state"));
    }

    private static Intent wechatAnswers(Class<?> entry, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras);
    }

    @Test
    public void withoutWeChatSaysSoBindsAPhoneAndThenSignsInByWeChat() throws Exception {
        Backend.addAccount("13700137031", "pass1234");
        Signin.allowPermissions();
        // the build's settings give WeChat an app id, so the sign-in shows its WeChat row; the phone has no WeChat
        Activity logon = Signin.open(new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class));
        Screens.tap(logon.findViewById(R.id.btn_weixinLogin));
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));

        SigninRoutes.wechatCode("code-31", "openid-31");
        Activity entry = Signin.open(wechatAnswers(WXEntryActivity.class, "code-31"));
        assertTrue(entry.isFinishing());
        Intent bind = Screens.next(10000);
        assertEquals(BindweixinActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("openid-31", bind.getStringExtra("openid"));

        Activity screen = Signin.open(bind);
        ((EditText) screen.findViewById(R.id.et_phoneNum)).setText("13700137031");
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1234");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        Intent main = Screens.next(15000);
        assertEquals("com.calvomex.gps.main.MainActivity", main.getComponent().getClassName());
        assertEquals("13700137031", SigninRoutes.boundPhone("openid-31"));
        assertSdkKeysSaved();

        // the bound WeChat user signs in on the sign-in screen, on a phone whose app data was cleared
        clearAppData();
        SigninRoutes.wechatCode("code-32", "openid-31");
        Signin.open(wechatAnswers(WXEntryActivity.class, "code-32"));
        main = Screens.next(15000);
        assertEquals("com.calvomex.gps.main.MainActivity", main.getComponent().getClassName());
        assertEquals("13700137031", new UserSharedPreferences().getPhoneNum());
        assertSdkKeysSaved();

        clearAppData();
        SigninRoutes.wechatCode("code-33", "openid-31");
        // the second entry: nothing in this version points WeChat at it (README: screens that nothing opens)
        Signin.open(wechatAnswers(WXLoginEntryActivity.class, "code-33"));
        main = Screens.next(15000);
        assertEquals("com.calvomex.gps.main.MainActivity", main.getComponent().getClassName());
        assertEquals("13700137031", new UserSharedPreferences().getPhoneNum());
        assertSdkKeysSaved();
    }

    /** The phone's settings clear the app's data (the sign-in and the location SDK's keys). */
    private static void clearAppData() {
        new UserSharedPreferences().setPhoneNum("");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
    }

    /** The keys the order tab hands the location SDK, as the server gave them at the sign-in. */
    private static void assertSdkKeysSaved() throws Exception {
        UserSharedPreferences saved = new UserSharedPreferences();
        assertTrue(Screens.idleUntil(() -> SigninRoutes.appSecurity.equals(saved.getAppsecurity()), 5000));
        assertEquals(SigninRoutes.senderCode, saved.getSendercode());
    }
}
