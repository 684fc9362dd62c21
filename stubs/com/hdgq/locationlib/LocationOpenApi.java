package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the freight location-reporting service (an outside server: nothing is sent). It keeps, per
 * application, whether auth succeeded and which shipping notes are started, and answers on the main looper:
 * auth needs an app id, security code and sender code; start, send and stop need auth and notes; send needs
 * the notes started. Started notes get the interval from -Dhdgq.interval (ms; default 0, none given).
 */
public class LocationOpenApi {

    private static class State {
        boolean authed;
        final Map<String, ShippingNoteInfo> started = new LinkedHashMap<>();
    }

    private static final Map<Context, State> STATES = new WeakHashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static synchronized State state(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        State state = STATES.get(app);
        if (state == null) {
            state = new State();
            STATES.put(app, state);
        }
        return state;
    }

    /** The numbers of the shipping notes started for the application, read without signing in. */
    public static synchronized List<String> startedNotes(Context context) {
        return new ArrayList<>(state(context).started.keySet());
    }

    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, final OnResultListener listener) {
        final State state = state(context);
        final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecurity) && !TextUtils.isEmpty(enterpriseSenderCode);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                state.authed = ok;
                if (ok) {
                    listener.onSuccess(new ArrayList<>(state.started.values()));
                } else {
                    listener.onFailure("100001", "app id, security code and sender code are required");
                }
            }
        });
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] notes, OnResultListener listener) {
        change(context, notes, listener, true);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] notes, OnResultListener listener) {
        change(context, notes, listener, false);
    }

    private static void change(Context context, final ShippingNoteInfo[] notes, final OnResultListener listener,
                               final boolean start) {
        final State state = state(context);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String error = check(state, notes);
                if (error != null) {
                    listener.onFailure(start ? "100002" : "100004", error);
                    return;
                }
                long interval = Long.getLong("hdgq.interval", 0L);
                for (ShippingNoteInfo note : notes) {
                    if (start) {
                        note.setInterval(interval);
                        state.started.put(note.getShippingNoteNumber(), note);
                    } else {
                        state.started.remove(note.getShippingNoteNumber());
                    }
                }
                listener.onSuccess(new ArrayList<>(Arrays.asList(notes)));
            }
        });
    }

    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            final ShippingNoteInfo[] notes, final OnSendResultListener listener) {
        final State state = state(context);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String error = check(state, notes);
                if (error == null) {
                    for (ShippingNoteInfo note : notes) {
                        if (!state.started.containsKey(note.getShippingNoteNumber())) {
                            error = "shipping note not started: " + note.getShippingNoteNumber();
                            break;
                        }
                    }
                }
                List<ShippingNoteInfo> list = notes == null ? new ArrayList<ShippingNoteInfo>() : new ArrayList<>(Arrays.asList(notes));
                if (error != null) {
                    listener.onFailure("100003", error, list);
                    return;
                }
                for (ShippingNoteInfo note : notes) {
                    note.setInterval(state.started.get(note.getShippingNoteNumber()).getInterval());
                    state.started.put(note.getShippingNoteNumber(), note);
                }
                listener.onSuccess(list);
            }
        });
    }

    private static String check(State state, ShippingNoteInfo[] notes) {
        if (!state.authed) {
            return "not authenticated";
        }
        if (notes == null || notes.length == 0) {
            return "no shipping notes";
        }
        for (ShippingNoteInfo note : notes) {
            if (note == null) {
                return "empty shipping note";
            }
        }
        return null;
    }
}
