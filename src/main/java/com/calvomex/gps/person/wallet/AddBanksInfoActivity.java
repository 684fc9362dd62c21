/*
 * Shows a bank card's stored details and lets the user pick a branch name before moving on to
 * payment-password checking. The card arrives as a JSON string in the "banks" extra, and
 * initViewsData fills the detail views from it. Tapping the branch field or its row opens
 * ChooseBranchBankListActivity, whose result sets bname. The next button posts the account number
 * and bname, with an MD5 signature, to the EditBranchNameInfo endpoint. On the success code it
 * forwards banks, type, pckAmt and TransNo to CheckHdbPwdYunfeiActivity and finishes.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充开户行
 */
public class AddBanksInfoActivity extends AppCompatActivity {

    /**
     * This is static, so it is built once, when the class loads, from whatever base URL AppUrl
     * returns at that moment.
     */
    private static String url_updatebranch= AppUrl.getBaseUrl()+"/Wallet/EditBranchNameInfo";
    /**
     * bankCity and bankRname start empty and are only filled by initViewsData; they become the
     * filter extras for the branch chooser.
     */
    private String bankCity="";
    private String bankRname = "";
    private String banks;
    /**
     * Preferences opened with the logged-in phone number; its logon bean supplies the token used
     * in the request signature.
     */
    private UserSharedPreferences uspf_telphone;
    private Dialog dialog;
    private UserSharedPreferences uspf;
    /**
     * The branch name chosen in ChooseBranchBankListActivity. It stays empty until a RESULT_OK
     * comes back, and it is sent and signed as-is even when empty.
     */
    private String bname="";
    private static final int CHOOSE_BRANCH = 1;
    @BindView(R.id.et_bks_uname)
    EditText bksUnameEt;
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
    @BindView(R.id.et_bks_branch)
    EditText et_bks_branch;
    private String type;
    private Unbinder unbinder;
    /**
     * pckAmt, TransNo and type come from the launching intent and are only passed on unchanged to
     * the next screen.
     */
    private String pckAmt;
    private String TransNo="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_banks_info);
        HideUIUtil.hideUIUtil.hideUi(
                AddBanksInfoActivity.this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        // Binding comes after setContentView so that the annotated views exist. It also routes
        // clicks on the branch field, the branch row and the next button to onClick.
        unbinder = ButterKnife.bind(this);
        // Pushed here and popped in onDestroy, so the screen manager's stack follows this
        // activity's lifetime.
        ActivityManager.getScreenManager().pushActivity(this);
        findViewById(R.id.linear_back).setOnClickListener(v -> this.finish());
        ((TextView)findViewById(R.id.tv_center)).setText("补充开户行");
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(AddBanksInfoActivity.this, uspf.getPhoneNum());
        // banks must hold the card JSON before initViewsData runs below. type, pckAmt and TransNo
        // may be null and are forwarded unchanged.
        banks = getIntent().getStringExtra("banks");
        type = getIntent().getStringExtra("type");
        pckAmt =getIntent().getStringExtra("pckAmt");
        TransNo = getIntent().getStringExtra("TransNo");
        // The dialog is created once and shown again for every submit in doBext.
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在提交数据，请稍后...", true);
        initViewsData();
    }

