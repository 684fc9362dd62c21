package com.calvomex.gps.mvp.homeFra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.mvp.subscriptionline.SubscribedLinesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.StartRoutes;

/** The main screen's first tab, the home page, shows the recommended sources, the bulletin, the unread mark and
 *  the server's banner (a tap opens its page), a source pushed on the lines the driver subscribed and a notice of
 *  papers running out. */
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

    /** The home tab's banner, once it shows the server's picture (Glide's, in place of the placeholder). */
    public static View banner(Activity main) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.inner_vp_content);
        assertTrue(Screens.idleUntil(() -> pager.getChildCount() == 1
                && !(((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable), 10000));
        return pager.getChildAt(0);
    }

    @Test
    public void homeTabShowsRecommendedSources() throws Exception {
        String phone = FuelSession.signIn();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9001", "上海-北京", "冷轧钢卷", "李四", "3000");
        HomeRoutes.addRequirement("9011", "上海-天津", "镀锌板9吨", "李四", "2000");
        FuelRoutes.setTerms("9011", true, 3600, "");
        HomeRoutes.addMessage(phone, 1, 0, "系统消息", "您的证件即将到期");
        FuelRoutes.broadcasts.add("今日柴油价格下调");
        StartRoutes.banners.clear();
        StartRoutes.addBanner(1, "401", "我的运单");

        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView sources = main.findViewById(R.id.rc_recommend_source);
        // the sources, the unread count and the bulletin come in separate answers
        assertTrue(Screens.idleUntil(() -> rowWithGoods(sources, "冷轧钢卷") != null
                && main.findViewById(R.id.iv_right_point).getVisibility() == View.VISIBLE, 8000));
        View row = rowWithGoods(sources, "冷轧钢卷");
        assertEquals("上海", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("北京", ((TextView) row.findViewById(R.id.tv_to)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_right_point).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_news_bulletin).getVisibility());

        // the banner the server holds opens its page, 401: the main screen's order tab
        Screens.tap(banner(main));
        StartRoutes.banners.clear();
        StartRoutes.addBanner(1, "303", "会员货源");
        Activity orders = Screens.open(Screens.next(2000));
        assertEquals(R.id.rb_main_order, ((RadioGroup) orders.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
        assertTrue(orders.findViewById(R.id.tv_moreitem).isShown());
        // that screen reads the banners anew (page 303 now), and its home tab shows what is stored: a tap opens the
        // freight tab on 会员货源, the member sources alone
        assertTrue(Screens.idleUntil(() -> ConfigInfoSP.getInstance().getBannerSource().contains("303"), 5000));
        Screens.tap(orders.findViewById(R.id.rb_main_home));
        Screens.tap(banner(orders));
        ListView members = Screens.open(Screens.next(2000)).findViewById(R.id.lv_supply_hall);
        assertTrue(Screens.idleUntil(() -> SubscribedLinesTest.shows(members, "镀锌板9吨")
                && !SubscribedLinesTest.shows(members, "冷轧钢卷"), 10000));
    }

    /** 更多货源 on a fresh main screen opens the freight tab (added the first time it shows) with its list, the home tab
     *  hidden. */
    @Test
    public void moreSourcesOpensTheFreightList() throws Exception {
        FuelSession.signIn();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9003", "上海-广州", "家电10吨", "李经理", "4200");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.tv_more_source));
        ListView sources = main.findViewById(R.id.lv_supply_hall);
        assertTrue(Screens.idleUntil(() -> sources.isShown() && SubscribedLinesTest.shows(sources, "家电10吨"), 10000));
        assertFalse(main.findViewById(R.id.tv_more_source).isShown());
    }

    private static TextView popupText(int id, String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView view = popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
        return view != null && view.getText().toString().contains(text) ? view : null;
    }

    /** A line from 万州 (subscribed on the freight tab's 订阅 mode) gets a source from 万州区 (as the region data names the
     *  district), pushed when the app's home tab opens next; 下次再看 has the server push it again next time. */
    @Test
    public void aSourceOnASubscribedLineIsPushedWhenTheHomeTabOpens() throws Exception {
        String phone = FuelSession.signIn();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9002", "万州区-北京", "冷轧钢卷", "李四", "3000");
        FuelRoutes.fuel(phone).lines.clear();
        FuelRoutes.fuel(phone).pushLater.clear();
        Activity first = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(first.findViewById(R.id.rb_main_source));
        ListView sources = first.findViewById(R.id.lv_supply_hall);
        assertTrue(Screens.idleUntil(() -> SubscribedLinesTest.shows(sources, "冷轧钢卷"), 10000));
        Activity lines = SubscribedLinesTest.addLine(first, Screens::open, new String[]{"重庆", "重庆", "万州区"},
                new String[]{"北京", "北京", "朝阳区"});
        lines.finish();
        first.finish();

        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Screens.idleUntil(() -> popupText(R.id.tv_from, "万州区") != null, 8000));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("北京", ((TextView) popup.findViewById(R.id.tv_to)).getText().toString());
        Screens.tap(popup.findViewById(R.id.tv_next_see));
        assertTrue(Screens.idleUntil(() -> FuelRoutes.fuel(phone).pushLater.contains("9002"), 8000));
    }

    @Test
    public void anIdCardRunningOutIsToldWhenTheHomeTabOpens() throws Exception {
        String phone = FuelSession.signIn();
        String end = java.time.LocalDate.now().plusDays(10).toString();
        FuelRoutes.approvals.put(phone, Map.of("Driver", Map.of("IdCardETime", end)));
        FuelRoutes.fuel(phone).lines.clear();
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Screens.idleUntil(() -> popupText(R.id.tv_pop_content, "您的身份证将于" + end + "到期") != null, 8000));
    }
}
