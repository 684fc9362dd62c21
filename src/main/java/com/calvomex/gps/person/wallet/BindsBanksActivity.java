/*
 * Collects a bank card for the logged-in user and binds it through an HTTPS call, then either
 * closes or moves on to a withdrawal password step. On create it loads the server's bank list and
 * a local BIN table, which together let the first six card digits fill in the issuing bank. Text
 * watchers reformat the card number and re-evaluate whether the submit button is enabled, and a
 * focus listener pre-checks the card number with the server. Bank and city are picked in child
 * activities whose results return through onActivityResult, and an optional camera scan feeds
 * recognized text back into the card field. Submission validates the fields, signs them with an
 * MD5 digest, and on success appends the card to a per-phone saved list and broadcasts a change
 * event.
 */
package com.calvomex.gps.person.wallet;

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

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.RecognizeService;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BankInfoBean;
import com.calvomex.gps.bean.BankTypeBean;
import com.calvomex.gps.bean.BsBanksBean;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.BankCardCheck;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import alnorel.util.FileUtil;

/**
 * 绑定银行卡
 */
public class BindsBanksActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Checkbox image that toggles between card-holder-is-self and card-holder-is-someone-else via
     * benrenornot().
     */
    @BindView(R.id.img_visible)
    ImageView img_visible;
    /**
     * Container for the phone and ID number fields, shown only in the someone-else mode.
     */
    @BindView(R.id.lay_feibenren)
    LinearLayout lay_feibenren;
    private Dialog dialog;
    private CommonAlertDialog dialog1;
    @BindView(R.id.et_bks_bkNo)
    EditText bksBankNoEt;
    @BindView(R.id.et_bks_uname)
    EditText bksUnameEt;
    /**
     * Bank name holder; filled by the BIN lookup or the bank picker, never typed directly.
     */
    @BindView(R.id.et_bks_bkRnm)
    TextView bksBankRnameEt;
    @BindView(R.id.et_bks_bkCity)
    TextView bksBankCityEt;
    @BindView(R.id.et_phonenum)
    EditText et_phonenum;
    @BindView(R.id.et_fenzhihang)
    EditText et_fenzhihang;
    @BindView(R.id.et_sfzhaoma)
    EditText et_sfzhaoma;
    @BindView(R.id.tv_hdb_serviceRk)
    TextView hdbServiceRkTv;
    @BindView(R.id.btn_next_submit)
    Button nextOrSubmitBtn;
    /**
     * Hidden holders for the bank id, city id and province id; doRedNextOrSub reads them back as
     * request parameters.
     */
    @BindView(R.id.tv_bankRcode)
    TextView bankRcodeTv;
    @BindView(R.id.tv_cityCode)
    TextView bankCityCodeTv;
    @BindView(R.id.tv_provinceCode)
    TextView provinceCodeTv;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;
    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    private Unbinder unbinder;
    /**
     * Request codes for the bank picker and city picker; onActivityResult switches on them.
     */
    private final int bankTypeSel = 0x7001;
    private final int bankCitySel = 0x7002;
    private String bksRealName = "";// 绑定银行卡姓名
    /**
     * Holds "1" or "0" and is sent as IsMy, so it stays a string and not a boolean.
     */
    private String benrenornot = "1";//表示是否本人的 0 表示非本人 ，1表示本人
    private UserSharedPreferences uspf;
    /**
     * Preferences keyed by the logged-in phone number; holds the logon bean, the saved card list
     * and the password-set flag.
     */
    private UserSharedPreferences uspf_telphone;
    private Activity mContext ;
    /**
     * Built just before the bind request and read by myCallBack on success, so the saved entry
     * matches what was sent.
     */
    private BsBanksBean bksBean = null;
    private String type;
    private String pckAmt;
    /**
     * Card pre-check state: 0 means unchecked or edited since the last check, 1 means the server
     * accepted the number, -1 means it rejected it.
     */
    private int bksChkFlag = 0;
    private String from;

    /**
     * Card text with spaces stripped, before and after each edit; comparing them stops the watcher
     * from reformatting its own setText.
     */
    private String beforText = "";
    private String afterText = "";
    private boolean isAgree = false;
    /**
     * BIN table from the raw resource, used to map the first six digits to a bank name.
     */
    private List<BankInfoBean> bankInfoBeanList;
    //动态权限
    private static final int REQUEST_CODE_BANKCARD = 111;
    /**
     * Request code for the camera and storage permission request.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private String[] pers = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Bank list from the server; feeds both the BIN autofill and the bank picker, and stays empty
     * until getBankCardsList succeeds.
     */
    private List<BankTypeBean> bkTpDataLst = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binds_banks);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Views must be bound before initData and the title switch below touch them.
        unbinder = ButterKnife.bind(this);
        mContext = this;
        // Runs asynchronously, so BIN autofill does nothing until the list arrives.
        getBankCardsList();
        findViewById(R.id.lay_back).setOnClickListener(v-> unSaveAlart());
        //拍图识别开关（true显示 false隐藏）
        iv_scan.setVisibility(HdcUtilss.INSTANCE.getBdAIScanEnable()?View.VISIBLE:View.GONE);
        // The scan icon is not in the @OnClick id list, so this listener is what routes its taps
        // into onClick's iv_scan case.
        iv_scan.setOnClickListener(this::onClick);
        TextView tv_center = (TextView) findViewById(R.id.tv_tag);
        ActivityManager.getScreenManager().pushActivity(this);
        uspf = new UserSharedPreferences(this);
        // Must be created before initData, which reads the real name from this store.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        // Reads type from the intent, so the title and button choice below must follow it.
        initData();
        // Type "1" and "200" are withdrawal flows and keep the button text as a next step; any
        // other value is plain card adding, where the button starts disabled until changeButton
        // enables it.
        if ("1".equals(type)) {
            tv_center.setText("红包提现");
            nextOrSubmitBtn.setText("下一步");
        } else if ("200".equals(type)) {
            tv_center.setText("余额提现");
            nextOrSubmitBtn.setText("下一步");
        } else {
            tv_center.setText("添加银行卡");
            nextOrSubmitBtn.setText("添加");
            nextOrSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Fetches the bank list with the stored phone, token, version code and package name, and fills
     * bkTpDataLst. A phone missing from storage is sent as the default string.
     */
    private void getBankCardsList(){
        AjaxParams params = new AjaxParams();
        String phone = Hawk.get("phone_key", "00000000000");
        params.put("p", phone);
        String token = Hawk.get("token_key");
        params.put("tk", token);
        params.put("vc", HdcUtil.getVersionCode() + "");//版本号
        params.put("pkname", "com.calvomex.gps");//包名
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();//创建连接对象，使用Https
        fh.get(FinalHttpUtil.GetBankList,params,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    // Only status "1" with a non-empty "da" array adds entries; each item
                    // contributes bankName as the display name and bankid as the id.
                    if (object.has("s") && "1".equals(object.getString("s"))) {
                        JSONArray da = object.getJSONArray("da");
                        if (da != null && da.length() > 0) {
                            for (int i = 0; i < da.length(); i++) {
                                JSONObject o = da.getJSONObject(i);
                                if(o!=null){
                                    String name = o.getString("bankName");
                                    String value = o.getString("bankid");
                                    BankTypeBean bean = new BankTypeBean();
                                    bean.setBkTpName(name);
                                    bean.setBkTpId(value);
                                    bkTpDataLst.add(bean);
                                }
                            }
                        } else {
                            // Empty data and error statuses route to onFailure, which only passes
                            // them to the base class, so the list just stays empty.
                            onFailure(new Exception(""), "数据错误");
                        }
                    } else {
                        onFailure(new Exception(""), object.getString("m"));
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
     * Reads the flow type and amount from the intent, loads the BIN table, presets the card holder
     * name, and wires all field watchers and the agreement toggle.
     */
    public void initData() {
        type = getIntent().getStringExtra("type");
        pckAmt = getIntent().getStringExtra("pckAmt");
        pckAmtTv.setText(pckAmt);
        InputStream in = this.getResources().openRawResource(
                R.raw.bank_bin);
        String bins = StringUtils.inputStreamToString(in);
        bankInfoBeanList = GsonUtil.parseJsonArrayWithGson(bins, BankInfoBean.class);
        // The name defaults to the verified real name; if that is empty, submission is refused
        // with the not-verified message.
        bksRealName = uspf_telphone.getLogonBean().getRealName();
        bksUnameEt.setText(bksRealName);

        // Keeps the card number grouped in fours with spaces and fills the bank from the BIN as
        // the user types.
        bksBankNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit invalidates the previous server check so the next focus change rechecks
                // it.
                bksChkFlag = 0;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                beforText = s.toString().replaceAll(" ", "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterText = s.toString().replaceAll(" ", "");
                // The setText below fires this watcher again with the same digits; this early
                // return stops that nested pass from recursing.
                if (beforText.equals(afterText)) {
                    return;
                }
                // Lookup only runs when exactly six digits are present, e.g. while typing the
                // sixth digit; a pasted full number skips autofill.
                if (afterText.length() == 6) {
                    for (BankInfoBean bankInfoBean : bankInfoBeanList) {
                        String bin = bankInfoBean.getBin();
                        // A BIN hit gives a bank name, which must also match a name in the server
                        // list to supply the bank id; the break leaves only the inner loop, so
                        // later BIN rows still run.
                        if (bin.equals(afterText.substring(0, 6))) {
                            String bkName = bankInfoBean.getBkName();
                            for (BankTypeBean bk : bkTpDataLst) {
                                String name = bk.getBkTpName();
                                String bkTpId = bk.getBkTpId();
                                if (bkName.equals(name)) {
                                    bksBankRnameEt.setText(bkName);
                                    bankRcodeTv.setText(bkTpId);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Inserts a space after every four digits that are followed by another digit, e.g.
                // "6222021234567890" becomes "6222 0212 3456 7890" with no trailing space.
                String temp = afterText.replaceAll("(\\d{4})(?=\\d)", "$1 ");
                bksBankNoEt.setText(temp);
                // Resetting the text moves the cursor to the start, so it is put back at the end.
                bksBankNoEt.setSelection(temp.length());
                changeButton();
            }
        });
        // Fires on both gaining and losing focus; the check runs only while the flag is 0, so an
        // accepted or rejected number is not resent until edited.
        bksBankNoEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (bksChkFlag == 0) {
                checkBsBankNo();
            }
        });
        // Bank, city and branch fields each re-evaluate the submit button on change.
        bksBankRnameEt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeButton();
            }
        });
        bksBankCityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeButton();
            }
        });
        et_fenzhihang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeButton();
            }
        });
        // Flips the agreement flag and its image; submission stays disabled while it is false.
        img_isAgree.setOnClickListener(view -> {
            if (isAgree) {
                isAgree = false;
                img_isAgree.setImageResource(R.mipmap.unselected);
            } else {
                isAgree = true;
                img_isAgree.setImageResource(R.mipmap.selected);
            }
            changeButton();
        });
        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
            // From the withdrawal screen, the self/other holder switch is hidden, so the card
            // stays in the user's own name.
            if (from.equals("withdrawal")) {
                findViewById(R.id.ll_change_user).setVisibility(View.GONE);
            } else
                findViewById(R.id.ll_change_user).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables submit only when card number, bank, city and branch are non-empty and the agreement
     * is ticked; phone and ID fields are checked later in doRedNextOrSub.
     */
    private void changeButton() {
        String bankNo = bksBankNoEt.getText().toString();
        String bankRname = bksBankRnameEt.getText().toString();
        String bankCity = bksBankCityEt.getText().toString();
        String branchName = et_fenzhihang.getText().toString();
        if (!TextUtils.isEmpty(bankNo) && !TextUtils.isEmpty(bankRname)
                && !TextUtils.isEmpty(bankCity) && !TextUtils.isEmpty(branchName)
                && isAgree) {
            nextOrSubmitBtn.setEnabled(true);
        } else {
            nextOrSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Asks the server whether the card number is valid and stores the outcome in bksChkFlag;
     * numbers under 15 digits are not sent.
     */
    public void checkBsBankNo() {
        String bkNo = bksBankNoEt.getText().toString().replaceAll(" ", "");
        if (StringUtils.isNull(bkNo)) {
            return;
        }
        if (bkNo.length() < 15) {
            return;
        }
        AjaxParams params = ReqParams.getParams();
        params.put("cardId", bkNo);
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();//创建连接对象，使用Https
        fh.post(FinalHttpUtil.checkBankCard, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    // Status "1" sets the flag to 1 and "-1" sets it to -1; any other status
                    // leaves it at 0, so submission falls back to the local check.
                    if (obj.has("s") && "1".equals(obj.getString("s"))) {
                        bksChkFlag = 1;
                    } else if ("-1".equals(obj.getString("s"))) {
                        bksChkFlag = -1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Validates the form in order, showing a message and stopping at the first failure, then
     * builds bksBean and posts the bind request.
     */
    public void doRedNextOrSub() {

        String userName = bksUnameEt.getText().toString();
        String bankNo = bksBankNoEt.getText().toString().replaceAll(" ", "");
        String bankRname = bksBankRnameEt.getText().toString();
        String bankRcode = bankRcodeTv.getText().toString();
        String bankCity = bksBankCityEt.getText().toString();
        String bankCityCode = bankCityCodeTv.getText().toString();
        String provinceCode = provinceCodeTv.getText().toString();
        String branchName = et_fenzhihang.getText().toString();

        String BankPhone = et_phonenum.getText().toString();
        String BankIdCard = et_sfzhaoma.getText().toString();
        if (StringUtils.isNull(userName)) {
            ToastUtils.show("未进行实名认证，不能进行绑卡，如有疑问请联系客服");
            return;
        }
        // ID and phone are required only in the someone-else mode.
        if ("0".equals(benrenornot)) {
            if (StringUtils.isNull(BankIdCard)) {
                ToastUtils.show("身份证号码不能为空");
                return;
            }
            if (StringUtils.isNull(BankPhone)) {
                ToastUtils.show("电话号码不能为空");
                return;
            }
        }
        if (StringUtils.isNull(bankNo) || bankNo.length() < 15) {
            ToastUtils.show("请输入正确的银行卡号");
            return;
        } else {
            // A server rejection is final; when no server answer exists, BankCardCheck decides
            // locally; a server acceptance skips the local check.
            if (bksChkFlag == -1) {
                ToastUtils.show("请输入正确的银行卡号");
                return;
            } else if (bksChkFlag == 0) {
                if (!BankCardCheck.checkBankCard(bankNo)) {
                    ToastUtils.show("请输入正确的银行卡号");
                    return;
                }
            }

        }
        // Bank name and hidden bank id must both be set, which happens only via BIN autofill or
        // the picker.
        if (StringUtils.isNull(bankRname) || StringUtils.isNull(bankRcode)) {
            ToastUtils.show("请选择开户银行");
            return;
        }
        if (StringUtils.isNull(bankCity) || StringUtils.isNull(bankCityCode) || StringUtils.isNull(provinceCode)) {
            ToastUtils.show("请选择开户银行所在城市");
            return;
        }
        if (TextUtils.isEmpty(branchName)) {
            ToastUtils.show("请输入开户分支行");
            return;
        }

        bksBean = new BsBanksBean();
        bksBean.setBankCity(bankCity);
        bksBean.setBankCityCode(bankCityCode);
        bksBean.setBankAcctId(bankNo);
        bksBean.setBankRcode(bankRcode);
        bksBean.setBankName(bankRname);
        bksBean.setUserName(userName);
        bksBean.setBranchName(branchName);
        bksBean.setBankPhone(BankPhone);
        bksBean.setIsMy(benrenornot);
        bksBean.setBankIdCard(BankIdCard);
        // The loading dialog is closed by myCallBack on both success and failure.
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在提交数据...", true);
        dialog.show();
        try {
            AjaxParams params = ReqParams.getParams();
            params.put("BankAcctId", bankNo);
            params.put("BankAcctName", userName);
            params.put("BankId", bankRcode);
            params.put("BankProvId", provinceCode);
            params.put("BankAreaId", bankCityCode);
            params.put("branchName", branchName);
            params.put("BankPhone", BankPhone);
            params.put("IsMy", benrenornot);
            params.put("BankIdCard", BankIdCard);
            // Digest of the token, card number, name, bank id, province id, city id and wallet key
            // concatenated in that order; changing the order or any field changes the signature
            // sent as SignData.
            String signStr = MD5Util.str2MD5(uspf_telphone.getLogonBean().getToken()
                    + bankNo
                    + userName
                    + bankRcode
                    + provinceCode
                    + bankCityCode
                    + AppUrl.walletKey);
            params.put("SignData", signStr);
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();//创建连接对象，使用Https
            fh.post(FinalHttpUtil.bindCard, params, myCallBack);
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e("msg", e1.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers or camera leave the form untouched.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode){
                case REQUEST_CODE_BANKCARD:
                    if (requestCode == REQUEST_CODE_BANKCARD && resultCode == RESULT_OK) {
                        // Recognizes the image at the same save path that initAccessToken gave the
                        // camera.
                        RecognizeService.recBankCard(BindsBanksActivity.this,
                                FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                                new RecognizeService.ServiceListener() {
                                    @Override
                                    public void onResult(String result) {
                                        // Results are applied through runOnUiThread so the view
                                        // update happens on the main thread.
                                        BindsBanksActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setScanResult(result);
                                            }
                                        });

                                    }
                                });
                    }
                    break;
                case bankTypeSel:
                    // The bank picker returns the id and display name; the name change triggers
                    // changeButton through its watcher.
                    String bkTpId = data.getStringExtra("bankTypeId");
                    String bkTpNm = data.getStringExtra("bankTypeName");
                    bksBankRnameEt.setText(bkTpNm);
                    bankRcodeTv.setText(bkTpId);
                    break;
                case bankCitySel:
                    // The city picker returns province id, city id and city name; all three are
                    // required on submit.
                    String provId = data.getStringExtra("pId");
                    String cityId = data.getStringExtra("cId");
                    String cityName = data.getStringExtra("cName");
                    bksBankCityEt.setText(cityName);
                    bankCityCodeTv.setText(cityId);
                    provinceCodeTv.setText(provId);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Accepts OCR text only when it contains both the card number and issuing bank labels, and
     * takes the first line as the card number.
     */
    private void setScanResult(String result) {
        if (!result.contains("卡号：")||!result.contains("发卡行：")){
            ToastUtils.show("银行卡识别失败");
            LogUtil.printd("ocr", "识别失败 : " + result);
            return;
        }
        ToastUtils.show("银行卡识别成功");
        String[] scanDetails = result.split("\n");
        // Assumes the number is on the first line; setting it runs the card watcher, which
        // reformats it and may autofill the bank.
        bksBankNoEt.setText(scanDetails[0].replace("卡号：", ""));
    }

    // 选择银行类型
    private void bkRnmSel() {
        Intent intent = new Intent(BindsBanksActivity.this, BanksTypeSelAcitity.class);
        // Passes the server bank list to the picker, so an unloaded list gives an empty picker.
        intent.putExtra("bkTpDataLst", (Serializable) bkTpDataLst);
        startActivityForResult(intent, bankTypeSel);
    }

    // 选择所在地区
    private void bkCitySel() {
        Intent intent = new Intent(BindsBanksActivity.this, ProvinceSelectActivity.class);
        // Sends this class so the province picker knows which activity to return to.
        intent.putExtra("retClass", this.getClass());
        startActivityForResult(intent, bankCitySel);
    }

    /**
     * 查看服务协议
     */
    private void lookServiceRk() {
        String url =FinalHttpUtil.paymentPortoco;
        IntentToH5Util.commonToH5WithX5(this,url,"服务协议");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for the analytics SDK.
        MobclickAgent.onPageStart("BindsBanksActivity");
        MobclickAgent.onResume(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        // Removes the entry pushed in onCreate from the app's activity stack.
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * Handles the bind response: closes the loading dialog, and on the success code saves the card
     * locally and routes to the next screen.
     */
    private AjaxCallBack myCallBack = new AjaxCallBack<String>() { // 实例化AjaxCallBack
        public void onSuccess(String result) { // 成功的方法

            LoadingDialogUtil.close(dialog);
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("RespCode")) {
                    String RespCode = obj.getString("RespCode");
                    String ErrMsg = obj.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {

                        ToastUtils.show("银行卡绑定成功");
                        // Appends the new card to the JSON list saved for this phone; an empty or
                        // unparsable store starts a new list.
                        String hasBks = uspf_telphone.getBsBanks();
                        List<BsBanksBean> hasBksArr = GsonUtil.parseJsonArrayWithGson(hasBks, BsBanksBean.class);
                        if (hasBksArr == null) {
                            hasBksArr = new ArrayList<BsBanksBean>();
                        }
                        hasBksArr.add(bksBean);
                        String bksObj = GsonUtil.parseToJson(bksBean);
                        String banksJson = GsonUtil.parseToJson(hasBksArr);
                        uspf_telphone.setBsBanks(banksJson);
                        // Other screens listening on EventBus for this string can refresh their
                        // card lists.
                        EventBus.getDefault().post("hdb.binds.banks.change");
                        // Withdrawal flows go to password entry if a wallet password is set, or to
                        // password setup otherwise, carrying the card JSON, type and amount; type
                        // "200" uses a different checking screen than type "1".
                        if ("1".equals(type)) {
                            boolean hdbPwdSet = uspf_telphone.isHdbPwdSet();
                            if (hdbPwdSet) {
                                String selBank = bksObj;
                                Intent intent = new Intent();
                                intent.putExtra("selBank", selBank);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, CheckHdbPwdActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                String selBank = bksObj;
                                Intent intent = new Intent();
                                intent.putExtra("selBank", selBank);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, HdbPwdSetActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if ("200".equals(type)) {
                            boolean hdbPwdSet = uspf_telphone.isHdbPwdSet();
                            if (hdbPwdSet) {
                                String selBank = bksObj.toString();
                                Intent intent = new Intent();
                                intent.putExtra("selBank", selBank);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, CheckHdbPwdWithoutProxyActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                String selBank = bksObj.toString();
                                Intent intent = new Intent();
                                intent.putExtra("selBank", selBank);
                                intent.putExtra("type", type);
                                intent.putExtra("pckAmt", pckAmtTv.getText().toString());
                                intent.setClass(mContext, HdbPwdSetActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        // The server message and response code are both shown so the user can
                        // report the failure.
                        ToastUtils.show("银行卡绑定失败:" + ErrMsg + "【" + RespCode + "】");
                    }
                } else {
                    ToastUtils.show(result);
                }
            } catch (JSONException e) {
            }

            LoadingDialogUtil.close(dialog);
        }

        public void onFailure(Throwable t, String error) {
            Log.e("msg", error);
            ToastUtils.show("网络异常，请稍后再试");
            LoadingDialogUtil.close(dialog);
        }
    };

    /**
     * Toggles holder mode: someone-else shows phone and ID fields and clears the name for editing;
     * self hides them and restores the locked real name.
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
     * Routes back presses through the same leave prompt as the title back button.
     */
    public void onBackPressed() {
        unSaveAlart();
    }

    /**
     * Leaves at once when card, bank and city are all empty; otherwise asks for confirmation
     * before finishing.
     */
    private void unSaveAlart() {
        String bankNo = bksBankNoEt.getText().toString();
        String bankRname = bksBankRnameEt.getText().toString();
        String bankCity = bksBankCityEt.getText().toString();
        if (TextUtils.isEmpty(bankNo) && TextUtils.isEmpty(bankRname) && TextUtils.isEmpty(bankCity)) {
            finish();
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(mContext, "提示", "银行卡还未添加成功，你确定要离开吗？");
            builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Dispatches taps from the bound views plus the scan icon registered in onCreate.
     */
    @OnClick({R.id.et_bks_bkCity, R.id.btn_next_submit, R.id.et_bks_bkRnm, R.id.img_visible, R.id.tv_hdb_serviceRk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_bks_bkCity:
                bkCitySel();
                break;
            case R.id.btn_next_submit:
                doRedNextOrSub();
                break;
            case R.id.et_bks_bkRnm:
                bkRnmSel();
                break;
            case R.id.img_visible:
                benrenornot();
                break;
            case R.id.tv_hdb_serviceRk:
                lookServiceRk();
                break;
            case R.id.iv_scan:
                // When permissions are missing this only requests them; after granting, the user
                // taps scan again to open the camera.
                if (!EasyPermissions.hasPermissions(this, pers)) {
                    //申请权限
                    EasyPermissions.requestPermissions(this, "需要一些权限", PERMISSIONS_REQUEST_CAMERA, pers);
                } else {
                    initAccessToken();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets an OCR access token, then opens the camera in bank card mode writing to the shared save
     * file; the picture returns under REQUEST_CODE_BANKCARD.
     */
    private void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Intent intent = new Intent(BindsBanksActivity.this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_BANK_CARD);
                startActivityForResult(intent, REQUEST_CODE_BANKCARD);
            }

            @Override
            public void onError(OCRError error) {
                // On token failure the camera is never opened and the error is only logged.
                error.printStackTrace();
                Log.e("licence方式获取token失败", error.getMessage());
            }
        }, getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the granted or denied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            ToastUtils.show("可以正常使用拍照功能");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Permanent denial shows a non-cancelable dialog pointing to system settings; the
            // dialog is created once and its listeners are set again on each denial.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(pers))) {
                if (dialog1 == null) {
                    dialog1 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog1.setCancleAble(false);
                dialog1.show();
                dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(BindsBanksActivity.this);
                        util.toPermession();
                    }
                });
                dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        ToastUtils.show("未授权使用相机，则无法使用相机功能");
                    }
                });
            } else {
                ToastUtils.show("未授权使用相机，则无法使用相机功能");
            }
        }
    }
}
