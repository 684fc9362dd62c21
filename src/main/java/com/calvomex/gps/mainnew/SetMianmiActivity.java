/*
 * Collects a six-digit payment password and uses it to toggle the password-free setting. onCreate
 * loads the token and the current mianmi flag from per-phone preferences, binds the views and
 * opens a custom number keyboard after a short delay. Key presses fill six masked boxes through
 * setPwdNum and delPwdNum, tracked by the counter pwd_1. The sixth digit hands the joined password
 * and the current flag to VerifyCashOutBak, which contacts the server and finishes this activity.
 */
package com.calvomex.gps.mainnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.PwdBoardWindow;
import com.calvomex.gps.person.wallet.HdbPwdSetActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;

public class SetMianmiActivity extends AppCompatActivity {

    private Unbinder unbinder;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;

    @BindView(R.id.tv_pwdIndex1)
    TextView pwdIndex1Tv;

    @BindView(R.id.tv_pwdIndex2)
    TextView pwdIndex2Tv;

    @BindView(R.id.tv_pwdIndex3)
    TextView pwdIndex3Tv;

    @BindView(R.id.tv_pwdIndex4)
    TextView pwdIndex4Tv;

    @BindView(R.id.tv_pwdIndex5)
    TextView pwdIndex5Tv;

    @BindView(R.id.tv_pwdIndex6)
    TextView pwdIndex6Tv;

    @BindView(R.id.lay_pwd)
    LinearLayout pwdLay;

    @BindView(R.id.tv_wangji)
    TextView tv_wangji;
    /**
     * type comes from the launching intent's "type" extra; token is read once at creation.
     */
    private String type, token;
    private PwdBoardWindow pwdWin;
    private UserSharedPreferences uspf, uspf_telphone;
    /**
     * Number of digits entered so far, kept between 0 and 6; it is also the index of the next
     * empty box.
     */
    private int pwd_1 = 0;
    /**
     * Current password-free flag read from preferences and passed unchanged to VerifyCashOutBak,
     * which derives the toggled value from it.
     */
    public int mianmi = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);//状态栏黑色文字
        setContentView(R.layout.chk_hdb_pwd);
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        uspf = new UserSharedPreferences(this);
        // A second preferences object keyed by the stored phone number holds per-user data such as
        // the login token and the mianmi flag.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        token = uspf_telphone.getLogonBean().getToken();
        mianmi = uspf_telphone.getMianmi();
        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_tag)).setText("输入支付密码");
        initBunldData();
        initViews();
    }


    @OnClick({R.id.lay_pwd, R.id.tv_wangji})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_pwd:
                openPwdDialog(view);
                break;
            case R.id.tv_wangji:
                forgetpwd(view);
                break;
            default:
                break;
        }
    }

    public void initBunldData() {
        type = getIntent().getStringExtra("type");
    }

    /**
     * Opens the password setup screen and finishes this one, so this screen is not left on the
     * back stack.
     */
    public void forgetpwd(View view) {
        Intent w_intent = new Intent();
        w_intent.setClass(SetMianmiActivity.this, HdbPwdSetActivity.class);
        startActivity(w_intent);
        finish();
    }

    public void initViews() {
        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //初始化密码键盘窗口
        pwdWin = new PwdBoardWindow(this);
        // Keyboard codes: -1 deletes the last digit, 10 hides the keyboard, and any other value is
        // treated as a digit and appended.
        pwdWin.setOnNumCkcListener(new PwdBoardWindow.OnNumClickListener() {
            @Override
            public void numCklCallBack(int num) {
                //执行删除操作
                if (num == -1) {
                    delPwdNum();
                }
                //执行关闭操作
                else if (num == 10) {
                    pwdWin.hidden();
                } else {
                    setPwdNum(String.valueOf(num));
                }
            }
        });

        pwdWin.InitPwdWin();
        //延迟打开密码窗口
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPwdDialog(pwdLay);
            }
        }, 200);
    }

    /**
     * Appends one digit. With pwd_1 at 2, the counter becomes 3 and the digit goes into box 3
     * (case 2). Further input is ignored once six digits are in, because the guard only admits
     * counts 0 to 5.
     */
    public void setPwdNum(String num) {

        if (pwd_1 >= 0 && pwd_1 <= 5) {
            pwd_1++;
            //判断属于第多少位                    
            switch (pwd_1 - 1) {
                case 0://第一位
                    pwdIndex1Tv.setText(num);
                    break;
                case 1://第二位
                    pwdIndex2Tv.setText(num);
                    break;
                case 2://第三位
                    pwdIndex3Tv.setText(num);
                    break;
                case 3://第四位
                    pwdIndex4Tv.setText(num);
                    break;
                case 4://第五位
                    pwdIndex5Tv.setText(num);
                    break;
                case 5://第六位
                    pwdIndex6Tv.setText(num);
                    // The sixth digit completes the entry; the six box texts are joined and sent
                    // for verification together with the current flag.
                    String pwd = getPassword();
                    if ("".equals(pwd)) {
                        ToastUtils.show("请输入密码");
                        return;
                    }
                    VerifyCashOutBak vpt = new VerifyCashOutBak(this, pwd, mianmi);
                    vpt.doVirifyPwdAndPay();
                    break;
            }
        }

        //如果达到输入上限
        if (pwd_1 >= 6) {
            pwdWin.hidden();
        }
    }

    /**
     * 删除一个密码
     */

    public void delPwdNum() {

        pwd_1--;
        //如果大于上限
        if (pwd_1 > 5) {
            pwd_1 = 5;
        }
        //如果小于0
        if (pwd_1 < 0) {
            pwd_1 = 0;
        }

        //判断属于第多少位                    
        switch (pwd_1) {
            case 0://第一位
                pwdIndex1Tv.setText("");
                break;
            case 1://第二位
                pwdIndex2Tv.setText("");
                break;
            case 2://第三位
                pwdIndex3Tv.setText("");
                break;
            case 3://第四位
                pwdIndex4Tv.setText("");
                break;
            case 4://第五位
                pwdIndex5Tv.setText("");
                break;
            case 5://第六位
                pwdIndex6Tv.setText("");
                break;
        }
    }

    /**
     * The argument is unused; the keyboard is always anchored to pwdLay.
     */
    public void openPwdDialog(View w) {
        pwdWin.show(pwdLay);
    }

    /**
     * Resets the counter and all six boxes, then reopens the keyboard for a fresh attempt.
     */
    public void clearPwd() {
        pwd_1 = 0;
        pwdIndex1Tv.setText("");
        pwdIndex2Tv.setText("");
        pwdIndex3Tv.setText("");
        pwdIndex4Tv.setText("");
        pwdIndex5Tv.setText("");
        pwdIndex6Tv.setText("");
        pwdWin.show(pwdLay);
    }

    /**
     * Joins the six box texts in order; an empty box adds nothing, so fewer digits give a shorter
     * string.
     */
    public String getPassword() {
        StringBuffer sbf = new StringBuffer();
        sbf.append(pwdIndex1Tv.getText().toString());
        sbf.append(pwdIndex2Tv.getText().toString());
        sbf.append(pwdIndex3Tv.getText().toString());
        sbf.append(pwdIndex4Tv.getText().toString());
        sbf.append(pwdIndex5Tv.getText().toString());
        sbf.append(pwdIndex6Tv.getText().toString());
        return sbf.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unbinding clears the view fields and click listeners. The activity is then removed from the
     * shared ActivityManager stack it joined in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }

}
