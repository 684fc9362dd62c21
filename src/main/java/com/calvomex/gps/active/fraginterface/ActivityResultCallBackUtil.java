/*
 * Keeps one process-wide ActivityResultCallBack so a component that starts another screen can
 * register it, and the code that receives the result can fetch and call it. getInstance builds the
 * single instance lazily, checking twice around a class lock so concurrent first calls share one
 * object. release clears the callback and drops the instance under the same lock, so the next
 * getInstance returns a new object with no callback set.
 */
package com.calvomex.gps.active.fraginterface;

import android.content.Intent;

/**
 * activity的返回结果回调，可用于fragment调用activity的getActivityResult后的结果回调
 * <p>
 * Fragment A 不再 activity中，调用 B Activity然后 然后由B Activity 回到 A 中 通过活动结果回调的回调处理子页面自身逻辑
 * </p>
 *
 */

public class ActivityResultCallBackUtil {

    public static ActivityResultCallBackUtil getInstance() {
        if (activityResultCallBackUtil == null) {
            synchronized (ActivityResultCallBackUtil.class) {
                if (activityResultCallBackUtil == null)
                    activityResultCallBackUtil = new ActivityResultCallBackUtil();
            }
        }
        return activityResultCallBackUtil;
    }

    private ActivityResultCallBackUtil() {
    }

    public static void release() {
        synchronized ((ActivityResultCallBackUtil.class)) {
            if (activityResultCallBackUtil != null) {
                activityResultCallBackUtil.setActivityResultCallBack(null);
                activityResultCallBackUtil.activityResultCallBack = null;
                activityResultCallBackUtil = null;
            }
        }
    }

    public void setActivityResultCallBack(ActivityResultCallBack activityResultCallBack) {
        this.activityResultCallBack = activityResultCallBack;
    }

    public ActivityResultCallBack getActivityResultCallBack() {
        return activityResultCallBack;
    }

    private ActivityResultCallBack activityResultCallBack;
    private static ActivityResultCallBackUtil activityResultCallBackUtil;

    /**
     * Receives a result tagged with a dialog type, together with the result code and the Intent.
     */
    public interface ActivityResultCallBack {
        void onDialogFromResult(int dialogType, int resultCode, Intent data);
    }
}
