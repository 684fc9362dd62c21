package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.graborder.GrabSureActivity;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.CommunityRoutes;
import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** On a phone's screen (where the VIP card screen shows its cards): grabbing a member source from the freight tab's
 *  row, which opens the confirm screen (goodid, type 2) for members. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrabOrderTest {

    @Before
    public void signIn() throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear();
        HomeSession.signIn();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("402", "上海-广州", "家电10吨", "李经理", "4200", 0.5, 0.3, 0);
        FuelRoutes.setTerms("402", true, 5430, "");
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    /** The freight tab's row showing these goods, once drawn. */
    public static View row(Activity main, String goods) throws Exception {
        Screens.tap(main.findViewById(R.id.rb_main_source));
        long tapped = System.currentTimeMillis();
        ListView list = (ListView) main.findViewById(R.id.lv_supply_hall);
        View[] row = new View[1];
        // the row's button ignores a tap within a second of the tab's last one, and the tab may load its list again
        // meanwhile (the member state's answer): the row shown once that second is over
        assertTrue(Screens.idleUntil(() -> {
            row[0] = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tv_goods);
                row[0] = shown != null && shown.isShown() && goods.contentEquals(shown.getText()) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null && System.currentTimeMillis() - tapped > 1100;
        }, 10000));
        return row[0];
    }

    public static Activity confirm(Intent opened) throws Exception {
        assertEquals(NewGrabSureActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = Screens.open(opened);
        Screens.idleUntil(() -> false, 1100);
        return screen;
    }

    /** The source carries its shipper's fleet: the grab makes the driver's bill with it. */
    @Test
    public void aMemberGrabsTheSourceFromItsRow() throws Exception {
        CommunityRoutes.addTeam("616", "沪广物流", "上海-广州", "02187654321", 310000);
        HomeRoutes.setFleet("402", "616");
        WalletSession.payVipCard(HomeSession.PHONE);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View row = row(main, "家电10吨");
        Button grab = row.findViewById(R.id.tv_sub);
        assertEquals("立即抢单", grab.getText().toString());
        assertEquals("上海", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("01", ((TextView) row.findViewById(R.id.tv_hour)).getText().toString());
        Screens.save(main);

        Screens.tap(grab);
        Intent opened = Screens.next(5000);
        assertEquals("402", opened.getStringExtra("goodid"));
        Activity screen = confirm(opened);
        Screens.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeSession.PHONE, HomeRoutes.grabbedBy("402"));
        assertEquals(1, HomeRoutes.billsWithFleet(HomeSession.PHONE, "616"));
    }

    /** A fleet captain types the driver on the confirm screen, choosing no car: the grab names the driver typed. */
    @Test
    public void aCaptainsGrabNamesTheDriverTyped() throws Exception {
        AddCarTest.captain("13700137280");
        Activity screen = confirm(new Intent(RuntimeEnvironment.getApplication(), NewGrabSureActivity.class)
                .putExtra("goodid", "402").putExtra("type", 2));
        ((EditText) screen.findViewById(R.id.et_captain_name)).setText("吴永强");
        ((EditText) screen.findViewById(R.id.et_captain_phone)).setText("13700137281");
        Screens.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("吴永强 13700137281", HomeRoutes.grabbedFor("402"));
    }

    @Test
    public void withoutAPaidCardTheRowAsksToBecomeAMember() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(row(main, "家电10吨").findViewById(R.id.tv_sub));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(HomeRoutes.grabbedBy("402"));
    }

    /** 出发地 and 目的地 picked on the freight tab's pickers (a province, then its city): the sources from the one city, then
     *  only those between the two; with 会员货源 switched on in the filter, only the member sources between them. */
    @Test
    public void aSearchByTwoCitiesListsOnlyTheSourcesBetweenThem() throws Exception {
        HomeRoutes.addRequirement("403", "大同-石家庄", "煤炭30吨", "赵经理", "2600");
        HomeRoutes.addRequirement("406", "大同-石家庄", "原煤20吨", "李经理", "2400");
        FuelRoutes.setTerms("406", true, 5430, "");
        HomeRoutes.addRequirement("404", "运城-临汾", "苹果15吨", "钱经理", "900");
        HomeRoutes.addRequirement("405", "大同-太原", "焦炭28吨", "孙经理", "1200");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ListView list = (ListView) row(main, "家电10吨").getParent();
        CaptainPublishTest.pickCity(main, R.id.ll_fromcity, "山西", "大同");
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "焦炭28吨") != null && CommunitySession.row(list, "苹果15吨") == null
                && CommunitySession.row(list, "家电10吨") == null, 10000));
        CaptainPublishTest.pickCity(main, R.id.ll_tocity, "河北", "石家庄");
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "焦炭28吨") == null && CommunitySession.row(list, "煤炭30吨") != null, 10000));
        assertEquals("大同", ((TextView) CommunitySession.row(list, "煤炭30吨").findViewById(R.id.tv_from)).getText().toString());
        Screens.tap(main.findViewById(R.id.ll_carType));
        Screens.tap(main.findViewById(R.id.switch_vip_source));
        Screens.tap(main.findViewById(R.id.tv_sure_conditions));
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "煤炭30吨") == null && CommunitySession.row(list, "原煤20吨") != null
                && CommunitySession.row(list, "家电10吨") == null, 10000));
        Screens.save(main);
    }

    /** The row tapped again after the source was grabbed (the list not yet refreshed): the confirm screen stays open. */
    @Test
    public void aSourceTakenBeforeStaysOpenWithTheReason() throws Exception {
        WalletSession.payVipCard(HomeSession.PHONE);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Button grab = row(main, "家电10吨").findViewById(R.id.tv_sub);
        Screens.tap(grab);
        Activity first = confirm(Screens.next(5000));
        Screens.tap(first.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(first::isFinishing, 10000));

        Screens.tap(grab);
        Activity screen = confirm(Screens.next(5000));
        Screens.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(() -> "该货源已被抢".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(screen.isFinishing());
    }

    /** The older confirm screen, opened on the source: the driver confirms and grabs it for themself. */
    @Test
    public void theOlderConfirmScreenGrabsForTheDriver() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GrabSureActivity.class).putExtra("goodid", "402"));
        Screens.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(() -> HomeSession.PHONE.equals(HomeRoutes.grabbedBy("402")), 10000));
    }

    /** On the older confirm screen the driver picks 其他人 (another car and driver) and confirms with nothing typed: the
     *  screen asks for the carrying plate and grabs nothing. */
    @Test
    public void theOlderConfirmScreenAsksForTheOtherCarsPlate() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GrabSureActivity.class).putExtra("goodid", "402"));
        Screens.tap(screen.findViewById(R.id.radioother));
        Screens.tap(screen.findViewById(R.id.btn_submit));
        Screens.idleUntil(() -> false, 1100);
        assertEquals("承运车牌未填写！", ShadowToast.getTextOfLatestToast());
        assertNull(HomeRoutes.grabbedBy("402"));
    }
}
