package com.calvomex.gps.mvp.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.WalletRoutes;

/** Job 3: the freight wallet shows the balance the server holds and cashes it out to the bound card. */
@RunWith(AppTestRunner.class)
public class FreightWalletTest {

    @Test
    public void showsBalanceAndCashesItOut() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setMoney(phone, 88.5);
        WalletRoutes.wallet(phone).cards.clear();
        WalletRoutes.wallet(phone).cashOuts.clear();
        WalletRoutes.addCard(phone, "6222020200112233446", "102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreightWalletHonePageActivity.class)
                .putExtra("totalmoney", "0");
        Activity screen = Screens.open(intent);
        TextView money = screen.findViewById(R.id.tv_property_money);
        Screens.idleUntil(() -> "88.50".contentEquals(money.getText()), 10000);
        assertEquals("88.50", money.getText().toString());

        Screens.tap(screen.findViewById(R.id.btn_tixian));
        Intent next = Screens.next(2000);
        assertNotNull(next);
        assertEquals(WithDrawalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88.5", next.getBundleExtra("bean").getString("totalmoney"));

        Activity cashOut = Screens.open(next);
        TextView card = cashOut.findViewById(R.id.tv_bank_number);
        assertTrue(Screens.idleUntil(() -> card.getText().toString().endsWith("3446"), 10000));
        Screens.tap(cashOut.findViewById(R.id.tv_all));
        // the wallet's cash-out tap guards R.id.tv_commit too: a tap on it within a second of that one is dropped
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(cashOut.findViewById(R.id.tv_commit));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null, 5000));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(() -> !WalletRoutes.wallet(phone).cashOuts.isEmpty(), 10000));
        Map<String, String> sent = WalletRoutes.wallet(phone).cashOuts.get(0);
        assertEquals("88.50", sent.get("money"));
        assertEquals("6222020200112233446", sent.get("bankCarId"));
        assertEquals(0, WalletRoutes.money(phone), 1e-9);
        assertTrue(Screens.idleUntil(() -> {
            PopupWindow result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return result != null && result.isShowing()
                    && "成功".equals(((TextView) result.getContentView().findViewById(R.id.tv_tip)).getText().toString());
        }, 5000));
    }
}
