package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;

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

/** A driver publishes the line he waits on for a load, from the order tab's 订单 (the form, price); with a line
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

    /** A new main screen's order tab, once the order state answered (its panel shows) and the lines waited on are listed
     *  (none: the empty row). */
    private static Activity orderTab(int lines) throws Exception {
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        ListView waited = main.findViewById(R.id.jiedan_listview);
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.lay_jiedan).isShown() && main.findViewById(R.id.tv_order).isShown()
                && (lines == 0 ? main.findViewById(R.id.ll_no_order).isShown() : waited.getChildCount() == lines), 10000));
        return main;
    }

    /** The order tab's 订单 tapped, the screen it opens. */
    private static Intent orderButton(int lines) throws Exception {
        Screens.tap(orderTab(lines).findViewById(R.id.tv_order));
        return Screens.next(5000);
    }

    /** The publish form, once its answer for the line last waited on came. */
    private static Activity form(Intent opened) throws Exception {
        assertEquals(DriverPubOrderActivity.class.getName(), opened.getComponent().getClassName());
        Activity form = Signin.open(opened);
        assertTrue(Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        return form;
    }

    /** The line's row on the order tab counts the source on it and names the driver's truck; tapped, the freight tab
     *  lists that source only. */
    @Test
    public void publishesTheLineAndItIsRememberedForTheNextForm() throws Exception {
        FuelSession.signIn(); // a driver with a 9.6 m box truck
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9501", "郑州-西安", "小麦30吨", "周经理", "2800");
        HomeRoutes.addRequirement("9502", "郑州-武汉", "面粉20吨", "吴经理", "1900");
        Activity form = form(orderButton(0));
        CaptainPublishTest.pickCity(form, R.id.et_driver_startaddr, "河南", "郑州");
        CaptainPublishTest.pickCity(form, R.id.ed_driver_endaddr, "陕西", "西安");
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
        assertEquals("河南省郑州市", line.get("fna"));
        assertEquals("陕西省西安市", line.get("tna"));
        assertEquals("3000", line.get("op"));
        assertEquals(7200L, line.get("wt"));

        Signin.closeAll();
        Activity main = orderTab(1);
        View row = ((ListView) main.findViewById(R.id.jiedan_listview)).getChildAt(0);
        assertEquals("匹配货源1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_car_info)).getText().toString().endsWith(",厢式货车,9.6米"));
        Screens.tap(row.findViewById(R.id.lay_title_item));
        ListView sources = main.findViewById(R.id.lv_supply_hall);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(sources, "小麦30吨") != null && CommunitySession.row(sources, "面粉20吨") == null, 10000));

        Signin.closeAll();
        Intent lines = orderButton(1);
        assertEquals(JiedanListActivity.class.getName(), lines.getComponent().getClassName());
        Screens.tap(Signin.open(lines).findViewById(R.id.lay_add_car));
        Activity next = form(Screens.next(5000));
        assertTrue(Screens.idleUntil(() -> "河南省郑州市".equals(((TextView) next.findViewById(R.id.et_driver_startaddr)).getText().toString()), 10000));
        assertEquals("陕西省西安市", ((TextView) next.findViewById(R.id.ed_driver_endaddr)).getText().toString());
    }

    @Test
    public void aMissingFieldIsNamedAndNothingIsSent() throws Exception {
        Activity form = form(orderButton(0));
        CaptainPublishTest.pickCity(form, R.id.et_driver_startaddr, "上海");
        CaptainPublishTest.pickCity(form, R.id.ed_driver_endaddr, "北京");
        type(form, R.id.et_driverstart_offset, "50");
        type(form, R.id.et_driverend_offset, "80");
        Screens.tap(form.findViewById(R.id.btn_sure));
        assertEquals("报单价格不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).waitOrders.isEmpty());
    }

    @Test
    public void aPriceThatIsNoNumberIsNamedAndNothingIsSent() throws Exception {
        Activity form = form(orderButton(0));
        CaptainPublishTest.pickCity(form, R.id.et_driver_startaddr, "上海");
        CaptainPublishTest.pickCity(form, R.id.ed_driver_endaddr, "北京");
        for (int id : new int[]{R.id.et_driverstart_offset, R.id.et_driverend_offset, R.id.et_driver_weight, R.id.et_driver_volume,
                R.id.et_wait_time}) {
            type(form, id, "50");
        }
        type(form, R.id.et_jiedan_price, ".");
        Screens.tap(form.findViewById(R.id.btn_sure));
        assertEquals("报单价格格式不正确!", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).waitOrders.isEmpty());
    }
}
