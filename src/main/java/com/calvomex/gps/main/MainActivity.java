package com.calvomex.gps.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.ShurenPeizhiBean;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.mvp.homeFra.HomeFragment;
import com.calvomex.gps.mvp.task.TaskFragment;
import com.calvomex.gps.person.MyInfoFragment;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;

import net.tsz.afinal.http.AjaxCallBack;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主页：底部标签切换首页、货源、运单、任务、会员、我的。
 * 其他页面用 jumpTo（"home"、"source" 及其 childPage、"order"、"vip"、"mine"）打开指定标签。
 */
public class MainActivity extends AppCompatActivity {

    private static final int LOC_PERMISSION = 101;
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_source, R.id.rb_main_order,
            R.id.rb_main_task, R.id.rb_main_vip, R.id.rb_main_my};

    private RadioGroup rg_main_tab;
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private Fragment current;
    /** 首页的分享弹窗已打开 */
    private boolean sharing;
    /** 新开本页时 jumpTo 给货源标签的参数，onStart 之后才交给它 */
    private Bundle freightArgs;
    /** 登录对话框（AudstDialog）点“登录”后发来 toggleTab=toLogon：打开登录页；交完保证金回到首页 */
    private final BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_JUMP_TO_HOME_PAGE".equals(intent.getAction())) {
                rg_main_tab.check(R.id.rb_main_home);
            } else if ("toLogon".equals(intent.getStringExtra("toggleTab"))) {
                startActivity(new Intent(MainActivity.this, LogonActivity.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        ActivityManager.getScreenManager().pushActivity(this);
        IntentFilter tabFilter = new IntentFilter("com.calvomex.gps.GUSTER_TAB");
        tabFilter.addAction("ACTION_JUMP_TO_HOME_PAGE");
        registerReceiver(tabReceiver, tabFilter);
        // A recreated activity takes back its restored tabs (tagged with their index) rather than adding them again.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (fragments[i] != null && !fragments[i].isHidden()) {
                current = fragments[i];
            }
        }
        rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        rg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        if (!jumpTo(getIntent())) {
            rg_main_tab.check(R.id.rb_main_home);
        } else if (fragments[1] != null) {
            freightArgs = fragments[1].getArguments();
            fragments[1].setArguments(null);
        }
        qryAppConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 货源页在 onStart 里显示，onResume 又不带参数显示一次（订阅、会员货源回到全国）：参数留给 onResume 那次
        if (freightArgs != null) {
            fragments[1].setArguments(freightArgs);
            freightArgs = null;
        }
    }

    /** 查询App配置：首页轮播图、熟人圈奖品、分享图片和链接、邀请短信，存入 ConfigInfoSP 供各页面读取 */
    private void qryAppConfig() {
        FinalHttpUtil.getSSLFinalClinet().post(FinalHttpUtil.qryAppConfig, ReqParams.getParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                JSONObject json = JSON.parseObject(t);
                if (json.getIntValue("s") == 1) {
                    JSONObject da = json.getJSONObject("da");
                    ConfigInfoSP config = ConfigInfoSP.getInstance();
                    config.setBannerSource(da.getString("banner"));
                    config.setShurenPeizhiBean(da.toJavaObject(ShurenPeizhiBean.class));
                    config.setDuoDuoHeadUrl(da.getString("duoduohead"));
                    config.setShurenquanSharePic(da.getString("shurenquansharepic"));
                    config.setLotterySharePic(da.getString("lotterysharepic"));
                    config.setAndroidUrl(da.getString("androidUrl"));
                    config.setInviteFriendsMsg(da.getString("invmsg"));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        jumpTo(intent);
    }

    private boolean jumpTo(Intent intent) {
        String jumpTo = intent.getStringExtra("jumpTo");
        if ("vip".equals(jumpTo)) {
            performClickVip();
        } else if ("source".equals(jumpTo)) {
            String childPage = intent.getStringExtra("childPage");
            performClickHuoYuan("dy".equals(childPage) ? 1 : "vip".equals(childPage) ? 2 : 0);
        } else if ("home".equals(jumpTo)) {
            rg_main_tab.check(R.id.rb_main_home);
        } else if ("order".equals(jumpTo)) {
            rg_main_tab.check(R.id.rb_main_order);
        } else if ("mine".equals(jumpTo)) {
            rg_main_tab.check(R.id.rb_main_my);
        } else {
            return false;
        }
        return true;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                // the home tab reads a push's from, SourceActive and oid (the intent's extras) as its arguments
                HomeFragment home = new HomeFragment();
                home.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
                return home;
            case 1:
                return new GrabOrderFragment();
            case 2:
                return new HomePageFragmentNew();
            case 3:
                return new TaskFragment();
            case 4:
                return new VipFragment();
            default:
                return new MyInfoFragment();
        }
    }

    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
        }
        if (!fragments[index].isAdded()) {
            ft.add(R.id.fl_main_content, fragments[index], String.valueOf(index));
            // 首次添加的页面也收到 onHiddenChanged(false)，和切换回来时一样加载数据。
            ft.hide(fragments[index]);
            // rg_main_tab.check() 先以旧标签回调一次：它排队的隐藏/显示先做完，不在这次立即提交之后又把旧标签显示出来。
            fm.executePendingTransactions();
            ft.commitNow();
            ft = fm.beginTransaction();
        }
        ft.show(fragments[index]);
        ft.commitAllowingStateLoss();
        current = fragments[index];
    }

    /** 打开货源标签，type：0 全国货源，1 订阅线路，2 会员货源 */
    public void performClickHuoYuan(int type) {
        performClickHuoYuan(type, null, null, null, null);
    }

    /** 打开货源标签并按出发地、目的地查找 */
    public void performClickHuoYuan(int type, String fc, String tc, String fcId, String tcId) {
        Bundle bundle = new Bundle();
        bundle.putString("childPage", type == 1 ? "dy" : type == 2 ? "vip" : "qg");
        if (fc != null) {
            bundle.putBoolean("hasCity", true);
            bundle.putString("fc", fc);
            bundle.putString("fcId", fcId);
            bundle.putString("tc", tc);
            bundle.putString("tcId", tcId);
        }
        if (fragments[1] == null) {
            fragments[1] = newTab(1);
        }
        fragments[1].setArguments(bundle);
        if (rg_main_tab.getCheckedRadioButtonId() == R.id.rb_main_source) {
            showTab(1);
        } else {
            rg_main_tab.check(R.id.rb_main_source);
        }
    }

    public void performClickVip() {
        rg_main_tab.check(R.id.rb_main_vip);
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public void checkLocPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要定位权限，用于打卡和查找附近货源", LOC_PERMISSION, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // “我的”页从本页打开相册选头像（MyInfoFragment.GET_SINGLE_GRID_PHOTO），选好的图交给它裁剪
        if (requestCode == MyInfoFragment.GET_SINGLE_GRID_PHOTO && fragments[5] != null) {
            fragments[5].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(tabReceiver);
        ActivityManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }
}
