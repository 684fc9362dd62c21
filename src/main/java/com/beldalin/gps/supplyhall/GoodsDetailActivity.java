/*
 * Shows one freight-source record fetched from the server by id, and lets the driver call the
 * shipper, accept or refuse a directed dispatch, or open the company's team page. onCreate binds
 * the views and builds the user sessions, then initView reads the intent extras and calls
 * loadGoodsDetail. Its decrypted response goes to parseGoodsDetail, which fills the fields, stores
 * phone, contactName and companyId for the click handlers, and starts loadDistance. Calling shows
 * one of three dialogs chosen by audit status; after a dial, a delayed rating dialog can pass its
 * result to the static listener. onDestroy drops pending handler work and unbinds the views.
 */
package com.beldalin.gps.supplyhall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.beldalin.gps.active.HdcWalletBrowserActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.motocade.TeamDetailActivity;
import com.beldalin.gps.person.E6ActivityPersonDetail;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.HttpHelper;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ParamsMap;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GoodsDetailActivity extends AppCompatActivity {

    @BindView(R.id.tv_regName)
    TextView tv_title;
    @BindView(R.id.linear_loading_failed)
    LinearLayout ll_fail;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_company)
    ImageView iv_company;
    @BindView(R.id.btn_phone)
    Button btn_phone;
    @BindView(R.id.btn_refuse)
    Button btn_refuse;
    @BindView(R.id.btn_accept)
    Button btn_accept;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_refresh;
    @BindView(R.id.lay_corpzoom)
    LinearLayout lay_corpzoom;
    @BindView(R.id.tv_getGoodsTime)
    TextView getGoodsTimeTv;
    @BindView(R.id.tv_fromCity)
    TextView fromCityTv;
    @BindView(R.id.tv_toCity)
    TextView toCityTv;
    @BindView(R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.tv_goods)
    TextView tv_goods;
    @BindView(R.id.tv_company)
    TextView companyTv;
    @BindView(R.id.tv_intruction)
    TextView intructionTv;
    @BindView(R.id.lay_getTime)
    LinearLayout layGetTime;
    @BindView(R.id.lay_intruction)
    LinearLayout lay_intruction;
    @BindView(R.id.ll_ensure)
    LinearLayout ll_ensure;
    @BindView(R.id.ll_directcar)
    LinearLayout ll_directcar;

    @BindView(R.id.tv_miles)
    TextView tv_miles;

    private long sourceId = -1;
    /**
     * Empty until parseGoodsDetail stores the "cpid" value, so toTeamDetail does nothing before
     * the detail has loaded.
     */
    private String companyId = "";
    private Unbinder unbinder;
    private Activity activity;
    /**
     * Holds the shipper number from the "lp" field; toPhoneCall overwrites it with a digits-only
     * copy, and the dial intent and call record use that copy.
     */
    private String phone = "";
    private String contactName = "";

    private String defaultValue = "-1";
    /**
     * Each endpoint is built from AppConfig's base URL once, when the activity instance is
     * constructed.
     */
    private String goodsDetailUrl = AppConfig.getBaseUrl() + "/GetGoodSourceDetialASCII";
    private String forceBillUrl = AppConfig.getBaseUrl() + "/ForceBillResponse";
    private String distanceUrl = AppConfig.getBaseUrl() + "/GetDistanceBetweenTwoPlace";
    /**
     * progressDialog is created once in initView and reused by every accept or refuse request. A
     * new loadingDialog is made on each detail load. evaluateDialog is created once and gets fresh
     * content each time a call is placed.
     */
    private Dialog progressDialog, loadingDialog, evaluateDialog;
    /**
     * Handler for the delayed rating dialog; onDestroy clears it so a pending post does not run
     * after the screen is gone.
     */
    private final Handler handler = new Handler();
    private String sourceType;

    /**
     * config is built without an account and supplies the current account; session is built for
     * that account and supplies the token and audit status.
     */
    private UserSession config, session;
    private String goodsId;
    /**
     * Static, so it is shared by every instance of this screen and stays set until setListener
     * replaces it.
     */
    private static OnResultListener2 listener;

    public interface OnResultListener2 {
        void onResult(int position, int starlevel);
    }

    /**
     * Stores the callback that onEvaluated uses to report a rating back to the list screen that
     * opened this page.
     */
    public static void setListener(OnResultListener2 listener2) {
        listener = listener2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.goods_detail, null);
        setContentView(view);
        StatusBarUtil.StatusBarHelper.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Views must be bound before initView runs, because initView and the click handlers use
        // the bound fields.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.onActivityCreate(this);
        activity = this;
        config = new UserSession(activity);
        // The account from the first session selects the per-user session used for the token and
        // audit status.
        session = new UserSession(activity, config.getAccount());
        initView();
    }


    public void initView() {
        // Both panels start hidden; a successful load shows ll_data, and a failure shows ll_fail
        // with its refresh link.
        ll_data.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the whole load, including the network check.
                loadGoodsDetail();
            }
        });

        // The launching intent must carry extras. "id" is sent as sourceid, as rId when answering
        // a dispatch, and with the call record; "type" is sent as tp.
        goodsId = getIntent().getExtras().getString("id");
        sourceType = getIntent().getExtras().getString("type");

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        evaluateDialog = new Dialog(activity, R.style.dialog);

        // Only type "1" keeps the company icon, and only that type lets toTeamDetail open the team
        // page.
        if (!"1".equals(sourceType)) {
            iv_company.setVisibility(View.GONE);
            lay_corpzoom.setBackgroundColor(Color.WHITE);
        }

        // Created before the first load so that submitSendCar can show it later without creating
        // it again.
        progressDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
        loadGoodsDetail();
    }

    @OnClick({R.id.btn_accept, R.id.btn_refuse, R.id.btn_phone, R.id.lay_corpzoom})
    public void onClick(View v) {
        // Accept and refuse share directSendCar, which chooses the response code from the view id.
        switch (v.getId()) {
            case R.id.btn_accept:
                directSendCar(v);
                break;
            case R.id.btn_refuse:
                directSendCar(v);
                break;
            case R.id.btn_phone:
                toPhoneCall(v);
                break;
            case R.id.lay_corpzoom:
                toTeamDetail(v);
                break;

        }
    }

    /**
     * 直派提交响应
     *
     * @param tp 0：拒绝 1：接受
     */
    public void submitSendCar(String tp) {
        // Posts the dispatch answer for this record. Status "1" shows the server message and
        // closes the page; "2" opens the auth dialog and keeps the page; any other status also
        // closes the page and shows the message.
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = CommonParams.getParams();
        params.put("rId", goodsId);
        params.put("tp", tp);
        progressDialog.show();
        finalHttp.post(forceBillUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String string) {
                super.onSuccess(string);
                // The progress dialog is dismissed here and again in finally, so it closes even if
                // parsing fails.
                DialogUtil.dismissDialog(progressDialog);
                try {
                    JSONObject object = JSON.parseObject(string);
                    if ("1".equals(object.getString("s"))) {
                        ToastUtil.show(object.getString("m"));
                        finish();
                    } else if ("2".equals(object.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(activity, object.getString("auth"));
                    } else {
                        finish();
                        ToastUtil.show(object.getString("m"));
                    }
                } catch (Exception e) {
                } finally {
                    DialogUtil.dismissDialog(progressDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network failure keeps the page open, so the user can tap accept or refuse
                // again.
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(progressDialog);
                ToastUtil.show("请求失败");
            }
        });
    }

    /**
     * 接受、拒绝 派车需求
     *
     * @param view
     */
    public void directSendCar(View view) {
        // Accept sends "1" and refuse sends "0"; any other view id sends nothing.
        switch (view.getId()) {
            case R.id.btn_accept: {
                submitSendCar("1");
                break;
            }
            case R.id.btn_refuse: {
                submitSendCar("0");
                break;
            }
        }
    }

    /**
     * 拨打电话
     */
    public void toPhoneCall(View view) {
        if (phone != null) {
            // Strips every non-digit, so a value like "138-0000 1111" becomes "13800001111".
            phone = Pattern.compile("[^0-9]").matcher(phone).replaceAll("");
        }

        String telNum = phone;

        if (StringUtil.isEmpty(telNum)) {
            ToastUtil.show("电话号码为空");
            return;
        }

        // Falls back to a generic label when the shipper contact name is empty.
        String contactUser = StringUtil.isEmpty(contactName) ? "联系电话" : contactName;

        String desc = contactUser + ":" + telNum;

        // The three dialogs are all built up front; the audit status at the end of this method
        // decides which one is shown.
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "联系货主", desc, "拨打", "取消");
        confirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
                // The call is recorded with source "2" and the stripped number before the dial
                // intent is sent.
                AppInfoUtil.uploadCallRecord(goodsId, sourceType, activity, "2", phone, new AppInfoUtil.OnCallFinishedListener() {
                    @Override
                    public void onFinished() {
                    }
                });
                confirmDialog.dismiss();
                //拨打电话
                Intent intent = new Intent();
                // ACTION_CALL dials at once without the dialer screen; ACTION_DIAL is used only
                // for the hotline below.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                activity.startActivity(intent);

                // The evaluation dialog is shown 3000 ms after the dial intent is sent; the wait
                // is posted on the handler, so the main thread is not blocked meanwhile.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The rating view is tied to this record's type and id, and its layout is
                        // rebuilt each time a call is placed.
                        final EvaluationView eView = new EvaluationView(sourceType, goodsId, activity);
                        View evaluate = eView.getView();
                        evaluateDialog.setContentView(evaluate);
                        evaluateDialog.setCancelable(false);
                        evaluateDialog.setCanceledOnTouchOutside(false);
                        View ll_evaluation = evaluate.findViewById(R.id.fl_evaluation);
                        // The rating panel is four fifths of the screen width; on a screen 1080 px
                        // wide that is 864 px, with the height wrapping its content.
                        ll_evaluation.setLayoutParams(new FrameLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));

                        eView.setOnEvaluateListener(new EvaluationView.OnEvaluateListener() {
                            @Override
                            public void onClose() {
                                if (evaluateDialog != null && evaluateDialog.isShowing()) {
                                    evaluateDialog.dismiss();
                                }
                            }

                            @Override
                            public void onEvaluated(int starLevel) {
                                // A rating is passed on only when "fromWhere" names one of these
                                // two screens. It goes with the "position" extra, which is -1 when
                                // that extra is absent.
                                if ("SupplyHallActivity".equals(getIntent().getStringExtra("fromWhere")) || "GrabOrderMainActivity".equals(getIntent().getStringExtra("fromWhere"))) {
                                    if (listener != null) {
                                        listener.onResult(getIntent().getIntExtra("position", -1), starLevel);
                                    }
                                }
                            }
                        });
                        // The check keeps a second call placed within the delay from showing the
                        // same dialog twice.
                        if (evaluateDialog != null && !evaluateDialog.isShowing()) {
                            evaluateDialog.show();
                        }
                    }
                }, 3000);
            }
        });
        confirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancleClick() {
                confirmDialog.dismiss();
            }
        });

        final ConfirmDialog noAuthConfirmDialog = new ConfirmDialog(activity, "提示", "你还未认证通过，上传驾驶证、行驶证、车辆照片认证通过后你就可以直接打电话联系货主，还可以享受平台担保的权益", "去认证", "取消");
        noAuthConfirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
                noAuthConfirmDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity, E6ActivityPersonDetail.class);
                activity.startActivity(intent);
            }
        });

        noAuthConfirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancleClick() {
                noAuthConfirmDialog.dismiss();
            }
        });

        final ConfirmDialog hotLineConfirmDialog = new ConfirmDialog(activity, "提示", "资料审核中，审核通过后才能进行该操作", "咨询客服", "取消");
        hotLineConfirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
                hotLineConfirmDialog.dismiss();
                //拨打客服热线电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Opens the dialer with the hotline number taken from resources; the user still
                // has to press call.
                intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
                activity.startActivity(intent);
            }
        });

        hotLineConfirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancleClick() {
                hotLineConfirmDialog.dismiss();
            }
        });

        // Audit status "1" shows the call confirmation. "0" (under review) offers the hotline. Any
        // other value, including null, asks the user to get verified.
        final String authStatus = session.getUserInfo().getAuditStatus();

        if ("1".equals(authStatus)) {
            confirmDialog.show();
            // adjustLayout is called after show, so the dialog can size itself once it is on
            // screen.
            confirmDialog.adjustLayout();
        } else if ("0".equals(authStatus)) {
            hotLineConfirmDialog.show();
        } else {
            noAuthConfirmDialog.show();
        }
    }

    /**
     * 车队信息页面
     *
     * @param view
     */
    public void toTeamDetail(View view) {
        // A user who is not logged in is stopped here, before the company id or type is checked.
        if (!AppInfoUtil.checkLogin(activity, 0)) {
            return;
        }
        if (!StringUtil.isBlank(companyId)) {
            if ("1".equals(sourceType)) {
                Intent intent = new Intent();
                intent.setClass(this, TeamDetailActivity.class);
                intent.putExtra("corpId", companyId);
                intent.putExtra("intenType", "GradDesc");
                startActivity(intent);
            }
        }
    }

    /**
     * 加载需求详情
     */
    public void loadGoodsDetail() {
        // Without a network only the failure panel is shown; no request or loading dialog is
        // started.
        if (!NetworkUtil.isNetworkAvailable()) {
            ll_fail.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // The sessions are rebuilt on every load so the request uses the account and token in
            // effect at the moment of the retry.
            config = new UserSession(this);
            session = new UserSession(this, config.getAccount());
            ParamsMap spm = new ParamsMap();
            spm.put("m", AppInfoUtil.deviceId);
            spm.put("p", config.getAccount());
            spm.put("tk", session.getUserInfo().getToken());
            spm.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
            spm.put("sourceid", goodsId);
            spm.put("tp", sourceType);
            spm.put("apptp", config.getAppType() + "");
            spm.put("pkname", "com.calvomex.gps");
            loadingDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            new HttpHelper().post(goodsDetailUrl, spm, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    ll_data.setVisibility(View.VISIBLE);
                    // The response body is encrypted and must pass through DesUtil.decrypt before
                    // JSON parsing. The loading dialog stays up until parseGoodsDetail dismisses
                    // it in its finally block.
                    String info = DesUtil.decrypt(json);
                    parseGoodsDetail(info);
                }

                @Override
                public void onFailure(String json) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ll_fail.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.server_error);
                }
            });
        } catch (Exception e) {
            ll_fail.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * 解析需求详情
     */
    public void parseGoodsDetail(String m) {
        LogUtil.log(activity, "需求单详情：" + m);
        try {
            JSONObject obj = JSON.parseObject(m);
            // Status "1" carries the record under "da"; "2" opens the auth dialog from the "auth"
            // field; any other status only shows the server message "m".
            if ("1".equals(obj.getString("s"))) {
                JSONObject jo = obj.getJSONObject("da");
                String fc = jo.getString("fc");
                String tc = jo.getString("tc");
                String dateShow = jo.getString("dtm");
                String price = jo.getString("prc");
                String intruction = jo.getString("gsinfo");
                String cpName = jo.getString("cpna");
                String remark = jo.getString("rmk");
                String isGuarantee = jo.getString("isgt");
                phone = jo.getString("lp");
                contactName = jo.getString("lpn");

                // For a directed dispatch ("isdsac" equal to "1") that is still open ("dsacs"
                // equal to "0"), the call button is swapped for the accept/refuse row. Any other
                // dispatch state retitles the page as a waybill.
                if ("1".equals(jo.getString("isdsac"))) {//定向派车等相关数据
                    if ("0".equals(jo.getString("dsacs"))) {
                        btn_phone.setVisibility(View.GONE);
                        ll_directcar.setVisibility(View.VISIBLE);
                    } else {
                        tv_title.setText("运单详情");
                    }
                }

                // A blank date keeps whatever text the layout already holds.
                if (!StringUtil.isBlank(dateShow)) {
                    getGoodsTimeTv.setText(dateShow);
                }
                fromCityTv.setText(fc);
                toCityTv.setText(tc);

                String fcid = jo.getString("fcid");
                String tcid = jo.getString("tcid");

                // Started as soon as the city ids are read, so the distance can arrive while the
                // rest of the fields are still being filled.
                loadDistance(fcid, tcid);

                //区分价格是否为面议---------------
                try {
                    // The second character decides the colour. For "¥500" it is '5', so the text
                    // turns orange; any other character gives dark grey. A price shorter than two
                    // characters throws, and the colour stays unchanged.
                    String str = price.substring(1, 2);
                    if (str.matches("^[1-9]*$")) {
                        priceTv.setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        priceTv.setTextColor(Color.parseColor("#333333"));
                    }
                } catch (Exception e) {
                }

                // The price text is set even when the colour check failed.
                priceTv.setText(price);
                tv_goods.setText(intruction);
                companyTv.setText(cpName);

                companyId = jo.getString("cpid");

                //担保先隐藏
                if ("1".equals(isGuarantee)) {
                    ll_ensure.setVisibility(View.GONE);
                    ll_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, HdcWalletBrowserActivity.class);
                            // The compensation page URL carries the current token and version code
                            // as query parameters.
                            intent.putExtra("webUrl", config.getCompensationUrl() + "?tk=" + session.getUserInfo().getToken() + "&vc=" + AppInfoUtil.getVersionCode());
                            intent.putExtra("title", "放空赔付");
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    ll_ensure.setVisibility(View.GONE);
                }

            } else if ("2".equals(obj.getString("s"))) {
                AuthDialogManager.getInstance().showAuthDialog(activity, obj.getString("auth"));
            } else {
                ToastUtil.show(obj.getString("m"));
            }
        } catch (Exception e) {
            // A malformed payload shows the failure panel, while finally still dismisses the
            // loading dialog.
            ll_fail.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } finally {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 加载公里数
     *
     * @param fromCityId 起点城市id
     * @param toCityId   终点城市id
     */
    private void loadDistance(String fromCityId, String toCityId) {
        // Fetches the distance between the two city ids and puts the "dist" value into tv_miles. A
        // response that cannot be parsed leaves the text unchanged.
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = CommonParams.getParams();
        params.put("fcid", fromCityId);
        params.put("tcid", toCityId);
        finalHttp.post(distanceUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String string) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    tv_miles.setText(jsonObject.getString("dist"));
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page name marks the start and end of this screen in the analytics agent, paired with
        // onResume.
        AnalyticsAgent.onPageEnd("GoodsDetailActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("GoodsDetailActivity");
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending rating-dialog post, so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Removes this screen from the app-wide activity stack that onCreate added it to.
        ActivityStack.getInstance().removeActivity(this);
    }
}
