package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.MyMessageBean;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.supplyhall.GoodsDetailActivity;
import com.calvomex.gps.util.NoDataAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.CommunityRoutes;
import backend.HomeRoutes;

/** The message centre, as the home page's bell opens it: the messages, a tap marks one read and opens it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
    }

    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void listsMessagesAndATapReadsAndOpensOne() throws Exception {
        HomeRoutes.addRequirement("9501", "上海-北京", "钢材20吨", "王经理", "3200");
        HomeRoutes.addMessage(HomeSession.PHONE, 7, 9301, "运输信息", "您的运单已签收");
        HomeRoutes.addMessage(HomeSession.PHONE, 5, 9501, "货源信息", "上海到北京有新货源");
        Activity screen = messages(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> rows(list) != null && rows(list).getCount() == 2
                && rows(list).getItem(0) instanceof MyMessageBean.DaBean, 10000));
        MyMessageBean.DaBean first = (MyMessageBean.DaBean) rows(list).getItem(0);
        assertEquals("货源信息", first.getTpn());
        Screens.save(screen);

        assertTrue(Screens.tapRow(list, R.id.tv_title, "货源信息"));
        Intent opened = Screens.next(5000);
        assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Screens.idleUntil(() -> first.getIsread() == 1, 10000));
        assertEquals(1, HomeRoutes.home(HomeSession.PHONE).messages.get(0).get("isread"));

        Activity source = Screens.open(opened);
        TextView goods = source.findViewById(R.id.tv_goods);
        assertTrue(Screens.idleUntil(() -> "钢材20吨".contentEquals(goods.getText()), 10000));
        assertEquals("上海", ((TextView) source.findViewById(R.id.tv_fromCity)).getText().toString());
        assertEquals("3200", ((TextView) source.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("王经理", ((TextView) source.findViewById(R.id.tv_company)).getText().toString());
    }

    /** The message centre the home tab's bell opens. */
    private static Activity messages(Activity main) throws Exception {
        Screens.tap(main.findViewById(R.id.rl_right_title));
        Intent opened = Screens.next(5000);
        assertEquals(MyMessageActivity.class.getName(), opened.getComponent().getClassName());
        return Screens.open(opened);
    }

    /** The screen the home tab's bell → the newest message's row opens. */
    public static Activity fromMessage(Activity main) throws Exception {
        return Screens.open(messageOpens(main));
    }

    /** What the home tab's bell → the newest message's row opens. */
    private static Intent messageOpens(Activity main) throws Exception {
        Activity screen = messages(main);
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> rows(list) != null && rows(list).getCount() > 0
                && rows(list).getItem(0) instanceof MyMessageBean.DaBean, 10000));
        Screens.tap(list.getChildAt(1));
        return Screens.next(5000);
    }

    /** Back from a source's detail before its answer came: the late answer leaves the closed screen be. */
    @Test
    public void aSourceLeftBeforeItsDetailCameIsLetBe() throws Exception {
        HomeRoutes.addRequirement("9503", "上海-北京", "钢材20吨", "王经理", "3200");
        HomeRoutes.addMessage(HomeSession.PHONE, 5, 9503, "货源信息", "上海到北京有新货源");
        Intent opened = messageOpens(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        Robolectric.buildActivity(GoodsDetailActivity.class, opened).setup().pause().stop().destroy();
        Screens.idleUntil(() -> false, 2000);
    }

    /** The detail the home tab's bell → message row opens, once it shows these goods. */
    public static Activity sourceOfMessage(Activity main, String goods) throws Exception {
        Activity source = fromMessage(main);
        assertTrue(Screens.idleUntil(() -> goods.contentEquals(((TextView) source.findViewById(R.id.tv_goods)).getText()), 10000));
        return source;
    }

    /** The fleet's page the source's company row opens, once it shows its 合作次数. */
    private static String cooperation(Activity source) throws Exception {
        Screens.tap(source.findViewById(R.id.lay_corpzoom));
        Activity fleet = Screens.open(Screens.next(5000));
        TextView count = fleet.findViewById(R.id.tv_activity_team_detail_coop_count);
        assertTrue(Screens.idleUntil(() -> fleet.findViewById(R.id.lay_team_btns).isShown(), 10000));
        return count.getText().toString();
    }

    /** A source the shipper's fleet sent to the driver: its message opens it with its kilometres and the fleet, and its
     *  接单 takes it, making the driver's bill with the fleet that the fleet's 合作次数 counts. */
    @Test
    public void aSourceSentToTheDriverIsAcceptedFromItsMessage() throws Exception {
        CommunityRoutes.addTeam("615", "万通物流", "万州-上海", "02312345678", 500000);
        HomeRoutes.addRequirement("9502", "万州区-上海", "柑橘15吨", "周经理", "5200");
        HomeRoutes.setFleet("9502", "615");
        HomeRoutes.sendTo(HomeSession.PHONE, "9502");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity source = sourceOfMessage(main, "柑橘15吨");
        // as the crow flies from 重庆's seat (万州区 lies in that city) to 上海's
        assertTrue(Screens.idleUntil(() -> "1447.0km".contentEquals(((TextView) source.findViewById(R.id.tv_miles)).getText()), 10000));
        assertEquals("0次", cooperation(source));

        Screens.tap(source.findViewById(R.id.btn_accept));
        assertTrue(Screens.idleUntil(source::isFinishing, 10000));
        assertEquals("已接单", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeSession.PHONE, HomeRoutes.grabbedBy("9502"));
        Activity taken = sourceOfMessage(main, "柑橘15吨");
        assertEquals("运单详情", ((TextView) taken.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("1次", cooperation(taken));
    }

    /** 拨打 on a source's call dialog dials the shipper and asks for an evaluation 3 s later, the screen answering
     *  meanwhile. */
    @Test
    public void callingTheShipperLeavesTheScreenAnswering() throws Exception {
        HomeRoutes.addRequirement("9504", "上海-北京", "钢材20吨", "王经理", "3200");
        HomeRoutes.addMessage(HomeSession.PHONE, 5, 9504, "货源信息", "上海到北京有新货源");
        Activity source = sourceOfMessage(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), "钢材20吨");
        Screens.tap(source.findViewById(R.id.btn_phone));
        Dialog call = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        long tapped = System.nanoTime();
        Screens.tap(call.findViewById(R.id.btn_submit));
        assertTrue(System.nanoTime() - tapped < 2_000_000_000L);
        assertEquals("tel:13800000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fl_evaluation) != null, 10000));
    }

    @Test
    public void noMessagesShowsTheEmptyRow() throws Exception {
        Activity screen = messages(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        // the empty row of the server's answer (an error's answer shows its message in that row instead)
        assertTrue(Screens.idleUntil(() -> rows(list) instanceof NoDataAdapter && CommunitySession.row(list, "暂无消息") != null, 10000));
    }
}
