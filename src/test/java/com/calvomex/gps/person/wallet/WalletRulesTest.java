package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.WalletRoutes;

/** The rule the wallet's jobs rest on: the pay password typed the same twice. */
@RunWith(AppTestRunner.class)
public class WalletRulesTest {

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
