/*
 * Runs a full-screen, dialog-sized activity that lets the signed-in user move the account to a new
 * mobile number. Typing a valid number enables the code button, which opens an image-captcha
 * popup; the popup's callback requests an SMS code and starts a 60-second countdown that keeps the
 * button disabled. An SMS content observer watches for unread inbox messages and can fill the code
 * field automatically. Submitting posts the number and code, and on success logs in again with the
 * returned token, saves the new logon data under the user's session and closes. Button enablement
 * is recomputed from both fields on every edit and again when the countdown ends.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analytics.sdk.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.etms.popup.ImageCodePopup;
import com.beldalin.gps.logon.LogonApi;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 修改手机号对话框
 *
 */
public class ModifyPhoneDialog extends AppCompatActivity implements View.OnFocusChangeListener {

    @BindView(R.id.et_phonenum)
    EditText et_phonenum;
    @BindView(R.id.tv_phonenum)
    TextView tv_phonenum;
    @BindView(R.id.tv_phoneNum_error)
    TextView tv_phoneNum_error;
    @BindView(R.id.lay_phoneNum_error)
    LinearLayout lay_phoneNum_error;
    @BindView(R.id.et_verifycode)
    EditText et_verifycode;
    @BindView(R.id.tv_verifycode)
    TextView tv_verifycode;
    @BindView(R.id.btn_verify_code)
    Button btn_verifycode;
    //验证码，登录  确认Button
    @BindView(R.id.btn_submit)
    Button btn_confirm;
    @BindView(R.id.lay_main_infor)
    LinearLayout lay_main_infor;
    @BindView(R.id.btn_cancle)
    Button btn_cancle;
    @BindView(R.id.framedialog)
    FrameLayout framedialog;
    //验证码的timer
    private ButtonCountDownTimer countDownTimer;
    private Unbinder unbinder;
    /**
     * True from a successful code request until the countdown's onFinish; while it is set,
     * updateButtonStates keeps the code button disabled even for a valid number.
     */
    private boolean isCounting = false;

