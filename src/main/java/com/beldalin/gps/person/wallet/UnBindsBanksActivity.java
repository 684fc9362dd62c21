/*
 * Shows the details of one bound bank card and lets the user unbind it after a confirmation.
 * onCreate reads the card from the intent extra "banks", fills the form through initViewsData and
 * prepares a loading dialog. The unbind button opens a ConfirmDialog, and submitting it calls
 * unBindingBanks, which stores the card number in unBindBankNo and posts a signed request.
 * myCallBack reads that stored number on success to drop the card from the card list JSON cached
 * in uspf_telphone, posts two EventBus events and finishes the activity.
 */
package com.beldalin.gps.person.wallet;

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

import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.bean.RefreshHasBsBanksBean;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.stats.analytics.AnalyticsAgent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnBindsBanksActivity extends AppCompatActivity {

    /**
     * Taken from the intent in onCreate; when the extra is absent this stays null and
     * initViewsData leaves every view empty.
     */
    private BsBanksBean bsBanksBean;

    @BindView(R.id.et_bks_uname)
    EditText bksUnameEt;
    @BindView(R.id.et_sfzhaoma)
    EditText et_sfzhaoma;
    @BindView(R.id.et_phonenum)
    EditText et_phonenum;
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
    private ConfirmDialog unBindDialog = null;

    /**
     * uspf_telphone is opened with the sp name read from uspf; it supplies both the token used in
     * the signature and the cached card list JSON.
     */
    private UserSession uspf, uspf_telphone;

    private Dialog dialog;
    private String ubksUrl = AppConfig.getServerUrl() + "/Wallet/CancelBindCard";
    /**
     * Card number of the latest request, written before the post so the success callback knows
     * which card to remove from the cache.
     */
    private String unBindBankNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.un_binds_banks);

        StatusBarUtil.Companion.setTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        // Must run after setContentView so the layout's views exist; the returned unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().push(UnBindsBanksActivity.this);

        AnalyticsAgent.register(UnBindsBanksActivity.this);
        findViewById(R.id.linear_back).setOnClickListener((v)->finish());

        ((TextView)this.findViewById(R.id.tv_center)).setText("银行卡详情");
        uspf = new UserSession(UnBindsBanksActivity.this);
        uspf_telphone = new UserSession(UnBindsBanksActivity.this, uspf.getSpName());
        if(getIntent()!=null){
            bsBanksBean = (BsBanksBean) getIntent().getSerializableExtra("banks");
        }
        Log.e("LINFENG","UnBindsBanksActivity onCreate TIME:"+ System.currentTimeMillis());
        // Built here, before any click can happen, because unBindingBanks shows it without
        // checking for null.
        dialog = DialogUtil.createLoadingDialog(this, "正在提交数据...", true);
        initViewsData();
    }

    //设置各个控件的值
    public void initViewsData() {

        // Any exception while filling is printed and the views after the failing step keep their
        // layout values.
        try {
            //设置控件值
            if (bsBanksBean != null) {
                String bankCity = bsBanksBean.getBankCity();
                String bankCityCode = bsBanksBean.getBankCityCode();
                String bankNo = bsBanksBean.getBankNo();
                String bankRcode = bsBanksBean.getBankRcode();
                String bankRname = bsBanksBean.getBankRname();
                String userName = bsBanksBean.getUserName();
                String branchName = bsBanksBean.getBranchName();

                String bankPhone = bsBanksBean.getBankPhone();
                String isMy = bsBanksBean.getIsMy();
                String bankIdCard = bsBanksBean.getBankIdCard();

                // Only the exact string "0" shows the identity number and phone row; any other
                // value, null included, hides it.
                if("0".equals(isMy)){
                    lay_feibenren.setVisibility(View.VISIBLE);
                    et_sfzhaoma.setText(bankIdCard);
                    et_phonenum.setText(bankPhone);

                }else{
                    lay_feibenren.setVisibility(View.GONE);
                }

                bksUnameEt.setText(userName);
                // Adds a space after each run of four digits that has another digit after it, e.g.
                // "6222020012345678901" becomes "6222 0200 1234 5678 901"; a non-digit character
                // restarts the grouping.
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

    /**
     * Called through the view binding, whose debouncing listener drops rapid repeat taps.
     */
    @OnClick(R.id.btn_un_bind)
    public void onClick() {
        doUnBindBanks();
    }

    private void doUnBindBanks() {
        // A fresh dialog is created on every click; only the submit path goes on to the request.
        unBindDialog = new ConfirmDialog(this, "解除绑定", "确定要解除该银行卡绑定吗？");
        unBindDialog.setCancelable(true);
        unBindDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
                unBindDialog.dismiss();
                // Reads the number back from the edit text and strips the spaces added during
                // display, so the server and the cache filter get plain digits.
                String bankAccNo = bksBankNoEt.getText().toString().replaceAll(" ", "");
                unBindingBanks(bankAccNo);
            }
        });
        unBindDialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancleClick() {
                unBindDialog.dismiss();
            }
        });

        unBindDialog.show();
    }


    /**
     * Shows the loading dialog and sends the request asynchronously; the outcome arrives in
     * myCallBack.
     */
    public void unBindingBanks(String ksBankNo) {
        dialog.show();
        unBindBankNo = ksBankNo;
        try {
            final AjaxParams params = CommonParams.getParams();
            params.put("BankAcctId", ksBankNo);
            // Signature input is the session token, the card number and AppConfig.signKey joined
            // with no separator, then passed to SignUtil.sign.
            String str = uspf_telphone.getUserInfo().getToken() + ksBankNo+ AppConfig.signKey;
            String sign = SignUtil.sign(str);
            params.put("SignData", sign);
            new FinalHttp().post(ubksUrl, params, myCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解绑用户银行卡接口
    private AjaxCallBack<String> myCallBack = new AjaxCallBack<String>() {

        // Success is a RespCode equal to HdbErrorCode.SUCCESS; a body without RespCode is shown
        // raw in a toast.
        @Override
        public void onSuccess(String str) {
            DialogUtil.disimisAnim(dialog);
            try {
                JSONObject json = new JSONObject(str);
                if (json.has("RespCode")) {
                    String code = json.getString("RespCode");
                    // The value is unused, but getString throws when ErrMsg is absent, which sends
                    // control to the catch with no toast.
                    json.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(code)) {//解绑成功
                        //拿到解绑的卡号
                        String nowBankNo = unBindBankNo;
                        // Rebuilds the cache keeping each card whose number differs from the
                        // unbound one, e.g. cached A, B, C with B unbound leaves A, C; every entry
                        // with a matching number is dropped.
                        List<BsBanksBean> bkLst = BsBanksBean.json2BeanLst(uspf_telphone.getBanksJson());
                        JSONArray arr = new JSONArray();
                        for (int i = 0, len = bkLst.size(); i < len; i++) {
                            if (!nowBankNo.equals(bkLst.get(i).getBankNo())) {//将其余的卡保存起来
                                arr.put(BsBanksBean.parse2json(bkLst.get(i)));
                            }

                        }
                        uspf_telphone.setBanksJson(arr.toString());
                        RefreshHasBsBanksBean rhbb = new RefreshHasBsBanksBean();
                        rhbb.setRefresh(true);
                        // Other screens learn of the change through these two events, a
                        // RefreshHasBsBanksBean with refresh set and the plain string
                        // "hdb.binds.banks.change".
                        EventBus.getDefault().post(rhbb);
                        EventBus.getDefault().post("hdb.binds.banks.change");
                        UnBindsBanksActivity.this.finish();
                    } else {
                        // The activity stays open, so the user can retry.
                        ToastUtil.show("解绑银行卡失败【"+code+"】");
                    }

                }else{
                    ToastUtil.show(str);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Also reached after a JSONException, so the loading dialog is closed on every parse
            // outcome.
            DialogUtil.disimisAnim(dialog);
        }

        // Network or HTTP failure: the message is logged, a generic toast is shown and the
        // activity stays open.
        @Override
        public void onFailure(Throwable e, String strMsg) {
            Log.e("msg", strMsg);
            ToastUtil.show("网络异常，请稍后再试");
            DialogUtil.disimisAnim(dialog);

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause are paired with the page start and resume in onResume.
        AnalyticsAgent.onPageEnd("UnBindsBanksActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("UnBindsBanksActivity");
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the view bindings and takes the activity off ActivityStack, matching the push in
        // onCreate.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().remove(UnBindsBanksActivity.this);
    }
}
