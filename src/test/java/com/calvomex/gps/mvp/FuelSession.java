package com.calvomex.gps.mvp;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.orhanobut.hawk.Hawk;

import backend.Backend;
import backend.WalletRoutes;

/** The signed-in state the sign-in screen leaves (token, phone, driver record), and the phone's position. */
public final class FuelSession {

    public static final String PHONE = "13700137000";

    private FuelSession() {
    }

    public static String signIn() {
        Backend.addAccount(PHONE, "123456");
        String tk = WalletRoutes.signIn(PHONE);
        Hawk.put("token_key", tk);
        Hawk.put("phone_key", PHONE);
        new UserSharedPreferences().setPhoneNum(PHONE);
        LogonBean lb = new LogonBean();
        lb.setDriverPhone(PHONE);
        lb.setDriverName("司机7000");
        lb.setRegName("司机7000");
        lb.setAuditStatus("1");
        lb.setIsvip("0");
        lb.setDtp(1);
        lb.setVtpStr("厢式货车");
        lb.setCarModel(5);
        lb.setCarLengthInMm(9600);
        new UserSharedPreferences(PHONE).setLogonBean(lb);
        AMapLocationClient.setDeviceLocation(31.2304, 121.4737, "上海市黄浦区人民广场");
        return PHONE;
    }
}
