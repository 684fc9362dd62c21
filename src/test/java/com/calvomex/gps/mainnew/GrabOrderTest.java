package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.bean.OrderSourceBean;
import com.amap.api.location.AMapLocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import backend.HomeRoutes;

/** Job 2: grabbing a goods source, as the freight list opens the confirm screen (goodid, type 2). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrabOrderTest {

    @Before
    public void signIn() {
        HomeSession.signIn();
        HomeRoutes.addRequirement("402", "上海-广州", "家电10吨", "李经理", "4200", 0.5, 0.3, 0);
    }

    private static Activity confirm() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewGrabSureActivity.class)
                .putExtra("goodid", "402").putExtra("type", 2));
        // the confirm button ignores a tap within a second of the last one
        Screens.idleUntil(() -> false, 1100);
        return screen;
    }

    @Test
    public void grabsTheSourceForTheSignedInDriver() throws Exception {
        Activity screen = confirm();
        Screens.save(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeSession.PHONE, HomeRoutes.grabbedBy("402"));
    }

    @Test
    public void aSourceTakenBeforeStaysOpenWithTheReason() throws Exception {
        Activity first = confirm();
        first.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(first::isFinishing, 10000));

        Activity screen = confirm();
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(() -> "该货源已被抢".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(screen.isFinishing());
    }
    private static java.util.Set<Integer> listed(ListView list) {
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof OrderSourceBean.DaBean) {
                ids.add(((OrderSourceBean.DaBean) a.getItem(i)).getId());
            }
        }
        return ids;
    }

    @Test
    public void theFreightTabListsWhatNobodyGrabbed() throws Exception {
        HomeRoutes.addRequirement("403", "南京-北京", "纸箱5吨", "赵经理", "3000", 0.5, 0.3, 0);
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_source));
        ListView list = (ListView) main.findViewById(R.id.lv_supply_hall);
        assertTrue(Screens.idleUntil(() -> listed(list).containsAll(java.util.Arrays.asList(402, 403)), 10000));
        Screens.save(main);
    }
}
