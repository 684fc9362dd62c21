package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.MyBillBean;
import com.calvomex.gps.etms.view.XListView;
import com.calvomex.gps.main.HomeSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.HomeRoutes;

/** Job 6: my bills, as the home page's "my bills" opens them: every bill first, a tab shows its own, paging. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBillsTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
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

    @Test
    public void listsEveryBillThenTheFinishedTab() throws Exception {
        HomeRoutes.addBill(HomeSession.PHONE, 1, "11", "YD0011", "顺达物流");
        HomeRoutes.addBill(HomeSession.PHONE, 2, "12", "YD0012", "安运物流");
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewMybillListActivity.class));
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 2), 10000));
        assertEquals("YD0011", ((MyBillBean.DaBean) bills(screen).getItem(0)).getShipno());
        Screens.save(screen);

        Screens.tap(screen.findViewById(R.id.rb_finished));
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 1), 10000));
        assertEquals("YD0012", ((MyBillBean.DaBean) bills(screen).getItem(0)).getShipno());
    }

    @Test
    public void loadsTheNextPageOnScrollingToTheEnd() throws Exception {
        for (int i = 0; i < 25; i++) {
            HomeRoutes.addBill(HomeSession.PHONE, 1, String.valueOf(100 + i), "YD" + (100 + i), "顺达物流");
        }
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewMybillListActivity.class));
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 20), 10000));
        XListView list = (XListView) screen.findViewById(R.id.lv_newslist);
        list.setSelection(list.getCount() - 1);
        Screens.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 3000);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Screens.idleUntil(() -> showsBills(screen, 25), 10000));
        assertEquals("YD124", ((MyBillBean.DaBean) bills(screen).getItem(24)).getShipno());
    }
}
