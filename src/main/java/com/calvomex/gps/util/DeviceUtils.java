/*
 * Helps an activity keep the app alive in the background. It checks and requests the
 * battery-optimization exemption, and it opens brand-specific auto-start settings screens chosen
 * from Build.BRAND. Most outcomes and failures are recorded as an UpdateResultBean, with a message
 * and the current time, through UpdateResultUtil. requestIgnoringBatteryOptimizations chains the
 * check, the system request and, for the five recognized brands, a hand-off to IntentToH5Util.
 * goSetting picks a vendor method, and each vendor method calls one of the two showActivity
 * overloads. Those overloads share the updateResultBean field, which they fill in before reporting
 * it. Static helpers format memory figures as text.
 */
package com.calvomex.gps.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import java.util.List;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();
    private Activity activity;
    private UpdateResultUtil updateResultUtil;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    /**
     * Overwritten by each showActivity and requestIgnoreBatteryOptimizations call before it is
     * reported, so it only holds the bean from the latest call.
     */
    private UpdateResultBean updateResultBean;

    public DeviceUtils(Activity activity) {
        this.activity = activity;
        updateResultUtil = new UpdateResultUtil(activity);
        uspf = new UserSharedPreferences(activity);
        // Keyed by the phone number stored in uspf, so uspf must be built first.
        uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
    }


    /**
     * 跳转 忽略电池优化
     */
    public void requestIgnoringBatteryOptimizations() {

        // The whitelist query and the request intent exist only from API 23. Because of the
        // short-circuit, older releases skip both calls entirely.
        if (Build.VERSION.SDK_INT >= 23 && !isIgnoringBatteryOptimizations()) {
            requestIgnoreBatteryOptimizations();
            // The auto-start page is opened right after the exemption dialog is launched, without
            // waiting for the user's answer to it.
            if (isOtherDevices()) {
                //跳转自启动
                IntentToH5Util.toSetPermission();
            }
        }
    }

    /**
     * 当前应用是否被加入电池优化的白名单中。
     *
     * @return true: 已经在白名单中了。
     * false： 不在白名单中
     */
    public boolean isIgnoringBatteryOptimizations() {

        boolean isIgnoring = false;
        // This local util, built with a null activity, shadows the field, so results from this
        // method go through it and not through the field.
        UpdateResultUtil updateResultUtil = new UpdateResultUtil(null);
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                // Only a missing exemption is reported, so the ternary in the bean always yields 0
                // here.
                if (!isIgnoring) {
                    UpdateResultBean updateResultBean = new UpdateResultBean(0, -1, -1, isIgnoring ? 1 : 0, -1, DateUtil.getCurrentTime(), "DeviceUtils isIgnoringBatteryOptimizations 是否忽略电池优化 --> " + isIgnoring);
                    updateResultUtil.updateResult(updateResultBean, null);
                }
            }
        } catch (Exception e) {
            // After an exception the method returns false, so requestIgnoringBatteryOptimizations
            // treats the app as not whitelisted and asks again.
            e.printStackTrace();
            UpdateResultBean updateResultBean = new UpdateResultBean(0, -1, -1, 0, -1, DateUtil.getCurrentTime(), "DeviceUtils isIgnoringBatteryOptimizations  是否忽略电池优化 --> e ：" + e.toString());
            updateResultUtil.updateResult(updateResultBean, null);
        }
        return isIgnoring;
    }

    /**
     * 调用系统方法
     * 申请将当前应用加入电池优化的白名单中。这个申请虽然有系统弹框，但是弹框是否通过是由用户自己选择的。
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The "package:" URI names this app as the one asking for the exemption.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            List<ResolveInfo> resolveInfos =
                    activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Starting only when some activity resolves avoids launching an intent that nothing
            // can handle. When nothing resolves, the size of 0 is reported instead.
            if (resolveInfos.size() > 0) {
                activity.startActivity(intent);
            } else {
                updateResultBean = new UpdateResultBean(0, -1, -1, 0, -1, DateUtil.getCurrentTime(), "DeviceUtils requestIgnoreBatteryOptimizations  请求忽略电池优化 --> resolveInfos ：" + resolveInfos.size());
                updateResultUtil.updateResult(updateResultBean, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateResultBean = new UpdateResultBean(0, -1, -1, 0, -1, DateUtil.getCurrentTime(), "DeviceUtils requestIgnoreBatteryOptimizations  请求忽略电池优化 --> e ：" + e.toString());
            updateResultUtil.updateResult(updateResultBean, null);
        }
    }


    /**
     * 通过包名跳转的统一方法
     *
     * @param pkg
     */
    public void showActivity(String pkg) {
        try {
            // The package manager returns null here when the package has no launcher activity.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
            List<ResolveInfo> resolveInfos =
                    activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The fifth bean field is 1 when at least one activity matched and 0 otherwise. For
            // example, 2 matches give 1 and 0 matches give 0.
            updateResultBean = new UpdateResultBean(0, -1, -1, -1, resolveInfos.size() > 0 ? 1 : 0, DateUtil.getCurrentTime(), "跳转开启自启动 --> resolveInfos.size() " + resolveInfos.size());
            if (resolveInfos.size() > 0) {
                // Records that the user was sent to an auto-start page; it is stored before the
                // activity starts.
                uspf.setGoStartState("1");
                activity.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            updateResultBean = new UpdateResultBean(0, -1, -1, -1, 0, DateUtil.getCurrentTime(), "跳转开启自启动 e --> " + e.toString());
        }
        if (updateResultUtil == null){
            updateResultUtil = new UpdateResultUtil(activity);
        }
        // Reached on both the success path and the exception path, so every call reports one bean.
        updateResultUtil.updateResult(updateResultBean, null);
    }

    // 跳转第三方自启动管理页面
    public void showActivity(String pkg, String activity_dir) {
        try {
            Intent intent = new Intent();
            // An explicit component makes the query match only that single activity in the vendor
            // package.
            intent.setComponent(new ComponentName(pkg, activity_dir));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resolveInfos =
                    activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Same encoding as the single-argument overload: 1 if the component resolves, 0 if
            // not.
            updateResultBean = new UpdateResultBean(0, -1, -1, -1, resolveInfos.size() > 0 ? 1 : 0, DateUtil.getCurrentTime(), "跳转开启自启动 --> resolveInfos.size() " + resolveInfos.size());
            if (resolveInfos.size() > 0) {
                uspf.setGoStartState("1");
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateResultBean = new UpdateResultBean(0, -1, -1, -1, 0, DateUtil.getCurrentTime(), "跳转开启自启动 e --> " + e.toString());
        }
        if (updateResultUtil == null){
            updateResultUtil = new UpdateResultUtil(activity);
        }
        updateResultUtil.updateResult(updateResultBean, null);
    }

    public void goSetting() {
        String systemType = Build.BRAND;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        Log.i(TAG, model + "--------" + manufacturer + "-----------" + systemType);
        Log.i(TAG, model + "--------" + manufacturer + "-----------" + systemType.toLowerCase());
        int devicesType = -1;
        // Lowercasing lets "HUAWEI", "Huawei" and "huawei" all match. Any other brand leaves -1,
        // and the second switch then does nothing. These codes differ from the ones devicesType()
        // returns; for example, xiaomi is 2 here and 1 there.
        switch ( systemType.toLowerCase()) {
            case "huawei"://华为
                devicesType = 0;
                break;
            case "honor"://荣耀
                devicesType = 1;
                break;
            case "oppo":
                devicesType = 3;
                break;
            case "vivo":
                devicesType = 4;
                break;
            case "xiaomi":
                devicesType = 2;
                break;
        }

        // Huawei and Honor share the same system-manager screen.
        switch (devicesType) {
            case 0:
                //华为
                goHuaweiSetting();
                break;
            case 1:
                //荣耀
                goHuaweiSetting();
                break;
            case 2:
                //小米
                goXiaomiSetting();
                break;
            case 3:
                //OPPO
                goOPPOSetting();
                break;
            case 4:
                //VIVO
                goVIVOSetting();
                break;

        }

    }


    /**
     * 跳转手机电池管理界面，控制关闭屏幕或者更节省电量
     */
    public void goSettingBattery() {
        try {
            Intent settingBatteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            // Resolution uses the application context's package manager, and the start is skipped
            // when no activity handles the power-usage summary.
            ResolveInfo resolveInfo = PubParamsApplication.getContext().getPackageManager().resolveActivity(settingBatteryIntent, 0);
            if (resolveInfo != null) {
                activity.startActivity(settingBatteryIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否是需要手动开启自启动权限的机型（华为、荣耀、小米、OPPO、VIVO）
     *
     * @return
     */
    public boolean isOtherDevices() {
        String systemType = Build.BRAND;
        boolean isShowDevices = false;
        int devicesType = -1;
        switch (systemType.toLowerCase()) {
            case "huawei"://华为
                devicesType = 0;
                break;
            case "honor"://荣耀
                devicesType = 1;
                break;
            case "oppo":
                devicesType = 3;
                break;
            case "vivo":
                devicesType = 4;
                break;
            case "xiaomi":
                devicesType = 2;
                break;
        }
        // True only for the five brands matched above, which are the same brands goSetting can
        // route to a settings page.
        if (devicesType == 0 || devicesType == 1 || devicesType == 2 || devicesType == 3 || devicesType == 4)
            isShowDevices = true;
        return isShowDevices;
    }

    /**
     * 获取机型编码 0 华为/荣耀    1 小米    2 OPPO    3 VIVO    4 其他
     *
     * @return
     */
    public int devicesType() {
        String systemType = Build.BRAND;
        // Starts at 4, so any unmatched brand is reported as "other". Huawei and Honor both map to
        // 0. For example, "Xiaomi" is lowercased to "xiaomi" and gives 1.
        int devicesType = 4;
        switch (systemType.toLowerCase()) {
            case "huawei"://华为
                devicesType = 0;
                break;
            case "honor"://荣耀
                devicesType = 0;
                break;
            case "oppo":
                devicesType = 2;
                break;
            case "vivo":
                devicesType = 3;
                break;
            case "xiaomi":
                devicesType = 1;
                break;
        }
        return devicesType;
    }


    public boolean isHuawei() {
        // The null check keeps toLowerCase from being called on a missing brand value.
        if (Build.BRAND == null) {
            return false;
        } else {
            return Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor");
        }
    }

    public void goHuaweiSetting() {
        try {
            showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } catch (Exception e) {
            showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
        }
    }

    public boolean isXiaomi() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("xiaomi");
    }

    public void goXiaomiSetting() {
        showActivity("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    public boolean isOPPO() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("oppo");
    }

    public void goOPPOSetting() {
        // Tries four OPPO/ColorOS security packages in a fixed order, each opened through its
        // launch intent.
        try {
            showActivity("com.coloros.phonemanager");
        } catch (Exception e1) {
            try {
                showActivity("com.oppo.safe");
            } catch (Exception e2) {
                try {
                    showActivity("com.coloros.oppoguardelf");
                } catch (Exception e3) {
                    showActivity("com.coloros.safecenter");
                }
            }
        }
    }

    public boolean isVIVO() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("vivo");
    }

    public void goVIVOSetting() {
        showActivity("com.iqoo.secure");
    }

    public boolean isMeizu() {
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("meizu");
    }

    private void goMeizuSetting() {
        showActivity("com.meizu.safe");
    }

    public static String getMemoryScale() {
        ActivityManager mAm = (ActivityManager) PubParamsApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mAm.getMemoryInfo(memoryInfo);
        // Available RAM over total RAM as a float. For example, 2 GB free of 4 GB gives 0.5.
        float result = (float) memoryInfo.availMem / memoryInfo.totalMem;
        // ActivityManager reports bytes, so dividing by 1024 gives kilobytes.
        String ku = (memoryInfo.availMem / 1024 + "KB");
        String zong = (memoryInfo.totalMem / 1024 + "KB");
        String benyin = (getMemory() / 1024 + "KB");
        String ratio = String.valueOf(result);
        // The ratio text is cut to at most 7 characters, so "0.41234567" becomes "0.41234".
        // Math.min keeps a short string such as "0.5" from overrunning.
        return "可用RAM: " + ku + " 总RAM: " + zong + " 本应用: " + benyin + " 比例: " + ratio.substring(0, Math.min(7, ratio.length()));
    }

    private static int getMemory() {
        int memSize = 0;
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            // Adds six Debug.MemoryInfo totals for this process into one figure.
            memSize = memoryInfo.getTotalPrivateClean() + memoryInfo.getTotalPrivateDirty() + memoryInfo.getTotalPss() + memoryInfo.getTotalSharedClean() + memoryInfo.getTotalSharedDirty() + memoryInfo.getTotalSwappablePss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 if reading the memory info threw.
        return memSize;
    }
}
