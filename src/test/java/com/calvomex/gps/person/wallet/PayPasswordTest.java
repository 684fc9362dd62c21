package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import backend.SigninRoutes;
import backend.WalletRoutes;

/** Job 5: the wallet pay password is set after the SMS code, typed twice on the number pad; the server keeps its MD5. */
@RunWith(AppTestRunner.class)
public class PayPasswordTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static final int[] KEYS = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};

    @Test
    public void setsPasswordAfterSmsCode() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).payPassword = null;
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HdbPwdSetActivity.class));
        screen.findViewById(R.id.btn_verifycode).performClick();
        assertTrue(Screens.idleUntil(() -> SigninRoutes.pictureCode(phone) != null, 10000));
        View code = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) code.findViewById(R.id.et_verify_code)).setText(SigninRoutes.pictureCode(phone));
        code.findViewById(R.id.btn_send_verity_code).performClick();
        // read the SMS once the app says it is sent: an earlier test's code for this phone stays on the stand-in
        assertTrue(Screens.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(SigninRoutes.smsCode(phone));
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_pwd_1).getVisibility() == View.VISIBLE, 10000));

        pad("258036");
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_pwd_2).getVisibility() == View.VISIBLE, 5000));
        pad("258036");
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals(md5("258036"), WalletRoutes.payPassword(phone));
        assertTrue(new UserSharedPreferences(RuntimeEnvironment.getApplication(), phone).isHdbPwdSet());
    }

    /** Taps the digits on the pay password pad that is showing. */
    private static void pad(String digits) {
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pad.isShowing());
        for (char c : digits.toCharArray()) {
            pad.getContentView().findViewById(KEYS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
