/*
 * Runs the sign-in screen, where a user logs in with phone and password, with phone and an SMS
 * code, or through WeChat authorization. Every path ends in fetchUserInfoByToken, which uses the
 * token from the first request to load the user record, saves it, and opens MainActivity. The
 * token, openId and nickname fields carry data from the first step to that lookup. The SMS code is
 * requested only after the user solves an image captcha. A one-minute countdown then blocks new
 * requests. One shared loading dialog stays on screen across each chained request and is dismissed
 * on every failure branch, on restart, on resume and on destroy.
 */
package com.beldalin.gps.logon;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.etms.dialog.ImageCodePopup;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.register.RegisterActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppExitHelper;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.beldalin.gps.wxapi.config.WxConstants;
import com.storage.keyvalue.KeyValueStore;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class LogonActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String skinApkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Hdcskin.apk";
    @BindView(R.id.tv_register)
    TextView tv_register;

    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;

    @BindView(R.id.btn_comfirm)
    Button btn_logon;

    @BindView(R.id.btn_verifycode)
    Button btn_verifycode;

    @BindView(R.id.img_visible)
    ImageView img_visible;

    @BindView(R.id.et_phoneNum)
    EditText et_phoneNum;

    @BindView(R.id.et_verify_code)
    EditText et_verify_code;

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.tv_link_costomer)
    TextView tv_link_costomer;

    @BindView(R.id.tv_ysxy)
    TextView tv_ysxy;

    @BindView(R.id.ll_login_pwd)
    LinearLayout ll_login_pwd;

    @BindView(R.id.ll_login_verifycode)
    LinearLayout ll_login_verifycode;

    @BindView(R.id.tv_login_pwd)
    TextView tv_login_pwd;

    @BindView(R.id.tv_login_verifycode)
    TextView tv_login_verifycode;

    @BindView(R.id.line_login_pwd)
    View line_login_pwd;

    @BindView(R.id.line_login_verifycode)
    View line_login_verifycode;

    @BindView(R.id.lay_other_way)
    LinearLayout lay_other_way;

    @BindView(R.id.img_isRead)
    ImageView img_isRead;

    private Activity activity;
    private IWXAPI wxApi;
    /**
     * Built once, when the field is initialized, from whatever AppConfig.getBaseUrl() returns at
     * that time.
     */
    private String weixinInfoUrl = AppConfig.getBaseUrl() + "/GetInfoByWeiXinCode";

    /**
     * Dialog 等待提示框
     */
    private Dialog loadingDialog;
    private String openId;
    private String token;
    private String nickname;
    private UserSession userSession;
    private Unbinder viewUnbinder;
    private ImageCodePopup imageCodePopup;
    private String imageCode;
    /**
     * Set only by switchLoginMode. It decides which input panel is visible and which field
     * validateAndLogin and refreshButtonStates require.
     */
    private int loginMode;// 登录方式：0=密码登录；1=验证码登录

    /**
     * 权限申请
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS
    };

    /**
     * Only one countdown exists at a time. startCodeCountdown cancels the old timer before it
     * creates a new one, and the login success path cancels it before this screen finishes.
     */
    private CodeCountdownTimer codeTimer;
    /**
     * While true, refreshButtonStates makes the code button unclickable. startCodeCountdown sets
     * it and the timer's onFinish clears it.
     */
    private boolean codeCounting = false;
    /**
     * Shared by onBackPressed and onKeyDown, so a press through either path counts toward the same
     * 3000 ms exit window.
     */
    private long lastBackPressTime = 0;
    /**
     * Called when the captcha popup has an answer. The answer is stored before requestVerifyCode
     * runs because that request reads imageCode and sends it as the imgcode parameter.
     */
    private ImageCodePopup.CaptchaCallback imageCodeCallback = new ImageCodePopup.CaptchaCallback() {
        @Override
        public void callBack(String imgCode) {
            LogonActivity.this.imageCode = imgCode;
            requestVerifyCode();
        }
    };

    /**
     * One instance is attached to each of the phone, password and code fields, so any edit in any
     * of them re-checks whether the login button is enabled.
     */
    class InputChangeWatcher implements TextWatcher {
        public InputChangeWatcher() {
            super();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLogonButtonState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon);
        StatusBarUtil.Companion.applyTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        StatusBarUtil.Companion.setLightStatusBar(getWindow(), true);
        // Must run before any @BindView field is used. Every field reference below depends on this
        // binding.
        viewUnbinder = ButterKnife.bind(this);
        TextView versionTextView = (TextView) findViewById(R.id.tv_version);
        // The suffix is added only when the literal "pro" contains "beta". With the literal shown,
        // the suffix is an empty string, giving for example "Ver:1.0 ".
        String version = "Ver:" + AppInfoUtil.getVersionName((Context) this) + " " +
                ("pro".contains("beta") ? "-pro" : "");
        versionTextView.setText(version);

        activity = this;
        userSession = new UserSession();
        ActivityStack.getInstance().push(this);
        AnalyticsAgent.register(this);

        // Runs on every creation. A request is made only when at least one listed permission is
        // still missing.
        checkPermissions();

        loadingDialog = DialogUtil.createLoadingDialog(activity, activity.getResources().getString(R.string.logining), false);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.linear_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_center);
        tvTitle.setText(R.string.login);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);

        /** 联系客服 */
        tv_link_costomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialogUtil.showCallDialog(activity, "联系客服",
                        "有事没事都可以拨打我们的客服电话" + LogonActivity.this.getResources().getString(R.string.str_hotline) + "，客服MM会以最快的速度帮你解决问题",
                        LogonActivity.this.getResources().getString(R.string.str_hotline));
            }
        });


        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleCloseAction();
            }
        });

        // Registering with the app id is required before isWXAppInstalled, getWXAppSupportAPI and
        // sendReq are used in weixinLogin.
        wxApi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, true);
        wxApi.registerApp(WxConstants.APP_ID);
        btn_logon.setText("登录");

        et_phoneNum.addTextChangedListener(new InputChangeWatcher());        // 输入手机号的监听

        et_password.addTextChangedListener(new InputChangeWatcher());        // 输入密码的监听

        et_verify_code.addTextChangedListener(new InputChangeWatcher());    // 输入验证码的监听

        // 如果手机号还没填，就从手机获取
        if ("".equals(userSession.getPhone())) {
            String phone = AppInfoUtil.getLocalPhone(activity);
            if (phone.startsWith("+86")) {
                phone = phone.replace("+86", "");
            }
            et_phoneNum.setText(phone);
        } else {
            et_phoneNum.setText(userSession.getPhone());
        }

        // Puts the cursor after the prefilled digits. If a phone is present, focus moves to the
        // password field; otherwise it moves to the phone field. Both login-type branches choose
        // the same field.
        et_phoneNum.setSelection(et_phoneNum.getText().toString().length());
        if (!"".equals(et_phoneNum.getText().toString())) {
            if (userSession.getLoginType() == 0) {
                et_password.requestFocus();
            } else {
                et_password.requestFocus();
            }
        } else {
            if (userSession.getLoginType() == 0) {
                et_phoneNum.requestFocus();
            } else {
                et_phoneNum.requestFocus();
            }
        }

        // The tag holds the privacy-agreement checkbox state as "0" or "1". The login click checks
        // for "1" before it validates anything, and each tap flips the tag and the icon together.
        img_isRead.setTag("0");
        img_isRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(img_isRead.getTag() + "")) {
                    img_isRead.setTag("0");
                    img_isRead.setImageResource(R.mipmap.unselected);
                } else {
                    img_isRead.setTag("1");
                    img_isRead.setImageResource(R.mipmap.selected);
                }
            }
        });

        // Needed so that onEventMainThread receives the WeChat authorization result. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        tv_forget_pwd.setOnClickListener(this);
        btn_logon.setOnClickListener(this);
        et_phoneNum.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        img_visible.setOnClickListener(this);
        tv_login_pwd.setOnClickListener(this);
        tv_login_verifycode.setOnClickListener(this);
        btn_verifycode.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_ysxy.setOnClickListener(this);

        // Sets the initial button state, then opens in password mode. That switch also clears the
        // code field.
        updateLogonButtonState();
        switchLoginMode(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides a loading dialog that was left showing when another activity came to the front,
        // for example the WeChat bind screen.
        DialogUtil.dismissDialog(loadingDialog);
    }

    /**
     * 显示/隐藏密码
     */
    private void togglePasswordVisibility() {
        // Compares against the shared singleton instance to tell whether the password is currently
        // shown. A shown password is hidden, and a hidden one is shown. The icon pair used depends
        // on the session's login type.
        if (et_password.getTransformationMethod() == HideReturnsTransformationMethod
                .getInstance()) {
            if (userSession.getLoginType() == 0) {
                img_visible
                        .setImageResource(com.calvomex.gps.R.mipmap.icon_close_pwd);
            } else {
                img_visible
                        .setImageResource(com.calvomex.gps.R.mipmap.login_switchoff);
            }
            et_password
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        } else {
            if (userSession.getLoginType() == 0) {
                img_visible
                        .setImageResource(com.calvomex.gps.R.mipmap.icon_show_pwd);
            } else {
                img_visible
                        .setImageResource(com.calvomex.gps.R.mipmap.login_switchon);
            }
            et_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
        AppInfoUtil.prepareView(et_password);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phoneNum:
                if (hasFocus) {
                    AppInfoUtil.prepareView(et_phoneNum);
                } else {
                    // Losing focus with an invalid number only shows a toast. Focus is not held,
                    // and login is still blocked later by validateAndLogin.
                    if (!StringUtil.isValidPhone(et_phoneNum.getText().toString())) {
                        ToastUtil.showToast("手机号码有误");
                    }
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    AppInfoUtil.prepareView(et_password);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                activity.finish();
                break;
            case R.id.btn_comfirm:
                AppInfoUtil.prepareView(btn_logon);
                // Login is refused until the agreement checkbox tag is "1". The token log writes
                // only whether a token exists, never its value.
                if (!"1".equals(img_isRead.getTag() + "")) {
                    ToastUtil.showToast("请先阅读隐私协议");
                    return;
                }
                Log.e("TANGJIAN", "onClick token present:" + (KeyValueStore.get("token_key") != null));
                validateAndLogin();
                break;
            case R.id.tv_register:
                AppInfoUtil.prepareView(tv_register);
                Intent intentRegister = new Intent();
                intentRegister.setClass(this, RegisterActivity.class);
                startActivity(intentRegister);
                break;
            case R.id.tv_ysxy:
                Log.e("TANGJIAN", "https://api.example/PrivacyAgreement.html" + "隐私政策");
                WebPageLauncher.openWebPage(this, "https://api.example/PrivacyAgreement.html", "隐私政策");
                break;
            case R.id.img_visible:
                // 显示/隐藏密码
                togglePasswordVisibility();
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent();
                intent.putExtra("type", "0");
                intent.setClass(activity, FindPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_verifycode:
                // A valid phone opens the captcha popup first. The SMS request is sent only later,
                // from imageCodeCallback, after the captcha is answered.
                String phone = et_phoneNum.getText().toString();
                if (!StringUtil.isValidPhone(phone)) {
                    ToastUtil.showToast(R.string.error_phone_number);
                } else {
                    showImageCodePopup(phone);
                }
                break;

            case R.id.tv_login_pwd:
                switchLoginMode(0);
                break;

            case R.id.tv_login_verifycode:
                switchLoginMode(1);
                break;
        }
    }

    /**
     * Clearing the other mode's field matters because requestLogin always sends both pwd and
     * smscode. After a switch, only the active mode's credential is non-empty. The setText call
     * also fires InputChangeWatcher, so the login button is re-evaluated.
     */
    private void switchLoginMode(int loginMode) {
        this.loginMode = loginMode;
        line_login_pwd.setBackground(loginMode == 0 ? getResources().getDrawable(R.color.color_36a1df) : getResources().getDrawable(R.color.transparent));
        line_login_verifycode.setBackground(loginMode == 0 ? getResources().getDrawable(R.color.transparent) : getResources().getDrawable(R.color.color_36a1df));
        ll_login_pwd.setVisibility(loginMode == 0 ? View.VISIBLE : View.GONE);
        ll_login_verifycode.setVisibility(loginMode == 1 ? View.VISIBLE : View.GONE);
        if (loginMode == 0) {
            et_verify_code.setText("");
            tv_login_pwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_login_pwd.setTextColor(getResources().getColor(R.color.color_333333));
            tv_login_verifycode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv_login_verifycode.setTextColor(getResources().getColor(R.color.color_cccccc));
        } else {
            et_password.setText("");
            tv_login_verifycode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_login_verifycode.setTextColor(getResources().getColor(R.color.color_333333));
            tv_login_pwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv_login_pwd.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
    }

    private void showImageCodePopup(String phone) {
        // The popup is created once and reused. Later requests only reload its image for the
        // current phone number.
        if (null == imageCodePopup) {
            imageCodePopup = new ImageCodePopup(this, phone, imageCodeCallback);
        } else {
            imageCodePopup.updateImage(phone);
        }
        imageCodePopup.showAtLocation(et_verify_code, Gravity.CENTER, 0, 0);
    }

    private void requestVerifyCode() {
        String deviceId = AppInfoUtil.getDeviceId(this);
        String phoneNum = et_phoneNum.getText().toString();

        // The phone is checked again because the field may have changed while the captcha popup
        // was open.
        if (!StringUtil.isValidPhone(phoneNum)) {
            ToastUtil.showToast(R.string.error_phone_number);
            return;
        }

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("m", deviceId);
        params.put("p", phoneNum);
        params.put("tp", "3");
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("apptp", userSession.getLoginType() + "");
        // openId is null unless an earlier WeChat login on this screen stored one.
        params.put("openid", openId);
        params.put("imgcode", imageCode);
        params.put("pkname", "com.calvomex.gps");

        final Dialog dialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
        dialog.show();
        fh.post(ApiUrls.VERIFY_CODE, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleVerifyCodeResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                dialog.dismiss();
                ToastUtil.showToast(R.string.server_error);
            }

            /**
             * 处理获取验证码返回数据
             */
            public void handleVerifyCodeResponse(final String t) {
                // The response field s picks the branch. A value of "1" starts the 60-second
                // countdown. A value of "4" offers to open registration. Any other value shows the
                // server message m. Parse errors show a generic failure toast.
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if ("1".equals(jsonObject.getString("s"))) {
                        startCodeCountdown();
                        ToastUtil.showToast(R.string.get_verifycode_success);
                    } else if ("4".equals(jsonObject.getString("s"))) {
                        // 未经注册的手机号码,提醒客户
                        ConfirmDialog dialog = new ConfirmDialog(LogonActivity.this, "提示", LogonActivity.this.getResources().getString(R.string.go_register_number));
                        dialog.show();
                        dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

                            @Override
                            public void onSubmitClick() {
                                Intent intent = new Intent();
                                intent.setClass(LogonActivity.this, RegisterActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        ToastUtil.showToast(jsonObject.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.opt_failed);
                } finally {
                    // This dialog is the outer loading dialog, not the ConfirmDialog, because that
                    // one is scoped to its own branch. It is therefore dismissed on every outcome.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 60000 ms with 1000 ms ticks gives about sixty updates of the button text. The old timer is
     * cancelled first so that two timers never write to the same button.
     */
    public void startCodeCountdown() {
        if (null != codeTimer) {
            codeTimer.cancel();
            codeTimer = null;
        }
        codeTimer = new CodeCountdownTimer(60000, 1000, btn_verifycode);
        codeTimer.start();
        codeCounting = true;
    }

    private void checkPermissions() {
        if (!EasyPermissions.hasPermissions((Context) this, requiredPermissions)) {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", 100, requiredPermissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the returned path. Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            LogUtil.log("水印相机图片地址-->>", data.getStringExtra("water_camera_path"));
        }
    }

    /**
     * 微信登录
     *
     * @param view
     */
    public void weixinLogin(View view) {
        // Two checks must pass before the request is sent: WeChat must be installed, and its
        // reported API level must be at least the constant shown. Otherwise the method returns
        // without showing the dialog.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast("未安装微信，请安装后支付");
            return;
        }
        //判断微信版本是否支持微信支付
        if (wxApi.getWXAppSupportAPI() < 570425345) {
            ToastUtil.showToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            return;
        }
        // 发送请求
        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在调用微信登陆", false);
        loadingDialog.show();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is matched again in onEventMainThread, so only replies for this screen
        // trigger a login.
        req.state = "logonactivity";
        wxApi.sendReq(req);
    }

    private void showLoadingDialog() {
        loadingDialog.show();
    }

    /**
     * EventBus 2 delivers events to methods with this name on the main thread, so the UI calls
     * below are allowed. Both the state and the action must match.
     */
    public void onEventMainThread(EventMessages.WeixinLoginEvent event) {
        if ("logonactivity".equals(event.getState()) && event.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN")) {
            String code = event.getCode();
            loginWithWeixinCode(code);
        }
    }

    private void loginWithWeixinCode(String WXcode) {
        FinalHttp fh = new FinalHttp();
        // Uses the cached device id when one exists; otherwise it reads the id directly.
        String deviceId = TextUtils.isEmpty(AppInfoUtil.cachedDeviceId) ? AppInfoUtil.getDeviceId(this) : AppInfoUtil.cachedDeviceId;
        AjaxParams params = new AjaxParams();
        params.put("m", deviceId);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("msg", AppInfoUtil.getSystemInfo());
        params.put("pf", "0");
        params.put("code", WXcode);
        params.put("pkname", "com.calvomex.gps");
        loadingDialog.show();
        fh.post(weixinInfoUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleWeixinResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtil.showToast(R.string.server_error);
                DialogUtil.dismissDialog(loadingDialog);
            }

            public void handleWeixinResponse(final String t) {
                super.onSuccess(t);

                try {
                    int status = 0;
                    com.alibaba.fastjson.JSONObject tJSONObject = JSON.parseObject(t);
                    // Proceeds only when s is "1". The token is stored in KeyValueStore before it
                    // is checked, so an empty or "null" token is saved too.
                    if (tJSONObject.containsKey("s") && tJSONObject.getString("s").equalsIgnoreCase("1")) {
                        status = tJSONObject.getIntValue("s");
                        openId = tJSONObject.getString("openId");

                        token = tJSONObject.getString("tk");
                        KeyValueStore.put("token_key", token);
                        Log.i("token------->loginwx", "token received: " + !TextUtils.isEmpty(token));
                        nickname = tJSONObject.getString("dNa");
                        // An empty or "null" token means the WeChat account has no bound phone.
                        // The bind screen is opened with the openId, and the loading dialog stays
                        // up until onRestart or onResume dismisses it.
                        if ("".equals(token) || token == null || "null".equals(token)) {
                            Intent intent = new Intent(activity, BindweixinActivity.class);
                            intent.putExtra("openid", openId);
                            startActivity(intent);
                        } else {
                            // The phone from the response goes into the session.
                            // fetchUserInfoByToken later uses this session phone to store the user
                            // record.
                            userSession.setPhone(tJSONObject.getString("ph"));
                            fetchUserInfoByToken();
                        }
                    } else {
                        dismissLoadingDialog();
                        ToastUtil.showToast(tJSONObject.getString("m"));
                    }
                } catch (JSONException e) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(activity.getResources().getString(R.string.opt_failed));
                }
            }
        });
    }

    private void dismissLoadingDialog() {
        DialogUtil.dismissDialog(loadingDialog);
    }

    /**
     * The checks run in order: blank phone, invalid phone, then the credential for the active
     * mode. The first failure shows its toast and returns with no request sent.
     */
    private void validateAndLogin() {
        String phone = et_phoneNum.getText().toString();
        String password = et_password.getText().toString();
        if (StringUtil.isBlank(phone)) {
            ToastUtil.showToast(R.string.need_phone_number);
            return;
        }
        if (!StringUtil.isValidPhone(phone)) {
            ToastUtil.showToast("手机号码有误");
            return;
        }
        if (loginMode == 0) {
            if (StringUtil.isBlank(password)) {
                ToastUtil.showToast(R.string.need_password);
                return;
            }
        } else if (loginMode == 1) {
            if (StringUtil.isBlank(et_verify_code.getText().toString())) {
                ToastUtil.showToast(R.string.need_verifyCode);
                return;
            }
        }
        // The dialog stays up until fetchUserInfoByToken finishes, or until a failure branch in
        // requestLogin dismisses it.
        showLoadingDialog();
        requestLogin(phone, password);
    }

    private void requestLogin(String phone, String password) {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // Sends AppInfoUtil.cachedDeviceId as it is, without the fallback lookup used in
        // loginWithWeixinCode.
        params.put("m", AppInfoUtil.cachedDeviceId);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("p", phone);
        // The password goes through SignUtil.sign before sending. In code mode it is the empty
        // string left by switchLoginMode.
        params.put("pwd", SignUtil.sign(password));
        // Removes control, format, private-use and unassigned Unicode characters from the system
        // info before it is posted.
        params.put("msg", AppInfoUtil.getSystemInfo().replaceAll("[\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}]", ""));
        params.put("apptp", "0");
        params.put("smscode", et_verify_code.getText().toString());
        params.put("pkname", "com.calvomex.gps");
        Log.e("TANGJIAN", "URL_LOGIN: " + ApiUrls.LOGIN);
        fh.post(ApiUrls.LOGIN, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleLoginResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                System.out.println("登录返回-->" + t + " ---- " + strMsg);
                ToastUtil.showToast(R.string.server_error);
                dismissLoadingDialog();
            }

            public void handleLoginResponse(String resp) {
                super.onSuccess(resp);
                // On success the token, phone and typed password are saved, then the user lookup
                // runs. On a server error or a parse failure the dialog is dismissed and the
                // button label is reset.
                if (activity != null) {
                    try {
                        com.alibaba.fastjson.JSONObject tJSONObject = JSON.parseObject(resp);

                        if (tJSONObject.containsKey("s") && tJSONObject.getString("s").equalsIgnoreCase("1")) {
                            token = tJSONObject.getString("tk");
                            KeyValueStore.put("token_key", token);
                            Log.i("token------->logon", "token received: " + !TextUtils.isEmpty(token));
                            userSession.setPhone(phone);
                            userSession.setPassword(et_password.getText().toString());
                            fetchUserInfoByToken();
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(tJSONObject.getString("m"));
                            btn_logon.setText(R.string.login);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(activity.getResources().getString(R.string.opt_failed));
                        btn_logon.setText(R.string.login);
                    }
                }

            }
        });

    }

    /**
     * Sends the phone field's current text, not the session phone, with the token from the
     * preceding login step.
     */
    private void fetchUserInfoByToken() {
        Editable telEditable = et_phoneNum.getText();
        if (null == telEditable) {
            return;
        }
        Log.i("token------->beforelo", "token present: " + !TextUtils.isEmpty(token));
        LogonApi.getInfoByToken(activity.getApplicationContext(),
                AppInfoUtil.cachedDeviceId,
                telEditable.toString(),
                token,
                new AjaxCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        handleUserInfoResponse((String) t);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        dismissLoadingDialog();
                        ToastUtil.showToast(R.string.server_error);
                    }

                    public void handleUserInfoResponse(String t) {
                        super.onSuccess(t);
                        // The raw response and the token are written to files before parsing, so
                        // they are saved even when the status is not 1.
                        FileUtil.saveString(LogonActivity.this, "token_info", t);
                        FileUtil.saveString(LogonActivity.this, "token_current", token);
                        if (activity != null) {
                            try {
                                com.alibaba.fastjson.JSONObject tJSONObject = JSON.parseObject(t);
                                int status = tJSONObject.getIntValue("s");
                                if (status == 1) {
                                    LogonBean user = LogonApi.parseLogonBean(tJSONObject.getJSONObject("da"));
                                    // nickname is set only by the WeChat path. After a password or
                                    // code login, it keeps whatever value an earlier WeChat
                                    // attempt left, or null.
                                    user.setdNa(nickname);
                                    // The user is stored under the session phone set earlier by
                                    // requestLogin or by the WeChat handler.
                                    UserSession us = new UserSession(activity, userSession.getPhone());
                                    us.saveUser(user);
                                    //保存登录状态
                                    LoginStateSaver.saveLoginState(activity.getApplicationContext());
                                    Log.e("JPushInterface", "LogonActivity getRegistrationID:" + JPushInterface.getRegistrationID(getApplicationContext()));
                                    //登录成功跳转
                                    Intent intent = new Intent();
                                    // An audit status of "-1" adds extras so that MainActivity
                                    // knows it was opened from here with that status.
                                    if (user.getAuditStatus().equals("-1")) {
                                        intent.putExtra("status", "-1");
                                        intent.putExtra("from", "LogonActivity");
                                    }
                                    intent.setClass(activity, MainActivity.class);
                                    // The countdown is cancelled before this screen finishes so
                                    // that no further tick updates its views.
                                    if (codeTimer != null) {
                                        codeTimer.cancel();
                                        codeTimer = null;
                                    }
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.side_in_right,
                                            R.anim.empty_anim);
                                    activity.finish();
                                } else if (status == 0) {
                                    ToastUtil.showToast(tJSONObject.getString("m"));
                                } else {

                                    ToastUtil.showToast(tJSONObject.getString("m"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(activity
                                        .getResources()
                                        .getString(
                                                R.string.opt_failed));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dismissLoadingDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Ignores loginMode. The button is enabled for a valid phone with either a password or a code.
     * refreshButtonStates applies the stricter per-mode rule on each countdown tick.
     */
    private void updateLogonButtonState() {
        if (StringUtil.isValidPhone(et_phoneNum.getText().toString()) &&
                (!TextUtils.isEmpty(et_password.getText().toString()) || !TextUtils.isEmpty(et_verify_code.getText().toString()))) {
            btn_logon.setEnabled(true);
        } else {
            btn_logon.setEnabled(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so that EasyPermissions can match them to the code 100 request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit the app. For example, presses at 10000 and 12000 differ
        // by 2000 and exit. A second press at 14000 differs by 4000, so it shows the toast again
        // and restarts the window.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 3000) {
            ToastUtil.showToast(R.string.str_person_exit_app);
            lastBackPressTime = now;
        } else {
            AppExitHelper.exitApp();
        }
    }

    private void handleCloseAction() {
        // When opened with fromWhere "InvaliDailog", the title back button acts like a back press,
        // but only for login type 0; other types do nothing. Otherwise this screen simply
        // finishes.
        if ("InvaliDailog".equals(getIntent().getStringExtra("fromWhere"))) {
            if (userSession.getLoginType() == 0) {
                onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the window. Unregistering from
        // EventBus stops events from reaching a destroyed screen.
        DialogUtil.dismissDialog(loadingDialog);

        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().pop(this);

        if (null != viewUnbinder) {
            // Unbinding sets the bound view fields to null. The null guard in refreshButtonStates
            // relies on this when a timer tick arrives late.
            viewUnbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("LogonActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("LogonActivity");
        AnalyticsAgent.onResume(this);
        // Clears a dialog left over from an external step, such as returning from WeChat
        // authorization.
        dismissLoadingDialog();

    }

    /**
     * Writes the remaining seconds into the code button, and calls back into the activity on each
     * tick to refresh button states.
     */
    class CodeCountdownTimer extends CountDownTimer {

        private Button button;

        /**
         * @param millisInFuture    毫秒数
         * @param countDownInterval 间隔
         */
        public CodeCountdownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);

            this.button = button;
        }

        @Override
        public void onFinish() {
            this.button.setText("重新获取");
            // Clearing the flag before the refresh makes the code button clickable again if the
            // phone is valid.
            codeCounting = false;
            refreshButtonStates();
        }

        @Override
        public void onTick(long remainMillis) {

            // Integer division truncates, so 59980 ms remaining shows "59秒" and 999 ms shows "0秒".
            button.setText(remainMillis / 1000 + "秒");
            refreshButtonStates();
        }
    }

    private void refreshButtonStates() {
        // Returns early when the views are no longer bound, for example after onDestroy has
        // unbound them.
        if (null == et_phoneNum || null == et_verify_code || null == et_password) {
            return;
        }
        String phoneNum = et_phoneNum.getText().toString();
        String verifyCode = et_verify_code.getText().toString();
        String password = et_password.getText().toString();
        // A running countdown blocks the code button even for a valid phone.
        if (codeCounting) {
            btn_verifycode.setClickable(false);
        } else if (!StringUtil.isValidPhone(phoneNum)) {
            btn_verifycode.setClickable(false);
        } else {
            btn_verifycode.setClickable(true);
        }
        // Requires the credential for the current mode only. A password typed while in code mode
        // does not enable the button here.
        if (loginMode == 0) {
            if (StringUtil.isValidPhone(phoneNum) && !TextUtils.isEmpty(password)) {
                btn_logon.setEnabled(true);
            } else {
                btn_logon.setEnabled(false);
            }
        } else if (loginMode == 1) {
            if (StringUtil.isValidPhone(phoneNum) && !TextUtils.isEmpty(verifyCode)) {
                btn_logon.setEnabled(true);
            } else {
                btn_logon.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press and shows the exit hint. A second press within 3000 ms
        // exits through AppExitHelper and returns false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 3000) {
                ToastUtil.showToast(R.string.str_person_exit_app);
                lastBackPressTime = now;
                return true;
            } else {
                AppExitHelper.exitApp();
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
