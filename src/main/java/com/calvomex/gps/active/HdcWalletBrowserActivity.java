/*
 * Shows a web page in an X5 WebView and lets that page reach native features through the bridge
 * object registered as "HDC". onCreate reads the webUrl, title and from extras, then sets up the
 * title bar, the device-settings guide and the WebView, in that order. Bridge calls store a
 * JavaScript callback name or a photo type in fields, then start another screen for a result.
 * onActivityResult, the main-thread handler and the EventBus handler later run those callbacks by
 * loading javascript: URLs into the same WebView. Photos pass through uploadPic, which compresses
 * files over 1 MB first and returns the server's photo record to the page. Receivers, the EventBus
 * subscription and the activity-stack entry are registered in onCreate and released in onDestroy.
 */
package com.calvomex.gps.active;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.util.TimeBean;
import com.bumptech.glide.Glide;
import com.cl.picture_selector.ImagePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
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
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.H5CallBackBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dialog.PhotoDialogBuilder;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.mainnew.ChooseCarActivity;
import com.calvomex.gps.mainnew.NewOpenRedMoneyActivity;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.calvomex.gps.newdriverbang.NewDriverBangAcitivity;
import com.calvomex.gps.person.wallet.BindsBanksActivity;
import com.calvomex.gps.person.wallet.MaintainBindsBanks;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DeviceUtils;
import com.calvomex.gps.util.EventBusEvent;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.PhoneType;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WaterUtils;
import com.calvomex.gps.view.X5WebView;
import com.calvomex.gps.wxapi.util.Constants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements PermissionCallbacks so EasyPermissions can report grant and deny results for the
 * camera, phone and storage request codes declared near the end of the class.
 */
