package com.calvomex.gps;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/**
 * Robolectric runner for the program's tests: starts the stand-in backend once per JVM and keeps its classes
 * (package backend) out of the sandbox, so a test's Backend.addAccount(...) reaches the server the app talks to.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /** The JVM's own crash handler, before any test's application put its crash report in front of it. */
    private static final Thread.UncaughtExceptionHandler JVM_CRASH_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    /** The crash handler each sandbox's application set up (once: the crash report keeps itself in statics). */
    private static final Map<ClassLoader, Thread.UncaughtExceptionHandler> CRASH_HANDLERS = new HashMap<>();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            Backend.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Each test starts with taps allowed. Butter Knife's click guard is a static flag that a task posted to the main
     * looper turns back on, so a test that ends before that task runs would leave the bound buttons of later tests
     * dead; the app's double-tap guard (ButtonUtils) keeps the last tap's time and button from the test before.
     * FileProvider's folders are looked up again. The EventBus and the app's settings are new ones.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // the crash handler is JVM-wide: a test's application gets its own sandbox's, not one another sandbox put
        // in front of it (that one would end the other sandbox's process)
        ClassLoader app = sandbox.getRobolectricClassLoader();
        Thread.setDefaultUncaughtExceptionHandler(CRASH_HANDLERS.getOrDefault(app, JVM_CRASH_HANDLER));
        // a new EventBus, as in a new process: screens an earlier test left open would take this test's events
        setStatic(app, "de.greenrobot.event.EventBus", "defaultInstance", null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        CRASH_HANDLERS.put(app, Thread.getDefaultUncaughtExceptionHandler());
        // a new install: the app's settings (ConfigInfoSP, made when its class loads) are this test's app's own
        Constructor<?> settings = app.loadClass("com.calvomex.gps.application.ConfigInfoSP").getDeclaredConstructor();
        settings.setAccessible(true);
        setStatic(app, "com.calvomex.gps.application.ConfigInfoSP", "instance", settings.newInstance());
        setStatic(app, "butterknife.internal.DebouncingOnClickListener", "enabled", true);
        setStatic(app, "alnorel.util.ButtonUtils", "lastClickTime", 0L);
        setStatic(app, "alnorel.util.ButtonUtils", "lastButtonId", -1);
        // FileProvider keeps the folders it resolved, while each test's app has folders of its own
        Field roots = app.loadClass("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // the screens an earlier test opened (Signin.open) are that test's: a later closeAll would destroy them after
        // their receivers went with that test's app, and MainActivity's onDestroy would stop before its tabs let go
        ((java.util.List<?>) getStatic(app, "com.calvomex.gps.logon.Signin", "OPENED")).clear();
    }

    /**
     * The test's requests still on their way are answered, and their answers handed to its own app, before the app
     * is torn down: the HTTP clients' handlers outlive the test, so an answer coming later would run on the next
     * test's main looper, against screens that are gone (a test that ended quickly broke the next one's start).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
            ThreadPoolExecutor transfers = (ThreadPoolExecutor) getStatic(app, "net.tsz.afinal.http.HttpTransfer", "POOL");
            Object client = getStatic(app, "com.calvomex.gps.util.OkHttpUtils", "client");
            Object calls = client.getClass().getMethod("dispatcher").invoke(client);
            Method running = calls.getClass().getMethod("runningCallsCount");
            Method idle = app.loadClass("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper");
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                boolean answered = transfers.getActiveCount() == 0 && (int) running.invoke(calls) == 0;
                try {
                    idle.invoke(null);
                } catch (InvocationTargetException e) {
                    // an answer for a screen the test already closed
                }
                if (answered && transfers.getActiveCount() == 0 && (int) running.invoke(calls) == 0) {
                    break;
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static Object getStatic(ClassLoader loader, String type, String name) throws ReflectiveOperationException {
        Field field = loader.loadClass(type).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(ClassLoader loader, String type, String name, Object value) throws Exception {
        Field field = loader.loadClass(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .build();
    }
}
