package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.WalletRoutes;

/** The rule the wallet's screens rest on: the pay password typed the same twice. */
@RunWith(AppTestRunner.class)
public class WalletRulesTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void differentSecondPasswordIsNotSet() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).payPassword = null;
        Screens.tap(WalletSession.redBalance().findViewById(R.id.btn_towalletpsw));
        Activity screen = WalletSession.passwordSetScreen(phone, Screens.next(2000));
        WalletSession.newPassword(screen, "258036", "258037");
        TextView tips = screen.findViewById(R.id.tv_tips);
        assertTrue(Screens.idleUntil(() -> "前后密码输入不一致".contentEquals(tips.getText()), 5000));
        assertNull(WalletRoutes.payPassword(phone));
    }

}
