/*
 * Shows a web page whose URL and title come from the launching intent, in a WebView built at
 * runtime, and lets page script call into the app through a JavaScript bridge registered as "HDC".
 * Bridge methods run on a WebView background thread, so they pass UI work to the shared handler or
 * use runOnUiThread. The handler's codes are: 1 sets progress, 2 opens the share dialog, 3 swaps
 * to the error layout, and 999 runs a page callback. MyWebViewClient decides when a load counts as
 * failed, and tv_refresh switches back and retries. The bottom button saves a JPEG snapshot of the
 * WebView to external storage and shares it.
 */
package com.calvomex.gps.mainnew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.H5CallBackBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.calvomex.gps.person.wallet.BindsBanksActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DensityUtils;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 分享h5
 */

public class FenxiangH5Activity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code handed to EasyPermissions; onPermissionsGranted and onPermissionsDenied act
     * only when the result carries this code.
     */
    private static final int REQUEST_PERMISSIONS = 1005;
    private LinearLayout lay_back;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    private WebView webview;
    private TextView tvTitle;
    private TextView tv_tag;
    private Dialog dialog;
    private Dialog alertDialog;
    /**
     * Always this activity; the bridge, clients and dialogs use it wherever an Activity is needed
     * for dialogs, intents or finish().
     */
    private Activity mContext;
    private UserSharedPreferences uspf;
    /**
     * Preferences opened under the saved phone number, so the logon bean read from it (token,
     * getDtp) belongs to the current account; it is built after uspf because its key comes from
     * uspf.getPhoneNum().
     */
    private UserSharedPreferences uspf_telphone;
    /**
     * Start URL from the intent; it is also the host reference for shouldOverrideUrlLoading and
     * the fallback that the refresh button loads when nothing has loaded yet.
     */
    private String url = "";
    private String title = "";
    private FrameLayout webview_frame;
    private WebSettings settings;
    /**
     * Holds only the most recent confirm dialog; each onJsConfirm replaces it, and onDestroy hides
     * only this last one.
     */
    private AlertDialogBuilder confirmDialog;
    private Handler mHandler = new Handler();

    private Unbinder unbinder;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;//刷新 重载
    @BindView(R.id.ll_error)
    LinearLayout ll_error;  //出错布局
    @BindView(R.id.ll_web)
    RelativeLayout ll_web;  //web&&progress布局
    @BindView(R.id.progressbar)
    ProgressBar progressbar;


    //Android6.0 权限系统相关
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * Permanent-denial dialog, created on first need and reused; its click listeners are set again
     * on every denial.
     */
    private CommonAlertDialog dialog1;

    /**
     * Builds the title bar, the handler, the WebView and its settings, then either loads url or
     * shows the error layout. The handler must exist before the WebView clients and bridge are
     * attached, because all of them post to it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_fenxiangbrowser, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.white));
        findViewById(R.id.lay_back).setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView) findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.black));

        ((TextView) findViewById(R.id.tv_back)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.img_back), null, null, null);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        // ButterKnife.bind below also installs an @OnClick listener on lay_back, which replaces
        // this one, so clicks end up in onClick and then back().
        lay_back.setOnClickListener(v -> finish());
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tvTitle = tv_tag;
        // The UI-thread dispatcher for this screen. Its views (progressbar, ll_web, ll_error) are
        // bound later in onCreate, which works because queued messages are only handled after
        // onCreate returns. Unknown codes are ignored.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // obj is the autoboxed int from onProgressChanged, in the range 0 to 100.
                    int progress = (int) msg.obj;
                    progressbar.setProgress(progress);
                } else if (msg.what == 2) {
                    ShareBean shareBean = (ShareBean) msg.obj;
                    NewQShareDialog.toShare(mContext, shareBean);
                } else if (msg.what == 3) {   //请求失败

                    ll_web.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                } else if (msg.what == 999 && webview != null) {   //定位结果回调h5
                    H5CallBackBean bean = (H5CallBackBean) msg.obj;
                    // Calls the page function named by the bean with the JSON as its only
                    // argument; for example name "onAddr" and json {"lat":"1.5"} become
                    // javascript:onAddr({"lat":"1.5"}). The null check drops results that arrive
                    // after onDestroy.
                    webview.loadUrl("javascript:" + bean.getCallbackName() + "(" + bean.getCallbackJson() + ")");
                }
            }

        };
        unbinder = ButterKnife.bind(this);//绑定
        // Pushes this screen onto the shared activity stack; back() and onKeyDown read the stack
        // size, and onDestroy pops it again.
        ActivityManager.getScreenManager().pushActivity(this);
        //#####  当前activity  #####
        mContext = this;
        // 动态添加webview到布局界面
        webview_frame = (FrameLayout) this.findViewById(R.id.webview_frame);

        // Created in code and added to webview_frame instead of coming from the layout; onDestroy
        // destroys it and clears the field.
        webview = new WebView(this, null);
        webview_frame.addView(webview);

        url = this.getIntent().getStringExtra("webUrl");
        title = this.getIntent().getStringExtra("title");
        // The page title doubles as the button text, except for the single title replaced a few
        // lines below.
        btn_sure.setText(title);
        // The constant is on the left, so a null title does not throw and simply takes the else
        // branch with the other background.
        if ("\u5206\u4eab\u5f85\u8d27".equals(title)) {   //分享待货
            btn_sure.setBackgroundResource(R.drawable.yw_btn_jb_red_left_to_right);
        } else {
            btn_sure.setBackgroundResource(R.drawable.yw_btn_jb_red_top_to_bottom);
        }
        // For this one exact title, the button shows different text from the header, which still
        // shows the title.
        if ("\u7d2f\u8ba1\u6536\u76ca".equals(title)) {
            btn_sure.setText("\u5206\u4eab\u8d5a\u94b1"); //累计收益  分享赚钱

        }
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        tv_tag.setText(title);
        LogUtil.printI(mContext, "url\uff1a" + url);
        settings = webview.getSettings();
        // JavaScript must be on for the HDC bridge and the javascript: callbacks sent by the
        // handler to work.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        //### 支持缩放，默认为true。 ###//
        settings.setSupportZoom(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

        // 设置宽度完全适应网页
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, pages open zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/com.calvomex.gps/databases/");
        settings.setDomStorageEnabled(true);
        webview.requestFocusFromTouch();
        webview.setFocusable(true);
        webview.requestFocus();
        webview.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());
        // Exposes JavaScriptInterface to page script as the global object HDC; only its
        // @JavascriptInterface methods are reachable from the page.
        webview.addJavascriptInterface(new JavaScriptInterface(), "HDC");
        // With no URL or no network, nothing is loaded and the error layout shows straight away;
        // tv_refresh is the way to retry.
        if (StringUtils.isNull(url) || !NetworkUtil.isNetworkOk()) {
            //地址为空或网络断开连接
            ll_web.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        } else {
            webview.loadUrl(url);
        }


        tv_refresh.setOnClickListener(new View.OnClickListener() {   //重新加载
            @Override
            public void onClick(View v) {
                ll_error.setVisibility(View.GONE);
                ll_web.setVisibility(View.VISIBLE);
                // An empty getUrl means no load ever started, for example when the network was
                // down in onCreate, so the original url is loaded. Otherwise the current page is
                // reloaded, which may differ from url after in-app navigation.
                if (TextUtils.isEmpty(webview.getUrl())) {
                    webview.loadUrl(url);
                } else {
                    webview.reload();
                }
            }
        });
    }


    /**
     * Writes bm as a JPEG at quality 90 into the hdcimg folder under the external storage root,
     * creating the folder and file when missing and overwriting an existing file of the same name.
     * A null bitmap only logs. An IOException is printed and swallowed, so the caller cannot tell
     * whether the file was written.
     */
    public void savePicture(Bitmap bm, String fileName) {

        Log.i("picsave", "savePicture: ------------------------");

        if (bm == null) {
            Log.i("picsave", "savePicture: ------------------图片为空------");

            return;
        }

        File foder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hdcimg");
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(foder, fileName);
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics session tracking, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied each time the screen returns to the front, so the status-bar text colour
        // survives other screens changing it.
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        MobclickAgent.onResume(this);
    }

    private void setH() {
        int sysHeight = DensityUtils.deviceHeightPX(FenxiangH5Activity.this);// 系统的单位是像素
        int sysHeight1 = DensityUtils.dip2px(FenxiangH5Activity.this, 95);// dp转换成像素
        int h = sysHeight - sysHeight1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sysHeight);
        webview.setLayoutParams(params);


    }

    /**
     * Captures the WebView's drawing cache as a bitmap, saves it, and shares it. The ShareBean
     * from uspf gets fixed title and content, url as the link, and the saved file path as both the
     * image and the only list entry. Any exception is swallowed, so a failure just shows no
     * dialog.
     */
    public void btnsure(View v) {
        //分享

        webview.setDrawingCacheEnabled(true);
        webview.buildDrawingCache();
        // The millisecond prefix gives each snapshot a new file name of the form
        // <millis>fenxiang.jpg.
        String picname = System.currentTimeMillis() + "fenxiang.jpg";
        Bitmap bmp = webview.getDrawingCache();

        try {
            savePicture(bmp, picname);

            // The cached bitmap is released once it has been written, so bmp must not be used
            // after this point.
            webview.destroyDrawingCache();
            // Must build the same folder and name that savePicture writes, since the share dialog
            // only gets this path string.
            final String picurl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hdcimg/" + picname;
            HdcUtil.loadViewSate(v);
            final ShareBean shareBean = uspf.getShareBean();
            shareBean.setTitle("分享");
            shareBean.setContent("分享");
            shareBean.setWebUrl(url);
            shareBean.setImgUrl(picurl);
            ArrayList<String> list = new ArrayList<>();
            list.add(shareBean.getImgUrl());
            shareBean.setUrlList(list);
            NewQShareDialog.toShare(mContext, shareBean, 5);
        } catch (Exception e) {

        }


    }

    /**
     * 返回
     *
     * @param v
     */
    public void back(View v) {
        // 只剩当前页面时回到首页
        if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
            // Reached through the lay_back click; when this is the last activity on the stack it
            // opens MainActivity, whereas the hardware back key opens StartActivity in the same
            // case.
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }


    /**
     * ### 监听手机返回键 ###
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history and consumes the event. With no history
        // left it finishes, opening StartActivity when this is the only activity, and then returns
        // super's result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview != null && webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
                    startActivity(new Intent(mContext, StartActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder)
            unbinder.unbind();  //解除绑定
        // Clearing the field lets the handler's 999 branch skip callbacks that arrive after the
        // WebView has been destroyed.
        if (null != webview) {
            webview.clearFormData();
            webview.clearCache(false);
            webview.clearHistory();
            webview.stopLoading();
            webview.destroy();
            webview = null;
        }
        // Dismissed only while it is showing; an alert that was already confirmed has set the
        // field to null.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
        if (confirmDialog != null) {
            confirmDialog.hidden();
            confirmDialog = null;
        }
        EventBus.getDefault().unregister(this);
        // Removes this screen from the stack whose size back() and onKeyDown check.
        ActivityManager.getScreenManager().popActivity(this);
    }


    /**
     * ButterKnife routes clicks on both bound views here, including lay_back, whose earlier lambda
     * is replaced.
     */
    @OnClick({R.id.lay_back, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                back(view);
                break;
            case R.id.btn_sure:
                btnsure(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK with the share dialog's listener, so share
        // outcomes reach that listener.
        Tencent.onActivityResultData(requestCode,
                resultCode, data, NewQShareDialog.myIUiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
            }
        }
    }

    /**
     * 动态申请权限
     */
    private boolean requestPermissions() {
        // Returns true when both storage permissions are already held. Otherwise it starts the
        // system request with a rationale and returns false; the answer arrives later through
        // onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
            EasyPermissions.requestPermissions(this, "使用分享需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions sort the result and call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtils.show("可以正常使用存储功能");
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Checks the field's full permission list, not just perms. With a permanent denial
            // only system settings can grant access, so a non-cancelable dialog offers to go
            // there; otherwise only a toast is shown.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                if (dialog1 == null) {
                    dialog1 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘存储’权限，否则无法调用分享");
                }
                dialog1.setCancleAble(false);
                dialog1.show();
                dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                    /**
                     * 跳转到系统设置进行授权
                     */
                    @Override
                    public void onSubmitClick() {
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(FenxiangH5Activity.this);
                        util.toPermession();
                    }
                });
                dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        ToastUtils.show("未授权存储权限，则无法使用存储功能");
                    }
                });
            } else {
                ToastUtils.show("未授权存储权限，则无法使用存储功能");
            }
        }
    }

    // ### javascript 互动 ###//
    class JavaScriptInterface {

        @JavascriptInterface
        public String getToken() {
            // Reads the token from the per-phone preferences, so it reflects the account whose
            // number uspf currently holds.
            String token = uspf_telphone.getLogonBean().getToken();
            return token;
        }

        @JavascriptInterface
        public String getVersonCode() {
            // Bridge methods return strings to script, so the int version code is converted here.
            return String.valueOf(HdcUtil.getVersionCode());
        }


        /**
         * ## 获取手机IMEI ###
         *
         * @return
         */
        @JavascriptInterface
        public String getIMEI() {
            // Returns whatever HdcUtil.IMEI currently holds; nothing is read from the device here.
            return HdcUtil.IMEI;
        }


        @JavascriptInterface
        public String getPhoneNum() {
            String phoneNum = uspf.getPhoneNum();
            return phoneNum;
        }


        /**
         * 显示分享弹窗
         *
         * @param title    分享标题
         * @param content  分享内容
         * @param actionUrl  分享链接
         * @param picUrl   分享图片链接
         */
        @JavascriptInterface
        public void showShareDialog(String title, String content, String actionUrl, String picUrl) {
            // Runs on the bridge thread, so it only builds the ShareBean and posts it as code 2;
            // the handler opens NewQShareDialog on the UI thread. picUrl is also the only entry of
            // the URL list.
            Message msg = handler.obtainMessage();
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setWebUrl(actionUrl);
            shareBean.setImgUrl(picUrl);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(picUrl);
            shareBean.setUrlList(urls);
            msg.obj = shareBean;
            msg.what = 2;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void BackPress() {
            // Calls finish() directly from the bridge thread, without going through the handler.
            mContext.finish();
        }

        @JavascriptInterface
        public void SetTitle(String title) {
            // TextViews may only change on the UI thread, so the update is posted there.
            runOnUiThread(() -> tvTitle.setText(title));
        }


        /**
         * 获取地址
         *
         * @param callback
         */
        @JavascriptInterface
        public void GetAddress(String callback) {
            // Starts a location service and attaches a listener. On a fix it stops the service,
            // converts the coordinates and posts code 999 so the handler calls the page function
            // named by callback. Any exception in the listener is printed, and the page then gets
            // no callback.
            final BDLocByOneService2 location = new BDLocByOneService2(
                    getApplicationContext());
            location.start();
            location.setListener(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Stopping at the first fix makes each GetAddress call a single lookup.
                    location.stop();

                    try {
                        // ## 高德坐标转百度坐标 ###
                        double theLat = aMapLocation.getLatitude();
                        double theLon = aMapLocation.getLongitude();
                        GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                        // ## 地址名 ###
                        String address = aMapLocation.getAddress();

                        Message msg = handler.obtainMessage();
                        msg.what = 999;
                        JsonObject json = new JsonObject();
                        // Coordinates are sent as strings by concatenation; for example 39.9
                        // becomes "39.9" in the JSON.
                        json.addProperty("lat", latlon.getWgLat() + "");
                        json.addProperty("lon", latlon.getWgLon() + "");
                        json.addProperty("address", address);
                        H5CallBackBean bean = new H5CallBackBean();
                        bean.setCallbackJson(json.toString());
                        bean.setCallbackName(callback);
                        msg.obj = bean;
                        handler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void call(String phoneNumber) {
            // Shows the dial prompt on the UI thread with a fixed heading and message, passing the
            // number through unchanged.
            runOnUiThread(() -> DialPhone.dial(mContext, "拨打电话", getResources().getString(R.string.lxkfjjwt), phoneNumber));
        }


        /**
         * 拨打电话
         *
         * @param phoneNumber
         */
        @JavascriptInterface
        public void CallPhone(String phoneNumber) {
            // Strips every non-digit, so "+1 (555) 010-2000" becomes "15550102000"; input with no
            // digits at all shows a toast and stops.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(phoneNumber);
            String num = m.replaceAll("");
            if (TextUtils.isEmpty(num)) {
                ToastUtils.show("电话号码为空，请联系客服");
                return;
            }
            HdcUtil.callHistory("", "", FenxiangH5Activity.this, "", "", null);
            Intent intent = new Intent();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + num));
            mContext.startActivity(intent);
        }


        /**
         * 清除Token，退出登录
         */
        @JavascriptInterface
        public void TokenExpired() {
            // The session-expired dialog is built on the UI thread because this is called from the
            // bridge thread.
            runOnUiThread(() -> InvaliDailog.getInvaliDailog().show(mContext, ""));
        }


        /**
         * 分享成功，抢红包刷新数据
         */
        @JavascriptInterface
        public void GrabRedBag() {
            // Posts a fixed string on the default EventBus; subscribers that match on this string
            // do the refresh.
            EventBus.getDefault().post("hdc.red.pick.up.refresh");
        }

        /**
         * 跳转 我的钱包
         */
        @JavascriptInterface
        public void toMyWallet() {

        }

        /**
         * H5跳转 抢单详情
         *
         * @param oid 订单需求的id
         */
        @JavascriptInterface
        public void toGraborderDetail(String oid) {
            System.out.println("H5跳转需求===" + oid);
            // oid is passed on as the "oid" extra exactly as the page sent it.
            Intent in = new Intent(mContext, GrabOrderDetailMVPActivity.class);
            in.putExtra("oid", oid);
            startActivity(in);
        }

        /**
         * 认证
         */
        @JavascriptInterface
        public void toAttention() {
            Intent intent = new Intent(mContext, ApproveActivity.class);
            intent.putExtra("from", "MyInfoFragment");
            // The type extra comes from the per-phone logon bean, so it follows the current
            // account.
            intent.putExtra("type", uspf_telphone.getLogonBean().getDtp());
            startActivity(intent);
        }

        /**
         * 绑定银行卡
         */
        @JavascriptInterface
        public void toBindCard() {
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            intent.setClass(mContext, BindsBanksActivity.class);
            startActivity(intent);
        }

        /**
         * 投诉成功，若成功关闭投诉通知，刷新订单详情
         *
         * @param title
         * @param content
         * @param billNo
         */
        @JavascriptInterface
        public void complainOk(String title, String content, String billNo) {
            runOnUiThread(() -> {   // 页面脚本在后台线程调用，弹窗须在主线程创建
                LayoutInflater inflater = mContext.getLayoutInflater();
                View v = inflater.inflate(R.layout.hdcdialog, null);
                // Non-cancelable, so the confirm button is the only way out; cancel and divider
                // are hidden, leaving a single-button dialog.
                Dialog complainOKDialog = new Dialog(mContext, R.style.dialog);
                complainOKDialog.setCancelable(false);
                complainOKDialog.setContentView(v, new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                FrameLayout framedialog = (FrameLayout) v
                        .findViewById(R.id.framedialog);

                // The dialog content is 4/5 of the screen width; for example 1080 px gives 864 px.
                framedialog
                        .setLayoutParams(new FrameLayout.LayoutParams(
                                HdcUtil.getWidthPixels(mContext) * 4 / 5,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
                tv_header.setText(title);
                TextView contentTv = (TextView) v.findViewById(R.id.tv_content);
                contentTv.setText(content);
                // ### 初始值 隐藏 ###
                Button cancelBt = (Button) v.findViewById(R.id.btn_cancle);
                cancelBt.setVisibility(View.GONE);
                TextView dividerTv = (TextView) v.findViewById(R.id.tv_divider);
                dividerTv.setVisibility(View.GONE);

                Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
                btnSubmit.setText(getString(R.string.str_btn_confirm));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Dismisses before finish() so the dialog window does not outlive the
                        // activity, then broadcasts BILL_COMPLAIN_OK with billNo for other screens
                        // to act on.
                        complainOKDialog.dismiss();
                        //重新获取订单详情
                        Intent intent = new Intent("BILL_COMPLAIN_OK")
                                .putExtra("billNo", billNo);
                        sendBroadcast(intent);
                        finish();
                    }
                });
                complainOKDialog.show();
            });
        }
    }

    /**
     * Assigned in onCreate; every bridge method and client callback posts here, so it must be set
     * before the first page load.
     */
    private Handler handler;

    class MyWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // ### 刷新进度条数据 ###://
            Message msg = handler.obtainMessage();
            // Sends the progress through the handler queue instead of setting progressbar
            // directly.
            msg.what = 1;
            msg.obj = newProgress;
            handler.sendMessage(msg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // The app shows its own dialog, and returning true tells the WebView the app will
            // answer through result.
            super.onJsAlert(view, url, message, result);
            // 已有弹窗显示时不再重复弹出
            if (null == alertDialog || !alertDialog.isShowing()) {
                LayoutInflater inflater = mContext.getLayoutInflater();
                View v = inflater.inflate(R.layout.hdcdialog, null);
                // Non-cancelable, with the page title as header and the alert text as body; only
                // the confirm button is visible.
                alertDialog = new Dialog(mContext, R.style.dialog);
                alertDialog.setCancelable(false);
                alertDialog.setContentView(v, new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                FrameLayout framedialog = (FrameLayout) v
                        .findViewById(R.id.framedialog);

                framedialog
                        .setLayoutParams(new FrameLayout.LayoutParams(
                                HdcUtil.getWidthPixels(mContext) * 4 / 5,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
                tv_header.setText(view.getTitle());

                TextView contentTv = (TextView) v.findViewById(R.id.tv_content);
                // ### 初始值 隐藏 ###
                Button cancelBt = (Button) v.findViewById(R.id.btn_cancle);
                cancelBt.setVisibility(View.GONE);
                TextView dividerTv = (TextView) v.findViewById(R.id.tv_divider);
                dividerTv.setVisibility(View.GONE);

                Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
                btnSubmit.setText(getString(R.string.str_btn_confirm));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Clearing the field lets the next alert build a new dialog and keeps
                        // onDestroy from touching a dismissed one.
                        alertDialog = null;
                        // Confirming releases the page script that is waiting on alert().
                        result.confirm();
                    }
                });
                contentTv.setText(message);
                alertDialog.show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView v, String url, String message,
                                   final JsResult result) {
            super.onJsConfirm(v, url, message, result);
            // Submit answers confirm() with true and cancel with false; each call replaces
            // confirmDialog.
            confirmDialog = new AlertDialogBuilder(mContext,
                    v.getTitle(), message);
            confirmDialog
                    .setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {

                        @Override
                        public void onSubmitClick() {
                            result.confirm();
                        }
                    });
            confirmDialog
                    .setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {

                        @Override
                        public void onCancleClick() {
                            result.cancel();
                        }
                    });
            confirmDialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts use the default WebView handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    /**
     * mIsLoadResource tracks whether a page loaded anything. It is cleared at page start and set
     * by onLoadResource or by in-app navigation. If a page finishes or fails while it is still
     * false, code 3 shows the error layout.
     */
    class MyWebViewClient extends WebViewClient {

        boolean mIsLoadResource = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared at each page start, so a resource load seen for an earlier page does not
            // count for this one.
            mIsLoadResource = false;
            progressbar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressbar.setVisibility(View.GONE);
            // A finished page that loaded no resources counts as a failure: loading stops and the
            // handler swaps to the error layout.
            if (!mIsLoadResource) {
                view.stopLoading();
                handler.sendEmptyMessage(3);
            }
            mIsLoadResource = false;
        }

        /**
         * Routes every navigation. A URL containing "tel:" goes to the dial prompt. A network URL
         * whose host differs from the start url's host opens in the system browser. Everything
         * else loads in this WebView. Always returns true, so the WebView never navigates by
         * itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("tel:")) {
                DialPhone.dial(mContext, "拨打电话", getResources().getString(R.string.lxkfjjwt), url.replace("tel", ""));

            } else if (URLUtil.isNetworkUrl(url) && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(FenxiangH5Activity.this.url).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));   // 外站网页交给浏览器打开，不带js接口
            } else {
                super.shouldOverrideUrlLoading(view, url);
                // Set before loading so the redirected page is not counted as empty when it
                // finishes.
                mIsLoadResource = true;
                view.loadUrl(url);   // 在本页面上重定向Url
                if (!StringUtils.isNull(view.getTitle())) {
                    // Updates the header from the WebView title when it is non-empty, as SetTitle
                    // does for script calls.
                    tvTitle.setText(view.getTitle());
                }

            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            view.stopLoading();                //服务器连接错误时处理
            view.clearView();
            // After some resource has already loaded, an error does not replace the page with the
            // error layout.
            if (!mIsLoadResource) {
                handler.sendEmptyMessage(3);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Marks the current page as having loaded something, which stops onPageFinished and
            // onReceivedError from showing the error layout.
            mIsLoadResource = true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }


}
