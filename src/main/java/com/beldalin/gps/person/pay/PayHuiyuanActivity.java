/*
 * Lets the user pay for a membership SKU from wallet balance or through WeChat Pay, optionally
 * applying a voucher. onCreate reads the SKU, price and row flags from the launching intent,
 * registers the WeChat API, and listens for a "PAY_SUCCESS" broadcast. initData runs again on
 * every onResume and fetches the wallet balance, the password-free flag and whether a pay password
 * exists. A voucher picked on another screen comes back through onActivityResult and sets giftID
 * and endmoney, which the pay button uses for the balance check and which both order requests
 * send. WeChat replies are flattened by xml2map and turned into a signed PayReq for the WeChat
 * app.
 */
package com.beldalin.gps.person.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.AuditDialogHelper;
import com.beldalin.gps.etms.widget.ConfirmDialog;
import com.beldalin.gps.logon.LogonApi;
import com.beldalin.gps.mainnew.VipMimaZhifuActivity;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.person.wallet.HdbPwdSetActivity;
import com.beldalin.gps.util.AnalyticsUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.beldalin.gps.wxapi.util.WxConstants;
import com.beldalin.gps.wxapi.util.WxSignUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayHuiyuanActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    /*优惠券布局*/
    @BindView(R.id.ll_pay_vip_dqj)
    LinearLayout ll_pay_vip_dqj;

    /*代金券的布局*/
    @BindView(R.id.tv_gift_money)
    TextView tv_gift_money;// 代金券金额
    @BindView(R.id.tv_new_totalmoney)//总金额
            TextView tv_new_totalmoney;
    @BindView(R.id.tv_new_reduce)//减免的金额
            TextView tv_new_reduce;
    @BindView(R.id.tv_new_real)//最终的支付金额
            TextView tv_new_real;


    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.lay_yuezhifu)
    LinearLayout lay_yuezhifu;
    @BindView(R.id.tv_yue_money)
    TextView tv_yue_money;
    @BindView(R.id.img_yuezhifu)
    ImageView img_yuezhifu;
    @BindView(R.id.lay_weixinzhifu)
    LinearLayout lay_weixinzhifu;
    @BindView(R.id.img_weixinzhifu)
    ImageView img_weixinzhifu;
    /**
     * Registered in onCreate and unregistered in onDestroy; on "PAY_SUCCESS" it reloads user info,
     * which then opens the VIP center and closes this screen.
     */
    private BroadcastReceiver mBroadcast;
    /**
     * Read from the intent: 1 shows and 0 hides the voucher row (isUseVoucher) or the balance row
     * (isUseBalances). -1, used when the extra is missing, leaves the layout's default visibility.
     */
    int isUseVoucher;
    int isUseBalances;
    /**
     * Built once when the class loads, so it keeps whatever server URL AppConfig returned at that
     * moment.
     */
    private final static String getdataurl = AppConfig.getServerUrl() + "/MyWallet";
    /**
     * Server flag from initData; "1" lets a balance payment go straight to the order request
     * without the password screen.
     */
    private String pwdfre = "0";
    /**
     * Selected payment method, sent as BuyMode: 1 is WeChat (the default), 2 is wallet balance.
     * Only the two method rows in onClick change it.
     */
    private int zhifuType = 1;
    private Activity mActivity;

    /**
     * uspf gives the phone number; uspf_telphone is the session keyed by that number and holds the
     * token, audit status and pay-password flag.
     */
    private UserSession uspf;
    private UserSession uspf_telphone;
    private String dna = "";
    private String urlhead = "";

    /**
     * Price after the voucher, as a plain decimal string with no currency sign. It stays "0" until
     * a voucher is applied, and is also set to "0" when the voucher covers the whole price.
     */
    private String endmoney = "0";//减免后的金额
    /**
     * Price from the "money" extra; it may carry a "¥" prefix, which is stripped before parsing.
     */
    private String totalmoney = "0";
    String auditStatus;
    private int skuId;

    /**
     * -1 means no voucher; any other value is sent as VoucherId with the order.
     */
    private int giftID = -1;
    private String giftMoney = "0";

    /**
     * Wallet balance string from initData, parsed with Double.valueOf when paying by balance.
     */
    private String balprc = "0";
    /**
     * Request codes that route results back to the matching branch of onActivityResult.
     */
    private final static int TO_NEWCHECKDAIJINQUAN = 1101;
    private final static int TO_MIMAZHIFU = 1102;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before ButterKnife.bind, so every @BindView field is filled only
        // after the bind call below.
        View inflate = LayoutInflater.from(PayHuiyuanActivity.this).inflate(R.layout.activity_pay_huiyuan, null);
        setContentView(inflate);

        StatusBarUtil.StatusBarHelper.initStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        unbinder = ButterKnife.bind(this);

        mActivity = PayHuiyuanActivity.this;
        // When no extras are present, the int fields stay 0, so both optional rows are hidden and
        // skuId is 0. When extras exist but a key is missing, the defaults of -1 apply.
        if (getIntent() != null && getIntent().getExtras() != null) {
            dna = getIntent().getStringExtra("dna");
            urlhead = getIntent().getStringExtra("headUrl");
            totalmoney = getIntent().getStringExtra("money");
            skuId = getIntent().getIntExtra("SkuId", -1);
            isUseVoucher = getIntent().getIntExtra("IsUseVoucher", -1);
            isUseBalances = getIntent().getIntExtra("IsUseBalances", -1);
        }
        uspf = new UserSession(this);
        // Depends on uspf already existing, because the phone number selects which session is
        // opened.
        uspf_telphone = new UserSession(this, uspf.getPhoneNum());
        // The API object is created and registered here, before any click can reach
        // isWXAppInstalled or sendReq.
        api = WXAPIFactory.createWXAPI(mActivity, WxConstants.APP_ID, true);// 微信
        api.registerApp(WxConstants.APP_ID);

        // initView must run first, because it creates the loading dialog that initData shows. On
        // first launch initData runs twice, here and again in onResume.
        initView();
        initData();
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("PAY_SUCCESS".equals(intent.getAction())) {
                    updateUserInfo();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCESS");
        registerReceiver(mBroadcast, filter);
    }

    /**
     * Reloads the user record with the stored token. It uses the cached unique identify code, or
     * computes it when that is empty. On success the raw reply is saved under "token_info", the
     * VIP center is opened with isvip "1", and this screen finishes. On failure it only shows a
     * toast.
     */
    private void updateUserInfo() {
        LogonApi.getInfoByToken(
                this,
                TextUtils.isEmpty(AppInfoUtil.uniqueIdentifyCode) ? AppInfoUtil
                        .getUniqueIdentifyCode(this) : AppInfoUtil.uniqueIdentifyCode, uspf.getPhoneNum(), uspf_telphone
                        .getUserInfo().getToken(), new AjaxCallBack<String>() {

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                ToastUtil.show("请重新登录，更新用户数据");
                            }

                            @Override
                            public void onSuccess(String t) {
                                Log.e("uncaughtException",
                                        "MainActivity GetInfoByToken onSuccess t:"
                                                + t);
                                FileUtil.saveString(PayHuiyuanActivity.this,
                                        "token_info", t);
                                Intent intent = new Intent(mActivity,
                                        VipcenterActivity.class);
                                intent.putExtra("isvip", "1");
                                intent.putExtra("dna", dna);
                                intent.putExtra("headUrl", urlhead);
                                startActivity(intent);
                                PayHuiyuanActivity.this.finish();
                            }

                        });
    }

    @Override
    protected void onResume() {
        // Calling initData again refreshes balance and password state after returning from screens
        // such as the password setup page.
        super.onResume();
        initData();
        AnalyticsUtil.onPageStart(5031, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(5031);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy so it cannot fire into a finished
        // activity.
        if (mBroadcast != null) {
            this.unregisterReceiver(mBroadcast);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private Dialog dialog;

    private void initView() {
        //优惠券
        if (isUseVoucher == 0) {
            ll_pay_vip_dqj.setVisibility(View.GONE);
        } else if (isUseVoucher == 1) {
            ll_pay_vip_dqj.setVisibility(View.VISIBLE);
        }

        if (isUseBalances == 0) {
            lay_yuezhifu.setVisibility(View.GONE);
        } else if (isUseBalances == 1) {
            lay_yuezhifu.setVisibility(View.VISIBLE);
        }

        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // Shows the incoming price exactly as received, sign included, until a voucher replaces
        // it.
        tv_new_real.setText(totalmoney);
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        lay_yuezhifu.setOnClickListener(this);
        lay_weixinzhifu.setOnClickListener(this);

        // Created once and reused by every initData call.
        dialog = DialogUtil.createLoadingDialog(mActivity, "正在查询数据，请稍后...",
                true);
    }

    /**
     * 请求默认账户，确定支付密码输入情况
     */
    private void initData() {
        // Offline: broadcasts "NET_STATE_CHANGED" on EventBus and returns without showing the
        // dialog, so earlier balance and flag values remain.
        if (!NetworkUtil.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            return;
        }

        dialog.show();
        AjaxParams params = CommonParams.getBaseParams();
        FinalHttp fh = new FinalHttp();
        fh.post(getdataurl, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show(R.string.server_error);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.print("unread-->>", t);
                // The dialog is dismissed before parsing, so a parse error only adds the data
                // error toast.
                DialogUtil.dismissDialog(dialog);
                try {
                    JSONObject MonthPayTotalMoneyAll = JSONObject
                            .parseObject(t);
                    String status = MonthPayTotalMoneyAll.getString("s");
                    // Any status other than "1" leaves balprc, pwdfre and the stored pay-password
                    // flag unchanged.
                    if ("1".equals(status)) {

                        JSONObject da = MonthPayTotalMoneyAll
                                .getJSONObject("da");
                        balprc = da.getString("balprc");
                        tv_yue_money.setText("(" + balprc + ")");

                        pwdfre = da.getString("pwdfre");
                        // getInteger returns null when the key is absent; unboxing it throws
                        // inside the try and leads to the data error toast.
                        int havepaypwd = da.getInteger("havepaypwd");
                        // Values other than 0 and 1 leave the stored flag unchanged.
                        if (1 == havepaypwd) {
                            uspf_telphone.setHasPayPwd(true);
                        } else if (havepaypwd == 0) {
                            uspf_telphone.setHasPayPwd(false);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                }
            }
        });
    }

    /**
     * 使用代金券
     */
    public void toPaydjq(View view) {
        // 去代金券页面
        Intent intent = new Intent(this, DaijinquanMVPActivity.class);
        // The voucher screen answers with "djqid" and "money" extras, handled under
        // TO_NEWCHECKDAIJINQUAN in onActivityResult.
        intent.putExtra("type", 4);//vip
        intent.putExtra("from", "PayHuiYuanActivity");
        startActivityForResult(intent, TO_NEWCHECKDAIJINQUAN);
    }

    /**
     * 免密支付
     */
    public void mianmiPay(String zhifutype) {
        // The dialog cannot be cancelled, so the user waits for the reply; here it is closed
        // before the reply is parsed.
        final Dialog finalDia = DialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...",
                false);
        finalDia.show();
        String notifyUrl = ApiUrls.vipPayUrl;
        AjaxParams reqparams = new AjaxParams();
        reqparams.put("UniqueIdentifyCode", AppInfoUtil.uniqueIdentifyCode);
        reqparams.put("SkuId", String.valueOf(skuId));
        // BuyMode comes from the zhifuType field, the method chosen on screen.
        reqparams.put("BuyMode", zhifuType + "");
        // Sent empty because this route asks for no password.
        reqparams.put("Pwd", "");
        if (giftID != -1) {
            reqparams.put("VoucherId", String.valueOf(giftID));
        }

        String uAuth = uspf_telphone.getUserInfo().getToken();
        reqparams.put("tk", uAuth);
        // The signature is SignUtil.sign applied to the token followed by AppConfig.signKey, so it
        // changes whenever the token does.
        reqparams.put("SignData", SignUtil.sign(uAuth + AppConfig.signKey));// 签名
        reqparams.put("pkname", "com.calvomex.gps");

        FinalHttp reqfh = new FinalHttp();
        reqfh.post(notifyUrl, reqparams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                finalDia.dismiss();
                LogUtil.print("mianmiPay payhuiyuanactivity", t);
                try {
                    // The reply is XML; xml2map flattens it into element name to text.
                    Map<String, String> map = xml2map(t);
                    String return_code = map.get("return_code");
                    // Two checks in order: return_code covers the call itself and uses return_msg
                    // for the error; result_code covers the business result and uses err_code_des.
                    if (!"SUCCESS".equals(return_code)) {
                        // 失败
                        ToastUtil.show(map.get("return_msg"));
                        return;
                    }

                    return_code = map.get("result_code");
                    if (!"SUCCESS".equals(return_code)) {
                        // 失败
                        ToastUtil.show((String) map.get("err_code_des"));
                        return;
                    }
                    // When the reply carries result_notin_weixin, no WeChat step is needed; the
                    // message is shown and the screen closes.
                    if (map.containsKey("result_notin_weixin")) {
                        ToastUtil.show((String) map.get("return_msg"));
                        PayHuiyuanActivity.this.finish();
                    } else {
                        PayReq req = new PayReq();
                        req.appId = map.get("appid");
                        req.partnerId = map.get("mch_id");
                        req.prepayId = map.get("prepay_id");
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = map.get("nonce_str");
                        // The timestamp is in seconds. The same string goes into
                        // both req and the signed map, so the signature matches what is sent.
                        req.timeStamp = System.currentTimeMillis() / 1000 + "";

                        // Lower-case keys are used because these six fields, with these names, are
                        // the ones the WeChat app-pay signature covers.
                        Map<String, Object> mapparams = new HashMap<String, Object>();
                        mapparams.put("appid", map.get("appid"));
                        mapparams.put("package", "Sign=WXPay");
                        mapparams.put("noncestr", map.get("nonce_str"));
                        mapparams.put("partnerid", map.get("mch_id"));
                        mapparams.put("prepayid", map.get("prepay_id"));
                        mapparams.put("timestamp", req.timeStamp);
                        req.sign = WxSignUtil.genPaySign(mapparams);
                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        api.sendReq(req);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {

                finalDia.dismiss();
                ToastUtil.show("网络异常！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();// 关闭掉界面
                break;
            case R.id.btn_pay:
                // Balance branch: check the funds first, then pick between the direct order, the
                // password screen or a prompt.
                if (zhifuType == 2) {
                    // 余额支付
                    // 判断余额是否够用
                    double value = Double.valueOf(balprc);
                    // Example: totalmoney "¥30" and balprc "25" give 25 − 30 = −5, so the toast
                    // shows and nothing is sent. With a voucher, endmoney "20.0" gives 25 − 20 = 5
                    // and the payment continues.
                    if ("0".equals(endmoney)) {
                        //endmoney is "0",endmoney used to subtraction,have to replace it
                        boolean hasSymbol = totalmoney.contains("¥");
                        if (hasSymbol) {
                            double tmoney = Double.valueOf(totalmoney.replace("¥", ""));
                            double balMoney = value - tmoney;
                            if (balMoney < 0) {// 余额不足
                                ToastUtil.show("余额不足，请选择其他支付方式！");
                                return;
                            }
                        } else {
                            // replace does nothing when no sign is present, so this parses the
                            // price the same way as the branch above.
                            double tmoney = Double.valueOf(totalmoney.replace("¥", ""));
                            double balMoney = value - tmoney;
                            if (balMoney < 0) {// 余额不足
                                ToastUtil.show("余额不足，请选择其他支付方式！");
                                return;
                            }
                        }
                    } else {

                        double tmoney = Double.valueOf(endmoney);
                        double balMoney = value - tmoney;
                        if (balMoney < 0) {// 余额不足
                            ToastUtil.show("余额不足，请选择其他支付方式！");
                            return;
                        }
                    }

                    // "1" skips the password screen and posts the order at once.
                    if ("1".equals(pwdfre)) {
                        mianmiPay(zhifuType + "");
                    } else {
                        // A fresh session is opened so the audit status and the pay-password flag
                        // saved by initData are read at click time.
                        uspf_telphone = new UserSession(this, uspf.getPhoneNum());
                        auditStatus = uspf_telphone.getUserInfo().getAuditStatus();
                        // Only audit status "1", "0" or "-1" can go on to password entry.
                        if ("1".equals(auditStatus) || "0".equals(auditStatus) || "-1".equals(auditStatus)) {  //未审核不能提交支付密码
                            if (uspf_telphone.hasPayPwd()) {
                                // The password screen gets the SKU, the method and the voucher id
                                // (-1 when none), and reports back under TO_MIMAZHIFU.
                                Intent intent = new Intent(mActivity, VipMimaZhifuActivity.class);
                                intent.putExtra("SkuId", skuId);
                                intent.putExtra("zhifuType", zhifuType);
                                intent.putExtra("VoucherId", giftID);
                                startActivityForResult(intent, TO_MIMAZHIFU);
                            } else {
                                // After the user sets a password on the opened screen, onResume
                                // reruns initData, which updates hasPayPwd for the next tap.
                                ConfirmDialog dialog = new ConfirmDialog(mActivity, "提示", "您还未设置支付密码，请设置后重试!");
                                dialog.showDialog();
                                dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

                                    @Override
                                    public void onSubmitClick() {
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity,
                                                HdbPwdSetActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if ("0".equals(auditStatus)) {
                            AuditDialogHelper.getInstance().showAuditingDialog(this);
                            return;
                        } else {
                            // Reached for every audit status not in "1", "0", "-1", including
                            // null.
                            AuditDialogHelper.getInstance().showAuditFailedDialog(this);
                            return;
                        }
                    }
                } else {
                    // WeChat branch: the app must be installed and must report a supported API
                    // level at or above the fixed threshold, or no order is created.
                    if (!api.isWXAppInstalled()) {
                        // 未安装微信
                        ToastUtil.show("未安装微信，请安装后支付");
                        return;
                    }

                    if (api.getWXAppSupportAPI() < 570425345) {
                        ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        return;
                    }
                    pay();
                }
                break;
            case R.id.lay_yuezhifu:
                // 余额支付
                zhifuType = 2;
                // The two check marks are toggled together, so exactly one method appears
                // selected.
                img_yuezhifu.setVisibility(View.VISIBLE);
                img_weixinzhifu.setVisibility(View.INVISIBLE);
                break;
            case R.id.lay_weixinzhifu:
                // 微信支付
                zhifuType = 1;
                img_yuezhifu.setVisibility(View.INVISIBLE);
                img_weixinzhifu.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Password route: only RESULT_OK with data counts as success. The return_code is passed
        // back to the caller through setResult and this screen closes; the PayVipCardActivity
        // intent only carries the result and is not started.
        if (requestCode == TO_MIMAZHIFU) {
            // 回调
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String returnCode = data.getStringExtra("return_code");
                    ToastUtil.show("支付成功");

                    // 返回支付结果
                    Intent intent = new Intent(this, PayVipCardActivity.class);
                    intent.putExtra("return_code", returnCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (requestCode == TO_NEWCHECKDAIJINQUAN) {
            // 代金券回调
            if (resultCode == RESULT_OK) {
                // 使用代金券
                if (data != null) {
                    // A missing "djqid" falls back to -1, which keeps the order free of a voucher.
                    giftID = data.getIntExtra("djqid", -1);
                    giftMoney = data.getStringExtra("money");
                    if (tv_gift_money != null) {

                        tv_gift_money.setText("已选择代金券，可抵扣金额为" + giftMoney + "元");

                        // Example: totalmoney "¥30" and voucher "10" give 30 − 10 = 20.0, so
                        // endmoney is "20.0" and the screen shows "¥20.0". A voucher of "40" gives
                        // −10, so endmoney becomes "0".
                        double value = Double.valueOf(totalmoney
                                .replace("\u00A5", ""));//"¥"
                        double gmoney = Double.valueOf(giftMoney.replace(
                                "\u00A5", ""));//"¥"
                        double reallyPay = value - gmoney;
                        if (reallyPay > 0) {
                            endmoney = String.valueOf(reallyPay);
                        } else {
                            endmoney = "0";
                        }
                        // The total and reduction rows become visible only after a voucher is
                        // applied.
                        tv_new_totalmoney.setVisibility(View.VISIBLE);
                        tv_new_reduce.setVisibility(View.VISIBLE);
                        tv_new_totalmoney.setText("总金额:" + totalmoney);//金额字符串包含人民币符号
                        tv_new_real.setText("¥" + endmoney);
                        tv_new_reduce.setText("- 代金券:" + "\u00A5" + giftMoney);
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                // 选择不使用代金券
                if (tv_gift_money != null) {
                    // Only the label is reset here; giftID and endmoney keep any earlier voucher
                    // values.
                    tv_gift_money.setText("可用优惠券");
                }
            }
        }

    }

    /**
     * Created in onCreate; used by the WeChat checks in onClick and by both order methods to send
     * PayReq.
     */
    private IWXAPI api;

    /**
     * Posts the order for the WeChat route with the same parameters and reply handling as
     * mianmiPay. Here the loading dialog is closed in finally, after the reply is handled.
     */
    private void pay() {

        final Dialog finalDia = DialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...",
                false);
        finalDia.show();

        String notifyUrl = ApiUrls.vipPayUrl;

        AjaxParams reqparams = new AjaxParams();
        reqparams.put("UniqueIdentifyCode", AppInfoUtil.uniqueIdentifyCode);
        reqparams.put("pkname", "com.calvomex.gps");
        reqparams.put("SkuId", String.valueOf(skuId));
        reqparams.put("BuyMode", zhifuType + "");
        reqparams.put("Pwd", "");
        if (giftID != -1) {
            reqparams.put("VoucherId", String.valueOf(giftID));
        }
        String uAuth = uspf_telphone.getUserInfo().getToken();
        reqparams.put("tk", uAuth);
        reqparams.put("SignData", SignUtil.sign(uAuth + AppConfig.signKey));// 签名

        FinalHttp reqfh = new FinalHttp();
        reqfh.post(notifyUrl, reqparams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                LogUtil.print("pay payhuiyuanactivity", t);
                try {
                    Map<String, String> map = xml2map(t);
                    String return_code = map.get("return_code");

                    if (!"SUCCESS".equals(return_code)) {
                        // 失败
                        ToastUtil.show((String) map.get("return_msg"));
                        return;
                    }

                    return_code = map.get("result_code");
                    if (!"SUCCESS".equals(return_code)) {
                        // 失败
                        ToastUtil.show((String) map.get("err_code_des"));
                        return;
                    }

                    if (map.containsKey("result_notin_weixin")) {
                        ToastUtil.show((String) map.get("return_msg"));
                        PayHuiyuanActivity.this.finish();
                    } else {
                        PayReq req = new PayReq();
                        req.appId = map.get("appid");
                        req.partnerId = map.get("mch_id");
                        req.prepayId = map.get("prepay_id");
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = map.get("nonce_str");
                        req.timeStamp = System.currentTimeMillis() / 1000 + "";

                        Map<String, Object> mapparams = new HashMap<String, Object>();
                        mapparams.put("appid", map.get("appid"));
                        mapparams.put("package", "Sign=WXPay");
                        mapparams.put("noncestr", map.get("nonce_str"));
                        mapparams.put("partnerid", map.get("mch_id"));
                        mapparams.put("prepayid", map.get("prepay_id"));
                        mapparams.put("timestamp", req.timeStamp);
                        req.sign = WxSignUtil.genPaySign(mapparams);
                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        api.sendReq(req);
                    }
                } catch (Exception ex) {
                } finally {
                    // finally closes the dialog on every exit: success, early return or exception.
                    finalDia.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                finalDia.dismiss();
                ToastUtil.show("网络异常！");
            }
        });
    }

    /**
     * Flattens XML into element name to text. START_TAG sets the current key and END_TAG clears
     * it, so only text that follows an opening tag is stored, and a repeated name keeps its last
     * value. For example, "<a>1</a>" gives {a=1}; whitespace right after a parent's opening tag is
     * stored under the parent's name. Any parse error returns null, so a caller's later map.get
     * throws inside its own try.
     */
    private Map<String, String> xml2map(String xml) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName gives the local name without a prefix, so keys match the
            // plain field names the callers look up.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();

            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        key = parser.getName();
                        break;

                    case XmlPullParser.END_TAG:
                        key = "";
                        break;

                    case XmlPullParser.TEXT:
                        if (!"".equals(key)) {
                            String value = parser.getText();
                            map.put(key, value);
                        }
                        break;
                }
                // next() also reports CDATA sections as TEXT, so wrapped values are stored like
                // plain text.
                eventType = parser.next();
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
