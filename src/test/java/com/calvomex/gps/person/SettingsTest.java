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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.wxapi.WeChatSignInTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.Backend;
import backend.SigninRoutes;
import backend.WalletRoutes;

/** The settings the my page opens clear the cache, turn on the start at boot and sign out of the app (the server hears of it);
 *  their switches and the WeChat binding are kept by the server. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /** butterknife turns clicks back on in a posted task: run what is queued, then close the screens opened. */
    @After
    public void runQueued() {
        Signin.closeAll();
    }

    /** 我的 → 设置, once the my tab has the server's answer (it hands the settings the WeChat binding). */
    public static Activity settingsFromMyTab(String phone) throws Exception {
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_welcome_info) != null, 5000));
        TextView welcome = main.findViewById(R.id.tv_welcome_info), answered = main.findViewById(R.id.tv_vipcompt);
        // the greeting shows the name kept at sign-in at once; the member number is set by the server's answer alone
        assertTrue(Screens.idleUntil(() -> welcome.getText().toString().endsWith(Backend.accounts.get(phone).name)
                && answered.length() > 0, 10000));
        Screens.tap(main.findViewById(R.id.tv_setting));
        return Signin.open(Screens.next(2000));
    }

    /** Taps the switch (turning 运单提醒 off, its 坚持关闭 too) and waits for the server's answer to set the other state. */
    private static void toggle(ImageView sw, int to, boolean confirm) throws Exception {
        Screens.tap(sw);
        if (confirm) {
            Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_go_see));
        }
        assertTrue(Screens.idleUntil(() -> Integer.valueOf(to).equals(sw.getTag()), 10000));
    }

    @Test
    public void switchesAreKeptByTheServer() throws Exception {
        String phone = FuelSession.signIn(); // an approved driver with a truck
        Activity settings = settingsFromMyTab(phone);
        ImageView truck = settings.findViewById(R.id.iv_manager_car), bills = settings.findViewById(R.id.img_person_setting_prompt_bill);
        assertTrue(Screens.idleUntil(() -> Integer.valueOf(R.mipmap.toggle_on).equals(truck.getTag()), 10000));
        toggle(truck, R.mipmap.toggle_off, false);
        toggle(bills, R.mipmap.toggle_off, true);
        assertEquals("0", SigninRoutes.pushBill(phone));
        assertEquals("3", SigninRoutes.vehicleAppStatus(Backend.accounts.get(phone)));
        Signin.closeAll();

        settings = settingsFromMyTab(phone);
        ImageView truckAgain = settings.findViewById(R.id.iv_manager_car), billsAgain = settings.findViewById(R.id.img_person_setting_prompt_bill);
        assertTrue(Screens.idleUntil(() -> Integer.valueOf(R.mipmap.toggle_off).equals(truckAgain.getTag()), 10000));
        assertEquals(R.mipmap.toggle_off, billsAgain.getTag());
        toggle(truckAgain, R.mipmap.toggle_on, false);
        toggle(billsAgain, R.mipmap.toggle_on, false);
        assertEquals("2", SigninRoutes.pushBill(phone));
        assertEquals("99", SigninRoutes.vehicleAppStatus(Backend.accounts.get(phone)));
    }

    @Test
    public void bindsAndUnbindsWeChat() throws Exception {
        String phone = "13700137091";
        Backend.addAccount(phone, "pass1234");
        Signin.signIn(phone, "pass1234");
        Signin.closeAll();
        WeChatSignInTest.installWeChat();
        Activity settings = settingsFromMyTab(phone);
        TextView bind = settings.findViewById(R.id.tv_bindweixin), name = settings.findViewById(R.id.tv_bindweixin_name);
        assertEquals("绑定", bind.getText().toString());
        Intent asked = WeChatSignInTest.wechatAsked(bind);
        SigninRoutes.wechatCode("code-s1", "openid-s1", "老王");
        assertTrue(Signin.open(WeChatSignInTest.wechatAgrees(asked, "code-s1")).isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.idleUntil(() -> "解绑".contentEquals(bind.getText()), 10000));
        assertEquals("(老王)", name.getText().toString());
        assertEquals(phone, SigninRoutes.boundPhone("openid-s1"));
        Signin.closeAll();

        settings = settingsFromMyTab(phone);
        TextView unbind = settings.findViewById(R.id.tv_bindweixin);
        assertEquals("解绑", unbind.getText().toString());
        assertEquals("(老王)", ((TextView) settings.findViewById(R.id.tv_bindweixin_name)).getText().toString());
        Screens.tap(unbind);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_go_see));
        assertTrue(Screens.idleUntil(() -> "绑定".contentEquals(unbind.getText()), 10000));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, SigninRoutes.boundPhone("openid-s1"));
    }

    @Test
    public void clearsCacheAndSignsOut() throws Exception {
        String phone = WalletSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity settings = settingsFromMyTab(phone);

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
