package com.calvomex.gps.main;

import com.calvomex.gps.logon.Signin;

import backend.Backend;
import backend.HomeRoutes;

/** An approved driver the stand-in holds, signed in on the sign-in screen, with its state in HomeRoutes cleared. */
public final class HomeSession {

    public static final String PHONE = "13700137000";

    private HomeSession() {
    }

    /**
     * Butter Knife's click listeners take one tap and allow the next when the main looper runs the runnable the tap
     * posted; a test that ends before that (its looper is dropped) leaves taps off for the next test. This is that
     * runnable's effect.
     */
    public static void tapsAllowed() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String signIn() throws Exception {
        tapsAllowed();
        Backend.addAccount(PHONE, "123456");
        Signin.signIn(PHONE, "123456");
        Signin.closeAll();
        HomeRoutes.Home h = HomeRoutes.home(PHONE);
        h.orders.clear();
        h.finished.clear();
        h.messages.clear();
        h.recharges.clear();
        h.evaluations.clear();
        h.quotes.clear();
        h.waitOrders.clear();
        h.checkIns.clear();
        h.packetAfterCheckIn = "0";
        h.trip = null;
        h.awaitingPay = null;
        h.awaitingAcceptance = null;
        h.cardSignConfigs.clear();
        h.feesPaid.clear();
        h.passwordFree = "0";
        return PHONE;
    }
}
