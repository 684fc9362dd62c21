package com.beltara.mdp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtil {

    /**
     * 发送错误信息广播
     */
    public static void sendErrorBroadcast(Context context, String action, int errorCode, String errorMessage) {
        Bundle failedBundle = new Bundle();
        failedBundle.putInt("error_code", errorCode);
        failedBundle.putString("error_message", errorMessage);

        sendBroadcast(context, action, failedBundle);

    }

    /**
     * 发送广播
     * @param bundle 可为空，即在无附加参数的情况下使用
     */
    public static void sendBroadcast(Context context, String action, Bundle bundle) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(action);
        if (bundle != null) {
            broadcastIntent.putExtras(bundle);
        }
        context.sendBroadcast(broadcastIntent);
    }
}
