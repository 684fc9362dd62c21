/*
 * Shows one month of past freight quotes loaded from a server, with a countdown on some rows that
 * goes down once a second, and a title-bar button that calls customer service once the phone
 * permission is granted. onCreate builds the views, sets the shown month to the current one in
 * GMT+8 and calls loadHistory. Picking a month stores year and month and calls loadHistory again.
 * loadHistory empties the shared orders list and stops the one-second timer, then sends a GET
 * request with paging and token parameters. On status "1" with rows, it restarts the timer from
 * zero and binds the rows to HistoryAdapter. Each tick adds one to timeMillis and redraws the
 * list, and the adapter subtracts that count from each row's countdown.
 */
package com.beldalin.gps.graborder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cache.store.KeyValueStore;
import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.application.ApiConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.QuoteHistoryBean;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import fule.com.mydatapicker.DatePickerDialog;
import fule.com.mydatapicker.DateUtil;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 报价历史界面
 */

public class QuoteHistoryActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Read once in onCreate from the current user's bean; only toVip uses it, passing it to the
     * VIP screen.
     */
    private String headUrl;
    /**
     * After a successful load this is the same list object the adapter holds, so the clear() in
     * loadHistory also empties the adapter's rows; that is why notifyDataSetChanged follows it.
     */
    private List<QuoteHistoryBean.DaBean> orders = new ArrayList<>();
    /**
     * Counts timer ticks, one per second, since the last load that returned rows; each row
     * subtracts it from its server countdown.
     */
    private long timeMillis = 0;
    private LinearLayout backLayout;
    private TextView titleView;
    private Button rightButton;
    private TextView timeView;
    private ImageView timeChooseView;
    private ListView listView;
    /**
     * Holds the most recently created picker so onCancel can dismiss it.
     */
    private Dialog pickerDialog;
    private Context context;
    /**
     * 当前选择的年/月
     */
    private String currentYearMonth;
    /**
     * 选择的年
     */
    private String year;
    /**
     * 选择的月
     */
    private String month;
    /**
     * userSession is built from the context alone and supplies the current user key; userInfo is
     * the session for that key and supplies the user bean (head URL, driver name).
     */
    private UserSession userInfo;
    private UserSession userSession;
    /**
     * Created in initViews, shown at the start of loadHistory and dismissed on failure, on any
     * response, or on an exception.
     */
    private Dialog loadingDialog;
    private HistoryAdapter adapter;
    /**
     * Created on the main thread as an activity field, so messages run on the UI thread. Each
     * message reschedules itself one second later, so once started it keeps ticking until
     * removeCallbacksAndMessages is called.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            timeMillis++;
            // adapter is already set here, because the first message is sent one second after the
            // block that creates the adapter has run on the same thread.
            adapter.notifyDataSetChanged();
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * The same array serves the permission check, the request and the permanent-denial check.
     */
    private String[] permissions = {"android.permission.CALL_PHONE"};
    private ConfirmDialog permissionTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_quote_history, null);
        setContentView(view);
        /**设置沉浸式状态栏*/
        StatusBarUtil.StatusBarHelper.setImmersive(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        context = this;
        userSession = new UserSession(this);
        // The first session only supplies the key; the second, keyed session is the one whose user
        // bean is read.
        userInfo = new UserSession(this, userSession.getCurrentUserKey());
        headUrl = userInfo.getUserBean().getHeadUrl();
        initViews();
        // Must follow initViews because it writes to timeView.
        initTime();
        // On this first load year and month are still null, so the request carries no Year or
        // Month.
        loadHistory();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.linear_back);
        titleView = (TextView) findViewById(R.id.tv_center);
        rightButton = (Button) findViewById(R.id.btn_titlebar_right);
        timeView = (TextView) findViewById(R.id.time_tv);
        timeChooseView = (ImageView) findViewById(R.id.time_choose_tv);
        listView = (ListView) findViewById(R.id.rv_history);
        backLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        timeChooseView.setOnClickListener(this);
        titleView.setText("报价历史");
        rightButton.setText("联系客服");
        rightButton.setVisibility(View.VISIBLE);
        // Created before loadHistory runs, so the first load can show it.
        loadingDialog = DialogUtil.createLoadingDialog(context, "正在加载数据，请稍后", true);
    }

    /**
     * 初始化时间为当前的年/月
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        // The month follows GMT+8 whatever the device zone is. Calendar months start at zero,
        // hence the +1; the month is not padded, so March gives "<year>-3", while the picker's
        // label pads it to "03".
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // currentYearMonth is only set here, so the picker always opens at the current month, even
        // after another month has been chosen.
        currentYearMonth = String.valueOf(year) + "-" + String.valueOf(month);
        timeView.setText(currentYearMonth);
    }

    /**
     * 加载报价历史
     */
    private void loadHistory() {
        orders.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        try {
            AjaxParams params = new AjaxParams();
            // TextUtils.isEmpty already covers null. The period is sent only when both parts are
            // set, that is, after a pick in the date picker.
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && year != null && month != null) {
                params.put("Year", year);
                params.put("Month", month);
            }
            // Only the first page of 20 rows is requested; no later pages are fetched.
            params.put("PageIndex", "1");
            params.put("PageSize", "20");
            // The token comes from the key-value store and is cast to String.
            params.put("tk", (String) KeyValueStore.get("token_key"));
            params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
            params.put("pkname", "com.calvomex.gps");
            //停止定时器
            timerHandler.removeCallbacksAndMessages(null);
            // Shown only if not already visible, so a second load does not show it twice.
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
            // On success, the callback receives the body as an Object, which is cast to String and
            // passed to onResponse.
            new FinalHttp().get(ApiConfig.QUOTE_HISTORY_URL, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    String result = (String) o;
                    onResponse(result);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DialogUtil.dismissDialog(loadingDialog);
                    ToastUtil.show(strMsg);
                }

                // Not a callback override; onSuccess calls it with the body.
                public void onResponse(String result) {
                    super.onSuccess(result);
                    Log.d("Requestdata", result);
                    // Dismissed before parsing, so the dialog closes whatever the status is.
                    DialogUtil.dismissDialog(loadingDialog);
                    try {
                        JSONObject json = JSONObject.parseObject(result);
                        // If "s" is missing, flag is null and the switch throws
                        // NullPointerException; the catch below logs it, and the list stays
                        // cleared. Bad JSON ends up in the same catch.
                        String flag = json.getString("s");
                        switch (flag) {
                            case "1":
                                QuoteHistoryBean bean = JsonUtil.fromJson(result, QuoteHistoryBean.class);
                                // The response list replaces orders. Status "0" and "2" only show
                                // a toast, and any other value does nothing, leaving the list
                                // empty from the earlier clear().
                                orders = bean.getDa();
                                if (orders != null && orders.size() > 0) {
                                    //开始定时器
                                    timeMillis = 0;
                                    timerHandler.sendEmptyMessageDelayed(0,1000);
                                    if (adapter == null) {
                                        adapter = new HistoryAdapter(context, orders);
                                        listView.setAdapter(adapter);
                                    } else {
                                        // setAdapter is called again because showEmptyState may
                                        // have swapped in the empty-state adapter.
                                        listView.setAdapter(adapter);
                                        adapter.setItems(orders);
                                    }
                                } else {
                                    // A null or empty list shows a single placeholder row, and the
                                    // timer stays stopped.
                                    showEmptyState();
                                }
                                break;
                            case "0":
                                ToastUtil.show("请求失败");
                                break;
                            case "2":
                                ToastUtil.show("非法请求");
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtil.dismissDialog(loadingDialog);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.dismissDialog(loadingDialog);
        }
    }

    public void showEmptyState() {
        List<String> list = new ArrayList<String>();
        list.add("暂无数据！");
        EmptyStateAdapter adapter = new EmptyStateAdapter(this, list);
        listView.setAdapter(adapter);
    }

    /**
     * 选择年月
     *
     * @param list 默认年/月
     */
    private void showDatePicker(List<Integer> list) {
        DatePickerDialog.Builder mDateYearMonth;
        mDateYearMonth = new DatePickerDialog.Builder(this);
        mDateYearMonth.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Only date[0] and date[1] reach the label, with the month padded to two digits,
                // e.g. {Y, 3, …} shows "Y-03". The year and month fields get the unpadded numbers,
                // e.g. "3", before the reload.
                timeView.setText(String.format("%d-%s", date[0], date[1] > 9 ? date[1] : "0" + date[1], date[2] > 9));
                year = String.format("%d", date[0], date[1] > 9);
                month = String.format("%s", date[1], date[2] > 9);
                loadHistory();

            }

            @Override
            public void onCancel() {
                pickerDialog.dismiss();
            }
        }).setSelectYear(list.get(0) - 1).setSelectMonth(list.get(1) - 1);
        mDateYearMonth.setYears(DateUtil.getYearList());
        // The highest selectable month comes from the current date parsed by DateUtil.
        mDateYearMonth.setMaxMonth((Integer) DateUtil.parseYearMonth(DateUtil.getCurrentDate()).get(1));
        pickerDialog = mDateYearMonth.create();
        pickerDialog.show();
    }

    /**
     * With the permission granted, the call dialog opens at once. Otherwise the request result
     * comes back through onRequestPermissionsResult to onPermissionsGranted or
     * onPermissionsDenied.
     */
    public void callService() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            CallDialogUtil.showCallDialog(this, "联系客服", "有事没事都可以拨打我们的客服电话，客服MM会以最快的速度帮你解决问题", getResources().getString(R.string.str_hotline));
        } else {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", 100, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        CallDialogUtil.showCallDialog(this, "联系客服", "有事没事都可以拨打我们的客服电话，客服MM会以最快的速度帮你解决问题", getResources().getString(R.string.str_hotline));
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On permanent denial, a dialog offers the app settings screen. Any other denial only
        // shows a toast, so the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
            // The dialog is built once and reused, while its cancel option and listeners are set
            // again on every denial.
            if (permissionTipDialog == null) {
                permissionTipDialog = new ConfirmDialog(this, "提示", "请在系统设置中开启‘电话’权限，否则无法拨打电话");
            }
            permissionTipDialog.setCancelOption(false);
            permissionTipDialog.showDialog();
            permissionTipDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmitClick() {
                    new AppSettingsOpener(QuoteHistoryActivity.this).open();
                }
            });
            permissionTipDialog.setCancelListener(new ConfirmDialog.CancelListener() {
                @Override
                public void onCancleClick() {
                    ToastUtil.show("未授权使用电话，则无法否则无法拨打电话");
                }
            });

        } else {
            ToastUtil.show("未授权使用电话，则无法拨打电话");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens the VIP screen with "isvip" set to "0" and the user's driver name and head URL.
     */
    public void toVip() {
        Intent intent = new Intent(QuoteHistoryActivity.this, VipcenterActivity.class);
        intent.putExtra("isvip", "0");
        intent.putExtra("dna",userInfo.getUserBean().getDriverName());
        intent.putExtra("headUrl",headUrl);
        startActivity(intent);
    }

    /**
     * 打开保证金页面
     */
    private void openDeposit() {
        Intent intent = new Intent(QuoteHistoryActivity.this, DepositActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling ticks, so no message redraws the adapter after destruction.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        context = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_titlebar_right:
                callService();
                break;
            case R.id.time_choose_tv:
                // The picker opens at currentYearMonth, which initTime set.
                showDatePicker(DateUtil.parseYearMonth(currentYearMonth));
                break;
        }
    }

    /**
     * Builds one quote row per item; the activity's timer calls notifyDataSetChanged every second,
     * so getView re-runs for visible rows and the countdowns update.
     */
    class HistoryAdapter extends BaseAdapter {
        private Context context;
        private List<QuoteHistoryBean.DaBean> items;

        public HistoryAdapter(Context context, List<QuoteHistoryBean.DaBean> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Does not notify the list; loadHistory pairs it with setAdapter, and the timer redraws
         * the rows.
         */
        public void setItems(List<QuoteHistoryBean.DaBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns an empty string instead of a bean when there is no list.
            return items != null ? items.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View viewHolder;
            // Inflates and caches the row's views in a ViewHolder stored as the tag only for a new
            // row; a recycled row reuses the cached holder.
            if (convertView == null) {
                viewHolder = LayoutInflater.from(context).inflate(R.layout.item_shipping_quote, null);
                holder = new ViewHolder();
                holder.locationView = (TextView) viewHolder.findViewById(R.id.location_tv);
                holder.goodsView = (TextView) viewHolder.findViewById(R.id.goods_tv);
                holder.biddingContactView = (TextView) viewHolder.findViewById(R.id.bidding_contact_tv);
                holder.totalNumberView = (TextView) viewHolder.findViewById(R.id.total_number_tv);
                holder.payNumberView = (TextView) viewHolder.findViewById(R.id.pay_number_tv);
                holder.prepaidNumberView = (TextView) viewHolder.findViewById(R.id.prepaid_number_tv);
                holder.payBackNumberView = (TextView) viewHolder.findViewById(R.id.pay_back_number_tv);
                holder.oilCardNumberView = (TextView) viewHolder.findViewById(R.id.oil_card_number_tv);
                holder.timeQuotesView = (TextView) viewHolder.findViewById(R.id.time_quotes_tv);
                holder.hourView = (TextView) viewHolder.findViewById(R.id.hour_tv);
                holder.secondView = (TextView) viewHolder.findViewById(R.id.second_tv);
                holder.stateView = (TextView) viewHolder.findViewById(R.id.state_tv);
                holder.subsidyNumberView = (TextView) viewHolder.findViewById(R.id.subsidy_number_tv);
                holder.drawView = (TextView) viewHolder.findViewById(R.id.draw_tv);
                holder.tipsView = (TextView) viewHolder.findViewById(R.id.tips_tv);
                holder.becomeDepositView = (TextView) viewHolder.findViewById(R.id.become_deposit_tv);
                holder.becomeMemberView = (TextView) viewHolder.findViewById(R.id.become_member_tv);
                holder.moreView = (TextView) viewHolder.findViewById(R.id.tv_more);
                holder.kaiBiaoTimeView = (TextView) viewHolder.findViewById(R.id.tv_kai_biao_time);
                holder.timerLayout = (LinearLayout) viewHolder.findViewById(R.id.ll_timer_count);
                viewHolder.setTag(holder);
            } else {
                viewHolder = convertView;
                holder = (ViewHolder) viewHolder.getTag();
            }
            final QuoteHistoryBean.DaBean bean = items.get(position);
            holder.locationView.setText(bean.getLine());
            holder.goodsView.setText(bean.getGoods());
            holder.biddingContactView.setText("竞价联系人:" + bean.getContract());
            holder.totalNumberView.setText(bean.getOfferMoney());
            // The rule text is split on a literal "|" (escaped because split takes a regex): "A|B"
            // puts "A" on the member view and "B" on the deposit view. With "A" alone, only the
            // member view is set.
            if (bean.getSplitRlue() == null || bean.getSplitRlue().equals("")) {
                holder.becomeMemberView.setVisibility(View.GONE);
                holder.becomeDepositView.setVisibility(View.GONE);
            } else {
                String[] split = bean.getSplitRlue().split("\\|");
                holder.becomeMemberView.setText(split[0]);
                holder.becomeMemberView.setVisibility(View.VISIBLE);
                if (split.length >= 2) {
                    holder.becomeDepositView.setText(split[1]);
                    holder.becomeDepositView.setVisibility(View.VISIBLE);
                }
                Log.d("split", "" + split);
            }

            String tipContent = bean.getRemark();
            if (!TextUtils.isEmpty(tipContent)) {
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(tipContent);
            } else {
                holder.tipsView.setVisibility(View.GONE);
            }
            // When the amount is empty, the text is cleared, so a recycled row does not show an
            // old value.
            if (bean.getAdvanceMoney() != null && !bean.getAdvanceMoney().equals("")) {
                holder.prepaidNumberView.setText(bean.getAdvanceMoney());
            } else {
                holder.prepaidNumberView.setText("");
            }
            if (bean.getToMoney() != null && !bean.getToMoney().equals("")) {
                holder.payNumberView.setText(bean.getToMoney());
            } else {
                holder.payNumberView.setText("");
            }
            if (bean.getReceiptMoney() != null && !bean.getReceiptMoney().equals("")) {
                holder.payBackNumberView.setText(bean.getReceiptMoney());
            } else {
                holder.payBackNumberView.setText("");
            }
            if (bean.getOilCardMoney() != null && !bean.getOilCardMoney().equals("")) {
                holder.oilCardNumberView.setText(bean.getOilCardMoney());
            } else {
                holder.oilCardNumberView.setText("");
            }
            holder.timeQuotesView.setText("报单时间：" + bean.getOfferTime());
            //竞价获得的补贴
            String subsidyPrice = bean.getSubsidyPrice();
            // Builds colored HTML: a black label, the amount in red with a leading space, and a
            // black unit. For "12", the red part reads " 12".
            if (!TextUtils.isEmpty(subsidyPrice)) {
                holder.subsidyNumberView.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append("<font color='#000000'>");
                sb.append("运费奖励：￥");
                sb.append("</font>");
                sb.append("<font color='#FF0000'>");
                sb.append(" " + subsidyPrice);
                sb.append("</font>");
                sb.append("<font color='#000000'>");
                sb.append("元");
                sb.append("</font>");
                String content = sb.toString();
                holder.subsidyNumberView.setText(Html.fromHtml(content));
            } else {
                holder.subsidyNumberView.setVisibility(View.GONE);
            }
            //运费抽成
            String profitPrice = bean.getProfitPrice();
            // Same colored layout as the subsidy line, with the profit amount in red.
            if (!TextUtils.isEmpty(profitPrice)) {
                holder.drawView.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append("<font color='#000000'>");
                sb.append("运费抽成：￥");
                sb.append("</font>");
                sb.append("<font color='#FF0000'>");
                sb.append(" " + profitPrice);
                sb.append("</font>");
                sb.append("<font color='#000000'>");
                sb.append("元");
                sb.append("</font>");
                String content = sb.toString();
                holder.drawView.setText(Html.fromHtml(content));
            } else {
                holder.drawView.setVisibility(View.GONE);
            }
            // Row state: offerStatus 0 shows its status text and hides the timer. offerStatus 1
            // depends on status: 0 shows the countdown, and 1, 2 and 3 each show an image. Other
            // values leave the views as the recycled row had them.
            int status = bean.getStatus();
            bean.getStatusStr();
            long countDowm = bean.getCountDowm();
            int offerStatus = bean.getOfferStatus();
            String offerStatusStr = bean.getOfferStatusStr();
            if (offerStatus == 0) {
                holder.timerLayout.setVisibility(View.INVISIBLE);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setText(offerStatusStr);
                holder.stateView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            } else if (offerStatus == 1) {
                if (status == 0) {
                    holder.timerLayout.setVisibility(View.VISIBLE);
                    holder.stateView.setVisibility(View.GONE);
                    // Trace: countDowm 125 and timeMillis 5 give interval 120, so hour 0, minute
                    // 2, second 0, shown as "02:" and "00". countDowm 4000 gives hour 1, so "60:"
                    // is shown. A countdown of zero or less leaves the timer views untouched.
                    if (countDowm > 0) {
                        //获取时分秒
                        long interval = Math.max(countDowm - timeMillis, 0);
                        /**计算小时*/
                        long hour = interval / 60 / 60 % 24;
                        /**计算分钟*/
                        long minute = interval / 60 % 60;
                        /**计算秒*/
                        long second = interval / 1 % 60;
                        // minute is always below 60, so only hour >= 1 (an hour or more)
                        // gives the fixed "60:" with the more and open-time views.
                        if (hour >= 1 || minute > 60) {
                            holder.hourView.setText("60:");
                            holder.moreView.setVisibility(View.VISIBLE);
                            holder.kaiBiaoTimeView.setVisibility(View.VISIBLE);
                            holder.timerLayout.setBackground(ContextCompat.getDrawable(context, R.mipmap.img_time_won));
                        } else {
                            holder.moreView.setVisibility(View.INVISIBLE);
                            holder.kaiBiaoTimeView.setVisibility(View.INVISIBLE);
                            // Pads to two digits, so 7 shows as "07".
                            if (minute < 10) {
                                holder.hourView.setText("0" + minute + ":");
                            } else {
                                holder.hourView.setText(minute + ":");
                            }
                            if (second < 10) {
                                holder.secondView.setText("0" + second);
                            } else {
                                holder.secondView.setText(second + "");
                            }

                        }

                    }
                } else if (status == 1) {
                    // Clearing the text and setting a background replaces the transparent
                    // background and text used for offerStatus 0.
                    holder.timerLayout.setVisibility(View.INVISIBLE);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("");
                    holder.stateView.setBackground(ContextCompat.getDrawable(context, R.mipmap.img_to_won));

                }
                // These separate ifs behave like else-ifs, because status takes one value per row.
                if (status == 2) {
                    holder.timerLayout.setVisibility(View.INVISIBLE);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("");
                    holder.stateView.setBackground(ContextCompat.getDrawable(context, R.mipmap.img_woned));
                }
                if (status == 3) {
                    holder.timerLayout.setVisibility(View.INVISIBLE);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("");
                    holder.stateView.setBackground(ContextCompat.getDrawable(context, R.mipmap.img_not_won));
                }
            }
            //成为会员
            holder.becomeMemberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toVip();
                }
            });
            //成为保证金会员
            holder.becomeDepositView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeposit();
                }
            });
            return viewHolder;
        }

        /**
         * Caches the row's view lookups so a recycled row skips the findViewById calls.
         */
        public class ViewHolder {
            private TextView locationView;
            private TextView goodsView;
            private TextView biddingContactView;
            private TextView totalNumberView;
            private TextView payNumberView;
            private TextView prepaidNumberView;
            private TextView payBackNumberView;
            private TextView oilCardNumberView;
            private TextView timeQuotesView;
            private TextView hourView;
            private TextView secondView;
            private TextView stateView;
            private TextView subsidyNumberView;
            private TextView tipsView;
            private TextView drawView;
            private TextView becomeMemberView;
            private TextView becomeDepositView;
            private TextView moreView;
            private TextView kaiBiaoTimeView;
            private LinearLayout timerLayout;
        }
    }
}
