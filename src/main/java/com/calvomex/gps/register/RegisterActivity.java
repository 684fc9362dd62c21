/*
 * Drives the first step of sign-up. The user enters a phone number, an SMS code and a password,
 * ticks the agreement, and moves on to ChooseApproveTypeActivity with those values. Requesting an
 * SMS code takes two stages. The code button opens VerifyPopupWindow, whose callback stores the
 * entered image code in mVerifyCode and then calls getSmsVerifyCode; that call posts the code to
 * the server and, on success, starts a 60-second TimeCount. updateLayoutState is where both
 * buttons' states are set. Every text watcher, the agreement checkbox and each timer tick call it,
 * and it reads the shared isCountDown flag that the timer clears when done. Submitting checks the
 * SMS code on a background thread and returns to the UI thread before touching views.
 */
package com.calvomex.gps.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.active.ChooseApproveTypeActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.etms.dialog.VerifyPopupWindow;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.KeyboardUtils;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Holds this activity so anonymous listeners and callbacks can pass it as a context.
     */
    private Activity mActivity;
    private EditText et_phone;
    private EditText et_verifyCode;
    private EditText et_password;
    private Button btn_getVerifyCode;
    private Button btn_register;
    private ImageView img_visible;
    private ImageView iv_clearPhone;
    private ImageView img_isRead;
    private TextView tv_xieyi;
    private TextView tv_ysxy;

    /**
     * Taken from the optional "openid" intent extra and left null when the extra is absent. It is
     * forwarded unchanged to the SMS request and to the next screen.
     */
    private String openId;


    /**
     * True from a successful SMS request until TimeCount.onFinish. While it is set,
     * updateLayoutState keeps the code button unclickable whatever the phone number.
     */
    private boolean isCountDown = false;

    private UserSharedPreferences uspf;
    /**
     * The current countdown, if any. startCountDownTimer cancels an existing one before replacing
     * it, so an older timer stops writing the button text.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.activity_register, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        // Registers this screen with ActivityManager's stack; onDestroy pops it, so the two calls
        // must stay paired.
        ActivityManager.getScreenManager().pushActivity(this);
        mActivity = this;

        // initView must run before initData, because initData focuses et_phone and calls
        // updateLayoutState, which reads the views that initView looks up.
        initView();
        initData();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        initTopView();
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifycode);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_getVerifyCode = (Button) findViewById(R.id.btn_verifycode);
        iv_clearPhone = (ImageView) findViewById(R.id.iv_clearPhone);
        iv_clearPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
            }
        });
        img_visible = (ImageView) findViewById(R.id.img_visible);
        img_isRead = (ImageView) findViewById(R.id.img_isRead);
        // The tag string "1" or "0" records whether the agreement is ticked. The box starts
        // unticked, and signIn proceeds only when the tag is "1".
        img_isRead.setTag("0");
        tv_xieyi  = (TextView) findViewById(R.id.tv_xieyi);
        tv_ysxy  = (TextView) findViewById(R.id.tv_ysxy);
        btn_register = (Button) findViewById(R.id.btn_comfirm);
        btn_register.setText("下一步");

        btn_getVerifyCode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_ysxy.setOnClickListener(this);
        img_visible.setOnClickListener(this);
        img_isRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag and icon are switched together so the picture matches the state that signIn
                // checks.
                if ("1".equals(img_isRead.getTag())) {
                    img_isRead.setTag("0");
                    img_isRead.setImageResource(R.mipmap.unselected);
                } else {
                    img_isRead.setTag("1");
                    img_isRead.setImageResource(R.mipmap.selected);

                }
                updateLayoutState();
            }
        });

        // 手机号输入框监听
        et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_phone);
                }
                // 失去焦点
                else {
                    // This check runs only when the field loses focus and just shows a toast. It
                    // neither blocks typing nor keeps focus in the field.
                    String phoneNum = et_phone.getText().toString();

                    boolean isPhoneOK = StringUtils.isMobileNO(phoneNum);
                    if (!isPhoneOK) {
                        ToastUtils.show("手机号码不正确");
                    }
                }
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text. Clicking the icon empties
                // the field, which fires this watcher again and hides the icon.
                if (TextUtils.isEmpty(et_phone.getText().toString()))
                    iv_clearPhone.setVisibility(View.GONE);
                else {
                    iv_clearPhone.setVisibility(View.VISIBLE);
                }

                updateLayoutState();

            }
        });

        // 密码输入框监听
        et_password.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLayoutState();
            }
        });

        et_verifyCode.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        et_verifyCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLayoutState();
            }
        });
    }

    private void initTopView() {
        LinearLayout linear_back = (LinearLayout) findViewById(R.id.lay_back);
        linear_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setText(R.string.register);

    }

    /**
     * 数据初始化
     */
    private void initData() {
        uspf = new UserSharedPreferences(mActivity);
        if(getIntent().hasExtra("openid")){
            openId = getIntent().getStringExtra("openid");
        }
        // Focuses the phone field and sets both buttons from the fields' starting contents.
        et_phone.requestFocus();
        updateLayoutState();
    }

    /**
     * 根据相关条件改变布局样式
     */
    private void updateLayoutState() {
        // Returns early if called before initView has looked up the three fields.
        if (et_phone == null || et_verifyCode == null || et_password == null)
            return;

        String phoneNumber = this.et_phone.getText().toString();
        String veriString = this.et_verifyCode.getText().toString();
        String passString = this.et_password.getText().toString();

        // 按钮状态
        if (isCountDown) {
            btn_getVerifyCode.setClickable(false);
        } else {
            // 手机号合法
            if (StringUtils.isMobileNO(phoneNumber)) {
                btn_getVerifyCode.setClickable(true);
            } else {
                btn_getVerifyCode.setClickable(false);
            }
        }
        // Register needs a valid number plus a non-empty code and password. The agreement tick and
        // the password length are checked later in signIn, so the button can be enabled while
        // those would still fail.
        if (StringUtils.isMobileNO(phoneNumber)
                && !TextUtils.isEmpty(veriString)
                && !TextUtils.isEmpty(passString)) {
            btn_register.setEnabled(true);
        } else {
            btn_register.setEnabled(false);
        }
    }

    /**
     * 控件事件监听
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The agreement checkbox and the clear icon use their own listeners
        // instead.
        switch (v.getId()) {
            // 确定注册
            case R.id.btn_comfirm:
                signIn();
                break;
            // 获取验证码
            case R.id.btn_verifycode:
                // Rechecks the number on click, then shows the image-code popup. The SMS request
                // itself starts only from the popup's callback.
                String phoneNumber = et_phone.getText().toString();
                if (!StringUtils.isMobileNO(phoneNumber)) {
                    ToastUtils.show(R.string.error_phone_number);
                    return;
                }
                getImageVerifyCode(phoneNumber); //获取图形验证码来得到真正发送的验证码
                break;
            case R.id.img_visible: {
                // Compares against the shared HideReturnsTransformationMethod instance to tell
                // whether the password is shown. Any other method counts as hidden, so a tap from
                // that state reveals the text.
                if (et_password.getTransformationMethod() == HideReturnsTransformationMethod
                        .getInstance()) {
                    img_visible.setImageResource(R.mipmap.icon_close_pwd);
                    et_password
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                } else {
                    img_visible.setImageResource(R.mipmap.icon_show_pwd);
                    et_password
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }
                HdcUtil.setEdiTextSection(et_password);
            }
            break;
            case R.id.tv_xieyi: { //服务协议书
                // The agreement page address is the configured base URL plus the app version code
                // as a query parameter.
                String url = AppUrl.getBaseUrl() + "/AppV3Page/AppRegisterAgreement?vc="+ HdcUtil.getVersionCode();
                IntentToH5Util.commonToH5(mActivity, url,"注册协议书");
            }
            break;
            case R.id.tv_ysxy: { //隐私协议
                // The current time in milliseconds is appended as a query parameter, so each open
                // requests a distinct URL.
                String url = "https://dapi2.xingtu.example/privacyagreement.html?t=" + System.currentTimeMillis();
                IntentToH5Util.commonToH5WithX5(this,url,"隐私政策");
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     *
     */
    private void getSmsVerifyCode() {
        HdcUtil.getUserPhoneIMIE(mActivity); //获取手机IMEI

        String phoneNumber = et_phone.getText().toString();
        // Rechecks the number because this runs later, from the popup callback, and the field may
        // have changed since the click.
        if (!StringUtils.isMobileNO(phoneNumber)) {
            ToastUtils.show(R.string.error_phone_number);
            return;
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        // Request fields are p for the phone number and tp fixed to "1". openid may be null, and
        // imgcode is the code typed into the image-code popup.
        AjaxParams params = ReqParams.getParams1();
        params.put("p", phoneNumber);
        params.put("tp", "1");
        params.put("openid", openId);
        params.put("imgcode",mVerifyCode);

        // The loading dialog is dismissed in the failure callback and in the finally block of the
        // success callback.
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(mActivity, getResources().getString(R.string.str_loading), false);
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
                    // The reply is JSON in which "s" equal to "1" means sent; otherwise "m"
                    // carries the message shown to the user. A missing key or a malformed body
                    // throws and ends in the generic failure toast.
                    String isSuccess = jsonObj.getString("s");
                    if ("1".equals(isSuccess)) {
                        // 开始验证码计时
                        startCountDownTimer();
                        ToastUtils.show(R.string.get_verifycode_success);
                    } else {
                        String msg = jsonObj.getString("m");
                        ToastUtils.show(msg);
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
     * 注册下一步处理，并进行必要合法性校验
     */
    private void signIn() {

        // Checks run in order: agreement tick, then a password of at least 6 characters after
        // trimming, then network. Each failure shows a toast and dismisses the dialog opened just
        // before. Example: "  12345 " trims to 5 characters and is rejected.
        if (!"1".equals(img_isRead.getTag())) {
            ToastUtils.show("请先阅读星途司机版服务协议");
            return;
        }

        KeyboardUtils.hideKeyboard(btn_register);

        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "请稍后...", false);
        dialog.show();

        if (et_password.getText().toString().trim().length() < 6) {
            ToastUtils.show("您的密码少于6位，请重新输入");
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        final String phoneNumber = et_phone.getText().toString().trim();
        final String verifyCode = et_verifyCode.getText().toString().trim();

        // HdcUtil.verifySmsCode runs on a plain background thread here. Both outcomes switch back
        // with runOnUiThread before touching the dialog, showing toasts or starting an activity.
        new Thread() {
            @Override
            public void run() {
                //校验验证码是否正确
                if(HdcUtil.verifySmsCode(mActivity, phoneNumber, verifyCode)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The extras read the fields again at this moment. The phone number is
                            // trimmed but the password is passed as typed, and this activity stays
                            // open beneath the next one.
                            Intent intent = new Intent(mActivity, ChooseApproveTypeActivity.class);
                            intent.putExtra("isModify",false); //注册
                            intent.putExtra("phoneNumber",et_phone.getText().toString().trim());
                            intent.putExtra("password",et_password.getText().toString());
                            intent.putExtra("verifyCode",et_verifyCode.getText().toString());
                            intent.putExtra("openid",openId);
                            startActivity(intent);
                        }
                    });
                }
                else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.show(getResources().getString(R.string.error_verifycode));
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * 开启刷新时间
     */
    public void startCountDownTimer() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        // 60000 ms in total with 1000 ms ticks gives a 60-second countdown that shows the
        // remaining seconds on the code button.
        time = new TimeCount(60000, 1000, btn_getVerifyCode);
        time.start();
        // With the flag set, each tick's call to updateLayoutState keeps the code button blocked
        // until onFinish clears it.
        isCountDown = true;
    }



    /**
     * 短信验证码获取倒计时
     */
    class TimeCount extends CountDownTimer {

        /**
         * The button whose text shows the countdown.
         */
        private Button btn;

        /**
         * 构造器
         * @param millisInFuture millisInFuture
         * @param countDownInterval countDownInterval
         * @param btn btn
         */
        public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onFinish() {
            // Clears isCountDown before updateLayoutState, so the button becomes clickable again
            // if the phone number is still valid.
            btn.setText("重新获取");
            isCountDown = false;
            updateLayoutState();
        }

        /**
         * @param millisUntilFinished millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms remaining shows as 59.
            btn.setText(millisUntilFinished / 1000 + "秒");
            updateLayoutState();
        }
    }


    /**
     * 从字符串中提取最后一个长度为6的数字串
     *
     * @param str
     *            待解析的字符串
     * @return 找到的6位数字串，没有则为空串
     */
    public String getDynamicPassword(String str) {
        // Scans runs of digits and dots and keeps the last run that is exactly six characters
        // long. Dots count toward the length, so "12.345" also qualifies. Example: "code 123456,
        // ref 7890123456" gives 123456, because the second run has 10 characters. Returns the
        // empty string when no run fits.
        String dynamicPassWord = "";
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
        Matcher m = continuousNumberPattern.matcher(str);
        while (m.find()) {
            if (m.group().length() == 6) {
                dynamicPassWord = m.group();
            }
        }
        return dynamicPassWord;
    }

    private VerifyPopupWindow verifyPopupWindow;
    /**
     * Called by VerifyPopupWindow with the entered image code. The code is stored first because
     * getSmsVerifyCode reads mVerifyCode to build its request.
     */
    private  VerifyPopupWindow.CallBack callBack = new VerifyPopupWindow.CallBack() {
        @Override
        public void callBack(String verifyCode) {
            mVerifyCode = verifyCode;
            getSmsVerifyCode();
        }
    };

    private void getImageVerifyCode(String phoneNum){
        // The popup is created on first use and reused afterwards; later requests only update its
        // phone number.
        if(verifyPopupWindow == null){
            verifyPopupWindow = new VerifyPopupWindow(this,phoneNum,callBack);
        }else{
            verifyPopupWindow.setPhoneNumber(phoneNum);
        }
        // The button serves only as the anchor view whose window hosts the centered popup.
        verifyPopupWindow.showAtLocation(btn_getVerifyCode, Gravity.CENTER,0,0);
    }

    /**
     * The latest image code from the popup, null until the callback first runs.
     */
    private String mVerifyCode;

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
        // Matches the pushActivity call in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }
}
