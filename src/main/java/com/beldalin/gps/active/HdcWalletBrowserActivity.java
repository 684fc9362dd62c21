/*
 * Shows a web page in an X5 WebView under a native title bar and exposes a JsBridge object to the
 * page as "HDC", so page scripts can open native screens, pickers, the camera, location, sharing,
 * dialing and WeChat login. Most bridge calls store a JavaScript callback name in a field and
 * start an activity for a result. The answer comes back through onActivityResult, the
 * photo-selection BroadcastReceiver, an EventBus WeChat event or a location listener, and is
 * handed to the page by loading a "javascript:" URL, often after a hop through uiHandler so it
 * runs on the main thread. Each picked or captured photo is uploaded by its own UploadPhotoTask,
 * whose result reaches the page through handler message 888. The fields photoCallbackId,
 * jsCallbackName, bankCallback, carCallback and reloadOnResume are shared by the bridge, the
 * result handlers and onResume, so a bridge call must set them before its result arrives.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.util.DateUtil;
import com.cache.store.KeyValueStore;
import com.image.loader.ImageLoader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.CarBean;
import com.beldalin.gps.bean.H5CallBackBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.dialog.ShareDialog;
import com.beldalin.gps.dialog.ShareDialog2;
import com.beldalin.gps.dialog.PhotoChooseDialog;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.graborder.GrabOrderDetailActivity;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.mainnew.ChooseCarActivity;
import com.beldalin.gps.mainnew.NewOpenRedMoneyActivity;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.person.wallet.BindsBanksActivity;
import com.beldalin.gps.person.wallet.MaintainBindsBanks;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.MultipartUploader;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.ShareUtil2;
import com.beldalin.gps.util.PermissionHelper;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.AlnoRelLauncher;
import com.beldalin.gps.util.BitmapUtil2;
import com.beldalin.gps.util.BatteryHelper;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.view.X5WebView;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.beldalin.gps.wxapi.config.WxConstants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements View.OnClickListener only for the three battery and background-run setting links
 * wired in initDevices, and EasyPermissions.PermissionCallbacks for the camera, storage and phone
 * permission requests made by the check methods near the end of the class.
 */
