package com.calvomex.gps.mvp.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.mvp.wallet.tixian.WithDrawalActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.WalletRoutes;

/** The freight wallet (我的 → 我的钱包 → 运费钱包) shows the balance the server holds, cashes it out to the bound
 *  card (refusing more than the balance, and 0), and lists the cash-outs in its 提现记录, newest first. */
@RunWith(AppTestRunner.class)
public class FreightWalletTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void showsBalanceAndCashesItOut() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setMoney(phone, 88.5);
        WalletRoutes.wallet(phone).cards.clear();
        WalletRoutes.wallet(phone).cashOuts.clear();
        WalletRoutes.addCard(phone, "6222020200112233446", "102");
        Activity wallet = WalletSession.wallet();
        cashOutAll(wallet, phone, "88.50", "88.51");
        Map<String, String> sent = WalletRoutes.wallet(phone).cashOuts.get(0);
        assertEquals("88.50", sent.get("money"));
        assertEquals("6222020200112233446", sent.get("bankCarId"));
        assertEquals(0, WalletRoutes.money(phone), 1e-9);

        // freight paid in since: back in 运费钱包, its balance cashed out too
        WalletRoutes.setMoney(phone, 40);
        Activity screen = cashOutAll(wallet, phone, "40.00", null);
        assertEquals(0, WalletRoutes.money(phone), 1e-9);

        // the freight wallet's 提现记录 lists both, newest first
        Screens.tap(screen.findViewById(R.id.btn_tixian_record));
        Activity record = Signin.open(Screens.next(2000));
        RecyclerView rows = record.findViewById(R.id.rv_list);
        assertTrue(Screens.idleUntil(() -> rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.tv_amt) != null, 10000));
        assertEquals("-40.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_amt)).getText().toString());
        assertEquals("-88.50", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_amt)).getText().toString());
        assertEquals("**** **** **** 3446", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_bank_number)).getText().toString());
        assertEquals("处理中", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_type)).getText().toString());
    }

    @Test
    public void recordsPulledDownWhileTheNextPageLoadsListEachCashOutOnce() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).cashOuts.clear();
        for (int i = 1; i <= 11; i++) {
            WalletRoutes.wallet(phone).cashOuts.add(Map.of("time", String.valueOf(i), "money", i + ".00", "bankCarId", "6222020200112233446", "status", "0"));
        }
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_toOpenWallet));
        Screens.tap(Signin.open(Screens.next(2000)).findViewById(R.id.btn_tixian_record));
        Activity record = Signin.open(Screens.next(2000));
        RecyclerView rows = record.findViewById(R.id.rv_list);
        assertTrue(Screens.idleUntil(() -> rows.getAdapter().getItemCount() == 10, 10000));
        // down to the last row (the next page is asked for), back up, and the list pulled down
        rows.scrollToPosition(9);
        Screens.idleUntil(() -> false, 100);
        rows.scrollToPosition(0);
        Screens.idleUntil(() -> false, 100);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(record.findViewById(R.id.srl_rv_list), "mListener").onRefresh();
        Screens.idleUntil(() -> false, 3000);
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    /** From the wallet: 运费钱包 once it shows the server's balance, 提现 (where above, unless null, and then 0 are
     *  refused first) → 全部 to the bound card, confirmed; waits for the server's cash-out and this screen's 成功.
     *  Answers the freight wallet screen. */
    private static Activity cashOutAll(Activity wallet, String phone, String balance, String above) throws Exception {
        int made = WalletRoutes.wallet(phone).cashOuts.size();
        // 提现 and the cash-out's 提交 share a one-second tap guard: a tap within a second of the last 提交 is dropped
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(wallet.findViewById(R.id.btn_toOpenWallet));
        Activity screen = Signin.open(Screens.next(2000));
        TextView money = screen.findViewById(R.id.tv_property_money);
        assertTrue(Screens.idleUntil(() -> balance.contentEquals(money.getText()), 10000));

        Screens.tap(screen.findViewById(R.id.btn_tixian));
        Intent next = Screens.next(2000);
        assertNotNull(next);
        assertEquals(WithDrawalActivity.class.getName(), next.getComponent().getClassName());
        Activity cashOut = Signin.open(next);
        TextView card = cashOut.findViewById(R.id.tv_bank_number);
        assertTrue(Screens.idleUntil(() -> card.getText().toString().endsWith("3446"), 10000));
        if (above != null) {
            refused(cashOut, above, "提现金额大余钱包余额，请输入正确的金额");
            refused(cashOut, "0", "提现金额不能小于0元");
        }
        Screens.tap(cashOut.findViewById(R.id.tv_all));
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(cashOut.findViewById(R.id.tv_commit));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null, 5000));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(() -> WalletRoutes.wallet(phone).cashOuts.size() > made, 10000));
        assertTrue(Screens.idleUntil(() -> {
            PopupWindow result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // this cash-out screen's popup (the last cash-out's may still show until its two seconds are over)
            return result != null && result.isShowing() && result.getContentView().getContext() == cashOut
                    && "成功".equals(((TextView) result.getContentView().findViewById(R.id.tv_tip)).getText().toString());
        }, 5000));
        return screen;
    }

    /** The amount typed on the cash-out screen and 提交 tapped a second after the last: answered by the toast. */
    private static void refused(Activity cashOut, String amount, String toast) throws Exception {
        Screens.idleUntil(() -> false, 1100);
        ((EditText) cashOut.findViewById(R.id.et_txje)).setText(amount);
        Screens.tap(cashOut.findViewById(R.id.tv_commit));
        // the main screen behind may toast its own answers meanwhile
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast(toast), 2000));
    }
}
