package com.calvomex.gps.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.logon.Signin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import backend.Backend;

/** Job 4: registering a driver (the phone checked with an SMS code) and entering the lines the driver runs. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }


    /** Picks a province that is a city of its own (北京 and the like) on the picker the row opens. */
    public static void pickCity(Activity lines, int row, int end, String province) throws Exception {
        ListView list = lines.findViewById(R.id.commonline_list);
        Screens.tap(list.getChildAt(row).findViewById(end));
        Intent asked = shadowOf(lines).getNextStartedActivityForResult().intent;
        Activity picker = Signin.open(asked);
        GridView provinces = picker.findViewById(R.id.gd_proPanel);
        for (int i = 0; i < provinces.getCount(); i++) {
            if (province.equals(((TextView) provinces.getChildAt(i).findViewById(R.id.tv_griditem)).getText().toString())) {
                provinces.performItemClick(provinces.getChildAt(i), i, i);
            }
        }
        assertTrue(picker.isFinishing());
        shadowOf(lines).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.idleUntil(() -> false, 100);
    }

    @Test
    public void registersWithTheSmsCodeAndEntersTheCommonLines() throws Exception {
        Activity screen = Signin.askSmsCode(R.id.tv_register, R.id.et_phone, "13700137041");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(Signin.smsCode("13700137041"));
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1234");
        Screens.tap(screen.findViewById(R.id.img_isRead));
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        Intent next = Screens.next(10000);
        assertEquals("com.calvomex.gps.active.ChooseApproveTypeActivity", next.getComponent().getClassName());
        assertEquals("13700137041", next.getStringExtra("phoneNumber"));
        assertEquals("pass1234", next.getStringExtra("password"));

        Activity lines = Signin.open(new Intent(RuntimeEnvironment.getApplication(), CommonLineActivity.class)
                .putExtra("cityList", new ArrayList<Map<String, CityBean>>()));
        Screens.tap(lines.findViewById(R.id.btn_route_add));
        Screens.idleUntil(() -> false, 100);
        pickCity(lines, 0, R.id.tv_fromCity, "北京");
        pickCity(lines, 0, R.id.tv_toCity, "上海");
        Screens.tap(lines.findViewById(R.id.btn_comfirm));
        assertTrue(lines.isFinishing());
        Intent result = shadowOf(lines).getResultIntent();
        assertEquals("110000,310000", result.getStringExtra("commonlineid"));
        assertEquals("北京<->上海", result.getStringExtra("commonlinename"));
    }

    @Test
    public void refusesATakenPhoneAWrongCodeAndAShortPassword() throws Exception {
        Backend.addAccount("13700137042", "pass1234");
        Signin.askSmsCode(R.id.tv_register, R.id.et_phone, "13700137042");
        assertTrue(Screens.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Activity screen = Signin.askSmsCode(R.id.tv_register, R.id.et_phone, "13700137043");
        String sms = Signin.smsCode("13700137043");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(sms);
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1234");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertEquals("请先阅读星途司机版服务协议", ShadowToast.getTextOfLatestToast());
        Screens.tap(screen.findViewById(R.id.img_isRead));
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertEquals("您的密码少于6位，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_password)).setText("pass1234");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText("000000".equals(sms) ? "111111" : "000000");
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Screens.next(300));
    }
}
