package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.mainnew.NewOpenRedMoneyActivity;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.FuelRoutes;

/** The free draws list shows which can be drawn now and which start later; a running one opens its details,
 *  where the driver draws its prize and joins the winners. */
@RunWith(AppTestRunner.class)
public class LotteryListTest {

    @Test
    public void runningDrawOpensDetailsAndIsDrawn() throws Exception {
        FuelSession.signIn();
        FuelRoutes.addLuckDraw("D1", "行车记录仪", "399", -60);
        FuelRoutes.addLuckDraw("D2", "保温杯", "89", 3600);
        Activity list = CommunitySession.lotteryList();
        ListView rows = list.findViewById(R.id.lv_lottery_list);
        assertTrue(Screens.idleUntil(() -> rows.findViewWithTag(0) != null, 8000));
        assertEquals("我要抽奖", ((TextView) rows.findViewWithTag(0)).getText().toString());
        rows.setSelection(rows.getHeaderViewsCount() + 1);
        assertTrue(Screens.idleUntil(() -> rows.findViewWithTag(1) != null, 3000));
        assertEquals("提醒我", ((TextView) rows.findViewWithTag(1)).getText().toString());
        rows.setSelection(0);
        assertTrue(Screens.idleUntil(() -> rows.findViewWithTag(0) != null, 3000));

        Screens.tap(rows.findViewWithTag(0));
        Intent next = Screens.next(2000);
        assertEquals(LotteryDetailsActivty.class.getName(), next.getComponent().getClassName());
        assertEquals("D1", next.getStringExtra("id"));
        Activity details = Screens.open(next);
        TextView name = details.findViewById(R.id.tv_name);
        assertTrue(Screens.idleUntil(() -> "行车记录仪".equals(name.getText().toString()), 8000));
        assertEquals("点我抽奖", ((TextView) details.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("￥399", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
        Screens.tap(details.findViewById(R.id.btn_submit));
        Intent draw = Screens.next(2000);
        assertEquals(NewOpenRedMoneyActivity.class.getName(), draw.getComponent().getClassName());
        Activity open = Screens.open(draw);
        Screens.tap(open.findViewById(R.id.img_open));
        TextView won = open.findViewById(R.id.tv_content_choujiang);
        assertTrue(Screens.idleUntil(won::isShown, 8000));
        assertEquals("恭喜您抽中行车记录仪", won.getText().toString());
        Screens.tap(won);
        shadowOf(details).receiveResult(draw, Activity.RESULT_OK, shadowOf(open).getResultIntent());
        LinearLayout winners = details.findViewById(R.id.lv_winlist);
        assertTrue(Screens.idleUntil(() -> winners.getChildCount() == 1, 8000));
        assertEquals("司机7000", ((TextView) winners.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void drawAddedAfterAnEmptyListShowsOnRefresh() throws Exception {
        FuelSession.signIn();
        for (String id : new String[] {"D1", "D2", "A1", "A2"}) {
            FuelRoutes.removeLuckDraw(id);
        }
        LotteryListActivity list = (LotteryListActivity) CommunitySession.lotteryList();
        ListView rows = list.findViewById(R.id.lv_lottery_list);
        // the one row of the empty message
        assertTrue(Screens.idleUntil(() -> rows.getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1, 8000));
        FuelRoutes.addLuckDraw("D3", "充电宝", "129", -60);
        try {
            list.onRefresh(); // pulled down
            assertTrue(Screens.idleUntil(() -> rows.findViewWithTag(0) != null, 8000));
            assertEquals("我要抽奖", ((TextView) rows.findViewWithTag(0)).getText().toString());
        } finally {
            FuelRoutes.removeLuckDraw("D3");
        }
    }
}
