package com.calvomex.gps.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/** Job 7: the VIP tab shows a member's card: a season card's expiry from the day it was paid, a times card's uses left. */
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

    @Test
    public void aTimesCardCountsTheMemberSourcesGrabbed() throws Exception {
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("403", "上海-广州", "家电11吨", "李经理", "4200");
        FuelRoutes.setTerms("403", true, 5430, "");
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        WalletSession.payVipCard(HomeSession.PHONE, 1, "¥30.0");
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(GrabOrderTest.row(main, "家电11吨").findViewById(R.id.tv_sub));
        Activity grab = GrabOrderTest.confirm(Screens.next(5000));
        Screens.tap(grab.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(grab::isFinishing, 10000));
        vipTabShows(main, "剩余9次");
    }
}
