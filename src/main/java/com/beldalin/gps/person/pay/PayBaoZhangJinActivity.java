/*
 * Shows an order's fee breakdown and the amount due, loads the wallet balance, and lets the user
 * pay from that balance or through WeChat. start packs the order data into intent extras. onCreate
 * binds the views, reads those extras in initView, loads the balance in initData, and listens for
 * a "PAY_SUCCESS" broadcast. The pay button routes by zhifuType: balance payment calls mianmiPay
 * when pwdfre is "1", and otherwise opens MimaZhifuActivity, whose RESULT_OK is handled in
 * onActivityResult. WeChat payment calls pay, which parses the server's XML reply with xml2map and
 * hands a signed PayReq to the WeChat app. Every success path broadcasts
 * "ACTION_JUMP_TO_HOME_PAGE" and finishes.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.MoneyTypeBean;
import com.beldalin.gps.etms.view.ExpandListView;
import com.beldalin.gps.mainnew.MimaZhifuActivity;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LinkRouter.WebPageLauncher;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.wxapi.util.WxConstants;
import com.beldalin.gps.wxapi.util.WxSignUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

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

public class PayBaoZhangJinActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code given to startActivityForResult for the password payment screen, and matched
     * again in onActivityResult.
     */
    private static final int TO_MIMAZHIFU = 1;

    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.feiyong_list)
    ExpandListView feiyong_list;
    @BindView(R.id.tv_yue_money)
    TextView tv_yue_money;
    @BindView(R.id.img_yuezhifu)
    ImageView img_yuezhifu;
    @BindView(R.id.lay_yuezhifu)
    LinearLayout lay_yuezhifu;
    @BindView(R.id.img_weixinzhifu)
    ImageView img_weixinzhifu;
    @BindView(R.id.lay_weixinzhifu)
    LinearLayout lay_weixinzhifu;
    @BindView(R.id.btn_pay)
    Button btn_pay;

    /**
     * Supplies the phone number that keys uspf_telphone. Both sessions are created in initData
     * before the network check, so they exist even when offline.
     */
    private UserSession uspf;
    /**
     * Session keyed by the phone number. Its token, joined with AppConfig.SIGN_SALT, is signed
     * into the signdata parameter of both payment requests.
     */
    private UserSession uspf_telphone;
    private Activity mActivity;
    private Dialog dialog;
    /**
     * Static final, so the URL is built once when the class is initialised and does not follow
     * later changes to AppConfig.
     */
    private static final String getdataurl = AppConfig.getApiUrl() + "/MyWallet";
    private IWXAPI api;

    /**
     * Read from the "type" extra. A value of 2 sends tp "1" to the payment endpoint, and any other
     * value sends tp "3".
     */
    private int thetype=1;
    /**
     * When this is "1", balance payment goes straight to mianmiPay; any other value, null
     * included, opens the password screen.
     */
    private String pwdfre="0";
    /**
     * Every value travels as an intent extra and is read back later through getIntent(). The list
     * must stay a serializable ArrayList because it is restored with getSerializableExtra. The int
     * djqId is turned into a string before it is sent.
     */
    public static void start (Context context, String billNo, String money, int djqId, String djqMoney,int type, ArrayList<MoneyTypeBean> list,String pwdfre){
        Intent intent=new Intent(context,PayBaoZhangJinActivity.class);
        intent.putExtra("money",money);
        intent.putExtra("billNo",billNo);
        intent.putExtra("djqid", djqId);
        intent.putExtra("djqMoney", djqMoney);
        intent.putExtra("type",type);
        intent.putExtra("beanlist",list);
        intent.putExtra("pwdfre",pwdfre);
        context.startActivity(intent);
    }

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_pay_bao_zhang_jin, null));
        StatusBarUtil.Companion.setupTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        initView();
        initData();
        // Registered for the whole life of the activity. A PAY_SUCCESS broadcast from any screen,
        // such as the WeChat result handler, sends the app to the home page and closes this one.
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("PAY_SUCCESS".equals(action)){
                    sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_SUCCESS");
        registerReceiver(mBroadcast, intentFilter);
    }

    private BroadcastReceiver mBroadcast;
    @Override
    protected void onDestroy() {
        // Clears the ButterKnife-bound view fields; after this they are null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with registerReceiver in onCreate. Without it the receiver would outlive the
        // activity.
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
        super.onDestroy();
    }

    private MyAdapter madapter;
    /**
     * Replaced in initView by the list from the "beanlist" extra. The adapter holds that same list
     * instance.
     */
    private ArrayList<MoneyTypeBean> typeList = new ArrayList<MoneyTypeBean>();
    private void initView() {
        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        // With no "type" extra this defaults to 1, which gives tp "3".
        thetype=getIntent().getIntExtra("type",1);
        pwdfre=getIntent().getStringExtra("pwdfre");

        typeList= (ArrayList<MoneyTypeBean>) getIntent().getSerializableExtra("beanlist");
        madapter=new MyAdapter(mActivity, typeList);
        feiyong_list.setAdapter(madapter);


        // The "0" defaults apply only when there is no intent; otherwise both values come from the
        // extras. Example: money "100" and djqMoney "20" give 100.0 - 20.0, shown as "合计待付¥80.0".
        String total = "0";
        String djq = "0";
        if (getIntent() != null){
            total = getIntent().getStringExtra("money");
            djq = getIntent().getStringExtra("djqMoney");
        }
        String totals = String.valueOf(Double.parseDouble(total) - Double.parseDouble(djq));
        tv_new_totalmoney.setText("合计待付¥" + totals);

        relative_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        lay_yuezhifu.setOnClickListener(this);
        lay_weixinzhifu.setOnClickListener(this);

        // Created here and shown in initData, so initView must run before initData.
        dialog = DialogUtil.createLoadingDialog(mActivity, "正在查询数据，请稍后...", true);
    }


    /**
     * Creates the sessions and registers the WeChat API before the network check, so the pay
     * button still has what it needs even when the balance request is skipped.
     */
    private void initData() {
        uspf = new UserSession(this);
        uspf_telphone = new UserSession(this,uspf.getPhoneNum());

//        获取微信信息
        api = WXAPIFactory.createWXAPI(mActivity,WxConstants.APP_ID,true);

        api.registerApp(WxConstants.APP_ID);

        // When offline, posts "NET_STATE_CHANGED" on the EventBus and returns without a request,
        // so the balance text keeps its layout default.
        if (!NetworkUtil.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showToast(R.string.net_error);
            return;
        }
        dialog.show();

        AjaxParams params = CommonParams.getBaseParams();

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(getdataurl, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.showToast(R.string.server_error);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.d("unread-->>", t);
                DialogUtil.dismissDialog(dialog);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(t);
                    // Only status "1" updates the balance, taken from da.balprc and shown in
                    // parentheses. Other statuses leave the text as it is and show no message.
                    if ("1".equals(jsonObject.getString("s"))) {
                        JSONObject dJsonObject = jsonObject.getJSONObject("da");
                        String money = dJsonObject.getString("balprc");
                        tv_yue_money.setText("(" + money + ")");
                    }

                } catch (Exception e) {
                    ToastUtil.showToast(R.string.data_error);

                }
            }
        });
    }

    /**
     * Pays from the balance without a password: pwd is sent empty and the request is authorised by
     * signdata. The XML reply is flattened by xml2map. Any return_code toasts return_msg and
     * closes the screen, but only SUCCESS also sends the home-page broadcast. A network failure
     * keeps the screen open so the user can retry.
     */
    public void mianmiPay(final String zhifuType,final String billNo,final String djqId){
        final Dialog mimiDialog = DialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...", false);
        mimiDialog.show();
        String mianmiurl=AppConfig.getWebUrl() + "/Pay/AppV5PayOrderSecurity";//免密接口

        AjaxParams params=CommonParams.getBaseParams();
        params.put("signdata",SignUtil.sign(uspf_telphone.getUserBean().getToken() + AppConfig.SIGN_SALT));
        params.put("pwd","");
        params.put("ptp", zhifuType);
        params.put("bNo", billNo );
        params.put("redid", djqId);
        // Same tp mapping as in pay: thetype 2 gives "1", anything else gives "3".
        if (2==thetype) {
            params.put("tp", "1");
        }else {
            params.put("tp", "3");
        }

        LogUtil.d("密码支付-->",params.toString());

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(mianmiurl, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                DialogUtil.dismissDialog(mimiDialog);
                LogUtil.d("paybaozhangjinactivity", response);
                Map<String, String> payStateMap;
                try {
                    // A reply that cannot be read as XML ends in the empty catch block, leaving
                    // the screen open with no message.
                    payStateMap = xml2map(response);
                    if ("SUCCESS".equals(payStateMap.get("return_code"))) {
                        ToastUtil.showToast(payStateMap.get("return_msg"));

                        sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
                        finish();
                    } else {
                        ToastUtil.showToast(payStateMap.get("return_msg"));
                        mActivity.finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DialogUtil.dismissDialog(mimiDialog);
                ToastUtil.showToast("网络异常！");
            }
        });
    }

    /**
     * 0 means balance and 1 means WeChat. The value is also sent as ptp. It starts at 1, so WeChat
     * is selected until the balance row is tapped.
     */
    private  int zhifuType = 1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_back:
                finish();


                break;

            case R.id.lay_yuezhifu:
                // Selecting a method only swaps which check image is visible. Nothing is sent
                // until btn_pay is clicked.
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
                if (zhifuType==0) {
                    Log.d("==pwdfre==",""+pwdfre);
                    // The password screen receives the same bill number, voucher id and ptp, plus
                    // thetype so it can derive the same tp value.
                    if("1".equals(pwdfre)) {
                        mianmiPay("" + zhifuType, getIntent().getStringExtra("billNo"), getIntent().getIntExtra("djqid", 0) + "");
                    }else {
                        Intent intent= new Intent(mActivity, MimaZhifuActivity.class);
                        intent.putExtra("billNo",getIntent().getStringExtra("billNo"));
                        intent.putExtra("djqid",getIntent().getIntExtra("djqid", 0)+"");
                        intent.putExtra("ptp",zhifuType+"");
                        intent.putExtra("thetype",thetype);
                        startActivityForResult(intent,TO_MIMAZHIFU);
                    }
                } else if(zhifuType==1){
                    // Both WeChat checks run before any request is made, so an unusable WeChat app
                    // never creates a server-side prepay order.
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showToast("未安装微信，请安装后支付");
                    } else {
                        // minimum WeChat API level that supports payment
                        if (api.getWXAppSupportAPI() < 570425345) {
                            ToastUtil.showToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");

                            return;
                        }

                        pay();
                    }
                }
                break;
        }
    }

    //    密码支付返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the password screen counts as paid. A cancel or any other result
        // leaves this screen open for another try.
        if (requestCode == TO_MIMAZHIFU && resultCode == RESULT_OK){
            ToastUtil.showToast("支付成功");

            sendBroadcast(new Intent("ACTION_JUMP_TO_HOME_PAGE"));
            finish();
        }
    }

    /**
     * Posts to the same endpoint as mianmiPay, but with ptp "1". The XML reply must have SUCCESS
     * in both return_code and result_code before a WeChat request is built. A failed result_code
     * shows err_code_des, and a failed return_code shows return_msg.
     */
    private void pay() {
        final Dialog wexinDialog = DialogUtil.createLoadingDialog(mActivity, "正在发起支付，请稍后...", false);
        wexinDialog.show();


        String wxUrl=AppConfig.getWebUrl() + "/Pay/AppV5PayOrderSecurity";
        AjaxParams wexinParams=CommonParams.getBaseParams();
        wexinParams.put("bNo", getIntent().getStringExtra("billNo"));
        wexinParams.put("redid", getIntent().getIntExtra("djqid", 0) + "");
        wexinParams.put("ptp", zhifuType+"");
        if (2==thetype) {
            wexinParams.put("tp", "1");
        }else {
            wexinParams.put("tp", "3");
        }
        wexinParams.put("pwd","");
        wexinParams.put("signdata", SignUtil.sign(uspf_telphone.getUserBean().getToken() + AppConfig.SIGN_SALT));

        LogUtil.d("支付参数-->",wexinParams.toString());

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(wxUrl, wexinParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                LogUtil.d("paybaozhangjinactivity", response);
                Map<String, String> payStateMap;
                try {
                    payStateMap = xml2map(response);
                    if ("SUCCESS".equals(payStateMap.get("return_code"))) {
                        if ("SUCCESS".equals(payStateMap.get("result_code"))) {

                            // Only the key's presence is tested, not its value. When it is present
                            // the server has settled the order without WeChat, so the screen just
                            // shows return_msg and closes.
                            if (payStateMap.containsKey("result_notin_weixin")) {
                                ToastUtil.showToast(payStateMap.get("return_msg"));
                                finish();
                            }else{
                                PayReq req = new PayReq();

                                req.appId = payStateMap.get("appid");
                                req.partnerId = payStateMap.get("mch_id");
                                req.prepayId = payStateMap.get("prepay_id");
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = payStateMap.get("nonce_str");
                                // The timestamp is generated on the device, in whole seconds since
                                // the epoch.
                                req.timeStamp = (System.currentTimeMillis() / 1000) + "";

                                // The signature is computed over these values, so each must equal
                                // the matching PayReq field, including the same timeStamp string.
                                // If any differs, the signed request no longer matches what is
                                // sent.
                                Map<String, String> map = new HashMap<>();
                                map.put("appid", payStateMap.get("appid"));
                                map.put("package", "Sign=WXPay");
                                map.put("noncestr", payStateMap.get("nonce_str"));
                                map.put("partnerid", payStateMap.get("mch_id"));
                                map.put("prepayid", payStateMap.get("prepay_id"));
                                map.put("timestamp", req.timeStamp);
                                req.sign = WxSignUtil.createSign(map);
                                // Hands the request to the WeChat app. This screen stays open
                                // until the receiver registered in onCreate gets PAY_SUCCESS.
                                api.sendReq(req);
                            }

                        } else {
                            ToastUtil.showToast(payStateMap.get("err_code_des"));
                        }
                    } else {
                        ToastUtil.showToast(payStateMap.get("return_msg"));

                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every success-callback path, including parse errors, so the loading
                    // dialog is always closed.
                    DialogUtil.dismissDialog(wexinDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DialogUtil.dismissDialog(wexinDialog);
                ToastUtil.showToast("网络异常！");
            }
        });
    }


    /**
     * Lists the fee items passed in through "beanlist". The first row gets no sign; later rows get
     * "-" when the type is "代金券" and "+" otherwise. Example: types [A, 代金券, B] show "", "-", "+".
     */
    class MyAdapter extends BaseAdapter {
        private Activity activity;
        private List<MoneyTypeBean> relList;

        public MyAdapter(Activity activity, List<MoneyTypeBean> relList) {
            super();
            this.activity = activity;
            this.relList = relList;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            MoneyTypeBean bean = relList.get(position);
            // Inflates and caches the child views only for a new row. Recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = (View) activity.getLayoutInflater().inflate(
                        R.layout.activity_current_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_fuhao = (TextView) convertView
                        .findViewById(R.id.tv_fuhao);
                viewHolder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.tv_money = (TextView) convertView
                        .findViewById(R.id.tv_money);
                viewHolder.tv_new_shanpei =
                        (TextView) convertView.findViewById(R.id.tv_new_shanpei);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The prefix is reset on every call because a recycled row may still show the previous
            // row's sign.
            String prefix = "";
            if (position > 0) {
                if ("代金券".equals(bean.getMoneytype())) {
                    prefix = "-";
                } else {
                    prefix = "+";
                }
            }
            viewHolder.tv_fuhao.setText(prefix);
            viewHolder.tv_name.setText(bean.getMoneytype() + "：");
            viewHolder.tv_money.setText("￥" + bean.getMoney());
            // Visibility is set in both branches, since a recycled row may have shown the
            // agreement link before. Only "异常服务费" rows open the agreement page in a web view.
            if ("异常服务费".equals(bean.getMoneytype())) {
                viewHolder.tv_new_shanpei.setVisibility(View.VISIBLE);
                viewHolder.tv_new_shanpei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AppConfig.getWebUrl() + "/AppV3Page/AppComplaintAgreement";
                        WebPageLauncher.open(mActivity,url,"压车放空闪赔协议");
                    }
                });
            } else {
                viewHolder.tv_new_shanpei.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView tv_fuhao;
            TextView tv_name;
            TextView tv_money;
            TextView tv_new_shanpei;
        }

    }

    // 解析xml文件结果
    private Map<String, String> xml2map(String xml) {
        // Flattens an XML reply into a tag-name-to-text map, ignoring nesting, and returns null if
        // any exception occurs. Example: <xml><return_code>SUCCESS</return_code></xml> gives
        // {return_code=SUCCESS}. Whitespace text directly under <xml> is stored under the key
        // "xml". With duplicate tags, the last text wins.
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();
            String key = "";
            // next() reports CDATA sections as TEXT events, so values wrapped in CDATA end up in
            // the map as plain text.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    key = xpp.getName();
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Clearing the key at each end tag keeps whitespace between sibling elements
                    // from overwriting the value that was just read.
                    key = "";
                } else if (eventType == XmlPullParser.TEXT) {
                    if (!"".equals(key)) {
                        map.put(key, xpp.getText());
                    }
                }
                eventType = xpp.next();
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

}
