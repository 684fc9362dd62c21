package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.mvp.wallet.tixian.WithDrawalActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.WalletRoutes;

/** The rules the wallet's jobs rest on: no cash-out above the balance, the pay password typed the same twice. */
@RunWith(AppTestRunner.class)
public class WalletRulesTest {

    @Test
    public void cashOutAboveTheBalanceIsRefused() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setMoney(phone, 50);
        WalletRoutes.wallet(phone).cards.clear();
        WalletRoutes.wallet(phone).cashOuts.clear();
        WalletRoutes.addCard(phone, "6222020200112233446", "102");
        Bundle bean = new Bundle();
        bean.putString("totalmoney", "50.0");
        Activity cashOut = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WithDrawalActivity.class).putExtra("bean", bean));
        TextView card = cashOut.findViewById(R.id.tv_bank_number);
        assertTrue(Screens.idleUntil(() -> card.getText().toString().endsWith("3446"), 10000));
        EditText amount = cashOut.findViewById(R.id.et_txje);
        amount.setText("50.01");
        Screens.tap(cashOut.findViewById(R.id.tv_commit));
        assertEquals("提现金额大余钱包余额，请输入正确的金额", ShadowToast.getTextOfLatestToast());
        Screens.idleUntil(() -> false, 1100); // a second tap within a second is dropped
        amount.setText("0");
        Screens.tap(cashOut.findViewById(R.id.tv_commit));
        assertEquals("提现金额不能小于0元", ShadowToast.getTextOfLatestToast());
        // butterknife turns clicks back on in a posted task: run it before the test ends
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WalletRoutes.wallet(phone).cashOuts.isEmpty());
    }

    @Test
    public void differentSecondPasswordIsNotSet() throws Exception {
        String phone = WalletSession.signIn();
        Activity screen = WalletSession.passwordSetScreen(phone);
        WalletSession.pad("258036");
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_pwd_2).getVisibility() == View.VISIBLE, 5000));
        WalletSession.pad("258037");
        TextView tips = screen.findViewById(R.id.tv_tips);
        assertTrue(Screens.idleUntil(() -> "前后密码输入不一致".contentEquals(tips.getText()), 5000));
        assertNull(WalletRoutes.payPassword(phone));
    }

}
