/*
 * Lets a driver quote a freight price for one request by splitting a total into advance,
 * on-arrival, receipt and fuel-card amounts, then posting that split to the server. onCreate reads
 * the logged-in account and the request id, phone and source from the intent extras. Each onResume
 * reloads the split rules, the membership remark and the subsidy data, and attaches the text
 * watchers. The watchers and distributePrice keep the five input fields and the shared double
 * fields in step, and showQuotePrompt re-reads the four part fields to get the figures that
 * submitQuote sends. After a successful submit, checkOfferWindow picks a dialog from the
 * membership type and the current GMT+8 hour, checked against the bidding window taken from the
 * subsidy reply.
 */
package com.beldalin.gps.graborder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.active.HdcWalletBrowserActivity;
import com.beldalin.gps.application.ApiConfig;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.PriceQuoteBean;
import com.beldalin.gps.bean.PriceStepListBean;
import com.beldalin.gps.bean.ReceieSubsidiesBean;
import com.beldalin.gps.bean.RemarkBean;
import com.beldalin.gps.bean.SubsidiesPriceBean;
import com.beldalin.gps.etms.popup.ConfirmPopupWindow;
import com.beldalin.gps.sqliteDB.Honoree;
import com.beldalin.gps.sqliteDB.HonoreeDao;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.JsonObjectUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ScreenUtil;
import com.beldalin.gps.util.KeyboardUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.NumberFormatUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.storage.kv.KeyValueStore;
import com.calvomex.gps.R;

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
 * Serves as the click listener for back, receive and submit, and as the EasyPermissions callback
 * target for the phone-call permission asked for in checkCallPermission.
 */
