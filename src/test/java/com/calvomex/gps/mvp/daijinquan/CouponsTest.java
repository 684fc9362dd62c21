package com.calvomex.gps.mvp.daijinquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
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

import backend.WalletRoutes;

/** The wallet's coupons list what the server holds; a cash coupon is used, the result shown and the list emptied. */
@RunWith(AppTestRunner.class)
public class CouponsTest {

    /** butterknife turns clicks back on in a posted task: run what is queued, then close the screens opened. */
    @After
    public void runQueued() {
        Signin.closeAll();
    }

    @Test
    public void usesCashCoupon() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).coupons.clear();
        WalletRoutes.addCoupon(phone, "71", "5", "现金券", "20");
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_todjq));
        Activity screen = Signin.open(Screens.next(2000));
        RecyclerView list = screen.findViewById(R.id.rv);
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 1, 10000));
        View row = list.getChildAt(0);
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_djq_money)).getText().toString());

        Screens.tap(row.findViewById(R.id.iv_use));
        assertTrue(Screens.idleUntil(() -> shownResult() != null, 10000));
        assertEquals("使用成功", shownResult().getText().toString());
        assertEquals("0", WalletRoutes.wallet(phone).coupons.get(0).get("isuse"));
        View none = screen.findViewById(R.id.ll_no_data);
        assertTrue(Screens.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
    }

    /** No usable coupon, so that list is empty: the used coupons opened next still page. */
    @Test
    public void usedCouponsPageAfterAnEmptyList() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).coupons.clear();
        for (int i = 0; i < 12; i++) {
            WalletRoutes.addCoupon(phone, String.valueOf(80 + i), "5", "现金券", "20");
            WalletRoutes.wallet(phone).coupons.get(i).put("isuse", "0");
        }
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_todjq));
        Activity screen = Signin.open(Screens.next(2000));
        View none = screen.findViewById(R.id.ll_no_data);
        assertTrue(Screens.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));

        // 使用记录: the used coupons, ten a page; the list scrolled to its end brings the next page
        Screens.tap(screen.findViewById(R.id.tv_operate_2));
        RecyclerView list = screen.findViewById(R.id.rv);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000));
        list.scrollToPosition(9);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10000));
    }

    /** The message of the result dialog that is showing, or null. */
    private static TextView shownResult() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_content) != null) {
                return d.findViewById(R.id.tv_content);
            }
        }
        return null;
    }
}
