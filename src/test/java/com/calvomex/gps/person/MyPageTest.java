package com.calvomex.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.BalanceWalletActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The main screen's "my" tab greets a member by the name the server holds (shown whole, with the card held) and opens the details, the wallet, the settings and (会员中心) the VIP tab, drawn alone. */
@RunWith(AppTestRunner.class)
public class MyPageTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void myTabOpensWalletAndSettings() throws Exception {
        String phone = "13900139034";
        Backend.addAccount(phone, "123456").name = "王建国";
        Signin.signIn(phone, "123456");
        WalletSession.payVipCard(phone);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        Screens.idleUntil(() -> main.findViewById(R.id.tv_setting) != null, 5000);
        TextView welcome = main.findViewById(R.id.tv_welcome_info);
        assertTrue(Screens.idleUntil(() -> welcome.getText().toString().endsWith("好，王建国"), 10000));
        assertTrue(Screens.whole(welcome));
        TextView member = main.findViewById(R.id.tv_user_vip_typre);
        assertTrue(Screens.idleUntil(() -> "季卡会员".contentEquals(member.getText()), 10000));
        assertTrue(Screens.whole(member));

        Screens.tap(main.findViewById(R.id.tv_myInfo));
        Intent details = Screens.next(2000);
        assertEquals(E6ActivityPersonDetail.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("PerDetailType"));

        Screens.tap(main.findViewById(R.id.tv_myWallet));
        Intent wallet = Screens.next(2000);
        assertNotNull(wallet);
        assertEquals(BalanceWalletActivity.class.getName(), wallet.getComponent().getClassName());

        Screens.tap(main.findViewById(R.id.tv_setting));
        Intent setting = Screens.next(2000);
        assertNotNull(setting);
        assertEquals(E6ActivitySetting.class.getName(), setting.getComponent().getClassName());

        Activity settings = Screens.open(setting);
        Screens.tap(settings.findViewById(R.id.rl_person_setting_suggest));
        Intent feedback = Screens.next(2000);
        assertNotNull(feedback);
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());

        Screens.tap(main.findViewById(R.id.relative_vip));
        TextView term = main.findViewById(R.id.tv_vip_time);
        assertTrue(Screens.idleUntil(() -> term.isShown() && term.getText().toString().endsWith("到期"), 10000));
        assertFalse(main.findViewById(R.id.relative_icon).isShown());
    }

    /** The settings as the my tab opens them: the cache's size is shown, and 开机自启动 tapped twice is off again. */
    @Test
    public void settingsShowCacheSizeAndSelfStartTurnsBackOff() throws Exception {
        String phone = "13900139035";
        Backend.addAccount(phone, "123456");
        Signin.signIn(phone, "123456");
        Activity settings = Screens.open(new Intent(RuntimeEnvironment.getApplication(), E6ActivitySetting.class)
                .putExtra("bwx", "0").putExtra("gwx", "0").putExtra("nickname", ""));
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertTrue(size.isShown());
        assertTrue(size.getText().toString().endsWith("B"));
        assertTrue(Screens.clickText(settings.getWindow().getDecorView(), "开机自启动"));
        assertEquals(1, new UserSharedPreferences(settings, phone).getStartSelf());
        assertTrue(Screens.clickText(settings.getWindow().getDecorView(), "开机自启动"));
        assertEquals(0, new UserSharedPreferences(settings, phone).getStartSelf());
    }
}
