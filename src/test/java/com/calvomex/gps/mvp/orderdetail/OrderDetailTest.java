package com.calvomex.gps.mvp.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.ReceieSubsidiesBean;
import com.calvomex.gps.graborder.ReceiveRewardActivity;
import com.calvomex.gps.graborder.ShippingQuoteActivity;
import com.calvomex.gps.mainnew.NewGrabSureActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.person.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** A goods source's detail, opened as the home tab opens it (oid, SourceActive 5): what it shows and offers. */
@RunWith(AppTestRunner.class)
public class OrderDetailTest {

    private static Activity detail(String rid) throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GrabOrderDetailMVPActivity.class)
                .putExtra("oid", rid).putExtra("SourceActive", "5"));
        TextView sub = screen.findViewById(R.id.tv_sub);
        assertTrue(Screens.idleUntil(() -> sub.getText().length() > 0, 8000));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSourceAndOpensTheQuote() throws Exception {
        FuelSession.signIn();
        HomeRoutes.addRequirement("9101", "上海-南京", "钢管", "王五", "2600");
        FuelRoutes.setTerms("9101", false, 5430, "");
        Activity screen = detail("9101");
        assertTrue(text(screen, R.id.tv_goods).startsWith("钢管"));
        RecyclerView points = screen.findViewById(R.id.lcarr_list);
        assertEquals(2, points.getAdapter().getItemCount());
        assertEquals("立即报价", text(screen, R.id.tv_sub));
        assertEquals("01", text(screen, R.id.tv_hour));
        assertEquals("30", text(screen, R.id.tv_min));

        Screens.tap(screen.findViewById(R.id.tv_sub));
        Intent quote = Screens.next(2000);
        assertEquals(ShippingQuoteActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("9101", quote.getStringExtra("RId"));
    }

    @Test
    public void closedQuotedAndUnknownSources() throws Exception {
        String phone = FuelSession.signIn();
        HomeRoutes.addRequirement("9102", "上海-杭州", "纸箱", "赵六", "900");
        FuelRoutes.setTerms("9102", false, -10, "");
        Activity closed = detail("9102");
        assertEquals("已结束", text(closed, R.id.tv_sub));
        assertFalse(closed.findViewById(R.id.tv_sub).isEnabled());
        assertEquals("00", text(closed, R.id.tv_sec));
        assertEquals("已截止", text(closed, R.id.tv_price));

        HomeRoutes.addRequirement("9103", "上海-合肥", "化肥", "孙七", "1500");
        HomeRoutes.home(phone).quotes.add(backend.Backend.json("ReqId", 9103, "OfferMoney", "1450"));
        Activity quoted = detail("9103");
        assertEquals("已报价", text(quoted, R.id.tv_sub));
        assertEquals("1450", text(quoted, R.id.tv_price));

        Screens.open(new Intent(RuntimeEnvironment.getApplication(), GrabOrderDetailMVPActivity.class).putExtra("oid", "404404"));
        assertTrue(Screens.idleUntil(() -> "货源不存在".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    @Test
    public void memberSourceIsGrabbedByMembersOnly() throws Exception {
        WalletRoutes.wallet(FuelSession.PHONE).vipOrders.clear();
        String phone = FuelSession.signIn();
        HomeRoutes.addRequirement("9104", "上海-苏州", "家具", "周八", "800");
        FuelRoutes.setTerms("9104", true, 600, "");
        Activity screen = detail("9104");
        assertEquals("立即抢单", text(screen, R.id.tv_sub));
        Screens.tap(screen.findViewById(R.id.tv_sub));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        WalletSession.payVipCard(phone);
        Activity again = detail("9104");
        Screens.tap(again.findViewById(R.id.tv_sub));
        Intent sure = Screens.next(2000);
        assertEquals(NewGrabSureActivity.class.getName(), sure.getComponent().getClassName());
        assertEquals("9104", sure.getStringExtra("goodid"));
    }

    @Test
    public void rewardIsReceivedOnce() throws Exception {
        String phone = FuelSession.signIn();
        HomeRoutes.addRequirement("9105", "上海-无锡", "电缆", "吴九", "1200");
        FuelRoutes.setTerms("9105", false, 600, "5");
        Activity screen = detail("9105");
        View reward = screen.findViewById(R.id.iv_reward);
        assertEquals(View.VISIBLE, reward.getVisibility());
        assertEquals("报价奖励5元", text(screen, R.id.reward_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        Screens.tap(popup.getContentView().findViewById(R.id.iv_reward_get));
        Intent got = Screens.next(8000);
        assertEquals(ReceiveRewardActivity.class.getName(), got.getComponent().getClassName());
        assertEquals("5", ((ReceieSubsidiesBean) got.getSerializableExtra("bean")).getDa().getSubsidiesPrice());
        assertFalse(reward.isEnabled());
        assertTrue(FuelRoutes.rewards.get(phone).contains("9105"));

        Activity again = detail("9105");
        assertFalse(again.findViewById(R.id.iv_reward).isEnabled());
    }
}
