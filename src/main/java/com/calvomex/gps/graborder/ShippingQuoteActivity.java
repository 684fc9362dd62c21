/*
 * Screen where a driver enters a freight quote for one waybill, chosen by the RId intent extra,
 * and splits it into prepaid, on-arrival, on-receipt and fuel-card parts. Each onResume sends
 * three requests: one for the split rules, one for a price hint with a membership link, and one
 * for the reward, commission and auto-offer window. It then attaches text watchers, and the
 * replies fill fields that the watchers, the confirmation dialog and the submit request all read.
 * Typing a total splits it by the server's proportions, or by a receipt-first fallback when no
 * proportions came back, and editing a part re-sums the total. Submitting passes the agreement
 * check, an optional offer-limit notice and a confirmation dialog; getSubmitData then posts the
 * rounded parts, and on success setType picks a success, deposit or membership dialog from the
 * account type and the current hour. Whether this driver already claimed the waybill's reward is
 * kept in a local Honoree table and drives the claim button.
 */
package com.calvomex.gps.graborder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.DepositActivity;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.PriceQuoteBean;
import com.calvomex.gps.bean.PriceStepListBean;
import com.calvomex.gps.bean.ReceieSubsidiesBean;
import com.calvomex.gps.bean.RemarkBean;
import com.calvomex.gps.bean.SubsidiesPriceBean;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.sqliteDB.Honoree;
import com.calvomex.gps.sqliteDB.HonoreeDao;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.JSONUtils;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ScreenUtil;
import com.calvomex.gps.util.SoftInputUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.TransBaiduGaodePoint;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运单报价
 */
