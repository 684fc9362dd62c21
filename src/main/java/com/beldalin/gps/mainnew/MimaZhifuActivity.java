/*
 * Collects a six-digit payment password on a custom number keyboard and submits it with payment
 * details taken from the Intent. Six masked TextViews show the digits. inputIndex points at the
 * next box: onDigitInput fills it and advances, deleteDigit steps back and clears one box, and
 * getPassword joins all six texts. When the sixth digit lands, a PasswordSubmitTask is started
 * with the password, bill number, voucher id, ptp and pay type, and the keyboard closes. Tapping
 * the password row reopens the keyboard. The back link finishes the screen and the forget link
 * opens the password-setup screen.
 */
package com.beldalin.gps.mainnew;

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
import com.beldalin.gps.person.wallet.HdbPwdSetActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

public class MimaZhifuActivity extends AppCompatActivity {
    /**
     * MimaZhifuActivity_ViewBinding fills these fields when ButterKnife.bind runs in onCreate, so
     * they are null before that call and after unbind.
     */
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
    private Unbinder unbinder;
    private TextView titleText;
    /**
     * Ranges from 0 to 6: values 0 to 5 name the next empty box, and 6 means all six boxes are
     * filled.
     */
    private int inputIndex = 0;//输入密码下标 0-5

    private NumKeyboardDialog keyboard;

    private String billNo = "";         //支付订单编号

    private String djqId = "";          //代金券ID

    private String ptp = "";

    /**
     * Becomes 2 when the Intent has no thetype extra.
     */
    private int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chk_hdb_pwd);
        StatusBarUtil.statusBarHelper.apply(this, this.findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must come before initKeyboard, which uses the bound digit views and pwdLay.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().push(this);
        com.h.a.b_2.c(this);
        findViewById(R.id.linear_back).setOnClickListener(view -> onBackClick(view));

        findViewById(R.id.tv_wangji).setOnClickListener(view -> onForgetClick(view));

        titleText = (TextView) findViewById(R.id.tv_center);
        titleText.setText("输入支付密码");

        readIntentExtras();     //读取上一个界面输入的数值

        initKeyboard();
    }

    //返回键
    private void onBackClick(View view) {
        finish();
    }

    //忘记密码
    private void onForgetClick(View view) {
        startActivity(new Intent(this, HdbPwdSetActivity.class));

    }

    //读取Intent参数
    public void readIntentExtras() {
        // getStringExtra returns null for a missing extra, so these fields can end up null despite
        // their empty-string initial values.
        billNo = getIntent().getStringExtra("billNo");
        djqId = getIntent().getStringExtra("djqid");
        ptp = getIntent().getStringExtra("ptp");
        payType = getIntent().getIntExtra("thetype", 2);
    }

        //初始化、显示数字键盘
        public void initKeyboard() {

            // Each box shows its digit as a dot.
            pwdIndex1Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex2Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex3Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex4Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex5Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdIndex6Tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            keyboard = new NumKeyboardDialog(this);

            //设置点击数字键事件，删除数字事件
            keyboard.setKeyboardListener(new NumKeyboardDialog.KeyboardListener() {
                // position -1 deletes a digit, 10 closes the keyboard, and any other value is
                // typed as its number, for example 7 becomes "7".
                @Override
                public void numCklCallBack(int position) {
                    //删除数字
                    if (position == -1) {
                        deleteDigit();
                    }
                    //关闭键盘
                    else if (position == 10) {
                        keyboard.dismiss();
                    }
                    //输入数字
                    else {
                        onDigitInput(String.valueOf(position));
                    }
                }
            });

            keyboard.init();
            // Posted on a main-thread Handler so that showAt, anchored to pwdLay, runs 200 ms
            // after onCreate rather than inside it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboard.showAt(pwdLay);
                }
            }, 200);


        }


    /**
     * 点击数字键输入密码
     *
     * @param digitStr
     */
    public void onDigitInput(String digitStr) {

        // Once inputIndex reaches 6, further digits are ignored.
        if (inputIndex >= 0 && inputIndex <= 5) {

            // The post-increment picks the box at the old index: index 2 fills the third box and
            // leaves the index at 3.
            switch (inputIndex++) {

                case 0:

                    pwdIndex1Tv.setText(digitStr);
                    break;

                case 1:

                    pwdIndex2Tv.setText(digitStr);
                    break;

                case 2:

                    pwdIndex3Tv.setText(digitStr);
                    break;

                case 3:

                    pwdIndex4Tv.setText(digitStr);
                    break;

                case 4:

                    pwdIndex5Tv.setText(digitStr);
                    break;

                case 5:

                    pwdIndex6Tv.setText(digitStr);
                    // Joins the six boxes in order, for example 1,2,3,4,5,6 gives "123456".
                    String pwdStr = getPassword();

                    if ("".equals(pwdStr)) {
                        ToastUtil.show("请输入密码");
                        return;
                    }

                    //提交密码
                    new PasswordSubmitTask(MimaZhifuActivity.this, pwdStr, billNo, djqId, ptp, payType).execute();
                    break;

                default:


                    break;

            }

        }

        // Reached right after the sixth digit and on every later tap, so the keyboard closes as
        // soon as the password is complete.
        if (inputIndex >= 6) {

            keyboard.dismiss();

        }

    }


    //删除数字
    public void deleteDigit() {
        // Pre-decrement, then clamp to 0 through 5. From 6 (full) the index becomes 5 and the
        // sixth box is cleared. From 0 it drops to -1, is clamped back to 0, and the already empty
        // first box is cleared again.
        if (--inputIndex > 5) {
            inputIndex = 5;
        }

        if (inputIndex < 0) {
            inputIndex = 0;
        }

        switch (inputIndex) {
            case 0:
                this.pwdIndex1Tv.setText("");
                break;

            case 1:
                this.pwdIndex2Tv.setText("");
                break;

            case 2:
                this.pwdIndex3Tv.setText("");
                break;

            case 3:
                this.pwdIndex4Tv.setText("");
                break;

            case 4:
                this.pwdIndex5Tv.setText("");
                break;

            case 5:
                this.pwdIndex6Tv.setText("");
                break;

            default:
                break;
        }
    }

    //得到密码
    public String getPassword() {

        // Empty boxes add nothing, so the result holds between zero and six characters.
        StringBuffer sb = new StringBuffer();
        sb.append(pwdIndex1Tv.getText().toString())
                .append(pwdIndex2Tv.getText().toString())
                .append(pwdIndex3Tv.getText().toString())
                .append(pwdIndex4Tv.getText().toString())
                .append(pwdIndex5Tv.getText().toString())
                .append(pwdIndex6Tv.getText().toString());
        return sb.toString();

    }

    @Override
    public void onPause() {
        super.onPause();
        com.h.a.b_2.b("CheckHdbPwdYunfeiActivity");
        com.h.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.h.a.b_2.a("CheckHdbPwdYunfeiActivity");
        com.h.a.b_2.b(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the bound views, and pop pairs with the push in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().pop(this);
    }

    /**
     * MimaZhifuActivity_ViewBinding attaches this handler to the password row, so a tap there
     * reopens the keyboard.
     */
    @OnClick(R.id.lay_pwd)
    public void onClick() {
        keyboard.showAt(pwdLay);
    }


}
