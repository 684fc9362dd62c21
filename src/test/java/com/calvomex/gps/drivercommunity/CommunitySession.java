package com.calvomex.gps.drivercommunity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvomex.gps.logon.Signin;

import backend.Backend;
import backend.CommunityRoutes;

/** A driver the stand-in holds, signed in on the sign-in screen. */
public final class CommunitySession {

    public static final String PHONE = "13700137000";

    private CommunitySession() {
    }

    /** A fresh backend and community with this driver signed in (account ids start again); returns the account. */
    public static Backend.Account signIn() throws Exception {
        Backend.reset();
        CommunityRoutes.reset();
        Backend.Account a = Backend.addAccount(PHONE, "123456");
        Signin.signIn(PHONE, "123456");
        Signin.closeAll();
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
