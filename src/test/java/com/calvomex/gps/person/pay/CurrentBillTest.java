package com.calvomex.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.WalletRoutes;

/** Job 7: a grabbed bill shows its line and the deposit to pay; paying needs the agreement and opens the deposit pay screen. */
@RunWith(AppTestRunner.class)
public class CurrentBillTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bill as the grab confirmation opens it once its deposit is to be paid. */
    private static Activity bill(String oid) throws Exception {
        WalletSession.signIn();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), CurrentBillActivity.class)
                .putExtra("billNo", oid).putExtra("type", 1));
    }

    @Test
    public void depositIsPaidOnItsPayScreen() throws Exception {
        WalletRoutes.addBillToPay("9701", "上海市", "北京市", "300", 15 * 60 * 1000);
        Activity screen = bill("9701");
        TextView total = screen.findViewById(R.id.tv_new_totalmoney);
        assertTrue(Screens.idleUntil(() -> "合计：￥300".contentEquals(total.getText()), 10000));
        assertEquals("上海市", ((TextView) screen.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("300元", ((TextView) screen.findViewById(R.id.tv_baozhangjin)).getText().toString());
        assertEquals("顺达物流", ((TextView) screen.findViewById(R.id.tv_corp_name)).getText().toString());

        // the agreement box starts ticked; unticked, the pay button is off
        Screens.tap(screen.findViewById(R.id.img_isAgree));
        assertFalse(screen.findViewById(R.id.btn_pay).isEnabled());
        Screens.tap(screen.findViewById(R.id.img_isAgree));
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Intent pay = Screens.next(2000);
        assertEquals(PayBaoZhangJinActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9701", pay.getStringExtra("billNo"));
        assertEquals("300", pay.getStringExtra("money"));
        assertTrue(screen.isFinishing());
        Activity payScreen = Screens.open(pay);
        assertEquals("合计待付¥300.0", ((TextView) payScreen.findViewById(R.id.tv_new_totalmoney)).getText().toString());
    }

    @Test
    public void expiredBillSaysSo() throws Exception {
        WalletRoutes.addBillToPay("9702", "上海市", "北京市", "300", 0);
        bill("9702");
        assertTrue(Screens.idleUntil(() -> "订单已过期！".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
