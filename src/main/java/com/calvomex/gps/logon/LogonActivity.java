/*
 * Drives the phone-number login screen. Password login and SMS-code login share one form, and a
 * WeChat authorization path ends in the same place. Either manual mode is checked in doLogin and
 * posted by loginWithInfo. On success the token goes to Hawk and the preferences, and
 * GetInfoByToken then fetches the profile, stores it, starts MainActivity and finishes this
 * screen. The WeChat path sends an auth request, gets the code back through EventBus and exchanges
 * it in getAccessToken; from there it either opens the binding screen or joins GetInfoByToken,
 * while progressDlg, curType, token and the countdown timer carry state between these callbacks.
 */
package com.calvomex.gps.logon;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.UserInfoByTokenBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.VerifyPopupWindow;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.register.RegisterActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.AppExit;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.EventBusEvent;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.wxapi.util.Constants;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements both click and focus listeners, so the bound views can all route into the single
 * onClick and onFocusChange switches below, keyed by view id.
 */
public class LogonActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.et_phoneNum)
    EditText et_phoneNum;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.img_visible)
    ImageView img_visible;
    @BindView(R.id.img_isRead)
    ImageView img_isRead;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_ysxy)
    TextView tv_ysxy;
    @BindView(R.id.btn_comfirm)
    Button btn_logon;
    @BindView(R.id.btn_verifycode)
    Button btn_verifycode;
    @BindView(R.id.tv_link_costomer)
    TextView tv_link_costomer;
    @BindView(R.id.line_login_pwd)
    View line_login_pwd;
    @BindView(R.id.line_login_verifycode)
    View line_login_verifycode;
    @BindView(R.id.tv_login_pwd)
    TextView tv_login_pwd;
    @BindView(R.id.tv_login_verifycode)
    TextView tv_login_verifycode;
    @BindView(R.id.ll_login_pwd)
    LinearLayout ll_login_pwd;
    @BindView(R.id.ll_login_verifycode)
    LinearLayout ll_login_verifycode;
    /**
     * token is filled by either login response and read by GetInfoByToken. openId is set only by
     * the WeChat exchange, yet it is also sent with every SMS code request, where it is still null
     * until that path has run.
     */
    private String token, openId;
    /**
     * One loading dialog shared by the whole login chain. It is shown by beginLogin, weixinLogin
     * or getAccessToken and closed by endLogin, onRestart, onDestroy or a failure branch.
     */
    private Dialog progressDlg;
    private Activity activity;
    private UserSharedPreferences uspf;
    private static final int TEST = 0;

    private Unbinder unbinder;
    private IWXAPI wxapi;
    private BroadcastReceiver boradCast;
    private VerifyPopupWindow verifyPopupWindow;
    /**
     * Image code typed into the verify popup; it is forwarded as imgcode in the SMS code request.
     */
    private String mVerifyCode;
    private TimeCount time;//计时器
    /**
     * 0 means password login and 1 means SMS-code login. Only updateLoginTypeUI sets it, and
     * doLogin and updateLayoutState read it to decide which field must be filled.
     */
    private int curType;
    /**
     * Filled only from the WeChat exchange response and copied into the stored LogonBean; after a
     * password login on a fresh activity it is still null.
     */
    private String dNa;

    private static final String APK_NAME = "Hdcskin.apk";

    /**
     * 生成的dex的文件
     */
    private static final String DEX_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APK_NAME;
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Requested together by requestPermision. EasyPermissions asks only when at least one of them
     * is missing.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS};

    private boolean isCountDown = false;//是否正在获取验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon);
        HideUIUtil.hideUIUtil.hideUi(this, this.findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must happen before any bound view is touched, since every listener and text
        // watcher set up below uses these fields.
        unbinder = ButterKnife.bind(this);
        //获取现在版本
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("Ver:" + HdcUtil.getVersionName(this) + " " + ("pro".contains("beta") ? "-pro" : ""));
        activity = this;
        this.uspf = new UserSharedPreferences();

        // Pushed onto the app's activity stack here and popped in onDestroy, which keeps the stack
        // balanced.
        ActivityManager.getScreenManager().pushActivity(this);

        requestPermision();

        // Created once here with the logging-in text but not shown; each login method shows it
        // when its request starts.
        progressDlg = LoadingDialogUtil.createLoadingDialog(activity, activity.getResources().getString(R.string.logining), false);
        LinearLayout linear_back = (LinearLayout) findViewById(R.id.lay_back);
        ((TextView) findViewById(R.id.tv_tag)).setText(R.string.login);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        //联系客服
        tv_link_costomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialPhone.dial(activity, getResources().getString(R.string.contact_customer_service), "有事没事都可以拨打我们的客服电话13800000000，客服MM会以最快的速度帮你解决问题", getResources().getString(R.string.str_hotline));
            }
        });
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBack();
            }
        });
        //微信登录监听注册到微信
        wxapi = WXAPIFactory.createWXAPI(this, Constants.appId, true);
        // Registers the app id with the WeChat API again whenever WeChat broadcasts its refresh
        // action. The receiver must be unregistered in onDestroy, which the code does.
        boradCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxapi.registerApp(Constants.appId);
            }
        };
        registerReceiver(boradCast, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        btn_logon.setText("登录");
        // Each of the three fields gets its own watcher, and every edit calls updateUI, so the
        // login button's enabled state follows the current text.
        et_phoneNum.addTextChangedListener(new MyTextWatcher());
        et_password.addTextChangedListener(new MyTextWatcher());
        et_verify_code.addTextChangedListener(new MyTextWatcher());

        // Prefill prefers the saved phone number. Only when none is saved does it fall back to the
        // device number, dropping the +86 country code so that only the local number is filled in.
        if ("".equals(uspf.getPhoneNum())) {
            String phone = HdcUtil.getUserPhoneNum(activity);
            if (phone.startsWith("+86")) {
                phone = phone.replace("+86", "");
            }
            et_phoneNum.setText(phone);
        } else {
            et_phoneNum.setText(uspf.getPhoneNum());
        }
        // The cursor moves to the end of the prefilled number. Focus then goes to the password
        // field when a number is present, and stays on the phone field otherwise.
        et_phoneNum.setSelection(et_phoneNum.getText().toString().length());
        if (!"".equals(et_phoneNum.getText().toString())) {
            et_password.requestFocus();
            uspf.getAppType();
        } else {
            et_phoneNum.requestFocus();
            uspf.getAppType();
        }
        // The tag string holds the agreement checkbox state: "0" is unchecked and "1" is checked.
        // Each tap flips both the tag and the icon, and the login click refuses to go on until the
        // tag reads "1".
        img_isRead.setTag("0");
        img_isRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(img_isRead.getTag())) {
                    img_isRead.setTag("0");
                    img_isRead.setImageResource(R.mipmap.unselected);
                } else {
                    img_isRead.setTag("1");
                    img_isRead.setImageResource(R.mipmap.selected);
                }
            }
        });

        // Needed so that onEventMainThread receives the WeChat code event; it is balanced by the
        // unregister in onDestroy.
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

        // Sets the initial state: the login button is enabled or disabled from the prefilled text,
        // and password mode is selected, which also clears the verify code field.
        updateUI();
        updateLoginTypeUI(0);

        // The lay_other_way section is shown only when HdcUtilss reports WeChat as enabled;
        // onResume repeats this check on every return.
        if (!HdcUtilss.INSTANCE.getWxEnable()) {
            findViewById(R.id.lay_other_way).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay_other_way).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each tab underline the current width of its tab label so the highlighted line matches
     * the text. It is called from onResume.
     */
    private void initTextLayout() {
        ViewGroup.LayoutParams params = line_login_pwd.getLayoutParams();
        params.width = tv_login_pwd.getWidth();
        line_login_pwd.setLayoutParams(params);
        params = line_login_verifycode.getLayoutParams();
        params.width = tv_login_verifycode.getWidth();
        line_login_verifycode.setLayoutParams(params);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes the shared loading dialog when the user comes back from another screen, for
        // example after the WeChat path opened BindweixinActivity while the dialog was still
        // showing.
        LoadingDialogUtil.close(progressDlg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the watermark camera path on a successful result; any other result is ignored.
        if (resultCode == RESULT_OK) {
            String imgPath = data.getStringExtra("water_camera_path");
            LogUtil.printd("水印相机图片地址-->>", imgPath);
        }
    }

    private void showPsw() {
        // The current transformation decides the direction. HideReturns means the password is
        // visible, so the code switches to masked; otherwise it switches to visible. The icon set
        // depends on whether the app type is 0 or any other value.
        if (et_password.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {// 隐藏密码
            if (uspf.getAppType() == 0) {
                img_visible.setImageResource(R.mipmap.icon_close_pwd);
            } else {
                img_visible.setImageResource(R.mipmap.login_switchoff);//隐藏密码画面图片
            }
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏文本内容
        } else {
            if (uspf.getAppType() == 0) {
                img_visible.setImageResource(R.mipmap.icon_show_pwd);
            } else {
                img_visible.setImageResource(R.mipmap.login_switchon);//显示密码画面图片
            }
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示文本内容
        }
        HdcUtil.setEdiTextSection(et_password);

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus passes the field to HdcUtil.setEdiTextSection. Leaving the phone field
        // shows a toast when the number fails StringUtils.isMobileNO, but nothing is blocked.
        switch (view.getId()) {
            case R.id.et_phoneNum:
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_phoneNum);
                } else {
                    String phoneNum = et_phoneNum.getText().toString();
                    if (!StringUtils.isMobileNO(phoneNum)) {
                        ToastUtils.show("手机号码有误");
                    }
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_password);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_cancle:
                activity.finish();
                break;
            case R.id.btn_comfirm:
                //加载状态
                HdcUtil.loadViewSate(btn_logon);
                if (!"1".equals(img_isRead.getTag())) {
                    ToastUtils.show("请先阅读隐私协议");
                    return;
                }
                Log.e("TANGJIAN", "onClick token set:" + (Hawk.get("token_key") != null));
                doLogin();

                break;
            case R.id.img_visible://显示或隐藏密码
                showPsw();
                break;
            case R.id.tv_forget_pwd://忘记密码
                intent = new Intent();
                // FindPwdActivity receives the "type" extra as the string "0".
                intent.putExtra("type", "0");
                intent.setClass(activity, FindPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_pwd:
                updateLoginTypeUI(0);
                break;
            case R.id.tv_login_verifycode:
                updateLoginTypeUI(1);
                break;
            case R.id.btn_verifycode: {
                // A valid phone number is required before the image code popup opens; only the
                // popup's callback goes on to request the SMS code.
                String phoneNumber = et_phoneNum.getText().toString();// 手机号
                if (!StringUtils.isMobileNO(phoneNumber)) {//手机号异常
                    ToastUtils.show(R.string.error_phone_number);
                    return;
                }
                getImageVerifyCode(phoneNumber);
                break;
            }

            case R.id.tv_register://立即注册
                HdcUtil.loadViewSate(tv_register);
                intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_ysxy:
                // The timestamp query parameter makes the URL different on each tap.
                String url = "https://api.example/privacyagreement.html?t=" + System.currentTimeMillis();
                Log.e("TANGJIAN", url + "隐私政策");
                IntentToH5Util.commonToH5WithX5(this, url, "隐私政策");
                break;
        }
    }


    /**
     * Stores the mode in curType, highlights the matching underline and label (18sp dark against
     * 15sp light) and shows only the matching input row. It also clears the other mode's field, so
     * the login request, which always sends both fields, carries only the active credential.
     */
    private void updateLoginTypeUI(int type) {
        curType = type;
        line_login_pwd.setBackground(type == 0 ? getResources().getDrawable(R.color.color_36a1df) : getResources().getDrawable(R.color.transparent));
        line_login_verifycode.setBackground(type == 0 ? getResources().getDrawable(R.color.transparent) : getResources().getDrawable(R.color.color_36a1df));
        ll_login_pwd.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        ll_login_verifycode.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        if (type == 0) {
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


    /**
     * 获取图形码
     */
    private void getImageVerifyCode(String phoneNumber) {
        // The popup is created once and then reused. Later taps only update its phone number
        // before showing it centred over the verify code field.
        if (verifyPopupWindow == null) {
            verifyPopupWindow = new VerifyPopupWindow(this, phoneNumber, callBack);
        } else {
            verifyPopupWindow.setPhoneNumber(phoneNumber);
        }
        verifyPopupWindow.showAtLocation(et_verify_code, Gravity.CENTER, 0, 0);
    }

    /**
     * The popup calls this with the image code the user entered; it is stored and the SMS code is
     * requested at once.
     */
    private VerifyPopupWindow.CallBack callBack = new VerifyPopupWindow.CallBack() {
        @Override
        public void callBack(String verifyCode) {
            mVerifyCode = verifyCode;
            getSmsVerifyCode();
        }
    };

    /**
     * 获取短信验证码
     */
    private void getSmsVerifyCode() {

        // The number is read and checked again because the field may have changed while the popup
        // was open.
        String phoneNumber = et_phoneNum.getText().toString();// 手机号
        if (!StringUtils.isMobileNO(phoneNumber)) {//手机号异常
            ToastUtils.show(R.string.error_phone_number);
            return;
        }

        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams1();
        params.put("p", phoneNumber);
        params.put("tp", "3");
        params.put("openid", openId);
        params.put("imgcode", mVerifyCode);
        // A local loading dialog, separate from progressDlg. It is dismissed on failure and in the
        // finally block of onSuccess.
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
        dialog.show();
        fh.post(FinalHttpUtil.URL_GET_SMS_VERIFY_CODE, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                dialog.dismiss();
                ToastUtils.show(R.string.server_error);
            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // The status "s" decides the outcome. "1" starts the 60-second countdown and
                    // shows a success toast, "4" offers to open registration through a
                    // confirmation dialog, and any other value shows the server message "m". A
                    // parse error shows the generic failure toast.
                    if ("1".equals(jsonObj.getString("s"))) {

                        startCountDownTimer();
                        ToastUtils.show(R.string.get_verifycode_success);
                    } else if ("4".equals(jsonObj.getString("s"))) {
                        // This CommonAlertDialog variable shadows the loading dialog only inside
                        // this branch, so the finally block still dismisses the loading dialog.
                        CommonAlertDialog dialog = new CommonAlertDialog(LogonActivity.this, "提示", getResources().getString(R.string.go_register_number));
                        dialog.show();
                        dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                            @Override
                            public void onSubmitClick() {
                                Intent intent = new Intent();
                                intent.setClass(LogonActivity.this, RegisterActivity.class);
                                LogonActivity.this.startActivity(intent);
                            }
                        });
                    } else {
                        ToastUtils.show(jsonObj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.opt_failed);
                } finally {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 开启倒计时
     */
    public void startCountDownTimer() {
        // Any running timer is cancelled first, so two timers never write to the verify button at
        // the same time.
        if (time != null) {
            time.cancel();
            time = null;
        }
        // Counts 60000 ms in 1000 ms steps, and the button text updates on each tick. isCountDown
        // stays true until onFinish.
        time = new TimeCount(60 * 1000, 1000, btn_verifycode);//构造CountDownTimer对象
        time.start();
        isCountDown = true;
    }

    /**
     * 动态申请权限
     */
    private void requestPermision() {
        // EasyPermissions shows the rationale text and uses PERMISSION_REQUEST as the request
        // code; the result comes back through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", PERMISSION_REQUEST, permissions);
        }
    }

    /**
     * 微信登录
     *
     * @param v
     */

    public void weixinLogin(View v) {
        // The login stops with a toast when WeChat is not installed, or when getWXAppSupportAPI
        // reports a value below 570425345.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.show("未安装微信，请安装后支付");
            return;
        }
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        if (wxSdkVersion < 570425345) {
            ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            return;
        }
        // A new loading dialog with WeChat wording replaces progressDlg and stays open until
        // getAccessToken finishes or fails.
        progressDlg = LoadingDialogUtil.createLoadingDialog(activity, "正在调用微信登陆", false);
        progressDlg.show();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // onEventMainThread later matches this state string, so codes from auth requests started
        // on other screens are ignored here.
        req.state = "logonactivity";
        wxapi.sendReq(req);
    }

    private void beginLogin() {
        // beginLogin and endLogin bracket the manual login chain: the dialog opens in doLogin and
        // closes at the first failure or at the end of GetInfoByToken.
        progressDlg.show();
    }

    /**
     * Because of its name, EventBus delivers this method on the main thread. Both the event name
     * and the action must match before the code is exchanged.
     */
    public void onEventMainThread(EventBusEvent.WeixinCodeEvent event) {
        if ("logonactivity".equals(event.getName()) && event.getAction().equals("com.calvomex.gps.ACTION_WX_LOGIN")) {
            getAccessToken(event.getCode());
        }
    }

    /**
     * 获取微信的accessToken
     *
     * @param code
     */
    private void getAccessToken(String code) {
        // Posts the auth code together with device info and pf "0". The fields s, openId, tk and
        // the optional dNa in the response decide the next step.
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams1();
        params.put("msg", HdcUtil.getPhoneInfo());
        params.put("pf", "0");
        params.put("code", code);
        progressDlg.show();
        fh.post(FinalHttpUtil.getInfoByWeiXinCode, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(progressDlg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JsonObject jsonObj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    if (jsonObj.has("s") && jsonObj.get("s").getAsString().equalsIgnoreCase("1")) {
                        openId = jsonObj.get("openId").getAsString();
                        token = jsonObj.get("tk").getAsString();
                        // The token is saved under token_key before the emptiness check, so an
                        // empty value or the string "null" is also stored.
                        Hawk.put("token_key", token);
                        if (jsonObj.has("dNa")) {
                            dNa = jsonObj.get("dNa").getAsString();
                        }
                        // An empty, null or "null" token sends the user to BindweixinActivity with
                        // the openid. progressDlg is not closed here; onRestart closes it when the
                        // user returns.
                        if ("".equals(token) || token == null || "null".equals(token)) {
                            Intent in = new Intent(activity, BindweixinActivity.class);
                            in.putExtra("openid", openId);
                            startActivity(in);
                        } else {
                            // Otherwise the phone number and both keys are saved first. This
                            // matters because GetInfoByToken later uses uspf.getPhoneNum() as the
                            // key for the stored LogonBean.
                            uspf.setPhoneNum(jsonObj.get("ph").getAsString());
                            uspf.saveAppsecurity(jsonObj.get("appsecurity").getAsString());
                            uspf.saveSendercode(jsonObj.get("sendercode").getAsString());
                            GetInfoByToken();
                        }
                    } else {
                        LoadingDialogUtil.close(progressDlg);
                        ToastUtils.show(jsonObj.get("m").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogUtil.close(progressDlg);
                    ToastUtils.show(activity.getResources().getString(R.string.opt_failed));
                }
            }
        });

    }

    private void endLogin() {
        LoadingDialogUtil.close(progressDlg);
    }

    /**
     * Checks everything before any request is made: the phone must be non-empty and valid, and
     * then the field for the current mode must be filled. Each failure shows a toast and returns
     * without showing the dialog.
     */
    private void doLogin() {
        final String phoneNumber = et_phoneNum.getText().toString();// 手机号
        final String password = et_password.getText().toString();// 密码

        if (StringUtils.isNull(phoneNumber)) {
            ToastUtils.show(R.string.need_phone_number);
            return;
        }
        if (!StringUtils.isMobileNO(phoneNumber)) {
            ToastUtils.show("手机号码有误");
            return;
        }
        if (curType == 0) {//密码登录
            if (StringUtils.isNull(password)) {
                ToastUtils.show(R.string.need_password);
                return;
            }
        } else if (curType == 1) {//验证码登录
            if (StringUtils.isNull(et_verify_code.getText().toString())) {
                ToastUtils.show(R.string.need_verifyCode);
                return;
            }
        }

        beginLogin();
        loginWithInfo(phoneNumber, password);
    }

    private void loginWithInfo(final String phoneNumber, String password) {
        // Posts the phone, the MD5 of the password field, the cleaned device info and the SMS code
        // in one request. Since updateLoginTypeUI has cleared the inactive field, only one
        // credential is filled.
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();

        final AjaxParams params = ReqParams.getParams1();
        params.put("p", phoneNumber);
        params.put("pwd", MD5Util.str2MD5(password));
        // Removes Unicode control, format, private-use and unassigned characters from the device
        // info before it is posted.
        params.put("msg", HdcUtil.getPhoneInfo().replaceAll("[\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}]", ""));
        params.put("smscode", et_verify_code.getText().toString());
        Log.e("TANGJIAN", "URL_LOGIN: " + FinalHttpUtil.URL_LOGIN);
        fh.post(FinalHttpUtil.URL_LOGIN, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                System.out.println("登录返回-->" + t + " ---- " + strMsg);
                ToastUtils.show(R.string.server_error);
                endLogin();

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (activity != null) {
                    try {
                        JsonObject jsonObj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                        // On status "1" the code saves the token, phone, password and both SDK
                        // keys, then leaves the dialog open while GetInfoByToken continues the
                        // chain. Any other status or a parse error closes the dialog, shows a
                        // message and resets the button text.
                        if (jsonObj.has("s")
                                && jsonObj.get("s").getAsString()
                                .equalsIgnoreCase("1")) {
                            token = jsonObj.get("tk").getAsString();

                            Hawk.put("token_key", token);
                            uspf.setPhoneNum(phoneNumber);
                            uspf.setPassword(et_password.getText().toString());
                            // the location SDK's keys (HomePageFragmentNew.initSDK)
                            uspf.saveAppsecurity(jsonObj.get("appsecurity").getAsString());
                            uspf.saveSendercode(jsonObj.get("sendercode").getAsString());
                            GetInfoByToken();
                        } else {
                            endLogin();
                            ToastUtils.show(jsonObj.get("m").getAsString());
                            btn_logon.setText(R.string.login);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        endLogin();
                        ToastUtils.show(activity.getResources().getString(R.string.opt_failed));
                        if (btn_logon != null) {
                            btn_logon.setText(R.string.login);
                        }
                    }
                }
            }

        });

    }

    /**
     * 获取账户信息
     */
    private void GetInfoByToken() {
        // Sends the device IMEI, the phone from the field and the current token. It returns early
        // without any request when the field's Editable is null.
        Editable phone = et_phoneNum.getText();
        if (phone == null) return;
        GetUserInfoByToken.GetInfoByToken(activity.getApplicationContext(), HdcUtil.IMEI, phone.toString(), token, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                endLogin();
                ToastUtils.show(R.string.server_error);
            }

            @Override
            public void onSuccess(String t) {
                Log.e("uncaughtException", "LogonActivity GetInfoByToken onSuccess t:" + t);
                super.onSuccess(t);
                // The raw response and the token are written to files before parsing, so they are
                // saved even when the status is not 1.
                FileUtils.write(LogonActivity.this, "token_info", t);
                FileUtils.write(LogonActivity.this, "token_current", token);
                if (activity != null) {
                    try {
                        UserInfoByTokenBean byTokenBean = GsonUtil.parseJsonWithClass(t, UserInfoByTokenBean.class);
                        // Status 1 turns the response into a LogonBean, adds dNa, stores the bean
                        // in preferences keyed by the saved phone, loads log data and opens
                        // MainActivity. Any other status only shows the message, and the finally
                        // block always closes the dialog.
                        if (byTokenBean.getS() == 1) {
                            LogonBean lb = GetUserInfoByToken.parseLogin(byTokenBean);
                            lb.setdNa(dNa);
                            //存储个人信息
                            UserSharedPreferences uspf_phone = new UserSharedPreferences(activity, uspf.getPhoneNum());
                            uspf_phone.setLogonBean(lb);
                            //加载数据
                            LoadLogData.load(activity.getApplicationContext());
                            String rid = JPushInterface.getRegistrationID(getApplicationContext());
                            Log.e("JPushInterface", "LogonActivity getRegistrationID:" + rid);

                            Intent intent = new Intent();
                            // An audit status of "-1" adds the status and from extras for
                            // MainActivity.
                            if (lb.getAuditStatus().equals("-1")) {
                                intent.putExtra("status", "-1");
                                intent.putExtra("from", "LogonActivity");
                            }
                            intent.setClass(activity, MainActivity.class);
                            // The timer is cancelled before leaving so that its ticks stop
                            // updating this screen's button.
                            if (time != null) {//关闭计时器。
                                time.cancel();
                                time = null;
                            }
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
                            activity.finish();
                        } else if (byTokenBean.getS() == 0) {
                            ToastUtils.show(byTokenBean.getM());
                        } else {
                            ToastUtils.show(byTokenBean.getM());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(activity.getResources().getString(R.string.opt_failed));
                    } finally {
                        endLogin();
                    }
                }
            }

        });
    }

    /**
     * Enables login when the phone passes isMobileNO and either the password or the verify code is
     * non-empty, whatever curType is. The text watchers call this on every edit.
     */
    private void updateUI() {
        if (StringUtils.isMobileNO(et_phoneNum.getText().toString()) &&
                (!TextUtils.isEmpty(et_password.getText().toString()) ||
                        !TextUtils.isEmpty(et_verify_code.getText().toString()))) {
            btn_logon.setEnabled(true);
        } else {
            btn_logon.setEnabled(false);
        }
    }

    /**
     * Countdown for the SMS button. It keeps the button it labels and calls updateLayoutState
     * again on each tick and when it finishes.
     */
    class TimeCount extends CountDownTimer {

        private Button btn;

        public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.btn = btn;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clearing isCountDown before updateLayoutState lets the SMS button become clickable
            // again, provided the phone number is valid.
            btn.setText("重新获取");
            isCountDown = false;
            updateLayoutState();
        }


        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so a tick with 42300 ms left shows 42秒.
            btn.setText(millisUntilFinished / 1000 + "秒");
            updateLayoutState();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Time of the last back press that showed the exit toast. Both onBackPressed and onKeyDown
     * read and update it.
     */
    private long firstime = 0;

    /**
     * The same watcher class is used for all three fields; only afterTextChanged does anything.
     */
    class MyTextWatcher implements TextWatcher {

        public MyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {//编辑框的内容发生改变之前的回调方法
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {//编辑框的内容正在发生改变时的回调方法
        }

        @Override
        public void afterTextChanged(Editable s) {//编辑框的内容改变以后的回调方法
            updateUI();
        }
    }

    @Override
    public void onBackPressed() {
        //两次退出程序
        long secondtime = System.currentTimeMillis();
        // A second press within 3000 ms of the toast exits through AppExit.close. Otherwise the
        // toast shows again and the window restarts: presses at 10000 and 12500 exit, but presses
        // at 10000 and 13500 do not.
        if (secondtime - firstime > 3000) {
            ToastUtils.show(R.string.str_person_exit_app);
            firstime = secondtime;
        } else {
            AppExit.close();
        }
    }

    private void toBack() {
        // When the screen was opened with fromWhere "InvaliDailog", the back button acts only when
        // the app type is 0, and then it uses the double-press exit. From anywhere else it simply
        // finishes.
        if ("InvaliDailog".equals(getIntent().getStringExtra("fromWhere"))) {
            if (uspf.getAppType() == 0) {
                onBackPressed();
            }
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases everything set up in onCreate: the dialog, the EventBus registration, the
        // activity stack entry, the ButterKnife bindings and the broadcast receiver.
        super.onDestroy();
        LoadingDialogUtil.close(progressDlg);
        EventBus.getDefault().unregister(this);
        ActivityManager.getScreenManager().popActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (boradCast != null)
            unregisterReceiver(boradCast);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //设置登录界面下面横线的静态位置
        initTextLayout();
        // Checks the WeChat flag again on every resume, so a change made on another screen shows
        // up here.
        if (!HdcUtilss.INSTANCE.getWxEnable()) {
            findViewById(R.id.lay_other_way).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay_other_way).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * @describe 设置登录和获取验证码按钮灰色的判断方法
     */
    private void updateLayoutState() {
        // A timer tick can arrive after onDestroy, when unbinding has set these fields to null;
        // returning early keeps the method from using them.
        if (et_phoneNum == null || et_verify_code == null || et_password == null) {
            return;
        }
        String phoneNumber = et_phoneNum.getText().toString();// 手机号
        String veriString = et_verify_code.getText().toString();// 验证码
        String passString = et_password.getText().toString();// 密码
        // The SMS button stays unclickable while the countdown runs or while the phone is invalid.
        // Enabling login here depends on curType: mode 0 needs the password and mode 1 needs the
        // code.
        if (isCountDown) {
            btn_verifycode.setClickable(false);
        } else {
            if (!StringUtils.isMobileNO(phoneNumber)) {//手机号正则
                btn_verifycode.setClickable(false);
            } else {
                btn_verifycode.setClickable(true);
            }
        }
        if (curType == 0) {//密码登录
            if (!StringUtils.isMobileNO(phoneNumber)//手机号正则
                    || TextUtils.isEmpty(passString)) {
                btn_logon.setEnabled(false);
            } else {
                btn_logon.setEnabled(true);
            }
        } else if (curType == 1) {//验证码登录
            if (!StringUtils.isMobileNO(phoneNumber)//手机号正则
                    || TextUtils.isEmpty(veriString)) {
                btn_logon.setEnabled(false);
            } else {
                btn_logon.setEnabled(true);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same double-press rule as onBackPressed. Returning true consumes the first
        // press; on the second press AppExit.close runs and false is returned.
        if (KeyEvent.KEYCODE_BACK == keyCode) {//两次退出程序
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                ToastUtils.show(R.string.str_person_exit_app);
                firstime = secondtime;
                return true;
            } else {
                AppExit.close();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
