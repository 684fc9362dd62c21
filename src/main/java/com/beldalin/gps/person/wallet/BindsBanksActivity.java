/*
 * Collects a bank card binding form, checks it and posts it to the wallet service, then sends the
 * user on according to the "type" intent extra. onCreate starts an asynchronous request that fills
 * bkTpDataLst. initData then reads the intent extras and user info and attaches text watchers,
 * each of which calls changeButton so submit is enabled only when the required fields are filled
 * and the agreement is ticked. The bank and city pickers return through onActivityResult, which
 * fills both the shown names and the code views that submission reads. doRedNextOrSub validates
 * the form, builds bksBean and posts it; myCallBack stores the new card locally and opens the next
 * screen.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BankTypeBean;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.BankCardUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.storage.kv.KeyValueStore;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindsBanksActivity extends AppCompatActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult uses them as case labels, which
     * works because they are final fields with constant initializers.
     */
    private final int bankTypeSel = 0x7001;
    private final int bankCitySel = 0x7002;

    /**
     * Verified real name from the stored user info; it is written into the name field at start and
     * restored whenever benrenornot switches back to "1".
     */
    private String bksRealName = "";
    private Activity mContext;

    @BindView(R.id.et_bks_uname)
    EditText bksUnameEt; // 开户名
    @BindView(R.id.et_bks_bkNo)
    EditText bksBankNoEt; // 银行卡号码

    /**
     * Shown bank name, set either by the six-digit BIN lookup or by the bank picker, and always
     * together with bankRcodeTv.
     */
    @BindView(R.id.et_bks_bkRnm)
    TextView bksBankRnameEt; // 所属银行
    @BindView(R.id.et_bks_bkCity)
    TextView bksBankCityEt; // 开户银行所在城市
    /**
     * These three views hold the codes that go with the shown bank and city names; doRedNextOrSub
     * sends the codes from these views, not the names.
     */
    @BindView(R.id.tv_bankRcode)
    TextView bankRcodeTv; // 银行代码
    @BindView(R.id.tv_cityCode)
    TextView bankCityCodeTv; // 银行城市代码
    @BindView(R.id.tv_provinceCode)
    TextView provinceCodeTv; // 银行省份代码
    /**
     * Echo the "type" and "pckAmt" intent extras; myCallBack forwards the amount from pckAmtTv to
     * the next screen.
     */
    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;

    @BindView(R.id.et_fenzhihang)
    EditText et_fenzhihang;

    @BindView(R.id.img_visible)
    ImageView img_visible;

    /**
     * Container for the phone and ID number fields, visible only while benrenornot is "0".
     */
    @BindView(R.id.lay_feibenren)
    LinearLayout lay_feibenren;

    @BindView(R.id.et_phonenum)
    EditText et_phonenum;

    @BindView(R.id.et_sfzhaoma)
    EditText et_sfzhaoma;

    /**
     * Toggled between "1" and "0" by benrenornot(); sent as IsMy and stored in bksBean, and "0"
     * makes phone and ID number required.
     */
    private String benrenornot = "1";


    /**
     * Built in doRedNextOrSub just before the post and read by myCallBack to append the card to
     * local storage, so it must be set before the request goes out.
     */
    private BsBanksBean bksBean = null;
    /**
     * Result of the server card check: 0 means not checked and is reset on every edit, 1 passed,
     * -1 failed. doRedNextOrSub rejects -1 and runs the local card check only when the flag is 0.
     */
    private int bksChkFlag = 0;
    /**
     * Card number with spaces removed, before and after each edit; comparing the two lets
     * afterTextChanged skip the pass caused by its own reformatting setText.
     */
    private String beforText = "";
    private String afterText = "";
    /**
     * Loading dialog shown while the bind request runs; myCallBack dismisses it on both success
     * and failure.
     */
    private Dialog dialog;
    private boolean isAgree = false; // 是否勾选协议

    private String bksUrl = AppConfig.getWalletBaseUrl()+"/Wallet/BindCard";
    private String chkBksUrl = AppConfig.getApiBaseUrl() + "/CheckBankCard";


    @BindView(R.id.btn_next_submit)
    Button nextOrSubmitBtn;

    /**
     * uspf supplies the current user key; uspf_telphone is the store scoped to that key and holds
     * the user info, the saved cards and the payment password flag.
     */
    private UserSession uspf;
    private UserSession uspf_telphone;

    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;
    private Unbinder unbinder;

    // 绑定银行后的个人余额提现
    private String type;
    /**
     * Amount from the caller, shown in pckAmtTv; type, read next to it in initData, picks the
     * title, button label and the screen opened after binding.
     */
    private String pckAmt;
    @BindView(R.id.tv_hdb_serviceRk)
    TextView hdbServiceRkTv;

    /**
     * Bank names and ids from the bank list request, filled asynchronously. Until the response
     * arrives, the BIN lookup finds no match and the picker receives an empty list.
     */
    private List<BankTypeBean> bkTpDataLst = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binds_banks);
        StatusBarHelper.setupTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        // Views must be bound before initData and the title branch, because both use the bound
        // fields.
        unbinder = ButterKnife.bind(this);
        mContext = this;
        getBankCardsList();
        findViewById(R.id.linear_back).setOnClickListener(v -> unSaveAlart());
        TextView tv_centertitle = (TextView) findViewById(R.id.tv_center);
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.onCreate(this);
        uspf = new UserSession(this);
        // 针对某一个用户的配置信息
        uspf_telphone = new UserSession(this, uspf.getUserKey());
        // initData has to run after uspf_telphone is built, since it reads the user info, and
        // before the branch below, since it sets type.
        initData();
        // The withdrawal modes "1" and "200" label the button as a next step. Any other type,
        // including null, is plain add mode: the button starts disabled until changeButton enables
        // it.
        if ("1".equals(type)) {
            tv_centertitle.setText("红包提现");
            nextOrSubmitBtn.setText("下一步");
        } else if ("200".equals(type)) {
            tv_centertitle.setText("余额提现");
            nextOrSubmitBtn.setText("下一步");
        } else {
            tv_centertitle.setText("添加银行卡");
            nextOrSubmitBtn.setText("添加");
            nextOrSubmitBtn.setEnabled(false);
        }
    }

    /**
     * 调银行卡列表的接口获取银行列表
     */
    private void getBankCardsList() {
        // The query carries the stored phone and token, the app version code and a fixed package
        // name.
        AjaxParams params = new AjaxParams();
        params.put("p", (String) KeyValueStore.get("phone_key"));
        params.put("tk", (String) KeyValueStore.get("token_key"));
        params.put("vc", AppInfoUtil.getVersionCode() + "");
        params.put("pkname", "com.calvomex.gps");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(ApiUrls.BANK_LIST_URL, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject json;
                try {
                    json = new JSONObject(t);
                    // Only s equal to "1" counts as success; the banks are in "da" as objects with
                    // bankName and bankid. A missing "da" throws JSONException, which is caught
                    // below.
                    if (json.has("s") && "1".equals(json.getString("s"))) {

                        JSONArray da_array = json.getJSONArray("da");
                        if (da_array != null && da_array.length() > 0) {
                            for (int i = 0; i < da_array.length(); i++) {
                                JSONObject obj = da_array.getJSONObject(i);
                                if (obj != null) {
                                    String str_bankName = obj.getString("bankName");
                                    String str_bankid = obj.getString("bankid");
                                    BankTypeBean bankTypeBean = new BankTypeBean();
                                    bankTypeBean.setBkTpName(str_bankName);
                                    bankTypeBean.setBkTpId(str_bankid);
                                    bkTpDataLst.add(bankTypeBean);
                                }
                            }
                        } else {
                            // An empty list, a non-success status or a parse error goes to
                            // onFailure below, which only calls the superclass, so no message
                            // appears and bkTpDataLst stays as it was.
                            onFailure(new Exception(""), "数据错误");
                        }
                    } else {
                        onFailure(new Exception(""), json.getString("m"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }


    /**
     * 获取实名认证信息
     */
    public void initData() {

        // type may be null; onCreate then shows add mode and myCallBack simply finishes after
        // binding.
        type = getIntent().getStringExtra("type");
        pckAmt = getIntent().getStringExtra("pckAmt");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);
        // The name field starts with the verified real name; doRedNextOrSub treats an empty name
        // as not verified.
        bksRealName = uspf_telphone.getUserInfo().getRealName();
        bksUnameEt.setText(bksRealName);
        // 银行卡号输入时候的判断
        bksBankNoEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit makes an earlier server check stale, so submit falls back to the local
                // check until the next focus-driven check.
                bksChkFlag = 0;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforText = s.toString().replaceAll(" ", "");
            }

            /*
             * 1. 前6位判断银行 2. 卡号每4位加空格
             */
            @Override
            public void afterTextChanged(Editable s) {
                // The setText below fires this watcher again; on that pass the text without spaces
                // is unchanged, so the early return stops the recursion.
                afterText = s.toString().replaceAll(" ", "");
                if (beforText.equals(afterText))
                    return;
                // The BIN lookup runs only when exactly six digits are present, for example right
                // after typing the sixth digit; a pasted full number skips it. The raw resource is
                // parsed as maps with "bin" and "bkName" keys, and a matching name is used only if
                // it also appears in bkTpDataLst, which supplies the bank code.
                if (afterText.length() == 6) {
                    InputStream raw = getResources().openRawResource(R.raw.bank_bin);
                    String lists = StringUtil.readStream(raw);
                    List<Map<String, String>> listBin = JSON.parseObject(lists, new TypeReference<List<Map<String, String>>>() {
                    });
                    for (Map<String, String> bin : listBin) {
                        if (bin.get("bin").equals(BindsBanksActivity.this.afterText.substring(0, 6))) {

                            String bkName = bin.get("bkName");
                            for (BankTypeBean bean : bkTpDataLst) {
                                String tpName = bean.getBkTpName();
                                String tpId = bean.getBkTpId();
                                if (bkName.equals(tpName)) {
                                    bksBankRnameEt.setText(bkName);
                                    bankRcodeTv.setText(tpId);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Adds a space after each group of four digits that is followed by another digit,
                // e.g. 6222021234567 becomes 6222 0212 3456 7, with no trailing space. setText
                // moves the cursor, so the selection is put back at the end.
                String str = afterText.replaceAll("(\\d{4})(?=\\d)", "$1 ");
                bksBankNoEt.setText(str);
                bksBankNoEt.setSelection(str.length());
                changeButton();
            }
        });
        // Runs on any focus change, whether the field gains or loses focus, but only while the
        // number is unchecked.
        bksBankNoEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (bksChkFlag == 0) { // 未进行银行卡校验
                checkBsBankNo();
            }
        });
        // The pickers fill these views with setText, so the watchers refresh the button state
        // after each selection as well as after typing.
        bksBankRnameEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void afterTextChanged(Editable s) {
                changeButton();

            }
        });
        bksBankCityEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void afterTextChanged(Editable s) {
                changeButton();

            }
        });
        et_fenzhihang.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void afterTextChanged(Editable s) {
                changeButton();

            }
        });

        // Agreement toggle: isAgree holds the state, and the image only mirrors it.
        img_isAgree.setOnClickListener(v -> {
            if (isAgree) {
                isAgree = false;
                img_isAgree.setImageResource(R.mipmap.unselected);
            } else {
                isAgree = true;
                img_isAgree.setImageResource(R.mipmap.selected);
            }
            changeButton();
        });
    }

    /**
     * Enables submit only when card number, bank name, city and branch are non-empty and isAgree
     * is true. It checks presence only; number format, phone and ID are left to doRedNextOrSub.
     */
    private void changeButton() {
        String removeSpaceBankNo = bksBankNoEt.getText().toString();
        String bankName = bksBankRnameEt.getText().toString();
        String bankCity = bksBankCityEt.getText().toString();
        String fenzhihang = et_fenzhihang.getText().toString();
        if (TextUtils.isEmpty(removeSpaceBankNo) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankCity) || TextUtils.isEmpty(fenzhihang) || !isAgree) {
            nextOrSubmitBtn.setEnabled(false);
        } else {
            nextOrSubmitBtn.setEnabled(true);
        }
    }

    /**
     * 校验银行卡号
     */
    public void checkBsBankNo() {
        // With fewer than 15 digits no request is sent and bksChkFlag is left unchanged.
        String bankNo = bksBankNoEt.getText().toString().replaceAll(" ", "");
        if (StringUtil.isEmpty(bankNo) || bankNo.length() < 15) {
            // 预先简单判断银行卡号位数
            return;
        }
        AjaxParams params = CommonParams.getBaseParams();
        params.put("cardId", bankNo);
        FinalHttp fClient = new FinalHttp();
        fClient.post(chkBksUrl, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject json;
                try {
                    json = new JSONObject(t);
                    // Only "1" and "-1" change the flag; any other status, or a response without
                    // "s", leaves it as it was.
                    if (json.has("s") && "1".equals(json.getString("s"))) {
                        bksChkFlag = 1; // 校验通过
                    } else if ("-1".equals(json.getString("s"))) {
                        bksChkFlag = -1; // 校验未通过
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A network failure only shows a toast; the flag stays 0, so submit uses the local
                // card check.
                ToastUtil.show("网络异常，请稍后再试");
            }
        });

    }

    /**
     * 下一步或者添加
     */
    public void doRedNextOrSub() {
        // All values are read from the views at submit time; the codes come from the code views
        // filled by the pickers or the BIN lookup.
        String bankUserName = bksUnameEt.getText().toString();
        String bankNo = bksBankNoEt.getText().toString().replaceAll(" ", "");
        String bankName = bksBankRnameEt.getText().toString();
        String bankRCode = bankRcodeTv.getText().toString();
        String bankCity = bksBankCityEt.getText().toString();
        String bankCityCode = bankCityCodeTv.getText().toString();
        String bankProvinceCode = provinceCodeTv.getText().toString();
        String fenzhihang = et_fenzhihang.getText().toString();

        String bankPhone = et_phonenum.getText().toString();
        String bankIdCard = et_sfzhaoma.getText().toString();
        if (StringUtil.isEmpty(bankUserName)) // 实名认证通过后才能绑卡
        {
            ToastUtil.show("未进行实名认证，不能进行绑卡，如有疑问请联系客服");
            return;
        }

        // Phone and ID number are required only in the "0" mode, where their fields are shown.
        if ("0".equals(benrenornot)) {
            if (StringUtil.isEmpty(bankIdCard)) {
                ToastUtil.show("身份证号码不能为空");
                return;
            }

            if (StringUtil.isEmpty(bankPhone)) {
                ToastUtil.show("电话号码不能为空");
                return;
            }
        }
        // Checks run in order and stop at the first failure, each with its own toast. Example: a
        // 16-digit number with bksChkFlag 1 passes both number checks, while the same number with
        // flag 0 must also pass BankCardUtils.checkBankCard.
        if (StringUtil.isEmpty(bankNo) || bankNo.length() < 15 || bksChkFlag == -1) {
            ToastUtil.show("请输入正确的银行卡号");
            return;
        }
        // 校验是否是银行的问题卡号
        if (bksChkFlag == 0 && !BankCardUtils.checkBankCard(bankNo)) {
            ToastUtil.show("请输入正确的银行卡号");
            return;
        }
        if (StringUtil.isEmpty(bankName) || StringUtil.isEmpty(bankRCode)) {
            ToastUtil.show("请选择开户银行");
            return;
        }
        // City needs its name, city code and province code, which the city picker sets together.
        if (StringUtil.isEmpty(bankCity) || StringUtil.isEmpty(bankCityCode) || StringUtil.isEmpty(bankProvinceCode)) {
            ToastUtil.show("请选择开户银行所在城市");
            return;
        }

        if (TextUtils.isEmpty(fenzhihang)) {
            ToastUtil.show("请输入开户分支行");
            return;
        }

        // bksBean keeps the card for myCallBack; unlike the request, it stores no province code.
        bksBean = new BsBanksBean();
        bksBean.setBankCity(bankCity);
        bksBean.setBankCityCode(bankCityCode);
        bksBean.setBankNo(bankNo);
        bksBean.setBankRcode(bankRCode);
        bksBean.setBankRname(bankName);
        bksBean.setUserName(bankUserName);
        bksBean.setBranchName(fenzhihang);
        bksBean.setBankPhone(bankPhone);
        bksBean.setIsMy(benrenornot);
        bksBean.setBankIdCard(bankIdCard);
        dialog = DialogUtil.createLoadingDialog(this, "正在提交数据...", true);
        dialog.show();
        try {
            AjaxParams params = CommonParams.getBaseParams();
            params.put("BankAcctId", bankNo);
            params.put("BankAcctName", bankUserName);
            params.put("BankId", bankRCode);
            params.put("BankProvId", bankProvinceCode);
            params.put("BankAreaId", bankCityCode);
            params.put("branchName", fenzhihang);
            params.put("BankPhone", bankPhone);
            params.put("IsMy", benrenornot);
            params.put("BankIdCard", bankIdCard);
            // The signature input joins token, card number, name, bank code, province code, city
            // code and AppConfig.SIGN_KEY in that order with no separators. Branch, phone, ID and
            // IsMy are sent but not included. Changing the order or any of these fields changes
            // SignData.
            String signstr = SignUtil.sign(uspf_telphone.getUserInfo().getToken() + bankNo + bankUserName + bankRCode + bankProvinceCode + bankCityCode + AppConfig.SIGN_KEY);

            params.put("SignData", signstr);
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(bksUrl, params, myCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("msg", e.getMessage());
        }

    }

    /**
     * Handles the bind response; it relies on bksBean, type and pckAmtTv from the activity.
     */
    private AjaxCallBack<String> myCallBack = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            DialogUtil.dismiss(dialog);
            JSONObject j;
            try {
                j = new JSONObject(t);
                // A response without RespCode is shown raw as a toast. Otherwise
                // HdbErrorCode.SUCCESS means success, and any other code shows ErrMsg together
                // with the code.
                if (j.has("RespCode")) {
                    String strCode = j.getString("RespCode");
                    String strMsg = j.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(strCode)) {
                        ToastUtil.show("银行卡绑定成功");
                        // 将银行卡信息进行更新
                        String bkjsstr = uspf_telphone.getBankCards();
                        JSONArray jsarry = new JSONArray(bkjsstr);
                        JSONObject nobj = BsBanksBean.parse2json(bksBean);
                        jsarry.put(nobj);
                        uspf_telphone.setBankCards(jsarry.toString());
                        EventBus.getDefault().post("hdb.binds.banks.change");
                        // Type "1" opens CheckHdbPwdActivity when the payment password flag is
                        // set, otherwise HdbPwdSetActivity. Both get the new card JSON as selBank
                        // plus type and pckAmt, and this screen finishes.
                        if ("1".equals(type)) {
                            if (uspf_telphone.isHdbPwdSet()) {
                                // 银行卡信息转字符串
                                Intent intent = new Intent();
                                String bkjsstrarry = nobj.toString();
                                intent.putExtra("selBank", bkjsstrarry);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, CheckHdbPwdActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // 若未设置，跳转至设置
                                String bkjsstrarry = nobj.toString();
                                Intent intent = new Intent();
                                intent.putExtra("selBank", bkjsstrarry);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, HdbPwdSetActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if ("200".equals(type)) {
                            if (uspf_telphone.isHdbPwdSet()) {
                                // 银行卡信息转字符串
                                Intent intent = new Intent();
                                String bkjsstrarry = nobj.toString();
                                intent.putExtra("selBank", bkjsstrarry);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, CheckHdbPwdWithoutProxyActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // 若未设置，跳转至设置
                                String bkjsstrarry = nobj.toString();
                                Intent intent = new Intent();
                                intent.putExtra("selBank", bkjsstrarry);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, HdbPwdSetActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Add mode just closes; the new card reaches other screens through
                            // local storage and the event.
                            finish();
                        }
                    } else {
                        ToastUtil.show("银行卡绑定失败:" + strMsg + "【" + strCode + "】");
                    }
                } else {
                    ToastUtil.show(t);
                }
            } catch (JSONException e) {
            }
            DialogUtil.dismiss(dialog);
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            // The form stays filled, so the user can submit again.
            Log.e("msg", strMsg);
            ToastUtil.show("网络异常，请稍后再试");
            DialogUtil.dismiss(dialog);
        }
    };

    /**
     * 银行名称选择
     */
    private void bkRnmSel() {
        // Passes the already loaded bank list to the picker, which returns bankTypeId and
        // bankTypeName under bankTypeSel.
        Intent intent = new Intent(this, BanksTypeSelAcitity.class);
        intent.putExtra("bkTpDataLst", (Serializable) bkTpDataLst);
        startActivityForResult(intent, bankTypeSel);
    }

    /**
     * 银行所在城市选择
     */
    private void bkCitySel() {
        Intent intent = new Intent(this, ProvinceSelectActivity.class);
        // The province picker returns pId, cId and cName under bankCitySel.
        intent.putExtra("retClass", this.getClass());
        startActivityForResult(intent, bankCitySel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the previous selection in place.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case bankTypeSel : {
                    String bkTypeId = data.getStringExtra("bankTypeId");
                    String bkTypeName = data.getStringExtra("bankTypeName");
                    bksBankRnameEt.setText(bkTypeName);
                    bankRcodeTv.setText(bkTypeId);
                    break;
                }
                case bankCitySel : {
                    String pidStr = data.getStringExtra("pId");
                    String cidStr = data.getStringExtra("cId");
                    String cpacename = data.getStringExtra("cName"); // 市名称
                    bksBankCityEt.setText(cpacename);
                    bankCityCodeTv.setText(cidStr);
                    provinceCodeTv.setText(pidStr);
                    break;
                }
                default :
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the onPageStart call in onResume.
        AnalyticsAgent.onPageEnd("BindsBanksActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("BindsBanksActivity");
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings and removes the stack entry added in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The back key and the title back button both go through unSaveAlart.
        unSaveAlart();
    }

    // 界面退出
    private void unSaveAlart() {
        String removeSpaceBankNo = bksBankNoEt.getText().toString();
        String bankName = bksBankRnameEt.getText().toString();
        String bankCity = bksBankCityEt.getText().toString();

        // Closes without asking only when card number, bank and city are all empty; branch text,
        // agreement and the mode toggle are ignored. Otherwise the confirm dialog finishes the
        // screen on submit.
        if ((TextUtils.isEmpty(removeSpaceBankNo) && TextUtils.isEmpty(bankName) && TextUtils.isEmpty(bankCity))) {
            finish();
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "提示", "银行卡还未添加成功，你确定要离开吗？");
            confirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

                @Override
                public void onSubmitClick() {
                    finish();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Single ButterKnife click handler; the bank and city views act as buttons that open pickers.
     */
    @OnClick({R.id.btn_next_submit, R.id.et_bks_bkRnm, R.id.et_bks_bkCity, R.id.tv_hdb_serviceRk, R.id.img_visible})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_submit:
                doRedNextOrSub();
                break;
            case R.id.et_bks_bkRnm:
                bkRnmSel();
                break;
            case R.id.et_bks_bkCity:
                bkCitySel();
                break;
            case R.id.tv_hdb_serviceRk:
                lookServiceRk();
                break;
            case R.id.img_visible:
                benrenornot();
                break;
        }
    }

    /**
     * Switching to "0" shows the phone and ID fields and unlocks and clears the name. Switching
     * back to "1" hides them, locks the name and restores bksRealName. Phone and ID text stays in
     * place when hidden, and doRedNextOrSub still reads and sends it.
     */
    private void benrenornot() {
        if ("1".equals(benrenornot)) {
            benrenornot = "0";
            img_visible.setBackgroundResource(R.mipmap.icon_check_viporder);
            lay_feibenren.setVisibility(View.VISIBLE);
            bksUnameEt.setEnabled(true);
            bksUnameEt.setText("");
        } else {
            benrenornot = "1";
            img_visible.setBackgroundResource(R.mipmap.icon_check_viporder_un);
            lay_feibenren.setVisibility(View.GONE);
            bksUnameEt.setEnabled(false);
            bksUnameEt.setText(bksRealName);
        }
    }

    /**
     * 查看服务协议
     */
    private void lookServiceRk() {
        // Opens the service agreement page under the wallet base URL in the in-app web page, with
        // a title.
        WebPageLauncher.open(this, AppConfig.getWalletBaseUrl() + "/PaymentPortoco.html", "服务协议");
    }
}
