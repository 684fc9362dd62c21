package com.calvomex.gps.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "logonactivity";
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

        new UserSharedPreferences().setPhoneNum("");
        SigninRoutes.wechatCode("code-32", "openid-31");
        // the second entry: nothing in this version points WeChat at it (README: screens that nothing opens)
        Signin.open(wechatAnswers(WXLoginEntryActivity.class, "code-32"));
        main = Screens.next(15000);
        assertEquals("com.calvomex.gps.main.MainActivity", main.getComponent().getClassName());
        assertEquals("13700137031", new UserSharedPreferences().getPhoneNum());
    }
}