public class HdcWalletBrowserActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static String TAG = HdcWalletBrowserActivity.class.getSimpleName();
    /**
     * Request code for the one-image picker opened from the photo dialog. It has the same value as
     * REQUEST_PERMISSIONS, but the two are matched in different callbacks: activity results here,
     * permission results there.
     */
    public static final int GET_SINGLE_GRID_PHOTO = 1005;
    /**
     * Request code for the system camera. On return, onActivityResult reads the image from
     * photoPath, because the capture intent writes to a file chosen before launch.
     */
    private static final int FROM_CAMARA = 8;
    /**
     * Request code for the red-money screen. onActivityResult reloads the page when this code
     * returns, whatever the result code is.
     */
    private static final int REFRESH_PAGE = 99;
    private X5WebView mWebView;
    /**
     * Activity reference used by the anonymous classes and the bridge object to start screens and
     * build dialogs. It is assigned twice in onCreate with the same value.
     */
    private Activity mContext;
    /**
     * Start URL from the webUrl extra. It also sets the host used by isOwnSite, decides whether
     * onPageFinished checks for an empty page (URLs containing "Wallet" are exempt), and is
     * reloaded by onResume and by the refresh button.
     */
    private String mIntentUrl;
    private TextView btnTop;
    private LinearLayout layBack;
    private TextView tv_center;
    /**
     * Title from the intent. It picks the title-bar colours and the top-right button, turns
     * analytics on for the customer-service page in onPause and onResume, and limits which
     * multi-select photo broadcasts are accepted.
     */
    private String title;
    /**
     * uspf holds device-level data such as the phone number and share bean. uspf_telphone is
     * opened under that phone number and supplies the logged-in user's token, driver ID and driver
     * type.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private AlertDialogBuilder confirmDialog;
    private Dialog alertDialog;
    private ProgressBar progressbar;
    /**
     * Loading dialog shown only while the WeChat code is being sent to the bind endpoint in
     * onEventMainThread.
     */
    private Dialog dialog;
    /**
     * Permission-denied dialog. It is created on the first permanent denial and then reused for
     * later denials.
     */
    private CommonAlertDialog dialog1;
    private PhotoDialogBuilder photoDialogBuilder;
    /**
     * Form fields for uploadPicture. The map is created on first use and its three keys are
     * overwritten on each call.
     */
    protected Map<String, Object> mParams;
    /**
     * Set by photo() just before the camera starts. The FROM_CAMARA branch of onActivityResult
     * reads the captured image back from this path.
     */
    protected String photoPath;//照片的path
    /**
     * WeChat API handle. It is used for the login request and re-registered by wxReceiver whenever
     * the refresh broadcast arrives.
     */
    IWXAPI wxapi;
    private BroadcastReceiver wxReceiver;
    /**
     * Container that receives the WebView built in initWebView. onDestroy removes the WebView from
     * it before destroying it.
     */
    private ViewGroup mViewParent;
    /**
     * Launch source from the intent, or "" when absent. "runPermission" can show the
     * device-settings guide instead of the page, and "homeBanner" turns off in-page back
     * navigation in onKeyDown.
     */
    private String from;
    private TextView tv_go_setting_battery_ui, tv_go_setting_back_run, tv_go_setting_battery, tv_tips_description;
    private ImageView iv_tips,iv_tips_back,iv_oppo;
    private LinearLayout ll_devices,ll_lock,ll_oppo,ll_devices_1;
    /**
     * Bound by ButterKnife in onCreate. initOtherViews, the handler and the refresh button switch
     * ll_web and ll_error between the page and the error layout.
     */
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    /**
     * JavaScript function names and the photo type that the page passed to bridge calls, kept
     * until the matching native result arrives. An empty callback name means the result is not
     * reported. qrcode holds the last scan result so getQrcode can return it.
     */
    private String getBankNumCallback = "", getCarNumCallback = "", photoType = "", photoCallBack = "", qrcode = "";
    /**
     * Request code for the scanner started by openCapture. Its result is stored in qrcode and
     * passed to the page's GetBarCode function.
     */
    private static final int TO_GET_BACK = 10010;//扫码返回
    /**
     * Request codes for the bank-card and vehicle pickers. Their results are passed to
     * getBankNumCallback and getCarNumCallback.
     */
    private static final int TO_GET_BANKNUM = 10011;
    private static final int TO_GET_CARNUM = 10012;
    /**
     * Detects the phone type for the settings guide and opens the system settings screens for
     * background running and battery optimisation.
     */
    private DeviceUtils deviceUtils;
    private ArrayAdapter<String> devices_sp_adapter;
    private Spinner spinner_devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdc_wallet_browser);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must run before initWebView, because that method sets a click listener on the
        // bound tv_refresh view.
        unbinder = ButterKnife.bind(this);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Adds this screen to the app's activity stack. The back handlers check the stack size to
        // decide whether to open StartActivity, and onDestroy pops the entry.
        ActivityManager.getScreenManager().pushActivity(this);
        mContext = this;
        // Subscribes onEventMainThread to WeixinCodeEvent posts from the WeChat callback. The
        // subscription is removed in onDestroy.
        EventBus.getDefault().register(this);
        wxapi = WXAPIFactory.createWXAPI(this, Constants.appId, true);
        // Registers the app ID again each time the WeChat refresh broadcast is received. The
        // receiver is kept in wxReceiver so onDestroy can unregister it.
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxapi.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));//注册
        dialog = LoadingDialogUtil.createLoadingDialog(mContext, "正在绑定微信，请稍后...", false);
        from = "";
        // Reads the launch extras. from stays "" when the extra is absent, so the later
        // "runPermission" checks treat a missing extra as a normal page.
        if (getIntent() != null) {
            mIntentUrl = getIntent().getStringExtra("webUrl");
            title = getIntent().getStringExtra("title");
            if (getIntent().hasExtra("from")) {
                from = getIntent().getStringExtra("from");
            }
        }
        // The "加油" page gets a coloured title bar with a transparent back area. Every other title
        // gets a white bar.
        if (title.equals("加油")) {
            findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.color_36a1df));
            findViewById(R.id.lay_back).setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.lay_back).setBackgroundResource(R.color.transparent);

        }
        mContext = this;
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        btnTop = (TextView) findViewById(R.id.tv_operate_2);
        layBack = (LinearLayout) findViewById(R.id.lay_back);
        tv_center=(TextView)findViewById(R.id.tv_tag);
        // The order matters: initTittle uses btnTop, layBack and tv_center assigned just above,
        // initOtherViews reads from, and initWebView starts loading the page last.
        initTittle();
        initOtherViews();
        initWebView();


        IntentFilter filter = new IntentFilter();
        filter.addAction("SINGLE_SELECT_OK");
        filter.addAction("MULTI_SELECT_OK");
        // Handles photo-selection broadcasts and uploads each chosen photo, as the album flow in
        // onActivityResult does.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // SINGLE_SELECT_OK is accepted from any sender. MULTI_SELECT_OK is accepted only
                // when its flag names this activity and the title is "单据上传" or contains "上报".
                if (("MULTI_SELECT_OK".equals(intent.getAction())
                        && "HdcWalletBrowserActivity".equals(intent.getStringExtra("flag"))
                        && ("单据上传".equals(title) || title.contains("上报")))
                        || "SINGLE_SELECT_OK".equals(intent.getAction())) {
                    List<PhotoBean> data = AlbumData.getAlbumData().getCurrentSelectedPhotos();
                    // Tells the page how many uploads to expect before any start, using the type
                    // of the first photo. For example, three photos of type "5" produce
                    // SelPCallback('3','5').
                    mWebView.loadUrl("javascript:SelPCallback('" + data.size() + "','" + data.get(0).getPhotoType() + "')");
                    // Each photo is uploaded separately inside its own try. If one photo type is
                    // not numeric, Integer.valueOf throws, the error is logged and the remaining
                    // photos still upload.
                    for (int i = 0, len = data.size(); i < len; i++) {
                        PhotoBean photoBean = data.get(i);
                        String path = photoBean.getPath();
                        String ptp = photoBean.getPhotoType();
                        try {
                            UploadPhotoBean bean = new UploadPhotoBean();
                            bean.setPhotoPath(path);
                            bean.setPhotoType(Integer.valueOf(ptp));
                            uploadPic(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "  " + e.toString());
                        }
                    }
                }
            }
        };
        // Stays registered until onDestroy unregisters it.
        registerReceiver(receiver, filter);
    }

    /**
     * Uploads one image through OkHttp. ImageUtil compresses the file first, and the multipart
     * post sends fixed userID and userType values with the given photo type. The outcome is only
     * printed to the console: no JavaScript callback runs and no handler message is sent.
     */
    private void uploadPicture(String path, String ptp) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }

        mParams.put("userID", "1111");
        mParams.put("userType", "0");
        mParams.put("photoType", ptp);
        try {
            File file = new File(path);
            ImageUtil.compressWithLuban(file, new ImageUtil.CallBack() {
                @Override
                public void callback(File file) {
                    if (file != null) {
                        OkHttpUtils.upLoadImg(FinalHttpUtil.urlUploadPic, new OkHttpUtils.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                System.out.println("h5图片上传 fail-->" + request.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                System.out.println("h5图片上传 succ-->" + response);
                            }
                        }, file, "picStream", mParams);
                    }
                }

                @Override
                public void error(String message) {
                    ToastUtils.show(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the device-settings guide. The guide replaces the page only when the screen was
     * opened with from "runPermission" on a phone that DeviceUtils reports as another device type.
     * In all other cases the spinner and the guide are hidden and the web layout is shown.
     */
    private void initOtherViews() {
        ll_devices = (LinearLayout) findViewById(R.id.ll_devices);
        spinner_devices = (Spinner) findViewById(R.id.spinner_devices);
        ll_devices_1 = (LinearLayout) findViewById(R.id.ll_devices_1);
        ll_lock = (LinearLayout) findViewById(R.id.ll_lock);
        ll_oppo=(LinearLayout)findViewById(R.id.ll_oppo);
        tv_go_setting_battery = (TextView) findViewById(R.id.tv_go_setting_battery);
        tv_go_setting_battery_ui = (TextView) findViewById(R.id.tv_go_setting_battery_ui);
        tv_go_setting_back_run = (TextView) findViewById(R.id.tv_go_setting_back_run);
        tv_tips_description=(TextView)findViewById(R.id.tv_tips_description);
        iv_tips=(ImageView)findViewById(R.id.iv_tips);
        iv_tips_back=(ImageView)findViewById(R.id.iv_tips_back);
        iv_oppo=(ImageView)findViewById(R.id.iv_oppo);
        deviceUtils = new DeviceUtils(this);
        if (!TextUtils.isEmpty(from) && "runPermission".equals(from)) {
            if (deviceUtils.isOtherDevices()) {
                ll_devices.setVisibility(View.VISIBLE);
                ll_web.setVisibility(View.GONE);
            } else {
                spinner_devices.setVisibility(View.GONE);
                ll_devices_1.setVisibility(View.GONE);
                ll_web.setVisibility(View.VISIBLE);
            }
        } else {
            spinner_devices.setVisibility(View.GONE);
            ll_devices_1.setVisibility(View.GONE);
            ll_web.setVisibility(View.VISIBLE);
        }

        // The spinner lists the names from R.array.devices_list. The listener below treats
        // positions 0 to 3 as phone brands and position 4 as a return to the web content.
        String[] devices_list = getResources().getStringArray(R.array.devices_list);
        devices_sp_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, devices_list);
        devices_sp_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_devices.setAdapter(devices_sp_adapter);
        // The listener is attached only in guide mode. The setSelection call below therefore fills
        // in the guide images only when the guide is shown.
        if (!TextUtils.isEmpty(from) && "runPermission".equals(from) && deviceUtils.isOtherDevices()) {
            spinner_devices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Placeholder tip text and images, kept when the position matches no case.
                    int tips=R.string.setting_tip_null;
                    int image=R.mipmap.img_default;
                    int image1=R.mipmap.img_default;
                    int image2=R.mipmap.img_default;
                    String image_str="";
                    String image1_str="";
                    String image2_str="";
                    ll_devices_1.setVisibility(View.VISIBLE);
                    if (ll_web != null) {
                        ll_web.setVisibility(View.GONE);
                    }
                    ll_oppo.setVisibility(View.GONE);
                    // The lock-screen step is hidden only for position 1.
                    ll_lock.setVisibility(i == 1 ? View.GONE : View.VISIBLE);
                    // When remote running images are disabled, bundled mipmaps are shown.
                    // Otherwise image URLs come from the running-images bean that HdcUtilss holds.
                    if (!HdcUtilss.INSTANCE.getRunningImagesEnable()) {
                        switch (i) {
                            case 0:
                                tips=R.string.setting_tip_huawei;
                                image=R.mipmap.hw_setting;
                                image1=R.mipmap.hw_setting_2;

                                break;
                            case 1:
                                tips=R.string.setting_tip_xiaomi;
                                image=R.mipmap.xiaomi_setting;
                                image1=R.mipmap.hw_setting_2;

                                break;
                            case 2:
                                tips=R.string.setting_tip_oppo;
                                image=R.mipmap.oppo_setting;
                                ll_oppo.setVisibility(View.VISIBLE);
                                image1=R.mipmap.oppo_setting_2;
                                image2=R.mipmap.oppo_setting_1;

                                break;
                            case 3:
                                tips=R.string.setting_tip_vivo;
                                image=R.mipmap.vivo_setting;
                                image1=R.mipmap.vivo_setting_2;
                                break;
                            case 4:
                                // Position 4 hides the guide and shows the web layout again, and
                                // the placeholder images stay loaded.
                                ll_devices_1.setVisibility(View.GONE);
                                ll_web.setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                        Glide.with(HdcWalletBrowserActivity.this).load(image).into(iv_tips);
                        Glide.with(HdcWalletBrowserActivity.this).load(image1).into(iv_tips_back);
                        Glide.with(HdcWalletBrowserActivity.this).load(image2).into(iv_oppo);
                    } else {
                        switch (i) {
                            case 0:
                                tips=R.string.setting_tip_huawei;
                                image_str=HdcUtilss.INSTANCE.getRunningImagesBean().getHuawei().getImg0();
                                image1_str=HdcUtilss.INSTANCE.getRunningImagesBean().getHuawei().getImg1();
                                break;
                            case 1:
                                tips=R.string.setting_tip_xiaomi;
                                image_str=HdcUtilss.INSTANCE.getRunningImagesBean().getXiaomi().getImg0();
                                image1_str=HdcUtilss.INSTANCE.getRunningImagesBean().getXiaomi().getImg0();

                                break;
                            case 2:
                                tips=R.string.setting_tip_oppo;
                                ll_oppo.setVisibility(View.VISIBLE);
                                image_str=HdcUtilss.INSTANCE.getRunningImagesBean().getOppo().getImg0();
                                image1_str=HdcUtilss.INSTANCE.getRunningImagesBean().getOppo().getImg1();
                                image2_str=HdcUtilss.INSTANCE.getRunningImagesBean().getOppo().getImg2();

                                break;
                            case 3:
                                tips=R.string.setting_tip_vivo;
                                image_str=HdcUtilss.INSTANCE.getRunningImagesBean().getVivo().getImg0();
                                image1_str=HdcUtilss.INSTANCE.getRunningImagesBean().getVivo().getImg1();

                                break;
                            case 4:
                                ll_devices_1.setVisibility(View.GONE);
                                ll_web.setVisibility(View.VISIBLE);
                                image_str=HdcUtilss.INSTANCE.getRunningImagesBean().getOther().getImg0();

                                break;

                            default:
                                break;
                        }
                        // In this branch image1_str goes into iv_tips and image_str into
                        // iv_tips_back. Keep this pairing in mind when changing the bean fields.
                        Glide.with(HdcWalletBrowserActivity.this).load(image1_str).into(iv_tips);
                        Glide.with(HdcWalletBrowserActivity.this).load(image_str).into(iv_tips_back);
                        Glide.with(HdcWalletBrowserActivity.this).load(image2_str).into(iv_oppo);
                    }
                    tv_tips_description.setText(getResources().getString(tips));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // Preselects the spinner with the device type from DeviceUtils. In guide mode this runs
        // onItemSelected, so the matching images appear without a tap.
        spinner_devices.setSelection(deviceUtils.devicesType(), true);

        tv_go_setting_back_run.setOnClickListener(this);
        tv_go_setting_battery.setOnClickListener(this);
        tv_go_setting_battery_ui.setOnClickListener(this);
    }

    /**
     * Sets the title text and, for a few known titles, the top-right button and its action. It
     * also installs the back-area behaviour.
     */
    private void initTittle() {
        // This lambda is later replaced: setOnClickListener on the same lay_back view at the end
        // of this method installs the stack-aware listener instead.
        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_tag)).setText(title);
        tv_center.setText(title);
        // On the red-grab page the button shares the stored share bean. The logged-in driver's ID
        // is appended to the share URL before NewQShareDialog opens.
        if (getString(R.string.str_red_grad).equals(title)) {
            btnTop.setText("分享");
            btnTop.setVisibility(View.VISIBLE);
            btnTop.setOnClickListener(v -> {
                HdcUtil.loadViewSate(v);
                ShareBean shareBean = uspf.getShareBean();
                shareBean.setTitle(shareBean.getTitle());
                shareBean.setContent(shareBean.getContent());
                shareBean.setWebUrl(shareBean.getWebUrl() + uspf_telphone.getLogonBean().getDriverID());
                shareBean.setImgUrl(shareBean.getImgUrl());
                ArrayList<String> list = new ArrayList<>();
                list.add(shareBean.getImgUrl());
                shareBean.setUrlList(list);
                NewQShareDialog.toShare(mContext, shareBean);
            });
        } else if ("违章查询".equals(title)) {
            btnTop.setText("说明");
            btnTop.setVisibility(View.VISIBLE);
            // Opens another instance of this activity on the explanation page, with the user's
            // token added as the tk query parameter.
            btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HdcUtil.loadViewSate(v);
                    Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
                    intent.putExtra("webUrl", ConfigInfoSP.getInstance().getWeiZhangShuoMing() + "?tk=" + uspf_telphone.getLogonBean().getToken());
                    intent.putExtra("title", "违章说明");
                    mContext.startActivity(intent);
                }
            });
        } else if ("未结运费".equals(title)) {
            btnTop.setText("申请记录");
            btnTop.setVisibility(View.VISIBLE);
            // Opens the payment-request record page on the base URL in a new instance of this
            // activity, with the token as tk.
            btnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HdcUtil.loadViewSate(v);
                    Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
                    intent.putExtra("webUrl", AppUrl.getBaseUrl() + "/PayOrderDetail/Index?tk=" + uspf_telphone.getLogonBean().getToken());
                    intent.putExtra("title", "申请记录");
                    mContext.startActivity(intent);
                }
            });
        }
        if ("运费报价".equals(title)) {
            // Keeps the soft keyboard hidden when the freight-quote page opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if ("运行权限设置".equals(title)) {

        }
        layBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the app's activity stack holds one entry or none, StartActivity is opened
                // before this screen finishes. Otherwise the screen just finishes.
                if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
                    startActivity(new Intent(mContext, StartActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Creates the X5 WebView in code and adds it to mViewParent. It then installs the navigation
     * and chrome clients, registers the HDC bridge, applies the settings and loads mIntentUrl.
     */
    private void initWebView() {
        mWebView = new X5WebView(this, null);
        if (mWebView.getSettingsExtension() != null) {
            // The cutout setting sits in a Throwable catch, so a settings extension that cannot
            // apply it does not stop the page from loading.
            try {
                mWebView.getSettingsExtension().setDisplayCutoutEnable(true);//支持挖孔屏
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            //是否已经加载了资源
            boolean mIsLoadResource;

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Log.e("HDCLOG", TAG + " onPageStarted s:" + url);
                if (progressbar != null) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                Log.i(TAG, url.toString());
                // Links to http or https hosts other than the start page's host or the base URL's
                // host open in an external app through ACTION_VIEW. Only own-site pages load where
                // the HDC bridge is available.
                if (url.startsWith("http") && !isOwnSite(url)) {
                    //外站链接交给浏览器打开，不在带桥的网页里加载
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Any URL that contains "tel:" goes to the dialer. Every other URL is loaded here
                // and counts as having loaded content.
                if (!url.contains("tel:")) {
                    mIsLoadResource = true;
                    view.loadUrl(url);
                    if (!StringUtils.isNull(view.getTitle())) {
                        // When the page has a title, the header is reset to the intent title
                        // rather than to the page's own title.
                        tv_center.setText(title);
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("HDCLOG", TAG + "onPageFinished url:" + url);
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                Log.e("HDCLOG", TAG + " onPageFinished mIsLoadResource:" + mIsLoadResource);
                // This check applies only to start URLs without "Wallet". A page that finishes
                // with no resource loaded stops and posts message 3 to show the error layout. The
                // flag is then cleared so the next page is judged on its own.
                if (mIntentUrl != null && !mIntentUrl.contains("Wallet")) {
                    //没有加载资源 显示错误布局
                    if (!mIsLoadResource) {
                        view.stopLoading();
                        handler.sendEmptyMessage(3);
                    }
                    //重置 以便判断下一个页面是否加载了资源
                    mIsLoadResource = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Log.e("HDCLOG", "onReceivedError errorCode:" + errorCode);
                Log.e("HDCLOG", "onReceivedError description:" + description);
                Log.e("HDCLOG", "onReceivedError failingUrl:" + failingUrl);
                webView.stopLoading();
                webView.clearView();
                //错误显示界面 已经加载资源的时候就不再提示加载失败了
                if (!mIsLoadResource) {
                    handler.sendEmptyMessage(3);
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            /**
             * 加载资源
             * @param webView
             * @param url
             */
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                //已经加载了资源 设置此值为true
                mIsLoadResource = true;
                Log.e("HDCLOG", TAG + "onLoadResource url:" + url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Sends the 0 to 100 progress to the handler, where message 1 updates the progress
                // bar on the main thread.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = i;
                handler.sendMessage(msg);
            }

            @Override
            public boolean onJsConfirm(WebView webView1, String s, String s1, final JsResult jsResult) {
                // Shows the app's own confirm dialog with the page title as heading. Returning
                // true tells the WebView that jsResult will be settled by the submit or cancel
                // button.
                confirmDialog = new AlertDialogBuilder(mContext, webView1.getTitle(), s1);
                confirmDialog.setOnSubmitClickListener(() -> jsResult.confirm());
                confirmDialog.setOnCancleClickListener(() -> jsResult.cancel());
                confirmDialog.show();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView s, final String s1, String s2, final JsResult jsResult) {
                // Only one custom alert is shown at a time. If the previous one is still open, the
                // alert goes to the default handler instead.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    View v = mContext.getLayoutInflater().inflate(R.layout.hdcdialog, null);
                    alertDialog = new Dialog(mContext, R.style.dialog);
                    alertDialog.setCancelable(false);
                    alertDialog.setContentView(v, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                    FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
                    // The dialog frame is four fifths of the screen width, for example 864 px on a
                    // 1080 px screen.
                    framedialog.setLayoutParams(new FrameLayout.LayoutParams(HdcUtil.getWidthPixels(mContext) * 4 / 5, FrameLayout.LayoutParams.MATCH_PARENT));
                    TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
                    tv_header.setText(s.getTitle());
                    TextView contentTv = (TextView) v.findViewById(R.id.tv_content);
                    Button btnCancle = (Button) v.findViewById(R.id.btn_cancle);
                    btnCancle.setVisibility(View.GONE);
                    TextView dividerTv = (TextView) v.findViewById(R.id.tv_divider);
                    dividerTv.setVisibility(View.GONE);
                    Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
                    btnSubmit.setText(getString(R.string.str_btn_confirm));
                    // The single confirm button clears alertDialog before confirming jsResult, so
                    // the next alert can build a new dialog.
                    btnSubmit.setOnClickListener(v1 -> {
                        alertDialog.dismiss();
                        alertDialog = null;
                        jsResult.confirm();
                    });
                    contentTv.setText(s2);
                    alertDialog.show();
                    return true;
                }
                return super.onJsAlert(null, s1, s2, jsResult);
            }
        });
        // Exposes the JavaScriptInterface methods to the page as the global HDC object.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "HDC");
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        // The app cache, databases and geolocation data are kept in the app's private directories
        // that getDir creates.
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setAllowUniversalAccessFromFileURLs(true);
        long time = System.currentTimeMillis();
        // Without a start URL nothing is loaded, and the error layout is shown at once.
        if (mIntentUrl != null) {
            mWebView.loadUrl(mIntentUrl);
        } else {
            ll_web.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        }
        // The refresh button hides the error layout. It loads the start URL when the WebView
        // reports no current URL, and otherwise reloads the current page.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }
                if (ll_web != null) {
                    ll_web.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(mWebView.getUrl())) {
                    mWebView.loadUrl(mIntentUrl);
                } else {
                    mWebView.reload();
                }
            }
        });

        // Logs the milliseconds spent from just before loadUrl to here, which covers the call and
        // the refresh-listener setup.
        TbsLog.d("time-cost", "cost time: "
                + (System.currentTimeMillis() - time));
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();// 同步cookie
    }


    /**
     * js 调用java 的方法
     */
    public class JavaScriptInterface {
        /**
         * Opens the bank-card list. The returned card fields are later passed to the stored
         * callback in onActivityResult. Clearing isHuiDanShangBao stops the next onResume from
         * reloading the page over the result.
         */
        @JavascriptInterface
        public void OpenChoosePayer(String callback) {
            LogUtil.printd("选择银行卡H5-->", callback);
            getBankNumCallback = callback;
            isHuiDanShangBao = false;
            Intent intent = new Intent();
            intent.setClass(mContext, MaintainBindsBanks.class);
            intent.putExtra("from", "hdcbrowser");
            startActivityForResult(intent, TO_GET_BANKNUM);
        }

        @JavascriptInterface
        public void OpenChooseCar(String callback) {
            getCarNumCallback = callback;
            isHuiDanShangBao = false;
            Intent intent = new Intent();
            intent.setClass(mContext, ChooseCarActivity.class);
            intent.putExtra("from", "hdcbrowser");
            startActivityForResult(intent, TO_GET_CARNUM);
        }

        @JavascriptInterface
        public void BackPress() {
            isHuiDanShangBao = false;
            mContext.finish();
        }

        @JavascriptInterface
        public void GotoH5(String url, String title) {
            Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
            intent.putExtra("webUrl", AppUrl.getBaseUrl() + url);
            intent.putExtra("title", title);
            isHuiDanShangBao = true;
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void GotoH5FullUrl(String url, String title) {
            Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
            if (url.contains("http")) {
                if (!isOwnSite(url)) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                }
                intent.putExtra("webUrl", url);

            } else {
                intent.putExtra("webUrl", AppUrl.getBaseUrl() + url);

            }
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void CallPhone(String phoneNumber) {
            // Dials only when CALL_PHONE is already granted. Otherwise a permission request starts
            // and the call is dropped, because onPermissionsGranted only shows a toast.
            if (!StringUtils.isBlank(phoneNumber)) {
                if (requestCallPermissions()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    mContext.startActivity(intent);
                }
            } else {
                ToastUtils.show("请联系客服人员解决您的问题");
            }
        }

        @JavascriptInterface
        public
        String getToken() {
            // Reads the token stored in Hawk under "token_key".
            return Hawk.get("token_key");
        }

        @JavascriptInterface
        public
        String getVc() {
            // Returns the app version code as a decimal string. getVersonCode below returns the
            // same value.
            return HdcUtil.getVersionCode() + "";
        }

        @JavascriptInterface
        public void setCache(String key, String value) {
            // Page values are stored in the same Hawk store that getToken reads, keyed by whatever
            // name the page chooses.
            Hawk.put(key, value);
        }

        @JavascriptInterface
        public String getCache(String key) {
            return Hawk.get(key);
        }

        @JavascriptInterface
        public String getVersonCode() {
            return String.valueOf(HdcUtil.getVersionCode());
        }

        @JavascriptInterface
        public String getIMEI() {

            return HdcUtil.IMEI;
        }

        @JavascriptInterface
        public String getPhoneNum() {

            return uspf.getPhoneNum();
        }

        //======添加分享方法 参数一次为  标题 内容  分享地址（跳转地址） 分享图标地址===========
        @JavascriptInterface
        public void showShareDialog(String title, String content, String actionUrl, String picUrl) {
            // Bridge calls arrive off the main thread, so the share bean is sent as message 2 and
            // the share dialog is built on the main thread. The picture URL is also the only entry
            // in the bean's URL list.
            LogUtil.printd("H5调用分享-->", title + "==" + content + "==" + actionUrl + "==" + picUrl);
            Message msg = handler.obtainMessage();
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setWebUrl(actionUrl);
            shareBean.setImgUrl(picUrl);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(picUrl);
            isHuiDanShangBao = false;
            shareBean.setUrlList(urls);
            msg.obj = shareBean;
            msg.what = 2;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void SetTitle(String title) {
            // The header is a view and must be changed on the UI thread.
            runOnUiThread(() -> tv_center.setText(title));
        }

        @JavascriptInterface
        public void ShowNewReward(String randomid) {
            // Opens the red-money screen with tp 1. The REFRESH_PAGE result reloads this page when
            // that screen closes.
            Intent in = new Intent(mContext, NewOpenRedMoneyActivity.class);
            in.putExtra("randomid", randomid);
            in.putExtra("tp", 1);
            startActivityForResult(in, REFRESH_PAGE);
        }

        /**
         * 上传照片
         *
         * @param type     照片类型
         * @param callback 上传成功后回调的js函数名
         */
        @JavascriptInterface
        public void UpLoadPhoto(String type, String callback) {
            // Stores the photo type and callback name for the camera, watermark and album results,
            // then shows the photo dialog with all three sources. If permissions are missing, only
            // the permission request runs and the page must call again.
            photoType = type;
            photoCallBack = callback;
            isHuiDanShangBao = false;

            runOnUiThread(() -> {
                if (requestPermissions()) {
                    initPhotoDialog(type, "0");
                    photoDialogBuilder.show();
                }
            });
        }

        @JavascriptInterface
        public void ChooseUpLoadPhoto(String type, String callback, String tag) {
            // Same as UpLoadPhoto, but tag chooses the sources. "0" shows all three, and otherwise
            // the digits 1, 2 and 3 turn on camera, album and watermark. For example, "13" offers
            // camera and watermark only.
            photoType = type;
            photoCallBack = callback;
            isHuiDanShangBao = false;

            runOnUiThread(() -> {
                if (requestPermissions()) {
                    initPhotoDialog(type, tag);
                    photoDialogBuilder.show();
                }
            });
        }

        @JavascriptInterface
        public void OpenWeixinLogon() {
            // Stops with a toast when WeChat is missing or its supported API level is below the
            // fixed threshold. Otherwise it sends an auth request.
            if (!wxapi.isWXAppInstalled()) {
                ToastUtils.show("未安装微信，请安装后支付");
                return;
            }
            //判断当前微信的版本是否支持微信登录
            if (wxapi.getWXAppSupportAPI() < 570425345) {
                ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state value comes back as the event name, and onEventMainThread binds the
                // code only when the name matches it.
                req.state = "hdcbrowseractivity";
                wxapi.sendReq(req);
            }
        }

        /**
         * Reads one location fix and returns latitude, longitude and address to the page function
         * named in callback, as a JSON object passed through message 999.
         */
        @JavascriptInterface
        public void GetAddress(final String callback) {
            final BDLocByOneService2 location;
            location = new BDLocByOneService2(getApplicationContext());
            location.start();
            location.setListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {

                    // The location service is stopped on the first fix, so each call reports at
                    // most once.
                    location.stop();
                    try {
                        final String lat = aMapLocation.getLatitude() + "";
                        final String lon = aMapLocation.getLongitude() + "";
                        double theLat = aMapLocation.getLatitude();
                        double theLon = aMapLocation.getLongitude();
                        // The reported lat and lon come from the GPS object that
                        // MapUtils.changeLatlonToBaidu returns, not from the raw fix. The raw
                        // values are used only for the log and the reverse geocode.
                        final GPS gps = MapUtils.changeLatlonToBaidu(theLat, theLon);
                        String address = aMapLocation.getAddress();
                        LogUtil.printd("h5位置信息-->", lat + "==" + lon + "==" + address);
                        // When the fix has no address, getAddr reverse-geocodes the raw
                        // coordinates. If that fails, failCallBack does nothing and the page gets
                        // no callback.
                        if (StringUtils.isNull(address)) {
                            getAddr(theLat, theLon, new MyPopupWindow.CallBack() {

                                @Override
                                public void callBack(String... args) {
                                    //返回页面js函数调用
                                    Message msg = handler.obtainMessage();
                                    msg.what = 999;
                                    JsonObject json = new JsonObject();
                                    json.addProperty("lat", gps.getWgLat() + "");
                                    json.addProperty("lon", gps.getWgLon() + "");
                                    json.addProperty("address", args[0]);
                                    H5CallBackBean bean = new H5CallBackBean();
                                    bean.setCallbackJson(json.toString());
                                    bean.setCallbackName(callback);
                                    msg.obj = bean;
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void failCallBack(String... args) {

                                }
                            });
                        } else {
                            //返回页面js函数调用
                            Message msg = handler.obtainMessage();
                            msg.what = 999;
                            JsonObject json = new JsonObject();
                            json.addProperty("lat", gps.getWgLat() + "");
                            json.addProperty("lon", gps.getWgLon() + "");
                            json.addProperty("address", address);
                            H5CallBackBean bean = new H5CallBackBean();
                            bean.setCallbackJson(json.toString());
                            bean.setCallbackName(callback);
                            msg.obj = bean;
                            handler.sendMessage(msg);
                        }


                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            });
        }

        @JavascriptInterface
        public void call(String phoneNumber) {
            if (StringUtils.isBlank(phoneNumber)) {
                ToastUtils.show("请联系客服人员解决您的问题");
            } else {
                if (requestCallPermissions()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    mContext.startActivity(intent);
                }

            }
        }


        @JavascriptInterface
        public void GotoNative(String code, String paramJson) {
            // Code "1" opens MainActivity and "2" opens NewDriverBangAcitivity. Any other code
            // leaves the intent without a component, so the method returns without starting
            // anything.
            Intent intent = new Intent();
            if ("1".equals(code)) {
                intent.setClass(mContext, MainActivity.class);
            } else if ("2".equals(code)) {
                intent.setClass(mContext, NewDriverBangAcitivity.class);
            } else if ("3".equals(code)) {
            }
            if (intent.getComponent() == null) {
                return;
            }
            // Each top-level key of paramJson becomes a string extra: primitives through
            // getAsString, and objects or arrays as JSON text. For example, {"a":1,"b":{"c":2}}
            // gives a="1" and b="{\"c\":2}". When parsing returns null, the screen opens with no
            // extras.
            JsonObject obj = GsonUtil.parseJsonWithClass(paramJson, JsonObject.class);
            if (obj == null) {
                obj = new JsonObject();
            }
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                String value = entry.getKey();
                intent.putExtra(value, obj.get(value).isJsonPrimitive() ? obj.get(value).getAsString() : obj.get(value).toString());
            }
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void openCapture() {
            // The scanner opens only when HdcUtilss reports the scan feature as on. Its
            // TO_GET_BACK result fills qrcode and is pushed to the page.
            if (HdcUtilss.INSTANCE.getBdAIScanEnable()) {
                Intent in = new Intent(mContext, ScanBaseActivity.class);
                in.putExtra("from", "fache");
                startActivityForResult(in, TO_GET_BACK);
            } else {
                ToastUtils.show("扫描功能暂未开通");
            }
        }

        @JavascriptInterface
        public
        String getQrcode() {
            // Returns the last scanned code, or "" before any scan.
            return qrcode;
        }

        @JavascriptInterface
        public void openVipcenter() {
            Intent intent = new Intent(mContext, MainActivity.class);
            // Opens MainActivity with jumpTo "vip".
            intent.putExtra("jumpTo", "vip");
            mContext.startActivity(intent);
        }

        /**
         * 异常后调用登出方法
         */
        @JavascriptInterface
        public void TokenExpired() {
            // Shows the session-invalid dialog on the UI thread.
            runOnUiThread(() -> InvaliDailog.getInvaliDailog().show(mContext, ""));
        }

        /**
         * 抢红包成功刷新
         */
        @JavascriptInterface
        public void GrabRedBag() {
            // Posts this event string on EventBus so other subscribers can refresh their red-money
            // data.
            EventBus.getDefault().post("hdc.red.pick.up.refresh");
        }

        @JavascriptInterface
        public
        void toMyWallet() {
            Intent intent = new Intent();
            intent.setClass(mContext, BalanceWalletActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public
        void toGraborderDetail(String oid) {
            System.out.println("H5跳转需求===" + oid);
            Intent in = new Intent(mContext, GrabOrderDetailMVPActivity.class);
            in.putExtra("oid", oid);
            startActivity(in);
        }

        @JavascriptInterface
        public
        void toAttention() {

            Intent intent = new Intent(mContext, ApproveActivity.class);
            intent.putExtra("from", "MyInfoFragment");
            // The type extra is the logged-in user's driver type from the logon bean.
            intent.putExtra("type", uspf_telphone.getLogonBean().getDtp());
            startActivity(intent);
        }

        @JavascriptInterface
        public
        void toBindCard() {
            Intent intent = new Intent();
            // Opens the bank-binding screen with type "2".
            intent.putExtra("type", "2");
            intent.setClass(mContext, BindsBanksActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public
        void SetPermission() {
            PhoneType phoneType = new PhoneType(HdcWalletBrowserActivity.this);
            phoneType.startSetting();
        }

        @JavascriptInterface
        public
        void GoDataEdit() {
            // Opens the approval screen in edit mode (edit 1) with the user's driver type and
            // empty nickname and phone extras.
            int isChedui = uspf_telphone.getLogonBean().getDtp();
            startActivity(new Intent(HdcWalletBrowserActivity.this, ApproveActivity.class)
                    .putExtra("type", isChedui)
                    .putExtra("edit", 1)
                    .putExtra("nickName", "")
                    .putExtra("phoneNumber", ""));
        }

        @JavascriptInterface
        public void complainOk(String title, String content, String billNo) {
            // Builds a one-button dialog on the UI thread. Confirming it broadcasts
            // BILL_COMPLAIN_OK with the bill number and closes this screen.
            runOnUiThread(() -> {
                final Dialog complainOKDialog;
                View v = mContext.getLayoutInflater().inflate(R.layout.hdcdialog, null);
                complainOKDialog = new Dialog(mContext, R.style.dialog);
                complainOKDialog.setCancelable(false);
                complainOKDialog.setContentView(v, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
                framedialog.setLayoutParams(new FrameLayout.LayoutParams(HdcUtil.getWidthPixels(mContext) * 4 / 5, FrameLayout.LayoutParams.MATCH_PARENT));
                TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
                tv_header.setText(title);
                TextView contentTv = (TextView) v.findViewById(R.id.tv_content);
                contentTv.setText(content);
                Button btnCancle = (Button) v.findViewById(R.id.btn_cancle);
                btnCancle.setVisibility(View.GONE);
                TextView dividerTv = (TextView) v.findViewById(R.id.tv_divider);
                dividerTv.setVisibility(View.GONE);
                Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
                btnSubmit.setText(getString(R.string.str_btn_confirm));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        complainOKDialog.dismiss();
                        sendBroadcast(new Intent("BILL_COMPLAIN_OK").putExtra("billNo", billNo));
                        finish();

                    }
                });
                complainOKDialog.show();
            });
        }


    }


    /**
     * Handler created during field setup on the main thread, so it runs on the main thread. Worker
     * threads and bridge calls send it messages: 1 progress, 2 share dialog, 3 error layout, 999
     * location callback, 888 photo callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int pr = 0;
                if (msg.obj != null) {
                    // The WebView progress is sent as a boxed int. When obj is null the bar is set
                    // to 0.
                    pr = (int) msg.obj;
                }
                if (progressbar != null) {
                    progressbar.setProgress(pr);
                }
            } else if (msg.what == 2) {
                ShareBean shareBean = (ShareBean) msg.obj;
                NewQShareDialog.toShare(mContext, shareBean, 1);
            } else if (msg.what == 3) {
                if (ll_web != null) {
                    ll_web.setVisibility(View.GONE);
                }
                if (ll_error != null) {
                    ll_error.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 999) {
                try {
                    H5CallBackBean bean = (H5CallBackBean) msg.obj;
                    if (bean != null) {
                        callBackJs(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 888) {
                if (mWebView != null) {
                    // Calls the page's stored photo callback with the JSON array from uploadPic,
                    // for example cb('[{"photoId":"…","pictureUrl":"…","type":"3"}]').
                    mWebView.loadUrl("javascript:" + photoCallBack + "('" + msg.obj.toString() + "')");
                }
            }
        }

    };

    /**
     * Handles WeChat results on the main thread. A share action refreshes the share history. A
     * cancel code reports status 0. A login action whose name matches this screen's state sends
     * the code to the bind endpoint and reports the server status.
     */
    public void onEventMainThread(EventBusEvent.WeixinCodeEvent event) {
        String code = event.getCode();
        if (event.getAction().equals("com.calvomex.gps.ACTION_WX_SHARE")) {
            NewQShareDialog.mActivity = this;
            NewQShareDialog.shareHistory(this);
        } else {
            if ("cancle".equals(code)) {
                mWebView.loadUrl("javascript:setStatus('0')");
            } else {
                if (event.getAction().equals("com.calvomex.gps.ACTION_WX_LOGIN")) {
                    if (!StringUtils.isBlank(event.getName()) && event.getName().equals("hdcbrowseractivity")) {

                        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                        AjaxParams params = ReqParams.getParams();
                        params.put("code", event.getCode());

                        dialog.show();
                        fh.post(FinalHttpUtil.bindDriverWeiXinByCode, params, new AjaxCallBack<String>() {

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                LoadingDialogUtil.close(dialog);
                                mWebView.loadUrl("javascript:setStatus('0')");

                            }

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                LoadingDialogUtil.close(dialog);

                                try {
                                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                                    // The page receives the numeric s field from the bind
                                    // response. A response that cannot be read reports status 0,
                                    // as a failed request does.
                                    int sta = obj.get("s").getAsInt();
                                    mWebView.loadUrl("javascript:setStatus('" + sta + "')");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mWebView.loadUrl("javascript:setStatus('0')");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_setting_back_run:
                deviceUtils.goSetting();
                break;
            case R.id.tv_go_setting_battery:
                // The battery-optimisation exemption needs API 23. isRequestBattery makes onResume
                // check the state again after the system prompt closes.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (deviceUtils.isIgnoringBatteryOptimizations()) {
                        ToastUtils.show(getResources().getString(R.string.app_name) + "已经加入电池优化保护");
                    } else {
                        deviceUtils.requestIgnoreBatteryOptimizations();
                        isRequestBattery = true;
                    }
                } else {
                    ToastUtils.show("您的手机版本过低，请选择其他类型查看操作步骤");
                }
                break;
            case R.id.tv_go_setting_battery_ui:
                deviceUtils.goSettingBattery();
                break;


            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ and QZone share results are passed to the Tencent SDK listener held by
        // NewQShareDialog.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE
                || requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
            if (null != data) {
                Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
            }
        }
        if (requestCode == REFRESH_PAGE) {
            mWebView.reload();
        }
        if (requestCode == TO_GET_BACK && data != null) {
            qrcode = data.getStringExtra("code");
            // The scanned code is escaped before it is placed inside the single-quoted JavaScript
            // argument.
            mWebView.loadUrl("javascript:ReceiptConfirmIndex.GetBarCode('" + escapeJs(qrcode) + "')");
        }
        // The page learns at once that one photo of the stored type is coming. The bitmap decode
        // only checks that the camera has finished writing the file; the upload uses the path.
        if (requestCode == FROM_CAMARA && resultCode == Activity.RESULT_OK) {
            ToastUtils.show("拍照成功");
            final String ptp = photoType;
            mWebView.loadUrl("javascript:SelPCallback('1','" + ptp + "')");
            Bitmap bitmap = ImageUtil.getPathBitMap(photoPath, HdcUtil.initPhotoWidth(this), HdcUtil.initPhotoHeight(this));
            if (bitmap == null) {
                final Dialog dialog = LoadingDialogUtil.createLoadingDialog(this, "请稍候", true);
                dialog.show();
                //图片暂未读取到时 延时2秒后再读取并上传
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.close(dialog);
                        Bitmap bitmap = ImageUtil.getPathBitMap(photoPath, HdcUtil.initPhotoWidth(mContext), HdcUtil.initPhotoHeight(mContext));
                        if (bitmap == null) {
                            return;
                        }
                        UploadPhotoBean bean = new UploadPhotoBean();
                        bean.setPhotoPath(photoPath);
                        bean.setPhotoType(Integer.valueOf(ptp));
                        uploadPic(bean);
                    }
                }, 2000);
            } else {
                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(photoPath);
                bean.setPhotoType(Integer.valueOf(ptp));
                uploadPic(bean);
            }
        } else if (requestCode == WaterUtils.GET_WATER_PHOTO && RESULT_OK == resultCode) {
            String ptp = photoType;
            if (mWebView != null)
                mWebView.loadUrl("javascript:SelPCallback('1','" + ptp + "')");
            if (data != null) {
                String imgPath = data.getStringExtra("water_camera_path");
                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(imgPath);
                bean.setPhotoType(Integer.valueOf(ptp));
                uploadPic(bean);
            }
        } else if (requestCode == TO_GET_BANKNUM && RESULT_OK == resultCode) {
            if (data != null) {
                String bankName = data.getStringExtra("BankName");
                String BankAcctName = data.getStringExtra("BankAcctName");
                String BranchName = data.getStringExtra("BranchName");
                String BankAcctId = data.getStringExtra("BankAcctId");
                String BankPhone = data.getStringExtra("BankPhone");
                String BankIdCard = data.getStringExtra("BankIdCard");
                boolean isBreak = false;
                if (data.hasExtra("isBreak")) {
                    isBreak = data.getBooleanExtra("isBreak", false);
                }
                LogUtil.printd("选择银行卡返回数据H5-->", isBreak+"=="+bankName + "==" + BankAcctName + "==" + BranchName + "==" + BankAcctId + "==" + BankPhone + "==" + BankIdCard);
                if (!"".equals(getBankNumCallback)) {
                    if (mWebView != null) {
                        // isBreak sends six empty strings to the page callback. Otherwise the six
                        // card fields go in this order: bank name, account name, branch, account
                        // ID, phone, ID card.
                        if (isBreak) {
                            mWebView.loadUrl("javascript:" + getBankNumCallback + "('','','','','','')");
                        } else {
                            mWebView.loadUrl("javascript:" + getBankNumCallback + "('" + bankName + "','" + BankAcctName + "','" + BranchName + "','" + BankAcctId + "','" + BankPhone + "','" + BankIdCard + "')");
                        }
                    }
                }
            }
        } else if (requestCode == TO_GET_CARNUM && RESULT_OK == resultCode) {
            if (data != null) {
                CarBean carbean = (CarBean) data.getSerializableExtra("carbean");
                if (carbean != null) {
                    String driverId = carbean.getDriverId();
                    String driverName = carbean.getDriverName();
                    String vehicleId = carbean.getVehicleId();
                    String vehicleNo = carbean.getVehicleNo();
                    String vehicleType = carbean.getVehicleTypeHdc();
                    String vehicleLength = carbean.getVehicleLength();
                    String driverPhone = carbean.getPhone1();
                    if (!"".equals(getCarNumCallback)) {
                        if (mWebView != null) {
                            // The seven vehicle fields go to the page callback in this order:
                            // driver ID, driver name, vehicle ID, plate, type, length, phone.
                            mWebView.loadUrl("javascript:" + getCarNumCallback + "('" + driverId + "','" + driverName + "','" + vehicleId + "','" + vehicleNo + "','" + vehicleType + "','" + vehicleLength + "','" + driverPhone + "')");
                        }
                    }
                }
            }
        }


        // This check stands outside the else-if chain above. It uses currentPtp, which was set
        // when the album was opened, instead of photoType.
        if (requestCode == GET_SINGLE_GRID_PHOTO
                && resultCode == RESULT_OK && null != data) {
            List<String> imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths != null && imagePaths.size() > 0) {
                mWebView.loadUrl("javascript:SelPCallback('" + imagePaths.size() + "','" + currentPtp + "')");
                for (int i = 0, len = imagePaths.size(); i < len; i++) {
                    String path = imagePaths.get(i);
                    String ptp = currentPtp;
                    try {
                        UploadPhotoBean bean = new UploadPhotoBean();
                        bean.setPhotoPath(path);
                        bean.setPhotoType(Integer.valueOf(ptp));
                        uploadPic(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "  " + e.toString());
                    }
                }
            }
        }

    }

    /**
     * A new dialog is built on each call, and the same sources decided by tag are offered as in
     * ChooseUpLoadPhoto. Album results come back as GET_SINGLE_GRID_PHOTO, camera results as
     * FROM_CAMARA and watermark results as WaterUtils.GET_WATER_PHOTO.
     */
    private void initPhotoDialog(final String ptp, String tag) {
        photoDialogBuilder = new PhotoDialogBuilder(mContext);
        if ("0".equals(tag)) {
            photoDialogBuilder.setIfShowCamera(true);
            photoDialogBuilder.setIfShowXiangce(true);
            photoDialogBuilder.setIfShowWater(true);
        } else {
            if (tag.contains("1")) {
                photoDialogBuilder.setIfShowCamera(true);
            } else {
                photoDialogBuilder.setIfShowCamera(false);
            }
            if (tag.contains("2")) {
                photoDialogBuilder.setIfShowXiangce(true);
            } else {
                photoDialogBuilder.setIfShowXiangce(false);
            }
            if (tag.contains("3")) {
                photoDialogBuilder.setIfShowWater(true);
            } else {
                photoDialogBuilder.setIfShowWater(false);
            }
        }
        photoDialogBuilder.setOnPhotoAlbum(() -> {
            try {
                // The photo type is saved before the picker opens because the album result carries
                // no type.
                currentPtp = ptp;
                // The picker allows one image at a time and returns to onActivityResult under
                // GET_SINGLE_GRID_PHOTO.
                ImagePicker.getInstance()
                        .setTitle("图片选择")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(1)
                        .setSingleType(true)
                        .setImageLoader(new GlideImageLoader())
                        .start(HdcWalletBrowserActivity.this, GET_SINGLE_GRID_PHOTO);
                overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
            } catch (Exception e) {
                ToastUtils.show("找不到系统相册");
            }
        });
        photoDialogBuilder.setOnPhotoCamera(() -> {
            photo();
        });
        photoDialogBuilder.setOnWaterPhotoCamera(() -> WaterUtils.showWaterPhoto(mContext));
        photoDialogBuilder.setOnBtncancle(() -> photoDialogBuilder.hidden());
    }

    /**
     * Starts the camera and has it write to HDCImg/Img_<current date>.jpg on external storage. The
     * folder is created first, and the file is passed to the camera through a FileProvider content
     * URI.
     */
    private void photo() {
        try {
            String fileDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "Img_" + TimeBean.getCurrentDate() + ".jpg";
            File dir = new File(fileDir, "HDCImg");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The path is saved in a field because the camera result does not return it.
            photoPath = fileDir + File.separator + "HDCImg"
                    + File.separator + fileName;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri uri;
            File imgFile = new File(photoPath);
            uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), imgFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent,
                    FROM_CAMARA);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are recorded only for the "客户服务" page.
        if (title.equals("客户服务")) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Photo-selection receiver created in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private boolean isRequestBattery = false;

    @Override
    protected void onResume() {
        super.onResume();

        if (title.equals("客户服务")) {
            MobclickAgent.onResume(this);
        }

        // After the battery prompt, the exemption check runs again on API 23 and above and the
        // flag is cleared. The check's return value is not used.
        if (isRequestBattery) {
            if (deviceUtils == null) {
                deviceUtils = new DeviceUtils(this);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                deviceUtils.isIgnoringBatteryOptimizations();
                isRequestBattery = false;
            }
        }

        // Decides whether a resume reloads the start URL. The flag starts false, so the first
        // resume after onCreate only sets it true. Later resumes reload, except after bridge calls
        // that cleared the flag before opening a screen whose result the page is waiting for.
        if (isHuiDanShangBao) {
            if (mIntentUrl != null) {
                mWebView.loadUrl(mIntentUrl);
            } else {
                ll_web.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            }
        } else {
            isHuiDanShangBao = true;
        }

    }

    /**
     * Cleared by bridge calls that expect a result, and set by GotoH5 and by every resume that
     * does not reload. See onResume for how it is used.
     */
    private boolean isHuiDanShangBao = false;
    /**
     * Photo type saved when the album picker opens, and read when GET_SINGLE_GRID_PHOTO returns.
     */
    private String currentPtp = "";

    /**
     * Calls the named page function with the JSON inserted as a raw object literal, not a quoted
     * string. It does nothing when the name is null or empty.
     */
    private void callBackJs(H5CallBackBean bean) {
        try {
            if (bean != null && bean.getCallbackName() != null && !"".equals(bean.getCallbackName())) {
                Log.d("h5位置信息-->", bean.getCallbackName() + "-----" + bean.getCallbackJson());
                mWebView.loadUrl("javascript:" + bean.getCallbackName() + "(" + bean.getCallbackJson() + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //本站页面：打开本页的地址或接口地址的主机
    private boolean isOwnSite(String url) {
        // A URL counts as own site when its host matches the host of the start URL or of the base
        // URL, ignoring letter case. URLs without a host return false.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(mIntentUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(AppUrl.getBaseUrl()).getHost()));
    }

    //转义js单引号字符串中的反斜杠和单引号
    private static String escapeJs(String value) {
        // null is returned as is. String concatenation by the caller then writes the text null
        // into the call.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again. For example, a'b\ becomes a\'b\\.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through the page history unless the start URL is the customer-service
            // page or the screen was opened from "homeBanner".
            if (mWebView != null && mWebView.canGoBack() && !mIntentUrl.contains("/Servicepage/CustomerService") && (TextUtils.isEmpty(from) || !"homeBanner".equals(from))) {
                mWebView.goBack();
                return true;
            }
            // When no in-page back is possible, the screen closes and opens StartActivity first if
            // the activity stack holds one entry or none.
            if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
                startActivity(new Intent(mContext, StartActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refresh button on the error layout. Its listener is set in initWebView.
     */
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is cleared and destroyed. It is then
        // set to null so later handler messages that check it skip the page.
        if (mWebView != null) {
            if (mViewParent != null) {
                mViewParent.removeView(mWebView);
            }
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.hidden();
            confirmDialog = null;
        }
        // Releases the receivers, the EventBus subscription and the stack entry added in onCreate.
        unregisterReceiver(receiver);
        unregisterReceiver(wxReceiver);
        EventBus.getDefault().unregister(this);
        ActivityManager.getScreenManager().popActivity(this);

    }


    /**
     * Uploads one image and sends the server's photo record to the page's stored callback through
     * handler message 888. The network and path checks stop early with a toast.
     */
    private void uploadPic(UploadPhotoBean bean) {
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }

        if (bean == null || bean.getPhotoPath() == null) {
            ToastUtils.show("图片有误,请重新选择一张图!");
            return;
        }

        final File file = new File(bean.photoPath);

        // Files larger than 1048576 bytes are compressed first, and the compressor's success
        // callback calls this method again with the smaller file.
        if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
            compressWithLuban(file, bean);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The worker thread gets a Looper before the request, so anything created on
                    // it that needs one has it. loop() then keeps the thread running after send
                    // returns.
                    Looper.prepare();
                    final RequestParams params = new RequestParams();
                    // The form sends fixed userID, userType and pkname values together with the
                    // version code, the photo type and the file.
                    params.addBodyParameter("userID", "0");
                    params.addBodyParameter("userType", "0");
                    params.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
                    params.addBodyParameter("photoType", String.valueOf(bean.photoType));
                    params.addBodyParameter("file", file);
                    params.addBodyParameter("pkname", "com.calvomex.gps");
                    final HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
                    http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, params,
                            new RequestCallBack<String>() {

                                @Override
                                public void onLoading(long total, long current,
                                                      boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    if (responseInfo != null) {
                                        if (responseInfo.statusCode == 200) {
                                            try {
                                                JsonObject obj = GsonUtil.parseJsonWithClass(responseInfo.result, JsonObject.class);
                                                // Status "1" means the server stored the photo. Its
                                                // ID and URL are wrapped with the type in a one-item
                                                // JSON array for the page.
                                                if ("1".equals(obj.get("status").getAsString())) {
                                                    String photoId = obj.get("photoID").getAsString();
                                                    String picUrl = obj.get("imgurl").getAsString();
                                                    System.out.println("h5图片上传-->" + responseInfo.result);

                                                    JsonObject photoInfo = new JsonObject();
                                                    photoInfo.addProperty("photoId", photoId);
                                                    photoInfo.addProperty("pictureUrl", picUrl);
                                                    photoInfo.addProperty("type", String.valueOf(bean.photoType));
                                                    JsonArray array = new JsonArray();
                                                    array.add(photoInfo);
                                                    Message msg = handler.obtainMessage();
                                                    msg.what = 888;
                                                    msg.obj = array.toString();
                                                    handler.sendMessage(msg);
                                                } else {
                                                    ToastUtils.show("上传失败，请重新上传");
                                                }
                                            } catch (Exception e) {
                                                ToastUtils.show("上传失败，请重新上传");
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A response that is missing or not HTTP 200 goes to
                                            // onFailure, so every failure shows the same retry
                                            // toast with its message.
                                            this.onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                                        }
                                    } else {
                                        this.onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                                    }
                                }

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    ToastUtils.show("上传失败，请重新上传 : " + arg1);
                                }
                            });

                    Looper.loop();
                }
            }).start();
        }
    }

    /**
     * Luban compresses the file into InfoHelper's camera folder and leaves files under 1024 KB
     * unchanged. On success the bean's path is changed to the new file and the upload is retried.
     * An error is only logged, so the page gets no photo callback.
     */
    private void compressWithLuban(File file, final UploadPhotoBean bean) {

        String path = InfoHelper.getCamerPath();
        Luban.with(this)
                .load(file)
                .ignoreBy(1024)
                .setTargetDir(path)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后上传压缩后的图片文件
                        Log.e("HDCLOG", "DriverInfoFragment CompressWithLuban onSuccess file:" + file);
                        Log.e("HDCLOG", "DriverInfoFragment CompressWithLuban onSuccess file getAbsolutePath:" + (file != null ? file.getAbsolutePath() : "null"));
                        Log.e("HDCLOG", "DriverInfoFragment CompressWithLuban onSuccess file getName:" + (file != null ? file.getName() : "null"));
                        Log.e("HDCLOG", "DriverInfoFragment CompressWithLuban onSuccess file length:" + (file != null ? file.length() : "0"));
                        if (file != null) {
                            bean.setPhotoPath(file.getPath());
                            uploadPic(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("HDCLOG", "DriverInfoFragment CompressWithLuban onError Throwable:" + e);
                    }
                }).launch();
    }

    /**
     * Reverse-geocodes the point within 200 metres through AMap and passes the formatted address
     * to callBack, or an empty string to failCallBack. A latitude or longitude of exactly 0 skips
     * the search and no callback runs.
     */
    private void getAddr(double theLat, double theLon, final MyPopupWindow.CallBack callBack) {
        GeocodeSearch geocoderSearch = null;
        try {
            // The privacy-consent flags are set before GeocodeSearch is constructed, and the
            // constructor can throw AMapException.
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (theLat != 0 && theLon != 0) {
            LatLonPoint point = new LatLonPoint(theLat, theLon);
            RegeocodeQuery query = new RegeocodeQuery(point, 200f, "autonavi");
            geocoderSearch.getFromLocationAsyn(query);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // A formatted address is used only when the result code is success and both
                    // the result and its address are present.
                    String formatAddress = (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null
                            && regeocodeResult.getRegeocodeAddress() != null)
                            ? regeocodeResult.getRegeocodeAddress().getFormatAddress() : null;
                    if (!StringUtils.isNull(formatAddress)) {
                        callBack.callBack(formatAddress);
                    } else {
                        callBack.failCallBack("");
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        }
    }

    /**
     * Returns true when camera and storage access are already granted. Otherwise it starts the
     * request and returns false, so the caller stops and the action must be retried after the
     * grant.
     */
    private boolean requestPermissions() {
        if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        }
        return true;
    }

    private boolean requestSavePermissions() {
        if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_SAVE_PERMISSIONS, permissions_save);
            return false;
        }
        return true;
    }

    /**
     * Same pattern for CALL_PHONE, used by the dialing bridge calls.
     */
    private boolean requestCallPermissions() {
        if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions_call)) {
            EasyPermissions.requestPermissions(this, "使用电话需要以下权限！", REQUEST_CALL_PERMISSIONS, permissions_call);
            return false;
        }
        return true;
    }

    /**
     * Permission request codes. EasyPermissions passes them back to onPermissionsGranted and
     * onPermissionsDenied.
     */
    private static final int REQUEST_PERMISSIONS = 1005;
    private static final int REQUEST_CALL_PERMISSIONS = 1006;
    private static final int REQUEST_SAVE_PERMISSIONS = 1007;
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] permissions_save = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] permissions_call = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                ToastUtils.show("可以正常使用拍照和存储功能");
                break;
            case REQUEST_CALL_PERMISSIONS:
                ToastUtils.show("可以正常使用电话功能");
                break;
            case REQUEST_SAVE_PERMISSIONS:
                ToastUtils.show("可以正常使用存储功能");
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // A permanent denial shows a non-cancelable dialog whose submit button opens the
                // system permission settings. A plain denial only shows a toast. The phone and
                // storage cases below follow the same pattern.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                    if (dialog1 == null) {
                        dialog1 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                    }
                    dialog1.setCancleAble(false);
                    dialog1.show();
                    dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            ToSettingPermessionUtil toSettingPermessionUtil = new ToSettingPermessionUtil(HdcWalletBrowserActivity.this);
                            toSettingPermessionUtil.toPermession();
                        }
                    });
                    dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            ToastUtils.show("未授权使用相机，则无法使用相机功能");
                        }
                    });

                } else {
                    ToastUtils.show("未授权使用相机，则无法使用相机功能");
                }
                break;
            case REQUEST_CALL_PERMISSIONS:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions_call))) {
                    if (dialog1 == null) {
                        dialog1 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘电话’权限，否则无法拨打电话");
                    }
                    dialog1.setCancleAble(false);
                    dialog1.show();
                    dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            ToSettingPermessionUtil toSettingPermessionUtil = new ToSettingPermessionUtil(HdcWalletBrowserActivity.this);
                            toSettingPermessionUtil.toPermession();
                        }
                    });
                    dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            ToastUtils.show("未授权使用电话，则无法否则无法拨打电话");
                        }
                    });

                } else {
                    ToastUtils.show("未授权使用电话，则无法否则无法拨打电话");
                }
                break;
            case REQUEST_SAVE_PERMISSIONS:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions_save))) {
                    if (dialog1 == null) {
                        dialog1 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘存储’权限，否则无法使用分享");
                    }
                    dialog1.setCancleAble(false);
                    dialog1.show();
                    dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            ToSettingPermessionUtil toSettingPermessionUtil = new ToSettingPermessionUtil(HdcWalletBrowserActivity.this);
                            toSettingPermessionUtil.toPermession();
                        }
                    });
                    dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            ToastUtils.show("未授权存储权限，则无法否则无法使用分享");
                        }
                    });

                } else {
                    ToastUtils.show("未授权存储权限，则无法否则无法使用分享");
                }
                break;
        }
    }
}
