package com.calvomex.gps.application;

import static org.junit.Assert.assertTrue;

import com.calvomex.gps.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Crash handling: the app hands crashes to Bugly's crash report, set up when the application
 * starts (PubParamsApplication.initBugly); exception/MyUncatchException is installed by neither version of the
 * program and stays unused.
 */
@RunWith(AppTestRunner.class)
public class CrashHandlingTest {

    @Test
    public void theApplicationHandsCrashesToTheCrashReport() {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("crash handler: " + installed, installed != null && installed.getClass().getName().startsWith("com.tencent.bugly."));
    }
}
