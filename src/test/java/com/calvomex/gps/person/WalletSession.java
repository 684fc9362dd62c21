package com.calvomex.gps.person;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.orhanobut.hawk.Hawk;

import backend.Backend;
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
}
