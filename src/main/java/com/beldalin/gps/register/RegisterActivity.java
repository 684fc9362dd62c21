package com.beldalin.gps.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.active.ChooseApproveTypeActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.etms.popup.ImageCodePopup;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.ButtonUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LinkRouter;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ApiUrls;
import com.calvomex.gps.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText verifyCodeEdit;
    private Button verifyCodeButton;
    private ImageView clearPhoneView;
    private ImageView visibleView;

    private ImageView readCheckView;
    private TextView agreementView;
    private TextView privacyView;
    private Button nextButton;

    private Activity activity;
    private UserSession appInfo;
    private String openId;

    private VerifyCountDownTimer timer;
    private boolean counting = false; // 倒计时进行中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(
                RegisterActivity.this).inflate(R.layout.activity_register,
                null));
        StatusBarUtil.StatusBarHelper.setupStatusBar(RegisterActivity.this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        ActivityStack.getInstance().addActivity(RegisterActivity.this);
        AnalyticsAgent.onActivityCreate(this);
        activity = this;
        initViews();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("RegisterActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("RegisterActivity");
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(activity);
    }

    private void initViews() {
        initTitleBar();
        //输入框
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        //验证按钮
        verifyCodeButton = (Button) findViewById(R.id.btn_verifycode);
        clearPhoneView = (ImageView) findViewById(R.id.iv_clearPhone);
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        visibleView = (ImageView) findViewById(R.id.img_visible);
        readCheckView = (ImageView) findViewById(R.id.img_isRead);
        readCheckView.setTag("0");
        agreementView = (TextView) findViewById(R.id.tv_xieyi);
        privacyView = (TextView) findViewById(R.id.tv_ysxy);
        nextButton = (Button) this.findViewById(R.id.btn_comfirm);

        nextButton.setText("下一步");

        verifyCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        visibleView.setOnClickListener(this);

        readCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(readCheckView.getTag())) {
                    readCheckView.setTag("0");
                    readCheckView.setImageResource(R.mipmap.unselected);
                } else {
                    readCheckView.setTag("1");
                    readCheckView.setImageResource(R.mipmap.selected);
                }
                updateButtonStates();
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AppInfoUtil.moveCursorToEnd(phoneEdit);
                } else if (!StringUtil.isMobileNumber(phoneEdit.getText().toString())) {
                    ToastUtil.showText("手机号码不正确");
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    clearPhoneView.setVisibility(View.GONE);
                } else {
                    clearPhoneView.setVisibility(View.VISIBLE);
                }
                updateButtonStates();
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStates();
            }
        });

        verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStates();
            }
        });
    }

    private void initTitleBar() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.linear_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = (TextView) findViewById(R.id.tv_center);
        titleTextView.setText(R.string.register);
    }

    private void initData() {
        appInfo = new UserSession(this.activity);
        if (getIntent().hasExtra("openid")) {
            openId = getIntent().getStringExtra("openid");
        }
        phoneEdit.requestFocus();
        SmsObserver smsObserver = new SmsObserver(new Handler());
        activity.getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smsObserver);
        updateButtonStates();

    }

    private void updateButtonStates() {
        if (phoneEdit == null || verifyCodeEdit == null || passwordEdit == null) {
            return; // 如果任何一个 EditText 为 null，直接返回
        }
        String phone = phoneEdit.getText().toString();
        String code = verifyCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // 验证码按钮
        if (counting) {
            verifyCodeButton.setClickable(false);
        } else if (!StringUtil.isMobileNumber(phone)) {
            verifyCodeButton.setClickable(false);
        } else {
            verifyCodeButton.setClickable(true);
        }

        // 下一步按钮
        if (StringUtil.isMobileNumber(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verifycode:
                String phoneNumber = phoneEdit.getText().toString();
                if (!StringUtil.isMobileNumber(phoneNumber)) {
                    ToastUtil.showResource(R.string.error_phone_number);
                    return;
                }
                showCaptcha(phoneNumber);
                break;
            case R.id.btn_comfirm:
                register();
                break;
            case R.id.img_visible:
                if (passwordEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    visibleView.setImageResource(R.mipmap.icon_close_pwd);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    visibleView.setImageResource(R.mipmap.icon_show_pwd);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                AppInfoUtil.moveCursorToEnd(passwordEdit);
                break;
            case R.id.tv_xieyi:
                String
                        detailurl = AppConfig.getWebBaseUrl() + "/AppV3Page/AppRegisterAgreement?vc=" + AppInfoUtil.getVersionCode();
                LinkRouter.WebPageLauncher.openAgreementPage(activity, detailurl,"注册协议书");
                break;
            case R.id.tv_ysxy:
                LinkRouter.WebPageLauncher.openPolicyPage(
                    RegisterActivity.this, AppConfig.getWebBaseUrl() + "/PrivacyAgreement.html",
                    "隐私政策");
                break;
        }
    }

    private ImageCodePopup captchaPopup;
    private String captchaCode;
    private ImageCodePopup.CaptchaCallback captchaCallback = new ImageCodePopup.CaptchaCallback() {
        @Override
        public void callBack(String code) {
            captchaCode = code;
            requestVerifyCode();
        }
    };

    private void requestVerifyCode() {
        final String mac = AppInfoUtil.getMacAddress(activity);
        final String phoneNumber = phoneEdit.getText().toString();
        if (!StringUtil.isMobileNumber(phoneNumber)) {
            ToastUtil.showResource(R.string.error_phone_number);
            return;
        }
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("m", mac);
        ajaxParams.put("p", phoneNumber);
        ajaxParams.put("tp", "1");
        ajaxParams.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        ajaxParams.put("pkname","com.calvomex.gps");
        ajaxParams.put("apptp", ""+appInfo.getAppType());
        ajaxParams.put("openid", openId);
        ajaxParams.put("imgcode", captchaCode);

        final Dialog dialog = DialogUtil.createLoadingDialog(this.activity,
                getResources().getString(R.string.str_loading), false);
        dialog.show();
        finalHttp.post(ApiUrls.GET_VERIFY_CODE, ajaxParams,
                new AjaxCallBack() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        dialog.dismiss();
                        ToastUtil.showResource(R.string.server_error);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String responseText) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            if ("1".equals(jsonObject.getString("s"))) {
                                startCountdown();
                                ToastUtil.showResource(R.string.get_verifycode_success);
                            } else {
                                ToastUtil.showText(jsonObject.getString("m"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showResource(R.string.opt_failed);
                        } finally {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private void register() {
        // 检查是否勾选阅读服务协议
        if (!"1".equals(readCheckView.getTag())) {
            ToastUtil.showText("请先阅读影迅达服务协议");
            return;
        }
        // 防止多次触发
        ButtonUtil.preventDoubleClick(nextButton);
        final Dialog loadingDialog = DialogUtil.createLoadingDialog(activity, "请稍后...",
                false);
        loadingDialog.show();

        if (passwordEdit.getText().toString().trim().length() < 6) {
            ToastUtil.showText("您的密码少于6位，请重新输入");
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showResource(R.string.net_error);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();
        final String verifyCode = verifyCodeEdit.getText().toString().trim();
        new Thread() {
            public void run() {
                if (AppInfoUtil.checkVerifyCode(activity, phone, verifyCode)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Intent intent = new Intent(activity,
                                    ChooseApproveTypeActivity.class);
                            intent.putExtra("isModify", false);
                            intent.putExtra("phoneNumber", phoneEdit
                                    .getText().toString().trim());
                            intent.putExtra("password", passwordEdit
                                    .getText().toString());
                            intent.putExtra("verifyCode", verifyCodeEdit
                                    .getText().toString());
                            intent.putExtra("openid", openId);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtil.showText(getResources().getString(
                                    R.string.error_verifycode));
                        }
                    });

                }
            }
        }.start();
    }

    class VerifyCountDownTimer extends CountDownTimer {
        private Button button;

        public VerifyCountDownTimer(long millisInFuture,
                                    long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setText((millisUntilFinished / 1000) + "秒");
            updateButtonStates();
        }

        @Override
        public void onFinish() {
            button.setText("重新获取");
            counting = false;
            updateButtonStates();
        }
    }

    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new VerifyCountDownTimer(60000, 1000, verifyCodeButton);
        timer.start();
        counting = true;
    }

    // 监听短信收件箱，收到验证码短信时自动填入
    class SmsObserver extends ContentObserver {
        private Cursor cursor = null;

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                Uri inboxUri = Uri.parse("content://sms/inbox");
                cursor = activity.managedQuery(inboxUri, new String[]{
                        "_id", "address", "read", "body"}, " read=?",
                        new String[]{"0"}, "_id desc");
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("read", "1");
                    cursor.moveToNext();
                    int bodyColumn = cursor.getColumnIndex("body");
                    String bodyValue = cursor.getString(bodyColumn);
                    if (bodyValue.contains("验证码")
                            || bodyValue.contains("易流科技")) {
                        String verifyCode = extractCode(bodyValue);
                        verifyCodeEdit.setText(verifyCode);
                        verifyCodeEdit.setSelection(verifyCode.length());
                    } else {
                        cursor.moveToNext();
                    }
                }
                if (Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public String extractCode(String msg) {
        String regEx = "[0-9\\.]+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(msg);
        String result = "";
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
                result = matcher.group();
            }
        }
        return result;
    }

    private void showCaptcha(String phoneNumber) {
        if (captchaPopup == null) {
            captchaPopup = new ImageCodePopup(RegisterActivity.this, phoneNumber, captchaCallback);
        } else {
            captchaPopup.setPhoneNumber(phoneNumber);
        }
        captchaPopup.showAtLocation(verifyCodeButton, Gravity.CENTER, 0, 0);
    }
}
