/*
 * Shows a deposit amount passed in by the caller and, when pay is tapped, checks that WeChat is
 * installed and recent enough, posts the device code and SKU id to the deposit endpoint, and
 * flattens the XML reply into a map. A successful reply becomes a signed PayReq handed to the
 * WeChat app. The outcome comes back later as a "PAY_SUCCESS" broadcast, which the receiver
 * registered in onCreate turns into an OK result before finishing. Failures leave a cancelled
 * result.
 */
package com.beldalin.gps.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.wxapi.pay.WxConstants;
import com.beldalin.gps.wxapi.pay.WxSignUtil;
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

public class PayDepositActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    private int skuId;
    private Unbinder unbinder;
    private String source = "";
    private IWXAPI wxApi;
    private IntentFilter intentFilter;
    private Dialog loadingDialog;

    /**
     * Result code -1 equals Activity.RESULT_OK, so the caller sees success; the returned intent
     * only names a class and carries no extras.
     */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("PAY_SUCCESS".equals(intent.getAction())) {
                Intent intentSuccess = new Intent(PayDepositActivity.this, DepositActivity.class);
                PayDepositActivity.this.setResult(-1, intentSuccess);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        StatusBarUtil.StatusBarHelper.setupTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must follow setContentView so the views exist, and initViews reads the bound
        // fields, so this order is required.
        unbinder = ButterKnife.bind(this);
        initViews();
        registerWxApi();
        intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_SUCCESS");
        // Registered for the whole lifetime rather than only while visible, so the broadcast still
        // arrives while WeChat is in front.
        registerReceiver(paySuccessReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // intentFilter is only assigned right before registerReceiver, so a non-null filter means
        // the receiver was registered.
        if (intentFilter != null) {
            unregisterReceiver(paySuccessReceiver);
        }
    }

    private void initViews() {
        // Only the value "PayDeposit" changes the label; any other or missing value keeps the
        // layout's text.
        if (getIntent().hasExtra("from")) {
            source = getIntent().getStringExtra("from");
        }
        if ("PayDeposit".equals(source)) {
            tv_tag.setText("支付押金");
        }

        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // This amount is only displayed and is never sent; the request carries just SkuId.
        tv_new_totalmoney.setText(getIntent().getStringExtra("money"));
        // Falls back to 0 when no SkuId is passed, and that 0 is then posted as is.
        skuId = getIntent().getIntExtra("SkuId", 0);
        loadingDialog = DialogUtil.createLoadingDialog(this, "正在充值，请稍后...", false);

    }

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, true);

        wxApi.registerApp(WxConstants.APP_ID);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();
                break;
            case R.id.btn_pay:
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast("未安装微信，请安装后支付");
                    return;
                }
                // Versions reporting a support level below this minimum are stopped before any
                // request reaches the server.
                if (wxApi.getWXAppSupportAPI() < 0x22000001) {
                    ToastUtil.showToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    return;
                }
                submitDeposit();
                break;
        }
    }

    /**
     * 提交押金支付，微信支付
     */

    private void submitDeposit() {
        loadingDialog.show();
        AjaxParams parameter = CommonParams.createParams();
        // Uses the cached identifier when it is non-empty, otherwise asks AppInfoUtil to derive it
        // from this context.
        parameter.put("UniqueIdentifyCode", StringUtil.isEmpty(AppInfoUtil.uniqueIdentifyCode) ? AppInfoUtil.getUniqueIdentifyCode(this) : AppInfoUtil.uniqueIdentifyCode);
        parameter.put("SkuId", String.valueOf(skuId));
        FinalHttp fh = new FinalHttp();

        Log.e("TANGJIAN", "押金支付入参：" + parameter.toString());
        fh.post(ApiUrls.payDepositUrl, parameter, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("TANGJIAN", "押金支付 onSuccess t：" + t);
                try {
                    // Dismissed first so every branch below, including the early returns, leaves
                    // no spinner showing.
                    DialogUtil.dismissDialog(loadingDialog);
                    try {
                        //解析支付结果
                        Map map = parseXmlResponse((String) t);
                        // return_code is checked before result_code, and each failure shows its
                        // own message while keeping the screen open for another try. If parsing
                        // returned null, this first map.get throws and the inner catch cancels and
                        // finishes.
                        if (!"SUCCESS".equals(map.get("return_code"))) {
                            ToastUtil.showToast((String) map.get("return_msg"));
                            return;
                        }
                        if (!"SUCCESS".equals(map.get("result_code"))) {
                            ToastUtil.showToast((String) map.get("err_code_des"));
                            return;
                        }
                        // The key's presence alone, whatever its value, skips WeChat; the server
                        // message is shown and the screen closes without setting a result.
                        if (map.containsKey("result_notin_weixin")) {
                            ToastUtil.showToast((String) map.get("return_msg"));
                            finish();
                        } else {
                            PayReq request = new PayReq();
                            request.appId = (String) map.get("appid");
                            request.partnerId = (String) map.get("mch_id");
                            request.prepayId = (String) map.get("prepay_id");
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = (String) map.get("nonce_str");
                            // Seconds as a string, e.g. 1234567890123 ms becomes "1234567890";
                            // this same value goes into the signed map so request and signature
                            // agree.
                            request.timeStamp = System.currentTimeMillis() / 1000 + "";

                            // The signed map uses lowercase keys (noncestr, partnerid, prepayid)
                            // instead of the reply's names, and its values must match the PayReq
                            // fields exactly.
                            Map newMap = new HashMap();
                            newMap.put("appid", map.get("appid"));
                            newMap.put("package", "Sign=WXPay");
                            newMap.put("noncestr", map.get("nonce_str"));
                            newMap.put("partnerid", map.get("mch_id"));
                            newMap.put("prepayid", map.get("prepay_id"));
                            newMap.put("timestamp", request.timeStamp);

                            request.sign = WxSignUtil.createSign(newMap);
                            //调用微信支付
                            wxApi.sendReq(request);
                        }
                    } catch (Exception e) {
                        // Any problem reading the reply ends the screen as cancelled; the outer
                        // catch is reached only if the dismiss call throws.
                        DialogUtil.dismissDialog(loadingDialog);
                        setResult(Activity.RESULT_CANCELED);
                        finish();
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
                // The screen stays open after a failure, so pay can be tapped again.
                setResult(Activity.RESULT_CANCELED);
                DialogUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * 解析微信支付结果xml
     */

    private Map<String, String> parseXmlResponse(String xml) {
        try {
            // Each text node is stored under the most recent start tag, and END_TAG clears that
            // name so text after a closing tag is skipped. Nesting is lost and a repeated tag
            // keeps its last text; for example, <return_code>SUCCESS</return_code> yields
            // return_code=SUCCESS.
            Map<String, String> map = new HashMap();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            //解析支付结果XML
            parser.setInput(new StringReader(xml));
            String name = "";
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == parser.START_TAG) {
                    name = parser.getName();
                } else if (eventType == parser.END_TAG) {
                    name = "";
                } else if (eventType == parser.TEXT) {
                    if (!"".equals(name)) {
                        map.put(name, parser.getText());
                    }
                }
                eventType = parser.next();
            }
            return map;
        } catch (Exception e) {
            // Any parse error gives null rather than a partial map.
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }
}
