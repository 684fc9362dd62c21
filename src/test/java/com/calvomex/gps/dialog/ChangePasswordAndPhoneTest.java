package com.calvomex.gps.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.recordcarinfo.CarInfoApprovalTest;
import com.calvomex.gps.mvp.subscriptionline.SubscribedLinesTest;
import com.calvomex.gps.person.SettingsTest;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.FuelRoutes;
import backend.SigninRoutes;

/** A signed-in driver changes the password and, while the approval waits, the phone number (not to a taken one), from
 *  我的 → 设置 → 账户安全; the membership, the truck and the lines go along, and the old phone signs in no more. */
@RunWith(AppTestRunner.class)
public class ChangePasswordAndPhoneTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    /** From 我的 → 设置: 账户安全, then the row of the account screen. */
    private static Activity fromAccountScreen(String phone, int row) throws Exception {
        Activity settings = SettingsTest.settingsFromMyTab(phone);
        Screens.tap(settings.findViewById(R.id.rl_person_setting_acc));
        Activity account = Signin.open(Screens.next(2000));
        Screens.tap(account.findViewById(row));
        return Signin.open(Screens.next(2000));
    }

    /** A subscribed line from the freight tab's 订阅 mode, 订阅管理, between the districts picked in the area chooser. */
    private static void subscribeLine() throws Exception {
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_source));
        SubscribedLinesTest.addLine(main, Signin::open, new String[]{"上海", "上海", "黄浦区"}, new String[]{"北京", "北京", "朝阳区"});
        Signin.closeAll();
    }

    @Test
    public void changesThePassword() throws Exception {
        Backend.addAccount("13700137021", "old1234");
        Signin.signIn("13700137021", "old1234");
        Activity screen = fromAccountScreen("13700137021", R.id.rl_person_setting_prompt_pwd);
        View confirm = screen.findViewById(R.id.btn_right);
        ((EditText) screen.findViewById(R.id.et_oldpwd)).setText("old9999");
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText("new5678");
        assertFalse("a wrong old password may not be sent", confirm.isEnabled());
        ((EditText) screen.findViewById(R.id.et_oldpwd)).setText("old1234");
        assertTrue(confirm.isEnabled());
        Screens.tap(confirm);
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SigninRoutes.passwordIs("13700137021", "new5678"));
        assertEquals("new5678", new UserSharedPreferences().getPassword());
    }

    @Test
    public void changesThePhoneWithAnSmsCodeSentToTheNewOne() throws Exception {
        // a new driver registers and sends the truck for approval: the account screen offers the phone change while it waits
        String phone = "13700137022";
        CarInfoApprovalTest.fillAndSend(CarInfoApprovalTest.register(phone, R.id.iv_transport_driver), "周立新", "310101198202023456", "沪A24680");
        CarInfoApprovalTest.registered(phone, "周立新");
        Signin.signIn(phone, "pass1234");
        Signin.closeAll();
        WalletSession.payVipCard(phone);
        subscribeLine();
        Backend.addAccount("13700137025", "pass1234");

        Activity screen = fromAccountScreen(phone, R.id.rl_person_setting_prompt_phone);
        ((EditText) screen.findViewById(R.id.et_phonenum)).setText("13700137025");
        Screens.tap(screen.findViewById(R.id.btn_verify_code));
        Signin.enterPictureCode("13700137025");
        assertTrue(Screens.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull("a taken phone gets no code", SigninRoutes.smsCode("13700137025"));
        ((EditText) screen.findViewById(R.id.et_phonenum)).setText("13700137023");
        Screens.tap(screen.findViewById(R.id.btn_verify_code));
        Signin.enterPictureCode("13700137023");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(Signin.smsCode("13700137023"));
        Screens.idleUntil(() -> false, 200);
        Screens.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SigninRoutes.passwordIs("13700137023", "pass1234"));
        assertEquals("13700137023", new UserSharedPreferences().getPhoneNum());
        LogonBean moved = new UserSharedPreferences("13700137023").getLogonBean();
        assertEquals("13700137023", moved.getDriverPhone());
        assertEquals("the season card goes along", "1", moved.getIsvip());
        assertEquals("the truck sent for approval goes along", "厢式货车", moved.getVtpStr());
        assertEquals("the subscribed line goes along", "上海市黄浦区", FuelRoutes.fuel("13700137023").lines.get(0).get("FromCityName"));
        Signin.closeAll();

        Signin.logon(phone, "pass1234", true);
        assertTrue(Screens.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
