package com.calvomex.gps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** HdcUtil.initRoles: a visitor is asked to sign in and is taken to the sign-in screen; a signed-in driver goes on. */
@RunWith(AppTestRunner.class)
public class SignInFirstTest {

    @Test
    public void visitorIsAskedToSignInAndTakenToTheSignInScreen() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.next(500);

        assertFalse(HdcUtil.initRoles(main, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请登录", ((TextView) dialog.findViewById(R.id.tv_header)).getText().toString());
        Screens.tap(dialog.findViewById(R.id.btn_submit));

        Intent next = Screens.next(2000);
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signedInDriverGoesOn() throws Exception {
        HomeSession.signIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog before = ShadowDialog.getLatestDialog();

        assertTrue(HdcUtil.initRoles(main, 1));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
