package com.calvomex.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.calvomex.gps.mainnew.MimaZhifuActivity;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.util.MD5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.WalletRoutes;

/** Job 7: a bill's security deposit, from the current bill through its pay screen, paid from the balance with the pay password. */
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
        WalletRoutes.wallet(phone).payPassword = MD5Util.str2MD5("135790");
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

    /**
     * Pays bill oid's deposit from the balance: the password screen takes the digits and closes on the server's answer,
     * which the pay screen gets and tells (answer).
     */
    private Activity payWithPassword(String oid, String digits, String answer) throws Exception {
        Activity screen = payScreen(oid);
        Screens.tap(screen.findViewById(R.id.lay_yuezhifu));
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Intent next = Screens.next(2000);
        assertEquals(MimaZhifuActivity.class.getName(), next.getComponent().getClassName());
        Activity password = Screens.open(next);
        WalletSession.pad(digits);
        assertTrue(Screens.idleUntil(password::isFinishing, 10000));
        shadowOf(screen).receiveResult(next, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
        return screen;
    }

    @Test
    public void paidFromTheBalanceWithThePayPassword() throws Exception {
        Activity screen = payWithPassword("9501", "135790", "支付成功");
        assertTrue(screen.isFinishing());
        assertEquals(200, WalletRoutes.wallet(phone).balance, 0.001);
        List<Map<String, String>> paid = WalletRoutes.wallet(phone).securityOrders;
        assertEquals(1, paid.size());
        assertEquals("9501", paid.get(0).get("bNo"));
        assertEquals("1", paid.get(0).get("paid"));
    }

    @Test
    public void aWrongPayPasswordPaysNothing() throws Exception {
        Activity screen = payWithPassword("9502", "135791", "支付密码错误");
        assertFalse(screen.isFinishing());
        assertEquals(500, WalletRoutes.wallet(phone).balance, 0.001);
        assertTrue(WalletRoutes.wallet(phone).securityOrders.isEmpty());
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
