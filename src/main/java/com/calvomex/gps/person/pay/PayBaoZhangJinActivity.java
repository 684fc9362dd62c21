/*
 * Shows the fee breakdown for one bill or pay number, lets the user choose wallet balance or
 * WeChat as the payment channel, and submits the payment to one of two server endpoints chosen by
 * the sta extra. A caller launches it through one of the start overloads. onCreate then runs
 * initView, which reads the extras, builds the fee list and total and preselects a channel, and
 * initData, which registers with the WXAPI and fetches the wallet balance. The pay button routes
 * balance payments either straight to mianmiPay or through MimaZhifuActivity, and WeChat payments
 * through pay, which parses the XML reply with xml2map and hands a signed PayReq to the WXAPI.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.MoneyTypeBean;
import com.calvomex.gps.bean.OrderDetailBean;
import com.calvomex.gps.etms.view.ExpandListView;
import com.calvomex.gps.mainnew.MimaZhifuActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.wxapi.util.Constants;
import com.calvomex.gps.wxapi.util.Signature;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One onClick handler serves the back row, both channel rows and the pay button, so the chosen
 * channel is kept in zhifuType between clicks.
 */
public class PayBaoZhangJinActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.lay_back)
    LinearLayout relative_back;
    /**
     * Loading dialog created in initView and shown by initData while the balance request runs; the
     * two payment methods use their own local dialogs instead.
     */
    private Dialog dialog;
    /**
     * Preferences keyed by the phone number read from uspf; the token in its logon bean feeds the
     * MD5 signdata of both payment requests.
     */
    private UserSharedPreferences uspf_telphone;
    private UserSharedPreferences uspf;
    /**
     * Created in initData, so onClick and pay depend on initData having run before any button
     * press.
     */
    private IWXAPI api;
    /**
     * Copied from the type extra (default 1); a value of 2 sends tp=1 to the server, any other
     * value sends tp=3.
     */
    private int thetype = 1;
    /**
     * When it equals "1", a balance payment skips MimaZhifuActivity and goes straight to
     * mianmiPay; any other value, including null, opens that screen.
     */
    private String pwdfre = "0";
    private String from = "";
    @BindView(R.id.tv_tag)
    TextView tv_title;
    @BindView(R.id.feiyong_list)
    ExpandListView feiyong_list;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.lay_yuezhifu)
    LinearLayout lay_yuezhifu;
    @BindView(R.id.lay_weixinzhifu)
    LinearLayout lay_weixinzhifu;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.img_yuezhifu)
    ImageView img_yuezhifu;
    @BindView(R.id.img_weixinzhifu)
    ImageView img_weixinzhifu;
    @BindView(R.id.tv_yue_money)
    TextView tv_yue_money;
    /**
     * "1" selects the payPlanSendCarExpenses endpoint, sends payno instead of bNo and limits the
     * channel rows to those listed in paytypelist; the nine-argument start always passes "0".
     */
    private String sta = "1";
    /**
     * Sent only when sta is "1"; the nine-argument start does not put it, so it reads as null in
     * that case.
     */
    private String payno = "";
    private Activity mActivity;
    /**
     * Request code that onActivityResult matches to recognise the answer from MimaZhifuActivity.
     */
    private static final int TO_MIMAZHIFU = 1;
    // 0:余额支付	1:微信支付
    private int zhifuType = 1;
    /**
     * "1" switches the title to the freight deposit wording, any other value to the service fee
     * wording; it is compared with equals on the field, so every launch must supply it, as both
     * start overloads do.
     */
    private String deposittype = "0";
    /**
     * Fee lines shown by MyAdapter; initView replaces it with the beanlist extra.
     */
    private ArrayList<MoneyTypeBean> typeList = new ArrayList<>();

    /**
     * Launches for the order-security endpoint: sta and deposittype are fixed to "0" and neither
     * paytypelist nor payno is put, so the channel rows keep their layout visibility.
     */
    public static void start(Context mContext, String billNo, String currentMoney, int djqid, String djqMoney,
                             int type, ArrayList<MoneyTypeBean> beanlist, String pwdfre, String from) {
        Intent in = new Intent(mContext, PayBaoZhangJinActivity.class);
        in.putExtra("money", currentMoney);
        in.putExtra("billNo", billNo);
        in.putExtra("djqid", djqid);
        in.putExtra("djqMoney", djqMoney);
        in.putExtra("type", type);
        in.putExtra("beanlist", beanlist);
        in.putExtra("beanlist", beanlist);
        in.putExtra("pwdfre", pwdfre);
        in.putExtra("from", from);
        in.putExtra("sta", "0");
        in.putExtra("deposittype", "0");
        mContext.startActivity(in);
    }

    /**
     * Full form: the caller chooses sta, payno and deposittype and supplies paytypelist, which
     * initView iterates whenever sta is "1".
     */
    public static void start(Context mContext, String billNo, String currentMoney, int djqid, String djqMoney,
                             int type, ArrayList<MoneyTypeBean> beanlist, String pwdfre, String from,
                             ArrayList<OrderDetailBean.DaBean.PaytypeBean> paytypeBeans, String sta, String payno, String deposittype) {
        Intent in = new Intent(mContext, PayBaoZhangJinActivity.class);
        in.putExtra("money", currentMoney);
        in.putExtra("billNo", billNo);
        in.putExtra("djqid", djqid);
        in.putExtra("djqMoney", djqMoney);
        in.putExtra("type", type);
        in.putExtra("beanlist", beanlist);
        in.putExtra("paytypelist", paytypeBeans);
        in.putExtra("pwdfre", pwdfre);
        in.putExtra("from", from);
        in.putExtra("sta", sta);
        in.putExtra("payno", payno);
        in.putExtra("deposittype", deposittype);
        mContext.startActivity(in);
    }

    private Unbinder unbinder;
    private MyAdapter madapter;
    /**
     * Channel types allowed by the server; only entries whose type is "0" (balance row) or "1"
     * (WeChat row) have any effect.
     */
    private List<OrderDetailBean.DaBean.PaytypeBean> paytypeBeans = new ArrayList<>();
    /**
     * Both receivers are registered during creation and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcast;
    private BroadcastReceiver mWxReceiver;

    /**
     * Order matters: ButterKnife must bind before initView touches the views, and initView must
     * run before initData because it creates the loading dialog that initData shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到加载view
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_bao_zhang_jin, null);
        //设置布局
        setContentView(view);
        //隐藏状态栏
        HideUIUtil.hideUIUtil.hideUi(this, this.findViewById(R.id.ly_tittle), true, this.getSupportActionBar());
        //设置字体灰色。黑色
        HideUIUtil.hideUIUtil.setStatusTextColor(this.getWindow(), true);
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        initView();
        initData();
        // A PAY_SUCCESS broadcast received while this screen is alive closes it the same way a
        // direct success does: home-page broadcast first, then finish.
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if ("PAY_SUCCESS".equals(act)) {
                    sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCESS");
        registerReceiver(mBroadcast, filter);
    }

    /**
     * The null checks cover a destroy that happens before onCreate reached the registration of
     * each receiver.
     */
    @Override
    protected void onDestroy() {
        // 解除Butterknife绑定
        if (unbinder != null)
            unbinder.unbind();
        if (mBroadcast != null)
            unregisterReceiver(mBroadcast);
        if (mWxReceiver != null)
            unregisterReceiver(mWxReceiver);
        super.onDestroy();
    }

    /**
     * Reads the launch extras into fields; later code uses these fields, except where it rereads
     * billNo, djqid and payno from the intent.
     */
    private void initView() {
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        thetype = getIntent().getIntExtra("type", 1);
        pwdfre = getIntent().getStringExtra("pwdfre");
        from = getIntent().getStringExtra("from");
        sta = getIntent().getStringExtra("sta");
        payno = getIntent().getStringExtra("payno");
        deposittype = getIntent().getStringExtra("deposittype");
        if (deposittype.equals("1")) {
            tv_title.setText("支付运费押金");
        } else {
            tv_title.setText("支付信息服务费");
        }
        typeList = (ArrayList<MoneyTypeBean>) getIntent().getSerializableExtra("beanlist");
        paytypeBeans = (ArrayList<OrderDetailBean.DaBean.PaytypeBean>) getIntent().getSerializableExtra("paytypelist");
        // With sta "1" both channel rows start hidden and each allowed paytype reveals its row; an
        // empty list leaves no row to select and zhifuType keeps its default 1.
        if (sta.equals("1")) {
            lay_yuezhifu.setVisibility(View.GONE);
            lay_weixinzhifu.setVisibility(View.GONE);
            for (OrderDetailBean.DaBean.PaytypeBean paytypeBean : paytypeBeans) {
                switch (paytypeBean.getType()) {
                    case "0":
                        lay_yuezhifu.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        lay_weixinzhifu.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        madapter = new MyAdapter(mActivity, typeList);
        feiyong_list.setAdapter(madapter);
        String money = "0";
        String djqMoney = "0";
        if (getIntent() != null) {
            money = getIntent().getStringExtra("money");
            djqMoney = getIntent().getStringExtra("djqMoney");
        }

        // Total shown = money minus djqMoney, both parsed from strings: money "100" and djqMoney
        // "20" display 合计待付¥80.0, because String.valueOf of a double keeps a decimal place. A
        // missing or non-numeric extra throws here.
        double moneyF = Double.parseDouble(money);
        double djqMoneyF = Double.parseDouble(djqMoney);
        String endmoney = String.valueOf(moneyF - djqMoneyF);
        tv_new_totalmoney.setText("合计待付¥" + endmoney);

        // The channel rows need their listener before the performClick calls below, which go
        // through onClick to set zhifuType and the check images.
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        lay_yuezhifu.setOnClickListener(this);
        lay_weixinzhifu.setOnClickListener(this);
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在查询数据，请稍后...", true);
        // Preselection picks balance only when it is the sole visible row, and otherwise WeChat
        // whenever its row is visible; if neither row is visible nothing is selected and zhifuType
        // stays 1.
        if (lay_weixinzhifu.getVisibility() == View.GONE && lay_yuezhifu.getVisibility() == View.VISIBLE) {
            lay_yuezhifu.performClick();
        } else if (lay_weixinzhifu.getVisibility() == View.VISIBLE) {
            lay_weixinzhifu.performClick();

        }

    }

    /**
     * Sets up the preference stores and the WXAPI before the network check, so a payment can still
     * be started offline; only the balance query is skipped without a connection.
     */
    private void initData() {
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        /* 注册到微信--->> */
        api = WXAPIFactory.createWXAPI(mActivity, Constants.appId, true);
        // Registers the app id again each time the refresh action is broadcast; it is registered
        // before the network check, so onDestroy always has it to unregister.
        registerReceiver(mWxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                api.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        /* <<-- 注册到微信 */
        if (!NetworkUtil.isNetworkOk()) {
            // Offline: tells EventBus listeners about the network state and leaves the balance
            // text unchanged.
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        dialog.show();
        // 查询余额
        AjaxParams ajaxParams1 = ReqParams.getParams();
        FinalHttp fh1 = FinalHttpUtil.getSSLFinalClinet();
        // Balance query: when s is "1", da.balprc is shown in parentheses beside the balance row;
        // any other s value changes nothing on screen.
        fh1.post(FinalHttpUtil.myWallet, ajaxParams1, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.printd("unread-->>", t);
                LoadingDialogUtil.close(dialog);
                JSONObject obj;
                try {
                    obj = JSONObject.parseObject(t);
                    if ("1".equals(obj.getString("s"))) {
                        // 钱包余额
                        String balprc = obj.getJSONObject("da").getString("balprc");
                        tv_yue_money.setText("(" + balprc + ")");
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing da object ends here with a data error toast; the
                    // dialog was already closed above.
                    ToastUtils.show(R.string.data_error);
                    return;
                }
            }
        });
    }

    /**
     * 免密支付
     *
     * @param ptp    支付方式
     * @param billNo
     * @param djqid
     */

    public void mianmiPay(String ptp, final String billNo, String djqid) {
        // Password-free balance payment: sends the same parameters as pay with an empty pwd to the
        // endpoint chosen by sta. Unlike pay, it finishes the screen on both SUCCESS and
        // non-SUCCESS return codes, broadcasting the home-page action only on SUCCESS.
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...", false);
        dialog.show();
        String url;
        if (sta.equals("1")) {
            url = FinalHttpUtil.payPlanSendCarExpenses;
        } else {
            url = FinalHttpUtil.appV5PayOrderSecurity;
        }
        AjaxParams params = ReqParams.getParams();
        // signdata = MD5 of the stored login token followed by AppUrl.walletKey; pay builds the
        // same value.
        String signData = MD5Util.str2MD5(uspf_telphone.getLogonBean().getToken() + AppUrl.walletKey);
        params.put("signdata", signData);
        params.put("pwd", "");
        params.put("ptp", ptp);
        if (sta.equals("1")) {
            params.put("payno", payno);
        } else {
            params.put("bNo", billNo);
        }
        // djqid arrives already converted to a string, so a missing extra becomes "0" from the
        // getIntExtra default.
        params.put("redid", djqid);
        if (2 == thetype) {
            params.put("tp", "1");
        } else {
            params.put("tp", "3");
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogUtil.close(dialog);
                LogUtil.printd("paybaozhangjinactivity", s);
                // xml2map returns null when parsing fails, so map.get throws and the catch shows
                // the data error toast while the screen stays open.
                try {
                    Map<String, String> map = xml2map(s);
                    if ("SUCCESS".equals(map.get("return_code"))) {
                        ToastUtils.show(map.get("return_msg"));
                        sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
                        finish();
                    } else {
                        ToastUtils.show(map.get("return_msg"));
                        mActivity.finish();
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show("网络异常！");
            }
        });
    }

    /**
     * The two channel rows exclude each other: each sets zhifuType and shows only its own check
     * image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                this.finish();
                break;
            case R.id.lay_yuezhifu:
                zhifuType = 0;
                img_yuezhifu.setVisibility(View.VISIBLE);
                img_weixinzhifu.setVisibility(View.INVISIBLE);
                break;
            case R.id.lay_weixinzhifu:
                zhifuType = 1;
                img_yuezhifu.setVisibility(View.INVISIBLE);
                img_weixinzhifu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_pay:
                switch (zhifuType) {
                    case 0:
                        Log.d("==pwdfre==", pwdfre + "");
                        // pwdfre "1" pays at once; otherwise MimaZhifuActivity collects the
                        // password and reports back through onActivityResult with TO_MIMAZHIFU.
                        if ("1".equals(pwdfre)) {
                            mianmiPay(zhifuType + "", getIntent().getStringExtra("billNo"), getIntent().getIntExtra("djqid", 0) + "");
                        } else {
                            Intent in = new Intent(mActivity, MimaZhifuActivity.class);
                            in.putExtra("billNo", getIntent().getStringExtra("billNo"));
                            in.putExtra("payno", getIntent().getStringExtra("payno"));
                            in.putExtra("sta", getIntent().getStringExtra("sta"));
                            // djqid is forwarded here as a string, and ptp is zhifuType, which is
                            // always "0" on this branch.
                            in.putExtra("djqid", getIntent().getIntExtra("djqid", 0) + "");
                            in.putExtra("ptp", zhifuType + "");
                            in.putExtra("thetype", thetype);
                            startActivityForResult(in, TO_MIMAZHIFU);
                        }
                        break;
                    case 1:
                        // 微信支付
                        if (!api.isWXAppInstalled()) {
                            ToastUtils.show("未安装微信，请安装后支付");
                            return;
                        }
                        if (api.getWXAppSupportAPI() < 570425345) {
                            ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                            return;
                        }
                        pay();
                        break;
                }

                break;

        }

    }

    /**
     * Only RESULT_OK from the password screen counts as success; a cancel or any other code leaves
     * this screen open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_MIMAZHIFU) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.show("支付成功");
                sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
                finish();
            }
        }

    }

    /**
     * 发起支付代付保证金
     */
    private void pay() {
        // Asks the server for a prepay order and, when both return_code and result_code are
        // SUCCESS, builds a PayReq from the reply and hands it to the WXAPI. After sendReq the
        // screen stays open; the PAY_SUCCESS receiver set up in onCreate is what closes it in this
        // code.
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...", false);
        dialog.show();
        String url;
        if (sta.equals("1")) {
            url = FinalHttpUtil.payPlanSendCarExpenses;
        } else {
            url = FinalHttpUtil.appV5PayOrderSecurity;
        }
        AjaxParams params = ReqParams.getParams();
        if (sta.equals("1")) {
            params.put("payno", payno);
        } else {
            params.put("bNo", getIntent().getStringExtra("billNo"));
        }
        // ptp carries zhifuType, which is 1 on this path.
        params.put("redid", getIntent().getIntExtra("djqid", 0) + "");
        params.put("ptp", zhifuType + "");
        if (2 == thetype) {
            params.put("tp", "1");
        } else {
            params.put("tp", "3");
        }
        params.put("pwd", "");
        String signData = MD5Util.str2MD5(uspf_telphone.getLogonBean().getToken() + AppUrl.walletKey);
        params.put("signdata", signData);
        // 微信支付
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.printd("paybaozhangjinactivity", s);
                try {
                    Map<String, String> map = xml2map(s);
                    // Two-level check: return_code covers the call itself and result_code the
                    // business result, whose failure text comes from err_code_des.
                    if (!"SUCCESS".equals(map.get("return_code"))) {
                        ToastUtils.show(map.get("return_msg"));
                        return;
                    }
                    if (!"SUCCESS".equals(map.get("result_code"))) {
                        ToastUtils.show(map.get("err_code_des"));
                        return;
                    }
                    // A result_notin_weixin key, whatever its value, means no app launch: the
                    // message is shown and the screen closes.
                    if (map.containsKey("result_notin_weixin")) {
                        ToastUtils.show(map.get("return_msg"));
                        finish();
                    } else {
                        String prepay_id = map.get("prepay_id");
                        PayReq request = new PayReq();
                        request.appId = map.get("appid");
                        request.partnerId = map.get("mch_id");
                        request.prepayId = prepay_id;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = map.get("nonce_str");
                        // Seconds since the epoch, by integer division: 1234567890123 ms becomes
                        // "1234567890". The same string goes into signMap, so the signed and the
                        // sent timestamps match.
                        request.timeStamp = "" + (System.currentTimeMillis() / 1000);

                        // The signature input uses lowercase key names with the same values as the
                        // request fields; changing a value on one side without the other makes the
                        // signature disagree with the request.
                        Map<String, Object> signMap = new HashMap<String, Object>();
                        signMap.put("appid", map.get("appid"));
                        signMap.put("package", "Sign=WXPay");
                        signMap.put("noncestr", map.get("nonce_str"));
                        signMap.put("partnerid", map.get("mch_id"));
                        signMap.put("prepayid", prepay_id);
                        signMap.put("timestamp", request.timeStamp);

                        request.sign = Signature.getSign(signMap);
                        api.sendReq(request);
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Closing in finally covers the early returns and the exception path as well
                    // as the launch.
                    LoadingDialogUtil.close(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show("网络异常！");
            }
        });
    }

    /**
     * Flattens XML into a tag-to-text map: START_TAG remembers the name, TEXT stores under it and
     * END_TAG clears it, so text between sibling tags is ignored. For
     * <xml><return_code>SUCCESS</return_code></xml> the map holds return_code=SUCCESS. Nesting is
     * lost, a repeated tag keeps its last text, text after an opening tag before its first child
     * lands under the parent's name, and any parse error yields null.
     */
    private Map<String, String> xml2map(String src) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            pullFactory.setNamespaceAware(true);
            XmlPullParser xpp = pullFactory.newPullParser();
            xpp.setInput(new StringReader(src));
            int eventType = xpp.getEventType();
            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG)
                    key = xpp.getName();
                else if (eventType == XmlPullParser.END_TAG)
                    key = "";
                else if (eventType == XmlPullParser.TEXT)
                    if (!"".equals(key))
                        map.put(key, xpp.getText());
                eventType = xpp.next();
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Renders the fee lines from the list passed in, which is the same list object as typeList.
     */
    class MyAdapter extends BaseAdapter {

        private List<MoneyTypeBean> relList;
        private Activity activity;

        public MyAdapter(Activity activity, List<MoneyTypeBean> list) {
            this.activity = activity;
            this.relList = list;
        }

        @Override
        public int getCount() {
            return relList.size();
        }

        @Override
        public Object getItem(int position) {
            return relList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through the ViewHolder tag, so every field must be set on each call;
         * for that reason the link's visibility is set in both branches below.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoneyTypeBean itemBean = relList.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_current_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_fuhao = (TextView) convertView.findViewById(R.id.tv_fuhao);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.tv_new_shanpei = (TextView) convertView.findViewById(R.id.tv_new_shanpei);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String type;
            // Sign column: the first row has no sign, and later rows show "-" for 代金券 entries and
            // "+" for all others; rows [A, 代金券, B] give "", "-", "+".
            if (position <= 0) {
                type = "";
            } else {
                if ("代金券".equals(itemBean.getMoneytype())) {
                    type = "-";
                } else {
                    type = "+";
                }
            }
            viewHolder.tv_fuhao.setText(type);
            viewHolder.tv_name.setText(itemBean.getMoneytype() + "：");
            viewHolder.tv_money.setText("￥" + itemBean.getMoney());
            // Only 异常服务费 rows show the link, which opens appComplaintAgreement in the H5 screen
            // through mActivity.
            if ("异常服务费".equals(itemBean.getMoneytype())) {
                viewHolder.tv_new_shanpei.setVisibility(View.VISIBLE);
                viewHolder.tv_new_shanpei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = FinalHttpUtil.appComplaintAgreement;
                        IntentToH5Util.commonToH5(mActivity, url, "压车放空闪赔协议");
                    }
                });
            } else {
                viewHolder.tv_new_shanpei.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the four TextViews looked up once per inflated row.
         */
        public class ViewHolder {
            TextView tv_fuhao;
            TextView tv_name;
            TextView tv_money;
            TextView tv_new_shanpei;

        }

    }

}
