/*
 * Runs the settings screen for the logged-in user. Voice, vibrate and self-start switches are
 * saved only on the device through UserSession, while the waybill push switch changes only after
 * the server confirms. The screen also binds and unbinds WeChat, clears the cache, opens other
 * screens and logs out behind a storage permission check. onCreate binds the views and registers
 * on EventBus, then initData fills the UI from intent extras and stored settings, and taps reach
 * onClick, which dispatches by view id. WeChat binding takes two steps: bindweixin sends an auth
 * request, and onEventMainThread posts the returned code to the server.
 */
package com.beldalin.gps.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.CommonDialog;
import com.beldalin.gps.etms.widget.ConfirmDialog;
import com.beldalin.gps.etms.widget.ConfirmDialog.CancelListener;
import com.beldalin.gps.etms.widget.ConfirmDialog.OnSubmitListener;
import com.beldalin.gps.etms.widget.ConfirmPopupWindow;
import com.beldalin.gps.etms.widget.ConfirmPopupWindow.ConfirmCallback;
import com.beldalin.gps.mainnew.GuanzhuActivity;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.CacheCleaner;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.beldalin.gps.wxapi.constant.WxConstants;
import com.stats.agent.AnalyticsAgent;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

public class E6ActivitySetting extends AppCompatActivity
        implements CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Permission request code.
     */
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Set to this in onCreate; used as the Context for dialogs, popups and intents.
     */
    private Activity mContext;
    private Unbinder unbinder;

    @BindView(R.id.rl_person_setting_suggest)
    RelativeLayout mRlSuggest;
    @BindView(R.id.rl_person_setting_about)
    RelativeLayout mRlAbout;
    @BindView(R.id.rl_person_setting_acc)
    RelativeLayout mRlAcc;
    @BindView(R.id.rl_person_setting_bill)
    RelativeLayout mRlBill;
    @BindView(R.id.rl_person_setting_logoff)
    RelativeLayout rlExitApp;
    @BindView(R.id.cb_person_setting_prompt_voice)
    CheckBox mCbVoice;
    @BindView(R.id.cb_person_setting_prompt_vibrate)
    CheckBox mCbVibrate;
    @BindView(R.id.img_person_setting_prompt_bill)
    ImageView mImgViBill;
    @BindView(R.id.img_person_setting_selfstart)
    ImageView selfstartImage;
    @BindView(R.id.rl_person_setting_selfstart)
    RelativeLayout selfstartLay;
    @BindView(R.id.rl_person_setting_clear_data)
    RelativeLayout rl_person_setting_clear_data;
    @BindView(R.id.relative_setpermission)
    RelativeLayout relative_setpermission;
    @BindView(R.id.tv_person_version)
    TextView tv_person_version;
    @BindView(R.id.tv_bindweixin)
    TextView tv_bindweixin;
    @BindView(R.id.tv_bindweixin_name)
    TextView tv_bindweixin_name;
    @BindView(R.id.tv_guanzhuweixin)
    TextView tv_guanzhuweixin;
    /**
     * Comes from the "bwx" extra; only "0" counts as not bound, so any other value, including null
     * when the extra is absent, shows the unbind state.
     */
    private String bindWeixinState;
    /**
     * Comes from the "gwx" extra; as with bindWeixinState, only "0" keeps the follow button
     * active, and null disables it as already followed.
     */
    private String followWeixinState;

    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;

    private UserSession userPrefs;//文件保存系统变量获取
    private UserSession userPrefsPhone;
    private ConfirmPopupWindow mPopupWindow;
    private Dialog dialog;
    /**
     * Endpoint that switchPushBill posts the new waybill push status to.
     */
    private String urlPrex = AppConfig.getBaseUrl() + "/UpdateAppStatus";
    private Vibrator vibrator;//震动
    private ConfirmDialog confirmDialog;
    /**
     * Mirrors the per-phone stored value; initData and onClickSelfstart act only on 0 and 1, so
     * any other stored value leaves the image and the flag unchanged.
     */
    private int startSelf = 0;//0为未开启，1为开启
    //weixin bind
    IWXAPI wxapi;
    /**
     * Endpoint that receives the WeChat auth code in onEventMainThread.
     */
    private String BIND_WEIXIN = AppConfig.getBaseUrl() + "/BindDriverWeiXinByCode";

    private String weChatName;

    private CommonDialog builder;

    /**
     * Created in onCreate before initData, because initData ends with resetCacheSize, which reads
     * it; clearDara creates it again if it is null.
     */
    private CacheCleaner clearData;
    /**
     * Storage permissions that must be granted, or permanently refused, before exitApp runs.
     */
    private String[] permissions = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must run before initData writes to the bound views, and
        // clearData must exist before initData measures the cache.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e6_activity_setting);

        StatusBarUtil.INSTANCE.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        unbinder = ButterKnife.bind(this);
        AnalyticsAgent.onActivityCreate(this);
        ActivityStack.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive the WeChat login result; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mContext = this;

        vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
        if (null == clearData) {
            clearData = new CacheCleaner(getApplicationContext());
        }
        findViewById(R.id.linear_back).setOnClickListener(view -> {
         finish();
        });
        ((TextView)findViewById(R.id.tv_center)).setText("设置");
        initZJ();
        initData();

        // Listeners are attached after initData, so the setChecked calls there don't write
        // settings back or show toasts.
        mCbVoice.setOnCheckedChangeListener(this);
        mCbVibrate.setOnCheckedChangeListener(this);

        // Shared loading dialog shown by bind and unbind; switchPushBill replaces this field, and
        // later calls show whichever dialog the field then holds.
        dialog = DialogUtil.createLoadingDialog(mContext, "正在绑定微信，请稍后...", false);
    }

    /**
     * zj 版本隐藏微信绑定与关注入口
     */
    private void initZJ() {
        String APPTYPE = "pro";
        if (APPTYPE.contains("zj")){
            findViewById(R.id.relative_bindweixin).setVisibility(View.GONE);
            findViewById(R.id.relative_guanzhuweixin).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding the views and unregistering from EventBus stops late events and callbacks from
        // reaching a destroyed screen.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 语音、震动提示开关
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Settings are stored as the strings "1" and "0", which initData compares against "1";
        // turning vibrate on also vibrates for 500 ms as feedback.
        switch (buttonView.getId()) {
            case R.id.cb_person_setting_prompt_voice://语音提示
                if (isChecked) {
                    userPrefs.setVoiceSetting("1");
                    ToastUtil.show("语音提示开启");
                } else {
                    userPrefs.setVoiceSetting("0");
                    ToastUtil.show("语音提示关闭");
                }
                break;
            case R.id.cb_person_setting_prompt_vibrate://震动提示
                if (isChecked) {
                    userPrefs.setVibrateSetting("1");
                    vibrator.vibrate(500);
                    ToastUtil.show("震动提示开启");
                } else {
                    userPrefs.setVibrateSetting("0");
                    ToastUtil.show("震动提示关闭");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 订单信息提醒（只对接口中订单信息提醒的属性）
     */
    public void onClickBill(View view) {
        // The tag holds the resource id of the image shown, set in initData, switchPushBill and
        // the popup cancel path; a missing tag means the state is unknown, so the tap is ignored.
        if (null == mImgViBill.getTag()) return;
        switch ((int) mImgViBill.getTag()) {
            // Turning the switch off needs confirmation: confirming sends sta 0 to the server, and
            // cancelling sets the tag and image back to on.
            case R.mipmap.toggle_on: //弹窗提醒关闭
                mPopupWindow = new ConfirmPopupWindow(this, "您将无法收到运单信息提醒，很可能错过接单哦！"
                        , "取消", "坚持关闭", new ConfirmCallback() {

                    @Override
                    public void callBack(String... s) {
                        switchPushBill(0);//关闭
                    }

                    @Override
                    public void failCallBack(String... s) {
                        mImgViBill.setTag(R.mipmap.toggle_on);
                        mImgViBill.setImageResource(R.mipmap.toggle_on);//开启
                    }
                });

                mPopupWindow.showAtLocation(mImgViBill, Gravity.CENTER, 0, 0);
                break;
            case R.mipmap.toggle_off:
                // Turning the switch on goes straight to the server with sta 2 and has no
                // confirmation step.
                switchPushBill(2);//开启
                break;
            default:
                break;
        }
    }

    public void onClickSelfstart(View view) {
        // Flips between 0 and 1 and stores the value per phone number; nothing is sent to the
        // server.
        if (startSelf == 0) {
            selfstartImage.setImageResource(R.mipmap.toggle_on);//开启
            userPrefsPhone.setStartSelf(1);
            startSelf = 1;
        } else if (startSelf == 1) {
            selfstartImage.setImageResource(R.mipmap.toggle_off);//关闭
            userPrefsPhone.setStartSelf(0);
            startSelf = 0;
        }
    }

    private void initData() {
        // userPrefs holds general settings, and userPrefsPhone is keyed by the phone number stored
        // in userPrefs, so self-start and waybill push settings are kept per account.
        userPrefs = new UserSession(this);
        userPrefsPhone = new UserSession(this, userPrefs.getPhoneNum());
        if (getIntent().hasExtra("bwx")) {//绑定微信
            bindWeixinState = getIntent().getStringExtra("bwx");
        }
        if (getIntent().hasExtra("gwx")) {//是否关注微信公众号
            followWeixinState = getIntent().getStringExtra("gwx");
        }
        if (getIntent().hasExtra("nickname")) {//获取微信号昵称
            weChatName = getIntent().getStringExtra("nickname");
        }
        // For example, "bwx"="1" with nickname "Tom" shows "解绑" and "(Tom)"; with no nickname, the
        // name view is hidden.
        if (!"0".equals(bindWeixinState)) {
            tv_bindweixin.setText("解绑");
            if (!TextUtils.isEmpty(weChatName)) {
                tv_bindweixin_name.setVisibility(View.VISIBLE);
                tv_bindweixin_name.setText("(" + weChatName + ")");
            } else tv_bindweixin_name.setVisibility(View.GONE);
        } else {
            tv_bindweixin_name.setVisibility(View.GONE);
            tv_bindweixin.setText("绑定");
        }
        if (!"0".equals(followWeixinState)) {
            tv_guanzhuweixin.setTextColor(getResources().getColor(R.color.black_two));
            tv_guanzhuweixin.setEnabled(false);
            tv_guanzhuweixin.setText("已关注");
        }
        //weixin bind
        wxapi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, true);
        wxapi.registerApp(WxConstants.APP_ID);
        // The self-start image is set from the stored value and nothing is written back, because
        // no listener is involved.
        startSelf = userPrefsPhone.getStartSelf();
        if (startSelf == 0) {
            selfstartImage.setImageResource(R.mipmap.toggle_off);
        } else if (startSelf == 1) {
            selfstartImage.setImageResource(R.mipmap.toggle_on);
        }
        if ("1".equals(userPrefs.getVoiceSetting())) {
            mCbVoice.setChecked(true);
        } else {
            mCbVoice.setChecked(false);
        }

        if ("1".equals(userPrefs.getVibrateSetting())) {
            mCbVibrate.setChecked(true);
        } else {
            mCbVibrate.setChecked(false);
        }

        // The tag is set alongside the image so onClickBill can read the current state.
        if (userPrefsPhone.isBillPushOpen()) {
            mImgViBill.setTag(R.mipmap.toggle_on);
            mImgViBill.setImageResource(R.mipmap.toggle_on);
        } else {
            mImgViBill.setTag(R.mipmap.toggle_off);
            mImgViBill.setImageResource(R.mipmap.toggle_off);
        }
        // When the stored token equals this fixed value, the log-out row is hidden and the account
        // and waybill rows are disabled.
        if ("XXXXXXXXXXXXXXXX".equals(userPrefsPhone.getLoginBean().getToken())) {
            rlExitApp.setVisibility(View.GONE);
            mRlAcc.setEnabled(false);
            mRlBill.setEnabled(false);
        } else {
            mRlAcc.setEnabled(true);
            mRlBill.setEnabled(true);
        }
        // For example, a stored newest code of 12 against an installed code of 10 shows "新版本V"
        // plus the stored name in red; otherwise the installed version name is shown in the normal
        // color.
        if (userPrefs.getNewVersionCode() > AppInfoUtil.getVersionCode()) {
            tv_person_version.setTextColor(getResources().getColor(R.color.red_text));
            tv_person_version.setText("新版本V" + userPrefs.getNewVersionName());
        } else {
            tv_person_version.setTextColor(getResources().getColor(R.color.item_color));
            tv_person_version.setText("V" + AppInfoUtil.getVersionName(mContext));
        }

        //get cache size
        resetCacheSize();
    }

    /**
     * 账户信息（账户或者关联车辆）
     */
    public void onClickAcc(View view) {
        AppInfoUtil.hideSoftInput(view);
        Intent intent = new Intent();
        intent.setClass(this, UserAccActivity.class);
        startActivity(intent);
    }

    /**
     * 设置权限
     */
    public void setpermission(View view) {
        WebPageLauncher.open();
    }

    /**
     * bind weixin
     */
    public void bindweixin(View v) {
        // Stops if WeChat is missing or reports an API level below the fixed minimum, each with
        // its own toast.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show("未安装微信，请安装后再试");
            return;
        }
        if (wxapi.getWXAppSupportAPI() < 0x21020001) {
            ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // This state string comes back in the login event, and onEventMainThread uses it to tell
        // that the response belongs to this screen.
        req.state = "E6ActivitySetting";
        wxapi.sendReq(req);
    }

    /**
     * 绑定微信
     */
    public void onEventMainThread(EventMessages.WeixinLoginEvent event) {
        // A "cancle" code is checked before the action and state checks, so a cancel event from
        // any source shows the toast.
        if ("cancle".equals(event.getCode())) {
            ToastUtil.show("取消绑定");
            return;
        }
        if (!event.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN")) return;
        if (StringUtil.isEmpty(event.getState())) return;
        if (event.getState().equals("E6ActivitySetting")) {
            // Posts the device id, version code, login token, the WeChat auth code and the package
            // name.
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("m", AppInfoUtil.deviceId);
            params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
            params.put("tk", userPrefsPhone.getLoginBean().getToken());
            params.put("code", event.getCode());
            params.put("pkname", "com.calvomex.gps");
            // The loading dialog is dismissed in both callbacks, whether the request succeeds or
            // fails.
            dialog.show();
            http.post(BIND_WEIXIN, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DialogUtil.dismissDialog(dialog);
                    ToastUtil.show("绑定失败");
                }

                @Override
                public void onSuccess(String s_data) {
                    super.onSuccess(s_data);
                    DialogUtil.dismissDialog(dialog);
                    try {
                        JSONObject object = JSON.parseObject(s_data);
                        // Only s == 1 counts as success. An empty nickname leaves a single space
                        // in the name view, which unbindWechatDialog trims to empty so that no
                        // name is quoted.
                        if (1 == object.getIntValue("s")) {
                            ToastUtil.show("绑定成功");
                            tv_bindweixin_name.setText(TextUtils.isEmpty(object.getString("nickname")) ? " " : "(" + object.getString("nickname") + ")");
                            tv_bindweixin_name.setVisibility(View.VISIBLE);
                            tv_bindweixin.setText("解绑");
                            bindWeixinState = "1";
                        }
                        else ToastUtil.show("绑定失败");
                    } catch (JSONException e) {
                        ToastUtil.show("绑定失败");
                    }
                }
            });
        }
    }

    /**
     * 跳转微信公众号关注界面
     */
    public void guanzhuweixin(View view) {
        startActivity(new Intent(mContext, GuanzhuActivity.class));
    }

    /**
     * 关于我们
     */
    public void onClickAbout(View view) {
        AppInfoUtil.hideSoftInput(view);
        startActivity(new Intent(mContext, E6ActivityAbout.class));
    }

    /**
     * 意见反馈
     */
    public void onClickSuggest(View view) {
        AppInfoUtil.hideSoftInput(view);
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    /**
     * 退出应用
     */
    public void onExitApp(View view) {
        AppInfoUtil.hideSoftInput(view);
        // The popup only asks for confirmation; confirming goes through requestPermision, so
        // log-out waits for the storage permission flow.
        mPopupWindow = new ConfirmPopupWindow(this, getString(R.string.msg_dlg_exit_app), getString(R.string.str_btn_cancle),
                getString(R.string.str_btn_confirm), new ConfirmCallback() {
            @Override
            public void callBack(String... s) {
                requestPermision();
            }

            @Override
            public void failCallBack(String... s) {
            }
        });
        mPopupWindow.showAtLocation(tv_bindweixin_name, Gravity.CENTER, 0, 0);
    }

    private void exitApp() {
        // Reports a type-3 result with the device time before the app exits; the null arguments
        // mean no callback is used.
        new UpdateResultUtil(null).updateResult(new UpdateResultBean(3, -1, -1, -1,
                -1, DeviceUtil.getDeviceTime(), "E6ActivitySetting exitloginApp"), null);
        AppInfoUtil.exitApp(E6ActivitySetting.this, false);
        finish();
    }

    /**
     * 启动弹出权限框
     */
    private void requestPermision() {
        // If every permission is already granted, the app exits at once. Otherwise, the result
        // arrives through onRequestPermissionsResult, which passes it to EasyPermissions and then
        // to onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            exitApp();
        } else {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限",
                    PERMISSION_REQUEST, permissions);
        }
    }

    /**
     * 运单提醒设置，0 代表关闭，2 代表开启
     */
    public void switchPushBill(final int sta) {
        // The UI and the stored flag change only when the server returns s "1". For example, sta 0
        // with s "1" sets the image to off and saves false. s "2" opens an auth dialog with the
        // "auth" field, and any other s only shows the server message.
        AjaxParams params = CommonParams.getBaseParams();
        params.put("sta", String.valueOf(sta));
        String msg = sta == 0 ? "正在关闭,请稍候" : "正在开启,请稍候";
        // Replaces the shared dialog with a cancelable one carrying the open or close message.
        dialog = DialogUtil.createLoadingDialog(mContext, msg, true);
        dialog.show();
        FinalHttp fh = new FinalHttp();
        fh.post(urlPrex, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                DialogUtil.dismissDialog(dialog);
                try {
                    JSONObject object = JSON.parseObject(strResult);
                    if ("1".equals(object.getString("s"))) {
                        if (sta == 0) {
                            mImgViBill.setTag(R.mipmap.toggle_off);
                            mImgViBill.setImageResource(R.mipmap.toggle_off);
                            userPrefsPhone.setBillPushOpen(false);
                        } else {
                            mImgViBill.setTag(R.mipmap.toggle_on);
                            mImgViBill.setImageResource(R.mipmap.toggle_on);
                            userPrefsPhone.setBillPushOpen(true);
                        }
                        ToastUtil.show(object.getString("m"));
                    } else if ("2".equals(object.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(mContext, object.getString("auth"));
                    } else {
                        ToastUtil.show(object.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissDialog(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On a network failure, the switch and the stored flag stay as they were.
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(dialog);
                ToastUtil.showRes(R.string.server_error);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume under the same name.
        AnalyticsAgent.onPageEnd("E6ActivitySetting");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("E6ActivitySetting");
        AnalyticsAgent.onResume(this);
        // Measured again on every resume, so the size is current after returning from other
        // screens.
        resetCacheSize();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Log-out goes ahead as soon as this callback fires.
        exitApp();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // 权限被永久拒绝时引导去系统设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
            // Built once and reused; the dialog can't be dismissed, and the listeners are set
            // again each time.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this, "提示", "请在系统设置中开启存储权限，否则可能影响您的APP信息记录");
            }
            confirmDialog.setCanCancel(false);
            confirmDialog.showDialog();
            confirmDialog.setOnSubmitListener(new OnSubmitListener() {

                @Override
                public void onSubmitClick() {
                    // Submitting opens the system settings without logging out, while cancelling
                    // logs out anyway.
                    new AppSettingsOpener(E6ActivitySetting.this).openAppSettings();
                }

            });
            confirmDialog.setCancelListener(new CancelListener() {
                @Override
                public void onCancleClick() {
                    exitApp();
                }
            });
        }
    }

    @OnClick({R.id.rl_person_setting_about, R.id.rl_person_setting_suggest
            , R.id.rl_person_setting_acc
            , R.id.rl_person_setting_logoff, R.id.img_person_setting_prompt_bill
            , R.id.img_person_setting_selfstart,R.id.relative_setpermission,R.id.tv_bindweixin
            ,R.id.tv_guanzhuweixin, R.id.rl_person_setting_clear_data})
    public void onClick(View v) {
        // Single entry point for the ids listed in the annotation; each case hands the view to the
        // matching handler.
        switch (v.getId()) {
            case R.id.rl_person_setting_about://关于
                onClickAbout(v);
                break;
            case R.id.rl_person_setting_suggest://意见反馈
                onClickSuggest(v);
                break;
            case R.id.rl_person_setting_acc://账户信息
                onClickAcc(v);
                break;
            case R.id.rl_person_setting_logoff://退出应用
                onExitApp(v);
                break;
            case R.id.img_person_setting_prompt_bill://订单消息提醒
                onClickBill(v);
                break;
            case R.id.img_person_setting_selfstart://自启动
                onClickSelfstart(v);
                break;
            case R.id.relative_setpermission://设置权限
                setpermission(v);
                break;
            case R.id.rl_person_setting_clear_data://缓存清理
                clearDara();
                break;
            case R.id.tv_bindweixin:
                // The same rule as in initData: any state other than "0", including null, opens
                // the unbind confirmation.
                if (!"0".equals(bindWeixinState))
                unbindWechatDialog();
                else bindweixin(v);
                break;
            case R.id.tv_guanzhuweixin://guanzhu gongzhonghao
                guanzhuweixin(v);
                break;
            default:
                break;
        }
    }

    private void clearDara() {
        if (null == clearData) {
            clearData = new CacheCleaner(getApplicationContext());
        }
        // The toast reflects the boolean from clearCache, and the size is then measured again.
        ToastUtil.show(clearData.clearCache() ? "缓存清理成功" : "缓存清理失败");
        resetCacheSize();
    }

    /**
     * 解绑微信dialog
     */
    private void unbindWechatDialog() {
        // The name view holds "(name)". The substring strips the outer characters and wraps the
        // rest in quotes. For "(Tom)" it gives "\"Tom\"". The single space shown after binding
        // with no nickname is trimmed to empty, so no name is added.
        mPopupWindow = new ConfirmPopupWindow(this, new StringBuilder().append(getResources().getString(R.string.unbind_wechat)).
                append(StringUtil.isEmpty(tv_bindweixin_name.getText().toString().trim()) ? "" : "\"" + tv_bindweixin_name.getText().toString().substring(1, tv_bindweixin_name.getText().toString().length() - 1) + "\"").
                append(getResources().getString(R.string.unbind_wechat_1)).toString(), "取消", "确定", new ConfirmCallback() {
            @Override
            public void callBack(String... s) {
                // The popup is closed before the request starts, so only the loading dialog stays
                // on screen.
                mPopupWindow.dismiss();
                unBindWeCaht();
            }

            @Override
            public void failCallBack(String... s) {

            }
        });
        mPopupWindow.showAtLocation(tv_bindweixin_name, Gravity.CENTER, 0, 0);
    }

    //unbind weixin
    private void unBindWeCaht() {
        // Sends the same device, version, token and package fields as the bind request, but no
        // auth code.
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("m", AppInfoUtil.deviceId);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("tk", userPrefsPhone.getLoginBean().getToken());
        params.put("pkname", "com.calvomex.gps");
        dialog.show();
        http.post(ApiUrls.UNBIND_WEIXIN, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(dialog);
                ToastUtil.show("解绑失败");
            }

            @Override
            public void onSuccess(String s_data) {
                super.onSuccess(s_data);
                DialogUtil.dismissDialog(dialog);
                try {
                    JSONObject object = JSON.parseObject(s_data);
                    // On s == 1, the name is cleared and the state is set to "0", so the next tap
                    // starts binding; otherwise, the server's "m" message is added to the failure
                    // toast.
                    if (1 == object.getIntValue("s")) {
                        ToastUtil.show("解绑成功");
                        tv_bindweixin_name.setText("");
                        tv_bindweixin_name.setVisibility(View.GONE);
                        tv_bindweixin.setText("绑定");
                        bindWeixinState = "0";
                    } else ToastUtil.show("解绑失败" + " : " + object.getString("m"));
                } catch (JSONException e) {
                    ToastUtil.show("解绑失败");
                }
            }
        });
    }

    private void resetCacheSize() {
        try {
            // The view is hidden before reading; any exception while getting the size is logged
            // and the view stays hidden.
            tv_cache_size.setVisibility(View.GONE);
            String cacheSize = clearData.getCacheSize();
            Log.d("yln", "-----------" + cacheSize);
            // An empty size string leaves the previous text in place.
            if (!TextUtils.isEmpty(cacheSize))
                tv_cache_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            tv_cache_size.setVisibility(View.GONE);
            Log.d("yln", "-----------" + e.toString());
        }
    }
}
