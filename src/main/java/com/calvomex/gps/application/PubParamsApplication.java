/*
 * Sets up process-wide services when the app process starts: crash reporting, activity lifecycle
 * tracking, the X5 web core, the greenDAO database, a keep-alive foreground worker, Hawk storage
 * and, once privacy consent is stored, JPush. Screen size is then captured once. Several statics
 * (database session, application context, picked images, shipping notes, screen size) are read by
 * other classes through this class. Lifecycle callbacks count started activities through
 * ActivityManager to detect when the app leaves or returns to the foreground; each change sends a
 * status record through UpdateResultUtil and restarts MyLocationService if it is not running.
 * Memory and terminate callbacks send similar records.
 */
package com.calvomex.gps.application;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.etms.chooseimageview.ImageItem;
import com.calvomex.gps.location.MyLocationService;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.sqliteDB.DaoMaster;
import com.calvomex.gps.sqliteDB.DaoSession;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.ServiceUtils;
import com.calvomex.gps.util.ToastUtils;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.hdgq.locationlib.listener.OnResultListener;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.calvomex.gps.R;

import org.greenrobot.greendao.database.Database;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * 1. onCreate触发时间晚于contentProvider和其他可能的Application对象。
 * 2. 无法获取Application实例的地方可以使用这里的context。
 *
 */

public class PubParamsApplication extends MultiDexApplication {

    /**
     * Null until initGreenDao runs in onCreate, so getDaoSession returns null to anything that
     * calls it earlier.
     */
    private static DaoSession daoSession;
    private static Context appContext;

    public static List<ImageItem> imageList = new ArrayList<>();//选好的图片，不被销毁。
    /**
     * Set once in onCreate from the display metrics at that moment; nothing here updates them on
     * rotation or configuration change, so they keep the orientation the app started in.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;//屏幕宽，高
    /**
     * Null until setShippingInfo is called; the setter keeps the caller's list reference.
     */
    private static List<ShippingNoteInfo> shippingInfo;//运单位置上报的运单

    /**
     * Passed to both JPush and Bugly as their debug flag, so one switch controls logging in both.
     */
    private boolean debugMode = false;

    public static boolean initialized = false;

    public static Context getContext() {
        return appContext;
    }

    public static List<ShippingNoteInfo> getShippingInfo() {
        return shippingInfo;
    }

