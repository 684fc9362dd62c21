/*
 * Splash screen that runs the launch sequence and then hands off to the ad screen or the login
 * flow. When the task already has activities, it drops duplicate launches. Otherwise it shows a
 * full-screen layout with a horizontal scroll animation, asks once for privacy-policy consent, and
 * requests storage and location permissions. The grant and deny outcomes both end in
 * onPermissionsReady, which starts the fetch of a login ad picture URL once per instance. Success
 * or failure of that fetch goes through scheduleNavigation, which waits splashDelay ms on the UI
 * thread, then opens the next screen and finishes this activity.
 */
package com.beldalin.gps.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.analytics.core.AnalyticsAgent;
import com.coloros.mcssdk.d.b_2;
import com.coloros.mcssdk.d.c_2;
import com.coloros.mcssdk.e.e_2;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.logon.LoginNavigator;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.ScreenUtil;
import com.beldalin.gps.util.StringUtil;
import com.kvstore.core.KeyValueStore;
import com.calvomex.gps.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class StartActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Session store holding the cached ad picture URL; goToNextScreen chooses the next screen from
     * it, and the download callbacks set or clear it.
     */
    private UserSession appSettings;
    private UserSession secondarySettings;
    private Activity hostActivity;
    private LinearLayout scrollLayout;
    private TranslateAnimation scrollAnimation;
    private UpdateResultBean updateResultBean;
    private DisplayMetrics displayMetrics;
    private UpdateResultUtil updateResultUtil;
    /**
     * URL from the latest fetch; it is passed to AdActivity as the "adPicUrl" extra.
     */
    private String adPicUrl;
    /**
     * Milliseconds to wait after the fetch result before leaving the splash screen.
     */
    private final int splashDelay = 500;
    /**
     * Keeps fetchAdPic to a single run even when both permission callbacks reach
     * onPermissionsReady.
     */
    private boolean adFetchStarted = false;
    /**
     * Requested together under request code 100; hasPermissions needs all four granted to skip the
     * prompt.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another activity already roots this task, the app is running, so a launcher tap or
        // the app's view link must not start a second splash.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // A launcher MAIN intent returns the user to the existing task simply by finishing
            // this extra instance.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();

                return;
            }
            if (Intent.ACTION_VIEW.equals(intentAction)) {
                if ("hdcdriver://android".equals(intent.getDataString())) {
                    // For the app's view URI, the activity at the top of the stack is brought
                    // forward instead; SINGLE_TOP reuses it if it is already on top.
                    Activity topActivity = ActivityStack.getInstance().currentActivity();
                    if (topActivity != null) {
                        Intent intent2 = new Intent();
                        intent2.setClass(this, topActivity.getClass());
                        intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent2);
                    }

                    // Finishes even when no tracked activity exists, so the link never opens a new
                    // splash inside a running task.
                    finish();
                    return;
                }
            }
        }

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start);
        hostActivity = this;

        appSettings = new UserSession();
        secondarySettings = new UserSession(appSettings.getUserKey());

        // Metrics must be filled before initViews, because the scroll animation is sized from
        // widthPixels.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        initViews();

        AnalyticsAgent.init(this);

        // Registered so the view-link branch above can find the top activity on a later launch;
        // onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);

        // The start sound is only played in the com.beldalin.gps build
        if ("com.calvomex.gps".equals("com.beldalin.gps")) {
            try {
                Intent intent = new Intent(StartActivity.this, StartSoundService.class);
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starts the consent, permission and fetch chain; navigation only happens at its end.
        checkPrivacyPolicy();
    }

    //---PUSH---------------------------------------------------------------------------------------
    private c_2 pushCallback = new b_2() {
        @Override
        public void a(int responseCode, String registerId) {
            // Every handler in this callback only logs, treating a responseCode of 0 as success
            // and anything else as failure.
            if (responseCode == 0) {
                logMessage("注册成功", "registerId:" + registerId);
            } else {
                logMessage("注册失败", "code=" + responseCode + ",msg=" + registerId);
            }
        }

        @Override
        public void a(int responseCode) {
            if (responseCode == 0) {
                logMessage("注销成功", "code=" + responseCode);
            } else {
                logMessage("注销失败", "code=" + responseCode);
            }
        }

        @Override
        public void a(int responseCode, List<e_2> appTags) {
            if (responseCode == 0) {
                logMessage("获取别名成功", "code=" + responseCode + ",msg=" + Arrays.toString(appTags.toArray()));
            } else {
                logMessage("获取别名失败", "code=" + responseCode);
            }
        }

        @Override
        public void b(int responseCode, List<e_2> appTags) {
            if (responseCode == 0) {
                logMessage("设置别名成功", "code=" + responseCode + ",msg=" + Arrays.toString(appTags.toArray()));
            } else {
                logMessage("设置别名失败", "code=" + responseCode);
            }
        }

        @Override
        public void c(int responseCode, List<e_2> appTags) {
            if (responseCode == 0) {
                logMessage("取消别名成功", "code=" + responseCode + ",msg=" + Arrays.toString(appTags.toArray()));
            } else {
                logMessage("取消别名失败", "code=" + responseCode);
            }
        }

        @Override
        public void g(int responseCode, List<e_2> tags) {
            if (responseCode == 0) {
                logMessage("设置标签成功", "code=" + responseCode + ",msg=" + Arrays.toString(tags.toArray()));
            } else {
                logMessage("设置标签失败", "code=" + responseCode);
            }
        }

        @Override
        public void h(int responseCode, List<e_2> tags) {
            if (responseCode == 0) {
                logMessage("取消标签成功", "code=" + responseCode + ",msg=" + Arrays.toString(tags.toArray()));
            } else {
                logMessage("取消标签失败", "code=" + responseCode);
            }
        }

        @Override
        public void i(int responseCode, List<e_2> tags) {
            if (responseCode == 0) {
                logMessage("获取标签成功", "code=" + responseCode + ",msg=" + Arrays.toString(tags.toArray()));
            } else {
                logMessage("获取标签失败", "code=" + responseCode);
            }
        }

        @Override
        public void a(int responseCode, int status) {
            // Both the response code and the reported status must be 0 for a normal state.
            if (responseCode == 0 && status == 0) {
                logMessage("Push状态正常", "code=" + responseCode + ",status=" + status);
            } else {
                logMessage("Push状态错误", "code=" + responseCode + ",status=" + status);
            }
        }

        @Override
        public void b(int responseCode, int status) {
            if (responseCode == 0 && status == 0) {
                logMessage("通知状态正常", "code=" + responseCode + ",status=" + status);
            } else {
                logMessage("通知状态错误", "code=" + responseCode + ",status=" + status);
            }

        }

        @Override
        public void b(int responseCode, String message) {
            // Logged whatever the code is.
            logMessage("SetPushTime", "code=" + responseCode + ",result:" + message);
        }
    };

    /**
     * Logs at error level under one fixed tag; a null title prints as "null" through string
     * concatenation.
     */
    private void logMessage(@Nullable String title, @NonNull String msg) {
        Log.e("ZHANGSAN", title + ":" + msg);
    }
    //---PUSH---------------------------------------------------------------------------------------

    private void checkPrivacyPolicy() {
        // A stored "0", also the default when unset, means the policy has not been accepted;
        // accepting stores "1" so later launches go straight to checkPermissions.
        String privacyKeyState = (String) KeyValueStore.get("privacy_key", "0");
        if (privacyKeyState.equals("0")) {
            final ConfirmDialog xxPrivacyDialog = new ConfirmDialog(this, "用户隐私政策概要", "privacy", "同意", "暂不使用");
            xxPrivacyDialog.show();
            xxPrivacyDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmitClick() {
                    xxPrivacyDialog.dismiss();
                    KeyValueStore.put("privacy_key", "1");
                    checkPermissions();
                }
            });
            xxPrivacyDialog.setCancelListener(new ConfirmDialog.CancelListener() {
                @Override
                public void onCancleClick() {
                    // Declining closes the splash without requesting permissions or navigating,
                    // and nothing is stored, so the dialog appears again next launch.
                    finish();
                }
            });
        } else {
            checkPermissions();
        }
    }

    private void initViews() {
        scrollLayout = findViewById(R.id.ll_scroll);
        startScrollAnimation();
    }

    private void checkPermissions() {
        // When all four are granted no prompt appears; otherwise the answer arrives through
        // onRequestPermissionsResult and the EasyPermissions callbacks.
        if (EasyPermissions.hasPermissions(StartActivity.this, permissions)) {
            Log.e("ZHANGSAN", "hasPermissions");
            onPermissionsReady();
        } else {
            EasyPermissions.requestPermissions(StartActivity.this, "我们的app需要以下相关权限", 100, permissions);
        }
    }

    private void startScrollAnimation() {
        Log.e("ZHANGSAN", "initAnimScroll width:" + displayMetrics.widthPixels);
        // Slides the layout from half a screen left of its place to a full screen right; on a 1080
        // px wide display fromX is -540 and toX is 1080.
        scrollAnimation = new TranslateAnimation(0 - displayMetrics.widthPixels / 2, displayMetrics.widthPixels, 0, 0);
        scrollAnimation.setDuration(2000);
        scrollLayout.setAnimation(scrollAnimation);
        scrollLayout.startAnimation(scrollAnimation);
    }

    public void onPermissionsReady() {
        // Both permission callbacks can reach this method, so the flag allows one fetch per
        // activity instance.
        if (adFetchStarted) {
            return;
        }
        adFetchStarted = true;
        fetchAdPic();
    }

    private void goToNextScreen() {
        if (StringUtil.isEmpty(appSettings.getAdPicUrl())) {
            LoginNavigator.navigate(StartActivity.this);
            finish();
        } else {
            Intent intent = new Intent(hostActivity, AdActivity.class);
            intent.putExtra("adPicUrl", adPicUrl);
            startActivity(intent);
            // The ad screen slides in from the right while this one leaves with the empty
            // animation.
            overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
            finish();
        }
    }

    private void fetchAdPic() {
        Log.e("ZHANGSAN", "getAddPic");
        // The query parameters from CommonParams go with the request, and the 5 s timeout bounds
        // how long the splash waits for it.
        String url = AppConfig.getBaseUrl() + "/GetLoginImgUrl";
        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getParams();
        fh.configTimeout(5000);
        Log.e("ZHANGSAN", "getAddPic");
        fh.get(url, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The response body is read as a JSON string with a "liurl" field.
                parseAdResponse((String) t);
            }

            public void parseAdResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when the key is missing; the catch below then routes to
                    // onFailure, which still navigates.
                    adPicUrl = json.getString("liurl");
                    Log.e("ZHANGSAN", "adPicUrl:" + adPicUrl);
                    if (!StringUtil.isEmpty(adPicUrl)) {

                        // The picture is cached under one fixed file name; decoding it at half the
                        // screen size only tests whether a usable image is there.
                        final String path = CacheDirUtil.getCacheDir(StartActivity.this)
                                + "/ad_pic.jpg";
                        // Download again when no cached picture can be decoded or the url changed
                        if (BitmapUtil.decodeFile(path, ScreenUtil.getScreenWidth(hostActivity) / 2,
                                ScreenUtil.getScreenHeight(hostActivity) / 2) == null
                                || !adPicUrl.equals(appSettings.getAdPicUrl())) {
                            // The download runs in the background and is not waited for. Success
                            // stores the URL as the cached one, and failure clears it.
                            new FinalHttp().download(adPicUrl, path,
                                    new AjaxCallBack<File>() {
                                        @Override
                                        public void onSuccess(File t) {
                                            onDownloaded(t);
                                        }

                                        public void onDownloaded(File f) {
                                            appSettings.setAdPicUrl(adPicUrl);
                                        }

                                        @Override
                                        public void onFailure(Throwable t,
                                                              String strMsg) {
                                            appSettings.setAdPicUrl("");
                                        }
                                    });
                        }
                        // Scheduled whether or not a download was started.
                        scheduleNavigation();
                    } else {
                        // An empty URL clears the stored one and takes the failure path, which
                        // still schedules navigation.
                        appSettings.setAdPicUrl("");
                        onFailure(new Exception("url is null"), "unknown url!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ZHANGSAN", "Exception:" + e);
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Every failure, including parse errors sent here from parseAdResponse, ends in
                // navigation, so the splash does not stay on screen.
                super.onFailure(t, strMsg);
                Log.e("ZHANGSAN", "strMsg:" + strMsg);
                Log.e("ZHANGSAN", "e:" + t);
                scheduleNavigation();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                Log.e("ZHANGSAN", "count:" + count);
                Log.e("ZHANGSAN", "current:" + current);
            }
        });
    }

    private void scheduleNavigation() {
        // Network callbacks may arrive off the main thread, and the Handler below takes the looper
        // of the thread that creates it.
        runOnUiThread(this::navigateAfterDelay);
    }

    private void navigateAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the scroll animation before leaving if it is still running.
                if (scrollAnimation != null && !scrollAnimation.hasEnded()) {
                    scrollAnimation.cancel();
                }
                goToNextScreen();
            }

        }, splashDelay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing calls pair with those in onResume.
        AnalyticsAgent.onPageEnd("StartActivity");
        AnalyticsAgent.onPause(StartActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("StartActivity");
        AnalyticsAgent.onResume(StartActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the stack no longer returns this finished
        // activity.
        ActivityStack.getInstance().removeActivity(this);
        if (scrollAnimation != null) {
            scrollAnimation = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Forwards the system result so EasyPermissions calls onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, StartActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        Log.e("ZHANGSAN", "onPermissionsGranted");

        for (String example : list) {
            if (example.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

            } else if (example.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

            }
        }

        // This can also follow onPermissionsDenied when some permissions are granted and some
        // denied; onPermissionsReady ignores the second call.
        onPermissionsReady();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        Log.e("ZHANGSAN", "onPermissionsDenied");

        // A denied fine-location permission is reported through UpdateResultUtil with the device
        // id and a message naming the permission.
        for (String example : list) {
            if (example.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                updateResultBean = new UpdateResultBean(0,
                        -1, 2, -1,
                        -1, DeviceUtil.getDeviceId(), "StartActivity onPermissionsDenied--- > " + example);
                if (updateResultUtil == null) {
                    updateResultUtil = new UpdateResultUtil(null);
                }
                updateResultUtil.updateResult(updateResultBean, null);
            } else if (example.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                updateResultBean = new UpdateResultBean(0,
                        -1, 2, -1,
                        -1, DeviceUtil.getDeviceId(), "StartActivity onPermissionsDenied--- > " + example);
                if (updateResultUtil == null) {
                    updateResultUtil = new UpdateResultUtil(null);
                }
                updateResultUtil.updateResult(updateResultBean, null);
            }
        }

        // Denial does not block the app: the ad fetch and navigation still run.
        onPermissionsReady();
    }
}
