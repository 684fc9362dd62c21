/*
 * Shows a two-page deposit screen, one page for normal deposits (type 1) and one for agreement
 * deposits (type 2), and runs the purchase flow. getDepositConfig fetches the deposit
 * configuration, splits it by type into ptdatas and xydatas, and hands each list to its fragment
 * through setCurrentPage. When the user picks an item on either fragment, the item comes back
 * through the click callbacks to OnResult, which works out the amount due and the SKU. toChongZhi
 * then applies the membership and agreement rules and starts PayDepositActivity. After a
 * successful payment or membership purchase, onActivityResult reloads the configuration, so that
 * shared state is rebuilt.
 */
package com.calvomex.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.active.fraginterface.GvPayItemCallBack;
import com.calvomex.gps.active.fraginterface.InterfaceUtils;
import com.calvomex.gps.active.fraginterface.LvPayItemCallBack;
import com.calvomex.gps.active.fragment.AgreementDepositFragment;
import com.calvomex.gps.active.fragment.NormalDepositFragment;
import com.calvomex.gps.adapter.CardFragmentAdapter;
import com.calvomex.gps.adapter.YaJInAdapter;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BuyVipConfig;
import com.calvomex.gps.bean.QryDepositVipConfig;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.bean.UserInfoByTokenBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 押金支付页面，可在普通押金和协议押金两个页面之间切换
 */
