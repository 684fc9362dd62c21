/*
 * Verifies the payment password with the server and flips the password-free setting in one
 * request. doVirifyPwdAndPay shows a loading dialog and starts a thread that builds and posts the
 * request. The response callback stores the new flag, shows a message, closes the dialog and
 * finishes the calling activity on every outcome except an unparsable response.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.ToastUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 此类只用于验证密码并切换免密，返回是否成功
 */

class VerifyCashOutBak {

    private String pwd;
    private Activity activity;
    private Dialog dialog;
    /**
     * Flag sent to the server and saved on success: the opposite of mianmi.
     */
    private int pwdFreeFlag;
    UserSharedPreferences uspf, uspf_telphone;
    private int mianmi;


    public VerifyCashOutBak(Activity activity, String pwd, int mianmi) {
        this.activity = activity;
        this.pwd = pwd;
        this.mianmi = mianmi;
    }

    /**
     * Call this once per instance: run hashes the pwd field in place, so a second run would hash
     * the hash.
     */
    public void doVirifyPwdAndPay() {
        dialog = LoadingDialogUtil.createLoadingDialog(activity, "正在提交数据，请稍等...", false);
        dialog.show();
        Thread vpt = new Thread(new CashoutThread());
        vpt.start();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class CashoutThread implements Runnable {

        @Override
        public void run() {
            try {
                // Preferences are read inside the thread; the second object is keyed by the stored
                // phone number and supplies the token.
                uspf = new UserSharedPreferences(activity);
                uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());

                AjaxParams params = ReqParams.getParams();
                pwd = MD5Util.str2MD5(pwd);
                //给服务器发送的是MD5后的密码
                params.put("pwd", pwd);
                //切换免密状态：当前未开启则开启，已开启则取消
                if (mianmi == 0) {
                    pwdFreeFlag = 1;
                } else if (1 == mianmi) {
                    pwdFreeFlag = 0;
                }
                params.put("pwdfre", pwdFreeFlag + "");
                // The signature hashes the token, the hashed password and the wallet key
                // concatenated in that order, so it uses the MD5 value set above, not the raw
                // digits.
                String signData = MD5Util.str2MD5(uspf_telphone.getLogonBean().getToken() + pwd + AppUrl.walletKey);
                params.put("signdata", signData);
                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                fh.post(FinalHttpUtil.setPassWordFree, params, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        closeDialog();
                        ToastUtils.show("网络异常，请稍后再试");
                        activity.finish();
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.printd("免密返回数据-->", result);
                        Log.e("WalletDebug", "免密返回数据-->" + result);
                        closeDialog();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Success requires a field "s" equal to the string "1"; otherwise the
                            // server's "m" message is shown.
                            if (obj.has("s") && "1".equals(obj.getString("s"))) {
                                uspf_telphone.setMianmi(pwdFreeFlag);
                                if (0 == pwdFreeFlag) {
                                    ToastUtils.show("取消免密成功！");
                                } else if (1 == pwdFreeFlag) {
                                    ToastUtils.show("设置免密成功！");
                                }
                                activity.finish();
                            } else {
                                ToastUtils.show(obj.getString("m"));
                                activity.finish();
                            }
                        } catch (Exception e) {
                            // A malformed response is only printed, and the activity is not
                            // finished.
                            e.printStackTrace();
                        } finally {
                            // closeDialog checks isShowing, so repeating it here after the earlier
                            // call is harmless.
                            closeDialog();
                        }
                    }
                });
            } catch (Exception e) {
                // Errors while building the request are only printed; no callback runs, so nothing
                // closes the dialog.
                e.printStackTrace();
            }
        }
    }
}
