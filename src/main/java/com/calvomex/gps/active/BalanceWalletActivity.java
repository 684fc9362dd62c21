/*
 * Shows the user's wallet screen. Each resume shows a loading dialog and fetches a wallet summary
 * that fills the balance, deposit, total-asset, unsettled-amount and coupon-badge views. After any
 * response to that first request, a second signed request loads account data: the pay-password
 * flag, the password-free flag and the bound bank cards. Those are saved into preferences keyed by
 * the user's phone number. The loading dialog is closed by whichever callback ends this chain.
 * Methods taking a View open other screens, and the isProcessed and ktStr intent extras decide
 * where the deposit-refund action leads.
 */
package com.calvomex.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BankCardBean;
import com.calvomex.gps.bean.BsBanksBean;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.bean.WalletBean;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mainnew.NewCheckDaijinquanActivity;
import com.calvomex.gps.mainnew.ZhezhaoActivity;
import com.calvomex.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.calvomex.gps.mvp.wallet.homepage.FreightWalletHonePageActivity;
import com.calvomex.gps.person.invoice.InvoiceAcitivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BalanceWalletActivity  extends AppCompatActivity {
    private TextView tv_property_money;
    private TextView tv_unrecord_property_money;
    private AppCompatTextView tv_red_balance;
    private TextView tv_proceeding_bill_num;
    private TextView tv_djqnum;
    private TextView tv_lpqnum;
    //退押金是否处于处理中 true为是 false为否
    private boolean isProcessed;
    /**
     * Amount read from the launching intent; only forwarded to TuiYaJinProcessActivity when a
     * refund is already in progress.
     */
    private double ktStr = 0d;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    private Dialog dialog;
    private MyPopupWindow mPopupWindow;
    /**
     * Reusable buffer for the balance line; it is cleared after each use so repeated resumes do
     * not keep appending to old text.
     */
    private StringBuilder walletMoney;
    private String totalMoney;
    private LinearLayout ll_back;
    private TextView tv_back;
    private TextView tv_tag;

    private int isopentfacc = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(BalanceWalletActivity.this).inflate(R.layout.activity_balance_wallet, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),false);
        initView();
        ActivityManager.getScreenManager().pushActivity(this);
        uspf = new UserSharedPreferences(this);
        // Second preferences store keyed by the phone number from the default store; all account
        // flags and bank data below are written here, so they stay separate per logged-in phone.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        if (getIntent()!=null){
            isProcessed = getIntent().getBooleanExtra("isProcessed",false);
            ktStr = getIntent().getDoubleExtra("ktStr",0d);
        }
        // Decides whether to show guide overlay "8". The overlay starts unless the stored guide
        // map lists "8" for the current phone. That phone is the one saved under phone_key, or
        // this user's phone when none is saved.
        Map<String, List<String>> mapMap = (Map<String, List<String>>) Hawk.get("GuideMapKey");
        List<String> listMap = null;
        if (mapMap != null) {
            String phone = Hawk.get("phone_key", uspf_telphone.getPhoneNum());
            listMap = mapMap.get(phone);
        }
        if (mapMap == null || listMap == null || !listMap.contains("8")) {
            ZhezhaoActivity.start(this, "8");
        }
        walletMoney = new StringBuilder();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the main screen is started explicitly, so leaving the
        // wallet always lands on MainActivity.
        startActivity(new Intent(BalanceWalletActivity.this, MainActivity.class));
        finish();

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so the wallet is re-queried every time the screen returns to
        // the foreground, not only on first creation.
        initData();
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * String subscriber for the EventBus registration made in initView; String posts such as
     * NET_STATE_CHANGED from initData reach it and are ignored.
     */
    public void onEventMainThread(String msg) {

    }
    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView; initView runs once per instance, so there is
        // exactly one registration to undo.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        tv_property_money = (TextView) findViewById(R.id.tv_property_money);
        tv_unrecord_property_money = (TextView) findViewById(R.id.tv_unrecord_property_money);
        tv_red_balance = (AppCompatTextView) findViewById(R.id.tv_red_balance);
        tv_proceeding_bill_num = (TextView) findViewById(R.id.tv_proceeding_bill_num);
        tv_djqnum = (TextView) findViewById(R.id.tv_djqnum);
        tv_lpqnum = (TextView) findViewById(R.id.tv_lpqnum);

        ll_back = (LinearLayout) findViewById(R.id.lay_back);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        ll_back.setOnClickListener(this::balanceBack);

        EventBus.getDefault().register(this);
        // Created once here and reused by every refresh: initData shows it and the wallet
        // callbacks close or cancel it.
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在查询数据，请稍后...", true);

        tv_back.setCompoundDrawablePadding(5);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_back),null,null,null);
        tv_tag.setTextColor(getResources().getColor(R.color.white));
        tv_tag.setText(getResources().getString(R.string.my_wallet));
    }
    private void showOpenWalletDialog() {

        // The popup is built lazily on first use and then reused. Its confirm button opens the
        // wallet-opening web page; its decline button does nothing.
        if (mPopupWindow==null){
            mPopupWindow = new MyPopupWindow(BalanceWalletActivity.this, "您的运费钱包未开通，请立即开通，避免无法正常收取运费", "暂不开通", "立即开通", new MyPopupWindow.CallBack() {
                @Override
                public void callBack(String... params) {
                    // 去钱包开通h5
                    toOpenWalletH5();

                }

                @Override
                public void failCallBack(String... params) {
                }
            });
        }
        mPopupWindow.showAtLocation(tv_red_balance, Gravity.CENTER,
                0, 0);
    }

    public void toWeiJie(View v) {
        // Unsettled-freight page, authenticated with the token from the stored logon data plus the
        // app version code.
        String url1 =  AppUrl.getBaseUrl() + "/BalancePayment/BalanceIndex?vc=" + HdcUtil.getVersionCode()+"&tk="+uspf_telphone.getLogonBean().getToken();
        IntentToH5Util.commonToH5(this, url1,"未结运费");
    }

    private void toOpenWalletH5() {
        // Token here comes from Hawk, not the logon bean used in toWeiJie.
        String token = (String) Hawk.get("token_key");
        int vc = HdcUtil.getVersionCode();
        String timestamp = DateUtil.getDateToString( System.currentTimeMillis(), "yyyyMMddHHmmss");
        // The signature is the MD5 of token, version code, timestamp and walletKey concatenated in
        // that order; the timestamp sent in the URL must match the one hashed.
        String signdata = MD5Util.str2MD5(token + vc + timestamp + AppUrl.walletKey);

        String url = AppUrl.getBaseUrl() + "/Wallet/MyWalletPage?vc=" + vc + "&tk=" + token + "&timestamp=" + timestamp + "&signdata=" + signdata;
        Intent in3 = new Intent(this, HdcWalletBrowserActivity.class);
        in3.putExtra("webUrl", url);
        in3.putExtra("title", getResources().getString(R.string.hdc_8));
        startActivity(in3);
    }

    public void toOpenWallet(View v){
        startActivity(new Intent(this, FreightWalletHonePageActivity.class).putExtra("totalmoney", totalMoney));
    }

    private void initData() {
        // When offline, the network-change event is broadcast and a toast shown, and neither
        // request is sent; the dialog is never shown, so nothing needs closing.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        dialog.show();

        AjaxParams ajaxParams1 = ReqParams.getParams();
        FinalHttp fh1 = FinalHttpUtil.getSSLFinalClinet();
        fh1.post(FinalHttpUtil.myWallet, ajaxParams1, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On failure the chain stops here: the account-info request is not issued, so the
                // dialog must be closed in this callback.
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.printd("unread-->>", t);
                try {
                    WalletBean walletBean = GsonUtil.parseJsonWithClass(t, WalletBean.class);
                    // Views are only updated when s is 1; any other status leaves the previous
                    // values on screen.
                    if (1 == walletBean.getS()) {
                        // 收益
                        String balprc = walletBean.getDa().getBalprc();
                        String balprcDecimal = balprc;
                        // Produces text like "label  balprc  |  押金  deposit", rendered through
                        // Html.fromHtml.
                        walletMoney.append(getResources().getString(R.string.red_total_money) + "  ");
                        walletMoney.append(balprcDecimal + "  |  ");

                        // 押金
                        String deposit = walletBean.getDa().getDeposit();
                        String depositDecimal = deposit;
                        String tfaccbalprc = walletBean.getDa().getTfaccbalprc();
                        String tfaccbalprcDecimal = tfaccbalprc;

                        walletMoney.append("押金" + "  ");
                        walletMoney.append(depositDecimal);
                        tv_red_balance.setText(Html.fromHtml(walletMoney.toString()));
                        walletMoney.delete(0,walletMoney.toString().length());
                        //计算资产总额
                        BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(balprc));
                        BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(deposit));
                        BigDecimal b3 = BigDecimal.valueOf(Double.parseDouble(tfaccbalprc));
                        String total = b1.add(b2).add(b3).setScale(2, 4).toPlainString();
                        String totalStr = "￥" + total;
                        tv_property_money.setText(totalStr);

                        String nopayprc = walletBean.getDa().getNopayprc();
                        tv_unrecord_property_money.setText("￥" + nopayprc);
                        String voc = walletBean.getDa().getVoc();
                        // The voucher badge shows only for a value that is not null, empty, the
                        // literal "null" or "0"; the gift-coupon badge below uses the same test.
                        if (voc!=null&&!"".equals(voc)&&!"null".equals(voc)&&!"0".equals(voc)){
                            tv_djqnum.setVisibility(View.VISIBLE);
                        }else {
                            tv_djqnum.setVisibility(View.GONE);
                        }
                        String goc = walletBean.getDa().getGoc();
                        if (goc!=null&&!"".equals(goc)&&!"null".equals(goc)&&!"0".equals(goc)){
                            tv_lpqnum.setVisibility(View.VISIBLE);
                        }else {
                            tv_lpqnum.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
                // Runs after every successful HTTP response, even when s is not 1 or parsing
                // threw, so the account query always follows and is what finally closes the
                // dialog.
                initWalletBaseData();
            }
    });
    }

    /**
     * 查询钱包账户信息 支付密码 银行卡信息
     */
    public void initWalletBaseData() {
        try {
            AjaxParams params = ReqParams.getParams();
            // SignData is the MD5 of the Hawk token followed by walletKey.
            String token = (String) Hawk.get("token_key");
            String signStr = MD5Util.str2MD5(token + AppUrl.walletKey);
            params.put("SignData", signStr);
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            fh.post(FinalHttpUtil.qryAcctInfo, params, myCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.data_error);
            LoadingDialogUtil.close(dialog);
        }
    }

    /**
     * Shared handler for the account-info request. Both methods cancel the loading dialog on the
     * UI thread, so the dialog is dismissed whether or not the response is usable.
     */
    private AjaxCallBack<String> myCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            runOnUiThread(() -> {
                if (dialog != null) {
                    dialog.cancel();
                }
            });
            try {
                LogUtil.printd("查询银行卡返回数据-->", t);
                BankCardBean bankCardBean = GsonUtil.parseJsonWithClass(t, BankCardBean.class);
                LogUtil.printd("查询银行卡返回数据1-->", bankCardBean.toString());
                if (!StringUtils.isNull(bankCardBean.getRespCode())) {
                    String RespCode = bankCardBean.getRespCode();
                    String ErrMsg = bankCardBean.getErrMsg();
                    // Preferences are only written on the success code; any other code goes to
                    // onFailure with the server's ErrMsg, which is shown as a toast.
                    if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                        String cardDetails = bankCardBean.getCardDetails();
                        String HavePayPwd = bankCardBean.getHavePayPwd();
                        String isMianmi = bankCardBean.getPwdfre();
                        // Only the exact string "1" counts as set; null or any other value stores
                        // false. The password-free flag below follows the same rule as 1 or 0.
                        if ("1".equals(HavePayPwd)) {
                            uspf_telphone.setHdbPwdSet(true);
                        } else {
                            uspf_telphone.setHdbPwdSet(false);

                        }
                        if ("1".equals(isMianmi)) {
                            uspf_telphone.setMianmi(1);

                        } else {
                            uspf_telphone.setMianmi(0);

                        }
                        // The bank list is stored as the raw JSON string. A blank value or an
                        // empty parsed array stores "". A non-empty array, or a parse returning
                        // null, stores cardDetails unchanged.
                        if (!StringUtils.isNull(cardDetails)) {
                            List<BsBanksBean> bsBanksBeans = GsonUtil.parseJsonArrayWithGson(cardDetails, BsBanksBean.class);
                            if (bsBanksBeans != null && bsBanksBeans.size() == 0) {
                                uspf_telphone.setBsBanks("");
                            } else {
                                uspf_telphone.setBsBanks(cardDetails);
                            }
                        } else {
                            uspf_telphone.setBsBanks("");
                        }

                    } else {
                        onFailure(new Exception(), ErrMsg);
                    }
                } else {
                    // A response with no RespCode is treated as a failure with a generic message.
                    onFailure(new Exception(), "请求数据失败！");
                }
            } catch (Exception e) {
                // Parse errors are only printed; the dialog was already cancelled at the top of
                // this method.
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(Throwable t, String strMsg) {
            // Toast and cancel are posted to the UI thread so this method can be called from any
            // thread, including from onSuccess above.
            runOnUiThread(() -> {
                if (dialog != null) {
                    dialog.cancel();
                }
                ToastUtils.show(strMsg);
            });

        }
    };

    public void toTuiYaJin(View v){
        // Refund and deposit actions are both gated on the same payment-enable switch and show a
        // toast instead when it is off.
        if (!HdcUtilss.INSTANCE.getWxPayEnable()) {
            ToastUtils.show("退押金功能暂未开放");
            return;
        }
        Intent intent = new Intent();
        // With a refund already in progress, the progress screen opens with ktStr; otherwise a new
        // refund screen opens.
        if (isProcessed){
            intent.setClass(this, TuiYaJinProcessActivity.class);
            intent.putExtra("ktStr",ktStr);
            startActivity(intent);
        }else {
            startActivity(new Intent(this, TuiYaJinActivity.class));
        }
    }
    public void toYaJin(View v){
        if (!HdcUtilss.INSTANCE.getWxPayEnable()) {
            ToastUtils.show("押金功能暂未开放");
            return;
        }
        Intent intent = new Intent(this,DepositActivity.class);
        startActivity(intent);
    }
    public void todjq(View v){
        Intent in2 = new Intent(this,DaijinquanMVPActivity.class);
        // Voucher list opens with type 4; the gift-coupon screen below uses type 3. Both pass the
        // same "from" tag.
        in2.putExtra("type",4);
        in2.putExtra("from","newmywallet");
        startActivity(in2);
    }
    public void tolpq(View v){
        Intent in3 = new Intent(this, NewCheckDaijinquanActivity.class);
        in3.putExtra("type",3);
        in3.putExtra("from","newmywallet");
        startActivity(in3);
    }

    public void toKaiPiao(View v){
        InvoiceAcitivity.startMe(this, "1", "");
    }

    public void toRedBalance(View v) {
        Intent intent = new Intent(BalanceWalletActivity.this, RedBalanceActivity.class);
        startActivity(intent);
    }

    /**
     * The on-screen back button goes through onBackPressed, so it also returns to MainActivity.
     */
    public void balanceBack(View view){
        onBackPressed();
    }
}
