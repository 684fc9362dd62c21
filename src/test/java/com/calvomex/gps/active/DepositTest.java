package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.wxapi.WeChatSignInTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.WalletRoutes;

/** A deposit is chosen and its WeChat order made, left unpaid; the rules of what can be paid. */
@RunWith(AppTestRunner.class)
public class DepositTest {

    private String phone;
    private ActivityController<DepositActivity> deposit;

    @Before
    public void noDeposit() throws Exception {
        phone = WalletSession.signIn();
        WalletRoutes.setDeposit(phone, 0, 0);
        WalletRoutes.wallet(phone).depositOrders.clear();
    }

    /** The deposit screen keeps its two pages for the next one: close it as the back key does. */
    @After
    public void close() {
        Signin.closeAll();
        if (deposit != null) {
            deposit.pause().stop().destroy();
        }
    }

    /** The deposit screen as the wallet's 押金 opens it, once it shows the amount to pay. */
    private Activity depositScreen(String amount) throws Exception {
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_toYaJin));
        Intent opened = Screens.next(2000);
        assertEquals(DepositActivity.class.getName(), opened.getComponent().getClassName());
        deposit = Robolectric.buildActivity(DepositActivity.class, opened).setup();
        TextView money = deposit.get().findViewById(R.id.tv_pay_deposit_money);
        assertTrue(Screens.idleUntil(() -> money.getText().toString().contains(amount), 10000));
        return deposit.get();
    }

    @Test
    public void normalDepositOrderIsHandedToWeChatAndStaysUnpaid() throws Exception {
        Activity screen = depositScreen("¥500.0");
        // a driver who is no member is told of the service fee first
        assertTrue(shown().contains("每单运费的5.0%"));
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Intent next = Screens.next(2000);
        assertEquals(PayDepositActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("SkuId", 0));

        Activity pay = Screens.open(next);
        assertEquals("500.0", ((TextView) pay.findViewById(R.id.tv_new_totalmoney)).getText().toString());
        // on a phone without WeChat no order is made
        Screens.tap(pay.findViewById(R.id.btn_pay));
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        Screens.idleUntil(() -> false, 500);
        assertTrue(WalletRoutes.wallet(phone).depositOrders.isEmpty());

        WeChatSignInTest.installWeChat();
        Screens.tap(pay.findViewById(R.id.btn_pay));
        assertTrue(Screens.idleUntil(() -> !WalletRoutes.wallet(phone).depositOrders.isEmpty(), 10000));
        Map<String, String> order = WalletRoutes.wallet(phone).depositOrders.get(0);
        assertEquals("21", order.get("SkuId"));
        assertEquals("0", order.get("paid"));
        // handed to WeChat
        Intent[] started = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "com.tencent.mm".equals(started[0].getPackage()), 5000));
        // WeChat has not answered: nothing is paid, the pay screen stays
        assertFalse(pay.isFinishing());
        assertEquals(0, WalletRoutes.wallet(phone).depositStatus);
    }

    @Test
    public void agreementDepositAsksForASeasonCardFirst() throws Exception {
        Activity screen = depositScreen("¥500.0");
        Screens.tap(screen.findViewById(R.id.iv_xy_yj));
        TextView money = screen.findViewById(R.id.tv_pay_deposit_money);
        assertTrue(Screens.idleUntil(() -> "¥2000.0".contentEquals(money.getText()), 5000));
        Screens.tap(screen.findViewById(R.id.btn_pay));
        assertEquals("需要先开通季卡会员才能开通协议会员", shown());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        Intent next = Screens.next(2000);
        assertEquals(PayVipCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void paidDepositCannotBePaidAgain() throws Exception {
        WalletRoutes.setDeposit(phone, 1, 500);
        Activity screen = depositScreen("元押金，享受平台服务");
        assertEquals("您已交 500.0元押金，享受平台服务", ((TextView) screen.findViewById(R.id.tv_pay_deposit_money)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_pay).getVisibility());
    }

    /** The message of the dialog showing last. */
    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }
}
