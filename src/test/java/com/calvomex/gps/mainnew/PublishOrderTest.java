package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.main.HomeSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.HomeRoutes;

/** Job 4: a driver publishes the line he waits on for a load, as the home page opens the form (price). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishOrderTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void pickCity(Activity form, int field, String id, String name) throws Exception {
        Screens.tap(form.findViewById(field));
        Intent picker = Screens.next(5000);
        assertEquals(ProvinceSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("cName", name).putExtra("cId", id));
    }

    private static Activity form() throws Exception {
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DriverPubOrderActivity.class).putExtra("price", "3000"));
        Screens.idleUntil(() -> false, 500);
        return form;
    }

    @Test
    public void publishesTheLineAndItIsRememberedForTheNextForm() throws Exception {
        Activity form = form();
        pickCity(form, R.id.et_driver_startaddr, "310100", "上海市");
        pickCity(form, R.id.ed_driver_endaddr, "110100", "北京市");
        type(form, R.id.et_driverstart_offset, "50");
        type(form, R.id.et_driverend_offset, "80");
        type(form, R.id.et_driver_weight, "30");
        type(form, R.id.et_driver_volume, "60");
        type(form, R.id.et_jiedan_price, "3000");
        type(form, R.id.et_wait_time, "120");
        Screens.save(form);
        Screens.tap(form.findViewById(R.id.btn_sure));
        assertTrue(Screens.idleUntil(form::isFinishing, 10000));
        Map<String, Object> line = HomeRoutes.home(HomeSession.PHONE).waitOrders.get(0);
        assertEquals("上海市", line.get("fna"));
        assertEquals("北京市", line.get("tna"));
        assertEquals("3000", line.get("op"));
        assertEquals(7200L, line.get("wt"));

        Activity next = form();
        assertTrue(Screens.idleUntil(() -> "上海市".equals(((TextView) next.findViewById(R.id.et_driver_startaddr)).getText().toString()), 10000));
        assertEquals("北京市", ((TextView) next.findViewById(R.id.ed_driver_endaddr)).getText().toString());
    }

    @Test
    public void aMissingFieldIsNamedAndNothingIsSent() throws Exception {
        Activity form = form();
        pickCity(form, R.id.et_driver_startaddr, "310100", "上海市");
        pickCity(form, R.id.ed_driver_endaddr, "110100", "北京市");
        type(form, R.id.et_driverstart_offset, "50");
        type(form, R.id.et_driverend_offset, "80");
        Screens.tap(form.findViewById(R.id.btn_sure));
        assertEquals("报单价格不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).waitOrders.isEmpty());
    }
}
