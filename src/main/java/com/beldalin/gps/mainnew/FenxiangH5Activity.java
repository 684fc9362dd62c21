/*
 * Shows a web page in a WebView, gives the page's scripts a set of native actions, and adds a
 * bottom button that saves a screenshot of the page and opens a share dialog. onCreate reads the
 * "webUrl" and "title" extras, sets up the WebView, attaches PageClient, ChromeClient and the
 * JsBridge under the name "HDC", and then either loads the URL or shows the error panel. Bridge
 * methods run on a WebView background thread, so UI work goes through runOnUiThread or
 * mainHandler, using message codes 1, 2, 3 and 999. Sharing needs storage permission, which is
 * checked with EasyPermissions before btnsure runs.
 */
package com.beldalin.gps.mainnew;

import android.Manifest;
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

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.bean.H5CallBackBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ShareDialog;
import com.beldalin.gps.dialog.ShareDialog2;
import com.beldalin.gps.etms.dialog.TipDialog;
import com.beldalin.gps.graborder.GrabOrderDetailActivity;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.person.wallet.BindsBanksActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ShareUtil2;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.stats.analytics.AnalyticsAgent;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements PermissionCallbacks so that EasyPermissions, fed from onRequestPermissionsResult, can
 * report grant or denial of the storage request back to onPermissionsGranted and
 * onPermissionsDenied.
 */
