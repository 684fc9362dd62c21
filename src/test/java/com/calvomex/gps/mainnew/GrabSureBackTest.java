package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** The grab confirmation, as a freight row's 抢单 opens it: its title bar's back closes the screen, reporting RESULT_OK as
 *  every way out does, and the source stays open. */
@RunWith(AppTestRunner.class)
public class GrabSureBackTest {

    @Test
    public void theTitleBarsBackClosesTheScreen() throws Exception {
        HomeSession.signIn();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("404", "杭州-成都", "纺织品12吨", "钱经理", "6800");
        FuelRoutes.setTerms("404", true, 3600, "");
        AMapLocationClient.setDeviceLocation(30.27, 120.15, "浙江省杭州市上城区");
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear(); // no card an earlier test's driver paid
        WalletSession.payVipCard(HomeSession.PHONE);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(GrabOrderTest.row(main, "纺织品12吨").findViewById(R.id.tv_sub));
        Intent opened = Screens.next(5000);
        assertEquals("404", opened.getStringExtra("goodid"));
        Activity screen = GrabOrderTest.confirm(opened);
        Screens.tap(screen.findViewById(R.id.lay_back));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(HomeRoutes.grabbedBy("404"));
    }
}
