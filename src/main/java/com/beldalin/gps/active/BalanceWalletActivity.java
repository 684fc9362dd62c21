/*
 * Shows the user's wallet summary and links to the wallet, deposit, voucher, invoice and
 * red-balance screens. Each time the activity resumes, loadWalletInfo posts to the wallet
 * endpoint, fills the balance views, and then chains loadBankCards, whose callback stores the
 * pay-password flags and card list into walletSession. The loading dialog opened before the first
 * request stays up across both requests and is closed by whichever step ends the chain. The
 * wallet-open flag returned by the first request decides whether tapping the wallet opens the
 * wallet page or the prompt to open the wallet.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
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

import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.etms.widget.ConfirmPopupWindow;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.mainnew.NewCheckDaijinquanActivity;
import com.beldalin.gps.mainnew.ZhezhaoActivity;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.person.invoice.InvoiceAcitivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.router.WebPageLauncher;
import com.f.a.g;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceWalletActivity extends AppCompatActivity {

    /**
     * Built once when the class loads, so it uses whatever app server AppConfig reports at that
     * moment.
     */
    public static final String myWalletUrl = AppConfig.getAppServer() + "/MyWallet";

    private UserSession userSession;

    private TextView propertyMoney;
    private TextView walletMoney;
    private TextView depositMoney;
    private TextView djqNum;
    private TextView lpqNum;
    private TextView proceedingBillNum;
    private TextView unrecordPropertyMoney;

    private LinearLayout walletMoneyLayout;

    /**
     * Read from the launching intent; toTuiYaJin uses it to choose between the refund-progress
     * screen and the plain refund screen.
     */
    private boolean isProcessed;
    /**
     * Amount taken from the intent extra "ktStr" and passed on under the same key to the
     * refund-progress screen.
     */
    private double ktAmount = 0;

    private Dialog loadingDialog;

    private ConfirmPopupWindow openWalletPopup;

    // 查询用户银行卡
    private String qryAcctInfoUrl = AppConfig.getPayServer() + "/Wallet/QryAcctInfo";

    // 运费钱包开通状态，1 为已开通
    private int walletOpenState = -1;

    /**
     * A second session built from the first session's phone number; the bank-card callback writes
     * the pay-password and card data into this one.
     */
    private UserSession walletSession;

    private AppCompatTextView redBalanceView;

    /**
     * Reused for each load; it is emptied after its text is set, so repeated resumes do not pile
     * up old text.
     */
    private StringBuilder infoBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_balance_wallet, null));
        StatusBarUtil.StatusBarHelper.initStatusBar(this, findViewById(R.id.the_main_lay), false, getSupportActionBar());

        initViews();

        // Registers the activity on the shared stack right after the views exist.
        ActivityStack.getInstance().addActivity(this);
        userSession = new UserSession(this);
        walletSession = new UserSession(this, userSession.getPhoneNum());

        if (getIntent() != null) {
            isProcessed = getIntent().getBooleanExtra("isProcessed", false);
            ktAmount = getIntent().getDoubleExtra("ktStr", 0.0d);
        }

        // The guide screen for key "8" is started when the lookup yields no map, no list for the
        // current phone, or a list without "8".
        Map hashMap = (Map) g.a("GuideMapKey");
        List list = null;
        if (hashMap != null) {
            list = (List) hashMap.get((String) g.b("phone_key", walletSession.getPhoneNum()));
        }
        if (hashMap == null || list == null || !list.contains("8")) {
            ZhezhaoActivity.start(this, "8");
        }

        infoBuilder = new StringBuilder();
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly and this activity is
        // finished, so leaving here always returns to the main screen.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {

        // Runs on every resume, not only on create, so balances refresh after the user comes back
        // from a deposit, refund or wallet page.
        loadWalletInfo();

        super.onResume();



    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        propertyMoney = (TextView) findViewById(R.id.tv_property_money);
        unrecordPropertyMoney = (TextView) findViewById(R.id.tv_unrecord_property_money);
        redBalanceView = (AppCompatTextView) findViewById(R.id.tv_red_balance);
        walletMoney = (TextView) findViewById(R.id.tv_wallet);
        depositMoney = (TextView) findViewById(R.id.tv_deposit);
        proceedingBillNum = (TextView) findViewById(R.id.tv_proceeding_bill_num);
        djqNum = (TextView) findViewById(R.id.tv_djqnum);
        lpqNum = (TextView) findViewById(R.id.tv_lpqnum);
        walletMoneyLayout = (LinearLayout) findViewById(R.id.ll_wallet_money);

        // Registration happens here, before onCreate finishes, and is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Created once and reused; loadWalletInfo shows it and the request chain closes it.
        loadingDialog = DialogUtil.createLoadingDialog(this, "正在查询数据，请稍后...", true);
    }

    //未开通的弹窗
    private void showOpenWalletPopup() {

        // The popup is built on first use and kept, so the data load and the wallet button share
        // one instance.
        if(openWalletPopup == null){
            openWalletPopup = new ConfirmPopupWindow(this, "您的运费钱包未开通，请立即开通，避免无法正常收取运费", "暂不开通", "立即开通", new ConfirmPopupWindow.ConfirmCallback() {
                @Override
                public void callBack(String... args) {
                    openWalletPage();
                }

                @Override
                public void failCallBack(String... args) {

                }
            });
        }

        // depositMoney only supplies a window token for anchoring; the popup is centred on screen.
        openWalletPopup.showAtLocation(depositMoney, Gravity.CENTER, 0, 0);
    }

    /**
     * 跳转到未结运费页面
     */
    public void toWeiJie(View v) {

        // The token comes from walletSession's stored user info and the version code is sent as
        // "vc".
        WebPageLauncher.open(this, AppConfig.getPayServer() + "/BalancePayment/BalanceIndex?vc=" + AppInfoUtil.getVersionCode() + "&tk=" + walletSession.getUserInfo().getToken(), "未结运费");

    }

    private void openWalletPage(){
        // The signature is computed over the concatenated token, version code, 14-digit timestamp
        // and sign key, in that order, and the server page gets the same token, version code and
        // timestamp, so changing any one of them or their order changes signdata.
        String token = (String) g.a("token_key");
        int vc = AppInfoUtil.getVersionCode();
        String timeStamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String signData = SignUtil.sign(token + vc + timeStamp + AppConfig.SIGN_KEY);
        String url = AppConfig.getPayServer() + "/Wallet/MyWalletPage?" + "vc=" + vc + "&tk=" + token +
                "&timestamp=" + timeStamp + "&signdata=" + signData;
        Intent intent = new Intent(this, HdcWalletBrowserActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", getResources().getString(R.string.hdc_8));
        startActivity(intent);
    }
    /**
     * 跳转运费钱包，未开通时弹出开通提示
     */
    public void toOpenWallet(View v) {
        // walletOpenState stays at -1 until the wallet data has loaded, so a tap before then shows
        // the open-wallet prompt instead of the wallet page.
        if (1 != walletOpenState) {
            showOpenWalletPopup();
            return;
        }

        openWalletPage();
    }

    private void loadWalletInfo() {

        // Without a network, the request is skipped and the loading dialog is never shown, so
        // there is nothing to close.
        if (!NetworkUtil.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            return;
        }

        // From here on the dialog is closed by onFailure, by the bank-card callback, or by the
        // catch in loadBankCards.
        loadingDialog.show();

        AjaxParams params = CommonParams.getBaseParams();

        new FinalHttp().post(myWalletUrl, params, new AjaxCallBack() {
            @Override
            @SuppressLint({"ResourceType", "SetTextI18n"})
            public void onSuccess(Object t) {

                String res = (String) t;
                parseWalletInfo(res);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The dialog is closed on the UI thread; no bank-card request follows a failed
                // wallet request.
                runOnUiThread(() -> DialogUtil.dismissDialog(loadingDialog));
                ToastUtil.show(R.string.server_error);
            }

            @SuppressLint({"ResourceType", "SetTextI18n"})
            public void parseWalletInfo(String res) {
                LogUtil.print("unread-->>", res);
                try {
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(res);
                    // Only a response whose "s" is "1" updates the views; any other status leaves
                    // the old values on screen and goes straight to the bank-card request.
                    if ("1".equals(object.getString("s"))) {
                        com.alibaba.fastjson.JSONObject da0 = object.getJSONObject("da");
                        da0.getString("id");
                        String balprc = da0.getString("balprc");
                        // The summary line is built as HTML, e.g. balprc "1.5", tfaccbalprc "20",
                        // deposit "100" with the wallet open gives "红包余额  1.5  |  运费钱包  20  |  押金
                        // 100".
                        infoBuilder.append("红包余额  ");
                        infoBuilder.append(balprc + "  |  ");

                        String deposit = da0.getString("deposit");
                        String tfaccbalprc = da0.getString("tfaccbalprc");
                        depositMoney.setText("" + deposit);
                        walletMoney.setText("" + tfaccbalprc);
                        infoBuilder.append("运费钱包  ");

                        // Stored in the field so the wallet button's later choice between the
                        // wallet page and the prompt follows this value.
                        walletOpenState = da0.getInteger("isopentfacc");
                        //未开通
                        if (1 != walletOpenState) {
                            proceedingBillNum.setVisibility(View.VISIBLE);
                            // When the wallet is not open, the summary shows red text in place of
                            // the wallet balance, and the prompt is shown without any tap.
                            infoBuilder.append("<font color='#FF0000'>"+"暂未开通"+"</font>  |  ");
                            walletMoney.setText("暂未开通");
                            walletMoney.setTextColor(getResources().getColor(R.color.red));
                            showOpenWalletPopup();

                        } else {
                            infoBuilder.append(tfaccbalprc + "  |  ");
                        }

                        infoBuilder.append("押金  ");
                        infoBuilder.append(deposit);
                        // Html.fromHtml turns the font tag into red colouring in the summary view.
                        redBalanceView.setText(Html.fromHtml(infoBuilder.toString()));
                        // Clears the builder so the next resume starts from an empty summary.
                        infoBuilder.delete(0, infoBuilder.toString().length());

                        // A null or non-numeric amount makes parseDouble throw, which lands in the
                        // catch and shows the data-error toast after the earlier views have
                        // already been set.
                        BigDecimal bBig = BigDecimal.valueOf(Double.parseDouble(balprc));
                        BigDecimal bDepoist = BigDecimal.valueOf(Double.parseDouble(deposit));
                        BigDecimal bTfa = BigDecimal.valueOf(Double.parseDouble(tfaccbalprc));
                        // The three amounts are added as decimals and rounded half up to two
                        // places, e.g. 1.5 + 100 + 20.005 = 121.505, shown as "￥121.51". The
                        // wallet balance is counted even when the wallet is shown as not open.
                        String value = "￥" + bBig.add(bDepoist).add(bTfa).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();

                        propertyMoney.setText(value);

                        da0.getString("froprc");
                        String nopayprc = da0.getString("nopayprc");

                        unrecordPropertyMoney.setText("￥"+nopayprc);

                        String voc = da0.getString("voc");
                        // The voucher badge is hidden for null, an empty string, the literal text
                        // "null" or "0"; any other value such as "3" shows it.
                        if (voc != null && !"".equals(voc) && !"null".equals(voc) && !"0".equals(voc)) {
                            djqNum.setVisibility(View.VISIBLE);
                        } else {
                            djqNum.setVisibility(View.GONE);
                        }
                        String goc = da0.getString("goc");
                        // Same visibility rule as the voucher badge, applied to the gift-voucher
                        // count.
                        if (goc != null && !"".equals(goc) && !"null".equals(goc) && !"0".equals(goc)) {
                            lpqNum.setVisibility(View.VISIBLE);
                        } else {
                            lpqNum.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                }

                // Runs after both success and parse failure, so the loading dialog shown in
                // loadWalletInfo is always closed by the bank-card request. It is not reached from
                // onFailure, which closes the dialog itself.
                loadBankCards();

            }
        });
    }

    /**
     * 查询银行卡信息
     */
    public void loadBankCards() {
        try {
            AjaxParams params = CommonParams.getBaseParams();
            // The SignData parameter is the signature of the token followed by the sign key.
            params.put("SignData", SignUtil.sign((String) g.a("token_key") + AppConfig.SIGN_KEY));
            FinalHttp fh = new FinalHttp();
            fh.post(qryAcctInfoUrl, params, bankCardCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.data_error);
            // If building or sending the request throws, no callback will run, so the dialog is
            // closed here.
            DialogUtil.dismissDialog(loadingDialog);

        }
    }

    private AjaxCallBack bankCardCallBack = new AjaxCallBack() {

        @Override
        public void onFailure(Throwable t, String strMsg) {
            // Failure handling is posted to the UI thread because it touches the dialog and shows
            // a toast.
            runOnUiThread(() -> showBankCardError(strMsg));
        }

        @Override
        public void onSuccess(Object t) {
            String res = (String) t;
            parseBankCards(res);
        }

        private void showBankCardError(String strMsg) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            ToastUtil.show(strMsg);
        }

        public void parseBankCards(String res) {
            // The dialog is closed before parsing, so it goes away even if the body below throws.
            runOnUiThread(() -> dismissLoading());
            try {
                LogUtil.print("查询银行卡返回数据-->", res);
                JSONObject resJson = new JSONObject(res);
                // A body without RespCode, or with a code other than the success code, is sent to
                // onFailure, which cancels the dialog again and toasts the message.
                if (resJson.has("RespCode")) {
                    String respCode = resJson.getString("RespCode");
                    String errMsg = resJson.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(respCode)) {
                        String bankCards = resJson.getString("CardDetails");
                        resJson.getString("AvaliableAmt");
                        String HavePayPwd = resJson.getString("HavePayPwd");
                        String isfree = resJson.getString("pwdfre");
                        boolean hasPayPwd;
                        // Only the exact string "1" counts as having a pay password; anything
                        // else, including a missing value, gives false.
                        if ("1".equals(HavePayPwd)) {
                            hasPayPwd = true;
                        } else {
                            hasPayPwd = false;
                        }

                        walletSession.setHasPayPwd(hasPayPwd);

                        int isFreePwd;
                        // Same rule for password-free payment, stored as 1 or 0.
                        if ("1".equals(isfree)) {
                            isFreePwd = 1;
                        } else {
                            isFreePwd = 0;
                        }
                        walletSession.setPwdFree(isFreePwd);

                        // Both an empty CardDetails string and an empty array are stored as the
                        // literal "[]", so readers of the session always get a JSON array.
                        if (StringUtil.isEmpty(bankCards)) {
                            walletSession.setBankCards("[]");
                        } else {
                            JSONArray bankJsonList = new JSONArray(bankCards);
                            int len = bankJsonList.length();
                            if (len == 0) {
                                walletSession.setBankCards("[]");
                            } else {
                                JSONArray bankList = new JSONArray();
                                for (int i = 0; i < len; i++) {
                                    JSONObject bankJson = bankJsonList.getJSONObject(i);
                                    BsBanksBean bank = new BsBanksBean();
                                    bank.setBankAcctId(bankJson.getString("BankAcctId"));
                                    bank.setBankCity(bankJson.getString("BankAreaName"));
                                    bank.setBankCityCode(bankJson.getString("BankAreaId"));
                                    // BankAcctId fills both the account id and the card number.
                                    bank.setBankNo(bankJson.getString("BankAcctId"));
                                    bank.setBankRcode(bankJson.getString("BankID"));
                                    bank.setBankRname(bankJson.getString("BankName"));
                                    bank.setUserName(bankJson.getString("BankAcctName"));
                                    bank.setSysNo(bankJson.getInt("SysNo"));
                                    // BranchName and BankIdCard are optional and default to empty
                                    // strings; every other field read here is required, and a
                                    // missing one throws, leaving the stored card list as it was.
                                    if (bankJson.has("BranchName")) {
                                        bank.setBranchName(bankJson.getString("BranchName"));
                                    } else {
                                        bank.setBranchName("");
                                    }
                                    bank.setBankPhone(bankJson.getString("BankPhone"));
                                    bank.setIsMy(bankJson.getString("IsMy"));
                                    if (bankJson.has("BankIdCard")) {
                                        bank.setBankIdCard(bankJson.getString("BankIdCard"));
                                    } else {
                                        bank.setBankIdCard("");
                                    }
                                    // The card list is rebuilt from BsBanksBean objects rather
                                    // than stored as the raw response, so the session holds only
                                    // the mapped fields.
                                    bankList.put(BsBanksBean.parse2json(bank));
                                }
                                walletSession.setBankCards(bankList.toString());
                            }
                        }
                    } else {
                        onFailure(new Exception(), errMsg);
                    }
                } else {
                    onFailure(new Exception(), "请求数据失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dismissLoading() {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        }

    };

    /**
     * 跳转退押金
     */
    public void toTuiYaJin(View v) {
        Intent intent = new Intent();
        // A true isProcessed opens the refund-progress screen with the amount; otherwise the plain
        // refund screen opens without extras.
        if (isProcessed) {
            intent.setClass(BalanceWalletActivity.this, TuiYaJinProcessActivity.class);
            intent.putExtra("ktStr", ktAmount);
            startActivity(intent);
        } else {
            intent.setClass(BalanceWalletActivity.this, TuiYaJinActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 跳转充押金
     */
    public void toYaJin(View v) {
        startActivity(new Intent(BalanceWalletActivity.this, DepositActivity.class));
    }

    /**
     * 跳转代金券
     */
    public void todjq(View v) {
        Intent intent = new Intent(BalanceWalletActivity.this, DaijinquanMVPActivity.class);
        // The voucher screen gets type 4 and the "newmywallet" origin; the gift-voucher screen
        // below gets type 3 with the same origin.
        intent.putExtra("type", 4);
        intent.putExtra("from", "newmywallet");
        startActivity(intent);
    }

    /**
     * 跳转礼品券
     */
    public void tolpq(View v) {


        Intent intent1 = new Intent(BalanceWalletActivity.this, NewCheckDaijinquanActivity.class);
        intent1.putExtra("type", 3);
        intent1.putExtra("from", "newmywallet");
        startActivity(intent1);

    }


    /**
     * 跳转开发票
     */
    public void toKaiPiao(View v) {
        // Opens the invoice screen through its own starter with "1" and an empty second argument.
        InvoiceAcitivity.startMe(this, "1", "");
    }

    /**
     * 跳转到红包余额
     */
    public void toRedBalance(View v) {
        startActivity(new Intent(BalanceWalletActivity.this, RedBalanceActivity.class));
    }


    /**
     * 返回上一页
     */
    public void balanceBack(View view) {
        // Goes through onBackPressed, so the header back button also returns to MainActivity and
        // finishes this screen.
        onBackPressed();

    }

    /**
     * Receives String events on the main thread, such as the "NET_STATE_CHANGED" posted when the
     * network is down; it does nothing with them.
     */
    public void onEventMainThread(String method) {

    }
}
