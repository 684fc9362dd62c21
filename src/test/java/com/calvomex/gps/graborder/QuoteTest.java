package com.calvomex.gps.graborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.QuoteHistoryBean;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mainnew.GrabOrderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Backend;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** A quote on a goods requirement, from the freight tab's row and its detail's 立即报价. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteTest {

    @Before
    public void signIn() throws Exception {
        WalletRoutes.wallet(HomeSession.PHONE).vipOrders.clear(); // a driver with no card, whatever an earlier test paid
        HomeSession.signIn();
        HomeRoutes.clearRequirements();
        // half prepaid, 30% on arrival, no oil card: the receipt takes the rest
        HomeRoutes.addRequirement("301", "上海-北京", "钢材20吨", "王经理", "101", 0.5, 0.3, 0);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString().trim();
    }

    /** Opens the quote screen as the driver does (the freight tab's row, its detail's 立即报价) and, once its pay-step rules
     *  are in, takes the reference price. */
    public static Activity quoteScreen(Activity main) throws Exception {
        Screens.tap(GrabOrderTest.row(main, "钢材20吨").findViewById(R.id.ll_item));
        TextView quote = Screens.open(Screens.next(5000)).findViewById(R.id.tv_sub);
        assertTrue(Screens.idleUntil(() -> "立即报价".contentEquals(quote.getText()), 10000));
        Screens.tap(quote);
        Intent opened = Screens.next(5000);
        assertEquals(ShippingQuoteActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = Screens.open(opened);
        Screens.idleUntil(() -> false, 1000);
        Screens.tap(screen.findViewById(R.id.use_default_tv));
        return screen;
    }

    /** Sends the quote once the screen holds its total (提交, then the confirm's 确定); a driver with no card is offered the
     *  card (开通会员) once the quote is in, and leaves by its 下次再说. */
    public static void send(Activity screen) throws InterruptedException {
        assertTrue(Screens.idleUntil(() -> !text(screen, R.id.total_pay_et).isEmpty(), 10000));
        Screens.tap(screen.findViewById(R.id.submit_quote_btn));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.to_vip_tv) != null, 15000));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.next_tv));
        assertTrue(Screens.idleUntil(screen::isFinishing, 15000));
    }

    @Test
    public void quotesTheReferencePriceSplitIntoPaySteps() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity screen = quoteScreen(main);
        assertTrue(Screens.idleUntil(() -> "101".equals(text(screen, R.id.total_pay_et)), 10000));
        // 50.5 -> 51 prepaid, 30.3 -> 30 on arrival, the receipt takes what is left of the whole total
        assertEquals("51", text(screen, R.id.prepaid_pay_et));
        assertEquals("30", text(screen, R.id.arrive_pay_et));
        assertEquals("20", text(screen, R.id.receipt_pay_et));
        assertEquals("0", text(screen, R.id.oil_card_et));

        Screens.save(screen);
        String before = Backend.now("yyyy-MM-dd HH:mm");
        send(screen);
        String after = Backend.now("yyyy-MM-dd HH:mm");
        assertEquals(1, HomeRoutes.home(HomeSession.PHONE).quotes.size());
        Map<String, Object> quote = HomeRoutes.home(HomeSession.PHONE).quotes.get(0);
        assertEquals("101", quote.get("OfferMoney"));
        assertEquals("51", quote.get("AdvanceMoney"));
        assertEquals("20", quote.get("ReceiptMoney"));

        // the freight tab's quote history shows it
        assertTrue(Screens.clickText(main.getWindow().getDecorView(), "报价历史"));
        Activity history = Screens.open(Screens.next(5000));
        ListView list = (ListView) history.findViewById(R.id.rv_history);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && list.getAdapter().getItem(0) instanceof QuoteHistoryBean.DaBean, 10000));
        assertEquals("上海-北京", ((QuoteHistoryBean.DaBean) list.getAdapter().getItem(0)).getLine());
        // the time it was sent
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.time_quotes_tv)).getText().toString();
        assertTrue(shown, shown.equals("报单时间：" + before) || shown.equals("报单时间：" + after));
        Screens.save(history);
    }

    @Test
    public void aPartChangedAfterTheTotalIsRefused() throws Exception {
        Activity screen = quoteScreen(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        assertTrue(Screens.idleUntil(() -> "101".equals(text(screen, R.id.total_pay_et)), 10000));
        ((EditText) screen.findViewById(R.id.arrive_pay_et)).setText("40");
        Screens.tap(screen.findViewById(R.id.submit_quote_btn));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        Screens.idleUntil(() -> false, 500);
        assertTrue(HomeRoutes.home(HomeSession.PHONE).quotes.isEmpty());
    }
}
