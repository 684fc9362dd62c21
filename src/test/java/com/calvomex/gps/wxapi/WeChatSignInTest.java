package com.calvomex.gps.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.BindweixinActivity;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.SigninRoutes;

/** Signing in through WeChat and binding the WeChat account to a phone. */
@RunWith(AppTestRunner.class)
public class WeChatSignInTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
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

    /** Taps the WeChat button (WeChat installed); the request the app sent WeChat. */
    public static Intent wechatAsked(View button) throws Exception {
        Screens.tap(button);
        Intent[] sent = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "com.tencent.mm".equals(sent[0].getPackage()), 2000));
        return sent[0];
    }

    /** WeChat's answer to the app's sign-in request (the intent it sent WeChat): the user agreed, WeChat gives the code. */
    public static Intent wechatAgrees(Intent request, String code) {
        return wechatAnswers(WXEntryActivity.class, code, request.getStringExtra("wx_req_state"));
    }

    /** The same answer, sent to this entry. */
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

        installWeChat(); // the driver installs WeChat and taps again
        Intent asked = wechatAsked(logon.findViewById(R.id.btn_weixinLogin));
        SigninRoutes.wechatCode("code-31", "openid-31");
        Activity entry = Signin.open(wechatAgrees(asked, "code-31"));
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

        // the bound WeChat user signs in again by WeChat once the session has ended
        main = signInAgainByWeChat(main, WXEntryActivity.class, "code-32");
        // the second entry: nothing in this version points WeChat at it (README: screens that nothing opens)
        signInAgainByWeChat(main, WXLoginEntryActivity.class, "code-33");
    }

    /** The session ends (as signing in elsewhere does): on the main screen 我的 asks to sign in again (重新登录 clears the
     *  sign-in and the location SDK's keys), and the sign-in screen's WeChat row, WeChat's answer sent to this entry,
     *  reaches the main screen again; the main screen asked for. */
    private static Intent signInAgainByWeChat(Intent main, Class<?> entry, String code) throws Exception {
        Backend.signOut(Backend.accounts.get("13700137031"));
        Activity shown = Signin.open(main);
        Screens.tap(shown.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录"), 10000));
        assertEquals("", new UserSharedPreferences().getAppsecurity());
        Activity logon = Signin.open(Screens.next(2000));
        assertEquals(LogonActivity.class, logon.getClass());
        SigninRoutes.wechatCode(code, "openid-31");
        Signin.open(wechatAnswers(entry, code, wechatAsked(logon.findViewById(R.id.btn_weixinLogin)).getStringExtra("wx_req_state")));
        Intent next;
        do { // screens asked for before (the my tab's guide) are passed over
            next = Screens.next(15000);
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("not signed in", next);
        assertEquals("13700137031", new UserSharedPreferences().getPhoneNum());
        assertSdkKeysSaved();
        return next;
    }

    /** The keys the order tab hands the location SDK, as the server gave them at the sign-in. */
    private static void assertSdkKeysSaved() throws Exception {
        UserSharedPreferences saved = new UserSharedPreferences();
        assertTrue(Screens.idleUntil(() -> SigninRoutes.appSecurity.equals(saved.getAppsecurity()), 5000));
        assertEquals(SigninRoutes.senderCode, saved.getSendercode());
    }
}
