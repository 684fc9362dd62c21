package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for the JPush client (no push server here). init() gives the app a registration id of its own
 * (kept in prefs) and broadcasts it; aliases are kept; stop/resume keep the stopped flag. Messages come
 * only from a test: deliverMessage(context, json) broadcasts ACTION_MESSAGE_RECEIVED to the app's receiver,
 * as the push service does. Broadcasts and callbacks run on the main looper.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_standin";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        if (!prefs(app).getString("rid", "").isEmpty()) {
            return;
        }
        byte[] bytes = new byte[9];
        new SecureRandom().nextBytes(bytes);
        StringBuilder rid = new StringBuilder();
        for (byte b : bytes) {
            rid.append(String.format(Locale.US, "%02x", b));
        }
        prefs(app).edit().putString("rid", rid.toString()).apply();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_REGISTRATION_ID, rid.toString());
        broadcast(app, ACTION_REGISTRATION_ID, extras);
    }

    /** The id init() gave this app, "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("rid", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) {
        if (debugMode) {
            Log.d("JPushInterface", "notification builder " + builderId);
        }
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }

    /** Test hook: the push service hands a custom message (the app's JSON text) to the app's receiver. */
    public static void deliverMessage(Context context, String message) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MESSAGE, message);
        broadcast(context.getApplicationContext(), ACTION_MESSAGE_RECEIVED, extras);
    }

    private static void broadcast(final Context app, String action, Bundle extras) {
        final Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        intent.putExtras(extras);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }
}
