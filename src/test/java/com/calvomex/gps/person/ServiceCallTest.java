package com.calvomex.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The customer service call: a frozen account's details screen tells it so and calls the service line. */
@RunWith(AppTestRunner.class)
public class ServiceCallTest {

    private static final String PHONE = "13700137097";

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void frozenAccountCallsTheServiceLine() throws Exception {
        Backend.addAccount(PHONE, "pass1234");
        Signin.signIn(PHONE, "pass1234");
        Backend.accounts.get(PHONE).audit = 3;
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> Integer.valueOf(3).equals(Hawk.get("aStaKey", -1)), 10000));
        Screens.tap(main.findViewById(R.id.tv_myInfo));
        Activity details = Screens.open(Screens.next(2000));
        assertTrue(Screens.idleUntil(() -> details.findViewById(R.id.btn_comfirm).isEnabled(), 10000));
        Screens.tap(details.findViewById(R.id.btn_comfirm));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("账号被冻结，请拨打客服电话询问详情", ((TextView) hint.findViewById(R.id.tv_content)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Screens.tap(hint.findViewById(R.id.btn_submit));
        Intent[] call = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_CALL.equals(call[0].getAction()), 2000));
        assertEquals("tel:4000000000", call[0].getDataString());
    }
}
