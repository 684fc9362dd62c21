/*
 * Shows the red-envelope balance fetched from the wallet endpoint and sends the user from it to
 * the withdrawal, bank-card, wallet-password, detail and top-up screens. onCreate inflates the
 * layout and registers with EventBus in initViews, then loads the phone-scoped preferences, the
 * token and auditStatus, and only then calls initData. The wallet response fills tvPropertyMoney
 * and beanList, which tixian and gotochongzhi later read. The click handlers share one gate:
 * auditStatus 1 proceeds, and otherwise a fixed token value, a zero status or any other status
 * each open a different AudstDialog prompt. A success message on the bus reloads the balance and
 * shows a withdrawal notice that can be shared.
 */
package com.calvomex.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BsBanksBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.bean.WalletBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dialog.RedEnvelopedialog;
import com.calvomex.gps.mainnew.ChongZhiAcitivity;
import com.calvomex.gps.person.wallet.BindsBanksActivity;
import com.calvomex.gps.person.wallet.HdbPwdManagerActivity;
import com.calvomex.gps.person.wallet.HdbPwdSetActivity;
import com.calvomex.gps.person.wallet.MaintainBindsBanks;
import com.calvomex.gps.person.wallet.PickUpRedAmtActivity;
import com.calvomex.gps.person.wallet.RedEvnActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RedBalanceActivity extends AppCompatActivity {

    /**
     * Preferences keyed by the phone number read from uspf, so uspf has to exist before this is
     * built.
     */
    private UserSharedPreferences uspf_telphone;
    private UserSharedPreferences uspf;

    private Dialog dialog;
    private String token;

    private LinearLayout ll_back;
    private TextView tv_back,tv_tag,tv_operate_2;
    private TextView tvPropertyMoney;
    /**
     * Read from Hawk "aStaKey" with -1 when the key is missing; it stays at the field default 0
     * when dtp is neither 1 nor 2. Only 1 lets the click handlers carry on.
     */
    private int auditStatus;

    /**
     * Filled from the response's Tparr list in initData and handed to the top-up screen in
     * gotochongzhi.
     */
    private ArrayList<WalletBean.DaBean.TparrBean> beanList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(this).inflate(R.layout.activity_red_balance,null);
        setContentView(view);
        //沉浸式状态栏
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), false);
        initViews();
        uspf = new UserSharedPreferences(this);
        // Depends on uspf for the phone number, which selects which stored user record is read.
        uspf_telphone = new UserSharedPreferences(this,uspf.getPhoneNum());
        token = (String) Hawk.get("token_key");
        // dtp 1 and 2 read the same key. Any other value leaves auditStatus at 0, which the
        // handlers treat as awaiting review unless the token check matches first.
        int dtp = uspf_telphone.getLogonBean().getDtp();
        if (dtp == 1) {
            auditStatus = Hawk.get("aStaKey", -1);
        } else if (dtp==2) {
            auditStatus = Hawk.get("aStaKey", -1);
        }
        // Runs last because it needs the loading dialog and tvPropertyMoney created in initViews.
        initData();
    }

    private void initViews() {
        // Registration here pairs with the unregister in onDestroy, so onEventMainThread receives
        // bus posts while the screen lives.
        EventBus.getDefault().register(this);
        tv_tag= (TextView) findViewById(R.id.tv_tag);
        tv_operate_2= (TextView) findViewById(R.id.tv_operate_2);
        ll_back= (LinearLayout) findViewById(R.id.lay_back);
        ll_back.setOnClickListener(this::RedBanBack);
        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_back.setCompoundDrawablePadding(5);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_back),null,null,null);
        tv_tag.setTextColor(getResources().getColor(R.color.white));
        tv_tag.setText(getResources().getString(R.string.red_total_money));
        tv_operate_2.setTextColor(getResources().getColor(R.color.white));
        tv_operate_2.setText(getResources().getString(R.string.xfmx));
        tv_operate_2.setVisibility(View.VISIBLE);
        tv_operate_2.setOnClickListener(this::toMingxi);

        tvPropertyMoney= (TextView) findViewById(R.id.tv_property_money);

        // One loading dialog is created here, shown by every initData request and cancelled by
        // both the success and failure callbacks.
        dialog = LoadingDialogUtil.createLoadingDialog(this,
                "正在查询数据，请稍后...", true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Click handler bound to the back row, routing through onBackPressed so both paths end in
     * finish.
     */
    public void RedBanBack(View v){
        onBackPressed();
    }

    /**
     * With auditStatus 1, reads the bound cards as a JSON array from preferences; a null parse
     * counts as zero cards. Zero cards opens BindsBanksActivity with type "2", and one or more
     * opens MaintainBindsBanks.
     */
    public void tobanknum(View v){
        HdcUtil.loadViewSate(v);
        if (1 == auditStatus) {
            String banks = uspf_telphone.getBsBanks();
            List<BsBanksBean> bksLst = GsonUtil.parseJsonArrayWithGson(banks,
                    BsBanksBean.class);
            int len = bksLst == null ? 0 : bksLst.size();
            if (len <= 0) {
                Intent intent = new Intent();
                intent.putExtra("type", "2");
                intent.setClass(this, BindsBanksActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MaintainBindsBanks.class));
            }
        } else if ("XXXXXXXXXXXXXXXX".equals(token)) {
            // 尚未登录
            AudstDialog.getAudstDialog().logonDialog(this,1);
        } else if (auditStatus==0) {
            // 尚未审核
            AudstDialog.getAudstDialog().waitDialog(this);
        } else {
            // 未通过
            AudstDialog.getAudstDialog().authDialog(this);
        }
    }


    /**
     * Clearing first keeps a reload triggered by the bus message from appending the same Tparr
     * entries twice. When offline it posts NET_STATE_CHANGED and returns without showing the
     * dialog, so the old balance text stays.
     */
    private void initData() {
        beanList.clear();
        if (!NetworkUtil.isNetworkOk()){
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        dialog.show();
        AjaxParams ajaxParams = ReqParams.getParams();
        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
        finalHttp.post(FinalHttpUtil.myWallet, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                dialog.cancel();
            }

            @Override
            public void onSuccess(String str) {
                LogUtil.printd("unread-->>", str);
                dialog.cancel();

                try {
                    WalletBean walletBean = GsonUtil.parseJsonWithClass(str, WalletBean.class);
                    // Only s == 1 updates the screen. Any other value leaves the balance text and
                    // beanList as they were, with no toast.
                    if (1 == walletBean.getS()) {
                        //请求成功
                        String balprc = walletBean.getDa().getBalprc();
                        // balprc is shown as received; tixian later parses this same text after
                        // stripping "￥".
                        tvPropertyMoney.setText(balprc);
                        if (walletBean.getDa().getTparr()!=null&&walletBean.getDa().getTparr().size()>0){
                            beanList.addAll(walletBean.getDa().getTparr());
                        }

                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                    dialog.cancel();
                }
            }
        });
    }

    //EventBus消息处理
    public void onEventMainThread(String msg) {
        // Only this exact string acts. Other String events, including the NET_STATE_CHANGED that
        // initData itself posts, are ignored here.
        if ("hdb.acct.open.success".equals(msg)) {
            //刷新余额
            initData();
            //提现成功弹框
            String compt = "您已成功转出￥" + RedEvnActivity.money + "元到" + RedEvnActivity.bkName + "（尾号：" + RedEvnActivity.cardId.substring(RedEvnActivity.cardId.length()-4, RedEvnActivity.cardId.length()) + "）储蓄卡，到账时间为：3个工作日内到账";
            // A stored "showmsg" value replaces the built text; compt is used only when that key
            // is absent.
            String showmsg = Hawk.get("showmsg", compt);
            RedEnvelopedialog redEnvelopedialog = new RedEnvelopedialog(this);
            redEnvelopedialog.setMsg(showmsg);
            redEnvelopedialog.setCanceledTouchOutside(true);
            redEnvelopedialog.setClickCallBack(new RedEnvelopedialog.OnClickCallBack() {
                @Override
                public void onShare() {
                    showTime(RedEvnActivity.shareMsg);
                    redEnvelopedialog.dismiss();
                }
            });
            redEnvelopedialog.show();
        }
    }

    /**
     * Builds the share payload: the title is the app-type name plus a fixed suffix, the content is
     * shareMsg, and the link comes from ConfigInfoSP.
     */
    private void showTime(String shareMsg) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(HdcUtil.getName(uspf.getAppType()) + "红包提现");
        shareBean.setContent(shareMsg);
        shareBean.setWebUrl(ConfigInfoSP.getInstance().getAndroidUrl());
        NewQShareDialog.wxShare(this, shareBean, 1, 1);
    }


    public void towalletpsw(View v){
        HdcUtil.loadViewSate(v);
        if (1 == auditStatus) {
            // A fresh preferences object is built here before reading the password flag, rather
            // than reusing the one from onCreate.
            uspf_telphone = new UserSharedPreferences(this,
                    uspf.getPhoneNum());
            boolean hdbPwdSet = uspf_telphone.isHdbPwdSet();
            if (hdbPwdSet) {
                startActivity(new Intent(this, HdbPwdManagerActivity.class));
            } else {
                Intent intent = new Intent();
                intent.setClass(this, HdbPwdSetActivity.class);
                startActivity(intent);
            }
        } else if ("XXXXXXXXXXXXXXXX".equals(token)) {
            // 尚未登录
            AudstDialog.getAudstDialog().logonDialog(this,1);
        } else if (auditStatus==0) {
            // 尚未审核
            AudstDialog.getAudstDialog().waitDialog(this);
        } else {
            // 未通过
            AudstDialog.getAudstDialog().authDialog(this);
        }
    }
    public void toMingxi(View v){
        startActivity(new Intent(this,RedEvnActivity.class));
    }
    /**
     * Takes the amount from the displayed text, not from a stored number. "￥12.50" becomes
     * "12.50", which parses to 12.5 ≥ 10 and opens PickUpRedAmtActivity with amt "12.50" and type
     * "1". "9.99" only shows the under-10 toast, and text that does not parse shows the data error
     * toast.
     */
    public void tixian(View v){
        HdcUtil.loadViewSate(v);
        if (1 == auditStatus) {
            String amt = tvPropertyMoney.getText().toString().replace("￥", "");
            double amtDouble;
            try {
                amtDouble = Double.parseDouble(amt);
            } catch (NumberFormatException e) {
                ToastUtils.show(R.string.data_error);
                return;
            }
            //判断提现金额是否不低于10元
            if(amtDouble>=10){
                Intent intent = new Intent();
                intent.putExtra("amt", amt);
                intent.putExtra("type", "1");
                intent.setClass(this, PickUpRedAmtActivity.class);
                startActivity(intent);
            }else{
                ToastUtils.show("低于10元不能提现");
            }
        } else if ("XXXXXXXXXXXXXXXX".equals(token)) {
            // 尚未登录
            AudstDialog.getAudstDialog().logonDialog(this,1);
        } else if (auditStatus==0) {
            // 尚未审核
            AudstDialog.getAudstDialog().waitDialog(this);
        } else {
            // 未通过
            AudstDialog.getAudstDialog().authDialog(this);
        }

    }

    //充值
    public void gotochongzhi(View v){
        // Top-up opens only when this flag is on; otherwise a toast says the feature is not open.
        if(HdcUtilss.INSTANCE.getWxPayEnable()){
            Intent intent =new Intent(RedBalanceActivity.this, ChongZhiAcitivity.class);
            intent.putExtra("beanList",beanList);
            startActivity(intent);
        }else{
            ToastUtils.show("充值功能暂未开放");
        }
    }
}
