/*
 * Runs a full-screen activity, styled as a dialog, that changes the signed-in user's phone number.
 * Clicking the code button opens a VerifyPopupWindow for an image check. Its callback stores that
 * code and requests an SMS code, and on success a 60-second TimeCount locks the code button.
 * Submitting posts the new number with the SMS code. On success the number is saved and
 * GetInfoByToken fetches the profile with the returned token, stores the parsed login under the
 * new number and closes the screen. updateUI runs from the text watcher and when the countdown
 * ends, keeping both buttons' enabled state in step with the inputs and isCountDown.
 */
package com.calvomex.gps.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.etms.dialog.VerifyPopupWindow;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.bean.UserInfoByTokenBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Implements OnFocusChangeListener so the phone field can be validated when it loses focus.
 */
public class ModifyPhoneDialog extends AppCompatActivity implements  View.OnFocusChangeListener {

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
    @BindView(R.id.lay_main_infor)
    LinearLayout lay_main_infor;
    @BindView(R.id.btn_cancle)
    Button btn_cancle;
    @BindView(R.id.btn_submit)
    Button btn_confirm;
    @BindView(R.id.framedialog)
    FrameLayout framedialog;

    /**
     * uspf is the preferences object built from the context alone, whose phone number picks the
     * second one; uspf_telphone is the set keyed by that number, where the login bean is stored.
     */
    private UserSharedPreferences uspf,uspf_telphone;
    /**
     * One loading dialog is shared by all three requests, and every finishing path of their
     * callbacks closes it.
     */
    private Dialog pd;
    private TimeCount time;
    /**
     * Set only while TimeCount runs, so updateUI keeps the code button disabled until onFinish
     * clears it.
     */
    private boolean  isCountDown=false;
    private VerifyPopupWindow verifyPopupWindow;
    /**
     * Image code returned by the popup, sent as imgcode with the SMS request.
     */
    private String mVerifyCode;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.modifyphone);
        // Binding needs the content view already set; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Registered on the shared activity stack and removed again in onDestroy.
        ActivityManager.getScreenManager().pushActivity(this);

        // Touching outside does not close the screen; only cancel, back or a successful change do.
        setFinishOnTouchOutside(false);
        btn_confirm.setEnabled(false);
        pd= LoadingDialogUtil.createLoadingDialog(this,getResources().getString(R.string.str_loading),true);

        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {

        lay_main_infor.setGravity(Gravity.CENTER);
        HdcUtil.loadViewWidth(tv_verifycode, et_verifycode);
        ViewTreeObserver vto = tv_phonenum.getViewTreeObserver();
        // Widths are known only after layout, so the listener removes itself and applies the
        // padding once.
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                tv_phonenum.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Indents the phone field and its error row by the measured label width.
                et_phonenum.setPadding(tv_phonenum.getWidth(), 0, 0, 0);
                lay_phoneNum_error.setPadding(tv_phonenum.getWidth(), 5, 0, 5);
            }
        });

        // 60000 ms in total with a 1000 ms tick gives 60 ticks, each labelled with the seconds
        // left.
        time = new TimeCount(60000, 1000, btn_verifycode);// 构造CountDownTimer对象

        uspf = new UserSharedPreferences(ModifyPhoneDialog.this);
        // Keyed by the number stored before this change.
        uspf_telphone=new UserSharedPreferences(this,uspf.getPhoneNum());
        // Both buttons start disabled and only updateUI enables them.
        btn_confirm.setEnabled(false);
        btn_verifycode.setEnabled(false);
        mTextWatcher textWatcher = new mTextWatcher();

        // One watcher serves both fields, so an edit to either re-evaluates both buttons.
        et_phonenum.addTextChangedListener(textWatcher);
        et_verifycode.addTextChangedListener(textWatcher);

        et_phonenum.setOnFocusChangeListener(this);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the phone field registers this listener.
        switch (v.getId()) {
            case R.id.et_phonenum:
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_phonenum);
                } else {
                    String phoneNum = et_phonenum.getText().toString();
                    // An empty field hides the error; only a non-empty number failing isMobileNO
                    // shows it. INVISIBLE keeps the row's space, so the layout does not jump.
                    if (!StringUtils.isNull(phoneNum)&&!StringUtils.isMobileNO(phoneNum)) {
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

    private void toCancle() {
        finish();
    }

    /**
     * Posts np, sms and cVersion to updatePhone. With s "1" the loading dialog stays open and is
     * closed by GetInfoByToken, which also gets m as its success message. s "2" shows the invalid
     * dialog with auth, other values toast m, and any parsing error such as a missing field only
     * closes the dialog.
     */
    private void toConfirm(){
        pd.show();
        final String phoneNumber = et_phonenum.getText().toString();
        String verifycode=et_verifycode.getText().toString();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("np", phoneNumber);
        params.put("sms",verifycode);
        params.put("cVersion", HdcUtil.getVersionCode()+"");

        fh.post(FinalHttpUtil.updatePhone, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        JsonObject obj = null;
                        try {
                            obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                            if("1".equals(obj.get("s").getAsString())){
                                uspf=new UserSharedPreferences(ModifyPhoneDialog.this);
                                // Must be saved before GetInfoByToken, which keys uspf_telphone by
                                // uspf.getPhoneNum() and so stores the login under the new number.
                                uspf.setPhoneNum(phoneNumber);
                                String token = obj.get("tk").getAsString();
                                GetInfoByToken(token, pd, obj.get("m").getAsString());
                            }else if("2".equals(obj.get("s").getAsString())){
                                LoadingDialogUtil.close(pd);
                                InvaliDailog.getInvaliDailog().show(ModifyPhoneDialog.this, obj.get("auth").getAsString());
                            }else {
                                LoadingDialogUtil.close(pd);
                                ToastUtils.show(obj.get("m").getAsString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoadingDialogUtil.close(pd);
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        LoadingDialogUtil.close(pd);
                        ToastUtils.show(R.string.server_error);
                    }

                });
    }

    /**
     * Sends the phone field's current text with the token. The raw response is written to
     * token_info and the dialog is closed before parsing. s 1 stores the parsed LogonBean, toasts
     * the message passed in and finishes. s 2 shows the invalid dialog and other values toast m.
     * Exceptions are only printed, leaving the screen open.
     */
    private void GetInfoByToken(String token, final Dialog pd, final String message) {

        GetUserInfoByToken.GetInfoByToken(getApplicationContext(), HdcUtil.IMEI, et_phonenum.getText().toString(),token, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                FileUtils.write(ModifyPhoneDialog.this,"token_info",t);
                LoadingDialogUtil.close(pd);
                UserInfoByTokenBean userInfoByTokenBean=null;
                try {
                    userInfoByTokenBean=new Gson().fromJson(t,UserInfoByTokenBean.class);
                    if (userInfoByTokenBean.getS()==1){
                        LogonBean lb= GetUserInfoByToken.parseLogin(userInfoByTokenBean);
                        Log.e("TANGJIAN","token值发生了变化  ModifyPhoneDialog");
                        uspf_telphone=new UserSharedPreferences(ModifyPhoneDialog.this,uspf.getPhoneNum());
                        uspf_telphone.setLogonBean(lb);
                        ToastUtils.show(message);
                        finish();
                    }else if (2==userInfoByTokenBean.getS()){
                        InvaliDailog.getInvaliDailog().show(ModifyPhoneDialog.this,userInfoByTokenBean.getAuth());
                    }else {
                        ToastUtils.show(userInfoByTokenBean.getM());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(pd);
            }
        });

    }

    /**
     * With a valid number but an empty code during a countdown, both buttons end up disabled.
     * After the countdown the code button becomes enabled, and typing any code then enables
     * submit.
     */
    private void updateUI() {
        String phoneNumber = et_phonenum.getText().toString();
        String verifyCode = et_verifycode.getText().toString();
            if (!isCountDown&& StringUtils.isMobileNO(phoneNumber)){
                btn_verifycode.setEnabled(true);
            }else {
                btn_verifycode.setEnabled(false);
            }

            if (StringUtils.isMobileNO(phoneNumber)&&!TextUtils.isEmpty(verifyCode)){
                btn_confirm.setEnabled(true);
            }else {
                btn_confirm.setEnabled(false);
            }

    }

    /**
     * Scans runs of digits and dots and keeps the last run of exactly six characters. For "code
     * 123456 ref 98765432" it returns "123456", and with no six-character run it returns "".
     */
    public String getDynamicPassword(String text){
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
        Matcher m = continuousNumberPattern.matcher(text);
        String dynamicPassword = "";
        while (m.find()) {
            if (m.group().length() == 6) {
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("CommitPrefEdits")
    private void getSmsVerifyCode() {
        pd.show();
        final String phoneNumber = et_phonenum.getText().toString();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams1();
        params.put("p", phoneNumber);
        params.put("tp", "1");
        params.put("imgcode", mVerifyCode);
        fh.post(FinalHttpUtil.URL_GET_SMS_VERIFY_CODE, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        LoadingDialogUtil.close(pd);
                        ToastUtils.show(R.string.server_error);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        JsonObject obj = null;

                        try {
                            obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                            if ("1".equals(obj.get("s").getAsString())) {
                                // The code button stays disabled because each onTick disables it
                                // again.
                                time.start();
                                isCountDown=true;



                                ToastUtils.show(R.string.get_verifycode_success);
                            }else if("2".equals(obj.get("s").getAsString())){
                             InvaliDailog.getInvaliDailog().show(ModifyPhoneDialog.this,obj.get("auth").getAsString());
                            } else {
                                ToastUtils.show(obj.get("m").getAsString());
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            LoadingDialogUtil.close(pd);
                        }

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed so its window is not leaked, and the timer is cancelled so onFinish
        // cannot touch views after they are unbound.
        LoadingDialogUtil.close(pd);
        ActivityManager.getScreenManager().popActivity(this);
        if (time != null) {
            time.cancel();
        }
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_cancle, R.id.btn_submit, R.id.btn_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                toCancle();
                break;
            case R.id.btn_submit:
                toConfirm();
                break;
            case R.id.btn_verify_code:
                String phoneNumber = et_phonenum.getText().toString();
                // The number is checked again here before the image check opens.
                if (!StringUtils.isMobileNO(phoneNumber)) {
                    ToastUtils.show(R.string.error_phone_number);
                    return;
                }
                getImageVerifyCode(phoneNumber);
                break;

        }
    }

    private void getImageVerifyCode(final String phoneNumber) {
        // The popup is built once and reused, with only its phone number updated.
        if (verifyPopupWindow == null) {
            verifyPopupWindow = new VerifyPopupWindow(this, phoneNumber, callBack);
        } else {
            verifyPopupWindow.setPhoneNumber(phoneNumber);
        }
        verifyPopupWindow.showAtLocation(btn_verifycode, Gravity.CENTER, 0, 0);

    }

    /**
     * Called once the image code is entered: it stores that code, then requests the SMS code.
     */
    private VerifyPopupWindow.CallBack callBack = new VerifyPopupWindow.CallBack() {

        @Override
        public void callBack(final String verifyCode) {
            mVerifyCode = verifyCode;
            getSmsVerifyCode();

        }
    };



    /**
     * Drives the code button's label while the SMS code is fresh. onFinish clears isCountDown and
     * calls updateUI, which re-enables the button only if the number is still valid.
     */
    class TimeCount extends CountDownTimer {
        private Button btn;

        public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onFinish() {
            btn.setText(getResources().getString(R.string.get_verifycode_again));
            isCountDown=false;
            updateUI();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setEnabled(false);
            // Shows whole seconds: 45300 ms gives 45.
            btn.setText(getString(R.string.left_second,millisUntilFinished / 1000));
        }
    }

    /**
     * After each edit it refreshes the buttons and hides the keyboard once a valid number is
     * present, the code field has focus and the code is exactly six characters long.
     */
    class mTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateUI();
            if (StringUtils.isMobileNO(et_phonenum.getText().toString())&&et_verifycode.hasFocus()&& ("6".equals(et_verifycode.getText().toString().length() + ""))) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_verifycode.getWindowToken(), 0);
            }
        }
    }
}
