/*
 * Submits a membership purchase, confirmed by the payment password, to the RechargeMember endpoint
 * and ends the calling activity according to the XML reply. VipMimaZhifuActivity creates it once
 * six digits are typed, passing the SKU, purchase mode and optional voucher. doVirifyPwdAndPay
 * shows the loading dialog and starts CashoutThread, which signs and posts the request. The
 * callbacks parse the reply with xml2map and close the dialog. On success they return RESULT_OK
 * with return_code attached to the result intent.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.person.pay.PayHuiyuanActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.StringUtils;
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
 * <p>支付密码校验并提交会员充值<p/>
 */
class VerifyCashOutBak12 {
    private Activity activity;

    private String pwd;
    private int SkuId;
    private int zhifuType;
    /**
     * -1 means no voucher, and the VoucherId parameter is then left out of the request.
     */
    private int VoucherId = -1;


    UserSharedPreferences uspf;
    /**
     * The login token used for both the signature and tk is read from this per-phone store.
     */
    UserSharedPreferences uspf_telphone;

    public VerifyCashOutBak12(Activity activity, String pwd, int SkuId, int zhifuType, int VoucherId) {
        this.activity = activity;
        this.pwd = pwd;
        this.SkuId = SkuId;
        this.zhifuType = zhifuType;
        this.VoucherId = VoucherId;

        uspf = new UserSharedPreferences(activity);
        uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
    }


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
            Log.e("PayDebug", "CashoutThread SkuId: " + SkuId);

            AjaxParams params = new AjaxParams();
            // This runs before any parameter is added, so it logs an empty set.
            LogUtil.printd("支付参数-->", params.toString());
            // The token is read once and reused twice: inside the signature and again as the plain
            // tk parameter.
            String token = uspf_telphone.getLogonBean().getToken();
            // The signature is MD5 over token + MD5(pwd) + walletKey, in that order. Only hashed
            // forms of the password are sent.
            StringBuilder beSign = new StringBuilder();
            beSign.append(token);
            beSign.append(MD5Util.str2MD5(pwd));
            beSign.append(AppUrl.walletKey);
            String signData = MD5Util.str2MD5(beSign.toString());
            params.put("SignData", signData);
            params.put("Pwd", MD5Util.str2MD5(pwd));
            // When StringUtils.isNull reports HdcUtil.IMEI as null, a fixed fallback string is
            // sent instead of the device identifier.
            params.put("UniqueIdentifyCode", (StringUtils.isNull(HdcUtil.IMEI).booleanValue() ? "13000000000" : HdcUtil.IMEI));
            params.put("SkuId", String.valueOf(SkuId));
            params.put("pkname", "com.calvomex.gps");
            // For example, VoucherId 15 adds VoucherId="15", while the default -1 adds nothing.
            if (VoucherId != -1) {
                params.put("VoucherId", String.valueOf(VoucherId));
            }

            params.put("tk", token);
            // zhifuType arrives unchanged from the launching intent, and 0 is its default there.
            params.put("BuyMode", "" + zhifuType);
            LogUtil.printd("密码支付-->", params.toString());
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // post returns immediately, and the result is handled only in the callbacks below.
            fh.post(FinalHttpUtil.RechargeMember, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String aVoid) {
                    LogUtil.printd("CashoutThread VipMimaZhifuActivity", aVoid);
                    Log.e("PayDebug", "VipMimaZhifuActivity pay onSuccess: " + aVoid);
                    LoadingDialogUtil.close(dialog);
                    try {

                        Map<String, String> map = xml2map(aVoid);
                        if ("SUCCESS".equals(map.get("return_code"))) {
                            ToastUtils.show(map.get("return_msg"));
                            // The intent is used only to carry return_code back to whoever started
                            // the activity for a result.
                            Intent intent = new Intent(activity, PayHuiyuanActivity.class);
                            intent.putExtra("return_code", map.get("return_code"));
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            ToastUtils.show(map.get("return_msg"));
                            activity.finish();
                        }
                    } catch (Exception e) {
                        Log.e("PayDebug", "parse pay result failed", e);
                        ToastUtils.show("网络异常！");
                        activity.finish();
                    } finally {
                        LoadingDialogUtil.close(dialog);
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    Log.e("PayDebug", "strMsg:" + strMsg);
                    LoadingDialogUtil.close(dialog);
                    ToastUtils.show("网络异常！");

                }
            });
        }
    }

    /**
     * Flattens the reply into element-name to text pairs. A later element with the same name
     * overwrites an earlier one. Text after an end tag is dropped because key is cleared there.
     * Any parser exception yields null.
     */
    private Map<String, String> xml2map(String src) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(src));
            int eventType = xpp.getEventType();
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
