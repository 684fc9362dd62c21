/*
 * Lets a user link an account to the openid received in the launching intent by entering a phone
 * number and password. onCreate prefills the phone, wires the listeners and sets the bind button's
 * state, which updateUI keeps current as text changes. doLogin checks the input and posts the
 * credentials with the openid; a success response leads to GetInfoByToken, a second request whose
 * result is saved before MainActivity opens and the managed activity stack is cleared. The loading
 * dialog opens in beginLogin and stays up across both requests until a failure or the final
 * response closes it. onDestroy undoes the binding, receiver, dialog and stack entry that onCreate
 * set up.
 */
package com.calvomex.gps.logon;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.UserInfoByTokenBean;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.register.RegisterActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.wxapi.util.Constants;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Handles its own clicks and focus changes. The screen reuses a login layout: the confirm button
 * acts as the bind button and the forgot-password text acts as a register link.
 */
public class BindweixinActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {


    @BindView(R.id.et_phoneNum)
    EditText et_phoneNum;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.img_visible)
    ImageView img_visible;

    /**
     * Bound to R.id.btn_comfirm, the id that onClick switches on to call doLogin.
     */
    @BindView(R.id.btn_comfirm)
    Button btn_logon;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;

    @BindView(R.id.tv_other_way)
    TextView tv_other_way;
    @BindView(R.id.btn_weixin)
    Button btn_weixin;

    private Activity activity;

    private UserSharedPreferences uspf;

    private Unbinder unbinder;
    IWXAPI wxapi;
    /**
     * Kept in a field so that onDestroy can unregister the same instance.
     */
    private BroadcastReceiver wxReceiver;
    private Dialog progressDlg;

    /**
     * The "" default is overwritten in onCreate and becomes null when the intent has no "openid"
     * extra. The value is sent with the login request and passed on to RegisterActivity.
     */
    private String openid = "";
    /**
     * Set only by a successful login response and read by GetInfoByToken for the follow-up
     * request.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon_wx);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Must run before any @BindView field below is touched; the returned Unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this);
        activity = this;
        openid = getIntent().getStringExtra("openid");
        uspf = new UserSharedPreferences(activity);
        // Paired with popActivity in onDestroy. A successful bind clears the whole stack with
        // popAllActivity.
        ActivityManager.getScreenManager().pushActivity(this); // 添加到Activity栈中管理
        LinearLayout linear_back = (LinearLayout) this.findViewById(R.id.lay_back);
        TextView tv_param = (TextView) this.findViewById(R.id.tv_tag);
        tv_param.setText("绑定账号");
        final TextView btn_titlebar_right = (TextView) this.findViewById(R.id.tv_operate_2);
        btn_titlebar_right.setVisibility(View.VISIBLE);
        btn_titlebar_right.setText(getResources().getString(R.string.contact_customer_service));
        btn_titlebar_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialPhone.dial(activity, getResources().getString(
                                R.string.contact_customer_service),
                        "有事没事都可以拨打我们的客服电话13800000000，客服MM会以最快的速度帮你解决问题",
                        getResources().getString(R.string.str_hotline));
            }
        });
        linear_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toBack();
            }
        });
        wxapi = WXAPIFactory.createWXAPI(this, Constants.appId, true);
        // Each refresh broadcast makes wxapi register Constants.appId again.
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxapi.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        btn_logon.setText("绑定");

        // The watchers are attached before the fields are prefilled below, so setText already runs
        // updateUI once.
        et_phoneNum.addTextChangedListener(new MyTextWatcher());
        et_password.addTextChangedListener(new MyTextWatcher());
        // The other login entries are hidden because this screen only binds an existing account.
        btn_weixin.setVisibility(View.GONE);
        tv_other_way.setVisibility(View.GONE);

        // A saved phone number takes priority. Otherwise the device number is used with every
        // "+86" removed, so "+86" followed by 11 digits leaves just the 11 digits.
        if ("".equals(uspf.getPhoneNum())) {
            String phone = HdcUtil.getUserPhoneNum(activity);
            if (phone.startsWith("+86")) {
                phone = phone.replace("+86", "");
            }
            et_phoneNum.setText(phone);

        } else {
            et_phoneNum.setText(uspf.getPhoneNum());
        }
        et_phoneNum.setSelection(et_phoneNum.getText().toString().length());
        // Focus goes to the first empty field. App type 0 also shows the active ("1") icon variant
        // on that field, matching onFocusChange.
        if (!"".equals(et_phoneNum.getText().toString())) {
            et_password.requestFocus();
            if (uspf.getAppType() == 0) {
                et_password.setCompoundDrawablesWithIntrinsicBounds(this
                        .getResources().getDrawable(R.mipmap.psw_icon1), null,
                        null, null);// 设置左图标
            }
        } else {
            et_phoneNum.requestFocus();
            if (uspf.getAppType() == 0) {
                et_phoneNum.setCompoundDrawablesWithIntrinsicBounds(this
                        .getResources().getDrawable(R.mipmap.user_icon1), null,
                        null, null);// 设置左图标
            }
        }

        tv_forget_pwd.setText("注册账号");

        tv_forget_pwd.setOnClickListener(this);
        btn_logon.setOnClickListener(this);
        et_phoneNum.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        img_visible.setOnClickListener(this);

        // Created once here and reused by every beginLogin and endLogin pair.
        progressDlg = LoadingDialogUtil.createLoadingDialog(activity, activity
                .getResources().getString(R.string.logining), false);
        // Sets the button state again once setup is done, covering the empty password field whose
        // watcher has not fired.
        updateUI();
    }

    /**
     * Toggles masking by comparing the current transformation with the HideReturns singleton. When
     * the text is visible it becomes masked, and the reverse. The icon is set to match the new
     * state, using pwd_show/pwd_hide for app type 0 and the switch images otherwise.
     */
    private void showPsw() {
        if (et_password.getTransformationMethod() == HideReturnsTransformationMethod
                .getInstance()) {
            if (uspf.getAppType() == 0) {
                img_visible.setImageResource(R.mipmap.pwd_hide);
            } else {
                img_visible.setImageResource(R.mipmap.login_switchoff);
            }
            et_password
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            if (uspf.getAppType() == 0) {
                img_visible.setImageResource(R.mipmap.pwd_show);
            } else {
                img_visible.setImageResource(R.mipmap.login_switchon);
            }
            et_password
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        HdcUtil.setEdiTextSection(et_password);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phoneNum:
                if (hasFocus) {
                    HdcUtil.setEdiTextSection(et_phoneNum);
                    if (uspf.getAppType() == 0) {
                        et_phoneNum.setCompoundDrawablesWithIntrinsicBounds(this
                                .getResources().getDrawable(R.mipmap.user_icon1), null,
                                null, null);// 设置左图标
                    }
                } else {
                    if (uspf.getAppType() == 0) {
                        et_phoneNum.setCompoundDrawablesWithIntrinsicBounds(this
                                .getResources().getDrawable(R.mipmap.user_icon), null,
                                null, null);// 设置左图标
                    }
                    // Checked only when the phone field loses focus, so an empty or partial number
                    // also shows the error toast.
                    String phoneNum = et_phoneNum.getText().toString();
                    if (!StringUtils.isMobileNO(phoneNum)) {
                        ToastUtils.show("手机号码有误");
                    }
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    if (uspf.getAppType() == 0) {
                        et_password.setCompoundDrawablesWithIntrinsicBounds(this
                                .getResources().getDrawable(R.mipmap.psw_icon1), null,
                                null, null);// 设置左图标
                    }
                    HdcUtil.setEdiTextSection(et_password);
                } else {
                    if (uspf.getAppType() == 0) {
                        et_password.setCompoundDrawablesWithIntrinsicBounds(this
                                .getResources().getDrawable(R.mipmap.psw_icon), null,
                                null, null);// 设置左图标
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                in = new Intent(activity, RegisterActivity.class);
                in.putExtra("openid", openid);
                startActivity(in);
                break;
            case R.id.btn_cancle:
                activity.finish();
                break;
            case R.id.btn_comfirm:
                doLogin();
                break;
            case R.id.img_visible:
                showPsw();
                break;
            default:
                break;
        }
    }

    private void beginLogin() {
        progressDlg.show();
    }

    private void endLogin() {
        LoadingDialogUtil.close(progressDlg);
    }

    /**
     * Checks run in order (empty phone, bad format, empty password), and the first failure shows a
     * toast and returns before the dialog opens. For example, "123" fails the format check.
     */
    private void doLogin() {
        final String phoneNumber = et_phoneNum.getText().toString();
        String password = et_password.getText().toString();
        if (StringUtils.isNull(phoneNumber)) {
            ToastUtils.show(R.string.need_phone_number);
            return;
        } else if (!StringUtils.isMobileNO(phoneNumber)) {
            ToastUtils.show("手机号码有误");
            return;
        } else if (StringUtils.isNull(password)) {
            ToastUtils.show(R.string.need_password);
            return;
        }
        beginLogin();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams1();
        params.put("p", phoneNumber);
        // The password is sent as its MD5 digest through MD5Util.str2MD5.
        params.put("pwd", MD5Util.str2MD5(password));
        params.put("msg", HdcUtil.getPhoneInfo());
        params.put("openid", openid);
        fh.post(FinalHttpUtil.URL_LOGIN, params, new AjaxCallBack < String > () {
            // Transport failure: the dialog is closed here because no second request follows.
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show(R.string.server_error);
                endLogin();
            }

            public void onSuccess(String t) {
                super.onSuccess(t);
                if (activity != null) {
                    try {
                        JsonObject jsonObj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                        // A missing "s", "tk", "appsecurity" or "sendercode" member makes get
                        // return null, and getAsString then throws. The catch below handles this
                        // as opt_failed.
                        if (jsonObj.get("s").getAsString().equals("1")) {
                            token = jsonObj.get("tk").getAsString();
                            Log.e("DEVTAG", "BindweixinActivity doLogin onSuccess");
                            // The token is stored under "token_key" in Hawk and also kept in the
                            // field for GetInfoByToken.
                            Hawk.put("token_key", token);
                            uspf.setPhoneNum(phoneNumber);
                            uspf.setPassword(password);
                            uspf.saveAppsecurity(jsonObj.get("appsecurity").getAsString());
                            uspf.saveSendercode(jsonObj.get("sendercode").getAsString());
                            // The dialog stays open here; GetInfoByToken's callbacks close it.
                            GetInfoByToken();
                        } else {
                            // Any "s" other than "1" shows the server's "m" message and relabels
                            // the button for a retry.
                            endLogin();
                            ToastUtils.show(jsonObj.get("m").getAsString());
                            if (btn_logon != null) {
                                btn_logon.setText(R.string.reLogin);
                            }
                        }
                    } catch (Exception e) {
                        endLogin();
                        ToastUtils.show(activity.getResources().getString(R.string.opt_failed));
                        if (btn_logon != null) {
                            btn_logon.setText(R.string.reLogin);
                        }
                    }
                }
            }

        });
    }

    /**
     * Runs only after a successful login. It reads the phone number saved just before and the
     * token field, sending both with HdcUtil.IMEI.
     */
    private void GetInfoByToken() {

        GetUserInfoByToken.GetInfoByToken(activity
                        .getApplicationContext(), HdcUtil.IMEI,
                uspf.getPhoneNum(), token, new AjaxCallBack < String > () {
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        endLogin();
                        ToastUtils.show(R.string.server_error);
                    }

                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The raw response is written to "token_info" before parsing, so it is
                        // saved even when parsing fails or "s" is not 1.
                        FileUtils.write(BindweixinActivity.this, "token_info", t);
                        if (activity != null) {
                            try {
                                UserInfoByTokenBean byTokenBean = GsonUtil.parseJsonWithClass(
                                        t, UserInfoByTokenBean.class);
                                LogUtil.printd("getinfobytoken-->>>", t);
                                // S of 1 builds a LogonBean and saves it in preferences keyed by
                                // the phone number. LoadLogData then runs, MainActivity starts,
                                // this screen finishes and the stack is cleared. Any other S only
                                // shows the message M.
                                if (byTokenBean.getS() == 1) {
                                    LogonBean lb = GetUserInfoByToken.parseLogin(byTokenBean);
                                    UserSharedPreferences uspf_phone = new UserSharedPreferences(activity, uspf.getPhoneNum());
                                    uspf_phone.setLogonBean(lb);
                                    LoadLogData.load(activity.getApplicationContext());
                                    activity.startActivity(new Intent(activity, MainActivity.class));
                                    activity.overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
                                    activity.finish();
                                    //清除Activity栈中所有Activity
                                    ActivityManager.getScreenManager()
                                            .popAllActivity();
                                } else if (byTokenBean.getS() == 0) {
                                    ToastUtils.show(byTokenBean.getM());
                                } else {
                                    ToastUtils.show(byTokenBean.getM());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(activity.getResources().getString(R.string.opt_failed));
                            } finally {
                                // Runs on every parse path, including success, so the dialog never
                                // outlives the response.
                                endLogin();

                            }
                        }
                    }

                });
    }

    /**
     * Only afterTextChanged does anything: every edit to either field re-runs updateUI.
     */
    class MyTextWatcher implements TextWatcher {

        public MyTextWatcher() {
            super();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        public void afterTextChanged(Editable s) {
            updateUI();
        }

    }

    /**
     * Enables the button only when the phone passes isMobileNO and the password is non-empty. A
     * valid number with an empty password leaves it disabled.
     */
    private void updateUI() {
        if (!StringUtils.isMobileNO(et_phoneNum.getText().toString()) || TextUtils.isEmpty(et_password.getText().toString())) {
            this.btn_logon.setEnabled(false);
        } else {
            this.btn_logon.setEnabled(true);
        }
    }


    /**
     * Does not call super, so toBack alone decides how the screen closes.
     */
    public void onBackPressed() {
        toBack();
    }

    /**
     * When the screen was opened with "fromWhere" set to "InvaliDailog" and app type is 0,
     * LogonActivity is started before this screen finishes. Every other case just finishes.
     */
    private void toBack() {
        if ("InvaliDailog".equals(getIntent().getStringExtra("fromWhere"))) {
            if (uspf.getAppType() == 0) {
                activity.startActivity(new Intent(activity, LogonActivity.class));
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * Releases what onCreate acquired: the view bindings, the receiver, the loading dialog and the
     * activity-stack entry.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        LoadingDialogUtil.close(progressDlg);
        ActivityManager.getScreenManager().popActivity(this);// 从Activity栈中移除
    }

    public void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

}
