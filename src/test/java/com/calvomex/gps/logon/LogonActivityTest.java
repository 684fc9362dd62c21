package com.calvomex.gps.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.main.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.SigninRoutes;

/** Signing in with phone and password, or an SMS code, on the screen the splash opens when nobody is signed in. */
@RunWith(AppTestRunner.class)
public class LogonActivityTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }


    @Test
    public void signsInSavesTheSessionAndOpensTheMainScreen() throws Exception {
        Backend.addAccount("13700137001", "secret1");
        Activity screen = Signin.logon("13700137001", "secret1", true);
        Intent next = Screens.next(15000);
        assertNotNull("no screen after signing in", next);
        assertEquals("com.calvomex.gps.main.MainActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("13700137001", new UserSharedPreferences().getPhoneNum());
        assertEquals(Backend.accounts.get("13700137001").token, Hawk.get("token_key"));
        assertEquals("13700137001", new UserSharedPreferences("13700137001").getLogonBean().getDriverPhone());
    }

    /** The sign-in hands over the keys of the freight platform's location SDK, which the order tab authenticates with. */
    @Test
    public void theOrderTabAuthenticatesTheLocationSdkWithTheSignInKeys() throws Exception {
        Backend.addAccount("13700137005", "secret5");
        Signin.signIn("13700137005", "secret5");
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> "suc".equals(new UserSharedPreferences().getSDKState()), 10000));
        assertEquals(SigninRoutes.senderCode, new UserSharedPreferences("13700137005").getSendercode());
        assertFalse(ShadowToast.showedToast("参数获取失败，请重新启动应用"));
    }

    @Test
    public void asksForAWholePhoneAPasswordAndTheAgreement() throws Exception {
        Backend.addAccount("13700137002", "secret2");
        Activity screen = Signin.logon("13700137002", "secret2", false);
        assertEquals("请先阅读隐私协议", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));
        ((EditText) screen.findViewById(R.id.et_phoneNum)).setText("1370013");
        assertFalse(screen.findViewById(R.id.btn_comfirm).isEnabled());
        ((EditText) screen.findViewById(R.id.et_phoneNum)).setText("13700137002");
        ((EditText) screen.findViewById(R.id.et_password)).setText("");
        assertFalse(screen.findViewById(R.id.btn_comfirm).isEnabled());
    }

    @Test
    public void signsInOnceWithTheCodeSentToThePhone() throws Exception {
        Backend.addAccount("13700137004", "secret4");
        Signin.allowPermissions();
        Activity screen = Signin.open(new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class));
        Screens.tap(screen.findViewById(R.id.tv_login_verifycode));
        ((EditText) screen.findViewById(R.id.et_phoneNum)).setText("13700137004");
        Screens.tap(screen.findViewById(R.id.btn_verifycode));
        Signin.enterPictureCode("13700137004");
        String code = Signin.smsCode("13700137004");
        EditText field = screen.findViewById(R.id.et_verify_code);
        field.setText(code.equals("000000") ? "111111" : "000000");
        Screens.tap(screen.findViewById(R.id.img_isRead));
        View logon = screen.findViewById(R.id.btn_comfirm);
        Screens.tap(logon);
        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && logon.isEnabled(), 10000));
        field.setText(code);
        Screens.tap(logon);
        Intent next = Screens.next(15000);
        assertNotNull("not signed in with the code", next);
        assertEquals("com.calvomex.gps.main.MainActivity", next.getComponent().getClassName());
        assertEquals(Backend.accounts.get("13700137004").token, Hawk.get("token_key"));
        assertNull("the code signs in once", SigninRoutes.smsCode("13700137004"));
    }

    @Test
    public void aWrongPasswordOrUnknownPhoneStaysHere() throws Exception {
        Backend.addAccount("13700137003", "secret3");
        Activity screen = Signin.logon("13700137003", "wrong", true);
        assertTrue(Screens.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Signin.logon("13700137009", "secret3", true);
        assertTrue(Screens.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Screens.next(300));
        assertFalse(screen.isFinishing());
    }
}