public class ShippingQuoteActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions when asking for the CALL_PHONE permission before
     * dialing.
     */
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Holds whichever of the confirmation dialog (showQuote) or the server-message dialog
     * (showPrompt) was opened last, since both assign it; their button handlers dismiss through
     * this field.
     */
    private AlertDialog alertDialog;
    private AlertDialog toVipDialog;
    private LinearLayout ll_back;
    private TextView tv_regName;
    private TextView btn_titlebar_right;
    private TextView use_default_tv;
    private TextView tv_receive;

    private EditText et_total;//总运费
    private EditText et_prepaid;//预付
    private EditText et_arrive;//到付
    private EditText et_receipt_pay;//回单付
    private EditText et_oil_card;//油卡
    private Button btn_submit;//提交报价
    private TextView tv_subsidy;
    private ImageView rb_commit;
    private RelativeLayout rewarded_rl;
    private TextView tv_remark;
    private TextView tv_toVip;
    private TextView tv_draw;

    private String rId;
    /**
     * Last typed total text with any 元 unit removed; the confirm button compares it exactly with
     * the sum of the four parts.
     */
    private String totalPrice;
    /**
     * Reward amount as text from the subsidies reply; "0" means no reward, hides the reward row
     * and keeps the claim button from requesting.
     */
    private String subsidiesPrice;
    /**
     * Account type from the subsidies reply, compared with "0" to "4" by setType, showQuote and
     * the claim button. The "-1" start value matches none of them, so before that reply arrives a
     * successful submit shows no follow-up and the claim button opens the membership dialog.
     */
    private String userVipType = "-1";
    /**
     * "1" when automatic bidding is on; setType checks it only for type "0" accounts.
     */
    private String isAutoOffer;
    /**
     * Auto-offer window as sent by the server, in the form "start|end" in hours, split by setTime.
     */
    private String autoOfferTimeSlot;
    /**
     * Shipper phone from the intent, shown and dialed from the membership dialog.
     */
    private String lp;
    /**
     * Deposit flag from the login data; "1" allows the commission banner to show.
     */
    private String isdeposit;
    private String userName;
    /**
     * Server text shown by showOfferMessage; it is stored only when OfferStatus is 0.
     */
    private String OfferMessage;

    /**
     * Hours of the auto-offer window, filled by setTime. Both stay 0 until then. setType's type
     * "0" branch treats 0 and 0 as an all-day window because start equals end, while types "1" to
     * "3" then never pass the hour check.
     */
    private int startTime;
    private int endTime;
    /**
     * -1 until the subsidies reply arrives. A value of 0 makes the submit button show OfferMessage
     * before the confirmation dialog, when payment is enabled.
     */
    private int OfferStatus = -1;

    private Context mContext;
    /**
     * The four split amounts in yuan, kept as doubles. The text watchers, reSetPrice and showQuote
     * write them, and getSubmitData rounds them for the request.
     */
    private double receipt_price;
    private double arrive_price;
    private double prepaid_price;
    private double oil_card_price;
    /**
     * Set from the typed total by the total watcher, then re-summed from the parts by the part
     * watchers and by showQuote.
     */
    private double total;
    /**
     * From the split-rules reply. A non-zero allReceiptPay enables the fallback split used when no
     * proportion list arrived, and receiptMinPay is the receipt share that fallback reserves.
     */
    private double allReceiptPay;
    private double receiptMinPay;
    /**
     * Commission cap from the subsidies reply. In showQuote a type "1" account loses at most this
     * much, and a zero cap makes types "2" to "4" add the reward without checking the claim state.
     */
    private double maxProfitPrice;
    private double arriveProfit;
    /**
     * Commission rate as a fraction, for example 0.1 for 10%. It is shown as a percentage banner
     * for deposit users and multiplied by the total in showQuote.
     */
    private double profit;
    /**
     * Split rules, one entry per pay step with its proportion of the total: step 1 feeds prepaid,
     * 2 on arrival, 3 on receipt and 4 the fuel card. The list starts empty, so totals typed
     * before getData returns take the fallback path; both readers also check for null.
     */
    private List<PriceStepListBean> mList = new ArrayList<PriceStepListBean>();
    private AlertDialog mDialog;
    /**
     * Created once by initDialog together with mOffTime. The timer posts ticks to this handler,
     * and the first tick closes the screen.
     */
    private Handler mOffHandler; //计时器相关
    private Timer mOffTime;
    /**
     * Loading dialog shared by the requests of this screen. getData and getOfferPrice both open it
     * on resume, so the first of their replies to arrive closes it for both.
     */
    private Dialog dialog;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    /**
     * Local table that records reward claims per waybill and driver; setReceiveState,
     * getSubmitData and requestData read or write it.
     */
    private HonoreeDao honoreeDao;
    private LogonBean logonBean; //登录数据
    /**
     * "1" once this driver has claimed the waybill's reward, "0" otherwise. It is read from the
     * local Honoree table and sent with the quote.
     */
    private String receiveStatus; //是否领取奖励
    private String headUrl; //头像
    private AlertDialog showOfferMessageDialog;
    private AlertDialog receiveDialog;
    private AlertDialog depositDialog;
    private AlertDialog vipDialog;
    private AlertDialog noDefaultDilog;
    /**
     * Popup for a route with no reference price; it is built on first use and reused afterwards.
     */
    private MyPopupWindow mPopupWindow;
    /**
     * Sent with the quote and passed to the reward screen. When the intent has extras it is
     * replaced by the SourceActive extra, which is null if that key is absent.
     */
    private String SourceActive = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(ShippingQuoteActivity.this).inflate(R.layout
                .activity_update_quote, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), false,
                getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        uspf = new UserSharedPreferences(ShippingQuoteActivity.this);
        // Login data comes from preferences keyed by the stored phone number, so the head image,
        // deposit flag and name read below belong to the signed-in account.
        uspf_telphone = new UserSharedPreferences(ShippingQuoteActivity.this, uspf.getPhoneNum());
        logonBean = uspf_telphone.getLogonBean();
        honoreeDao = PubParamsApplication.getDaoSession().getHonoreeDao();
        headUrl = logonBean.getHeadUrl();
        isdeposit = logonBean.getIsdeposit();
        userName = logonBean.getdNa();
        mContext = ShippingQuoteActivity.this;
        // Loading dialog created once here and reused by every request that shows progress.
        dialog = LoadingDialogUtil.createLoadingDialog(mContext, "正在获取数据中，请稍后", true);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // RId selects the waybill for every request and for the local claim table; lp is the
            // shipper phone used by the membership dialog.
            rId = getIntent().getExtras().getString("RId");
            lp = getIntent().getExtras().getString("lp");
            SourceActive = getIntent().getExtras().getString("SourceActive");
        }
        // Runs after the extras are read because setReceiveState, at the end of initViews, queries
        // the claim table by rId.
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        getData();
        getOfferPrice();
        getQryOrderOfferSubsidies();
        setListener();
    }

    private void initViews() {
        ll_back = (LinearLayout) findViewById(R.id.lay_back);
        tv_regName = (TextView) findViewById(R.id.tv_tag);
        btn_titlebar_right = (TextView) findViewById(R.id.tv_operate_2);
        btn_titlebar_right.setVisibility(View.VISIBLE);
        btn_titlebar_right.setText("价格参考表");
        // Opens the reference-price page in the in-app browser, passing the app version code and
        // the current login token as query parameters.
        btn_titlebar_right.setOnClickListener((view) -> {
            String url1 = AppUrl.getUrlPrexV5() + "/" + "ReferencePricePage"
                    + "?vc=" + HdcUtil.getVersionCode()
                    + "&tk=" + uspf_telphone.getLogonBean().getToken();
            Intent intent = new Intent(this, HdcWalletBrowserActivity.class);
            intent.putExtra("webUrl", url1);
            intent.putExtra("title", "参考价格");
            startActivity(intent);
        });
        use_default_tv = (TextView) findViewById(R.id.use_default_tv);
        // Fills the total from the server's reference price for this route; see qryDefaultPrice.
        use_default_tv.setOnClickListener((view) -> qryDefaultPrice());
        tv_receive = (TextView) findViewById(R.id.receive_tv);
        et_total = (EditText) findViewById(R.id.total_pay_et);
        et_prepaid = (EditText) findViewById(R.id.prepaid_pay_et);
        et_arrive = (EditText) findViewById(R.id.arrive_pay_et);
        et_receipt_pay = (EditText) findViewById(R.id.receipt_pay_et);
        et_oil_card = (EditText) findViewById(R.id.oil_card_et);
        btn_submit = (Button) findViewById(R.id.submit_quote_btn);
        tv_subsidy = (TextView) findViewById(R.id.order_subsidy_tv);
        rb_commit = (ImageView) findViewById(R.id.rb_commit);
        // Toggles agreement to the quote promise. The flag starts true, and submit refuses while
        // it is false.
        rb_commit.setOnClickListener((view) -> {
            if (isChecked) {
                isChecked = false;
                rb_commit.setBackgroundResource(R.mipmap.bg_xy_uncheck);
            } else {
                isChecked = true;
                rb_commit.setBackgroundResource(R.mipmap.bg_xy_checked);
            }
        });
        rewarded_rl = (RelativeLayout) findViewById(R.id.rewarded_rl);
        tv_remark = (TextView) findViewById(R.id.remark_tv);
        tv_toVip = (TextView) findViewById(R.id.tv_toVip);
        tv_draw = (TextView) findViewById(R.id.draw_tv);
        ll_back.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_regName.setText("运费报价");
        // Sets the claim button from the local table; this needs rId and honoreeDao, both of which
        // are set in onCreate before this runs.
        setReceiveState();
    }

    private void qryDefaultPrice() {
        dialog.show();
        // Sends the stored token, the app version code, the waybill id and the package name.
        AjaxParams params = new AjaxParams();
        String token = (String) Hawk.get("token_key");
        String vc = String.valueOf(HdcUtil.getVersionCode());
        params.put("tk", token);
        params.put("vc", vc);
        params.put("rid", rId);
        params.put("pkname", "com.calvomex.gps");
        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
        finalHttp.post(FinalHttpUtil.QryReferencePrice, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.e("QuoteDebug", "qryDefaultPrice onSuccess s:" + s);
                // The loading dialog is closed before parsing, so it closes on any reply that
                // reaches onSuccess.
                runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("s");
                    // On status "1" the Price field of the da object is used. A missing, empty or
                    // zero price shows the no-recommendation popup; otherwise the price fills the
                    // total box and is split.
                    if ("1".equals(status)) {
                        String da = jsonObject.getString("da");
                        JSONObject daObj = new JSONObject(da);
                        String price = "";
                        if (daObj.has("Price")) {
                            price = daObj.getString("Price");
                        }
                        if (TextUtils.isEmpty(price)) {
                            showNoDefaultDilog();
                        } else {
                            // Remembered so that getSubmitData can mark the quote as taken from
                            // the reference price when the submitted total still equals it.
                            ShippingQuoteActivity.this.price = Double.valueOf(price);
                            if (ShippingQuoteActivity.this.price == 0) {
                                showNoDefaultDilog();
                            } else {
                                String finalPrice = price;
                                runOnUiThread(() -> {
                                    // Setting the total fires the total watcher, which splits it
                                    // as well. When rules exist, reSetPrice repeats the same split
                                    // from the stored price; without rules only the watcher's
                                    // fallback applies, since reSetPrice needs a non-empty list.
                                    et_total.setText(finalPrice);
                                    reSetPrice(ShippingQuoteActivity.this.price);
                                });
                            }
                        }
                    } else {
                        // Any other status goes to onFailure with the server message, which closes
                        // the loading dialog and shows that message.
                        onFailure(new Exception(), jsonObject.getString("m"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                runOnUiThread(() -> {
                    LoadingDialogUtil.close(dialog);
                    ToastUtils.show(strMsg);
                });
            }
        });
    }

    private void showNoDefaultDilog() {
        // Both callbacks are empty, so the popup only informs the user and changes no state.
        if (mPopupWindow == null) {
            mPopupWindow = new MyPopupWindow(ShippingQuoteActivity.this, "此路段暂无推荐价格", "取消",
                    "知道了", new MyPopupWindow.CallBack() {
                @Override
                public void callBack(String... args) {
                }
                @Override
                public void failCallBack(String... args) {

                }
            });
        }
        mPopupWindow.showAtLocation(tv_receive, Gravity.CENTER, 0, 0);
    }

    /**
     * Splits a total across the four parts with the rule proportions, then makes the receipt part
     * the remainder so the rounded parts add up to the whole-yuan total. Example: proportions 0.3,
     * 0.5 and 0.1 on steps 1, 2 and 4 with a total of 999 give 299.7, 499.5 and 99.9, shown as
     * 300, 500 and 100, and receipt 999 - 900 = 99. Nothing happens when the list is null or
     * empty.
     */
    private void reSetPrice(double finalPrice) {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                int payStep = mList.get(i).getPayStep();
                switch (payStep) {
                    case 1:
                        prepaid_price = mList.get(i).getPriceRulesProportion() * finalPrice;
                        break;
                    case 2:
                        arrive_price = mList.get(i).getPriceRulesProportion() * finalPrice;
                        break;
                    case 3:
                        // Overwritten after the loop; the value here depends on which steps came
                        // earlier in the list.
                        receipt_price = finalPrice - prepaid_price - arrive_price - oil_card_price;
                        break;
                    case 4:
                        oil_card_price = mList.get(i).getPriceRulesProportion() * finalPrice;
                        break;
                }
            }
            // The cast truncates the total first, so 999.8 is treated as 999 and any fraction is
            // dropped from the receipt part.
            receipt_price = (int) finalPrice - ((int) Math.round(prepaid_price)
                    + (int) Math.round(arrive_price)
                    + (int) Math.round(oil_card_price));
            // Each setText fires that field's watcher, which parses the rounded value back into
            // its amount and re-sums total.
            et_prepaid.setText("" + (int) Math.round(prepaid_price));
            et_arrive.setText("" + (int) Math.round(arrive_price));
            et_receipt_pay.setText("" + (int) Math.round(receipt_price));
            et_oil_card.setText("" + (int) Math.round(oil_card_price));
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        /*预付金额文本监听输入*/
        et_prepaid.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged does work. For this prepaid field and the three like it below,
            // an empty box shows a prompt and keeps the old amount. A number replaces that part's
            // amount and sets total to the sum of all four. Unparsable text is caught and leaves
            // both values unchanged.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("0".equals(editable.toString()) && editable.toString().equals("")) {
                    editable.clear();
                }
                try {
                    if (et_prepaid.getText().toString().equals("")) {
                        ToastUtils.show("请先输入预付金额");
                    } else {
                        String prepaid = et_prepaid.getText().toString();
                        prepaid_price = Double.parseDouble(prepaid);
                        total = prepaid_price + arrive_price + receipt_price + oil_card_price;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*到付金额文本监听输入*/
        et_arrive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("0".equals(editable.toString()) && editable.toString().equals("")) {
                    editable.clear();
                }
                try {
                    if (et_arrive.getText().toString().equals("")) {
                        ToastUtils.show("请先输入到付金额");
                    } else {
                        String arrive = et_arrive.getText().toString();
                        arrive_price = Double.parseDouble(arrive);
                        total = prepaid_price + arrive_price + receipt_price + oil_card_price;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*回单付金额文本监听输入*/
        et_receipt_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("0".equals(editable.toString()) && editable.toString().equals("")) {
                    editable.clear();
                }
                try {
                    if (et_receipt_pay.getText().toString().equals("")) {
                        ToastUtils.show("请先输入回单付金额");
                    } else {
                        String receipt = et_receipt_pay.getText().toString();
                        receipt_price = Double.parseDouble(receipt);
                        total = prepaid_price + arrive_price + receipt_price + oil_card_price;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*油卡金额文本监听输入*/
        et_oil_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("0".equals(editable.toString()) && editable.toString().equals("")) {
                    editable.clear();
                }
                try {
                    if (et_oil_card.getText().toString().equals("")) {
                        ToastUtils.show("请先输入油卡金额");
                    } else {
                        String oilCard = et_oil_card.getText().toString();
                        oil_card_price = Double.parseDouble(oilCard);
                        total = prepaid_price + arrive_price + receipt_price + oil_card_price;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*总金额文本监听输入*/
        et_total.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Drives the automatic split. An empty total resets all four parts to "0". Otherwise
            // the text, with any 元 unit removed, becomes total and is split by the rule list when
            // it has entries, else by the fallback rule, and is left unsplit when neither applies.
            @Override
            public void afterTextChanged(Editable editable) {
                if ("0".equals(editable.toString()) && editable.toString().equals("")) {
                    editable.clear();
                }
                try {
                    if (et_total.getText().toString().equals("")) {
                        // Setting each part to "0" fires its watcher, so the part amounts and
                        // total all become 0.
                        editable.clear();
                        et_prepaid.setText("0");
                        et_arrive.setText("0");
                        et_receipt_pay.setText("0");
                        et_oil_card.setText("0");
                    } else {
                        totalPrice = et_total.getText().toString();
                        // The unit character is stripped so text like "1200元" still parses;
                        // totalPrice keeps the stripped text for the comparison on confirmation.
                        if (totalPrice != null && totalPrice.contains("元")) {
                            totalPrice = totalPrice.replaceAll("元", "");
                        }
                        total = Double.parseDouble(totalPrice);

                        // Same split as reSetPrice, computed from the typed total; the rounding
                        // and remainder rule are described there.
                        if (mList != null && mList.size() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                int payStep = mList.get(i).getPayStep();
                                switch (payStep) {
                                    case 1:
                                        prepaid_price = total * mList.get(i).getPriceRulesProportion();
                                        break;
                                    case 2:
                                        arrive_price = total * mList.get(i).getPriceRulesProportion();
                                        break;
                                    case 3:
                                        receipt_price = total - prepaid_price - arrive_price - oil_card_price;
                                        break;
                                    case 4:
                                        oil_card_price = total * mList.get(i).getPriceRulesProportion();
                                        break;
                                }
                            }
                            // Receipt takes the remainder after rounding, so the four boxes add up
                            // to the whole-yuan part of total. Once the part watchers re-sum,
                            // total itself ends as that whole number. For example, typing 1000.5
                            // leaves total at 1000 while totalPrice stays "1000.5", and
                            // confirmation then reports a mismatch.
                            receipt_price = (int) total - ((int) Math.round(prepaid_price)
                                    + (int) Math.round(arrive_price)
                                    + (int) Math.round(oil_card_price));
                            et_prepaid.setText("" + (int) Math.round(prepaid_price));
                            et_arrive.setText("" + (int) Math.round(arrive_price));
                            et_receipt_pay.setText("" + (int) Math.round(receipt_price));
                            et_oil_card.setText("" + (int) Math.round(oil_card_price));
                        } else {
                            // Fallback when no rule list is known. It runs only if the rules reply
                            // gave a non-zero allReceiptPay; otherwise the parts keep their old
                            // amounts and only total changes.
                            if (allReceiptPay != 0) {
                                // From 400 up, receipt gets receiptMinPay and the rest goes to
                                // on-arrival; for example, 1000 with a minimum of 200 gives
                                // on-arrival 800 and receipt 200.
                                if (total >= 400) {
                                    arrive_price = total - receiptMinPay;
                                    prepaid_price = 0;
                                    receipt_price = receiptMinPay;
                                    oil_card_price = 0;
                                    // DecimalFormat("0") prints whole numbers, rounding half to
                                    // even by default, so 800.5 shows as "800".
                                    et_prepaid.setText("" + new DecimalFormat("0").format(prepaid_price));
                                    et_arrive.setText(String.valueOf(new DecimalFormat("0").format(arrive_price)));
                                    et_receipt_pay.setText(String.valueOf("" + new DecimalFormat("0").format(receiptMinPay)));
                                    et_oil_card.setText("" + new DecimalFormat("0").format(oil_card_price));
                                }
                                if (total < 400) {//总单价没超过400,不进行分配,到付金额默认为0,回单付=总金额
                                    arrive_price = 0;
                                    prepaid_price = 0;
                                    oil_card_price = 0;
                                    receipt_price = total;
                                    // The trailing space does not stop the part watchers from
                                    // parsing, because Double.parseDouble ignores leading and
                                    // trailing whitespace.
                                    et_arrive.setText(new DecimalFormat("0").format(arrive_price) + " ");
                                    et_prepaid.setText(new DecimalFormat("0").format(prepaid_price) + " ");
                                    et_receipt_pay.setText(new DecimalFormat("0").format(total) + " ");
                                    et_oil_card.setText(new DecimalFormat("0").format(oil_card_price) + " ");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取报价分配规则与最低回单付
     */
    private void getData() {
        try {
            // The base parameters come from ReqParams.getParams(); RId is added to select the
            // waybill.
            AjaxParams params = ReqParams.getParams();
            params.put("RId", rId);
            LoadingDialogUtil.show(dialog);
            FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
            finalHttp.get(FinalHttpUtil.qryOfferPriceRules, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    Log.e("Requestdata", s);
                    runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if ("1".equals(jsonObject.getString("s"))) {
                            // Replacing mList here changes how totals typed afterwards are split;
                            // totals already in the box are not split again.
                            PriceQuoteBean priceQuoteBean = FastJsonUtil.parseObject(s, PriceQuoteBean.class);
                            allReceiptPay = priceQuoteBean.getDa().getAllReceiptPay();
                            receiptMinPay = priceQuoteBean.getDa().getReceiptMinPay();
                            mList = priceQuoteBean.getDa().getPriceStepList();
                        } else {
                            onFailure(new Exception(), jsonObject.getString("m"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e, e.toString());
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    runOnUiThread(() -> {
                        ToastUtils.show(strMsg);
                        LoadingDialogUtil.close(dialog);
                    });
                }
            });
        } catch (Exception e) {
            // Errors while building the request close the loading dialog and show the exception
            // text.
            e.printStackTrace();
            ToastUtils.show(e.toString());
            LoadingDialogUtil.close(dialog);
        }
    }

    /**
     * 获取提示信息
     */
    private void getOfferPrice() {
        try {
            dialog.show();
            AjaxParams params = new AjaxParams();
            String token = (String) Hawk.get("token_key");
            params.put("tk", token);
            params.put("vc", "" + HdcUtil.getVersionCode());
            params.put("RId", rId);
            params.put("pkname", "com.calvomex.gps");
            FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
            finalHttp.get(FinalHttpUtil.qryOfferPrice, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("s");
                        String remark = "";
                        String titleName = "";
                        String price = "";
                        int openVip = 0;
                        // Status "0" and "2" only show a toast, and "1" fills the hint line and
                        // the membership link. Any other status does nothing beyond the dialog
                        // close above.
                        switch (status) {
                            case "0":
                                ToastUtils.show("请求失败");
                                break;
                            case "1":
                                RemarkBean remarkBean = FastJsonUtil.parseObject(s, RemarkBean.class);
                                if (remarkBean != null && remarkBean.getDa() != null) {
                                    remark = remarkBean.getDa().getRemark();
                                    titleName = remarkBean.getDa().getTitleName();
                                    price = remarkBean.getDa().getPrice();
                                    openVip = remarkBean.getDa().getOpenVip();
                                    String finalTitleName = titleName;
                                    String finalPrice = price;
                                    int finalOpenVip = openVip;
                                    runOnUiThread(() -> {
                                        // The title is drawn in black and the price in larger blue
                                        // type; Html.fromHtml turns the font and big tags into
                                        // styled spans.
                                        String remarkText = "<font color=" + "'#000000'>" + finalTitleName + "</font>" + "<font color=" + "'#368ee0'><big>" + finalPrice + "</big></font>";
                                        if (TextUtils.isEmpty(finalTitleName) && TextUtils.isEmpty(finalPrice)) {//备注与价格都为空时,不显示备注
                                            tv_remark.setVisibility(View.GONE);
                                        } else {
                                            tv_remark.setVisibility(View.VISIBLE);
                                        }
                                        tv_remark.setText(Html.fromHtml(remarkText));
                                        // openVip 1 shows the membership link, and any other value
                                        // hides it.
                                        if(finalOpenVip == 1){
                                            tv_toVip.setVisibility(View.VISIBLE);
                                        }else {
                                            tv_toVip.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                break;
                            case "2":
                                ToastUtils.show("非法请求");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    LoadingDialogUtil.close(dialog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取奖励信息
     */
    private void getQryOrderOfferSubsidies() {
        // Loads the reward amount, commission rate and cap, account type, auto-offer flag and
        // window, and the offer-limit status. These feed the banners here and, later, setType,
        // showQuote and the claim and submit buttons. This request does not show the loading
        // dialog, and a failed request or status "0" changes nothing.
        try {
            AjaxParams params = new AjaxParams();
            params.put("RId", rId);
            String token = (String) Hawk.get("token_key");
            params.put("tk", token);
            params.put("vc", "" + HdcUtil.getVersionCode());
            params.put("pkname", "com.calvomex.gps");
            FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
            finalHttp.get(FinalHttpUtil.qryOrderOfferSubsidies, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    Log.d("Requestdata1", s);
                    try {
                        JSONObject daObj = JSONUtils.stringToJson(s);
                        // A null parse result ends the handler with no field changed.
                        if (daObj == null) return;
                        String status = daObj.getString("s");
                        switch (status) {
                            case "0":
                                break;
                            case "1":
                                SubsidiesPriceBean bean = FastJsonUtil.parseObject(s, SubsidiesPriceBean.class);
                                subsidiesPrice = bean.getDa().getSubsidiesPrice();
                                maxProfitPrice = bean.getDa().getMaxProfitPrice();
                                userVipType = bean.getDa().getUserVipType();
                                isAutoOffer = bean.getDa().getIsAutoOffer();
                                autoOfferTimeSlot = bean.getDa().getAutoOfferTimeSlot();
                                OfferStatus = bean.getDa().getOfferStatus();
                                // The limit message is stored only for status 0, the case in which
                                // submit shows it.
                                if(OfferStatus == 0){
                                    OfferMessage = bean.getDa().getOfferMessage();
                                }
                                // A window that fails to parse throws out of this handler, so the
                                // commission and reward banners below are then not updated.
                                setTime(autoOfferTimeSlot);
                                profit = bean.getDa().getProfit();
                                //对此运单显示抽佣比例
                                Log.e("requestprofit", profit + "");

                                // Deposit users (isdeposit "1") see the commission banner when the
                                // rate is non-zero. The rate is shown multiplied by 100, so 0.1
                                // reads "10.0%".
                                if (isdeposit.equals("1") && profit != 0) {
                                    //显示 运单抽取 profit*100
                                    tv_draw.setVisibility(View.VISIBLE);
                                    tv_draw.setText("此单成交后押金用户将抽取" + profit * 100 + "%平台服务费，会员免费！");
                                    tv_draw.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                                } else {
                                    tv_draw.setVisibility(View.GONE);
                                }
                                // A reward of "0" hides the reward row; otherwise the row shows a
                                // grey label, the amount in large red type and a grey unit.
                                if (!subsidiesPrice.equals("0")) {
                                    rewarded_rl.setVisibility(View.VISIBLE);
                                    String detailPrice = "<font color=" + "'#708090'>该运单奖励".
                                            concat("</font>").concat("<font color=" + "'#fe3301'><big>").
                                            concat(" " + subsidiesPrice + "</big>")
                                            .concat("</font>").concat("<font color=" + "'#708090'>元</font>");
                                    tv_subsidy.setText(Html.fromHtml(detailPrice));
                                } else {
                                    rewarded_rl.setVisibility(View.GONE);
                                }
                                Log.e("requestData3", bean.toString());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "start|end" hours, so "8|20" gives 8 and 20. An empty value leaves both unchanged. A
     * value with one part, including "8|" since split drops trailing empty strings, sets only the
     * start and keeps the previous end. A non-numeric part throws NumberFormatException to the
     * caller.
     */
    private void setTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String[] split = time.split("\\|");
        String currStartTime = split[0];
        startTime = Integer.parseInt(currStartTime);
        if(split.length >= 2){
            String currEndTime = split[1];
            endTime = Integer.parseInt(currEndTime);
        }
    }

    /**
     * Reference price from qryDefaultPrice, 0 until one is loaded; getSubmitData compares it with
     * total.
     */
    private Double price = 0.0;

    /**
     * 提交数据之后请求接口
     */
    private void getSubmitData() {
        try {
            // The submit button was already disabled by the confirm step; the reply handler below
            // restores it on a rejected quote.
            LoadingDialogUtil.show(dialog);
            AjaxParams params = new AjaxParams();
            String token = (String) Hawk.get("token_key");
            params.put("tk", token);
            params.put("vc", "" + HdcUtil.getVersionCode());
            params.put("ReqId", "" + rId);
            // Price is Math.round of total, a long, while each part is rounded to int separately,
            // so the server receives whole yuan.
            params.put("Price", "" + Math.round(total));
            params.put("AdvanceMoney", "" + (int) Math.round(prepaid_price));
            params.put("ToMoney", "" + (int) Math.round(arrive_price));
            params.put("ReceiptMoney", "" + (int) Math.round(receipt_price));
            params.put("OilCardMoney", "" + (int) Math.round(oil_card_price));
            params.put("pkname", "com.calvomex.gps");
            // The claim state is read again from the local table so that a reward claimed since
            // the screen opened is reported. Without a DAO the last known value is sent.
            if (honoreeDao != null) {
                List<Honoree> honorees = honoreeDao.queryBuilder().where(HonoreeDao.Properties.ReqId.eq(rId),
                        HonoreeDao.Properties.DriverName.eq(uspf_telphone.getLogonBean().getDriverName())).list();
                if (honorees.size() != 0 && honorees != null && honorees.get(0) != null) {
                    receiveStatus = honorees.get(0).getReceiveStatus();
                } else {
                    receiveStatus = "0";
                }
            }
            params.put("ReceiveStatus", receiveStatus);
            params.put("SourceActive", SourceActive);
            String PriceSource = "0";
            Log.e("QuoteDebug","price:"+price);
            Log.e("QuoteDebug","total:"+total);
            // PriceSource is "1" only when a reference price was loaded and total equals it
            // exactly; for example, reference 1500 and a submitted total of 1500. Any edit that
            // changes the total sends "0".
            if(price != 0) {
                if (price == total) {
                    PriceSource = "1";
                }
            }
            params.put("PriceSource",PriceSource);
            params.put("pkname", "com.calvomex.gps");
            FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
            finalHttp.post(FinalHttpUtil.savePriceStep, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The analytics event is recorded for every reply that reaches onSuccess,
                    // whatever its status.
                    MobclickAgent.onEvent(ShippingQuoteActivity.this, "submitShippingQuoteEventId");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String m = jsonObject.getString("m");
                        String status = jsonObject.getString("s");
                        // Any status except "1" shows the server message and re-enables the submit
                        // button that the confirm step disabled.
                        switch (status) {
                            case "0":
                            default:
                                runOnUiThread(() -> {
                                    LoadingDialogUtil.close(dialog);
                                    ToastUtils.show(m);
                                    btn_submit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_bot_blue));
                                    btn_submit.setText("提交价格");
                                    btn_submit.setEnabled(true);
                                });
                                break;
                            case "1":
                                Calendar calendar = Calendar.getInstance();
                                // The hour for the window check is taken in GMT+8 whatever the
                                // device time zone, so the window is compared in that zone.
                                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                String nianyue = String.valueOf(calendar.get(Calendar.YEAR));
                                String dd = String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-";
                                String hour = String.valueOf(calendar.get(Calendar.DATE));
                                int intHour = calendar.get(Calendar.HOUR_OF_DAY);
                                runOnUiThread(() -> {
                                    LoadingDialogUtil.close(dialog);
                                    setType(userVipType, intHour);//1.用于用户账户类型的判断 2.当下时间是不是在竞拍时间段
                                });
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    runOnUiThread(() -> {
                        LoadingDialogUtil.close(dialog);
                        ToastUtils.show(strMsg);
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what follows a successful quote, based on account type and whether the hour falls
     * inside the auto-offer window. The start hour is inside and the end hour is not: with 8|20,
     * hours 8 to 19 pass, and hour 20 does not. Type "4" always succeeds. An unknown type,
     * including the default "-1" before the subsidies reply arrives, shows nothing.
     */
    private void setType(String userVipType, int hour) {
        switch (userVipType) {
            // Type "0" also needs isAutoOffer "1"; without it, the membership prompt follows every
            // successful submit.
            case "0":
                if(isAutoOffer.equals("1")){
                    //在自主竞拍时间段内(或起止时间相同)报价成功
                    if ((startTime <= hour && hour < endTime) || (startTime == endTime)) {
                        initDialog();
                    }else {
                        showToVip();
                    }
                }else {
                    showToVip();
                }
                break;
            // Types "1" to "3" have no equal-bounds exception, so a window of 0|0, or one never
            // parsed, sends every submit to the deposit prompt.
            case "1":
                if (startTime <= hour && hour < endTime) {
                    initDialog();
                } else {
                    showToDeposit();
                }
                break;
            case "2":
                if (startTime <= hour && hour < endTime) {
                    initDialog();
                } else {
                    showToDeposit();
                }
                break;
            case "3":
                if (startTime <= hour && hour < endTime) {
                    initDialog();
                } else {
                    showToDeposit();
                }
                break;
            case "4":
                initDialog();
                break;
        }
    }

    /**
     * Shows the success dialog and schedules the screen to close. The dialog is built once. The
     * daemon timer ticks after 2 seconds and then every second. The handler, created here on the
     * main thread, cancels the dialog and timer, sets RESULT_OK and finishes on the first tick, so
     * the countdown value in msg.what is not read.
     */
    void initDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this)
                    .setTitle("")
                    .setView(R.layout.success_dialog_view)
                    .setCancelable(true).create();
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (mOffHandler == null) {
            mOffHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    if (mOffTime != null) {
                        mOffTime.cancel();
                    }
                    LoadingDialogUtil.close(dialog);
                    setResult(RESULT_OK);
                    finish();
                    super.handleMessage(msg);
                }
            };
        }
        if (mOffTime == null) {
            mOffTime = new Timer(true);
        }
        TimerTask tt = new TimerTask() {
            int countTime = 10;

            @Override
            public void run() {
                if (countTime > 0) {
                    --countTime;
                }
                Message msg = new Message();
                msg.what = countTime;
                if (mOffHandler != null) {
                    mOffHandler.sendMessage(msg);
                }
            }
        };
        if (mOffTime != null) {
            mOffTime.schedule(tt, 2000, 1000);
        }
    }


    /**
     * Offered when a type "1" to "3" account quotes outside the window. When payment is disabled,
     * the screen only reports success and finishes without setting a result code.
     */
    private void showToDeposit() {
        if (!HdcUtilss.INSTANCE.getWxPayEnable()) {
            ToastUtils.show("报价成功");
            finish();
            return;
        }
        // builder.show() creates and shows the dialog first; the layout, the width of screen width
        // minus 120 pixels, and the gravity are then applied to its window.
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingQuoteActivity.this, R.style.dialog);
        depositDialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(ShippingQuoteActivity.this);
        View view = inflater.inflate(R.layout.dialog_deposit, null);
        WindowManager.LayoutParams layoutParams = depositDialog.getWindow().getAttributes(); //获取dialog布局的参数
        layoutParams.width = (ScreenUtil.getScreenWidth(this) - 120); //宽度
        depositDialog.getWindow().setGravity(Gravity.CENTER);
        depositDialog.getWindow().setAttributes(layoutParams);
        depositDialog.getWindow().setContentView(view);
        // Neither the dialog nor the activity is set to close on an outside tap, so one of the two
        // buttons must be used.
        depositDialog.setCanceledOnTouchOutside(false);
        setFinishOnTouchOutside(false);
        TextView deposit = (TextView) view.findViewById(R.id.next_deposit_tv);
        Button btnDeposit = (Button) view.findViewById(R.id.deposit_btn);
        TextView agreement = (TextView) view.findViewById(R.id.agreement_member_tv);
        String message = "不在竞价时间内报价：";
        String user = "尊敬的";
        if (userName != null) {
            user = user.concat(userName);
        } else {
            String name = getResources().getString(R.string.hdc_11);
            user = user.concat(name);
        }
        String detailMessage = "您好，自主竞价时间为";
        String detailMessage1 = "如需参与24小时全天竞价，请开通协议会员。";
        // With a window of 8|20 the text contains "8:00至20:00"; the hours come straight from
        // startTime and endTime.
        detailMessage = message + user + detailMessage + startTime + ":00" + "至" + endTime + ":00"
                + detailMessage1;
        agreement.setText(detailMessage);

        // Goes to the deposit page and closes this screen.
        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                depositDialog.dismiss();
                toYajin();
            }
        });
        // Skips the deposit and closes this screen with RESULT_OK.
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                depositDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Prompt after a type "0" account's successful submit outside the auto-offer conditions. It
     * offers membership, a deposit, going on, or a call to the shipper (lp) or the service
     * hotline. When payment is disabled it only reports success and finishes.
     */
    private void showToVip() {
        if (!HdcUtilss.INSTANCE.getWxPayEnable()) {
            ToastUtils.show("报价成功");
            finish();
            return;
        }

        if (vipDialog == null) {
            // Created once. Each call inflates a new view and setView replaces the previous
            // content, so the click handlers below always belong to the visible view.
            vipDialog = new AlertDialog.Builder(ShippingQuoteActivity.this).create();
        }
        LayoutInflater inflater = LayoutInflater.from(ShippingQuoteActivity.this);
        View view = inflater.inflate(R.layout.dialog_quote_failed, null);
        vipDialog.setView(view);
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.show();
        TextView deposit = (TextView) view.findViewById(R.id.deposit_tv);
        TextView vip = (TextView) view.findViewById(R.id.to_vip_tv);
        TextView next = (TextView) view.findViewById(R.id.next_tv);
        TextView call_phone_lp_tv = (TextView) view.findViewById(R.id.call_phone_lp_tv);
        // A missing shipper phone shows an empty label; tapping it then gets the blank-number
        // prompt from checkTelPhone.
        call_phone_lp_tv.setText(StringUtils.isNull(lp) ? "" : lp);
        TextView call_phone_tv = (TextView) view.findViewById(R.id.call_phone_tv);
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipDialog.dismiss();
                toVip();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vipDialog.dismiss();
                toYajin();
            }
        });
        call_phone_lp_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tellpPhone();
            }
        });
        call_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telHotPhone();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the success and membership dialogs if they are still held, and clears the
        // references; the other dialogs are not tracked here.
        super.onDestroy();
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if(vipDialog != null){
            vipDialog.cancel();
            vipDialog = null;
        }
    }


    /**
     * Overload that takes a View so the same navigation can serve as a click handler; the View is
     * not used.
     */
    public void toVip(View v) {
        toVip();
    }

    /**
     * Opens the main screen with jumpTo set to "vip" and closes this one.
     */
    public void toVip() {
        Intent intent = new Intent(ShippingQuoteActivity.this, MainActivity.class);
        intent.putExtra("jumpTo", "vip");
        startActivity(intent);
        finish();
    }

    /**
     * Opens the deposit page and closes this one.
     */
    private void toYajin() {
        startActivity(new Intent(mContext, DepositActivity.class));
        finish();
    }

    //拨打货主电话
    private void tellpPhone() {
        Log.e("QuoteDebug","tellpPhone:"+lp);
        checkTelPhone(lp);
    }

    //拨打客服电话
    private void telHotPhone() {
        checkTelPhone(getResources().getString(R.string.str_hotline));
    }

    /**
     * A blank number shows a prompt to contact support. When CALL_PHONE is granted the call is
     * placed at once; otherwise only the permission request is made. Since onPermissionsGranted
     * does nothing, the user has to tap the number again after granting.
     */
    private void checkTelPhone(String num) {
        if (StringUtils.isBlank(num)) {
            ToastUtils.show("电话号码为空，请联系客服");
            return;
        }
        String[] permission = {android.Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, permission)) {
            telPhone(num);
        } else {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", PERMISSION_REQUEST, permission);
        }
    }


    private void telPhone(String num) {
        HdcUtil.callHistory("", "", ShippingQuoteActivity.this, "", "", null);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL with a tel: URI starts the call directly rather than opening the dialer,
        // which is why CALL_PHONE is checked first.
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Confirmation before submitting. It reads the four boxes again, with empty counting as 0,
     * sets total to their sum, explains the driver's take by account type and shows the parts. Its
     * confirm button then checks the typed total against that sum before posting.
     */
    private void showQuote() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingQuoteActivity.this, R.style.dialog);
        alertDialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(ShippingQuoteActivity.this);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_quote_prompt, null);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        setFinishOnTouchOutside(false);
        TextView totalTv = (TextView) view.findViewById(R.id.total_tv);
        TextView subsidy = (TextView) view.findViewById(R.id.subsidy_tv);
        TextView prepaid = (TextView) view.findViewById(R.id.prepaid_money_tv);
        TextView arrive = (TextView) view.findViewById(R.id.arrive_money_tv);
        TextView receipt = (TextView) view.findViewById(R.id.receive_money_tv);
        TextView oil_card = (TextView) view.findViewById(R.id.oil_card_money_tv);
        Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
        Button sure_btn = (Button) view.findViewById(R.id.sure_btn);


        if (!TextUtils.isEmpty(et_prepaid.getText().toString())) {
            String prepaid_price_ = et_prepaid.getText().toString().trim();
            prepaid_price = Double.parseDouble(prepaid_price_);
        } else {
            prepaid_price = 0.0;
        }
        if (!TextUtils.isEmpty(et_arrive.getText().toString())) {
            String arrive_price_ = et_arrive.getText().toString().trim();
            arrive_price = Double.parseDouble(arrive_price_);
        } else {
            arrive_price = 0.0;
        }
        if (!TextUtils.isEmpty(et_receipt_pay.getText().toString())) {
            String receipt_price_ = et_receipt_pay.getText().toString().trim();
            receipt_price = Double.parseDouble(receipt_price_);
        } else {
            receipt_price = 0.0;
        }
        if (!TextUtils.isEmpty(et_oil_card.getText().toString())) {
            String oil_card_price_ = et_oil_card.getText().toString().trim();
            oil_card_price = Double.parseDouble(oil_card_price_);
        } else {
            oil_card_price = 0.0;
        }
        // Total comes from the boxes, so an amount typed directly into a part counts here even
        // when it no longer matches the split.
        total = prepaid_price + arrive_price + receipt_price + oil_card_price;
        // The take line is hidden when the sum is 0. For a type outside "0" to "4", including
        // "-1", it stays visible with the layout's own text.
        if (total != 0 && userVipType != null) {
            totalTv.setVisibility(View.VISIBLE);
            if (userVipType.equals("1")) {//自己的单价减去抽成的差额
                // Commission is total times profit, capped at maxProfitPrice. Example: total 1000,
                // profit 0.05 and cap 30 give a commission of 50, which is over the cap, so the
                // take is 970 and 30 is shown as deducted. A cap of 0 or a rate of 0 shows the
                // full total.
                double commissionPrice = this.total * profit;
                if (maxProfitPrice != 0 && profit > 0d) {
                    if (commissionPrice < maxProfitPrice) {
                        double price = this.total - commissionPrice;
                        totalTv.setText("请确认,您上报总价" + (int) this.total + ",您到手的总金额为" + price + "(其中运费" + (int) this.total + ",扣除抽成:" + TransBaiduGaodePoint.formatDouble(commissionPrice) + ")");
                    } else {
                        double price = this.total - maxProfitPrice;
                        totalTv.setText("请确认,您上报总价" + (int) this.total + ",您到手的总金额为" + (price) + "(其中运费" + (int) this.total + ",扣除抽成:" + TransBaiduGaodePoint.formatDouble(maxProfitPrice) + ")");
                    }
                } else {
                    double price = this.total;
                    totalTv.setText("请确认,您上报总价" + (int) this.total + ",您到手的总金额为" + (price) + "(其中运费" + (int) this.total + ")");
                }
            } else if (userVipType.equals("2") || userVipType.equals("3") || userVipType.equals("4")) {
                // For types "2" to "4" with a cap set and a reward, the reward is added only once
                // claimed (receiveStatus "1"). Without a cap the reward is always added; for
                // example, total 1000 and reward "50" show 1050, though that text does not list
                // the reward.
                if ((maxProfitPrice != 0) && !subsidiesPrice.equals("0")) {
                    if("1".equals(receiveStatus)){
                        //如果领取过这个运单的奖励
                        double price = this.total + Double.parseDouble(subsidiesPrice);
                        totalTv.setText("请确认,您上报总价" + (int) this.total + ",您到手的总金额为" + price + "(其中运费" + (int) this.total + ",奖励" + subsidiesPrice + ")");
                    }else {
                        double price = this.total;
                        totalTv.setText("请确认,您上报总价" + (int) this.total + ",您到手的总金额为" + (price) + "(其中运费" + (int) this.total + ")");
                    }
                } else {
                    double price = this.total + Double.parseDouble(subsidiesPrice);
                    totalTv.setText("请确认,您上报总价" + (int) this.total + ",您到手的总金额为" + (price) + "(其中运费" + (int) this.total + ")");
                }
            } else if (userVipType.equals("0")) {
                //普通用户,报价总额为用户上报的价格相加
                double price = this.total;
                totalTv.setText("请确认,您上报总价" + (int) this.total + ",您到手的总金额为" + (price) + "(其中运费" + (int) this.total + ")");
            }

        } else {
            totalTv.setVisibility(View.GONE);
        }
        prepaid.setText("" + Math.round(prepaid_price));
        arrive.setText("" + Math.round(arrive_price));
        // Receipt is rounded up while the other parts round to nearest; after a split the boxes
        // hold whole numbers, so both give the same text then.
        receipt.setText("" + (int) Math.ceil(receipt_price));
        oil_card.setText("" + Math.round(oil_card_price));


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
            }
        });
        // Confirm rejects an empty total box or a zero sum, then requires the last typed total
        // (totalPrice) to equal the sum of the parts exactly. Example: a total of 1000 with parts
        // 300, 500, 100 and 100 submits, while changing the fuel card to 50 gives 950 and the
        // mismatch message.
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_total.getText().toString())) {
                    ToastUtils.show("总价不能为空");
                } else if (total == 0) {
                    ToastUtils.show("总价不能为0");
                } else {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                    if (Double.parseDouble(totalPrice) == (prepaid_price + arrive_price + receipt_price + oil_card_price)) {
                        // The button is disabled before the request so the quote cannot be sent
                        // twice; getSubmitData re-enables it when the server rejects the quote.
                        btn_submit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cancel_quote_shape));
                        btn_submit.setText("已报价");
                        btn_submit.setEnabled(false);
                        getSubmitData();
                    } else {
                        ToastUtils.show("所报价格与运单总金额不符，请重新输入合适的价格~~");
                    }
                }
            }
        });
    }

    /**
     * Opens the reward screen with the claim reply, the waybill id and SourceActive.
     */
    private void getReward(ReceieSubsidiesBean bean) {
        Intent intent = new Intent(ShippingQuoteActivity.this, ReceiveRewardActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("RId", rId);
        intent.putExtra("SourceActive",SourceActive);
        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (SoftInputUtils.isShouldHideInput(v, ev)) {
                if ((SoftInputUtils.hideInputMethod(this, v))) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /*
  是否同意协议
   */
    private boolean isChecked = true;

    /**
     * Opens the quote-promise page in the in-app web view with the version code and the stored
     * token.
     */
    public void toPlatformProtocol(View view) {
        String token = (String) Hawk.get("token_key");
        String url = AppUrl.getBaseUrl() + "/AppV3Page/OfferPromisePage?&vc=" + HdcUtil.getVersionCode() + "&tk=" + token;
        IntentToH5Util.commonToH5WithX5(ShippingQuoteActivity.this, url, "平台报价承诺书");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back also returns RESULT_OK, so the caller cannot tell a plain exit from a submitted
            // quote.
            case R.id.lay_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.receive_tv:
                // Only types "2" to "4" with a non-zero reward request the claim; every other
                // case, including the "-1" start value, shows the membership dialog.
                if (userVipType.equals("2") || userVipType.equals("3") || userVipType.equals("4")) {
                    if (!subsidiesPrice.equals("0")) {
                        requestData();
                    } else {
                        showVip();
                    }
                } else {
                    showVip();
                }
                break;
            case R.id.submit_quote_btn:
                if (!isChecked) {
                    ToastUtils.show("请先同意《平台报价承诺书》！");
                } else {
                    if (TextUtils.isEmpty(et_total.getText().toString())) {
                        ToastUtils.show("总运费不能为空");
                    } else {
                        // When the offer limit is not met and payment is enabled, the limit notice
                        // comes first; its second button leads to the same confirmation dialog.
                        if(OfferStatus == 0&&HdcUtilss.INSTANCE.getWxPayEnable()){
                            //显示提升报价扣减未满足的提示
                            showOfferMessage();
                        }else {
                            showQuote();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Claims this waybill's reward. Status "0" shows the server message if one is given. Status
     * "1" records the claim locally, refreshes the claim button and opens the reward screen with
     * the reply.
     */
    private void requestData() {

        try {
            AjaxParams params = new AjaxParams();
            String token = (String) Hawk.get("token_key");
            params.put("tk", token);
            params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
            params.put("RId", rId);
            params.put("pkname", "com.calvomex.gps");
            FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
            finalHttp.get(FinalHttpUtil.receiveOrderSubsidies, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject daObj = JSONUtils.stringToJson(s);
                        if (daObj == null) return;
                        String status = daObj.getString("s");
                        switch (status) {
                            case "0":
                                if (!TextUtils.isEmpty(daObj.getString("m"))) {
                                    showPrompt(daObj.getString("m"));
                                }
                                break;
                            case "1":
                                // Every stored row for this driver and waybill is marked claimed,
                                // and when none exists one is inserted. Later setReceiveState and
                                // getSubmitData calls therefore read "1".
                                if (honoreeDao != null && rId != null) {
                                    List<Honoree> honorees = honoreeDao.queryBuilder().where(HonoreeDao.Properties.ReqId.eq(rId),
                                            HonoreeDao.Properties.DriverName.eq(uspf_telphone.getLogonBean().getDriverName())).list();
                                    if (honorees != null && honorees.size() > 0) {
                                        for (Honoree honoree : honorees) {
                                            if (honoree.getDriverName() != null
                                                    && honoree.getDriverName().equals(uspf_telphone.getLogonBean().getDriverName())) {
                                                if (rId.equals(honoree.getReqId())) {
                                                    honoree.setReceiveStatus("1");
                                                    honoreeDao.update(honoree);
                                                }
                                            }
                                        }
                                    } else {
                                        if (honoreeDao != null) {
                                            Honoree honoree = new Honoree();
                                            honoree.setDriverName(logonBean.getDriverName());
                                            honoree.setReqId(rId);
                                            honoree.setReceiveStatus("1");
                                            honoreeDao.insert(honoree);
                                        }
                                    }
                                }
                                ReceieSubsidiesBean bean = FastJsonUtil.parseObject(s, ReceieSubsidiesBean.class);
                                // Must run after the table update above, since it reads the claim
                                // state from the table.
                                setReceiveState();
                                getReward(bean);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a server message with a single dismiss button; it reuses the alertDialog field,
     * replacing any confirmation dialog reference stored there.
     */
    private void showPrompt(String m) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingQuoteActivity.this, R.style.dialog);
        alertDialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(ShippingQuoteActivity.this);
        View view = inflater.inflate(R.layout.dialog_receiver_cap, null);
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes(); //获取dialog布局的参数
        layoutParams.width = (ScreenUtil.getScreenWidth(this) - 120); //宽度
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.getWindow().setContentView(view);
        alertDialog.setCanceledOnTouchOutside(true);
        Button know_btn = (Button) view.findViewById(R.id.know_btn);
        TextView description = (TextView) view.findViewById(R.id.description_tv);
        description.setText(m);
        know_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Reward reminder with a claim action. The description is filled only for a non-zero,
     * unclaimed reward, and the claim tap runs requestData before dismissing.
     */
    private void showReceive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingQuoteActivity.this, R.style.dialog);
        receiveDialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(ShippingQuoteActivity.this);
        View view = inflater.inflate(R.layout.dialog_receive_ward, null);
        WindowManager.LayoutParams layoutParams = receiveDialog.getWindow().getAttributes(); //获取dialog布局的参数
        layoutParams.width = (ScreenUtil.getScreenWidth(this) - 120); //宽度
        receiveDialog.getWindow().setGravity(Gravity.CENTER);
        receiveDialog.getWindow().setAttributes(layoutParams);
        receiveDialog.getWindow().setContentView(view);
        receiveDialog.setCanceledOnTouchOutside(true);
        TextView description = (TextView) view.findViewById(R.id.description_tv);
        TextView money = (TextView) view.findViewById(R.id.money_tv);
        TextView receiver = (TextView) view.findViewById(R.id.receive_tv);
        if (subsidiesPrice != null) {
            if (!subsidiesPrice.equals("0")) {
                if (receiveStatus.equals("0")) {
                    description.setText("您有" + subsidiesPrice + "元的奖励未领取,前往领取");
                }
            }
        }
        money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiveDialog.dismiss();
            }
        });
        receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
                receiveDialog.dismiss();
            }
        });
    }

    /**
     * Shows the server's offer-limit message. The raise-limit button leads to the deposit page,
     * and the other button continues to the confirmation dialog.
     */
    private void showOfferMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingQuoteActivity.this, R.style.dialog);
        showOfferMessageDialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(ShippingQuoteActivity.this);
        View view = inflater.inflate(R.layout.dialog_increase_amount, null);
        WindowManager.LayoutParams layoutParams = showOfferMessageDialog.getWindow().getAttributes(); //获取dialog布局的参数
        layoutParams.width = (ScreenUtil.getScreenWidth(this) - 120); //宽度
        showOfferMessageDialog.getWindow().setGravity(Gravity.CENTER);
        showOfferMessageDialog.getWindow().setAttributes(layoutParams);
        showOfferMessageDialog.getWindow().setContentView(view);
        showOfferMessageDialog.setCanceledOnTouchOutside(true);
        Button submit = (Button) view.findViewById(R.id.submit_btn);
        submit.setText("提升额度");
        TextView thinkAgain = (TextView) view.findViewById(R.id.think_again_btn);
        TextView description = (TextView) view.findViewById(R.id.description_tv);
        description.setText(OfferMessage);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOfferMessageDialog.dismiss();
                toYajin();
            }
        });
        thinkAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOfferMessageDialog.dismiss();
                showQuote();
            }
        });
    }

    /**
     * Membership prompt on the same layout as the offer-limit notice but without a description;
     * joining goes through toVip, and the other button only closes the dialog.
     */
    private void showVip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingQuoteActivity.this, R.style.dialog);
        toVipDialog = builder.show();
        LayoutInflater inflater = LayoutInflater.from(ShippingQuoteActivity.this);
        View view = inflater.inflate(R.layout.dialog_increase_amount, null);
        WindowManager.LayoutParams layoutParams = toVipDialog.getWindow().getAttributes(); //获取dialog布局的参数
        layoutParams.width = (ScreenUtil.getScreenWidth(this) - 120); //宽度
        toVipDialog.getWindow().setGravity(Gravity.CENTER);
        toVipDialog.getWindow().setAttributes(layoutParams);
        toVipDialog.getWindow().setContentView(view);
        toVipDialog.setCanceledOnTouchOutside(true);
        Button submit = (Button) view.findViewById(R.id.submit_btn);
        submit.setText("成为会员");
        TextView thinkAgain = (TextView) view.findViewById(R.id.think_again_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toVipDialog.dismiss();
                toVip();
            }
        });
        thinkAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toVipDialog.dismiss();

            }
        });
    }

    /**
     * Reads the first stored row for this waybill and driver, and no row means "0". A value of "1"
     * disables the button as claimed, "0" enables it, and any other stored value leaves the button
     * as it was.
     */
    private void setReceiveState() {
        if (honoreeDao != null) {
            List<Honoree> receives = honoreeDao.queryBuilder().where(HonoreeDao.Properties.ReqId.eq(rId),
                    HonoreeDao.Properties.DriverName.eq(uspf_telphone.getLogonBean().getDriverName())).list();
            if (receives != null && receives.size() > 0 && receives.get(0) != null) {
                receiveStatus = receives.get(0).getReceiveStatus();
            } else {
                receiveStatus = "0";
            }
        }
        if (receiveStatus.equals("1")) {
            tv_receive.setBackground(ContextCompat.getDrawable(this, R.drawable.cancel_shape));
            tv_receive.setText("已领取");
            tv_receive.setEnabled(false);
        } else if (receiveStatus.equals("0")) {
            tv_receive.setEnabled(true);
            tv_receive.setText("立即领取");
            tv_receive.setBackground(ContextCompat.getDrawable(this, R.drawable.now_receiver_shape));
        }
    }


    //*************************权限要求***************************

    //获取权限成功后回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    //用户拒绝授权回调
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

}
