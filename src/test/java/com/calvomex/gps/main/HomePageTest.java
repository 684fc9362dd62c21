package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.JiedanListBean;
import com.calvomex.gps.person.pay.PayBaoZhangJinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.HomeRoutes;

/** Job 1: the order tab of the main screen lists the lines the driver waits on, and refreshes when shown again. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    private static int rows(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.jiedan_listview);
        return list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void listsTheWaitedLinesAndRefreshesWhenShownAgain() throws Exception {
        HomeRoutes.addWaitLine(HomeSession.PHONE, "310100", "110100", "50", "80", "30", "3000", 120);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> rows(main) == 1, 10000));
        ListView list = (ListView) main.findViewById(R.id.jiedan_listview);
        assertEquals("北京市", ((JiedanListBean.JiedanBean) list.getAdapter().getItem(0)).getTna());
        Screens.save(main);

        HomeRoutes.addWaitLine(HomeSession.PHONE, "310100", "440100", "50", "80", "30", "2500", 60);
        Screens.tap(main.findViewById(R.id.rb_main_source));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> rows(main) == 2, 10000));
    }

    /** Job 9's exception list: the trip in transit lists its points, each with the exceptions reported there. */
    @Test
    public void showsTheTripInTransitWithTheExceptionsAtItsPoints() throws Exception {
        HomeRoutes.addRequirement("9301", "上海市-北京市", "钢材", "王经理", "3000");
        HomeRoutes.startTrip(HomeSession.PHONE, "9301", "lc-1", "上海市浦东新区装货点", "", "", "lc-2", "北京市朝阳区卸货点", "", "");
        HomeRoutes.addTripException(HomeSession.PHONE, "lc-1", "货损", "0");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        ListView points = (ListView) main.findViewById(R.id.order_list);
        assertTrue(Screens.idleUntil(() -> points.getAdapter() != null && points.getAdapter().getCount() == 2, 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.scroll_yunshuzhong).getVisibility());
        assertEquals("YD9301", ((TextView) main.findViewById(R.id.tv_ysz_orderno)).getText().toString());
        Screens.save(main);

        View loading = points.getAdapter().getView(0, null, points);
        ListView exceptions = (ListView) loading.findViewById(R.id.exception_list);
        assertEquals(View.VISIBLE, exceptions.getVisibility());
        ListAdapter rows = exceptions.getAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, exceptions);
        assertEquals("货损", ((TextView) row.findViewById(R.id.tv_exception_type)).getText().toString());
        assertEquals("待处理", ((TextView) row.findViewById(R.id.tv_exception_status)).getText().toString());
        View unloading = points.getAdapter().getView(1, null, points);
        assertEquals(View.GONE, unloading.findViewById(R.id.exception_list).getVisibility());
    }

    /** The order awaiting payment shows its line and deposit; paying opens the deposit pay screen for its payno. */
    @Test
    public void theOrderAwaitingPaymentOpensItsPayScreen() throws Exception {
        HomeRoutes.addRequirement("9401", "上海市-北京市", "钢材20吨", "华东物流", "3000");
        HomeRoutes.awaitPayment(HomeSession.PHONE, "PN9401", "9401", "300");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        View order = main.findViewById(R.id.lay_daizhifu);
        TextView toPay = (TextView) order.findViewById(R.id.tv_pay_money);
        assertTrue(Screens.idleUntil(() -> "300.0".contentEquals(toPay.getText()), 10000));
        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals("上海市", ((TextView) order.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("押金可退款", ((TextView) order.findViewById(R.id.tv_pay_money_tip)).getText().toString());

        Screens.tap(order.findViewById(R.id.btn_dzf_surepay));
        Intent pay = Screens.next(5000);
        assertEquals(PayBaoZhangJinActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9401", pay.getStringExtra("billNo"));
        assertEquals("PN9401", pay.getStringExtra("payno"));
        assertEquals("1", pay.getStringExtra("sta"));
    }

    @Test
    public void noLinesShowsTheEmptyState() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ll_no_order) != null
                && main.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE, 10000));
        assertEquals(0, rows(main));
    }
}
