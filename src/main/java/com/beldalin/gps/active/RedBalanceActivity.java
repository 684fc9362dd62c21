/*
 * Shows the wallet balance and sends the user on to withdrawal, bank card, payment password,
 * detail and recharge screens. onCreate reads the sessions, the token and a user type, then
 * loadBalance fills the balance label and the list of recharge options. Withdrawal, bank card and
 * password actions go ahead only for user type 1. Otherwise one fixed token value gets the guest
 * dialog, type 0 gets the unaudited dialog and anything else the audit dialog. While registered
 * with EventBus, an account-opened event reloads the balance and shows a transfer message that can
 * be shared.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.ChongzhiBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuditDialogHelper;
import com.beldalin.gps.dialog.RedEnvelopeDialog;
import com.beldalin.gps.mainnew.ChongZhiAcitivity;
import com.beldalin.gps.person.wallet.BindsBanksActivity;
import com.beldalin.gps.person.wallet.HdbPwdManagerActivity;
import com.beldalin.gps.person.wallet.HdbPwdSetActivity;
import com.beldalin.gps.person.wallet.MaintainBindsBanks;
import com.beldalin.gps.person.wallet.PickUpRedAmtActivity;
import com.beldalin.gps.person.wallet.RedEvnActivity;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ShareUtil2;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.f.a.g;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RedBalanceActivity extends AppCompatActivity {
    private TextView balanceText;
    private UserSession userSession;
    private UserSession tempSession;
    /**
     * Stays 0 when dtp is neither 1 nor 2, and the action handlers treat 0 as unaudited.
     */
    private int userType;
    private String token;
    private Dialog loadingDialog;
    /**
     * Cleared at the start of every load and refilled from "tparr". gotochongzhi passes it on as
     * "beanList".
     */
    private ArrayList<ChongzhiBean> rechargeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_red_balance, null);
        setContentView(view);
        StatusBarUtil.INSTANCE.setupTitleBar(this, findViewById(R.id.the_main_lay), false, getSupportActionBar());
        initViews();
        userSession = new UserSession(this);
        tempSession = new UserSession(this, userSession.getAccountKey());
        token = (String)g.a("token_key");

        // For dtp 1 or 2 the type is taken from g.b("aStaKey", -1); for any other dtp it is left
        // unchanged.
        int dtp = tempSession.getUserInfo().getDtp();
        if(dtp == 1){
            userType = g.b("aStaKey",Integer.valueOf(-1)).intValue();

        }else if (dtp == 2) {
            userType = g.b("aStaKey",Integer.valueOf(-1)).intValue();
        }

        loadBalance();
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy, so string events reach onEventMainThread
        // only while this screen exists.
        EventBus.getDefault().register(this);
        balanceText = (TextView) findViewById(R.id.tv_property_money);
        loadingDialog = DialogUtil.createLoadingDialog(this,"正在查询数据，请稍后...", true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(RedBalanceActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 返回键，系统的返回操作
     */
    public void RedBanBack(View view) {
        onBackPressed();
    }

    /**
     * For type 1, an empty card list opens the bind screen with type "2"; otherwise the card
     * maintenance screen opens.
     */
    public void tobanknum(View view) {
        AppInfoUtil.hideSoftInput(view);
        if (1 == userType) {
            List<BsBanksBean> mbankList = BsBanksBean.json2BeanLst(tempSession.getBankCardsJson());
            if (mbankList.size() <= 0) {
                Intent intent = new Intent();
                intent.putExtra("type", "2");
                intent.setClass(RedBalanceActivity.this, BindsBanksActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(RedBalanceActivity.this, MaintainBindsBanks.class));
            }
        } else if ("XXXXXXXXXXXXXXXX".equals(token)) {
            AuditDialogHelper.getInstance().showGuestDialog(this,1);
        } else if (userType == 0) {
            AuditDialogHelper.getInstance().showUnauditedDialog(this);
        } else {
            AuditDialogHelper.getInstance().showAuditDialog(this);
        }

    }

    /**
     * Without a network the list stays empty, "NET_STATE_CHANGED" is posted on the bus and no
     * request is sent. On status "1" the "balprc" value becomes the label text and each "tparr"
     * entry becomes a ChongzhiBean. Any exception while parsing shows a data error.
     */
    private void loadBalance() {
        rechargeList.clear();
        if (!NetworkUtil.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            return;
        }
        loadingDialog.show();
        AjaxParams params = CommonParams.getBaseParams();
        new FinalHttp().post(BalanceWalletActivity.myWalletUrl,  params,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                handleResponse(t);
            }

            @Override
            public void onFailure(Throwable t,String strMsg) {
                ToastUtil.show(R.string.server_error);
                loadingDialog.cancel();
            }
            @SuppressLint({"ResourceType", "SetTextI18n"})
            public void handleResponse(String response) {
                LogUtil.log("unread-->>", response);
                loadingDialog.cancel();
                try {
                    JSONObject object = JSONObject.parseObject(response);
                    String s = object.getString("s");
                    if ("1".equals(s)) {
                        JSONObject daObject = object.getJSONObject("da");
                        //钱包余额
                        String balprc = daObject.getString("balprc");
                        // Concatenating a null balprc gives the text "null". tixian then fails to
                        // parse it and shows a data error.
                        balanceText.setText(balprc + "");

                        JSONArray tparr = daObject.getJSONArray("tparr");
                        for (int i = 0; i < tparr.size(); i++) {
                            JSONObject jsonObject = tparr.getJSONObject(i);
                            ChongzhiBean bean = new ChongzhiBean();
                            bean.setId(jsonObject.getString("id"));
                            bean.setPunprc(jsonObject.getString("punprc"));
                            bean.setGiveprc(jsonObject.getString("giveprc"));
                            bean.setDftp(jsonObject.getString("dftp"));
                            rechargeList.add(bean);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                    loadingDialog.cancel();
                }

            }
        });
    }

    /**
     * Delivered on the main thread by EventBus, and only "hdb.acct.open.success" is handled. The
     * message takes the last four characters of the static card id, so an id ending in 6789 shows
     * 尾号：6789. A card id shorter than four characters makes substring throw.
     */
    public void onEventMainThread(String msg) {
        if ("hdb.acct.open.success".equals(msg)) {
            loadBalance();
            String cardId;
            cardId = g.b("showmsg", "您已成功转出￥" + RedEvnActivity.money + "元到"
                    + RedEvnActivity.bkName
                    + "（尾号："
                    + RedEvnActivity.cardId
                    .substring(RedEvnActivity.cardId.length() - 4,
                            RedEvnActivity.cardId.length())
                    + "）储蓄卡，到账时间为：3个工作日内到账");
            final RedEnvelopeDialog dialog = new RedEnvelopeDialog(this);
            dialog.setMessage(cardId);
            dialog.setShareEnabled(true);
            dialog.setOnShareListener(new RedEnvelopeDialog.OnShareListener() {
                @Override
                public void onShare() {
                    shareRedBalance(RedEvnActivity.shareMsg);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
     /**
      * The share title is the app name for this session's tag plus a suffix. The content is the
      * given text and the link is the configured share URL.
      */
     private void shareRedBalance(String zhifu) {
    ShareBean bean = new ShareBean();
    bean.setTitle(AppInfoUtil.getAppName(this.userSession.getAppTag()) + "红包提现");
    bean.setContent(zhifu);
        bean.setWebUrl(AppConfig2.getInstance().getShareUrl());
    ShareUtil2.share(this, bean, 1, 1);
     }

    public void towalletpsw(View view) {
        AppInfoUtil.hideSoftInput(view);
        if (1 == userType) {
            // The session is rebuilt so the payment-password flag is read fresh, including a
            // password set since this screen opened.
            tempSession = new UserSession(this, userSession.getAccountKey());
            boolean ispay = tempSession.isPayPwdSet();
            if (ispay) {
                startActivity(new Intent(RedBalanceActivity.this, HdbPwdManagerActivity.class));
            } else {
                Intent intent = new Intent();
                intent.setClass(RedBalanceActivity.this, HdbPwdSetActivity.class);
                startActivity(intent);
            }
        } else if ("XXXXXXXXXXXXXXXX".equals(token)) {
            AuditDialogHelper.getInstance().showGuestDialog(this,1);
        } else if (userType == 0) {
            AuditDialogHelper.getInstance().showUnauditedDialog(this);
        } else {
            AuditDialogHelper.getInstance().showAuditDialog(this);
        }

    }
    public void toMingxi(View view) {
  // The detail screen opens for every user type, with no audit check.
  startActivity(new Intent(RedBalanceActivity.this, RedEvnActivity.class));
    }
    public void tixian(View view) {

        AppInfoUtil.hideSoftInput(view);
        if (1 == userType) {
            // The currency sign is removed before parsing. The threshold is inclusive: "10" or
            // "10.00" opens withdrawal with that string and type "1", while "9.99" shows the
            // under-10 notice.
            String amt = balanceText.getText().toString().replace("￥","");
            // A balance that cannot be parsed, such as an empty label before loading finishes,
            // is reported as a data error and nothing opens.
            double amtDouble;
            try {
                amtDouble = Double.parseDouble(amt);
            } catch (NumberFormatException e) {
                ToastUtil.show(R.string.data_error);
                return;
            }
            if (amtDouble >= 10.0) {
                Intent intent = new Intent();
                intent.putExtra("amt", amt);
                intent.putExtra("type", "1");
                intent.setClass(this, PickUpRedAmtActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.show("低于10元不能提现");
            }
        } else if ("XXXXXXXXXXXXXXXX".equals(token)) {
            AuditDialogHelper.getInstance().showGuestDialog(this,1);
        } else if (userType == 0) {
            AuditDialogHelper.getInstance().showUnauditedDialog(this);
        } else {
            AuditDialogHelper.getInstance().showAuditDialog(this);
        }
    }

    /**
     * Passes the options from the last successful load; the list is empty if no load has succeeded
     * yet.
     */
    public void gotochongzhi(View view) {
        Intent intent = new Intent(this,ChongZhiAcitivity.class);
        intent.putExtra("beanList",rechargeList);
        startActivity(intent);
    }
}
