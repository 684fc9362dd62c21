/*
 * Runs the membership purchase screen: it reads the price, SKU and display flags from the
 * launching intent, queries the wallet for the balance and password settings, and lets the user
 * pay through WeChat or from the balance. initView must run before initData, because initData
 * shows the loading dialog that initView creates. The pay button leads to one of three paths.
 * WeChat goes through pay(). A balance payment with password-free enabled goes through mianmiPay.
 * Any other balance payment opens the password screen and waits for onActivityResult. The voucher
 * screen's result sets giftID and endmoney, which later requests and the balance check read.
 */
package com.calvomex.gps.person.pay;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.PayVipCardActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mainnew.VipMimaZhifuActivity;
import com.calvomex.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.calvomex.gps.person.wallet.HdbPwdSetActivity;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.TimerUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.wxapi.util.Constants;
import com.calvomex.gps.wxapi.util.Signature;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 功能描述 : 支付 方式 付款
 */
public class PayHuiyuanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the value survives across instances: onCreate overwrites it only when the intent
     * carries a "payType" extra. Values 0 and 1 pick which analytics event is sent after a
     * successful purchase, and other values send none.
     */
    public static int payType = -1;
    @BindView(R.id.lay_back)
    LinearLayout relative_back;

    @BindView(R.id.lay_weixinzhifu)
    LinearLayout lay_weixinzhifu;

    @BindView(R.id.lay_yuezhifu)
    LinearLayout lay_yuezhifu;

    @BindView(R.id.img_weixinzhifu)
    ImageView img_weixinzhifu;

    @BindView(R.id.tv_yue_money)
    TextView tv_yue_money;

    @BindView(R.id.img_yuezhifu)
    ImageView img_yuezhifu;

    @BindView(R.id.btn_pay)
    Button btn_pay;

    @BindView(R.id.tv_gift_money)
    TextView tv_gift_money;

    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.tv_new_reduce)
    TextView tv_new_reduce;
    @BindView(R.id.tv_new_real)
    TextView tv_new_real;
    @BindView(R.id.ll_pay_vip_dqj)
    LinearLayout ll_pay_vip_dqj;

    /**
     * uspf supplies the phone number; uspf_telphone is keyed by that number and holds the logon
     * bean (token, audit status) and the pay-password flag.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private Activity mActivity;
    private Dialog dialog;
    private IWXAPI api;
    /**
     * Set from the wallet response field "pwdfre"; "1" lets the balance path call mianmiPay
     * without asking for a password.
     */
    private String pwdfre = "0";
    private Unbinder unbinder;
    /**
     * Changed only by tapping the two method rows, and sent to the server as BuyMode.
     */
    private int zhifuType = 1;//1 微信支付   2 余额支付
    private String dna = "";
    private String urlhead = "";
    private int skuId;
    /**
     * Taken from the "money" extra and may include a "¥" sign, which is stripped before every
     * Double.valueOf on it.
     */
    private String totalmoney = "0";//总金额
    /**
     * Price after the voucher, written only in onActivityResult; "0" makes the balance check fall
     * back to totalmoney.
     */
    private String endmoney = "0";
    /**
     * -1 means no voucher chosen, in which case the pay requests leave out VoucherId entirely.
     */
    private int giftID = -1;
    private String giftMoney = "0";
    private BroadcastReceiver mBroadcast;
    private BroadcastReceiver mWxReceiver;
    String auditStatus;//"0"-审核中
    int isUseVoucher;
    int isUseBalances;//1 显示 0 隐藏

    /**
     * Wallet balance text from initData; it stays "0" until a wallet response arrives, so an early
     * tap on pay fails the balance check.
     */
    private String balprc = "0";
    /**
     * Request codes telling apart the voucher-list result from the password-payment result in
     * onActivityResult.
     */
    private static final int TO_NEWCHECKDAIJINQUAN = 1101;
    private static final int TO_MIMAZHIFU = 1102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_pay_huiyuan, null);
        setContentView(contentView);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding has to happen before initView, which reads the bound views. Until then every
        // @BindView field is null.
        unbinder = ButterKnife.bind(this);
        mActivity = this;

        // Without extras the fields keep their defaults, e.g. isUseVoucher stays -1, and initView
        // then leaves both optional rows at their layout visibility.
        if (null != getIntent() && null != getIntent().getExtras()) {
            if (getIntent().hasExtra("payType")) {
                payType = getIntent().getIntExtra("payType", -1);
            }
            dna = getIntent().getStringExtra("dna");
            urlhead = getIntent().getStringExtra("headUrl");
            totalmoney = getIntent().getStringExtra("money");
            skuId = getIntent().getIntExtra("SkuId", -1);
            isUseVoucher = getIntent().getIntExtra("IsUseVoucher", -1);
            isUseBalances = getIntent().getIntExtra("IsUseBalances", -1);
        }

        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        // The same api instance sends PayReq in both pay paths and answers the install and version
        // checks in onClick.
        api = WXAPIFactory.createWXAPI(mActivity, Constants.appId, true);
        // This receiver is kept in mWxReceiver, so onDestroy unregisters it with mBroadcast.
        registerReceiver(mWxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registers the app ID again with the SDK each time the refresh broadcast arrives.
                api.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // Order matters: initView creates the loading dialog that initData shows, so swapping
        // these calls would hit a null dialog.
        initView();
        initData();

        // Reacts to a "PAY_SUCCESS" broadcast by refreshing the user record, which leaves this
        // screen for MainActivity, and logs the card event for payType 0 or 1.
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("PAY_SUCCESS".equals(intent.getAction())) {
                    //更新数据
                    updateUserInfo();
                    if (payType == 1 || payType == 0) {
                        //2次卡购买成功  3次卡购买成功  √
                        MobclickAgent.onEvent(PayHuiyuanActivity.this, payType == 0 ? "payJiCardSucEventId" : "payCiCardSucEventId");
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCESS");
        registerReceiver(mBroadcast, filter);
    }

    /**
     * Refreshes the account after payment. It uses the cached IMEI if set, otherwise reads it from
     * the device, then requests user info with the stored token.
     */
    private void updateUserInfo() {
        String tempIMEI = HdcUtil.IMEI;
        if (TextUtils.isEmpty(tempIMEI)) {
            tempIMEI = HdcUtil.getUserPhoneIMIE(this);
        }
        GetUserInfoByToken.GetInfoByToken(this, tempIMEI, uspf.getPhoneNum(), uspf_telphone.getLogonBean().getToken(), new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show("请重新登录，更新用户数据");
            }

            @Override
            public void onSuccess(String t) {
                Log.e("uncaughtException", "MainActivity GetInfoByToken onSuccess t:" + t);
                // The raw response is saved to the "token_info" file before MainActivity starts,
                // and the "vip" jumpTo extra is passed along, presumably for MainActivity to read
                // this data.
                FileUtils.write(PayHuiyuanActivity.this, "token_info", t);

                Intent in = new Intent(PayHuiyuanActivity.this, MainActivity.class);
                in.putExtra("jumpTo", "vip");
                startActivity(in);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wallet is queried again on every resume, so a password set in HdbPwdSetActivity
        // updates the hdbPwdSet flag before the next pay tap. On first launch this runs right
        // after the call in onCreate.
        initData();
        // Timer 5031 starts here and is cancelled in onPause, so it runs only while the screen is
        // in front.
        TimerUtil.reportTime(5031, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimerUtil.cancelTimer(5031);
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate; the null checks cover a destroy that happens
        // before registration completed.
        if (null != mBroadcast) {
            unregisterReceiver(mBroadcast);
        }
        if (null != mWxReceiver) {
            unregisterReceiver(mWxReceiver);
        }
        if (null != unbinder) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void initView() {

        // Intent flag rule: 0 hides the row, 1 shows it, and any other value, such as -1 when the
        // extra is absent, leaves the layout default.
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

        // Shows the raw intent price until a voucher is chosen, when onActivityResult rewrites it
        // with the reduced amount.
        tv_new_real.setText(totalmoney);

        btn_pay.setOnClickListener(this);
        lay_yuezhifu.setOnClickListener(this);
        lay_weixinzhifu.setOnClickListener(this);
        tv_tag.setText("开通会员");
        // A cancelable dialog shared by every initData call; the pay methods create their own
        // non-cancelable dialogs instead.
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在查询数据，请稍后...", true);
    }

    private void initData() {
        // When offline it broadcasts a network-state event, shows a toast and returns before
        // showing the dialog, so the balance and flags keep their previous values.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        dialog.show();
        AjaxParams ajaxParams1 = ReqParams.getParams();
        FinalHttp fh1 = FinalHttpUtil.getSSLFinalClinet();
        // Posts the common request parameters to the wallet endpoint; only a response whose "s"
        // field is "1" updates state.
        fh1.post(FinalHttpUtil.myWallet, ajaxParams1, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.printd("unread-->>", t);
                // Closing the dialog before parsing means it closes even when parsing fails below.
                LoadingDialogUtil.close(dialog);
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    // Any missing field or non-JSON body throws inside this try, and the catch
                    // shows the data error toast; fields assigned before the failure keep their
                    // new values.
                    if ("1".equals(obj.get("s").getAsString())) {
                        JsonObject jobj = obj.getAsJsonObject("da");
                        balprc = jobj.get("balprc").getAsString();
                        tv_yue_money.setText("(" + balprc + ")");
                        pwdfre = jobj.get("pwdfre").getAsString();
                        int HavePayPwd = jobj.get("havepaypwd").getAsInt();
                        // Only 1 or 0 changes the stored flag; any other value leaves the earlier
                        // setting in place.
                        if (1 == HavePayPwd) {
                            uspf_telphone.setHdbPwdSet(true);
                        } else if (0 == HavePayPwd) {
                            uspf_telphone.setHdbPwdSet(false);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
            }
        });
    }

    /**
     * 跳转代金券可用列表
     */
    public void toPaydjq(View v) {
        // Type 4 and the "from" tag go to the voucher list; its choice comes back through
        // onActivityResult under TO_NEWCHECKDAIJINQUAN.
        Intent in2 = new Intent(this, DaijinquanMVPActivity.class);
        in2.putExtra("type", 4);
        in2.putExtra("from", "PayHuiYuanActivity");
        startActivityForResult(in2, TO_NEWCHECKDAIJINQUAN);
    }

    //免密支付
    public void mianmiPay(final String ptp) {
        // A local dialog that shadows the field, so the shared wallet-query dialog is not affected
        // by this request.
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...", false);
        dialog.show();

        String url = FinalHttpUtil.RechargeMember;
        AjaxParams params = new AjaxParams();
        // Falls back to a fixed identifier string when no IMEI is cached.
        params.put("UniqueIdentifyCode", StringUtils.isNull(HdcUtil.IMEI) ? "13000000000" : HdcUtil.IMEI);
        params.put("SkuId", String.valueOf(skuId));
        params.put("BuyMode", "" + zhifuType);
        // Password-free purchase: Pwd is sent empty and BuyMode carries the current zhifuType.
        params.put("Pwd", "");
        if (giftID != -1) {
            params.put("VoucherId", String.valueOf(giftID));
        }
        String token = uspf_telphone.getLogonBean().getToken();
        params.put("tk", token);
        // SignData is the MD5 of the token with AppUrl.walletKey appended, so it changes whenever
        // the token changes.
        String signData = MD5Util.str2MD5(token + AppUrl.walletKey);
        params.put("SignData", signData);
        params.put("pkname", "com.calvomex.gps");

        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                // The analytics event fires on any HTTP success, before the body is checked for
                // SUCCESS codes.
                if (payType == 1 || payType == 0) {
                    //2次卡购买成功  3次卡购买成功
                    MobclickAgent.onEvent(PayHuiyuanActivity.this, payType == 0 ? "payJiCardSucEventId" : "payCiCardSucEventId");
                }
                LogUtil.printd("mianmiPay payhuiyuanactivity", s);
                try {
                    // Checks run in order: return_code, then result_code, then a
                    // "result_notin_weixin" key. That key means the order finished without WeChat,
                    // so the server message is shown and the screen closes. Only when all three
                    // checks pass is a WeChat request built.
                    Map<String, String> map = xml2map(s);
                    if (!"SUCCESS".equals(map.get("return_code"))) {
                        ToastUtils.show(map.get("return_msg"));
                    } else if (!"SUCCESS".equals(map.get("result_code"))) {
                        ToastUtils.show(map.get("err_code_des"));
                    } else if (map.containsKey("result_notin_weixin")) {
                        ToastUtils.show(map.get("return_msg"));
                        finish();
                    } else {
                        PayReq request = new PayReq();
                        request.appId = map.get("appid");
                        request.partnerId = map.get("mch_id");
                        request.prepayId = map.get("prepay_id");
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = map.get("nonce_str");
                        // Seconds since the epoch as a string, e.g. 12345678901 ms gives
                        // "12345678". The same string has to appear in both request.timeStamp and
                        // signMap.
                        String timeStamp = (System.currentTimeMillis() / 1000) + "";
                        request.timeStamp = timeStamp;
                        // The signed map uses lowercase keys but the same values as the PayReq
                        // fields, so each value must match its field exactly.
                        Map<String, Object> signMap = new HashMap<String, Object>();
                        signMap.put("appid", map.get("appid"));
                        signMap.put("package", "Sign=WXPay");
                        signMap.put("noncestr", map.get("nonce_str"));
                        signMap.put("partnerid", map.get("mch_id"));
                        signMap.put("prepayid", map.get("prepay_id"));
                        signMap.put("timestamp", timeStamp);
                        request.sign = Signature.getSign(signMap);
                        // Control returns right away; a later success arrives through the
                        // PAY_SUCCESS receiver registered in onCreate.
                        api.sendReq(request);
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                dialog.dismiss();
                ToastUtils.show("网络异常！");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.lay_weixinzhifu:
                // Picking a method sets zhifuType and moves the check icon; INVISIBLE rather than
                // GONE keeps the row layout steady.
                zhifuType = 1;
                img_yuezhifu.setVisibility(View.INVISIBLE);
                img_weixinzhifu.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_yuezhifu:
                zhifuType = 2;
                img_yuezhifu.setVisibility(View.VISIBLE);
                img_weixinzhifu.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_pay:
                //余额支付
                if (zhifuType == 2) {
                    // Balance check, e.g. balprc "20" and no voucher with totalmoney "¥30" gives
                    // 20 - 30 < 0, so the toast shows and nothing is sent; with endmoney "12.5" it
                    // compares 20 against 12.5 and goes on.
                    Double balprcMoney = Double.valueOf(balprc);
                    if ("0".equals(endmoney)) {
                        if (totalmoney.contains("¥")) {
                            Double bDouble = Double.valueOf(totalmoney.replace("¥", ""));
                            if (balprcMoney - bDouble < 0) {
                                ToastUtils.show("余额不足，请选择其他支付方式！");
                                return;
                            }
                        } else {
                            Double bDouble = Double.valueOf(totalmoney.replace("¥", ""));
                            if (balprcMoney - bDouble < 0) {
                                ToastUtils.show("余额不足，请选择其他支付方式！");
                                return;
                            }
                        }
                    } else {
                        Double aDouble = Double.valueOf(endmoney);
                        if (balprcMoney - aDouble < 0) {
                            ToastUtils.show("余额不足，请选择其他支付方式！");
                            return;
                        }
                    }
                    // pwdfre "1" from the wallet skips the password step.
                    if ("1".equals(pwdfre)) {
                        //允许免密支付
                        mianmiPay(zhifuType + "");
                    } else {
                        // Preferences are reloaded so the audit status and password flag read here
                        // are the latest saved values.
                        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
                        auditStatus = uspf_telphone.getLogonBean().getAuditStatus();
                        // Statuses "1", "0" and "-1" go on to the password check; any other value,
                        // including null, ends in the auth dialog.
                        if ("1".equals(auditStatus) || "0".equals(auditStatus) || "-1".equals(auditStatus)) {
                            boolean hdbPwdSet = uspf_telphone.isHdbPwdSet();
                            if (hdbPwdSet) {
                                //有密码 进入使用密码页面
                                Intent in = new Intent(mActivity, VipMimaZhifuActivity.class);
                                // The password screen gets the SKU, the method and the voucher id
                                // (-1 for none), and reports back under TO_MIMAZHIFU.
                                in.putExtra("SkuId", skuId);
                                in.putExtra("zhifuType", zhifuType);
                                in.putExtra("VoucherId", giftID);
                                startActivityForResult(in, TO_MIMAZHIFU);
                            } else {
                                //跳转设置密码页面
                                CommonAlertDialog dialog = new CommonAlertDialog(mActivity, "提示", "您还未设置支付密码，请设置后重试!");
                                dialog.show();
                                dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                                    @Override
                                    public void onSubmitClick() {
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, HdbPwdSetActivity.class);
                                        startActivity(intent);
                                    }
                                });


                            }
                        } else if ("0".equals(auditStatus)) {
                            //审核中
                            AudstDialog.getAudstDialog().waitDialog(this);
                        } else {
                            //"非法操作"
                            AudstDialog.getAudstDialog().authDialog(this);
                        }
                    }
                } else {
                    //微信支付
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.show("未安装微信，请安装后支付");
                        return;
                    } else if (api.getWXAppSupportAPI() < 0x22000001) {
                        ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        return;
                    }
                    pay();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful password payment sends the analytics event, then hands return_code back to
        // this screen's caller.
        if (requestCode == TO_MIMAZHIFU) {
            if (resultCode == RESULT_OK) {
                //支付成功
                if (payType == 1 || payType == 0) {
                    //2次卡购买成功  3次卡购买成功
                    MobclickAgent.onEvent(this, payType == 0 ? "payJiCardSucEventId" : "payCiCardSucEventId");
                }
                // Without a data intent the event is still sent but the screen stays open.
                if (data != null) {
                    String return_code = data.getStringExtra("return_code");
                    ToastUtils.show("支付成功");
                    // The class set on the intent starts nothing here; setResult only carries
                    // return_code back to the activity that started this one.
                    Intent intent = new Intent(this, PayVipCardActivity.class);
                    intent.putExtra("return_code", return_code);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (requestCode == TO_NEWCHECKDAIJINQUAN) {
            if (data != null && resultCode == RESULT_OK) {
                // The voucher list returns its id as "djqid" and the amount as "money".
                giftID = data.getIntExtra("djqid", -1);
                giftMoney = data.getStringExtra("money");
                if (tv_gift_money != null) {
                    tv_gift_money.setText("已选择代金券，可抵扣金额为" + giftMoney + "元");
                    // Worked case: totalmoney "¥30" and giftMoney "10" give 30.0 - 10.0 = 20.0, so
                    // endmoney becomes "20.0" and the screen shows "¥20.0"; a gift of 40 gives
                    // -10.0, which is stored as "0".
                    double totalDouble = Double.valueOf(totalmoney.replace("¥", ""));
                    double giftDouble = Double.valueOf(giftMoney.replace("¥", ""));
                    double endDouble = totalDouble - giftDouble;
                    if (endDouble > 0) {
                        endmoney = String.valueOf(endDouble);
                    } else {
                        endmoney = "0";
                    }

                    tv_new_totalmoney.setVisibility(View.VISIBLE);
                    tv_new_reduce.setVisibility(View.VISIBLE);
                    tv_new_totalmoney.setText("总金额:" + totalmoney);
                    // The reduced price replaces the plain intent price shown by initView, and the
                    // original total moves to its own line.
                    tv_new_real.setText("¥" + endmoney);
                    tv_new_reduce.setText("- 代金券:¥" + giftMoney);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling only resets the label text; giftID and endmoney keep whatever they
                // held.
                if (tv_gift_money != null) {
                    tv_gift_money.setText("可用优惠券");
                }
            }

        }


    }

    /**
     * Sends the same recharge request as mianmiPay and handles the response the same way. It sends
     * no analytics event, and it dismisses its dialog in finally, so the dialog closes on every
     * success path.
     */
    private void pay() {
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...", false);
        dialog.show();

        String url = FinalHttpUtil.RechargeMember;
        AjaxParams params = new AjaxParams();
        params.put("UniqueIdentifyCode", StringUtils.isNull(HdcUtil.IMEI) ? "13000000000" : HdcUtil.IMEI);
        params.put("pkname", "com.calvomex.gps");
        params.put("SkuId", String.valueOf(skuId));
        params.put("BuyMode", "" + zhifuType);
        params.put("Pwd", "");
        if (giftID != -1) {
            params.put("VoucherId", String.valueOf(giftID));
        }
        String token = uspf_telphone.getLogonBean().getToken();
        params.put("tk", token);
        // Same signature rule as mianmiPay: MD5 of the token followed by the wallet key.
        String signData = MD5Util.str2MD5(token + AppUrl.walletKey);
        params.put("SignData", signData);
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.printd("pay payhuiyuanactivity", s);
                try {
                    Map<String, String> map = xml2map(s);
                    if (!"SUCCESS".equals(map.get("return_code"))) {
                        ToastUtils.show(map.get("return_msg"));
                    } else if (!"SUCCESS".equals(map.get("result_code"))) {
                        ToastUtils.show(map.get("err_code_des"));
                    } else if (map.containsKey("result_notin_weixin")) {
                        ToastUtils.show(map.get("return_msg"));
                        finish();
                    } else {
                        PayReq request = new PayReq();
                        request.appId = map.get("appid");
                        request.partnerId = map.get("mch_id");
                        request.prepayId = map.get("prepay_id");
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = map.get("nonce_str");
                        // Seconds-based timestamp shared by the request and the signed map, as in
                        // mianmiPay.
                        String timeStamp = (System.currentTimeMillis() / 1000) + "";
                        request.timeStamp = timeStamp;
                        Map<String, Object> signMap = new HashMap<String, Object>();
                        signMap.put("appid", map.get("appid"));
                        signMap.put("package", "Sign=WXPay");
                        signMap.put("noncestr", map.get("nonce_str"));
                        signMap.put("partnerid", map.get("mch_id"));
                        signMap.put("prepayid", map.get("prepay_id"));
                        signMap.put("timestamp", timeStamp);
                        request.sign = Signature.getSign(signMap);
                        api.sendReq(request);
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Dismissed here, so the dialog closes whether the response fails a code
                    // check, builds a request or throws while parsing.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                dialog.dismiss();
                ToastUtils.show("网络异常！");
            }
        });
    }

    /**
     * Flattens XML into tag name to text, e.g. "<xml><return_code>SUCCESS</return_code></xml>"
     * gives {return_code=SUCCESS}; nesting is ignored and a repeated tag keeps its last text.
     */
    private Map<String, String> xml2map(String src) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name, so prefixed tags are stored
            // under the unprefixed key.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(src));
            int eventType = xpp.getEventType();
            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == xpp.START_TAG) {
                    // The most recent start tag names the slot for the text that follows it.
                    key = xpp.getName();
                } else if (eventType == xpp.END_TAG) {
                    // Clearing the key at each end tag drops any text that sits after a closing
                    // tag.
                    key = "";
                } else if (eventType == xpp.TEXT) {
                    if (!"".equals(key)) {
                        // XmlPullParser.next reports CDATA sections as TEXT, so wrapped values are
                        // stored without their CDATA markers.
                        map.put(key, xpp.getText());
                    }
                }
                eventType = xpp.next();
            }
            return map;
        } catch (Exception e) {
        }
        // Any parser failure returns null instead of a partial map. The callers then throw on
        // map.get, and their own catch blocks show the data error message.
        return null;
    }
}
