/*
 * Shows one freight source's details and lets the driver call the shipper, accept or refuse a
 * direct dispatch, or open the shipper's team page. onCreate binds the views and calls init, which
 * reads the "id" and "type" extras and then calls initData. initData fetches the encrypted detail
 * and hands the decrypted text to dealGradDetailRet, which fills the views and sets the contact
 * and corpId fields. toPhoneCall and toTeamDetail read those fields, so they are empty until that
 * response arrives. After a call, a rating dialog appears and its result goes to the static
 * PhoneCallBack.
 */
package com.calvomex.gps.supplyhall;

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

import com.google.gson.JsonObject;
import com.calvomex.gps.R;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.motocade.TeamDetailActivity;
import com.calvomex.gps.person.E6ActivityPersonDetail;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcDesUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Request;

public class GoodsDetailActivity extends AppCompatActivity {

    /**
     * uspf reads the logged-in account's phone number; uspf_telphone is a second preferences store
     * keyed by that number and supplies the login bean (audit status, token).
     */
    private UserSharedPreferences uspf, uspf_telphone;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.ll_ensure)
    LinearLayout ll_ensure;
    @BindView(R.id.linear_loading_failed)
    LinearLayout ll_fail;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_tag)
    TextView tv_title;
    @BindView(R.id.tv_company)
    TextView companyTv;
    @BindView(R.id.iv_company)
    ImageView iv_company;
    private String id;
    private String type;
    private long time = -1;
    private String corpId = "";
    /**
     * Filled by dealGradDetailRet from "lp" and stripped to digits by toPhoneCall; it stays empty
     * until the detail loads, so the call button then only shows the empty-number toast.
     */
    private String concatPhone = "";
    private String concatName = "";
    private String gradCount = "-1";
    private Activity mContext;
    @BindView(R.id.tv_fromCity)
    TextView fromCityTv;
    @BindView(R.id.tv_toCity)
    TextView toCityTv;
    @BindView(R.id.tv_getGoodsTime)
    TextView getGoodsTimeTv;
    @BindView(R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.tv_intruction)
    TextView intructionTv;
    @BindView(R.id.tv_miles)
    TextView tv_miles;
    @BindView(R.id.tv_goods)
    TextView tv_goods;
    @BindView(R.id.lay_getTime)
    LinearLayout layGetTime;
    @BindView(R.id.lay_corpzoom)
    LinearLayout lay_corpzoom;
    @BindView(R.id.lay_intruction)
    LinearLayout lay_intruction;
    private Dialog dialog, dialogLoading;
    @BindView(R.id.btn_phone)
    Button btn_phone;
    @BindView(R.id.btn_accept)
    Button btn_accept;
    @BindView(R.id.btn_refuse)
    Button btn_refuse;
    @BindView(R.id.ll_directcar)
    LinearLayout ll_directcar;
    @BindView(R.id.lay_back)
    LinearLayout ll_back;
    private Dialog evaluationDialog;
    /**
     * Runs the delayed rating dialog after a call; onDestroy clears its pending callbacks so the
     * dialog is not built after the activity is gone.
     */
    private final Handler handler = new Handler();
    private Unbinder unbinder;

    // 拨打电话并评价后的回调
    private static PhoneCallBack phoneCallBack;

    public static void setPhoneCallBack(PhoneCallBack callBack) {
        phoneCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.goods_detail, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);

        mContext = this;
        uspf = new UserSharedPreferences(mContext);
        uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
        tv_title.setText("货源详情");
        init();

    }

    /**
     * Hides both the data and failure layouts until initData decides which one to show. The
     * refresh link reruns initData, so a failed load can be retried without restarting the
     * activity.
     */
    public void init() {
        ll_data.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                initData();
            }
        });

        // Without extras, id and type stay null and are still sent as request parameters.
        if (getIntent() != null && getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id");
            type = getIntent().getExtras().getString("type");
        }
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.finish();

            }
        });
        evaluationDialog = new Dialog(mContext, R.style.dialog);
        // Only type "1" keeps the company icon and the tinted row; this matches toTeamDetail,
        // which opens the team page only for type "1".
        if (!"1".equals(type)) {
            iv_company.setVisibility(View.GONE);
            lay_corpzoom.setBackgroundColor(Color.WHITE);
        }
        // This dialog serves the accept/refuse request; initData creates its own dialogLoading for
        // the detail request.
        dialog = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
        initData();
    }

    /**
     * Accept and refuse both go through directSendCar, which switches on the view id again to
     * choose the "tp" value.
     */
    @OnClick({R.id.btn_phone, R.id.btn_accept, R.id.btn_refuse, R.id.lay_corpzoom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                directSendCar(view);
                break;
            case R.id.btn_refuse:
                directSendCar(view);
                break;
            case R.id.btn_phone:
                toPhoneCall(view);
                break;
            case R.id.lay_corpzoom:
                toTeamDetail(view);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the clicked button to the request type: accept sends "1", refuse sends "0"; any other
     * view does nothing.
     */
    public void directSendCar(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                dealVechiles("1");
                break;
            case R.id.btn_refuse:
                dealVechiles("0");
                break;
            default:
                break;
        }
    }

    /**
     * 处理车辆
     *
     * @param type
     */
    public void dealVechiles(String type) {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("rId", id);
        params.put("tp", type);
        dialog.show();
        fh.post(FinalHttpUtil.forceBillResponse, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LoadingDialogUtil.close(dialog);
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    if ("1".equals(obj.get("s").getAsString())) {
                        ToastUtils.show(obj.get("m").getAsString());
                        finish();
                    } else if ("2".equals(obj.get("s").getAsString())) {
                        InvaliDailog.getInvaliDailog().show(mContext, obj.get("auth").getAsString());
                    } else {
                        finish();
                        ToastUtils.show(obj.get("m").getAsString());
                    }
                } catch (Exception e) {
                } finally {
                    LoadingDialogUtil.close(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(dialog);
                ToastUtils.show("请求失败");
            }
        });
    }

    /**
     * Removes every non-digit character before the blank check, so "(010) 555-01" becomes
     * "01055501" and a number with no digits counts as empty.
     */
    public void toPhoneCall(View view) {
        if (concatPhone != null) {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(concatPhone);
            concatPhone = m.replaceAll("");
        }
        if (StringUtils.isBlank(concatPhone)) {
            ToastUtils.show("电话号码为空");
            return;
        }
        // Falls back to a generic label when the contact name is blank, e.g. "Li:01055501" or
        // "联系电话:01055501".
        String conString = (StringUtils.isBlank(concatName) ? "联系电话" : concatName) + ":"
                + concatPhone;
        final AlertDialogBuilder callDialog = new AlertDialogBuilder(mContext, "联系货主", conString, "拨打", "取消");
        callDialog.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                // Records the call attempt with the source id, type and number before the dialer
                // starts; the completion callback is empty, so the call does not wait for it.
                HdcUtil.callHistory(id, type, mContext,
                        "2", concatPhone, new HdcUtil.CallHistoryCallBack() {
                            @Override
                            public void onCallHistoryOk() {

                            }
                        });
                callDialog.hidden();
                Intent intent = new Intent();
                // ACTION_CALL dials at once rather than opening the dialer, which needs the
                // CALL_PHONE permission at runtime.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + concatPhone));
                mContext.startActivity(intent);
                // 3 秒后再显示评价，等待不占用主线程
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A new evaluation view is built for each call but put into the one shared
                        // evaluationDialog, so repeated calls replace its content. The dialog
                        // cannot be dismissed by back or by touching outside; only
                        // evaluationClicked closes it.
                        GoodSEvaluation evaluation = new GoodSEvaluation(type, id, mContext);
                        View view = evaluation.getView();
                        evaluationDialog.setContentView(view);
                        evaluationDialog.setCancelable(false);
                        evaluationDialog.setCanceledOnTouchOutside(false);
                        FrameLayout ll_evaluation = (FrameLayout) view.findViewById(R.id.fl_evaluation);
                        // Makes the rating panel four fifths of the screen width, e.g. 864 px on a
                        // 1080 px wide display.
                        ll_evaluation.setLayoutParams(new FrameLayout.LayoutParams(HdcUtil.getWidthPixels(mContext) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                        evaluation.setOnEvalution(new GoodSEvaluation.OnEvalution() {


                            @Override
                            public void evaluationClicked() {
                                if (evaluationDialog != null && evaluationDialog.isShowing()) {
                                    evaluationDialog.dismiss();
                                }
                            }

                            @Override
                            public void evaluationOk(int isct) {
                                // The rating result is passed on only when the page was opened
                                // from one of these two screens. The list position comes from the
                                // "position" extra and is -1 when that extra is missing.
                                if ("SupplyHallActivity".equals(getIntent().getStringExtra("fromWhere")) || "GrabOrderMainActivity".equals(getIntent().getStringExtra("fromWhere"))) {
                                    if (phoneCallBack != null) {
                                        phoneCallBack.onPhoneCallBack(getIntent().getIntExtra("position", -1), isct);
                                    }
                                }
                            }
                        });
                        if (evaluationDialog != null && !evaluationDialog.isShowing()) {
                            evaluationDialog.show();
                        }
                    }
                }, 3000);
            }
        });
        callDialog.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                callDialog.hidden();
            }
        });
        // All three dialogs are built on every tap, but the audit-status check below shows only
        // one of them.
        final AlertDialogBuilder unPassDialog = new AlertDialogBuilder(mContext, "提示", "你还未认证通过，上传驾驶证、行驶证、车辆照片认证通过后你就可以直接打电话联系货主，还可以享受平台担保的权益", "去认证", "取消");
        unPassDialog.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                unPassDialog.hidden();
                Intent intent = new Intent();
                intent.setClass(mContext, E6ActivityPersonDetail.class);
                mContext.startActivity(intent);

            }
        });
        unPassDialog.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                unPassDialog.hidden();
            }
        });
        final AlertDialogBuilder waitDialog;
        // When the hotline is enabled, the confirm button dials customer service; otherwise it
        // shows a different label with an empty cancel label and does nothing on tap.
        if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
            waitDialog = new AlertDialogBuilder(mContext, "提示", "资料审核中，审核通过后才能进行该操作", "咨询客服", "取消");
        } else {
            waitDialog = new AlertDialogBuilder(mContext, "提示", "资料审核中，审核通过后才能进行该操作", getResources().getString(R.string.wzdl), "");
        }
        waitDialog.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
                    Intent intent = new Intent();
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed for
                    // the hotline.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
                    mContext.startActivity(intent);
                }
            }
        });

        // 认证状态：1 已认证可拨打，0 审核中，其他为未认证
        String auth = uspf_telphone.getLogonBean().getAuditStatus();
        if ("1".equals(auth)) {
            callDialog.show();
            callDialog.showCallphoneTv();
        } else if ("0".equals(auth)) {
            waitDialog.show();
        } else {
            unPassDialog.show();
        }


    }

    /**
     * HdcUtil.initRoles acts as a gate and can stop the navigation. The team page opens only when
     * corpId is set, which needs a loaded detail, and the source type is "1".
     */
    public void toTeamDetail(View view) {
        if (!HdcUtil.initRoles(mContext, 0)) {
            return;
        }
        if (!StringUtils.isNull(corpId)) {
            if ("1".equals(type)) {
                Intent intent = new Intent();
                intent.setClass(this, TeamDetailActivity.class);
                intent.putExtra("corpId", corpId);
                intent.putExtra("intenType", "GradDesc");
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the failure layout without a request when there is no network. Otherwise it rebuilds
     * both preference objects so the current login is used, then posts sourceid and tp
     * asynchronously while a new loading dialog is shown.
     */
    public void initData() {
        // 获取网络是否可用
        boolean checkNetworkConnection = NetworkUtil.isNetworkOk();
        if (!checkNetworkConnection) {
            ll_fail.setVisibility(View.VISIBLE);
            return;
        }
        try {
            uspf = new UserSharedPreferences(this);
            uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
            HashMap<String, Object> params3 = ReqParams.getParams3();
            params3.put("sourceid", id);
            params3.put("tp", type);
            // Each call replaces dialogLoading with a new dialog, so dismissal in the callbacks
            // and in onDestroy only reaches the latest one.
            dialogLoading = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
            if (dialogLoading != null) {
                dialogLoading.show();
            }

            OkHttpUtils.postDataAsync(FinalHttpUtil.getGoodSourceDetialASCII, params3, new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failed request leaves ll_data hidden and shows the failure layout, so
                    // refresh can retry.
                    if (dialogLoading != null && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    if (ll_fail != null) {
                        ll_fail.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.show(R.string.server_error);
                }

                @Override
                public void onResponse(String response) {
                    // The null check on ll_data skips the response if the views were unbound after
                    // the activity was destroyed.
                    if (response != null && ll_data != null) {
                        ll_data.setVisibility(View.VISIBLE);
                        String s = null;
                        // The response body is encrypted; it is decrypted with the shared key
                        // before JSON parsing.
                        s = HdcDesUtil.decrypt(HdcDesUtil.KEY, response);
                        dealGradDetailRet(s);
                    }
                }
            });


        } catch (Exception e) {
            ll_fail.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Parses the decrypted reply. "s" of "1" fills the views, "2" shows the invalid-login dialog
     * and anything else shows "m" as a toast. A missing field makes get() return null and the
     * following getAsString throw, which is caught and shows the failure layout. finally always
     * dismisses the loading dialog, whatever path was taken.
     */
    public void dealGradDetailRet(String s) {
        LogUtil.printI(mContext, "需求单详情：" + s);

        try {
            JsonObject obj = GsonUtil.parseJsonWithClass(s, JsonObject.class);
            if ("1".equals(obj.get("s").getAsString())) {
                JsonObject dataObj = obj.getAsJsonObject("da");
                String FromCityStr = dataObj.get("fc").getAsString();
                String ToCityStr = dataObj.get("tc").getAsString();
                String DeliveryTimeStr = dataObj.get("dtm").getAsString();
                String Price = dataObj.get("prc").getAsString();
                String goods = dataObj.get("gsinfo").getAsString();
                String CorpName = dataObj.get("cpna").getAsString();
                String Remark = dataObj.get("rmk").getAsString();
                String ensure = dataObj.get("isgt").getAsString();
                concatPhone = dataObj.get("lp").getAsString();
                concatName = dataObj.get("lpn").getAsString();
                // isdsac "1" marks a direct-dispatch order. If dsacs is "0" the order is still
                // pending, so the phone button is replaced by the accept/refuse row; any other
                // dsacs means it is already handled, and only the title changes to waybill detail.
                if ("1".equals(dataObj.get("isdsac").getAsString())) {
                    if ("0".equals(dataObj.get("dsacs").getAsString())) {
                        btn_phone.setVisibility(View.GONE);
                        ll_directcar.setVisibility(View.VISIBLE);
                    } else {
                        tv_title.setText("运单详情");
                    }
                }
                // The pickup time is left at its layout default when the server sends an empty
                // value.
                if (!StringUtils.isNull(DeliveryTimeStr))
                {
                    getGoodsTimeTv.setText(DeliveryTimeStr);
                }

                fromCityTv.setText(FromCityStr);
                toCityTv.setText(ToCityStr);
                // Starts a second, independent request for the distance. tv_miles may fill in
                // after the rest of the page, or stay unchanged if that request fails.
                getDistance(dataObj.get("fcid").getAsString(), dataObj.get("tcid").getAsString());
                try {
                    // Tests only the second character of the price string. "¥1200" gives "1",
                    // which matches [1-9], so the price is orange; "¥0" gives "0", which does not
                    // match, so it is grey. A price shorter than two characters makes substring
                    // throw; the exception is caught, the color stays unchanged and the text is
                    // still set below.
                    if (!Price.substring(1, 2).matches("^[1-9]*$")) {
                        priceTv.setTextColor(Color.parseColor("#333333"));
                    } else {
                        priceTv.setTextColor(getResources().getColor(R.color.orange));
                    }
                } catch (Exception e) {

                }
                priceTv.setText(Price);
                tv_goods.setText(goods);
                companyTv.setText(CorpName);
                // 车队ID
                corpId = dataObj.get("cpid").getAsString();

                if ("1".equals(ensure)) {
                    ll_ensure.setVisibility(View.GONE);
                    ll_ensure.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);

                            // The page URL carries the user's token and the app version code as
                            // query parameters for the web view.
                            intent.putExtra("webUrl", uspf.getEnsureUrl() + "?tk=" + uspf_telphone.getLogonBean().getToken() + "&vc=" + HdcUtil.getVersionCode());
                            intent.putExtra("title", "放空赔付");
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    ll_ensure.setVisibility(View.GONE);
                }
            } else if ("2".equals(obj.get("s").getAsString())) {
                InvaliDailog.getInvaliDailog().show(mContext, obj.get("auth").getAsString());
            } else {
                ToastUtils.show(obj.get("m").getAsString());
            }

        } catch (Exception e) {
            ll_fail.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } finally {
            if (dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }

    }

    /**
     * Posts the two city ids and writes the reply's "dist" field into tv_miles. Parse errors are
     * ignored, and no failure handler is given, so errors leave the distance blank.
     */
    private void getDistance(String fromCityCode, String toCityCode) {
        AjaxParams params = ReqParams.getParams();
        params.put("fcid", fromCityCode);
        params.put("tcid", toCityCode);
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.getDistanceBetweenTwoPlace, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(s, JsonObject.class);
                    tv_miles.setText(obj.get("dist").getAsString());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removes any pending rating dialog, releases the ButterKnife bindings, closes the last detail
     * loading dialog and removes this activity from the activity stack kept by ActivityManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * isct is the value GoodSEvaluation passes to evaluationOk; position is the list row index
     * from the opening intent, or -1.
     */
    public interface PhoneCallBack {
        void onPhoneCallBack(int position, int isct);
    }
}