public class DepositActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUtils.FragInterface, GvPayItemCallBack, LvPayItemCallBack, ViewPager.OnPageChangeListener {
    /**
     * Request code for PayVipCardActivity; a RESULT_OK for it only reloads the deposit
     * configuration.
     */
    private static final int BUY_VIP_SUCCESS = 100;
    private ListView deposit_lv;
    private WebView webview;
    private FrameLayout webview_frame;
    private ImageView btn_pay;
    /**
     * SKU of the item last reported to OnResult, sent unchanged to PayDepositActivity.
     */
    private int SkuId;
    private LinearLayout ll_list;
    private Dialog dialog;
    /**
     * True only when the stored logon bean's isvip is exactly "1"; it chooses the first page shown
     * after each load (agreement page for members, normal page otherwise) and is passed on to the
     * membership purchase screen.
     */
    private boolean isVip;
    /**
     * Amount string charged on payment. setCurrentPage resets it to "0", OnResult sets it to the
     * price or the unpaid remainder, and toChongZhi refuses to pay while it is empty or "0".
     */
    private String addMoney;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    private YaJInAdapter adapter;
    private LinearLayout ll_profit;
    private LinearLayout ll_not_vip;
    private ImageView iv_pt_yj;
    private ImageView iv_xy_yj;
    private ViewPager vp_content;
    private CardFragmentAdapter cardFragmentAdapter;
    private ArrayList<Fragment> fragmentList;
    private ImageView rb_pay_vip;
    private LinearLayout lay_operate;
    private TextView tv_operate;
    private TextView tv_pay_money;
    private TextView tv_extract_money;
    private TextView tv_tag;
    private ImageView iv_back;
    /**
     * Request code for PayDepositActivity; its RESULT_OK refreshes the user info and the deposit
     * configuration.
     */
    private int PAY_DEPOSIT_REQUEST = 1200;
    /**
     * State of the payment agreement toggle, starting checked; toChongZhi stops with a toast while
     * it is false.
     */
    private boolean isChecked = true;
    private boolean isPt;//是不是普通押金
    /**
     * Type-1 entries from the last configuration response, rebuilt on every load and given to the
     * normal deposit fragment.
     */
    private List<QryDepositVipConfig.Da> ptdatas = new ArrayList<>();
    /**
     * Type-2 entries from the last configuration response, given to the agreement deposit
     * fragment.
     */
    private List<QryDepositVipConfig.Da> xydatas = new ArrayList<>();
    /**
     * Static index of the page last set by setCurrentPage (0 normal, 1 agreement), -1 before any
     * page is chosen.
     */
    public static int currentItem = -1;
    /**
     * Deposit type of the last item passed to OnResult; toChongZhi uses it to pick which
     * membership rule applies.
     */
    private int currentDepositType = -1;//当前押金类型，-1:未初始化
    /**
     * Makes the membership prompt in showRateDialog appear at most once per activity instance.
     */
    private boolean isShowRateDialg = false;
    /**
     * User vip type reported with the selected item; values 2, 3 and 4 block buying a normal
     * deposit in toChongZhi.
     */
    private int userVipType = -1;
    private String ptExplain;
    private String xyExplain;
    /**
     * Profit ratio of the last type-1 entry, shown as a percentage of freight in the membership
     * prompt.
     */
    private double profit;
    private String lastExplain = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ll_page_content), false, getSupportActionBar());
        uspf = new UserSharedPreferences(this);
        // Second preference store keyed by the phone number from the first; it holds the logon
        // bean that later reads of token and vip type depend on.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        String vip = uspf_telphone.getLogonBean().getIsvip();
        isVip = "1".equals(vip);
        Log.e("TANGJIAN", "onCreate isVip:" + isVip);
        dialog = LoadingDialogUtil.createLoadingDialog(this, "请稍后...", false);
        // Registers this activity as the item listener of both fragments, so selections arrive in
        // onGvPayItemClick or onLvPayItemClick.
        NormalDepositFragment.newInstance().setGvPayItemCallBack(this);
        AgreementDepositFragment.newInstance().setLvPayItemCallBack(this);
        // initViews must run before initFragments, because the pager it looks up is needed there.
        initViews();
        initFragments();
        InterfaceUtils.newInstance().setFragInterface(this);
        // Loaded last because its success callback calls setCurrentPage, which touches the views
        // and pager created above.
        getDepositConfig();
    }

    /**
     * 初始化普通押金和协议押金两个页面
     */
    private void initFragments() {
        cardFragmentAdapter = new CardFragmentAdapter(getSupportFragmentManager());
        fragmentList = new ArrayList<>();
        fragmentList.add(NormalDepositFragment.newInstance());
        fragmentList.add(AgreementDepositFragment.newInstance());
        cardFragmentAdapter.setFragments(fragmentList);
        vp_content.setAdapter(cardFragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so swiping never recreates
        // a page and loses its list.
        vp_content.setOffscreenPageLimit(2);
        // Routes swipes to setCurrentPage through onPageSelected, so swiping and tapping a tab
        // reset the screen the same way.
        vp_content.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TANGJIAN", "frag_pt_yajin onDestroy");
        // Drops the lists, dialog and preference references; the null checks make each release
        // happen once.
        if (xydatas != null) {
            xydatas.clear();
            xydatas = null;
        }
        if (ptdatas != null) {
            ptdatas.clear();
            ptdatas = null;
        }
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }
        dialog = null;
        uspf = null;
        uspf_telphone = null;
        isShowRateDialg = false;
        System.gc();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tv_pay_money = findViewById(R.id.tv_pay_deposit_money);
        btn_pay = findViewById(R.id.btn_pay);
        iv_back = findViewById(R.id.iv_back);
        iv_pt_yj = findViewById(R.id.iv_pt_yj);
        iv_xy_yj = findViewById(R.id.iv_xy_yj);
        vp_content = findViewById(R.id.vp_content);
        rb_pay_vip = findViewById(R.id.rb_pay_vip);

        // The back image goes through onClick to onBackPressed.
        iv_back.setOnClickListener(this::onClick);
        // Flips the agreement flag and swaps the background image so the image always reflects
        // isChecked.
        rb_pay_vip.setOnClickListener(v -> {
            if (isChecked) {
                isChecked = false;
                rb_pay_vip.setBackgroundResource(R.mipmap.bg_xy_uncheck);
            } else {
                isChecked = true;
                rb_pay_vip.setBackgroundResource(R.mipmap.bg_pay_vip_checked);
            }
        });
        iv_pt_yj.setOnClickListener(this);
        iv_xy_yj.setOnClickListener(this);

    }

    /**
     * Sets the title bar and makes the rule link open a rule page URL, built from the version code
     * and the logged-in token, in HdcWalletBrowserActivity.
     */
    private void initTittle() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_tag = findViewById(R.id.tv_tag);
        tv_tag.setText("支付押金");

        lay_operate = findViewById(R.id.lay_operate);
        tv_operate = findViewById(R.id.tv_operate);
        tv_operate.setText("押金规则");
        tv_operate.setTextColor(getResources().getColor(R.color.all_title_tv_color));
        tv_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = AppUrl.getBaseUrl() + "/AppV3Page/DepositRulePage?vc=" + HdcUtil.getVersionCode() + "&tk=" +
                        uspf_telphone.getLogonBean().getToken();

                Intent intent = new Intent(DepositActivity.this, HdcWalletBrowserActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("title", "押金规则");
                startActivity(intent);
            }
        });
    }

    private void initWebview() {
    }

    private void getDepositConfig() {
        // The loading dialog shown here is cancelled in both the success path and onFailure.
        if (dialog != null) {
            dialog.show();
        }

        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();

        AjaxParams params = ReqParams.getParams();

        // UI changes in both callbacks go through runOnUiThread.
        fh.get(FinalHttpUtil.QryDepositVipConfig, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    Log.e("TANGJIAN", "onSuccess t:" + t);
                    QryDepositVipConfig bean = GsonUtil.parseJsonWithClass(t, QryDepositVipConfig.class);
                    // Status 0 sends the server message through onFailure, so it is toasted and
                    // the dialog closes; status 1 carries the data list.
                    switch (bean.getS()) {
                        case 0:
                            onFailure(new Exception(), "" + bean.getM());
                            break;
                        case 1:
                            if (bean != null) {
                                List<QryDepositVipConfig.Da> datas = bean.getDa();
                                if (datas != null) {
                                    Log.e("TANGJIAN", "onSuccess datas:" + datas.size());
                                    // Both lists are emptied before refilling, so reloads after a
                                    // payment or membership purchase do not duplicate entries.
                                    if (ptdatas != null && ptdatas.size() > 0) {
                                        ptdatas.clear();
                                    }

                                    if (xydatas != null && xydatas.size() > 0) {
                                        xydatas.clear();
                                    }
                                    // Null entries and types other than 1 or 2 are skipped;
                                    // explain text and profit are overwritten, so the last entry
                                    // of each type wins.
                                    for (QryDepositVipConfig.Da data : datas) {
                                        if (data != null) {
                                            int depositType = data.getDepositType();
                                            //押金类型 1：普通押金 2：协议押金
                                            if (depositType == 1) {
                                                ptdatas.add(data);
                                                ptExplain = data.getExplain();
                                                profit = data.getProfit();
                                            } else if (depositType == 2) {
                                                xydatas.add(data);
                                                xyExplain = data.getExplain();
                                            }
                                        }
                                    }
                                }
                                // Shows the member's agreement page or the non-member's normal
                                // page; setCurrentPage is what pushes the freshly split lists to
                                // the fragments.
                                runOnUiThread(() -> {
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                    if (isVip) {
                                        setCurrentPage(1);
                                    } else {
                                        setCurrentPage(0);
                                    }
                                });
                            } else {
                                onFailure(new Exception(), "\"数据获取失败！\"");
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("TANGJIAN", "t： " + t);
                Log.e("TANGJIAN", "strMsg： " + strMsg);
                runOnUiThread(() -> {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    ToastUtils.show(strMsg);
                });


            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pt_yj:
                // Tapping the tab of the page already shown returns early, so the selected amount
                // is not reset to 0.
                if (vp_content != null && vp_content.getCurrentItem() == 0) {
                    return;
                }
                setCurrentPage(0);
                break;
            case R.id.iv_xy_yj:
                if (vp_content != null && vp_content.getCurrentItem() == 1) {
                    return;
                }
                setCurrentPage(1);
                break;

            case R.id.iv_back:
                onBackPressed();
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // finish() follows the default back handling to close this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void OnResult(QryDepositVipConfig.Da da, QryDepositVipConfig.DepositConfig depositConfig) {
        // An item missing either its entry or its config is ignored, leaving the previous amount
        // and SKU in place.
        if (da == null) {
            return;
        }

        if (depositConfig == null) {
            return;
        }
        Log.e("TANGJIAN", "OnResult depositConfig:" + depositConfig);
        // Stores the SKU and full price before any adjustment for money already paid.
        SkuId = depositConfig.getSkuId();//获取SkuId
        addMoney = depositConfig.getPrice() + "";//获取应付金额
        int isOwn = depositConfig.getIsOwn();//获取IsOwn
        int depositType = da.getDepositType();
        double depositPrice = da.getDepositPrice();
        Log.e("TANGJIAN", "OnResult depositType:" + depositType);
        Log.e("TANGJIAN", "OnResult isVip:" + isVip);
        Log.e("TANGJIAN", "OnResult addMoney:" + addMoney);
        // Deposit type and vip type are kept for the purchase rules in toChongZhi.
        currentDepositType = depositType;
        userVipType = da.getUserVipType();
        Log.e("TANGJIAN", "OnResult isOwn:" + isOwn);
        // isOwn 0 means this deposit is not held yet, so the button is enabled; isOwn 1 hides it;
        // other values leave the view as it was.
        if (isOwn == 0) {
            Log.e("TANGJIAN", "OnResult depositPrice:" + depositPrice);
            // A non-zero depositPrice means part is already paid, so the due amount is price minus
            // paid; for example a price of 500 with 200 paid leaves 300.
            if (depositPrice != 0) {
                String balance1 = HdcUtil.sub("" + addMoney, ""+depositPrice);
                Log.e("TANGJIAN", "OnResult addMoney:" + addMoney);
                Log.e("TANGJIAN", "OnResult depositPrice:" + depositPrice);
                Log.e("TANGJIAN", "OnResult balance1:" + balance1);
                // When HdcUtil.compare(balance1, "0") is false, the due amount is forced to "0",
                // which later makes toChongZhi ask for an amount instead of paying.
                boolean compare = HdcUtil.compare(balance1, "0");
                if (!compare) {
                    balance1 = "0";
                }
                Log.e("TANGJIAN", "OnResult balance1:" + balance1);
                String html = "<font color='#ff2931'>" + "¥" + balance1 + "</font>"
                        + "<font color='#708090'>" + "/已支付¥" + "</font>"
                        + "<font color='#708090'>" + depositPrice + "</font>";
                tv_pay_money.setText(Html.fromHtml(html));
                // From here on, payment charges only the remainder, not the full price.
                addMoney = balance1;
            } else {
                // Nothing paid yet, so the full price is shown in red.
                tv_pay_money.setTextColor(Color.RED);
                tv_pay_money.setText("¥" + addMoney);
            }
            Log.e("TANGJIAN", "OnResult tv_pay_money:" + tv_pay_money.getText());
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setClickable(true);
            btn_pay.setBackgroundResource(R.mipmap.btn_pay_vip_money);
        } else if (isOwn == 1) {
            // Already held, so only the paid amount is shown and the pay button is removed.
            String html = "<font color='#708090'>" + "您已交" + "</font>"
                    + "<font color='#FF0000'>" + " " + addMoney + "</font>"
                    + "<font color='#708090'>" + "元押金，享受平台服务" + "</font>";
            tv_pay_money.setText(Html.fromHtml(html));
            btn_pay.setVisibility(View.GONE);
        }
    }

    private void showNotVipPay() {
        // Grey text and an unclickable gray button for a user who cannot buy.
        tv_pay_money.setText("非会员不可以");
        tv_pay_money.setTextColor(Color.GRAY);
        btn_pay.setVisibility(View.VISIBLE);
        btn_pay.setClickable(false);
        btn_pay.setBackgroundResource(R.mipmap.bg_pay_deposit_gray);
    }

    private void showPTView() {
        double profit = this.profit;
        isPt = true;
        Log.e("TANGJIAN", "R.id.tv_pt_yj");
        if (adapter != null) {
            // Shows the type-1 list and its explain text when an adapter is set.
            adapter.setDaList(ptdatas);
            adapter.notifyDataSetChanged();
        }
        loadWebView(ptExplain);
    }

    private void loadWebView(String explain) {
    }

    private void showXYView() {
        isPt = false;
        Log.e("TANGJIAN", "R.id.tv_xy_yj");
        // The type-2 list is shown only to members.
        if (isVip) {
            if (adapter != null) {
                adapter.setDaList(xydatas);
                adapter.notifyDataSetChanged();
            }
            loadWebView(xyExplain);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Yajin", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Payment succeeded, so the account info and the configuration are both reloaded to pick
        // up the new isOwn and vip state.
        if (requestCode == PAY_DEPOSIT_REQUEST && resultCode == RESULT_OK) {
            ToastUtils.show("您已购买成功" + addMoney + "的押金！");
            // Uses the cached IMEI, or reads it when empty; on success it saves the raw response
            // to "token_info" and rebuilds the logon bean, which toChongZhi and showRateDialog
            // read for vip type.
            GetUserInfoByToken.GetInfoByToken(this, TextUtils.isEmpty(HdcUtil.IMEI) ? HdcUtil.getUserPhoneIMIE(this) : HdcUtil.IMEI, uspf.getPhoneNum(), uspf_telphone.getLogonBean().getToken(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    FileUtils.write(DepositActivity.this, "token_info", t);
                    UserInfoByTokenBean userInfoByTokenBean = new Gson().fromJson(t, UserInfoByTokenBean.class);
                    uspf_telphone.setLogonBean(GetUserInfoByToken.parseLogin(userInfoByTokenBean));
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    ToastUtils.show("数据获取失败，请稍后重新获取");
                }
            });
            // Sent alongside the user-info request, not after it, so the two responses may arrive
            // in either order.
            getDepositConfig();
        }
        // After a membership purchase, reloading the configuration refreshes both lists and the
        // page shown.
        if (requestCode == BUY_VIP_SUCCESS && resultCode == RESULT_OK) {
            getDepositConfig();
        }
    }

    /**
     * 去充值
     *
     * @param v
     */
    public void toChongZhi(View v) {
        //展示开通会员的提示框
        if (currentDepositType != -1 && currentDepositType == 2 && (uspf_telphone.getLogonBean().getUserVipType() == 0 || uspf_telphone.getLogonBean().getUserVipType() == 1 || uspf_telphone.getLogonBean().getUserVipType() == 2)) {
            // An agreement deposit chosen while the stored vip type is 0, 1 or 2 prompts the user
            // to buy a membership first; confirming opens PayVipCardActivity with type 1.
            String tip = "<font color='#000000'>需要先开通</font><font color='#ff2931'>季卡会员</font><font color='#000000'>才能开通协议会员</font>";
            CommonAlertDialog dialog = new CommonAlertDialog(this, "提示", tip, "开通会员", "暂不开通", true);
            dialog.show();
            dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    Intent intent = new Intent(DepositActivity.this, PayVipCardActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("isvip", isVip);
                    startActivityForResult(intent, BUY_VIP_SUCCESS);
                }
            });
            // Returns whether or not the prompt is accepted, so no payment starts from this tap.
            return;
        }

        // The agreement toggle must be checked before any amount is checked.
        if (!isChecked) {
            ToastUtils.show(getResources().getString(R.string.hdc_9));
            return;
        }

        // First vip check, using the item the adapter reports, when an adapter is set and the
        // normal page is active.
        if (adapter != null) {
            QryDepositVipConfig.Da da1 = adapter.getDa1();
            if (da1 != null) {

                int userVipType = da1.getUserVipType();
                if (isPt) {
                    if (userVipType == 2 || userVipType == 3 || userVipType == 4) {
                        ToastUtils.show("您是会员用户，不能购买普通押金！");
                        return;
                    }
                }

            }

        }


        // Second vip check, using the vip type stored by OnResult, for normal deposits.
        if (currentDepositType == 1 && (userVipType == 2 || userVipType == 3 || userVipType == 4)) {
            ToastUtils.show("您是会员用户，不能购买普通押金！");
            return;
        }

        Log.e("TANGJIAN", "chongzhi");
        // Empty or "0" means no item was picked since the last page switch, or nothing remains to
        // pay.
        if (TextUtils.isEmpty(addMoney) || addMoney.equals("0")) {
            ToastUtils.show("请选择充值金额！");
        } else {
            // Payment screen gets the amount string, a source tag and the SKU; its result comes
            // back at PAY_DEPOSIT_REQUEST.
            Intent in = new Intent(this, PayDepositActivity.class);
            in.putExtra("money", addMoney);
            in.putExtra("from", "PayDeposit");
            in.putExtra("SkuId", SkuId);
            startActivityForResult(in, PAY_DEPOSIT_REQUEST);
        }
    }

    /**
     * 跳转到支付协议页面
     *
     * @param v
     */
    public void toPayProtocol(View v) {

        // The token here comes from Hawk storage rather than from the logon bean used elsewhere in
        // this class.
        String token = Hawk.get("token_key");
        String url = AppUrl.getBaseUrl() + "/AppV3Page/PaymentPage?vc=" + HdcUtil.getVersionCode() + "&tk=" + token;
        Log.e("TANGJIAN", "付费协议");
        IntentToH5Util.commonToH5WithX5(this, url, "付费协议");
    }

    //普通押金回调的会员信息
    @Override
    public void onGvPayItemClick(BuyVipConfig.Price price) {

    }

    //普通押金回调的数据
    @Override
    public void onGvPayItemClick(QryDepositVipConfig.Da da, QryDepositVipConfig.DepositConfig depositConfig) {
        // Both fragments feed OnResult; the deposit type inside da tells the two kinds apart.
        OnResult(da, depositConfig);
    }

    //协议押金回调的会员信息
    @Override
    public void onLvPayItemClick(BuyVipConfig.Price price) {

    }

    //回调协议押金
    @Override
    public void onLvPayItemClick(QryDepositVipConfig.Da da, QryDepositVipConfig.DepositConfig depositConfig) {
        OnResult(da, depositConfig);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // setCurrentPage calls setCurrentItem with the index that is already current, which
        // ViewPager ignores, so this callback does not loop.
        setCurrentPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 根据viewpager滑动位置，设置当前页面
     *
     * @param i
     */
    private void setCurrentPage(int i) {
        // Shared by tab taps, swipes and config loads, so every page change runs the same reset.
        currentItem = i;
        vp_content.setCurrentItem(i, true);
        iv_pt_yj.setSelected(false);
        iv_xy_yj.setSelected(false);
        // Clears the shown amount and addMoney, so a selection made on the other page cannot be
        // paid for here.
        tv_pay_money.setTextColor(Color.RED);
        tv_pay_money.setText("¥" + "0");
        addMoney = "0";
        switch (i) {
            case 0:
                iv_pt_yj.setSelected(true);
                iv_xy_yj.setImageResource(R.mipmap.xy_yj_unselected);
                iv_pt_yj.setImageResource(R.mipmap.normal_yj_selected);
                // Gives the normal page its type-1 list and, for non-members, the one-time
                // membership prompt.
                NormalDepositFragment.newInstance().setData(ptdatas);
                showRateDialog();
                break;
            case 1:
                iv_xy_yj.setSelected(true);
                iv_pt_yj.setImageResource(R.mipmap.normal_yj_unselected);
                iv_xy_yj.setImageResource(R.mipmap.xy_yj_selected);
                // The agreement page gets the type-2 list and no prompt.
                AgreementDepositFragment.newInstance().setData(xydatas);
                break;
        }
    }

    /**
     * 显示开通会员dialog
     * 1、只弹一次
     * 2、不是会员弹出该框
     */
    private void showRateDialog() {
        // Already shown once on this instance.
        if (isShowRateDialg) {
            return;
        }

        // A stored vip type above 0 means the user is already a member, so no prompt is shown.
        if(uspf_telphone.getLogonBean().getUserVipType()>0){
            return;
        }

        isShowRateDialg = true;
        // profit is multiplied by 100 and concatenated as a double, for example 0.1 gives "10.0%".
        String tip = "<font color='#000000'>押金用户平台将收取</font>"
                + "<font color='#ff2931'>每单运费的"+profit*100+"%</font>"
                + "<font color='#000000'>作为服务费，成为会员</font>"
                + "<font color='#ff2931'>免扣</font>"
                + "<font color='#000000'>服务费</font>";
        CommonAlertDialog dialog = new CommonAlertDialog(this, "提示", tip, "开通会员", "充值押金", true);
        dialog.show();
        // Confirming opens the membership purchase screen; a successful purchase reloads the
        // configuration through BUY_VIP_SUCCESS.
        dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                Intent intent = new Intent(DepositActivity.this, PayVipCardActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("isvip", isVip);
                startActivityForResult(intent, BUY_VIP_SUCCESS);
            }
        });
    }

    /**
     * 去押金规则
     */
    public void goDepositRule() {

        // Rule page URL carries the app version code and the logged-in user's token as query
        // parameters.
        String url = AppUrl.getBaseUrl() + "/AppV3Page/DepositRulePage?vc=" + HdcUtil.getVersionCode() + "&tk=" +
                uspf_telphone.getLogonBean().getToken();

        IntentToH5Util.commonToH5WithX5(DepositActivity.this, url, "押金规则");
    }

}
