package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.person.wallet.MaintainBindsBanks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.FuelRoutes;
import backend.WalletRoutes;

/** A paid deposit is asked back to a bound card for a reason (one of the server's, or "other" with words) and is then under way; none paid or one already asked back cannot be. */
@RunWith(AppTestRunner.class)
public class DepositRefundTest {

    private String phone;

    @After
    public void close() {
        Signin.closeAll();
    }

    @Before
    public void card() throws Exception {
        phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).cards.clear();
        WalletRoutes.addCard(phone, "6222020200112233445", "102");
    }

    @Test
    public void paidDepositIsAskedBackToABoundCard() throws Exception {
        WalletRoutes.setDeposit(phone, 1, 500);
        FuelRoutes.refunds.clear();
        // the wallet's 退押金 opens it
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_toTuiYaJin));
        Intent opened = Screens.next(2000);
        assertEquals(TuiYaJinActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = Screens.open(opened);
        TextView state = screen.findViewById(R.id.tv_return_deposit);
        // the deposit's state has come once the button is coloured (it starts enabled)
        assertTrue(Screens.idleUntil(() -> state.getBackground() != null, 10000));
        assertTrue(state.isEnabled());
        Screens.tap(state);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您目前可退押金500.0元", ((TextView) dialog.findViewById(R.id.tv_kt_yj)).getText().toString());
        // no account chosen yet
        Screens.tap(dialog.findViewById(R.id.btn_yes));
        assertEquals("请先选择退款账户！", ShadowToast.getTextOfLatestToast());

        Screens.tap(dialog.findViewById(R.id.rl_wyyj));
        Intent choose = Screens.next(2000);
        assertEquals(MaintainBindsBanks.class.getName(), choose.getComponent().getClassName());
        Activity cards = Screens.open(choose);
        ListView mine = cards.findViewById(R.id.lv_my);
        assertTrue(Screens.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1, 10000));
        Screens.tap(mine.getChildAt(0));
        assertTrue(cards.isFinishing());
        shadowOf(screen).receiveResult(choose, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("中国工商银行(3445)", ((TextView) dialog.findViewById(R.id.tv_wy_yj)).getText().toString());

        Screens.tap(dialog.findViewById(R.id.btn_yes));
        Intent reason = Screens.next(2000);
        assertEquals(ReasonActivity.class.getName(), reason.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // a reason from the server's list, or "other" with words, sends the refund; the deposit is then on its way back
        Activity why = Screens.open(reason);
        TextView first = why.findViewById(R.id.rbtn_low_money);
        assertTrue(Screens.idleUntil(() -> "押金太高".equals(first.getText().toString()), 5000));
        Screens.tap(why.findViewById(R.id.btn_setTui_yajin));
        assertEquals("请选择或填写原因！", ShadowToast.getTextOfLatestToast());
        Screens.tap(why.findViewById(R.id.rbtn_other));
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(why.findViewById(R.id.btn_setTui_yajin));
        Screens.idleUntil(() -> false, 300);
        assertTrue(FuelRoutes.refunds.isEmpty());
        ((EditText) why.findViewById(R.id.etv_other)).setText("换车了");
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(why.findViewById(R.id.btn_setTui_yajin));
        Intent process = Screens.next(5000);
        assertEquals(TuiYaJinProcessActivity.class.getName(), process.getComponent().getClassName());
        assertEquals(2, WalletRoutes.wallet(phone).depositStatus);
        assertEquals(Map.of("phone", phone, "Reason", "5", "RefundRemark", "换车了", "SysNo", "1"), FuelRoutes.refunds.get(0));
        Activity underWay = Screens.open(process);
        assertEquals("500.0元退款中", ((TextView) underWay.findViewById(R.id.tv_yj_process)).getText().toString());
        Screens.tap(underWay.findViewById(R.id.btn_back_wallet));
        Intent wallet = Screens.next(2000);
        assertEquals(BalanceWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(underWay.isFinishing());

    }

    @Test
    public void noDepositOrOneAskedBackCannotBeAskedFor() throws Exception {
        WalletRoutes.setDeposit(phone, 0, 0);
        Activity wallet = WalletSession.wallet();
        Screens.tap(wallet.findViewById(R.id.btn_toTuiYaJin));
        Activity none = Screens.open(Screens.next(2000));
        TextView state = none.findViewById(R.id.tv_return_deposit);
        assertTrue(Screens.idleUntil(() -> "暂未缴纳押金".contentEquals(state.getText()), 10000));
        assertFalse(state.isEnabled());
        Screens.tap(none.findViewById(R.id.lay_back)); // back in the wallet

        WalletRoutes.setDeposit(phone, 2, 500);
        Screens.tap(wallet.findViewById(R.id.btn_toTuiYaJin));
        Activity asked = Screens.open(Screens.next(2000));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        assertEquals("您的押金已退还!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(((TextView) asked.findViewById(R.id.tv_return_deposit)).isEnabled());
    }
}
