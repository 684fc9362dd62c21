/*
 * Shows a payment screen for a wallet recharge or a membership purchase and starts the payment
 * through the WX API. onCreate binds views, reads the "from" extra in initViews, registers with
 * the WX API and registers a receiver for the PAY_SUCCESS broadcast, which onDestroy unregisters.
 * Tapping pay checks the installed app, then requestPay posts to one of two pay-service endpoints
 * chosen by from, parses the XML reply with parseXml, and builds and signs a PayReq from its
 * fields. Completion is acted on only when PAY_SUCCESS arrives. It then returns RESULT_OK in the
 * "vip" flow, or opens NewChongzhiSuccsessActivity otherwise.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.wxapi.common.WxConstants;
import com.beldalin.gps.wxapi.common.WxSignUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewChongzhiActivity extends  AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.tv_tag)
    TextView tv_tag;



    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver payReceiver;
    /**
     * Created once in initViews and reused for every pay request. It is dismissed on both success
     * and failure.
     */
    private Dialog loadingDialog;
    private Activity activity;
    private  Unbinder unbinder;
    private IWXAPI wxApi;
    /**
     * Chosen anew on each requestPay call according to from.
     */
    private String payUrl = "";
    /**
     * "vip" selects the membership flow: a different title, endpoint, request parameters and
     * success handling.
     */
    private String from = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.activity_chongzhi, null);
        setContentView(contentView);
        // 修改状态栏颜色
        StatusBarUtil.StatusBarHelper.initStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        // Must precede initViews, which sets text and listeners on the bound views.
        unbinder= ButterKnife.bind(this);

        activity = NewChongzhiActivity.this;

        initViews();

        // Must run before any click, because onClick queries wxApi directly.
        registerWx();

        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("PAY_SUCCESS".equals(intent.getAction())) {
                    // In the membership flow the caller receives RESULT_OK. Otherwise the success
                    // screen opens with this activity's own "sendMoney" extra passed through.
                    if("vip".equals(from)){
                        activity.setResult(RESULT_OK);
                        finish();
                    }else {
                        Intent intent1 = new Intent(activity, NewChongzhiSuccsessActivity.class);
                        intent1.putExtra("sendMoney", getIntent().getStringExtra("sendMoney"));
                        startActivity(intent1);
                        finish();
                    }
                }
            }
        };

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("PAY_SUCCESS");
        // Registered at runtime, so it receives broadcasts only while this activity lives.
        registerReceiver(payReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and releases the bindings before the superclass teardown runs.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    private void initViews() {
        if(getIntent().hasExtra("from")){
            from = getIntent().getStringExtra("from");
        }
        if("vip".equals(from)){
            tv_tag.setText("开通会员");
        }
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // The amount comes straight from the "money" extra. A missing extra is concatenated as
        // "null" after the currency sign.
        tv_new_totalmoney.setText("¥"+getIntent().getStringExtra("money"));

        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在充值，请稍后...", false);

    }


    private void registerWx(){
        // 注册微信
        wxApi = WXAPIFactory.createWXAPI(activity, WxConstants.APP_ID, true);
        wxApi.registerApp(WxConstants.APP_ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay:


                // Two gates come before any network call: the app must be installed, and its
                // reported API level must reach a fixed minimum. Failing either shows a toast and
                // sends no request.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.show("未安装微信，请安装后支付");
                    return;
                }
                if (wxApi.getWXAppSupportAPI() < 570425345) {
                    ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    return;

                }

                requestPay();
                break;
            case R.id.relative_back:
                finish();
                break;
        }

    }

    /**
     * 支付
     */
    private void requestPay() {
        loadingDialog.show();

        AjaxParams params = CommonParams.newParams();
        // Membership sends buyMode=1 to RechargeMember. A recharge forwards the "tpid" extra to
        // MyWalletRecharge.
        if("vip".equals(from)){
            params.put("buyMode","1");
            payUrl = AppConfig.getPayServiceUrl() + "/Pay/RechargeMember";
        }else {
            params.put("tpid", getIntent().getStringExtra("tpid"));
            payUrl = AppConfig.getPayServiceUrl() + "/Pay/MyWalletRecharge";
        }

        LogUtil.log("充值参数-->", params.toString());
        FinalHttp fh = new FinalHttp();
        fh.post(payUrl, params,
                new AjaxCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String)o);
                    }

                    public void handleResponse(String data) {
                        LogUtil.log("newchongzhiactivity", data);
                        DialogUtil.dismissDialog(loadingDialog);
                        try {
                            // parseXml flattens the reply into element-name to text pairs.
                            Map<String, String> prepayMap = parseXml(data);

                            // The checks run in order: transport code, then business result code,
                            // then the result_notin_weixin marker. Each failure shows the server's
                            // own message.
                            if (!"SUCCESS".equals(prepayMap.get("return_code"))) {
                                ToastUtil.show(prepayMap.get("return_msg"));
                                return;
                            }

                            if (!"SUCCESS".equals(prepayMap.get("result_code"))) {
                                ToastUtil.show(prepayMap.get("err_code_des"));
                                return;
                            }

                            // When the reply carries result_notin_weixin, no PayReq is sent. The
                            // message is shown and the screen closes, so the PAY_SUCCESS branch
                            // does not run.
                            if(prepayMap.containsKey("result_notin_weixin")){
                                ToastUtil.show(prepayMap.get("return_msg"));
                                finish();
                            }else{

                                PayReq req = new PayReq();
                                req.appId = prepayMap.get("appid");
                                req.partnerId = prepayMap.get("mch_id");
                                req.prepayId = prepayMap.get("prepay_id");
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = prepayMap.get("nonce_str");
                                // Seconds since the epoch, as a string; for example, 1234567890123
                                // ms gives "1234567890".
                                req.timeStamp = System.currentTimeMillis()/1000+"";

                                // Mirrors the PayReq fields under lowercase key names. The
                                // timestamp is req.timeStamp itself, so the signed value and the
                                // sent value match.
                                Map<String, String> signParams = new HashMap<String, String>();
                                signParams.put("appid", prepayMap.get("appid"));
                                signParams.put("package", "Sign=WXPay");
                                signParams.put("noncestr", prepayMap.get("nonce_str"));
                                signParams.put("partnerid",
                                        prepayMap.get("mch_id"));
                                signParams.put("prepayid",
                                        prepayMap.get("prepay_id"));
                                signParams.put("timestamp", req.timeStamp);
                                req.sign = WxSignUtil.sign(signParams);
                                // Hands the signed request to the WX API. The outcome is observed
                                // only through the PAY_SUCCESS receiver registered in onCreate.
                                wxApi.sendReq(req);
                            }

                        } catch (Exception e) {
                        } finally {
                            DialogUtil.dismissDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // A network failure just closes the dialog and shows a toast. The screen
                        // stays open so the user can tap pay again.
                        DialogUtil.dismissDialog(loadingDialog);
                        ToastUtil.show("网络异常！");
                    }
                });
    }

    /**
     * 解析xml
     */
    private Map<String, String> parseXml(String xml) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParserFactory factory;

            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xml));

            int eventType = xmlPullParser.getEventType();
            String nodeName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        // Remembers the open element, so that the next TEXT event can be stored
                        // under its name.
                        nodeName = xmlPullParser.getName();

                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing on each end tag keeps text that follows a closing tag from
                        // being stored under the closed element's name.
                        nodeName = "";
                        break;
                    case XmlPullParser.TEXT:
                        if (!"".equals(nodeName))
                            map.put(nodeName, xmlPullParser.getText());
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

            return map;
        } catch (Exception e) {
            return null;
        }

    }
}
