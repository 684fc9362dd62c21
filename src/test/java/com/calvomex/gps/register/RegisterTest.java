package com.calvomex.gps.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Registering (the phone checked with an SMS code) refuses a taken phone, a wrong code and a short password;
 *  a registration that goes through, on to the approval and its lines, is CarInfoApprovalTest's. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void refusesATakenPhoneAWrongCodeAndAShortPassword() throws Exception {
        Backend.addAccount("13700137042", "pass1234");
        Signin.askSmsCode(R.id.tv_register, R.id.et_phone, "13700137042");
        assertTrue(Screens.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Activity screen = Signin.askSmsCode(R.id.tv_register, R.id.et_phone, "13700137043");
        String sms = Signin.smsCode("13700137043");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(sms);
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1234");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertEquals("请先阅读星途司机版服务协议", ShadowToast.getTextOfLatestToast());
        Screens.tap(screen.findViewById(R.id.img_isRead));
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertEquals("您的密码少于6位，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1234");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText("000000".equals(sms) ? "111111" : "000000");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Screens.next(300));
    }
}
