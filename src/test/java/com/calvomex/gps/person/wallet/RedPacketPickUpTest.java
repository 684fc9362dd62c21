package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.util.MD5Util;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.WalletRoutes;

/** Job 6: the red packet balance is picked up to a bound card with the pay password; the rules on the way. */
@RunWith(AppTestRunner.class)
public class RedPacketPickUpTest {

    private static final String CARD = "6222020200112233445";
    private String phone;

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A red packet of 30 yuan, one card bound and a pay password set, as the wallet's screens leave them. */
    @Before
    public void wallet() throws Exception {
        phone = WalletSession.signIn();
        WalletRoutes.Wallet w = WalletRoutes.wallet(phone);
        w.redTrades.clear();
        w.balance = 0;
        w.cards.clear();
        WalletRoutes.addRedPacket(phone, 30, "邀请好友红包");
        WalletRoutes.addCard(phone, CARD, "102");
        w.payPassword = MD5Util.str2MD5("135790");
        UserSharedPreferences prefs = new UserSharedPreferences(RuntimeEnvironment.getApplication(), phone);
        prefs.setBsBanks(new Gson().toJson(w.cards));
        prefs.setHdbPwdSet(true);
    }

    /** The trades screen as the messages and the recharge screens open it, once it shows the balance. */
    private Activity trades(String balance) throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RedEvnActivity.class));
        TextView amt = screen.findViewById(R.id.tv_red_pck_amt);
        assertTrue(Screens.idleUntil(() -> balance.contentEquals(amt.getText()), 10000));
        return screen;
    }

    @Test
    public void picksUpToTheBoundCard() throws Exception {
        Activity screen = trades("￥30.00");
        ListView list = screen.findViewById(R.id.lst_red_pck_detail);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 5000));

        Screens.tap(screen.findViewById(R.id.btn_get_red_amt));
        Intent next = Screens.next(2000);
        assertEquals(PickUpRedAmtActivity.class.getName(), next.getComponent().getClassName());
        Activity amount = Screens.open(next);
        assertEquals("￥30.00", ((TextView) amount.findViewById(R.id.tv_red_balance)).getText().toString());
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText("12.5");
        Screens.tap(amount.findViewById(R.id.btn_next));

        next = Screens.next(2000);
        assertEquals(PckRedSelBanksActivity.class.getName(), next.getComponent().getClassName());
        Activity cards = Screens.open(next);
        assertEquals("3445", ((TextView) cards.findViewById(R.id.tv_subsBksNo)).getText().toString());
        Screens.tap(cards.findViewById(R.id.btn_next_submit));

        next = Screens.next(2000);
        assertEquals(CheckHdbPwdActivity.class.getName(), next.getComponent().getClassName());
        Activity pwd = Screens.open(next);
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
        Activity amount = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PickUpRedAmtActivity.class)
                .putExtra("amt", "30.00").putExtra("type", "200"));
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
        Activity pwd = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CheckHdbPwdActivity.class)
                .putExtra("type", "200").putExtra("pckAmt", "20")
                .putExtra("selBank", new Gson().toJson(WalletRoutes.wallet(phone).cards.get(0))));
        WalletSession.pad("111111");
        assertTrue(Screens.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(30, WalletRoutes.wallet(phone).balance, 0.001);
        assertEquals("", ((TextView) pwd.findViewById(R.id.tv_pwdIndex1)).getText().toString());
        assertTrue(!pwd.isFinishing());
    }

}
