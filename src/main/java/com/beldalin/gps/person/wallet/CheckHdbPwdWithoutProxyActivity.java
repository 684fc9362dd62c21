/*
 * Shows a six-digit password entry screen for a cash-out, with its type and amount taken from the
 * launching Intent. onCreate binds the views and fills the labels, then initViews masks the six
 * digit cells and opens a NumKeyboardDialog 200 ms later. Each key press reaches numCklCallBack,
 * which routes it to setPwdNum or delPwdNum; both move the shared cursor pwd_1 over the cells
 * pwdIndex1Tv to pwdIndex6Tv. When the sixth digit lands, getPassword joins the cells and the
 * result goes, with selBank and pckAmt, to VerifyCashOut.
 */
package com.beldalin.gps.person.wallet;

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
import com.analytics.agent.AnalyticsAgent;
import com.calvomex.gps.R;

/**
 * 不使用代理
 */
public class CheckHdbPwdWithoutProxyActivity extends AppCompatActivity{
    /**
     * Values read from the Intent extras in initBunldData; selBank and pckAmt are passed on to
     * VerifyCashOut once six digits are in.
     */
    private String type;
    private String pckAmt;
    private String selBank;
    /**
     * Index of the next empty digit cell, from 0 to 6, where 6 means all six cells are filled;
     * setPwdNum raises it, delPwdNum lowers it and clearPwd resets it.
     */
    private int pwd_1 = 0;
    /**
     * Created in initViews, so it must exist before openPwdDialog, setPwdNum, delPwdNum's callers
     * or clearPwd run.
     */
    private NumKeyboardDialog pwdWin;
    /**
     * Kept so onDestroy can release the view bindings.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_type)
    TextView typeTv;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chk_hdb_pwd);
        StatusBarUtil.StatusBarHelper.setStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding has to follow setContentView and come before initBunldData and initViews, which
        // both use the bound TextViews.
        unbinder=ButterKnife.bind(this);

        // Registered here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.onCreate(this);
        findViewById(R.id.linear_back).setOnClickListener(v -> finish());
        ((TextView)findViewById(R.id.tv_center)).setText("红包提现");
        initBunldData();
        initViews();
    }

    /**
     * A missing extra gives null, which setText shows as an empty label.
     */
    public void initBunldData(){
        type=getIntent().getStringExtra("type");
        pckAmt=getIntent().getStringExtra("pckAmt");
        selBank=getIntent().getStringExtra("selBank");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);

    }

    public void initViews(){
        // Each cell displays its digit as a dot, while getText still returns the real digit for
        // getPassword.
        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        pwdWin = new NumKeyboardDialog(this);
        pwdWin.setKeyboardListener(new NumKeyboardDialog.KeyboardListener() {
            @Override
            public void numCklCallBack(int num) {
                // Key codes: -1 deletes the last digit, 10 closes the keyboard, and any other
                // value is typed as a digit.
                if(num == -1){
                    delPwdNum();
                }else if(num == 10){
                    pwdWin.dismiss();
                }else {
                    setPwdNum(String.valueOf(num));
                }
            }
        });
        pwdWin.init();
        // Opens the keyboard against pwdLay 200 ms after setup, so entry can start without a tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPwdDialog(pwdLay);
            }
        }, 200);

    }

    /**
     * Writes one digit into the cell at pwd_1 and advances the cursor. Example: with pwd_1 at 2
     * the digit goes to pwdIndex3Tv and pwd_1 becomes 3. Once all six cells are full and pwd_1 is
     * 6, a further digit falls into the empty branch and only closes the keyboard again.
     */
    public void setPwdNum(String num){
        int i = pwd_1;
        if (i < 0 || i > 5) {
        } else {
            // The post-increment switches on the old value, so case 5 handles the sixth digit
            // while pwd_1 already reads 6.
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
                    // The sixth cell is set before getPassword runs, so the joined string holds
                    // all six digits.
                    String payPwd = getPassword();
                    if("".equals(payPwd)){
                        ToastUtil.show("请输入提现密码");
                        return;
                    }
                    // Verification starts as soon as the sixth digit is typed, with no separate
                    // confirm step.
                    VerifyCashOut verifyCashOut = new VerifyCashOut(this, selBank, payPwd, pckAmt);
                    verifyCashOut.doVirifyPwdAndPay();
                    break;
            }
        }
        if (pwd_1 >= 6) {
            pwdWin.dismiss();
        }
    }
    /**
     * Steps the cursor back and blanks the cell it now points at. Example: with pwd_1 at 6 it
     * becomes 5 and pwdIndex6Tv is cleared; at 0 it drops to -1, is clamped back to 0 and
     * pwdIndex1Tv is cleared again, so repeated deletes stay in range.
     */
    public void delPwdNum(){
        pwd_1 = pwd_1 - 1;
        if( pwd_1 > 5) {
            pwd_1 = 5;
        }
        if( pwd_1 < 0) {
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
        }
    }

    /**
     * The view argument is not used; the keyboard is always shown against pwdLay.
     */
    public void openPwdDialog(View view){
        pwdWin.show(pwdLay);
    }

    /**
     * Resets the cursor and all six cells and reopens the keyboard, so the next digit goes into
     * the first cell.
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
    public void forgetpwd(View view){
        Intent intent = new Intent();
        intent.setClass(this, HdbPwdSetActivity.class);
        startActivity(intent);
    }

    /**
     * Joins the six cells in order; empty cells add nothing, so with three digits typed the result
     * is three characters long.
     */
    public String getPassword() {
        StringBuffer sb = new StringBuffer();
        sb.append(pwdIndex1Tv.getText().toString()).append(pwdIndex2Tv.getText().toString()).append(pwdIndex3Tv.getText().toString())
                .append(pwdIndex4Tv.getText().toString()).append(pwdIndex5Tv.getText().toString()).append(pwdIndex6Tv.getText().toString());
        return sb.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("CheckHdbPwdActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is ended in onPause, so the start and end calls stay paired.
        AnalyticsAgent.onPageStart("CheckHdbPwdActivity");
        AnalyticsAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where binding never ran; unbinding clears the view fields
        // and their click listeners.
        if (unbinder!=null)unbinder.unbind();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * One handler for both bound clicks: the password row reopens the keyboard and the forget link
     * opens HdbPwdSetActivity.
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

        }

    }


}
