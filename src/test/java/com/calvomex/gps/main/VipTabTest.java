package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.mainnew.GrabOrderTest;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** The VIP tab shows a member's card: a season card's expiry from the day it was paid, a times card's uses left (used
 *  up, it offers the cards again). */
@RunWith(AppTestRunner.class)
public class VipTabTest {

    @Before
    public void signIn() throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear();
        HomeSession.signIn();
    }

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    /** The VIP tab's card, once it shows this text. */
    private static void vipTabShows(Activity main, String text) throws Exception {
        Screens.tap(main.findViewById(R.id.rb_main_vip));
        TextView term = main.findViewById(R.id.tv_vip_time);
        assertTrue(Screens.idleUntil(() -> text.contentEquals(term.getText()), 10000));
    }

    @Test
    public void aSeasonCardRunsNinetyDaysFromItsPayment() throws Exception {
        WalletSession.payVipCard(HomeSession.PHONE);
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        vipTabShows(main, LocalDate.now().plusDays(90) + "到期");
    }

    /** Eight member sources grabbed since the card was paid (as the server records them) and one more leave one use; the
     *  tenth uses the card up: the driver is no member any more, and the VIP tab offers the cards again. */
    @Test
    public void aTimesCardCountsTheMemberSourcesGrabbedUntilUsedUp() throws Exception {
        HomeRoutes.clearRequirements();
        for (int i = 0; i < 10; i++) {
            HomeRoutes.addRequirement(String.valueOf(403 + i), "上海-广州", "家电" + (11 + i) + "吨", "李经理", "4200");
            FuelRoutes.setTerms(String.valueOf(403 + i), true, 5430, "");
        }
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        WalletSession.payVipCard(HomeSession.PHONE, 1, "¥30.0");
        for (int i = 2; i < 10; i++) {
            HomeRoutes.take(HomeSession.PHONE, String.valueOf(403 + i));
        }
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        for (int i = 0; i < 2; i++) {
            Screens.tap(GrabOrderTest.row(main, "家电" + (11 + i) + "吨").findViewById(R.id.tv_sub));
            Intent toGrab = Screens.next(5000);
            Activity grab = GrabOrderTest.confirm(toGrab);
            Screens.tap(grab.findViewById(R.id.btn_submit));
            assertTrue(Screens.idleUntil(grab::isFinishing, 10000));
            // the freight tab gets the grab's result and loads its list again
            shadowOf(main).receiveResult(toGrab, shadowOf(grab).getResultCode(), shadowOf(grab).getResultIntent());
            if (i == 0) {
                vipTabShows(main, "剩余1次");
            }
        }
        Screens.tap(main.findViewById(R.id.rb_main_vip));
        ListView kinds = main.findViewById(R.id.vip_list);
        TextView remark = main.findViewById(R.id.tv_data);
        assertTrue(Screens.idleUntil(() -> kinds.isShown() && kinds.getChildCount() == 3, 10000));
        assertEquals("开通会员，免收服务费", remark.getText().toString());
        assertFalse(main.findViewById(R.id.tv_vip_time).isShown());
    }
}
