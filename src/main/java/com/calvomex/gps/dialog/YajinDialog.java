/*
 * Bottom-anchored deposit dialog that shows the refundable amount, a total, and either a
 * breach-amount row or a tappable row for picking a transfer account. Constructor arguments and
 * setter values are stored in fields, and onCreate applies them once through initView, initData
 * and initEvent, so setVip and setStr must be called before the dialog is first shown. Button taps
 * go to an optional onDialogOnclickListener. In account mode, tapping the row starts
 * MaintainBindsBanks for a result, and onDialogFromResult, reached through the
 * ActivityResultCallBackUtil singleton, writes the chosen bank and card into the row.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.active.fraginterface.ActivityResultCallBackUtil;
import com.calvomex.gps.person.wallet.MaintainBindsBanks;

/**
 * Implements ActivityResultCallBack so that the account picker's result can reach this dialog.
 */
public class YajinDialog extends AlertDialog implements ActivityResultCallBackUtil.ActivityResultCallBack {
    /**
     * Selects the layout in initView: true shows the breach row with its amount and a
     * non-clickable row, false shows the account picker row.
     */
    private boolean isWY;
    /**
     * A value of 1 shows the ll_yajin_dialog_layout_wying panel instead of ll_yajin_dialog_layout;
     * any other value, including the default 0, shows the normal panel.
     */
    private int isWYing;
    private String tittle, yesStr, noStr, knowStr;
    /**
     * Amounts shown by initView; totleStr is fixed at construction as the sum of the other two and
     * is not recomputed later.
     */
    private double ktStr;
    private double wyStr;
    private double totleStr;
    private Button btn_yes, btn_no;
    private Activity activity;
    private onDialogOnclickListener onDialogOnclickListener;
    private RelativeLayout rl_zyj, rl_wyyj, rl_action;
    private TextView tv_kt_yj, tv_totle_yj, tv_wy_text, tv_wy_yj, tv_know, tv_tittle;
    private View ll_zyj_line, ll_action_line;
    private LinearLayout ll_yajin_dialog_layout, ll_yajin_dialog_layout_wying;

    /**
     * Read only in initView, so it takes effect only if set before the dialog is first shown; "0"
     * and "1" pick a background for btn_no, and any other value keeps the layout's default.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    private String vip;

    /**
     * Each callback receives a view, not a value; onYesClick gets tv_wy_yj, the row's text view,
     * so the listener can read the shown amount or chosen account from it.
     */
    public interface onDialogOnclickListener {
        void onYesClick(View tv_yes);

        void onNoClick(View btn_no);

        void onKnowClick(View tv_know);
    }

    /**
     * Leaves all amounts at 0, isWY false and isWYing 0, so the dialog opens in account-picker
     * mode with the normal panel.
     */
    public YajinDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * For example, ktYj 100.0 and wyYj 50.0 give totleStr 150.0, which is later displayed as
     * "+150.0".
     */
    public YajinDialog(Activity activity, int dialog, double ktYj, double wyYj, boolean isWY, int isWYing) {
        super(activity);
        this.activity = activity;
        this.isWY = isWY;
        this.isWYing = isWYing;
        ktStr = ktYj;
        wyStr = wyYj;
        totleStr = ktYj + wyYj;
    }

    /**
     * onclicklistener
     */
    public void setOnDialogOnclickListener(onDialogOnclickListener onDialogOnclickListener) {
        // Can be set before or after showing, because each click handler reads this field at tap
        // time and skips the call while it is null.
        this.onDialogOnclickListener = onDialogOnclickListener;
    }

    /**
     * update dialog text
     */
    public void setStr(String tittle, String yesStr, String noStr, String knowStr) {
        // A null argument keeps the earlier text, so callers can change one string at a time;
        // values are applied only by initData in onCreate, so calls after the first show do not
        // change the screen.
        if (null != tittle) {
            this.tittle = tittle;
        }

        if (null != yesStr) {
            this.yesStr = yesStr;
        }

        if (null != noStr) {
            this.noStr = noStr;
        }

        if (null != knowStr) {
            this.knowStr = knowStr;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls need this layout to be inflated.
        setContentView(R.layout.yajin_dialog_layout);

        LinearLayout linearLayout = new LinearLayout(activity);
        android.widget.LinearLayout.LayoutParams fllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        fllp.setMargins(0, 0, 0, 0);
        llp2.setMargins(0, 0, 0, 0);

        WindowManager windowManager;
        Display display;
        // Stretches the window to the full display width with wrap-content height, anchors it to
        // the bottom, and clears the window background so only the layout's own drawing shows.
        if (null != activity) {
            windowManager = activity.getWindowManager();
            display = windowManager.getDefaultDisplay();

            if (getWindow() != null) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.width = display.getWidth(); // 设置宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
                getWindow().setAttributes(lp);
                getWindow().setGravity(Gravity.BOTTOM);
                getWindow().setBackgroundDrawable(null);
            }
        }

        setCanceledOnTouchOutside(true); // 点击外部消失

        // initview
        initView();
        // initdata
        initData();
        // initevent
        initEvent();

        // Registers this dialog with the shared singleton so onDialogFromResult can receive the
        // result of the MaintainBindsBanks screen started from rl_wyyj.
        ActivityResultCallBackUtil.getInstance().setActivityResultCallBack(this);// 设置ActivityResult回调
    }

