package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.graborder.QuoteTest;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.view.SudokuLotteryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** The login-streak lottery draws a prize when the streak is reached, and none before. Nothing in this version
 *  opens its screen (README: screens that nothing opens), so the test opens it directly. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryActivityTest {

    private static Activity openLottery() throws Exception {
        Activity lottery = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class));
        // the prizes (title) and the streak (days) come in two answers
        assertTrue(Screens.idleUntil(() -> "连续登录抽大奖".equals(text(lottery, R.id.tv_lottery_tittle))
                && text(lottery, R.id.tv_ContinuousDay).length() > 0, 5000));
        return lottery;
    }

    /** Quotes on the source from the freight tab (QuoteTest's way) and opens the lottery. */
    private static Activity quoteAndOpenLottery() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        QuoteTest.send(QuoteTest.quoteScreen(main));
        return openLottery();
    }

    /** Draws: the prize's dialog (an earlier screen's dialog may be the latest before it). */
    private static AlertDialog draw(Activity lottery) throws InterruptedException {
        tapDrawButton(lottery);
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_my_lottery) != null, 15000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tapDrawButton(Activity lottery) {
        SudokuLotteryView grid = lottery.findViewById(R.id.sudoku_lottery_view);
        RectF button = grid.getmRects().get(8);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));
    }

    /** The prizes the stand-in offers, in the order of the grid's cells. */
    private static final List<String> CELLS = List.of("加油卡50元", "谢谢参与", "行车记录仪", "谢谢参与", "加油卡20元", "谢谢参与", "保温杯", "谢谢参与");

    /** Whether the grid, as drawn, highlights (purple) the cell of the prize the dialog names. */
    private static boolean stoppedOn(Activity lottery, AlertDialog dialog) {
        SudokuLotteryView grid = lottery.findViewById(R.id.sudoku_lottery_view);
        Bitmap drawn = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(drawn));
        RectF cell = grid.getmRects().get(CELLS.indexOf(((TextView) dialog.findViewById(R.id.tv_my_lottery)).getText().toString()));
        return drawn.getPixel((int) cell.centerX(), (int) cell.top + 2) == Color.parseColor("#854df9");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Two drivers (no card), the two days before on the server's record, sign in one after the other, quote on a source
     *  from the freight tab and draw: the second comes to 谢谢参与, and the winners list holds both draws. */
    @Test
    public void streakReachedDrawsPrize() throws Exception {
        for (String driver : new String[]{HomeSession.PHONE, "13700137001"}) {
            FuelRoutes.fuel(driver).signIns.addAll(List.of(LocalDate.now().minusDays(1), LocalDate.now().minusDays(2)));
            FuelRoutes.fuel(driver).draws.clear();
            WalletRoutes.wallet(driver).vipOrders.clear();
        }
        String phone = HomeSession.signIn();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9751", "上海-北京", "钢材20吨", "王经理", "101", 0.5, 0.3, 0);
        Activity lottery = quoteAndOpenLottery();
        assertEquals("已连续登录:3天", text(lottery, R.id.tv_ContinuousDay));
        assertEquals("有效报价:1次", text(lottery, R.id.tv_EffectiveOfferNum));

        String before = Backend.now("yyyy-MM-dd HH:mm");
        AlertDialog dialog = draw(lottery);
        String after = Backend.now("yyyy-MM-dd HH:mm");
        assertEquals("恭喜您中奖啦！", ((TextView) dialog.findViewById(R.id.tv_lottery_tittle)).getText().toString());
        assertEquals("加油卡50元", ((TextView) dialog.findViewById(R.id.tv_my_lottery)).getText().toString());
        assertEquals(1, FuelRoutes.fuel(phone).draws.size());

        // closed, the page loads the winners again: the draw stands in the list with its time
        Screens.tap(dialog.findViewById(R.id.iv_lottery_close));
        RecyclerView winners = lottery.findViewById(R.id.rv_lottery_view);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(winners, "司机7000") != null, 10000));
        View mine = CommunitySession.row(winners, "司机7000");
        assertEquals("加油卡50元", ((TextView) mine.findViewById(R.id.tv_num)).getText().toString());
        String time = ((TextView) mine.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));

        // 司机7001 draws the same way and comes to the cell after the first's, 谢谢参与: no prize, and no share offered
        Backend.addAccount("13700137001", "123456");
        Signin.signIn("13700137001", "123456");
        Signin.closeAll();
        Activity second = quoteAndOpenLottery();
        AlertDialog none = draw(second);
        assertEquals("抱歉，继续努力！", ((TextView) none.findViewById(R.id.tv_lottery_tittle)).getText().toString());
        assertEquals("谢谢参与", ((TextView) none.findViewById(R.id.tv_my_lottery)).getText().toString());
        assertEquals("", ((TextView) none.findViewById(R.id.tv_describe)).getText().toString());
        Screens.tap(none.findViewById(R.id.iv_lottery_close));
        RecyclerView all = second.findViewById(R.id.rv_lottery_view);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(all, "司机7001") != null, 10000));
        assertFalse("微信分享 offered", ShadowDialog.getLatestDialog().isShowing()); // a prize's dialog, closed, offers the share
        assertEquals("谢谢参与", ((TextView) CommunitySession.row(all, "司机7001").findViewById(R.id.tv_num)).getText().toString());
        assertEquals("加油卡50元", ((TextView) CommunitySession.row(all, "司机7000").findViewById(R.id.tv_num)).getText().toString());
    }

    /** Drawn on another phone after the page opened, the draw is refused; allowed again, the next tap draws, and so
     *  does the one after it, each with one prize dialog and the grid stopped on that prize's cell. */
    @Test
    public void refusedDrawLeavesTheButtonWorking() throws Exception {
        FuelRoutes.fuel(FuelSession.PHONE).signIns.addAll(List.of(LocalDate.now().minusDays(1), LocalDate.now().minusDays(2)));
        String phone = FuelSession.signIn();
        FuelRoutes.fuel(phone).draws.clear();
        Map<String, Object> quote = Backend.json("ReqId", 9751, "OfferMoney", "101");
        HomeRoutes.home(phone).quotes.add(quote);
        try {
            Activity lottery = openLottery();
            FuelRoutes.fuel(phone).draws.add(new String[]{"谢谢参与", Backend.now("yyyy-MM-dd HH:mm")});
            tapDrawButton(lottery);
            Screens.idleUntil(() -> false, 1500);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
            FuelRoutes.fuel(phone).draws.clear();
            AlertDialog drawn = draw(lottery);
            assertEquals(1, FuelRoutes.fuel(phone).draws.size());
            assertTrue(stoppedOn(lottery, drawn));
            // allowed once more, after another driver drew meanwhile, the page draws again: one prize dialog, which its
            // close button closes
            FuelRoutes.fuel(phone).draws.clear();
            Backend.addAccount("13700137001", "123456");
            FuelRoutes.fuel("13700137001").draws.add(new String[]{"谢谢参与", Backend.now("yyyy-MM-dd HH:mm")});
            Screens.tap(drawn.findViewById(R.id.iv_lottery_close));
            AlertDialog again = draw(lottery);
            assertTrue(stoppedOn(lottery, again));
            Screens.tap(again.findViewById(R.id.iv_lottery_close));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_my_lottery) != null));
        } finally {
            HomeRoutes.home(phone).quotes.remove(quote);
            FuelRoutes.fuel(phone).draws.clear();
            FuelRoutes.fuel("13700137001").draws.clear();
        }
    }

    /** A sign-in two days ago stands on the server's record, none yesterday: the streak is today's sign-in alone. */
    @Test
    public void streakNotReachedDrawsNothing() throws Exception {
        FuelRoutes.fuel(FuelSession.PHONE).signIns.clear();
        FuelRoutes.fuel(FuelSession.PHONE).signIns.add(LocalDate.now().minusDays(2));
        String phone = FuelSession.signIn();
        FuelRoutes.fuel(phone).draws.clear();
        Activity lottery = openLottery();
        assertEquals("已连续登录:1天", text(lottery, R.id.tv_ContinuousDay));

        tapDrawButton(lottery);
        Screens.idleUntil(() -> false, 1500);
        assertTrue(FuelRoutes.fuel(phone).draws.isEmpty());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }
}
