/*
 * Hosts a web page in a WebView and connects it to native features of the app. onCreate reads the
 * "webUrl" and "title" extras, picks a title-bar button by title, configures the WebView and
 * exposes JavaScriptInterface to page scripts under the name "HDC". Through that bridge the page
 * reads session values, opens native screens, picks photos, scans codes, chooses bank cards or
 * vehicles and asks for its location. Results go back to the page as "javascript:" URLs, loaded
 * from onActivityResult or through the shared handler, which moves work from bridge and background
 * threads onto the main thread. Photos are uploaded by PhotoUpLoadAsyncTask, and MyWebViewClient
 * and MyWebChromeClient drive the progress bar, the error panel and native alert and confirm
 * dialogs.
 */
package com.calvomex.gps.person;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.a.c_2;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.active.BalanceWalletActivity;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.active.ScanBaseActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarBean;
import com.calvomex.gps.bean.H5CallBackBean;
import com.beldalin.gps.bean.ShareBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.beldalin.gps.dialog.PhotoChooseDialog;
import com.beldalin.gps.dialog.ShareDialog;
import com.beldalin.gps.dialog.ShareDialog2;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoItem;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.calvomex.gps.graborder.GrabOrderDetailActivity;
import com.calvomex.gps.guide.NoviceGuideActivity;
import com.beldalin.gps.location.LocationHelper;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.mainnew.ChooseCarActivity;
import com.calvomex.gps.mainnew.NewOpenRedMoneyActivity;
import com.calvomex.gps.newdriverbang.NewDriverBangAcitivity;
import com.calvomex.gps.person.wallet.BindsBanksActivity;
import com.calvomex.gps.person.wallet.MaintainBindsBanks;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HdcUtil;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.BitmapUtil2;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.calvomex.gps.util.ProviderUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.GuideHelper;
import com.calvomex.gps.util.LogUtil;
import com.beldalin.gps.util.MultipartUploader;
import com.calvomex.gps.util.NetworkUtil;
import com.beldalin.gps.util.PermissionHelper;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.ShareUtil2;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.beldalin.gps.util.AlnoRelLauncher;
import com.beldalin.gps.view.MoveTextview;
import com.calvomex.gps.vipcenter.VipcenterActivity;
import com.beldalin.gps.wxapi.constant.WxConstants;
import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * H5浏览页面
 */
public class HdcBrowserActivity extends AppCompatActivity {

    /**
     * Prefix used in the WebViewClient log lines so they can be told apart from other screens.
     */
    private static String TAG = "HdcBrowserActivity";
    /**
     * Kept from ButterKnife.bind in onCreate and released in onDestroy, so the bound views are not
     * used after the activity is torn down.
     */
    private Unbinder unbinder;
    @BindView(R.id.webview)
    WebView webview;// 网页
    private WebSettings settings;
    private Activity mContext;

    /**
     * Loading dialog shown while the WeChat binding request is in flight; onEventMainThread closes
     * it on both success and failure.
     */
    private Dialog dialog;
    /**
     * Dialog for page alert() calls; onJsAlert builds a new one only when this is null or not
     * showing, and the confirm button resets it to null.
     */
    private Dialog alertDialog;
    /**
     * Holds the latest confirm() dialog so onDestroy can dismiss it if the activity closes while
     * it is open.
     */
    private CommonAlertDialog confirmDialog;

    private LinearLayout layBack;
    private TextView tv_center;
    private Button btnTop;

    //跳转网址
    private String webUrl = "";
    //标题
    private String title = "";

    /**
     * Session storage without a key; supplies the phone number that keys phoneUserSession.
     */
    private UserSharedPreferences userSession;
    /**
     * Session storage keyed by the stored phone number; token, driver ID, name and other login
     * data are read from here.
     */
    private UserSharedPreferences phoneUserSession;
    /**
     * 上传图片服务器路径
     */
    private String URL_UPLOAD_PIC = AppConfig.getUploadUrl() + "/appupload";

    /**
     * Request code for the red-packet screen; when that screen returns, onActivityResult reloads
     * the page whatever the result code is.
     */
    private static final int REFRESH_PAGE = 99;



