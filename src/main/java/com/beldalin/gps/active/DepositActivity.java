/*
 * Shows a screen where the user picks and pays a deposit of one of two kinds, each on its own
 * pager tab backed by the PtDepositFragment or XyDepositFragment singleton. On creation it
 * registers itself as the listener of both fragments and of DepositConfigManager, then fetches the
 * deposit configuration and splits its entries by depositType 1 or 2 into two lists. Selecting a
 * tab hands the matching list to its fragment. A fragment's pick reaches onDepositConfigSelected,
 * which sets money and skuId. toChongZhi applies the membership checks before starting
 * PayDepositActivity for a result, and a successful payment refreshes the login token and reloads
 * the configuration.
 */
package com.beldalin.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.listener.DepositConfigManager;
import com.beldalin.gps.active.listener.DepositSelectListener;
import com.beldalin.gps.active.listener.VipPriceListener;
import com.beldalin.gps.active.fragment.PtDepositFragment;
import com.beldalin.gps.active.fragment.XyDepositFragment;
import com.beldalin.gps.adapter.ApprovePagerAdapter;
import com.beldalin.gps.adapter.DepositItemAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BuyVipConfig;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.logon.LogonApi;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.LinkRouter;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.f.a.g;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Receives pager, click and fragment selection callbacks; the VipPriceListener price callbacks do
 * nothing here.
 */
public class DepositActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, VipPriceListener, DepositConfigManager.DepositConfigCallback, DepositSelectListener {

    private TextView backText;
    private ImageView backImage;
    private TextView tagText;//标题栏
    private LinearLayout operateLayout;
    private TextView operateText;

    /**
     * Static, so the last selected tab stays readable from other classes and across instances; it
     * is -1 until selectTab first runs.
     */
    public static int currentTab = -1; //0:普通押金类型， 1: 协议押金类型
    private TextView ptDepositText;
    private TextView xyDepositText;
    private TextView payMoneyText;
    private ImageView payButton;
    private ImageView ptDepositImage;
    private ImageView xyDepositImage;
    private LinearLayout ptDepositLayout;
    private LinearLayout xyDepositLayout;
    private ViewPager contentPager;
    private ApprovePagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    private UserSession baseSession;
    private UserSession userSession;

    private boolean isVip;
    /**
     * Amount to pay, kept as a string. selectTab resets it to "0", onDepositConfigSelected sets it
     * to the price or the remaining balance, and toChongZhi sends it as the "money" extra.
     */
    private String money;//展示钱
    private Dialog loadingDialog;
    /**
     * Tick state of payVipImage, flipped by toggleVipChecked; toChongZhi stops with a toast while
     * it is false.
     */
    private boolean vipChecked = true;//默认选中

    private ImageView payVipImage;

    private DepositItemAdapter depositListAdapter;

    /**
     * Filled by loadDepositConfig with type 1 entries and handed to PtDepositFragment by
     * selectTab(0); xyDepositList does the same for type 2 and tab 1.
     */
    private List<QryDepositVipConfig.Da> ptDepositList = new ArrayList<>();
    private List<QryDepositVipConfig.Da> xyDepositList = new ArrayList<>();
    private String ptExplain;
    private String xyExplain;
    /**
     * Taken from the last type 1 entry and shown as a percentage in showProfitTip.
     */
    private double profitRate;
    private int skuId;
    /**
     * -1 until a fragment reports a pick, then 1 or 2 from the picked item's depositType;
     * toChongZhi's checks read it.
     */
    private int selectedDepositType = -1;
    /**
     * Keeps the service fee dialog to one showing per activity instance; onDestroy resets it.
     */
    private boolean profitTipShown =false;
    private int selectedUserVipType = -1;//选择充值时的type
    /**
     * Copied from isVip once in onCreate and only read by the membership checks in toChongZhi.
     */
    private boolean isMember;
    private String placeholderText = "";

