/*
 * Hosts a tabbed pager of gift voucher lists, opened through start with a padid extra. The first
 * page, an UnGiftFragment, receives padid as an argument. When padid is empty, a HasGiftFragment
 * is added as a second page and the tabs show; otherwise the tab strip is hidden and only one page
 * exists. The title bar's text depends on padid, its right button opens a rules page, and its back
 * button goes to StartActivity when this is the last tracked screen. The activity pushes itself
 * onto ActivityManager's stack in onCreate and pops itself in onDestroy. A broadcast with action
 * ACTION_CLOSE_GIFT finishes it.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.main.LotteryRuleActivity;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

public class GiftVoucherActivity extends AppCompatActivity {
    private Activity mActivity;
    private Unbinder unbinder;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_weiduihuan)
    TextView tv_weiduihuan;
    @BindView(R.id.tv_yiduihuan)
    TextView tv_yiduihuan;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    private String rulesUrl = AppUrl.getBaseUrl() + "/Share/GiftVoucherRules";
    private String padid;

    /**
     * A null or empty padid selects the two-page mode with visible tabs.
     */
    public static void start(Activity activity,String s) {
        Intent intent = new Intent(activity, GiftVoucherActivity.class);
        intent.putExtra("padid",s);
        activity.startActivity(intent);
    }
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_voucher);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        // Read before initTopView, which picks the title from it.
        padid = getIntent().getStringExtra("padid");
        ActivityManager.getScreenManager().pushActivity(this);
        initTopView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CLOSE_GIFT");
        // Registered on the activity context rather than through LocalBroadcastManager, unlike
        // HasGiftFragment's receiver; onDestroy unregisters it.
        registerReceiver(receiver, intentFilter);

        // The two tabs added here are rebuilt by setupWithViewPager from the adapter's page titles
        // once the pager is set.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
          tablayout.addTab(tablayout.newTab().setText("未兑换"));
          tablayout.addTab(tablayout.newTab().setText("已兑换"));
        UnGiftFragment ungift = new UnGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("padid",padid);
        ungift.setArguments(bundle);
        fragmentList.add(ungift);
        // A non-empty padid keeps the pager to one page and hides the tab strip.
        if (!TextUtils.isEmpty(padid)) {
            tablayout.setVisibility(View.GONE);

        } else {
            HasGiftFragment hasGiftFragment = new HasGiftFragment();
            fragmentList.add(hasGiftFragment);
        }
        // fragmentList is complete before the adapter is built, and MyAdapter keeps the same list
        // to serve pages from.
        myAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(myAdapter);

        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabsFromPagerAdapter(myAdapter);

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_CLOSE_GIFT".equals(action)) {
                finish();
            }
        }
    };


    public void initTopView() {
        String title = "礼品券";
        // A non-empty padid selects the redeemed-gift title; null or empty keeps the voucher
        // title.
        if (!android.text.TextUtils.isEmpty(padid)) {
            title = "已兑换的礼品";

        } else {
            title = "礼品券";
        }
        LinearLayout llBack = findViewById(R.id.linear_back);
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText(title);
        Button btnRight = findViewById(R.id.btn_titlebar_right);
        btnRight.setText("使用说明");
        btnRight.setTextSize(17);
        btnRight.setVisibility(View.VISIBLE);
        // Opens the voucher rules page, built from AppUrl's base URL, in LotteryRuleActivity.
        btnRight.setOnClickListener(view -> LotteryRuleActivity.startActivity(mActivity,rulesUrl,"使用说明"));
        llBack.setOnClickListener(v -> {
            // Last screen on the stack: go back to the start screen instead of leaving the app
            if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
                Intent intent = new Intent(mActivity, StartActivity.class);
                this.startActivity(intent);
                mActivity.finish();
            } else {
                mActivity.finish();
            }
        });
    }

    /**
     * Serves fragments straight from fragmentList; getPageTitle labels positions 0 and 1 and
     * returns an empty string for any other position.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;
        private FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String text = "";
            if (position == 0) {
                text = "未兑换";
            } else if (position == 1) {
                text = "已兑换";
            }
            return text;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Unregisters the receiver and pops this screen from ActivityManager, undoing the register
        // and push in onCreate.
        unregisterReceiver(receiver);
        ActivityManager.getScreenManager().popActivity(this);
    }
}
