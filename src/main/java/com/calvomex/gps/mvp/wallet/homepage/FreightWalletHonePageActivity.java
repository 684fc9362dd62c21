/*
 * Shows the wallet balance and opens the withdrawal or withdrawal-record screens. A balance passed
 * as the totalmoney extra is shown first. getData then asks the presenter for the current balance
 * with type 0, and that reply replaces both the stored and the displayed value. The withdraw
 * button does not call the server: goTiXian feeds type 1 straight into onSuccess, which opens
 * WithDrawalActivity only when the stored balance is above zero. Failures and errors both become
 * toasts, and an onOutTime reply opens InvaliDailog.
 */
package com.calvomex.gps.mvp.wallet.homepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.BankInfoYFBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.mvp.wallet.tixian.WithDrawalActivity;
import com.calvomex.gps.mvp.wallet.tixiandetail.WithDrawalDetailActivity;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;

import java.text.DecimalFormat;

import alnorel.util.ButtonUtils;

/**
 * 货路钱包首页
 */
public class FreightWalletHonePageActivity extends BaseActivity {
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_property_money)
    TextView tv_property_money;
    /**
     * Holds the balance as a string. initData overwrites this default with the extra, which may be
     * null.
     */
    private String totalmoney="0.00";
    private Drawable drawable1;
    private BankInfoYFBean bankInfoYFBean;

    private FreightWalletHomePagePresenter presenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_freight_wallet_hone_page;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), false);
        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_back.setCompoundDrawablePadding(5);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_back), null, null, null);
        tv_tag.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
        tv_tag.setText(getResources().getString(R.string.wallet_translate));
        totalmoney=getIntent().getStringExtra("totalmoney");
        if (!StringUtils.isNull(totalmoney)){
            // Formats to two decimals, so "12.5" becomes "12.50". A non-numeric extra makes
            // Double.valueOf throw.
            tv_property_money.setText(new DecimalFormat("0.00").format(Double.valueOf(totalmoney))+"");
        }
    }

    @Override
    protected void getData() {
        // Params are set up before the request, because the presenter needs them first.
        presenter.initParams("");
        presenter.getData(0);
    }

    @Override
    protected void initPresenter() {
        presenter=new FreightWalletHomePagePresenter();
        presenter.attachView(this);
    }

    public void onBack(View view) {
        finish();
    }
    public void goTiXian(View view){
        // Repeated taps within the ButtonUtils window are ignored. The key used is the tv_commit
        // id.
        if (ButtonUtils.isFastDoubleClick(R.id.tv_commit)) {
            return;
        }
        // Type 1 needs no response object, so null is passed.
        onSuccess(null,1);
    }
    public void goTiXianRecord(View view){
        Intent intent = new Intent(this, WithDrawalDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter drops any reply that arrives once this screen is gone.
        presenter.detachView();
    }

    @Override
    public void onSuccess(Object response, int type) {
        super.onSuccess(response, type);
        switch (type){
            case 0:
                // The fetched string is kept so that a later withdrawal uses it rather than the
                // intent extra.
                totalmoney=(String)response;
                tv_property_money.setText(new DecimalFormat("0.00").format(Double.valueOf(totalmoney))+"");
                break;
            case 1:
                // With no extra and no successful fetch, totalmoney is null and is treated as no
                // balance.
                if (!TextUtils.isEmpty(totalmoney) && Double.valueOf(totalmoney)>0){
                    Intent intent = new Intent(FreightWalletHonePageActivity.this, WithDrawalActivity.class);
                    Bundle bundle = new Bundle();
                    // WithDrawalActivity receives the balance inside a Bundle stored under the
                    // bean extra, not as a top-level extra.
                    bundle.putString("totalmoney",totalmoney);
                    intent.putExtra("bean", bundle);
                    startActivity(intent);
                }else {
                    showToast("没有可提现余额");
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        switch (type){
            case 0:
                showToast(msg);
                break;
            case 1:
                showToast(msg);
                break;
        }
    }

    @Override
    public void onError(String errormsg, int type) {
        // Errors are shown the same way as failures.
        onFailure(errormsg, type);
    }

    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        // An empty or null auth is replaced by "4" before the dialog is shown.
        InvaliDailog.getInvaliDailog().show(this, TextUtils.isEmpty(auth) ? "4" : auth);
    }
}
