/*
 * Handles crashes for the whole process once init is called with a Context; before that, context
 * and LOG_PATH are null. On an uncaught exception it logs, records the exception text through
 * WriteTokenInfoFileUtil against the current activity, and shows a toast from a short-lived looper
 * thread. It then schedules a relaunch of the launcher activity with AlarmManager and kills the
 * process. One eagerly created instance holds the context and log directory. Two helpers turn a
 * throwable and its cause chain into text and write text to a timestamped file under LOG_PATH.
 */
package com.calvomex.gps.exception;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.WriteTokenInfoFileUtil;
import com.zenglb.downloadinstaller.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：全局异常捕捉
 */

public class MyUncatchException implements Thread.UncaughtExceptionHandler {
    private Context context;
    private String LOG_PATH;
    private static MyUncatchException instance = new MyUncatchException();

    private MyUncatchException() {

    }

    public static MyUncatchException getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Replaces any previously installed default handler without keeping a reference, so that
        // handler no longer runs.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The path ends with a slash so file names can be appended directly in saveInfoToFile.
        LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + AppUtils.getAppName(context) + "hdcCrashLog/";

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("uncaughtException", "MyUncatchException uncaughtException【错误信息】" + ex + "  线程：" + thread);
        // Only the throwable's toString goes into this record, not its stack trace.
        String uncaughtException = "MyUncatchException uncaughtException【错误信息】:" + ex + "  线程：" + thread;
        WriteTokenInfoFileUtil.getInstance().writeTokenInfo(ActivityManager.getScreenManager().currentActivity(), uncaughtException);
        // Toast needs a Looper on its calling thread, so a new thread prepares one; loop() then
        // blocks that thread until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "程序开小差了，将会在2秒后重启", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        restartApp();
    }

    public void restartApp() {
        ActivityManager.getScreenManager().popAllActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ONE_SHOT lets the pending intent fire once; it relaunches the package's launcher
        // activity.
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm is set 50 ms ahead, so it fires after this process has been killed and
        // starts a new one.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, restartIntent);
        Log.e("uncaughtException", "MyUncatchException restartApp");
        // The 500 ms pause gives the toast thread a chance to show its message before the kill.
        SystemClock.sleep(500);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    private String collectCrashInfo(Throwable ex) {
        // A null throwable yields an empty string rather than an exception.
        if (ex == null) {
            return "";
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each nested cause is printed in turn until getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String crashInfo = writer.toString();
        Log.e("uncaughtException", "MyUncatchException collectCrashInfo【错误信息】" + crashInfo);
        printWriter.close();

        return crashInfo;
    }

    private void saveInfoToFile(String crashInfo) {
        SimpleDateFormat format = null;
        try {
            File file = new File(LOG_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The pattern yields names like crash_<yyyy.MM.dd_HH_mm_ss>.txt, so crashes in
            // different seconds get separate files.
            format = new SimpleDateFormat("yyyy.MM.dd_HH_mm_ss", Locale.getDefault());
            String date = format.format(new Date());
            String fileName = LOG_PATH + "crash_" + date + ".txt";
            FileWriter fileWriter = new FileWriter(fileName);
            fileWriter.write(crashInfo);
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
