/*
 * Shows the deposit amount being refunded, read from the ktStr extra, and offers a way back to the
 * wallet screen. onBack opens BalanceWalletActivity with that amount and the isProcessed flag,
 * then finishes. Nothing here sets isProcessed, so the wallet receives false. The title bar's back
 * button only goes back.
 */
package com.beldalin.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldalin.gps.util.StatusBarUtil;
import com.calvomex.gps.R;

/**
 * @describe 退押金进度
 */
public class TuiYaJinProcessActivity extends AppCompatActivity {
    private TextView centerTitleView;
    private TextView processText;
    private double ktAmount = 0.0;
    private String reason;
    private boolean isProcessed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater minflater = LayoutInflater.from(this);
        View contentView = minflater.inflate(R.layout.activity_tui_ya_jin_process, null);
        setContentView(contentView);
        StatusBarUtil.Companion.initTitleBar(this, findViewById(R.id.tittle), true, getSupportActionBar());
        initViews();

        processText = (TextView) findViewById(R.id.tv_yj_process);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing ktStr extra leaves 0.0, which displays as "0.0".
            ktAmount = getIntent().getDoubleExtra("ktStr", 0.0);
            reason = getIntent().getStringExtra("reasonStr");
        }
        // A double joined to a string prints in Java form, so 100 shows as "100.0" in blue,
        // followed by the plain-colored suffix text.
        String s = "<font color='#1E90FF'>" + ktAmount + "</font>元退款中";
        processText.setText(Html.fromHtml(s));
    }

    private void initViews() {
        // The method reference gives the click listener the signature that goBack needs.
        findViewById(R.id.linear_back).setOnClickListener(TuiYaJinProcessActivity.this::goBack);
        centerTitleView = (TextView) findViewById(R.id.tv_center);
        centerTitleView.setText("退押金进度");
    }

    private void goBack(View v) {
        onBackPressed();
    }

    /**
     * 返回钱包
     *
     * @param view
     */
    public void onBack(View view) {
        Intent intent = new Intent(this, BalanceWalletActivity.class);
        intent.putExtra("isProcessed", isProcessed);
        intent.putExtra("ktStr", ktAmount);
        startActivity(intent);
        finish();
    }

    /**
     * Calls finish after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
