package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.ConfigDaKaActivity;
import com.calvomex.gps.application.PubParamsApplication;
import com.hdgq.locationlib.LocationOpenApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import backend.FuelRoutes;
import backend.HomeRoutes;

/** A trip walked from the order tab: each check-in its 打卡 opens moves the trip on, the last one finishes it;
 *  its 开始导航 opens the way to the next point on the map. */
@RunWith(AppTestRunner.class)
public class TripTest {

    @Before
    public void signIn() throws Exception {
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

    /** Taps the order tab's 打卡 once the trip awaits check-in state (the button ignores a tap within a second of the last
     *  one): the check-in screen it opens. */
    public static Intent tapCheckIn(Activity main, int state) throws Exception {
        assertTrue(Screens.idleUntil(() -> home(main).nst == state && main.findViewById(R.id.lay_daka).isShown(), 10000));
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(main.findViewById(R.id.lay_daka));
        Intent opened = Screens.next(5000);
        assertEquals(ConfigDaKaActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Commits the check-in screen opened, the main screen stopped behind it and then given its answer; the check-in screen. */
    public static Activity checkIn(ActivityController<MainActivity> controller, Intent opened) throws Exception {
        controller.pause().stop();
        Activity checkIn = Screens.open(opened);
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(checkIn.findViewById(R.id.btn_onCommit));
        assertTrue(Screens.idleUntil(checkIn::isFinishing, 10000));
        shadowOf(controller.get()).receiveResult(opened, Activity.RESULT_OK, shadowOf(checkIn).getResultIntent());
        controller.restart().resume();
        return checkIn;
    }

    @Test
    public void checkInsWalkTheTripToItsEnd() throws Exception {
        HomeRoutes.addRequirement("9601", "上海市-北京市", "钢材", "王经理", "3000");
        HomeRoutes.startTrip(HomeSession.PHONE, "9601", "lc-1", "上海市浦东新区装货点", "", "", "lc-2", "天津市滨海新区卸货点", "", "",
                "lc-3", "北京市朝阳区卸货点", "", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        Screens.tap(main.findViewById(R.id.rb_main_order));
        int[] states = {1, 2, 3, 6, 3, 6};
        String[] points = {"lc-1", "lc-1", "lc-2", "lc-2", "lc-3", "lc-3"};
        // the interval each check-in hands back: the location service's for the note it started at departure, -1 once it
        // stopped it at unloading, -2 where it leaves the service alone
        String[] intervals = {"-2", "0", "-2", "-1", "-2", "-1"};
        for (int i = 0; i < states.length; i++) {
            int state = states[i];
            Intent opened = tapCheckIn(main, state);
            // each point's row, laid out whole in the list: the next check-in's button enabled, each done one's time (实际) and tick shown
            ListView list = main.findViewById(R.id.order_list);
            for (int k = 0; k < states.length; k++) {
                View row = list.getChildAt(k / 2);
                assertTrue(row.getHeight() > 0 && row.getBottom() <= list.getHeight());
                int[] ids = k % 2 == 0 ? new int[]{R.id.btn_first, R.id.tv_first_realtime, R.id.img_homedaka_left1}
                        : new int[]{R.id.btn_second, R.id.tv_second_realtime, R.id.img_homedaka_left2};
                assertEquals(k == i, row.findViewById(ids[0]).isEnabled());
                assertEquals(k < i ? "实际：" + HomeRoutes.home(HomeSession.PHONE).checkIns.get(k).get("dt") : "实际：-- ",
                        ((TextView) row.findViewById(ids[1])).getText().toString());
                assertEquals(k < i, row.findViewById(ids[2]).isShown());
            }
            // the waybill's shipping note is handed to each check-in, and runs with the location service from the departure to the first unloading
            assertEquals(i == 2 || i == 3, LocationOpenApi.startedNotes(main).contains("YD9601"));
            assertEquals(state, opened.getIntExtra("nst", 0));
            assertEquals(points[i], opened.getStringExtra("nlc"));
            assertEquals("YD9601", PubParamsApplication.getShippingInfo().get(0).getShippingNoteNumber());
            assertEquals(intervals[i], shadowOf(checkIn(controller, opened)).getResultIntent().getStringExtra("interval"));
        }
        assertTrue(Screens.idleUntil(() -> HomeRoutes.home(HomeSession.PHONE).trip == null, 5000));
        assertEquals(6, HomeRoutes.home(HomeSession.PHONE).checkIns.size());
        assertNull(HomeRoutes.home(HomeSession.PHONE).trip);
        assertFalse(LocationOpenApi.startedNotes(main).contains("YD9601"));
        // the departure told the server the location service started (MinistryDataSubmit 1501, sta 1)
        assertTrue(FuelRoutes.ministryReports.contains(Map.of("ordId", "9601", "tp", "1501", "sta", "1", "rslt", "success")));
    }

    @Test
    public void navigationGoesToTheNextPoint() throws Exception {
        HomeRoutes.addRequirement("9602", "上海市-北京市", "钢材", "王经理", "3000");
        HomeRoutes.startTrip(HomeSession.PHONE, "9602", "1", "上海市浦东新区装货点", "31.2200", "121.5400",
                "2", "北京市朝阳区卸货点", "39.9200", "116.4400");
        FuelRoutes.cars.put(HomeSession.PHONE, new HashMap<>(Map.of("vhno", "沪C24680", "vatp", "1", "ptpe", "0", "tlwgt", "25",
                "apld", "15", "ovlgh", "9.6", "ovlwth", "2.5", "olhgt", "3", "sfnbr", "3", "ovolgh", "30.5")));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> home(main).nst == 1 && main.findViewById(R.id.tv_navigation).isShown(), 10000));
        Screens.tap(main.findViewById(R.id.tv_navigation));
        assertTrue(Screens.idleUntil(() -> AmapNaviPage.getInstance().getParams() != null
                && "上海市浦东新区装货点".equals(AmapNaviPage.getInstance().getParams().getEnd().getName()), 10000));
        // the point's position, as the map takes it from the server's (BD-09) one
        Poi end = AmapNaviPage.getInstance().getParams().getEnd();
        assertEquals(31.22, end.getCoordinate().latitude, 0.01);
        assertEquals(121.54, end.getCoordinate().longitude, 0.01);
    }
}
