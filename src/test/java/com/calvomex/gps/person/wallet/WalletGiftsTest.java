package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.WalletRoutes;

/** The wallet adds up what the account holds, and its gift vouchers list those that can be sent for. */
@RunWith(AppTestRunner.class)
public class WalletGiftsTest {

    @After
    public void close() {
        Signin.closeAll();
    }

    @Test
    public void walletAddsUpAndListsItsGiftVouchers() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setBalance(phone, 120);
        WalletRoutes.setMoney(phone, 80);
        WalletRoutes.setDeposit(phone, 1, 500);
        WalletRoutes.wallet(phone).coupons.clear();
        WalletRoutes.wallet(phone).gifts.clear();
        WalletRoutes.addGift(phone, "71", "保温杯", 1);
        WalletRoutes.addGift(phone, "72", "雨伞", 0);

        Activity wallet = WalletSession.wallet();
        TextView total = wallet.findViewById(R.id.tv_property_money);
        assertTrue(Screens.idleUntil(() -> "￥700.00".contentEquals(total.getText()), 10000));
        assertTrue(((TextView) wallet.findViewById(R.id.tv_red_balance)).getText().toString().endsWith("500.00"));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.tv_lpqnum).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.tv_djqnum).getVisibility());

        Screens.tap(wallet.findViewById(R.id.btn_tolpq));
        Activity gifts = Screens.open(Screens.next(2000));
        ListView list = gifts.findViewById(R.id.new_checkdjq_list);
        assertTrue(Screens.idleUntil(() -> row(list, "雨伞") != null && row(list, "保温杯") != null, 10000));
        // one that can be used is sent for
        Screens.tap(row(list, "保温杯"));
        Intent apply = Screens.next(2000);
        assertNotNull(apply);
        assertEquals(ApplyGiftActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("71", apply.getStringExtra("redids"));
    }

    /** The shown gift voucher named so, or null. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_lipin_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i).findViewById(R.id.lay_lipin_content);
            }
        }
        return null;
    }
}
