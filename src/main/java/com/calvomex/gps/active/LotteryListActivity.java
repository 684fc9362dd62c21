/*
 * Shows a paged list of prize draws fetched over HTTP, with a rotating banner of winner lines
 * above it and a per-row state button that counts down to each draw's start. Pull-to-refresh goes
 * through onRefresh to getListData, which replaces page 1. Reaching the bottom while idle goes to
 * getMoreListData, which appends the next page. Both share mPageIndex, mPageCount and mData with
 * the adapter. After a page loads, TimeCountHandler ticks once a second, lowering each item's st
 * value and redrawing visible buttons through setState, which the adapter also uses when binding
 * rows. Draw updates posted on the EventBus are merged into mData by id.
 */
package com.calvomex.gps.active;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LotteryBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.view.AutoTextView;
import com.calvomex.gps.view.RoundImageView;
import com.calvomex.gps.view.XListView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LotteryListActivity extends AppCompatActivity implements
        View.OnClickListener, XListView.XListViewListener {
    private LinearLayout linear_back;
    private XListView lv_lottery_list;
    private AutoTextView tv_winner;
    private TextView tv_center, btn_titlebar_right, tv_loading_failed_refresh;
    /**
     * True while footView is attached as the list footer; it guards addFoot and removeFoot and
     * blocks a second load-more while one is in flight.
     */
    private boolean hasFootView;
    private View footView;
    private LinearLayout linear_loading_failed;
    /**
     * mPageIndex is the 1-based page last requested; mPageCount is the server's total page count
     * from tPg, used to stop load-more at the last page.
     */
    private int mPageIndex, mPageCount;
    /**
     * Loop flag of the banner thread started in dealWinnerData; it also keeps a second thread from
     * starting.
     */
    private boolean mIsDealWinnerData = false;
    /**
     * True while the list shows the empty-state NoDataAdapter instead of mAdapter, so the next
     * non-empty page knows to put mAdapter back.
     */
    private boolean mNoDataShown = false;
    private TimeCountHandler mHandler;

    private Activity mActivity;
    /**
     * Backing list handed to mAdapter; loads mutate it in place and call notifyDataSetChanged, so
     * the adapter keeps the same reference.
     */
    private List<LotteryBean> mData;
    private MyAdapter mAdapter;
    private BroadcastReceiver mBroadcast;
    /**
     * uspf_telphone is keyed by the phone number stored in uspf and supplies the logon bean whose
     * audit status the status "2" dialog shows.
     */
    private UserSharedPreferences uspf, uspf_telphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lottery_list);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);

        mActivity = this;
        // Registering here lets onEventMainThread receive draw updates; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        initData();

        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // When the screen turns back on the list is put into its refreshing state again,
                // so draws and their countdown values are reloaded from the server.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    lv_lottery_list.setRefreshing();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mBroadcast, filter);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(mActivity);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(mActivity);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Cleared first so the banner thread leaves its while loop after its current sleep instead
        // of posting text to a finished activity.
        mIsDealWinnerData = false;
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // A null token removes every pending message, which ends the self-rescheduling
            // one-second tick chain.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
        if (mData != null) {
            mData.clear();
            mData = null;
        }
        super.onDestroy();
    }

    // 在主线程接收抽奖状态的更新
    public void onEventMainThread(LotteryBean bean) {
        // Copies only cs and ss, the two fields setState reads to choose the button, onto the
        // first item whose id matches, then stops. A null event or no match still triggers a
        // redraw.
        for (int i = 0; i < mData.size(); i++) {
            LotteryBean temp = mData.get(i);
            if (bean != null && bean.getId().equals(temp.getId())) {
                temp.setCs(bean.getCs());
                temp.setSs(bean.getSs());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        tv_center = (TextView) findViewById(R.id.tv_tag);
        tv_center.setText("0元抽大奖");
        linear_back = (LinearLayout) findViewById(R.id.lay_back);
        btn_titlebar_right = (TextView) findViewById(R.id.tv_operate_2);
        btn_titlebar_right.setVisibility(View.VISIBLE);
        btn_titlebar_right.setText("活动规则");
        tv_winner = (AutoTextView) findViewById(R.id.tv_winner);
        lv_lottery_list = (XListView) findViewById(R.id.lv_lottery_list);
        linear_loading_failed = (LinearLayout) findViewById(R.id.linear_loading_failed);
        tv_loading_failed_refresh = (TextView) findViewById(R.id.tv_loading_failed_refresh);
        // Inflated once and reused; it is attached only while a load-more request runs.
        footView = this.getLayoutInflater().inflate(R.layout.xlistview_footer,
                null);

        linear_back.setOnClickListener(this);
        btn_titlebar_right.setOnClickListener(this);
        tv_loading_failed_refresh.setOnClickListener(this);
        lv_lottery_list.register("LotteryListActivity");
        lv_lottery_list.setXListViewListener(this);
    }

    private void initData() {
        uspf = new UserSharedPreferences(this);
        // Needs uspf first, because the second preferences store is keyed by the phone number read
        // from it.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        mData = new ArrayList<>();
        mHandler = new TimeCountHandler(this);
        // The adapter wraps mData, which stays empty until the first page arrives.
        mAdapter = new MyAdapter(mActivity, mData, R.layout.prize_item);
        lv_lottery_list.setAdapter(mAdapter);
        lv_lottery_list.setRefreshing();
        // The winner banner loads on its own request, independent of the list.
        getWinnerData();
    }

    private void getWinnerData() {
        AjaxParams params = ReqParams.getParams();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.getEventRules, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(s, JsonObject.class);
                    // Status "1" means success; the gr field holds a JSON array encoded as a
                    // string, which is parsed into banner lines.
                    if ("1".equals(obj.get("s").getAsString())) {
                        List<String> specificInfo = GsonUtil.parseJsonArrayWithGson(obj.get("gr").getAsString(),
                                String.class);
                        if (specificInfo != null && specificInfo.size() > 0) {
                            tv_winner.setVisibility(View.VISIBLE);
                            // A single line is shown as static text; two or more are rotated by
                            // dealWinnerData. An empty list leaves the banner's visibility
                            // unchanged.
                            if (specificInfo.size() == 1) {
                                tv_winner.setText(specificInfo.get(0));
                            } else {
                                dealWinnerData(specificInfo);
                            }
                        }
                    } else {
                        tv_winner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_winner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                tv_winner.setVisibility(View.GONE);
            }
        });
    }

    private void dealWinnerData(final List<String> data) {
        // The flag is set before the thread starts, so later calls return without starting another
        // thread. A later call from the retry button leaves the running thread on its original
        // list.
        if (!mIsDealWinnerData) {
            mIsDealWinnerData = true;
            new Thread() {
                int index = -1;
                @Override
                public void run() {
                    while (mIsDealWinnerData) {
                        index++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (index >= data.size()) {
                                    index = 0;
                                }
                                tv_winner.setText(data.get(index));
                            }
                        });
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    private void getListData() {
        AjaxParams params = ReqParams.getParams();
        params.put("pg", String.valueOf(mPageIndex));
        // Pages hold 14 items; the same size is requested by getMoreListData.
        params.put("sz", "14");
        // Captured before the request so the round-trip time can be taken off the countdowns when
        // the reply arrives.
        final long time = System.currentTimeMillis();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.getLuckDrawList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(s, JsonObject.class);
                    if ("1".equals(obj.get("s").getAsString())) {
                        lv_lottery_list.setVisibility(View.VISIBLE);
                        linear_loading_failed.setVisibility(View.GONE);
                        mPageCount = obj.get("tPg").getAsInt();
                        // The da field is a JSON array encoded as a string, parsed into draw
                        // beans.
                        List<LotteryBean> data = GsonUtil.parseJsonArrayWithGson(obj.get("da").getAsString(), LotteryBean.class);
                        if (data == null || data.size() == 0) {
                            ArrayList<String> hint = new ArrayList<>();
                            hint.add("抽奖列表为空~");
                            // An empty first page replaces the adapter with a one-line hint, and
                            // the flag records that mAdapter must be restored later.
                            lv_lottery_list.setAdapter(new NoDataAdapter(mActivity, hint));
                            mNoDataShown = true;
                        } else {
                            if (mNoDataShown) {
                                lv_lottery_list.setAdapter(mAdapter);
                                mNoDataShown = false;
                            }
                            // Page 1 replaces everything, so earlier pages are dropped before the
                            // new data is added.
                            mData.clear();
                            // Half the round trip, in whole seconds, is taken off each st value to
                            // estimate the delay since the server computed it. A 3400 ms request
                            // gives 3400/1000 = 3, then 3/2 = 1, so each st drops by 1; anything
                            // under 2000 ms changes nothing.
                            int interval = (int) ((System.currentTimeMillis() - time) / 1000 / 2);
                            if (interval > 0) {
                                for (LotteryBean tmp : data) {
                                    tmp.setSt(String.valueOf(Integer.parseInt(tmp.getSt()) - interval));
                                }
                            }
                            mData.addAll(data);
                            mAdapter.notifyDataSetChanged();
                            // Removing a pending tick before sending a new one keeps a single tick
                            // chain; without it every refresh would add a chain and countdowns
                            // would run faster.
                            mHandler.removeMessages(1);
                            mHandler.sendEmptyMessage(1);
                        }
                    } else if ("0".equals(obj.get("s").getAsString())) {
                        ToastUtils.show("未获取到抽奖列表！");
                    } else if ("2".equals(obj.get("s").getAsString())) {
                        // Status "2" opens the invalid-account dialog with the stored user's audit
                        // status instead of changing the list.
                        InvaliDailog.getInvaliDailog().show(mActivity, uspf_telphone.getLogonBean().getAuditStatus());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the refresh indicator is ended on every
                    // reply.
                    lv_lottery_list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                lv_lottery_list.onRefreshComplete();
                // A failed request swaps the list for the retry panel, whose button reloads both
                // the banner and page 1.
                lv_lottery_list.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getMoreListData() {
        AjaxParams params = ReqParams.getParams();
        params.put("pg", String.valueOf(mPageIndex));
        params.put("sz", "14");
        final long time = System.currentTimeMillis();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.getLuckDrawList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(s, JsonObject.class);
                    if ("1".equals(obj.get("s").getAsString())) {
                        List<LotteryBean> data = GsonUtil.parseJsonArrayWithGson(obj.get("da").getAsString(), LotteryBean.class);
                        // Same half-round-trip correction as in getListData, applied only to the
                        // appended page.
                        int interval = (int) ((System.currentTimeMillis() - time) / 1000 / 2);
                        if (interval > 0) {
                            for (LotteryBean tmp : data) {
                                tmp.setSt(String.valueOf(Integer.parseInt(tmp.getSt()) - interval));
                            }
                        }
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else if ("0".equals(obj.get("s").getAsString())) {
                        ToastUtils.show("未获取到更多！");
                        // Undoes the increment made in onScrollStateChanged, so the next scroll to
                        // the bottom asks for the same page again.
                        mPageIndex--;
                    } else if ("2".equals(obj.get("s").getAsString())) {
                        InvaliDailog.getInvaliDailog().show(mActivity, uspf_telphone.getLogonBean().getAuditStatus());
                    }
                } catch (Exception e) {
                    ToastUtils.show("未获取到更多！");
                    mPageIndex--;
                } finally {
                    // Removing the footer clears hasFootView, which lets onScrollStateChanged
                    // start the next load-more.
                    removeFoot();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.net_error);
                mPageIndex--;
                removeFoot();
            }
        });
    }

    public void addFoot() {
        if (!hasFootView) {
            lv_lottery_list.addFooterView(footView);
            hasFootView = true;
        }
    }

    public void removeFoot() {
        if (hasFootView) {
            lv_lottery_list.removeFooterView(footView);
            hasFootView = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_operate_2:
                IntentToH5Util.commonToH5(mActivity, FinalHttpUtil.activityRules, "活动规则");
                break;
            case R.id.tv_loading_failed_refresh:
                // Retry reloads the banner and puts the list back into refreshing to fetch page 1.
                getWinnerData();
                lv_lottery_list.setRefreshing();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1.
        mPageIndex = 1;
        getListData();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // True when scrolling has stopped with the last list position visible; getCount is read
        // from the list itself. With a count of 16, a last visible position of 15 qualifies.
        Boolean toBottom = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lv_lottery_list.getLastVisiblePosition() == (lv_lottery_list.getCount() - 1);
        // Load-more starts only with no request in flight and while pages remain, so with 3 pages
        // at most two extra requests follow page 1.
        if (!hasFootView && toBottom && mPageIndex < mPageCount) {
            addFoot();
            mPageIndex++;
            getMoreListData();
        }
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void setState(TextView tv, LotteryBean bean) {
        // Re-enabled first because a recycled view may still be disabled by the countdown branch.
        tv.setEnabled(true);
        // Status "1" shows the draw button and "2" the grey sold-out text. Any other value falls
        // back to the countdown read from st.
        if ("1".equals(bean.getCs())) {
            tv.setText("我要抽奖");
            tv.setTextColor(mActivity.getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.btn_bot_orange);
        } else if ("2".equals(bean.getCs())) {
            tv.setText("抢完了");
            tv.setTextColor(mActivity.getResources().getColor(R.color.gray_text));
            tv.setBackgroundResource(R.color.transparent);
        } else {
            // st is lowered by one per one-second tick in TimeCountHandler, so the 180 threshold
            // below is three minutes.
            int leftMillis = Integer.parseInt(bean.getSt());
            if (leftMillis <= 0) {
                // Writing cs = "1" into the bean makes later redraws and the click handler treat
                // the draw as started without a reload.
                bean.setCs("1");
                tv.setEnabled(true);
                tv.setText("我要抽奖");
                tv.setTextColor(mActivity.getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.btn_bot_orange);
            } else if (leftMillis <= 180) {
                // Formats as two-digit minutes and seconds. For 125: 125/60 = 2 and 125%60 = 5,
                // giving "02分05秒". The button is disabled while the countdown shows.
                int min = leftMillis / 60;
                int sec = leftMillis % 60;
                String time = "";
                if (min < 10) {
                    time += "0" + min + "分";
                } else {
                    time += min + "分";
                }
                if (sec < 10) {
                    time += "0" + sec + "秒";
                } else {
                    time += sec + "秒";
                }
                tv.setEnabled(false);
                tv.setText(time);
                tv.setTextColor(mActivity.getResources().getColor(R.color.orange));
                tv.setBackgroundResource(R.color.white);
            } else {
                // More than three minutes out, the reminder flag ss picks between the set-reminder
                // button and the already-set text.
                if ("0".equals(bean.getSs())) {
                    tv.setText("提醒我");
                    tv.setTextColor(mActivity.getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.btn_bot_orange);
                } else if ("1".equals(bean.getSs())) {
                    tv.setText("已设置提醒");
                    tv.setTextColor(mActivity.getResources().getColor(R.color.blue_bg));
                    tv.setBackgroundResource(R.color.transparent);
                }
            }
        }
    }

    private static class TimeCountHandler extends Handler {
        /**
         * The handler is static and holds the activity weakly, so queued messages do not keep a
         * finished activity reachable.
         */
        private WeakReference<Activity> mRef;

        public TimeCountHandler(Activity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LotteryListActivity activity = (LotteryListActivity) mRef.get();
            if (activity == null) {
                return;
            }
            // Rescheduled before the work, so the chain continues about every 1000 ms for as long
            // as the activity is reachable.
            activity.mHandler.sendEmptyMessageDelayed(1, 1000);
            for (LotteryBean bean : activity.mData) {
                int time = Integer.parseInt(bean.getSt());
                // Values stop at 0 when ticking, which setState treats as started.
                if (time > 0) {
                    time--;
                    bean.setSt(Integer.toString(time));
                }
            }

            // Buttons are found by the position tag set in convert. The loop visits tags from one
            // below the first visible position up to one below the last visible position: first 1
            // and last 5 gives tags 0 to 4. Only views actually found are updated.
            int i = activity.lv_lottery_list.getFirstVisiblePosition() - 1;
            int j = activity.lv_lottery_list.getLastVisiblePosition();
            for (; i < j; i++) {
                TextView tv = (TextView) activity.lv_lottery_list.findViewWithTag(i);
                if (tv != null) {
                    activity.setState(tv, activity.mData.get(i));
                }
            }
        }
    }

    private class MyAdapter extends CommonAdapter<LotteryBean> {
        private BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<LotteryBean> data, int layoutId) {
            super(context, data, layoutId);
            // Both disk and memory caching are switched on, so prize images are not fetched again
            // on rebinding.
            bitmapUtils = new BitmapUtils(mActivity);
            bitmapUtils.configDiskCacheEnabled(true)
                    .configMemoryCacheEnabled(true);
        }

        @Override
        public void convert(final MyViewHolder holder, final LotteryBean bean) {
            final RoundImageView imageView_prize_small = holder.getView(R.id.imageView_prize_small);
            final TextView textView_prize_time = holder.getView(R.id.textView_prize_time);
            final TextView textView_prize_state = holder.getView(R.id.textView_prize_state);

            ViewGroup.LayoutParams param = imageView_prize_small.getLayoutParams();
            // The image spans the screen width minus 21 dp, and its height is one third of that.
            // On a 1080 px screen where 21 dp converts to 63 px, the image is 1017 by 339 px.
            param.width = HdcUtil.getWidthPixels(mActivity)
                    - HdcUtil.dip2px(mActivity, 21);
            param.height = param.width / 3;

            imageView_prize_small.setLayoutParams(param);

            // The position tag lets TimeCountHandler find this button later and redraw only its
            // text and colour.
            textView_prize_state.setTag(holder.getPosition());
            setState(textView_prize_state, bean);
            textView_prize_time.setText(bean.getBt());

            textView_prize_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only cs "0" shows the countdown or reminder button; every other state opens
                    // the details screen.
                    if (!"0".equals(bean.getCs())) {// 已开始或已抢完，进入详情
                        LotteryDetailsActivty.startMe(mActivity, bean.getId());
                    } else if ("0".equals(bean.getSs())) {// 设置提醒
                        // Once the calendar event is set, the callback updates both the view and
                        // the bean. Because ss in the bean is now "1", later rebinds keep showing
                        // the reminder as set.
                        SetLotteryAlarm.getSetLotteryAlarm().setCalanderEvent(mActivity, bean.getId(), bean.getBeginTime(), () -> {
                            textView_prize_state.setText("已设置提醒");
                            textView_prize_state.setTextColor(mActivity.getResources().getColor(R.color.blue_bg));
                            textView_prize_state.setBackgroundResource(R.color.transparent);
                            bean.setSs("1");
                        });
                    } else if ("1".equals(bean.getSs())) {// 已设置提醒，进入详情
                        LotteryDetailsActivty.startMe(mActivity, bean.getId());
                    }
                }
            });

            // Cleared before loading, so a recycled row does not show the previous item's image
            // while loading or when this item has no image URL.
            imageView_prize_small.setImageBitmap(null);
            if (!StringUtils.isNull(bean.getPurl())) {
                bitmapUtils.display(imageView_prize_small, bean.getPurl());
            }
            // Tapping anywhere else on the row opens the draw's details, whatever its state.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LotteryDetailsActivty.startMe(mActivity, bean.getId());
                }
            });
        }
    }
}
