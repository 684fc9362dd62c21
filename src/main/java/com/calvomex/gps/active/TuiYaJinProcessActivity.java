/*
 * Shows the refund amount that is being processed and leads back to the wallet screen. onCreate
 * reads the amount and reason from the launching Intent and renders the amount in blue. onBack
 * opens BalanceWalletActivity with isProcessed and the amount, then finishes. isProcessed is never
 * assigned here, so it is always sent as false.
 */
package com.calvomex.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HideUIUtil;

/**
 * 押金退还中的界面
 */
public class TuiYaJinProcessActivity extends AppCompatActivity {

    private TextView tv_yj_process;
    private TextView tv_center;
    private double ktStr = 0;
    private String reasonStr;
    private boolean isProcessed;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tui_ya_jin_process, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        //修改状态栏字体颜色
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        initTittle();
        tv_yj_process = (TextView) findViewById(R.id.tv_yj_process);
        // Without extras the amount stays 0 and reasonStr stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ktStr = getIntent().getDoubleExtra("ktStr",0);
            reasonStr = getIntent().getStringExtra("reasonStr");
        }
        //将数字为蓝色的代码片段加入String 中
        String html = "<font color='#1E90FF'>" + ktStr + "</font>" + "元退款中";
        tv_yj_process.setText(Html.fromHtml(html));
    }

    /**
     * 初始化标题
     */
    private void initTittle() {
        // The back row runs the same onBackPressed as the system back key.
        findViewById(R.id.lay_back).setOnClickListener(v -> TuiYaJinProcessActivity.this.onBackPressed());
        tv_center = (TextView) findViewById(R.id.tv_tag);
        tv_center.setText("退押金进度");
    }

    /**
     * 返回钱包界面
     * @param view
     */
    public void onBack(View view){
        Intent intent = new Intent(this,BalanceWalletActivity.class);
        intent.putExtra("isProcessed",isProcessed);
        intent.putExtra("ktStr",ktStr);
        startActivity(intent);
        finish();
    }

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