    /**
     * 绑定信息赋值
     */
    public void initViewsData() {
        JSONObject jsonObject = null;
        try {
            // getString throws on the first missing key, so the fields after it are left unset.
            // For example, if bankRcode is missing, bankCity is already stored but bankRname and
            // every text view keep their defaults.
            jsonObject = new JSONObject(banks);
            bankCity = jsonObject.getString("bankCity");
            String bankCityCode = jsonObject.getString("bankCityCode");
            String bankNo = jsonObject.getString("bankNo");
            String bankRcode = jsonObject.getString("bankRcode");
            bankRname = jsonObject.getString("bankRname");
            String userName = jsonObject.getString("userName");
            bksUnameEt.setText(userName);
            // Inserts a space after each group of four digits that has another digit after it. For
            // example, 6222021234567890123 is shown as 6222 0212 3456 7890 123, with no trailing
            // space.
            bksBankNoEt.setText(bankNo.replaceAll("(\\d{4})(?=\\d)", "$1 "));
            bksBankRnameEt.setText(bankRname);
            bankRcodeTv.setText(bankRcode);
            bksBankCityEt.setText(bankCity);
            bankCityCodeTv.setText(bankCityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doBext(View view) {
        try {
            // banks is parsed again here rather than read from the text view, so the display
            // spaces never reach the request.
            JSONObject payobject = new JSONObject(banks);
            String bankNo = payobject.getString("bankNo");
            AjaxParams params= ReqParams.getParams();
            params.put("BankAcctId", bankNo);
            params.put("BranchName", bname);
            // The signature is the MD5 of the token, account number, branch name and wallet key
            // joined in that order with no separators; changing the order or any value changes the
            // digest.
            params.put("SignData", MD5Util.str2MD5(uspf_telphone.getLogonBean().getToken() + bankNo +bname+ AppUrl.walletKey));
            dialog.show();
            new FinalHttp().post(url_updatebranch, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    LoadingDialogUtil.close(dialog);
                    ToastUtils.show("网络异常，请稍后再试");
                    // A network failure closes the screen instead of leaving it open for a retry.
                    finish();
                }

                @Override
                public void onSuccess(String data) {
                    LoadingDialogUtil.close(dialog);
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.has("RespCode")) {
                            String code = json.getString("RespCode");
                            // Only an exact match with the success code moves on. Any other code
                            // shows ErrMsg and keeps the screen open for another attempt.
                            if (HdbErrorCode.SUCCESS.val().equals(code)) {
                                 Intent i3 = new Intent();
                                 i3.putExtra("selBank",banks);
                                 i3.putExtra("type", type);
                                 i3.putExtra("pckAmt", pckAmt);
                                 i3.putExtra("TransNo", TransNo);
                                 i3.setClass(AddBanksInfoActivity.this, CheckHdbPwdYunfeiActivity.class);
                                 // The card JSON and the three forwarded extras go on unchanged,
                                 // and this activity finishes so that Back does not return to it.
                                 startActivity(i3);
                                 finish();
                            } else {
                                ToastUtils.show(json.getString("ErrMsg"));
                            }
                        } else {
                            // A reply without RespCode is treated as an error. If it also lacks
                            // ErrMsg, getString throws and the catch below only logs it.
                            String meg = json.getString("ErrMsg");
                            ToastUtils.show(meg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This closes the dialog on every path out of onSuccess, including a reply
                        // that fails to parse.
                        LoadingDialogUtil.close(dialog);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择支行
     */
    public void toChooseBranch(View v){
        // The card's bank name and city filter the branch list; either may be an empty string if
        // parsing stopped before it was set.
        Intent intent = new Intent(this, ChooseBranchBankListActivity.class);
        intent.putExtra("bankName", bankRname);
        intent.putExtra("cityName", bankCity);
        startActivityForResult(intent, CHOOSE_BRANCH);
    }
    @Override
    public void onPause() {
        super.onPause();
        // pageEnd here pairs with pageStart in onResume under the same label, so each visible
        // stretch is recorded as one page view.
        MobclickAgent.onPageEnd("UnBindsBanksActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UnBindsBanksActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reply is read as a branch choice; CHOOSE_BRANCH is the only request this
        // activity starts for a result.
        if (resultCode == Activity.RESULT_OK) {
          bname = data.getStringExtra("branchname");
          et_bks_branch.setText(bname);
        }
    }

    @OnClick({R.id.et_bks_branch, R.id.choose_branch_lay, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_branch_lay:
                toChooseBranch(view);
                break;
            // Tapping the branch text field opens the same chooser as tapping the row around it.
            case R.id.et_bks_branch:
                toChooseBranch(view);
                break;
            case R.id.btn_next:
                doBext(view);
                break;
        }
    }

}
