package com.calvomex.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.calvomex.gps.logon.Signin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** For the services' tests: a driver signed in on the sign-in screen, and services run as the system runs them. */
public final class ServicesSession {

    public static final String PHONE = "13700137000";
    public static final String PASSWORD = "123456";

    private ServicesSession() {
    }

    /** An account the stand-in holds, signed in on the sign-in screen. */
    public static void signIn() throws Exception {
        Backend.addAccount(PHONE, PASSWORD);
        Signin.signIn(PHONE, PASSWORD);
        Signin.closeAll();
    }

    /** The last start of this service the app asked for, or null. */
    public static Intent startedService(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Runs the service's last asked-for start as the system does: create, then start command, one after the
     * other before the main looper runs on.
     */
    public static <T extends Service> T runStartedService(Class<T> type) {
        Intent intent = startedService(type);
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        T service = Robolectric.buildService(type, intent).get();
        service.onCreate();
        service.onStartCommand(intent, 0, 1);
        return service;
    }
}
