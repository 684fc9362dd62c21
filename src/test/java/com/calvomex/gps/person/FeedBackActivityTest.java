package com.calvomex.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.WalletRoutes;

/** Job 10: feedback typed on the settings' feedback screen reaches the server. */
@RunWith(AppTestRunner.class)
public class FeedBackActivityTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Before
    public void signIn() throws Exception {
        WalletSession.signIn();
        WalletRoutes.feedback.clear();
    }

    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        ((EditText) screen.findViewById(R.id.et_activity_feedback)).setText("抢单页面太慢了");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals(1, WalletRoutes.feedback.size());
        assertEquals("抢单页面太慢了", WalletRoutes.feedback.get(0).get("content"));
        assertEquals(WalletSession.PHONE, WalletRoutes.feedback.get(0).get("phone"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        Screens.idleUntil(() -> false, 300);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(WalletRoutes.feedback.isEmpty());
    }
}
