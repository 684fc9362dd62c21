/*
 * Verifies the payment password and submits a red-packet withdrawal to
 * FinalHttpUtil.redPackCashOut. doVirifyPwdAndPay shows a loading dialog and starts a worker. The
 * worker parses the bank JSON and copies the amount, bank name and account id into
 * RedEvnActivity's static fields. It then hashes the password and posts the signed parameters. The
 * shared myPwsVfyPayCallBack handles the reply: on success it stores the share message and
 * showmsg, posts an EventBus string chosen by type, and finishes. A rejected code clears the
 * activity's password and offers a reset, while a network failure only clears the password.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.calvomex.gps.util.MD5Util;
import com.orhanobut.hawk.Hawk;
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

class VirifyPwdForPay {
    private Activity activity;
    private String selBank;
    private String pwd;
    private String amt;
    /**
     * Chooses the success event: "1" and "200" each post their own string, and any other value
     * posts nothing; it must be non-null because equals is called on it.
     */
    private String type;

    private Dialog dialog;
    UserSharedPreferences uspf,uspf_telphone;
    /**
     * Reassigned on every run and only read inside run().
     */
    AjaxParams params= null;

    public VirifyPwdForPay(Activity activity,String selBank,String pwd,String amt,String type) {
        this.activity = activity;
        this.selBank = selBank;
        this.pwd = pwd;
        this.amt = amt;
        this.type=type;
    }

    public void doVirifyPwdAndPay(){
        dialog = LoadingDialogUtil.createLoadingDialog(activity, "正在提交数据，请稍等...", false);
        dialog.show();
        Thread vpt = new Thread(new VfyPwdToPayThread());
        vpt.start();
    }

    class VfyPwdToPayThread implements Runnable{

        @Override
        public void run() {
            try{
                uspf=new UserSharedPreferences(activity);
                uspf_telphone=new UserSharedPreferences(activity,uspf.getPhoneNum());
                BsBanksBean bsBanksBean= GsonUtil.parseJsonWithClass(selBank,BsBanksBean.class);
                String bankNo=bsBanksBean.getBankAcctId();
                String bankName=bsBanksBean.getBankName();
                String bankCity=bsBanksBean.getBankAreaName();
                // These static fields are set before the request is sent, so RedEvnActivity sees
                // them even when the withdrawal later fails.
                RedEvnActivity.money=amt;
                RedEvnActivity.bkName=bankName;
                RedEvnActivity.cardId=bankNo;
                params= ReqParams.getParams();
                // From here pwd holds the hash, which is used for both Password and the signature.
                pwd=MD5Util.str2MD5(pwd);
                params.put("Password",pwd);
                params.put("BankNum",bankNo);
                params.put("Amt",amt);
                params.put("BankName", bankName);
                params.put("BankCity", bankCity);
                // Signing order differs from the parameter order: token, hashed password, account
                // id, amount, name, city, then AppUrl.walletKey. Keep both in step when a field
                // changes.
                StringBuffer beSign =new StringBuffer();
                beSign.append(uspf_telphone.getLogonBean().getToken());
                beSign.append(pwd);
                beSign.append(bankNo);
                beSign.append(amt);
                beSign.append(bankName);
                beSign.append(bankCity);
                beSign.append(AppUrl.walletKey);
                String signData=MD5Util.str2MD5(beSign.toString());
                params.put("SignData",signData);
                FinalHttp fh= FinalHttpUtil.getSSLFinalClinet();
                // The callback is a field set at construction, so every request from this object
                // shares it.
                fh.post(FinalHttpUtil.redPackCashOut,params,myPwsVfyPayCallBack);
            }catch (Exception e){
                e.printStackTrace();
                activity.runOnUiThread(() -> LoadingDialogUtil.close(dialog));
            }
        }
    }



    private AjaxCallBack<String> myPwsVfyPayCallBack=new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            LoadingDialogUtil.close(dialog);
            try{
                JSONObject obj=new JSONObject(result);
                Log.e("PAYDEBUG","CheckHdbPwdActivity VirifyPwdForPay result:"+result);
                if(obj.has("RespCode")){
                    String RespCode=obj.getString("RespCode");
                    // ErrMsg and Bg_RetMsg are read with getString before the code is checked. A
                    // reply missing either key throws, skips every branch and leaves only the
                    // finally close.
                    String ErrMsg=obj.getString("ErrMsg");
                    String Bg_RetMsg=obj.getString("Bg_RetMsg");
                    LoadingDialogUtil.close(dialog);
                    if(HdbErrorCode.SUCCESS.val().equals(RespCode)){
                        // Bg_RetMsg is a JSON string nested in the reply, so it is parsed a second
                        // time.
                        JSONObject tob=new JSONObject(Bg_RetMsg);
                        // Inside a successful RespCode, the inner s must be "1" for the success
                        // path; otherwise m or a default failure text is toasted. The activity
                        // finishes either way.
                        if(tob.has("s")&&"1".equals(tob.getString("s"))){
                            tob.optString("m","提现申请提交成功,3天内到账");
                            // A missing msg throws here, which skips showmsg, the event and
                            // finish.
                            RedEvnActivity.shareMsg=tob.getString("msg");
                            String showmsg="";
                            if(tob.has("showmsg")){
                                showmsg=tob.getString("showmsg");
                            }
                            Log.e("PAYDEBUG","CheckHdbPwdActivity VirifyPwdForPay showmsg:"+showmsg);
                            // Stored even when empty, so a later reader sees an empty string
                            // rather than an earlier value.
                            Hawk.put("showmsg",showmsg);
                            if(type.equals("1")){
                                EventBus.getDefault().post("hdb.acct.open.success");
                            }else if(type.equals("200")){
                                EventBus.getDefault().post("hdc.red.pick.up.refresh");
                            }
                        } else{
                            String ss= tob.optString("m","提现申请提交失败");
                            ToastUtils.show(ss);
                        }
                        activity.finish();
                    }else {
                        ToastUtils.show(ErrMsg);
                        // Needs a public no-argument clearPwd on the activity; without it the
                        // exception is logged and no retry dialog is shown.
                        Method method = activity.getClass().getMethod("clearPwd");
                        method.invoke(activity);
                        CommonAlertDialog dialog = new CommonAlertDialog(activity, "提示", "支付密码错误", "忘记密码", "重试");
                        dialog.show();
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
                    InvaliDailog.getInvaliDailog().show(activity,"");
                }else{
                    ToastUtils.show(obj.getString("m"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Closes once more so that exceptions thrown after the first close still leave the
                // dialog closed.
                LoadingDialogUtil.close(dialog);
            }
        }

        @Override
        public void onFailure(Throwable t, String error) {
            // Unlike the cash-out in VerifyCashOut, this path keeps the activity open, so the user
            // can retry after the password is cleared.
            ToastUtils.show("网络异常，请稍后再试");
            LoadingDialogUtil.close(dialog);
            try{
                Method method= activity.getClass().getMethod("clearPwd");
                method.invoke(activity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
