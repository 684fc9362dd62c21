/*
 * Shows a month's quote records in a list, with a live countdown on rows that are still running.
 * initPresenter attaches the presenter. initData then builds a one-second ticking Handler, reads
 * the logon data, labels the current month and calls getHistoryData. Results come back through
 * onSuccess, onFailure and onOutTime. onSuccess passes the records to ShippingQuoteAdapter and
 * starts the tick. Each tick raises usedTime and redraws every row, so each countdown shows the
 * server's remaining seconds minus usedTime. Picking a month in the date dialog stores year and
 * month and reloads, and getHistoryData always stops the tick before requesting. The title-bar
 * button dials customer service once EasyPermissions confirms CALL_PHONE.
 */
package com.calvomex.gps.graborder;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.active.DepositActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.QuoteHistoryBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;

import fule.com.mydatapicker.DatePickerDialog;
import fule.com.mydatapicker.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import pub.devrel.easypermissions.EasyPermissions;

public class QuoteHistoryActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    private LinearLayout ll_back;
    private TextView tv_regName, tv_time;
    private ImageView tv_choose_time;
    private ListView rv_history;
    /**
     * uspf reads the stored phone number, and uspf_telphone is built with that number to reach the
     * LogonBean.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private Dialog dateDialog;
    /**
     * Both stay null until a month is picked in the date dialog, so the first load sends empty
     * strings.
     */
    private String year, month;
    private TextView tv_right;
    /**
     * Created on the first permanent denial and reused afterwards.
     */
    private CommonAlertDialog dialog1;
    private Dialog dialog;
    private String headUrl;
    private String isvip;
    @Override
    public int getContentViewId() {
        return R.layout.activity_quote_history;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        ll_back = findViewById(R.id.lay_back);
        tv_regName = findViewById(R.id.tv_tag);
        tv_right = findViewById(R.id.tv_operate_2);
        tv_time = findViewById(R.id.time_tv);
        tv_choose_time = findViewById(R.id.time_choose_tv);
        rv_history = findViewById(R.id.rv_history);
        ll_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_choose_time.setOnClickListener(this);
        tv_regName.setText("报价历史");
        tv_right.setText(getResources().getString(R.string.contact_customer_service));
        tv_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {

    }

    private Context mContext;
    private QuoteHistoryPresenter quoteHistoryPresenter;
    /**
     * Replaced by the server's list on each successful load. The adapter is then given the same
     * reference, so the two share one list.
     */
    private List<QuoteHistoryBean.DaBean> mList = new ArrayList<>();
    private QuoteHistoryBean quoteHistoryBean;
    private ShippingQuoteAdapter quoteAdapter;
    private Handler timeHandler;

    @Override
    public void initData() {
        mContext = this;
        // Each message adds one second to usedTime, redraws all rows and posts the next message a
        // second later. The loop keeps running until getHistoryData or onDestroy removes the
        // pending messages.
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                usedTime = usedTime + 1;
                // quoteAdapter is never null here, because the first message is posted only after
                // onSuccess has created the adapter.
                quoteAdapter.notifyDataSetChanged();
                timeHandler.sendEmptyMessageDelayed(0, 1000);
            }
        };
        uspf = new UserSharedPreferences(this);
        // The LogonBean comes from this second instance rather than from uspf.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        LogonBean logonBean = uspf_telphone.getLogonBean();
        headUrl = logonBean.getHeadUrl();
        // initTime must run first: it fills date, which the date dialog reads when it opens.
        initTime();
        getHistoryData();
    }


    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {
        quoteHistoryPresenter = new QuoteHistoryPresenter();
        quoteHistoryPresenter.attachView(this);
    }

    private void initTime() {
        final Calendar c = Calendar.getInstance();
        // The year and month are taken in GMT+8, not in the device's time zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        // The month is not zero-padded, so March gives a value ending in "-3". date is set only
        // here, so the picker opens at this month even after another month is chosen.
        date = mYear + "-" + mMonth;
        tv_time.setText(date);
    }

    private void getHistoryData() {
        // Both values must be present. If either is missing, the presenter gets two empty strings
        // instead of one partial value.
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && year != null && month != null) {
            quoteHistoryPresenter.initParams(year, month);
        } else {
            quoteHistoryPresenter.initParams("", "");
        }
        // Removing pending ticks first means two tick loops never run at once after a reload. The
        // countdown stays frozen until onSuccess restarts it.
        timeHandler.removeCallbacksAndMessages(null);
        showLoading();
        // Type 0 is the request type that onSuccess and onFailure respond to.
        quoteHistoryPresenter.getData(0);
    }

    /**
     * Replaces the list's adapter with a one-line placeholder. quoteAdapter itself is kept for the
     * next non-empty load.
     */
    public void noDataShow() {
        List<String> list = new ArrayList<>();
        list.add("暂无数据！");
        NoDataAdapter noAdapter = new NoDataAdapter(this, list);
        rv_history.setAdapter(noAdapter);
    }

    /**
     * date is the list that DateUtil.getDateForString makes from the date field. Its first two
     * entries, minus one each, set the year and month the picker opens at. The latest selectable
     * month is today's, and the day column is hidden.
     */
    private void showDateDialog(List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // The label gets the year plus a zero-padded month, so month 3 shows as "-03".
                // String.format ignores the extra arguments.
                tv_time.setText(String.format("%d-%s", date[0], date[1] > 9 ? date[1] : "0" + date[1], date[2] > 9));
                // year and month are stored without padding, so month 3 becomes "3". The reload
                // that follows sends these values to the presenter.
                year = String.format("%d", date[0], date[1] > 9);
                month = String.format("%s", date[1], date[2] > 9);
                getHistoryData();
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog, so the last loaded month stays on screen.
                dateDialog.dismiss();
            }
        }).setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1);
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setShowDay(false);
        dateDialog = builder.create();
        dateDialog.show();
    }

    private String[] permissions = {Manifest.permission.CALL_PHONE};

    private static final int PERMISSION_REQUEST = 100;

    /**
     * 拨打电话
     */
    public void telPhone() {
        // With CALL_PHONE already granted, the dial prompt opens at once. Otherwise the result
        // returns through onRequestPermissionsResult to onPermissionsGranted or
        // onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            DialPhone.dial(this, "联系客服",
                    "有事没事都可以拨打我们的客服电话12345678900，客服MM会以最快的速度帮你解决问题",
                    getResources().getString(R.string.str_hotline));
        } else {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", PERMISSION_REQUEST,
                    permissions);
        }


    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Shows the same dial prompt as telPhone once the runtime request is granted.
        DialPhone.dial(this, "联系客服",
                "有事没事都可以拨打我们的客服电话12345678900，客服MM会以最快的速度帮你解决问题",
                getResources().getString(R.string.str_hotline));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // A permanent denial means the system will no longer ask, so the user is offered the app's
        // settings page instead. A plain denial only shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
            if (dialog1 == null) {
                dialog1 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘电话’权限，否则无法拨打电话");
            }
            // The dialog cannot be cancelled from outside, so the user has to choose one of its
            // two buttons. Both listeners are set again on every denial because the dialog object
            // is reused.
            dialog1.setCancleAble(false);
            dialog1.show();
            dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    ToSettingPermessionUtil util = new ToSettingPermessionUtil(QuoteHistoryActivity.this);
                    util.toPermession();
                }
            });
            dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    ToastUtils.show("未授权使用电话，则无法否则无法拨打电话");

                }
            });
        } else {
            ToastUtils.show("未授权使用电话，则无法拨打电话");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void toVip() {

        // The "jumpTo" extra set to "vip" is the only data passed to MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("jumpTo", "vip");
        startActivity(intent);


    }

    /**
     * Opened from a row's deposit label.
     */
    private void toYajin() {
        startActivity(new Intent(this, DepositActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops the self-reposting tick, so no redraws are scheduled
        // after the activity is gone.
        super.onDestroy();
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler = null;
        }
        mContext = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_operate_2: //联系客服
                telPhone();
                break;
            case R.id.time_choose_tv:
                // The picker opens at the month held in date, not at the month shown in tv_time.
                showDateDialog(DateUtil.getDateForString(date));

                break;
        }
    }

    /**
     * Holds the "year-month" text built by initTime.
     */
    private String date;

    @Override
    public void onSuccess(Object object, int type) {
        super.onSuccess(object, type);
        // This clears the list the adapter still holds before swapping in the new one, so the
        // adapter shows nothing until setmList runs. usedTime is reset here, so after a reload
        // the new countdowns start from the values the server sent.
        usedTime = 0;
        if (mList != null) {
            mList.clear();
        }
        if (type == 0) {
            quoteHistoryBean = (QuoteHistoryBean) object;
            mList = quoteHistoryBean.getDa();
            // The tick starts only when there are rows. An empty or missing list shows the
            // placeholder and leaves the countdown stopped.
            if (mList != null && mList.size() > 0) {
                timeHandler.sendEmptyMessageDelayed(0, 1000);
                if (quoteAdapter == null) {
                    quoteAdapter = new ShippingQuoteAdapter(mContext, mList);
                    rv_history.setAdapter(quoteAdapter);
                } else {
                    // The adapter is set on the list again because noDataShow may have swapped in
                    // the placeholder during an earlier load.
                    rv_history.setAdapter(quoteAdapter);
                    quoteAdapter.setmList(mList);
                }
            } else {
                noDataShow();
            }
        }
    }

    @Override
    public void onFailure(String result, int type) {
        super.onFailure(result, type);
        if (type == 0) {
            // The server's message is shown as is. The loading state is left to the base class's
            // onFailure.
            ToastUtils.show(result);
        }
    }


    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        // When the server gives no auth value, "4" is passed to the invalid-session dialog
        // instead.
        InvaliDailog.getInvaliDailog().show(QuoteHistoryActivity.this, TextUtils.isEmpty(auth) ? "4" : auth);
    }

    /**
     * Seconds ticked since the last successful load. The Handler increments it, and getView
     * subtracts it from each row's countdown.
     */
    private long usedTime = 0;

    /**
     * Fills each quote row from the records. Every redraw also recomputes the countdown from
     * usedTime, which the enclosing activity owns.
     */
    class ShippingQuoteAdapter extends BaseAdapter {
        private Context mContext;
        private List<QuoteHistoryBean.DaBean> mList;

        public ShippingQuoteAdapter(Context mContext, List<QuoteHistoryBean.DaBean> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        /**
         * Only swaps the reference. The caller must trigger a redraw, and here the tick loop's
         * notifyDataSetChanged does that.
         */
        public void setmList(List<QuoteHistoryBean.DaBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns an empty string in place of an item when there is no list.
            return mList != null ? mList.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the list has no view to recycle. Its ViewHolder is
            // kept in the view's tag so that later calls can skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shipping_quote, null);
                holder = new ViewHolder();
                holder.tv_location = convertView.findViewById(R.id.location_tv);
                holder.tv_goods = convertView.findViewById(R.id.goods_tv);
                holder.tv_contract = convertView.findViewById(R.id.bidding_contact_tv);
                holder.tv_offerMoney = convertView.findViewById(R.id.total_number_tv);
                holder.tv_toMoney = convertView.findViewById(R.id.pay_number_tv);
                holder.tv_advanceMoney = convertView.findViewById(R.id.prepaid_number_tv);
                holder.tv_receiptMoney = convertView.findViewById(R.id.pay_back_number_tv);
                holder.tv_oilCardMoney = convertView.findViewById(R.id.oil_card_number_tv);
                holder.tv_deliveryTime = convertView.findViewById(R.id.time_quotes_tv);
                holder.tv_hour = convertView.findViewById(R.id.hour_tv);
                holder.tv_second = convertView.findViewById(R.id.second_tv);
                holder.tv_state = convertView.findViewById(R.id.state_tv);
                holder.tv_subsidyPrice = convertView.findViewById(R.id.subsidy_number_tv);
                holder.tv_draw = convertView.findViewById(R.id.draw_tv);
                holder.tv_tip = convertView.findViewById(R.id.tips_tv);
                holder.tv_deposit = convertView.findViewById(R.id.become_deposit_tv);
                holder.tv_member = convertView.findViewById(R.id.become_member_tv);
                holder.tv_more = convertView.findViewById(R.id.tv_more);
                holder.tv_kai_biao_time = convertView.findViewById(R.id.tv_kai_biao_time);
                holder.ll_timer_count = convertView.findViewById(R.id.ll_timer_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QuoteHistoryBean.DaBean data = mList.get(position);
            holder.tv_location.setText(data.getLine());
            holder.tv_goods.setText(data.getGoods());
            holder.tv_contract.setText("竞价联系人:" + data.getContract());
            holder.tv_offerMoney.setText(data.getOfferMoney());
            if (data.getSplitRlue() != null && !data.getSplitRlue().equals("")) {
                // splitRlue is split on a literal "|", so "A|B" puts "A" on the member label and
                // "B" on the deposit label. With no "|", only the member label is set.
                String str[] = data.getSplitRlue().split("\\|");
                holder.tv_member.setText(str[0]);
                holder.tv_member.setVisibility(View.VISIBLE);
                if (str.length >= 2) {
                    holder.tv_deposit.setText(str[1]);
                    holder.tv_deposit.setVisibility(View.VISIBLE);
                }
                Log.d("split", "" + str);
            } else {
                holder.tv_member.setVisibility(View.GONE);
                holder.tv_deposit.setVisibility(View.GONE);
            }
            //小贴士
            String remark = data.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                holder.tv_tip.setVisibility(View.VISIBLE);
                holder.tv_tip.setText(remark);
            } else {
                holder.tv_tip.setVisibility(View.GONE);
            }
            // These money fields are cleared when the value is empty, so a recycled row does not
            // show the amounts of an earlier item.
            if (data.getAdvanceMoney() != null && !data.getAdvanceMoney().equals("")) {
                holder.tv_advanceMoney.setText(data.getAdvanceMoney());
            } else {
                holder.tv_advanceMoney.setText("");
            }
            if (data.getToMoney() != null && !data.getToMoney().equals("")) {
                holder.tv_toMoney.setText(data.getToMoney());
            } else {
                holder.tv_toMoney.setText("");
            }
            if (data.getReceiptMoney() != null && !data.getReceiptMoney().equals("")) {
                holder.tv_receiptMoney.setText(data.getReceiptMoney());
            } else {
                holder.tv_receiptMoney.setText("");
            }
            if (data.getOilCardMoney() != null && !data.getOilCardMoney().equals("")) {
                holder.tv_oilCardMoney.setText(data.getOilCardMoney());
            } else {
                holder.tv_oilCardMoney.setText("");
            }
            holder.tv_deliveryTime.setText("报单时间：" + data.getOfferTime());
            //运费奖励
            String price = data.getSubsidyPrice();


            if (!TextUtils.isEmpty(price)) {
                holder.tv_subsidyPrice.setVisibility(View.VISIBLE);
                // The HTML shows the label and the unit in black and the amount in red.
                String en = "<font color='#000000'>运费奖励：￥</font><font color='#FF0000'> " + price + "</font><font color='#000000'>元</font>";

                holder.tv_subsidyPrice.setText(Html.fromHtml(en));
            } else {
                holder.tv_subsidyPrice.setVisibility(View.GONE);
            }

            //无抽成时隐藏运费抽成
            String profitPrice = data.getProfitPrice();
            if (!TextUtils.isEmpty(profitPrice)) {
                holder.tv_draw.setVisibility(View.VISIBLE);
                // Uses the same black and red layout as the freight reward line.
                String en = "<font color='#000000'>运费抽成：￥</font><font color='#FF0000'> "

                        + profitPrice + "</font><font color='#000000'>元</font>";
                holder.tv_draw.setText(Html.fromHtml(en));

            } else {
                holder.tv_draw.setVisibility(View.GONE);
            }

            int status = data.getStatus();
            data.getStatusStr();
            long endTime = 0;
            try {
                // Dots are removed before parsing, and the sign is dropped with abs. If countDowm
                // is missing or not numeric, endTime stays 0 and the countdown labels are left
                // untouched.
                String realEndTime = data.getCountDowm().replace(".", "");
                endTime = Math.abs(Long.parseLong(realEndTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int offerStatus = data.getOfferStatus();
            String offerStatusStr = data.getOfferStatusStr();
            //0 未开标
            //1 已开标
            if (offerStatus == 0) { //未开标
                // Before the bid opens, the status text is shown on a transparent background and
                // the timer box is hidden but keeps its space.
                holder.ll_timer_count.setVisibility(View.INVISIBLE);
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setText(offerStatusStr);
                holder.tv_state.setBackgroundColor(Color.argb(0, 0, 0, 0));


            } else if (offerStatus == 1) {  //已开标
                if (status == 0) { //进行中
                    holder.ll_timer_count.setVisibility(View.VISIBLE);
                    holder.tv_state.setVisibility(View.GONE);
                    //剩余秒数减去页面已计时的秒数

                    if (endTime > 0) {

                        // The countdown shown is the server's remaining seconds minus the seconds
                        // this page has ticked since the last load. For example, with countDowm
                        // "1800" and usedTime 30, t is 1770, so the row shows 29:30. It stops at 0.
                        long startTime = usedTime;
                        long t = Math.max(0, endTime - startTime);
                        // Hours do not wrap, so a countdown of a day or more keeps its whole days
                        // in this split. For example, t = 90000 gives hour 25.
                        long hour = t / 3600;
                        long minute = t / 60 % 60;
                        long second = t / 1 % 60;

                        // minute is always below 60 after the modulo, so only hour decides this
                        // branch. When hour is 1 or more, the row shows a fixed "60:" instead of a
                        // running count, and the extra labels are shown.
                        if (hour >= 1 || minute > 60) {
                            // Only the hour label is changed in this branch, and the seconds label
                            // keeps whatever it held before.
                            holder.tv_hour.setText("60:");
                            holder.tv_more.setVisibility(View.VISIBLE);
                            holder.tv_kai_biao_time.setVisibility(View.VISIBLE);
                            holder.ll_timer_count.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_time_won));
                        } else {
                            holder.tv_more.setVisibility(View.INVISIBLE);
                            holder.tv_kai_biao_time.setVisibility(View.INVISIBLE);
                            if (minute < 10) {
                                holder.tv_hour.setText("0" + minute + ":");

                            } else {
                                holder.tv_hour.setText(minute + ":");
                            }

                            if (second < 10) {
                                holder.tv_second.setText("0" + second);
                            } else {
                                holder.tv_second.setText(second + "");
                            }
                        }
                    }

                } else if (status == 1) {//竞价中
                    // The running, won and lost states each show an image in place of text and
                    // hide the timer. Status 0 is the only one with a live countdown.
                    holder.ll_timer_count.setVisibility(View.INVISIBLE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("");
                    holder.tv_state.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_to_won));
                }
                if (status == 2) {//已中标
                    holder.ll_timer_count.setVisibility(View.INVISIBLE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("");
                    holder.tv_state.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_woned));
                }
                if (status == 3) {//未中标
                    holder.ll_timer_count.setVisibility(View.INVISIBLE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("");
                    holder.tv_state.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_not_won));
                }
            }
            // The click listeners are set again on every bind, so a recycled row always opens the
            // member page or the deposit page.
            holder.tv_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toVip();
                }
            });

            holder.tv_deposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toYajin();
                }
            });
            return convertView;
        }

        /**
         * Caches one row's views. getView stores it in the row's tag and fills it on every bind.
         */
        public class ViewHolder {
            private TextView tv_location;
            private TextView tv_goods;
            private TextView tv_contract;//竞价联系人
            private TextView tv_offerMoney; //报单运费（元）
            private TextView tv_toMoney; //支付运费（元）
            private TextView tv_advanceMoney; //预付运费（元）
            private TextView tv_receiptMoney; //回单返款（元）
            private TextView tv_oilCardMoney; //油卡（元）
            private TextView tv_deliveryTime; //报单时间
            /**
             * Holds the minutes with a trailing colon, or "60:" when an hour or more remains.
             */
            private TextView tv_hour;
            /**
             * Holds the zero-padded seconds of the countdown.
             */
            private TextView tv_second;
            private TextView tv_state;//中标状态
            private TextView tv_subsidyPrice;//运费奖励
            /**
             * Shows the freight commission line, and is hidden when there is none.
             */
            private TextView tv_draw;

            private TextView tv_tip;
            /**
             * Shows the second part of splitRlue and opens DepositActivity when tapped.
             */
            private TextView tv_deposit;
            /**
             * Shows the first part of splitRlue and opens the VIP page in MainActivity when
             * tapped.
             */
            private TextView tv_member;
            /**
             * This label and tv_kai_biao_time are shown only while an hour or more of the
             * countdown remains.
             */
            private TextView tv_more;
            private TextView tv_kai_biao_time;
            /**
             * The box holding the countdown, which is visible only for an opened bid whose status
             * is 0.
             */
            private LinearLayout ll_timer_count;
        }
    }
}
