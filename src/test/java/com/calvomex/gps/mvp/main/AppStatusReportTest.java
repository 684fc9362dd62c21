package com.calvomex.gps.mvp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.util.ActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import backend.StartRoutes;
import backend.WalletRoutes;

/**
 * UpdateResultUtil: not an update check but the app status report. The application sends a record
 * (appSystemLog) each time a signed-in driver leaves the app and comes back to it.
 */
@RunWith(AppTestRunner.class)
public class AppStatusReportTest {

    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FuelSession.signIn();
        // no screen of the app counts as started (screens of earlier tests in this JVM stay in the static count)
        ActivityManager.getScreenManager().startedCount = 0;
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    /** The first status record the stand-in got after the first `count` whose remark starts so. */
    private static Map<String, String> sent(int count, String remark) throws InterruptedException {
        List<Map<String, String>> logs = WalletRoutes.systemLogs();
        Map<String, String>[] found = new Map[1];
        assertTrue("no " + remark + " record sent", Screens.idleUntil(() -> {
            synchronized (logs) {
                found[0] = logs.subList(count, logs.size()).stream()
                        .filter(m -> m.get("remark").startsWith(remark)).findFirst().orElse(null);
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    @Test
    public void leavingAndComingBackAreReported() throws Exception {
        int logs = WalletRoutes.systemLogs().size();
        main.pause().stop();
        Map<String, String> leave = sent(logs, "leaveApp");
        assertEquals("1", leave.get("appstatus"));
        assertEquals(FuelSession.PHONE, leave.get("phone"));
        assertEquals("com.calvomex.gps", leave.get("pkname"));

        main.restart().resume();
        assertEquals("0", sent(logs, "back2App").get("appstatus"));
    }

    @Test
    public void offlineNothingIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int logs = WalletRoutes.systemLogs().size();
        main.pause().stop();
        Screens.idleUntil(() -> false, 1000);
        assertEquals(logs, WalletRoutes.systemLogs().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        main.restart().resume();
        sent(logs, "back2App");
    }

    /** A start-up record kept on the phone stays there while the server refuses it, and is sent once it takes it. */
    @Test
    public void aKeptStartUpRecordStaysTillTheServerTakesIt() throws Exception {
        new UpdateResultUtil(null).saveResultLocal(new UpdateResultBean(0, 1, -1, -1, -1, "2026-12-01 08:00:00",
                "MainActivity onCreate"));
        int logs = WalletRoutes.systemLogs().size();
        StartRoutes.systemLogTakes = false;
        try {
            main.pause().stop();
            Screens.idleUntil(() -> false, 2000);
        } finally {
            StartRoutes.systemLogTakes = true;
        }
        main.restart().resume();
        assertEquals("2026-12-01 08:00:00", sent(logs, "MainActivity onCreate").get("collecttime"));
    }
}
