/*
 * Lets a user link a third-party WX identity, passed in as the "openid" extra, to an existing
 * phone-number account by entering the phone number and password. onCreate fills in the phone
 * number and wires the views, and a shared text watcher keeps the bind button enabled only while
 * both fields look valid. Tapping the button runs submitLogin, which posts the credentials and
 * openid to the bind URL. On success it stores the returned token in the token field and chains
 * into loginWithToken, which reads that token, fetches and saves the profile, then opens
 * MainActivity and clears the activity stack.
 */
package com.beldalin.gps.logon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.register.RegisterActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.wxapi.config.WxConstants;
import com.f.a.g;
import com.h.a.b_2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BindweixinActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.et_phoneNum)
    EditText et_phoneNum;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.img_visible)
    ImageView img_visible;
    @BindView(R.id.btn_comfirm)
    Button btn_logon;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @BindView(R.id.tv_other_way)
    TextView tv_other_way;
    @BindView(R.id.btn_weixin)
    Button btn_weixin;


    IWXAPI wxApi;

    /**
     * Supplies the stored phone and the login type (type 0 selects the highlighted or plain field
     * icons) and receives phone and password after a successful bind.
     */
    private UserSession userSession;

    private Activity activity;
    /**
     * Created once in onCreate and reused by showLoading and hideLoading; the bind flow keeps it
     * open across both network calls.
     */
    private Dialog loadingDialog;

    /**
     * Written only by a successful bind response (its "tk" field) and read by loginWithToken, so
     * it is unset until submitLogin succeeds.
     */
    private String token;
    private String openId="";

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logon_wx);

        StatusBarUtil.StatusBarHelper.setup(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        unbinder = ButterKnife.bind(this);
        activity = this;

        // Overwrites the empty default, so openId is null when the intent carries no "openid"
        // extra; it is forwarded to both the bind request and RegisterActivity.
        openId=getIntent().getStringExtra("openid");

        userSession = new UserSession(activity);
        // Registered here and removed in onDestroy; a successful login later calls finishAll on
        // the same stack.
        ActivityStack.getInstance().addActivity(this);
        b_2.c(BindweixinActivity.this);
        LinearLayout linearBack= (LinearLayout) findViewById(R.id.linear_back);
        TextView topName= (TextView) findViewById(R.id.tv_center);
        topName.setText("绑定账号");

        Button rightBtn= (Button) findViewById(R.id.btn_titlebar_right);
        rightBtn.setText("联系客服");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialogUtil.show(activity, "联系客服",
                        "有事没事都可以拨打我们的客服电话" + getResources().getString(R.string.str_hotline) + "，客服MM" +
                                "会以最快的速度帮你解决问题", getResources().getString(R.string.str_hotline));
            }
        });
        linearBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        wxApi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID,true);
        wxApi.registerApp(WxConstants.APP_ID);

        btn_logon.setText("绑定");

        // Each field gets its own watcher instance, but both only re-run refreshLoginButton, so
        // any edit re-evaluates the button.
        et_phoneNum.addTextChangedListener(new LoginTextWatcher());
        et_password.addTextChangedListener(new LoginTextWatcher());

        btn_weixin.setVisibility(View.GONE);
        tv_other_way.setVisibility(View.GONE);

        // use the last used number, else the device's own number
        if("".equals(userSession.getPhone())){
            String myPhone= AppInfoUtil.getPhoneNumber(activity);
            // replace removes every "+86" in the string, not only the prefix; the startsWith check
            // only decides whether it runs.
            if(myPhone.startsWith("+86")){
                myPhone=myPhone.replace("+86","");
            }
            et_phoneNum.setText(myPhone);
        }else{
            et_phoneNum.setText(userSession.getPhone());
        }

        //move cursor to last pos
        et_phoneNum.setSelection(et_phoneNum.getText().toString().length());

        // Focus goes to the password field when a phone number was prefilled, otherwise to the
        // phone field, and the focused icon is set here by hand because the focus listeners are
        // attached only further down.
        if (!"".equals(et_phoneNum.getText().toString())) {
            et_password.requestFocus();
            if (userSession.getLoginType() == 0) {
                Drawable drawable = getResources().getDrawable(R.mipmap.psw_icon1);
                et_password.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else {
            et_phoneNum.requestFocus();
            if (userSession.getLoginType() == 0) {
                Drawable drawable = getResources().getDrawable(R.mipmap.user_icon1);
                et_phoneNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }

        //设置点击注册
        tv_forget_pwd.setText("注册账号");
        tv_forget_pwd.setOnClickListener(this);

        // Listeners are attached after the initial requestFocus above, so that first focus never
        // reaches onFocusChange.
        btn_logon.setOnClickListener(this);
        et_phoneNum.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        img_visible.setOnClickListener(this);

        loadingDialog = DialogUtil.createLoadingDialog(activity, activity.getResources().getString(R.string.logining), false);

        // Sets the initial state: with a prefilled phone number but an empty password the button
        // starts disabled.
        refreshLoginButton();
    }

    /**
     * Compares against the HideReturnsTransformationMethod singleton, so any other method,
     * including the masking set by the layout, counts as hidden and the first tap reveals the
     * text. The icon set depends on the login type, and the keyboard is shown again on the
     * password field afterwards.
     */
    private void togglePasswordVisibility() {

        if (et_password.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            if (userSession.getLoginType() == 0) {
                img_visible.setImageResource(R.mipmap.pwd_hide);
            } else {
                img_visible.setImageResource(R.mipmap.login_switchoff);
            }

            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            if (userSession.getLoginType() == 0) {
                img_visible.setImageResource(R.mipmap.pwd_show);
            } else {
                img_visible.setImageResource(R.mipmap.login_switchon);
            }

            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        AppInfoUtil.showKeyboard(et_password);
    }

    @Override
    public void onFocusChange(View v, boolean has) {

        switch (v.getId()) {
            case R.id.et_phoneNum:
                if (has) {
                    AppInfoUtil.showKeyboard(et_phoneNum);
                    if (userSession.getLoginType() == 0) {
                        Drawable drawable1 = getResources().getDrawable(R.mipmap.user_icon1);
                        et_phoneNum.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    }
                } else {
                    if (userSession.getLoginType() == 0) {
                        Drawable drawable2 = getResources().getDrawable(R.mipmap.user_icon);
                        et_phoneNum.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                    }
                    if (!StringUtil.isPhoneNumber(et_phoneNum.getText().toString())) {
                        ToastUtil.show("手机号码有误");
                    }
                }
                break;

            case R.id.et_password:
                if (has) {
                    if (userSession.getLoginType() == 0) {
                        Drawable drawable1 = getResources().getDrawable(R.mipmap.psw_icon1);
                        et_password.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    }
                    AppInfoUtil.showKeyboard(et_password);
                } else {
                    if (userSession.getLoginType() == 0) {
                        Drawable drawable2 = getResources().getDrawable(R.mipmap.psw_icon);
                        et_password.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                submitLogin();
                break;
            case R.id.img_visible:
                togglePasswordVisibility();
                break;
            case R.id.btn_cancle:
                activity.finish();
                break;
            case R.id.tv_forget_pwd:
                Intent intent=new Intent(activity,RegisterActivity.class);
                intent.putExtra("openid",openId);
                startActivity(intent);
                break;
        }
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void hideLoading() {
        DialogUtil.dismissDialog(loadingDialog);
    }

    /**
     * Checks run in order: empty phone, phone format, then empty password. Each check returns
     * before showLoading, so an early exit never leaves the dialog open. The button is normally
     * disabled for these cases already, so the checks repeat refreshLoginButton's rules.
     */
    private void submitLogin() {

        final String phone = et_phoneNum.getText().toString();
        final String password = et_password.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(R.string.need_phone_number);
            return;
        }

        if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码有误");
            return;
        }

        if (StringUtil.isEmpty(password)) {
            ToastUtil.show(R.string.need_password);
            return;
        }

        showLoading();

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("m", AppInfoUtil.appModule);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("p", phone);
        params.put("pwd", SignUtil.encrypt(password));
        params.put("msg", AppInfoUtil.getDeviceInfo());
        // The integer login type is sent as text, e.g. 0 becomes "0".
        params.put("apptp", userSession.getLoginType()+"");
        params.put("openid",openId);
        params.put("pkname","com.calvomex.gps");

        fh.post(ApiUrls.bindUrl, params,new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtil.show(R.string.server_error);
                hideLoading();
            }

            public void handleResponse(String strMsg) {
                super.onSuccess(strMsg);
                if (activity != null) {
                    try {
                        try {
                            JSONObject json = JSON.parseObject(strMsg);
                            // Success requires an "s" field equal to "1" ignoring case. On success
                            // the dialog is deliberately left open because loginWithToken hides it
                            // when the second call finishes.
                            if (json.containsKey("s") && json.getString("s").equalsIgnoreCase("1")) {
                                token = json.getString("tk");// login success

                                Log.e("ZHANGSAN", "BindweixinActivity doLogin onSuccess");

                                // The token is stored under "token_key" before the follow-up call;
                                // the log lines only report whether it can be read back.
                                g.a("token_key", token);

                                Log.i("token------->bangweixin", "token stored: " + (g.a("token_key") != null));
                                userSession.setPhone(phone);
                                userSession.setPassword(password);
                                loginWithToken();// try to login with token
                            } else {
                                // A rejected bind closes the dialog, shows the server's "m"
                                // message and relabels the button so the user can retry.
                                hideLoading();
                                ToastUtil.show(json.getString("m"));
                                if (btn_logon != null)
                                    btn_logon.setText(R.string.reLogin);
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON; it gets the same cleanup as
                            // a rejected bind.
                            hideLoading();
                            ToastUtil.show(activity.getResources().getString(R.string.opt_failed));
                            if (btn_logon != null)
                                btn_logon.setText(R.string.reLogin);
                        }
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
            }
        });
    }

    /**
     * Sends the phone saved to the session in submitLogin together with the token from the bind
     * response. Every outcome that reaches the try block closes the loading dialog through
     * finally.
     */
    private void loginWithToken() {

        Log.i("token------->bindwxi", "token stored: " + (g.a("token_key") != null));

        LogonApi.bindWeixin(activity.getApplicationContext(), AppInfoUtil.appModule, userSession.getPhone(), token,new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                hideLoading();
                ToastUtil.show(R.string.server_error);
            }

            public void handleResponse(String strMsg) {
                super.onSuccess(strMsg);
                // The raw response is saved to "token_info" before any check, so failed responses
                // overwrite it too.
                FileUtil.saveString(BindweixinActivity.this,"token_info",strMsg);
                if (activity != null) {

                    try {

                        JSONObject json = JSON.parseObject(strMsg);
                        LogUtil.d("getinfobytoken-->>>", strMsg);
                        // fastjson's getIntValue yields 0 when "s" is absent, so a response
                        // without it takes the s == 0 branch and shows "m".
                        int s = json.getIntValue("s");
                        if (s == 1) {
                            JSONObject data = json.getJSONObject("da");

                            LogonBean bean = LogonApi.parseLogonBean(data);

                            // The profile goes into a session built with the phone number,
                            // separate from the userSession field.
                            UserSession newUserSession = new UserSession(activity, userSession.getPhone());
                            newUserSession.saveBean(bean);
                            LoginStateSaver.save(activity.getApplicationContext());

                            activity.startActivity(new Intent(activity, MainActivity.class));
                            activity.overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
                            activity.finish();
                            // Runs after this activity's own finish and closes every other
                            // activity registered in ActivityStack, so back navigation from
                            // MainActivity cannot return to the login screens.
                            ActivityStack.getInstance().finishAll();

                        } else if (s == 0) {
                            ToastUtil.show(json.getString("m"));
                        } else {
                            ToastUtil.show(json.getString("m"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(activity.getResources().getString(R.string.opt_failed));
                    } catch (Exception e) {
                        // Any other failure is only printed and shows no toast; finally still
                        // closes the dialog.
                        e.printStackTrace();
                    } finally {
                        hideLoading();
                    }

                }
            }
        });
    }

    /**
     * Enabled only when the phone text passes StringUtil.isPhoneNumber and the password is
     * non-empty.
     */
    private void refreshLoginButton() {
        if (StringUtil.isPhoneNumber(et_phoneNum.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString())) {
            btn_logon.setEnabled(true);
        } else {
            btn_logon.setEnabled(false);
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLoginButton();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Shared by the title-bar back arrow and the back key. When opened with fromWhere
     * "InvaliDailog" and login type 0, it starts LogonActivity before finishing; every other case
     * just finishes.
     */
    private void exitPage(){
        // opened from the InvaliDailog: go back to the logon page
        if ("InvaliDailog".equals(getIntent().getStringExtra("fromWhere"))) {
            if (userSession.getLoginType() == 0) {
                activity.startActivity(new Intent(activity, LogonActivity.class));
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        DialogUtil.dismissDialog(loadingDialog);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b("LogonActivity");
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("LogonActivity");
        b_2.b(this);
    }


}
