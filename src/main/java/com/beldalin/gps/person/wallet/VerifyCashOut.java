/*
 * Submits a wallet cash-out request for a chosen bank card, amount and payment password.
 * doVirifyPwdAndPay shows a loading dialog that the user cannot dismiss, then starts CashoutThread
 * on a new thread. There the bank number is read from the selBank JSON, the password is encrypted,
 * a SignData value is built and the request is posted. The reply either finishes the activity on
 * success, or clears the password and for a wrong password offers a reset dialog. The activity
 * passed in must expose a public no-argument clearPwd method.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.android.security.SignUtil;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.etms.dialog.EtmsConfirmDialog;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ToastUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one cash-out attempt. pwd is overwritten with its encrypted form when the thread runs, so
 * each instance is meant for a single submission.
 */
class VerifyCashOut {
    private Dialog dialog;
    UserSession uspf;
    UserSession uspf_telphone;
    private Activity activity;
    private String selBank;
    private String pwd;
    private String amt;
    /**
     * Endpoint that receives the PayPwd, TransAmt, BankAcctId, MerPriv and SignData parameters.
     */
    private String hdb_cashOutUrl = AppConfig.getBaseUrl() + "/Wallet/CashOut";

    public VerifyCashOut(Activity activity, String selBank, String pwd, String amt) {
        super();
        this.activity = activity;
        this.selBank = selBank;
        this.pwd = pwd;
        this.amt = amt;
    }

    /**
     * The loading dialog cannot be dismissed by the user. Only the request callbacks, or a failure
     * while preparing the request, close it.
     */
    public void doVirifyPwdAndPay() {
        dialog = DialogUtil.showLoadingDialog(activity, "正在提交数据，请稍等...", false);
        dialog.show();
        Thread thread = new Thread(new CashoutThread());
        thread.start();
    }

    class CashoutThread implements Runnable {
        @Override
        public void run() {//执行提现
            // Any exception while preparing the request, such as malformed selBank JSON, a missing
            // bankNo or bankRname, or a card number shorter than 4 characters, is caught below and
            // closes the loading dialog.
            try {
                uspf = new UserSession(activity);
                uspf_telphone = new UserSession(activity, uspf.getPhone());
                JSONObject obj = new JSONObject(selBank);
                String bankno = obj.getString("bankNo");
                AjaxParams ajaxParams = CommonParams.create();
                // From here on pwd holds the encrypted value, so both the PayPwd parameter and the
                // signed string use the encrypted password.
                pwd = SignUtil.encrypt(pwd);
                ajaxParams.put("PayPwd", pwd);
                ajaxParams.put("TransAmt", amt);
                ajaxParams.put("BankAcctId", bankno);
                // Appends the last four characters of the card number to the bank name. Example:
                // bankNo "6222000012345678" contributes "5678".
                final String rname = "用户提现," + obj.getString("bankRname") + bankno.substring(bankno.length() - 4);
                ajaxParams.put("MerPriv", rname);
                // SignData 由 token、支付密码、金额、卡号、备注和签名密钥拼接后签名
                String sign = uspf_telphone.getUserInfo().getToken() + pwd + amt + bankno + rname + AppConfig.signKey;
                ajaxParams.put("SignData", SignUtil.encrypt(sign));
                FinalHttp fh = new FinalHttp();
                fh.post(hdb_cashOutUrl, ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.showToast("网络异常，请稍后再试");
                        // A network failure also closes the calling activity, so the user returns
                        // to the previous screen.
                        activity.finish();
                    }

                    @Override
                    public void onSuccess(String t) {
                        Log.d("==result==", t);
                        DialogUtil.dismissDialog(dialog);
                        try {
                            JSONObject json = new JSONObject(t);
                            if (json.has("RespCode")) {
                                String code = json.getString("RespCode");
                                if (HdbErrorCode.SUCCESS.val().equals(code)) {
                                    ToastUtil.showToast("提现申请提交成功,3天内到账");
                                    EventBus.getDefault().post("hdc.red.pick.up.refresh");
                                    // Parses amt as a double for the success event. A non-numeric
                                    // amt throws here and is swallowed by the catch below, after
                                    // the success toast has already appeared.
                                    EventBus.getDefault().post(new CashoutSucess(Double.parseDouble(amt)));
                                    activity.finish();
                                } else {
                                    ToastUtil.showToast(json.getString("ErrMsg"));
                                    // Calls clearPwd on the activity by reflection. If the
                                    // activity has no public clearPwd method, the exception skips
                                    // the wrong-password dialog.
                                    activity.getClass().getMethod("clearPwd").invoke(activity);
                                    // Only the password-error code goes on to the reset dialog.
                                    // Other error codes stop after the toast.
                                    if (!HdbErrorCode.PWD_ERROR.val().equals(code)) {
                                        return;
                                    }
                                    final EtmsConfirmDialog confirmDialog = new EtmsConfirmDialog(activity, "提示", "支付密码错误", "忘记密码", "重试");
                                    confirmDialog.show();
                                    confirmDialog.setOnSubmitListener(new EtmsConfirmDialog.OnSubmitListener() {
                                        @Override
                                        public void onSubmitClick() {
                                            Intent intent = new Intent();
                                            intent.setClass(activity, HdbPwdSetActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            } else if (json.has("s") && "2".equals(json.getString("s"))) {
                                AuthDialogManager.getInstance().showAuthDialog(activity, "");
                            } else {
                                ToastUtil.showToast(json.getString("m"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Dismisses the dialog again on every path, including the early return
                            // above.
                            DialogUtil.dismissDialog(dialog);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        }

        private void dismissLoading() {
            // run executes on the worker thread, so the dialog is dismissed through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        }
    }
}
