package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.FuelRoutes;
import backend.HomeRoutes;

/** Job 4: a fleet captain publishes a line a chosen car waits on, as the home page opens the captain's form (price). */
@RunWith(AppTestRunner.class)
public class CaptainPublishTest {

    private static final String PHONE = "13700137260";

    @Test
    public void theLineKeepsTheChosenCar() throws Exception {
        HomeSession.tapsAllowed();
        Backend.Account captain = Backend.addAccount(PHONE, "123456");
        captain.dtp = 2;
        FuelRoutes.approvals.put(PHONE, Map.of("Vehicle", Map.of("VehicleNo", "沪B26026", "VehicleTypeName", "厢式货车",
                "VehicleLength", 9.6)));
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        Signin.signIn(PHONE, "123456");
        Signin.closeAll();

        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CaptainPubOrderActivity.class).putExtra("price", "3000"));
        pickCity(form, R.id.et_driver_startaddr, "310100", "上海市");
        pickCity(form, R.id.ed_driver_endaddr, "110100", "北京市");
        Screens.tap(form.findViewById(R.id.lay_choose));
        Intent choose = Screens.next(2000);
        Activity cars = Screens.open(choose);
        ListView list = cars.findViewById(R.id.car_listview);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "沪B26026") != null, 10000));
        View row = CommunitySession.row(list, "沪B26026");
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(cars.isFinishing());
        shadowOf(form).receiveResult(choose, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        for (int[] field : new int[][]{{R.id.et_driverstart_offset, 50}, {R.id.et_driverend_offset, 80}, {R.id.et_driver_weight, 30},
                {R.id.et_driver_volume, 60}, {R.id.et_jiedan_price, 3000}, {R.id.et_wait_time, 120}}) {
            ((EditText) form.findViewById(field[0])).setText(String.valueOf(field[1]));
        }
        Screens.tap(form.findViewById(R.id.btn_sure));

        List<Map<String, Object>> lines = HomeRoutes.home(PHONE).waitOrders;
        assertTrue(Screens.idleUntil(() -> !lines.isEmpty(), 10000));
        assertEquals("沪B26026", lines.get(0).get("vn"));
        assertEquals(String.valueOf(captain.id), lines.get(0).get("vid"));
        form.finish();
    }

    private static void pickCity(Activity form, int field, String id, String name) throws Exception {
        Screens.tap(form.findViewById(field));
        shadowOf(form).receiveResult(Screens.next(5000), Activity.RESULT_OK, new Intent().putExtra("cName", name).putExtra("cId", id));
    }
}
