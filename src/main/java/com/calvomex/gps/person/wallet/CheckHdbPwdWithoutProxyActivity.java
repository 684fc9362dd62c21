/*
 * Shows a six-digit withdrawal password screen. The type and amount come from the launching
 * Intent. A PwdBoardWindow keypad feeds digits one at a time into six masked boxes. The sixth
 * digit starts a VerifyCashOut check with the selected bank, the password and the amount. The
 * counter pwd_1 is state shared by setPwdNum, delPwdNum and clearPwd, and it tells which box is
 * filled next. ButterKnife fills the view fields in onCreate, so initBunldData and initViews must
 * run after the bind.
 */
package com.calvomex.gps.person.wallet;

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

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.dialog.PwdBoardWindow;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;

public class CheckHdbPwdWithoutProxyActivity extends AppCompatActivity {
    private String type;
    private String pckAmt;
    private String selBank;
    /**
     * Number of digits entered so far, kept between 0 and 6; the next digit goes into box pwd_1 +
     * 1.
     */
    private int pwd_1 = 0;
    private PwdBoardWindow pwdWin;

    @BindView(R.id.lay_pwd)
    LinearLayout pwdLay;
    @BindView(R.id.tv_wangji)
    TextView tv_wangji;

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

    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chk_hdb_pwd);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must come before initBunldData and initViews, because both use the bound
        // TextViews.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        findViewById(R.id.lay_back).setOnClickListener(v -> {
            finish();
        });
        ((TextView)findViewById(R.id.tv_tag)).setText("红包提现");
        initBunldData();
        initViews();
    }

    /**
     * Reads the type, pckAmt and selBank extras; type and amount are shown, and selBank is kept
     * only for the VerifyCashOut call.
     */
    public void initBunldData(){
        type          = getIntent().getStringExtra("type");
        pckAmt        = getIntent().getStringExtra("pckAmt");
        selBank       = getIntent().getStringExtra("selBank");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);
    }

    public void initViews(){
        /* 密码显示文本控件 */
        pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());

        /* 数字键盘控件 */
        pwdWin = new PwdBoardWindow(this);
        // Keypad codes: -1 deletes the last digit, 10 closes the keypad, and any other value is
        // entered as a digit.
        pwdWin.setOnNumCkcListener(new PwdBoardWindow.OnNumClickListener() {
            @Override
            public void numCklCallBack(int num) {
                if (num == -1){
                    delPwdNum();
                }else if(num == 10) {
                    pwdWin.hidden();
                }else{
                    setPwdNum(String.valueOf(num));
                }
            }
        });

        pwdWin.InitPwdWin();
        // Opens the keypad 200 ms later, after onCreate has returned, rather than during creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPwdDialog(pwdLay);
            }
        },200);
    }

    /* 添加密码数字 */
    public void setPwdNum(String num){
        // Digits are accepted only while fewer than six are entered; any further press changes
        // nothing and only hides the keypad again.
        if(pwd_1>=0 &&pwd_1<=5){
            pwd_1++;
            // pwd_1 is incremented first, so pwd_1 - 1 is the zero-based box for this digit; with
            // three digits entered, pwd_1 becomes 4 and case 3 fills box 4.
            switch(pwd_1 - 1){
                case 0: pwdIndex1Tv.setText(num);break;
                case 1: pwdIndex2Tv.setText(num);break;
                case 2: pwdIndex3Tv.setText(num);break;
                case 3: pwdIndex4Tv.setText(num);break;
                case 4: pwdIndex5Tv.setText(num);break;
                // The sixth digit completes the password and submits it for verification at once.
                case 5:
                    pwdIndex6Tv.setText(num);
                    String pwd = getPassword();
                    if (pwd.equals("")){
                        ToastUtils.show("请输入提现密码");
                        return;
                    }
                    VerifyCashOut verifyCashOut = new VerifyCashOut(CheckHdbPwdWithoutProxyActivity.this,selBank,pwd,pckAmt);
                    verifyCashOut.doVirifyPwdAndPay();
                    break;
            }
        }

        // Once six digits are in, the keypad is hidden.
        if(pwd_1>=6){
            pwdWin.hidden();
        }
    }

    /* 删除密码数字 */
    public void delPwdNum(){
        // Decrements, then clamps: from 6 it goes to 5 and clears box 6; from 0 it goes to -1, is
        // clamped to 0, and clears box 1, which is already empty.
        pwd_1--;
        if(pwd_1>5)  pwd_1=5;
        if(pwd_1<0)  pwd_1=0;
        switch(pwd_1){
            case 0: pwdIndex1Tv.setText("");break;
            case 1: pwdIndex2Tv.setText("");break;
            case 2: pwdIndex3Tv.setText("");break;
            case 3: pwdIndex4Tv.setText("");break;
            case 4: pwdIndex5Tv.setText("");break;
            case 5: pwdIndex6Tv.setText("");break;
        }
    }

    //打开数字键盘
    public void openPwdDialog(View view){
        // The view argument is ignored; the keypad is always anchored to pwdLay.
        pwdWin.show(pwdLay);
    }

    //清空密码
    public void clearPwd(){
        // Resets the counter and all six boxes, then reopens the keypad so the password can be
        // typed again.
        pwd_1 = 0;
        pwdIndex1Tv.setText("");
        pwdIndex2Tv.setText("");
        pwdIndex3Tv.setText("");
        pwdIndex4Tv.setText("");
        pwdIndex5Tv.setText("");
        pwdIndex6Tv.setText("");
        pwdWin.show(pwdLay);
    }

    /* 忘记密码 */
    public void forgetpwd(View view){
        Intent intent=new Intent();
        intent.setClass(this,HdbPwdSetActivity.class);
        startActivity(intent);
    }

    /**
     * Joins the six box texts in order; with all six filled this is the six-digit password, and
     * with k filled it has only k characters.
     */
    public String getPassword(){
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
        MobclickAgent.onPause(this);//友盟
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CheckHdbPwdActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set in onCreate; unbind itself throws if called a second time.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes this activity from the ActivityManager stack, undoing the push in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }

    @OnClick({R.id.tv_wangji,R.id.lay_pwd})
    public void onClick(View view){
        // The @OnClick annotation lists both IDs, and the binding class forwards clicks from each
        // of them to this method.
        switch(view.getId()){
            case R.id.tv_wangji:forgetpwd(view);break;
            case R.id.lay_pwd:openPwdDialog(view);break;
        }
    }
}
