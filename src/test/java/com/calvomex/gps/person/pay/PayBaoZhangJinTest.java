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
import com.calvomex.gps.bean.MoneyTypeBean;
import com.calvomex.gps.mainnew.MimaZhifuActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.WalletRoutes;

/** Job 7: a bill's security deposit, as the current bill's pay button opens its pay screen, goes to the password pay. */
@RunWith(AppTestRunner.class)
public class PayBaoZhangJinTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay screen as the current bill opens it: a 300 yuan deposit, less the voucher taken. */
    private static Activity payScreen(String voucher) throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setBalance(phone, 500);
        MoneyTypeBean fee = new MoneyTypeBean();
        fee.setMoneytype("保证金");
        fee.setMoney("300");
        ArrayList<MoneyTypeBean> fees = new ArrayList<>();
        fees.add(fee);
        // the pay screen's own starter, as the current bill calls it from its screen
        Activity bill = Robolectric.setupActivity(Activity.class);
        PayBaoZhangJinActivity.start(bill, "9501", "300", 0, voucher, 1, fees, "0", "CurrentBillActivity");
        Activity screen = Screens.open(Screens.next(1000));
        TextView balance = screen.findViewById(R.id.tv_yue_money);
        assertTrue(Screens.idleUntil(() -> "(500.00)".contentEquals(balance.getText()), 10000));
        return screen;
    }

    @Test
    public void balancePayGoesToThePayPassword() throws Exception {
        Activity screen = payScreen("50");
        assertEquals("合计待付¥250.0", ((TextView) screen.findViewById(R.id.tv_new_totalmoney)).getText().toString());
        Screens.tap(screen.findViewById(R.id.lay_yuezhifu));
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Intent next = Screens.next(2000);
        assertEquals(MimaZhifuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9501", next.getStringExtra("billNo"));
        assertEquals("0", next.getStringExtra("ptp"));
        assertEquals("0", next.getStringExtra("sta"));
    }

    @Test
    public void weChatIsChosenFirstAndNeedsWeChat() throws Exception {
        Activity screen = payScreen("0");
        Screens.tap(screen.findViewById(R.id.btn_pay));
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));
    }
}
