/*
 * Password reset screen: the user enters a phone number, passes a picture captcha, receives an SMS
 * code and sets a new password. onCreate binds the views and calls initViews, which wires focus
 * and text listeners. A shared textWatcher re-runs updateButtonState on every edit to gate the two
 * buttons. The verify-code button opens a VerifyPopupWindow, and its callback stores the captcha
 * in imgCode and posts the SMS request. Success starts a 60-second VerifyCodeTimer and sets
 * codeSent, which blocks the button until the timer finishes. The confirm button posts the MD5 of
 * the new password with the SMS code, and on success returns through backToLogon.
 */
package com.calvomex.gps.logon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.etms.dialog.VerifyPopupWindow;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class FindPwdActivity extends AppCompatActivity implements View.OnFocusChangeListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.linear_back)
    LinearLayout linear_back;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.et_phoneNum)
    EditText et_phoneNum;
    @BindView(R.id.btn_verifycode)
    Button btn_verifycode;
    @BindView(R.id.et_verifycode)
    EditText et_verifycode;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.img_visible)
    ImageView img_visible;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;

    /**
     * Captcha text from the popup callback, sent as "imgcode". It stays null until the captcha
     * dialog has reported once.
     */
    private String imgCode;
    /**
     * Created on the first verify-code click and reused afterwards, with only the phone number
     * updated.
     */
    private VerifyPopupWindow captchaDialog;

    private UserSharedPreferences userInfo;
    private static final String resetPwdUrl = FinalHttpUtil.resetPwd;
    private Unbinder unbinder;
    private Dialog progressDialog;
    /**
     * True from a successful SMS request until the timer finishes. While true, updateButtonState
     * keeps btn_verifycode unclickable, whatever the phone field holds.
     */
    private boolean codeSent = false;

    /**
     * Built in initViews and restarted for each successful SMS request.
     */
    private VerifyCodeTimer countDownTimer;

    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_findpwd,null);
        setContentView(view);

        //修改状态栏颜色处理
        HideUIUtil.hideUIUtil.hideUi(
                this,
                findViewById(R.id.ly_tittle),
                true,
                getSupportActionBar()
        );
        // Binding must happen before init(), because initViews dereferences the bound fields right
        // away.
        unbinder = ButterKnife.bind(this);

        et_phoneNum = findViewById(R.id.et_phoneNum);
        activity = this;
        ActivityManager.getScreenManager().pushActivity(this);
        init();
    }

    public void initViews() {
        // One dialog is shared by both network requests and closed again in their callbacks and in
        // onDestroy.
        progressDialog = LoadingDialogUtil.createLoadingDialog(this, getString(R.string.msg_progress_dlg), false);
        tv_center.setText(getResources().getString(R.string.set_password));
        userInfo = new UserSharedPreferences();
        // Pre-fills the phone number from the stored user data; the text watcher is attached only
        // below, so this setText does not trigger it.
        et_phoneNum.setText(userInfo.getPhoneNum());
        et_phoneNum.setEnabled(true);
        btn_comfirm.setText("完成");
        // Starts disabled. The updateButtonState call at the end re-evaluates it against the
        // pre-filled phone number.
        btn_comfirm.setEnabled(false);

        et_phoneNum.setOnFocusChangeListener(this);
        et_verifycode.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        et_phoneNum.addTextChangedListener(textWatcher);
        et_verifycode.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);

        // 60000 ms in steps of 1000 ms, so the button text counts down about once per second for a
        // minute.
        countDownTimer = new VerifyCodeTimer(60000L, 1000L, btn_verifycode);
        updateButtonState();
    }


    public void onCheck(View view) {
        // 切换密码是否显示
        if (et_password.getTransformationMethod() == HideReturnsTransformationMethod
                .getInstance()){
            et_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            et_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
        // The icon is chosen from the state just set: masked shows icon_close_pwd, plain shows
        // icon_show_pwd.
        if (et_password.getTransformationMethod() == PasswordTransformationMethod
                .getInstance()){
            img_visible.setImageResource(R.mipmap.icon_close_pwd);
        } else {
            img_visible.setImageResource(R.mipmap.icon_show_pwd);
        }
        HdcUtil.setEdiTextSection(et_password);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_phoneNum:
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_phoneNum);
                } else {
                    // The check runs only when the field loses focus and only shows a toast. It
                    // does not stop the user from going on.
                    String phone = et_phoneNum.getText().toString();
                    if (!StringUtils.isMobileNO(phone)) {
                        ToastUtils.show("手机号码不正确");
                    }
                }
                break;
            case R.id.et_verifycode:
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_verifycode);
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_password);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null only if onCreate did not reach the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        LoadingDialogUtil.close(progressDialog);
        // Cancelling stops further onTick/onFinish calls, which would otherwise touch the button
        // and fields after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void requestVerifyCode() {
        // Checked before the dialog is shown, so a missing network leaves no dialog open.
        if(!NetworkUtil.isNetworkOk()){
            ToastUtils.show(R.string.net_error);
            return;
        }

        // Skips show() when the dialog is already visible, so a repeated request does not stack
        // it.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The cached mark is preferred. HdcUtil.getUserPhoneIMIE is only called when the cache is
        // empty.
        String mark = TextUtils.isEmpty(HdcUtil.IMEI) ? HdcUtil.getUserPhoneIMIE(this) : HdcUtil.IMEI;
        String phoneNumber = et_phoneNum.getText().toString();
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("m", mark);
        params.put("p", phoneNumber);
        params.put("tp", "2");
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        // userInfo is null only before initViews has run; "0" is then sent as the app type.
        if (userInfo != null) {
            params.put("apptp", "" + userInfo.getAppType());
        } else {
            params.put("apptp", "0");
        }
        // 图形验证码和包名参数
        params.put("imgcode", imgCode);
        params.put("pkname","com.calvomex.gps");

        // The post is asynchronous. The result arrives in onSuccess or onFailure below, which also
        // close progressDialog.
        fh.post(FinalHttpUtil.URL_GET_SMS_VERIFY_CODE, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((String) object);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // The error toast and the dialog close are posted to the UI thread.
                runOnUiThread(() -> showErrorMessage(strMsg));
            }

            private void showErrorMessage(String strMsg) {
                LoadingDialogUtil.close(progressDialog);
                if (!TextUtils.isEmpty(strMsg)) {
                    ToastUtils.show(strMsg);
                } else {
                    ToastUtils.show(R.string.server_error);
                }
            }


            public void handleResponse(String res) {
                super.onSuccess(res);
                runOnUiThread(() -> dismissProgress());
                try {
                    JSONObject json = new JSONObject(res);
                    // Success requires an "s" key equal to "1", ignoring case. Any other reply is
                    // turned into onFailure with the server's "m" text. If "m" is missing,
                    // getString throws and the catch reports the exception text instead.
                    if (!json.has("s") || !json.getString("s").equalsIgnoreCase("1")) {
                        onFailure(new Exception(), json.getString("m"));
                        return;
                    }
                    // The countdown starts only after a confirmed send. Its onTick calls
                    // updateButtonState, which then sees codeSent and disables the button.
                    countDownTimer.start();
                    codeSent = true;
                    ToastUtils.show(R.string.get_verifycode_success);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON ends in the same error path as a network failure, with the
                    // exception text as the message.
                    onFailure(e, e.toString());
                }
            }

            private void dismissProgress() {
                LoadingDialogUtil.close(progressDialog);
            }
        });
    }


    private void resetPassword() {
        String phone = et_phoneNum.getText().toString();
        String password = et_password.getText().toString();
        String verifyCode = et_verifycode.getText().toString();
        // Only the length is checked here, with both ends allowed: 5 characters are rejected, 6
        // and 16 pass, 17 are rejected.
        if (password.length() < 6 || password.length() > 16){
            ToastUtils.show("密码长度为6~16位，请修改后重试");
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        String mark = TextUtils.isEmpty(HdcUtil.IMEI) ? HdcUtil.getUserPhoneIMIE(this) : HdcUtil.IMEI;
        params.put("m", mark);
        params.put("p", phone);
        // Only the output of MD5Util.str2MD5 is sent. The plain password never goes into the
        // request.
        String strpwd = MD5Util.str2MD5(password);
        params.put("pwd", strpwd);
        params.put("sms", verifyCode);
        params.put("tk", "XXXXXXXXXXXXXXXX");
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        // Relies on initViews having set userInfo; unlike the SMS request there is no fallback
        // here.
        params.put("apptp", "" + userInfo.getAppType());
        // 包名参数
        params.put("pkname","com.calvomex.gps");
        LogUtil.printd("dev----", "reset password request");
        fh.post(resetPwdUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((String) object);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                runOnUiThread(() -> showErrorMessage(strMsg));
            }

            private void showErrorMessage(String strMsg) {
                LoadingDialogUtil.close(progressDialog);
                if (!StringUtils.isBlank(strMsg)) {
                    ToastUtils.show(strMsg);
                } else {
                    ToastUtils.show(R.string.server_error);
                }
            }


            public void handleResponse(String res) {
                super.onSuccess(res);
                runOnUiThread(() -> dismissProgress());
                try {
                    JSONObject json = new JSONObject(res);
                    // optInt gives 0 when "s" is missing or not a number and parses numeric
                    // strings, so both 1 and "1" count as success.
                    if (json.optInt("s") == 1) {
                        ToastUtils.show(R.string.reset_password_success);
                        // On success the screen leaves through backToLogon, which always finishes
                        // this activity.
                        backToLogon();
                        return;
                    }
                    // Any other status reports the server's "m" text. A missing "m" throws and
                    // falls into the catch.
                    onFailure(new Exception(), json.getString("m"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            private void dismissProgress() {
                LoadingDialogUtil.close(progressDialog);
            }
        });
    }


    /**
     * An inner class, so its callbacks can change codeSent and call updateButtonState on the
     * enclosing activity.
     */
    class VerifyCodeTimer extends CountDownTimer {

        private Button button;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            // After the countdown the button offers a retry. Clearing codeSent lets
            // updateButtonState make it clickable again if the phone number is still valid.
            button.setText("重新获取");
            codeSent = false;
            updateButtonState();
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59400 ms left shows 59.
            button.setText(getString(R.string.left_second, millisUntilFinished / 1000));
            updateButtonState();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindPwdActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FindPwdActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Initialized with the instance, before onCreate, so initViews can attach it to all three
     * fields. Only afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int j, int k) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonState();
        }
    };

    private void updateButtonState() {
        // Returns early once unbind has nulled the fields, since timer ticks or text events can
        // still arrive late.
        if (et_phoneNum == null || et_verifycode == null || et_password == null) return;
        String phone = et_phoneNum.getText().toString();
        String password = et_password.getText().toString();
        String verifyCode = et_verifycode.getText().toString();
        // Uses setClickable rather than setEnabled, so the verify-code button only stops reacting
        // to clicks; its look is not changed here.
        if (codeSent) {
            btn_verifycode.setClickable(false);
        }  else {
            if (!StringUtils.isMobileNO(phone)) {
                btn_verifycode.setClickable(false);
            } else {
                btn_verifycode.setClickable(true);
            }
        }


        // Confirm needs a valid phone number and non-empty password and code. The 6 to 16 length
        // rule is checked later, in resetPassword.
        if (!StringUtils.isMobileNO(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verifyCode)) {
            btn_comfirm.setEnabled(false);
            return;
        }
        btn_comfirm.setEnabled(true);
    }

    private void backToLogon() {
        // Only when started with fromWhere "InvaliDailog" does it open LogonActivity in a new
        // task; in every case this screen then finishes.
        if (getIntent() != null && "InvaliDailog".equals(getIntent().getStringExtra("fromWhere"))) {
            Intent intent = new Intent();
            if (userInfo.getAppType() == 0) {
                intent.setClass(this, LogonActivity.class);
            } else {
                intent.setClass(this, LogonActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen through backToLogon, and the key is still passed on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            backToLogon();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init() {
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 100 is handled; it runs initViews again.
        if (requestCode == 100) {
            initViews();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Reached through the debounced listeners that FindPwdActivity_ViewBinding installs on these
     * four views.
     */
    @OnClick({R.id.btn_verifycode,R.id.btn_comfirm,R.id.linear_back,R.id.img_visible})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.btn_verifycode:
                // The network is checked before the captcha is shown, so the captcha step is
                // skipped when the SMS request could not be sent.
                if(!NetworkUtil.isNetworkOk()){
                    ToastUtils.show(R.string.net_error);
                    return;
                }
                showCaptchaDialog(this.et_phoneNum.getText().toString());
                break;
            case R.id.btn_comfirm:
                resetPassword();
                break;
            case R.id.linear_back:
                backToLogon();
                break;
            case R.id.img_visible:
                onCheck(view);
                break;
        }
    }

    //显示验证码对话框
    private void showCaptchaDialog(String phoneNumber) {
        if (captchaDialog == null) {
            captchaDialog = new VerifyPopupWindow(this, phoneNumber, captchaCallback);
        } else {
            captchaDialog.setPhoneNumber(phoneNumber);
        }
        // Shown centred over the window, anchored to the phone field's window.
        captchaDialog.showAtLocation(et_phoneNum, Gravity.CENTER, 0, 0);
    }

    private VerifyPopupWindow.CallBack captchaCallback = new VerifyPopupWindow.CallBack() {
        @Override
        public void callBack(String captcha) {
            // The captcha result is stored first because requestVerifyCode reads imgCode when
            // building its parameters.
            imgCode = captcha;
            requestVerifyCode();
        }
    };
}
