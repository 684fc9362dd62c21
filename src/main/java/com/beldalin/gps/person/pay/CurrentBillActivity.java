/*
 * Shows the deposit payment screen for one order: it fetches the order and its fee items from the
 * server on every resume, fills the summary views and the fee list, and counts down the time left
 * to pay. The request posts the session token, app version code, order number and a request type
 * derived from the launch type, and the reply's status field decides whether to fill the views,
 * show the retry layer or raise the auth dialog. A voucher picked in DaijinquanMVPActivity comes
 * back through onActivityResult into money and djqid. The pay button forwards the deposit,
 * voucher, fee list and pwdfre to PayBaoZhangJinActivity and closes this screen. Views are bound
 * in onCreate and released in onDestroy, so late network callbacks check for a nulled view before
 * touching the UI.
 */
package com.beldalin.gps.person.pay;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.MoneyTypeBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.etms.view.ExpandListView;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.LinkRouter.WebPageLauncher;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.StatusBarUtil.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.google.gson.Gson;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * One listener serves every clickable view set up in initView; onClick tells them apart by view
 * id.
 */
public class CurrentBillActivity extends AppCompatActivity implements View.OnClickListener {

    //订单基本信息
    @BindView(R.id.relative_back)
    RelativeLayout relative_back;//返回
    @BindView(R.id.tv_from)
    TextView tv_from;//出发地
    @BindView(R.id.tv_to)
    TextView tv_to;//目的地
    @BindView(R.id.tv_price)
    TextView tv_price;//运费
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;//发布时间
    @BindView(R.id.tv_goods_info)
    TextView tv_goods_info;//货物信息
    @BindView(R.id.tv_corp_name)
    TextView tv_corp_name;//公司名称
    @BindView(R.id.linear_bill_detail)
    LinearLayout linear_bill_detail;//订单详情
    @BindView(R.id.img_hide_or_show)
    ImageView img_hide_or_show;
    @BindView(R.id.tv_hide_or_show)
    TextView tv_hide_or_show;
    @BindView(R.id.linear_hide_or_show)
    LinearLayout linear_hide_or_show;
    @BindView(R.id.feiyong_list)
    ExpandListView feiyong_list;//可展开列表
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;//应付款
    @BindView(R.id.tv_qiangdan_money)
    TextView tv_qiangdan_money;//支付金额
    @BindView(R.id.tv_baozhangjin)
    TextView tv_baozhangjin;//保证金
    @BindView(R.id.tv_daijinquan)
    TextView tv_daijinquan;//代金券
    @BindView(R.id.daijinquan_lay)
    LinearLayout daijinquan_lay;//代金券布局
    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;//是否同意保证金协议
    @BindView(R.id.linear_xieyi)
    LinearLayout linear_xieyi;//保证金协议条目
    @BindView(R.id.btn_pay)
    Button btn_pay;//立即支付
    @BindView(R.id.tv_baozhangxieyi)
    TextView tv_baozhangxieyi;//保证金协议
    @BindView(R.id.tv_left_minutes)
    TextView tv_left_minutes;//剩余时间-分钟
    @BindView(R.id.tv_left_seconds)
    TextView tv_left_seconds;//剩余时间-秒
    @BindView(R.id.sc_data)
    ScrollView sc_data;//数据界面
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_loading_failed_refresh;//刷新
    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;//加载失败界面


    /**
     * Built once per instance from the configured base URL; every detail request in getBillInfo
     * posts to it.
     */
    private String URL_BILL_DETAIL_INFO = AppConfig.getBaseUrl() + "/AppV3Page/GetOrderAndRequirementData";

    //数据
    private String billNo;//运单号
    /**
     * Holds the server's sdpost string as is, shows it in three views and passes it unchanged to
     * the payment screen; it stays null until a load succeeds.
     */
    private String baozhangMoney;//保证金
    private Activity mActivity;
    /**
     * uspf only supplies the phone number used to open uspf_telphone, and the user info in
     * uspf_telphone provides the token sent with the detail request and the agreement link.
     */
    private UserSession uspf, uspf_telphone;
    private Unbinder unbinder;

    /**
     * Created once in initView and shown again by each getBillInfo call, so repeated reloads reuse
     * one dialog.
     */
    private Dialog dialog;
    private TimerCount mTimer;//倒计时
    /**
     * money and djqid hold the voucher chosen in the voucher screen; djqid 0 means none is chosen,
     * and onActivityResult treats money "0" and "-1" as markers rather than amounts.
     */
    private String money = "0";//代金券金额
    private int djqid = 0;//代金券ID

    private MyAdapter madapter;//费用适配器

    /**
     * pwdfre is read from each detail reply and passed through untouched to the payment screen;
     * thetype is the launch type from the intent and defaults to 1.
     */
    private String pwdfre = "0";
    private int thetype = 1;

