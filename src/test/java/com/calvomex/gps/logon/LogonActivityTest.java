package com.calvomex.gps.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 1: signing in with phone and password on the screen the splash opens when nobody is signed in. */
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

    @Test
    public void checksTheInputBeforeAsking() throws Exception {
        Activity screen = Signin.logon("", "", false);
        assertFalse(screen.findViewById(R.id.btn_comfirm).isEnabled());
        assertEquals("请先阅读隐私协议", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.img_isRead).performClick();
        screen.findViewById(R.id.btn_comfirm).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phoneNum)).setText("1370013");
        screen.findViewById(R.id.btn_comfirm).performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phoneNum)).setText("13700137002");
        screen.findViewById(R.id.btn_comfirm).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));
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
