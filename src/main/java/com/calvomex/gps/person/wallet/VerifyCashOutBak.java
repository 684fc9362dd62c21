/*
 * Submits a wallet cash-out for a chosen card and transaction number. doVirifyPwdAndPay shows a
 * loading dialog and runs CashoutThread on a worker thread. That thread builds the parameters,
 * including a MerPriv text ending in the card's last four digits and a SignData digest, and posts
 * them with FinalHttp. The response callback toasts ErrMsg. On success it posts two EventBus
 * events and finishes the activity; on a server error it clears the password through reflection.
 * Errors before the request close the dialog and show a failure toast.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;

import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;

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
    /**
     * JSON text of the card; bankNo and bankRname are read with getString, so both keys must be
     * present.
     */
    private String selBank;
    private String pwd;
    private String amt;
    /**
     * Transaction number sent unchanged as TransNo.
     */
    private String transno;
    UserSharedPreferences uspf;
    UserSharedPreferences uspf_telphone;
    /**
     * Loading dialog shared by the worker thread and the response callback; it is closed on every
     * path.
     */
    private Dialog dialog;

    private String hdb_cashOutUrl = AppUrl.getBaseUrl()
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
     * The dialog is shown before the thread starts so that failOnUi and the callback always have a
     * dialog to close.
     */
    public void doVirifyPwdAndPay() {
        dialog = LoadingDialogUtil.createLoadingDialog(activity, "正在提交数据，请稍等...",
                false);
        dialog.show();
        new Thread(new CashoutThread()).start();

    }

    class CashoutThread implements Runnable {

        @Override
        public void run() {
            try {
                uspf = new UserSharedPreferences(activity);
                uspf_telphone = new UserSharedPreferences(activity,
                        uspf.getPhoneNum());
                JSONObject seb = new JSONObject(selBank);
                // getString throws if "bankNo" is missing. The outer catch logs the exception,
                // closes the progress dialog and tells the user.
                String cardNo = seb.getString("bankNo");

                AjaxParams params = ReqParams.getParams();
                // The MD5Util result replaces pwd and is used both as PayPwd and inside SignData.
                pwd = MD5Util.str2MD5(pwd);
                params.put("PayPwd", pwd);
                params.put("TransNo", transno);
                params.put("TransAmt", amt);
                params.put("BankAcctId", cardNo);
                // Built from the literal prefix, the bank name and the card's last four digits.
                // For example, bankRname "X" with cardNo "6222001234" gives "运费提现,X1234". A card
                // number shorter than 4 characters throws here and ends in failOnUi.
                String merPriv = "运费提现,"
                        + seb.getString("bankRname")
                        + cardNo.substring(cardNo.length() - 4,
                                cardNo.length());
                params.put("MerPriv", merPriv);
                // Digest input order is token, hashed password, amount, card number, MerPriv, then
                // AppUrl.walletKey; any change in order changes SignData.
                String signData = uspf_telphone
                        .getLogonBean().getToken()
                        + pwd
                        + amt
                        + cardNo
                        + merPriv
                        + AppUrl.walletKey;
                params.put("SignData", MD5Util.str2MD5(signData));
                FinalHttp finalHttp = new FinalHttp();
                finalHttp
                        .post(hdb_cashOutUrl, params, new AjaxCallBack<String>() {

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                LoadingDialogUtil.close(dialog);
                                ToastUtils.show("网络异常，请稍后再试");
                                activity.finish();

                            }

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    JSONObject jo = new JSONObject(t);
                                    if (jo.has("RespCode")) {
                                        String rscode = jo.getString("RespCode");
                                        // parseDouble throws on a non-numeric amount after the
                                        // first event is posted, so CashoutSucess and finish() are
                                        // skipped and the catch runs.
                                        if (HdbErrorCode.SUCCESS.val().equals(rscode)) {
                                            ToastUtils.show((jo
                                                    .getString("ErrMsg")));
                                            EventBus.getDefault().post(
                                                    "hdb.acct.open.success");
                                            EventBus.getDefault()
                                                    .post(new CashoutSucess(Double
                                                            .parseDouble(amt)));
                                            activity.finish();
                                        } else {
                                            ToastUtils.show((jo
                                                    .getString("ErrMsg")));
                                            // The host activity must declare a public no-arg
                                            // clearPwd; if it does not, the exception is caught
                                            // and only printed.
                                            activity.getClass()
                                                    .getMethod("clearPwd")
                                                    .invoke(activity);
                                        }
                                    } else {
                                        // A reply without RespCode is treated as an invalid
                                        // session: the shared dialog is shown, and a missing
                                        // ErrMsg throws into the catch.
                                        InvaliDailog.getInvaliDailog().show(activity, "");
                                        ToastUtils.show((jo.getString("ErrMsg")));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    LoadingDialogUtil.close(dialog);
                                }
                            }
                        });
            } catch (JSONException e1) {
                e1.printStackTrace();
                failOnUi();
            } catch (Exception e) {
                e.printStackTrace();
                failOnUi();
            }

        }

        /**
         * Posts to the UI thread because it is called from the worker thread's catch blocks.
         */
        private void failOnUi() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogUtil.close(dialog);
                    ToastUtils.show("提交失败，请稍后再试");
                }
            });
        }
    }

}
