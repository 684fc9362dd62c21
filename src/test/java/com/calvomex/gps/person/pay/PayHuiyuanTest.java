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
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.WalletRoutes;

/** Buying a VIP card from the VIP tab stays unpaid on a phone without WeChat or with too small a balance. */
@RunWith(AppTestRunner.class)
public class PayHuiyuanTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    private final String phone = "13900139036";
    private Activity screen;

    /** A driver who is no member: the VIP tab's season card (99 yuan), its 立即支付. */
    @Before
    public void open() throws Exception {
        Backend.addAccount(phone, "123456");
        Signin.signIn(phone, "123456");
        Signin.closeAll();
        WalletRoutes.wallet(phone).vipOrders.clear();
        WalletRoutes.setBalance(phone, 20);
        Screens.tap(WalletSession.cardScreen(0, "¥99.0").findViewById(R.id.btn_pay_money));
        screen = Signin.open(Screens.next(2000));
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

    /** A card the server lets vouchers pay for (IsUseVoucher 1): the voucher row shows and opens the usable vouchers. */
    @Test
    public void aCardThatTakesVouchersOffersThem() throws Exception {
        Activity pay = Signin.open(new Intent(screen.getIntent()).putExtra("IsUseVoucher", 1));
        Screens.tap(pay.findViewById(R.id.ll_pay_vip_dqj));
        assertEquals(DaijinquanMVPActivity.class.getName(), Screens.next(2000).getComponent().getClassName());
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
