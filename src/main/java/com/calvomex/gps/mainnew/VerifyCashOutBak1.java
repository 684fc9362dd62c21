/*
 * Submits a payment confirmed by the payment password to one of two server endpoints, then closes
 * the calling activity according to the XML reply. The constructors store the order data and build
 * two preference stores; the second is keyed by the saved phone number and supplies the login
 * token. doVirifyPwdAndPay shows a loading dialog and starts CashoutThread, which signs the
 * request and posts it. The callbacks parse the reply with xml2map and close that dialog. Only the
 * eight-argument constructor sets sta and payno, so it is the only way to reach the plan-expense
 * endpoint.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;

import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.ToastUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>支付密码校验并提交支付<p/>
 */
class VerifyCashOutBak1 {
    private Activity activity;

    private int ttt;
    private String pwd;
    private String billNo;
    /**
     * Sent to the server as redid on both endpoints.
     */
    private String djqid;
    private String ptp;
    /**
     * Only the value 2 changes the request: it sends tp "1", and every other value sends tp "3".
     */
    private int thetype;
    /**
     * When this is "1", the request goes to payPlanSendCarExpenses with payno. Any other value,
     * including the null left by the six-argument constructor, selects appV5PayOrderSecurity with
     * bNo.
     */
    private String sta;
    private String payno;


    UserSharedPreferences uspf;
    /**
     * The signature's token comes from this per-phone store's login bean, not from the general
     * store.
     */
    UserSharedPreferences uspf_telphone;

    public VerifyCashOutBak1(Activity activity, String pwd, String blno, String djid, String ptp, int thetype) {
        this.activity = activity;
        this.pwd = pwd;
        this.billNo = blno;
        this.djqid = djid;
        this.ptp = ptp;
        this.thetype = thetype;

        uspf = new UserSharedPreferences(activity);
        uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
    }

    public VerifyCashOutBak1(Activity activity, String pwd, String blno, String djid, String ptp, int thetype, String sta, String payno) {
        this.activity = activity;
        this.pwd = pwd;
        this.billNo = blno;
        this.djqid = djid;
        this.ptp = ptp;
        this.thetype = thetype;
        this.sta = sta;
        this.payno = payno;
        uspf = new UserSharedPreferences(activity);
        uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
    }

    /**
     * Shared by doVirifyPwdAndPay, which creates and shows it, and by both callbacks, which close
     * it.
     */
    private Dialog dialog;

    /**
     * <p>显示加载框，并在子线程中提交支付请求</p>
     */
    public void doVirifyPwdAndPay() {
        dialog = LoadingDialogUtil.createLoadingDialog(activity, "正在提交数据，请稍等...", false);
        dialog.show();

        Thread vpt = new Thread(new CashoutThread());
        vpt.start();
    }

    /**
     * <p>支付请求<p/>
     */
    class CashoutThread implements Runnable {
        @Override
        public void run() {
            String url;
            if ("1".equals(sta)) {
                url = FinalHttpUtil.payPlanSendCarExpenses;
            } else {
                url = FinalHttpUtil.appV5PayOrderSecurity;
            }
            // The fields added below go on top of whatever common parameters ReqParams.getParams
            // supplies.
            AjaxParams params = ReqParams.getParams();
            // The signature is MD5 over token + MD5(pwd) + walletKey, joined in that order.
            // MD5(pwd) is also sent alone as pwd, so the typed password itself is never put in the
            // params.
            StringBuilder beSign = new StringBuilder();
            beSign.append(uspf_telphone.getLogonBean().getToken());
            beSign.append(MD5Util.str2MD5(pwd));
            beSign.append(AppUrl.walletKey);
            String signData = MD5Util.str2MD5(beSign.toString());

            params.put("signdata", signData);
            params.put("pwd", MD5Util.str2MD5(pwd));
            params.put("ptp", ptp);
            // The id field follows the endpoint choice: payno for the plan path, bNo for the order
            // path.
            if ("1".equals(sta)) {
                params.put("payno", payno);
            } else {
                params.put("bNo", billNo);
            }

            params.put("redid", djqid);
            if (2 == thetype) {
                params.put("tp", "1");
            } else {
                params.put("tp", "3");
            }

            LogUtil.printd("密码支付-->", params.toString());
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // post returns at once, so run ends before any reply arrives and the outcome is
            // handled only in these callbacks.
            fh.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String aVoid) {
                    LogUtil.printd("paybaozhangjinactivity", aVoid);
                    LoadingDialogUtil.close(dialog);
                    try {

                        // A null map from a failed parse makes map.get throw. That failure, like
                        // any other here, lands in the catch, which shows a parse-error toast and
                        // leaves the activity open.
                        Map<String, String> map = xml2map(aVoid);
                        if ("SUCCESS".equals(map.get("return_code"))) {
                            ToastUtils.show(map.get("return_msg"));
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtils.show(map.get("return_msg"));
                            activity.finish();
                        }
                    } catch (Exception e) {
                        ToastUtils.show("数据解析异常！");
                    } finally {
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
    }

    /**
     * Flattens an XML reply into a map from element name to its text, ignoring nesting and
     * attributes. For example, <xml><return_code>SUCCESS</return_code></xml> yields
     * return_code=SUCCESS. A repeated element name keeps its last text. Any parser exception
     * returns null instead of a partial map.
     */
    private Map<String, String> xml2map(String src) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(src));
            int eventType = xpp.getEventType();
            // key holds the name of the element whose text is expected. Resetting it at each end
            // tag drops text that appears between sibling tags. Text right after an opening tag is
            // still stored under that tag's name, including whitespace before a child element.
            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    key = xpp.getName();
                } else if (eventType == XmlPullParser.END_TAG) {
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
