/*
 * Runs the membership card purchase screen: it fetches the card price list from the server, shows
 * it on a two-page pager, records the price item the user taps and hands it to the payment screen.
 * The price list comes back in initData's callback and goes through the handler, which splits it
 * by member type and calls setCurrentPage to give each fragment its list. The fragments call back
 * into onLvPayItemClick or onGvPayItemClick, which fill the price text and store SkuId,
 * IsUseVoucher and IsUseBalances for toPayMoney. A successful payment result comes back through
 * onActivityResult and the same handler, which refreshes the stored user info and shows a closing
 * dialog.
 */
package com.calvomex.gps.active;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.fraginterface.GvPayItemCallBack;
import com.calvomex.gps.active.fraginterface.LvPayItemCallBack;
import com.calvomex.gps.active.fragment.CiCardFragment;
import com.calvomex.gps.active.fragment.JiCardFragment;
import com.calvomex.gps.adapter.CardFragmentAdapter;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BuyVipConfig;
import com.calvomex.gps.bean.QryDepositVipConfig;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.person.pay.PayHuiyuanActivity;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.TimerUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.bean.UserInfoByTokenBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressWarnings("ALL")
public class PayVipCardActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, LvPayItemCallBack, GvPayItemCallBack {

    private ImageView iv_title_one;
    private ImageView iv_ji_card_checked;
    private ImageView iv_title_two;
    private ImageView iv_ci_card_checked;
    private ViewPager vp_content;
    private Toolbar toolbars;
    /**
     * Serves both as the startActivityForResult request code and as the handler's message code, so
     * onActivityResult can forward the request code to the handler unchanged.
     */
    private int REQUEST_PAY_MONEY = 1201;
    /**
     * Static and public; stays -1 until setCurrentPage first runs, then holds 0 or 1, and
     * toPayMoney sends it as payType.
     */
    public static int currentItem = -1;
    /**
     * Both lists are cleared and refilled in place, never replaced, so each setCurrentPage call
     * hands the fragments the same list objects.
     */
    private List<BuyVipConfig.Da> jiCardDaList = new ArrayList<>();
    private List<BuyVipConfig.Da> ciCardDasList = new ArrayList<>();
    private List<Fragment> fragmentList;
    private CardFragmentAdapter cardFragmentAdapter;
    private TextView tv_pay_money;
    private Button btn_pay_money;
    /**
     * Has two branches: REQUEST_PAY_MONEY after a paid result, and any other code, which expects a
     * list of price config entries in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUEST_PAY_MONEY) {
                // The user info refresh is asynchronous: showReturnedDialog below runs at once and
                // does not wait for this response. The cached IMEI is used if present, otherwise
                // it is read again.
                GetUserInfoByToken.GetInfoByToken(PayVipCardActivity.this, TextUtils.isEmpty(HdcUtil.IMEI) ? HdcUtil.getUserPhoneIMIE(PayVipCardActivity.this) : HdcUtil.IMEI, uspf.getPhoneNum(), uspf_telphone.getLogonBean().getToken(), new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The raw response is written to the file before parsing, so it is saved
                        // even when parsing fails.
                        FileUtils.write(PayVipCardActivity.this, "token_info", t);
                        try {
                            UserInfoByTokenBean bean = new Gson().fromJson(t, UserInfoByTokenBean.class);
                            // On a JsonSyntaxException the previously stored logon bean is kept.
                            uspf_telphone.setLogonBean(GetUserInfoByToken.parseLogin(bean));
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // Toast text reads "Failed to get data, please try again later".
                        ToastUtils.show("数据获取失败，请稍后重新获取");

                    }
                });
                showReturnedDialog();

            } else {

                // Null entries are skipped, type 1 goes to the first list, type 2 to the second,
                // any other type is dropped. Example: types [1, 2, 1, 3] give 2 entries to the
                // first list, 1 to the second, and the 3 is ignored.
                List<BuyVipConfig.Da> datas = (List<BuyVipConfig.Da>) msg.obj;
                List<BuyVipConfig.Da> jiCardDas = new ArrayList<>();
                List<BuyVipConfig.Da> ciCardDas = new ArrayList<>();
                for (BuyVipConfig.Da data : datas) {
                    if (data != null) {
                        if (data.getMemberType() == 1) {
                            jiCardDas.add(data);
                        } else if (data.getMemberType() == 2) {
                            ciCardDas.add(data);
                        }
                    }

                }
                if (jiCardDaList != null) {
                    jiCardDaList.clear();
                }
                jiCardDaList.addAll(jiCardDas);
                if (ciCardDasList != null) {
                    ciCardDasList.clear();
                }
                ciCardDasList.addAll(ciCardDas);

                // The type passed in the intent picks the opening page. For a value other than 1
                // or 2 no page is set here, so neither fragment gets its list until the user
                // changes page.
                if (MemberType == 1) {
                    setCurrentPage(0);
                } else if (MemberType == 2) {
                    setCurrentPage(1);

                }
            }
        }
    };
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    /**
     * 协议是否选中
     */
    private boolean isChecked = true;
    private ImageView rb_pay_vip;
    private Context context;
    /**
     * 支付的会员卡类型，1季卡，2次卡
     */
    private int MemberType = 1;
    private AlertDialog alertDialog;
    /**
     * These three are copied from the last tapped price item and sent to the payment screen; they
     * stay 0 until an item is tapped.
     */
    private int SkuId;
    private int IsUseVoucher;
    private int IsUseBalances;
    private Dialog dialog;
    /**
     * Set from the "isvip" extra; only the value 1 turns on the rule that blocks buying the other
     * card type.
     */
    private int isvip = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vip_card);
        //隐藏手机底部虚拟栏和状态栏
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.toolbars), true, getSupportActionBar());
        // The loading dialog is closed in both the success and the failure callback of initData.
        dialog = LoadingDialogUtil.createLoadingDialog(this, "请稍后...", false);
        dialog.show();
        context = this;
        // Without extras the defaults apply: type 1 and isvip 0.
        if (getIntent() != null) {
            MemberType = getIntent().getIntExtra("type", 1);
            isvip = getIntent().getIntExtra("isvip", 0);
        }
        // The activity registers as the click callback on the fragment instances before
        // initFragments puts them in the pager.
        JiCardFragment.newInstance().setLvPayItemCallBack(this);
        CiCardFragment.newInstance().setGvPayItemCallBack(this);
        uspf = new UserSharedPreferences(this);
        // A second preferences store keyed by phone number; it holds the logon bean that supplies
        // the token, driver name and head image URL.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        // Views must be found before initFragments sets the pager adapter and before the network
        // response reaches setCurrentPage, which uses them.
        initViews();
        initFragments();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timer 503 is reported on resume and cancelled on pause, so it runs only while the screen
        // is in the foreground.
        TimerUtil.reportTime(503, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimerUtil.cancelTimer(503);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Takes a View so it can be bound as a layout click handler; it does the same as the back key.
     */
    public void onVipBack(View v) {
        onBackPressed();
    }

    private void initViews() {
        iv_title_one = (ImageView) findViewById(R.id.iv_title_one);
        iv_ji_card_checked = (ImageView) findViewById(R.id.iv_ji_card_checked);
        iv_title_two = (ImageView) findViewById(R.id.iv_title_two);
        iv_ci_card_checked = (ImageView) findViewById(R.id.iv_ci_card_checked);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        toolbars = (Toolbar) findViewById(R.id.toolbars);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        btn_pay_money = (Button) findViewById(R.id.btn_pay_money);
        iv_title_one.setOnClickListener(this);
        iv_title_two.setOnClickListener(this);
        rb_pay_vip = (ImageView) findViewById(R.id.rb_pay_vip);
        // Toggles the agreement flag and swaps the box image between the checked and unchecked
        // backgrounds.
        rb_pay_vip.setOnClickListener(v -> {
            if (isChecked) {
                isChecked = false;
                rb_pay_vip.setBackgroundResource(R.mipmap.bg_xy_uncheck);

            } else {
                isChecked = true;
                rb_pay_vip.setBackgroundResource(R.mipmap.bg_pay_vip_checked);
            }
        });
    }


    private void initFragments() {
        cardFragmentAdapter = new CardFragmentAdapter(getSupportFragmentManager());
        fragmentList = new ArrayList<>();
        fragmentList.add(JiCardFragment.newInstance());
        fragmentList.add(CiCardFragment.newInstance());
        cardFragmentAdapter.setFragments(fragmentList);
        vp_content.setAdapter(cardFragmentAdapter);
        // With the limit equal to the page count, both pages are kept loaded while the user
        // switches between them.
        vp_content.setOffscreenPageLimit(fragmentList.size());//设置ViewPager要预加载的页面数量
        // Swipes go through onPageSelected to setCurrentPage, the same path as taps on the titles.
        vp_content.addOnPageChangeListener(this);

        setSupportActionBar(toolbars);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);

        }
    }

    private void initData() {


        AjaxParams params = ReqParams.getParams();
        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
        // GET request for the price config with the common request parameters, sent through the
        // SSL client.
        finalHttp.get(FinalHttpUtil.BuyVipConfig, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialogUtil.close(dialog);
                Log.e("WANGFANG", "PayVipActivity onSuccess BuyVipConfig s:" + s);
                JsonObject jsonObject = FastJsonUtil.parseJOSNToObject(s, JsonObject.class);

                // The response is a success only when field "s" prints as 1. A Gson string
                // primitive keeps its quotes when printed, so s must be the number 1. The server
                // message "m" is shown even on success.
                if ("1".equals(jsonObject.get("s").toString())) {
                    ToastUtils.show(jsonObject.get("m").toString());

                    BuyVipConfig data = FastJsonUtil.parseObject(s, BuyVipConfig.class);
                    if (data != null) {
                        List<BuyVipConfig.Da> datas = data.getDa();
                        if (handler != null) {
                            Message message = new Message();
                            message.obj = datas;
                            // Code 1000 is not REQUEST_PAY_MONEY, so the handler takes its list
                            // branch.
                            message.what = 1000;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    // A server-side failure reuses onFailure with a null Throwable, so the dialog
                    // is closed and the message shown in one place.
                    onFailure(null, jsonObject.get("m").toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(strMsg);
            }
        });
    }

    /**
     * 跳转到付费协议
     */
    public void toPayProtocol(View v) {
        // The token read from Hawk and the app version code go into the query string of the
        // agreement page, which opens in the web view under the title "Payment agreement".
        String token = (String) Hawk.get("token_key");
        String url = AppUrl.getBaseUrl() + "/AppV3Page/PaymentPage"
                + "?vc=" + HdcUtil.getVersionCode()
                + "&tk=" + token;
        IntentToH5Util.commonToH5WithX5(this, url, "付费协议");
    }

    /**
     * 去支付
     */
    public void toPayMoney(View v) {

        // The agreement must be checked before paying; otherwise a string resource is shown as a
        // toast.
        if (!isChecked) {
            ToastUtils.show(getResources().getString(R.string.hdc_9));
            return;
        }
        Intent in = null;
        String money = "";
        if (tv_pay_money.getText() != null) {
            money = tv_pay_money.getText().toString();
        }
        // The amount is whatever the price text shows, for example "¥99.0" after tapping an item
        // priced 99.0, with the symbol included. Empty text or "0" is rejected with a toast asking
        // the user to choose an amount.
        if (!TextUtils.isEmpty(money) && !money.equalsIgnoreCase("0")) {
            if (currentItem == 0) {
                // An analytics event for page 0; any other currentItem, -1 included, logs the
                // second event.
                MobclickAgent.onEvent(this, "payJiCardEventId");
            } else {
                MobclickAgent.onEvent(this, "payCiCardEventId");
            }
            in = new Intent(this, PayHuiyuanActivity.class);
            in.putExtra("money", money);
            in.putExtra("payType", currentItem);
            in.putExtra("pwdfre", "0");
            in.putExtra("SkuId", SkuId);
            in.putExtra("IsUseVoucher", IsUseVoucher);
            in.putExtra("IsUseBalances", IsUseBalances);
            in.putExtra("dna", uspf_telphone.getLogonBean().getDriverName());
            in.putExtra("headUrl", uspf_telphone.getLogonBean().getHeadUrl());
            // The result comes back to onActivityResult under REQUEST_PAY_MONEY.
            startActivityForResult(in, REQUEST_PAY_MONEY);
        } else {
            Toast.makeText(this, "请先选择支付金额!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog object is created once and reused, while its content view is inflated again on
     * each call. After one second a delayed task finishes the activity.
     */
    private void showReturnedDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View myDialogView = inflater.inflate(R.layout.pay_vip_ok_dialog, null);
        TextView tv_vip_type = (TextView) myDialogView.findViewById(R.id.tv_vip_type);
        //恭喜您！您已升级为XXX会员
        String tvType = "";
        String str = "<font color='#FF0000'><small>恭喜您！您已升级为</small></font><font color='#FFFFFF'><big>" + tvType + "</big></font><font color='#FFFFFF'><small>会员</small></font>";
        tv_vip_type.setText(Html.fromHtml(str));


        // RESULT_OK is set before the delayed finish, so the calling screen receives it.
        setResult(RESULT_OK);
        alertDialog.setView(myDialogView);
        alertDialog.setCanceledOnTouchOutside(true);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        alertDialog.show();
        if (handler != null) {
            //显示1s后自动关闭
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.cancel();//手动将窗口取消
                    }
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent returns here, so even RESULT_OK without data triggers no refresh
        // or dialog.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_PAY_MONEY && resultCode == RESULT_OK) {
            data.getStringExtra("return_code");
            if (handler != null) {
                // The message code is the request code, which sends it to the REQUEST_PAY_MONEY
                // branch.
                handler.sendEmptyMessage(requestCode);
            }

        }
    }

    /**
     * Every page change ends here: the handler, taps on the titles and swipes. It updates
     * currentItem, the title images and the check marks, and gives the matching fragment its list.
     */
    private void setCurrentPage(int position) {
        currentItem = position;
        vp_content.setCurrentItem(position, true);
        // Both titles are deselected first, so for position 0 or 1 exactly one ends up selected;
        // any other position leaves both deselected.
        iv_title_one.setSelected(false);
        iv_title_two.setSelected(false);
        switch (position) {
            case 0:
                MobclickAgent.onEvent(this, "showJiCardPage");
                iv_title_one.setSelected(true);
                iv_title_two.setBackgroundResource(R.mipmap.bg_ci_crad_top_uncheck);
                iv_title_one.setBackgroundResource(R.mipmap.bg_ji_crad_top_checked);
                iv_ji_card_checked.setVisibility(View.VISIBLE);
                iv_ci_card_checked.setVisibility(View.INVISIBLE);
                JiCardFragment.newInstance().setData(jiCardDaList);
                break;
            case 1:
                MobclickAgent.onEvent(this, "showCiCardPage");
                iv_title_two.setSelected(true);
                iv_title_one.setBackgroundResource(R.mipmap.bg_ji_crad_top_uncheck);
                iv_title_two.setBackgroundResource(R.mipmap.bg_ci_crad_top_checked);
                iv_ji_card_checked.setVisibility(View.INVISIBLE);
                iv_ci_card_checked.setVisibility(View.VISIBLE);
                CiCardFragment.newInstance().setData(ciCardDasList);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_one:
                if (vp_content != null) {
                    // A tap on the title of the page already shown returns early, skipping
                    // analytics and the data refresh.
                    if (vp_content.getCurrentItem() == 0) {
                        return;
                    }
                }
                setCurrentPage(0);
                break;
            case R.id.iv_title_two:
                if (vp_content != null) {
                    if (vp_content.getCurrentItem() == 1) {
                        return;
                    }
                }
                setCurrentPage(1);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onLvPayItemClick(BuyVipConfig.Price data) {
        if (data != null) {
            double memberPrice = data.getMemberPrice();
            int memberType = data.getMemberType();

            String vipTypeStr = "";
            if (MemberType == 1) {
                vipTypeStr = "季卡会员";
            } else if (MemberType == 2) {
                vipTypeStr = "次卡会员";
            }
            if (memberType != MemberType && 1 == isvip) {
                tv_pay_money.setText("您当前的会员类型是" + vipTypeStr + ",不可续费其他类型");
                tv_pay_money.setTextColor(Color.GRAY);
                tv_pay_money.setTextSize(17);
                btn_pay_money.setVisibility(View.GONE);
            } else {
                tv_pay_money.setText("¥" + memberPrice);
                tv_pay_money.setTextColor(context.getResources().getColor(R.color.pay_free_text_bg_color));
                tv_pay_money.setTextSize(19);
                btn_pay_money.setVisibility(View.VISIBLE);
            }


            // Stored in both branches, so they always reflect the last tapped item.
            SkuId = data.getSkuId();
            IsUseVoucher = data.getIsUseVoucher();
            IsUseBalances = data.getIsUseBalances();
            if (JiCardFragment.newInstance() != null) {
                JiCardFragment.newInstance().setExplain(data.getExplain());
            }

        }
    }

    /**
     * Empty because this screen uses no deposit config; the callback interface requires the
     * method.
     */
    @Override
    public void onLvPayItemClick(QryDepositVipConfig.Da da, QryDepositVipConfig.DepositConfig depositConfig) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fragments that the static newInstance calls returned, then clears the
        // handler and the fragment list.
        JiCardFragment.releaseJiCardFragment();
        CiCardFragment.releaseCiCardFragment();
        if (handler != null) {
            // The handler is set to null after its queue is cleared, so the null checks elsewhere
            // skip any send that arrives later.
            handler.removeMessages(REQUEST_PAY_MONEY);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }

    }

    @Override
    public void onGvPayItemClick(BuyVipConfig.Price data) {
        if (data != null) {
            double memberPrice = data.getMemberPrice();
            int memberType = data.getMemberType();
            String numText = data.getNumText();

            String vipTypeStr = "";
            if (MemberType == 1) {
                vipTypeStr = "季卡会员";
            } else if (MemberType == 2) {
                vipTypeStr = "次卡会员";
            }
            if (memberType != MemberType && 1 == isvip) {
                tv_pay_money.setText("您当前的会员类型是" + vipTypeStr + ",不可续费其他类型");
                tv_pay_money.setTextColor(Color.GRAY);
                tv_pay_money.setTextSize(17);
                btn_pay_money.setVisibility(View.GONE);
            } else {

                tv_pay_money.setText("¥" + memberPrice);
                tv_pay_money.setTextColor(context.getResources().getColor(R.color.pay_free_text_bg_color));
                tv_pay_money.setTextSize(19);
                btn_pay_money.setVisibility(View.VISIBLE);
            }
            SkuId = data.getSkuId();
            IsUseVoucher = data.getIsUseVoucher();
            IsUseBalances = data.getIsUseBalances();
            if (CiCardFragment.newInstance() != null) {
                if (!TextUtils.isEmpty(numText)) {
                    CiCardFragment.newInstance().setNumText(numText);
                }
                CiCardFragment.newInstance().setExplain(data.getExplain());
            }
        }
    }

    /**
     * Empty for the same reason as the deposit overload of onLvPayItemClick.
     */
    @Override
    public void onGvPayItemClick(QryDepositVipConfig.Da da, QryDepositVipConfig.DepositConfig depositConfig) {

    }


}
