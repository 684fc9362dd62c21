/*
 * Shows a page in a WebView under a title bar. Callers use startActivity to pass the url and title
 * as extras, and onCreate loads them. While alive, the activity is registered on the
 * ActivityManager stack, so the back button can tell whether it is the last screen.
 */
package com.calvomex.gps.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;

/**
 * 活动规则
 */
public class LotteryRuleActivity extends AppCompatActivity {

    private LinearLayout layBack;
    private TextView tv_center;
    private WebView wvRule;

    /**
     * The extras are keyed url and title; initData and initTopView read them back under the same
     * keys.
     */
    public static void startActivity(Context ctx, String urlAddr, String title) {
        Intent intent = new Intent(ctx, LotteryRuleActivity.class);
        intent.putExtra("url", urlAddr);
        intent.putExtra("title", title);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_rule);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        //添加到栈顶
        ActivityManager.getScreenManager().pushActivity(this);
        // initViews must run before initData, because initData loads the page into wvRule.
        initViews();
        initData();
    }

    private void initViews() {
        wvRule = findViewById(R.id.wv_lottery_rule);
        initTopView();
    }

    private void initData() {
        String urlAddr = getIntent().getStringExtra("url");
        wvRule.loadUrl(urlAddr);
    }

    private void initTopView() {
        layBack = findViewById(R.id.lay_back);
        tv_center = findViewById(R.id.tv_tag);
        if (getIntent() != null) {
            tv_center.setText(getIntent().getStringExtra("title"));
        }
        //返回
        layBack.setOnClickListener(v -> {
            // When this is the only activity on the stack, finishing would leave nothing behind,
            // so StartActivity is opened first.
            if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
                startActivity(new Intent(this, StartActivity.class));
                finish();
            } else {
                finish();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //将当前的Activity重栈顶中移除
        ActivityManager.getScreenManager().popActivity(this);
    }
}
