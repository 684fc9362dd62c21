package com.calvomex.gps.mvp.myoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.E6OilActivity;
import com.calvomex.gps.active.E6OilCheckActivity;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.guide.LookGuideActivity;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.mvp.homeFra.HomeTabTest;
import com.calvomex.gps.mvp.myoil.oilstationdetail.OilStationDetailActivity;
import com.calvomex.gps.mvp.myoil.routeplan.RoutePlanActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

import backend.Backend;
import backend.FuelRoutes;
import backend.ServicesRoutes;
import backend.StartRoutes;

/** The fuel check gets the key, my fuel page lists the stations near the phone, a station opens with its prices and its way on the map;
 *  a fuel card with money pays at the nearest station; the home banner's fuel page lists the cards. */
@RunWith(AppTestRunner.class)
public class MyOilTest {

    @After
    public void close() {
        Signin.closeAll();
    }

    /** The main screen after the sign-in on its 我的 tab, the guide that the first visit opens closed by its back arrow. */
    public static Activity main() throws Exception {
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        Intent guide = Screens.next(2000);
        assertEquals(LookGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity shown = Signin.open(guide);
        Toolbar bar = shown.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                Screens.tap(bar.getChildAt(i));
            }
        }
        assertTrue(shown.isFinishing());
        return main;
    }

    /** 我的 → 我的油卡: the screen it starts. */
    public static Intent myOilCard(Activity main) throws Exception {
        Screens.tap(main.findViewById(R.id.tv_myOil));
        return Screens.next(2000);
    }

    @Test
    public void checkThenStationsThenDetail() throws Exception {
        String phone = FuelSession.signIn();
        FuelRoutes.fuel(phone).cards.clear();
        FuelRoutes.addStation("S1", "人民广场加油站", "中石化", "上海市黄浦区西藏中路1号", 31.2310, 121.4740, "7.35");
        FuelRoutes.addStation("S2", "浦东机场加油站", "中石油", "上海市浦东新区机场大道", 31.1443, 121.8083, "7.20");

        Intent first = myOilCard(main()); // no key held yet: the check comes first
        assertEquals(E6OilCheckActivity.class.getName(), first.getComponent().getClassName());
        Activity check = Screens.open(first);
        Intent myOil = Screens.next(5000);
        assertNotNull(myOil);
        assertTrue(check.isFinishing());
        assertEquals(FuelRoutes.fuel(phone).appKey, Hawk.get("oil_" + phone));

        Activity oil = Screens.open(myOil);
        RecyclerView stations = oil.findViewById(R.id.rv_oil_list);
        assertTrue(Screens.idleUntil(() -> stations.getChildCount() > 0
                && stations.getChildAt(0).findViewById(R.id.tv_station_name) != null, 8000));
        assertEquals("人民广场加油站", ((TextView) stations.getChildAt(0).findViewById(R.id.tv_station_name)).getText().toString());
        assertTrue(stations.getAdapter().getItemCount() >= 2);

        Screens.tap(stations.getChildAt(0));
        Intent detailIntent = Screens.next(2000);
        assertEquals(OilStationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Screens.open(detailIntent);
        TextView name = detail.findViewById(R.id.tv_oil_station_name);
        assertTrue(Screens.idleUntil(() -> "人民广场加油站".equals(name.getText().toString()), 8000));
        assertEquals("上海市黄浦区西藏中路1号", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());

        // 去导航 opens the way to the station on the map
        Screens.tap(detail.findViewById(R.id.ll_go_navi));
        Intent navi = Screens.next(2000);
        assertEquals(RoutePlanActivity.class.getName(), navi.getComponent().getClassName());
        ActivityController<RoutePlanActivity> route = Robolectric.buildActivity(RoutePlanActivity.class, navi).setup();
        assertEquals(View.VISIBLE, route.get().findViewById(R.id.ll_map).getVisibility());
        assertEquals("人民广场加油站", ((TextView) route.get().findViewById(R.id.tv_oil_station_name)).getText().toString());
        route.pause().stop().destroy(); // closed as the back key does: its navigation listener goes with it

        // a search that finds no station says nothing of fuel cards; the card list of a driver with none says so
        ((android.widget.EditText) oil.findViewById(R.id.et_search)).setText("无此加油站");
        Screens.tap(oil.findViewById(R.id.iv_search));
        assertTrue(Screens.idleUntil(() -> stations.getChildCount() == 1 && stations.getChildAt(0).findViewById(R.id.tv_tips) != null, 8000));
        assertEquals("", ((TextView) stations.getChildAt(0).findViewById(R.id.tv_tips)).getText().toString());
        Screens.tap(oil.findViewById(R.id.tv_oil_card_list));
        RecyclerView cards = oil.findViewById(R.id.rv_oil_card_list);
        assertTrue(Screens.idleUntil(() -> cards.getChildCount() == 1 && cards.getChildAt(0).findViewById(R.id.tv_tips) != null, 8000));
        assertEquals("暂无油卡", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_tips)).getText().toString());
    }

    private static void addCard(String phone) {
        FuelRoutes.fuel(phone).cards.clear();
        FuelRoutes.fuel(phone).cards.add(Backend.json("OrgLogoType", 1, "OilCardId", 71, "OrgName", "万金油卡",
                "OilCardNo", "1000113100001", "Money", "300.00", "CorpName", "顺达物流"));
    }

    @Test
    public void aCardWithMoneyPaysAtTheNearestStation() throws Exception {
        String phone = FuelSession.signIn();
        addCard(phone);
        FuelRoutes.addStation("S1", "人民广场加油站", "中石化", "上海市黄浦区西藏中路1号", 31.2310, 121.4740, "7.35");
        FuelRoutes.addStation("S2", "浦东机场加油站", "中石油", "上海市浦东新区机场大道", 31.1443, 121.8083, "7.20");
        Screens.open(myOilCard(main()));
        Activity oil = Screens.open(Screens.next(5000));
        Screens.tap(oil.findViewById(R.id.tv_oil_card_list));
        RecyclerView cards = oil.findViewById(R.id.rv_oil_card_list);
        assertTrue(Screens.idleUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.tv_price) != null, 8000));
        assertEquals("油卡余额  ￥ 300.00", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        Screens.tap(cards.getChildAt(0));
        Intent pay = Screens.next(8000);
        assertNotNull("no station to pay at", pay);
        assertEquals(HdcWalletBrowserActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("webUrl"), pay.getStringExtra("webUrl").contains("&siId=S1&"));
        assertTrue(pay.getStringExtra("webUrl").contains("&oilCardId=71"));
    }

    /** A driver with a card and the home tab's banner to page 507 gets the key by 我的 → 我的油卡: the main screen. */
    private static Activity keyHeld(String phone) throws Exception {
        addCard(phone);
        StartRoutes.banners.clear();
        StartRoutes.addBanner(1, "507", "加油卡");
        Activity main = main();
        Screens.open(myOilCard(main));
        assertEquals(MyOilActivity.class.getName(), Screens.next(5000).getComponent().getClassName());
        Screens.tap(main.findViewById(R.id.rb_main_home));
        return main;
    }

    @Test
    public void theBannersFuelPageListsTheCardsByCompany() throws Exception {
        String phone = FuelSession.signIn();
        Activity main = keyHeld(phone);
        String key = Hawk.get("oil_" + phone);
        // the home tab's banner, page 507, opens the cards with the key held
        Screens.tap(HomeTabTest.banner(main));
        Intent cards = Screens.next(2000);
        assertEquals(E6OilActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(key, cards.getStringExtra("appKey"));
        Activity page = Screens.open(cards);
        ExpandableListView list = page.findViewById(R.id.expend_list);
        assertTrue(Screens.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getChildCount() > 0, 8000));
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 2, 3000));
        View card = list.getChildAt(1);
        assertEquals("余额：300.00", ((TextView) card.findViewById(R.id.oil_money_tv)).getText().toString());
        Screens.tap(card);
        Intent detail = Screens.next(2000);
        assertEquals(HdcWalletBrowserActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("webUrl").contains("/Wallet/QryMyOilDetail?") && detail.getStringExtra("webUrl").contains("&id=71&"));
    }

    /** keyHeld, then the driver signs in on another phone, whose fuel check gets a new key: the key held here goes stale. */
    private static Activity staleKeyHeld(String phone) throws Exception {
        Activity main = keyHeld(phone);
        new URL(FinalHttpUtil.QryDynamicAppKey + "?tk=" + ServicesRoutes.signIn(phone)).openStream().close();
        assertNotEquals(FuelRoutes.fuel(phone).appKey, Hawk.get("oil_" + phone));
        return main;
    }

    @Test
    public void theBannersFuelPageGetsAStaleKeyAnew() throws Exception {
        String phone = FuelSession.signIn();
        Activity main = staleKeyHeld(phone);
        Screens.tap(HomeTabTest.banner(main));
        Activity page = Screens.open(Screens.next(2000));
        assertEquals(E6OilActivity.class, page.getClass());

        // the page lets go of the stale key and opens the check again, which gets the new key
        assertTrue(Screens.idleUntil(page::isFinishing, 8000));
        assertEquals("", Hawk.get("oil_" + phone));
        Intent check = Screens.next(2000);
        assertEquals(E6OilCheckActivity.class.getName(), check.getComponent().getClassName());
        Screens.open(check);
        assertEquals(MyOilActivity.class.getName(), Screens.next(5000).getComponent().getClassName());
        assertEquals(FuelRoutes.fuel(phone).appKey, Hawk.get("oil_" + phone));
        // the banner's page now gets the cards
        Screens.tap(HomeTabTest.banner(main));
        ExpandableListView list = Screens.open(Screens.next(2000)).findViewById(R.id.expend_list);
        assertTrue(Screens.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1, 8000));
    }

    /** 我的 → 我的油卡 with a stale key: the two checks its lists start get one key, and the pages they open settle. */
    @Test
    public void myOilCardSettlesOnAStaleKey() throws Exception {
        String phone = FuelSession.signIn();
        Activity main = staleKeyHeld(phone);
        FuelRoutes.addStation("S1", "人民广场加油站", "中石化", "上海市黄浦区西藏中路1号", 31.2310, 121.4740, "7.35");
        Screens.tap(main.findViewById(R.id.rb_main_my));
        Activity stale = Screens.open(myOilCard(main));
        assertTrue(Screens.idleUntil(stale::isFinishing, 8000));
        // both lists fail and start a check at once; each check opens my fuel page
        Intent[] checks = {Screens.next(2000), Screens.next(2000)};
        assertEquals("", Hawk.get("oil_" + phone)); // the stale key let go of before a check keeps the new one
        for (Intent check : checks) {
            assertEquals(E6OilCheckActivity.class.getName(), check.getComponent().getClassName());
            Screens.open(check);
        }
        Intent[] pages = {Screens.next(5000), Screens.next(5000)};
        for (Intent page : pages) {
            Activity oil = Screens.open(page);
            RecyclerView stations = oil.findViewById(R.id.rv_oil_list);
            assertTrue(Screens.idleUntil(() -> stations.getChildCount() > 0
                    && stations.getChildAt(0).findViewById(R.id.tv_station_name) != null, 8000));
            Screens.tap(oil.findViewById(R.id.tv_oil_card_list));
            RecyclerView cards = oil.findViewById(R.id.rv_oil_card_list);
            assertTrue(Screens.idleUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.tv_price) != null, 8000));
        }
        assertNull(Screens.next(2000)); // no further check
    }
}
