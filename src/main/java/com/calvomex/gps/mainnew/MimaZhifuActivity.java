/*
 * Collects a six-digit payment password on a custom PwdBoardWindow keypad and hands it to
 * VerifyCashOutBak1 together with bill parameters read from the intent. onCreate binds the views
 * with Butter Knife before initViews masks the six digit boxes and shows the keypad 200 ms later
 * under pwdLay. Keypad callbacks go to setPwdNum and delPwdNum, which share the cursor pwd_1.
 * Entering the sixth digit triggers verification, and clearPwd resets the boxes for a new attempt.
 * onDestroy unbinds the views.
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

public class MimaZhifuActivity extends AppCompatActivity {

    private TextView tv_center, tv_wangji;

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

    /**
     * Cursor equal to the number of filled boxes, from 0 to 6; the next digit goes into box pwd_1
     * + 1.
     */
    private int pwd_1 = 0;

    private Unbinder unbinder;
    private PwdBoardWindow pwdWin;
    /**
     * These empty defaults are overwritten by initBunldData with whatever the intent carries.
     */
    private String billNo = "";
    private String djqid = "";
    private String ptp = "";
    private String sta = "";
    private String payno = "";
    private int theType;

    public void initBunldData() {
        billNo = getIntent().getStringExtra("billNo");
        djqid = getIntent().getStringExtra("djqid");
        ptp = getIntent().getStringExtra("ptp");
        sta = getIntent().getStringExtra("sta");
        payno = getIntent().getStringExtra("payno");
        // Defaults to 2 when the intent has no "thetype" extra.
        theType = getIntent().getIntExtra("thetype", 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chk_hdb_pwd);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);

        // Must come before initViews, which uses the bound fields pwdIndex1Tv to pwdIndex6Tv and
        // pwdLay.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);

        // Back closes the screen; the forgot-password link opens HdbPwdSetActivity.
        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_wangji).setOnClickListener(v -> {
            startActivity(new Intent(this, HdbPwdSetActivity.class));
        });

        tv_center = (TextView) findViewById(R.id.tv_tag);
        tv_center.setText("输入支付密码");
        // Bill fields are loaded before the keypad appears, so they are set by the time a full
        // password is submitted.
        initBunldData();
        initViews();
    }

    public void initViews() {
        // Each box shows a mask dot instead of its digit, while getText still returns the digit.
        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pwdWin = new PwdBoardWindow(this);
        pwdWin.setOnNumCkcListener(new PwdBoardWindow.OnNumClickListener() {
            @Override
            public void numCklCallBack(int num) {

                // Key codes: -1 deletes the last digit, 10 hides the keypad, and any other value
                // is written as its decimal string.
                if (num == -1) {
                    delPwdNum();
                } else if (num == 10) {
                    pwdWin.hidden();
                } else {
                    setPwdNum(String.valueOf(num));
                }

            }
        });
        // The keypad is set up here, before the delayed show below.
        pwdWin.InitPwdWin();
        Handler handler = new Handler();
        //延迟200ms弹出密码键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pwdWin.show(pwdLay);
            }
        }, 200);
    }


    /**
     * Example: with pwd_1 = 2, digit "7" goes into box 3 and pwd_1 becomes 3; at pwd_1 = 5 the
     * sixth box fills, pwd_1 becomes 6 and the password is submitted.
     */
    public void setPwdNum(String num) {
        if (pwd_1 >= 0 && pwd_1 <= 5) {
            // The post-increment switches on the old cursor value, then advances it.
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
                    final String pwd1 = getPassword();
                    // getPassword is empty only if every box is empty.
                    if ("".equals(pwd1)) {
                        ToastUtils.show("请输入密码");
                        return;
                    }

                    // sta "1" uses the constructor that also takes sta and payno; any other value
                    // uses the shorter one.
                    if (sta.equals("1")) {
                        new VerifyCashOutBak1(this, pwd1, billNo, djqid, ptp, theType, sta,payno).doVirifyPwdAndPay();
                    } else {
                        new VerifyCashOutBak1(this, pwd1, billNo, djqid, ptp, theType).doVirifyPwdAndPay();
                    }

                    break;
            }
        }
        // Once six digits are in, the keypad hides; further digits at pwd_1 = 6 fail the range
        // check and only hide it again.
        if (pwd_1 >= 6) {
            pwdWin.hidden();
        }
    }


    /**
     * Decrements, then clamps to 0..5 and clears that box: from 6 it clears box 6, and from 0 it
     * stays at 0 and clears box 1.
     */
    public void delPwdNum() {
        pwd_1--;
        if (pwd_1 > 5) pwd_1 = 5;
        if (pwd_1 < 0) pwd_1 = 0;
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
        }
    }


    /**
     * Resets the cursor and all boxes, then reopens the keypad for a new entry.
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
     * Joins the boxes in order; since delete clears the box at the cursor, the length equals the
     * number of digits entered.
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
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Undoes the pushActivity call made in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * Tapping the password row reopens the keypad; the generated binding wires this click.
     */
    @OnClick(R.id.lay_pwd)
    public void onClick() {
        pwdWin.show(pwdLay);
    }
}
