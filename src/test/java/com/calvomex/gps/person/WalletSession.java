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
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.orhanobut.hawk.Hawk;

import com.calvomex.gps.person.wallet.HdbPwdSetActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.SigninRoutes;
import backend.WalletRoutes;

/** The signed-in state the sign-in screen leaves (token, phone, driver record) for an account the stand-in holds. */
public final class WalletSession {

    public static final String PHONE = "13900139000";

    private WalletSession() {
    }

    public static String signIn() {
        Backend.addAccount(PHONE, "123456");
        String tk = WalletRoutes.signIn(PHONE);
        Hawk.put("token_key", tk);
        new UserSharedPreferences().setPhoneNum(PHONE);
        LogonBean lb = new LogonBean();
        lb.setDriverPhone(PHONE);
        lb.setDriverName("司机9000");
        lb.setRegName("司机9000");
        lb.setRealName("张三");
        lb.setAuditStatus("1");
        new UserSharedPreferences(PHONE).setLogonBean(lb);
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
            pad.getContentView().findViewById(KEYS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay password screen without a password set, past the picture and SMS codes: its first password shows. */
    public static Activity passwordSetScreen(String phone) throws Exception {
        WalletRoutes.wallet(phone).payPassword = null;
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HdbPwdSetActivity.class));
        Screens.tap(screen.findViewById(R.id.btn_verifycode));
        assertTrue(Screens.idleUntil(() -> SigninRoutes.pictureCode(phone) != null, 10000));
        View code = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) code.findViewById(R.id.et_verify_code)).setText(SigninRoutes.pictureCode(phone));
        code.findViewById(R.id.btn_send_verity_code).performClick();
        // read the SMS once the app says it is sent: an earlier test's code for this phone stays on the stand-in
        assertTrue(Screens.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(SigninRoutes.smsCode(phone));
        Screens.tap(screen.findViewById(R.id.btn_next));
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_pwd_1).getVisibility() == View.VISIBLE, 10000));
        return screen;
    }
}