public class ShippingQuoteActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private LinearLayout backLayout;
    private TextView titleView;
    private TextView receiveView;
    private TextView rightTitleView;
    /**
     * The total field plus the four part fields; the watcher on each one parses its text into the
     * matching double field below, so the fields and the doubles are meant to agree.
     */
    private EditText totalPayEdit, prepaidPayEdit, arrivePayEdit, receiptPayEdit, oilCardEdit;
    private TextView useDefaultView;
    private TextView subsidyView, remarkView, toVipView, drawView;
    private Button submitButton;

    /**
     * Shown only when the subsidy reply carries a subsidiesPrice other than the exact string "0".
     */
    private RelativeLayout rewardedLayout;
    private Context activityContext;
    private Dialog loadingDialog;
    private HonoreeDao honoreeDao;
    private AlertDialog successDialog;
    private AlertDialog depositDialog;
    private AlertDialog failedDialog;
    private AlertDialog increaseDialog;
    private AlertDialog memberDialog;
    private AlertDialog promptDialog;
    /**
     * Built on first use in showNoRecommendTip and reused on every later call.
     */
    private ConfirmPopupWindow priceTipDialog;

    /**
     * Set by every watcher as the sum of the four parts, or by the total watcher as the parsed
     * total. showQuotePrompt fixes it as the sum just before submitQuote rounds it into the Price
     * parameter.
     */
    private double totalPrice;
    private double advancePay;  // 预付金
    private double arrivePay;   // 到付金
    private double receiptPay;  // 回单金
    /**
     * Fuel-card share, filled by pay step 4 or typed by hand; it also enters the receipt
     * remainder.
     */
    private double oilCardPay;

    /**
     * Starts empty and is replaced as a whole by loadPriceRules; until then the total watcher
     * cannot use it and falls back to the receipt rules or leaves the parts alone.
     */
    private List<PriceStepListBean> priceStepList = new ArrayList<>();
    private LogonBean logonBean;
    private String requestId;
    private String lpPhone;
    /**
     * "1" once the reward for this request and driver is claimed, "0" otherwise; read from the
     * Honoree table and sent as ReceiveStatus.
     */
    private String receiveStatus;
    private UserSession userSession;
    private UserSession appSession;
    private String headUrl;
    private String isDeposit;
    private String driverName;
    /**
     * "-1" matches no case in checkOfferWindow or showQuotePrompt, so until the subsidy reply
     * arrives a successful submit opens no dialog.
     */
    private String vipType = "-1";
    /**
     * Text of the total field with every 元 removed; the confirm button compares it with the sum of
     * the four parts.
     */
    private String priceText;  // 总价
    /**
     * Kept as a string and compared with "0" in several places, so only that exact text counts as
     * no subsidy.
     */
    private String subsidiesPrice;
    /**
     * Commission fraction from the subsidy reply (0.1 means ten percent); maxProfitPrice caps the
     * amount it takes off in showQuotePrompt.
     */
    private double profit;
    private double maxProfitPrice;
    /**
     * Raw window text such as "8|20"; parseOfferTime turns it into the two hour fields below,
     * which stay 0 until then.
     */
    private String autoOfferTimeSlot;
    private int offerStartHour;
    private int offerEndHour;
    /**
     * -1 until the subsidy reply sets it; 0 makes submit open the raise-limit dialog first,
     * showing offerMessage.
     */
    private int offerStatus = -1;
    private String offerMessage;
    /**
     * Sent with the quote and passed on to ReceiveRewardActivity; onCreate overwrites it from the
     * extras when they exist.
     */
    private String sourceActive = "0";

    private ImageView agreementCheck;
    /**
     * Starts checked, and submit is refused while this is false.
     */
    private boolean agreed = true;
    /**
     * Both are created lazily in showSuccessDialog and reused if it runs again.
     */
    private Handler dialogHandler;
    private Timer countdownTimer;
    /**
     * A non-zero value enables the fallback split in the total watcher when no pay steps were
     * returned.
     */
    private double allReceiptPay; // 总回单金额
    private double receiptMinPay; // 最低回单金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is inflated first because every findViewById below and in initViews
        // depends on it.
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_update_quote, null);
        this.setContentView(v);

        StatusBarUtil.Companion.setStatusBar(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());

        appSession = new UserSession(this);
        // The per-account session is keyed by the account name that the app-wide session holds;
        // the logon bean from it supplies the token, head image, deposit flag and driver name.
        userSession = new UserSession(this, appSession.getCurrentAccount());
        logonBean = userSession.getLogonBean();

        honoreeDao = PubParamsApplication.getDaoSession().getHonoreeDao();
        headUrl = logonBean.getHeadUrl();
        isDeposit = logonBean.getIsdeposit();
        driverName = logonBean.getdNa();

        activityContext = this;
        // One loading dialog is shared by every request in this screen, so whichever reply comes
        // first dismisses it for all.
        loadingDialog = DialogUtil.createLoadingDialog(activityContext, "正在获取数据中，请稍后", true);

        Intent intent = getIntent();
        // Extras are read before initViews because refreshReceiveButton queries the Honoree table
        // by requestId.
        if ((intent != null) && (intent.getExtras() != null)) {
            requestId = intent.getExtras().getString("RId");
            lpPhone = intent.getExtras().getString("lp");
            sourceActive = intent.getExtras().getString("SourceActive");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three requests run in parallel on every resume; loadPriceRules and loadRemark both
        // show the shared loading dialog, while loadSubsidies does not.
        loadPriceRules();
        loadRemark();
        loadSubsidies();
        // Watchers are added on each resume, after the views exist; text set before this point
        // triggers no split.
        bindPriceWatchers();
    }

    /**
     * Looks up every view, sends reference price, recommended price and agreement taps to lambdas
     * and back, receive and submit to onClick, then sets the receive button from the local claim
     * record.
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.linear_back);
        titleView = (TextView) findViewById(R.id.tv_center);
        rightTitleView = (TextView) findViewById(R.id.btn_titlebar_right);
        rightTitleView.setOnClickListener(view -> openReferencePrice(view));
        useDefaultView = (TextView) findViewById(R.id.use_default_tv);
        useDefaultView.setOnClickListener(view -> onUseDefaultClick(view));
        receiveView = (TextView) findViewById(R.id.receive_tv);
        totalPayEdit = (EditText) findViewById(R.id.total_pay_et);
        prepaidPayEdit = (EditText) findViewById(R.id.prepaid_pay_et);
        arrivePayEdit = (EditText) findViewById(R.id.arrive_pay_et);
        receiptPayEdit = (EditText) findViewById(R.id.receipt_pay_et);
        oilCardEdit = (EditText) findViewById(R.id.oil_card_et);
        submitButton = (Button) findViewById(R.id.submit_quote_btn);
        subsidyView = (TextView) findViewById(R.id.order_subsidy_tv);
        agreementCheck = (ImageView) findViewById(R.id.rb_commit);
        agreementCheck.setOnClickListener(view -> onAgreementClick(view));
        rewardedLayout = (RelativeLayout) findViewById(R.id.rewarded_rl);
        remarkView = (TextView) findViewById(R.id.remark_tv);
        toVipView = (TextView) findViewById(R.id.tv_toVip);
        drawView = (TextView)findViewById(R.id.draw_tv);

        backLayout.setOnClickListener(this);
        receiveView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleView.setText("运费报价");
        refreshReceiveButton();
    }

    /**
     * Opens the reference-price web page in the in-app browser, passing the version code and the
     * session token as query parameters.
     */
    private void openReferencePrice(View view) {
        String url = AppConfig.getWebBaseUrl() + "/ReferencePricePage?vc=" + AppInfoUtil.getVersionCode() + "&tk=" + userSession.getLogonBean().getToken();
        Intent intent = new Intent(this, HdcWalletBrowserActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "参考价格");
        startActivity(intent);
    }

    // 使用推荐价
    private void onUseDefaultClick(View view) {
        requestDefaultPrice();
    }

    /**
     * Toggles the agreement flag and swaps the checkbox image to match; submit checks the flag
     * before any other validation.
     */
    private void onAgreementClick(View view) {
        if (agreed) {
            agreed = false;
            agreementCheck.setBackgroundResource(R.mipmap.bg_xy_uncheck);
        } else{
            agreed = true;
            agreementCheck.setBackgroundResource(R.mipmap.bg_xy_checked);
        }
    }

    /**
     * Last recommended price from the server, or 0.00 when none was fetched; submitQuote compares
     * it with the final total to set PriceSource.
     */
    private Double quotePrice = 0.00;

    /**
     * Posts the request id with token and version and expects s equal to "1" with a da object
     * holding Price. An empty or zero price shows the no-recommendation tip; any other value is
     * written into the total field and split.
     */
    private void requestDefaultPrice() {
        loadingDialog.show();
        AjaxParams params = new AjaxParams();
        String token = (String) KeyValueStore.get("token_key");
        String vc = String.valueOf(AppInfoUtil.getVersionCode());
        params.put("tk", token);
        params.put("vc", vc);
        params.put("rid", requestId);
        params.put("pkname", "com.calvomex.gps");
        FinalHttp fh = new FinalHttp();
        fh.post(ApiUrls.QUERY_DEFAULT_PRICE_URL, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String s = (String) o;
                Log.e("QUOTE_DEBUG", "qryDefaultPrice onSuccess s:" + s);
                // The loading dialog is closed before parsing, so it goes away whatever the reply
                // holds.
                runOnUiThread(() -> hideLoading());
                try {
                    JSONObject object = null;
                    object = new JSONObject(s);
                    String state = object.getString("s");
                    if ("1".equals(state)) {
                        String da = object.getString("da");
                        // getString returns the JSON text whether da arrives as a nested object or
                        // as a quoted string, so parsing it again handles both forms.
                        JSONObject object1 = new JSONObject(da);
                        String price = "";
                        if (object1.has("Price")) {
                            price = object1.getString("Price");
                        }
                        if (TextUtils.isEmpty(price)) {
                            showNoRecommendTip();
                        } else {
                            // Double.valueOf throws on non-numeric text such as "abc"; that
                            // NumberFormatException is not a JSONException, so this catch does not
                            // handle it. Text like "0.00" parses to 0.0 and shows the tip.
                            quotePrice = Double.valueOf(price);
                            if (quotePrice == 0) {
                                showNoRecommendTip();
                            } else {
                                // Copied into a final local so the lambda can capture it.
                                String finalPrice = price;
                                runOnUiThread(() -> fillPrice(finalPrice));
                            }
                        }
                    } else {
                        // Reuses onFailure so that a server refusal ends in the same
                        // dismiss-and-toast path as a network error, showing the server's m
                        // message.
                        onFailure(new Exception(), object.getString("m"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            private void hideLoading() {
                DialogUtil.dismissDialog(loadingDialog);
            }

            // Setting the total text fires the total watcher, which splits the total once;
            // distributePrice then splits it again from quotePrice with the same steps, so both
            // passes agree when the text parses to quotePrice.
            private void fillPrice(String price) {
                totalPayEdit.setText(price);
                distributePrice(quotePrice);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                runOnUiThread(() -> showFailure(strMsg));
            }

            private void showFailure(String msg) {
                DialogUtil.dismissDialog(loadingDialog);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The popup's two callbacks do nothing here, so both buttons only close it; receiveView just
     * supplies the window to centre it on.
     */
    private void showNoRecommendTip() {
        if (priceTipDialog == null) {
            priceTipDialog = new ConfirmPopupWindow(this,
                    "此路段暂无推荐价格",
                    "取消",
                    "知道了",
                    new ConfirmPopupWindow.ConfirmCallback() {
                        @Override
                        public void callBack(String... params) {

                        }

                        @Override
                        public void failCallBack(String... params) {

                        }
                    });
        }
        priceTipDialog.showAtLocation(receiveView, Gravity.CENTER, 0, 0);
    }

    // 报价规则
    private void distributePrice(double total) {
        if (priceStepList != null && priceStepList.size() > 0) {
            for (int i = 0; i < priceStepList.size(); i++) {
              switch (priceStepList.get(i).getPayStep()) {
                  case 1:
                      advancePay = priceStepList.get(i).getPriceRulesProportion() * total;
                      break;
                  case 2:
                      arrivePay = priceStepList.get(i).getPriceRulesProportion() * total;
                      break;
                  case 3:
                      // This interim receipt value is replaced below, so the order of the steps in
                      // the list does not affect the final receipt amount.
                      receiptPay = total - advancePay - arrivePay - oilCardPay;
                      break;
                  case 4:
                      oilCardPay = priceStepList.get(i).getPriceRulesProportion() * total;
                      break;
                  default:
                      break;
              }
            }

            // 防止四舍五入 在最终的运费减去预付和到付 以保证加和保持不变
            receiptPay = (int) total - ((int) (Math.round(advancePay)) + (int) (Math.round(arrivePay)) + (int) (Math.round(oilCardPay)));

            // Each setText fires that field's watcher, which stores the rounded whole value back
            // into the double and recomputes totalPrice as the sum of the four parts.
            prepaidPayEdit.setText(((int) (Math.round(advancePay))) + "");
            arrivePayEdit.setText(((int) (Math.round(arrivePay))) + "");
            receiptPayEdit.setText(((int) (Math.round(receiptPay))) + "");
            oilCardEdit.setText(((int) (Math.round(oilCardPay))) + "");
        }
    }

    /**
     * Gives each part field a watcher that keeps its double and totalPrice current, and gives the
     * total field a watcher that re-splits the total into the four parts.
     */
    private void bindPriceWatchers() {
        prepaidPayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("0".equals(s.toString())) {
                    if (s.toString().equals("")) {
                        s.clear();
                    }
                }

                // An empty field only shows a toast and keeps the old advancePay. Text that cannot
                // be parsed, such as a lone ".", is caught and only logged.
                try {
                    if (prepaidPayEdit.getText().toString().equals("")) {
                        ToastUtil.show("请先输入预付金额");
                    } else {
                        String totalPayStr = prepaidPayEdit.getText().toString();
                        // totalPrice follows the parts, so hand edits to one part change the total
                        // used by showQuotePrompt without touching the total field.
                        advancePay = Double.parseDouble(totalPayStr);
                        totalPrice = advancePay + arrivePay + receiptPay + oilCardPay;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // Same handling as the advance watcher, for the on-arrival amount.
        arrivePayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("0".equals(s.toString())) {
                    if (s.toString().equals("")) {
                        s.clear();
                    }
                }

                try {
                    if (arrivePayEdit.getText().toString().equals("")) {
                        ToastUtil.show("请先输入到付金额");
                    } else {
                        String totalPayStr = arrivePayEdit.getText().toString();
                        arrivePay = Double.parseDouble(totalPayStr);
                        totalPrice = advancePay + arrivePay + receiptPay + oilCardPay;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // Same handling for the receipt amount, which distributePrice and the total watcher
        // compute as the remainder.
        receiptPayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("0".equals(s.toString())) {
                    if (s.toString().equals("")) {
                        s.clear();
                    }
                }

                try {
                    if (receiptPayEdit.getText().toString().equals("")) {
                        ToastUtil.show("请先输入回单付金额");
                    } else {
                        String totalPayStr = receiptPayEdit.getText().toString();
                        receiptPay = Double.parseDouble(totalPayStr);
                        totalPrice = advancePay + arrivePay + receiptPay + oilCardPay;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // Same handling for the fuel-card amount.
        oilCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("0".equals(s.toString())) {
                    if (s.toString().equals("")) {
                        s.clear();
                    }
                }

                try {
                    if (oilCardEdit.getText().toString().equals("")) {
                        ToastUtil.show("请先输入油卡金额");
                    } else {
                        String totalPayStr = oilCardEdit.getText().toString();
                        oilCardPay = Double.parseDouble(totalPayStr);
                        totalPrice = advancePay + arrivePay + receiptPay + oilCardPay;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Re-splits the typed total, using the pay steps when present and the receipt rules
        // otherwise.
        totalPayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if ("0".equals(s.toString())) {
                    if (s.toString().equals("")) {
                        s.clear();
                    }
                }
                try {
                    // Clearing the total writes "0" into each part; their watchers then set every
                    // part and totalPrice to 0.
                    if (totalPayEdit.getText().toString().equals("")) {
                        s.clear();
                        prepaidPayEdit.setText("0");
                        arrivePayEdit.setText("0");
                        receiptPayEdit.setText("0");
                        oilCardEdit.setText("0");
                    } else {
                        priceText = totalPayEdit.getText().toString();
                        // A total written with the 元 suffix, such as "800元", parses as 800.
                        if (priceText != null && priceText.contains("元")) {
                            priceText = priceText.replaceAll("元", "");
                        }
                        // A parse failure jumps to the catch and leaves the parts at their
                        // previous values, while priceText already holds the new text.
                        totalPrice = Double.parseDouble(priceText);
                        // 通过totalPrice和priceStep计算各项金额
                        if (priceStepList != null && priceStepList.size() > 0) {
                            for (int i = 0; i < priceStepList.size(); i++) {
                               switch (priceStepList.get(i).getPayStep()) {
                                   case 1:
                                       advancePay = totalPrice * priceStepList.get(i).getPriceRulesProportion();
                                       break;
                                   case 2:
                                       arrivePay = totalPrice * priceStepList.get(i).getPriceRulesProportion();
                                       break;
                                   case 3:
                                       receiptPay = totalPrice - advancePay - arrivePay - oilCardPay;
                                       break;
                                   case 4:
                                       oilCardPay = totalPrice * priceStepList.get(i).getPriceRulesProportion();
                                       break;
                                   default:
                                       break;
                               }
                            }

                            // 防止四舍五入 在最终的运费减去预付和到付 以保证加和保持不变
                            receiptPay = (int) totalPrice - ((int) (Math.round(advancePay)) + (int) (Math.round(arrivePay)) + (int) (Math.round(oilCardPay)));

                            prepaidPayEdit.setText(((int) (Math.round(advancePay))) + "");
                            arrivePayEdit.setText(((int) (Math.round(arrivePay))) + "");
                            receiptPayEdit.setText(((int) (Math.round(receiptPay))) + "");
                            oilCardEdit.setText(((int) (Math.round(oilCardPay))) + "");
                        } else if (allReceiptPay != 0){
                            // 一口价规则未设置
                            if (totalPrice >= 400) {
                                arrivePay = totalPrice - receiptMinPay;
                                advancePay = 0;
                                receiptPay = receiptMinPay;
                                oilCardPay = 0;
                                prepaidPayEdit.setText(new DecimalFormat("0").format(advancePay) + "");
                                arrivePayEdit.setText(new DecimalFormat("0").format(arrivePay) + "");
                                receiptPayEdit.setText(new DecimalFormat("0").format(receiptMinPay) + "");
                                oilCardEdit.setText(new DecimalFormat("0").format(oilCardPay) + "");
                            }
                            // Below 400 the whole total goes to receipt: total 300 gives receipt
                            // 300 and zero for the other three parts.
                            if (totalPrice < 400) {
                                arrivePay = 0;
                                advancePay = 0;
                                oilCardPay = 0;
                                receiptPay = totalPrice;
                                // The trailing space does not break the part watchers, because
                                // Double.parseDouble ignores leading and trailing whitespace.
                                arrivePayEdit.setText(new DecimalFormat("0").format(arrivePay) + " ");
                                prepaidPayEdit.setText(new DecimalFormat("0").format(advancePay) + " ");
                                receiptPayEdit.setText(new DecimalFormat("0").format(totalPrice) + " ");
                                oilCardEdit.setText(new DecimalFormat("0").format(oilCardPay) + " ");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //加载运费回单规则
    private void loadPriceRules() {
        try {
            AjaxParams params = new AjaxParams();
            String tk = (String) KeyValueStore.get("token_key");
            String vc = String.valueOf(AppInfoUtil.getVersionCode());
            params.put("tk", tk);
            params.put("vc", vc);
            params.put("RId", requestId);
            params.put("pkname", "com.calvomex.gps");
            DialogUtil.showDialog(loadingDialog);
            FinalHttp fh = new FinalHttp();
            fh.get(ApiConfig.PRICE_RULES_URL, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    String strResult = (String) o;
                    Log.e("Requestdata", strResult);
                    runOnUiThread(() -> hideLoading());

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(strResult);
                        String flag = jsonObject.getString("s");
                        if ("1".equals(flag)) {
                            // The whole reply is mapped to the bean, so da must carry
                            // AllReceiptPay, ReceiptMinPay and the step list in the bean's shape.
                            PriceQuoteBean priceQuoteBean = JsonUtil.fromJson(strResult, PriceQuoteBean.class);
                            allReceiptPay = priceQuoteBean.getDa().getAllReceiptPay();
                            receiptMinPay = priceQuoteBean.getDa().getReceiptMinPay();
                            priceStepList = priceQuoteBean.getDa().getPriceStepList();
                        } else {
                            // A refusal ends in the toast path with the server message; the
                            // previous rules stay in place.
                            onFailure(new Exception(), jsonObject.getString("m"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e, e.toString());
                    }
                }

                private void hideLoading() {
                    DialogUtil.dismissDialog(loadingDialog);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    runOnUiThread(() -> showFailure(strMsg));
                }

                private void showFailure(String msg) {
                    ToastUtil.show(msg);
                    DialogUtil.dismissDialog(loadingDialog);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(e.toString());
            DialogUtil.dismissDialog(loadingDialog);
        }
    }

    //加载是否开通会员备注
    private void loadRemark() {
        try {
            loadingDialog.show();
            AjaxParams params = new AjaxParams();
            String tk = (String) KeyValueStore.get("token_key");
            String vc = AppInfoUtil.getVersionCode() + "";
            params.put("tk", tk);
            params.put("vc", vc);
            params.put("RId", requestId);
            params.put("pkname", "com.calvomex.gps");
            FinalHttp fh = new FinalHttp();
            fh.get(ApiConfig.QUOTE_REMARK_URL, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    String strResult = (String) o;
                    runOnUiThread(() -> hideLoading());
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        String flag = jsonObject.getString("s");
                        switch (flag) {
                            case "0":
                                ToastUtil.show("请求失败");
                                break;
                            case "1":
                                RemarkBean remarkBean = JsonUtil.fromJson(strResult, RemarkBean.class);
                                // Nothing is shown when the bean or its da is missing.
                                if (remarkBean != null && remarkBean.getDa() != null) {
                                    remarkBean.getDa().getRemark();
                                    String titleName = remarkBean.getDa().getTitleName();
                                    String price = remarkBean.getDa().getPrice();
                                    int openVip = remarkBean.getDa().getOpenVip();
                                    runOnUiThread(() -> showRemark(titleName, price, openVip));
                                }
                                break;
                            case "2":
                                ToastUtil.show("非法请求");
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                private void hideLoading() {
                    DialogUtil.dismissDialog(loadingDialog); }

                // The title text comes first in black and the price in larger blue text. The view
                // is hidden only when both are empty, and the join link shows only when openVip is
                // 1.
                private void showRemark(String remark, String price, int openVip) {
                    String html = "<font color='#000000'>" + remark + "</font>" + "<font color='#368ee0'>" + "<big>" + price + "</big>" + "</font>";
                    if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(price)) {
                        remarkView.setVisibility(View.GONE);
                    } else {
                        remarkView.setVisibility(View.VISIBLE);
                    }
                    remarkView.setText(Html.fromHtml(html));
                    if (openVip == 1) {
                        toVipView.setVisibility(View.VISIBLE);
                    } else {
                        toVipView.setVisibility(View.GONE);
                    }
                }

                // A network failure only closes the loading dialog, with no toast.
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DialogUtil.dismissDialog(loadingDialog);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载补贴奖励信息
    private void loadSubsidies() {
        try {

            AjaxParams params = new AjaxParams();
            params.put("RId", requestId);
            String tk = (String) KeyValueStore.get("token_key");
            String vc = AppInfoUtil.getVersionCode() + "";
            params.put("tk", tk);
            params.put("vc", vc);
            params.put("pkname", "com.calvomex.gps");

            FinalHttp fh = new FinalHttp();
            fh.get(ApiConfig.SUBSIDIES_PRICE_URL, params, new AjaxCallBack() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    String strResult = (String) o;
                    Log.d("Requestdata1", strResult);
                    try {
                        JSONObject jsonObject = JsonObjectUtil.parse(strResult);
                        if (jsonObject == null) return;
                        switch (jsonObject.getString("s")) {
                            case "1":
                                SubsidiesPriceBean subsidiesPriceBean = JsonUtil.fromJson(strResult, SubsidiesPriceBean.class);
                                subsidiesPrice = subsidiesPriceBean.getDa().getSubsidiesPrice();   // 补贴金额
                                maxProfitPrice = subsidiesPriceBean.getDa().getMaxProfitPrice();
                                vipType = subsidiesPriceBean.getDa().getUserVipType();       // 会员类型
                                autoOfferTimeSlot = subsidiesPriceBean.getDa().getAutoOfferTimeSlot();
                                offerStatus = subsidiesPriceBean.getDa().getOfferStatus();
                                // The limit message is read only when the status is 0, the only
                                // case in which the raise-limit dialog shows it.
                                if (offerStatus == 0) {
                                    offerMessage = subsidiesPriceBean.getDa().getOfferMessage();
                                }
                                // The window is parsed before profit is read; if the window text
                                // is not numeric, the exception skips profit, the commission
                                // notice and the reward banner.
                                parseOfferTime(autoOfferTimeSlot);
                                profit = subsidiesPriceBean.getDa().getProfit();
                                Log.e("requestprofit", profit + "");

                                // The commission notice shows only for deposit users with a
                                // non-zero profit; a profit of 0.1 reads as 10.0 percent.
                                if (isDeposit.equals("1")) {
                                    if (profit != 0) {
                                        drawView.setVisibility(View.VISIBLE);
                                        drawView.setText(
                                                "此单成交后押金用户将抽取" + 100.0 * profit + "%平台服务费，会员免费！");
                                        drawView.setBackgroundColor(ContextCompat.c(activityContext, R.color.red));
                                    } else drawView.setVisibility(View.GONE);
                                } else drawView.setVisibility(View.GONE);

                                // Any subsidy text other than "0" shows the banner, with the
                                // amount in larger red text between grey labels.
                                if (!subsidiesPrice.equals("0")) {
                                    rewardedLayout.setVisibility(View.VISIBLE);
                                    String html = "<font color='#708090'>" + "该运单奖励" + "</font>" + "<font color='#fe3301'>" + "<big> " + subsidiesPrice + "</big>" + "</font>" + "<font color='#708090'>" + "元" + "</font>";
                                    subsidyView.setText(Html.fromHtml(html));
                                } else {
                                    rewardedLayout.setVisibility(View.GONE);
                                }
                                Log.e("requestData3", subsidiesPriceBean.toString());
                                break;

                            case "0":
                                break;
                            case "2":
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
     * Splits the window on "|": "8|20" gives start 8 and end 20. An empty value leaves both hours
     * unchanged. A single part such as "8" sets only the start, so the end keeps its earlier
     * value, 0 at first, and no hour falls inside the window.
     */
    private void parseOfferTime(String autoOfferTimeSlot) {
        if (TextUtils.isEmpty(autoOfferTimeSlot)) {
            return;
        }
        String delimiterStr = "\\|";
        String[] split = autoOfferTimeSlot.split(delimiterStr);
        offerStartHour = Integer.parseInt(split[0]);
        if (split.length >= 2) {
            offerEndHour = Integer.parseInt(split[1]);
        }
    }


    /**
     * Posts the rounded price split for this request. On s equal to "1" it hands the current GMT+8
     * hour to checkOfferWindow; on any other s it restores the submit button and shows the server
     * message.
     */
    private void submitQuote() {
        try {
            DialogUtil.showDialog(loadingDialog);
            String tk = (String) KeyValueStore.get("token_key");
            String vc = "" + AppInfoUtil.getVersionCode();
            AjaxParams params = new AjaxParams();
            params.put("tk", tk);
            params.put("vc", vc);
            params.put("ReqId", "" + requestId);
            // Price goes through Math.round without an int cast, so 999.6 is sent as 1000; each
            // part is rounded and cast to int.
            params.put("Price", "" + Math.round(totalPrice));
            params.put("AdvanceMoney", "" + (int) Math.round(advancePay));
            params.put("ToMoney", "" + (int) Math.round(arrivePay));
            params.put("ReceiptMoney", "" + (int) Math.round(receiptPay));
            params.put("OilCardMoney", "" + (int) Math.round(oilCardPay));
            params.put("pkname", "com.calvomex.gps");
            // The claim status sent with the quote is read from the Honoree row for this request
            // and driver name; with no row it is "0". When the DAO is null, the last value from
            // refreshReceiveButton is sent.
            if (honoreeDao != null) {
                List<Honoree> honorees = honoreeDao.queryBuilder().a(HonoreeDao.Properties.ReqId.a(requestId), HonoreeDao.Properties.DriverName.a(userSession.getLogonBean().getDriverName())).b();
                if (honorees.size() == 0 || honorees == null || honorees.get(0) == null) {
                    receiveStatus = "0";
                } else {
                    Honoree honoree = honorees.get(0);
                    receiveStatus = honoree.getReceiveStatus();
                }
            }
            params.put("ReceiveStatus", receiveStatus);
            params.put("SourceActive", sourceActive);
            Log.e("QUOTE_DEBUG", "price:" + quotePrice);
            Log.e("QUOTE_DEBUG", "total:" + totalPrice);
            // PriceSource is "1" only when a recommended price was fetched and the submitted total
            // equals it exactly: recommended 1200 with parts summing to 1200 gives "1", and 1250
            // gives "0".
            String priceSource = "0";
            if ((quotePrice != 0) && (quotePrice == totalPrice)) {
                priceSource = "1";
            }
            params.put("PriceSource", priceSource);
            params.put("pkname", "com.calvomex.gps");
            FinalHttp fh = new FinalHttp();
            fh.post(ApiConfig.SUBMIT_QUOTE_URL, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    String strResult = (String) o;
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        String msg = jsonObject.getString("m");
                        String flag = jsonObject.getString("s");
                        // The hour is taken in GMT+8 whatever the device's time zone, and
                        // checkOfferWindow compares it with the window hours.
                        Calendar c = Calendar.getInstance();
                        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        String year = String.valueOf(c.get(Calendar.YEAR));
                        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
                        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        // Only s "1" counts as success; "0" and any other value go to the error
                        // path.
                        switch (flag) {
                            case "0":
                            default:
                                runOnUiThread(() -> showError(msg));
                                break;
                            case "1":
                                runOnUiThread(() -> showSuccess(hour));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Turns the submit button, which the confirm step disabled, back into an enabled
                // submit button so the driver can try again.
                private void showError(String msg) {
                    DialogUtil.dismissDialog(loadingDialog);
                    ToastUtil.show(msg);
                    submitButton.setBackground(ContextCompat.a(activityContext, R.drawable.btn_bot_blue));
                    submitButton.setText("提交价格");
                    submitButton.setEnabled(true);
                }

                private void showSuccess(int hour) {
                    DialogUtil.dismissDialog(loadingDialog);
                    checkOfferWindow(vipType, hour);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    runOnUiThread(() -> showFailure(strMsg));
                }

                private void showFailure(String msg) {
                    DialogUtil.dismissDialog(loadingDialog);
                    ToastUtil.show(msg);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the post-submit dialog by membership type. "0" gets the failed dialog, and "4" always
     * gets the success dialog. "1" to "3" get success only inside the bidding window and the
     * deposit dialog outside it. Any other value opens no dialog.
     */
    private void checkOfferWindow(String vipType, int hour) {
        switch (vipType){
            case "0":
                showFailedDialog();
                break;
            case "1":
            // The start bound is inclusive and the end bound exclusive. With a window of 8|20, the
            // hours 8 to 19 pass, while 20 leads to the deposit dialog.
            if (offerStartHour <= hour && hour < offerEndHour){
                showSuccessDialog();
            } else {
                showDepositDialog();
            }
            break;
            case "2":
                if (offerStartHour <= hour && hour < offerEndHour){
                    showSuccessDialog();
                } else {
                    showDepositDialog();
                }
                break;
            case "3":
                if (offerStartHour <= hour && hour < offerEndHour) {
                    showSuccessDialog();
                } else {
                    showDepositDialog();
                }
                break;
            case "4":
                showSuccessDialog();
                break;
        }
    }


    /**
     * Shows the success dialog and schedules a timer whose first message, 2000 ms later, makes the
     * handler cancel the dialog and the timer, set RESULT_OK and finish the screen.
     */
    @SuppressLint("HandlerLeak")
    void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = new AlertDialog.Builder(this).a("")
                    .a(R.layout.success_dialog_view)
                    .a(true)
                    .b();
        }
        successDialog.setCanceledOnTouchOutside(true);
        successDialog.show();
        if (successDialog.getWindow() != null) {
            successDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The handler is created on the calling thread, so the timer's messages are handled there
        // and may touch the dialog and finish the activity.
        if (dialogHandler == null) {
            dialogHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (successDialog != null) successDialog.cancel();
                    if (countdownTimer != null) countdownTimer.cancel();
                    DialogUtil.dismissDialog(loadingDialog);
                    setResult(RESULT_OK);
                    finish();
                    super.handleMessage(msg);
                }
            };
        }

        if (countdownTimer == null) {
            countdownTimer = new Timer(true);
        }

        TimerTask timerTask = new TimerTask() {
            // The count starts at 10 and is decremented on each tick before being sent as
            // message.what.
            int i = 10;

            @Override
            public void run() {
                if (i > 0) {
                    i--;
                }
                Message message = new Message();
                message.what = i;
                if (dialogHandler != null) {
                    dialogHandler.sendMessage(message);
                }
            }
        };

        if (countdownTimer != null) {
            countdownTimer.schedule(timerTask, 2000, 1000);//延时2000ms后执行，1000ms执行一次
        }
    }

    /**
     * Builds the out-of-window dialog: its width is the screen width minus 120 pixels and outside
     * taps do not dismiss it. Its two buttons either go to the deposit page or close it, set
     * RESULT_OK and finish.
     */
    private void showDepositDialog() {
        depositDialog = new AlertDialog.Builder(this, R.style.dialog).c();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_deposit, null);

        WindowManager.LayoutParams params = depositDialog.getWindow().getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        params.width = screenWidth - 120;
        depositDialog.getWindow().setGravity(Gravity.CENTER);
        depositDialog.getWindow().setAttributes(params);
        depositDialog.getWindow().setContentView(layout);
        depositDialog.setCanceledOnTouchOutside(false);
        setFinishOnTouchOutside(false);

        TextView cancel = (TextView) layout.findViewById(R.id.next_deposit_tv);
        Button depositButton = (Button) layout.findViewById(R.id.deposit_btn);
        TextView agreementTv = (TextView) layout.findViewById(R.id.agreement_member_tv);
        // Falls back to a string resource when the logon bean has no driver name.
        String name = driverName == null ? getResources().getString(R.string.hdc_11) : driverName;
        // The text states the bidding window from the parsed hours, such as 8:00 to 20:00, using
        // the values current when the dialog is built.
        String info = "不在竞价时间内报价：尊敬的" + name + "您好，自主竞价时间为" + offerStartHour + ":00" + "至" + offerEndHour + ":00" + "如需参与24小时全天竞价，请开通协议会员。";
        agreementTv.setText(info);
        depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositDialog.dismiss();
                startDeposit();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Reuses one dialog object but inflates a fresh view each time, so the listeners below bind to
     * the view that is actually shown. The options are joining, deposit, leaving, calling the
     * shipper's number from the extras, or calling the hotline.
     */
    private void showFailedDialog() {
        if (failedDialog == null) {
            failedDialog = new AlertDialog.Builder(this).b();
        }
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_quote_failed, null);
        failedDialog.a(v);
        failedDialog.setCanceledOnTouchOutside(true);//点击外面隐藏
        failedDialog.show();

        TextView depositTv = (TextView) v.findViewById(R.id.deposit_tv);
        TextView toVipTv = (TextView) v.findViewById(R.id.to_vip_tv);
        TextView nextTv = (TextView) v.findViewById(R.id.next_tv);
        TextView callPhoneLpTextView = (TextView) v.findViewById(R.id.call_phone_lp_tv);
        callPhoneLpTextView.setText(lpPhone);
        TextView callPhoneTextView = (TextView) v.findViewById(R.id.call_phone_tv);

        toVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                toVip();
            }
        });

        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });

        depositTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
                startDeposit();
            }
        });

        callPhoneLpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLpPhone();
            }
        });

        callPhoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHotline();
            }
        });
    }


    /**
     * Cancels and clears the success and failed dialogs so that they do not outlive the activity
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (successDialog != null) {
            successDialog.cancel();
            successDialog = null;
        }

        if (failedDialog != null) {
            failedDialog.cancel();
            failedDialog = null;
        }
    }

    /**
     * Public with a single View parameter, the form that a layout's onClick attribute requires; it
     * runs the same navigation as toVip().
     */
    public void toVip(View v) {
        toVip();
    }

    /**
     * Opens the membership centre with isvip "0", the driver name and the head image, then
     * finishes this screen, so returning from there skips the quote page.
     */
    public void toVip() {
        Intent intent = new Intent(this, VipcenterActivity.class);
        intent.putExtra("isvip", "0");
        intent.putExtra("dna", userSession.getLogonBean().getDriverName());
        intent.putExtra("headUrl", headUrl);
        startActivity(intent);  // 进入协议会员
        finish();
    }

    /**
     * Opens the deposit page and finishes this screen.
     */
    private void startDeposit() {
        Intent intent = new Intent(activityContext, DepositActivity.class);
        startActivity(intent);
        finish();
    }


    private void callLpPhone() {
        Log.e("QUOTE_DEBUG", "tellpPhone:" + lpPhone);
        checkCallPermission(lpPhone);
    }

    private void callHotline() {
        checkCallPermission(getResources().getString(R.string.str_hotline));
    }

    /**
     * Dials at once when CALL_PHONE is granted; otherwise it asks with request code 100. The grant
     * callback below is empty, so after a grant the driver has to tap again to call.
     */
    private void checkCallPermission(String telNum) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            dialPhone(telNum);
        } else {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", 100, perms);
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why the
     * CALL_PHONE check comes first.
     */
    private void dialPhone(String lpPhone) {
        AppInfoUtil.reportEvent("", "", this, "", "", null);
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + lpPhone);
        callIntent.setData(data);
        startActivity(callIntent);
    }

    /**
     * Builds the confirmation dialog from the current part fields and shows what the driver would
     * receive for the membership type. Confirming validates the total and, if the parts add up,
     * disables submit and calls submitQuote.
     */
    @SuppressLint("SetTextI18n")
    private void showQuotePrompt() {
        promptDialog = new AlertDialog.Builder(this, R.style.dialog).c();
        LayoutInflater inflater = LayoutInflater.from(this);
        promptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View layout = inflater.inflate(R.layout.dialog_quote_prompt, null);

        promptDialog.getWindow().setGravity(Gravity.CENTER);
        promptDialog.getWindow().setContentView(layout);
        promptDialog.setCanceledOnTouchOutside(false);
        setFinishOnTouchOutside(false);

        TextView totalTv = (TextView) layout.findViewById(R.id.total_tv);
        TextView subsidyTv = (TextView) layout.findViewById(R.id.subsidy_tv);
        TextView prepaidMoneyTv = (TextView) layout.findViewById(R.id.prepaid_money_tv);
        TextView arriveMoneyTv = (TextView) layout.findViewById(R.id.arrive_money_tv);
        TextView receiveMoneyTv = (TextView) layout.findViewById(R.id.receive_money_tv);
        TextView oilCardMoneyTv = (TextView) layout.findViewById(R.id.oil_card_money_tv);
        Button cancelBtn = (Button) layout.findViewById(R.id.cancel_btn);
        Button sureBtn = (Button) layout.findViewById(R.id.sure_btn);

        // Empty part fields count as 0, so the confirmed total is always the sum of what the four
        // fields show.
        if (!TextUtils.isEmpty(prepaidPayEdit.getText().toString()))
            advancePay = Double.parseDouble(prepaidPayEdit.getText().toString().trim());
        else advancePay = 0;
        if (!TextUtils.isEmpty(arrivePayEdit.getText().toString()))
            arrivePay = Double.parseDouble(arrivePayEdit.getText().toString().trim());
        else arrivePay = 0;
        if (!TextUtils.isEmpty(receiptPayEdit.getText().toString()))
            receiptPay = Double.parseDouble(receiptPayEdit.getText().toString().trim());
        else receiptPay = 0;
        if (!TextUtils.isEmpty(oilCardEdit.getText().toString()))
            oilCardPay = Double.parseDouble(oilCardEdit.getText().toString().trim());
        else oilCardPay = 0;

        // From here on totalPrice is this sum, which is what submitQuote rounds and sends.
        totalPrice = advancePay + arrivePay + receiptPay + oilCardPay;


        // The summary line is hidden when the sum is 0 or no membership type is known.
        if (totalPrice == 0 || vipType == null) {
            totalTv.setVisibility(View.GONE);
        } else {
            totalTv.setVisibility(View.VISIBLE);
            if (vipType.equals("1")) {
                // Type "1" takes commission up to the cap. Total 1000 with profit 0.05 gives 50:
                // with cap 80 the net is 950, and with cap 30 the net is 970. A zero cap or
                // non-positive profit takes nothing.
                double priceTotal = totalPrice * profit;

                if (maxProfitPrice == 0 || profit <= 0) {
                    double total = totalPrice;
                    totalTv.setText("请确认,您上报总价" + (int) totalPrice + ",您到手的总金额为" + total + "(其中运费" + (int) totalPrice + ")");
                } else if (priceTotal < maxProfitPrice) {
                    double total = totalPrice - priceTotal;
                    totalTv.setText("请确认,您上报总价" + (int) totalPrice + ",您到手的总金额为" + total + "(其中运费" + (int) totalPrice + ",扣除抽成:" + NumberFormatUtil.format(priceTotal) + ")");
                } else {
                    double total = (totalPrice - maxProfitPrice);
                    totalTv.setText("请确认,您上报总价" + (int) totalPrice + ",您到手的总金额为" + total + "(其中运费" + (int) totalPrice + ",扣除抽成:" + NumberFormatUtil.format(maxProfitPrice) + ")");
                }
            } else if (vipType.equals("2") || vipType.equals("3") || vipType.equals("4")) {
                // Types "2" to "4" add the subsidy at once when the cap is 0 or the subsidy is
                // "0". Otherwise the subsidy is added only when the reward has been claimed: total
                // 1000 with subsidy 50 shows 1050 if claimed and 1000 if not.
                if (maxProfitPrice == 0 || subsidiesPrice.equals("0")) {
                    double total = totalPrice + Double.parseDouble(subsidiesPrice);
                    totalTv.setText("请确认,您上报总价" + (int) totalPrice + ",您到手的总金额为" + total + "(其中运费" + (int) totalPrice + ")");
                } else {
                    if ("1".equals(receiveStatus)) {
                        double total = totalPrice + Double.parseDouble(subsidiesPrice);
                        totalTv.setText("请确认,您上报总价" + (int) totalPrice + ",您到手的总金额为" + total + "(其中运费" + (int) totalPrice + ",奖励" + subsidiesPrice + ")");
                    } else {
                        double total = totalPrice;
                        totalTv.setText("请确认,您上报总价" + (int) totalPrice + ",您到手的总金额为" + total + "(其中运费" + (int) totalPrice + ")");
                    }
                }
            } else if (vipType.equals("0")) {
                double total = totalPrice;
                totalTv.setText("请确认,您上报总价" + (int) totalPrice + ",您到手的总金额为" + total + "(其中运费" + (int) totalPrice + ")");
            }
        }
        prepaidMoneyTv.setText(Math.round(advancePay) + "");
        arriveMoneyTv.setText(Math.round(arrivePay) + "");
        // The receipt amount is rounded up, while the other three are rounded to nearest.
        receiveMoneyTv.setText((int) Math.ceil(receiptPay) + "");

        oilCardMoneyTv.setText(Math.round(oilCardPay) + "");


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.cancel();
                }
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the total field and the summed total before closing the dialog; a failed
                // check leaves the dialog open.
                if (TextUtils.isEmpty(totalPayEdit.getText().toString())) {
                    ToastUtil.show("总价不能为空");
                    return;
                } else if (totalPrice == 0) {
                    ToastUtil.show("总价不能为0");
                    return;
                }

                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.cancel();
                }

                //判断总价是否等于预付、到付、回单、油卡之和
                if (Double.parseDouble(priceText) != (advancePay + arrivePay + receiptPay + oilCardPay)) {
                    ToastUtil.show("所报价格与运单总金额不符，请重新输入合适的价格~~");
                } else {
                    // Submit is disabled before the request goes out so a second tap cannot send
                    // the quote twice; showError enables it again.
                    submitButton.setBackground(ContextCompat.a(activityContext, R.drawable.cancel_quote_shape));
                    submitButton.setText("已报价");
                    submitButton.setEnabled(false);
                    submitQuote();
                }
            }
        });

    }

    /**
     * Passes the claim reply bean, the request id and the source on to the reward screen.
     */
    private void openReceiveReward(ReceieSubsidiesBean receieSubsidiesBean) {
        Intent intent = new Intent(this, ReceiveRewardActivity.class);
        intent.putExtra("bean", receieSubsidiesBean);
        intent.putExtra("RId", requestId);
        intent.putExtra("SourceActive", sourceActive);
        startActivity(intent);
    }

    /**
     * On each touch-down, the keyboard helper decides whether the touch is outside the focused
     * field; when it hides the keyboard, the event is consumed and goes no further.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            //判断触摸位置是否在文本选框内,不在则应隐藏键盘
            if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
                if (KeyboardUtil.hideKeyboard(this,v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both permission callbacks are empty, so neither a grant nor a denial triggers a call by
     * itself.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Opens the quote-commitment page, with the version code and the stored token as query
     * parameters.
     */
    public void toPlatformProtocol(View view) {
        String userToken = (String) KeyValueStore.get("token_key");
        WebPageLauncher.openWebPage(this, AppConfig.getPageBaseUrl() + "/AppV3Page/OfferPromisePage?" + "&vc=" + AppInfoUtil.getVersionCode() + "&tk=" + userToken, "平台报价承诺书");
    }

    /**
     * Back sets RESULT_OK and finishes. Receive either claims the reward or offers membership.
     * Submit checks the agreement and a non-empty total, then opens the confirmation dialog, first
     * passing through the raise-limit dialog when offerStatus is 0.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.linear_back) {
            setResult(RESULT_OK);
            finish();
        } else if (i == R.id.receive_tv) { // 立即领取奖励
            // Only types "2" to "4" with a subsidy other than "0" may claim; every other case,
            // including the default type "-1", gets the membership offer.
            if ((vipType.equals("2") || vipType.equals("3") || vipType.equals("4")) && !subsidiesPrice.equals("0")) {
                requestReceiveReward();
            } else {
                showBecomeMemberDialog();
            }
        } else if (i == R.id.submit_quote_btn) {
            if (!agreed) {
                ToastUtil.show("请先同意《平台报价承诺书》！");
                return;
            }
            if (TextUtils.isEmpty(totalPayEdit.getText().toString())) {
                ToastUtil.show("总运费不能为空");
                return;
            }
            if (offerStatus == 0) { // 有提升额度按钮
                showIncreaseAmountDialog();
            } else {
                showQuotePrompt();
            }
        }
    }

    /**
     * Asks the server to claim this request's reward. On s "1" it marks the claim in the Honoree
     * table, updates the receive button and opens the reward screen. On s "0" with a message it
     * shows the cap dialog.
     */
    private void requestReceiveReward() {
        try {
            AjaxParams params = new AjaxParams();
            String tk = (String) KeyValueStore.get("token_key");
            String vc = String.valueOf(AppInfoUtil.getVersionCode());
            params.put("tk", tk);
            params.put("vc", vc);
            params.put("RId", requestId);
            params.put("pkname", "com.calvomex.gps");
            FinalHttp fh = new FinalHttp();
            fh.get(ApiConfig.RECEIVE_SUBSIDIES_URL, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    String strResult = (String) o;
                    try {
                        JSONObject jsonObject = JsonObjectUtil.parse(strResult);
                        if (jsonObject == null) return;
                        switch (jsonObject.getString("s")) {
                            case "1":
                                if (honoreeDao != null && requestId != null) {
                                    // Looks up rows for this request and the driver name in the
                                    // logon bean; the loop below checks both keys again before
                                    // updating each row.
                                    List<Honoree> honorees = honoreeDao.queryBuilder().a(HonoreeDao.Properties.ReqId.a(requestId), HonoreeDao.Properties.DriverName.a(userSession.getLogonBean().getDriverName())).b();
                                    if (honorees != null && honorees.size() > 0) {
                                        for (Honoree honoree : honorees) {
                                            if ((honoree.getDriverName() != null) && honoree.getDriverName().equals(userSession.getLogonBean().getDriverName()) && requestId.equals(honoree.getReqId())) {
                                                honoree.setReceiveStatus("1");
                                                honoreeDao.update(honoree);
                                            }
                                        }
                                    } else {
                                        if (honoreeDao != null) {
                                            Honoree honoree = new Honoree();
                                            honoree.setDriverName(logonBean.getDriverName());
                                            honoree.setReqId(requestId);
                                            honoree.setReceiveStatus("1");
                                            honoreeDao.insert(honoree);
                                        }
                                    }
                                }
                                ReceieSubsidiesBean receieSubsidiesBean = JsonUtil.fromJson(strResult, ReceieSubsidiesBean.class);
                                // The button reads the row just written, so it changes to the
                                // claimed state before the reward screen opens.
                                refreshReceiveButton();
                                openReceiveReward(receieSubsidiesBean);
                                break;

                            case "0":
                                if (!TextUtils.isEmpty(jsonObject.getString("m"))) {
                                    showReceiverCap(jsonObject.getString("m"));
                                }
                                break;
                            case "2":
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
     * Shows the server's reason for refusing the claim; it stores the dialog in promptDialog,
     * replacing any confirmation dialog held there.
     */
    private void showReceiverCap(String message) {
        promptDialog = new AlertDialog.Builder(this, R.style.dialog).c();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_receiver_cap, null);

        WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        params.width = screenWidth - 120;
        promptDialog.getWindow().setGravity(Gravity.CENTER);
        promptDialog.getWindow().setAttributes(params);
        promptDialog.getWindow().setContentView(layout);
        promptDialog.setCanceledOnTouchOutside(true);

        Button knowBtn = (Button) layout.findViewById(R.id.know_btn);
        TextView descriptionTv = (TextView) layout.findViewById(R.id.description_tv);
        descriptionTv.setText(message);

        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Raise-limit dialog: the first button goes to the deposit page, and the second continues to
     * the normal confirmation dialog, so the driver can still quote without raising the limit.
     */
    private void showIncreaseAmountDialog() {
        increaseDialog = new AlertDialog.Builder(this, R.style.dialog).c();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_increase_amount, null);

        WindowManager.LayoutParams params = increaseDialog.getWindow().getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        params.width = screenWidth - 120;
        increaseDialog.getWindow().setGravity(Gravity.CENTER);
        increaseDialog.getWindow().setAttributes(params);
        increaseDialog.getWindow().setContentView(layout);
        increaseDialog.setCanceledOnTouchOutside(true);

        Button knowBtn = (Button) layout.findViewById(R.id.submit_btn);
        knowBtn.setText("提升额度");
        TextView agreeTv = (TextView) layout.findViewById(R.id.think_again_btn);

        TextView descriptionTv = (TextView) layout.findViewById(R.id.description_tv);
        descriptionTv.setText(offerMessage);

        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseDialog.dismiss();
                startDeposit();
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseDialog.dismiss();
                showQuotePrompt();
            }
        });
    }

    /**
     * Reuses the raise-limit layout with the membership text; the first button goes to the
     * membership centre and the second only closes the dialog.
     */
    private void showBecomeMemberDialog() {
        memberDialog = new AlertDialog.Builder(this, R.style.dialog).c();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_increase_amount, null);

        WindowManager.LayoutParams params = memberDialog.getWindow().getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(this);
        params.width = screenWidth - 120;
        memberDialog.getWindow().setGravity(Gravity.CENTER);
        memberDialog.getWindow().setAttributes(params);
        memberDialog.getWindow().setContentView(layout);
        memberDialog.setCanceledOnTouchOutside(true);

        Button knowBtn = (Button) layout.findViewById(R.id.submit_btn);
        knowBtn.setText("成为会员");
        TextView agreeTv = (TextView) layout.findViewById(R.id.think_again_btn);

        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberDialog.dismiss();
                toVip();
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberDialog.dismiss();
            }
        });
    }

    /**
     * Reads the claim status for this request and driver from the first matching Honoree row,
     * using "0" when none exists. Status "1" shows a disabled claimed button and "0" shows an
     * enabled claim button; any other status leaves the button as it is.
     */
    private void refreshReceiveButton() {
        if (honoreeDao != null) {
            List<Honoree> honorees = honoreeDao.queryBuilder().a(HonoreeDao.Properties.ReqId.a(requestId), HonoreeDao.Properties.DriverName.a(userSession.getLogonBean().getDriverName())).b();
            if (honorees == null || honorees.size() <= 0 || honorees.get(0) == null) {
                receiveStatus = "0";
            } else {
                Honoree honoree = honorees.get(0);
                receiveStatus = honoree.getReceiveStatus();
            }
        }
        if (receiveStatus.equals("1")) {
            receiveView.setBackground(ContextCompat.a(this, R.drawable.cancel_shape));
            receiveView.setText("已领取");
            receiveView.setEnabled(false);
        } else if (receiveStatus.equals("0")) {
            receiveView.setEnabled(true);
            receiveView.setText("立即领取");
            receiveView.setBackground(ContextCompat.a(this, R.drawable.now_receiver_shape));
        }
    }

}
