/*
 * Adds a calendar event with a reminder for a lottery start time and then registers the reminder
 * with the server. setCalanderEvent first checks the network. If the device has no calendar, it
 * creates a local one. It then takes the first calendar's _ID, parses bTime, and inserts a
 * zero-length event with an alert three minutes before the start. After that it notifies the
 * listener, shows a toast and calls setAlarm, which posts the lottery id and reacts to the reply's
 * "s" code. The single shared instance comes from getSetLotteryAlarm and holds no state of its
 * own.
 */
package com.calvomex.gps.active;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SetLotteryAlarm {

    private static SetLotteryAlarm setLotteryAlarm;

    /**
     * Creates the instance on first use. The second null check runs under the class lock, so two
     * threads that both saw null cannot each create an instance.
     */
    public static SetLotteryAlarm getSetLotteryAlarm() {
        if (setLotteryAlarm == null) {
            synchronized (SetLotteryAlarm.class) {
                if (null == setLotteryAlarm) {
                    setLotteryAlarm = new SetLotteryAlarm();
                }
            }
        }
        return setLotteryAlarm;
    }

    /**
     * 设置日历事件
     */

    public void setCalanderEvent(Activity mActivity, String lotteryId, String bTime, SetAlarmListener listener) {
        // Preferences supply the app type, which feeds the event title, description and location
        // below.
        UserSharedPreferences uspf = new UserSharedPreferences(mActivity);
        //后面的日期解析可能失败，所以这里需要使用try/catch来进行异常捕获
        try {
            // Without a network the method returns before touching the calendar, so the listener
            // is not called and no event is written.
            if (!NetworkUtil.isNetworkOk()) {
                ToastUtils.show("请检查网络后重试");
                return;
            }
            //查询当前帐户是否有可用日历 如果有可用的日历 就读取它的信息 如果没有 就自己创建一个
            String calanderURL = "content://com.android.calendar/calendars";
            //查询出来的游标
            Cursor userCursor = mActivity.getApplicationContext().getContentResolver()
                    .query(Uri.parse(calanderURL), null, null, null, null);
            //如果查询出来的没有内容 说明该手机没有日历账户
            if (userCursor != null && userCursor.getCount() > 0) {
                //将游标移动到最后一行
                userCursor.moveToLast();
                //得到日历账户ID
                userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));

            } else {  //没有日历帐户 就创建日历帐户
                //得到系统现在的时区
                TimeZone timeZone = TimeZone.getDefault();

                // Column values for a new local calendar, used only when the provider returned no
                // calendar rows (or a null cursor).
                ContentValues value = new ContentValues();
                value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "本地账户");
                value.put(CalendarContract.Calendars.NAME, "本地账户");
                value.put(CalendarContract.Calendars.ACCOUNT_NAME, "本地账户");
                value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange");
                value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "本地账户");
                value.put(CalendarContract.Calendars.VISIBLE, 1);
                value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
                value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
                value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
                value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
                //使用parse方法得到uri对象
                Uri calendarUri = Uri.parse(calanderURL);
                //以同步适配器身份插入日历账户
                Uri calendarUri1 = calendarUri.buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "本地账户")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange")
                        .build();
                // The calendar provider accepts new calendar rows only from a sync adapter. That
                // is why the URI carries CALLER_IS_SYNCADAPTER together with the same account name
                // and type as the values.
                mActivity.getApplicationContext().getContentResolver().insert(calendarUri1,
                        value);

            }
            // The first cursor is closed before the calendars are queried again.
            if (userCursor != null) userCursor.close();

            String calId = "";
            //获取日历账户的ID
            //查询出当前可用的日历账户列表
            Cursor userCursor1 = mActivity.getApplicationContext().getContentResolver()
                    .query(Uri.parse(calanderURL), null, null, null, null);
            // The second query also sees a calendar that was just inserted. If it still finds
            // none, the method toasts and returns without calling the listener.
            if (userCursor1 != null && userCursor1.getCount() > 0) {
                // Takes the first row's _ID, so with several calendars the event goes into
                // whichever one the provider lists first.
                userCursor1.moveToFirst(); //将游标移动到游标集的第一行
                //前面获取到的账户有可能是多个 最后都移动到了第一个去
                calId = userCursor1.getString(userCursor1.getColumnIndex(CalendarContract.Calendars._ID));//得到日历账户ID
            } else {
                ToastUtils.show("添加日历账户失败,请重试");
                return;
            }
            if (userCursor1 != null) userCursor1.close();

            //添加事件，将日历账户的CalanderID的值写入到事件账户中的CalanderID列中
            //获取时间
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            // bTime must match the pattern year/month/day hour:minute:second with slashes and is
            // read in the device's default zone. A string that does not match throws
            // ParseException, which the catch below turns into a failure toast.
            Date date = simpleDateFormat1.parse(bTime);
            //添加事件，将事件信息存入事件账户
            ContentValues event = new ContentValues();
            // Title, description and location all repeat the app name that HdcUtil.getName derives
            // from the stored app type.
            event.put(CalendarContract.Events.TITLE, HdcUtil.getName(uspf.getAppType()) + "抽奖提醒");
            event.put(CalendarContract.Events.DESCRIPTION, HdcUtil.getName(uspf.getAppType()) +
                    "0元抽大奖活动马上要开始啦，赶紧打开" + HdcUtil.getName(uspf.getAppType()) + "APP准备抽奖吧~");
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            System.out.println("calId: " + calId);

            event.put(CalendarContract.Events.EVENT_LOCATION, HdcUtil.getName(uspf.getAppType()) + "APP");
            //事件开始的时间
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(date);
            // Epoch milliseconds of the parsed time; passing it through Calendar yields the same
            // value as date.getTime().
            long start = mCalendar.getTime().getTime();
            //事件开始和结束的时间相同
            event.put(CalendarContract.Events.DTSTART, start);
            // Start and end are equal, so the event has zero duration and exists only to carry the
            // reminder.
            event.put(CalendarContract.Events.DTEND, start);
            event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有提醒
            // The provider requires EVENT_TIMEZONE on inserted events, so the device's default
            // zone ID is stored.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//设置时区
            //获取uri对象
            String calanderEventURL = "content://com.android.calendar/events"; //自定义一个字符串来接收值
            // If the insert returns null, no event was written and the method stops here without
            // calling the listener.
            Uri newEvent = mActivity.getApplicationContext().getContentResolver()
                    .insert(Uri.parse(calanderEventURL), event);
            if (newEvent == null) {
                ToastUtils.show("添加日历事件失败，请重试");
                return;
            }
            //事件提醒
            long id = Long.parseLong(newEvent.getLastPathSegment());
            // The reminder row refers to the new event by the numeric id taken from the last path
            // segment of the URI the insert returned.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            //提前3分钟提醒
            values.put(CalendarContract.Reminders.MINUTES, 3);
            // MINUTES counts back from DTSTART. For example, an event starting at 20:00:00 alerts
            // at 19:57:00.
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            String calanderRemiderURL = "content://com.android.calendar/reminders";
            // The result of the reminder insert is not checked, so the success steps below run
            // whatever it returns.
            mActivity.getApplicationContext().getContentResolver()
                    .insert(Uri.parse(calanderRemiderURL), values);
            // The listener fires once the local calendar writes are done and before the server
            // request in setAlarm starts, so it does not wait for the server's reply.
            listener.onSetAlarmSuccess();
            ToastUtils.show("设置日历提醒成功，抽奖前3分钟提醒您。");
            setAlarm(mActivity,lotteryId, listener);
        } catch (ParseException e) { //捕获到异常之后执行
            // Only ParseException is caught here; any other exception thrown by the calendar steps
            // propagates to the caller.
            e.printStackTrace();
            ToastUtils.show("添加日历事件失败，请重试");
        }
    }

    //设置闹钟提醒

    private void setAlarm(Activity mActivity, String lotteryId, SetAlarmListener listener) {
        // Posts the lottery id, added to the common parameters from ReqParams, to the luck-draw
        // reminder endpoint.
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("id", lotteryId);
        fh.post(FinalHttpUtil.setLuckDrawRemind, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObj = JSON.parseObject(t);
                    // The reply's "s" field decides the outcome. A value of 1 is silent success, 2
                    // opens the invalid-login dialog with "auth", 0 toasts the message in "m", and
                    // any other value is ignored.
                    if (jsonObj.getIntValue("s") != 1) {
                        if (jsonObj.getIntValue("s") == 2) {
                            InvaliDailog.getInvaliDailog().show(mActivity, jsonObj.getString("auth"));
                        } else if (jsonObj.getIntValue("s") == 0) {
                            ToastUtils.show(jsonObj.getString("m"));
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the reply, such as a body that does not parse,
                    // ends in the generic failure toast.
                    e.printStackTrace();
                    ToastUtils.show(R.string.opt_failed);
                }
            }

        });
    }

    /**
     * Callback that setCalanderEvent invokes once the event and reminder have been inserted.
     */
    interface SetAlarmListener {
        void onSetAlarmSuccess();
    }
}
