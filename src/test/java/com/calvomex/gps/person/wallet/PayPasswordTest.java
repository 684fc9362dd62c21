package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import backend.WalletRoutes;

/** Job 5: the wallet pay password is set after the SMS code, typed twice on the number pad; the server keeps its MD5. */
@RunWith(AppTestRunner.class)
public class PayPasswordTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void setsPasswordAfterSmsCode() throws Exception {
        String phone = WalletSession.signIn();
        Activity screen = WalletSession.passwordSetScreen(phone);

        WalletSession.pad("258036");
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_pwd_2).getVisibility() == View.VISIBLE, 5000));
        WalletSession.pad("258036");
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals(md5("258036"), WalletRoutes.payPassword(phone));
        assertTrue(new UserSharedPreferences(RuntimeEnvironment.getApplication(), phone).isHdbPwdSet());
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