    private void initEvent() {

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDialogOnclickListener) {
                    // Passes the row text view rather than the tapped button.
                    onDialogOnclickListener.onYesClick(tv_wy_yj);
                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onDialogOnclickListener) {
                    onDialogOnclickListener.onNoClick(btn_no);
                }
            }
        });

        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != onDialogOnclickListener) {
                    onDialogOnclickListener.onKnowClick(tv_know);
                }
            }
        });
    }

    private void initData() {
        if (null != tittle) {
            tv_tittle.setText(tittle);
        }

        if (null != yesStr) {
            btn_yes.setText(yesStr);
        }

        if (null != noStr) {
            btn_no.setText(noStr);
        }
        if (null != knowStr) {
            tv_know.setText(knowStr);
        }
    }

    private void initView() {
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_no = (Button) findViewById(R.id.btn_no);
        rl_zyj = (RelativeLayout) findViewById(R.id.rl_zyj);
        rl_wyyj = (RelativeLayout) findViewById(R.id.rl_wyyj);
        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        ll_zyj_line = findViewById(R.id.ll_zyj_line);
        ll_action_line = findViewById(R.id.ll_action_line);

        ll_yajin_dialog_layout = (LinearLayout) findViewById(R.id.ll_yajin_dialog_layout);
        ll_yajin_dialog_layout_wying = (LinearLayout) findViewById(R.id.ll_yajin_dialog_layout_wying);

        tv_totle_yj = (TextView) findViewById(R.id.tv_totle_yj);
        tv_wy_text = (TextView) findViewById(R.id.tv_wy_text);
        tv_wy_yj = (TextView) findViewById(R.id.tv_wy_yj);
        tv_know = (TextView) findViewById(R.id.tv_know);
        tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        tv_kt_yj = (TextView) findViewById(R.id.tv_kt_yj);

        if ("0".equals(vip)) {
            btn_no.setBackgroundResource(R.mipmap.bg_to_be_vip_long);
        } else if ("1".equals(vip)) {
            btn_no.setBackgroundResource(R.mipmap.bg_to_renew_long);
        }
        if (isWYing == 1) {
            ll_yajin_dialog_layout.setVisibility(View.GONE);
            ll_yajin_dialog_layout_wying.setVisibility(View.VISIBLE);
        } else {
            ll_yajin_dialog_layout.setVisibility(View.VISIBLE);
            ll_yajin_dialog_layout_wying.setVisibility(View.GONE);
        }

        // Breach mode: shows the total row and both separator lines and puts the breach amount in
        // the row with smaller text; wyStr 50.0 appears as "50.0".
        if (isWY) {
            rl_zyj.setVisibility(View.VISIBLE);
            rl_wyyj.setVisibility(View.VISIBLE);
            rl_wyyj.setClickable(false);
            tv_wy_text.setText("运输违约");
            tv_wy_yj.setText(wyStr + "");
            tv_wy_text.setTextSize(15); // 标签字体大小
            tv_wy_yj.setTextSize(15); // text字体大小
            tv_wy_text.setPadding(10, 0, 0, 0);
            tv_wy_yj.setPadding(0, 0, 10, 0);
            rl_action.setVisibility(View.VISIBLE);
            ll_zyj_line.setVisibility(View.VISIBLE);

            ll_action_line.setVisibility(View.VISIBLE);
        } else {
            // Account mode: hides the total row and lines, labels the row as a transfer account
            // with a "please select an account" hint, and greys the yes text until a result
            // arrives in onDialogFromResult.
            rl_zyj.setVisibility(View.GONE);
            rl_wyyj.setVisibility(View.VISIBLE);
            rl_wyyj.setClickable(true);
            tv_wy_text.setText("转账账户");
            tv_wy_yj.setHint("请选择账户");
            tv_wy_text.setTextSize(19);
            tv_wy_yj.setTextSize(19);
            tv_wy_text.setPadding(20, 10, 0, 0);
            tv_wy_yj.setPadding(0, 10, 20, 0);
            btn_yes.setTextColor(Color.GRAY);
            tv_wy_yj.setHintTextColor(Color.GRAY);
            rl_action.setVisibility(View.VISIBLE);
            ll_zyj_line.setVisibility(View.GONE);
            ll_action_line.setVisibility(View.GONE);
        }

        // Concatenation gives Java's double text, so 100.0 becomes "100.0"; Html.fromHtml renders
        // it in red between black label text and the currency unit.
        String kt = "" + ktStr;
        String ktSpan = "<font color='#000000'>您目前可退押金</font><font color='#FF0000'>" + kt + "</font><font color='#000000'>元</font>";
        tv_kt_yj.setText(Html.fromHtml(ktSpan));
        tv_totle_yj.setText("+" + totleStr);
        rl_wyyj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != activity) {
                    // Opens the bank-card screen with from=tyj under REQUEST_CARD, so its result
                    // comes back through onDialogFromResult.
                    Intent intent = new Intent(activity, MaintainBindsBanks.class);
                    intent.putExtra("from", "tyj");
                    activity.startActivityForResult(intent, REQUEST_CARD);
                }
            }
        });
        // Needed after setOnClickListener, which makes the view clickable again; this restores the
        // non-clickable state in breach mode, so the picker opens only in account mode.
        rl_wyyj.setClickable(!isWY);
    }

    /**
     * Request code that onDialogFromResult matches to recognise the picker's result.
     */
    private int REQUEST_CARD = 1200;

    /**
     * activityresultback
     */
    @Override
    public void onDialogFromResult(int requestcode, int resultcode, Intent data) {

        // The yes text turns black on any delivered result, before the request code or result code
        // is checked.
        btn_yes.setTextColor(Color.BLACK);
        if (requestcode == REQUEST_CARD) {
            if (resultcode == Activity.RESULT_OK) {
                if (data != null) {
                    String bankname = data.getStringExtra("BankName");
                    String BankId = data.getStringExtra("cardId");
                    // Builds the bank name followed by the card id in parentheses; a missing extra
                    // is concatenated as the text "null".
                    String bankNO = bankname + "(" + BankId + ")";
                    tv_wy_yj.setText(bankNO);
                }
            }
        }
    }
}
