package com.calvomex.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.DepositActivity;
import com.calvomex.gps.active.PayVipCardActivity;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.vipcenter.VipcenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.WalletRoutes;

/** The VIP centre offers a driver who is no member the season card, the times card and the deposit. */
@RunWith(AppTestRunner.class)
public class VipcenterTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offersTheCardsAndTheDepositToANonMember() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).vipOrders.clear();
        // as the web pages and the grab screen open it
        Activity centre = Screens.open(new Intent(RuntimeEnvironment.getApplication(), VipcenterActivity.class));
        ListView kinds = centre.findViewById(R.id.vip_list);
        assertTrue(Screens.idleUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3, 10000));
        // the title 会员 shows whole below the status bar that the title bar is padded for
        android.view.View title = centre.findViewById(R.id.tv_vip);
        assertTrue(Screens.whole(title) && title.getTop() >= centre.findViewById(R.id.ll_yj_lx).getPaddingTop());

        Screens.tap(kinds.getChildAt(0));
        Intent card = Screens.next(2000);
        assertEquals(PayVipCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra("type", 0));
        assertEquals(0, card.getIntExtra("isvip", -1));

        Screens.tap(kinds.getChildAt(2));
        assertEquals(DepositActivity.class.getName(), Screens.next(2000).getComponent().getClassName());
    }
}
