/*
 * Shows the user's bound bank cards in two lists, one for cards in the user's own name and one for
 * cards in other names, and on a tap either opens that card's detail screen or hands the card back
 * to the caller. The "from" extra, read once in initView, picks the mode: empty opens
 * UnBindsBanksActivity, while "tyj", "hdcbrowser" and "withdrawal" return a result and finish.
 * Every onResume reloads. The normal path posts a signed query, stores the returned card JSON in
 * per-phone preferences, then initBanksView rebuilds both lists from that stored string.
 * "withdrawal" instead asks a different endpoint through OkHttp and fills only the own-name list.
 */
package com.calvomex.gps.person.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.active.TuiYaJinActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BankCardBean;
import com.calvomex.gps.bean.BankInfoYFBean;
import com.calvomex.gps.bean.BsBanksBean;
import com.calvomex.gps.bean.HdbErrorCode;
import com.calvomex.gps.bean.RefreshHasBsBanksBean;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Request;

public class MaintainBindsBanks extends AppCompatActivity {

    private static final int INIT_DATA_1 = 0;
    private static final int INIT_DATA = 1;
    /**
     * Loading dialog built in initView; initBankCardData shows it and both callback paths close
     * it, so initView must run before the first onResume.
     */
    private Dialog dialog;
    /**
     * Login token from the per-phone preferences; initBankCardData joins it with the wallet key to
     * build the MD5 request signature.
     */
    private String token;
    /**
     * General preferences, used here only to look up the phone number that keys uspf_telphone.
     */
    private UserSharedPreferences uspf ;
    /**
     * Per-phone preferences holding the token, the stored card JSON and the pay-password and
     * password-free flags.
     */
    private UserSharedPreferences uspf_telphone;
    /**
     * Defaults to "" so a launch without the extra takes the detail-screen path and the equals
     * calls below have a value to compare.
     */
    private String from = "";
    @BindView(R.id.tv_benren)
    TextView tv_benren;
    @BindView(R.id.tv_feibenren)
    TextView tv_feibenren;
    @BindView(R.id.tv_break)
    TextView tv_break;
    @BindView(R.id.linear_add_banks)
    LinearLayout linear_add_banks;
    @BindView(R.id.lv_my)
    ListView lv_my;
    @BindView(R.id.lv_unmy)
    ListView lv_unmy;

    private BankCardAdapter bankCardAdapterMy;
    private BankCardAdapter bankCardAdapterUnMy;

    private Unbinder unbinder;

    /**
     * Built once on the first withdrawal query and reused by every later one.
     */
    private HashMap<String, Object> params;

