package com.calvomex.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** Job 7: a bill's security deposit, from the current bill through its pay screen, paid through WeChat (paid from the
 *  balance: RechargeTest's grab). */
@RunWith(AppTestRunner.class)
public class PayBaoZhangJinTest {

    private String phone;

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay screen as the current bill's pay button opens it for a 300 yuan deposit, with 500 yuan to pay from. */
    private Activity payScreen(String oid) throws Exception {
        phone = WalletSession.signIn();
        WalletRoutes.setBalance(phone, 500);
        WalletRoutes.wallet(phone).securityOrders.clear();
        WalletRoutes.addBillToPay(oid, "上海市", "北京市", "300", 15 * 60 * 1000);
        Activity bill = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CurrentBillActivity.class)
                .putExtra("billNo", oid).putExtra("type", 1));
        TextView total = bill.findViewById(R.id.tv_new_totalmoney);
        assertTrue(Screens.idleUntil(() -> "合计：￥300".contentEquals(total.getText()), 10000));
        Screens.tap(bill.findViewById(R.id.btn_pay));
        Activity screen = Screens.open(Screens.next(2000));
        TextView balance = screen.findViewById(R.id.tv_yue_money);
        assertTrue(Screens.idleUntil(() -> "(500.00)".contentEquals(balance.getText()), 10000));
        return screen;
    }

    @Test
    public void weChatIsChosenFirstAndNeedsWeChat() throws Exception {
        Activity screen = payScreen("9503");
        Screens.tap(screen.findViewById(R.id.btn_pay));
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));
        assertTrue(WalletRoutes.wallet(phone).securityOrders.isEmpty());
    }
}
