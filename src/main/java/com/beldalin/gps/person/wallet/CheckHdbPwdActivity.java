/*
 * Asks for a six-digit withdrawal password and passes it, with the amount and transaction type
 * from the intent, to VirifyPwdForPay. A NumKeyboardDialog sends key codes to numCklCallBack,
 * which routes them to setPwdNum or delPwdNum. Both move the shared cursor pwd_1 and write into
 * six masked TextViews. Filling the sixth box triggers chkHdbPwd, which joins the boxes through
 * getPassword. onCreate must bind views before initBunldData and initViews, because both use the
 * bound fields.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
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

import com.beldalin.gps.dialog.NumKeyboardDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

/**
 * @desc:验证提现密码
 */
public class CheckHdbPwdActivity extends AppCompatActivity  {

    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;
    @BindView(R.id.lay_pwd)
    LinearLayout pwdLay;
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
    @BindView(R.id.tv_wangji)
    TextView tv_wangji;

    /**
     * Read from the "pckAmt" extra, shown unchanged and passed on as a string.
     */
    private String pckAmt;// 要验证支付的金额
    /**
     * Index of the next box to fill, from 0 to 6; 6 means all six boxes hold a digit.
     */
    private int pwd_1 = 0;// 密码索引
    /**
     * From the "type" extra; shown in typeTv and passed to the verifier.
     */
    private String type; //交易方式
    private NumKeyboardDialog pwdWin;// 密码输入框
    /**
     * From the "selBank" extra; used only as a verifier argument.
     */
    private String selBank;//所选银行卡
    private Activity mActivity;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chk_hdb_pwd);
        StatusBarUtil.StatusBarHelper.setStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().add(this);
        AnalyticsAgent.register(this);
        mActivity = this;
        // Must be read before initBunldData, which displays it.
        type = getIntent().getStringExtra("type");

        findViewById(R.id.linear_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_center)).setText("余额提现");

        initBunldData();
        initViews();
    }

    public void initBunldData() {
        pckAmt = getIntent().getStringExtra("pckAmt");
        selBank = getIntent().getStringExtra("selBank");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);
    }

    public void initViews() {

        // Masking shows a dot in each box while getText still returns the digit for getPassword.
        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pwdWin = new NumKeyboardDialog(this);// 密码输入框
        pwdWin.setKeyboardListener(new NumKeyboardDialog.KeyboardListener() {

            @Override
            public void numCklCallBack(int num) {
                // Key code -1 deletes the last digit, 10 closes the keyboard and keeps the digits,
                // and any other value is entered as a digit.
                if (num == -1) {
                    delPwdNum();
                } else if (num == 10) {
                    pwdWin.dismiss();
                } else {
                    setPwdNum(String.valueOf(num));
                }
            }
        });
        pwdWin.show();
        // The keyboard is shown at once and then shown again 200 ms later, anchored at the
        // password row. The Handler is created on the main thread in onCreate, so the callback
        // runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPwdDialog(pwdLay);
            }
        }, 200);
    }

    /**
     * @desc:密码框设置每个数字
     */
    public void setPwdNum(String num) {
        // Digits that arrive after all six boxes are full are ignored.
        if (pwd_1 <= 5 && pwd_1 >= 0) {
            // Post-increment: the switch uses the old index, so with pwd_1 at 2 the digit goes to
            // the third box and pwd_1 becomes 3.
            switch (pwd_1++) {
                case 0:
                    pwdIndex1Tv.setText(num);
                    break;
                case 1:
                    pwdIndex2Tv.setText(num);
                    break;
                case 2:
                    pwdIndex3Tv.setText(num);
                    break;
                case 3:
                    pwdIndex4Tv.setText(num);
                    break;
                case 4:
                    pwdIndex5Tv.setText(num);
                    break;
                case 5:
                    pwdIndex6Tv.setText(num);
                    // Verification starts as soon as the sixth digit is set; there is no separate
                    // confirm step.
                    chkHdbPwd();
                    break;
                default:
                    break;
            }
        }

        // After the sixth digit pwd_1 is 6, so the keyboard closes in the same call.
        if (pwd_1 >= 6) {
            pwdWin.dismiss();
        }
    }

    /**
     * @desc::删除密码数字
     */
    public void delPwdNum() {
        // Decrement, then clamp. With three digits entered, pwd_1 goes from 3 to 2 and the third
        // box is cleared. At 0 it drops to -1, is clamped back to 0, and the already empty first
        // box is cleared again.
        pwd_1--;
        if (pwd_1 > 5) {
            pwd_1 = 5;
        }
        if (pwd_1 < 0) {
            pwd_1 = 0;
        }
        switch (pwd_1) {
            case 0:
                pwdIndex1Tv.setText("");
                break;
            case 1:
                pwdIndex2Tv.setText("");
                break;
            case 2:
                pwdIndex3Tv.setText("");
                break;
            case 3:
                pwdIndex4Tv.setText("");
                break;
            case 4:
                pwdIndex5Tv.setText("");
                break;
            case 5:
                pwdIndex6Tv.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * @desc::验证提现密码
     */
    public void chkHdbPwd() {
        // Empty only when all six boxes are empty.
        String pwd = getPassword();
        if ("".equals(pwd)) {
            ToastUtil.show("请输入提现密码");
            return;
        }
        // 验证密码
        VirifyPwdForPay virifyPwdForPay = new VirifyPwdForPay(CheckHdbPwdActivity.this,
                selBank, pwd, pckAmt, type);
        // Verification and payment are left to VirifyPwdForPay, which gets this activity along
        // with the bank, password, amount and type.
        virifyPwdForPay.doVirifyPwdAndPay();
    }

    /**
     * @desc:忘记密码
     */
    public void forgetpwd(View view) {
        // Opens the password setup screen on top; this activity stays on the stack.
        Intent pwdIntent = new Intent();
        pwdIntent.setClass(mActivity, HdbPwdSetActivity.class);
        mActivity.startActivity(pwdIntent);
    }

    /****
     * 打开密码输入框
     ****/
    public void openPwdDialog(View view) {
        // Ignores its argument and always anchors the keyboard at pwdLay.
        pwdWin.showAt(pwdLay);
    }

    /**
     * @desc:清除密码
     */
    public void clearPwd() {
        // Resets the cursor and all boxes, then reopens the keyboard so entry restarts at the
        // first box.
        pwd_1 = 0;
        pwdIndex1Tv.setText("");
        pwdIndex2Tv.setText("");
        pwdIndex3Tv.setText("");
        pwdIndex4Tv.setText("");
        pwdIndex5Tv.setText("");
        pwdIndex6Tv.setText("");
        pwdWin.showAt(pwdLay);
    }

    /**
     * @desc:取出支付密码
     * @return:返回数字密码
     */
    public String getPassword() {
        // Joins boxes 1 to 6 in order, so the string has one character per filled box.
        StringBuffer sbf = new StringBuffer();
        sbf.append(pwdIndex1Tv.getText().toString())
                .append(pwdIndex2Tv.getText().toString())
                .append(pwdIndex3Tv.getText().toString())
                .append(pwdIndex4Tv.getText().toString())
                .append(pwdIndex5Tv.getText().toString())
                .append(pwdIndex6Tv.getText().toString());
        return sbf.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics end on pause and restart on resume under the same page name.
        AnalyticsAgent.pageEnd("CheckHdbPwdActivity");//页面统计结束
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.pageStart("CheckHdbPwdActivity");//页面统计开始
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before bind ran.
        if (unbinder != null)
            unbinder.unbind();
        ActivityStack.getInstance().remove(this);
    }

    /**
     * Wired through CheckHdbPwdActivity_ViewBinding. Tapping the password row reopens the keyboard
     * after key 10 or a sixth digit has closed it.
     */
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
}
