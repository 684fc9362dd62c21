package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.JiedanListBean;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.person.pay.PayBaoZhangJinActivity;
import com.calvomex.gps.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** The order tab of the main screen lists the lines the driver waits on, and refreshes when shown again. */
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

    /** The order tab opened on one waited line, from 上海 to the city of this id at this price, waited so many minutes. */
    private static Activity orderTabWith(String toCity, String price, int waitMinutes) throws Exception {
        HomeRoutes.addWaitLine(HomeSession.PHONE, "310100", toCity, "50", "80", "30", price, waitMinutes);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> rows(main) == 1, 10000));
        return main;
    }

    @Test
    public void listsTheWaitedLinesAndRefreshesWhenShownAgain() throws Exception {
        Activity main = orderTabWith("110100", "3000", 120);
        ListView list = (ListView) main.findViewById(R.id.jiedan_listview);
        assertEquals("北京市", ((JiedanListBean.JiedanBean) list.getAdapter().getItem(0)).getTna());
        Screens.save(main);

        HomeRoutes.addWaitLine(HomeSession.PHONE, "310100", "440100", "50", "80", "30", "2500", 60);
        Screens.tap(main.findViewById(R.id.rb_main_source));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> rows(main) == 2, 10000));
    }

    /** Shown again, the tab counts a line's wait down from what the list answers, not less the seconds counted before. */
    @Test
    public void shownAgainCountsDownFromTheFreshWait() throws Exception {
        Activity main = orderTabWith("110100", "3000", 120);
        ListView list = (ListView) main.findViewById(R.id.jiedan_listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.tap(main.findViewById(R.id.rb_main_source));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> rows(main) == 1 && list.getChildCount() == 1
                && "02".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_hour)).getText().toString()), 10000));
    }

    /** A line whose wait is over (wt 0) reloads the tab's state once, not again on each second's redraw. */
    @Test
    public void aLineWhoseWaitIsOverReloadsOnce() throws Exception {
        Activity main = orderTabWith("320100", "2000", 0);
        HomeRoutes.Home home = HomeRoutes.home(HomeSession.PHONE);
        Screens.idleUntil(() -> false, 1000);
        int asked = home.statusAsked.get();
        Screens.idleUntil(() -> false, 3000);
        assertEquals(asked, home.statusAsked.get());
        assertEquals(1, rows(main));
    }

    /** A line whose wait runs out while shown stops at zero, not counted on below it, and reloads the tab's state. */
    @Test
    public void aLineWhoseWaitRunsOutStopsAtZero() throws Exception {
        Activity main = orderTabWith("320100", "2000", 1);
        HomeRoutes.Home home = HomeRoutes.home(HomeSession.PHONE);
        ListView list = (ListView) main.findViewById(R.id.jiedan_listview);
        int asked = home.statusAsked.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(Screens.idleUntil(() -> home.statusAsked.get() > asked, 10000));
        assertEquals("01", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sec)).getText().toString());
    }

    /** Turning the phone on the order tab keeps one tab shown, not a new one over the restored one. */
    @Test
    public void turningThePhoneShowsOneTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.tap(main.get().findViewById(R.id.rb_main_order));
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        main.pause().stop().destroy();
    }

    /** The exception list: the trip in transit lists its points, each with the exceptions reported there. */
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

    /** A trip at its unloading (nst 6) whose sign-for node (90) is not yet signed shows 签收, also for an order signed for
     *  with a handover code (issfcardsign 1). */
    @Test
    public void anUnsignedSignForNodeShowsTheSignButton() throws Exception {
        HomeRoutes.addRequirement("9302", "上海市-北京市", "钢材", "王经理", "3000");
        HomeRoutes.startTrip(HomeSession.PHONE, "9302", "lc-1", "上海市浦东新区装货点", "", "", "lc-2", "北京市朝阳区卸货点", "", "");
        // the stand-in answers the detail of a listed bill's id with its fields as they are: here the trip's at unloading
        WalletRoutes.billsToPay.put("9302", Backend.json("id", "9302", "shipno", "YD9302", "fc", "上海市", "tc", "北京市",
                "nst", "6", "nlcid", "lc-2", "iss", "0", "issfcardsign", "1", "lcarr", List.of(
                        Backend.json("lcid", "lc-1", "ads", "上海市浦东新区装货点", "endstr", "到达", "stastr", "离开", "lat", "", "lon", ""),
                        Backend.json("lcid", "lc-2", "ads", "北京市朝阳区卸货点", "endstr", "到达", "stastr", "离开", "lat", "", "lon", "")),
                "nodeList", List.of(Backend.json("nodeType", "90", "nodeTypeName", "签收", "isOper", "0", "isForceOper", "0")),
                "due", System.currentTimeMillis()));
        try {
            Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            Screens.tap(main.findViewById(R.id.rb_main_order));
            TextView waybill = (TextView) main.findViewById(R.id.tv_ysz_orderno);
            assertTrue(Screens.idleUntil(() -> "YD9302".contentEquals(waybill.getText()) && waybill.isShown(), 10000));
            TextView sign = (TextView) main.findViewById(R.id.tv_qianshou);
            assertTrue(sign.isShown());
            assertEquals("签收", sign.getText().toString());
        } finally {
            WalletRoutes.billsToPay.remove("9302");
        }
    }

    /** The order awaiting payment shows its line and deposit; paying opens the deposit pay screen for its payno. Paid from
     *  the balance, the order goes in transit on the tab; a second pay screen of it (its 支付 tapped twice) pays no more. */
    @Test
    public void theOrderAwaitingPaymentIsPaidOnceAndGoesInTransit() throws Exception {
        HomeRoutes.addRequirement("9401", "上海市-北京市", "钢材20吨", "华东物流", "3000");
        HomeRoutes.awaitPayment(HomeSession.PHONE, "PN9401", "9401", "300");
        WalletRoutes.wallet(HomeSession.PHONE).payPassword = MD5Util.str2MD5("135790");
        WalletRoutes.setBalance(HomeSession.PHONE, 500);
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
        Screens.tap(order.findViewById(R.id.btn_dzf_surepay));
        Intent payAgain = Screens.next(5000);

        payWithPassword(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        payWithPassword(payAgain);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(200, WalletRoutes.wallet(HomeSession.PHONE).balance, 1e-9);
        assertEquals(List.of("PN9401"), HomeRoutes.home(HomeSession.PHONE).feesPaid);

        // paid, the app goes back to its home tab, the order tab refreshing behind it
        TextView waybill = (TextView) main.findViewById(R.id.tv_ysz_orderno);
        assertTrue(Screens.idleUntil(() -> ((RadioButton) main.findViewById(R.id.rb_main_home)).isChecked()
                && "YD9401".contentEquals(waybill.getText()), 10000));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(waybill::isShown, 10000));
        assertEquals(View.GONE, order.getVisibility());
    }

    /** Pays on the deposit pay screen the order tab opened: from the balance, with the pay password on its pad. */
    private static void payWithPassword(Intent open) throws Exception {
        Activity pay = Screens.open(open);
        Screens.tap(pay.findViewById(R.id.lay_yuezhifu));
        Screens.tap(pay.findViewById(R.id.btn_pay));
        Intent toPassword = Screens.next(5000);
        Activity password = Screens.open(toPassword);
        WalletSession.pad("135790");
        assertTrue(Screens.idleUntil(password::isFinishing, 10000));
        shadowOf(pay).receiveResult(toPassword, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
    }

    /** An order handed to the driver awaits acceptance on the tab: 确认接单 puts it in transit; 取消接单 of the next one
     *  (confirmed) drops it, back to the trip. */
    @Test
    public void theOrderAwaitingAcceptanceIsAcceptedOrRefused() throws Exception {
        HomeRoutes.addRequirement("9501", "上海市-北京市", "钢材", "华东物流", "3000", 0.3, 0.5);
        HomeRoutes.handOrder(HomeSession.PHONE, "9501");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        View order = main.findViewById(R.id.lay_daijiedan);
        TextView orderNo = (TextView) order.findViewById(R.id.tv_djd_orderno);
        assertTrue(Screens.idleUntil(() -> "YD9501".contentEquals(orderNo.getText()) && order.isShown(), 10000));
        assertEquals("￥900", ((TextView) order.findViewById(R.id.tv_djd_yufu)).getText().toString());
        assertEquals("￥600", ((TextView) order.findViewById(R.id.tv_djd_huidanfu)).getText().toString());
        Screens.tap(order.findViewById(R.id.btn_djd_sure));
        TextView waybill = (TextView) main.findViewById(R.id.tv_ysz_orderno);
        assertTrue(Screens.idleUntil(() -> "YD9501".contentEquals(waybill.getText()) && waybill.isShown(), 10000));
        assertEquals(View.GONE, order.getVisibility());

        HomeRoutes.addRequirement("9502", "上海市-广州市", "家电", "华南物流", "4000");
        HomeRoutes.handOrder(HomeSession.PHONE, "9502");
        Screens.tap(main.findViewById(R.id.rb_main_source));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        assertTrue(Screens.idleUntil(() -> "YD9502".contentEquals(orderNo.getText()) && order.isShown(), 10000));
        Screens.tap(order.findViewById(R.id.btn_djd_cancle));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(() -> !order.isShown() && waybill.isShown(), 10000));
        assertNull(HomeRoutes.home(HomeSession.PHONE).awaitingAcceptance);
        assertEquals("9501", HomeRoutes.home(HomeSession.PHONE).trip);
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
