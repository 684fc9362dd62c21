package com.calvomex.gps.mvp.rankinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.FuelRoutes;

/** Job 5: the rankings show the drivers with the most orders and kilometres with their member state, and open the full
 *  order ranking. */
@RunWith(AppTestRunner.class)
public class RankingListTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingsListBestDriversFirst() throws Exception {
        Backend.addAccount("13700137001", "123456");
        Signin.signIn("13700137001", "123456");
        WalletSession.payVipCard("13700137001");
        String me = FuelSession.signIn();
        FuelRoutes.fuel(me).orders = 5;
        FuelRoutes.fuel(me).mileage = 300;
        FuelRoutes.fuel("13700137001").orders = 9;
        FuelRoutes.fuel("13700137001").mileage = 120;
        Backend.addAccount("13700137002", "123456");
        FuelRoutes.fuel("13700137002").orders = 2;
        FuelRoutes.fuel("13700137002").mileage = 800;

        // the home tab's 排行榜
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.ll_phb));
        Intent opened = Screens.next(2000);
        assertEquals(RankingListActivity.class.getName(), opened.getComponent().getClassName());
        Activity ranking = Signin.open(opened);
        assertTrue(Screens.idleUntil(() -> "司机7001".equals(text(ranking, R.id.tv_order_name_1)), 5000));
        assertEquals("司机7000", text(ranking, R.id.tv_order_name_2));
        assertEquals("司机7002", text(ranking, R.id.tv_mileage_name_1));
        assertEquals("本月接单5单，排名第2", text(ranking, R.id.tv_order_kthy));
        assertEquals("季卡会员", text(ranking, R.id.tv_order_flag_vip_1));
        assertEquals("非会员", text(ranking, R.id.tv_mileage_flag_vip_1));

        Screens.tap(ranking.findViewById(R.id.tv_order_ckwzbd));
        Intent next = Screens.next(2000);
        assertNotNull(next);
        Activity orders = Screens.open(next);
        RecyclerView list = orders.findViewById(R.id.rv_list);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getItemCount() >= 3 && list.getChildCount() > 0, 5000));
        assertEquals("司机7001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9单", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_order_number)).getText().toString());
    }
}
