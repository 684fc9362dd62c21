package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.dictionaries.RegionPickersTest;
import com.calvomex.gps.drivercommunity.CommunitySession;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import backend.HomeRoutes;

/** A fleet captain publishes, from the order tab, a line one of the fleet's cars waits on. */
@RunWith(AppTestRunner.class)
public class CaptainPublishTest {

    private static final String PHONE = "13700137260";

    @Test
    public void theLineKeepsTheChosenCar() throws Exception {
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        Activity main = AddCarTest.captain(PHONE);
        Activity cars = AddCarTest.myCars(main);
        AddCarTest.addCar(cars, "孙立平", "13700137261", "沪B26026");
        AddCarTest.addCar(cars, "周国强", "13700137262", "沪B26027");
        cars.finish();

        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_order) != null && main.findViewById(R.id.tv_order).isShown(), 10000));
        Screens.tap(main.findViewById(R.id.tv_order));
        Activity form = Screens.open(Screens.next(5000));
        pickCity(form, R.id.et_driver_startaddr, "上海");
        pickCity(form, R.id.ed_driver_endaddr, "北京");
        Screens.tap(form.findViewById(R.id.lay_choose));
        Intent choose = Screens.next(2000);
        Activity choice = Screens.open(choose);
        ListView list = choice.findViewById(R.id.car_listview);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "沪B26027") != null && CommunitySession.row(list, "沪B26026") != null, 10000));
        Screens.tap(CommunitySession.row(list, "沪B26027"));
        assertTrue(choice.isFinishing());
        shadowOf(form).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("周国强  13700137262", ((TextView) form.findViewById(R.id.tv_driver_info)).getText().toString());
        for (int[] field : new int[][]{{R.id.et_driverstart_offset, 50}, {R.id.et_driverend_offset, 80}, {R.id.et_jiedan_price, 3000},
                {R.id.et_wait_time, 120}}) {
            ((EditText) form.findViewById(field[0])).setText(String.valueOf(field[1]));
        }
        Screens.tap(form.findViewById(R.id.btn_sure));

        List<Map<String, Object>> lines = HomeRoutes.home(PHONE).waitOrders;
        assertTrue(Screens.idleUntil(() -> !lines.isEmpty(), 10000));
        assertEquals("沪B26027", lines.get(0).get("vn"));
        assertEquals(String.valueOf(HomeRoutes.home(PHONE).cars.get(1).get("DriverId")), lines.get(0).get("vid"));
        assertEquals("上海市", lines.get(0).get("fna"));
        assertEquals("9.6", lines.get(0).get("vl"));
        form.finish();
    }

    /** Taps the city field and picks on the picker it opens a province that is a city of its own, or a province and
     *  then its city (names: the province, the city). */
    static void pickCity(Activity form, int field, String... names) throws Exception {
        Screens.tap(form.findViewById(field));
        RegionPickersTest.pick(form, Screens.next(5000), R.id.gd_proPanel, names);
    }
}
