package com.calvomex.gps.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;

import com.calvomex.gps.person.wallet.HdbPwdSetActivity;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.SigninRoutes;
import backend.WalletRoutes;

/** An account the stand-in holds, signed in on the sign-in screen; the wallet's pay password pad and set screen. */
public final class WalletSession {

    public static final String PHONE = "13900139000";

    private WalletSession() {
    }

    /**
     * Signs in on the sign-in screen; the push the server sends as it opens the account's wallet (the holder's name)
     * reaches the app as the push service hands it on.
     */
    public static String signIn() throws Exception {
        Backend.addAccount(PHONE, "123456");
        Signin.signIn(PHONE, "123456");
        Signin.closeAll();
        for (String push : WalletRoutes.pushes(PHONE)) {
            JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), push);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return PHONE;
    }

    private static final int[] KEYS = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};

    /** Taps the digits on the pay password pad once it shows. */
    public static void pad(String digits) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        }, 3000));
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char c : digits.toCharArray()) {
            Screens.tap(pad.getContentView().findViewById(KEYS[c - '0']));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay password screen without a password set, past the picture and SMS codes: its first password shows. */
    public static Activity passwordSetScreen(String phone) throws Exception {
        return passwordSetScreen(phone, new Intent(RuntimeEnvironment.getApplication(), HdbPwdSetActivity.class));
    }

    /** The same, for the pay password screen as the caller's intent opens it. */
    public static Activity passwordSetScreen(String phone, Intent open) throws Exception {
        WalletRoutes.wallet(phone).payPassword = null;
        Activity screen = Screens.open(open);
        Screens.tap(screen.findViewById(R.id.btn_verifycode));
        assertTrue(Screens.idleUntil(() -> SigninRoutes.pictureCode(phone) != null, 10000));
        View code = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) code.findViewById(R.id.et_verify_code)).setText(SigninRoutes.pictureCode(phone));
        Screens.tap(code.findViewById(R.id.btn_send_verity_code));
        // read the SMS once the app says it is sent: an earlier test's code for this phone stays on the stand-in
        assertTrue(Screens.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(SigninRoutes.smsCode(phone));
        Screens.tap(screen.findViewById(R.id.btn_next));
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_pwd_1).getVisibility() == View.VISIBLE, 10000));
        return screen;
    }
}
