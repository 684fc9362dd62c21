package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.ServicesSession;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.util.ActivityManager;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The bill-payment countdown, the network state receiver and the start after boot. */
@RunWith(AppTestRunner.class)
public class BackgroundHandlersTest {

    /** Listens to the app's event bus for string events. */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        public void onEvent(String event) {
            seen.add(event);
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServicesSession.signIn();
        // no screen of the app is open (screens of earlier tests in this JVM stay in the static stack)
        ActivityManager.getScreenManager().popAllActivity();
    }

    @Test
    public void billCountdownShowsItsNoticeAndEndsTheWait() {
        ConfigInfoSP.getInstance().setJiehuoStatus(1);
        CurrentPayBillService.startMe(app, "B200", "运单B200待支付", 90000);
        CurrentPayBillService service = ServicesSession.runStartedService(CurrentPayBillService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification notice = shadowOf(service).getLastForegroundNotification();
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, ConfigInfoSP.getInstance().getJiehuoStatus());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(0, ConfigInfoSP.getInstance().getJiehuoStatus());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.calvomex.gps.refreshJiehuoStatus".equals(i.getAction())));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void countdownWithNoTimeLeftStopsAtOnce() {
        CurrentPayBillService.startMe(app, "B201", "运单B201", 0);
        CurrentPayBillService service = ServicesSession.runStartedService(CurrentPayBillService.class);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // started by startForegroundService, it must go to the foreground even when it stops at once
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void networkChangeRegistersPushUnderTheDriversPhone() {
        Events subscriber = new Events();
        EventBus.getDefault().register(subscriber);
        try {
            JPushInterface.stopPush(app);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(subscriber.seen.contains("NET_STATE_CHANGED"));
            assertTrue(!JPushInterface.isPushStopped(app));
            assertEquals("极光注册成功:" + ServicesSession.PHONE, ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void bootLeavesTheAppClosedWhenTheDriverDidNotAskForIt() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
