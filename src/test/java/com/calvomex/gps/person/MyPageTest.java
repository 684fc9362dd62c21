package com.calvomex.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.BalanceWalletActivity;
import com.calvomex.gps.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the main screen's "my" tab shows the my page, which opens the wallet and the settings; the settings open feedback. */
@RunWith(AppTestRunner.class)
public class MyPageTest {

    @Test
    public void myTabOpensWalletAndSettings() throws Exception {
        WalletSession.signIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_main_my).performClick();
        Screens.idleUntil(() -> main.findViewById(R.id.tv_setting) != null, 5000);

        main.findViewById(R.id.tv_myWallet).performClick();
        Intent wallet = Screens.next(2000);
        assertNotNull(wallet);
        assertEquals(BalanceWalletActivity.class.getName(), wallet.getComponent().getClassName());

        main.findViewById(R.id.tv_setting).performClick();
        Intent setting = Screens.next(2000);
        assertNotNull(setting);
        assertEquals(E6ActivitySetting.class.getName(), setting.getComponent().getClassName());

        Activity settings = Screens.open(setting);
        settings.findViewById(R.id.rl_person_setting_suggest).performClick();
        Intent feedback = Screens.next(2000);
        assertNotNull(feedback);
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
    }
}
