package com.calvomex.gps.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：screens push themselves on create and pop on destroy; the last one pushed is current.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activityList = new ArrayList<>();
    private boolean hasInvaliDailogShow = false;
    /** activities started and not yet stopped, and created and not yet destroyed */
    public int startedCount = 0;
    public int createdCount = 0;

    private ActivityManager() {
    }

    public static synchronized ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** removes the screen from the stack and finishes it if still running */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            popActivity(activity);
        }
    }

    public Activity currentActivity() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    /** a resumed screen becomes the top of the stack */
    public void setCurrentActivity(Activity activity) {
        if (activityList.remove(activity)) {
            activityList.add(activity);
        }
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public boolean isHasInvaliDailogShow() {
        return hasInvaliDailogShow;
    }

    public void setHasInvaliDailogShow(boolean hasInvaliDailogShow) {
        this.hasInvaliDailogShow = hasInvaliDailogShow;
    }
}
