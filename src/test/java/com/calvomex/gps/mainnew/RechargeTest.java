package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.calvomex.gps.person.pay.PayHuiyuanActivity;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/**
 * Job 7: a wallet recharge, as the recharge screen opens the pay screen: a WeChat order, then the success page; and
 * the order tab's awaiting order paid from the balance with the pay password or without it, and paying without it
 * turned on and off; a grabbed source's deposit paid from its bill; a VIP card paid
 * from the balance, with the pay password on the screen the pay screen opens, or without it once that is turned on.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
    }

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    private Activity payScreen() throws Exception {
        // as ChongZhiAcitivity opens it: the chosen amount, the bonus and the fee plan id
        return Screens.open(new Intent(app, NewChongzhiActivity.class)
                .putExtra("money", "100").putExtra("sendMoney", "20").putExtra("tpid", "7"));
    }

    @Test
    public void paysThroughWeChatAndShowsTheBonus() throws Exception {
        // the test's own call: a phone with a recent WeChat
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 0x22000001;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(app.getPackageManager()).installPackage(wechat);

        Activity screen = payScreen();
        assertEquals("¥100", ((TextView) screen.findViewById(R.id.tv_new_totalmoney)).getText().toString());
        Screens.tap(screen.findViewById(R.id.btn_pay));
        // the server's WeChat order for the chosen fee plan is handed to WeChat
        assertTrue(Screens.idleUntil(() -> HomeRoutes.home(HomeSession.PHONE).recharges.size() == 1, 10000));
        assertEquals(Collections.singletonList("7"), HomeRoutes.home(HomeSession.PHONE).recharges);
        Screens.idleUntil(() -> false, 300);

        // WeChat answers "paid" to the app's pay entry screen
        Screens.open(new Intent(app, WXPayEntryActivity.class).putExtra("wx_resp_type", 5).putExtra("wx_resp_errcode", 0));
        Intent next = Screens.next(5000);
        assertEquals(NewChongzhiSuccsessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Activity done = Screens.open(next);
        assertEquals("恭喜您，获得额外20元", ((TextView) done.findViewById(R.id.tv_send_money)).getText().toString());
        Screens.save(done);
    }

    @Test
    public void withoutWeChatNoOrderIsMade() throws Exception {
        Activity screen = payScreen();
        Screens.tap(screen.findViewById(R.id.btn_pay));
        Screens.idleUntil(() -> false, 300);
        assertEquals("未安装微信，请安装后支付", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).recharges.isEmpty());
    }

    /** The password screen as the deposit pay screen opens it for the home page's order awaiting payment (sta 1). */
    private Activity typePassword(String digits) throws Exception {
        return typePassword(new Intent(app, MimaZhifuActivity.class).putExtra("billNo", "9301")
                .putExtra("payno", "PN9301").putExtra("sta", "1").putExtra("djqid", "0").putExtra("ptp", "0").putExtra("thetype", 2), digits);
    }

    /** Opens a pay password screen and types the digits on its pad; the screen closes on the server's answer. */
    private Activity typePassword(Intent open, String digits) throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).payPassword = MD5Util.str2MD5("135790");
        Activity screen = Screens.open(open);
        WalletSession.pad(digits);
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        return screen;
    }

    /** The order tab's order awaiting payment: its 支付 opens the deposit pay screen, where the balance is chosen and paid. */
    private Activity payFromTheOrderTab() throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).payPassword = MD5Util.str2MD5("135790");
        HomeRoutes.addRequirement("9401", "上海市-北京市", "钢材20吨", "华东物流", "3000");
        HomeRoutes.awaitPayment(HomeSession.PHONE, "PN9401", "9401", "300");
        WalletRoutes.setBalance(HomeSession.PHONE, 500);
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
    public void paysTheAwaitingOrderFromTheOrderTabWithThePayPassword() throws Exception {
        Activity pay = payFromTheOrderTab();
        Intent next = Screens.next(5000);
        Activity password = typePassword(next, "135790");
        shadowOf(pay).receiveResult(next, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(Collections.singletonList("PN9401"), HomeRoutes.home(HomeSession.PHONE).feesPaid);
        assertNull(HomeRoutes.home(HomeSession.PHONE).awaitingPay);
        assertEquals(200, WalletRoutes.wallet(HomeSession.PHONE).balance, 1e-9);
    }

    /** Paying without the password turned on at its switch: the order tab's order is paid at once, with no password screen. */
    @Test
    public void paysTheAwaitingOrderWithoutThePasswordOnceTurnedOn() throws Exception {
        new UserSharedPreferences(app, HomeSession.PHONE).setMianmi(0);
        typePassword(new Intent(app, SetMianmiActivity.class), "135790");
        Activity pay = payFromTheOrderTab();
        assertTrue(Screens.idleUntil(pay::isFinishing, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("PN9401"), HomeRoutes.home(HomeSession.PHONE).feesPaid);
    }

    @Test
    public void aWrongPayPasswordPaysNothing() throws Exception {
        Activity screen = typePassword("135791");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).feesPaid.isEmpty());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** Paying without the password, as the password manager opens its switch: each confirmed pass turns it over. */
    @Test
    public void thePayPasswordTurnsPayingWithoutItOnAndOff() throws Exception {
        UserSharedPreferences prefs = new UserSharedPreferences(app, HomeSession.PHONE);
        prefs.setMianmi(0);
        typePassword(new Intent(app, SetMianmiActivity.class), "135790");
        assertEquals("设置免密成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getMianmi());
        assertEquals("1", HomeRoutes.home(HomeSession.PHONE).passwordFree);

        typePassword(new Intent(app, SetMianmiActivity.class), "135790");
        assertEquals("取消免密成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getMianmi());
        assertEquals("0", HomeRoutes.home(HomeSession.PHONE).passwordFree);
    }

    /** A source asking a 300 yuan deposit, grabbed from its freight row: the grab opens its bill, whose 支付保证金 leads to
     *  paying the deposit from the balance (on a phone's screen, where the VIP card screen shows its cards). */
    @Test
    public void grabbingASourceWithADepositPaysItFromItsBill() throws Exception {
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
        Activity bill = Signin.open(opened);
        TextView total = bill.findViewById(R.id.tv_new_totalmoney);
        assertTrue(Screens.idleUntil(() -> "合计：￥300".contentEquals(total.getText()), 10000));
        Screens.tap(bill.findViewById(R.id.btn_pay));
        Activity pay = Signin.open(Screens.next(5000));
        Screens.tap(pay.findViewById(R.id.lay_yuezhifu));
        Screens.tap(pay.findViewById(R.id.btn_pay));
        typePassword(Screens.next(5000), "135790");
        assertEquals(200, WalletRoutes.wallet(HomeSession.PHONE).balance, 0.001);
        assertEquals("9402", WalletRoutes.wallet(HomeSession.PHONE).securityOrders.get(0).get("bNo"));
    }

    /** The pay screen as the VIP card screen opens it for a season card (SkuId 3, 99 yuan): pay from the balance. */
    private Activity payVipFromBalance() throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).payPassword = MD5Util.str2MD5("135790");
        WalletRoutes.setBalance(HomeSession.PHONE, 120);
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear();
        Activity pay = Screens.open(new Intent(app, PayHuiyuanActivity.class).putExtra("money", "¥99.0").putExtra("payType", 0)
                .putExtra("SkuId", 3).putExtra("IsUseVoucher", 0).putExtra("IsUseBalances", 1).putExtra("dna", "司机7000").putExtra("headUrl", ""));
        TextView balance = pay.findViewById(R.id.tv_yue_money);
        assertTrue(Screens.idleUntil(() -> "(120.00)".contentEquals(balance.getText()), 10000));
        Screens.tap(pay.findViewById(R.id.lay_yuezhifu));
        Screens.tap(pay.findViewById(R.id.btn_pay));
        return pay;
    }

    @Test
    public void paysAVipCardWithThePayPassword() throws Exception {
        Activity pay = payVipFromBalance();
        Intent next = Screens.next(5000);
        assertEquals(VipMimaZhifuActivity.class.getName(), next.getComponent().getClassName());
        Activity password = typePassword(next, "135790");
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        List<Map<String, String>> orders = WalletRoutes.wallet(HomeSession.PHONE).vipOrders;
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).get("paid"));
        assertEquals("3", orders.get(0).get("SkuId"));
        // the pay screen takes the password screen's answer
        shadowOf(pay).receiveResult(next, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aWrongPayPasswordPaysNoVipCard() throws Exception {
        payVipFromBalance();
        Activity password = typePassword(Screens.next(5000), "135791");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(password).getResultCode());
        assertTrue(WalletRoutes.wallet(HomeSession.PHONE).vipOrders.isEmpty());
    }

    /** Paying without the password turned on at its switch: the VIP pay screen pays at once, with no password screen. */
    @Test
    public void paysAVipCardWithoutThePasswordOnceTurnedOn() throws Exception {
        new UserSharedPreferences(app, HomeSession.PHONE).setMianmi(0);
        typePassword(new Intent(app, SetMianmiActivity.class), "135790");
        Activity pay = payVipFromBalance();
        assertTrue(Screens.idleUntil(pay::isFinishing, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> orders = WalletRoutes.wallet(HomeSession.PHONE).vipOrders;
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).get("paid"));
        assertEquals("", orders.get(0).get("Pwd"));
    }
}
