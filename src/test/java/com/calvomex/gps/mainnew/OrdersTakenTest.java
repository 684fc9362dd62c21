package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.JiedanListBean;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.HomeRoutes;

/** The orders taken, opened by the order tab's order button while the driver waits on lines: the lines waited on,
 *  and a line given up after confirming. */
@RunWith(AppTestRunner.class)
public class OrdersTakenTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        HomeRoutes.addWaitLine(HomeSession.PHONE, "310100", "110100", "50", "80", "30", "3000", 120);
    }

    private static boolean shows(ListView list, int lines) {
        return list.getAdapter() != null && list.getChildCount() >= lines
                && (lines == 0 || list.getAdapter().getItem(0) instanceof JiedanListBean.JiedanBean);
    }

    /** The orders taken, opened once both lines show: the one waited on since sign-in, and a second whose wait is
     *  the given minutes. */
    private static Activity withASecondLine(int wait) throws Exception {
        HomeRoutes.addWaitLine(HomeSession.PHONE, "310100", "320100", "50", "80", "30", "2000", wait);
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), JiedanListActivity.class));
        assertTrue(Screens.idleUntil(() -> shows((ListView) screen.findViewById(R.id.jiedan_listview), 2), 10000));
        return screen;
    }

    @Test
    public void givesUpAWaitedLineAfterConfirming() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_order));
        ListView waited = (ListView) main.findViewById(R.id.jiedan_listview);
        TextView sources = (TextView) main.findViewById(R.id.tv_count);
        // the order button follows the home status (ws 1: waiting on lines), which answers apart from the list
        assertTrue(Screens.idleUntil(() -> waited.isShown() && waited.getChildCount() == 1
                && sources.getText().toString().contains("发往全国"), 10000));
        Screens.tap(main.findViewById(R.id.tv_order));
        Intent opened = Screens.next(5000);
        assertEquals(JiedanListActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = Screens.open(opened);
        ListView list = (ListView) screen.findViewById(R.id.jiedan_listview);
        assertTrue(Screens.idleUntil(() -> shows(list, 1), 10000));
        assertEquals("北京市", ((JiedanListBean.JiedanBean) list.getAdapter().getItem(0)).getTna());

        Screens.tap(list.getChildAt(0).findViewById(R.id.ll_cancle));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(() -> HomeRoutes.home(HomeSession.PHONE).waitOrders.isEmpty(), 10000));
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 0
                || !(list.getAdapter().getItem(0) instanceof JiedanListBean.JiedanBean), 10000));
    }

    /** After giving up one line, the other's countdown starts again from its whole wait as the list answers it. */
    @Test
    public void aReloadCountsDownFromTheFreshWait() throws Exception {
        Activity screen = withASecondLine(120);
        ListView list = (ListView) screen.findViewById(R.id.jiedan_listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.tap(list.getChildAt(1).findViewById(R.id.ll_cancle));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1
                && "02".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_hour)).getText().toString()), 10000));
    }

    /** Back from the publish screen, a reload the server refuses (the sign-in has lapsed) leaves no rows of the emptied list. */
    @Test
    public void aRefusedReloadLeavesNoRows() throws Exception {
        Activity screen = withASecondLine(120);
        ListView list = (ListView) screen.findViewById(R.id.jiedan_listview);
        Screens.tap(screen.findViewById(R.id.lay_add_car));
        Intent publish = Screens.next(5000);
        Backend.signOut(Backend.accounts.get(HomeSession.PHONE));
        shadowOf(screen).receiveResult(publish, Activity.RESULT_CANCELED, null);
        assertTrue(Screens.idleUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, list.getChildCount());
    }

    /** A line whose wait runs out while shown is not counted below zero: the list is loaded again, without it. */
    @Test
    public void aLineWhoseWaitRunsOutIsLoadedAgain() throws Exception {
        Activity screen = withASecondLine(1);
        ListView list = (ListView) screen.findViewById(R.id.jiedan_listview);
        HomeRoutes.home(HomeSession.PHONE).waitOrders.removeIf(w -> "310100-320100".equals(w.get("did")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1, 10000));
    }

    /** A line whose wait is over (wt 0) is listed with the other, the list not reloaded on each tick. */
    @Test
    public void listsALineWhoseWaitIsOver() throws Exception {
        HomeRoutes.addWaitLine(HomeSession.PHONE, "310100", "320100", "50", "80", "30", "2000", 0);
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), JiedanListActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.jiedan_listview);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && list.getChildCount() == 2, 10000));
        Screens.idleUntil(() -> false, 3000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, list.getChildCount());
    }
}