    // 存放各项费用
    private ArrayList<MoneyTypeBean> typeList = new ArrayList<>();

    /**
     * Request code for the voucher picker; onActivityResult ignores results that carry any other
     * code.
     */
    private final static int TO_CHECK_DJQ = 1;//检查代金券


    /**
     * Opens the screen for the given order id; type 2 makes getBillInfo request type "1", and any
     * other value requests type "3".
     */
    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, CurrentBillActivity.class);
        intent.putExtra("billNo", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_current_bill, null);
        setContentView(view);

        StatusBarHelper.initStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        // Binding has to follow setContentView because it looks up the fields in the inflated
        // layout; initView, which runs next, needs those fields to be non-null.
        unbinder = ButterKnife.bind(this);

        // Registers the screen in the shared activity stack; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);

        mActivity = this;

        initView();

        initData();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the return from the voucher picker; onActivityResult
        // runs before onResume, so the chosen voucher stays in money and djqid while the fee list
        // is rebuilt.
        getBillInfo();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the order number is replaced; the data is reloaded by the onResume that follows.
        billNo = intent.getStringExtra("billNo");
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls every bound view; the HTTP callbacks check sc_data for null, so a reply
        // arriving after this point changes nothing.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
        // Cancelling the countdown keeps onTick and onFinish from writing to the views that were
        // just nulled.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        relative_back.setOnClickListener(this);
        linear_hide_or_show.setOnClickListener(this);
        img_isAgree.setOnClickListener(this);
        linear_xieyi.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_baozhangxieyi.setOnClickListener(this);
        tv_loading_failed_refresh.setOnClickListener(this);
        daijinquan_lay.setOnClickListener(this);

        // Read here and not in initData, but both run in onCreate, before the first getBillInfo in
        // onResume needs the value.
        thetype = getIntent().getIntExtra("type", 1);

        //协议设置颜色
        String xieyi = tv_baozhangxieyi.getText().toString().trim();
        SpannableString spannableString = new SpannableString(xieyi);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_blue));
        // Colors the last five characters of the agreement label; the layout text must be at least
        // five characters long, or the start index goes negative and setSpan throws.
        spannableString.setSpan(colorSpan, xieyi.length() - 5, xieyi.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_baozhangxieyi.setText(spannableString);

        dialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        billNo = getIntent().getStringExtra("billNo");
        uspf = new UserSession(this);
        // The second session is keyed by the phone number from the first, and its user info
        // supplies the token for requests and agreement links.
        uspf_telphone = new UserSession(this, uspf.getPhoneNum());
    }

    /**
     * 获取运单详情
     */
    private void getBillInfo() {
        // Empties the fee list before sending; the adapter holds the same list, so notifying it
        // clears the shown rows until the reply rebuilds them.
        typeList.clear();
        if (madapter != null) {
            madapter.notifyDataSetChanged();
        }
        // With no network it posts the plain string event "NET_STATE_CHANGED" on the default
        // EventBus and shows the retry layer instead of sending.
        if (!NetworkUtil.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            linear_loading_failed.setVisibility(View.VISIBLE);
            sc_data.setVisibility(View.GONE);
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("tk", uspf_telphone.getUserInfo().getToken());
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("pkname", "com.calvomex.gps");
        params.put("sourceid", billNo);
        // Launch type 2 maps to request type "1"; type 1, the default, or any other value maps to
        // "3".
        if (2 == thetype)
            params.put("type", "1");
        else
            params.put("type", "3");
        dialog.show();
        LogUtil.printLog("支付运单详情--->", URL_BILL_DETAIL_INFO);
        FinalHttp fh = new FinalHttp();
        fh.post(URL_BILL_DETAIL_INFO, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String resultStr) {
                // Bound views are nulled after onDestroy, so a reply that arrives after the screen
                // has closed stops here.
                if (sc_data == null) {
                    return;
                }
                DialogUtil.dismissDialog(dialog);
                try {
                    LogUtil.printLog("currentbillactivity--->>", resultStr);
                    JSONObject jb = JSON.parseObject(resultStr);
                    // Status "1" with a non-empty "da" object fills the screen, "0" shows the
                    // retry layer, and "2" opens the auth dialog with the "auth" value; for any
                    // other status the only effect is dismissing the loading dialog.
                    if ("1".equals(jb.getString("s"))) {
                        if (!StringUtil.isEmpty(jb.getString("da"))) {
                            JSONObject obj = jb.getJSONObject("da");
                            Log.d("==pwdfre==", new Gson().toJson(obj));
                            tv_from.setText(obj.getString("fc"));
                            tv_to.setText(obj.getString("tc"));
                            tv_price.setText(obj.getString("prc"));
                            tv_start_time.setText(obj.getString("dtm"));
                            String goods_info = obj.getString("gsinfo");
                            if (!StringUtil.isEmpty(goods_info))
                                tv_goods_info.setText(goods_info);
                            else
                                tv_goods_info.setText("无");

                            // fastjson returns null for a missing "sparr", so size() would throw
                            // and the catch would show the retry layer.
                            JSONArray array = obj.getJSONArray("sparr");
                            for (int i = 0; i < array.size(); i++) {
                                MoneyTypeBean bean = new MoneyTypeBean();
                                JSONObject object = array.getJSONObject(i);
                                bean.setMoneytype(object.getString("moneytype"));
                                bean.setMoney(object.getString("money"));
                                typeList.add(bean);
                            }
                            //添加入ListView
                            madapter = new MyAdapter(mActivity, typeList);
                            feiyong_list.setAdapter(madapter);

                            pwdfre = obj.getString("pwdfre");
                            Log.d("==pwdfre==", "" + pwdfre);

                            baozhangMoney = obj.getString("sdpost");

                            // The payable and pay amounts both show the deposit alone; this screen
                            // does not subtract the voucher from them.
                            tv_baozhangjin.setText(baozhangMoney + "元");
                            tv_new_totalmoney.setText("￥" + baozhangMoney);
                            tv_corp_name.setText(obj.getString("cpna"));
                            tv_qiangdan_money.setText("￥" + baozhangMoney);

                            // ltm is parsed as milliseconds for the countdown; an empty value or 0
                            // only shows the expired toast and starts no timer, and a non-numeric
                            // value throws into the catch.
                            if (!StringUtil.isEmpty(obj.getString("ltm"))) {
                                if (Long.parseLong(obj.getString("ltm")) == 0) {
                                    ToastUtil.showToast("订单已过期！");
                                } else {
                                    //开始倒计时
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                    }
                                    mTimer = new TimerCount(Long.parseLong(obj.getString("ltm")), 1000);
                                    mTimer.start();
                                }
                            } else {
                                ToastUtil.showToast("订单已过期！");
                            }
                            // The data layer is shown only after a complete fill; an empty "da"
                            // leaves both layers as they were.
                            linear_loading_failed.setVisibility(View.GONE);
                            sc_data.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast("暂无运单详情");
                        }
                    } else if ("0".equals(jb.getString("s"))) {
                        linear_loading_failed.setVisibility(View.VISIBLE);
                        sc_data.setVisibility(View.GONE);
                    } else if ("2".equals(jb.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(mActivity, jb.getString("auth"));
                    }
                } catch (Exception e) {
                    // Any parse or field error shows the data-error toast and the retry layer, and
                    // the finally block dismisses the dialog on every path.
                    ToastUtil.showToast(R.string.data_error);
                    linear_loading_failed.setVisibility(View.VISIBLE);
                    sc_data.setVisibility(View.GONE);
                } finally {
                    DialogUtil.dismissDialog(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Same guard as onSuccess: a failure that arrives after onDestroy must not touch
                // the nulled views.
                if (sc_data == null) {
                    return;
                }
                linear_loading_failed.setVisibility(View.VISIBLE);
                sc_data.setVisibility(View.GONE);
                DialogUtil.dismissDialog(dialog);
            }
        });
    }

    /**
     * Ticks at the interval passed in getBillInfo, one second, and drives the minute and second
     * views; onFinish zeroes them and disables the pay button.
     */
    private class TimerCount extends CountDownTimer {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formatTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            tv_left_minutes.setText("00");
            tv_left_seconds.setText("00");
            btn_pay.setEnabled(false);
            ToastUtil.showToast("订单已过期！");
        }
    }

    /**
     * 格式化时间值
     */
    private void formatTime(long timeMills) {
        // Splits milliseconds into whole minutes and leftover seconds and pads each value below 10
        // with a leading zero; 125000 ms gives 125 s, shown as "02" and "05". Minutes have no cap,
        // so 6000000 ms shows "100".
        long seconds = timeMills / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        if (minutes < 10)
            tv_left_minutes.setText("0" + minutes);
        else
            tv_left_minutes.setText("" + minutes);
        if (seconds < 10)
            tv_left_seconds.setText("0" + seconds);
        else
            tv_left_seconds.setText("" + seconds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.relative_back:
                finish();
                break;
            //订单展开收起
            case R.id.linear_hide_or_show:
                // The tag stores the current state as a string; any tag other than "hide",
                // including none, collapses the detail on the first tap.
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
            //同意保证金协议
            case R.id.img_isAgree:
                // The tag "true" means the agreement is ticked, and each tap flips the tag, the
                // icon and whether the pay button is enabled.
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
            //打开保证金协议页面
            case R.id.tv_baozhangxieyi:
            case R.id.linear_xieyi:
                // The agreement page gets the version code and session token as query parameters.
                String xieyi = AppConfig.getBaseUrl() + "/AppV3Page/AppRegisterAgreement?vc=" + AppInfoUtil.getVersionCode() + "&tk=" + uspf_telphone.getUserInfo().getToken();
                WebPageLauncher.openWebPage(mActivity, xieyi, "协议书");
                break;
            //刷新
            case R.id.tv_loading_failed_refresh:
                getBillInfo();
                break;
            //跳转代金券界面
            case R.id.daijinquan_lay:
                // Hands the current choice to the voucher screen so it can mark it; type 4 and
                // "from" identify this caller, and the result comes back under TO_CHECK_DJQ.
                Intent intent = new Intent(CurrentBillActivity.this, DaijinquanMVPActivity.class);
                intent.putExtra("checkedId", djqid);
                intent.putExtra("money", money);
                intent.putExtra("type", 4);
                intent.putExtra("from", "CurrentBillActivity");
                startActivityForResult(intent, TO_CHECK_DJQ);
                break;
            //立即支付
            case R.id.btn_pay:
                // A chosen voucher is added as an extra fee row so that the payment screen
                // receives it in the list; this screen finishes right after, so the row is never
                // shown here.
                if (djqid != 0) {
                    MoneyTypeBean bean = new MoneyTypeBean();
                    bean.setMoneytype("代金券");
                    bean.setMoney(money);
                    typeList.add(bean);
                }
                PayBaoZhangJinActivity.start(mActivity, billNo, baozhangMoney, djqid, money, thetype, typeList, pwdfre);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the previous voucher choice as it was; with
        // RESULT_OK the data is expected to carry "money" and "djqid".
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TO_CHECK_DJQ) {
            money = data.getStringExtra("money");
            djqid = data.getIntExtra("djqid", 0);
            // money "0" clears the label, "-1" shows that no voucher is available, and any other
            // amount shows as a deduction, so "15" becomes "-15".
            if ("0".equals(money)) {
                tv_daijinquan.setText("");
            } else if ("-1".equals(money)) {
                tv_daijinquan.setText("无可用代金券");
            } else {
                tv_daijinquan.setText("-" + money);
            }
        }
    }


    //订单费用列表
    class MyAdapter extends BaseAdapter {
        /**
         * Holds the activity's typeList itself, not a copy, so clearing that list and calling
         * notifyDataSetChanged changes the rows.
         */
        private List<MoneyTypeBean> relList;//动态数据源
        private Activity activity;//调用该适配器的Activity

        //MyAdapter的构造函数
        public MyAdapter(Activity activity, List<MoneyTypeBean> relList) {
            this.activity = activity;
            this.relList = relList;
        }

        //总的数据数
        @Override
        public int getCount() {
            return relList.size();
        }

        //每行对应的数据
        @Override
        public Object getItem(int position) {
            return relList.get(position);
        }

        //将position作为每行的id
        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, because the rows carry no id of their own.
            return position;
        }

        //重写getView方法，返回将在ListView中显示的每行的视图对象
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //根据position参数取得该行要显示的数据
            MoneyTypeBean bean = relList.get(position);
            LogUtil.printLog("view呵呵-->", bean.getMoneytype());
            ViewHolder holder = null;
            // Inflates a row only when the list offers no recycled view; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_current_item, null);
                holder = new ViewHolder();
                holder.tv_fuhao = (TextView) convertView.findViewById(R.id.tv_fuhao);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_new_shanpei = (TextView) convertView.findViewById(R.id.tv_new_shanpei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows after the first get a plus sign so the list reads as a sum: first amount, then
            // "+" before each further fee.
            if (position > 0)
                holder.tv_fuhao.setText("+");
            else
                holder.tv_fuhao.setText("");
            holder.tv_name.setText(bean.getMoneytype() + "：");
            holder.tv_money.setText("￥" + bean.getMoney());
            // Only the row whose type is "异常服务费" shows the link to the compensation agreement; the
            // else branch hides the link, because a recycled row may still show it from an earlier
            // item.
            if ("异常服务费".equals(bean.getMoneytype())) {
                holder.tv_new_shanpei.setVisibility(View.VISIBLE);
                holder.tv_new_shanpei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AppConfig.getBaseUrl() + "/AppV3Page/AppComplaintAgreement";
                        WebPageLauncher.openWebPage(mActivity, url, "压车放空闪赔协议");
                    }
                });
            } else {
                holder.tv_new_shanpei.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's four text views in the row's tag, so the lookups run once per inflated
         * row instead of on every getView call.
         */
        public class ViewHolder {
            TextView tv_fuhao;
            TextView tv_name;
            TextView tv_money;
            TextView tv_new_shanpei;
        }
    }
}
