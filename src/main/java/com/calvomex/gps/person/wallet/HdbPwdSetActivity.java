/*
 * Walks the user through setting or changing a six-digit wallet password, choosing the flow from
 * the "type" intent extra. For type "2" the user enters the old password, which the server checks,
 * then a new password twice; any other type starts with an SMS code, fetched after an image-code
 * popup and checked by the server, then asks for the new password twice. A custom keypad popup
 * writes digits into one of three rows of six TextViews, chosen by currentPwdSetInext, with
 * per-row counters and pwd_current_step tracking progress. The sixth digit of a row advances the
 * flow through doPwdStepNext or toSubmit, and the final request goes to doSetHdbPwd or
 * doModifyHdbPwd. Requests send MD5 hashes of the passwords plus a signature built from the login
 * token, the hashes and AppUrl.walletKey.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.dialog.PwdBoardWindow;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.VerifyPopupWindow;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HdbPwdSetActivity extends AppCompatActivity {

    @BindView(R.id.lay_back) LinearLayout lay_back;

    @BindView(R.id.et_verifycode) EditText smCodeEt;
    @BindView(R.id.btn_verifycode) Button getSmCodeBtn;
    @BindView(R.id.btn_next) Button nextBtn;
    @BindView(R.id.tv_wangji) TextView tv_wangji;
    @BindView(R.id.tv_tag) TextView tv_title;
    @BindView(R.id.tv_type) TextView typeTv;
    @BindView(R.id.tv_pckAmt) TextView pckAmtTv;

    @BindView(R.id.lay_pwd_header) LinearLayout pwdHeaderLay;
    @BindView(R.id.lay_pwd_old) LinearLayout pwdOldLay;
    @BindView(R.id.lay_pwd_old_panel) LinearLayout pwdOldPanelLay;
    @BindView(R.id.lay_pwd_1) LinearLayout pwd1Lay;
    @BindView(R.id.lay_pwd_2) LinearLayout pwd2Lay;
    @BindView(R.id.tv_smscode) TextView smscodeTv;
    @BindView(R.id.tv_pwd_set_phone) TextView pwdPhoneTV;
    @BindView(R.id.tv_tips) TextView tv_tips;
    //旧密码
    @BindView(R.id.tv_pwdIndex_old_1) TextView pwdIndex_old_1Tv;
    @BindView(R.id.tv_pwdIndex_old_2) TextView pwdIndex_old_2Tv;
    @BindView(R.id.tv_pwdIndex_old_3) TextView pwdIndex_old_3Tv;
    @BindView(R.id.tv_pwdIndex_old_4) TextView pwdIndex_old_4Tv;
    @BindView(R.id.tv_pwdIndex_old_5) TextView pwdIndex_old_5Tv;
    @BindView(R.id.tv_pwdIndex_old_6) TextView pwdIndex_old_6Tv;
    //第一次输入密码
    @BindView(R.id.tv_pwdIndex1_1) TextView pwdIndex1_1Tv;
    @BindView(R.id.tv_pwdIndex1_2) TextView pwdIndex1_2Tv;
    @BindView(R.id.tv_pwdIndex1_3) TextView pwdIndex1_3Tv;
    @BindView(R.id.tv_pwdIndex1_4) TextView pwdIndex1_4Tv;
    @BindView(R.id.tv_pwdIndex1_5) TextView pwdIndex1_5Tv;
    @BindView(R.id.tv_pwdIndex1_6) TextView pwdIndex1_6Tv;
    //第二次输入密码
    @BindView(R.id.tv_pwdIndex2_1) TextView pwdIndex2_1Tv;
    @BindView(R.id.tv_pwdIndex2_2) TextView pwdIndex2_2Tv;
    @BindView(R.id.tv_pwdIndex2_3) TextView pwdIndex2_3Tv;
    @BindView(R.id.tv_pwdIndex2_4) TextView pwdIndex2_4Tv;
    @BindView(R.id.tv_pwdIndex2_5) TextView pwdIndex2_5Tv;
    @BindView(R.id.tv_pwdIndex2_6) TextView pwdIndex2_6Tv;

    private String selBank;//银行卡
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    private String token;
    private TimeCount time;
    private Activity mActivity;
    private String type;
    private String pckAmt;

    /**
     * The three index values only need to differ; currentPwdSetInext holds one of them, and
     * setPwdNum, delPwdNum and openPwdWin compare against them to pick which row of six boxes the
     * keypad edits.
     */
    private final int pwdSetIndex_old = 0x6000;//输入旧密码
    private final int pwdSetIndex1 = 0x6001;//第一次输入密码
    private final int pwdSetIndex2 = 0x6002;//第二次输入密码
    /**
     * Set only by openPwdWin; until then it is 0, which matches none of the indexes, so keypad
     * digits are ignored.
     */
    private int currentPwdSetInext;//当前输入的密码框

    private Unbinder unbinder;//绑定初始化
    private Dialog dialog;//进度对话框
    private VerifyPopupWindow verifyPopupWindow;
    private String mVerifyCode;

    //步骤：重置密码step1.输入短信，step2.输入新密码,step3.确认新密码
    //修改密码step1.输入原密码，step2.输入新密码,step3.确认新密码
    private final String pwd_step_smscode = "pwd_step_smscode";
    /**
     * Step names are compared with equals in doPwdStepNext; each branch checks the current step
     * before moving it forward, so a late or repeated call in the wrong step does nothing.
     */
    private final String pwd_step_oldpwd = "pwd_step_oldpwd";
    private final String pwd_step_newpwd1 = "pwd_step_newpwd1";
    private final String pwd_step_newpwd2 = "pwd_step_newpwd2";

    /**
     * Each counter is the number of filled boxes in its row, kept between 0 and 6; setPwdNum
     * raises it and delPwdNum lowers it, and the clear methods reset it to 0.
     */
    private int pwd_old = 0;//输入的旧密码位数
    private int pwd_1 = 0;//第一次输入密码位数
    private int pwd_2 = 0;//第二次输入密码位数
    private PwdBoardWindow pwdWin;//密码面板
    /**
     * Empty until onCreate assigns the first step, so doPwdStepNext matches no branch before then.
     */
    private String pwd_current_step = "";//当前步骤

    /**
     * Binding must come before initBunldData and initViews, which write to bound views, and
     * initBunldData must run before initViews because initViews reads type to decide whether to
     * mask the old-password boxes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.hdb_pwd_set, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        ActivityManager.getScreenManager().pushActivity(this);
        uspf = new UserSharedPreferences(this);
        // A second preferences instance keyed by the stored phone number holds the login bean; its
        // token is captured once here and later used to sign set and modify requests.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        token = uspf_telphone.getLogonBean().getToken();

        // One loading dialog is shared by every request in this screen; each callback closes it on
        // both success and failure.
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, getResources().getString(R.string.str_loading), false);

        initBunldData();
        initViews();//初始化面板
        initTimer();

        // Types "1" and "200" and any unknown or missing type all start at the SMS-code step; only
        // type "2" starts at the old-password step.
        if ("1".equals(type)){
            tv_title.setText("身份验证");
            pwd_current_step = pwd_step_smscode;
        }else if ("200".equals(type)){
            tv_title.setText("身份验证");
            pwd_current_step = pwd_step_smscode;
        }else if ("2".equals(type)){
            tv_title.setText("输入旧密码");
            pwdHeaderLay.setVisibility(View.GONE);
            pwdOldPanelLay.setVisibility(View.VISIBLE);
            pwd_current_step = pwd_step_oldpwd;
            // Posting with a 200 ms delay, rather than calling openPwdWin directly, lets onCreate
            // return and the layout reach the screen before the keypad popup is shown over the
            // old-password row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPwdWin(pwdSetIndex_old);
                }
            },200);
        }else {
            tv_title.setText("身份验证");
            pwd_current_step = pwd_step_smscode;
        }
    }

    /**
     * Reads the flow parameters from the launching intent; with no extras all three are null. The
     * type is also copied into typeTv because hdbPwdSet later reads the type back from that view,
     * not from the field.
     */
    public void initBunldData(){
        type = getIntent().getStringExtra("type");
        pckAmt = getIntent().getStringExtra("pckAmt");
        selBank = getIntent().getStringExtra("selBank");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);
        pwdPhoneTV.setText(uspf.getPhoneNum());
    }

    public void initTimer(){
        // A 60 000 ms countdown with 1 000 ms ticks, so the SMS button shows a countdown of about
        // 60 seconds before it can be pressed again.
        time = new TimeCount(60000, 1000, getSmCodeBtn);
    }

    public void initViews(){
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The next button checks the typed SMS code with the server; only a response whose "s"
        // field is "1" moves on to doPwdStepNext, and a rejected code clears the field, which
        // disables the button again through the text watcher.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                AjaxParams params = ReqParams.getParams();
                params.put("sms",smCodeEt.getText().toString());
                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                fh.post(FinalHttpUtil.checkVerifyCode,params,new AjaxCallBack<String>(){
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LoadingDialogUtil.close(dialog);
                        try {
                            JSONObject obj = new JSONObject(t);
                            // optString with a default of "0" means a missing "s" key counts as a
                            // rejected code, not as an error.
                            if ("1".equals(obj.optString("s", "0"))) {
                                doPwdStepNext();
                            } else {
                                smCodeEt.setText("");
                                ToastUtils.show("验证码校验失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        ToastUtils.show("网络异常，请稍后再试");
                        LoadingDialogUtil.close(dialog);
                    }
                });
            }
        });
        smCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only at exactly six characters; for example, five or seven
                // typed characters both leave it disabled.
                if (s.toString().length() == 6){
                    nextBtn.setEnabled(true);
                }else{
                    nextBtn.setEnabled(false);
                }
            }
        });
        //密码*
        if ("2".equals(type)){
            // Password masking on the old-password boxes is applied only in the change-password
            // flow, the only flow that shows that panel.
            pwdIndex_old_1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex_old_2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex_old_3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex_old_4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex_old_5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex_old_6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pwdIndex1_1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex1_2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex1_3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex1_4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex1_5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex1_6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pwdIndex2_1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2_2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2_3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2_4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2_5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2_6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //初始化密码监听
        pwdWin = new PwdBoardWindow(this);
        // Keypad codes: -1 deletes the last digit of the current row, 10 hides the keypad, and any
        // other value is written as a digit through setPwdNum.
        pwdWin.setOnNumCkcListener(new PwdBoardWindow.OnNumClickListener() {
            @Override
            public void numCklCallBack(int num) {
                if (num == -1) {
                    delPwdNum();
                } else if (num == 10) {
                    pwdWin.hidden();
                } else {
                    setPwdNum(String.valueOf(num));
                }
            }
        });
        // InitPwdWin must run before any openPwdWin call, because openPwdWin does nothing unless
        // getPw() returns a window.
        pwdWin.InitPwdWin();
    }

    /**
     * 输入密码
     *
     * @param num
     */
    public void setPwdNum(String num) {
        // Any keypress clears the mismatch tip that toSubmit may have shown.
        tv_tips.setText("");
        if (currentPwdSetInext == pwdSetIndex_old) {
            if (pwd_old >= 0 && pwd_old <= 5) {
                pwd_old++;
                switch (pwd_old - 1) {
                    case 0:
                        pwdIndex_old_1Tv.setText(num);
                        break;
                    case 1:
                        pwdIndex_old_2Tv.setText(num);
                        break;
                    case 2:
                        pwdIndex_old_3Tv.setText(num);
                        break;
                    case 3:
                        pwdIndex_old_4Tv.setText(num);
                        break;
                    case 4:
                        pwdIndex_old_5Tv.setText(num);
                        break;
                    case 5:
                        pwdIndex_old_6Tv.setText(num);
                        // The 500 ms delay lets the sixth masked digit appear before doPwdStepNext
                        // reads the row and changes the panels.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doPwdStepNext();
                            }
                        }, 500);
                        break;
                }
            }
            if (pwd_old >= 6) {
                pwdWin.hidden();
            }
        } else if (currentPwdSetInext == pwdSetIndex1) {
            if (pwd_1 >= 0 && pwd_1 <= 5) {
                pwd_1++;
                switch (pwd_1 - 1) {
                    case 0:
                        pwdIndex1_1Tv.setText(num);
                        break;
                    case 1:
                        pwdIndex1_2Tv.setText(num);
                        break;
                    case 2:
                        pwdIndex1_3Tv.setText(num);
                        break;
                    case 3:
                        pwdIndex1_4Tv.setText(num);
                        break;
                    case 4:
                        pwdIndex1_5Tv.setText(num);
                        break;
                    case 5:
                        pwdIndex1_6Tv.setText(num);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doPwdStepNext();
                            }
                        }, 500);
                        break;
                }
            }
            if (pwd_1 >= 6) {
                pwdWin.hidden();
            }
        } else if (currentPwdSetInext == pwdSetIndex2) {
            if (pwd_2 >= 0 && pwd_2 <= 5) {
                pwd_2++;
                switch (pwd_2 - 1) {
                    case 0:
                        pwdIndex2_1Tv.setText(num);
                        break;
                    case 1:
                        pwdIndex2_2Tv.setText(num);
                        break;
                    case 2:
                        pwdIndex2_3Tv.setText(num);
                        break;
                    case 3:
                        pwdIndex2_4Tv.setText(num);
                        break;
                    case 4:
                        pwdIndex2_5Tv.setText(num);
                        break;
                    case 5:
                        pwdIndex2_6Tv.setText(num);
                        // Completing the confirmation row submits directly instead of going
                        // through doPwdStepNext, which has no branch for the second new-password
                        // step.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toSubmit();
                            }
                        }, 500);
                        break;
                }
            }
            if (pwd_2 >= 6) {
                pwdWin.hidden();
            }
        }
    }

    /**
     * 清除单个密码数字
     *
     */
    public void delPwdNum() {
        tv_tips.setText("");
        if (currentPwdSetInext == pwdSetIndex_old) {
            pwd_old--;
            if (pwd_old > 5) {
                pwd_old = 5;
            }
            if (pwd_old < 0) {
                pwd_old = 0;
            }
            switch (pwd_old + 1) {
                case 1:
                    pwdIndex_old_1Tv.setText("");
                    break;
                case 2:
                    pwdIndex_old_2Tv.setText("");
                    break;
                case 3:
                    pwdIndex_old_3Tv.setText("");
                    break;
                case 4:
                    pwdIndex_old_4Tv.setText("");
                    break;
                case 5:
                    pwdIndex_old_5Tv.setText("");
                    break;
                case 6:
                    pwdIndex_old_6Tv.setText("");
                    break;
            }
        } else if (currentPwdSetInext == pwdSetIndex1) {
            pwd_1--;
            if (pwd_1 > 5) {
                pwd_1 = 5;
            }
            if (pwd_1 < 0) {
                pwd_1 = 0;
            }
            switch (pwd_1 + 1) {
                case 1:
                    pwdIndex1_1Tv.setText("");
                    break;
                case 2:
                    pwdIndex1_2Tv.setText("");
                    break;
                case 3:
                    pwdIndex1_3Tv.setText("");
                    break;
                case 4:
                    pwdIndex1_4Tv.setText("");
                    break;
                case 5:
                    pwdIndex1_5Tv.setText("");
                    break;
                case 6:
                    pwdIndex1_6Tv.setText("");
                    break;
            }
        } else if (currentPwdSetInext == pwdSetIndex2) {
            pwd_2--;
            if (pwd_2 > 5) {
                pwd_2 = 5;
            }
            if (pwd_2 < 0) {
                pwd_2 = 0;
            }
            switch (pwd_2 + 1) {
                case 1:
                    pwdIndex2_1Tv.setText("");
                    break;
                case 2:
                    pwdIndex2_2Tv.setText("");
                    break;
                case 3:
                    pwdIndex2_3Tv.setText("");
                    break;
                case 4:
                    pwdIndex2_4Tv.setText("");
                    break;
                case 5:
                    pwdIndex2_5Tv.setText("");
                    break;
                case 6:
                    pwdIndex2_6Tv.setText("");
                    break;
            }
        }
    }

    /**
     * Starts a fresh instance of this activity with no extras, so the new instance sees a null
     * type and takes the SMS-code flow; the current instance is finished so it does not stay on
     * the back stack.
     */
    public void forgetpwd(View view) {
        Intent intent = new Intent();
        intent.setClass(mActivity, HdbPwdSetActivity.class);
        mActivity.startActivity(intent);
        finish();
    }

    /**
     * The phone number comes from the label filled from preferences, not from user input; an
     * invalid number stops the flow before the image-code popup opens.
     */
    public void getSmsCode(View v) {
        if (!StringUtils.isMobileNO(pwdPhoneTV.getText().toString())) {
            ToastUtils.show(R.string.error_phone_number);
            return;
        }
        getImageVerifyCode(v, pwdPhoneTV.getText().toString());
    }

    /**
     * Called from the image-code popup callback after mVerifyCode is set, because that code is
     * sent with the request. The button is disabled and the countdown started before the request;
     * a network failure or a response without "s" equal to "1" cancels the timer and re-enables
     * the button for another try.
     */
    public void getSmCode() {
        getSmCodeBtn.setEnabled(false);
        time.start();

        String phoneNumber = pwdPhoneTV.getText().toString();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams1();
        params.put("p", phoneNumber);
        params.put("tp","2");
        params.put("imgcode", mVerifyCode);
        fh.post(FinalHttpUtil.URL_GET_SMS_VERIFY_CODE,params,new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                time.cancel();
                getSmCodeBtn.setEnabled(true);
                getSmCodeBtn.setText("重新获取");
                ToastUtils.show(strMsg);
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.has("s") && jsonObj.getString("s").equalsIgnoreCase("1")) {
                        ToastUtils.show(R.string.get_verifycode_success);
                    } else {
                        time.cancel();
                        getSmCodeBtn.setEnabled(true);
                        getSmCodeBtn.setText("重新获取");
                        // The server message in "m" is shown when present, otherwise a generic
                        // failure string.
                        ToastUtils.show(jsonObj.optString("m", getString(R.string.opt_failed)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 前面输入框，弹出支付键盘
     *
     * @param v
     */
    public void pwd1LayClick(View v) {
        switch (v.getId()) {
            case R.id.lay_pwd_old:
                openPwdWin(pwdSetIndex_old);
                break;
            case R.id.lay_pwd_1:
                openPwdWin(pwdSetIndex1);
                break;
            case R.id.lay_pwd_2:
                openPwdWin(pwdSetIndex2);
                break;
        }
    }

    /**
     * The index is always updated, but the popup is only shown when it exists and is not already
     * showing; if it is already open over another row, later digits go to the newly chosen row
     * while the popup stays where it is.
     */
    public void openPwdWin(int index) {
        currentPwdSetInext = index;
        if (pwdWin.getPw() != null && !pwdWin.getPw().isShowing()) {
            if (currentPwdSetInext == pwdSetIndex_old) {
                pwdWin.show(pwdOldLay);
            }else if (currentPwdSetInext == pwdSetIndex1) {
                pwdWin.show(pwd1Lay);
            } else if (currentPwdSetInext == pwdSetIndex2) {
                pwdWin.show(pwd2Lay);
            }
        }
    }

    /**
     * 下一步
     */
    public void doPwdStepNext(){
        if ("2".equals(type)){
            if (pwd_current_step.equals(pwd_step_oldpwd)){
                String oldpwd = getPassword("old");
                // getPassword joins the six boxes, so a partly filled row gives a shorter string;
                // anything other than exactly six characters stops here with a prompt.
                if (StringUtils.isNull(oldpwd) || oldpwd.length()!=6){
                    ToastUtils.show("请输入6位数密码");
                    return;
                }
                // The preferences are read again here, and the token used in the signature comes
                // from this fresh read rather than the token field.
                uspf  = new UserSharedPreferences(this);
                uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
                AjaxParams params = ReqParams.getParams();
                // The hash replaces the plain old password before it is sent or signed; the
                // signature is MD5 of token plus that hash plus AppUrl.walletKey, and an exception
                // while hashing leaves SignData empty.
                oldpwd = MD5Util.str2MD5(oldpwd);
                params.put("Password",oldpwd);

                StringBuffer beSign = new StringBuffer();
                beSign.append(uspf_telphone.getLogonBean().getToken());
                beSign.append(oldpwd);
                beSign.append(AppUrl.walletKey);
                String signData = "";
                try {
                    signData = MD5Util.str2MD5(beSign.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("SignData",signData);
                dialog.show();
                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                fh.post(FinalHttpUtil.verifyPwd, params, new AjaxCallBack<String>() {
                    @Override public void onSuccess(String result) {
                        LoadingDialogUtil.close(dialog);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("RespCode")) {
                                String RespCode = obj.getString("RespCode");
                                // Success hides the old-password panel and opens the first
                                // new-password row; a wrong-password code clears the row and
                                // offers a dialog whose submit action starts a new instance of
                                // this activity with no extras, which takes the SMS flow; other
                                // codes clear the row and show ErrMsg.
                                if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                                    pwdOldPanelLay.setVisibility(View.GONE);
                                    pwd1Lay.setVisibility(View.VISIBLE);
                                    pwd_current_step = pwd_step_newpwd1;
                                    tv_title.setText("设置钱包密码");
                                    openPwdWin(pwdSetIndex1);
                                } else if (HdbErrorCode.PWD_ERROR.val().equals(RespCode)) {
                                    // clearOldPwd also reopens the keypad on the old-password row,
                                    // so the user can retype straight away.
                                    clearOldPwd();
                                    CommonAlertDialog dialog = new CommonAlertDialog(mActivity, "提示", "支付密码错误", "忘记密码", "重试");
                                    dialog.show();
                                    dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                                        @Override
                                        public void onSubmitClick() {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, HdbPwdSetActivity.class);
                                            mActivity.startActivity(intent);
                                        }
                                    });
                                } else {
                                    clearOldPwd();
                                    ToastUtils.show(obj.getString("ErrMsg"));
                                }
                            } else {
                                // A response without RespCode is shown raw as a toast.
                                clearOldPwd();
                                ToastUtils.show(result);
                            }
                        } catch (JSONException e) {
                            clearOldPwd();
                            e.printStackTrace();
                        }
                    }
                    @Override public void onFailure(Throwable t, String strMsg) {
                        clearOldPwd();
                        ToastUtils.show("网络超时，请重试");
                        LoadingDialogUtil.close(dialog);
                    }
                });
            } else if (pwd_current_step.equals(pwd_step_newpwd1)){
                String pwd1 = getPassword("1");
                if (StringUtils.isNull(pwd1) || pwd1.length()!=6){
                    ToastUtils.show("请输入6位数密码");
                    return;
                }
                pwd1Lay.setVisibility(View.GONE);
                pwd2Lay.setVisibility(View.VISIBLE);
                pwd_current_step = pwd_step_newpwd2;
                tv_title.setText("确认钱包密码");
                openPwdWin(pwdSetIndex2);
            }
        } else {
            if (pwd_current_step.equals(pwd_step_smscode)){
                String verifyCode = smCodeEt.getText().toString();
                smscodeTv.getText().toString();
                if (StringUtils.isNull(verifyCode)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                // requireNonNull throws when nothing has focus; the catch then skips hiding the
                // soft keyboard and the step change below still happens.
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pwdHeaderLay.setVisibility(View.GONE);
                pwd1Lay.setVisibility(View.VISIBLE);
                pwd_current_step = pwd_step_newpwd1;
                tv_title.setText("设置钱包密码");
                openPwdWin(pwdSetIndex1);
            } else if (pwd_current_step.equals(pwd_step_newpwd1)){
                String pwd1 = getPassword("1");
                if (StringUtils.isNull(pwd1) || pwd1.length()!=6){
                    ToastUtils.show("请输入6位数密码");
                    return;
                }
                pwd1Lay.setVisibility(View.GONE);
                pwd2Lay.setVisibility(View.VISIBLE);
                pwd_current_step = pwd_step_newpwd2;
                tv_title.setText("确认钱包密码");
                openPwdWin(pwdSetIndex2);
            }
        }
    }

    /**
     * Runs when the sixth confirmation digit is entered. It checks that the required inputs are
     * present, that both new entries match, and then either changes the password directly (type
     * "2") or re-checks the SMS code with the server before setting it.
     */
    public void toSubmit(){
        String s = HdcUtil.IMEI;
        pwdPhoneTV.getText().toString();
        String smsCode = smCodeEt.getText().toString();
        String passwd_old = getPassword("old");
        String passwd1 = getPassword("1");
        String passwd2 = getPassword("2");

        // The SMS flow needs a non-empty code; the change flow needs the old-password row instead.
        if (!"2".equals(type)){
            if ("".equals(smsCode)) {
                ToastUtils.show("请输入验证码");
                return;
            }
        }else{
            if ("".equals(passwd_old) || "".equals(passwd_old)) {
                ToastUtils.show("请输入旧密码");
                return;
            }
        }

        if ("".equals(passwd1) || "".equals(passwd2)) {
            ToastUtils.show("请输入密码");
            return;
        }
        // On a mismatch only the confirmation row is cleared and the keypad reopens on it; the
        // first entry is kept, so the user re-types only the confirmation.
        if (!passwd1.equals(passwd2)){
            tv_tips.setText("前后密码输入不一致");
            clearPwd();
            return;
        }

        if("2".equals(type)){//修改密码不必校验SMscode
            hdbPwdSet(passwd_old, passwd1);
        }else{
            dialog.show();
            AjaxParams params = ReqParams.getParams();
            params.put("sms",smsCode);
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // The SMS code is checked again here even though the next button already checked it; a
            // rejection or a parse error clears the confirmation row so the user can re-enter it.
            fh.post(FinalHttpUtil.checkVerifyCode,params,new AjaxCallBack<String>(){
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LoadingDialogUtil.close(dialog);
                    try {
                        JSONObject obj = new JSONObject(t);
                        if ("1".equals(obj.optString("s", "0"))) {
                            hdbPwdSet(passwd_old, passwd1);
                        } else {
                            clearPwd();
                            ToastUtils.show(obj.optString("m","验证码校验失败"));
                        }
                    } catch (JSONException e) {
                        clearPwd();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    ToastUtils.show("网络异常，请稍后再试");
                    clearPwd();
                    LoadingDialogUtil.close(dialog);
                }
            });
        }
    }

    /**
     * 按类型设置或修改钱包密码
     */
    public void hdbPwdSet(final String oldPwd, final String newPwd){
        String type = typeTv.getText().toString();
        if ("1".equals(type)) {//支付
            doSetHdbPwd(newPwd);
        }else if ("200".equals(type)) {//账户资金提现
            doSetHdbPwd(newPwd);
        }else if("2".equals(type)) {//修改钱包密码
            doModifyHdbPwd(oldPwd, newPwd);
        }else{//设置钱包密码
            doSetHdbPwd(newPwd);
        }
    }

    /**
     * Sends OldPassword and Password as MD5 hashes with SignData = MD5(token + old hash + new hash
     * + walletKey), using the token captured in onCreate. If hashing throws, the request is never
     * sent and the loading dialog stays open.
     */
    public void doModifyHdbPwd(String oldPwd,String newPwd){
        dialog.show();
        try {
            String s = MD5Util.str2MD5(oldPwd);
            String s1 = MD5Util.str2MD5(newPwd);
            AjaxParams params = ReqParams.getParams();
            params.put("OldPassword",s);
            params.put("Password",s1);
            String signStr = MD5Util.str2MD5(token+s+s1+AppUrl.walletKey);
            params.put("SignData", signStr);
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            fh.post(FinalHttpUtil.modifyPwd, params, myPwsMdfCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared callback for the modify request. Success stores the password-set flag in the
     * per-phone preferences and finishes the activity; any other outcome clears the confirmation
     * row and shows why, with a wrong-password code shown through its HdbErrorCode description.
     */
    private AjaxCallBack<String> myPwsMdfCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("RespCode")) {
                    String RespCode = obj.getString("RespCode");
                    // getString throws when ErrMsg is absent, which lands in the catch below and
                    // clears the confirmation row even if RespCode was success.
                    String ErrMsg = obj.getString("ErrMsg");
                    LoadingDialogUtil.close(dialog);
                    if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                        uspf_telphone.setHdbPwdSet(true);
                        ToastUtils.show("钱包密码修改成功");
                        finish();
                    }else if (HdbErrorCode.PWD_ERROR.val().equals(RespCode)) {
                        clearPwd();
                        ToastUtils.show(HdbErrorCode.PWD_ERROR.desc());
                    } else {
                        clearPwd();
                        ToastUtils.show("钱包密码修改失败【" + RespCode + "】:" + ErrMsg);
                    }
                } else {
                    clearPwd();
                    ToastUtils.show(result);
                }
            } catch (JSONException e) {
                clearPwd();
                e.printStackTrace();
            }
            LoadingDialogUtil.close(dialog);
        }

        @Override public void onFailure(Throwable t, String strMsg) {
            clearPwd();
            Log.e("msg", strMsg);
            ToastUtils.show("网络异常，请稍后再试");
            LoadingDialogUtil.close(dialog);
        }
    };

    /**
     * Sends the MD5 hash of the new password with SignData = MD5(token + hash + walletKey); as in
     * the modify path, an exception while hashing means no request is sent.
     */
    public void doSetHdbPwd(String pwd){
        dialog.show();
        try {
            String s = MD5Util.str2MD5(pwd);
            AjaxParams params = ReqParams.getParams();
            params.put("Password",s);
            String signStr = MD5Util.str2MD5(token+s+AppUrl.walletKey);
            params.put("SignData", signStr);
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            fh.post(FinalHttpUtil.setPwd, params, myPwsSetCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared callback for the set request. On success it stores the password-set flag and posts
     * "hdb.pwd.set" on the default EventBus for other screens; types "1" and "200" then go
     * straight on to the follow-up action without finishing, while every other type finishes the
     * activity.
     */
    private AjaxCallBack<String> myPwsSetCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("RespCode")) {
                    String RespCode = obj.getString("RespCode");
                    String ErrMsg = obj.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                        uspf_telphone.setHdbPwdSet(true);
                        ToastUtils.show("钱包密码设置成功");
                        EventBus.getDefault().post("hdb.pwd.set");
                        LoadingDialogUtil.close(dialog);
                        String type = typeTv.getText().toString();
                        if ("1".equals(type) || "200".equals(type)){
                            if ("200".equals(type)){//提现
                                // The plain digits of the first new-password row are read back
                                // from the boxes and passed on together with the bank and amount
                                // extras from the launching intent.
                                new VerifyCashOut(mActivity,selBank,getPassword("1"),pckAmt).doVirifyPwdAndPay();
                            }else if ("1".equals(type)) {//有金融交易
                                new VirifyPwdForPay(mActivity,selBank,getPassword("1"),pckAmt,"").doVirifyPwdAndPay();//交易
                            }
                        }else{
                            finish();
                        }
                    } else {
                        clearPwd();
                        ToastUtils.show("钱包密码设置失败【" + RespCode + "】:" + ErrMsg);
                    }
                } else {
                    clearPwd();
                    ToastUtils.show(result);
                }
            } catch (JSONException e) {
                clearPwd();
                e.printStackTrace();
                e.printStackTrace();
            }
            LoadingDialogUtil.close(dialog);
        }

        @Override public void onFailure(Throwable t, String strMsg) {
            clearPwd();
            Log.e("msg","");
            ToastUtils.show("网络异常，请稍后再试");
            LoadingDialogUtil.close(dialog);
        }
    };

    /**
     * Concatenates the six boxes of the chosen row ("old", "1" or "2") in order; any other key
     * gives an empty string, and empty boxes just shorten the result, e.g. three filled boxes give
     * a three-character string.
     */
    public String getPassword(String type) {
        StringBuffer sbf = new StringBuffer();
        if ("old".equals(type)){
            sbf.append(pwdIndex_old_1Tv.getText().toString());
            sbf.append(pwdIndex_old_2Tv.getText().toString());
            sbf.append(pwdIndex_old_3Tv.getText().toString());
            sbf.append(pwdIndex_old_4Tv.getText().toString());
            sbf.append(pwdIndex_old_5Tv.getText().toString());
            sbf.append(pwdIndex_old_6Tv.getText().toString());
        } else if ("1".equals(type)){
            sbf.append(pwdIndex1_1Tv.getText().toString());
            sbf.append(pwdIndex1_2Tv.getText().toString());
            sbf.append(pwdIndex1_3Tv.getText().toString());
            sbf.append(pwdIndex1_4Tv.getText().toString());
            sbf.append(pwdIndex1_5Tv.getText().toString());
            sbf.append(pwdIndex1_6Tv.getText().toString());
        } else if ("2".equals(type)){
            sbf.append(pwdIndex2_1Tv.getText().toString());
            sbf.append(pwdIndex2_2Tv.getText().toString());
            sbf.append(pwdIndex2_3Tv.getText().toString());
            sbf.append(pwdIndex2_4Tv.getText().toString());
            sbf.append(pwdIndex2_5Tv.getText().toString());
            sbf.append(pwdIndex2_6Tv.getText().toString());
        }
        return sbf.toString();
    }

    /**
     * Resets the old-password row and its counter together so setPwdNum starts again at the first
     * box, then reopens the keypad on that row.
     */
    public void clearOldPwd(){
        pwd_old = 0;
        pwdIndex_old_1Tv.setText("");
        pwdIndex_old_2Tv.setText("");
        pwdIndex_old_3Tv.setText("");
        pwdIndex_old_4Tv.setText("");
        pwdIndex_old_5Tv.setText("");
        pwdIndex_old_6Tv.setText("");
        openPwdWin(pwdSetIndex_old);
    }

    /**
     * Only the confirmation row is reset; the first new-password row and pwd_1 are left as they
     * are, and the keypad reopens on the confirmation row.
     */
    public void clearPwd(){
        pwd_2 = 0;
        pwdIndex2_1Tv.setText("");
        pwdIndex2_2Tv.setText("");
        pwdIndex2_3Tv.setText("");
        pwdIndex2_4Tv.setText("");
        pwdIndex2_5Tv.setText("");
        pwdIndex2_6Tv.setText("");
        openPwdWin(pwdSetIndex2);
    }

    /**
     * Returns the last run of digits and dots that is exactly six characters long, or an empty
     * string if there is none. For example, "code 123456 ref 12.345" gives "123456" because
     * "12.345" is also six characters and comes later, so it wins; "a 123456 b 654321" gives
     * "654321".
     */
    public String getDynamicPassword(String str) {
        String regEx = "[0-9\\.]+";
        Pattern continuousNumberPattern = Pattern.compile(regEx);
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";
        while (m.find()) {
            if (m.group().length() == 6) {
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    /**
     * An inner, non-static class so it can call the activity's getString; it drives the countdown
     * text and enabled state of the button it is given.
     */
    class TimeCount extends CountDownTimer {

        private Button btn;

        public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onFinish() {
            btn.setText("重新获取");
            btn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setEnabled(false);
            // The remaining time is shown in whole seconds by integer division, e.g. 59 800 ms
            // left shows 59.
            btn.setText(getString(R.string.left_second, (millisUntilFinished / 1000)));
        }
    }

    @Override public void onPause() { super.onPause(); }

    @Override protected void onResume() { super.onResume(); }

    /**
     * The timer is cancelled so its ticks stop updating the button after the screen is gone, and
     * the activity is popped from ActivityManager to match the push in onCreate.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (time != null){
            time.cancel();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * One ButterKnife click handler dispatches the forget link, the SMS button and the three
     * password rows; the back arrow and the next button get their listeners in initViews instead.
     */
    @OnClick({R.id.tv_wangji, R.id.btn_verifycode, R.id.lay_pwd_old, R.id.lay_pwd_1,R.id.lay_pwd_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wangji:
                forgetpwd(view);
                break;
            case R.id.btn_verifycode:
                getSmsCode(view);
                break;
            case R.id.lay_pwd_old://修改密码旧密码
                pwd1LayClick(view);
                break;
            case R.id.lay_pwd_1:
                pwd1LayClick(view);
                break;
            case R.id.lay_pwd_2:
                pwd1LayClick(view);
                break;
        }
    }

    /**
     * The image-code popup calls back with the code the user typed; it is stored first because
     * getSmCode sends mVerifyCode with the SMS request.
     */
    private VerifyPopupWindow.CallBack callBack = new VerifyPopupWindow.CallBack() {
        @Override
        public void callBack(String verifyCode) {
            mVerifyCode = verifyCode;
            getSmCode();
        }
    };

    /**
     * The popup is created once and then reused, with only its phone number refreshed before each
     * showing, centred over the tapped view.
     */
    private void getImageVerifyCode(View view, String phoneNumber) {
        if (verifyPopupWindow == null) {
            verifyPopupWindow = new VerifyPopupWindow(this, phoneNumber, callBack);
        } else {
            verifyPopupWindow.setPhoneNumber(phoneNumber);
        }
        verifyPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
