package com.calvomex.gps.mvp.homeFra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.FuelRoutes;
import backend.HomeRoutes;

/** Job 1: the main screen's first tab, the home page, shows the recommended sources, the bulletin and the unread mark. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class HomeTabTest {

    private static View rowWithGoods(RecyclerView list, String goods) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_goods);
            if (tv != null && goods.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsRecommendedSources() throws Exception {
        String phone = FuelSession.signIn();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9001", "上海-北京", "冷轧钢卷", "李四", "3000");
        HomeRoutes.addMessage(phone, 1, "系统消息", "您的证件即将到期");
        FuelRoutes.broadcasts.add("今日柴油价格下调");

        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView sources = main.findViewById(R.id.rc_recommend_source);
        assertTrue(Screens.idleUntil(() -> rowWithGoods(sources, "冷轧钢卷") != null, 8000));
        View row = rowWithGoods(sources, "冷轧钢卷");
        assertEquals("上海", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("北京", ((TextView) row.findViewById(R.id.tv_to)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_right_point).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_news_bulletin).getVisibility());
    }
}