    public static void setShippingInfo(List<ShippingNoteInfo> infos) {
        shippingInfo = infos;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files before onCreate, so classes outside the main dex can load
        // during initialisation.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Bugly is set up first so that a crash in any of the later init steps can still be
        // reported.
        initBugly();

        registerLifecycleCallbacks();
        /**
         * 初始化x5内核
         */
        initX5();
        /**
         * 注册 daoSession
         */
        initGreenDao();

        // appContext is only set after the init calls above, so getContext() returns null for
        // any code those calls run synchronously.
        appContext = getApplicationContext();
        // The keepLiveService field passed in here is a field initializer, so it already exists
        // when onCreate runs, even though it is declared below this method.
        startKeepLive();

        //JPush初始化
        Hawk.init(this).build();
        // Hawk is initialised here, later than registerLifecycleCallbacks. This is still in time,
        // because the lifecycle callbacks that read Hawk only fire once activities start, after
        // onCreate returns.
        // JPush starts once the user has agreed to the privacy policy (StartActivity calls
        // initEarly on agreement; "privacy_key" is "1" from then on).
        if ("1".equals(Hawk.get("privacy_key", "0"))) {
            initEarly();
        }

        //获取屏幕宽高
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // Raw pixel sizes, e.g. a 1080x2340 portrait display gives screenWidth 1080 and
        // screenHeight 2340.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    /**
     * JPush初始化, after the privacy policy was agreed to
     */
    public void initEarly() {
        JPushInterface.setDebugMode(debugMode); 	// 设置开启日志, 发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        Log.e("JPushInterface", "RegistrationID:" + JPushInterface.getRegistrationID(this));
    }

    /**
     * Starts KeepLive in ENERGY mode with a foreground notification; the click listener does
     * nothing, so tapping the notification only has whatever default KeepLive provides.
     */
    private void startKeepLive() {
        ForegroundNotification foregroundNotification = new ForegroundNotification("提示1", "优质货源！结款迅速！", R.mipmap.hdc_new_logo_144, new ForegroundNotificationClickListener() {
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {

            }
        });

        KeepLive.startWork(this, KeepLive.RunMode.ENERGY, foregroundNotification, keepLiveService);
    }

    /**
     * Both callbacks do the same check, so MyLocationService is restarted whether KeepLive reports
     * that it is working or that it has stopped.
     */
    public KeepLiveService keepLiveService = new KeepLiveService() {
        //运行中
        @Override
        public void onWorking() {
            Log.d("yln---", "onWorking");
            if (!ServiceUtils.isServiceRunning(PubParamsApplication.this, "MyLocationService")) {
                MyLocationService.start(PubParamsApplication.this);
            }
        }

        //停止运行
        @Override
        public void onStop() {
            Log.d("yln--", "onStop");
            if (!ServiceUtils.isServiceRunning(PubParamsApplication.this, "MyLocationService")) {
                MyLocationService.start(PubParamsApplication.this);
            }
        }
    };

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
// x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Runs when the app comes back to the foreground: the first counted
     * activity starts while inBackground is set. Clearing the flag first means later activity
     * starts do not report again until onAppLeave sets it.
     */
    private void onAppReturn(Activity activity) {
        inBackground = false;
        boolean isrun = ServiceUtils.isServiceRunning(activity, "MyLocationService");
        // First argument is 0 here, 1 when leaving, terminating or low on memory, and 2 on trim;
        // the second is 1 or 0 from the service check, or -1 when no check was made.
        lastUpdateResult = new UpdateResultBean(0, isrun ? 1 : 0, -1, -1, -1, DateUtil.getCurrentTime(), "back2App  musi --> " + ServiceUtils.isServiceRunning(activity, "ZwyPlayerMusicService") + " loc ervice " + isrun);
        // The helper is created on first use with whichever activity triggered it and is reused
        // afterwards.
        if (updateResultHelper == null) updateResultHelper = new UpdateResultUtil(activity);
        updateResultHelper.updateResult(lastUpdateResult, null);
        if (!isrun) {
            MyLocationService.start(activity);
        }

        Log.i("KeepAppAlive", " receive back2App");
    }

    /**
     * Mirror of onAppReturn: sets inBackground so the next counted activity start reports a
     * return.
     */
    private void onAppLeave(Activity activity) {
        inBackground = true;

        boolean isrun = ServiceUtils.isServiceRunning(activity, "MyLocationService");
        lastUpdateResult = new UpdateResultBean(1, -1, -1, -1, -1, DateUtil.getCurrentTime(), "leaveApp musi --> " + ServiceUtils.isServiceRunning(activity, "ZwyPlayerMusicService") + " loc ervice " + isrun);
        if (updateResultHelper == null) updateResultHelper = new UpdateResultUtil(activity);
        updateResultHelper.updateResult(lastUpdateResult, null);
        // Checks the service again rather than reusing isrun, so the restart decision uses the
        // service state after the report was sent.
        if (!ServiceUtils.isServiceRunning(activity, "MyLocationService")) {
            MyLocationService.start(activity);
        }
        Log.i("KeepAppAlive", " receive leaveApp");
    }

    private UpdateResultBean lastUpdateResult;
    private UpdateResultUtil updateResultHelper;
    /**
     * Starts false, so the first activity start after launch never counts as a return.
     */
    private boolean inBackground = false;

    /**
     * startedCount goes up on each start and down on each stop, except for activities whose class
     * name contains SinglePixelActivity. Example: A starts (1), B starts (2), A stops (1), B stops
     * (0) and onAppLeave runs; A starts again (1) with inBackground set, so onAppReturn runs.
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // These activities are skipped in both directions, so they never change the count
                // and never trigger a leave or return report.
                if (activity.getLocalClassName().contains("SinglePixelActivity")) {

                } else {
                    ActivityManager.getScreenManager().startedCount--;
                    // Uses <= 0 rather than == 0, so a count pushed below zero still counts as
                    // leaving.
                    if (ActivityManager.getScreenManager().startedCount <= 0) {
                        // Reports are sent only for a logged-in user; with an empty token,
                        // inBackground is not set either, so no return report follows.
                        if (!TextUtils.isEmpty(Hawk.get("token_key", ""))) {
                            onAppLeave(activity);
                        }

                    }
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("KeepAppAlive", "------------------" + activity.getLocalClassName());
                // Runs before the token check below, so a token written to the file elsewhere is
                // copied into Hawk before onAppReturn decides whether to report.
                syncBackAppToken(activity);
                if (activity.getLocalClassName().contains("SinglePixelActivity")) {

                } else {
                    ActivityManager.getScreenManager().startedCount++;
                    // startedCount >= 1 always holds after the increment; the real gate is
                    // inBackground, which only onAppLeave sets.
                    if (inBackground && ActivityManager.getScreenManager().startedCount >= 1) {
                        if (!TextUtils.isEmpty(Hawk.get("token_key", ""))) {
                            onAppReturn(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Keeps the most recently resumed activity in ActivityManager, so other code can
                // use it as the current screen.
                ActivityManager.getScreenManager().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Goes down here and up in onActivityCreated, so it tracks how many activities
                // exist, unlike startedCount, which tracks visible ones.
                ActivityManager.getScreenManager().createdCount--;
                int created = ActivityManager.getScreenManager().createdCount;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if ("pro".contains("zj")) {
                    int created = ActivityManager.getScreenManager().createdCount;
                }
                ActivityManager.getScreenManager().createdCount++;
            }
        });
    }

    /**
     * 数据库
     */
    private void initGreenDao() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored data is lost on such an upgrade.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "honoree.db");
        Database db = devOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The session is opened synchronously on the main thread during onCreate and shared
        // through the static getter.
        daoSession = daoMaster.newSession();

    }

    /**
     * 数据库
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }


    /**
     * Bugly 奔溃分析服务
     */
    private void initBugly() {
        // 获取当前包名
        Context context = getApplicationContext();
        // Compared with the process name below to tell the main process from other processes of
        // the same package.
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessNameByPid(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process uploads crash reports, e.g. a process named after the package plus
        // a suffix does not; if the name cannot be read, uploading stays on.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                // Adds the X5 WebView crash details under the key x5crashInfo to every crash
                // report.
                map.put("x5crashInfo", WebView.getCrashExtraMessage(PubParamsApplication.this.getApplicationContext()));
                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // Attaches the same fixed bytes to every crash; the catch falls back to
                    // Bugly's default extra data.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
                }
            }
        });
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", debugMode, strategy);
    }


    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessNameByPid(int pid) {
        // Reads the first line of /proc/<pid>/cmdline; the null-separated arguments make that line
        // the process name followed by null characters.
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // String.trim removes characters up to U+0020, which includes the trailing null
                // characters, so the result can be compared with the package name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading fails; the caller treats null as the main process.
        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources applies the font-scale reset below as soon as the system font size
        // changes.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Forces font scale back to 1, so text ignores the system font size setting; e.g. a user
        // scale of 1.3 is replaced by the default configuration, whose fontScale is 1.0.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            boolean isrun = ServiceUtils.isServiceRunning(getContext(), "MyLocationService");
            // Any exception from the service check is caught, leaving lastUpdateResult as it was
            // before.
            lastUpdateResult = new UpdateResultBean(1, isrun ? 1 : 0, -1, -1, -1, DateUtil.getCurrentTime(), "erminate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If nothing has been stored, a record with -1 for the service state is sent instead.
        if (lastUpdateResult == null) {
            lastUpdateResult = new UpdateResultBean(1, -1, -1, -1, -1, DateUtil.getCurrentTime(), "erminate");
        }

        if (updateResultHelper == null) {
            // No activity has started yet when this runs, so the helper is created with a null
            // activity.
            updateResultHelper = new UpdateResultUtil(null);
        }
        updateResultHelper.updateResult(lastUpdateResult, null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            boolean isrun = ServiceUtils.isServiceRunning(getContext(), "MyLocationService");
            lastUpdateResult = new UpdateResultBean(1, isrun ? 1 : 0, -1, -1, -1, DateUtil.getCurrentTime(), "onLowMemory 系统资源匮乏，后台已终止，前台仍然缺少内存");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastUpdateResult == null) {
            lastUpdateResult = new UpdateResultBean(1, -1, -1, -1, -1, DateUtil.getCurrentTime(), "onLowMemory 系统资源匮乏，后台已终止，前台仍然缺少内存");
        }
        if (updateResultHelper == null) {
            updateResultHelper = new UpdateResultUtil(null);
        }
        updateResultHelper.updateResult(lastUpdateResult, null);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            boolean isrun = ServiceUtils.isServiceRunning(getContext(), "MyLocationService");
            // In this method the -1 fallback is built only when the check throws and no earlier
            // result exists; otherwise the earlier stored result is sent again.
            lastUpdateResult = new UpdateResultBean(2, isrun ? 1 : 0, -1, -1, -1, DateUtil.getCurrentTime(), "onTrimMemory 系统资源匮乏，应用程序进入后台 level " + level);

        } catch (Exception e) {
            e.printStackTrace();
            if (lastUpdateResult == null) {
                lastUpdateResult = new UpdateResultBean(2, -1, -1, -1, -1, DateUtil.getCurrentTime(), "onTrimMemory 系统资源匮乏，应用程序进入后台 level " + level);
            }
        }

        if (updateResultHelper == null) {
            updateResultHelper = new UpdateResultUtil(null);
        }
        updateResultHelper.updateResult(lastUpdateResult, null);
    }

    /**
     * SDK 初始化是否成功
     */
    private OnResultListener sdkInitListener = new OnResultListener() {
        @Override
        public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
            ToastUtils.show("SDK初始化成功 onSuccess");
            Log.d("yln", "SDK初始化成功 onSuccess");
        }

        @Override
        public void onFailure(String errorCode, String message) {
            ToastUtils.show("SDK初始化失败 onFailure ： " + errorCode + "   " + message);

            Log.d("yln", "SDK初始化失败 onFailure ： " + errorCode + "   " + message + "   " + "com.calvomex.gps" + "   " + ("pro".equals("zj_pro") ? "release" : "debug"));

        }
    };

    /**
     * 将本地保存的当前token同步到Hawk
     */
    public void syncBackAppToken(Activity activity) {
        try {
            String token = FileUtils.read(activity, "token_current");
            // Copies the file token into Hawk only when the file token is non-empty and Hawk
            // already has a token entry, so a logged-out state in Hawk is never filled in from the
            // file.
            if (!TextUtils.isEmpty(token) && Hawk.contains("token_key")) {
                Log.i("token------->backapp", String.valueOf((Object) Hawk.get("token_key")) + " ------ " + token);
                // Writes only when the values differ, e.g. a file token newer than the Hawk copy
                // replaces it.
                if (!token.equals(Hawk.get("token_key"))) {
                    Hawk.put("token_key", token);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
