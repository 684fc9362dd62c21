/*
 * Walks the user through setting or changing a six-digit wallet password on one screen whose
 * panels switch as a step string advances. For type "2" the old password is entered first and
 * checked by the server. For any other type an SMS code is checked instead; that code is requested
 * after an image captcha and may be filled in from the inbox. Digits come from a numeric keypad
 * dialog and go into six TextViews per row, with one counter per row and currentPwdSetInext
 * choosing the row; a full row triggers the next step after a short delay. When the confirmation
 * row is full, toSubmit compares both new rows and posts to the set or modify endpoint, with
 * SignData built from the session token and AppConfig.signKey.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.NumKeyboardDialog;
import com.beldalin.gps.etms.widget.ConfirmDialog;
import com.beldalin.gps.etms.widget.ImageCodePopup;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All flow state lives in fields: the step string, the active row key and three digit counters.
 * Every keypad and network callback reads and changes them, so they must stay in step with the
 * panel that is visible.
 */
public class HdbPwdSetActivity extends AppCompatActivity
{
    /**
     * Shows the raw type extra; hdbPwdSet and the set-password callback read the type back from
     * this view's text, not from the type field.
     */
    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;
    @BindView(R.id.et_verifycode)
    EditText smCodeEt;
    @BindView(R.id.tv_smscode)
    TextView smscodeTv;
    @BindView(R.id.tv_pwd_set_phone)
    TextView pwdPhoneTV;
    /**
     * Amount extra, handed to the payment helpers after a password is set for types "1" and "200".
     */
    private String pckAmt;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_verifycode)
    Button getSmCodeBtn;
    @BindView(R.id.btn_next)
    Button nextBtn;
    /**
     * SMS step panel; hidden when the flow moves to the first new-password row, and hidden from
     * the start for type "2".
     */
    @BindView(R.id.lay_pwd_header)
    LinearLayout pwdHeaderLay;
    @BindView(R.id.lay_pwd_old_panel)
    LinearLayout pwdOldPanelLay;
    @BindView(R.id.lay_pwd1_panel)
    LinearLayout pwd1PanelLay;
    @BindView(R.id.lay_pwd2_panel)
    LinearLayout pwd2PanelLay;

    /**
     * Anchor passed to the keypad dialog while the old row is active; pwd1Lay and pwd2Lay do the
     * same for the two new rows.
     */
    @BindView(R.id.lay_pwd_old)
    LinearLayout pwdOldLay;
    @BindView(R.id.tv_pwdIndex_old_1)
    TextView pwdIndex_old_1Tv;
    @BindView(R.id.tv_pwdIndex_old_2)
    TextView pwdIndex_old_2Tv;
    @BindView(R.id.tv_pwdIndex_old_3)
    TextView pwdIndex_old_3Tv;
    @BindView(R.id.tv_pwdIndex_old_4)
    TextView pwdIndex_old_4Tv;
    @BindView(R.id.tv_pwdIndex_old_5)
    TextView pwdIndex_old_5Tv;
    @BindView(R.id.tv_pwdIndex_old_6)
    TextView pwdIndex_old_6Tv;

    @BindView(R.id.lay_pwd_1)
    LinearLayout pwd1Lay;
    @BindView(R.id.tv_pwdIndex1_1)
    TextView pwdIndex1_1Tv;
    @BindView(R.id.tv_pwdIndex1_2)
    TextView pwdIndex1_2Tv;
    @BindView(R.id.tv_pwdIndex1_3)
    TextView pwdIndex1_3Tv;
    @BindView(R.id.tv_pwdIndex1_4)
    TextView pwdIndex1_4Tv;
    @BindView(R.id.tv_pwdIndex1_5)
    TextView pwdIndex1_5Tv;
    @BindView(R.id.tv_pwdIndex1_6)
    TextView pwdIndex1_6Tv;

    @BindView(R.id.lay_pwd_2)
    LinearLayout pwd2Lay;
    @BindView(R.id.tv_pwdIndex2_1)
    TextView pwdIndex2_1Tv;
    @BindView(R.id.tv_pwdIndex2_2)
    TextView pwdIndex2_2Tv;
    @BindView(R.id.tv_pwdIndex2_3)
    TextView pwdIndex2_3Tv;
    @BindView(R.id.tv_pwdIndex2_4)
    TextView pwdIndex2_4Tv;
    @BindView(R.id.tv_pwdIndex2_5)
    TextView pwdIndex2_5Tv;
    @BindView(R.id.tv_pwdIndex2_6)
    TextView pwdIndex2_6Tv;

    @BindView(R.id.tv_wangji)
    TextView tv_wangji;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    // 旧密码--输入位置
    private final int pwdSetIndex_old = 0x6000;
    // 新密码--输入位置1
    private final int pwdSetIndex1 = 0x6001;
    // 新密码--输入位置2
    private final int pwdSetIndex2 = 0x6002;

    // 短信--操作步骤
    private final String pwd_step_smscode = "pwd_step_smscode";
    // 旧密码--操作步骤
    private final String pwd_step_oldpwd = "pwd_step_oldpwd";
    // 新密码--操作步骤1
    private final String pwd_step_newpwd1 = "pwd_step_newpwd1";
    // 新密码--操作步骤2
    private final String pwd_step_newpwd2 = "pwd_step_newpwd2";
    /**
     * Digits typed into each row, from 0 to 6. setPwdNum writes into the slot at this index before
     * incrementing it. delPwdNum decrements it and clamps it to 0..5 before clearing that slot.
     */
    private int pwd_old = 0;
    private int pwd_1 = 0;
    private int pwd_2 = 0;

    /**
     * Row that keypad input goes to; openPwdWin sets it to one of the pwdSetIndex constants. Until
     * the first openPwdWin call it is 0, which matches none of them, so digits typed then are
     * dropped.
     */
    private int currentPwdSetInext;
    /**
     * Current step, one of the pwd_step_* strings. onCreate sets the starting value, and
     * doPwdStepNext branches on it together with type.
     */
    private String pwd_current_step = "";

    private Activity mActivity;
    /**
     * Read once in onCreate and used in the SignData of the set and modify requests.
     */
    private String token;
    /**
     * Default session, used for the phone number and app type; uspf_telphone is a second session
     * keyed by that phone, and it supplies the user and token.
     */
    private UserSession uspf;
    /**
     * 当前登录
     */
    private UserSession uspf_telphone;

    /**
     * 钱包设置
     */
    private String pwdSetUrl = AppConfig.getServerUrl() + "/Wallet/SetPwd";
    /**
     * 密码修改
     */
    private String pwdMdfUrl = AppConfig.getServerUrl() + "/Wallet/ModifyPwd";
    /**
     * Loading dialog shown before each network request and dismissed in its success and failure
     * callbacks.
     */
    private Dialog dialog;

    private Unbinder unbinder;

    /**
     * Flow selector from the intent. "2" takes the old-password step and the modify endpoint; "1",
     * "200" and any other value, including null, take the SMS step and the set endpoint.
     */
    private String type;// 1 立即支付  2密码修改
    /**
     * Bank extra, passed unchanged to the payment helpers after a successful set.
     */
    private String selBank;

    /**
     * Numeric keypad dialog shared by all three rows; its listener in initViews routes each key by
     * currentPwdSetInext.
     */
    private NumKeyboardDialog pwdWin;
    /**
     * 图形验证码
     */
    private String mVerifyCode;
    /**
     * Countdown that locks the SMS button for 60 seconds after a code request.
     */
    private TimeCount time;
    /**
     * 短信更新事件
     */
    private SmsContent content;
    /**
     * Used in the type "2" flow to check the old password before new-password entry starts.
     */
    private String hdb_virifyPwdUrl = AppConfig.getServerUrl() + "/Wallet/VerifyPwd";
    /**
     * Called twice in the SMS flow: by the next button before the step advances, and again in
     * toSubmit before the set request.
     */
    private String chkSmsCodeUrl = AppConfig.getApiUrl() + "/CheckVerifyCode";

    /**
     * Created on the first SMS-code request and reused afterwards with the current phone number.
     */
    private ImageCodePopup verifyPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View menuView = LayoutInflater.from(this).inflate(R.layout.hdb_pwd_set, null);
        setContentView(menuView);
        StatusBarUtil.StatusBarHelper.setup(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding has to come before initBunldData and initViews, which both write to bound views.
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        // Pushed here and removed again in onDestroy.
        ActivityStack.getInstance().push(mActivity);
        AnalyticsAgent.register(this);
        uspf = new UserSession(mActivity);
        // Second session keyed by the stored phone number; its user provides the token used for
        // signing.
        uspf_telphone = new UserSession(mActivity, uspf.getPhone());
        token = uspf_telphone.getUser().getToken();

        dialog = DialogUtil.createDialog(mActivity, getResources().getString(R.string.str_loading), false);
        // Order matters: initBunldData sets type, initViews reads it to mask the old row, and the
        // branch below reads it to pick the first step.
        initBunldData();
        initViews();
        initTimer();

        // Types "1", "200" and the final else all start on the SMS step with the header panel left
        // visible; only "2" hides the header and starts on the old password.
        if ("1".equals(type))
        {// 立即支付
            tv_title.setText("身份验证");
            pwd_current_step = pwd_step_smscode;
        }
        else if("200".equals(type))
        {
            tv_title.setText("身份验证");
            pwd_current_step = pwd_step_smscode;
        }
        else if ("2".equals(type))
        {
            tv_title.setText("输入旧密码");
            pwdHeaderLay.setVisibility(View.GONE);
            pwdOldPanelLay.setVisibility(View.VISIBLE);
            pwd_current_step = pwd_step_oldpwd;
            // The keypad is opened on the old row after 200 ms; openPwdWin shows it only when its
            // dialog exists and is not already showing.
            Handler null_hand = new Handler();
            null_hand.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    openPwdWin(pwdSetIndex_old);
                }
            }, 200);
        }
        else
        {// 设置密码
            tv_title.setText("身份验证");
            pwd_current_step = pwd_step_smscode;
        }
    }

    /**
     * Copies the intent extras into fields and mirrors type into typeTv, which later code reads
     * back. An absent extra leaves its field null.
     */
    public void initBunldData()
    {
        type = getIntent().getStringExtra("type");
        pckAmt = getIntent().getStringExtra("pckAmt");
        selBank = getIntent().getStringExtra("selBank");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);
        pwdPhoneTV.setText(uspf.getPhone());
    }

    /**
     * Registers SmsContent on the SMS provider with descendants included, so a change anywhere
     * under that URI calls onChange; onDestroy unregisters it. Also builds the countdown: 60000 ms
     * total, one tick per 1000 ms.
     */
    public void initTimer()
    {
        /**
         * 短信界面--验证码
         */
        content = new SmsContent(new Handler());
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
        time = new TimeCount(60000, 1000, getSmCodeBtn);
    }

    public void initViews()
    {
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Asks the server to confirm the typed SMS code and advances only on status "1". A
        // rejected code empties the field, and the watcher below then disables this button.
        nextBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 验证码校验
                dialog.show();
                AjaxParams params = CommonParams.getParams();
                params.put("sms", smCodeEt.getText().toString());
                FinalHttp http = new FinalHttp();
                http.post(chkSmsCodeUrl, params, new AjaxCallBack<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        super.onSuccess(result);
                        DialogUtil.dismiss(dialog);
                        try
                        {
                            JSONObject obj = new JSONObject(result);
                            // A reply without "s" counts as a rejection, because the default is
                            // "0".
                            String status = obj.optString("s", "0");
                            if ("1".equals(status))
                            {
                                doPwdStepNext();
                            }
                            else
                            {
                                smCodeEt.setText("");
                                ToastUtil.show("验证码校验失败");
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg)
                    {
                        super.onFailure(t, strMsg);
                        ToastUtil.show("网络异常，请稍后再试");
                        DialogUtil.dismiss(dialog);
                    }
                });
            }
        });


        // The next button is enabled at exactly six characters, the same length getDynamicPassword
        // extracts from an SMS.
        smCodeEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().length() == 6)
                {
                    nextBtn.setEnabled(true);
                }
                else
                {
                    nextBtn.setEnabled(false);
                }
            }
        });

        // The old row is masked only for type "2", the flow that makes its panel visible.
        if("2".equals(type))
        {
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

        pwdWin = new NumKeyboardDialog(HdbPwdSetActivity.this);
        pwdWin.setKeyboardListener(new NumKeyboardDialog.KeyboardListener()
        {
            @Override
            public void numCklCallBack(int obj)
            {
                // Key codes: -1 deletes the last digit, 10 closes the keypad, and any other value
                // is a digit added to the active row.
                if (obj == -1)
                {
                    delPwdNum();
                }
                else if (obj == 10)
                {
                    pwdWin.dismiss();
                }
                else
                {
                    setPwdNum(String.valueOf(obj));
                }
            }
        });
        // The keypad is shown here, before onCreate has set the starting step or chosen a row.
        pwdWin.show();
    }

    /**
     * Adds one digit to the row chosen by currentPwdSetInext. The counter picks the slot before it
     * is incremented: with pwd_1 = 5 and key 7, the sixth slot gets "7", pwd_1 becomes 6, the
     * keypad is dismissed and doPwdStepNext runs 500 ms later. Once a row is full, further keys
     * skip the switch and only dismiss the keypad again.
     */
    public void setPwdNum(String num)
    {
        // Any key clears the mismatch tip that toSubmit may have set.
        tv_tips.setText("");
        if (currentPwdSetInext == pwdSetIndex_old)
        {
            if (pwd_old >= 0 && pwd_old <= 5)
            {
                switch (pwd_old++)
                {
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
                        // A full old row schedules doPwdStepNext, which starts the server check of
                        // the old password.
                        Handler oldPwdHand = new Handler();
                        oldPwdHand.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                doPwdStepNext();
                            }
                        }, 500);
                        break;
                }
            }
            if (pwd_old >= 6)
            {
                pwdWin.dismiss();
            }
        }
        else if (currentPwdSetInext == pwdSetIndex1)
        {
            if (pwd_1 >= 0 && pwd_1 <= 5)
            {
                switch (pwd_1++)
                {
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
                        Handler null_hand = new Handler();
                        null_hand.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                doPwdStepNext();
                            }
                        }, 500);
                        break;
                }
            }
            if (pwd_1 >= 6)
            {
                pwdWin.dismiss();
            }
        }
        else if (currentPwdSetInext == pwdSetIndex2)
        {
            if (pwd_2 >= 0 && pwd_2 <= 5)
            {
                switch (pwd_2++)
                {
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

                        // The confirmation row ends the flow: its sixth digit leads to toSubmit
                        // rather than doPwdStepNext.
                        Handler null_hand = new Handler();
                        null_hand.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                toSubmit();
                            }
                        }, 500);

                        break;
                }
            }
            if (pwd_2 >= 6)
            {
                pwdWin.dismiss();
            }
        }
    }

    /**
     * Removes the last digit from the active row. The counter is decremented, clamped to 0..5, and
     * that slot is cleared. From 6 it becomes 5 and the sixth slot empties; from 0 it becomes -1,
     * is clamped back to 0, and the already empty first slot is cleared.
     */
    public void delPwdNum()
    {
        tv_tips.setText("");
        if (currentPwdSetInext == pwdSetIndex_old)
        {
            pwd_old = pwd_old - 1;
            if (pwd_old > 5)
            {
                pwd_old = 5;
            }
            if (pwd_old < 0)
            {
                pwd_old = 0;
            }
            switch (pwd_old)
            {
                case 0:
                    pwdIndex_old_1Tv.setText("");
                    break;
                case 1:
                    pwdIndex_old_2Tv.setText("");
                    break;
                case 2:
                    pwdIndex_old_3Tv.setText("");
                    break;
                case 3:
                    pwdIndex_old_4Tv.setText("");
                    break;
                case 4:
                    pwdIndex_old_5Tv.setText("");
                    break;
                case 5:
                    pwdIndex_old_6Tv.setText("");
                    break;
            }
        }
        else if (currentPwdSetInext == pwdSetIndex1)
        {
            pwd_1 = pwd_1 - 1;
            if (pwd_1 > 5)
            {
                pwd_1 = 5;
            }
            if (pwd_1 < 0)
            {
                pwd_1 = 0;
            }
            switch (pwd_1)
            {
                case 0:
                    pwdIndex1_1Tv.setText("");
                    break;
                case 1:
                    pwdIndex1_2Tv.setText("");
                    break;
                case 2:
                    pwdIndex1_3Tv.setText("");
                    break;
                case 3:
                    pwdIndex1_4Tv.setText("");
                    break;
                case 4:
                    pwdIndex1_5Tv.setText("");
                    break;
                case 5:
                    pwdIndex1_6Tv.setText("");
                    break;
            }
        }
        else if (currentPwdSetInext == pwdSetIndex2)
        {
            pwd_2 = pwd_2 - 1;
            if (pwd_2 > 5)
            {
                pwd_2 = 5;
            }
            if (pwd_2 < 0)
            {
                pwd_2 = 0;
            }
            switch (pwd_2)
            {
                case 0:
                    pwdIndex2_1Tv.setText("");
                    break;
                case 1:
                    pwdIndex2_2Tv.setText("");
                    break;
                case 2:
                    pwdIndex2_3Tv.setText("");
                    break;
                case 3:
                    pwdIndex2_4Tv.setText("");
                    break;
                case 4:
                    pwdIndex2_5Tv.setText("");
                    break;
                case 5:
                    pwdIndex2_6Tv.setText("");
                    break;
            }
        }
    }

    /**
     * Starts a new instance of this screen with no extras, so its type is null and it opens on the
     * SMS step of the set-password flow; this instance then finishes.
     */
    public void forgetpwd(View view)
    {
        Intent intent = new Intent();
        intent.setClass(mActivity, HdbPwdSetActivity.class);
        mActivity.startActivity(intent);
        finish();
    }

    /**
     * Stops with a toast if StringUtil.isPhone rejects the number. A valid number opens the image
     * captcha, and the captcha's callback requests the SMS.
     */
    public void getSmsCode(View view)
    {
        if (!StringUtil.isPhone(pwdPhoneTV.getText().toString()))
        {
            ToastUtil.show(R.string.error_phone_number);
            return;
        }

        getImageVerifyCode(view, pwdPhoneTV.getText().toString());
    }
    /**
     * Keeps the captcha text typed in the popup for the imgcode parameter and requests the SMS at
     * once.
     */
    private ImageCodePopup.CaptchaCallback callBack = new ImageCodePopup.CaptchaCallback()
    {
        @Override
        public void callBack(String verifyCode)
        {
            mVerifyCode = verifyCode;
            getSmCode();
        }
    };
    /**
     * Locks the button and starts the countdown before the request is sent. A network failure, or
     * a reply other than s = "1", cancels the countdown and re-enables the button with a retry
     * label.
     */
    public void getSmCode()
    {
        getSmCodeBtn.setEnabled(false);
        time.start();

        String m = AppInfoUtil.appCode;
        String p = pwdPhoneTV.getText().toString();

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("m", m);
        params.put("p", p);
        params.put("tp", "2");

        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("apptp", (uspf.getAppType()) + "");
        params.put("imgcode", mVerifyCode);
        params.put("pkname", "com.calvomex.gps");

        fh.post(ApiUrls.SEND_VERIFY_CODE, params, new AjaxCallBack<String>()
        {
            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                super.onFailure(t, strMsg);
                time.cancel();
                getSmCodeBtn.setEnabled(true);
                getSmCodeBtn.setText("重新获取");
                ToastUtil.show(strMsg);
            }

            @Override
            public void onSuccess(String string)
            {
                super.onSuccess(string);
                try
                {
                    JSONObject jsonObject = new JSONObject(string);
                    // Success needs an "s" key equal to "1", ignoring case. Otherwise the server's
                    // "m" message is shown, or a generic failure string when "m" is absent.
                    if (jsonObject.has("s") && jsonObject.getString("s").equalsIgnoreCase("1"))
                    {
                        ToastUtil.show(R.string.get_verifycode_success);
                    }
                    else
                    {
                        time.cancel();
                        getSmCodeBtn.setEnabled(true);
                        getSmCodeBtn.setText("重新获取");
                        ToastUtil.show(jsonObject.optString("m", getString(R.string.opt_failed)));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Maps a tapped row layout to its index constant, so that row receives the following keypad
     * input.
     */
    public void pwd1LayClick(View view)
    {
        switch (view.getId())
        {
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
     * Switches the target row even when the keypad is already open. It shows the dialog, anchored
     * to that row's layout, only if the dialog exists and is hidden.
     */
    public void openPwdWin(int index)
    {
        // 当前设置
        currentPwdSetInext = index;

        if (pwdWin.getDialog() != null && !pwdWin.getDialog().isShowing())
        {
            if (currentPwdSetInext == pwdSetIndex_old)
            {
                pwdWin.show(pwdOldLay);
            }
            else if (currentPwdSetInext == pwdSetIndex1)
            {
                pwdWin.show(pwd1Lay);
            }
            else if (currentPwdSetInext == pwdSetIndex2)
            {
                pwdWin.show(pwd2Lay);
            }
        }
    }

    /**
     * Advances one step per call, chosen by type and pwd_current_step. Type "2": the old password
     * is checked by the server, then row 1 leads on to row 2. Other types: the SMS step leads to
     * row 1, then to row 2. pwd_step_newpwd2 has no branch here, because toSubmit handles the full
     * confirmation row.
     */
    public void doPwdStepNext()
    {
        if ("2".equals(type))
        {
            if (pwd_current_step.equals(pwd_step_oldpwd))
            {
                String passwd_old = getPassword("old");
                // The result is six characters only when all six slots hold a digit; with fewer
                // the flow stops here with a toast.
                if (StringUtil.isEmpty(passwd_old) || passwd_old.length() != 6)
                {
                    ToastUtil.show("请输入6位数密码");
                    return;
                }

                //验证密码

                uspf = new UserSession(mActivity);
                // Fresh sessions are built here, so this SignData uses the token of the current
                // session rather than the token field read in onCreate.
                uspf_telphone = new UserSession(mActivity, uspf.getPhone());
                AjaxParams params = CommonParams.getParams();
                // The Password value is b_2.a applied to the typed digits. SignData is b_2.a
                // applied to token, that value and AppConfig.signKey joined in that order. The set
                // and modify requests build their SignData the same way from their own values.
                String passwordSign = com.android.a.b_2.a(passwd_old);
                params.put("Password", passwordSign);
                StringBuffer buffer = new StringBuffer();
                buffer.append(uspf_telphone.getUser().getToken()).append(passwordSign).append(AppConfig.signKey);
                String signData = "";
                try
                {
                    signData = com.android.a.b_2.a(buffer.toString());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                params.put("SignData", signData);
                dialog.show();
                FinalHttp fh = new FinalHttp();
                fh.post(hdb_virifyPwdUrl, params, new AjaxCallBack<String>()
                {
                    @Override
                    public void onSuccess(String t)
                    {
                        DialogUtil.dismiss(dialog);
                        try
                        {
                            JSONObject object = new JSONObject(t);
                            if (object.has("RespCode"))
                            {
                                String code = object.getString("RespCode");
                                // On success the old panel is swapped for row 1 and the keypad
                                // moves there. The old digits stay in their TextViews, and
                                // doModifyHdbPwd reads them later through toSubmit.
                                if (HdbErrorCode.SUCCESS.val().equals(code))
                                {
                                    pwdOldPanelLay.setVisibility(View.GONE);
                                    pwd1PanelLay.setVisibility(View.VISIBLE);

                                    pwd_current_step = pwd_step_newpwd1;

                                    tv_title.setText("设置钱包密码");
                                    openPwdWin(pwdSetIndex1);
                                }
                                else if (HdbErrorCode.PWD_ERROR.val().equals(code))
                                {
                                    clearOldPwd();
                                    //手机端手动重试
                                    ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, "提示", "支付密码错误", "忘记密码", "重试");
                                    confirmDialog.show();
                                    confirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener()
                                    {
                                        @Override
                                        public void onSubmitClick()
                                        {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, HdbPwdSetActivity.class);
                                            mActivity.startActivity(intent);
                                        }
                                    });
                                }
                                else
                                {
                                    // Any other RespCode, a reply without RespCode, or unparseable
                                    // JSON also empties the old row so it can be typed again.
                                    clearOldPwd();
                                    ToastUtil.show(object.getString("ErrMsg"));
                                }

                            }
                            else
                            {
                                clearOldPwd();
                                ToastUtil.show(t);
                            }
                        } catch (JSONException e)
                        {
                            clearOldPwd();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg)
                    {
                        // On a network failure the user stays on the old-password step with an
                        // empty row.
                        clearOldPwd();
                        ToastUtil.show("网络超时，请重试");
                        DialogUtil.dismiss(dialog);
                    }
                });

            }
            else if (pwd_current_step.equals(pwd_step_newpwd1))
            {
                String passwd_1 = getPassword("1");
                if (StringUtil.isEmpty(passwd_1) || passwd_1.length() != 6)
                {
                    ToastUtil.show("请输入6位数密码");
                    return;
                }
                pwd1PanelLay.setVisibility(View.GONE);
                pwd2PanelLay.setVisibility(View.VISIBLE);
                pwd_current_step = pwd_step_newpwd2;
                tv_title.setText("确认钱包密码");
                openPwdWin(pwdSetIndex2);
            }
        }
        else
        {
            // In this branch the server has already accepted the SMS code through the next button,
            // so only emptiness is checked here.
            if (pwd_current_step.equals(pwd_step_smscode))
            {
                String xt = smCodeEt.getText().toString();
                String servertxt = smscodeTv.getText().toString();
                if (StringUtil.isEmpty(xt))
                {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                try
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // requireNonNull throws when no view has focus; the catch lets the step change
                    // go ahead anyway.
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                pwdHeaderLay.setVisibility(View.GONE);
                pwd1PanelLay.setVisibility(View.VISIBLE);
                pwd_current_step = pwd_step_newpwd1;
                tv_title.setText("设置钱包密码");
                openPwdWin(pwdSetIndex1);
            }
            else if (pwd_current_step.equals(pwd_step_newpwd1))
            {
                String passwd_1 = getPassword("1");
                if (StringUtil.isEmpty(passwd_1) || passwd_1.length() != 6)
                {
                    ToastUtil.show("请输入6位数密码");
                    return;
                }
                pwd1PanelLay.setVisibility(View.GONE);
                pwd2PanelLay.setVisibility(View.VISIBLE);
                pwd_current_step = pwd_step_newpwd2;
                tv_title.setText("确认钱包密码");
                openPwdWin(pwdSetIndex2);
            }
        }
    }

    /**
     * 密码设置提交
     */
    public void toSubmit()
    {
        // Checks the whole form again: the SMS code for types other than "2", the old password for
        // "2", then both new rows present and equal.
        String m = AppInfoUtil.appCode;
        String p = pwdPhoneTV.getText().toString();
        String sms = smCodeEt.getText().toString();
        String passwd_old = getPassword("old");
        final String passwd_1 = getPassword("1");
        String passwd_2 = getPassword("2");

        if (!"2".equals(type))
        {
            if ("".equals(sms))
            {
                ToastUtil.show("请输入验证码");
                return;
            }
        }
        else
        {
            if ("".equals(passwd_old) || "".equals(passwd_old))
            {
                ToastUtil.show("请输入旧密码");
                return;
            }
        }

        if ("".equals(passwd_1) || "".equals(passwd_2))
        {
            ToastUtil.show("请输入密码");
            return;
        }

        // A mismatch clears only the confirmation row and moves the keypad there. Row 1 keeps its
        // digits, so only the second entry is typed again.
        if (!passwd_1.equals(passwd_2))
        {
            tv_tips.setText("前后密码输入不一致");
            clearPwd();
            return;
        }

        if ("2".equals(type))
        {

            //2 密码修改
            hdbPwdSet(passwd_old, passwd_1);
        }
        else
        {
            //其他类型需要先校验短信验证码
            dialog.show();
            // The SMS code is checked on the server a second time before the set request; a
            // rejection, bad JSON or a network failure clears the confirmation row.
            AjaxParams params = CommonParams.getParams();
            params.put("sms", sms);
            FinalHttp http = new FinalHttp();
            http.post(chkSmsCodeUrl, params, new AjaxCallBack<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                    super.onSuccess(result);
                    DialogUtil.dismiss(dialog);
                    try
                    {
                        JSONObject obj = new JSONObject(result);
                        String status = obj.optString("s", "0");
                        if ("1".equals(status))
                        {
                            hdbPwdSet(passwd_old, passwd_1);
                        }
                        else
                        {
                            clearPwd();
                            ToastUtil.show(obj.optString("m", "验证码校验失败"));
                        }
                    } catch (JSONException e)
                    {
                        clearPwd();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg)
                {
                    super.onFailure(t, strMsg);
                    ToastUtil.show("网络异常，请稍后再试");
                    clearPwd();
                    DialogUtil.dismiss(dialog);
                }
            });
        }
    }

    /**
     * Picks the endpoint from the type text in typeTv: "2" goes to doModifyHdbPwd with the old and
     * new passwords, and any other value goes to doSetHdbPwd with the new one.
     */
    public void hdbPwdSet(String passwd_old, String passwd)
    {
        String hdbPwdType = typeTv.getText().toString();
        if ("1".equals(hdbPwdType))
        {
            //立即支付  设置密码
            doSetHdbPwd(passwd);
        }
        else if("200".equals(hdbPwdType))
        {
            doSetHdbPwd(passwd);
        }
        else if ("2".equals(hdbPwdType))
        {
            //修改密码
            doModifyHdbPwd(passwd_old, passwd);
        }
        else
        {
            //设置密码
            doSetHdbPwd(passwd);
        }
    }

    /**
     * Sends OldPassword and Password as b_2.a outputs, with SignData from b_2.a over token, old
     * value, new value and signKey joined in that order. myPwsMdfCallBack handles the reply.
     */
    public void doModifyHdbPwd(String passwd_old, String passwd_1)
    {
        dialog.show();
        try
        {
            String sgin_passwd_old = com.android.a.b_2.a(passwd_old);
            String sgin_passwd_1 = com.android.a.b_2.a(passwd_1);

            AjaxParams pwdModifyParams = CommonParams.getParams();
            pwdModifyParams.put("OldPassword", sgin_passwd_old);
            pwdModifyParams.put("Password", sgin_passwd_1);

            StringBuffer buffer = new StringBuffer();
            buffer.append(token).append(sgin_passwd_old).append(sgin_passwd_1).append(AppConfig.signKey);
            String signature = com.android.a.b_2.a(buffer.toString());
            pwdModifyParams.put("SignData", signature);

            new FinalHttp().post(pwdMdfUrl, pwdModifyParams, myPwsMdfCallBack);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * On success, marks the password as updated in the phone-keyed session and closes the screen.
     * On any error it clears only the confirmation row, so the user types it again.
     */
    private AjaxCallBack<String> myPwsMdfCallBack = new AjaxCallBack<String>()
    {

        @Override
        public void onSuccess(String t)
        {
            try
            {
                JSONObject object = new JSONObject(t);
                if (object.has("RespCode"))
                {
                    String status = object.getString("RespCode");
                    // getString throws when ErrMsg is missing, so a reply that has RespCode but no
                    // ErrMsg ends in the JSONException branch.
                    String msg = object.getString("ErrMsg");
                    DialogUtil.dismiss(dialog);
                    if (HdbErrorCode.SUCCESS.val().equals(status))
                    {
                        uspf_telphone.setPwdUpdated(true);
                        ToastUtil.show("钱包密码修改成功");
                        finish();
                    }
                    else if (HdbErrorCode.PWD_ERROR.val().equals(status))
                    {
                        clearPwd();
                        ToastUtil.show(HdbErrorCode.PWD_ERROR.desc());
                    }
                    else
                    {
                        clearPwd();
                        ToastUtil.show("钱包密码修改失败【" + status + "】:" + msg);
                    }

                }
                else
                {
                    clearPwd();
                    ToastUtil.show(t);
                }
            } catch (JSONException e)
            {
                clearPwd();
                e.printStackTrace();
            }
            DialogUtil.dismiss(dialog);
        }

        @Override
        public void onFailure(Throwable t, String strMsg)
        {
            clearPwd();
            Log.e("msg", strMsg);
            ToastUtil.show("网络异常，请稍后再试");
            DialogUtil.dismiss(dialog);
        }
    };

    /**
     * Works like doModifyHdbPwd without the old password: SignData is b_2.a over token, new value
     * and signKey, and myPwsSetCallBack handles the reply.
     */
    public void doSetHdbPwd(String passwd_1)
    {
        dialog.show();
        try
        {
            String sgin_passwd_1 = com.android.a.b_2.a(passwd_1);
            AjaxParams pwdSetParams = CommonParams.getParams();
            pwdSetParams.put("Password", sgin_passwd_1);

            StringBuffer buffer = new StringBuffer();
            buffer.append(token).append(sgin_passwd_1).append(AppConfig.signKey);
            String signature = com.android.a.b_2.a(buffer.toString());
            pwdSetParams.put("SignData", signature);

            new FinalHttp().post(pwdSetUrl, pwdSetParams, myPwsSetCallBack);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * On success, records the update and posts the "hdb.pwd.set" string on the default EventBus.
     * Types "1" and "200" then go on to payment with the new password read back from row 1; other
     * types finish the screen.
     */
    private AjaxCallBack<String> myPwsSetCallBack = new AjaxCallBack<String>()
    {

        @Override
        public void onSuccess(String t)
        {
            try
            {
                JSONObject object = new JSONObject(t);
                if (object.has("RespCode"))
                {
                    String status = object.getString("RespCode");
                    String msg = object.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(status))
                    {
                        uspf_telphone.setPwdUpdated(true);
                        ToastUtil.show("钱包密码设置成功");

                        EventBus.getDefault().post("hdb.pwd.set");
                        DialogUtil.dismiss(dialog);

                        String payType = typeTv.getText().toString();
                        // On the payment path this method does not call finish, so the screen
                        // stays open after handing off to the pay helper.
                        if ("1".equals(payType) || "200".equals(payType))
                        {


                            //返回立即支付
                            if ("200".equals(payType))
                            {
                                // "200" goes to VerifyCashOut and "1" goes to VirifyPwdForPay;
                                // both get mActivity, the bank extra, the plain new password and
                                // the amount extra.
                                VerifyCashOut verifyCashOut = new VerifyCashOut(mActivity, selBank, getPassword("1"), pckAmt);
                                verifyCashOut.doVirifyPwdAndPay();
                            }
                            else if ("1".equals(payType))
                            {
                                VirifyPwdForPay virifyPwdForPay = new VirifyPwdForPay(mActivity, selBank, getPassword("1"), pckAmt, "");
                                virifyPwdForPay.doVirifyPwdAndPay();
                            }
                        }
                        else
                        {
                            finish();
                        }
                    }
                    else
                    {
                        clearPwd();
                        ToastUtil.show("钱包密码设置失败【" + status + "】:" + msg);
                    }

                }
                else
                {
                    clearPwd();
                    ToastUtil.show(t);
                }
            } catch (JSONException e)
            {
                clearPwd();
                e.printStackTrace();
                e.printStackTrace();
            }

            DialogUtil.dismiss(dialog);
        }

        @Override
        public void onFailure(Throwable t, String strMsg)
        {
            clearPwd();
            Log.e("msg", "");
            ToastUtil.show("网络异常，请稍后再试");
            DialogUtil.dismiss(dialog);
        }
    };

    /**
     * Joins the six slot texts of the row named "old", "1" or "2"; any other name gives an empty
     * string. Empty slots add nothing, so three typed digits give a three-character result, which
     * the length checks reject.
     */
    public String getPassword(String index)
    {
        StringBuffer sb = new StringBuffer();
        if ("old".equals(index))
        {
            sb.append(pwdIndex_old_1Tv.getText().toString());
            sb.append(pwdIndex_old_2Tv.getText().toString());
            sb.append(pwdIndex_old_3Tv.getText().toString());
            sb.append(pwdIndex_old_4Tv.getText().toString());
            sb.append(pwdIndex_old_5Tv.getText().toString());
            sb.append(pwdIndex_old_6Tv.getText().toString());
        }
        else if ("1".equals(index))
        {
            sb.append(pwdIndex1_1Tv.getText().toString());
            sb.append(pwdIndex1_2Tv.getText().toString());
            sb.append(pwdIndex1_3Tv.getText().toString());
            sb.append(pwdIndex1_4Tv.getText().toString());
            sb.append(pwdIndex1_5Tv.getText().toString());
            sb.append(pwdIndex1_6Tv.getText().toString());
        }
        else if ("2".equals(index))
        {
            sb.append(pwdIndex2_1Tv.getText().toString());
            sb.append(pwdIndex2_2Tv.getText().toString());
            sb.append(pwdIndex2_3Tv.getText().toString());
            sb.append(pwdIndex2_4Tv.getText().toString());
            sb.append(pwdIndex2_5Tv.getText().toString());
            sb.append(pwdIndex2_6Tv.getText().toString());
        }
        return sb.toString();
    }

    /**
     * Empties the old row, resets its counter and makes it the active row again with the keypad
     * reopened.
     */
    public void clearOldPwd()
    {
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
     * Empties only the confirmation row and points the keypad at it; row 1 and the old row keep
     * their digits.
     */
    public void clearPwd()
    {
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
     * Finds runs of digits and dots and keeps the last run that is exactly six characters long.
     * For "code 123456, valid 5 min" the runs are "123456" and "5", so the result is "123456".
     * "12.345" would also match, because dots belong to the pattern. Text with no such run gives
     * an empty result.
     */
    public String getDynamicPassword(String str)
    {
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";
        while (m.find())
        {
            if (m.group().length() == 6)
            {
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    /**
     * Observer registered in initTimer. On any SMS change it reads the newest unread inbox
     * message, and if the body contains the app's SMS tag or a second fixed marker, it puts the
     * code extracted from the body into the SMS field.
     */
    class SmsContent extends ContentObserver
    {
        private Cursor cursor = null;

        public SmsContent(Handler handler)
        {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            // 读取收件箱中的未读短信
            cursor = managedQuery(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "read", "body"}, " read=?",
                    new String[]{"0"}, "_id desc");
            // The _id descending sort puts the newest unread message first, and moveToNext moves
            // the cursor from before the first row onto it.
            if (null != cursor && cursor.getCount() > 0)
            {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBodyStr = cursor.getString(smsbodyColumn);
                String templete = AppInfoUtil.buildSmsTag(uspf.getAppType());
                if (smsBodyStr.contains(templete) || smsBodyStr.contains("远航物联"))
                {
                    String smsCodeStr = getDynamicPassword(smsBodyStr);
                    // Setting this text fires the watcher, so a six-character code enables the
                    // next button without typing.
                    smCodeEt.setText(smsCodeStr);
                    smCodeEt.setSelection(smsCodeStr.length());
                }
                else
                {
                    cursor.moveToNext();
                }
            }
            // The cursor is closed here only below API 14; otherwise managedQuery leaves it for
            // the activity to manage.
            if (Build.VERSION.SDK_INT < 14)
            {
                cursor.close();
            }
        }
    }

    /**
     * Runs for the 60 s and 1 s tick given in initTimer. Each tick keeps the button disabled and
     * shows the whole seconds left: 59800 ms remaining shows 59. onFinish re-enables the button
     * with the retry label.
     */
    class TimeCount extends CountDownTimer
    {
        private Button btn;

        public TimeCount(long millisInFuture, long countDownInterval, Button button)
        {
            super(millisInFuture, countDownInterval);

            btn = button;
        }

        @Override
        public void onFinish()
        {
            btn.setText("重新获取");
            btn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            btn.setEnabled(false);
            btn.setText(getString(R.string.left_second, millisUntilFinished / 1000));
        }

    }

    /**
     * onPageEnd here pairs with onPageStart in onResume under the same page name.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        AnalyticsAgent.onPageEnd("HdbPwdSetActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsAgent.onPageStart("HdbPwdSetActivity");
        AnalyticsAgent.onResume(this);
    }

    /**
     * Releases what onCreate and initTimer set up: view bindings, the SMS observer, the countdown
     * and the activity-stack entry. Left registered, the inner observer would keep holding this
     * activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
        if (content != null)
        {
            this.getContentResolver().unregisterContentObserver(content);
        }

        if (time != null)
        {
            time.cancel();
        }
        ActivityStack.getInstance().remove(mActivity);
    }

    /**
     * ButterKnife routes these five ids here. All three row ids go to pwd1LayClick, which tells
     * them apart by id.
     */
    @OnClick({R.id.btn_verifycode, R.id.tv_wangji, R.id.lay_pwd_old, R.id.lay_pwd_1, R.id.lay_pwd_2})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_verifycode:
                getSmsCode(v);
                break;

            case R.id.tv_wangji://忘记密码
                forgetpwd(v);
                break;

            case R.id.lay_pwd_old://密码控件
                pwd1LayClick(v);
                break;

            case R.id.lay_pwd_1://密码控件
                pwd1LayClick(v);
                break;

            case R.id.lay_pwd_2://密码控件
                pwd1LayClick(v);
                break;
        }
    }


    /**
     * Keeps one popup across requests, updating its phone number through setCode, and shows it
     * centred over the window of the clicked view.
     */
    private void getImageVerifyCode(View view, String phoneNumber)
    {
        if (verifyPopupWindow == null)
        {
            verifyPopupWindow = new ImageCodePopup(this, phoneNumber, callBack);
        }
        else
        {
            verifyPopupWindow.setCode(phoneNumber);
        }
        verifyPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
