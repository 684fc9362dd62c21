package com.calvomex.gps.mvp.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.mvp.wallet.homepage.FreightWalletHonePageActivity;
import com.calvomex.gps.mvp.wallet.tixian.WithDrawalActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.WalletRoutes;

/** Job 3: the freight wallet shows the balance the server holds and goes on to cash it out. */
@RunWith(AppTestRunner.class)
public class FreightWalletTest {

    @Test
    public void showsBalanceAndOpensCashOut() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setMoney(phone, 88.5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreightWalletHonePageActivity.class)
                .putExtra("totalmoney", "0");
        Activity screen = Screens.open(intent);
        TextView money = screen.findViewById(R.id.tv_property_money);
        Screens.idleUntil(() -> "88.50".contentEquals(money.getText()), 10000);
        assertEquals("88.50", money.getText().toString());

        screen.findViewById(R.id.btn_tixian).performClick();
        Intent next = Screens.next(2000);
        assertNotNull(next);
        assertEquals(WithDrawalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88.5", next.getBundleExtra("bean").getString("totalmoney"));
    }
}
