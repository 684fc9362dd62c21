/*
 * Shows a deposit amount handed in by the caller and, on tap, asks the server for a WeChat prepay
 * order, then signs it and hands a payment request to the WeChat app. onCreate binds the views,
 * reads the intent extras into fields, creates the WeChat API object and registers two receivers.
 * onClick checks the WeChat install before pay() posts the request, and the server's XML reply is
 * flattened by xml2map and read in pay's callback. The activity finishes with RESULT_OK only when
 * a "PAY_SUCCESS" broadcast arrives; backing out, a network failure or an unreadable reply yields
 * RESULT_CANCELED.
 */
package com.calvomex.gps.active;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.wxapi.util.Constants;
import com.calvomex.gps.wxapi.util.Signature;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayDepositActivity extends AppCompatActivity implements View.OnClickListener{

    private Unbinder unbinder;
    @BindView(R.id.lay_back)
    LinearLayout relative_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    /**
     * Defaults to empty, so the "PayDeposit" check in initView is simply false when the extra is
     * absent.
     */
    private String from = "";
    private IWXAPI api;
    /**
     * Read from the intent in initView, 0 when the extra is missing, and sent to the server as a
     * string by pay.
     */
    private int SkuId;
    private UpdateResultBean updateResultBean;
    private UpdateResultUtil updateResultUtil;
    /**
     * Created in initView, shown by pay and closed on every callback path.
     */
    private Dialog dialog;
    private IntentFilter filter;
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        // Binding must come before initView, which writes to the bound views.
        unbinder=ButterKnife.bind(this);
        initView();
        initData();
        // 注册广播
        filter = new IntentFilter();
        filter.addAction("PAY_SUCCESS");
        registerReceiver(mBroadcast,filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder!=null)unbinder.unbind();
        if (refreshReceiver!=null) unregisterReceiver(refreshReceiver);
        if (filter!=null) {
            unregisterReceiver(mBroadcast);
        }
    }
    /**
     * The action check keeps other broadcasts from closing the screen; on success the caller gets
     * RESULT_OK with an intent aimed at DepositActivity.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("PAY_SUCCESS".equals(intent.getAction())){
                Intent i = new Intent(PayDepositActivity.this, DepositActivity.class);
                PayDepositActivity.this.setResult(RESULT_OK,i);
                finish();
            }
        }
    };

    private void initView() {
        if (getIntent().hasExtra("from")){
            from=getIntent().getStringExtra("from");
        }
        if ("PayDeposit".equals(from)){
            tv_tag.setText("支付押金");
        }
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // The money extra is shown as given, with no formatting.
        tv_new_totalmoney.setText(getIntent().getStringExtra("money"));
        SkuId = getIntent().getIntExtra("SkuId",0);
        dialog = LoadingDialogUtil.createLoadingDialog(this,"正在充值，请稍后...",false);
    }

    private void initData() {
        // onClick and pay both use api, so initData must run before any click can reach them.
        api= WXAPIFactory.createWXAPI(this, Constants.appId, true);
        // Keeps a reference so onDestroy can unregister it; each refresh broadcast registers the
        // app id again.
        registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_back:
                finish();
                break;
            case R.id.btn_pay:
                // The install check runs first, then the version check, and pay runs only if both
                // pass.
                if (!api.isWXAppInstalled()) {
                    ToastUtils.show("未安装微信，请安装后支付");
                    return;
                } else if (api.getWXAppSupportAPI()<0x22000001) {
                    ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    return;
                }else {
                    pay();
                }
                break;
        }
    }

    private void pay() {
        dialog.show();
        AjaxParams params= ReqParams.getParams();
        // Picks HdcUtil.IMEI if set, otherwise the value from getUserPhoneIMIE, otherwise the
        // fixed "13000000000" literal.
        params.put("UniqueIdentifyCode", StringUtils.isNull(HdcUtil.IMEI)?
                (StringUtils.isNull(HdcUtil.getUserPhoneIMIE(PayDepositActivity.this))?"13000000000": HdcUtil.getUserPhoneIMIE(PayDepositActivity.this)) : HdcUtil.IMEI );
        params.put("SkuId", String.valueOf(SkuId));
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        Log.e("DEVLOG","押金支付入参："+ params.toString());
        fh.post(FinalHttpUtil.RechargeDeposit, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("DEVLOG","押金支付 onSuccess t："+t);
                // Anything thrown outside the inner try is routed to onFailure, which cancels the
                // result and closes the dialog.
                try {
                    LoadingDialogUtil.close(dialog);
                    try {
                        // If parsing fails, xml2map returns null, so map.get throws and the inner
                        // catch cancels the result and finishes.
                        Map<String, String> map = xml2map(t);
                        // Two levels of checks: return_code failures show return_msg, and
                        // result_code failures show err_code_des.
                        boolean code = "SUCCESS".equals(map.get("return_code"));
                        if (code) {
                            boolean result = "SUCCESS".equals(map.get("result_code"));
                            if (result) {
                                // Only the presence of this key matters, not its value; the screen
                                // closes without sending anything to WeChat.
                                if (map.containsKey("result_notin_weixin")) {
                                    ToastUtils.show(map.get("return_msg"));
                                    finish();
                                }else {
                                    PayReq request = new PayReq();
                                    request.appId = map.get("appid");
                                    request.partnerId = map.get("mch_id");
                                    request.prepayId = map.get("prepay_id");
                                    request.packageValue = "Sign=WXPay";
                                    request.nonceStr = map.get("nonce_str");
                                    // Seconds, not milliseconds: 12345678 ms becomes "12345". The
                                    // same string goes into the request and the signed map, so the
                                    // signature matches.
                                    String timeStamp = (System.currentTimeMillis() / 1000) + "";
                                    request.timeStamp = timeStamp;
                                    // The keys use the lowercase names expected in the signature,
                                    // while the values mirror the request fields set above.
                                    Map<String, Object> signMap = new HashMap<>();
                                    signMap.put("appid", map.get("appid"));
                                    signMap.put("package", "Sign=WXPay");
                                    signMap.put("noncestr", map.get("nonce_str"));
                                    signMap.put("partnerid", map.get("mch_id"));
                                    signMap.put("prepayid", map.get("prepay_id"));
                                    signMap.put("timestamp", timeStamp);
                                    request.sign = Signature.getSign(signMap);
                                    // This only hands the request off; the activity learns of
                                    // success solely through the PAY_SUCCESS broadcast handled by
                                    // mBroadcast.
                                    api.sendReq(request);
                                }
                            } else {
                                ToastUtils.show(map.get("err_code_des"));
                            }
                        }else {
                            ToastUtils.show(map.get("return_msg"));
                        }
                    } catch (Exception e1) {
                        LoadingDialogUtil.close(dialog);
                        PayDepositActivity.this.setResult(RESULT_CANCELED);
                        PayDepositActivity.this.finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(e,e.toString());
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("DEVLOG","t： "+t);
                Log.e("DEVLOG","strMsg： "+strMsg);
                // The activity is not finished, so the user stays on the screen and can tap pay
                // again.
                setResult(RESULT_CANCELED);
                LoadingDialogUtil.close(dialog);
            }
        });
    }
    /**
     * Flattens the XML into a map: a name is set on a start tag and cleared on an end tag, so only
     * text directly inside an element is stored. For <a>1</a>, a maps to "1". A repeated name
     * keeps the last text, and any parse error returns null.
     */
    private Map<String, String> xml2map(String src) {// 解析xml
        try {
            Map<String, String> map = new HashMap<>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(src));
            int eventType = xpp.getEventType();
            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        key = xpp.getName();
                        break;
                    case XmlPullParser.TEXT:
                        //但截取到文本内容时要判断当前key值是不是空，第一次肯定是空
                        if (!"".equals(key))
                            map.put(key, xpp.getText());
                        break;
                    case XmlPullParser.END_TAG:
                        key = "";
                }
                // Advancing here moves the parser to the next event on every loop, including for
                // ignored event types.
                eventType = xpp.next();
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the outcome as cancelled when the user backs out.
        setResult(RESULT_CANCELED);
    }
}
