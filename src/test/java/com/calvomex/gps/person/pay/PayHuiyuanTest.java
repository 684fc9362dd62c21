package com.calvomex.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.WalletRoutes;

/** Job 7: buying a VIP card stays unpaid on a phone without WeChat or with too small a balance. */
@RunWith(AppTestRunner.class)
public class PayHuiyuanTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String phone;
    private Activity screen;

    @Before
    public void open() throws Exception {
        phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).vipOrders.clear();
        WalletRoutes.setBalance(phone, 20);
        // as the VIP card screen sends it for a season card of 99 yuan
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayHuiyuanActivity.class)
                .putExtra("money", "¥99.0").putExtra("payType", 0).putExtra("pwdfre", "0").putExtra("SkuId", 3)
                .putExtra("IsUseVoucher", 0).putExtra("IsUseBalances", 1).putExtra("dna", "司机9000").putExtra("headUrl", "");
        screen = Screens.open(intent);
        TextView balance = screen.findViewById(R.id.tv_yue_money);
        assertTrue(Screens.idleUntil(() -> "(20.00)".contentEquals(balance.getText()), 10000));
    }

    @Test
    public void weChatPayWithoutWeChatStaysUnpaid() throws Exception {
        Screens.tap(screen.findViewById(R.id.lay_weixinzhifu));
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Screens.idleUntil(() -> false, 500);
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        assertTrue(WalletRoutes.wallet(phone).vipOrders.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void balanceBelowThePriceIsRefused() throws Exception {
        Screens.tap(screen.findViewById(R.id.lay_yuezhifu));
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Screens.idleUntil(() -> false, 500);
        assertEquals("余额不足，请选择其他支付方式！", ShadowToast.getTextOfLatestToast());
        assertTrue(WalletRoutes.wallet(phone).vipOrders.isEmpty());
    }
}
