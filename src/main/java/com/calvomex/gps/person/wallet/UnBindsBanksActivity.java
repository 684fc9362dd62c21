/*
 * Shows one bound bank card passed in through the intent extra "banks", asks the user to confirm
 * unbinding it, and sends a signed request to the wallet server. The flow runs from onCreate,
 * which reads the card and fills the views. A button click goes to doUnBindBanks, which shows a
 * confirm dialog. Submitting it calls unBindingBanks, which posts the request with myCallBack. On
 * success, the card is removed from the card list cached in per-phone preferences, refresh events
 * are broadcast on EventBus, and the screen closes. unBindBankNo, dialog and uspf_telphone are
 * shared between the request and its callback.
 */
package com.calvomex.gps.person.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BsBanksBean;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.bean.RefreshHasBsBanksBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑银行卡
 */
public class UnBindsBanksActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by unbinder.unbind in onDestroy,
     * so they must not be touched after destruction.
     */
    @BindView(R.id.et_bks_uname)
    EditText bksUnameEt;
    @BindView(R.id.et_sfzhaoma)
    EditText et_sfzhaoma;
    @BindView(R.id.et_phonenum)
    EditText et_phonenum;
    /**
     * Holds the ID-card and phone fields, shown only when the card's IsMy value is "0".
     */
    @BindView(R.id.lay_feibenren)
    LinearLayout lay_feibenren;
    @BindView(R.id.et_unbks_bkNo)
    EditText bksBankNoEt;
    @BindView(R.id.et_bks_bkRnm)
    EditText bksBankRnameEt;
    @BindView(R.id.tv_bankRcode)
    TextView bankRcodeTv;
    @BindView(R.id.et_bks_bkCity)
    EditText bksBankCityEt;
    @BindView(R.id.tv_cityCode)
    TextView bankCityCodeTv;
    @BindView(R.id.et_bks_branchname)
    EditText et_bks_branchname;
    @BindView(R.id.btn_un_bind)
    Button UnbindBksBtn;

    private Unbinder unbinder;
    /**
     * Account number of the latest request, read by myCallBack to filter the cached list.
     */
    private String unBindBankNo;
    /**
     * uspf is the default store and supplies the phone number; uspf_telphone is the store keyed by
     * that number and holds the login token and the cached card list.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    /**
     * Loading dialog created once in onCreate and reused by every request.
     */
    private Dialog dialog;
    private BsBanksBean bsBanksBean;
    /**
     * Rebuilt on every click of the unbind button.
     */
    private AlertDialogBuilder unBindDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.un_binds_banks);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Must follow setContentView, because the bound views are looked up in the window content.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        findViewById(R.id.lay_back).setOnClickListener(
                (v) -> {
                    finish();
                });
        ((TextView) findViewById(R.id.tv_tag)).setText("银行卡详情");

        uspf = new UserSharedPreferences(this);
        // Depends on uspf reading the phone number first; each signed-in number gets its own
        // store.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        if (getIntent() != null) {
            // Stays null if the extra is absent, and initViewsData then leaves every field blank.
            bsBanksBean = (BsBanksBean) getIntent().getSerializableExtra("banks");
        }
        Log.e("DEBUGTAG", "UnBindsBanksActivity onCreate TIME:" + System.currentTimeMillis());
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在提交数据...", true);
        initViewsData();
    }

    /**
     * Copies the card's fields into the views; if any step throws, the exception is printed and
     * the views after that step keep their layout defaults.
     */
    public void initViewsData() {
        try {
            if (bsBanksBean != null) {

                String bankCity = bsBanksBean.getBankAreaName();
                String bankCityCode = bsBanksBean.getBankAreaId();
                String bankNo = bsBanksBean.getBankAcctId();
                String bankRcode = bsBanksBean.getBankID();
                String bankRname = bsBanksBean.getBankName();
                String userName = bsBanksBean.getBankAcctName();
                String branchName = bsBanksBean.getBranchName();
                String BankPhone = bsBanksBean.getBankPhone();
                String IsMy = bsBanksBean.getIsMy();
                String BankIdCard = bsBanksBean.getBankIdCard();
                // Only the exact string "0" shows the extra holder fields; any other value, null
                // included, hides them.
                if ("0".equals(IsMy)) {//非本人
                    lay_feibenren.setVisibility(View.VISIBLE);
                    et_sfzhaoma.setText(BankIdCard);
                    et_phonenum.setText(BankPhone);
                } else {
                    lay_feibenren.setVisibility(View.GONE);
                }
                bksUnameEt.setText(userName);
                // Inserts a space after every run of four digits that is followed by another
                // digit, so no trailing space appears: "6222021234567890123" shows as "6222 0212
                // 3456 7890 123".
                bksBankNoEt.setText(bankNo.replaceAll("(\\d{4})(?=\\d)", "$1 "));
                bksBankRnameEt.setText(bankRname);
                bankRcodeTv.setText(bankRcode);
                bksBankCityEt.setText(bankCity);
                bankCityCodeTv.setText(bankCityCode);
                et_bks_branchname.setText(branchName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_un_bind)
    public void onClick() {
        // Reached through the debouncing listener set up in the view binding.
        doUnBindBanks();
    }

    private void doUnBindBanks() {
        final String title = "解除绑定";
        final String content = "确定要解除该银行卡绑定吗？";

        unBindDialog = new AlertDialogBuilder(this, title, content);
        unBindDialog.setCancleAble(true);
        unBindDialog.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {

            @Override
            public void onSubmitClick() {
                // Hides the confirm dialog before the loading dialog appears.
                unBindDialog.hidden();

                // Strips the display spaces added in initViewsData, so the request and the cache
                // comparison use bare digits.
                String bksNo = bksBankNoEt.getText().toString().replaceAll(" ", "");
                unBindingBanks(bksNo);
            }
        });
        unBindDialog.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                unBindDialog.hidden();
            }
        });
        unBindDialog.show();
    }

    /**
     * Shows the loading dialog, records bankNo for the callback, adds the account number and its
     * signature to the base parameters from ReqParams, and posts over the client from
     * FinalHttpUtil; the reply arrives in myCallBack.
     */
    public void unBindingBanks(String bankNo) {
        dialog.show();
        unBindBankNo = bankNo;
        try {
            final AjaxParams params = ReqParams.getParams();
            params.put("BankAcctId", bankNo);
            // The signature is the MD5 of token, account number and walletKey concatenated in that
            // order; changing the order or any part changes SignData.
            String signStr = MD5Util.str2MD5(uspf_telphone.getLogonBean().getToken()
                    + bankNo + AppUrl.walletKey);
            params.put("SignData", signStr);
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            fh.post(FinalHttpUtil.cancelBindCard,params, myCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback instance serves every request made by this activity.
     */
    private AjaxCallBack<String> myCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            LoadingDialogUtil.close(dialog);
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                // A reply without RespCode is shown to the user as raw text.
                if (obj.has("RespCode")) {
                    String RespCode = obj.getString("RespCode");
                    obj.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(RespCode)){
                        // The account number sent with the request, kept because the view may be
                        // unbound by the time the reply arrives.
                        String bankNo = unBindBankNo;
                        // The cached card list is stored as a JSON array string.
                        String hasBsBks = uspf_telphone.getBsBanks();
                        List<BsBanksBean> bksLst = GsonUtil.parseJsonArrayWithGson(hasBsBks, BsBanksBean.class);
                        // If parsing yields null, len stays 0, the loop is skipped and the card is
                        // left in no list.
                        int len = 0 ;
                        if (bksLst !=null){
                            len = bksLst.size();
                        }
                        // Walks backwards so that remove(i) shifts only indices already visited,
                        // and every matching entry is dropped: [A,B,A] minus A goes i=2 removed,
                        // i=1 kept, i=0 removed, giving [B].
                        for(int i=len-1; i>=0; i--){
                            String bkNo = bksLst.get(i).getBankAcctId();
                            if(bankNo.equals(bkNo)){
                                bksLst.remove(i);
                            }
                        }
                        uspf_telphone.setBsBanks(GsonUtil.parseToJson(bksLst));
                        RefreshHasBsBanksBean  rsbks = new RefreshHasBsBanksBean();
                        rsbks.setRefresh(true);
                        // Two events are posted, one typed and one plain string, so subscribers of
                        // either kind learn that the card set changed.
                        EventBus.getDefault().post(rsbks);
                        EventBus.getDefault().post("hdb.binds.banks.change");
                        UnBindsBanksActivity.this.finish();
                    }else{
                        ToastUtils.show("解绑银行卡失败【"+RespCode+"】");
                    }
                }else{
                    ToastUtils.show(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached after a JSONException, so the loading dialog is closed on unparseable
            // replies.
            LoadingDialogUtil.close(dialog);
        }

        @Override
        public void onFailure(Throwable t, String error) {
            // Network or HTTP failure: logs the error text, shows a retry-later toast and closes
            // the loading dialog.
            Log.e("msg", error);
            ToastUtils.show("网络异常，请稍后再试");
            LoadingDialogUtil.close(dialog);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session tracking; onPause and onResume must be called in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page start under a fixed page name.
        MobclickAgent.onPageStart("UnBindsBanksActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Null check covers a destroy that happens before bind ran.
            unbinder.unbind();
        }
        // Removes the entry that onCreate pushed onto the ActivityManager stack.
        ActivityManager.getScreenManager().popActivity(this);
    }
}