public class HdcWalletBrowserActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static String LOG_TAG = "HdcWalletBrowserActivity";
    /**
     * Created in code by initWebView rather than inflated, added to webContainer, and set to null
     * in onDestroy after it is destroyed.
     */
    private X5WebView webView;
    private ViewGroup webContainer;
    private ProgressBar progressBar;
    /**
     * Absolute path of the file the camera app is asked to write in takePhoto; onActivityResult
     * reads it for request code 8, so it must survive until the camera returns.
     */
    protected String currentPhotoPath;
    /**
     * Rebuilt on every showPhotoMenu call, so its visible options and listeners always match the
     * latest page request.
     */
    private PhotoChooseDialog bottomMenuDialog;
    private BroadcastReceiver resultReceiver;
    /**
     * Id passed by the page to UpLoadPhoto or ChooseUpLoadPhoto; it is echoed as the second
     * argument of SelPCallback and is also sent as the photoType of camera uploads.
     */
    private String photoCallbackId = "";
    /**
     * Name of the page function that handler message 888 calls with the upload result; it stays ""
     * until a photo bridge call sets it.
     */
    private String jsCallbackName = "";
    /**
     * Multipart endpoint used by every UploadPhotoTask, built once from the configured upload
     * host.
     */
    private String uploadUrl = com.beldalin.gps.application.AppConfig.getUploadHost() + "/appupload";
    private String webUrl;
    /**
     * Launch source; onCreate resets it to "" before reading the "from" extra, so later checks
     * only compare strings and never see null from this path.
     */
    private String fromSource;
    private String title;
    private Button rightButton;
    private LinearLayout backLayout;
    private TextView centerTitle;
    private Activity activity;
    /**
     * Session read without a phone number; it supplies the phone number for userHelper, the share
     * bean for onShareClick and getPhoneNum for the page.
     */
    private UserSession appHelper;
    /**
     * Session keyed by appHelper's phone number; its user info provides the token, driver id,
     * name, head URL and type used in URLs and intents.
     */
    private UserSession userHelper;
    /**
     * Created lazily by onPermissionsDenied and reused afterwards, so its message text is the one
     * given when it was first built.
     */
    private com.beldalin.gps.etms.dialog.ConfirmDialog permissionDialog;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    IWXAPI wxApi;
    /**
     * Endpoint that receives the WeChat auth code in onEventMainThread to bind the account.
     */
    private String bindWeixinUrl = com.beldalin.gps.application.AppConfig.getApiHost() + "/BindDriverWeiXinByCode";
    private Dialog bindingDialog;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    /**
     * Last code returned by the scanner for request 10010; the page can read it back with
     * getQrcode, and it is "" until a scan succeeds.
     */
    private String qrCode = "";
    /**
     * Doubles as the JavaScript alert dialog; onJsAlert only builds a new one when this is null or
     * not showing, and dismissAlert resets it to null.
     */
    private Dialog loadingDialog;
    private com.beldalin.gps.dialog.ConfirmDialog confirmDialog;
    private Unbinder unbinder;

    /**
     * Carries work from bridge threads, the upload task and the location listener onto the main
     * thread: 1 is load progress, 2 is a share request, 3 shows the error panel, 999 runs a
     * location callback and 888 runs the upload callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj holds the WebView progress as an Integer; a missing value shows 0.
            if (msg.what == 1) {
                int i = 0;
                if (msg.obj != null) {
                    i = (Integer) msg.obj;
                }
                if (progressBar != null) {
                    progressBar.setProgress(i);
                }
            } else if (msg.what == 2) {
                ShareBean item = (ShareBean) msg.obj;
                if (checkStoragePermission()) {
                    ShareDialog.show(activity, item, 1);
                }
            } else if (msg.what == 3) {
                if (ll_web != null) {
                    ll_web.setVisibility(View.GONE);
                }
                if (ll_error != null) {
                    ll_error.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 999) {//h5调用定位监听
                try {
                    H5CallBackBean callBackBean = (H5CallBackBean) msg.obj;
                    if (callBackBean != null) {
                        runH5Callback(callBackBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 888) {//h5调用上传图片后回调
                if (webView != null) {
                    webView.loadUrl("javascript:" + jsCallbackName + "('" + msg.obj.toString() + "')");
                }
            }
        }
    };
    /**
     * Page function names remembered by OpenChoosePayer and OpenChooseCar; onActivityResult calls
     * them only when they are not "".
     */
    private String bankCallback = "";
    private String carCallback = "";
    /**
     * Set when the user is sent to the battery-optimization request, so onResume knows to check
     * again once.
     */
    private boolean needBatteryCheck = false;
    /**
     * Controls whether onResume reloads webUrl; it starts false so the first resume after onCreate
     * only arms it, and bridge calls that open a picker clear it so returning keeps the page
     * state.
     */
    private boolean reloadOnResume = false;
    private Spinner devicesSpinner;
    private ArrayAdapter<String> devicesAdapter;
    private BatteryHelper permissionHelper;
    private LinearLayout devicesLayout;
    private LinearLayout deviceTipLayout;
    private LinearLayout lockLayout;
    private LinearLayout oppoLayout;
    private TextView batterySettingText;
    private TextView batterySettingUiText;
    private TextView backRunSettingText;
    private TextView tipsText;
    private ImageView tipsImage;
    private ImageView tipsBackImage;

    /**
     * Setup order matters: views and ButterKnife bindings come first, then intent extras, then the
     * title bar, device panel and WebView, which all read title, fromSource, webUrl and the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdc_wallet_browser);
        StatusBarUtil.StatusBarHelper.setTitleBar(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        // Binds ll_error, ll_web and tv_refresh; initDevices and initWebView use them, and
        // unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        webContainer = (ViewGroup) findViewById(R.id.webView1);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        com.analytics.agent.AnalyticsAgent.onActivityCreate(this);
        ActivityStack.getInstance().addActivity(this);
        activity = this;
        // Registration is required for onEventMainThread to receive WeChat events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The WeChat API object is registered once here and later used by OpenWeixinLogon to send
        // the auth request.
        wxApi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, true);
        wxApi.registerApp(WxConstants.APP_ID);
        bindingDialog = DialogUtil.createLoadingDialog(activity, "正在绑定微信，请稍后...", false);
        fromSource = "";
        if (getIntent() != null) {
            webUrl = getIntent().getStringExtra("webUrl");
            title = getIntent().getStringExtra("title");
            if (getIntent().hasExtra("from")) {
                fromSource = getIntent().getStringExtra("from");
            }
        }
        // The caller must pass a "title" extra, because the header colours and most title-bar
        // behaviour branch on this string.
        if (title.equals("加油")) {
            findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.color_36a1df));
            findViewById(R.id.linear_back).setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.all_title_color));
            findViewById(R.id.linear_back).setBackgroundResource(R.drawable.title_btn_selector);
        }
        activity = this;
        appHelper = new UserSession(this);
        // userHelper depends on appHelper, so appHelper must be created first.
        userHelper = new UserSession(this, appHelper.getPhoneNum());
        rightButton = (Button) findViewById(R.id.btn_titlebar_right);
        backLayout = (LinearLayout) findViewById(R.id.linear_back);
        centerTitle = (TextView) findViewById(R.id.tv_center);
        // initTitleBar needs title and the three header views found just above, initDevices needs
        // fromSource and ll_web, and initWebView loads webUrl, so these three run after the extras
        // are read.
        initTitleBar();
        initDevices();
        initWebView();
        // Both photo picker results arrive as broadcasts with these actions; the "flag" extra
        // decides whether this activity handles them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SINGLE_SELECT_OK");
        filter.addAction("MULTI_SELECT_OK");
        // For each selected photo the receiver tells the page how many photos are coming through
        // SelPCallback, shrinks the file and starts one UploadPhotoTask; each task later reports
        // to the page on its own through message 888.
        resultReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if ("MULTI_SELECT_OK".equals(intent.getAction())) {
                    String flag = intent.getStringExtra("flag");
                    // The multi-select flag is the plain class name, so every open instance
                    // matches it; only pages whose title is the document-upload label or contains
                    // the report word go on to upload.
                    if ("HdcWalletBrowserActivity".equals(flag)) {
                        if ("单据上传".equals(title) || title.contains("上报")) {
                            List<PhotoItem> items = PhotoSelectManager.getInstance().getSelectedPhotos();
                            // Reads the type of the first item, so the picker must return at least
                            // one photo; the page learns the count and that type before any upload
                            // finishes.
                            webView.loadUrl("javascript:SelPCallback('" + items.size() + "','" + items.get(0).getPhotoType() + "')");
                            for (PhotoItem perPhotoItem : items) {
                                String localPhotoPath = perPhotoItem.getPath();
                                String itemType = perPhotoItem.getPhotoType();
                                // Each file is shrunk in place before upload, and UploadPhotoTask
                                // shrinks it again into a temporary copy.
                                BitmapUtil2.compress(localPhotoPath, 200, 200);
                                try {
                                    new UploadPhotoTask(activity, localPhotoPath, itemType).execute(new String[0]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(LOG_TAG, "  " + e.toString());
                                }
                            }
                        }
                    }
                } else if ("SINGLE_SELECT_OK".equals(intent.getAction())
                        && ("HdcWalletBrowserActivity" + activity.hashCode()).equals(intent.getStringExtra("flag"))) {
                    List<PhotoItem> items = PhotoSelectManager.getInstance().getSelectedPhotos();
                    webView.loadUrl("javascript:SelPCallback('" + items.size() + "','" + items.get(0).getPhotoType() + "')");
                    for (PhotoItem perPhotoItem : items) {
                        String localPhotoPath = perPhotoItem.getPath();
                        String itemType = perPhotoItem.getPhotoType();
                        BitmapUtil2.compress(localPhotoPath, 200, 200);
                        try {
                            new UploadPhotoTask(activity, localPhotoPath, itemType).execute(new String[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(LOG_TAG, "  " + e.toString());
                        }
                    }
                }
            }
        };

        // The receiver stays registered for the life of the activity and is removed in onDestroy.
        this.registerReceiver(resultReceiver, filter);
    }

    /**
     * Finds the battery-guide views, decides whether the guide or the web area is shown, and fills
     * the device spinner from R.array.devices_list.
     */
    private void initDevices() {
        devicesLayout = (LinearLayout) findViewById(R.id.ll_devices);
        devicesSpinner = (Spinner) findViewById(R.id.spinner_devices);
        deviceTipLayout = (LinearLayout) findViewById(R.id.ll_devices_1);
        lockLayout = (LinearLayout) findViewById(R.id.ll_lock);
        oppoLayout = (LinearLayout) findViewById(R.id.ll_oppo);
        batterySettingText = (TextView) findViewById(R.id.tv_go_setting_battery);
        batterySettingUiText = (TextView) findViewById(R.id.tv_go_setting_battery_ui);
        backRunSettingText = (TextView) findViewById(R.id.tv_go_setting_back_run);
        tipsText = (TextView) findViewById(R.id.tv_tips_description);
        tipsImage = (ImageView) findViewById(R.id.iv_tips);
        tipsBackImage = (ImageView) findViewById(R.id.iv_tips_back);
        permissionHelper = new BatteryHelper(this);
        // The guide appears only when launched with from="runPermission" and BatteryHelper reports
        // that device settings should be shown; every other case hides the spinner and tips and
        // shows the web area.
        if (!TextUtils.isEmpty(fromSource) && "runPermission".equals(fromSource)) {
            boolean toShow = permissionHelper.shouldShowDeviceSettings();
            if (toShow) {
                devicesLayout.setVisibility(View.VISIBLE);
                ll_web.setVisibility(View.GONE);
            } else {
                devicesSpinner.setVisibility(View.GONE);
                deviceTipLayout.setVisibility(View.GONE);
                ll_web.setVisibility(View.VISIBLE);
            }
        } else {
            devicesSpinner.setVisibility(View.GONE);
            deviceTipLayout.setVisibility(View.GONE);
            ll_web.setVisibility(View.VISIBLE);
        }
        String[] mDevices = getResources().getStringArray(R.array.devices_list);
        devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mDevices);
        devicesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        devicesSpinner.setAdapter(devicesAdapter);
        // The listener is attached only in the same mode that shows the guide, so in the normal
        // web case selecting an entry has no effect.
        if (!TextUtils.isEmpty(fromSource) && "runPermission".equals(fromSource)
                && permissionHelper.shouldShowDeviceSettings()) {
            devicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    deviceTipLayout.setVisibility(View.VISIBLE);
                    if (ll_web != null) {
                        ll_web.setVisibility(View.GONE);
                    }
                    oppoLayout.setVisibility(View.GONE);
                    // Position 1 hides the lock-screen section; every other position shows it.
                    lockLayout.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                    int textStringId;
                    // Both images default to a placeholder, so positions without their own
                    // pictures still load something.
                    int textImageId = R.mipmap.img_default;
                    int textImageBackId = R.mipmap.img_default;
                    switch (position) {
                        case 0:
                            textStringId = R.string.setting_tip_huawei;

                            textImageId = R.mipmap.hw_setting;
                            textImageBackId = R.mipmap.hw_setting_2;
                            break;
                        case 1:
                            textStringId = R.string.setting_tip_xiaomi;

                            textImageId = R.mipmap.xiaomi_setting;
                            textImageBackId = R.mipmap.hw_setting_2;
                            break;
                        case 2:
                            textStringId = R.string.setting_tip_oppo;
                            textImageId = R.mipmap.oppo_setting;
                            // Only position 2 reveals the extra section in oppoLayout; the
                            // listener hides it again at the start of every other selection.
                            oppoLayout.setVisibility(View.VISIBLE);
                            textImageBackId = R.mipmap.oppo_setting_2;
                            break;
                        case 3:
                            textStringId = R.string.setting_tip_vivo;
                            textImageId = R.mipmap.vivo_setting;
                            textImageBackId = R.mipmap.vivo_setting_2;
                            break;
                        // Position 4 hides the tips, shows the web area again and then falls
                        // through to default, so its tip text is R.string.setting_tip_null.
                        case 4:
                            deviceTipLayout.setVisibility(View.GONE);
                            ll_web.setVisibility(View.VISIBLE);
                        default:
                            textStringId = R.string.setting_tip_null;
                            break;
                    }
                    tipsText.setText(getResources().getString(textStringId));
                    ImageLoader.with(HdcWalletBrowserActivity.this).load(textImageId).into(tipsImage);
                    ImageLoader.with(HdcWalletBrowserActivity.this).load(textImageBackId).into(tipsBackImage);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // Preselects the entry BatteryHelper matches to this phone, so the matching tips appear
        // without user action when the listener is attached.
        devicesSpinner.setSelection(permissionHelper.getDeviceIndex(), true);
        backRunSettingText.setOnClickListener(this);
        batterySettingText.setOnClickListener(this);
        batterySettingUiText.setOnClickListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initTitleBar() {
        {//绑定点击事件
            // Sets a finishing listener on linear_back; backLayout below is the same view, and its
            // listener set later replaces this one.
            findViewById(R.id.linear_back).setOnClickListener(view -> onBackClick(view));//返回
        }
        ((TextView) findViewById(R.id.tv_center)).setText(title);// 显示标题
        centerTitle.setText(title);
        // The share button is shown only when the title equals the red-grab string resource; it
        // shares the session share bean through onShareClick.
        if (getString(R.string.str_red_grad).equals(title)) {// 显示分享按钮
            rightButton.setText("分享");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(view -> onShareClick(view));
        } else if ("违章查询".equals(title)) {
            rightButton.setText("说明");
            rightButton.setVisibility(View.VISIBLE);
            // Opens another instance of this activity on the violation help page, passing the
            // user's token as the "tk" query parameter.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppInfoUtil.handleViewClick(v);
                    Intent intent = new Intent(activity, HdcWalletBrowserActivity.class);
                    intent.putExtra("webUrl", AppConfig2.getInstance().getViolationHelpUrl() + "?tk=" + userHelper.getUserInfo().getToken());
                    intent.putExtra("title", "违章说明");
                    activity.startActivity(intent);
                }
            });
        } else if ("未结运费".equals(title)) {
            rightButton.setText("申请记录");
            rightButton.setVisibility(View.VISIBLE);
            // Opens another instance on the H5 host's PayOrderDetail page with the token, titled
            // as the application record.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppInfoUtil.handleViewClick(v);
                    Intent intent = new Intent(activity, HdcWalletBrowserActivity.class);
                    intent.putExtra("webUrl", com.beldalin.gps.application.AppConfig.getH5Host() + "/PayOrderDetail/Index?tk=" + userHelper.getUserInfo().getToken());
                    intent.putExtra("title", "申请记录");
                    activity.startActivity(intent);
                }
            });
        }
        if ("运费报价".equals(title)) {
            // Keeps the soft keyboard hidden when this freight-quote page opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if ("运行权限设置".equals(title)) {

        }
        // Replaces the earlier back listener. When this is the only activity on the ActivityStack,
        // StartActivity is opened before finishing so the back arrow leads to a screen instead of
        // leaving the app.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityStack.getInstance().getActivities().size() <= 1) {
                    Intent intent = new Intent(activity, StartActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Builds the share from the session ShareBean, appending the driver id to its web URL and
     * using its image URL as the only entry of the URL list, then shows ShareDialog2.
     */
    private void onShareClick(View v) {
        AppInfoUtil.handleViewClick(v);
        ShareBean shareBean = appHelper.getShareBean();
        shareBean.setTitle(shareBean.getTitle());
        shareBean.setContent(shareBean.getContent());
        // The driver id is concatenated directly, so the stored URL must already end where the id
        // belongs, such as after an "=".
        shareBean.setWebUrl(shareBean.getWebUrl() + userHelper.getUserInfo().getDriverID());
        shareBean.setImgUrl(shareBean.getImgUrl());
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(shareBean.getImgUrl());
        shareBean.setUrlList(arrayList);
        ShareDialog2.show(activity, shareBean);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Creates the WebView, attaches the two clients and the "HDC" bridge, enables JavaScript, DOM
     * storage, zoom and geolocation with per-app storage folders, then loads webUrl or shows the
     * error panel when there is no URL.
     */
    private void initWebView() {
        webView = new X5WebView(this, null);
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        // Page scripts reach every @JavascriptInterface method of JsBridge through the name "HDC".
        webView.addJavascriptInterface(new JsBridge(), "HDC");
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE removes the size cap on the application cache set by this call.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation",
                0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();
        // A missing "webUrl" extra never reaches the WebView; the error panel is shown instead.
        if (webUrl != null) {
            webView.loadUrl(webUrl);
        } else {
            ll_web.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        }
        // The refresh link hides the error panel and either loads webUrl, when nothing has been
        // loaded yet, or reloads the current page.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }
                if (ll_web != null) {
                    ll_web.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(webView.getUrl())) {
                    webView.loadUrl(webUrl);
                } else {
                    webView.reload();
                }
            }
        });
        // Logs how long the WebView setup took, measured from the time taken just before loadUrl.
        TbsLog.d("time-cost", "cost time: "
                + (System.currentTimeMillis() - time));
        // The cookie sync manager must exist before sync is called.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container and its history, cache and child views
        // cleared before destroy, and the field is nulled so late callbacks see no view.
        if (webView != null) {
            if (webContainer != null) {
                webContainer.removeView(webView);
            }
            webView.clearView();
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (this.confirmDialog != null) {
            this.confirmDialog.destroy();
            this.confirmDialog = null;
        }
        // Paired with the registrations in onCreate; the receiver, the EventBus subscription and
        // the ActivityStack entry are all released here.
        this.unregisterReceiver(resultReceiver);
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 使用WebViewClient比较多，我们需要给WebView设置一个WebViewClient对象，
     * 并且重写shouldOverrideUrlLoading方法，使得点击本站链接后不使用其他浏览器打开，外站链接交给浏览器打开。
     */
    private WebViewClient mWebViewClient =
            new WebViewClient() {

                // Becomes true when the page loads any resource or navigates inside this view;
                // onPageFinished treats a finished page with no resources as a failed load.
                boolean isLoadResource;

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                    Log.e("WebTrace", LOG_TAG + " onPageStarted s:" + s);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    super.shouldOverrideUrlLoading(webView, s);
                    Log.i(LOG_TAG, s.toString());
                    // startsWith("http") covers both http and https; isOwnSite compares hosts with
                    // webUrl and the H5 host.
                    if (s.startsWith("http") && !isOwnSite(s)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                        return true;
                    }
                    if (!s.contains("tel:")) {
                        // Marks the new load so onPageFinished does not show the error panel for
                        // it.
                        isLoadResource = true;
                        webView.loadUrl(s);
                        // When the page has a title, the header is set back to the title passed in
                        // the intent, not to the page title.
                        if (!StringUtil.isBlank(webView.getTitle())) {
                            centerTitle.setText(title);
                        }
                    } else {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(s)));
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    Log.e("WebTrace", LOG_TAG + "onPageFinished url:" + s);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Log.e("WebTrace", LOG_TAG + " onPageFinished mIsLoadResource:" + isLoadResource);
                    // The empty-page check applies only when webUrl exists and lacks "Wallet". For
                    // example, a page that finishes without firing onLoadResource is stopped and
                    // message 3 shows the error panel; the flag is then cleared for the next load.
                    if (webUrl != null && !webUrl.contains("Wallet")) {
                        if (!isLoadResource) {
                            webView.stopLoading();
                            uiHandler.sendEmptyMessage(3);
                        }
                        isLoadResource = false;
                    }
                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    Log.e("WebTrace", "onReceivedError errorCode:" + i);
                    Log.e("WebTrace", "onReceivedError description:" + s);
                    Log.e("WebTrace", "onReceivedError failingUrl:" + s1);
                    webView.stopLoading();
                    webView.clearView();
                    if (!isLoadResource) {
                        uiHandler.sendEmptyMessage(3);
                    }
                    super.onReceivedError(webView, i, s, s1);
                }

                @Override
                public void onLoadResource(WebView webView, String s) {
                    super.onLoadResource(webView, s);
                    isLoadResource = true;
                    Log.e("WebTrace", LOG_TAG + "onLoadResource url:" + s);
                }
            };
    /**
     * 使用WebChromeClient相对用得比较少，主要用于帮助WebView处理JavaScript的对话框、网站图标、网站标题、加载进度等。
     */
    private WebChromeClient mWebChromeClient =
            new WebChromeClient() {
                // Progress arrives on the WebView's callback thread, so it is posted to uiHandler
                // as message 1 rather than set on the bar directly.
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = progress;
                    uiHandler.sendMessage(msg);
                }

                // Returning true tells the WebView the dialog is handled; the page's confirm()
                // waits until the user taps confirm or cancel, which call JsResult.confirm or
                // cancel.
                public boolean onJsConfirm(final WebView view, String url, final String message, final JsResult result) {
                    confirmDialog = new ConfirmDialog(activity, view.getTitle(), message);
                    confirmDialog.setOnConfirmClickListener(() -> confirmResult(result));//绑定确定消息回调
                    confirmDialog.setOnCancelClickListener(() -> cancelResult(result));
                    confirmDialog.showDialog();
                    return true;
                }

                private void confirmResult(final JsResult result) {
                    result.confirm();
                }

                private void cancelResult(final JsResult result) {
                    result.cancel();
                }


                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                    // Only one custom alert is shown at a time; while one is showing, a second
                    // alert goes to the superclass handler instead.
                    if (loadingDialog == null || !loadingDialog.isShowing()) {
                        View contentView = activity.getLayoutInflater().inflate(R.layout.hdcdialog, null);
                        loadingDialog = new Dialog(activity, R.style.dialog);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setContentView(contentView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                        FrameLayout framedialog = (FrameLayout) contentView.findViewById(R.id.framedialog);
                        // The dialog frame is four fifths of the screen width, for example 864 px
                        // on a 1080 px screen.
                        FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity) * 4 / 5, FrameLayout.LayoutParams.MATCH_PARENT);
                        framedialog.setLayoutParams(dialogParams);
                        TextView title = (TextView) contentView
                                .findViewById(R.id.tv_header);
                        title.setText(view.getTitle());
                        TextView content = (TextView) contentView
                                .findViewById(R.id.tv_content);
                        Button cancle = (Button) contentView
                                .findViewById(R.id.btn_cancle);
                        // The cancel button and its divider are hidden, so the alert has only the
                        // confirm button.
                        cancle.setVisibility(View.GONE);
                        TextView divider = (TextView) contentView
                                .findViewById(R.id.tv_divider);
                        divider.setVisibility(View.GONE);
                        Button ok = (Button) contentView
                                .findViewById(R.id.btn_submit);
                        ok.setText(getString(R.string.str_btn_confirm));
                        ok.setOnClickListener(v -> dismissAlert(result, v));
                        content.setText(message);
                        loadingDialog.show();
                        return true;
                    }
                    return super.onJsAlert(null, url, message, result);

                }

                // Clearing loadingDialog lets the next alert build a new dialog, and confirm
                // releases the page's alert() call.
                private void dismissAlert(final JsResult result, View v) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    result.confirm();

                }
            };

    /**
     * Dispatches results by request code: the Tencent share codes, 99 from the reward screen,
     * 10010 from the scanner, 8 from the camera, 999 from the watermark camera, 10011 from the
     * bank picker and 10012 from the car picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10104 || requestCode == 10103) && data != null) {
            // Results for these two codes go to the Tencent SDK together with the share listener
            // from ShareUtil2.
            Tencent.handleResultData(data, ShareUtil2.qqShareListener);
        }
        if (requestCode == 99) {
            // After the reward screen opened by ShowNewReward returns, the page is reloaded
            // whatever the result code.
            webView.reload();
        }
        if (requestCode == 10010) {
            if (data != null) {
                qrCode = data.getStringExtra("code");
                // The scanned text is escaped before being placed in single quotes, so a quote or
                // backslash in the code can't end the string early.
                webView.loadUrl("javascript:ReceiptConfirmIndex.GetBarCode('" + escapeJsString(qrCode) + "')");
            }
        }


        // The page is told one photo is coming before decoding starts. If the file can't be
        // decoded yet, the code waits 2000 ms behind a wait dialog and tries once more; if it
        // still fails, nothing is uploaded.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            ToastUtil.show("拍照成功");
            // The id is copied now so the delayed upload uses the id from this request even if the
            // page starts another one meanwhile.
            final String callbackId = photoCallbackId;
            webView.loadUrl("javascript:SelPCallback('1','" + callbackId + "')");
            Bitmap smallBm = BitmapUtil.decodeBitmap(currentPhotoPath, AppInfoUtil.getDisplayWidth(HdcWalletBrowserActivity.this), AppInfoUtil.getDisplayHeight(HdcWalletBrowserActivity.this));
            if (smallBm == null) {
                final Dialog waitDialog = DialogUtil.createLoadingDialog(this, "请稍候", true);
                waitDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissDialog(waitDialog);
                        Bitmap smallBm2 = BitmapUtil.decodeBitmap(currentPhotoPath, AppInfoUtil.getDisplayWidth(activity), AppInfoUtil.getDisplayHeight(activity));
                        if (smallBm2 == null)
                            return;
                        new UploadPhotoTask(activity, currentPhotoPath, callbackId).execute(new String[0]);
                    }
                }, 2000);
            } else {
                new UploadPhotoTask(activity, currentPhotoPath, callbackId).execute(new String[0]);
            }
        } else if (requestCode == 999  &&  Activity.RESULT_OK == resultCode) {
            String callbackId = photoCallbackId;
            if (webView != null) {
                webView.loadUrl("javascript:SelPCallback('1','" + callbackId + "')");
            }
            if (data != null) {
                // The watermark camera returns its own file path in the "water_camera_path" extra;
                // this local variable shadows the field and is used only for this upload.
                String currentPhotoPath = data.getStringExtra("water_camera_path");
                new UploadPhotoTask(activity, currentPhotoPath, callbackId).execute(new String[0]);
            }
        } else if (requestCode == 10011  &&  Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String selectBankName = data
                        .getStringExtra("BankName");
                String selectBankAcctName = data
                        .getStringExtra("BankAcctName");
                String selectBankBranchName = data
                        .getStringExtra("BranchName");
                String selectBankId = data
                        .getStringExtra("BankAcctId");
                String selectBankPhone = data
                        .getStringExtra("BankPhone");
                String selectBankIdCard = data
                        .getStringExtra("BankIdCard");
                LogUtil.print("选择银行卡返回数据H5-->", (selectBankName+"=="+selectBankAcctName+"=="+selectBankBranchName+"=="+selectBankId+"=="+selectBankPhone+"=="+selectBankIdCard));
                // The six bank values are passed as quoted string arguments to the function name
                // OpenChoosePayer stored; nothing is sent while bankCallback is "".
                if(!"".equals(bankCallback) && webView != null){
                    webView.loadUrl("javascript:"+bankCallback+"('" + selectBankName + "','" + selectBankAcctName + "','" + selectBankBranchName + "','" + selectBankId + "','" + selectBankPhone + "','" + selectBankIdCard + "')");
                }
            }
        } else if (requestCode == 10012  &&  Activity.RESULT_OK == resultCode) {
            if (data != null) {
                CarBean mCarBean = (CarBean) data
                        .getSerializableExtra("carbean");
                if(mCarBean != null){
                    String driverId = mCarBean.getDriverId();
                    String driverName = mCarBean.getDriverName();
                    String vehicleId = mCarBean.getVehicleId();
                    String vehicleNo = mCarBean.getVehicleNo();
                    String vehicleTypeHdc = mCarBean.getVehicleTypeHdc();
                    String vehicleLength = mCarBean.getVehicleLength();
                    String phone = mCarBean.getPhone1();
                    // Same pattern for the car picker: seven quoted values go to the function
                    // stored by OpenChooseCar.
                    if(!"".equals(carCallback) && webView != null){
                        webView.loadUrl("javascript:"+carCallback+"('" + driverId + "','" + driverName + "','" + vehicleId + "','" + vehicleNo + "','" + vehicleTypeHdc + "','" + vehicleLength + "','" + phone + "')");
                    }
                }
            }
        }
    }

    // 本站页面：打开本页的地址或H5地址的主机
    private boolean isOwnSite(String url) {
        // Compares hosts without case. A URL with no host, such as one without a scheme, gives
        // null and is treated as external.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(webUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(com.beldalin.gps.application.AppConfig.getH5Host()).getHost()));
    }

    // 转义字符串，使其可安全放入javascript单引号字符串中
    private static String escapeJsString(String value) {
        // Backslashes are replaced first so the backslashes added for quotes and line breaks
        // aren't doubled; for example a'b becomes a\'b and a line break becomes the two characters
        // \n.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }



    /**
     * Raw AsyncTask that copies a shrunken version of one photo to a temp file, posts it with the
     * photo type and passes the server reply to onUploadResult on the main thread; callers execute
     * it with an empty String array.
     */
    class UploadPhotoTask extends AsyncTask {
        private Activity activity;
        private String filePath;
        private String photoType;
        /**
         * Set from the multipart length just before the request, and used by the progress listener
         * as the denominator.
         */
        private long fileSize;

        public UploadPhotoTask(Activity activity, String filePath,
                               String photoType) {
            this.activity = activity;
            this.filePath = filePath;
            this.photoType = photoType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            // The argument array is ignored by uploadPhoto; everything it needs comes from the
            // constructor fields.
            return uploadPhoto((String[]) arg0);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            publishUploadProgress((Integer[]) values);
        }

        @Override
        protected void onPostExecute(Object result) {
            onUploadResult((String) result);
        }

        @Override
        protected void onCancelled() {

        }

        /**
         * The default reply is a status-0 object, so when the request throws or answers with a
         * status other than 200, onUploadResult shows the failure toast.
         */
        protected String uploadPhoto(String... params) {
            String resultMess = "{'status':'0','message':'"
                    + getResources().getString(
                    com.calvomex.gps.R.string.server_error) + "'}";
            HttpClient httpClient = new DefaultHttpClient();
            // Both the connect and the read timeout are 30 seconds.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
            HttpPost httpPost = new HttpPost(uploadUrl);
            File tmpFile = null;
            OutputStream outStream = null;
            try {
                MultipartUploader mpEntity = new MultipartUploader(
                        new MultipartUploader.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                                // Converts sent bytes to a percentage; for example 50,000 of
                                // 200,000 bytes gives 25.
                                publishProgress(new Integer[]{(int) ((num / (float) fileSize) * 100)});
                            }
                        });

                String SDPath = FileUtil.getTempDir(activity);
                // A timestamped name with the source file's extension keeps concurrent uploads
                // from sharing a temp file.
                String bitmapName = "temp_" + DateUtil.getTimeStamp() + "."
                        + FileUtil.getExtension(filePath);
                tmpFile = new File(SDPath, bitmapName);
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }
                // The photo is scaled to fit within 600 by 800 before upload; if no stream comes
                // back the temp file stays empty and is still sent.
                InputStream in = BitmapUtil.compressToStream(filePath,
                        600.0F, 800.0F);
                outStream = new FileOutputStream(tmpFile);
                if (in != null) {
                    byte buffer[] = new byte[1024];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        outStream.write(buffer, 0, count);
                    }
                }

                // The server receives four parts: the file as "picStream", fixed "0" values for
                // userID and userType, and the photo type.
                mpEntity.addPart("picStream", new FileBody(tmpFile));
                mpEntity.addPart("userID", new StringBody("0"));
                mpEntity.addPart("userType", new StringBody("0"));
                mpEntity.addPart("photoType", new StringBody(photoType));
                fileSize = mpEntity.getContentLength();
                httpPost.setEntity(mpEntity);
                HttpResponse response = httpClient.execute(httpPost);
                // Only a 200 response replaces the default failure reply with the server body.
                if (response.getStatusLine().getStatusCode() == 200) {
                    resultMess = EntityUtils.toString(response.getEntity());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The output stream is closed and the temp copy deleted whether or not the upload
                // worked; the original photo is left in place.
                FileUtil.close(outStream);
                if (tmpFile != null && tmpFile.exists())
                    tmpFile.delete(); // 删除临时文件
            }

            return resultMess;
        }

        protected void publishUploadProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * On status "1" the photo id and image URL are wrapped with the photo type into a
         * one-element JSON array and posted as message 888, which calls jsCallbackName; any other
         * status or unparseable reply shows a retry toast.
         */
        protected void onUploadResult(String s) {
            super.onPostExecute(s);
            try {
                JSONObject object = JSON.parseObject(s);
                String jsonStatus = object.getString("status");

                // Status is compared as a string, so the reply must carry it as "1" or 1; a
                // missing status counts as failure.
                if ("1".equals(jsonStatus)) {
                    final String photoId = object.getString("photoID");
                    final String pictureUrl = object.getString("imgurl");
                    System.out.println("h5图片上传-->"+s);
                    JSONObject json = new JSONObject();
                    json.put("photoId",photoId);
                    json.put("pictureUrl",pictureUrl);
                    json.put("type",this.photoType);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(json);
                    Message message = uiHandler.obtainMessage();
                    message.what = 888;
                    message.obj = jsonArray.toJSONString();
                    uiHandler.sendMessage(message);
                } else {
                    ToastUtil.show("上传失败，请重新上传");
                }

            } catch (JSONException e) {
                ToastUtil.show("上传失败，请重新上传");
                e.printStackTrace();
            }

        }
    }

    /**
     * Methods the page calls as HDC.name(...). They arrive off the main thread, so view work goes
     * through runOnUiThread or uiHandler, and results come back to the page as "javascript:"
     * calls.
     */
    public class JsBridge {
        /**
         * Stores the page's callback, clears reloadOnResume so returning from the picker keeps the
         * page state, and opens the bank picker for request 10011.
         */
        @JavascriptInterface
        public void OpenChoosePayer(String callback){
            LogUtil.print("选择银行卡H5-->",  callback);
            bankCallback = callback;
            reloadOnResume = false;
            Intent intent = new Intent();
            intent.setClass(activity, MaintainBindsBanks.class);
            intent.putExtra("from", "hdcbrowser");
            startActivityForResult(intent, 10011);
        }
        /**
         * Same flow as the bank picker, using the car chooser and request 10012.
         */
        @JavascriptInterface
        public void OpenChooseCar(String callback){
            carCallback = callback;
            reloadOnResume = false;
            Intent intent = new Intent();
            intent.setClass(activity, ChooseCarActivity.class);
            intent.putExtra("from", "hdcbrowser");
            startActivityForResult(intent, 10012);
        }
        /**
         * Clearing reloadOnResume before finish keeps a late onResume from reloading this page.
         */
        @JavascriptInterface
        public void BackPress(){
            reloadOnResume = false;
            activity.finish();
        }
        /**
         * Opens a new instance for a path relative to the H5 host and arms reloadOnResume, so this
         * page reloads webUrl when the user comes back.
         */
        @JavascriptInterface
        public void GotoH5(String url,String titleName){
            Intent intent = new Intent(activity, HdcWalletBrowserActivity.class);
            intent.putExtra("webUrl", com.beldalin.gps.application.AppConfig.getH5Host()+url);
            intent.putExtra("title", titleName);
            reloadOnResume = true;
            activity.startActivity(intent);
        }
        /**
         * A URL containing "http" is used as given when its host is this site, or opened in the
         * system browser otherwise; anything else is treated as a path on the H5 host.
         */
        @JavascriptInterface
        public void GotoH5FullUrl(String url,String titleName){
            Intent intent = new Intent(activity, HdcWalletBrowserActivity.class);
            if (url.contains("http")) {
                if (!isOwnSite(url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                }
                intent.putExtra("webUrl", url);
            } else {
                intent.putExtra("webUrl", com.beldalin.gps.application.AppConfig.getH5Host()+url);
            }
            intent.putExtra("title", titleName);
            activity.startActivity(intent);
        }
        /**
         * Shows a call dialog for the number when phone permission is held; otherwise a permission
         * request starts and the page must call again after it is granted.
         */
        @JavascriptInterface
        public void CallPhone(String phone)
        {
            if (checkPhonePermission()) {
                runOnUiThread(() -> CallDialogUtil.showCallDialog(activity, "拨打电话", "联系电话：" + phone, phone));
            }
        }
        /**
         * Returns the value stored under "token_key" in KeyValueStore, or whatever the store
         * returns when nothing is saved.
         */
        @JavascriptInterface
        public String getToken(){
            return (String) KeyValueStore.get("token_key");
        }
        @JavascriptInterface
        public String getVc(){
            return AppInfoUtil.getVersionCode()+"";
        }
        /**
         * setCache and getCache share KeyValueStore with native code, so values persist beyond
         * this page; getCache casts the stored value to String.
         */
        @JavascriptInterface
        public void setCache(String key, String value){
            KeyValueStore.put(key, value);
        }
        @JavascriptInterface
        public String getCache(String key){
            return (String) KeyValueStore.get(key);
        }
        /**
         * Same value as getVc, both from AppInfoUtil.getVersionCode.
         */
        @JavascriptInterface
        public String getVersonCode(){
            return String.valueOf(AppInfoUtil.getVersionCode());
        }
        @JavascriptInterface
        public String getIMEI(){
            return AppInfoUtil.imei;
        }
        @JavascriptInterface
        public String getPhoneNum(){
            return appHelper.getPhoneNum();
        }
        /**
         * title分享标题
         * content分享内容
         * webUrl链接地址
         * imgUrl图片地址
         *
         */
        @JavascriptInterface
        public void showShareDialog(String title,String content,String webUrl,String imgUrl){
            // Builds a ShareBean from the four page values, with the image URL as the only list
            // entry, and posts it as message 2 so the dialog opens on the main thread after the
            // storage check.
            LogUtil.print("H5调用分享-->",  title+"=="+content+"=="+webUrl+"=="+imgUrl);
            Message msg = uiHandler.obtainMessage();
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setWebUrl(webUrl);
            shareBean.setImgUrl(imgUrl);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(imgUrl);
            reloadOnResume = false;
            shareBean.setUrlList(arrayList);
            msg.obj = shareBean;
            msg.what = 2;
            uiHandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void SetTitle(String title){
            runOnUiThread(() -> centerTitle.setText(title));
        }
        @JavascriptInterface
        public void ShowNewReward(String randomId){
            Intent intent = new Intent(activity, NewOpenRedMoneyActivity.class);
            intent.putExtra("randomid", randomId);
            intent.putExtra("tp", 1);
            startActivityForResult(intent, 99);
        }
        @JavascriptInterface
        public void UpLoadPhoto(String id, String callback) {
            photoCallbackId = id;
            jsCallbackName = callback;
            reloadOnResume = false;
            runOnUiThread(() -> {
                if (checkCameraPermission()) {
                    showPhotoMenu(id, "0");
                    bottomMenuDialog.showDialog();
                }
            });
        }
        @JavascriptInterface
        public void ChooseUpLoadPhoto(String id, String callback,String ptype) {
            photoCallbackId = id;
            jsCallbackName = callback;
            reloadOnResume = false;
            runOnUiThread(() -> {
                if (checkCameraPermission()) {
                    showPhotoMenu(id, ptype);
                    bottomMenuDialog.showDialog();
                }
            });
        }
        /**
         * Sends a WeChat auth request whose state is "hdcbrowseractivity"; onEventMainThread only
         * binds logins that come back with that state.
         */
        @JavascriptInterface
        public void OpenWeixinLogon() {
            if (!wxApi.isWXAppInstalled()) {
                ToastUtil.show("未安装微信，请安装后支付");
                return;
            }
            //判断当前微信的版本是否支持微信登录
            if(wxApi.getWXAppSupportAPI()<0x22000001){
                // Below the API level this check requires, the user is told to upgrade and no
                // request is sent.
                ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo" ;
                req.state = "hdcbrowseractivity" ;
                wxApi.sendReq(req);
            }
        }
        @JavascriptInterface
        public void GetAddress(final String callbackName){
            com.beldalin.gps.location.LocationHelper helper = new com.beldalin.gps.location.LocationHelper(getApplicationContext());
            helper.start();
            helper.setLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    helper.stop();
                    try {
                        // Latitude and longitude are turned into strings, so the page receives
                        // them as quoted values.
                        final String lat = "" + bdLocation.getLatitude();
                        String lon = "" + bdLocation.getLongitude();
                        String address = bdLocation.getAddrStr();
                        LogUtil.print("h5位置信息-->",  lat+"=="+lon+"=="+address);
                        Message msg = uiHandler.obtainMessage();
                        msg.what = 999;
                        JSONObject json = new JSONObject();
                        json.put("lat", lat);
                        json.put("lon", lon);
                        json.put("address", address);
                        H5CallBackBean callBackBean = new H5CallBackBean();
                        callBackBean.setCallbackJson(json.toString());
                        callBackBean.setCallbackName(callbackName);
                        msg.obj = callBackBean;
                        uiHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        @JavascriptInterface
        public void call(final String phone)
        {
            LogUtil.print("JsCall", "call----------------");
            if (checkPhonePermission()) {
                runOnUiThread(() -> CallDialogUtil.showCallDialog(activity, "拨打电话", "联系电话：" + phone, phone));
            }
        }
        @JavascriptInterface
        public void GotoNative(String type,String jsonStr){
            Intent intent = new Intent();
            if("1".equals(type)){
                intent.setClass(activity, MainActivity.class);
            }else if("2".equals(type)){
                intent.setClass(activity, NewDriverBangAcitivity.class);
            }else if("3".equals(type)){

            }
            if (intent.getComponent() == null) {
                return;
            }
            // Every key of the JSON becomes a string extra, for example {"a":1} gives extra "a" =
            // "1"; a null or missing object yields no extras.
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            for (String key : jsonObject.keySet()) {
                intent.putExtra(key, String.valueOf(jsonObject.get(key)));
            }
            activity.startActivity(intent);
        }
        @JavascriptInterface
        public void openCapture(){
            Intent intent = new Intent(activity, ScanBaseActivity.class);
            intent.putExtra("from","fache");
            startActivityForResult(intent, 10010);
        }
        @JavascriptInterface
        public String getQrcode(){
            return qrCode;
        }
        @JavascriptInterface
        public void openVipcenter(){
            Intent intent = new Intent(activity, VipcenterActivity.class);
            intent.putExtra("isvip","0");
            intent.putExtra("dna",userHelper.getUserInfo().getDriverName());
            intent.putExtra("headUrl", userHelper.getUserInfo().getHeadUrl());
            startActivity(intent);
        }
        @JavascriptInterface
        public void TokenExpired(){
            runOnUiThread(() -> AuthDialogManager.getInstance().showTokenExpiredDialog(activity, ""));
        }
        @JavascriptInterface
        public void GrabRedBag(){
            EventBus.getDefault().post("hdc.red.pick.up.refresh");
        }
        @JavascriptInterface
        public void toMyWallet(){
            Intent intent = new Intent();
            intent.setClass(activity, BalanceWalletActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void toGraborderDetail(String graborderOid){
            System.out.println("H5跳转需求==="+graborderOid);
            Intent intent = new Intent(activity, GrabOrderDetailActivity.class);
            intent.putExtra("oid",graborderOid);
            startActivity(intent);
        }
        @JavascriptInterface
        public void toAttention(){
            Intent intent = new Intent(activity, ApproveActivity.class);
            intent.putExtra("from", "MyInfoFragment");
            intent.putExtra("type", userHelper.getUserInfo().getDtp());
            startActivity(intent);
        }
        @JavascriptInterface
        public void toBindCard(){
            Intent intent = new Intent();
            intent.putExtra("type","2");
            intent.setClass(activity, BindsBanksActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void SetPermission(){
            PermissionHelper helper = new PermissionHelper(HdcWalletBrowserActivity.this);
            helper.openPermissionSettings();
        }

        @JavascriptInterface
        public void complainOk(String titleM, String contentM, final String billNo)
        {
            runOnUiThread(() -> {
                View contentView = activity.getLayoutInflater().inflate(R.layout.hdcdialog, null);
                Dialog dialog = new Dialog(activity, R.style.dialog);
                dialog.setCancelable(false);
                dialog.setContentView(contentView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                FrameLayout framedialog = (FrameLayout) contentView.findViewById(R.id.framedialog);
                FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity) * 4 / 5, FrameLayout.LayoutParams.MATCH_PARENT);
                framedialog.setLayoutParams(dialogParams);
                TextView title = (TextView) contentView
                        .findViewById(R.id.tv_header);
                title.setText(titleM);
                TextView content = (TextView) contentView
                        .findViewById(R.id.tv_content);
                Button cancle = (Button) contentView
                        .findViewById(R.id.btn_cancle);
                cancle.setVisibility(View.GONE);
                TextView divider = (TextView) contentView
                        .findViewById(R.id.tv_divider);
                divider.setVisibility(View.GONE);
                Button ok = (Button) contentView
                        .findViewById(R.id.btn_submit);
                ok.setText(getString(R.string.str_btn_confirm));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent("BILL_COMPLAIN_OK").putExtra("billNo", billNo);
                        sendBroadcast(intent);
                        HdcWalletBrowserActivity.this.finish();
                    }
                });
                content.setText(contentM);
                dialog.show();
            });
        }

    }

    /**
     * ptype "0" shows album, camera and the third option; any other value shows each option only
     * if it contains its digit, for example "13" shows album and the third option but not the
     * camera.
     */
    private void showPhotoMenu(final String id,String ptype) {
        bottomMenuDialog = new PhotoChooseDialog(this);
        if("0".equals(ptype)){
            bottomMenuDialog.setAlbumVisible(true);
            bottomMenuDialog.setCameraVisible(true);
            bottomMenuDialog.setAlnoRelVisible(true);
        }else{
            if(ptype.contains("1")){
                bottomMenuDialog.setAlbumVisible(true);
            }else{
                bottomMenuDialog.setAlbumVisible(false);
            }
            if(ptype.contains("2")){
                bottomMenuDialog.setCameraVisible(true);
            }else{
                bottomMenuDialog.setCameraVisible(false);
            }
            if(ptype.contains("3")){
                bottomMenuDialog.setAlnoRelVisible(true);
            }else{
                bottomMenuDialog.setAlnoRelVisible(false);
            }
        }
        // The album option receives the page's id, which openPhotoSelector passes on as the
        // picker's photo type.
        bottomMenuDialog
                .setOnAlbumClickListener(() -> openPhotoSelector(id));

        bottomMenuDialog
                .setOnTakePhotoClickListener(() -> onMenuTakePhoto());

        bottomMenuDialog.setOnAlnoRelClickListener(() -> openAlnoRel());

        bottomMenuDialog.setOnCancelClickListener(() -> onMenuCancel());

    }

    /**
     * Any exception while opening the picker, for example no matching activity, ends in a toast
     * instead of a crash.
     */
    private void openPhotoSelector(String ptp) {
        try {
            //标记本页：几个本页叠开时，只由打开相册的这一页上传
            PhotoSingleSelectActivity.startWithFlagAndPtp(activity,"HdcWalletBrowserActivity" + activity.hashCode(),ptp);
            activity.overridePendingTransition(
                    R.anim.pop_window_in,
                    R.anim.empty_anim);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相册");
        }
    }

    private void onMenuTakePhoto() {
        takePhoto();
    }

    private void openAlnoRel() {
        AlnoRelLauncher.launch(activity);
    }

    private void onMenuCancel() {
        bottomMenuDialog.dismissDialog();
    }

    /**
     * Creates the HDCImg folder under external storage if needed, records a timestamped JPEG path
     * in currentPhotoPath and asks the camera app to write there through a FileProvider URI, with
     * result code 8.
     */
    private void takePhoto() {
        try {
            String rootDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String bitmapName = "Img_" + DateUtil.getTimeStamp() + ".jpg";
            File parentFile = new File(rootDir,
                    "HDCImg");
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            currentPhotoPath = rootDir + File.separator
                    + "HDCImg" + File.separator
                    + bitmapName;

            // The URI comes from FileProvider, so the flag grants the camera app access to it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FileProviderUtil.getAuthority(this),
                    new File(currentPhotoPath)));
            // Any failure, such as a missing camera app or a FileProvider error, ends in the toast
            // below.
            startActivityForResult(intent, 8);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相机");
        }
    }

    /**
     * Ends the analytics page span that onResume starts.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.analytics.agent.AnalyticsAgent.onPageEnd("HdcWalletBrowserActivity");
        com.analytics.agent.AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.analytics.agent.AnalyticsAgent.onPageStart("HdcWalletBrowserActivity");
        com.analytics.agent.AnalyticsAgent.onResume(this);
        // After the user returns from the battery-optimization screen on Android 6.0 or later, the
        // state is checked once and the flag cleared.
        if(needBatteryCheck){
            if (permissionHelper == null) {
                permissionHelper = new BatteryHelper(this);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isIgnoringBattery = permissionHelper.isIgnoringBatteryOptimizations();
                needBatteryCheck = false;
            }
        }
        // Example: onCreate leaves the flag false, so the first resume only sets it true; after
        // GotoH5 it is true, so returning reloads webUrl; after OpenChoosePayer it is false, so
        // returning keeps the page and sets it true again. The reload loads the original webUrl,
        // not the page currently shown.
        if(reloadOnResume){
            if (webUrl != null) {
                webView.loadUrl(webUrl);
            } else {
                ll_web.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            }
        }else{
            reloadOnResume = true;
        }
    }

    /**
     * EventBus delivers this on the main thread. A share action is handed to ShareUtil, a "cancle"
     * code reports status 0 to the page, and a login action is bound only when its state matches
     * the one sent by OpenWeixinLogon.
     */
    public void onEventMainThread(EventMessages.WeixinLoginEvent msg) {
        String code = msg.getCode();
        if(msg.getAction().equals("com.beldalin.gps.ACTION_WX_SHARE")){
            ShareUtil.shareActivity = activity;
            ShareUtil.handleWeixinShare();
        }else if("cancle".equals(code)){
            webView.loadUrl("javascript:setStatus('0')");
        }else if(msg.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN")){
            if(!StringUtil.isEmpty(msg.getState()) && msg.getState().equals("hdcbrowseractivity")){
                // Posts the device id, version code, token, WeChat code and package name; the
                // loading dialog stays up until onFailure or onBindResult dismisses it.
                FinalHttp finalHttp = new FinalHttp();
                AjaxParams params = new AjaxParams();
                params.put("m", AppInfoUtil.imei);
                params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
                params.put("tk", userHelper.getUserInfo().getToken());
                params.put("code", msg.getCode());
                params.put("pkname", "com.calvomex.gps");
                bindingDialog.show();
                finalHttp.post(bindWeixinUrl, params, new AjaxCallBack() {
                    @Override
                    public void onFailure(Throwable t, String s) {
                        super.onFailure(t, s);
                        DialogUtil.dismissDialog(bindingDialog);
                        webView.loadUrl("javascript:setStatus('0')");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onBindResult((String) result);
                    }

                    // The server's "s" field goes to the page's setStatus; a missing field gives 0
                    // and an unparseable body also reports 0.
                    public void onBindResult(String s) {
                        super.onSuccess(s);
                        DialogUtil.dismissDialog(bindingDialog);
                        try {
                            JSONObject json = JSON.parseObject(s);
                            int status = json.getIntValue("s");
                            webView.loadUrl("javascript:setStatus('"+status+"')");
                        }catch (JSONException e) {
                            webView.loadUrl("javascript:setStatus('0')");
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles only the three links registered in initDevices.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_go_setting_battery:
                // Ignoring battery optimization can only be requested on Android 6.0 or later;
                // when it is requested, needBatteryCheck makes onResume check again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isIgnoringBattery = permissionHelper.isIgnoringBatteryOptimizations();
                    if (isIgnoringBattery) {
                        ToastUtil.show(getResources().getString(R.string.app_name) + "已经加入电池优化保护");
                    } else {
                        permissionHelper.requestIgnoreBatteryOptimizations();
                        needBatteryCheck = true;
                    }
                } else {
                    ToastUtil.show("您的手机版本过低，请选择其他类型查看操作步骤");
                }
                break;
            case R.id.tv_go_setting_battery_ui:
                permissionHelper.openBatterySetting();
                break;
            case R.id.tv_go_setting_back_run:
                permissionHelper.openBackgroundRunSetting();
                break;
        }
    }

    /**
     * The callback JSON is inserted without quotes, so the page function receives an object, for
     * example fn({"lat":"..."}); a null or empty name sends nothing.
     */
    private void runH5Callback(H5CallBackBean callBackBean){
        try {
            if(callBackBean != null && callBackBean.getCallbackName() != null && ! "".equals(callBackBean.getCallbackName())){
                Log.d("h5位置信息-->", callBackBean.getCallbackName()+"-----"+callBackBean.getCallbackJson());
                webView.loadUrl("javascript:"+callBackBean.getCallbackName()+"("+callBackBean.getCallbackJson()+")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back steps through web history unless webUrl contains the customer-service path or
            // the page was opened from the home banner; in those cases it finishes, opening
            // StartActivity first when this is the last activity.
            if (webView != null && webView.canGoBack()
                    && !webUrl.contains("/Servicepage/CustomerService") && (TextUtils.isEmpty(fromSource) || !"homeBanner".equals(fromSource))) {
                webView.goBack();
                return true;
            } else {
                if (ActivityStack.getInstance().getActivities().size() <= 1) {
                    Intent intent = new Intent(activity, StartActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        }
        // Keys other than back go to the default handler, as does back after finish has been
        // called.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The request codes 1005, 1006 and 1007 below match the cases in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private String[] cameraPermissions = {android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE};   //拍照权限

    private String[] storagePermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE};   //存储权限

    private String[] phonePermissions = {android.Manifest.permission.CALL_PHONE};   //打电话权限
    private int PHOTO_PERMISSON_REQUESTCODE = 1005;    //拍照和存储请求码
    private int PHONE_PERMISSON_REQUESTCODE = 1006;    //打电话请求码
    private int STORAGE_PERMISSON_REQUESTCODE = 1007;  //存储请求码

    /**
     * 检测是否有相机权限
     */
    private boolean checkCameraPermission(){
        //判断是否有相机和本地存储权限
        if (!EasyPermissions.hasPermissions(getApplicationContext(), cameraPermissions)) {
            // Returns true only when every camera and storage permission is already held;
            // otherwise it starts the request and returns false, and the calling action isn't
            // resumed when the user grants it.
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", PHOTO_PERMISSON_REQUESTCODE, cameraPermissions);
            return false;
        }else {
            return true;
        }
    }

    /**
     * 检测是否有本地存储
     */
    private boolean checkStoragePermission(){
        //判断是否有本地存储权限
        if (!EasyPermissions.hasPermissions(getApplicationContext(), storagePermissions)) {
            // Same pattern for the storage pair, used by the share path in uiHandler.
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", STORAGE_PERMISSON_REQUESTCODE, storagePermissions);
            return false;
        }else {
            return true;
        }
    }

    /**
     * 检测是否有打电话权限
     */
    private boolean checkPhonePermission(){
        //判断是否有打电话权限
        if (!EasyPermissions.hasPermissions(getApplicationContext(), phonePermissions)) {
            // Same pattern for CALL_PHONE, used by both phone bridge methods.
            EasyPermissions.requestPermissions(this, "使用电话需要以下权限！", PHONE_PERMISSON_REQUESTCODE, phonePermissions);
            return false;
        }else {
            return true;
        }
    }


    /**
     * 请求权限的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Grants only show a toast; the page must repeat its request to use the feature.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //同意了某些权限可能不是全部
        switch (requestCode) {
            case 1005:
                //同意了拍照和存储权限
                ToastUtil.show("可以正常使用拍照和存储功能");
                break;
            case 1006:
                //同意了打电话权限
                ToastUtil.show("可以正常使用电话功能");
                break;
            case 1007:
                //同意了存储权限
                ToastUtil.show("可以正常使用存储功能");
                break;
        }
    }

    /**
     * When some permission is permanently denied, a non-closable dialog offers the app settings
     * screen through AppSettingsOpener; otherwise only a toast is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //某些权限被拒绝
        switch (requestCode) {
            case 1005:
                //拍照和存储权限被拒绝
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(cameraPermissions))){
                    //权限被拒绝并选择来不再提示
                    if(permissionDialog == null){
                        permissionDialog = new com.beldalin.gps.etms.dialog.ConfirmDialog(this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                    }
                    permissionDialog.setClosable(false);
                    permissionDialog.showDialog();
                    // Listeners are set on each call, so the shared dialog always opens the
                    // settings screen and shows the toast for the latest denial.
                    permissionDialog.setOnSubmitListener(new com.beldalin.gps.etms.dialog.ConfirmDialog.OnSubmitListener() {
                        @Override
                        public void onSubmitClick() {
                            new AppSettingsOpener(HdcWalletBrowserActivity.this).open();
                        }
                    });
                    permissionDialog.setCancelListener(new com.beldalin.gps.etms.dialog.ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancleClick() {
                            ToastUtil.show("未授权使用相机，则无法使用相机功能");
                        }
                    });
                }else {
                    ToastUtil.show("未授权使用相机，则无法使用相机功能");
                }
                break;
            case 1006:
                //打电话权限被拒绝
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(cameraPermissions))){
                    //权限被拒绝并选择来不再提示
                    if(permissionDialog == null){
                        permissionDialog = new com.beldalin.gps.etms.dialog.ConfirmDialog(this, "提示", "请在系统设置中开启‘电话’权限，否则无法拨打电话");
                    }
                    permissionDialog.setClosable(false);
                    permissionDialog.showDialog();
                    permissionDialog.setOnSubmitListener(new com.beldalin.gps.etms.dialog.ConfirmDialog.OnSubmitListener() {
                        @Override
                        public void onSubmitClick() {
                            new AppSettingsOpener(HdcWalletBrowserActivity.this).open();
                        }
                    });
                    permissionDialog.setCancelListener(new com.beldalin.gps.etms.dialog.ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancleClick() {
                            ToastUtil.show("未授权使用电话，则无法否则无法拨打电话");
                        }
                    });
                }else {
                    ToastUtil.show("未授权使用电话，则无法否则无法拨打电话");
                }

                break;
            case 1007:
                //存储被拒绝权限
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(cameraPermissions))){
                    //权限被拒绝并选择来不再提示
                    if(permissionDialog == null){
                        permissionDialog = new com.beldalin.gps.etms.dialog.ConfirmDialog(this, "提示", "请在系统设置中开启‘存储’权限，否则无法使用分享");
                    }
                    permissionDialog.setClosable(false);
                    permissionDialog.showDialog();
                    permissionDialog.setOnSubmitListener(new com.beldalin.gps.etms.dialog.ConfirmDialog.OnSubmitListener() {
                        @Override
                        public void onSubmitClick() {
                            new AppSettingsOpener(HdcWalletBrowserActivity.this).open();
                        }
                    });
                    permissionDialog.setCancelListener(new com.beldalin.gps.etms.dialog.ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancleClick() {
                            ToastUtil.show("未授权存储权限，则无法否则无法使用分享");
                        }
                    });
                }else {
                    ToastUtil.show("未授权存储权限，则无法否则无法使用分享");
                }
                break;
        }
    }
}
