package com.calvomex.gps.main;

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
import com.calvomex.gps.active.ConfigDaKaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.HomeRoutes;

/** Job 5: a trip walked from the order tab: each check-in its 打卡 opens moves the trip on, the last one finishes it. */
@RunWith(AppTestRunner.class)
public class TripTest {

    @Before
    public void signIn() {
        HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    private static HomePageFragmentNew home(Activity main) {
        for (android.support.v4.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragmentNew) {
                return (HomePageFragmentNew) f;
            }
        }
        return null;
    }

    @Test
    public void checkInsWalkTheTripToItsEnd() throws Exception {
        HomeRoutes.addRequirement("9601", "上海市-北京市", "钢材", "王经理", "3000");
        HomeRoutes.startTrip(HomeSession.PHONE, "9601", "lc-1", "上海市浦东新区装货点", "lc-2", "北京市朝阳区卸货点");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        Screens.tap(main.findViewById(R.id.rb_main_order));
        int[] states = {1, 2, 3, 6};
        String[] points = {"lc-1", "lc-1", "lc-2", "lc-2"};
        for (int i = 0; i < states.length; i++) {
            int state = states[i];
            assertTrue(Screens.idleUntil(() -> home(main).nst == state && main.findViewById(R.id.lay_daka).isShown(), 10000));
            // the check-in button ignores a tap within a second of the last one
            Screens.idleUntil(() -> false, 1100);
            Screens.tap(main.findViewById(R.id.lay_daka));
            Intent opened = Screens.next(5000);
            assertEquals(ConfigDaKaActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(state, opened.getIntExtra("nst", 0));
            assertEquals(points[i], opened.getStringExtra("nlc"));
            controller.pause().stop();
            Activity checkIn = Screens.open(opened);
            Screens.idleUntil(() -> false, 1100);
            Screens.tap(checkIn.findViewById(R.id.btn_onCommit));
            assertTrue(Screens.idleUntil(checkIn::isFinishing, 10000));
            shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(checkIn).getResultIntent());
            controller.restart().resume();
        }
        assertTrue(Screens.idleUntil(() -> HomeRoutes.home(HomeSession.PHONE).trip == null, 5000));
        assertEquals(4, HomeRoutes.home(HomeSession.PHONE).checkIns.size());
        assertNull(HomeRoutes.home(HomeSession.PHONE).trip);
    }
}
