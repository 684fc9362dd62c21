package com.calvomex.gps.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mainnew.ZhezhaoActivity;
import com.calvomex.gps.mvp.myoil.MyOilTest;
import com.calvomex.gps.util.MD5Util;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.HomeRoutes;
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

    /** 我的 → 我的钱包: the wallet screen (its guide, shown once, closed with a tap), once it shows what the account holds. */
    public static Activity wallet() throws Exception {
        Activity wallet = walletOpened();
        Intent guide = Screens.next(100);
        if (guide != null && ZhezhaoActivity.class.getName().equals(guide.getComponent().getClassName())) {
            Screens.tap(Signin.open(guide).findViewById(R.id.img_zhezhao));
        }
        TextView total = wallet.findViewById(R.id.tv_property_money);
        assertTrue(Screens.idleUntil(() -> total.getText().toString().startsWith("￥"), 10000));
        return wallet;
    }

    /** 我的 (the novice guide it opens closed by its back arrow) → 我的钱包: the wallet screen as it opens, the guide the
     *  wallet starts on a first visit not yet shown. */
    public static Activity walletOpened() throws Exception {
        Activity main = MyOilTest.main();
        Screens.tap(main.findViewById(R.id.tv_myWallet));
        return Signin.open(Screens.next(2000));
    }

    private static final int[] KEYS = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};

    /** Taps the digits on the pay password pad once it shows. */
    public static void pad(String digits) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.btn_zero) != null;
        }, 3000));
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char c : digits.toCharArray()) {
            Screens.tap(pad.getContentView().findViewById(KEYS[c - '0']));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pays a season card as a driver does: the VIP tab's card list, the card screen, the pay screen from the balance (120
     * yuan) with the pay password 135790; the card screen then stores the membership the server answers.
     */
    public static void payVipCard(String phone) throws Exception {
        payVipCard(phone, 0, "¥99.0");
    }

    /** The same for the card kind in this row of the VIP tab's list (0 season card, 1 times card) at its price. */
    public static void payVipCard(String phone, int row, String cardPrice) throws Exception {
        WalletRoutes.wallet(phone).payPassword = MD5Util.str2MD5("135790");
        WalletRoutes.setBalance(phone, 120);
        HomeRoutes.home(phone).passwordFree = "0";
        Activity card = cardScreen(row, cardPrice);
        Screens.tap(card.findViewById(R.id.btn_pay_money));
        Intent toPay = Screens.next(2000);
        Activity pay = Signin.open(toPay);
        TextView balance = pay.findViewById(R.id.tv_yue_money);
        assertTrue(Screens.idleUntil(() -> "(120.00)".contentEquals(balance.getText()), 10000));
        Screens.tap(pay.findViewById(R.id.lay_yuezhifu));
        Screens.tap(pay.findViewById(R.id.btn_pay));
        Intent toPassword = Screens.next(5000);
        Activity password = Signin.open(toPassword);
        pad("135790");
        assertTrue(Screens.idleUntil(password::isFinishing, 10000));
        shadowOf(pay).receiveResult(toPassword, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        shadowOf(card).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        UserSharedPreferences driver = new UserSharedPreferences(RuntimeEnvironment.getApplication(), phone);
        assertTrue(Screens.idleUntil(() -> "1".equals(driver.getLogonBean().getIsvip()), 10000));
        Signin.closeAll();
    }

    /** The VIP tab's card list (of a driver who is no member), the card in this row tapped: its screen at its price. */
    public static Activity cardScreen(int row, String cardPrice) throws Exception {
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_vip));
        ListView kinds = main.findViewById(R.id.vip_list);
        assertTrue(Screens.idleUntil(() -> kinds.getChildCount() == 3 && kinds.getChildAt(row).isShown(), 10000));
        Screens.tap(kinds.getChildAt(row));
        Activity card = Signin.open(Screens.next(2000));
        TextView price = card.findViewById(R.id.tv_pay_money);
        assertTrue(Screens.idleUntil(() -> cardPrice.contentEquals(price.getText()), 10000));
        return card;
    }

    /** 我的 → 我的钱包 (once its account answer, with or without a pay password, is kept) → 红包余额: that screen. */
    public static Activity redBalance() throws Exception {
        Activity wallet = wallet();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Screens.idleUntil(() -> !loading.isShowing(), 10000));
        Screens.tap(wallet.findViewById(R.id.btn_toRedBalance));
        return Signin.open(Screens.next(2000));
    }

    /** Types the new pay password on the pad and, once the screen asks for it again, the second one. */
    public static void newPassword(Activity screen, String first, String second) throws InterruptedException {
        pad(first);
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_pwd_2).getVisibility() == View.VISIBLE, 5000));
        pad(second);
    }

    /** The pay password screen as the caller's intent opens it without a password set, past the picture and SMS codes:
     *  its first password shows. */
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
