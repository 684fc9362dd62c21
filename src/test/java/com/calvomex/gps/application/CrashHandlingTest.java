package com.calvomex.gps.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.calvomex.gps.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/**
 * Issue 11 job 6, crash handling: the app hands crashes to Bugly's crash report, set up when the application
 * starts (PubParamsApplication.initBugly); exception/MyUncatchException is installed by neither version of the
 * program and stays unused.
 */
@RunWith(AppTestRunner.class)
public class CrashHandlingTest {

    @Test
    public void aCrashOnAWorkerThreadGoesToTheCrashReportWhichEndsTheProcess() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("crash handler: " + installed, installed != null && installed.getClass().getName().startsWith("com.tencent.bugly."));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The report ends in Process.killProcess (recorded by Robolectric) and System.exit, which is refused here
        // so that the test JVM lives on.
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("crash on a worker thread");
            }, "crash-test-" + System.nanoTime());
            worker.start();
            worker.join(30000);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, exit[0]);
    }
}
