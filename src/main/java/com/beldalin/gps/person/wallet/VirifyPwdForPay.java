/*
 * Submits a cash-out request for a chosen bank card and reacts to the server's answer.
 * doVirifyPwdAndPay shows a progress dialog and starts VfyPwdToPayThread on a worker thread. That
 * thread reads the card fields from the selBank JSON, copies them into RedEvnActivity's static
 * fields, builds signed parameters and posts them with FinalHttp. myPwsVfyPayCallBack dismisses
 * the dialog. On success it stores the server message and posts an EventBus string chosen by type.
 * On a server error it clears the password and offers a reset, and on a network failure it shows a
 * toast and clears the password.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.android.sign.SignUtil;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ToastUtil;
import com.storage.keyvalue.KeyValueStore;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证支付密码及提交提现申请
 */
class VirifyPwdForPay {

    /**
     * Host screen: it shows the dialogs and toasts, is finished on success and must expose a
     * public no-arg clearPwd method for the reflective calls.
     */
    private Activity activity;
    /**
     * JSON text of the chosen card; run() reads bankNo, bankRname and bankCity from it with
     * getString, so each key must be present.
     */
    private String selBank;
    /**
     * Raw password at construction; run() replaces it with its SignUtil.sign value before the
     * request is built.
     */
    private String pwd;
    private String amt;
    /**
     * Picks the EventBus message after success: "1" or "200"; any other value posts nothing.
     */
    private String type;
    UserSession uspf;
    /**
     * Second session keyed by the phone number from uspf; the token in SignData comes from this
     * one.
     */
    UserSession uspf_telphone;
    AjaxParams params = null;
    /**
     * Progress dialog created in doVirifyPwdAndPay and dismissed by the worker's error path and by
     * both callbacks.
     */
    private Dialog dialog;

    private String hdc_red_pick_url = AppConfig.getBaseUrl()
            + "/Wallet/RedPackCashOut";

    /**
     * Only stores the arguments; nothing is checked or sent until doVirifyPwdAndPay is called.
     */
    public VirifyPwdForPay(Activity activity, String selBank, String pwd,
                           String amt, String type) {
        this.activity = activity;
        this.selBank = selBank;
        this.pwd = pwd;
        this.amt = amt;
        this.type = type;
    }

    /**
     * 红包支付时 type=200，正常支付时 type=1
     */
    public void doVirifyPwdAndPay() {
        // The dialog must exist before the thread starts, because the callbacks and
        // dismissOnUiThread dismiss this same field.
        dialog = DialogUtil.createProgressDialog(activity, "正在提交数据，请稍等...",
                false);
        dialog.show();
        new Thread(new VfyPwdToPayThread()).start();
    }

    class VfyPwdToPayThread implements Runnable {

        @Override
        public void run() {

            try {

                // Both sessions are built on the worker thread, so any exception they throw lands
                // in the catch blocks below and only closes the dialog.
                uspf = new UserSession(activity);
                uspf_telphone = new UserSession(activity,
                        uspf.getPhone());
                JSONObject seb = new JSONObject(selBank);
                String cardNo = seb.getString("bankNo");
                String bankRname = seb.getString("bankRname");
                String bankCity = seb.getString("bankCity");
                // These statics are set before the request is sent, so they keep the card and
                // amount even when the request later fails.
                RedEvnActivity.money = amt;
                RedEvnActivity.bkName = bankRname;
                RedEvnActivity.cardId = cardNo;

                params = CommonParams.getCommonParams();
                // The signed password is used twice, as the Password parameter and inside
                // SignData, so both carry the same value.
                pwd = SignUtil.sign(pwd);
                params.put("Password", pwd);
                params.put("BankNum", cardNo);
                params.put("Amt", amt);
                params.put("BankName", bankRname);
                params.put("BankCity", bankCity);

                // SignData signs one string joined in a fixed order: token, signed password, card
                // number, amount, bank name, bank city, then AppConfig.appKey. Reordering any part
                // changes the signature.
                String signData = new StringBuffer().append(uspf_telphone
                        .getUserInfo().getToken()).append(pwd).append(cardNo).append(amt)
                        .append(bankRname).append(bankCity).append(AppConfig.appKey).toString();
                params.put("SignData", SignUtil.sign(signData));

                FinalHttp finalHttp = new FinalHttp();
                finalHttp.post(hdc_red_pick_url, params, myPwsVfyPayCallBack);
            } catch (JSONException e1) {
                e1.printStackTrace();
                dismissOnUiThread();
            } catch (Exception e) {
                e.printStackTrace();
                dismissOnUiThread();
            }
        }
    }

