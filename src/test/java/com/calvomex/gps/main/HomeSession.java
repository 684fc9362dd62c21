package com.calvomex.gps.main;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.orhanobut.hawk.Hawk;

import backend.Backend;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** The signed-in state the sign-in screen leaves (token, phone, driver record), with the home part's state cleared. */
public final class HomeSession {

    public static final String PHONE = "13700137000";

    private HomeSession() {
    }

    public static String signIn() {
        Backend.Account a = Backend.addAccount(PHONE, "123456");
        Hawk.put("token_key", WalletRoutes.signIn(PHONE));
        new UserSharedPreferences().setPhoneNum(PHONE);
        LogonBean lb = new LogonBean();
        lb.setDriverPhone(PHONE);
        lb.setDriverID(String.valueOf(a.id));
        lb.setDriverName(a.name);
        lb.setRegName(a.name);
        lb.setAuditStatus("1");
        lb.setDtp(1);
        new UserSharedPreferences(PHONE).setLogonBean(lb);
        HomeRoutes.Home h = HomeRoutes.home(PHONE);
        h.bills.clear();
        h.messages.clear();
        h.recharges.clear();
        h.evaluations.clear();
        h.quotes.clear();
        h.waitOrders.clear();
        h.checkIns.clear();
        h.packetAfterCheckIn = "0";
        return PHONE;
    }
}