    private Dialog progressDialog;
    private UserSession userSession;
    /**
     * Session keyed by the current user name; it is replaced after a successful re-login so the
     * new logon data is stored under that user.
     */
    private UserSession newUserSession;
    /**
     * Evaluated once, when the field initializer runs for each new activity instance.
     */
    private String updateUrl = AppConfig.getBaseUrl() + "/UpdatePhone";
    /**
     * Registered in initViews and unregistered in onDestroy; its onChange runs on the main-thread
     * Handler it is given, so it can touch the views directly.
     */
    private SmsObserver smsObserver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because the window rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.modifyphone);
        // Binding happens right after the content is set; every BindView field is null before this
        // call.
        unbinder = ButterKnife.bind(this);

        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.onCreate(this);
        // Touching outside the window does not close it, so only cancel, back or a successful
        // change end the activity.
        setFinishOnTouchOutside(false);
        btn_confirm.setEnabled(false);
        // Created once and reused: it is shown and dismissed around each network call.
        progressDialog = DialogUtil.createLoadingDialog(this,
                getResources().getString(R.string.str_loading), true);
        initViews();
    }

    /**
     * 设置Views
     */
    private void initViews() {
        // Fixes the dialog frame at 85% of the screen width, and its height follows the content;
        // for example, a 1080 px wide screen gives 918 px.
        framedialog.setLayoutParams(new FrameLayout.LayoutParams((int) (AppInfoUtil.getScreenWidth(this)*0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        lay_main_infor.setGravity(Gravity.CENTER);
        AppInfoUtil.alignEditToLabel(tv_verifycode,et_verifycode);

        // The label width is only known after layout, so the listener waits for the first layout
        // pass and removes itself so it runs once. It then indents the phone field and its error
        // row by that width so their text starts after the label.
        tv_phonenum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_phonenum.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                et_phonenum.setPadding(tv_phonenum.getWidth(),0,0,0);
                lay_phoneNum_error.setPadding(tv_phonenum.getWidth(),5,0,5);
            }
        });


        //注册一个回调
        Handler handler = new Handler();
        smsObserver = new SmsObserver(handler);
        //注册短信变化监听
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                smsObserver);

        // Counts down one second at a time for one minute on the code button.
        countDownTimer = new ButtonCountDownTimer(60 * 1000, 1000, btn_verifycode);
        userSession = new UserSession(ModifyPhoneDialog.this);
        String username = userSession.getUserName();
        newUserSession = new UserSession(ModifyPhoneDialog.this, username);
        btn_confirm.setEnabled(false);
        // Both buttons stay disabled until InputWatcher sees valid input.
        btn_verifycode.setEnabled(false);

        // 设置输入监控
        InputWatcher mInputWatcher = new InputWatcher();
        // One watcher serves both fields, because an edit to either one can change which buttons
        // are enabled.
        et_phonenum.addTextChangedListener(mInputWatcher);
        et_verifycode.addTextChangedListener(mInputWatcher);
        //给et_phonenum设置监听
        et_phonenum.setOnFocusChangeListener(this);
    }


    /**
     * The phone number is checked only when the field loses focus. An empty field or a valid
     * mobile number hides the error text, and anything else shows it; INVISIBLE keeps the row's
     * space, so the layout does not shift.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phonenum:
                if (hasFocus) {
                    AppInfoUtil.focusEdit(et_phonenum);
                }else{
                    String phoneNumber = et_phonenum.getText().toString();
                    if (!StringUtil.isNull(phoneNumber)&& !StringUtil.isMobileNumber(phoneNumber)){
                        tv_phoneNum_error.setVisibility(View.VISIBLE);
                    }else {
                        tv_phoneNum_error.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void closeDialog() {
        finish();
    }

    /**
     * 提交登录信息
     */
    private void submitRegistration() {
        // Every failure branch below dismisses this dialog itself. The success path instead hands
        // it to loginWithToken, which dismisses it after the second request.
        progressDialog.show();
        // Final so the success callback stores exactly the number that was submitted, even if the
        // field is edited while the request is in flight.
        final String phoneNum = et_phonenum.getText().toString();
        String verifyCode = et_verifycode.getText().toString();

        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getBaseParams();
        // Adds the new number (np), the SMS code (sms) and the app version code to the common base
        // parameters.
        params.put("np", phoneNum);
        params.put("sms", verifyCode);
        params.put("cVersion", AppInfoUtil.getVersionCode() + "");
        fh.post(updateUrl, params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                parseResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismiss(progressDialog);
                ToastUtil.show(R.string.server_error);
            }

            // The status field 's' decides the outcome. 1 saves the new number to the session and
            // logs in again with token 'tk', passing message 'm' to be shown on final success; 2
            // shows the auth dialog with the 'auth' value; any other status toasts 'm'. A parse
            // failure only prints the error and dismisses the loading dialog.
            public void parseResponse(String t) {
                super.onSuccess(t);
                try {
                    JSONObject rootObj = JSON.parseObject(t);
                    if ("1".equals(rootObj.getString("s"))) {
                        userSession = new UserSession(ModifyPhoneDialog.this);
                        userSession.setPhoneNum(phoneNum);
                        String token = rootObj.getString("tk");
                        //拿新手机号的token和手机号去登陆
                        loginWithToken(token,progressDialog,rootObj.getString("m"));
                    } else if ("2".equals(rootObj.getString("s"))) {
                        DialogUtil.dismiss(progressDialog);
                        AuthDialogManager.getInstance().showAuthDialog(ModifyPhoneDialog.this, rootObj.getString("auth"));
                    } else {
                        DialogUtil.dismiss(progressDialog);
                        ToastUtil.show(rootObj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.dismiss(progressDialog);
                }
            }
        });
    }

    /**
     * 新手机号注册的时候。去登陆
     */
    private void loginWithToken(String token,final Dialog progressDialog, final String message) {
        Log.i("token------->modify", "login with new token");
        // Logs in with the number currently in the field and the token returned by the update
        // call.
        LogonApi.loginByToken(getApplicationContext(),
                AppInfoUtil.mobileType, et_phonenum.getText().toString(), token, new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        parseResponse((String) t);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        ToastUtil.show(R.string.server_error);
                        DialogUtil.dismiss(progressDialog);
                    }

                    // The raw response is saved to the token_info file before parsing, whatever
                    // its status, and the loading dialog is dismissed first so no branch leaves it
                    // showing. On status 1 the 'da' object becomes a LogonBean, which is saved
                    // under a fresh session for the same user name; the earlier message is then
                    // shown and the activity finishes. Status 2 shows the auth dialog, and any
                    // other status toasts 'm'.
                    public void parseResponse(String t) {
                        super.onSuccess(t);
                        FileUtil.save(ModifyPhoneDialog.this, "token_info", t);
                        DialogUtil.dismiss(progressDialog);
                        try {
                            JSONObject rootObj = JSON.parseObject(t);
                            if ("1".equals(rootObj.getString("s"))) {
                                LogonBean logonBean = LogonApi.parseLogonBean(rootObj.getJSONObject("da"));
                                Log.e("DEVTAG","token值发生了变化  ModifyPhoneDialog");
                                newUserSession = new UserSession(ModifyPhoneDialog.this, userSession.getUserName());
                                newUserSession.saveLogonBean(logonBean);
                                ToastUtil.show(message);
                                finish();
                            } else if ("2".equals(rootObj.getString("s"))) {
                                AuthDialogManager.getInstance().showAuthDialog(ModifyPhoneDialog.this, rootObj.getString("auth"));
                            } else {
                                ToastUtil.show(rootObj.getString("m"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 更新 登录 BUtton 状态 注册状态
    private void updateButtonStates() {
        // The code button needs a valid mobile number and no running countdown; the confirm button
        // needs a valid number and a non-empty code. For example, a valid number, code "12" and a
        // running countdown leave the code button off and the confirm button on.
        String phone = et_phonenum.getText().toString();
        String vercode = et_verifycode.getText().toString();

        if (!isCounting && StringUtil.isMobileNumber(phone)) {
            btn_verifycode.setEnabled(true);
        } else {
            btn_verifycode.setEnabled(false);
        }
        if (StringUtil.isMobileNumber(phone) && !TextUtils.isEmpty(vercode)) {
            btn_confirm.setEnabled(true);
        } else {
            btn_confirm.setEnabled(false);
        }
    }

    /**
     * Scans the message for runs of digits and dots and keeps the last run that is exactly six
     * characters long; it returns an empty string when no run matches. For example, "code 123456,
     * valid 5 min" yields the runs "123456" and "5", so the result is "123456".
     */
    public String extractVerifyCode(String msg) {
        String regEx = "[0-9\\.]+"; //匹配数字
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(msg);
        String verifyCode = "";
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
                verifyCode = matcher.group();
            }
        }
        return verifyCode;
    }

    class SmsObserver extends ContentObserver {

        private Cursor cursor = null;

        public SmsObserver(Handler handler) {
            super(handler);
        }

        /**
         * Queries unread inbox messages, newest first, and looks only at the first row. If its
         * body contains the app name for the session's app type or the fixed text, the extracted
         * code is written into the code field with the caret at its end, which also fires
         * InputWatcher. Any exception is printed and ignored.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                Uri uri = Uri.parse("content://sms/inbox");
                cursor = getContentResolver().query(uri, new String[]{"_id",
                                "address", "read", "body"}, " read=?",
                        new String[]{"0"}, "_id desc");
                if (null != cursor && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("read", "1");
                    // 只检查最新的一条未读短信
                    cursor.moveToNext();
                    int nameColumn = cursor.getColumnIndex("body");
                    String body = cursor.getString(nameColumn);
                    if (!body.contains(AppInfoUtil.getAppName(userSession.getAppType()))
                            && !body.contains("示例公司")) {
                        cursor.moveToNext();
                    } else {
                        String verifyCode = extractVerifyCode(body);
                        et_verifycode.setText(verifyCode);
                        et_verifycode.setSelection(verifyCode.length());
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The generated binding routes all three buttons here. For the code button, the number is
     * checked again, and an invalid mobile number shows an error toast instead of opening the
     * captcha.
     */
    @OnClick({R.id.btn_submit,R.id.btn_cancle,R.id.btn_verify_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                closeDialog();
                break;
            case R.id.btn_verify_code:
                String phone = et_phonenum.getText().toString();
                if(!StringUtil.isMobileNumber(phone)) {
                    ToastUtil.show(R.string.error_phone_number);
                    return;
                }
                showImageCodePopup(phone);
                break;

            case R.id.btn_submit:
                // 提交登录到服务器
                submitRegistration();
                break;
            default:
                break;
        }
    }

    /**
     * The popup is created once and reused; later calls only update its number before showing it
     * centered over the code button.
     */
    private void showImageCodePopup(String phoneNumber){
        if (imageCodePopup == null) {
            imageCodePopup = new ImageCodePopup(this,phoneNumber,imageCodeCallback);
        }else {
            imageCodePopup.setPhoneNum(phoneNumber);
        }
        imageCodePopup.showAtLocation(btn_verifycode, Gravity.CENTER, 0, 0);
    }
    private ImageCodePopup imageCodePopup;

    /**
     * Stores the entered captcha in imageCode before requesting the SMS code, so requestVerifyCode
     * always sends the latest captcha.
     */
    private ImageCodePopup.CaptchaCallback imageCodeCallback = new ImageCodePopup.CaptchaCallback() {
        @Override
        public void callBack(String captcha) {
            imageCode = captcha;
            requestVerifyCode();
        }
    };

    /**
     * 获取验证码
     */
    private String imageCode;
    /**
     * Posts the mobile type, the number, type 1, the version, the app type, the captcha and the
     * package name. Status 1 starts the countdown and sets isCounting, status 2 shows the auth
     * dialog, and other statuses toast 'm'. The finally block dismisses the loading dialog whether
     * or not parsing succeeds.
     */
    private void requestVerifyCode() {
        progressDialog.show();
        String mobileType = AppInfoUtil.mobileType;
        String phone = et_phonenum.getText().toString();

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("m", mobileType);
        params.put("p", phone);
        params.put("tp", "1");
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("apptp", userSession.getAppType() + "");
        params.put("imgcode",imageCode);
        params.put("pkname","com.calvomex.gps");

        fh.post(ApiUrls.GET_VERIFY_CODE_URL, params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                parseResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismiss(progressDialog);
                ToastUtil.show(R.string.server_error);
            }

            public void parseResponse(String t) {
                super.onSuccess(t);
                try {
                    JSONObject rootObj = JSON.parseObject(t);
                    if ("1".equals(rootObj.getString("s"))) {
                        countDownTimer.start();
                        isCounting = true;
                        ToastUtil.show(R.string.get_verifycode_success);
                    } else if ("2".equals(rootObj.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(ModifyPhoneDialog.this, rootObj.getString("auth"));
                    } else {
                        ToastUtil.show(rootObj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismiss(progressDialog);
                }
            }
        });
    }

    /**
     * 验证码倒计时
     *
     */
     class ButtonCountDownTimer extends CountDownTimer {

        private Button button;

        public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        /**
         * Restores the retry label, clears isCounting and recomputes both buttons, so the code
         * button comes back only if the number is still valid.
         */
        @Override
        public void onFinish() {
            button.setText(getResources().getString(R.string.get_verifycode_again));
            isCounting = false;
            updateButtonStates();
        }

        /**
         * Disables the button on every tick, overriding any enablement from typing, and shows the
         * whole seconds left; for example, 45300 ms left shows 45.
         */
        @Override
        public void onTick(long time) {
            button.setEnabled(false);
            button.setText(getString(R.string.left_second,time/1000));
        }

    }
    /**
     * The page-end and pause calls pair with the page-start and resume calls in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("ModifyPhoneDialog");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("ModifyPhoneDialog");
        AnalyticsAgent.onResume(this);
    }

    /**
     * 输入框监听
     *
     */
    class InputWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        /**
         * Recomputes both buttons after any edit. It then hides the keyboard when the number is
         * valid, the code field has focus and the code is exactly six characters long.
         */
        @Override
        public void afterTextChanged(Editable e) {
            updateButtonStates();
            if (StringUtil.isMobileNumber(et_phonenum.getText().toString()) && et_verifycode.hasFocus()){
                if ("6".equals(et_verifycode.getText().toString().length()+"")){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_verifycode.getWindowToken(),0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops onFinish from calling updateButtonStates on views that
        // unbind has already cleared.
        super.onDestroy();
        // 反注册短信
        this.getContentResolver().unregisterContentObserver(smsObserver);
        DialogUtil.dismiss(progressDialog);
        ActivityStack.getInstance().removeActivity(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
