/*
 * Shows a rules web page whose URL and title arrive as the intent extras packed by start().
 * onCreate styles the title bar, registers the activity with ActivityStack, initialises analytics,
 * binds the WebView and title bar, then loads the URL. Back navigation checks the stack size, so
 * leaving the only registered activity opens the start screen instead of exiting. onResume and
 * onPause report page timing, and onDestroy unregisters from the stack.
 */
package com.beldalin.gps.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

/*
* 用于查看抽奖规则
* */
public class LotteryRuleActivity extends AppCompatActivity {
    private WebView webView;
    private TextView centerTitle;
    private LinearLayout backLayout;

    public static void start(Context context,String url,String title){
        Intent intent = new Intent(context,LotteryRuleActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_rule);
        StatusBarUtil.Companion.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // This registration pairs with the removal in onDestroy; onBackClick reads the size of the
        // same list.
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.init(this);
        initWebView();
        loadRuleUrl();
    }

    private void initWebView() {
        webView = (WebView)findViewById(R.id.wv_lottery_rule);
        // The title bar is set up from here, so both the WebView and the title exist before
        // loadRuleUrl runs.
        initTitleBar();
    }

    private void loadRuleUrl() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    private void initTitleBar() {
        backLayout = (LinearLayout)findViewById(R.id.linear_back);
        centerTitle = (TextView)findViewById(R.id.tv_center);
        if (getIntent()!=null){
            centerTitle.setText(getIntent().getStringExtra("title"));
        }
        LotteryRuleActivity that = LotteryRuleActivity.this;
        backLayout.setOnClickListener(v -> that.onBackClick(v));
    }

    private void onBackClick(View v) {
        // A size of one means this page is the only one registered; finishing alone would leave no
        // screen, so StartActivity is launched first.
        if (ActivityStack.getInstance().getActivities().size() <=1) {
            startActivity(new Intent(LotteryRuleActivity.this, StartActivity.class));
            finish();
        } else {
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("LotteryRuleActivity");
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("LotteryRuleActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
