package com.calvomex.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.WalletRoutes;

/** Job 2: the settings the my page opens clear the cache, turn on the start at boot and sign out of the app (the server hears of it). */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void clearsCacheAndSignsOut() throws Exception {
        WalletSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity settings = Screens.open(new Intent(app, E6ActivitySetting.class));

        Screens.tap(settings.findViewById(R.id.rl_person_setting_clear_data));
        assertFalse(cached.exists());
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int logs = WalletRoutes.systemLogs().size();
        Screens.tap(settings.findViewById(R.id.rl_person_setting_logoff));
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        Screens.tap(confirm.getContentView().findViewById(R.id.tv_go_see));
        assertTrue(settings.isFinishing());
        assertTrue(Screens.idleUntil(() -> WalletRoutes.systemLogs().size() > logs, 10000));
        Map<String, String> sent = WalletRoutes.systemLogs().get(logs);
        assertEquals("3", sent.get("appstatus"));
        assertEquals(WalletSession.PHONE, sent.get("phone"));
    }

    @Test
    public void selfStartRowStartsTheAppAtBoot() throws Exception {
        WalletSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_setting) != null, 5000));
        Screens.tap(main.findViewById(R.id.tv_setting));
        Activity settings = Screens.open(Screens.next(2000));

        assertTrue(Screens.clickText(settings.getWindow().getDecorView(), "开机自启动"));
        assertEquals(1, new UserSharedPreferences(app, WalletSession.PHONE).getStartSelf());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens asked for before the phone restarts
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