    /**
     * Matched in onActivityResult to detect a finished deposit payment; code 100 is used
     * separately for PayVipCardActivity.
     */
    private int depositRequestCode = 1200; //充值押金activity request code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        StatusBarUtil.INSTANCE.setStatusBar(this, findViewById(R.id.the_main_lay), false, getSupportActionBar());

        // The session built without an account only supplies the account that keys userSession,
        // which holds the user info read throughout.
        baseSession = new UserSession(this);
        userSession = new UserSession(this, baseSession.getAccount());
        // True only when the stored flag equals "1"; any other value, null included, counts as
        // non-VIP.
        isVip = "1".equals(userSession.getUserInfo().getIsvip());
        isMember = isVip;
        Log.e("DepositLog", "onCreate isVip:" + isVip);
        loadingDialog = DialogUtil.createLoadingDialog(this, "请稍后...", false);
        // Listeners are set before the pager and the fetch, so fragment picks reach this activity
        // from the first list load.
        PtDepositFragment.getInstance().setListener(this);
        XyDepositFragment.getInstance().setListener(this);
        initTitleBar();
        initViews();
        initPager();
        DepositConfigManager.getInstance().setCallback(this);
        // Runs last because its success path calls selectTab, which needs the views and the pager
        // built above.
        loadDepositConfig();
    }

    private void initPager() {
        pagerAdapter = new ApprovePagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        fragments.add(PtDepositFragment.getInstance());
        fragments.add(XyDepositFragment.getInstance());
        pagerAdapter.setFragments(fragments);
        contentPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while switching tabs.
        contentPager.setOffscreenPageLimit(2);
        contentPager.a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DepositLog", "frag_pt_yajin onDestroy");
        // Drops the lists, fragments and sessions so this finished activity releases its
        // references.
        if(xyDepositList != null){
            xyDepositList.clear();
            xyDepositList = null;
        }

        if(ptDepositList != null){
            ptDepositList.clear();
            ptDepositList = null;
        }

        if(fragments != null){
            fragments.clear();
            fragments = null;
        }

        loadingDialog = null;
        baseSession = null;
        userSession = null;
        profitTipShown = false;
        System.gc();
    }

    private void initViews() {
        ptDepositText = (TextView) findViewById(R.id.tv_pt_yj);
        xyDepositText = (TextView) findViewById(R.id.tv_xy_yj);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_deposit_money);
        payButton = (ImageView) findViewById(R.id.btn_pay);
        backImage = (ImageView) findViewById(R.id.iv_back);

        ptDepositImage = (ImageView) findViewById(R.id.iv_pt_yj);
        xyDepositImage = (ImageView) findViewById(R.id.iv_xy_yj);
        contentPager = (ViewPager) findViewById(R.id.vp_content);

        ptDepositLayout = (LinearLayout) findViewById(R.id.pt_yj_line);
        xyDepositLayout = (LinearLayout) findViewById(R.id.xy_yj_line);

        payVipImage = (ImageView) findViewById(R.id.rb_pay_vip);
        // Each tap flips vipChecked and swaps the image to match.
        payVipImage.setOnClickListener(v->{
            toggleVipChecked(v);
        });
        ptDepositImage.setOnClickListener(this);
        xyDepositImage.setOnClickListener(this);
    }

    private void toggleVipChecked(View v){
        if (vipChecked) {//默认选中
            vipChecked = false;
            payVipImage.setBackgroundResource(R.mipmap.bg_xy_uncheck);
        } else {
            vipChecked = true;
            payVipImage.setBackgroundResource(R.mipmap.bg_pay_vip_checked);
        }
    }


    private void initTitleBar() {
        backText = (TextView) findViewById(R.id.tv_back);
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        tagText = (TextView) findViewById(R.id.tv_tag);
        tagText.setText("支付押金");

        operateLayout = (LinearLayout) findViewById(R.id.lay_operate);
        operateText = (TextView) findViewById(R.id.tv_operate);
        operateText.setText("押金规则");
        operateText.setTextColor(getResources().getColor(R.color.all_title_tv_color));
        operateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the deposit rule page with the app version as vc and the session token as
                // tk, in HdcWalletBrowserActivity.
                String token = userSession.getUserInfo().getToken();
                String url =  AppConfig.getBaseUrl() + "/AppV3Page/DepositRulePage" + "?vc=" + AppInfoUtil.getVersionCode() + "&tk="
                        + token;
                Intent intent = new Intent(DepositActivity.this, HdcWalletBrowserActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("title", "押金规则");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loading dialog, requests the deposit configuration and, on success, rebuilds both
     * lists and reselects a tab; it is also called again after a deposit or membership purchase
     * returns.
     */
    private void loadDepositConfig() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = CommonParams.create();
        finalHttp.get(ApiUrls.QRY_DEPOSIT_VIP_CONFIG, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    Log.e("DepositLog", "onSuccess t:" + t);
                    com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(t);
                    // The "s" field carries the status: "0" sends the server message "m" to
                    // onFailure, "1" parses the payload, and any other value takes no further
                    // action.
                    String s = jsonObject.getString("s");
                    switch (s) {
                        case "0":
                            // onFailure is called directly here, so server-reported errors get the
                            // same toast and dialog handling as network errors.
                            onFailure(new Exception(), jsonObject.getString("m"));
                            break;
                        case "1":
                            QryDepositVipConfig vipConfig = JsonUtil.parseObject(t, QryDepositVipConfig.class);
                            if (vipConfig != null) {
                                List<QryDepositVipConfig.Da> datas = vipConfig.getDa();
                                if (datas != null) {
                                    Log.e("DepositLog", "onSuccess datas:" + datas.size());
                                    // The lists are cleared before refilling, so a reload after a
                                    // payment does not duplicate entries.
                                    if (ptDepositList != null && ptDepositList.size() > 0) {
                                        ptDepositList.clear();
                                    }
                                    if (xyDepositList != null && xyDepositList.size() > 0) {
                                        xyDepositList.clear();
                                    }
                                    for (QryDepositVipConfig.Da item : datas) {
                                        if (item != null) {
                                            int depositType = item.getDepositType();
                                            // Type 1 entries go to the normal list and type 2 to
                                            // the other; other types are skipped. Explain text and
                                            // profitRate are overwritten per entry, so the last
                                            // entry of each type wins.
                                            if (depositType == 1) {
                                                ptDepositList.add(item);
                                                ptExplain = item.getExplain();
                                                profitRate = item.getProfit();
                                            } else if (depositType == 2) {
                                                xyDepositList.add(item);
                                                xyExplain = item.getExplain();
                                            }
                                        }
                                    }

                                }
                                // The tab refresh touches views, so it runs on the UI thread; it
                                // also runs when "da" is missing, using whatever the lists already
                                // hold.
                                runOnUiThread(() -> refreshAfterLoad());

                            } else {
                                onFailure(new Exception(), "\"数据获取失败！\"");
                            }

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            private void refreshAfterLoad() {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // Non-VIP users start on tab 0, VIP users on tab 1.
                if (!isVip) {
                    selectTab(0);
                } else {
                    selectTab(1);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("DepositLog", "t： " + t);
                Log.e("DepositLog", "strMsg： " + strMsg);
                // Closing the dialog and showing the toast happen on the UI thread.
                runOnUiThread(() -> showLoadError(strMsg));
            }

            private void showLoadError(String strMsg) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                ToastUtil.show(strMsg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_pt_yj:
                // Tapping the tab already shown returns early, so the chosen amount is not reset
                // to "0" by selectTab.
                if(contentPager != null && contentPager.getCurrentItem() == 0){
                    return;
                }
               selectTab(0);
                break;
            case R.id.iv_xy_yj:
                if(contentPager != null && contentPager.getCurrentItem() == 1){
                    return;
                }
                selectTab(1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDepositConfigSelected(QryDepositVipConfig.Da currentItem, QryDepositVipConfig.DepositConfig depositConfig) {
        if (currentItem == null) {
            return;
        }
        if(depositConfig == null){
            return;
        }
        Log.e("DepositLog", "OnResult depositConfig:" + depositConfig);
        skuId = depositConfig.getSkuId();
        money = "" + depositConfig.getPrice();
        int isOwn = depositConfig.getIsOwn();
        //是否已交押金：1.已支付，0.未支付
        int depositType = currentItem.getDepositType();
        double depositPrice = currentItem.getDepositPrice();
        Log.e("DepositLog", "OnResult depositType:" + depositType);
        Log.e("DepositLog", "OnResult isVip:" + isVip);
        Log.e("DepositLog", "OnResult addMoney:" + money);
        selectedDepositType = depositType;//选中型号
        selectedUserVipType = currentItem.getUserVipType();
        Log.e("DepositLog", "OnResult isOwn:" + isOwn);
        if (isOwn == 0) {//如果未交押金
            Log.e("DepositLog", "OnResult depositPrice:" + depositPrice);
            if (depositPrice != 0) {
                //减去已经充过的押金
                String balance1 = AppInfoUtil.subtract("" + money, "" + depositPrice);
                Log.e("DepositLog", "OnResult addMoney:" + money);
                Log.e("DepositLog", "OnResult depositPrice:" + depositPrice);
                Log.e("DepositLog", "OnResult balance1:" + balance1);
                // Clamps a zero or negative remainder to "0", for example a 600 payment against a
                // 500 price, which toChongZhi then refuses as no amount chosen.
                if (!AppInfoUtil.isGreaterThan(balance1, "0")) {
                    balance1 = "0";
                }
                Log.e("DepositLog", "OnResult balance1:" + balance1);
                String money0 = "<font color='#ff2931'>¥" + balance1 + "</font>" +
                        "<font color='#708090'>/已支付¥</font>" +
                        "<font color='#708090'>" + depositPrice + "</font>";
                payMoneyText.setText(Html.fromHtml(money0));
                money = balance1;//剩余押金
            } else {
                payMoneyText.setTextColor(Color.RED);
                payMoneyText.setText("¥" + money);
            }
            Log.e("DepositLog", "OnResult tv_pay_money:" + payMoneyText.getText());
            payButton.setVisibility(View.VISIBLE);
            payButton.setClickable(true);
            payButton.setBackgroundResource(R.mipmap.btn_pay_vip_money);
        } else if (isOwn == 1) {//如果已经交押金
            String moneyhtml = "<font color='#708090'>您已交</font>" +
                    "<font color='#FF0000'> " + money + "</font>" +
                    "<font color='#708090'>元押金，享受平台服务</font>";
            payMoneyText.setText(Html.fromHtml(moneyhtml));
            payButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Yajin", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
        // After a successful deposit payment, the login is refreshed with the cached device id, or
        // a freshly read one when the cache is empty. The configuration reload right after starts
        // at once, without waiting for the refresh.
        if (requestCode == depositRequestCode && resultCode == RESULT_OK) {//充值成功
            ToastUtil.show("您已购买成功" + money + "的押金！");
            LogonApi.refreshLogon(this, TextUtils.isEmpty(AppInfoUtil.deviceId) ? AppInfoUtil
                    .getDeviceId(this) : AppInfoUtil.deviceId, baseSession.getAccount(),userSession.getUserInfo().getToken(),
                    new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            saveTokenInfo(t);
                        }

                        // Stores the raw response under "token_info" and replaces the session user
                        // info with the one parsed from its "da" object.
                        private void saveTokenInfo(String t) {
                            super.onSuccess(t);
                            FileUtil.saveString(DepositActivity.this, "token_info",
                                    t);
                            userSession.setUserInfo(LogonApi
                                    .parseUserInfo(JSON
                                            .parseObject(t)
                                            .getJSONObject(
                                                    "da")));
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                            ToastUtil.show("数据获取失败，请稍后重新获取");
                        }
                    });

            loadDepositConfig();
        }
        // Code 100 comes back from PayVipCardActivity; a successful purchase reloads the
        // configuration, since membership changes what is offered.
        if(requestCode == 100 && resultCode == RESULT_OK){
           loadDepositConfig();
        }
    }

    /**
     * Opens the VIP center, passing the VIP flag, driver name and avatar URL from the current
     * session.
     */
    public void toYaJinVip(View view) {
        Intent intent = new Intent(this, VipcenterActivity.class);
        intent.putExtra("isvip", userSession.getUserInfo().getIsvip());
        intent.putExtra("dna", userSession.getUserInfo().getDriverName());
        intent.putExtra("headUrl", userSession.getUserInfo().getHeadUrl());
        startActivity(intent);
    }

    /**
     * Checks run in order: a type 2 deposit for a user of VIP type 0, 1 or 2 offers a membership
     * purchase instead; an unticked box stops with a toast; a member picking a normal deposit
     * entry of VIP type 2, 3 or 4 is refused. Only then is a non-zero amount sent to
     * PayDepositActivity.
     */
    public void toChongZhi(View view) {
       //判断用户类型和充值的押金类型
        if (selectedDepositType != -1 && selectedDepositType == 2 &&
                (userSession.getUserInfo().getUserVipType() == 0 || userSession.getUserInfo().getUserVipType() == 1
                        || userSession.getUserInfo().getUserVipType() == 2)) {
            ConfirmDialog cd = new ConfirmDialog(this,
                    "提示",
                    "<font color='#000000'>需要先开通</font>" +
                            "<font color='#ff2931'>季卡会员</font>" +
                            "<font color='#000000'>才能开通协议会员</font>",
                    "开通会员",
                    "暂不开通", true);
            cd.show();
            cd.setOnSubmitListener(
                    new ConfirmDialog.OnSubmitListener() {
                        @Override
                        public void onSubmitClick() {
                            Intent intent = new Intent(DepositActivity.this, PayVipCardActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("isvip", isVip);
                            // Started for result with code 100, so buying the membership triggers
                            // a configuration reload in onActivityResult.
                            startActivityForResult(intent, 100);
                        }
                    });
            return;
        }
        if(vipChecked == false){
            ToastUtil.show(getResources().getString(R.string.hdc_9));
            return;
        }

        // When an adapter is present its selected item decides the check; otherwise the type and
        // VIP type saved by the last fragment pick are used.
        if(depositListAdapter != null){

            QryDepositVipConfig.Da item = depositListAdapter.getSelectedItem();
            if(item != null) {
                int  userVipType = item.getUserVipType();
                if (isMember && (userVipType == 2 || userVipType == 3 || userVipType == 4)) {
                    ToastUtil.show("您是会员用户，不能购买普通押金！");
                    return;
                }
            }
        } else if (isMember && selectedDepositType == 1 && (selectedUserVipType == 2 || selectedUserVipType == 3 || selectedUserVipType == 4)) {
            ToastUtil.show("您是会员用户，不能购买普通押金！");
            return;
        }

        Log.e("DepositLog", "chongzhi");
        // Empty or "0" means no amount is chosen, for example right after selectTab reset it or
        // after a clamped remainder.
        if(!TextUtils.isEmpty(money) && !money.equals("0")) {
            Intent intent = new Intent(this, PayDepositActivity.class);
            intent.putExtra("money", money);
            intent.putExtra("from", "PayDeposit");
            // skuId is the one from the last config reported by a fragment.
            intent.putExtra("SkuId", skuId);
            startActivityForResult(intent, depositRequestCode);
        } else {
            ToastUtil.show("请选择充值金额！");
        }
    }

    //跳转到付费协议页面
    public void toPayProtocol(View view) {
        // The token comes from the "token_key" lookup here, while the rule pages use the session's
        // token.
        String token = (String) g.a("token_key");
        String url = AppConfig.getBaseUrl() + "/AppV3Page/PaymentPage"+"?vc="+AppInfoUtil.getVersionCode()+"&tk="+token;
        LinkRouter.WebPageLauncher.openWebPage(this, url,"付费协议");
    }

    @Override
    public void onVipDepositSelected(QryDepositVipConfig.Da currentItem, QryDepositVipConfig.DepositConfig depositConfig) {
        // Both tab callbacks share one handler, so both tabs fill the payment area the same way.
        onDepositConfigSelected(currentItem, depositConfig);
    }

    @Override
    public void onNormalDepositSelected(QryDepositVipConfig.Da currentItem, QryDepositVipConfig.DepositConfig depositConfig) {
        onDepositConfigSelected(currentItem,depositConfig);
    }

    @Override
    public void onPriceSelected(BuyVipConfig.Price price) {

    }

    @Override
    public void onPriceCleared(BuyVipConfig.Price price) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping calls selectTab, which also sets the pager to the same position and resets the
        // amount.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets the shown amount to ¥0 and money to "0", so an amount from the other tab cannot be
     * paid until the user picks again. It then marks the tab images and hands the matching list to
     * its fragment. Tab 0 may also show the service fee tip.
     */
    private void selectTab(int position) {
        currentTab = position;
        contentPager.setCurrentItem(position, true);
        ptDepositImage.setSelected(false);
        xyDepositImage.setSelected(false);
        payMoneyText.setTextColor(Color.RED);
        payMoneyText.setText("¥0");
        money = "0";
        switch (position) {
            case 0:
                ptDepositImage.setSelected(true);
                xyDepositImage.setImageResource(R.mipmap.xy_yj_unselected);
                ptDepositImage.setImageResource(R.mipmap.normal_yj_selected);
                PtDepositFragment.getInstance().setDepositList(ptDepositList);
                showProfitTip();
                break;
            case 1:
                xyDepositImage.setSelected(true);
                ptDepositImage.setImageResource(R.mipmap.normal_yj_unselected);
                xyDepositImage.setImageResource(R.mipmap.xy_yj_selected);

                XyDepositFragment.getInstance().setDepositList(xyDepositList);
                break;
        }
    }

    /**
     * Shown at most once, and only to users whose VIP type is 0 or below. The rate prints as
     * profitRate times 100, so 0.5 appears as 50.0%.
     */
    private void showProfitTip() {
        if(profitTipShown){//已经显示过弹窗
            return ;
        }
        if(userSession.getUserInfo().getUserVipType() > 0){
            return;
        }
        // Set before showing, so another selectTab(0) while the dialog is open does not open a
        // second one.
        profitTipShown = true;
        String proTip = "<font color='#000000'>押金用户平台将收取</font>" +
                "<font color='#ff2931'>每单运费的" + (profitRate * 100) + "%</font>" + "<font color='#000000'>作为服务费，成为会员</font>" +
                "<font color='#ff2931'>免扣</font>" + "<font color='#000000'>服务费</font>";
        ConfirmDialog cd = new ConfirmDialog(DepositActivity.this,
                "提示",
                proTip,
                "开通会员",
                "充值押金", true);
        cd.show();
        cd.setOnSubmitListener(
                new ConfirmDialog.OnSubmitListener() {

                    @Override
                    public void onSubmitClick() {
                        Intent intent = new Intent(DepositActivity.this, PayVipCardActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("isvip", isVip);
                        startActivityForResult(intent, 100);
                    }
                });
    }

    /**
     * Opens the same rule page as the title bar link, but through LinkRouter instead of
     * HdcWalletBrowserActivity.
     */
    public void openDepositRule(){
        LinkRouter.WebPageLauncher.openWebPage(DepositActivity.this,AppConfig.getBaseUrl() + "/AppV3Page/DepositRulePage"+"?vc="+AppInfoUtil.getVersionCode()+"&tk="+ userSession.getUserInfo().getToken(),
                "押金规则");
    }
}
