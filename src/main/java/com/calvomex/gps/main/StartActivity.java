/*
 * Runs the launch screen: a progress bar slides across while the user is asked once for privacy
 * consent, then for storage and location permissions, then an ad picture address is fetched from
 * the server. Consent is kept in Hawk under privacy_key, and agreeing runs the application's early
 * init before permissions are requested. Once the permission request is settled, init runs
 * getAddPic, whose callbacks either go straight to the splash flow or, after a short delay through
 * stopAnima, hand off via startNext to the ad screen or the splash flow. The activity is pushed
 * onto the shared ActivityManager stack in onCreate and popped in onDestroy.
 */
package com.calvomex.gps.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.logon.SplashUtil;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 应用的启动欢迎界面
 */
public class StartActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Delay in milliseconds that stopAnima waits before cancelling the bar animation and calling
     * startNext.
     */
    private final int SPLASH_DISPLAY_LENGHT = 500;
    /**
     * Filled in onCreate before initProgress, because initAnimScroll reads widthPixels from it.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Ad picture address from the server's liurl field, passed to AdActivity as the adPicUrl
     * extra.
     */
    private String adPicUrl;
    private LinearLayout ll_progress;
    /**
     * Preferences keyed by the phone number read from the default preferences in onCreate.
     */
    private UserSharedPreferences uspf_telPhone;
    /**
     * Default preferences; its stored ad URL is set only when a picture download succeeds and
     * cleared on failure or when the server sends no URL.
     */
    private UserSharedPreferences uspf;
    /**
     * Request code handed to EasyPermissions and passed back to the permission callbacks.
     */
    private static final int PERMISSION_REQUEST = 100;

    // 推送回调，仅记录结果日志
    private PushCallback mPushCallback = new PushAdapter() {
        // Code 0 means success; on failure the second argument is logged as the message.
        @Override
        public void onRegister(int code, String registerId) {
            if (0 == code) {
                showResult("注册成功", "registerId:" + registerId);
            } else {
                showResult("注册失败", "code=" + code + ",msg=" + registerId);
            }
        }

        @Override
        public void onUnRegister(int code) {
            if (0 == code) {
                showResult("注销成功", "code=" + code);
            } else {
                showResult("注销失败", "code=" + code);
            }
        }

        @Override
        public void onGetAliases(int code, List<SubscribeResult> aliases) {
            if (0 == code) {
                // Arrays.toString on the list's array prints every alias result in one bracketed
                // line.
                showResult("获取别名成功", "code=" + code + ",msg=" + Arrays.toString(aliases.toArray()));
            } else {
                showResult("获取别名失败", "code=" + code);
            }
        }

        @Override
        public void onSetAliases(int code, List<SubscribeResult> aliases) {
            if (0 == code) {
                showResult("设置别名成功", "code=" + code + ",msg=" + Arrays.toString(aliases.toArray()));
            } else {
                showResult("设置别名失败", "code=" + code);
            }
        }

        @Override
        public void onUnsetAliases(int code, List<SubscribeResult> aliases) {
            if (0 == code) {
                showResult("取消别名成功", "code=" + code + ",msg=" + Arrays.toString(aliases.toArray()));
            } else {
                showResult("取消别名失败", "code=" + code);
            }
        }

        @Override
        public void onSetTags(int code, List<SubscribeResult> tags) {
            if (0 == code) {
                showResult("设置标签成功", "code=" + code + ",msg=" + Arrays.toString(tags.toArray()));
            } else {
                showResult("设置标签失败", "code=" + code);
            }
        }

        @Override
        public void onUnsetTags(int code, List<SubscribeResult> tags) {
            if (0 == code) {
                showResult("取消标签成功", "code=" + code + ",msg=" + Arrays.toString(tags.toArray()));
            } else {
                showResult("取消标签失败", "code=" + code);
            }
        }

        @Override
        public void onGetTags(int code, List<SubscribeResult> tags) {
            if (0 == code) {
                showResult("获取标签成功", "code=" + code + ",msg=" + Arrays.toString(tags.toArray()));
            } else {
                showResult("获取标签失败", "code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(int code, int pushStatus) {
            // Reported as normal only when both the call code and the push status are 0; any other
            // pair is logged as an error.
            if (0 == code && 0 == pushStatus) {
                showResult("Push状态正常", "code=" + code + ",status=" + pushStatus);
            } else {
                showResult("Push状态错误", "code=" + code + ",status=" + pushStatus);
            }
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            if (0 == code && 0 == status) {
                showResult("通知状态正常", "code=" + code + ",status=" + status);
            } else {
                showResult("通知状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(int code, String pushTime) {
            showResult("SetPushTime", "code=" + code + ",result:" + pushTime);
        }
    };
    /**
     * Checked and requested as one group: hasPermissions is true only when all four are granted,
     * and a single request asks for all of them.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Same object as this, set in onCreate; used by the network callbacks for intents and screen
     * size.
     */
    private Activity mContext;
    /**
     * Report of a denied fine-location permission, rebuilt on each such denial.
     */
    private UpdateResultBean updateResultBean;

    /**
     * Created on the first reported denial and reused after that.
     */
    private UpdateResultUtil updateResultUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task the app is already running, so a relaunch
        // from the launcher icon just closes this screen and the existing task is shown instead of
        // restarting the flow.
        if (!isTaskRoot()) {
            final Intent mainIntent = getIntent();
            final String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
            if (Intent.ACTION_VIEW.equals(action) && "hdcdriver://android".equals(mainIntent.getDataString())) {
                Activity lastActivity = ActivityManager.getScreenManager().currentActivity();
                if (lastActivity != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, lastActivity.getClass());
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
                return;
            }
        }

        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start);
        mContext=this;
        uspf = new UserSharedPreferences();
        uspf_telPhone = new UserSharedPreferences(uspf.getPhoneNum());
        WindowManager windowManager = getWindowManager();
        displayMetrics = new DisplayMetrics();
        // Screen size has to be known before initProgress starts the animation.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        initProgress();
        // Also makes this screen the current activity for ActivityManager until onDestroy pops it.
        ActivityManager.getScreenManager().pushActivity(this);
        if ("pro".equals("beta") || "pro".equals("pro")){
            try {//开启服务
                // A failure to start the service is only printed and the launch continues.
                Intent startIntent = new Intent(this, StartSoundService.class);
                startService(startIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The privacy dialog drives the rest of the start-up chain.
        showPrivacyDialog();
    }

    /**
     * Logs at error level under DEVTAG as "title:content".
     */
    private void showResult(String title1, String content) {
        Log.e("DEVTAG", title1 + ":" + content);
    }

    private void showPrivacyDialog() {
        // Default "0" when unset means consent not yet given; "1" is written on agreement so later
        // launches go straight to permissions.
        String key = Hawk.get("privacy_key", "0");
        if (key.equals("0")) {
            CommonAlertDialog cdialog = new CommonAlertDialog(this, "用户隐私政策概要", "privacy", "同意并继续", "不同意");
            // The dialog can't be dismissed, so the user must pick agree or disagree; disagree
            // simply closes the screen.
            cdialog.setCancleAble(false);
            cdialog.show();
            cdialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    cdialog.hidden();
                    //同意并继续
                    Hawk.put("privacy_key", "1");
                    PubParamsApplication applist = (PubParamsApplication) getApplication();
                    // Early application init runs only after consent, and before permissions are
                    // requested.
                    applist.initEarly();
                    requestPermision();
                }
            });
            cdialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    //不同意
                    finish();
                }
            });
        } else {
            requestPermision();
        }
    }

    /**
     * Sets up the analytics SDK for phone devices with its logging on and automatic page
     * collection.
     */
    private void initUMeng() {
        LogUtil.printd("dev", "--------------initUMeng-----");
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        LogUtil.printd("umeng", "initUmeng---1--");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); //页面统计
    }

    private void initProgress() {
        ll_progress = (LinearLayout) findViewById(R.id.ll_scroll);
        initAnimScroll();
    }

    /**
     * With all four already granted init runs at once; otherwise the outcome comes back through
     * onRequestPermissionsResult and the EasyPermissions callbacks.
     */
    private void requestPermision() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            Log.e("DEVTAG", "hasPermissions");
            init();
        } else {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", PERMISSION_REQUEST, permissions);
        }
    }

    /**
     * Slides the bar horizontally for 2 s from minus half the screen width to the full width, in
     * pixels; on a 1080 px wide screen it moves from -540 to 1080.
     */
    private void initAnimScroll() {
        Log.e("DEVTAG", "initAnimScroll width:" + displayMetrics.widthPixels);
        int fromXValus = 0 - displayMetrics.widthPixels / 2;
        int toXValues = displayMetrics.widthPixels;
        translateAnimation = new TranslateAnimation(fromXValus, toXValues, 0, 0);
        translateAnimation.setDuration(2000);
        ll_progress.setAnimation(translateAnimation);
        ll_progress.startAnimation(translateAnimation);
    }

    /**
     * Reached once permissions are settled; calls HdcUtil.getTestDeviceInfo and then starts the ad
     * request.
     */
    public void init() {
        HdcUtil.getTestDeviceInfo(this);
        getAddPic();
    }

    /**
     * Decides by the stored ad URL rather than adPicUrl, so the ad screen opens only after some
     * download has succeeded, on this launch or an earlier one; otherwise the splash flow runs,
     * and either way this screen finishes.
     */
    final void startNext() {
        if (!StringUtils.isBlank(uspf.getAdUrl())) {
            Intent intent = new Intent(mContext, AdActivity.class);
            intent.putExtra("adPicUrl", adPicUrl);
            startActivity(intent);
            overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
            finish();
        } else {
            SplashUtil.toSplash(this);
            finish();
        }
    }

    private void getAddPic() {
        Log.e("DEVTAG", "getAddPic");
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        // Waits at most 5000 ms for the server.
        fh.configTimeout(5000);
        Log.e("DEVTAG", "getAddPic");
        fh.get(FinalHttpUtil.getLoginImgUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject obj = new JSONObject(t);
                    // getString throws when liurl is absent, which lands in the catch below and
                    // goes to the splash flow.
                    adPicUrl = obj.getString("liurl");
                    Log.e("DEVTAG", "adPicUrl:" + adPicUrl);
                    if (!StringUtils.isBlank(adPicUrl)) {
                        String path = SDCardCache.getCachePath(StartActivity.this) + "/ad_pic.jpg";
                        Bitmap bm = BitmapUtil.getBitmap(path, HdcUtil.getWidthPixels(mContext) / 2, HdcUtil.getHeightPixels(mContext) / 2);
                        // Downloads again when the cached picture can't be decoded at half the
                        // screen size or the server URL differs from the stored one; with stored A
                        // and server B, the stored value becomes B only when the download
                        // finishes.
                        if (bm == null || !adPicUrl.equals(uspf.getAdUrl())) {
                            FinalHttp dh = FinalHttpUtil.getSSLFinalClinet();
                            dh.download(adPicUrl, path, new AjaxCallBack<File>() {
                                @Override
                                public void onSuccess(File t) {
                                    uspf.setAdUrl(adPicUrl);
                                }

                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                    uspf.setAdUrl("");
                                }
                            });
                        }
                        // Moves on after the delay without waiting for the download, so a picture
                        // still downloading is not shown on this launch.
                        stopAnima();
                    } else {
                        // No ad this time: the stored URL is cleared and the splash flow starts at
                        // once, without the delay.
                        uspf.setAdUrl("");
                        SplashUtil.toSplash(StartActivity.this);
                        finish();
                    }
                } catch (Exception e) {
                    // Parse or cache errors skip the ad and go to the splash flow.
                    e.printStackTrace();
                    Log.e("DEVTAG", "Exception:" + e);
                    SplashUtil.toSplash(StartActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("DEVTAG", "strMsg:" + strMsg);
                Log.e("DEVTAG", "e:" + t);
                // The flow still moves on after a failed request, so startNext uses whatever ad
                // URL was stored on an earlier launch.
                stopAnima();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                Log.e("DEVTAG", "count:" + count);
                Log.e("DEVTAG", "current:" + current);
            }
        });
    }


    /**
     * Created in initAnimScroll; stopAnima cancels it if still running and onDestroy drops it.
     */
    TranslateAnimation translateAnimation;

    private void stopAnima() {
        // Network callbacks may arrive off the main thread; building the Handler inside
        // runOnUiThread ties it to the main looper, so the delayed navigation runs there.
        runOnUiThread(() -> new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (translateAnimation != null) {
                    if (!translateAnimation.hasEnded()) {
                        translateAnimation.cancel();
                    }
                }
                startNext();
            }
        }, SPLASH_DISPLAY_LENGHT));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps ActivityManager's stack from holding this finished screen.
        ActivityManager.getScreenManager().popActivity(this);
        if (translateAnimation != null) {
            translateAnimation = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted and onPermissionsDenied
        // calls.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("DEVTAG", "onPermissionsGranted");
        for (String perm : perms) {
            if (perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

            } else if (perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

            }
        }
        // init runs here only when every requested permission was given; otherwise
        // onPermissionsDenied runs it.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            init();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("DEVTAG", "onPermissionsDenied");
        for (String perm : perms) {
            if (perm.equals(Manifest.permission.ACCESS_FINE_LOCATION) || perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                updateResultBean = new UpdateResultBean(0, -1, 2, -1, -1, DateUtil.getCurrentTime(), "StartActivity onPermissionsDenied--- > " + perm);
                if (updateResultUtil == null) {
                    updateResultUtil = new UpdateResultUtil(null);
                }
                updateResultUtil.updateResult(updateResultBean, null);
            } else if (perm.equals(Manifest.permission.ACCESS_FINE_LOCATION) || perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

            }
        }
        init();
    }

}
