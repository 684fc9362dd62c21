package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.MessagesTest;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.util.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** The red packet balance is picked up to a bound card with the pay password; the rules on the way. */
@RunWith(AppTestRunner.class)
public class RedPacketPickUpTest {

    private static final String CARD = "6222020200112233445";
    private String phone;

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A red packet of 30 yuan the server tells of in a message (tp 11), one card bound and a pay password set; the
     *  app keeps the cards and that the password is set as 我的 → 我的钱包 → 红包余额 → 银行卡 lists the card. */
    @Before
    public void wallet() throws Exception {
        phone = WalletSession.signIn();
        WalletRoutes.Wallet w = WalletRoutes.wallet(phone);
        w.redTrades.clear();
        w.balance = 0;
        w.cards.clear();
        WalletRoutes.addRedPacket(phone, 30, "邀请好友红包");
        HomeRoutes.addMessage(phone, 11, 0, "红包消息", "您获得邀请好友红包30元");
        WalletRoutes.addCard(phone, CARD, "102");
        w.payPassword = MD5Util.str2MD5("135790");
        UserSharedPreferences driver = new UserSharedPreferences(RuntimeEnvironment.getApplication(), phone);
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_toRedBalance));
        Activity red = Signin.open(Screens.next(2000));
        // 银行卡 lists the cards once the wallet's account answer is kept (else it opens the form to bind one)
        assertTrue(Screens.idleUntil(() -> driver.getBsBanks().contains(CARD), 10000));
        Screens.tap(red.findViewById(R.id.btn_tobanknum));
        Intent listed = Screens.next(2000);
        assertEquals(MaintainBindsBanks.class.getName(), listed.getComponent().getClassName());
        ListView mine = Signin.open(listed).findViewById(R.id.lv_my);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(mine, "6222****3445") != null && driver.isHdbPwdSet(), 10000));
        Signin.closeAll();
    }

    /** The trades screen the red packet's message opens (the home tab's bell, the message centre, the message), once
     *  it shows the balance. */
    static Activity trades(String balance) throws Exception {
        Activity screen = MessagesTest.fromMessage(Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        assertEquals(RedEvnActivity.class, screen.getClass());
        TextView amt = screen.findViewById(R.id.tv_red_pck_amt);
        assertTrue(Screens.idleUntil(() -> balance.contentEquals(amt.getText()), 10000));
        return screen;
    }

    /** The trades screen's 提现: the amount screen. */
    static Activity amount(Activity trades) throws Exception {
        return amount(trades.findViewById(R.id.btn_get_red_amt));
    }

    /** A 提现 button tapped: the amount screen. */
    private static Activity amount(View button) throws Exception {
        Screens.tap(button);
        Intent next = Screens.next(2000);
        assertEquals(PickUpRedAmtActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(next);
    }

    /** The amount typed, 下一步, and the bound card's 下一步: the pay password screen. */
    private static Activity password(Activity amount, String amt) throws Exception {
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText(amt);
        Screens.tap(amount.findViewById(R.id.btn_next));
        Intent next = Screens.next(2000);
        assertEquals(PckRedSelBanksActivity.class.getName(), next.getComponent().getClassName());
        Activity cards = Screens.open(next);
        assertEquals("3445", ((TextView) cards.findViewById(R.id.tv_subsBksNo)).getText().toString());
        Screens.tap(cards.findViewById(R.id.btn_next_submit));
        next = Screens.next(2000);
        assertEquals(CheckHdbPwdActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(next);
    }

    @Test
    public void picksUpToTheBoundCard() throws Exception {
        Activity screen = trades("￥30.00");
        ListView list = screen.findViewById(R.id.lst_red_pck_detail);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 5000));

        Activity amount = amount(screen);
        assertEquals("￥30.00", ((TextView) amount.findViewById(R.id.tv_red_balance)).getText().toString());
        Activity pwd = password(amount, "12.5");
        String before = Backend.now("yyyy-MM-dd HH:mm");
        WalletSession.pad("135790");
        assertTrue(Screens.idleUntil(pwd::isFinishing, 10000));
        String after = Backend.now("yyyy-MM-dd HH:mm");
        assertEquals(17.5, WalletRoutes.wallet(phone).balance, 0.001);

        // the trades screen hears of it: the balance is read again, the transfer is listed at its time and told
        TextView amt = screen.findViewById(R.id.tv_red_pck_amt);
        assertTrue(Screens.idleUntil(() -> "￥17.50".contentEquals(amt.getText())
                && CommunitySession.row(list, "红包提现") != null, 10000));
        String tm = ((TextView) CommunitySession.row(list, "红包提现").findViewById(R.id.tv_time)).getText().toString();
        assertTrue(tm, tm.equals(before) || tm.equals(after));
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) told.findViewById(R.id.tv_tips)).getText().toString()
                .startsWith("您已成功转出￥12.5元到中国工商银行（尾号：3445）储蓄卡"));
    }

    /** 我的钱包 → 红包余额 → 提现 of 20 yuan to the bound card: that screen tells the amount and the card it went to. */
    @Test
    public void redBalanceTellsWhereThePickUpWent() throws Exception {
        Activity red = WalletSession.redBalance();
        TextView balance = red.findViewById(R.id.tv_property_money);
        assertTrue(Screens.idleUntil(() -> "30.00".contentEquals(balance.getText()), 10000));
        Activity pwd = password(amount(red.findViewById(R.id.btn_tixian)), "20");
        WalletSession.pad("135790");
        assertTrue(Screens.idleUntil(pwd::isFinishing, 10000));
        assertEquals(10, WalletRoutes.wallet(phone).balance, 0.001);
        TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
        assertEquals("您已成功转出￥20元到中国工商银行（尾号：3445）储蓄卡，到账时间为：3个工作日内到账", told.getText().toString());
    }

    @Test
    public void lessThanTenCannotBePickedUp() throws Exception {
        WalletRoutes.wallet(phone).balance = 9.99;
        Activity screen = trades("￥9.99");
        Screens.tap(screen.findViewById(R.id.btn_get_red_amt));
        assertEquals("低于10元不能提现", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        Activity amount = amount(trades("￥30.00"));
        // a lone decimal point is no amount yet: 下一步 stays off
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText(".");
        assertFalse(amount.findViewById(R.id.btn_next).isEnabled());
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText("30.01");
        Screens.tap(amount.findViewById(R.id.btn_next));
        assertEquals("您输入的金额不能大于红包余额", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText("0");
        Screens.tap(amount.findViewById(R.id.btn_next));
        assertEquals("请输入合理的金额", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));
    }

    @Test
    public void wrongPayPasswordKeepsTheBalance() throws Exception {
        Activity pwd = password(amount(trades("￥30.00")), "20");
        WalletSession.pad("111111");
        assertTrue(Screens.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(30, WalletRoutes.wallet(phone).balance, 0.001);
        assertEquals("", ((TextView) pwd.findViewById(R.id.tv_pwdIndex1)).getText().toString());
        assertTrue(!pwd.isFinishing());
    }

}
