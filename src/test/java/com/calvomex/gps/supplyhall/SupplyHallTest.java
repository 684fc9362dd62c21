package com.calvomex.gps.supplyhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.CommunityRoutes;
import backend.Request;
import de.greenrobot.event.EventBus;

/** The older goods hall, opened as a screen of its own: 25 sources on the server, 20 a page, its answers encrypted as
 *  the hall reads them (the stand-in has no goods hall, so the cases answer its list here). */
@RunWith(AppTestRunner.class)
public class SupplyHallTest {

    /** the pages the hall asked for, in order */
    private static final List<String> pages = new CopyOnWriteArrayList<>();
    /** the server turns down the next request for page 2 once (status 0) */
    private static volatile boolean busy;
    /** the server answers once this opens (null: at once) */
    private static volatile CountDownLatch slow;

    @Before
    public void hall() throws Exception {
        HomeSession.signIn();
        pages.clear();
        busy = false;
        slow = null;
        Backend.route("/QueryGoodSourceListASCII", SupplyHallTest::goods);
    }

    private static String goods(Request r) throws Exception {
        pages.add(r.get("pg"));
        if (slow != null) {
            slow.await(10, TimeUnit.SECONDS);
        }
        int pg = Integer.parseInt(r.get("pg"));
        JSONObject out = new JSONObject();
        if (busy && pg == 2) {
            busy = false;
            out = JSON.parseObject("{\"s\": \"0\", \"m\": \"系统繁忙\"}");
        } else {
            out.put("s", "1");
            out.put("rdct", "25");
        }
        JSONArray da = new JSONArray();
        for (int i = (pg - 1) * 20 + 1; i <= Math.min(pg * 20, 25); i++) {
            JSONObject row = new JSONObject();
            for (String[] f : new String[][] {{"id", "" + i}, {"tp", "1"}, {"fc", "上海"}, {"tc", "广州"}, {"vt", "厢式车"},
                    {"vl", "9.6米"}, {"gn", "货" + i + "号"}, {"prc", "￥4200"}, {"gw", "10吨"}, {"gs", "沪广物流"},
                    {"ln", "李经理"}, {"lp", "13900139000"}, {"dt", ""}, {"ct", "刚刚"}, {"isct", "0"}, {"isgt", "0"}}) {
                row.put(f[0], f[1]);
            }
            da.add(row);
        }
        out.put("da", da);
        return CommunityRoutes.encrypt(out.toJSONString());
    }

    private static Intent hallIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SupplyHallActivity.class);
    }

    /** A row's 拨打 confirmed: the screen answers at once while the phone's call screen opens, and three seconds on the
     *  hall asks how the call went. */
    @Test
    public void aConfirmedCallLeavesTheScreenFreeUntilTheEvaluation() throws Exception {
        Activity screen = Screens.open(hallIntent());
        ListView list = screen.findViewById(R.id.lv_supply_hall);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "货1号10吨") != null, 10000));
        Screens.tap(CommunitySession.row(list, "货1号10吨").findViewById(R.id.ll_call));
        Dialog ask = ShadowDialog.getLatestDialog();
        long tapped = System.currentTimeMillis();
        assertTrue(Screens.clickText(ask.getWindow().getDecorView(), "拨打"));
        assertTrue(System.currentTimeMillis() - tapped < 2000);
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.fl_evaluation) != null, 5000));
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its end, as a fling that stops there does. */
    private static void scrollToEnd(XListView list) throws InterruptedException {
        list.setSelection(list.getCount() - 1);
        Screens.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 3000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The next page turned down by the server once (status 0): the next scroll to the end asks for that page again,
     *  and all 25 sources show. */
    @Test
    public void aNextPageTurnedDownIsAskedForAgain() throws Exception {
        busy = true;
        Activity screen = Screens.open(hallIntent());
        XListView list = screen.findViewById(R.id.lv_supply_hall);
        assertTrue(Screens.idleUntil(() -> rows(list) == 20, 10000));
        scrollToEnd(list);
        assertTrue(Screens.idleUntil(() -> "系统繁忙".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        scrollToEnd(list);
        assertTrue(Screens.idleUntil(() -> rows(list) == 25, 10000));
        assertEquals(Arrays.asList("1", "2", "2"), pages);
    }

    /** The hall closed before its list came: the answer, once it comes, is dropped, and the hall takes no more of the
     *  app's events (the network's state). */
    @Test
    public void aHallClosedBeforeItsListCameDropsTheAnswer() throws Exception {
        slow = new CountDownLatch(1);
        ActivityController<SupplyHallActivity> hall = Robolectric.buildActivity(SupplyHallActivity.class, hallIntent()).setup();
        hall.pause().stop().destroy();
        slow.countDown();
        Screens.idleUntil(() -> false, 1500);
        assertEquals(Collections.singletonList("1"), pages);
        assertFalse(EventBus.getDefault().isRegistered(hall.get()));
    }
}
