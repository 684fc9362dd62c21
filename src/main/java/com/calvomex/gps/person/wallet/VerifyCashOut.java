/*
 * Submits a wallet cash-out request after the user enters a payment password. The caller builds it
 * with the activity, the chosen bank account as JSON, the plain password and the amount, then
 * calls doVirifyPwdAndPay, which shows a loading dialog and starts a worker thread. The worker
 * hashes the password, builds signed parameters and posts them. The HTTP callback closes the
 * dialog, then either announces success through EventBus and finishes the activity, or shows the
 * error, clears the password field and, for a wrong password, offers a password-reset screen.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BsBanksBean;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 验证密码并提现服务
 */
class VerifyCashOut {

    private Activity activity;
    private String selBank;
    /**
     * Holds the plain password until the worker overwrites it with its MD5 hash.
     */
    private String pwd;
    private String amt;

    /**
     * Created in doVirifyPwdAndPay and closed on every outcome, whether from the worker's catch or
     * from the HTTP callbacks.
     */
    private Dialog dialog;
    UserSharedPreferences uspf,uspf_telphone;

    public VerifyCashOut(Activity activity,String selBank,String pwd,String amt) {
        this.activity = activity;
        this.selBank = selBank;
        this.pwd = pwd;
        this.amt = amt;
    }

    /**
     * Call on the UI thread, since it shows a dialog. The request itself is built on a separate
     * thread.
     */
    public void doVirifyPwdAndPay(){
        dialog = LoadingDialogUtil.createLoadingDialog(activity, "正在提交数据，请稍等...", false);
        dialog.show();
        Thread vpt = new Thread(new CashoutThread());
        vpt.start();
    }

    class CashoutThread implements Runnable{

        @Override
        public void run() {
            try {
                uspf = new UserSharedPreferences(activity);
                uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
                BsBanksBean bsBanksBean= GsonUtil.parseJsonWithClass(selBank,BsBanksBean.class);
                final String  bankNo = bsBanksBean.getBankAcctId();
                AjaxParams params = ReqParams.getParams();
                // Because the hash replaces pwd, both PayPwd and SignData use the hashed value,
                // and running the worker a second time would hash the hash.
                pwd = MD5Util.str2MD5(pwd);
                params.put("PayPwd", pwd);
                params.put("TransAmt", amt);
                params.put("BankAcctId", bankNo);
                // Appends the last four characters of the account number. An account number
                // shorter than four characters throws here, and the outer catch closes the dialog.
                String MerPriv= "用户提现,"+bsBanksBean.getBankName()+ bankNo.substring(bankNo.length()-4);
                params.put("MerPriv", MerPriv);
                // The signature covers the token, hashed password, amount, account, MerPriv and
                // wallet key joined in this order. Reordering them changes the signature value.
                String signData = MD5Util.str2MD5(uspf_telphone.getLogonBean().getToken() + pwd + amt + bankNo + MerPriv + AppUrl.walletKey);
                params.put("SignData", signData);
                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                fh.post(FinalHttpUtil.cashOut, params, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String error) {
                        // A network failure ends the flow: the dialog closes, a toast shows, and
                        // the activity finishes.
                        LoadingDialogUtil.close(dialog);
                        ToastUtils.show("网络异常，请稍后再试");
                        activity.finish();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.d("==result==",result);
                        LoadingDialogUtil.close(dialog);
                        try {
                            JSONObject obj=new JSONObject(result);
                            if(obj.has("RespCode")){
                                String RespCode=obj.getString("RespCode");
                                if(HdbErrorCode.SUCCESS.val().equals(RespCode)){
                                    ToastUtils.show("提现申请提交成功,3天内到账");
                                    EventBus.getDefault().post("hdc.red.pick.up.refresh");
                                    EventBus.getDefault().post(new CashoutSucess(Double.parseDouble(amt)));
                                    activity.finish();
                                }else {
                                    ToastUtils.show(obj.getString("ErrMsg"));
                                    // The activity must declare a public no-argument clearPwd.
                                    // Otherwise the exception is caught below and no password
                                    // dialog appears.
                                    Method method = activity.getClass().getMethod("clearPwd");
                                    method.invoke(activity);
                                    // Only PWD_ERROR goes on to the dialog below. Every other
                                    // failure code stops after the message and the cleared field.
                                    if(!HdbErrorCode.PWD_ERROR.val().equals(RespCode)){
                                        return;
                                    }
                                    CommonAlertDialog dialog = new CommonAlertDialog(activity, "提示", "支付密码错误", "忘记密码", "重试");
                                    dialog.show();
                                    // Only the submit listener is set, and it opens
                                    // HdbPwdSetActivity.
                                    dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                                        @Override
                                        public void onSubmitClick() {
                                            Intent intent=new Intent();
                                            intent.setClass(activity, HdbPwdSetActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }else if(obj.has("s")&&"2".equals(obj.getString("s"))){
                                // Replies without RespCode carry s and m fields instead. An s of
                                // "2" shows InvaliDailog, and anything else shows m as a toast.
                                InvaliDailog.getInvaliDailog().show(activity,"");
                            }else{
                                ToastUtils.show(obj.getString("m"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // Here dialog is the loading-dialog field, not the alert declared in
                            // the else block. This closes it again for any exception path.
                            LoadingDialogUtil.close(dialog);
                        }
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
                // Failures while building the request happen on the worker thread, so the close is
                // posted to the UI thread.
                activity.runOnUiThread(() -> LoadingDialogUtil.close(dialog));
            }
        }
    }

}
