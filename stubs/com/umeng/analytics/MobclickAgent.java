package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Umeng analytics agent: records the calls (the last 1000) in memory and the log, sends nothing. */
public class MobclickAgent {

    public enum PageMode { AUTO }

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        if (CALLS.size() >= 1000) {
            CALLS.remove(0);
        }
        CALLS.add(call);
        Log.d("MobclickAgent", call);
    }

    /** What was recorded, oldest first. */
    public static List<String> recordedCalls() {
        return new ArrayList<>(CALLS);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("pageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }
}
