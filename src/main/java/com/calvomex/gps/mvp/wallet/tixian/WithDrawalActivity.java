/*
 * Screen for withdrawing wallet balance to a bank card. initPresenter asks WithDrawalPresenter for
 * the default card as type 1, and onSuccess copies that card into bankInfoBean, which setBankInfos
 * then shows; the iv_change_bank flow can replace the card through onActivityResult. The amount
 * field is limited by lendFilter to one point and two decimals. The commit button is enabled only
 * when the field is non-blank and a card is chosen, meaning tv_no_data is hidden. doCommit checks
 * the amount against the balance passed in the launching intent and shows a confirmation dialog;
 * confirming submits through the presenter as type 0, and that request's success shows a popup
 * that closes the screen when dismissed.
 */
package com.calvomex.gps.mvp.wallet.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.BankInfoYFBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.WithDrawalDialogBuilder;
import com.calvomex.gps.etms.dialog.OperationResultPopupWindow;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.person.wallet.MaintainBindsBanks;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import alnorel.util.ButtonUtils;

public class WithDrawalActivity extends BaseActivity{

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.et_txje)
    EditText et_txje;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.tv_bank_username)
    TextView tv_bank_username;
    @BindView(R.id.tv_bank_number)
    TextView tv_bank_number;
    @BindView(R.id.tv_commit)
    TextView tv_commit;

    /**
     * Available balance as text; it keeps "0.00" unless initData finds it in the intent, and
     * doCommit compares the entered amount against it.
     */
    private String  totalmoney="0.00";
    /**
     * Request code for the card picker, matched again in onActivityResult.
     */
    private static final int TO_GET_BANKNUM = 1000;
    /**
     * Card used for the withdrawal; null until the card list answers or a card is picked, and read
     * by the confirmation dialog and by the submit.
     */
    private BankInfoYFBean.DaBean.BankCardListBean bankInfoBean;
    private WithDrawalDialogBuilder builder;

    private WithDrawalPresenter presenter;
    private OperationResultPopupWindow mPopupWindow;
    private BankInfoYFBean bankInfoYFBean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_with_drawal;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // lendFilter runs before the text changes, so the watcher below only ever sees amounts
        // with at most one point and two decimals.
        et_txje.setFilters(new InputFilter[]{lendFilter});
        et_txje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button depends on both the amount and the card: a visible tv_no_data means
                // no card is chosen, so typing alone cannot enable it, and setBankInfos applies
                // the same rule when the card changes.
                if (StringUtils.isBlank(et_txje.getText().toString()) || findViewById(R.id.tv_no_data).getVisibility()!=View.GONE) {
                    tv_commit.setEnabled(false);
                }else {
                    tv_commit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
        tv_tag.setText(getResources().getString(R.string.str_get_amt));
        // The balance arrives as a String inside the bundle extra "bean"; without it the hint is
        // left as it is and totalmoney keeps its "0.00" default.
        Bundle bundle = getIntent().getBundleExtra("bean");
        if (bundle != null) {
            if (bundle.containsKey("totalmoney")) {
                totalmoney = bundle.getString("totalmoney");
                et_txje.setHint(getResources().getString(R.string.ktxje)+totalmoney);
            }
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {
        presenter = new WithDrawalPresenter();
        presenter.attachView(this);
        // The reply comes back through onSuccess or the failure callbacks with type 1.
        presenter.getBankList(1);//获取默认银行卡
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, replies that arrive late are dropped by the presenter's isViewAttached
        // checks.
        presenter.detachView();
    }

    @Override
    public void onSuccess(Object o, int type) {
        super.onSuccess(o, type);
        // type echoes the value given to the presenter: 0 is the withdrawal submit, 1 is the card
        // list.
        if (type == 0) {
            // The message contains the marker that showMessageDialog tests for, so the popup opens
            // in its success state and closes the screen when dismissed.
            showMessageDialog("成功");
        } else if (type == 1) {
            bankInfoYFBean = (BankInfoYFBean)o;
            if (bankInfoYFBean != null && bankInfoYFBean.getDa() != null) {
                // A fresh bean is built instead of keeping the response object; with no default
                // card it gets an empty number and bank name plus a placeholder account name,
                // which setBankInfos recognises in order to show tv_no_data and disable commit.
                bankInfoBean = new BankInfoYFBean.DaBean.BankCardListBean();
                if (bankInfoYFBean.getDa().getDefaultBankCard() != null) {
                    bankInfoBean.setCardNumber(bankInfoYFBean.getDa().getDefaultBankCard().getCardNumber());
                    bankInfoBean.setBankAcctName(bankInfoYFBean.getDa().getDefaultBankCard().getBankAcctName());
                    bankInfoBean.setBankName(bankInfoYFBean.getDa().getDefaultBankCard().getBankName());
                }else {
                    bankInfoBean.setCardNumber("");
                    bankInfoBean.setBankAcctName("请选择银行卡");
                    bankInfoBean.setBankName("");
                }
                setBankInfos(bankInfoBean.getBankName(), bankInfoBean.getBankAcctName(), bankInfoBean.getCardNumber());
            }
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
    }

    @Override
    public void onError(String msg, int type) {
        super.onError(msg, type);
        // Errors get the same handling as failures, after the base class's own error handling.
        onFailure(msg, type);
    }

    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        // An empty auth from the server is replaced by "4" before the dialog is shown.
        InvaliDailog.getInvaliDailog().show(WithDrawalActivity.this, !TextUtils.isEmpty(auth) ? auth : "4");
    }



    @OnClick({R.id.tv_all, R.id.tv_commit, R.id.iv_change_bank,R.id.lay_back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_all:
                if (!StringUtils.isNull(totalmoney)) {
                    // Fills in the whole balance with two decimals and a point in any locale, e.g. "12.5"
                    // becomes "12.50".
                    et_txje.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(Double.valueOf(totalmoney))));
                }
                break;
            case R.id.tv_commit:

                // Taps that come too quickly after the previous one are ignored, so one press
                // cannot open two confirmation dialogs.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_commit)) {
                    return;
                }
                if (StringUtils.isNull(et_txje.getText().toString())) {
                    showToast("请输入提现金额");
                    return;
                }
                doCommit();
                break;
            case R.id.iv_change_bank:
                //修改银行卡,跳转界面
                Intent intent = new Intent();
                intent.setClass(this, MaintainBindsBanks.class);
                intent.putExtra("from", "withdrawal");
                startActivityForResult(intent, TO_GET_BANKNUM);
                break;
        }
    }



    /**
     * Validates the typed amount, then either shows the confirmation dialog or a toast; nothing is
     * sent to the server until the dialog's submit button is pressed.
     */
    private void doCommit() {
        String totalMoney;
        String amtStr = et_txje.getText().toString();
        // Anything blank or rejected by isNumeric5 becomes "0.00", so it stops at the non-positive
        // check below instead of reaching the BigDecimal parse.
        if (!StringUtils.isBlank(amtStr) && HdcUtilss.INSTANCE.isNumeric5(amtStr)) {
            totalMoney = amtStr;
        }else{
            totalMoney="0.00";
        }
        if(new BigDecimal(totalMoney).doubleValue()<=0){
            ToastUtils.show("提现金额不能小于0元");
            return;
        }

        // compareTo ignores scale, so an input of "100.50" against a balance of "100.5" gives 0
        // and is allowed, and BigDecimal keeps the comparison exact where doubles could round.
        int compareResult=new BigDecimal(totalMoney).compareTo(new BigDecimal(totalmoney));
        // -1 and 0 mean the amount is within the balance; 1 means it exceeds it.
        switch(compareResult) {
            case  0:
            case -1:
                //提现金额不大于账户余额
                builder = new WithDrawalDialogBuilder(this, getResources().getString(
                        R.string.txqr), "", "确定", "取消",  new DecimalFormat("0.00").format(Double.valueOf(totalMoney))+"", bankInfoBean.getBankAcctName(),
                        HdcUtilss.INSTANCE.duelBankNumber(bankInfoBean.getCardNumber()), bankInfoBean.getBankName());
                builder.setCancleAble(true);
                // Copied into a final local so the anonymous listener can capture it.
                final String amount = totalMoney;
                builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {

                        // The card is read from bankInfoBean at the moment of confirmation, so a
                        // card changed after the dialog opened is the one sent; the result arrives
                        // in onSuccess with type 0.
                        presenter.initParams(amount, bankInfoBean.getCardNumber(), bankInfoBean.getBankName());
                        presenter.getData(0);
                    }
                });
                builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                    }
                });
                builder.show();
                break;
            case 1:
                //输入的提现金额大于账户余额
                ToastUtils.show("提现金额大余钱包余额，请输入正确的金额");
                break;
            default:
                break;
        }

    }

    //输入框只允许一个小数点，小数点后2位精度
    private int decimalsNumber = 2;//小数点后两位精度
    /**
     * Accepts an edit by returning null and rejects it by returning "". For example, with "12.34"
     * in the field, typing "5" at the end gives decimals "34", lenth 2+1-2 = 1, and the returned
     * subSequence(0, 0) is empty, so the third decimal is refused; with "12.3" lenth is 0 and the
     * digit is accepted.
     */
    private InputFilter lendFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceString = source.toString();
            // An empty source is a deletion, which is always allowed.
            if (TextUtils.isEmpty(sourceString)) return null;
            String destString = dest.toString();
            // A second point is refused when the field already holds one.
            if (!TextUtils.isEmpty(destString) && destString.contains(".") && source.toString().contains(".")) {
                return "";
            }
            // indexOf gives -1 when there is no point, so this only passes for edits at or before
            // an existing point, which cannot add decimals.
            if (dend <= destString.indexOf(".")) {
                return null;
            }
            // "12." splits into just one part, so a point with no decimals after it yet lets any
            // input through.
            String[] parts = destString.split("\\.");
            if (parts.length > 1) {
                String decimals = parts[1];
                int lenth = decimals.length() + 1 - decimalsNumber;
                if (lenth > 0) {
                    // A pasted run of several characters is refused outright once two decimals
                    // exist, instead of being trimmed.
                    if (source.toString().length() > 1) {
                        return "";
                    }
                    return source.subSequence(start, end - lenth);
                }
            }
            return null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_GET_BANKNUM:
                // Cancelling leaves the current card as it was.
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        String bankName=data.getStringExtra("BankName");
                        String BankAcctName=data.getStringExtra("BankAcctName");
                        String BankAcctId=data.getStringExtra("BankAcctId");
                        // A bean is created here when the card list reply has not set one yet.
                        if (bankInfoBean == null) {
                            bankInfoBean = new BankInfoYFBean.DaBean.BankCardListBean();
                        }
                        bankInfoBean.setBankAcctName(BankAcctName);
                        bankInfoBean.setBankName(bankName);
                        bankInfoBean.setCardNumber(BankAcctId);
                        setBankInfos(bankName,BankAcctName,BankAcctId);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows each card field only when it has a value and keeps tv_no_data and the commit button in
     * step with whether a real card is chosen; commit is re-enabled only if an amount is already
     * typed.
     */
    private void setBankInfos(String bankName,String BankAcctName,String BankIdCard){
        if (!StringUtils.isNull(bankName)) {
            tv_bank_name.setText(bankName);
            tv_bank_name.setVisibility(View.VISIBLE);
        }else{
            tv_bank_name.setVisibility(View.GONE);
        }
        if (!StringUtils.isNull(BankAcctName)) {
            // The placeholder account name set in onSuccess means no card is chosen.
            if(BankAcctName.contains("请选择银行卡")){
                tv_bank_username.setVisibility(View.GONE);
                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                tv_commit.setEnabled(false);
            }else {
                findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                if (!StringUtils.isBlank(et_txje.getText().toString())) {
                    tv_commit.setEnabled(true);
                }else {
                    tv_commit.setEnabled(false);
                }
                tv_bank_username.setVisibility(View.VISIBLE);
                tv_bank_username.setText(BankAcctName);
            }
        }else{
            // With no account name, the no-card state is shown only when bank name and card number
            // are also missing; otherwise tv_no_data keeps its previous visibility.
            if (StringUtils.isNull(bankName) && StringUtils.isNull(BankIdCard)) {
                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                tv_bank_username.setVisibility(View.GONE);
            }
        }
        if (!StringUtils.isNull(BankIdCard)) {
            tv_bank_number.setVisibility(View.VISIBLE);
            // A number that already contains the dash run is shown as is; any other goes through
            // duelBankNumber first.
            tv_bank_number.setText(BankIdCard.contains("--------") ? BankIdCard : HdcUtilss.INSTANCE.duelBankNumber(BankIdCard));
        }else{
            tv_bank_number.setVisibility(View.GONE);
        }
    }


    /**
     * Reuses one popup across calls. The success flag comes from whether the message contains the
     * success marker, and any dismissal finishes the activity.
     */
    private void showMessageDialog(String message) {
        if (mPopupWindow == null) {
            mPopupWindow = new OperationResultPopupWindow(WithDrawalActivity.this, (message.contains("成功") ? true : false), message);
        } else {
            mPopupWindow.setPopupState((message.contains("成功") ? true : false), message);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        mPopupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);

    }

}
