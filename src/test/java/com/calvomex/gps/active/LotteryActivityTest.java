package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.view.SudokuLotteryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import backend.FuelRoutes;

/** Job 10: the login-streak lottery draws a prize when the streak is reached, and none before. Nothing in this version
 *  opens its screen (README: screens that nothing opens), so the test opens it directly. */
@RunWith(AppTestRunner.class)
public class LotteryActivityTest {

    private static Activity openLottery() throws Exception {
        Activity lottery = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class));
        TextView title = lottery.findViewById(R.id.tv_lottery_tittle);
        assertTrue(Screens.idleUntil(() -> "连续登录抽大奖".equals(title.getText().toString()), 5000));
        return lottery;
    }

    private static void tapDrawButton(Activity lottery) {
        SudokuLotteryView grid = lottery.findViewById(R.id.sudoku_lottery_view);
        RectF button = grid.getmRects().get(8);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));
    }

    @Test
    public void streakReachedDrawsPrize() throws Exception {
        String phone = FuelSession.signIn();
        FuelRoutes.fuel(phone).continuousDays = 3;
        FuelRoutes.fuel(phone).offers = 1;
        FuelRoutes.fuel(phone).draws.clear();
        Activity lottery = openLottery();
        assertEquals("已连续登录:3天", ((TextView) lottery.findViewById(R.id.tv_ContinuousDay)).getText().toString());

        String before = Backend.now("yyyy-MM-dd HH:mm");
        tapDrawButton(lottery);
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
        String after = Backend.now("yyyy-MM-dd HH:mm");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜您中奖啦！", ((TextView) dialog.findViewById(R.id.tv_lottery_tittle)).getText().toString());
        assertEquals("加油卡50元", ((TextView) dialog.findViewById(R.id.tv_my_lottery)).getText().toString());
        assertEquals(1, FuelRoutes.fuel(phone).draws.size());

        // closed, the page loads the winners again: the draw stands in the list with its time
        Screens.tap(dialog.findViewById(R.id.iv_lottery_close));
        RecyclerView winners = lottery.findViewById(R.id.rv_lottery_view);
        assertTrue(Screens.idleUntil(() -> winners.getChildCount() == 1, 10000));
        assertEquals("加油卡50元", ((TextView) winners.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        String time = ((TextView) winners.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));
    }

    @Test
    public void streakNotReachedDrawsNothing() throws Exception {
        String phone = FuelSession.signIn();
        FuelRoutes.fuel(phone).continuousDays = 1;
        FuelRoutes.fuel(phone).draws.clear();
        Activity lottery = openLottery();

        tapDrawButton(lottery);
        Screens.idleUntil(() -> false, 1500);
        assertTrue(FuelRoutes.fuel(phone).draws.isEmpty());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }
}
