package com.calvomex.gps.drivercommunity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.orhanobut.hawk.Hawk;

import backend.Backend;
import backend.CommunityRoutes;
import backend.WalletRoutes;

/** The signed-in state the sign-in screen leaves (token, phone, driver record) for a driver the stand-in holds. */
public final class CommunitySession {

    public static final String PHONE = "13700137000";

    private CommunitySession() {
    }

    /** A fresh backend and community with this driver signed in (account ids start again); returns the account. */
    public static Backend.Account signIn() {
        Backend.reset();
        CommunityRoutes.reset();
        Backend.Account a = Backend.addAccount(PHONE, "123456");
        String tk = WalletRoutes.signIn(PHONE);
        Hawk.put("token_key", tk);
        new UserSharedPreferences().setPhoneNum(PHONE);
        LogonBean lb = new LogonBean();
        lb.setDriverID(String.valueOf(a.id));
        lb.setDriverPhone(PHONE);
        lb.setDriverName(a.name);
        lb.setRegName(a.name);
        lb.setAuditStatus("1");
        new UserSharedPreferences(PHONE).setLogonBean(lb);
        return a;
    }

    /** The view under root that shows a text containing this, or null. */
    public static View shown(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child of the list (a row) that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
