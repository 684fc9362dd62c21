/*
 * Collects the reason for a deposit refund and submits it. On creation it reads the amount and
 * record number from the intent and picks the VIP button background from the membership flag. It
 * then fetches the reason labels, which the handler writes onto the five radio buttons. Each row
 * click checks its button, opens the free-text box and records a code from 1 to 5. Submitting
 * validates the choice, posts code, remark and record number, and on status "1" opens the progress
 * screen and closes this one.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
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

import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.calvomex.gps.R;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReasonActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioButton rbLowMoney;
    private RadioButton rbLowApp;
    private RadioButton rbLowQuality;
    private RadioButton rbNoPay;
    private RadioButton rbOther;

    private UserSession userSession, vipSession;
    private String isVip;

    private EditText etOther;
    private TextView tvTitle, tvToVip;
    //原因文字描述
    private String reasonText = "";
    //默认原因编号为-1
    private int reasonCode = -1;
    /**
     * Refund amount from the "ktStr" extra, 0.00 when absent; it is only forwarded to the progress
     * screen.
     */
    private double ktAmount = 0.00;
    /**
     * Records whether the keyboard was last shown for the free-text box, so show and hide are only
     * requested when the state changes.
     */
    private boolean otherInputFocused;
    private InputMethodManager inputMethodManager;
    private Dialog loadingDialog;
    /**
     * Becomes true only when the refund response has status "1", and is then passed on as
     * "isProcessed". Both failure callbacks reset it to false.
     */
    private boolean refundProcessed;
    /**
     * Record number from the "SysNo" extra, 0 when absent, sent unchanged as the SysNo parameter.
     */
    private int sysNo;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                HashMap<Integer, String> map = (HashMap<Integer, String>) msg.obj;
                // A null or empty map keeps the layout's own labels. A key missing from a
                // non-empty map passes null to that button's setText.
                if (map != null && !map.isEmpty()) {
                    rbLowMoney.setText(map.get(1));
                    rbLowApp.setText(map.get(2));
                    rbLowQuality.setText(map.get(3));
                    rbNoPay.setText(map.get(4));
                    rbOther.setText(map.get(5));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_reason, null);
        setContentView(view);
        StatusBarUtil.INSTANCE.setupTitleBar(this, findViewById(R.id.tittle), true, getSupportActionBar());
        initTitleBar();
        bindViews();
        // Without extras both values keep their defaults, so the refund is posted with SysNo "0".
        if (getIntent() != null && getIntent().getExtras() != null) {
            ktAmount = getIntent().getDoubleExtra("ktStr", 0.00);
            sysNo = getIntent().getIntExtra("SysNo", 0);
        }
        loadingDialog = DialogUtil.createLoadingDialog(ReasonActivity.this, "请稍后...", false);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        userSession = new UserSession(ReasonActivity.this);
        // A second session, keyed by the account key, supplies the user info that holds the VIP
        // flag, name and avatar.
        vipSession = new UserSession(ReasonActivity.this, userSession.getAccountKey());
        isVip = vipSession.getUserInfo().getIsvip();

        tvToVip = (TextView) findViewById(R.id.tv_to_vip);
        // "0" shows the become-VIP background and "1" shows the renew background. Any other value
        // leaves the layout's background.
        if ("0".equals(isVip)) {
            tvToVip.setBackgroundResource(R.mipmap.bg_to_be_vip_long);
        } else if ("1".equals(isVip)) {
            tvToVip.setBackgroundResource(R.mipmap.bg_to_renew_long);
        }

        tvToVip.setOnClickListener(view1 -> {
                    toVip();
                }
        );

        // The box starts unfocusable, so it takes no input until a reason row calls
        // enableOtherInput.
        disableOtherInput();

        // Must come after the loading dialog is created, because loadReasons shows it.
        loadReasons();
    }

    /**
     * Passes the VIP flag, driver name and avatar URL to the VIP centre, then finishes so Back
     * does not return to the refund form.
     */
    public void toVip(){
        Intent intent = new Intent(this, VipcenterActivity.class);
        intent.putExtra("isvip", isVip);
        intent.putExtra("dna", vipSession.getUserInfo().getDriverName());
        intent.putExtra("headUrl", vipSession.getUserInfo().getHeadUrl());
        startActivity(intent);

        finish();
    }

    private void bindViews() {
        rbLowMoney = (RadioButton) findViewById(R.id.rbtn_low_money);
        rbLowApp = (RadioButton) findViewById(R.id.rbtn_low_app);
        rbLowQuality = (RadioButton) findViewById(R.id.rbtn_low_quality);
        rbNoPay = (RadioButton) findViewById(R.id.rbtn_no_pay);
        rbOther = (RadioButton) findViewById(R.id.rbtn_other);
        etOther = (EditText) findViewById(R.id.etv_other);

        // Acts only while "other" is checked. The flag stops repeated focus events from re-showing
        // or re-hiding the keyboard.
        etOther.setOnFocusChangeListener((v, hasFocus) -> {
                    if (rbOther != null && rbOther.isChecked()) {
                        if (hasFocus) {
                            if (inputMethodManager != null && !otherInputFocused) {
                                inputMethodManager.showSoftInput(etOther, 0);
                            }
                            otherInputFocused = true;
                        } else {
                            if (inputMethodManager != null && otherInputFocused) {
                                inputMethodManager.hideSoftInputFromWindow(etOther.getWindowToken(), 0);
                            }
                            otherInputFocused = false;
                        }
                    }
                }
        );
    }

    /**
     * On a press outside the focused EditText the keyboard is hidden. If hideSoftInputFromWindow
     * reports that it actually hid something, the touch is consumed so it does not also click
     * whatever lies underneath; otherwise it is dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                Boolean datBack = hideKeyboard(this, v);
                if (datBack == true) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns whatever hideSoftInputFromWindow reports, or false when the service is unavailable.
     * From dispatchTouchEvent v is never null, because isTouchOutside returns false for null.
     */
    public static Boolean hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Only an EditText can count as touched outside; a null or other focused view gives false. The
     * comparisons are strict, so edges count as outside. For example, with a box at left 20 and
     * width 100, x = 50 is inside while x = 20 and x = 120 are outside.
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if ((view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    /**
     * Checks the button, makes the box editable and records code 1 with the button's label. The
     * next three handlers do the same for codes 2 to 4. The stored label is replaced on submit by
     * the box's contents.
     */
    public void setRl_low_money(View view) {
        RadioButton rb = this.rbLowMoney;
        rb.setChecked(true);
        enableOtherInput();
        reasonText = rb.getText().toString();
        reasonCode = 1;
    }

    public void setRl_low_app(View view) {
        RadioButton rb = this.rbLowApp;
        rb.setChecked(true);
        enableOtherInput();
        reasonText = rb.getText().toString();
        reasonCode = 2;
    }

    public void setRl_low_quality(View view) {
        RadioButton rb = this.rbLowQuality;
        rb.setChecked(true);
        enableOtherInput();
        reasonText = rb.getText().toString();
        reasonCode = 3;
    }

    public void setRl_no_pay(View view) {
        RadioButton rb = this.rbNoPay;
        rb.setChecked(true);
        enableOtherInput();
        reasonText = rb.getText().toString();
        reasonCode = 4;
    }

    /**
     * Stores no text here, because for "other" the remark must come from the box and is read on
     * submit.
     */
    public void setRl_other(View view) {
        RadioButton rb = this.rbOther;
        rb.setChecked(true);
        enableOtherInput();
        reasonCode = 5;
    }

    /**
     * Removes focusability in both normal and touch mode and hides the cursor, so taps cannot
     * focus the box.
     */
    public void disableOtherInput() {
        etOther.setFocusable(false);
        etOther.setCursorVisible(false);
        etOther.setFocusableInTouchMode(false);
    }

    /**
     * Requests focus as well, which triggers the focus listener; that listener shows the keyboard
     * only while "other" is checked.
     */
    public void enableOtherInput() {
        etOther.setFocusable(true);
        etOther.setCursorVisible(true);
        etOther.setFocusableInTouchMode(true);
        etOther.requestFocus();
    }

    /**
     * The remark always comes from the box, "" when empty. Code -1 means no row was chosen.
     * "other" also needs non-empty text, while rows 1 to 4 accept an empty remark: row 2 with an
     * empty box sends Reason "2" and RefundRemark "".
     */
    public void setTui_yajin(View view) {
        reasonText = TextUtils.isEmpty(etOther.getText()) ? "" : etOther.getText().toString();
        if (-1 == reasonCode) {
            ToastUtil.show("请选择或填写原因！");
            return;
        }

        if (rbOther.isChecked() && TextUtils.isEmpty(reasonText)) {
            ToastUtil.show("请选择或填写原因！");
            return;
        }

        submitRefund();
    }

    /**
     * Posts the base parameters plus Reason, RefundRemark and SysNo, all as strings, to the refund
     * endpoint.
     */
    private void submitRefund() {
        AjaxParams params = CommonParams.getBaseParams();
        params.put("Reason", String.valueOf(reasonCode));
        params.put("RefundRemark", reasonText);
        params.put("SysNo", String.valueOf(sysNo));
        new FinalHttp().post(ApiUrls.refundDepositUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(loadingDialog);
                refundProcessed = false;
                ToastUtil.show(strMsg);
            }

            // Reads status "s". "1" opens the progress screen with the amount and the processed
            // flag, then finishes. "0" routes the server message "m" through onFailure, which
            // dismisses the dialog, resets the flag and shows the message. Any other status does
            // nothing.
            public void handleResponse(String response) {
                super.onSuccess(response);
                try {
                    DialogUtil.dismissDialog(loadingDialog);
                    JSONObject object = new JSONObject(response);
                    String s = object.getString("s");
                    switch (s) {
                        case "1":
                            refundProcessed = true;
                            Intent intent = new Intent(ReasonActivity.this, TuiYaJinProcessActivity.class);
                            intent.putExtra("ktStr", ktAmount);
                            intent.putExtra("isProcessed", refundProcessed);
                            startActivity(intent);
                            finish();
                            break;
                        case "0":
                            onFailure(new Exception("network break exception"), object.getString("m"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }
        });
    }

    /**
     * Shows the loading dialog, then sends a GET with the base parameters. On status "1" each
     * element of the "da" array gives a Value key and a Text label. If a Value repeats, the later
     * label replaces the earlier one in the map.
     */
    private void loadReasons() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        AjaxParams params = CommonParams.getBaseParams();
        new FinalHttp().get(ApiUrls.refundReasonsUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(loadingDialog);
                refundProcessed = false;
                ToastUtil.show(strMsg);
            }

            public void handleResponse(String response) {
                super.onSuccess(response);
                try {
                    DialogUtil.dismissDialog(loadingDialog);
                    JSONObject object = new JSONObject(response);
                    String s = object.getString("s");
                    switch (s) {
                        case "1":
                            HashMap<Integer, String> reasonsMap = new HashMap<>();
                            JSONArray reasonsJson = object.getJSONArray("da");
                            for (int i = 0; i < reasonsJson.length(); i++) {
                                JSONObject reasonObj = reasonsJson.getJSONObject(i);
                                int itemValue = reasonObj.getInt("Value");
                                String itemText = reasonObj.getString("Text");
                                reasonsMap.put(itemValue, itemText);
                            }
                            // The map is handed to the handler with what 0, and the handler
                            // applies the labels to the buttons.
                            Message msgObj = new Message();
                            msgObj.obj = reasonsMap;
                            msgObj.what = 0;
                            if (handler != null) {
                                handler.sendMessage(msgObj);
                            }
                            break;
                        case "0":
                            onFailure(new Exception("network break exception"), object.getString("m"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }
        });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void initTitleBar() {
        // The back arrow in the title bar goes through onBackPressed, the same path as the system
        // Back key.
        findViewById(R.id.linear_back).setOnClickListener(view -> onBackClicked(view));
        tvTitle = (TextView) findViewById(R.id.tv_center);
        tvTitle.setText("退押金");
    }

    @Override
    public void onBackPressed() {
        // The extra finish call follows the default back handling and ends this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_low_money:
                break;
            case R.id.rbtn_low_app:
                break;
            case R.id.rbtn_low_quality:
                break;
            case R.id.rbtn_no_pay:
                break;
            case R.id.rbtn_other:
                break;
        }
    }
}