    /**
     * Error panel; it replaces ll_web when there is no URL, no network, a load error or a page
     * that loaded no resources.
     */
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.btn_yindao)
    MoveTextview btn_yindao;
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;

    /**
     * Photo type from the last UpLoadPhoto or ChooseUpLoadPhoto call; the camera and
     * watermark-camera results read it later, after the activity round trip.
     */
    private String photoType = "";// 图片类型
    /**
     * Name of the page function that receives uploaded photo info; the handler's 888 branch calls
     * it with the JSON array text.
     */
    private String photoCallBack = "";

    /**
     * Server endpoint that binds the driver account to WeChat with the authorization code received
     * in onEventMainThread.
     */
    private String BIND_WEIXIN = AppConfig.getApiUrl() + "/BindDriverWeiXinByCode";//绑定微信
    IWXAPI wxapi;


    /**
     * Request codes for startActivityForResult; each one selects its own branch in
     * onActivityResult.
     */
    private static final int TO_GET_BACK = 10010; //单据二维码扫描
    private static final int TO_GET_BANKNUM = 10011; //选择银行卡
    private static final int TO_GET_CARNUM = 10012; //选择车辆
    /**
     * Last scanned code, set when the scanner returns and also readable by the page through
     * getQrcode; it stays empty until a scan returns.
     */
    private String qrcode = "";
    /**
     * Page callback names saved by OpenChoosePayer and OpenChooseCar and called when the matching
     * picker returns; an empty name means the result is dropped.
     */
    private String getBankNumCallback = "";
    private String getCarNumCallback = "";

    /**
     * Top progress bar; it is shown in onPageStarted, hidden in onPageFinished and filled through
     * handler message 1.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Main-thread message handler. Bridge methods and upload or location callbacks post here
     * because views and the WebView must be touched from the UI thread. Message codes: 1 is
     * progress, 2 is share, 3 is the error panel, 999 is a JSON callback to the page, 888 is the
     * photo callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int progress = 0;
                if (msg.obj != null) {
                    // The progress arrives as a boxed Integer from onProgressChanged and is
                    // unboxed by the cast; a missing object leaves the bar at 0.
                    progress = (int) msg.obj;
                }
                if (progressbar != null)
                    progressbar.setProgress(progress);
            } else if (msg.what == 2) {  //分享
                // Share data built by showShareDialog on the bridge thread is shown here on the UI
                // thread.
                ShareBean beanShare = (ShareBean) msg.obj;
                ShareDialog.show(mContext, beanShare, 1);
            } else if (msg.what == 3) {  //重新加载页面提示
                // Hides the web content and shows the retry panel; tv_refresh's listener reverses
                // this.
                if (ll_web != null)
                    ll_web.setVisibility(View.GONE);
                if (ll_error != null)
                    ll_error.setVisibility(View.VISIBLE);
            } else if (msg.what == 999) {//回调h5
                try {
                    // A failing cast or callback is caught so that one bad message cannot crash
                    // the handler.
                    H5CallBackBean callBackBean = (H5CallBackBean) msg.obj;
                    if (callBackBean != null) {
                        callBackJs(callBackBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 888) {//回调图片地址给H5
                // Calls the stored page function with the payload wrapped in single quotes, e.g.
                // callback "onPic" and payload [{"photoId":"5"}] give
                // javascript:onPic('[{"photoId":"5"}]').
                webview.loadUrl("javascript:" + photoCallBack + "('" + msg.obj.toString() + "')");
            }
        }
    };
    private BroadcastReceiver receiver;
    private PhotoChooseDialog photoDialogBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdcbrowser);
        // Adjusts the status bar against the title layout before the views are bound.
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());//状态栏
        // Must run before any @BindView field is used; the WebView setup and the visibility
        // toggles below depend on it.
        unbinder = ButterKnife.bind(this);
        // Registers this screen in the app's activity stack; the back handling counts that stack
        // to decide whether to open StartActivity.
        ActivityManager.getScreenManager().pushActivity(this);

        mContext = HdcBrowserActivity.this;
        // Registration lets EventBus deliver WeixinLoginEvent to onEventMainThread; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // WeChat API handle used by OpenWeixinLogon to check the client and send the authorization
        // request.
        wxapi = WXAPIFactory.createWXAPI(mContext, WxConstants.APP_ID, true);
        wxapi.registerApp(WxConstants.APP_ID);


        dialog = LoadingDialogUtil.createLoadingDialog(mContext, "正在绑定微信，请稍后...", false);
        // Both extras may be absent; an empty or null URL sends the screen straight to the error
        // panel below.
        webUrl = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");
        userSession = new UserSharedPreferences(HdcBrowserActivity.this);
        // Second session store, keyed by the phone number that userSession holds.
        phoneUserSession = new UserSharedPreferences(HdcBrowserActivity.this, userSession.getPhoneNum());

        btnTop = (Button) findViewById(R.id.btn_titlebar_right);

        layBack = (LinearLayout) findViewById(R.id.linear_back);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText(title);
        // The title chooses the right-hand button. For the red-packet title it shares the stored
        // ShareBean with the driver ID appended to its web URL, e.g. base "…?id=" and driver 42
        // give "…?id=42".
        if (getString(R.string.str_red_grad).equals(title)) {
            btnTop.setText("分享");
            btnTop.setVisibility(View.VISIBLE);
            btnTop.setOnClickListener((view) -> {
                AppInfoUtil.recordClick(view);
                ShareBean shareBean = userSession.getShareBean();
                shareBean.setTitle(shareBean.getTitle());
                shareBean.setContent(shareBean.getContent());
                shareBean.setWebUrl(shareBean.getWebUrl() + phoneUserSession.getLogonBean().getDriverID());
                shareBean.setImgUrl(shareBean.getImgUrl());
                ArrayList<String> list = new ArrayList<>();
                list.add(shareBean.getImgUrl());
                shareBean.setUrlList(list);
                ShareDialog2.show(this.mContext, shareBean);
            });
        } else if ("违章查询".equals(title)) {
            btnTop.setText("说明");
            btnTop.setVisibility(View.VISIBLE);
            btnTop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppInfoUtil.recordClick(v);
                    Intent intent = new Intent(mContext, HdcBrowserActivity.class);
                    intent.putExtra("webUrl", ConfigInfoSP.getInstance().getViolationExplainUrl() + "?tk=" + phoneUserSession.getLogonBean().getToken());
                    intent.putExtra("title", "违章说明");
                    mContext.startActivity(intent);
                }
            });
        } else if ("未结运费".equals(title)) {
            btnTop.setText("申请记录");
            btnTop.setVisibility(View.VISIBLE);
            btnTop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppInfoUtil.recordClick(v);
                    Intent intent = new Intent(mContext, HdcBrowserActivity.class);
                    intent.putExtra("webUrl", AppConfig.getH5Url() + "/PayOrderDetail/Index?tk=" + phoneUserSession.getLogonBean().getToken());
                    intent.putExtra("title", "申请记录");
                    mContext.startActivity(intent);
                }
            });
        }
        // This is a separate check from the chain above; only on the freight-quote page is the
        // keyboard kept hidden when the screen opens.
        if ("运费报价".equals(title)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // If this is the only activity in the stack, StartActivity is opened first so that closing
        // this page does not leave the app with no screen.
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
                    startActivity(new Intent(mContext, StartActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });

        LogUtil.log(mContext, "url：" + webUrl);

        // Settings must be applied before loadUrl so that the first page already runs with
        // JavaScript, DOM storage and geolocation.
        settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Caching is disabled, so each load fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);// 启用地理定位
        // Fixed on-device database path for WebView geolocation permissions.
        settings.setGeolocationDatabasePath("/data/data/com.beldalin.gps/databases/");// 设置定位的数据库路径
        settings.setDomStorageEnabled(true);


        webview.requestFocusFromTouch();
        webview.setFocusable(true);
        webview.requestFocus();
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格

        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());

        // Page scripts reach the methods of JavaScriptInterface as window.HDC.<method>.
        webview.addJavascriptInterface(new JavaScriptInterface(), "HDC");

        // With no URL or no network the page is never loaded and the retry panel is shown instead.
        if (TextUtils.isEmpty(webUrl) || !NetworkUtil.isNetworkOk()) {
            ll_web.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        } else {
            webview.loadUrl(webUrl);
            Log.e("TANGJIAN", "loadUrl webUrl:" + webUrl);
        }

        // Retry: if the WebView has never had a URL it loads webUrl, otherwise it reloads the
        // current page.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_error != null)
                    ll_error.setVisibility(View.GONE);
                if (ll_web != null)
                    ll_web.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(webview.getUrl())) {
                    webview.loadUrl(webUrl);
                } else {
                    webview.reload();
                }
            }
        });
        // Listens for the photo-picker broadcasts, single and multi select, and uploads the chosen
        // photos.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SINGLE_SELECT_OK");
        filter.addAction("MULTI_SELECT_OK");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Because && binds tighter than ||, any SINGLE_SELECT_OK passes. MULTI_SELECT_OK
                // passes only with flag "HdcBrowserActivity" and a title of "单据上传" or one
                // containing "上报"; for example, a multi-select on a page titled "违章查询" is ignored.
                if ("MULTI_SELECT_OK".equals(intent.getAction()) && "HdcBrowserActivity".equals(intent.getStringExtra("flag"))
                        && ("单据上传".equals(title) || title.contains("上报"))
                        || "SINGLE_SELECT_OK".equals(intent.getAction())) {
                    List<PhotoItem> photoList = PhotoSelectManager.getInstance().getSelectedPhotos();
                    // Tells the page how many photos are coming and the first photo's type before
                    // the uploads start.
                    webview.loadUrl("javascript:SelPCallback('" + photoList.size() + "','" + photoList.get(0).getPhotoType() + "')");
                    for (int i = 0, size = photoList.size(); i < size; i++) {
                        PhotoItem item = photoList.get(i);
                        String imgPath = item.getPath();
                        String photoTypeTem = item.getPhotoType();
                        BitmapUtil2.compressImage(imgPath, 200, 200);
                        // One upload task per photo; each reports back on its own through handler
                        // message 888, so the page callback runs once per photo.
                        new PhotoUpLoadAsyncTask(mContext, imgPath, photoTypeTem).execute();
                    }
                }
            }
        };
        // Registered for the activity's whole lifetime and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    /**
     * Configures the source dialog. Options "0" enables album, camera and watermark camera;
     * otherwise each digit enables one source, e.g. "13" enables album and watermark camera and
     * disables the camera.
     */
    private void initPhotoDialog(String photoTypeStr, String options) {
        photoDialogBuilder = new PhotoChooseDialog(mContext);
        if ("0".equals(options)) {
            photoDialogBuilder.setAlbumEnabled(true);
            photoDialogBuilder.setCameraEnabled(true);
            photoDialogBuilder.setAlnoRelEnabled(true);
        } else {
            if (options.contains("1")) {
                photoDialogBuilder.setAlbumEnabled(true);
            } else {
                photoDialogBuilder.setAlbumEnabled(false);
            }
            if (options.contains("2")) {
                photoDialogBuilder.setCameraEnabled(true);
            } else {
                photoDialogBuilder.setCameraEnabled(false);
            }
            if (options.contains("3")) {
                photoDialogBuilder.setAlnoRelEnabled(true);
            } else {
                photoDialogBuilder.setAlnoRelEnabled(false);
            }
        }
        photoDialogBuilder.setOnAlbumClickListener(() -> {
            /** 相册 */
            try {
                // Album choices come back as the SINGLE_SELECT_OK broadcast handled by the
                // receiver in onCreate, not through onActivityResult.
                PhotoSingleSelectActivity.startWithFlag(mContext, "HdcBrowserActivity", photoTypeStr);
                HdcBrowserActivity.this.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
            } catch (Exception e) {
                ToastUtils.show("找不到系统相册");
            }
        });
        photoDialogBuilder.setOnCameraClickListener(() -> {
            /** 拍照 */
            photo();
        });
        photoDialogBuilder.setOnAlnoRelClickListener(() -> {
            /** 水印相机 */
            AlnoRelLauncher.launch(mContext);
        });
        photoDialogBuilder.setOnCancelClickListener(() -> {
            /** 取消 */
            HdcBrowserActivity.this.photoDialogBuilder.dismiss();
        });
    }

    /**
     * Target file for the camera, set in photo() and read when the FROM_CAMARA result arrives.
     */
    protected String photoPath;

    private final static int FROM_CAMARA = 8;

    /**
     * Builds HDCImg/Img_<c_2.a()>.jpg under external storage, creating the folder if needed, and
     * passes a FileProvider URI as EXTRA_OUTPUT so the camera writes the full image there. Any
     * exception, such as no camera app, shows a toast instead.
     */
    private void photo() {
        try {
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "Img_" + c_2.a() + ".jpg";
            File filePath = new File(savePath, "HDCImg");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            photoPath = savePath + File.separator + "HDCImg" + File.separator + fileName;
            // Grants the camera app read access to the FileProvider URI given in EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), new File(photoPath)));
            startActivityForResult(intent, FROM_CAMARA);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking: onPageEnd and onPause here pair with onPageStart and onResume
        // below.
        MobclickAgent.onPageEnd("HdcBrowserActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HdcBrowserActivity");
        MobclickAgent.onResume(this);
    }

    private void setYindao() {
        // Shows the guide overlay anchored on btn_yindao, using userSession.
        new GuideHelper(HdcBrowserActivity.this, btn_yindao, userSession).show();
    }

    /**
     * 回调h5
     * callBackBean 回调json数据
     */
    private void callBackJs(H5CallBackBean callBackBean) {
        try {
            // Calls the named page function with the JSON placed as a literal argument, e.g. name
            // "onLoc" and JSON {"lat":"1"} give javascript:onLoc({"lat":"1"}); a null or empty
            // name does nothing.
            if (callBackBean != null && callBackBean.getCallbackName() != null && !"".equals(callBackBean.getCallbackName())) {
                webview.loadUrl("javascript:" + callBackBean.getCallbackName() + "(" + callBackBean.getCallbackJson() + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //本站页面：打开本页的地址或接口地址的主机
    private boolean isOwnSite(String url) {
        // Compares hosts case-insensitively with the host of this page's URL and of the base API
        // URL; a URL with no host, such as a relative path, counts as off-site.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(webUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(AppUrl.getBaseUrl()).getHost()));
    }

    //转义js单引号字符串中的反斜杠和单引号
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash just added. Example: a'b\c becomes a\'b\\c.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. With no history it finishes, opening StartActivity
        // first when this is the last screen in the stack.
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
        // Teardown: WebView data is cleared, loading is stopped and the view is destroyed, then
        // set to null so the null checks in onActivityResult skip it.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (webview != null) {
            webview.clearFormData();
            webview.clearCache(false);
            webview.clearHistory();
            webview.stopLoading();
            webview.destroy();
            webview = null;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        // Undoes the receiver and EventBus registrations from onCreate and removes this screen
        // from the activity stack.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen even when the page has back history; the history is walked only
        // through onKeyDown.
        super.onBackPressed();
        finish();
    }

    /**
     * 新手指导
     */
    @OnClick(R.id.btn_yindao)
    public void onClick() {
        // Opens the novice guide when the floating guide button is tapped.
        startActivity(new Intent(this, NoviceGuideActivity.class));

    }

    //接收微信登录广播
    public void onEventMainThread(EventMessages.WeixinLoginEvent event) {
        // EventBus calls this on the main thread. A share action forwards to ShareUtil; otherwise
        // a "cancle" code reports status 0 to the page, and a login action posts the code to
        // BIND_WEIXIN and reports the server's "s" value through setStatus.
        String code = event.getCode();
        if (event.getAction().equals("com.beldalin.gps.ACTION_WX_SHARE")) {
            ShareUtil.context = this;
            ShareUtil.onWxShareResult();
        } else {
            if ("cancle".equals(code)) {
                webview.loadUrl("javascript:setStatus('0')");
                return;
            }
            if (event.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN")) {
                FinalHttp fh = new FinalHttp();
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("m", HdcUtil.IMEI);
                ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
                ajaxParams.put("tk", phoneUserSession.getLogonBean().getToken());
                ajaxParams.put("code", event.getCode());
                // Package name sent with the bind request, together with device ID, version code
                // and token.
                ajaxParams.put("pkname", "com.calvomex.gps");
                dialog.show();
                fh.post(BIND_WEIXIN, ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        LoadingDialogUtil.close(dialog);
                        webview.loadUrl("javascript:setStatus('0')");
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LoadingDialogUtil.close(dialog);
                        try {
                            JSONObject jsonObject = JSON.parseObject(t);
                            // getIntValue gives 0 when "s" is missing, so the page then sees
                            // status 0, the same as on failure.
                            int i = jsonObject.getIntValue("s");
                            webview.loadUrl("javascript:setStatus('" + i + "')");
                        } catch (JSONException e) {
                            webview.loadUrl("javascript:setStatus('0')");
                        }
                    }
                });


            }

        }
    }

    /**
     * The first checks are independent ifs; from FROM_CAMARA on, the branches form an else-if
     * chain keyed by request code and, except for the scan branch, by RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10104 || requestCode == 10103) && data != null) {
            // Request codes 10104 and 10103 are passed to Tencent.handleResultData with
            // ShareUtil2's listener when data is present.
            Tencent.handleResultData(data, ShareUtil2.uiListener);
        }
        if (requestCode == REFRESH_PAGE) {
            webview.reload();
        }
        if (requestCode == TO_GET_BACK && data != null) {
            qrcode = data.getStringExtra("code");
            // The scanned code is escaped so a quote or backslash cannot end the string argument
            // early; a null code gives the argument 'null'.
            webview.loadUrl("javascript:ReceiptConfirmIndex.GetBarCode('" + escapeJs(qrcode) + "')");
        }
        if (requestCode == FROM_CAMARA && resultCode == RESULT_OK) {
            ToastUtils.show("拍照成功");
            // photoType is copied into a final local so the delayed runnable uploads the type
            // requested for this photo.
            final String ptp = photoType;
            webview.loadUrl("javascript:SelPCallback('1','" + ptp + "')");
            // If the file cannot be decoded yet, a loading dialog is shown and decoding is retried
            // once after 2000 ms; if it still fails, nothing is uploaded and the page gets no
            // photo callback.
            if (BitmapUtil.decodeBitmap(photoPath, HdcUtil.getWidthPixels(HdcBrowserActivity.this), HdcUtil.getHeightPixels(HdcBrowserActivity.this)) == null) {
                final Dialog dialog = LoadingDialogUtil.createLoadingDialog(this, "请稍候", true);
                dialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.close(dialog);
                        if (BitmapUtil.decodeBitmap(photoPath, HdcUtil.getWidthPixels(mContext), HdcUtil.getHeightPixels(mContext)) == null) {
                            return;
                        }
                        PhotoUpLoadAsyncTask photoUpLoadAsyncTask = new PhotoUpLoadAsyncTask(mContext, photoPath, ptp);
                        photoUpLoadAsyncTask.execute();
                    }
                }, 2000);
            } else {
                PhotoUpLoadAsyncTask photoUpLoadAsyncTask = new PhotoUpLoadAsyncTask(mContext, photoPath, ptp);
                photoUpLoadAsyncTask.execute();
            }
        } else if (requestCode == 999 && Activity.RESULT_OK == resultCode) {
            final String ptp = photoType;
            if (webview != null)
                webview.loadUrl("javascript:SelPCallback('1','" + ptp + "')");
            if (data != null) {
                String imagePath = data.getStringExtra("water_camera_path");
                new PhotoUpLoadAsyncTask(mContext, imagePath, ptp).execute();
            }
        } else if (requestCode == TO_GET_BANKNUM && Activity.RESULT_OK == resultCode) {   //选择银行卡
            if (data != null) {
                String bankId = data.getStringExtra("BankName");
                String bankName = data.getStringExtra("BankAcctName");
                String bankType = data.getStringExtra("BranchName");
                String bankNum = data.getStringExtra("BankAcctId");  //银行卡号
                String  bankPhone =data.getStringExtra("BankPhone");
                String  bankIdCard =data.getStringExtra("BankIdCard");
                LogUtil.log("选择银行卡返回数据H5-->", bankId + "==" + bankName + "==" + bankType + "==" + bankNum + "==" + bankPhone+"=="+bankIdCard);
                if (!"".equals(getBankNumCallback) && webview != null) {
                    webview.loadUrl("javascript:" + getBankNumCallback + "('" + bankId + "','" + bankName + "','" + bankType + "','" + bankNum + "','" + bankPhone + "','" + bankIdCard + "')");
                }
            }
        } else if (requestCode == TO_GET_CARNUM && Activity.RESULT_OK == resultCode) { //选择车辆
            if (data != null) {
                CarBean bean = (CarBean) data.getSerializableExtra("carbean");
                if (bean != null) {
                    String driverId = bean.getDriverId();
                    String driverName = bean.getDriverName();
                    String vehicleId = bean.getVehicleId();
                    String vehicleNo = bean.getVehicleNo();
                    String vehicleTypeHdc = bean.getVehicleTypeHdc();
                    String vehicleLength = bean.getVehicleLength();
                    String phone1 = bean.getPhone1();
                    if (!"".equals(getCarNumCallback) && webview != null) {
                        webview.loadUrl("javascript:" + getCarNumCallback + "('" + driverId + "','" + driverName + "','" + vehicleId + "','" + vehicleNo + "','" + vehicleTypeHdc + "','" + vehicleLength + "','" + phone1 + "')");
                    }
                }
            }
        }
    }

    /**
     * Methods exposed to the page as window.HDC; WebView calls them on its own background thread,
     * so UI work goes through runOnUiThread or the handler.
     */
    public class JavaScriptInterface {

        /**
         * 	获取登录token
         */
        @JavascriptInterface
        public String getToken() {
            // The getters return session or device values synchronously to the calling script.
            return phoneUserSession.getLogonBean().getToken();
        }

        /**
         * 	获取APP版本号
         */
        @JavascriptInterface
        public String getVersonCode() {
            return String.valueOf(HdcUtil.getVersionCode());
        }

        /**
         * 	获取手机IMEI
         */
        @JavascriptInterface
        public String getIMEI() {
            return HdcUtil.IMEI;
        }


        /**
         * 	获取手机号码
         */
        @JavascriptInterface
        public String getPhoneNum() {
            return userSession.getPhoneNum();
        }

        /**
         * 分享
         * title 标题
         * content 内容
         * webUrl 跳转地址
         * imgUrl 分享图片地址
         */
        @JavascriptInterface
        public void showShareDialog(String title, String content, String webUrl, String imgUrl) {
            LogUtil.log("H5调用分享-->", title + "==" + content + "==" + webUrl + "==" + imgUrl);
            // Builds the share data here and lets the handler (message 2) show the dialog on the
            // UI thread.
            Message msg = handler.obtainMessage();
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setWebUrl(webUrl);
            shareBean.setImgUrl(imgUrl);
            ArrayList<String> list = new ArrayList<>();
            list.add(imgUrl);
            shareBean.setUrlList(list);
            msg.obj = shareBean;
            msg.what = 2;//分享
            handler.sendMessage(msg);
        }

        /**
         * 后退（关闭当前webiew）
         */
        @JavascriptInterface
        public void BackPress() {
            // Closes this screen, the same as the native back button when there is no web history.
            mContext.finish();
        }

        /**
         * 设置界面标题
         */
        @JavascriptInterface
        public void SetTitle(String htmlTitle) {
            // The title text view can only be changed on the UI thread.
            runOnUiThread(() -> tv_center.setText(htmlTitle));
        }

        /**
         * 新红包
         */
        @JavascriptInterface
        public void ShowNewReward(String htmlTitle) {
            // The argument is passed as "randomid" with tp 1; because of REFRESH_PAGE, the page
            // reloads when the red-packet screen returns.
            Intent intent = new Intent(mContext, NewOpenRedMoneyActivity.class);
            intent.putExtra("randomid", htmlTitle);
            intent.putExtra("tp", 1);
            startActivityForResult(intent, REFRESH_PAGE);
        }

        /**
         * 照片上传
         */
        @JavascriptInterface
        public void UpLoadPhoto(String photoTypeTem, String CallBack) {
            // Type and callback are stored in fields before the dialog opens, because the result
            // arrives later through onActivityResult, the broadcast receiver or handler message
            // 888.
            photoType = photoTypeTem;
            photoCallBack = CallBack;
            runOnUiThread(() -> {
                initPhotoDialog(photoTypeTem, "0");
                photoDialogBuilder.show();
            });
        }

        /**
         * 照片上传传参可选参数
         */
        @JavascriptInterface
        public void ChooseUpLoadPhoto(String photoTypeTem, String CallBack, String chooseType) {
            // Same as UpLoadPhoto, but chooseType picks which sources initPhotoDialog enables.
            photoType = photoTypeTem;
            photoCallBack = CallBack;
            runOnUiThread(() -> {
                initPhotoDialog(photoTypeTem, chooseType);
                photoDialogBuilder.show();
            });
        }

        /**
         * 微信登录授权
         */
        @JavascriptInterface
        public void OpenWeixinLogon() {
            // Shows a toast and stops if the WeChat client is missing or reports an API level
            // below the fixed threshold.
            if (!wxapi.isWXAppInstalled()) {
                ToastUtils.show("未安装微信，请安装后支付");
                return;
            }
            if (wxapi.getWXAppSupportAPI() < 570425345) {
                ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                return;
            }
            // Sends the authorization request with scope "snsapi_userinfo"; the authorization code
            // is handled by onEventMainThread as a WeixinLoginEvent.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "hdcbrowseractivity";
            wxapi.sendReq(req);
        }

        /**
         * 获取当前位置地理坐标
         * callback h5回调方法名 纬度 经度 详细地址
         */
        @JavascriptInterface
        public void GetAddress(final String callback) {
            // A new LocationHelper per call; it stops after the first fix, so each call answers
            // the page once.
            final LocationHelper location = new LocationHelper(getApplicationContext());
            location.start();
            location.setLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    location.stop();
                    try {
                        String lat = bdLocation.getLatitude() + "";
                        String lon = bdLocation.getLongitude() + "";
                        String address =bdLocation.getAddrStr();
                        LogUtil.log("h5位置信息-->", lat + "==" + lon + "==" + address);
                        Message message = handler.obtainMessage();
                        message.what = 999;
                        // Latitude and longitude are sent as strings; the handler (message 999)
                        // passes the object to callBackJs, e.g.
                        // javascript:cb({"lat":"30.1","lon":"120.2","address":"…"}).
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", lat);
                        jsonObject.put("lon", lon);
                        jsonObject.put("address", address);
                        H5CallBackBean callBackBean = new H5CallBackBean();
                        callBackBean.setCallbackJson(jsonObject.toString());
                        callBackBean.setCallbackName(callback);
                        message.obj = callBackBean;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void call(String phone) {
            // Shows the app's dial prompt on the UI thread with the given number.
            runOnUiThread(() -> DialPhone.dial(mContext, "拨打电话", "联系电话：" + phone, phone));
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void CallPhone(String telNumber) {
            // Removes all non-digits, e.g. "010-1234 5678" becomes "01012345678"; the emptiness
            // check below looks at the raw argument, not the stripped number.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(telNumber);
            String number = m.replaceAll("");
            if (TextUtils.isEmpty(telNumber)) {
                ToastUtils.show("电话号码为空，请联系客服");
                return;
            }
            AppInfoUtil.recordEvent("", "", HdcBrowserActivity.this, "", "", null);
            Intent intent = new Intent();
            // 用户点击了拨打电话：
            intent.setAction(Intent.ACTION_DIAL);  //系统拨号页面
            Uri data = Uri.parse("tel:" + number);
            intent.setData(data);
            mContext.startActivity(intent);
        }

        /**
         * 跳转到原生
         */
        @JavascriptInterface
        public void GotoNative(String type, String jsonStr) {
            // Type "1" opens the home screen and "2" the find-goods screen; any other type sets no
            // component, so nothing is started. Each JSON key becomes a string extra, e.g.
            // {"id":7} gives extra id="7".
            Intent intent = new Intent();
            if ("1".equals(type)) {  //首页
                intent.setClass(mContext, MainActivity.class);
            } else if ("2".equals(type)) {  //帮找到货
                intent.setClass(mContext, NewDriverBangAcitivity.class);
            } else if ("3".equals(type)) {// 4B页面
            }
            JSONObject jb = TextUtils.isEmpty(jsonStr) ? new JSONObject() : JSONObject.parseObject(jsonStr);
            Set<String> set = jb.keySet();
            for (String key : set) {
                Object strObj = jb.get(key);
                intent.putExtra(key, strObj.toString());
            }
            if (intent.getComponent() != null) {
                mContext.startActivity(intent);
            }
        }

        /**
         * 跳转到H5
         */
        @JavascriptInterface
        public void GotoH5(String url, String htmlTitle) {
            // The URL is treated as a path under the H5 base URL; titles containing "评价" open
            // HdcWalletBrowserActivity instead of a new instance of this screen.
            Intent intent;
            if(htmlTitle.contains("评价")) {
                intent = new Intent(mContext, HdcWalletBrowserActivity.class);
            }else{
                intent = new Intent(mContext, HdcBrowserActivity.class);
            }
            intent.putExtra("webUrl", AppConfig.getH5Url() + url);
            intent.putExtra("title", htmlTitle);
            mContext.startActivity(intent);
        }
        @JavascriptInterface
        public void GotoH5FullUrl(String url, String htmlTitle) {
            // The "http" prefix also matches https. Off-site web links go to the system browser;
            // own-site and non-http URLs open in the app with the URL unchanged.
            if (url.startsWith("http") && !isOwnSite(url)) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            }
            Intent intent;
            if(htmlTitle.contains("评价")) {
                intent = new Intent(mContext, HdcWalletBrowserActivity.class);
            }else{
                intent = new Intent(mContext, HdcBrowserActivity.class);
            }
            intent.putExtra("webUrl", url);
            intent.putExtra("title", htmlTitle);
            mContext.startActivity(intent);
        }

        /**
         * 打开二维码扫描界面
         */
        @JavascriptInterface
        public void openCapture() {
            // The scanner's result comes back with request code TO_GET_BACK and is pushed to the
            // page and kept in qrcode.
            Intent intent = new Intent(mContext, ScanBaseActivity.class);
            intent.putExtra("from", "fache");
            startActivityForResult(intent, TO_GET_BACK);
        }

        /**
         * 获取二维码
         */
        @JavascriptInterface
        public String getQrcode() {
            // Returns the last scanned code, or an empty string if none has returned yet.
            return qrcode;
        }

        /**
         * 打开会员中心
         */
        @JavascriptInterface
        public void openVipcenter() {
            // Opens the member center with "isvip" set to "0" plus the driver name and avatar URL
            // from the session.
            Intent intent = new Intent(mContext, VipcenterActivity.class);
            intent.putExtra("isvip", "0");
            intent.putExtra("dna", phoneUserSession.getLogonBean().getDriverName());
            intent.putExtra("headUrl", phoneUserSession.getLogonBean().getHeadUrl());
            startActivity(intent);
        }

        /**
         * token过期
         */
        @JavascriptInterface
        public void TokenExpired() {
            // Shows the expired-login dialog on the UI thread.
            runOnUiThread(() -> InvaliDailog.getInvaliDailog().show(mContext, ""));
        }

        /**
         * 红包页面抢成功
         */
        @JavascriptInterface
        public void GrabRedBag() {
            // Posts a plain string event; EventBus delivers it to subscribers registered for
            // String events.
            EventBus.getDefault().post("hdc.red.pick.up.refresh");
        }

        /**
         *我的钱包 跳转到原生界面
         */
        @JavascriptInterface
        public void toMyWallet(){
            Intent intent = new Intent();
            intent.setClass(mContext, BalanceWalletActivity.class);
            startActivity(intent);
        }

        /**
         * 跳转到货源详情
         */
        @JavascriptInterface
        public void toGraborderDetail(String oid){
            System.out.println("H5跳转需求==="+oid);
            Intent intent =new Intent(mContext, GrabOrderDetailActivity.class);
            intent.putExtra("oid", oid);
            startActivity(intent);
        }

        /**
         * 跳转到认证页面
         */
        @JavascriptInterface
        public void toAttention(){
            Intent intent = new Intent(mContext, ApproveActivity.class);
            intent.putExtra("from", "MyInfoFragment");
            // The driver type from the session is passed so the verification screen can match it.
            intent.putExtra("type", phoneUserSession.getLogonBean().getDtp());
            startActivity(intent);
        }

        /**
         * 跳转到绑卡页面
         */
        @JavascriptInterface
        public void   toBindCard(){
            Intent intent =new Intent();
            intent.putExtra("type","2");
            intent.setClass(mContext, BindsBanksActivity.class);
            startActivity(intent);
        }

        /**
         * 选择银行卡
        */
        @JavascriptInterface
        public  void OpenChoosePayer(String callName){
              LogUtil.log("选择银行卡H5-->",callName);
            // The callback name is kept until the bank picker returns with TO_GET_BANKNUM.
            getBankNumCallback = callName;
            Intent intent = new Intent();
            intent.setClass(mContext, MaintainBindsBanks.class);
            intent.putExtra("from","hdcbrowser");
            startActivityForResult(intent,TO_GET_BANKNUM);
        }

        /**
        * 选择车辆
        * */
        @JavascriptInterface
        public void OpenChooseCar(String callName) {
            // The callback name is kept until the vehicle picker returns with TO_GET_CARNUM.
            getCarNumCallback = callName;
            Intent intent = new Intent();
            intent.setClass(mContext, ChooseCarActivity.class);
            intent.putExtra("from","hdcbrowser");
            startActivityForResult(intent, TO_GET_CARNUM);
        }

        @JavascriptInterface
        public void SetPermission() {
           // Opens this app's system settings page so the user can grant permissions.
           new PermissionHelper(HdcBrowserActivity.this).openSettings();
        }

        /**
         * 投诉单据成功
         */
        @JavascriptInterface
        public void complainOk(String title, String msg, String bilNo) {
            runOnUiThread(() -> {   // 页面脚本在后台线程调用，弹窗须在主线程创建
                LayoutInflater mInflater = mContext.getLayoutInflater();
                View layout = mInflater.inflate(R.layout.hdcdialog, null);
                final Dialog dialog = new Dialog(mContext, R.style.dialog);
                dialog.setCancelable(false);
                dialog.setContentView(layout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                FrameLayout framedialog = (FrameLayout) layout.findViewById(R.id.framedialog);
                // The dialog frame is four fifths of the screen width, e.g. 1080 px gives 864 px.
                framedialog.setLayoutParams(new FrameLayout.LayoutParams((HdcUtil.getWidthPixels(mContext) * 4) / 5, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                TextView tv_header = (TextView) layout.findViewById(R.id.tv_header);
                tv_header.setText(title);
                TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
                tv_content.setText(msg);
                Button btn_cancle = (Button) layout.findViewById(R.id.btn_cancle);
                btn_cancle.setVisibility(View.GONE);
                TextView tv_divider = (TextView) layout.findViewById(R.id.tv_divider);
                tv_divider.setVisibility(View.GONE);
                Button btn_submit = (Button) layout.findViewById(R.id.btn_submit);
                btn_submit.setText(getString(R.string.str_btn_confirm));
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Confirming broadcasts BILL_COMPLAIN_OK with the bill number, then closes
                        // this screen.
                        sendBroadcast(new Intent("BILL_COMPLAIN_OK").putExtra("billNo", bilNo));
                        finish();
                    }
                });
                dialog.show();
            });
        }
    }

    /**
     * Chrome client that reports load progress and replaces the page's alert and confirm with
     * native dialogs.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress goes through the handler (message 1) before it reaches the progress bar.
            Message msg = handler.obtainMessage();
            msg.what = 1;  //进度提示
            msg.obj = newProgress;
            handler.sendMessage(msg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true tells WebView the app handles the alert; the script stays blocked
            // until result.confirm() runs from the button. While a dialog is already showing, no
            // second dialog is built.
            super.onJsAlert(view, url, message, result);
            if (alertDialog == null || !alertDialog.isShowing()) {
                LayoutInflater mInflater = mContext.getLayoutInflater();
                View layout = mInflater.inflate(R.layout.hdcdialog, null);
                alertDialog = new Dialog(mContext, R.style.dialog);
                alertDialog.setCancelable(false);
                alertDialog.setContentView(layout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                FrameLayout framedialog = (FrameLayout) layout.findViewById(R.id.framedialog);
                framedialog.setLayoutParams(new FrameLayout.LayoutParams((HdcUtil.getWidthPixels(mContext) * 4) / 5, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                TextView tv_header = (TextView) layout.findViewById(R.id.tv_header);
                tv_header.setText(view.getTitle());
                TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
                Button btn_cancle = (Button) layout.findViewById(R.id.btn_cancle);
                btn_cancle.setVisibility(View.GONE);
                TextView tv_divider = (TextView) layout.findViewById(R.id.tv_divider);
                tv_divider.setVisibility(View.GONE);
                Button btn_submit = (Button) layout.findViewById(R.id.btn_submit);
                btn_submit.setText(getString(R.string.str_btn_confirm));
                btn_submit.setOnClickListener((View view1) -> {
                    alertDialog.dismiss();
                    alertDialog = null;
                    result.confirm();
                });
                tv_content.setText(message);
                alertDialog.show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Confirm maps to result.confirm() and cancel to result.cancel(), so the page's
            // confirm() returns true or false accordingly.
            super.onJsConfirm(view, url, message, result);
            confirmDialog = new CommonAlertDialog(HdcBrowserActivity.this, view.getTitle(), message);
            confirmDialog.setOnConfirmListener(() -> {
                result.confirm();
            });
            confirmDialog.setOnCancelListener(() -> {
                result.cancel();
            });
            confirmDialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts use WebView's default behavior.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    /**
     * Uploads one image. The file is compressed into a temp file, sent as a multipart POST with
     * the photo type, and the reply is parsed on the main thread, which hands photo ID and URL to
     * the page callback.
     */
    class PhotoUpLoadAsyncTask extends AsyncTask<String, Integer, String> {
        private Activity context;
        private String filePath;
        private String photoTypeValue;
        /**
         * Full request size, set before the request runs; the progress listener divides by it.
         */
        private long totalSize;

        public PhotoUpLoadAsyncTask(Activity context, String filePath, String photoType) {
            this.context = context;
            this.filePath = filePath;
            this.photoTypeValue = photoType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Default reply, returned when the status isn't 200 or any exception occurs; its
            // status "0" makes onPostExecute show the failure toast.
            String responder = "{'status':'0','message':'" + getResources().getString(R.string.server_error) + "'}";
            // 创建客户端
            HttpClient dhpc = new DefaultHttpClient();
            // 设置超时时间
            dhpc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            // Connection and socket read timeouts are both 30 seconds.
            dhpc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
            HttpPost hp = new HttpPost(URL_UPLOAD_PIC);
            InputStream inStream = null;
            OutputStream outStream = null;
            File file = null;
            try {
                final MultipartUploader multipartEntity = new MultipartUploader(new MultipartUploader.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // Percent sent, e.g. 50000 of 200000 bytes gives 25.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
                String rootPath = FileUtil.getRootPath(context);
                // Temp copy in the app root path, keeping the original file's extension.
                file = new File(rootPath, "temp_" + c_2.a() + "." + FileUtil.getExtension(filePath));
                if (!file.exists()) {
                    file.createNewFile();
                }
                // The image is scaled to a 600 by 800 bound into a stream; if the stream is null,
                // the temp file stays empty and is still uploaded.
                inStream = BitmapUtil.compressToStream(filePath, 600f, 800f);
                outStream = new FileOutputStream(file);
                if (inStream != null) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inStream.read(buf)) != -1) {
                        outStream.write(buf, 0, len);
                    }
                }
                FileBody file2 = new FileBody(file);
                multipartEntity.addPart("picStream", file2);
                // userID and userType are always sent as "0"; only picStream and photoType vary.
                StringBody userID = new StringBody("0");
                StringBody userType = new StringBody("0");

                StringBody photoType = new StringBody(photoTypeValue);
                multipartEntity.addPart("userID", userID);
                multipartEntity.addPart("userType", userType);
                multipartEntity.addPart("photoType", photoType);

                // The length is read after every part is added, so the progress percentages refer
                // to the whole body.
                totalSize = multipartEntity.getContentLength();
                hp.setEntity(multipartEntity);
                HttpResponse hr = dhpc.execute(hp);
                if (hr.getStatusLine().getStatusCode() == 200) {
                    // Only a 200 response replaces the default error reply.
                    responder = EntityUtils.toString(hr.getEntity());// 取出应答字符串
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The temp file is deleted whether the upload succeeds or fails.
                FileUtil.closeQuietly(outStream);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            return responder;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Status "1" wraps photoID, imgurl and the type into a one-element array that
                // handler message 888 passes as text to photoCallBack; any other status or
                // unparsable text shows a toast.
                JSONObject jsonObject = JSON.parseObject(result);
                String status = jsonObject.getString("status");
                if ("1".equals(status)) {
                    String photoId = jsonObject.getString("photoID");
                    String imgHeadUrl = jsonObject.getString("imgurl");
                    System.out.println("h5图片上传-->" + result);
                    JSONObject pObject = new JSONObject();
                    pObject.put("photoId", photoId);
                    pObject.put("pictureUrl", imgHeadUrl);
                    pObject.put("type", photoTypeValue);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(pObject);
                    Message message = handler.obtainMessage();
                    message.what = 888;
                    message.obj = jsonArray.toJSONString();
                    handler.sendMessage(message);
                } else {
                    ToastUtils.show("上传失败，请重新上传");
                }
            } catch (JSONException e) {
                ToastUtils.show("上传失败，请重新上传");
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Web client. mIsLoadResource records whether any subresource loaded since the page started; a
     * page that finishes or fails with none shows the error panel.
     */
    class MyWebViewClient extends WebViewClient {
        boolean mIsLoadResource;

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            Log.e("TANGJIAN", TAG + " onPageStarted url:  " + url);
            // Reset at each page start so the flag reflects only the page now loading.
            mIsLoadResource = false;
            if (progressbar != null)
                progressbar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            if (progressbar != null)
                progressbar.setVisibility(View.GONE);
            Log.e("TANGJIAN", TAG + " onPageFinished mIsLoadResource:" + mIsLoadResource);

            // Pages whose start URL contains "Wallet" skip this check; for others, a finish with
            // no loaded resources stops loading and shows the retry panel (message 3).
            if (webUrl != null && !webUrl.contains("Wallet")) {
                if (!mIsLoadResource) {
                    view.stopLoading();//再加一次停止加载
                    handler.sendEmptyMessage(3);
                }
                mIsLoadResource = false;
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links containing "tel:" open the dial prompt instead of loading.
            if (url.contains("tel:")) {
                DialPhone.dial(mContext, "拨打电话", "联系电话：" + url.replace("tel:", ""), url.replace("tel", ""));
                return true;   //电话链接不在网页里加载
            } else if (url.startsWith("http") && !isOwnSite(url)) {
                //外站链接交给浏览器打开，不在带桥的网页里加载
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returning true keeps the off-site page out of this WebView.
                return true;
            } else {
                // Other URLs are loaded in this WebView by hand; the flag is set first so this
                // navigation is not taken for an empty load, and the title bar goes back to the
                // intent title.
                super.shouldOverrideUrlLoading(view, url);
                mIsLoadResource = true;
                view.loadUrl(url);
                if (!TextUtils.isEmpty(view.getTitle()))
                    tv_center.setText(title);
            }
            return false;


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("TANGJIAN", TAG + " onReceivedError errorCode:" + errorCode);
            Log.e("TANGJIAN", "onReceivedError description:" + description);
            Log.e("TANGJIAN", "onReceivedError failingUrl:" + failingUrl);
            // Stops and blanks the view; the retry panel appears only if no resource had loaded
            // for this page.
            view.stopLoading();//再加一次停止加载
            view.clearView();
            if (!mIsLoadResource) {
                handler.sendEmptyMessage(3);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e("TANGJIAN", TAG + " onLoadResource url:" + url);
            // Any subresource, such as a script, image or stylesheet, marks the page as having
            // loaded content.
            mIsLoadResource = true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // HTTP auth requests use WebView's default handling.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }
}
