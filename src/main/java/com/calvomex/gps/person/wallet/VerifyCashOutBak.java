package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;

import com.android.sign.SignUtil;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ToastUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交提现申请
 */
class VerifyCashOutBak {

    private Activity activity;
    private String selBank;
    private String pwd;
    private String amt;
    private String transno;
    UserSession uspf;
    UserSession uspf_telphone;
    private Dialog dialog;

    private String hdb_cashOutUrl = AppConfig.getBaseUrl()
            + "/Wallet/OrderCashOut";

    public VerifyCashOutBak(Activity activity, String selBank, String pwd,
                            String amt, String transno) {
        this.activity = activity;
        this.selBank = selBank;
        this.pwd = pwd;
        this.amt = amt;
        this.transno = transno;
    }

    /**
     * Shows a non-cancelable progress dialog, then does the signing and request off the UI thread.
     * Every outcome path must dismiss the dialog, or the screen stays blocked.
     */
    public void doVirifyPwdAndPay() {
        dialog = DialogUtil.createProgressDialog(activity, "正在提交数据，请稍等...",
                false);
        dialog.show();
        new Thread(new CashoutThread()).start();

    }

    class CashoutThread implements Runnable {

        @Override
        public void run() {
            try {
                // The second session is keyed by the phone number from the first. The token used
                // in the signature comes from that second session.
                uspf = new UserSession(activity);
                uspf_telphone = new UserSession(activity,
                        uspf.getPhone());
                JSONObject seb = new JSONObject(selBank);
                // getString throws if "bankNo" is missing. The outer catch only logs the
                // exception, so the progress dialog stays up.
                String cardNo = seb.getString("bankNo");

                AjaxParams params = CommonParams.getCommonParams();
                // pwd is replaced by its signed form. That same signed value goes into both PayPwd
                // and the SignData string, so both must use it.
                pwd = SignUtil.sign(pwd);
                params.put("PayPwd", pwd);
                params.put("TransNo", transno);
                params.put("TransAmt", amt);
                params.put("BankAcctId", cardNo);
                // Takes the last four characters of the card number. A cardNo shorter than 4 makes
                // substring throw. For "6222001234", the tail is "1234".
                String merPriv = "运费提现,"
                        + seb.getString("bankRname")
                        + cardNo.substring(cardNo.length() - 4,
                                cardNo.length());
                params.put("MerPriv", merPriv);
                // The concatenation order is token, pwd, amt, cardNo, merPriv, appKey. The order
                // has to stay exactly as it is, or the signature will not match.
                String signData = uspf_telphone
                        .getUserInfo().getToken()
                        + pwd
                        + amt
                        + cardNo
                        + merPriv
                        + AppConfig.appKey;
                params.put("SignData", SignUtil.sign(signData));
                FinalHttp finalHttp = new FinalHttp();
                finalHttp
                        .post(hdb_cashOutUrl, params, new AjaxCallBack<String>() {

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                DialogUtil.dismissDialog(dialog);
                                ToastUtil.showToast("网络异常，请稍后再试");
                                // A network failure closes the calling activity instead of leaving
                                // it open for a retry.
                                activity.finish();

                            }

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    JSONObject jo = new JSONObject(t);
                                    if (jo.has("RespCode")) {
                                        String rscode = jo.getString("RespCode");
                                        if (HdbErrorCode.SUCCESS.val().equals(rscode)) {
                                            ToastUtil.showToast((jo
                                                    .getString("ErrMsg")));
                                            EventBus.getDefault().post(
                                                    "hdb.acct.open.success");
                                            EventBus.getDefault()
                                                    .post(new CashoutSucess(Double
                                                            .parseDouble(amt)));
                                            activity.finish();
                                        } else {
                                            ToastUtil.showToast((jo
                                                    .getString("ErrMsg")));
                                            // clearPwd is looked up reflectively by name. The
                                            // activity must declare a public no-arg clearPwd, or
                                            // NoSuchMethodException is caught and only logged.
                                            activity.getClass()
                                                    .getMethod("clearPwd")
                                                    .invoke(activity);
                                        }
                                    } else {
                                        // A response without RespCode is treated as an auth
                                        // problem, so the auth dialog is shown before the message.
                                        AuthDialogManager.getInstance().show(activity, "");
                                        ToastUtil.showToast((jo.getString("ErrMsg")));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    DialogUtil.dismissDialog(dialog);
                                }
                            }
                        });
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
