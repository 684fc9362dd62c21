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
import com.calvomex.gps.person.E6ActivitySetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.FuelRoutes;
import backend.SigninRoutes;
import backend.WalletRoutes;

/** Job 3: a signed-in driver changes the password and, while the approval waits, the phone number, from the account screen. */
@RunWith(AppTestRunner.class)
public class ChangePasswordAndPhoneTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    /** From the settings the my tab opens: 账户安全, then the row of the account screen. */
    private static Activity fromAccountScreen(int row) throws Exception {
        Activity settings = Signin.open(new Intent(RuntimeEnvironment.getApplication(), E6ActivitySetting.class));
        Screens.tap(settings.findViewById(R.id.rl_person_setting_acc));
        Activity account = Signin.open(Screens.next(2000));
        Screens.tap(account.findViewById(row));
        return Signin.open(Screens.next(2000));
    }

    @Test
    public void changesThePassword() throws Exception {
        Backend.addAccount("13700137021", "old1234");
        Signin.signIn("13700137021", "old1234");
        Activity screen = fromAccountScreen(R.id.rl_person_setting_prompt_pwd);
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
        Backend.Account captain = Backend.addAccount("13700137022", "pass1234");
        captain.audit = 0; // the account screen offers the phone change while waiting
        captain.dtp = 2;
        captain.surpervip = true;
        FuelRoutes.approvals.put("13700137022", Map.of("Vehicle", Map.of("VehicleNo", "沪A24680", "VehicleType", 1, "VehicleTypeName", "厢式货车")));
        WalletRoutes.wallet("13700137022").balance = 88;
        Signin.signIn("13700137022", "pass1234");
        Activity screen = fromAccountScreen(R.id.rl_person_setting_prompt_phone);
        ((EditText) screen.findViewById(R.id.et_phonenum)).setText("13700137023");
        Screens.tap(screen.findViewById(R.id.btn_verify_code));
        Signin.enterPictureCode("13700137023");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(Signin.smsCode("13700137023"));
        Screens.idleUntil(() -> false, 200);
        Screens.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.accounts.get("13700137022"));
        assertTrue(SigninRoutes.passwordIs("13700137023", "pass1234"));
        assertEquals("13700137023", new UserSharedPreferences().getPhoneNum());
        LogonBean moved = new UserSharedPreferences("13700137023").getLogonBean();
        assertEquals("13700137023", moved.getDriverPhone());
        assertEquals("the captain stays a captain", 2, moved.getDtp());
        assertEquals("1", moved.getSurpervip());
        assertEquals("the truck sent for approval goes along", "厢式货车", moved.getVtpStr());
        assertEquals(88, WalletRoutes.wallet("13700137023").balance, 0);
    }

    @Test
    public void aTakenPhoneGetsNoCode() throws Exception {
        Backend.addAccount("13700137024", "pass1234").audit = 0;
        Backend.addAccount("13700137025", "pass1234");
        Signin.signIn("13700137024", "pass1234");
        Activity screen = fromAccountScreen(R.id.rl_person_setting_prompt_phone);
        ((EditText) screen.findViewById(R.id.et_phonenum)).setText("13700137025");
        Screens.tap(screen.findViewById(R.id.btn_verify_code));
        Signin.enterPictureCode("13700137025");
        assertTrue(Screens.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(SigninRoutes.smsCode("13700137025"));
    }
}
