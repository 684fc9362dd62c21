package com.calvomex.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.WalletRoutes;

/** Feedback typed on the settings' feedback screen reaches the server. */
@RunWith(AppTestRunner.class)
public class FeedBackActivityTest {

    private Activity screen;

    /** butterknife turns clicks back on in a posted task: run what is queued, then close the screens opened. */
    @After
    public void runQueued() {
        Signin.closeAll();
    }

    /** 我的 → 设置 → 意见反馈. */
    @Before
    public void open() throws Exception {
        WalletSession.signIn();
        WalletRoutes.feedback.clear();
        Screens.tap(SettingsTest.settingsFromMyTab(WalletSession.PHONE).findViewById(R.id.rl_person_setting_suggest));
        screen = Signin.open(Screens.next(2000));
    }

    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        ((EditText) screen.findViewById(R.id.et_activity_feedback)).setText("抢单页面太慢了");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals(1, WalletRoutes.feedback.size());
        assertEquals("抢单页面太慢了", WalletRoutes.feedback.get(0).get("content"));
        assertEquals(WalletSession.PHONE, WalletRoutes.feedback.get(0).get("phone"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        // the main screen behind may toast its own answers meanwhile
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("请输入反馈内容"), 2000));
        assertTrue(WalletRoutes.feedback.isEmpty());
    }
}
