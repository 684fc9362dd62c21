package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.MyBillBean;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.etms.view.XListView;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.MessagesTest;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.util.NoDataAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** 我的运单, as the my tab opens it: the driver's own waybills, newest first, each with its line under its tab;
 *  paging. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBillsTest {

    @Before
    public void signIn() throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear();
        HomeSession.signIn();
        HomeRoutes.clearRequirements();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    private static Adapter bills(Activity screen) {
        ListView list = (XListView) screen.findViewById(R.id.lv_newslist);
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static boolean showsBills(Activity screen, int count) {
        Adapter a = screen.findViewById(R.id.lv_newslist) == null ? null : bills(screen);
        return a instanceof NewMybillAdapter && a.getCount() == count;
    }

    /** The my tab's 我的运单 on a new main screen. */
    private static Activity myBills() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        Screens.tap(main.findViewById(R.id.tv_myBill));
        Intent opened = Screens.next(5000);
        assertEquals(NewMybillListActivity.class.getName(), opened.getComponent().getClassName());
        return Screens.open(opened);
    }

    /** The row shown for this waybill: its line's first and last city. */
    private static String line(Activity screen, String shipno) {
        View row = CommunitySession.row(screen.findViewById(R.id.lv_newslist), shipno);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_tujing_name)).getText() + "-"
                + ((TextView) row.findViewById(R.id.tv_tujing_name2)).getText();
    }

    /** A member source grabbed from the freight tab and one the shipper sent, taken by its 接受 (接单): both are the
     *  driver's waybills in transit (awaiting the driver at loading), none finished. */
    @Test
    public void listsTheGrabbedAndTheAcceptedSourceInTransit() throws Exception {
        HomeRoutes.addRequirement("402", "上海-广州", "家电10吨", "李经理", "4200", 0.5, 0.3, 0);
        FuelRoutes.setTerms("402", true, 5430, "");
        HomeRoutes.addRequirement("9502", "万州区-上海", "柑橘15吨", "周经理", "5200");
        HomeRoutes.sendTo(HomeSession.PHONE, "9502");
        WalletSession.payVipCard(HomeSession.PHONE);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(GrabOrderTest.row(main, "家电10吨").findViewById(R.id.tv_sub));
        Activity grab = GrabOrderTest.confirm(Screens.next(5000));
        Screens.tap(grab.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(grab::isFinishing, 10000));
        Screens.tap(main.findViewById(R.id.rb_main_home));
        Activity source = MessagesTest.sourceOfMessage(main, "柑橘15吨");
        Screens.tap(source.findViewById(R.id.btn_accept));
        assertTrue(Screens.idleUntil(source::isFinishing, 10000));

        Activity screen = myBills();
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 2), 10000));
        assertEquals("YD9502", ((MyBillBean.DaBean) bills(screen).getItem(0)).getShipno());
        assertEquals("万州区-上海", line(screen, "YD9502"));
        assertEquals("上海-广州", line(screen, "YD402"));
        Screens.save(screen);

        Screens.tap(screen.findViewById(R.id.rb_finished));
        assertTrue(Screens.idleUntil(() -> bills(screen) instanceof NoDataAdapter, 10000));
        Screens.tap(screen.findViewById(R.id.rb_yunshuzhong));
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 2), 10000));
        assertEquals("上海-广州", line(screen, "YD402"));
    }

    /** No waybill at first; one taken, then the list pulled down (a drag of 1000 px from its top): it shows. */
    @Test
    public void aPullAfterAnEmptyListShowsTheNewBill() throws Exception {
        Activity screen = myBills();
        assertTrue(Screens.idleUntil(() -> bills(screen) instanceof NoDataAdapter, 10000));
        HomeRoutes.addRequirement("501", "上海-南京", "纸箱", "顺达物流", "1200");
        HomeRoutes.take(HomeSession.PHONE, "501");
        XListView list = (XListView) screen.findViewById(R.id.lv_newslist);
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 1010},
                {MotionEvent.ACTION_MOVE, 1010}, {MotionEvent.ACTION_UP, 1010}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 1), 10000));
        assertEquals("上海-南京", line(screen, "YD501"));
    }

    @Test
    public void loadsTheNextPageOnScrollingToTheEnd() throws Exception {
        for (int i = 0; i < 25; i++) {
            HomeRoutes.addRequirement(String.valueOf(100 + i), "上海-北京", "钢材", "顺达物流", "3000");
            HomeRoutes.take(HomeSession.PHONE, String.valueOf(100 + i));
        }
        Activity screen = myBills();
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 20), 10000));
        XListView list = (XListView) screen.findViewById(R.id.lv_newslist);
        list.setSelection(list.getCount() - 1);
        Screens.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 3000);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 25), 10000));
        assertEquals("YD100", ((MyBillBean.DaBean) bills(screen).getItem(24)).getShipno());
    }
}
