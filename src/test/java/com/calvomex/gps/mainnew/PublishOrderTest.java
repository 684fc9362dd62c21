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
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.HomeRoutes;

/** Job 4: a driver publishes the line he waits on for a load, from the order tab's 订单 (the form, price); with a line
 *  waiting, 订单 lists his lines, whose 发布接单 opens the form again. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishOrderTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    @After
    public void close() {
        Signin.closeAll();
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

    /** A new main screen's order tab, once the order state answered (its panel shows) and the lines waited on are listed
     *  (none: the empty row): its 订单 tapped, the screen it opens. */
    private static Intent orderButton(int lines) throws Exception {
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        ListView waited = main.findViewById(R.id.jiedan_listview);
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.lay_jiedan).isShown() && main.findViewById(R.id.tv_order).isShown()
                && (lines == 0 ? main.findViewById(R.id.ll_no_order).isShown() : waited.getChildCount() == lines), 10000));
        Screens.tap(main.findViewById(R.id.tv_order));
        return Screens.next(5000);
    }

    /** The publish form, once its answer for the line last waited on came. */
    private static Activity form(Intent opened) throws Exception {
        assertEquals(DriverPubOrderActivity.class.getName(), opened.getComponent().getClassName());
        Activity form = Signin.open(opened);
        assertTrue(Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        return form;
    }

    @Test
    public void publishesTheLineAndItIsRememberedForTheNextForm() throws Exception {
        Activity form = form(orderButton(0));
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

        Signin.closeAll();
        Intent lines = orderButton(1);
        assertEquals(JiedanListActivity.class.getName(), lines.getComponent().getClassName());
        Screens.tap(Signin.open(lines).findViewById(R.id.lay_add_car));
        Activity next = form(Screens.next(5000));
        assertTrue(Screens.idleUntil(() -> "上海市".equals(((TextView) next.findViewById(R.id.et_driver_startaddr)).getText().toString()), 10000));
        assertEquals("北京市", ((TextView) next.findViewById(R.id.ed_driver_endaddr)).getText().toString());
    }

    @Test
    public void aMissingFieldIsNamedAndNothingIsSent() throws Exception {
        Activity form = form(orderButton(0));
        pickCity(form, R.id.et_driver_startaddr, "310100", "上海市");
        pickCity(form, R.id.ed_driver_endaddr, "110100", "北京市");
        type(form, R.id.et_driverstart_offset, "50");
        type(form, R.id.et_driverend_offset, "80");
        Screens.tap(form.findViewById(R.id.btn_sure));
        assertEquals("报单价格不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).waitOrders.isEmpty());
    }
}
