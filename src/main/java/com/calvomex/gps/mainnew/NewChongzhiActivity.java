/*
 * An Android screen that shows a top-up amount and runs a WeChat Pay checkout for it. Tapping pay
 * checks the installed WeChat, posts a request to the app server, and parses the XML reply into a
 * flat map. On success it builds and signs a PayReq and hands it to the WeChat SDK. A
 * "PAY_SUCCESS" broadcast then either returns RESULT_OK (when "from" is "vip") or opens the
 * success screen. The "from" extra also selects the title, the endpoint and the request
 * parameters, and both receivers registered during creation are released in onDestroy.
 */
package com.calvomex.gps.mainnew;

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
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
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

public class NewChongzhiActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity mActivity;
    private IWXAPI api;
    private Dialog dialog;
    private BroadcastReceiver mBroadcast;
    private BroadcastReceiver mWxReceiver;
    private Unbinder unbinder;
    private String url = "";

    /**
     * Puts only money, sendMoney and tpid into the intent and never sets "from", so a screen
     * opened this way always runs in plain recharge mode and sends tpid.
     */
    public static void start (Context context,String money,String sendMoney,String tpid){
        Intent intent = new Intent(context,NewChongzhiActivity.class);
        intent.putExtra("money",money);
        intent.putExtra("sendMoney",sendMoney);
        intent.putExtra("tpid",tpid);
        context.startActivity(intent);
    }

    @BindView(R.id.lay_back)
    LinearLayout relative_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    /**
     * Stays "" unless the intent carries a "from" extra; of all its values, only "vip" changes
     * behaviour anywhere in this class.
     */
    private String from = "";//get传值标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_chongzhi, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);

        unbinder = ButterKnife.bind(this);

        mActivity = this;

        initView();

        initData();

        // In "vip" mode the caller gets RESULT_OK and this screen closes. Otherwise the original
        // sendMoney extra is passed to the success screen before closing. Other actions are
        // ignored.
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("PAY_SUCCESS".equals(action)) {
                    if ("vip".equals(from)) {
                        mActivity.setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent in = new Intent(mActivity, NewChongzhiSuccsessActivity.class);
                        in.putExtra("sendMoney", getIntent().getStringExtra("sendMoney"));
                        startActivity(in);
                        finish();
                    }
                }
            }
        };

        // The filter holds only "PAY_SUCCESS"; the matching unregister in onDestroy must stay
        // paired with this call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("PAY_SUCCESS");
        registerReceiver(mBroadcast, filter);
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered only if its field was set, and the view bindings are
        // released before the superclass teardown.
        if (mBroadcast != null)
            unregisterReceiver(mBroadcast);
        if (mWxReceiver != null)
            unregisterReceiver(mWxReceiver);
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    private void initView() {
        if(getIntent().hasExtra("from")){
            from = getIntent().getStringExtra("from");
        }
        if ("vip".equals(from)) {
            tv_tag.setText("开通会员");
        }else{
            tv_tag.setText("账户充值");
        }
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // The money extra is shown unchanged after the "¥" prefix; no number formatting is
        // applied.
        tv_new_totalmoney.setText("¥" + getIntent().getStringExtra("money"));
        // One loading dialog is built here and reused for every pay() call.
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在充值，请稍后...", false);
    }

    private void initData() {
        // Whenever WeChat broadcasts its refresh action, the receiver re-registers this app with
        // the same appId used to create the api.
        api = WXAPIFactory.createWXAPI(mActivity, Constants.appId, true);
        registerReceiver(mWxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.btn_pay:
                // Pay runs only after two guards. WeChat must be installed, and its supported API
                // level must not be below 0x22000001; failing either shows a toast and returns
                // without a request.
                if(!api.isWXAppInstalled()){
                    ToastUtils.show("未安装微信，请安装后支付");
                    return;
                }
                if(api.getWXAppSupportAPI() < 0x22000001){
                    ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    return;
                }
                pay();
                break;
        }
    }


    private void pay() {
        dialog.show();
        // Both modes start from the shared ReqParams set. "vip" adds buyMode=1 and targets
        // RechargeMember; any other mode adds the tpid extra and targets myWalletRecharge.
        AjaxParams params = ReqParams.getParams();
        if ("vip".equals(from)){
            params.put("buyMode","1");
            url = FinalHttpUtil.RechargeMember;
        }else {
            params.put("tpid", getIntent().getStringExtra("tpid"));
            url = FinalHttpUtil.myWalletRecharge;
        }
        LogUtil.printd("充值参数-->", params.toString());
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.printd("newchongzhiactivity", s);
                LoadingDialogUtil.close(dialog);
                try{
                    // The reply must pass return_code and then result_code, each equal to
                    // "SUCCESS", checked in that order. Failures show return_msg or err_code_des
                    // respectively. If parsing fails, xml2map returns null, map.get throws, and
                    // the catch shows the network toast.
                    Map<String, String> map = xml2map(s);
                    if (!"SUCCESS".equals(map.get("return_code"))) {
                        ToastUtils.show(map.get("return_msg"));
                        return;
                    }
                    if (!"SUCCESS".equals(map.get("result_code"))) {
                        ToastUtils.show(map.get("err_code_des"));
                        return;
                    }
                    // When the reply carries a result_notin_weixin key, no WeChat step follows:
                    // its message is shown and the screen closes.
                    if (map.containsKey("result_notin_weixin")) {
                        ToastUtils.show(map.get("return_msg"));
                        finish();
                    } else {
                        PayReq request = new PayReq();
                        request.appId = map.get("appid");
                        request.partnerId = map.get("mch_id");
                        request.prepayId = map.get("prepay_id");
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = map.get("nonce_str");
                        // Seconds since the epoch, e.g. 1700000000123 ms / 1000 gives
                        // "1700000000". It is computed once so the request and the signature carry
                        // the same value.
                        String timeStamp = System.currentTimeMillis() / 1000 + "";
                        request.timeStamp = timeStamp;
                        // The signature map uses WeChat's lowercase field names with the same
                        // values put into the PayReq, including the fixed "Sign=WXPay" package.
                        // Any mismatch between the two would make the sign disagree with the
                        // request.
                        Map<String, Object> signMap = new HashMap<>();
                        signMap.put("appid", map.get("appid"));
                        signMap.put("package", "Sign=WXPay");
                        signMap.put("noncestr", map.get("nonce_str"));
                        signMap.put("partnerid", map.get("mch_id"));
                        signMap.put("prepayid", map.get("prepay_id"));
                        signMap.put("timestamp", timeStamp);
                        request.sign = Signature.getSign(signMap);
                        // This method ends here; completion is handled only by the "PAY_SUCCESS"
                        // receiver registered in onCreate.
                        api.sendReq(request);
                    }
                }catch (Exception e){
                    ToastUtils.show("网络异常！");
                }finally {
                    // Closing again in finally keeps the dialog closed on every path, including
                    // exceptions thrown after the first close.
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
     * Flattens XML into tag name to text. For <xml><return_code>SUCCESS</return_code></xml>, the
     * start tag sets tagName to "return_code", the TEXT event stores "SUCCESS", and the end tag
     * clears tagName. Text after an end tag is skipped, whitespace directly inside a parent is
     * stored under the parent's name, and a repeated tag keeps its last text. Any parser exception
     * yields null.
     */
    private Map<String, String> xml2map(String result) {
        try {
            Map<String, String> map = new HashMap<>();
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            // With namespaces enabled, getName returns the local tag name, so prefixed tags map to
            // unprefixed keys.
            pullFactory.setNamespaceAware(true);
            XmlPullParser xpp = pullFactory.newPullParser();
            xpp.setInput(new StringReader(result));
            int eventType = xpp.getEventType();
            String tagName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = xpp.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = "";
                        break;
                    case XmlPullParser.TEXT:
                        if (!"".equals(tagName))
                            map.put(tagName, xpp.getText());
                        break;
                }
                eventType = xpp.next();
            }
            return map;
        } catch (Exception e){
            return null;
        }

    }
}
