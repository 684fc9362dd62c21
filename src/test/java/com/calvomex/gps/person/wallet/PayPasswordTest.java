package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StartRoutes;
import backend.WalletRoutes;

/** 红包余额's 钱包密码 sets the wallet pay password after the SMS code, typed twice on the number pad, and once one
 *  is set changes it through its manager after the old one, a wrong old one refused; the server keeps each one's MD5. */
@RunWith(AppTestRunner.class)
public class PayPasswordTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void setsPasswordAfterSmsCodeThenChangesIt() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).payPassword = null;
        Activity red = WalletSession.redBalance();

        // no password yet: 钱包密码 opens the screen that sets one
        Screens.tap(red.findViewById(R.id.btn_towalletpsw));
        Intent set = Screens.next(2000);
        assertEquals(HdbPwdSetActivity.class.getName(), set.getComponent().getClassName());
        Activity first = WalletSession.passwordSetScreen(phone, set);
        WalletSession.newPassword(first, "258036", "258036");
        assertTrue(Screens.idleUntil(first::isFinishing, 10000));
        assertEquals(StartRoutes.md5("258036"), WalletRoutes.payPassword(phone));

        // one set: 钱包密码 opens its manager, whose 修改钱包密码, confirmed, asks the old password, then the new one twice
        Screens.tap(red.findViewById(R.id.btn_towalletpsw));
        Intent manage = Screens.next(2000);
        assertEquals(HdbPwdManagerActivity.class.getName(), manage.getComponent().getClassName());
        Screens.tap(Signin.open(manage).findViewById(R.id.btn_mdf_hdb_pwd));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        Activity change = Signin.open(Screens.next(2000));
        // a wrong old password: the server says so, the app shows 支付密码错误 and stays on the old one; 重试 asks again
        WalletSession.pad("111111");
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertEquals("支付密码错误", ((TextView) wrong.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, change.findViewById(R.id.lay_pwd_1).getVisibility());
        assertEquals(StartRoutes.md5("258036"), WalletRoutes.payPassword(phone));
        TextView retry = wrong.findViewById(R.id.btn_cancle);
        assertEquals("重试", retry.getText().toString());
        Screens.tap(retry);
        WalletSession.pad("258036");
        assertTrue(Screens.idleUntil(() -> change.findViewById(R.id.lay_pwd_1).getVisibility() == View.VISIBLE, 10000));
        WalletSession.newPassword(change, "470913", "470913");
        assertTrue(Screens.idleUntil(change::isFinishing, 10000));
        assertEquals("钱包密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StartRoutes.md5("470913"), WalletRoutes.payPassword(phone));
    }
}
