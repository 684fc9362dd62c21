package com.calvomex.gps.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.SigninRoutes;

/** Finding a forgotten password with an SMS code, from "忘记密码" on the sign-in screen. */
@RunWith(AppTestRunner.class)
public class FindPwdActivityTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }


    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        Backend.addAccount("13700137011", "old1234");
        Activity screen = Signin.askSmsCode(R.id.tv_forget_pwd, R.id.et_phoneNum, "13700137011");
        assertEquals(FindPwdActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(Signin.smsCode("13700137011"));
        ((EditText) screen.findViewById(R.id.et_password)).setText("new12345");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SigninRoutes.passwordIs("13700137011", "new12345"));
        Signin.signIn("13700137011", "new12345");
    }

    @Test
    public void refusesShortPasswordsWrongCodesAndUnknownPhones() throws Exception {
        Backend.addAccount("13700137012", "old1234");
        Activity screen = Signin.askSmsCode(R.id.tv_forget_pwd, R.id.et_phoneNum, "13700137012");
        String sms = Signin.smsCode("13700137012");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(sms);
        ((EditText) screen.findViewById(R.id.et_password)).setText("12345");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertEquals("密码长度为6~16位，请修改后重试", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText("000000".equals(sms) ? "111111" : "000000");
        ((EditText) screen.findViewById(R.id.et_password)).setText("new12345");
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());
        assertTrue(SigninRoutes.passwordIs("13700137012", "old1234"));

        Signin.askSmsCode(R.id.tv_forget_pwd, R.id.et_phoneNum, "13700137019");
        assertTrue(Screens.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