    /**
     * Replaced by a fresh list on each non-empty withdrawal response.
     */
    private ArrayList<BsBanksBean> bkswithDrawLstMy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.maintain_banks);

        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        // Binding has to happen before initView, which sets the visibility of bound views.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        TextView tv_tag = findViewById(R.id.tv_tag);
        tv_tag.setText("我的银行卡");
        // Lets onEventMainThread receive refresh events; onDestroy unregisters.
        EventBus.getDefault().register(this);//注册
        initView();
        // Adapters exist before the first onResume, so the network callback always finds them when
        // it calls initBanksView.
        bankCardAdapterMy = new BankCardAdapter(this);
        bankCardAdapterUnMy = new BankCardAdapter(this);
        lv_my.setAdapter(bankCardAdapterMy);
        lv_unmy.setAdapter(bankCardAdapterUnMy);
        lv_my.setOnItemClickListener((parent, view, position, id) ->
                {
                    if (bankCardAdapterMy == null) return;
                    // position indexes the list most recently passed to setBksLst, which is the
                    // list the rows were drawn from.
                    BsBanksBean bsBanksBean = bankCardAdapterMy.getBksLst().get(position);
                    returnResult(bsBanksBean);
                }
        );

        lv_unmy.setOnItemClickListener((parent, view, position, id) ->
        {
            if (bankCardAdapterUnMy == null) return;
            BsBanksBean bsBanksBean = bankCardAdapterUnMy.getBksLst().get(position);

            returnResult(bsBanksBean);
        });
    }

    /**
     * Turns a tapped card into the next step chosen by the launch mode. A null card, or a "from"
     * value outside the modes tested here, does nothing.
     */
    private void returnResult(BsBanksBean bsBanksBean) {
        if(bsBanksBean!=null){
            // A missing account id becomes "" so the length check further down never meets null.
            final String bkNo = StringUtils.isNull(bsBanksBean.getBankAcctId())?"":bsBanksBean.getBankAcctId();
            //点击之后
            if ("".equals(from) || TextUtils.isEmpty(from)) {
                // Detail mode passes the whole bean as one extra and keeps this screen open
                // underneath.
                Intent intent = new Intent(MaintainBindsBanks.this,UnBindsBanksActivity.class);
                intent.putExtra("banks",bsBanksBean);
                startActivity(intent);
            }else if("tyj".equalsIgnoreCase(from)||"hdcbrowser".equalsIgnoreCase(from) || "withdrawal".equals(from)){
                Intent in = new Intent(MaintainBindsBanks.this, TuiYaJinActivity.class);
                in.putExtra("BankAcctName", bsBanksBean.getBankAcctName());
                in.putExtra("BankName", bsBanksBean.getBankName());
                in.putExtra("BranchName", bsBanksBean.getBranchName());
                in.putExtra("BankAcctId", bsBanksBean.getBankAcctId());
                in.putExtra("BankPhone", bsBanksBean.getBankPhone());
                in.putExtra("BankIdCard", bsBanksBean.getBankIdCard());
                in.putExtra("SysNo", bsBanksBean.getSysNo());
                // Only the last four digits are passed on, and only for ids longer than five
                // characters. For example, "6222021234567890" gives "7890". Ids of five characters
                // or fewer are passed whole, and a missing id is passed as "".
                in.putExtra("cardId", bkNo.length() > 5 ? bkNo.substring(bkNo.length() - 4, bkNo.length()) : bkNo);
                in.putExtra("isBreak", false);
                // "isBreak" false tells the caller that a card was
                // chosen, not that the binding was removed.
                setResult(RESULT_OK, in);
                finish();
            }
        }
    }



    /**
     * Reads the login state and the mode, sets which sections are visible for that mode, and
     * creates the loading dialog.
     */
    private void initView() {
        uspf = new UserSharedPreferences(MaintainBindsBanks.this);
        uspf_telphone = new UserSharedPreferences(MaintainBindsBanks.this,uspf.getPhoneNum());
        token = uspf_telphone.getLogonBean().getToken();

        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        linear_add_banks.setVisibility(View.VISIBLE);

        // Only "hdcbrowser" shows the unbind button; "withdrawal" also hides the other-name
        // section, and every other mode shows it.
        if(from.equals("hdcbrowser")){
            tv_break.setVisibility(View.VISIBLE);
        }
        else if(from.equals("withdrawal")){
            tv_break.setVisibility(View.GONE);
            tv_feibenren.setVisibility(View.GONE);
            lv_unmy.setVisibility(View.GONE);
        }
        else{
             tv_break.setVisibility(View.GONE);
             tv_feibenren.setVisibility(View.VISIBLE);
             lv_unmy.setVisibility(View.VISIBLE);
        }
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在查询数据，请稍后...", true);

    }


    /**
     * Signs the request with MD5(token + walletKey), adds it as SignData to the common parameters
     * and posts the account query; the reply goes to myCallBack. If building or sending the
     * request throws, the dialog is closed and an error toast shown.
     */
    public void initBankCardData() {
        dialog.show();
        try {
            AjaxParams params = ReqParams.getParams();
            String signStr = MD5Util.str2MD5((token + AppUrl.walletKey));
            params.put("SignData", signStr);
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            fh.post(FinalHttpUtil.qryAcctInfo, params, myCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.data_error);
            LoadingDialogUtil.close(dialog);
        }
    }

    public void initBanksView() {
        // Works only from the stored JSON, so it can run without a network call.
        String hasBks = uspf_telphone.getBsBanks();
        List<BsBanksBean> bksLstMy = new ArrayList<>();
        List<BsBanksBean> bksLstUnMy = new ArrayList<>();
        List<BsBanksBean> bksLst = GsonUtil.parseJsonArrayWithGson(hasBks,BsBanksBean.class);
        // A string that fails to parse is treated as no cards, which hides both sections below.
        if(bksLst == null){
            bksLst = new ArrayList<>();
        }
        // Cards are sorted by isMy: "1" is the user's own, "0" is someone else's, and any other
        // value is dropped. For example isMy values "1", "0", "2" give one own card, one other
        // card and one dropped card.
        for(BsBanksBean bean: bksLst){
            if(bean != null){
                String isMy = bean.getIsMy();
                if("0".equals(isMy)){//非本人
                    bksLstUnMy.add(bean);
                }else if("1".equals(isMy)){//本人
                    bksLstMy.add(bean);
                }
            }
        }

        // An empty section hides its header and list but keeps the adapter's previous list.
        if(bksLstMy.size() == 0){
             tv_benren.setVisibility(View.GONE);
             lv_my.setVisibility(View.GONE);
        }else{
            tv_benren.setVisibility(View.VISIBLE);
            lv_my.setVisibility(View.VISIBLE);
            if(bankCardAdapterMy != null){
                bankCardAdapterMy.setBksLst(bksLstMy);
                bankCardAdapterMy.notifyDataSetChanged();
            }
        }

        if(bksLstUnMy.size() == 0){
            tv_feibenren.setVisibility(View.GONE);
            lv_unmy.setVisibility(View.GONE);
        }else{
            tv_feibenren.setVisibility(View.VISIBLE);
            lv_unmy.setVisibility(View.VISIBLE);
            if(bankCardAdapterUnMy != null){
                bankCardAdapterUnMy.setBksLst(bksLstUnMy);
                bankCardAdapterUnMy.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                //添加了并修改、删除了
                if(from.equals("withdrawal")){
                    initYFBankListInfo();
                }else{
                    initBanksView();
                }
    }



    /**
     * Runs on the main thread when a refresh event is posted, and reloads only from the stored
     * JSON.
     */
    public void onEventMainThread(RefreshHasBsBanksBean rsbks) {//刷新银行卡之后重新 从本地获取了
        if(rsbks.isRefresh())
            initBanksView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Reloading here also refreshes the lists after returning from the detail screen, where a card
     * may have been unbound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(from.equals("withdrawal")){
            initYFBankListInfo();
        }else {
            initBankCardData();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != unbinder)
            unbinder.unbind();
        EventBus.getDefault().unregister(this);//反注册
        ActivityManager.getScreenManager().popActivity(this);
    }


    /**
     * Row views cached in the row's tag so recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        TextView bkName;
        TextView tv_subBksRight;
        TextView subsBksNoTv;
        ImageView igv;
    }

    /**
     * Handles the account query reply. On the success code it saves the pay-password and
     * password-free flags, stores the card JSON and rebuilds the lists. Another code shows that
     * code and its message, and a reply with no code shows the raw body.
     */
    private AjaxCallBack myCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            LoadingDialogUtil.close(dialog);
            try {
                LogUtil.printd("查询银行卡返回数据-->",result);
                BankCardBean bankCardBean = GsonUtil.parseJsonWithClass(result, BankCardBean.class);
                LogUtil.printd("查询银行卡返回数据1-->",bankCardBean.toString());
                if (!StringUtils.isNull(bankCardBean.getRespCode())) {
                    String RespCode = bankCardBean.getRespCode();
                    String ErrMsg = bankCardBean.getErrMsg();
                    if (HdbErrorCode.SUCCESS.val().equals(RespCode)) {
                        String cardDetails = bankCardBean.getCardDetails();
                        String HavePayPwd = bankCardBean.getHavePayPwd();//是否有交易密码
                        String isMianmi = bankCardBean.getPwdfre();//是否免密
                        // Only "1" counts as set; any other value, including a missing one, clears
                        // the flag.
                        if("1".equals(HavePayPwd)){
                            uspf_telphone.setHdbPwdSet(true);
                        }else{
                            uspf_telphone.setHdbPwdSet(false);
                        }
                        // Same rule as above: only "1" turns password-free on.
                        if("1".equals(isMianmi)){
                            uspf_telphone.setMianmi(1);
                        }else{
                            uspf_telphone.setMianmi(0);
                        }

                        // An empty card list or missing details stores "", so initBanksView hides
                        // both sections.
                        if(!StringUtils.isNull(cardDetails)){
                             List<BsBanksBean> bsBanksBeans = GsonUtil.parseJsonArrayWithGson(cardDetails,
                                     BsBanksBean.class);
                             if(bsBanksBeans == null || bsBanksBeans.size() != 0){
                                 uspf_telphone.setBsBanks(cardDetails);
                             }else{
                                 uspf_telphone.setBsBanks("");
                             }
                        }else{
                            uspf_telphone.setBsBanks("");
                        }

                        initBanksView();
                    }
                    else
                        ToastUtils.show("账户信息查询失败【" + RespCode + ":" + ErrMsg + "】");
                }else{
                    ToastUtils.show(result);
                }
                } catch(Exception e){
                    e.printStackTrace();
                } finally{
                    LoadingDialogUtil.close(dialog);
                }
            }

        @Override
        public void onFailure(Throwable t, String error) {
            ToastUtils.show(R.string.server_error);
            LoadingDialogUtil.close(dialog);
        }
    };

    /**
     * Back, unbind and add-card taps arrive here through the view binding.
     */
    @OnClick({R.id.lay_back,R.id.tv_break,R.id.linear_add_banks})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                // In "hdcbrowser" mode, leaving returns blank card fields with isBreak true. Other
                // modes finish without setting a result.
                if ("hdcbrowser".equalsIgnoreCase(from)) {
                    Intent in = new Intent(MaintainBindsBanks.this,TuiYaJinActivity.class);
                    in.putExtra("BankAcctName", "");
                    in.putExtra("BankName", "");
                    in.putExtra("BranchName", "");
                    in.putExtra("BankAcctId", "");
                    in.putExtra("BankPhone", "");
                    in.putExtra("BankIdCard", "");
                    in.putExtra("SysNo", "");
                    in.putExtra("cardId", "");
                    in.putExtra("isBreak", true);
                    setResult(RESULT_OK,in);
                }
                finish();
                break;
            // The button is only visible in "hdcbrowser" mode and returns the same blank result as
            // back.
            case R.id.tv_break://去除银行卡绑定
               if("hdcbrowser".equalsIgnoreCase(from)){
                   Intent in = new Intent(MaintainBindsBanks.this,TuiYaJinActivity.class);
                   in.putExtra("BankAcctName", "");
                   in.putExtra("BankName", "");
                   in.putExtra("BranchName", "");
                   in.putExtra("BankAcctId", "");
                   in.putExtra("BankPhone", "");
                   in.putExtra("BankIdCard", "");
                   in.putExtra("SysNo", "");
                   in.putExtra("cardId", "");
                   in.putExtra("isBreak",true );
                   setResult(RESULT_OK,in);
                   finish();
               }
                break;
            case R.id.linear_add_banks:
                Intent intent = new Intent();
                // The add-card screen gets type "2" and the current mode. The request code is 0
                // for "withdrawal" and 1 otherwise, though onActivityResult does not check it.
                intent.putExtra("type","2");
                intent.putExtra("from",from);
                intent.setClass(MaintainBindsBanks.this,BindsBanksActivity.class);
                if(from.equals("withdrawal")){
                    startActivityForResult(intent,0);
                }else {
                    startActivityForResult(intent,1);
                }
                break;
        }

    }


    /**
     * Draws one row per card from a list replaced as a whole through setBksLst.
     */
    public class BankCardAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private List<BsBanksBean> bksLst;

        public BankCardAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setBksLst(List<BsBanksBean> bksLst) {
            this.bksLst = bksLst;
        }

        public List<BsBanksBean> getBksLst() {
            return bksLst;
        }

        @Override
        public int getCount() {
            // With no list set yet the list shows no rows.
            return bksLst != null ? bksLst.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return bksLst != null ? bksLst.get(i) : "";
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Inflated without a parent, which is why row layout params are set below.
                view = inflater.inflate(R.layout.select_banks_item, null);
                holder.bkName = (TextView) view.findViewById(R.id.tv_banksName);
                holder.tv_subBksRight = (TextView) view.findViewById(R.id.tv_subBksRight);

                holder.subsBksNoTv = (TextView) view.findViewById(R.id.tv_subsBksNo);
                holder.igv = (ImageView) view.findViewById(R.id.img_isSelBks);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            BsBanksBean bsBanksBean = bksLst.get(i);
            holder.bkName.setText(bsBanksBean.getBankAcctName());
            holder.tv_subBksRight.setText(bsBanksBean.getBankName());

            final String bkNo = StringUtils.isNull(bsBanksBean.getBankAcctId())?"":bsBanksBean.getBankAcctId();
            // The id is masked to its first and last four characters, for example
            // "6222021234567890" shows as "6222****7890". Ids of six or seven characters overlap,
            // so "1234567" shows as "1234****4567", and ids of five or fewer show whole.
            if (bkNo.length() > 5) {
                holder.subsBksNoTv.setText(bkNo.substring(0, 4) + "****" + bkNo.substring(bkNo.length() - 4, bkNo.length()));
            } else {
                holder.subsBksNoTv.setText(bkNo);
            }
            holder.igv.setImageDrawable(MaintainBindsBanks.this.getResources().getDrawable(R.mipmap.jiantou));
            holder.igv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.selector_card_bg);
            return view;
        }
    }


    /**
     * 初始化银行卡信息
     */
    private void initYFBankListInfo() {
        // Withdrawal-mode load from the lastMoneyWithdraw endpoint; the parameters are built on
        // the first call only.
        if(params==null){
            params = ReqParams.getParams3();
        }
        OkHttpUtils.postDataAsync(FinalHttpUtil.lastMoneyWithdraw, params, new OkHttpUtils.ResultCallback<BankInfoYFBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BankInfoYFBean response) {
                if (response != null) {
                    // S equal to 1 means success; any other value shows a retry toast, and a null
                    // response does nothing.
                    if (response.getS() == 1) {
                        if (response.getDa() != null) {
                            if (response.getDa().getBankCardList() != null) {
                                // Only a non-empty list replaces the own-name rows, and only the
                                // account number, holder name and bank name are copied, so fields
                                // such as SysNo are not set on these beans when returnResult
                                // passes them on.
                                if (response.getDa().getBankCardList().size() > 0) {
                                    bkswithDrawLstMy = new ArrayList<>();
                                    for (BankInfoYFBean.DaBean.BankCardListBean bean : response.getDa().getBankCardList()) {
                                        BsBanksBean bsBanksBean = new BsBanksBean();
                                        bsBanksBean.setBankAcctId(bean.getCardNumber());
                                        bsBanksBean.setBankAcctName(bean.getBankAcctName());
                                        bsBanksBean.setBankName(bean.getBankName());
                                        bkswithDrawLstMy.add(bsBanksBean);
                                    }
                                    if (bkswithDrawLstMy.size() > 0) {
                                        bankCardAdapterMy.setBksLst(bkswithDrawLstMy);
                                        bankCardAdapterMy.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                    } else {
                        ToastUtils.show("数据获取失败，请重试");
                    }

                }
            }
        });
    }


}
