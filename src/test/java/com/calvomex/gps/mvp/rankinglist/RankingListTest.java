package com.calvomex.gps.mvp.rankinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.TripTest;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import backend.Backend;
import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** The rankings show the drivers with the most orders and kilometres with their member state, and open the full
 *  order ranking. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingListTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The home tab's 排行榜, opened. */
    private static Activity rankings(Activity main) throws Exception {
        Screens.tap(main.findViewById(R.id.rb_main_home));
        Screens.tap(main.findViewById(R.id.ll_phb));
        Intent opened = Screens.next(2000);
        assertEquals(RankingListActivity.class.getName(), opened.getComponent().getClassName());
        return Signin.open(opened);
    }

    /** 司机7001, a member, took two sources this month, 司机7002 none; a shipper hands the driver one posted last month,
     *  accepted on the order tab this month and carried to the end: 上海市 to 北京市, 1067.3 km between their seats.
     *  Then, among two 司机1888 (the default names repeat), the one with none reads his own place. */
    @Test
    public void rankingsListBestDriversFirst() throws Exception {
        Backend.addAccount("13700137001", "123456");
        Signin.signIn("13700137001", "123456");
        WalletSession.payVipCard("13700137001");
        Backend.addAccount("13700137002", "123456");
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear();
        String me = HomeSession.signIn();
        HomeRoutes.clearRequirements();
        for (String rid : new String[]{"8101", "8102", "8103", "8104"}) {
            HomeRoutes.addRequirement(rid, "上海市-北京市", "钢材", "华东物流", "3000");
        }
        HomeRoutes.setPosted("8103", LocalDate.now().minusMonths(1) + " 09:00");
        HomeRoutes.take("13700137001", "8101");
        HomeRoutes.take("13700137001", "8102");
        HomeRoutes.handOrder(me, "8103");
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        Screens.tap(main.findViewById(R.id.rb_main_order));
        TextView handed = main.findViewById(R.id.tv_djd_orderno);
        assertTrue(Screens.idleUntil(() -> "YD8103".contentEquals(handed.getText()) && handed.isShown(), 10000));
        Screens.tap(main.findViewById(R.id.btn_djd_sure));
        for (int state : new int[]{1, 2, 3, 6}) { // its trip, walked to the end
            TripTest.checkIn(controller, TripTest.tapCheckIn(main, state));
        }

        Activity ranking = rankings(main);
        assertTrue(Screens.idleUntil(() -> "司机7001".equals(text(ranking, R.id.tv_order_name_1)), 5000));
        assertEquals("司机7000", text(ranking, R.id.tv_order_name_2));
        assertEquals("本月接单1单，排名第2", text(ranking, R.id.tv_order_kthy));
        assertEquals("季卡会员", text(ranking, R.id.tv_order_flag_vip_1));
        assertEquals("非会员", text(ranking, R.id.tv_order_flag_vip_2));
        assertEquals("司机7000", text(ranking, R.id.tv_mileage_name_1));
        assertEquals("本月行驶1067.3公里，排名第1", text(ranking, R.id.tv_mileage_kthy));

        Screens.tap(ranking.findViewById(R.id.tv_order_ckwzbd));
        Intent next = Screens.next(2000);
        assertNotNull(next);
        Activity orders = Screens.open(next);
        RecyclerView list = orders.findViewById(R.id.rv_list);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getItemCount() >= 3 && list.getChildCount() > 0, 5000));
        assertEquals("司机7001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2单", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_order_number)).getText().toString());
        assertEquals("1单", text(orders, R.id.tv_user_order_number));
        assertEquals("1067.3公里", text(orders, R.id.tv_user_mileage_number));

        Backend.reset();
        Backend.addAccount("13955571888", "123456");
        HomeRoutes.take("13955571888", "8104");
        Backend.addAccount("13955581888", "123456");
        Signin.signIn("13955581888", "123456");
        Activity own = rankings(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        assertTrue(Screens.idleUntil(() -> "本月接单0单，排名第2".equals(text(own, R.id.tv_order_kthy)), 5000));
    }

    /** Three drivers in the order ranking but none who drove this month in the kilometre ranking: the order ranking
     *  still shows its names, member states and numbers. */
    @Test
    public void orderRankingShowsWithoutAMileageRanking() throws Exception {
        Backend.reset();
        FuelRoutes.rankIdleDrivers = false;
        try {
            Backend.addAccount("13700137001", "123456");
            Backend.addAccount("13700137002", "123456");
            WalletRoutes.wallet("13700137001").vipOrders.clear();
            HomeSession.signIn();
            HomeRoutes.clearRequirements();
            HomeRoutes.addRequirement("8101", "上海市-北京市", "钢材", "华东物流", "3000");
            HomeRoutes.take("13700137001", "8101");
            AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
            Activity ranking = rankings(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
            assertTrue(Screens.idleUntil(() -> text(ranking, R.id.tv_order_kthy).startsWith("本月接单0单"), 5000));
            assertEquals("司机7001", text(ranking, R.id.tv_order_name_1));
            assertEquals("非会员", text(ranking, R.id.tv_order_flag_vip_1));
            assertEquals("1", text(ranking, R.id.tv_order_number_1));
            assertEquals("0", text(ranking, R.id.tv_order_number_3));
        } finally {
            FuelRoutes.rankIdleDrivers = true;
        }
    }
}