public class FenxiangH5Activity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private LinearLayout backLayout;

    //导航条标题
    private TextView titleView;

    //内核对象，用于和WebViewClient和JS交互
    private WebView webView;

    //内核设置对象，用于对内核属性进行设置
    private WebSettings webSettings;

    /**
     * appConfig is built without a phone number, and appSession is keyed by
     * appConfig.getPhoneNum(), so appConfig must be created first in onCreate. The bridge reads
     * the token from appSession and the phone number from appConfig.
     */
    private UserSession appConfig;
    private UserSession appSession;

    //页面地址
    private String webUrl = "";

    /**
     * Set by mainHandler message 1 with the 0–100 value from ChromeClient.onProgressChanged.
     * PageClient shows it when a page starts and hides it when the page finishes.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;


    private TextView titleText;
    private FrameLayout webviewFrame;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * The error panel and ll_web are swapped so that only one is visible. The error panel appears
     * when there is no URL, when the network is down, or on message 3. tv_refresh swaps them back.
     */
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_web)
    RelativeLayout ll_web;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;

    /**
     * Kept so that onJsAlert does not open a second alert while one is showing. It is cleared when
     * the alert is confirmed, and dismissed in onDestroy.
     */
    private Dialog alertDialog;
    /**
     * Holds only the most recent confirm dialog, because each onJsConfirm replaces it. onDestroy
     * therefore dismisses just that one.
     */
    private com.beldalin.gps.dialog.ConfirmDialog confirmDialog;
    /**
     * Assigned to this in onCreate. The inner bridge, client and handler classes use it as their
     * Context.
     */
    private Activity activity;
    private String pageTitle = "";

    private Unbinder unbinder;

    /**
     * Created as a field with no Looper argument, so it is bound to the thread that builds the
     * activity, which is the main thread. Message 1 carries an Integer progress value. Message 2
     * carries a ShareBean for ShareDialog2. Message 3 switches to the error panel. Message 999
     * runs a page callback: a bean with name cb and JSON {"lat":"1"} becomes
     * loadUrl("javascript:cb({"lat":"1"})").
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //进度条。
                int currentProgress = (int) msg.obj;
                progressbar.setProgress(currentProgress);
            } else if (msg.what == 2) {
                ShareBean shareBean = (ShareBean) msg.obj;
                ShareDialog2.show(activity, shareBean);
            } else if (msg.what == 3) {
                ll_web.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            } else if (msg.what == 999 && webView != null) {   //定位结果回调h5
                H5CallBackBean callBackBean = (H5CallBackBean) msg.obj;
                webView.loadUrl("javascript:" + callBackBean.getCallbackName() + "(" + callBackBean.getCallbackJson() + ")");
            }
        }
    };

    private Handler delayHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the activity field inline before inflating, so it is set before any listener or
        // bridge can use it.
        LayoutInflater mInflater = LayoutInflater.from(activity = this);
        View mainView = mInflater.inflate(R.layout.activity_fenxiangbrowser, null);
        setContentView(mainView);
        StatusBarUtil.Companion.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.white));
        findViewById(R.id.lay_back).setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView) findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.black));

        ((TextView) findViewById(R.id.tv_back)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.img_back), null, null, null);

        backLayout = (LinearLayout) findViewById(R.id.lay_back);
        backLayout.setOnClickListener((View v) -> closeActivity(v));
        titleView = (TextView) findViewById(R.id.tv_tag);
        titleText = titleView;
        // ButterKnife binds the @BindView fields and the @OnClick handler. It must run after
        // setContentView and before btn_sure is used further down.
        unbinder = ButterKnife.bind(this);
        AnalyticsAgent.onActivityCreate(this);

        // Adds this activity to ActivityStack. back() and onKeyDown use the stack size to decide
        // whether to open another screen, and onDestroy removes the entry.
        ActivityStack.getInstance().addActivity(this);

        webviewFrame = (FrameLayout) findViewById(R.id.webview_frame);
        // The WebView is built in code and placed in webviewFrame instead of being inflated.
        // onDestroy destroys it and sets the field to null.
        webView = new WebView(this, null);

        webviewFrame.addView(webView);

        webUrl = getIntent().getStringExtra("webUrl");
        pageTitle = getIntent().getStringExtra("title");
        // The button label comes from the title extra. One title value selects the left-to-right
        // background, and another keeps the background but replaces the label.
        btn_sure.setText(pageTitle);
        if ("分享待货".equals(pageTitle)) {
            btn_sure.setBackgroundResource(R.drawable.yw_btn_jb_red_left_to_right);

        } else {
            btn_sure.setBackgroundResource(R.drawable.yw_btn_jb_red_top_to_bottom);
        }
        if ("累计收益".equals(pageTitle)) {
            btn_sure.setText("分享赚钱");
        }
        appConfig = new UserSession(this);

        appSession = new UserSession(this, appConfig.getPhoneNum());
        // 初始化标题
        titleView.setText(pageTitle);
        LogUtil.log(activity, "url：" + webUrl);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load, including tv_refresh reloads, fetch from the network
        // instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/com.beldalin.gps/databases/");
        webSettings.setDomStorageEnabled(true);
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // PageClient handles navigation and decides when a page has failed. ChromeClient handles
        // progress and script alert and confirm dialogs.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        // 添加js监听 这样html就能调用客户端
        webView.addJavascriptInterface(new JsBridge(), "HDC");
        // If the URL is missing or there is no network, no load is attempted. The error panel is
        // shown, and its refresh button can retry later.
        if (StringUtil.isNull(webUrl)
                || !NetworkUtil.isNetworkAvailable()) {
            ll_web.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        } else {
            webView.loadUrl(webUrl);
        }

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_error.setVisibility(View.GONE);
                ll_web.setVisibility(View.VISIBLE);
                // An empty getUrl() means no load has started yet, for example when onCreate
                // skipped loading because the network was down, so webUrl is loaded instead of
                // calling reload.
                if (TextUtils.isEmpty(webView.getUrl())) {
                    webView.loadUrl(webUrl);
                } else {
                    webView.reload();
                }
            }
        });
    }


    private void closeActivity(View view) {
        finish();
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the hdcimg folder under the external storage
     * root, creating the folder and file if needed and overwriting any existing file. A null
     * bitmap just returns. An IOException is printed and swallowed, so the caller goes on and
     * shares the path either way.
     */
    public void savePicture(Bitmap bm, String fileName) {
        Log.i("xing", "savePicture: ------------------------");
        if (bm == null) {
            Log.i("xing", "savePicture: ------------------图片为空------");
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
        // The page name passed to onPageEnd matches the one passed to onPageStart in onResume, so
        // the analytics start and end calls pair up.
        AnalyticsAgent.onPageEnd("HdcBrowserActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.Companion.setStatusBarLightMode(getWindow(), true);

        AnalyticsAgent.onPageStart("HdcBrowserActivity");
        AnalyticsAgent.onResume(this);
    }

    /**
     * Captures the WebView's drawing cache as a bitmap and saves it under a name made of the
     * current milliseconds followed by fenxiang.jpg. It then takes appConfig's ShareBean,
     * overwrites its title, content, web URL and image with the page URL and the local file, and
     * opens ShareDialog with the value 5. Any exception aborts the share with no message.
     */
    public void btnsure(View view) {
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        String fileName = System.currentTimeMillis() + "fenxiang.jpg";
        Bitmap bitmap = (Bitmap) webView.getDrawingCache();

        try {
            savePicture(bitmap, fileName);
            // The cache is released only after savePicture has written the bitmap to disk.
            webView.destroyDrawingCache();
            // This path must match the folder and name that savePicture wrote to, because it is
            // built again here rather than returned.
            String localImg = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hdcimg/" + fileName;

            AppInfoUtil.hideSoftInput(view);
            ShareBean shareBean = appConfig.getShareBean();
            shareBean.setTitle("分享");
            shareBean.setContent("分享");
            shareBean.setWebUrl(webUrl);
            shareBean.setImgUrl(localImg);
            ArrayList<String> list = new ArrayList<String>();
            list.add(shareBean.getImgUrl());
            shareBean.setUrlList(list);
            ShareDialog.show(activity, shareBean,5);
        } catch (Exception e) {
        }
    }

    /**
     * When this is the only activity on the stack, MainActivity is started before finishing, so
     * closing the page does not leave the app with no screen.
     */
    public void back(View view) {
        //返回，如果只有一个Activity就跳回主页面。
        if (ActivityStack.getInstance().getActivities().size() <= 1) {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Back first walks the web history. Only once there is no history does it close the activity,
     * starting StartActivity first if this is the last activity on the stack. This differs from
     * back(), which opens MainActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            //JS返回，返回网页可以后退
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            //返回，如果只有一个Activity就跳回主页面。
            if (ActivityStack.getInstance().getActivities().size() <= 1) {
                startActivity(new Intent(activity, StartActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the WebView's form data, cache and history, stops it, destroys it and sets it to
     * null, which turns later message-999 callbacks into no-ops. It then dismisses open dialogs
     * and removes the activity from ActivityStack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (webView != null) {
            webView.clearFormData();
            webView.clearCache(false);
            webView.clearHistory();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Share runs only if storage permission is already held. Otherwise the permission request is
     * sent and the user must tap again after granting, because onPermissionsGranted only shows a
     * toast.
     */
    @OnClick({R.id.btn_sure, R.id.lay_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                //点击分享
                if (checkStoragePermission()) {
                    btnsure(view);
                }

                break;
            case R.id.lay_back:
                back(view);
                break;
        }
    }

    //JS调用方法。
    class JsBridge {
        /**
         * Each bridge method is called by page script as HDC.<name>. getToken reads the token from
         * appSession at the time of the call, so it reflects the current login.
         */
        @JavascriptInterface
        //返回token
        public String getToken() {
            return appSession.getUserInfo().getToken();
        }

        @JavascriptInterface
        //返回 Verson
        public String getVersonCode() {
            return String.valueOf(AppInfoUtil.getVersionCode());
        }

        @JavascriptInterface
        //返回IMEI
        public String getIMEI() {
            // Returns the static value held in AppInfoUtil.imei.
            return AppInfoUtil.imei;
        }


        @JavascriptInterface
        //返回电话号码
        public String getPhoneNum() {
            return appConfig.getPhoneNum();
        }

        @JavascriptInterface
        //显示分享对话框
        public void showShareDialog(String title, String content, String link, String imgurl) {
            // The share dialog is posted as message 2 so that it is created on the main thread.
            // The single imgurl is also put into the URL list.
            Message shareMsg = mainHandler.obtainMessage();

            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setWebUrl(link);
            shareBean.setImgUrl(imgurl);
            ArrayList<String> list = new ArrayList<String>();
            list.add(imgurl);
            shareBean.setUrlList(list);
            shareMsg.obj = shareBean;
            shareMsg.what = 2;
            mainHandler.sendMessage(shareMsg);
        }

        @JavascriptInterface
        public void BackPress() {
            // Finishes the activity directly, bypassing the ActivityStack size check that back()
            // makes.
            activity.finish();
        }

        @JavascriptInterface
        public void SetTitle(String Title) {
            // The title TextView may only be changed on the main thread, so the update is posted
            // there.
            runOnUiThread(() -> titleText.setText(Title));
        }

        @JavascriptInterface
        public void GetAddress(final String callbackName) {
            // Each call makes a new LocationHelper. The first fix stops location updates, builds
            // JSON with lat and lon as strings plus the address, and sends message 999 so the main
            // thread calls the named page function. Exceptions while building the result are
            // printed, and the page then gets no callback.
            final LocationHelper locationHelper = new LocationHelper(getApplicationContext());
            locationHelper.startLocation();
            locationHelper.setLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    locationHelper.stopLocation();
                    try {
                        // Latitude and longitude are turned into strings by concatenation, so the
                        // JSON holds them as quoted strings rather than numbers.
                        String lat = location.getLatitude() + ""; //纬度，浮点型数据
                        String lon = location.getLongitude() + ""; //经度，浮点型数据
                        String adr = location.getAddrStr();  //地址描述（根据经纬度生成）
                        LogUtil.logTag("h5位置信息-->", lat + "==" + lon + "==" + adr);
                        Message msg = mainHandler.obtainMessage();
                        msg.what = 999;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", lat);
                        jsonObject.put("lon", lon);
                        jsonObject.put("address", adr);
                        H5CallBackBean h5CallBackBean = new H5CallBackBean();
                        h5CallBackBean.setCallbackJson(jsonObject.toString());
                        h5CallBackBean.setCallbackName(callbackName);
                        msg.obj = h5CallBackBean;
                        mainHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void call(String phone) {
            // Shows a confirmation dialog on the main thread instead of dialing at once.
            runOnUiThread(() -> CallDialogUtil.showCallDialog(activity, "拨打电话", "联系电话：" + phone, phone));
        }

        @JavascriptInterface
        public void CallPhone(String phone) {
            // Removes every non-digit before dialing, so "138-0000 1111" becomes "13800001111".
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // An empty argument shows a toast and stops.
            String phone2 = phone;
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(phone2);
            phone2 = m.replaceAll("");

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("电话号码为空，请联系客服");
                return;
            }
            AppInfoUtil.logCall("", "", FenxiangH5Activity.this, "", "", null);
            Intent intnet = new Intent();
            intnet.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone2);
            intnet.setData(data);
            activity.startActivity(intnet);
        }

        @JavascriptInterface
        public void GotoNative(String nativeName, String params) {

            // nativeName "1" opens MainActivity and "2" opens NewDriverBangAcitivity. Any other
            // value leaves the intent with no component, and the check before startActivity then
            // skips it. Every key in the params JSON becomes a string extra, so {"id":5} adds
            // extra "id" = "5". Empty params add no extras.
            Intent intent = new Intent();
            if ("1".equals(nativeName)) {
                intent.setClass(activity, MainActivity.class);
            } else if ("2".equals(nativeName)) {
                intent.setClass(activity, NewDriverBangAcitivity.class);
            } else if ("3".equals(nativeName)) {
            }
            JSONObject jsondata = TextUtils.isEmpty(params) ? new JSONObject() : JSONObject.parseObject(params);
            Set<String> set = jsondata.keySet();
            Iterator<String> itera = set.iterator();
            while (itera.hasNext()) {
                String key = itera.next();
                intent.putExtra(key, jsondata.get(key).toString());
            }
            if (intent.getComponent() != null) {
                activity.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void TokenExpired() {
            // The token-expired dialog is shown on the main thread.
            runOnUiThread(() -> AuthDialogManager.getInstance().showTokenExpired(activity, ""));
        }

        @JavascriptInterface
        public void GrabRedBag() {
            //抢红包成功

            EventBus.getDefault().post("hdc.red.pick.up.refresh");
        }

        @JavascriptInterface
        public void toGraborderDetail(String oid) {
            System.out.println("H5跳转需求===" + oid);
            // Opens the order detail screen with the page-supplied id as the "oid" extra.
            Intent intent = new Intent(activity, GrabOrderDetailActivity.class);
            intent.putExtra("oid", oid);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toMyWallet() {
        }

        @JavascriptInterface
        public void toAttention() {
            //跳转完善资料页面
            Intent intent = new Intent(activity, ApproveActivity.class);
            // ApproveActivity receives a fixed "from" value and the user's dtp value from
            // appSession as "type".
            intent.putExtra("from", "MyInfoFragment");
            intent.putExtra("type", appSession.getUserInfo().getDtp());
            startActivity(intent);
        }

        @JavascriptInterface
        public void toBindCard() {
            //跳转完善绑定银行卡
            Intent intent = new Intent();
            // BindsBanksActivity is opened with "type" set to "2".
            intent.putExtra("type", "2");
            intent.setClass(activity, BindsBanksActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void complainOk(String title, String content, final String billNo) {
            // Shows a dialog that cannot be cancelled, so the confirm button is the only way to
            // close it. Its width is four fifths of the screen, for example 864 px on a 1080 px
            // screen. Confirm sends the "BILL_COMPLAIN_OK" broadcast with billNo and then finishes
            // this activity.
            runOnUiThread(() -> {   // 页面脚本在后台线程调用，弹窗须在主线程创建
                View view = getLayoutInflater().inflate(R.layout.hdcdialog, null);
                final Dialog dialog = new Dialog(activity, R.style.dialog);
                dialog.setCancelable(false);
                dialog.setContentView(view, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.FILL_PARENT, LinearLayoutCompat.LayoutParams.FILL_PARENT));
                FrameLayout framedialog = (FrameLayout) view.findViewById(R.id.framedialog);
                FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity) * 4 / 5, LinearLayoutCompat.LayoutParams.FILL_PARENT);
                framedialog.setLayoutParams(LP);

                TextView tv_header = ((TextView) view.findViewById(R.id.tv_header));
                tv_header.setText(title);

                TextView tv_content = ((TextView) view.findViewById(R.id.tv_content));
                tv_content.setText(content);

                Button btn_cancle = ((Button) view.findViewById(R.id.btn_cancle));
                btn_cancle.setVisibility(View.GONE);
                TextView tv_divider = ((TextView) view.findViewById(R.id.tv_divider));
                tv_divider.setVisibility(View.GONE);


                Button btn_submit = ((Button) view.findViewById(R.id.btn_submit));
                btn_submit.setText(FenxiangH5Activity.this.getString(R.string.str_btn_confirm));
                btn_submit.setOnClickListener(new View.OnClickListener() {  //确定按钮监听
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent("BILL_COMPLAIN_OK").putExtra("billNo", billNo);
                        sendBroadcast(intent);
                        finish();
                    }
                });

                dialog.show();
            });
        }
    }

    //WebViewClient主要帮助WebView处理各种通知、请求事件
    class PageClient extends WebViewClient {

        /**
         * Records whether the current page produced any resource load or in-app navigation. It is
         * reset at both page start and page finish, so it covers one page at a time. When it is
         * still false at finish or on error, the page counts as failed.
         */
        boolean pageLoaded;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoaded = false;
            // 如果页面开始发生变化，先初始化progressbar的显示状态。

            progressbar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressbar.setVisibility(View.GONE);
            // A page that finished without loading any resource is treated as failed: loading
            // stops and message 3 switches to the error panel.
            if (!pageLoaded) {
                view.stopLoading();
                mainHandler.sendEmptyMessage(3);
            }
            pageLoaded = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true on every path, so the WebView never navigates by itself. A URL
            // containing tel: opens the call dialog. A network URL whose host differs from
            // webUrl's host goes to an external app through ACTION_VIEW, outside this bridge.
            // Everything else is loaded here, marks the page as loaded, and copies the WebView's
            // current title into the header.
            if (url.contains("tel:")) {//拨打电话
                CallDialogUtil.showCallDialog(activity, "拨打电话", "联系电话：" + url.replace("tel:", ""), url.replace("tel", ""));
            } else if (URLUtil.isNetworkUrl(url) && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));   //外站网页交给浏览器打开，不带js接口
            } else {  //网页加载
                super.shouldOverrideUrlLoading(view, url);
                pageLoaded = true;
                view.loadUrl(url);
                if (!StringUtil.isNull(view.getTitle())) {
                    titleText.setText(view.getTitle());
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the load and blanks the view. The error panel is shown only if nothing had
            // loaded for this page yet.
            view.stopLoading();
            view.clearView();
            if (!pageLoaded) {
                mainHandler.sendEmptyMessage(3);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Any resource load marks the page as alive, so onPageFinished will not switch to the
            // error panel.
            pageLoaded = true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // 有密码进行的处理方式
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }

    //WebChromeClient主要处理解析，渲染网页等浏览器做的事情
    class ChromeClient extends WebChromeClient {


        /**
         * Progress is routed through mainHandler message 1 so that the progress bar is updated on
         * the main thread.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            Message msgProgress = mainHandler.obtainMessage();
            msgProgress.what = 1;
            msgProgress.obj = newProgress;
            mainHandler.sendMessage(msgProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returns true to take over the alert. While one alert is showing, another alert gets
            // no dialog. The header is the page title, and confirm dismisses the dialog, clears
            // the field and calls result.confirm() so the script continues.
            super.onJsAlert(view, url, message, result);
            if (alertDialog == null || !alertDialog.isShowing()) {
                View view1 = activity.getLayoutInflater().inflate(R.layout.hdcdialog, null);
                alertDialog = new Dialog(activity, R.style.dialog);
                alertDialog.setCancelable(false);
                alertDialog.setContentView(view1, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.FILL_PARENT, LinearLayoutCompat.LayoutParams.FILL_PARENT));
                FrameLayout framedialog = (FrameLayout) view1.findViewById(R.id.framedialog);
                FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity) * 4 / 5, LinearLayoutCompat.LayoutParams.FILL_PARENT);
                framedialog.setLayoutParams(LP);

                TextView tv_header = ((TextView) view1.findViewById(R.id.tv_header));
                tv_header.setText(view.getTitle());

                TextView tv_content = ((TextView) view1.findViewById(R.id.tv_content));
                Button btn_cancle = ((Button) view1.findViewById(R.id.btn_cancle));
                btn_cancle.setVisibility(View.GONE);
                TextView tv_divider = ((TextView) view1.findViewById(R.id.tv_divider));
                tv_divider.setVisibility(View.GONE);


                Button btn_submit = ((Button) view1.findViewById(R.id.btn_submit));
                btn_submit.setText(FenxiangH5Activity.this.getString(R.string.str_btn_confirm));
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        alertDialog = null;
                        result.confirm();

                    }
                });
                tv_content.setText(message);

                alertDialog.show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            super.onJsConfirm(view, url, message, result);
            // Submit maps to result.confirm() and cancel to result.cancel(), so the script's
            // confirm() gets the matching boolean.
            confirmDialog = new com.beldalin.gps.dialog.ConfirmDialog(activity, view.getTitle(), message);
            confirmDialog.setOnSubmitListener(new com.beldalin.gps.dialog.ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmitClick() {
                    result.confirm();
                }
            });
            confirmDialog.setCancelListener(new com.beldalin.gps.dialog.ConfirmDialog.CancelListener() {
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
            // Prompts are left to the default WebChromeClient handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ分享结果回调
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil2.qqUiListener);
        if (requestCode == 10100
                && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, ShareUtil2.qqUiListener);
        }
    }


    //存储权限

    private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,  //读取
            Manifest.permission.WRITE_EXTERNAL_STORAGE //写入

    };


    /**
     * Built on first permanent denial and reused. Its submit and cancel listeners are set again
     * each time it is shown.
     */
    private TipDialog permissionDialog;

    /**
     * Returns true only when both read and write storage permissions are held. Otherwise it sends
     * the request with code 1005, which the callbacks below match, and returns false.
     */
    private boolean checkStoragePermission() {
        boolean isPermission = EasyPermissions.hasPermissions(getApplicationContext(), storagePermissions);

        if (!isPermission) {
            EasyPermissions.requestPermissions(this, "使用分享需要以下权限！", 1005, storagePermissions);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1005) {
            ToastUtil.show("可以正常使用存储功能");
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1005) {
            // If any storage permission was permanently denied, a dialog offers to open the app
            // settings, because the system will not ask again. Otherwise only a toast is shown,
            // and the next share tap asks again.
            boolean permanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(storagePermissions));
            if (permanentlyDenied) {
                if (permissionDialog == null) {
                    permissionDialog = new TipDialog(this, "提示", "请在系统设置中开启‘存储’权限，否则无法调用分享");
                }
                permissionDialog.setCancelable(false);
                permissionDialog.show();
                permissionDialog.setOnSubmitListener(new TipDialog.OnSubmitListener() {
                    @Override
                    public void onSubmitClick() {
                        new AppSettingsOpener(FenxiangH5Activity.this).open();
                    }
                });
                permissionDialog.setCancelListener(new TipDialog.CancelListener() {
                    @Override
                    public void onCancleClick() {
                        ToastUtil.show("未授权存储权限，则无法使用存储功能");
                    }
                });

            } else {
                ToastUtil.show("未授权存储权限，则无法使用存储功能");
            }


        }

    }


}
