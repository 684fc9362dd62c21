package com.calvomex.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.motocade.TeamDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.CommunityRoutes;
import backend.WalletRoutes;

/** The bills carried for a fleet, as its detail page (opened from a goods source) lists them. */
@RunWith(AppTestRunner.class)
public class TeamBillsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void runQueued() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The fleet's page as a goods source opens it, and the bill list its cooperation row opens. */
    private Activity fleetBills(String team) throws Exception {
        WalletSession.signIn();
        Activity detail = Screens.open(new Intent(app, TeamDetailActivity.class).putExtra("corpId", team).putExtra("intenType", "GradDesc"));
        assertTrue(Screens.idleUntil(() -> detail.findViewById(R.id.lay_team_btns).isShown(), 10000));
        Screens.tap(detail.findViewById(R.id.lay_team_detail_coop_count));
        Intent bills = Screens.next(2000);
        assertEquals(MyBillListActivity.class.getName(), bills.getComponent().getClassName());
        return Screens.open(bills);
    }

    /** The bill row showing this start and end, or null. */
    private static View row(ListView list, String from, String to) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView f = row.findViewById(R.id.tv_from);
            TextView t = row.findViewById(R.id.tv_to);
            if (f != null && from.contentEquals(f.getText()) && to.contentEquals(t.getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void fleetsBillsAreListedAndOpen() throws Exception {
        CommunityRoutes.addTeam("611", "捷运物流", "武汉-长沙", "02712345678", 420000);
        WalletRoutes.addBill(WalletSession.PHONE, "611", "B611-1", "武汉", "长沙", "3200.00", "7");
        WalletRoutes.addBill(WalletSession.PHONE, "611", "B611-2", "武汉", "岳阳", "1800.00", "9");
        WalletRoutes.addBill(WalletSession.PHONE, "612", "B612-1", "合肥", "南京", "900.00", "3");
        Activity bills = fleetBills("611");
        ListView list = bills.findViewById(R.id.lv_bill);
        assertTrue(Screens.idleUntil(() -> row(list, "武汉", "岳阳") != null, 10000));
        assertEquals("共2笔，完成1笔", ((TextView) bills.findViewById(R.id.tv_bill_num)).getText().toString());
        assertEquals("赚了3200.00元", ((TextView) bills.findViewById(R.id.tv_bill_money)).getText().toString());
        View done = row(list, "武汉", "长沙");
        assertEquals("完成时间", ((TextView) done.findViewById(R.id.tv_end_time_hint)).getText().toString());
        assertEquals("2026-12-03 18:00", ((TextView) done.findViewById(R.id.tv_end_time)).getText().toString());
        assertEquals(View.GONE, row(list, "武汉", "岳阳").findViewById(R.id.linear_end_time).getVisibility());
        assertEquals(null, row(list, "合肥", "南京"));

        Screens.tap(done);
        Intent page = Screens.next(2000);
        assertEquals(HdcWalletBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("运单详情", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("webUrl").startsWith("https://dapi2.freight.example/AppV3Page/OrderAndRequirementDetial?sourceid=B611-1&type=3"));
        assertTrue(page.getStringExtra("webUrl").endsWith("&tk=" + Backend.accounts.get(WalletSession.PHONE).token));
    }

    @Test
    public void aFleetWithoutBillsSaysSo() throws Exception {
        CommunityRoutes.addTeam("613", "顺风车队", "郑州-西安", "03712345678", 410000);
        Activity bills = fleetBills("613");
        ListView list = bills.findViewById(R.id.lv_bill);
        assertTrue(Screens.idleUntil(() -> "共0笔，完成0笔".contentEquals(((TextView) bills.findViewById(R.id.tv_bill_num)).getText()), 10000));
        assertTrue(Screens.idleUntil(() -> findText(list, "暂无运单"), 5000));
    }

    @Test
    public void theNextPageComesAtTheBottom() throws Exception {
        CommunityRoutes.addTeam("614", "长江物流", "重庆-宜昌", "02312345678", 500000);
        for (int i = 1; i <= 23; i++) {
            WalletRoutes.addBill(WalletSession.PHONE, "614", "B614-" + i, "重庆" + i, "宜昌", "100.00", "3");
        }
        Activity bills = fleetBills("614");
        ListView list = bills.findViewById(R.id.lv_bill);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 20, 10000));
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 1 + 23, 10000));
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(Screens.idleUntil(() -> row(list, "重庆1", "宜昌") != null, 5000));
    }

    @Test
    public void aBillWithoutItsEndCityIsListed() throws Exception {
        CommunityRoutes.addTeam("617", "黄河物流", "济南-青岛", "05312345678", 370000);
        WalletRoutes.addBill(WalletSession.PHONE, "617", "B617-1", "济南", null, "600.00", "9");
        Activity bills = fleetBills("617");
        ListView list = bills.findViewById(R.id.lv_bill);
        assertTrue(Screens.idleUntil(() -> row(list, "济南", "") != null, 10000));
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
