/*
 * Shows one transport order's bill before its deposit is paid and hands the payment off to
 * PayBaoZhangJinActivity. Every onResume fetches the bill with FinalHttp, fills the route, price,
 * goods and company views, rebuilds the fee rows in typeList, and starts a countdown from the
 * remaining time the server returns. A voucher chosen in DaijinquanMVPActivity comes back through
 * onActivityResult into money and djqid. Pressing pay appends the voucher as a fee row when one is
 * chosen, forwards all of this state, and closes the screen. The loading dialog, the failure panel
 * and the data scroll view switch together on each request outcome.
 */
package com.calvomex.gps.person.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.MoneyTypeBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.view.ExpandListView;
import com.calvomex.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 支付运单详情页面
 */
public class CurrentBillActivity extends AppCompatActivity implements View.OnClickListener {
    private Unbinder unbinder;
    private Activity mActivity;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.lay_back)
    LinearLayout relative_back;
    @BindView(R.id.tv_corp_name)
    TextView tv_corp_name;
    @BindView(R.id.tv_left_minutes)
    TextView tv_left_minutes;
    @BindView(R.id.tv_left_seconds)
    TextView tv_left_seconds;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_to)
    TextView tv_to;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_goods_info)
    TextView tv_goods_info;

    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;
    @BindView(R.id.linear_bill_detail)
    LinearLayout linear_bill_detail;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.linear_hide_or_show)
    LinearLayout linear_hide_or_show;
    @BindView(R.id.img_hide_or_show)
    ImageView img_hide_or_show;
    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;
    @BindView(R.id.tv_baozhangjin)
    TextView tv_baozhangjin;
    @BindView(R.id.tv_hide_or_show)
    TextView tv_hide_or_show;
    @BindView(R.id.linear_xieyi)
    LinearLayout linear_xieyi;
    @BindView(R.id.tv_baozhangxieyi)
    TextView tv_baozhangxieyi;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_loading_failed_refresh;
    @BindView(R.id.feiyong_list)
    ExpandListView feiyong_list;
    @BindView(R.id.sc_data)
    ScrollView sc_data;
    @BindView(R.id.daijinquan_lay)
    LinearLayout daijinquan_lay;
    @BindView(R.id.tv_daijinquan)
    TextView tv_daijinquan;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    /**
     * Voucher amount as text from the voucher screen: "0" means none chosen, "-1" means none
     * available, anything else is shown with a minus sign.
     */
    private String money = "0";

    /**
     * Taken from the server field pwdfre and only passed on to the payment screen.
     */
    private String pwdfre = "0";

    private Dialog dialog;

    /**
     * Order type from the launching intent, default 1; 2 requests bill type "1" and every other
     * value requests "3".
     */
    private int thetype = 1;

    private static final int TO_CHECK_DJQ = 1;

    private String baozhangMoney;
    private String billNo;

    /**
     * Chosen voucher id; 0 means no voucher, and a non-zero id makes pay add a voucher fee row.
     */
    private int djqid = 0;

    private UserSharedPreferences uspf;//用户信息
    /**
     * Keyed by the user's phone number; its logon bean supplies the token for the request and the
     * agreement URLs.
     */
    private UserSharedPreferences uspf_telphone;

    /**
     * At most one countdown runs: a reload cancels the previous one, and onDestroy cancels the
     * last one.
     */
    private TimerCount mTimer;

    /**
     * Launches this screen with the order number and type that initData and initView read back.
     */
    public static void start(Context context, String billNo, int type) {
        Intent i = new Intent(context, CurrentBillActivity.class);
        i.putExtra("billNo", billNo);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewButterKnife = LayoutInflater.from(this).inflate(R.layout.activity_current_bill, null);
        setContentView(viewButterKnife);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the content set here.
        unbinder = ButterKnife.bind(this);
        // Registered with the screen stack here and removed in onDestroy.
        ActivityManager.getScreenManager().pushActivity(this);
        mActivity = this;
        initView();
        // No request is made here; the first load happens in onResume, which always follows
        // onCreate.
        initData();
    }

    @Override
    protected void onResume() {
        // Reloads each time the screen returns to the front, including after the voucher picker;
        // onActivityResult runs before this, so the chosen voucher survives the reload.
        getBillInfo();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the order number is taken from the new intent; the type still comes from the intent
        // that created the screen, and the following onResume loads the new order.
        billNo = intent.getStringExtra("billNo");
    }

    @Override
    protected void onDestroy() {
        if (null != unbinder) {
            // Unbinding sets the bound views to null, which the network callbacks check so they
            // can exit.
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
        if (null != mTimer) {
            // Cancelled so that onTick and onFinish do not write to views after they are released.
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        relative_back.setOnClickListener(this);
        linear_hide_or_show.setOnClickListener(this);
        img_isAgree.setOnClickListener(this);
        linear_xieyi.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_baozhangxieyi.setOnClickListener(this);
        tv_loading_failed_refresh.setOnClickListener(this);
        daijinquan_lay.setOnClickListener(this);
        // The voucher row starts hidden.
        daijinquan_lay.setVisibility(View.GONE);
        thetype = getIntent().getIntExtra("type", 1);

        String bzxy = tv_baozhangxieyi.getText().toString().trim();
        SpannableString ss = new SpannableString(bzxy);
        // Colours the last five characters of the agreement text; for a 12-character text that
        // spans 7 to 12. A text shorter than five characters makes setSpan throw.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), bzxy.length() - 5, bzxy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_baozhangxieyi.setText(ss);

        tv_tag.setText("运输订单");
        // Built once and shown on each request, so repeated refreshes reuse the same dialog.
        dialog = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
    }

    private void initData() {
        billNo = getIntent().getStringExtra("billNo");
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
    }


    private void getBillInfo() {
        // onSuccess appends to typeList, so the list is emptied and the adapter told before each
        // fetch; without this, every resume would duplicate the fee rows.
        typeList.clear();
        if (madapter != null) {
            madapter.notifyDataSetChanged();
        }
        if (!NetworkUtil.isNetworkOk()) {
            // When offline, broadcasts a network-state event, shows the failure panel and sends
            // nothing.
            EventBus.getDefault().post("NET_STATE_CHANGED");
            linear_loading_failed.setVisibility(View.VISIBLE);
            sc_data.setVisibility(View.GONE);
            return;
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
        ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        ajaxParams.put("pkname", "com.calvomex.gps");
        ajaxParams.put("sourceid", billNo);
        if (2 == thetype) {
            ajaxParams.put("type", "1");
        } else {
            ajaxParams.put("type", "3");
        }
        // Closed again in onSuccess, its finally block, and onFailure.
        dialog.show();
        // 参数中含登录 token，不写入日志
        LogUtil.printd("支付运单详情--->", FinalHttpUtil.getOrderAndRequirementData);
        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
        finalHttp.post(FinalHttpUtil.getOrderAndRequirementData, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                // A null bound view means the screen was destroyed before the reply came, so the
                // reply is dropped.
                if (sc_data == null) {
                    return;
                }
                LoadingDialogUtil.close(dialog);
                try {
                    LogUtil.printd("currentbillactivity--->>", s);
                    JSONObject retobj = JSON.parseObject(s);
                    // Status 1 fills the page, 0 shows the failure panel, 2 opens the
                    // invalid-login dialog with auth, and any other value only closes the dialog.
                    if ("1".equals(retobj.getString("s"))) {
                        // A success reply without a "da" object only shows a "no bill details"
                        // toast and leaves both panels as they were.
                        if (!StringUtils.isNull(retobj.getString("da"))) {
                            //调用成功返回数据。
                            JSONObject obj = retobj.getJSONObject("da");
                            Log.d("==pwdfre==", new Gson().toJson(obj));
                            tv_from.setText(obj.getString("fc"));
                            tv_to.setText(obj.getString("tc"));
                            tv_price.setText(obj.getString("prc"));
                            tv_start_time.setText(obj.getString("dtm"));
                            String gsinfo = obj.getString("gsinfo");
                            if (!StringUtils.isNull(gsinfo)) {
                                tv_goods_info.setText(gsinfo);
                            } else {
                                tv_goods_info.setText("无");
                            }
                            // Each element of sparr becomes one fee row. A missing array is null
                            // here, and the resulting exception lands in the catch, which shows
                            // the data-error panel.
                            JSONArray jsonarr = obj.getJSONArray("sparr");
                            for (int j = 0; j < jsonarr.size(); j++) {
                                MoneyTypeBean moneyTypeBean = new MoneyTypeBean();
                                JSONObject jobj = jsonarr.getJSONObject(j);
                                moneyTypeBean.setMoneytype(jobj.getString("moneytype"));
                                moneyTypeBean.setMoney(jobj.getString("money"));
                                typeList.add(moneyTypeBean);
                            }
                            // A new adapter wraps the same typeList instance, which the pay button
                            // later extends.
                            madapter = new MyAdapter(mActivity, typeList);
                            feiyong_list.setAdapter(madapter);
                            pwdfre = obj.getString("pwdfre");
                            Log.d("==pwdfre==", pwdfre + "");
                            // sdpost is the deposit; it is shown both as the deposit and as the
                            // total.
                            baozhangMoney = obj.getString("sdpost");
                            tv_baozhangjin.setText(baozhangMoney + "元");
                            tv_new_totalmoney.setText(getResources().getString(R.string.hj) + "￥" + baozhangMoney);
                            tv_corp_name.setText(obj.getString("cpna"));
                            if (!StringUtils.isNull(obj.getString("ltm"))) {
                                // ltm is the remaining time in milliseconds. For example, 125000
                                // starts a countdown that first shows 02:05. An empty value or 0
                                // only toasts that the order has expired, and non-numeric text
                                // throws into the catch.
                                if (Long.parseLong(obj.getString("ltm")) == 0) {
                                    ToastUtils.show("订单已过期！");
                                } else {
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                    }
                                    mTimer = new TimerCount(Long.parseLong(obj.getString("ltm")), 1000);
                                    mTimer.start();
                                }
                            } else {
                                ToastUtils.show("订单已过期！");
                            }


                            linear_loading_failed.setVisibility(View.GONE);
                            sc_data.setVisibility(View.VISIBLE);
                            // Returns so the following toast is skipped; the finally block still
                            // closes the dialog.
                            return;
                        }
                        ToastUtils.show("暂无运单详情");
                    } else if ("0".equals(retobj.getString("s"))) {
                        linear_loading_failed.setVisibility(View.VISIBLE);
                        sc_data.setVisibility(View.GONE);
                    } else if ("2".equals(retobj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, retobj.getString("auth"));
                    }
                } catch (Exception ex) {
                    ToastUtils.show(R.string.data_error);
                    linear_loading_failed.setVisibility(View.VISIBLE);
                    sc_data.setVisibility(View.GONE);
                } finally {
                    LoadingDialogUtil.close(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (sc_data == null) {
                    return;
                }
                // A transport failure shows the failure panel, whose refresh link calls
                // getBillInfo again.
                linear_loading_failed.setVisibility(View.VISIBLE);
                sc_data.setVisibility(View.GONE);
                LoadingDialogUtil.close(dialog);
            }
        });
    }

    /**
     * Splits the remaining milliseconds into two-digit minutes and seconds. For example, 125000
     * gives 2 and 5, shown as "02" and "05". Minutes are not capped at 60, so 3725000 shows "62"
     * and "05".
     */
    private void formatTime(long millisUntilFinished) {
        long minute = millisUntilFinished / 1000 / 60;
        long second = millisUntilFinished / 1000 % 60;
        if (minute < 10) {
            tv_left_minutes.setText("0" + minute);
        } else {
            tv_left_minutes.setText("" + minute);
        }
        if (second < 10) {
            tv_left_seconds.setText("0" + second);
        } else {
            tv_left_seconds.setText("" + second);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.btn_pay: // 支付保证金
                // The voucher row is added only at pay time, so the rows on screen never include
                // it; the list is then handed on and this screen finishes.
                if (djqid != 0) {//使用了代金券时加入费用明细
                    MoneyTypeBean moneyTypeBean = new MoneyTypeBean();
                    moneyTypeBean.setMoneytype("代金券");
                    moneyTypeBean.setMoney(money);
                    typeList.add(moneyTypeBean);
                }
                // The last argument tells the payment screen which screen started it.
                PayBaoZhangJinActivity.start(mActivity, billNo, baozhangMoney, djqid, money, thetype, typeList, pwdfre, "CurrentBillActivity");
                finish();
                break;
            case R.id.linear_hide_or_show://显示隐藏全部详情
                // The tag holds the expand state; any tag other than "hide", including none,
                // collapses the details on this tap.
                if ("hide".equals(linear_hide_or_show.getTag())) {
                    linear_hide_or_show.setTag("show");
                    linear_bill_detail.setVisibility(View.VISIBLE);
                    img_hide_or_show.setImageResource(R.mipmap.curr_bill_up);
                    tv_hide_or_show.setText("订单收缩");
                } else {
                    linear_hide_or_show.setTag("hide");
                    linear_bill_detail.setVisibility(View.GONE);
                    img_hide_or_show.setImageResource(R.mipmap.curr_bill_down);
                    tv_hide_or_show.setText("订单展开");
                }
                break;
            case R.id.img_isAgree: //勾选是否同意协议
                // The tag "true" means the agreement is accepted; unchecking disables pay and
                // checking enables it again.
                if ("true".equals(img_isAgree.getTag())) {
                    img_isAgree.setTag("false");
                    img_isAgree.setImageResource(R.mipmap.unselected);
                    btn_pay.setEnabled(false);
                } else {
                    img_isAgree.setTag("true");
                    img_isAgree.setImageResource(R.mipmap.selected);
                    btn_pay.setEnabled(true);
                }
                break;
            case R.id.linear_xieyi://查看协议书
                // The agreement page URL carries the app version code and the login token as query
                // parameters.
                String appRegisterUrl = AppUrl.getBaseUrl() + "/AppV3Page/AppRegisterAgreement?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken();
                IntentToH5Util.commonToH5(mActivity, appRegisterUrl, "协议书");
                break;
            case R.id.tv_baozhangxieyi://保证金协议
                String appRegisterUrl2 = AppUrl.getBaseUrl() + "/AppV3Page/AppRegisterAgreement?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken();
                IntentToH5Util.commonToH5(mActivity, appRegisterUrl2, "协议书");
                break;
            case R.id.tv_loading_failed_refresh://刷新
                // Reloads the whole bill, clearing the fee rows first.
                getBillInfo();
                break;
            case R.id.daijinquan_lay: //代金券
                Intent in = new Intent(this, DaijinquanMVPActivity.class);
                // Passes the current choice so the picker can mark it; the result returns with
                // request code TO_CHECK_DJQ.
                in.putExtra("checkedId", djqid);
                in.putExtra("money", money);
                in.putExtra("type", 4);
                in.putExtra("from", "CurrentBillActivity");
                startActivityForResult(in, TO_CHECK_DJQ);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, and only the voucher request code is
        // handled.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == TO_CHECK_DJQ) {
            money = data.getStringExtra("money");
            djqid = data.getIntExtra("djqid", 0);
            // Shows nothing for "0", a "no voucher available" label for "-1", and otherwise the
            // amount with a minus sign, for example "-10" for "10".
            if ("0".equals(money)) {
                tv_daijinquan.setText("");
            } else if ("-1".equals(money)) {
                tv_daijinquan.setText("无可用代金券");
            } else {
                tv_daijinquan.setText("-" + money);
            }
        }
    }

    /**
     * Lists the fee rows of the bill, one row per MoneyTypeBean.
     */
    class MyAdapter extends BaseAdapter {
        private List<MoneyTypeBean> relList;
        private Activity activity;

        public MyAdapter(Activity activity, List<MoneyTypeBean> relList) {
            this.activity = activity;
            this.relList = relList;
        }

        @Override
        public int getCount() {
            return relList.size();
        }

        @Override
        public Object getItem(int position) {
            return relList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles row views through a ViewHolder stored in the view's tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            MoneyTypeBean itemBean = relList.get(position);
            LogUtil.printd("view呵呵-->", itemBean.getMoneytype());
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_current_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_fuhao = (TextView) convertView.findViewById(R.id.tv_fuhao);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.tv_new_shanpei = (TextView) convertView.findViewById(R.id.tv_new_shanpei);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every row after the first gets a plus sign, so three rows show "", "+" and "+", and
            // the list reads as a sum.
            String fuhao = position > 0 ? "+" : "";
            viewHolder.tv_fuhao.setText(fuhao);
            viewHolder.tv_name.setText(itemBean.getMoneytype() + "：");
            viewHolder.tv_money.setText("￥" + itemBean.getMoney());
            // Only the fee type "异常服务费" shows a link to its compensation agreement. Recycled rows
            // are hidden in the else branch so that a reused view does not keep the link.
            if ("异常服务费".equals(itemBean.getMoneytype())) {
                viewHolder.tv_new_shanpei.setVisibility(View.VISIBLE);
                viewHolder.tv_new_shanpei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = FinalHttpUtil.appComplaintAgreement;
                        IntentToH5Util.commonToH5(mActivity, url, "压车放空闪赔协议");
                    }
                });
            } else {
                viewHolder.tv_new_shanpei.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView tv_fuhao;
            TextView tv_name;
            TextView tv_money;
            TextView tv_new_shanpei;
        }
    }

    private MyAdapter madapter;
    /**
     * Shared fee list: emptied by getBillInfo, filled from sparr on success, and extended with the
     * voucher at pay.
     */
    private ArrayList<MoneyTypeBean> typeList = new ArrayList<MoneyTypeBean>();

    /**
     * Counts down the order's remaining payment time and redraws the display once a second.
     */
    private class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            // Both values are in milliseconds; the activity passes the server's ltm and a 1000 ms
            // interval.
            super(millisInFuture, countDownInterval);//millisInFuture−总计时长; countDownInterval−时间间隔(both in milliseconds)。
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程
            formatTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // At zero, the display shows 00:00, pay is disabled and an expiry toast is shown.
            tv_left_minutes.setText("00");
            tv_left_seconds.setText("00");
            btn_pay.setEnabled(false);
            ToastUtils.show("订单已过期！");
        }
    }
}
