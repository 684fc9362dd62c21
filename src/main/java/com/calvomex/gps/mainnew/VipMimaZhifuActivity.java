/*
 * Collects a six-digit payment password through a custom number pad and, on the sixth digit,
 * passes it with the purchase data from the launching intent to VerifyCashOutBak12. onCreate binds
 * the views, reads the extras, and then initViews wires the pad, whose callback routes each key to
 * setPwdNum or delPwdNum. The pwd_1 counter shared by those two methods is the index of the next
 * empty box and stays within 0..6. getPassword joins the six boxes. The activity registers with
 * ActivityManager in onCreate and removes itself in onDestroy.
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
import com.calvomex.gps.dialog.PwdBoardWindow;
import com.calvomex.gps.person.wallet.HdbPwdSetActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;

public class VipMimaZhifuActivity extends AppCompatActivity {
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

    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;

    @BindView(R.id.lay_pwd)
    LinearLayout pwdLay;

    @BindView(R.id.tv_wangji)
    TextView tv_wangji;

    /**
     * The count of filled boxes, which is also the index of the next box to fill. 0 means empty
     * and 6 means complete.
     */
    private int pwd_1 = 0;
    private Unbinder unbinder;

    private PwdBoardWindow pwdWin;//密码键盘

    private int SkuId;
    private int zhifuType;
    /**
     * -1 is the same no-voucher marker that VerifyCashOutBak12 checks before adding VoucherId.
     */
    private int VoucherId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chk_hdb_pwd);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must happen before initViews, which dereferences the bound TextViews and pwdLay.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        findViewById(R.id.lay_back).setOnClickListener(v -> {
            finish();
        });
        ((TextView) findViewById(R.id.tv_tag)).setText("输入支付密码");
        initBunldData();
        initViews();
    }

    public void initBunldData() {
        if (getIntent() != null) {
            // Missing extras fall back to SkuId 0, zhifuType 0 and VoucherId -1; the -1 drops the
            // voucher from the request.
            SkuId = getIntent().getIntExtra("SkuId", 0);
            zhifuType = getIntent().getIntExtra("zhifuType", 0);
            VoucherId = getIntent().getIntExtra("VoucherId", -1);
        }
    }

    public void initViews() {
        // Masks each box so the digit is shown as a password dot rather than its value.
        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pwdWin = new PwdBoardWindow(this);
        // Key codes: -1 deletes, 10 cancels and hides the pad, and any other value is treated as a
        // digit.
        pwdWin.setOnNumCkcListener(new PwdBoardWindow.OnNumClickListener() {
            @Override
            public void numCklCallBack(int num) {
                if (num == -1) {//del
                    delPwdNum();
                } else if (num == 10) {//点击了取消按钮
                    pwdWin.hidden();
                } else {
                    setPwdNum(String.valueOf(num));
                }
            }
        });
        //初始化余额密码键盘
        pwdWin.InitPwdWin();
        //延时打开余额支付密码输入框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pwdWin.show(pwdLay);
            }
        }, 200);
    }

    /**
     * Fills box pwd_1 and advances it. For example, with pwd_1=2, pressing 7 puts "7" in box three
     * and leaves pwd_1=3. At pwd_1=5 the digit fills box six, pwd_1 becomes 6 and the password is
     * submitted. Once pwd_1 reaches 6, further presses skip the switch and only hide the pad
     * again.
     */
    public void setPwdNum(String num) {
        if (pwd_1 >= 0 && pwd_1 <= 5) {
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
                    String pwd = getPassword();
                    // Checks the joined text of all six boxes just after the last box has been
                    // written.
                    if ("".equals(pwd)) {
                        ToastUtils.show("请输入密码");
                        return;
                    }

                    //提交
                    VerifyCashOutBak12 vco = new VerifyCashOutBak12(VipMimaZhifuActivity.this, pwd,SkuId,zhifuType,VoucherId);
                    vco.doVirifyPwdAndPay();
                    break;
                default:
                    break;
            }
        }
        if (pwd_1 >= 6) {
            pwdWin.hidden();
        }
    }

    /**
     * Steps back and clears the box at the new index. For example, pwd_1=6 becomes 5 and box six
     * is cleared. At pwd_1=0 it stays 0 and clears the already empty first box, so extra deletes
     * are harmless.
     */
    public void delPwdNum() {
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

    private void openPwdDialog() {
        pwdWin.show(pwdLay);
    }
    private void forgetPsd() {
        startActivity(new Intent(this, HdbPwdSetActivity.class));
    }

    /**
     * Empties all six boxes, resets the counter so the next digit goes to box one, and reopens the
     * pad.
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
     * The result is the digits in box order. It is shorter than six characters while input is
     * incomplete and "" when nothing is typed.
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

    @Override
    protected void onDestroy() {
        // unbinder is checked for null because binding may not have happened if onCreate failed
        // before it. The activity is removed from the ActivityManager stack it joined in onCreate.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * Tapping the password row reopens the pad, and tapping tv_wangji opens HdbPwdSetActivity.
     */
    @OnClick({R.id.lay_pwd, R.id.tv_wangji})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_pwd:
                openPwdDialog();
                break;
            case R.id.tv_wangji:
                forgetPsd();
                break;
        }
    }
}
