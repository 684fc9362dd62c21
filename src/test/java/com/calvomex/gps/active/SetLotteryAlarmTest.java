package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.LotteryBean;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.FuelRoutes;

/** A draw that starts later is put in the phone's calendar with a reminder 3 minutes before, and the server reminds too. */
@RunWith(AppTestRunner.class)
public class SetLotteryAlarmTest {

    /** The list's state button of this draw, scrolled to. */
    private static TextView stateOf(ListView rows, String id) throws Exception {
        Adapter a = rows.getAdapter();
        assertTrue(Screens.idleUntil(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount(), 8000));
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof LotteryBean && id.equals(((LotteryBean) a.getItem(i)).getId())) {
                int position = i - rows.getHeaderViewsCount();
                rows.setSelection(i);
                assertTrue(Screens.idleUntil(() -> rows.findViewWithTag(position) != null, 3000));
                return (TextView) rows.findViewWithTag(position);
            }
        }
        throw new AssertionError("draw " + id + " not listed");
    }

    /** The draws list of later tests starts without these. */
    @After
    public void removeDraws() {
        FuelRoutes.removeLuckDraw("A1");
        FuelRoutes.removeLuckDraw("A2");
    }

    @Test
    public void reminderGoesIntoANewLocalCalendar() throws Exception {
        String phone = FuelSession.signIn();
        CalendarStore calendar = Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        FuelRoutes.addLuckDraw("A1", "电饭煲", "299", 3600);
        long startsAt = System.currentTimeMillis() + 3600_000L;
        ListView rows = CommunitySession.lotteryList().findViewById(R.id.lv_lottery_list);
        TextView state = stateOf(rows, "A1");
        assertEquals("提醒我", state.getText().toString());

        Screens.tap(state);
        assertEquals("已设置提醒", state.getText().toString());
        assertEquals("设置日历提醒成功，抽奖前3分钟提醒您。", ShadowToast.getTextOfLatestToast());
        ContentValues account = calendar.tables.get("calendars").get(0);
        assertEquals("本地账户", account.getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
        assertEquals("true", account.getAsString("uri:" + CalendarContract.CALLER_IS_SYNCADAPTER));
        ContentValues event = calendar.tables.get("events").get(0);
        assertEquals("1", event.getAsString(CalendarContract.Events.CALENDAR_ID));
        assertTrue(event.getAsString(CalendarContract.Events.TITLE).endsWith("抽奖提醒"));
        long start = event.getAsLong(CalendarContract.Events.DTSTART);
        assertTrue(Math.abs(start - startsAt) < 5000);
        assertEquals(start, (long) event.getAsLong(CalendarContract.Events.DTEND));
        ContentValues reminder = calendar.tables.get("reminders").get(0);
        assertEquals(1L, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(3, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, (int) reminder.getAsInteger(CalendarContract.Reminders.METHOD));
        assertTrue(Screens.idleUntil(() -> FuelRoutes.reminded("A1", phone), 5000));
    }

    @Test
    public void detailsUseThePhonesCalendarAndNoCalendarSetsNothing() throws Exception {
        String phone = FuelSession.signIn();
        FuelRoutes.addLuckDraw("A2", "保温壶", "59", 7200);
        // no calendar on the phone: nothing is set, here or on the server
        ListView rows = CommunitySession.lotteryList().findViewById(R.id.lv_lottery_list);
        TextView state = stateOf(rows, "A2");
        Screens.tap(state);
        assertEquals("添加日历账户失败,请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("提醒我", state.getText().toString());

        CalendarStore calendar = Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        ContentValues own = new ContentValues();
        own.put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com");
        calendar.insert(CalendarContract.Calendars.CONTENT_URI, own);
        View row = state; // the draw's row opens its details
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        Screens.tap(row);
        Activity details = Screens.open(Screens.next(2000));
        TextView submit = details.findViewById(R.id.btn_submit);
        assertTrue(Screens.idleUntil(() -> "提醒我".equals(submit.getText().toString()), 8000));
        Screens.tap(submit);
        assertEquals("已设置提醒", submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertEquals(1, calendar.tables.get("calendars").size());
        assertEquals("1", calendar.tables.get("events").get(0).getAsString(CalendarContract.Events.CALENDAR_ID));
        assertTrue(Screens.idleUntil(() -> FuelRoutes.reminded("A2", phone), 5000));
    }
}
