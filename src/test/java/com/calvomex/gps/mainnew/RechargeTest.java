package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.person.pay.CurrentBillActivity;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.wxapi.WXPayEntryActivity;
import com.calvomex.gps.wxapi.WeChatSignInTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/**
 * A wallet recharge from 红包余额's 充值, of a plan the server offers, paid through WeChat, then the success page;
 * the order tab's awaiting order paid from the balance without the pay password (with it: HomePageTest), paying
 * without it turned on and off at 钱包密码's switch; a grabbed source's deposit paid from its bill.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
        WalletRoutes.wallet(HomeSession.PHONE).payPassword = MD5Util.str2MD5("135790");
        WalletRoutes.setBalance(HomeSession.PHONE, 500);
    }

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    /** WalletSession.redBalance, once its balance shows. */
    private Activity redBalance() throws Exception {
        Activity red = WalletSession.redBalance();
        TextView balance = red.findViewById(R.id.tv_property_money);
        assertTrue(Screens.idleUntil(() -> "500.00".contentEquals(balance.getText()), 10000));
        return red;
    }

    /** 红包余额 → 充值, the plan of this amount chosen among those the server offers, 充值: the pay screen it opens. */
    private Activity rechargeScreen(String amount) throws Exception {
        Screens.tap(redBalance().findViewById(R.id.btn_gotochongzhi));
        Activity plans = Signin.open(Screens.next(2000));
        RecyclerView items = plans.findViewById(R.id.rv_items);
        assertTrue(Screens.idleUntil(() -> items.getChildCount() == 3, 5000));
        for (int i = 0; i < items.getChildCount(); i++) {
            if (("充" + amount).contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.tv_add_money)).getText())) {
                Screens.tap(items.getChildAt(i));
            }
        }
        Screens.tap(plans.findViewById(R.id.btn_chongzhi));
        Intent pay = Screens.next(2000);
        assertEquals(NewChongzhiActivity.class.getName(), pay.getComponent().getClassName());
        return Signin.open(pay);
    }

    @Test
    public void paysThroughWeChatAndShowsTheBonus() throws Exception {
        WeChatSignInTest.installWeChat();

        Activity screen = rechargeScreen("300");
        assertEquals("¥300", ((TextView) screen.findViewById(R.id.tv_new_totalmoney)).getText().toString());
        Screens.tap(screen.findViewById(R.id.btn_pay));
        // the server's WeChat order for the chosen plan is handed to WeChat
        assertTrue(Screens.idleUntil(() -> HomeRoutes.home(HomeSession.PHONE).recharges.size() == 1, 10000));
        assertEquals(Collections.singletonList("2"), HomeRoutes.home(HomeSession.PHONE).recharges);
        Screens.idleUntil(() -> false, 300);

        // WeChat answers "paid" to the app's pay entry screen
        Screens.open(new Intent(app, WXPayEntryActivity.class).putExtra("wx_resp_type", 5).putExtra("wx_resp_errcode", 0));
        Intent next = Screens.next(5000);
        assertEquals(NewChongzhiSuccsessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Activity done = Screens.open(next);
        assertEquals("恭喜您，获得额外50元", ((TextView) done.findViewById(R.id.tv_send_money)).getText().toString());
        Screens.save(done);
    }

    @Test
    public void withoutWeChatNoOrderIsMade() throws Exception {
        Activity screen = rechargeScreen("100");
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Screens.idleUntil(() -> false, 300);
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).recharges.isEmpty());
    }

    /** Opens a pay password screen and types the digits on its pad; the screen closes on the server's answer. */
    private Activity typePassword(Intent open, String digits) throws Exception {
        Activity screen = Signin.open(open);
        WalletSession.pad(digits);
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        return screen;
    }

    /** 红包余额 → 钱包密码 → its 免密 switch, confirmed with the pay password. */
    private void switchPayingWithoutPassword() throws Exception {
        Screens.tap(redBalance().findViewById(R.id.btn_towalletpsw));
        Activity manager = Signin.open(Screens.next(2000));
        Screens.tap(manager.findViewById(R.id.img_mianmi));
        typePassword(Screens.next(2000), "135790");
        Signin.closeAll();
    }

    /** The order tab's order awaiting payment: its 支付 opens the deposit pay screen, where the balance is chosen and paid. */
    private Activity payFromTheOrderTab() throws Exception {
        HomeRoutes.addRequirement("9401", "上海市-北京市", "钢材20吨", "华东物流", "3000");
        HomeRoutes.awaitPayment(HomeSession.PHONE, "PN9401", "9401", "300");
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        Activity main = Signin.open(new Intent(app, MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        View order = main.findViewById(R.id.lay_daizhifu);
        assertTrue(Screens.idleUntil(() -> "300.0".contentEquals(((TextView) order.findViewById(R.id.tv_pay_money)).getText()), 10000));
        Screens.tap(order.findViewById(R.id.btn_dzf_surepay));
        Activity pay = Signin.open(Screens.next(5000));
        Screens.tap(pay.findViewById(R.id.lay_yuezhifu));
        Screens.tap(pay.findViewById(R.id.btn_pay));
        return pay;
    }

    @Test
    public void aWrongPayPasswordPaysNothing() throws Exception {
        payFromTheOrderTab();
        Activity password = typePassword(Screens.next(5000), "135791");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(password).getResultCode());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).feesPaid.isEmpty());
        assertEquals(500, WalletRoutes.wallet(HomeSession.PHONE).balance, 1e-9);
    }

    /** Paying without the password turned on at its switch: the order tab's order is paid at once, with no password screen. */
    @Test
    public void paysTheAwaitingOrderWithoutThePasswordOnceTurnedOn() throws Exception {
        switchPayingWithoutPassword();
        Activity pay = payFromTheOrderTab();
        assertTrue(Screens.idleUntil(pay::isFinishing, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("PN9401"), HomeRoutes.home(HomeSession.PHONE).feesPaid);
        // paid, the order awaits no more: it is in transit
        assertNull(HomeRoutes.home(HomeSession.PHONE).awaitingPay);
        assertEquals("9401", HomeRoutes.home(HomeSession.PHONE).trip);
    }

    /** Paying without the password at 钱包密码's switch: each confirmed pass turns it over. */
    @Test
    public void thePayPasswordTurnsPayingWithoutItOnAndOff() throws Exception {
        UserSharedPreferences prefs = new UserSharedPreferences(app, HomeSession.PHONE);
        switchPayingWithoutPassword();
        assertEquals("设置免密成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getMianmi());
        assertEquals("1", HomeRoutes.home(HomeSession.PHONE).passwordFree);

        switchPayingWithoutPassword();
        assertEquals("取消免密成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getMianmi());
        assertEquals("0", HomeRoutes.home(HomeSession.PHONE).passwordFree);
    }

    /** A source asking a 300 yuan deposit, grabbed from its freight row: the grab opens its bill with its line and
     *  company, counting down from the grab, whose 支付保证金 (off while the agreement is unticked) leads to paying
     *  the deposit (WeChat, chosen first, needs WeChat; from the balance a wrong pay password pays nothing, the right
     *  one pays it once and the bill waits no more). */
    @Test
    public void grabbingASourceWithADepositPaysItFromItsBill() throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear(); // no card an earlier test's driver paid
        WalletSession.payVipCard(HomeSession.PHONE);
        WalletRoutes.setBalance(HomeSession.PHONE, 500);
        WalletRoutes.wallet(HomeSession.PHONE).securityOrders.clear();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9402", "上海-广州", "家电12吨", "李经理", "4200");
        HomeRoutes.setDeposit("9402", "300");
        FuelRoutes.setTerms("9402", true, 5430, "");
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        Activity main = Signin.open(new Intent(app, MainActivity.class));
        Screens.tap(GrabOrderTest.row(main, "家电12吨").findViewById(R.id.tv_sub));
        Activity grab = GrabOrderTest.confirm(Screens.next(5000));
        Screens.tap(grab.findViewById(R.id.btn_submit));
        Intent opened = Screens.next(10000);
        assertEquals(CurrentBillActivity.class.getName(), opened.getComponent().getClassName());
        Thread.sleep(2000);
        Activity bill = Signin.open(opened);
        TextView total = bill.findViewById(R.id.tv_new_totalmoney);
        assertTrue(Screens.idleUntil(() -> "合计：￥300".contentEquals(total.getText()), 10000));
        // the time left since the grab
        assertEquals("14", ((TextView) bill.findViewById(R.id.tv_left_minutes)).getText().toString());
        assertTrue(Integer.parseInt(((TextView) bill.findViewById(R.id.tv_left_seconds)).getText().toString()) < 59);
        assertEquals("上海", ((TextView) bill.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("李经理", ((TextView) bill.findViewById(R.id.tv_corp_name)).getText().toString());
        // the agreement box starts ticked; unticked, 支付 is off
        Screens.tap(bill.findViewById(R.id.img_isAgree));
        assertFalse(bill.findViewById(R.id.btn_pay).isEnabled());
        Screens.tap(bill.findViewById(R.id.img_isAgree));
        Screens.tap(bill.findViewById(R.id.btn_pay));
        Activity pay = Signin.open(Screens.next(5000));
        Screens.tap(pay.findViewById(R.id.btn_pay)); // WeChat, chosen first, on a phone without it
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        Screens.tap(pay.findViewById(R.id.lay_yuezhifu));
        Screens.tap(pay.findViewById(R.id.btn_pay));
        typePassword(Screens.next(5000), "135791");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(500, WalletRoutes.wallet(HomeSession.PHONE).balance, 0.001);
        assertTrue(WalletRoutes.billsToPay.containsKey("9402"));

        Screens.tap(pay.findViewById(R.id.btn_pay));
        typePassword(Screens.next(5000), "135790");
        assertEquals(200, WalletRoutes.wallet(HomeSession.PHONE).balance, 0.001);
        assertEquals(1, WalletRoutes.wallet(HomeSession.PHONE).securityOrders.size()); // none by WeChat, paid once
        assertEquals("9402", WalletRoutes.wallet(HomeSession.PHONE).securityOrders.get(0).get("bNo"));
        assertFalse(WalletRoutes.billsToPay.containsKey("9402"));
    }
}
