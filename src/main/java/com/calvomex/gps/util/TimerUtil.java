/*
 * Reports how long a module was visited through an asynchronous POST carrying the token stored in
 * Hawk. When a report sent with time 0 gets status 1 and a positive da from the server, another
 * report is scheduled da seconds later with da as its staytime. Because that follow-up has a
 * non-zero time, it never schedules another, so the chain stops after one follow-up. The static
 * timer and timerTask are shared by all module types.
 */
package com.calvomex.gps.util;

import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.bean.ReportTimeBean;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class TimerUtil {

    private static Timer timer;
    private static TimerTask timerTask;

    public static void reportTime(final int type, final int time) {
        HashMap<String, Object> params = new HashMap<>();
        //秒
        params.put("staytime", time);
        //上报模块id
        params.put("moduleid", type);
        //访问tk
        String token = Hawk.get("token_key");
        // Logs only whether a token exists, never its value.
        Log.e("uncaughtException", "ReqParams getParams token present:" + (token != null));
        params.put("tk", token);
        params.put("remark", "");
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        params.put("pkname", "com.calvomex.gps");

        OkHttpUtils.postDataAsync(FinalHttpUtil.reportModuleVisitLog, params, new OkHttpUtils.ResultCallback<ReportTimeBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ReportTimeBean response) {
                Log.d("Timer---",type+ "   response  : " + response);
                // The time == 0 check is what stops the follow-up report from rescheduling itself.
                if (response.getS() == 1 && time == 0) {
                    startTimer(type, response.getDa());
                }
            }
        });
    }

    private static void startTimer(final int type, final int da) {
        if (da > 0) {
            if (timer == null)
                timer = new Timer();
            // Replaces any earlier task reference, so only the most recently scheduled task can be
            // cancelled later.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    reportTime(type, da);
                }
            };
            // da is in seconds. A da of 30 schedules the report after 30000 ms.
            timer.schedule(timerTask, 1000 * da);
        }
    }

    public static void cancelTimer(int type) {
        if (timer != null) {
            // The type argument is ignored, and the last scheduled task is cancelled whatever
            // module scheduled it.
            timerTask.cancel();
            timer.purge();
        }
    }
}
