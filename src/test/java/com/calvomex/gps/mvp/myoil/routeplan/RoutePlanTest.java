package com.calvomex.gps.mvp.myoil.routeplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.mvp.myoil.MyOilTest;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.FuelRoutes;

/** A route from the phone's position to a searched place is planned, and the stations along it are asked for. */
@RunWith(AppTestRunner.class)
public class RoutePlanTest {

    @After
    public void close() {
        Signin.closeAll();
    }

    @Test
    public void routeToSearchedPlaceFindsStations() throws Exception {
        String phone = FuelSession.signIn();
        Inputtips.addPlace("虹桥火车站", "闵行区", "申贵路1500号", 31.1944, 121.3203);
        FuelRoutes.addStation("S3", "虹桥枢纽加油站", "中石化", "闵行区申滨南路", 31.1950, 121.3190, "7.31");
        FuelRoutes.routeQueries.clear();
        Screens.open(MyOilTest.myOilCard(MyOilTest.main())); // the key check, then my fuel page
        Screens.tap(Screens.open(Screens.next(5000)).findViewById(R.id.iv_navi));
        Intent navi = Screens.next(2000);
        assertEquals(RoutePlanActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals(Hawk.get("oil_" + phone), navi.getStringExtra("appKey")); // the fuel key the app holds
        ActivityController<RoutePlanActivity> route = Robolectric.buildActivity(RoutePlanActivity.class, navi).setup();
        Activity plan = route.get();
        EditText start = plan.findViewById(R.id.et_start_address);
        assertTrue(Screens.idleUntil(() -> "我的位置".equals(start.getText().toString()), 5000));

        EditText end = plan.findViewById(R.id.et_end_address);
        Screens.tap(end);
        end.setText("虹桥");
        RecyclerView tips = plan.findViewById(R.id.rv_address);
        assertTrue(Screens.idleUntil(() -> tips.getChildCount() == 1, 5000));
        Screens.tap(tips.getChildAt(0));
        assertEquals("虹桥火车站(闵行区申贵路1500号)", end.getText().toString());

        Screens.tap(plan.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(() -> !FuelRoutes.routeQueries.isEmpty()
                && plan.findViewById(R.id.tv_navi_tip).getVisibility() == View.VISIBLE, 8000));
        Map<String, String> query = FuelRoutes.routeQueries.get(0);
        assertEquals(31.1944, Double.parseDouble(query.get("endlat")), 0.01);
        assertEquals(121.3203, Double.parseDouble(query.get("endlng")), 0.01);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_map).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains("没有加油站"));
        route.pause().stop().destroy(); // closed as the back key does: its navigation listener goes with it
    }
}