    /**
     * run() executes off the UI thread, so dismissing the dialog is posted back to the activity's
     * UI thread.
     */
    private void dismissOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog(dialog);
            }
        });
    }

    /**
     * Handles the server reply, which comes in two forms: with a RespCode it is a wallet response,
     * without one it carries only s and m fields.
     */
    private AjaxCallBack<String> myPwsVfyPayCallBack = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            DialogUtil.dismissDialog(dialog);
            try {
                JSONObject jo = new JSONObject(t);
                Log.e("DEVUSER", "CheckHdbPwdActivity VirifyPwdForPay result:" + t);
                if (jo.has("RespCode")) {
                    String rscode = jo.getString("RespCode");
                    String errMsg = jo.getString("ErrMsg");
                    // Bg_RetMsg is itself JSON text, parsed again below when RespCode means
                    // success; a missing ErrMsg or Bg_RetMsg throws into the catch.
                    String ownerRet = jo.getString("Bg_RetMsg");

                    DialogUtil.dismissDialog(dialog);
                    if (HdbErrorCode.SUCCESS.val().equals(rscode)) {
                        JSONObject dataRs = new JSONObject(ownerRet);
                        // Inside Bg_RetMsg, s equal to "1" means the cash-out was accepted;
                        // anything else shows m, or a default failure text, as a toast.
                        if (dataRs.has("s") && "1".equals(dataRs.getString("s"))) {
                            dataRs.optString("m", "提现申请提交成功,3天内到账");
                            //s请求本系统成功为1
                            RedEvnActivity.shareMsg = dataRs.getString("msg");
                            String msg = "";
                            if (dataRs.has("showmsg")) {
                                msg = dataRs.getString("showmsg");
                            }
                            Log.e("DEVUSER", "CheckHdbPwdActivity VirifyPwdForPay showmsg:" + msg);
                            // Stored even when showmsg is missing, in which case the empty string
                            // overwrites any earlier value.
                            KeyValueStore.put("showmsg", msg);
                            if (type.equals("1")) {
                                EventBus.getDefault().post("hdb.acct.open.success");
                            } else if (type.equals("200")) {
                                EventBus.getDefault().post("hdc.red.pick.up.refresh");
                            }
                        } else {
                            ToastUtil.showToast(dataRs.optString("m",
                                    "提现申请提交失败"));
                        }
                        // Reached for both inner outcomes, so a success RespCode always closes the
                        // screen, even when s is not "1".
                        activity.finish();
                    } else {
                        ToastUtil.showToast(errMsg);

                        // The host activity is looked up by reflection; if it has no public
                        // clearPwd, the exception is caught below and no retry dialog appears.
                        activity.getClass().getMethod("clearPwd")
                                .invoke(activity);
                        ConfirmDialog cd = new ConfirmDialog(activity, "提示",
                                "支付密码错误", "忘记密码", "重试");
                        cd.show();
                        // Only the submit button gets a listener here, and it opens
                        // HdbPwdSetActivity so the user can set a new payment password.
                        cd.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

                            @Override
                            public void onSubmitClick() {
                                Intent intent = new Intent();
                                intent.setClass(activity,
                                        HdbPwdSetActivity.class);
                                activity.startActivity(intent);

                            }
                        });
                    }
                } else {
                    // Without a RespCode, s equal to "2" opens the shared auth dialog; otherwise m
                    // is shown, and a missing m throws into the catch.
                    if (jo.has("s") && "2".equals(jo.getString("s"))) {
                        AuthDialogManager.getInstance().show(activity, "");
                    } else {
                        ToastUtil.showToast(jo.getString("m"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DialogUtil.dismissDialog(dialog);
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            ToastUtil.showToast("网络异常，请稍后再试");
            DialogUtil.dismissDialog(dialog);
            try {
                activity.getClass().getMethod("clearPwd").invoke(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

}
