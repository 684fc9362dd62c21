/*
 * Lets the user pick a reason for a deposit refund and submit it. onCreate reads ktStr and SysNo
 * from the intent, then fetches the reason labels with a GET. The parsed Value-to-Text map goes
 * through the handler, which relabels the five radio buttons. Each row handler checks its radio,
 * unlocks the free-text field and records reasonValue 1 to 5. setTui_yajin then validates the
 * choice and calls refoundDeposit, which posts the request and, on success, opens
 * TuiYaJinProcessActivity and finishes. Touches outside a focused EditText hide the soft keyboard,
 * and the VIP banner leaves for MainActivity.
 */
package com.calvomex.gps.active;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alnorel.util.ButtonUtils;

/**
 * 退押金原因页面
 */
public class ReasonActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Message code the reason query uses to hand its parsed label map to the handler.
     */
    private static final int ONSUCCESS = 0;
    private TextView tv_center;
    private RadioButton rbtn_low_money, rbtn_low_app, rbtn_low_quality, rbtn_no_pay, rbtn_other;
    private String reasonStr = "";
    /**
     * -1 means no reason has been chosen yet, and setTui_yajin refuses to submit while it stays
     * -1. The row handlers set it to 1 to 5, and it is sent as the Reason parameter.
     */
    private int reasonValue = -1;
    private boolean isProcessed;
    /**
     * Read from the intent and forwarded unchanged as the ktStr extra to TuiYaJinProcessActivity;
     * it defaults to 0 when no extras are present.
     */
    private double ktStr = 0d;
    private EditText etv_other;
    private int SysNo;
    private InputMethodManager inputMethodManager;
    private Dialog dialog;
    /**
     * Tracks whether this screen last showed or hid the keyboard, so the focus listener skips
     * redundant show or hide calls.
     */
    private boolean isInputShowing;
    private UserSharedPreferences uspf, uspf_telphone;
    private String vip;
    private TextView tv_to_vip;

    /**
     * Runs the label update through a Handler so the radio texts change in handleMessage rather
     * than directly inside the HTTP callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ONSUCCESS:
                    HashMap<Integer, String> suMap = (HashMap<Integer, String>) msg.obj;
                    // A null or empty map leaves the radio buttons with their layout texts, for
                    // example when the server returns an empty da array.
                    if (null == suMap || suMap.isEmpty()) {
                        break;
                    }
                    // Keys 1 to 5 match the reasonValue numbers the row handlers assign; any other
                    // Value from the server is ignored here.
                    rbtn_low_money.setText(suMap.get(1));
                    rbtn_low_app.setText(suMap.get(2));
                    rbtn_low_quality.setText(suMap.get(3));
                    rbtn_no_pay.setText(suMap.get(4));
                    rbtn_other.setText(suMap.get(5));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(ReasonActivity.this).inflate(R.layout.activity_reason, null);
        //设置activity的主view
        setContentView(view);
        // Calls HideUIUtil with the title bar and action bar so it can adjust the status-bar area;
        // it then sets dark status text.
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        initTittle();
        // Must run before disenableEdtOther, because that method dereferences etv_other, which
        // initViews assigns.
        initViews();
        if (null != getIntent() && null != getIntent().getExtras()) {
            Intent intent = getIntent();
            ktStr = intent.getDoubleExtra("ktStr", 0d);
            SysNo = intent.getIntExtra("SysNo", 0);
        }
        dialog = LoadingDialogUtil.createLoadingDialog(ReasonActivity.this, "请稍后...", false);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        uspf = new UserSharedPreferences(this);
        // The second preferences store is keyed by the phone number from the first, and its logon
        // bean supplies the isvip flag.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        vip = uspf_telphone.getLogonBean().getIsvip();

        tv_to_vip=(TextView)findViewById(R.id.tv_to_vip);
        // "0" shows the become-VIP background and "1" the renew background; any other value keeps
        // the layout's default background.
        if ("0".equals(vip)){
            tv_to_vip.setBackgroundResource(R.mipmap.bg_to_be_vip_long);
        }else if ("1".equals(vip)){
            tv_to_vip.setBackgroundResource(R.mipmap.bg_to_renew_long);
        }
        tv_to_vip.setOnClickListener(v->toVip());

        disenableEdtOther();
        // The loading dialog is created just above, so the query can show it at once.
        qryRefundDepositReason();
    }

    /**
     * Opens MainActivity with jumpTo=vip and closes this screen, so back does not return here.
     */
    public void toVip(){
        Intent intent=new Intent(this,MainActivity.class);
        intent.putExtra("jumpTo","vip");
        startActivity(intent);
        finish();
    }
    private void initViews() {
        rbtn_low_money = (RadioButton) findViewById(R.id.rbtn_low_money);
        rbtn_low_app = (RadioButton) findViewById(R.id.rbtn_low_app);
        rbtn_low_quality = (RadioButton) findViewById(R.id.rbtn_low_quality);
        rbtn_no_pay = (RadioButton) findViewById(R.id.rbtn_no_pay);
        rbtn_other = (RadioButton) findViewById(R.id.rbtn_other);
        etv_other = (EditText) findViewById(R.id.etv_other);
        // Shows or hides the keyboard on focus changes, but only while the "other" radio is
        // checked; for the other reasons, focus changes leave the keyboard alone.
        etv_other.setOnFocusChangeListener((v, hasFocus) -> {
            if (null != rbtn_other && rbtn_other.isChecked()) {
                if (hasFocus) {
                    if (null != inputMethodManager && !isInputShowing) {
                        inputMethodManager.showSoftInput(etv_other, 0);
                    }
                    isInputShowing = true;
                } else {
                    if (null != inputMethodManager && isInputShowing) {
                        inputMethodManager.hideSoftInputFromWindow(etv_other.getWindowToken(), 0);
                    }
                    isInputShowing = false;
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Returning true consumes the tap only when the keyboard was
        // actually hidden, so a tap that dismisses the keyboard does not also reach the view
        // beneath it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View view = getCurrentFocus();
            //调用方法判断是否需要隐藏键盘
            if (isShouldHideInput(view, ev) && hideInputMethod(this, view)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view    当前聚焦的View
     * @return 是否隐藏
     */
    public static Boolean hideInputMethod(Context context, View view) {
        // Returns the result of hideSoftInputFromWindow, or false when no InputMethodManager is
        // available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText with focus can cause hiding; a null or non-EditText focus always
        // returns false.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Compares the window-relative bounds with the touch point using strict inequalities.
            // Example: a field at left 40, top 300, width 600 and height 100 spans y from 300 to
            // 400. A touch at (50, 450) falls outside, so the method returns true, and a point
            // exactly on an edge also counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Row click handler: checks the radio, unlocks the text field and records reason 1 with the
     * radio's current label.
     */
    public void setRl_low_money(View view) {
        rbtn_low_money.setChecked(true);
        enableEdtOther();
        reasonStr = rbtn_low_money.getText().toString();
        reasonValue = 1;
    }

    public void setRl_low_app(View view) {
        rbtn_low_app.setChecked(true);
        enableEdtOther();
        reasonStr = rbtn_low_app.getText().toString();
        reasonValue = 2;
    }

    public void setRl_low_quality(View view) {
        rbtn_low_quality.setChecked(true);
        enableEdtOther();
        reasonStr = rbtn_low_quality.getText().toString();
        reasonValue = 3;
    }

    public void setRl_no_pay(View view) {
        rbtn_no_pay.setChecked(true);
        enableEdtOther();
        reasonStr = rbtn_no_pay.getText().toString();
        reasonValue = 4;
    }

    /**
     * Unlike the other rows, this one leaves reasonStr as it is; the typed text is read at submit
     * time.
     */
    public void setRl_other(View view) {
        rbtn_other.setChecked(true);
        enableEdtOther();
        reasonValue = 5;
    }

    /**
     * Makes the free-text field unfocusable and hides its cursor; onCreate calls it, and nothing
     * in this class calls it again.
     */
    public void disenableEdtOther() {
        etv_other.setFocusable(false);
        etv_other.setCursorVisible(false);
        etv_other.setFocusableInTouchMode(false);
    }

    /**
     * Every row calls this, so the text field becomes editable after any selection. requestFocus
     * fires the focus listener, which shows the keyboard only when "other" is checked.
     */
    public void enableEdtOther() {
        etv_other.setFocusable(true);
        etv_other.setCursorVisible(true);
        etv_other.setFocusableInTouchMode(true);
        etv_other.requestFocus();
    }

    public void setTui_yajin(View view) {
        //添加快速双击监听
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        // Replaces reasonStr with the typed text, or "" when the field is empty, so the
        // RefundRemark that is sent is always the typed text.
        reasonStr = TextUtils.isEmpty(etv_other.getText()) ? "" : etv_other.getText().toString();
        if (-1 == reasonValue) {
            ToastUtils.show("请选择或填写原因！");
            return;
        }
        // Reason 5 additionally requires text: choosing "other" with an empty field shows the same
        // toast and sends nothing.
        if (rbtn_other.isChecked() && TextUtils.isEmpty(reasonStr)) {
            ToastUtils.show("请选择或填写原因！");
            return;
        }
        refoundDeposit();
    }

    /**
     * 功能描述 退押金
     */
    private void refoundDeposit() {
        // ReqParams supplies the base parameters; Reason, RefundRemark and SysNo are added to
        // them.
        AjaxParams params = ReqParams.getParams();
        params.put("Reason", String.valueOf(reasonValue));
        params.put("RefundRemark", reasonStr);
        params.put("SysNo", String.valueOf(SysNo));
        if (null != dialog) {
            dialog.show();
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.RefundDeposit, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    // Closes the dialog before parsing, so it also closes when the JSON is
                    // malformed. An s value other than "1" or "0" then matches no case and does
                    // nothing more.
                    LoadingDialogUtil.close(dialog);
                    JSONObject json = new JSONObject(str);
                    String s = json.getString("s");
                    switch (s) {
                        case "1":
                            isProcessed = true;
                            // Passes ktStr and isProcessed=true to the progress screen and
                            // finishes this one.
                            Intent intent = new Intent(ReasonActivity.this, TuiYaJinProcessActivity.class);
                            intent.putExtra("ktStr", ktStr);
                            intent.putExtra("isProcessed", isProcessed);
                            startActivity(intent);
                            ReasonActivity.this.finish();
                            break;
                        case "0":
                            String m = json.getString("m");
                            // Routes the server's m message through onFailure so the dialog-close
                            // and toast logic is not duplicated.
                            onFailure(new Exception("network break exception"), m);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is toasted as the exception's text.
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(dialog);
                isProcessed = false;
                ToastUtils.show(strMsg);
            }
        });
    }

    /**
     * 功能描述 获取退押金原因
     */
    private void qryRefundDepositReason() {
        if (null != dialog) {
            dialog.show();
        }
        AjaxParams params = ReqParams.getParams();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        // Uses GET with only the base parameters, unlike the POST used for the refund.
        fh.get(FinalHttpUtil.QryRefundDepositReason, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    LoadingDialogUtil.close(dialog);
                    JSONObject json = new JSONObject(str);
                    String s = json.getString("s");
                    switch (s) {
                        case "1":
                            HashMap<Integer, String> map = new HashMap<Integer, String>();
                            JSONArray daArray = json.getJSONArray("da");
                            // Builds the Value-to-Text map; a repeated Value overwrites the
                            // earlier text.
                            for (int i = 0; i < daArray.length(); i++) {
                                JSONObject obj = daArray.getJSONObject(i);
                                int value = obj.getInt("Value");
                                String text = obj.getString("Text");
                                map.put(value, text);
                            }
                            Message msg = new Message();
                            msg.obj = map;
                            msg.what = ONSUCCESS;
                            // Hands the map to the main thread through the handler instead of
                            // setting the radio texts here.
                            if (null != handler) {
                                handler.sendMessage(msg);
                            }
                            break;
                        case "0":
                            String m = json.getString("m");
                            onFailure(new Exception("network break exception"), m);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(dialog);
                // Resets isProcessed and shows the failure message as a toast, just like the
                // refund callback.
                isProcessed = false;
                ToastUtils.show(strMsg);
            }
        });
    }

    private void initTittle() {
        // The back arrow goes through onBackPressed, so it shares the same finish path as the
        // system back key.
        findViewById(R.id.lay_back).setOnClickListener(view -> onBackPressed());
        tv_center = (TextView) findViewById(R.id.tv_tag);
        tv_center.setText("退押金");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The cases for the first two radios do nothing; reason selection is handled by the setRl_
        // row handlers.
        switch (checkedId) {
            case R.id.rbtn_low_money:
                break;
            case R.id.rbtn_low_app:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
