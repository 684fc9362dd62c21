package com.calvomex.gps.person.pay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.WalletRoutes;

/** A grabbed bill whose time to pay the deposit has run out says so (paying it: RechargeTest). */
@RunWith(AppTestRunner.class)
public class CurrentBillTest {

    /** The bill as the grab confirmation opens it once its deposit is to be paid. */
    private static Activity bill(String oid) throws Exception {
        WalletSession.signIn();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), CurrentBillActivity.class)
                .putExtra("billNo", oid).putExtra("type", 1));
    }

    @Test
    public void expiredBillSaysSo() throws Exception {
        WalletRoutes.addBillToPay("9702", "上海市", "北京市", "300", 0);
        bill("9702");
        assertTrue(Screens.idleUntil(() -> "订单已过期！".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
