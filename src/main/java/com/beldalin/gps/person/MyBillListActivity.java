/*
 * Shows a paged list of waybill history, either the user's own or one team's when the filter extra
 * is set, with a header of totals (count, finished count, income). On creation it first fills the
 * list from the cached page-1 response on disk, then asks the list to refresh. Refreshing reloads
 * page 1 and rewrites that cache. Scrolling to the bottom loads further pages of 20 and appends
 * them, with a footer view shown while a load is in flight. mPageIndex is raised before each page
 * request and lowered again on any failure, so it always names the last page actually loaded. A
 * broadcast with the order-refresh action restarts the refresh while the activity is alive.
 */
package com.beldalin.gps.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.MyBillBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.BaseListAdapter;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.util.linkrouter.WebPageLauncher;
import com.beldalin.gps.view.XListView;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的运单Activity
 */
public class MyBillListActivity extends AppCompatActivity implements View.OnClickListener,
        XListView.XListViewListener {
    /**
     * 我的运单列表接口
     */
    private final String URL_GET_ORDER_BY_TEAM = AppConfig.getApiBaseUrl() + "/GetOrderHisByTeam";
    /**
     * Used when no team filter is set. Both endpoints get the same paging parameters, and their
     * responses are parsed by the same code, so they must share one response shape.
     */
    private final String URL_GET_MYORDER = AppConfig.getApiBaseUrl() + "/GetHistoryOrder";

    /**
     * Read from the intent only when the filter extra is true, and sent as vtId; otherwise it
     * stays null and is never sent.
     */
    private String teamId;
    /**
     * Intent extra keys callers use to open the team view: the boolean filter flag plus the team
     * id it needs.
     */
    public static final String EXTRA_KEY_TEAMID = "teamId";
    public static final String EXTRA_KEY_FILTER = "filterByTeam";

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it only reacts while
     * this activity exists.
     */
    private BroadcastReceiver receiver;

    private Activity mActivity;
    /**
     * 顶部返回按钮
     */
    private RelativeLayout relative_back;
    /**
     * 运单总数
     */
    private TextView tv_bill_num;
    /**
     * 运单总金额
     */
    private TextView tv_bill_money;
    /**
     * 运单列表
     */
    private XListView lv_bill;
    /**
     * 当前页码
     */
    private int mPageIndex;
    /**
     * 总页数
     */
    private int mPageCount;
    /**
     * 适配器
     */
    private MyAdapter mAdapter;
    /**
     * 数据
     */
    private List<MyBillBean> mData;
    /**
     * 是否已有了脚布局
     */
    private boolean hasFoot;
    /**
     * Inflated once in initView and reused for every page load. It is added and removed only
     * through addFoot/removeFoot, which keep hasFoot in step with the list.
     */
    private View footView;

    /**
     * Decides both which endpoint is called and whether vtId is added to the request.
     */
    private boolean filterByTeam = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_my_bill_list, null);
        setContentView(rootView);
        StatusBarUtil.StatusBarHelper.setupTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Paired with removeActivity in onDestroy, so the shared activity stack does not keep a
        // finished screen.
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.init(this);
        mActivity = this;
        initView();
        initData();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action asks the list to start its refresh. This activity is the
        // list's listener, and its onRefresh reloads page 1.
        filter.addAction("com.beldalin.gps.ORDER_REFRESH");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lv_bill.startRefresh();
            }
        };
        // A dynamically registered receiver must be unregistered before the activity goes away,
        // which onDestroy does.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so every visit is recorded as a
        // matching start/end pair.
        AnalyticsAgent.onPageStart("MyBillActivity");
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("MyBillActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Pairs with registerReceiver in onCreate; skipping it would leak the receiver.
        unregisterReceiver(receiver);
    }

    private void initView() {
        relative_back = findViewById(R.id.relative_back);
        tv_bill_num = findViewById(R.id.tv_bill_num);
        tv_bill_money = findViewById(R.id.tv_bill_money);
        lv_bill = findViewById(R.id.lv_bill);
        // The footer view is inflated here but only attached to the list while a further page is
        // loading.
        footView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);

        relative_back.setOnClickListener(this);
        lv_bill.setCacheKey("MyBillActivity");
        // Makes this activity receive onRefresh (page-1 reload) and onScrollStateChanged (loading
        // more pages) from the list.
        lv_bill.setXListViewListener(this);
    }

    private void initData() {
        // The team id is only read when filtering, so a team id passed without the flag is
        // ignored.
        filterByTeam = getIntent().getBooleanExtra(EXTRA_KEY_FILTER, false);
        if (filterByTeam) {
            teamId = getIntent().getStringExtra(EXTRA_KEY_TEAMID);
        }
        // The same list instance backs the adapter. Both the cache and network paths mutate it in
        // place and then notify or reattach the adapter.
        mData = new ArrayList<MyBillBean>();
        mAdapter = new MyAdapter(mActivity, mData, R.layout.my_bill_item);
        lv_bill.setAdapter(mAdapter);

        // The cache is read before the refresh starts, so the last saved page shows at once while
        // the network request runs.
        readCache();
        lv_bill.startRefresh();
    }

    private void readCache() {
        try {
            // The file holds the raw page-1 response written by getBillData after a successful
            // load, so it is parsed exactly like a live response.
            String response = FileUtil.read(mActivity, "myBillList");
            if (!StringUtil.isEmpty(response)) {
                JSONObject obj = JSONObject.parseObject(response);
                // Restores the total page count along with the cached totals and rows, so the
                // header matches the cached page.
                mPageCount = Integer.parseInt(obj.getString("tPg"));// 获取总页数
                tv_bill_num.setText("共" + obj.getString("tCt") + "笔，完成"
                        + obj.getString("fCt") + "笔");
                tv_bill_money.setText("赚了" + obj.getString("icm") + "元");

                List<MyBillBean> myBills = JSONArray.parseArray(
                        obj.getString("da"), MyBillBean.class);
                // Replaces the list contents instead of appending, because the cache only ever
                // holds page 1.
                mData.clear();
                mData.addAll(myBills);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // 缓存无法读取时忽略
        }
    }

    /**
     * Always loads page 1. It replaces the list and cached totals; it is the path taken for
     * pull-to-refresh and the broadcast.
     */
    private void getBillData() {
        // When offline, it posts the network event, shows a toast, and stops the refresh indicator
        // so the list is not left spinning.
        if (!NetworkUtil.isNetworkAvailable()) {// 无网络，停止下拉刷新
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            lv_bill.finishRefresh();
            return;
        }
        FinalHttp http = new FinalHttp();
        AjaxParams params = CommonParams.getBaseParams();
        params.put("tp", "0");
        // Page 1 with a page size of 20; the same tp and size values are used for later pages so
        // the page count stays consistent.
        params.put("pg", "1");
        params.put("sz", String.valueOf(20));
        if (filterByTeam) {
            params.put("vtId", teamId);
        }
        String url = filterByTeam ? URL_GET_ORDER_BY_TEAM : URL_GET_MYORDER;
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = JSONObject.parseObject(response);
                    // The s field drives the outcome: 1 is success, 0 is failure with an optional
                    // message m, and 2 needs authorization, with auth passed to the dialog. Any
                    // other value only stops the refresh.
                    if ("1".equals(obj.getString("s"))) {// 请求成功
                        // Only successful responses are written, so readCache never sees a failure
                        // or authorization reply.
                        FileUtil.write(mActivity, "myBillList",
                                response);
                        mPageCount = Integer.parseInt(obj.getString("tPg"));// 获取总页数
                        tv_bill_num.setText("共" + obj.getString("tCt") + "笔，完成"
                                + obj.getString("fCt") + "笔");
                        tv_bill_money.setText("赚了" + obj.getString("icm") + "元");

                        List<MyBillBean> myBills = JSONArray.parseArray(
                                obj.getString("da"), MyBillBean.class);
                        // An empty or missing row array swaps in an empty-state adapter showing a
                        // placeholder image and text in place of rows.
                        if (myBills == null || myBills.size() == 0) {
                            lv_bill.setAdapter(new EmptyStateAdapter(mActivity, "暂无运单", R.mipmap.no_my_bill, null));
                        } else {
                            mData.clear();
                            mData.addAll(myBills);
                            // The bill adapter is set again rather than just notified, because a
                            // previous load may have left the empty-state adapter in place.
                            lv_bill.setAdapter(mAdapter);
                        }
                    } else if ("0".equals(obj.getString("s"))) {// 请求失败
                        if (!TextUtils.isEmpty(obj.getString("m"))) {
                            ToastUtil.show(obj.getString("m"));
                        }
                    } else if ("2".equals(obj.getString("s"))) {// 需要授权
                        AuthDialogManager.getInstance().showAuthDialog(
                                mActivity, obj.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                } finally {
                    // Runs in finally so the refresh indicator also stops when parsing throws.
                    lv_bill.finishRefresh();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show(R.string.server_error);
                lv_bill.finishRefresh();
            }

        });
    }

    /**
     * pageIndex has already been raised by onScrollStateChanged. Each exit other than success
     * lowers mPageIndex again.
     */
    private void getMoreBillData(int pageIndex) {
        if (!NetworkUtil.isNetworkAvailable()) {// 无网络，移除加载更多
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            // Undoes the caller's increment so the same page is retried on the next bottom scroll.
            // Example: pages 1–2 loaded (mPageIndex 2), the scroll raises it to 3, being offline
            // brings it back to 2.
            mPageIndex--;
            removeFoot();
            return;
        }
        FinalHttp http = new FinalHttp();
        AjaxParams params = CommonParams.getBaseParams();
        params.put("tp", "0");
        params.put("pg", String.valueOf(pageIndex));
        params.put("sz", String.valueOf(20));
        if (filterByTeam) {
            params.put("vtId", teamId);
        }
        String url = filterByTeam ? URL_GET_ORDER_BY_TEAM : URL_GET_MYORDER;
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = JSONObject.parseObject(response);
                    if ("1".equals(obj.getString("s"))) {// 请求成功
                        List<MyBillBean> myBills = JSONArray.parseArray(
                                obj.getString("da"), MyBillBean.class);
                        // Appends to the rows already shown; the header totals are not touched by
                        // later pages.
                        mData.addAll(myBills);
                        mAdapter.notifyDataSetChanged();
                    } else if ("0".equals(obj.getString("s"))) {// 请求失败
                        // A failed page also rolls the index back, so that page is requested again
                        // next time.
                        mPageIndex--;
                        if (!TextUtils.isEmpty(obj.getString("m"))) {
                            ToastUtil.show(obj.getString("m"));
                        }
                    } else if ("2".equals(obj.getString("s"))) {// 需要授权
                        mPageIndex--;
                        AuthDialogManager.getInstance().showAuthDialog(
                                mActivity, obj.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                } finally {
                    // Removing the footer also clears hasFoot, which is what allows the next
                    // bottom scroll to start another load.
                    removeFoot();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show(R.string.server_error);
                mPageIndex--;
                removeFoot();
            }

        });
    }

    /**
     * Idempotent: a second call while the footer is attached does nothing, which keeps hasFoot
     * accurate.
     */
    public void addFoot() {
        if (!this.hasFoot) {
            this.lv_bill.addFooterView(footView);
            this.hasFoot = true;
        }
    }

    public void removeFoot() {
        if (this.hasFoot) {
            this.lv_bill.removeFooterView(footView);
            this.hasFoot = false;
        }
    }

    @Override
    public void onRefresh() {
        // Reset to 1 because getBillData always loads page 1, so later scrolls continue from page
        // 2.
        mPageIndex = 1;
        getBillData();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // A scroll state of 0 is the idle state of a list view. The last visible position equal to
        // count − 1 means the user has stopped at the very bottom.
        if (scrollState == 0
                && lv_bill.getLastVisiblePosition() == lv_bill.getCount() - 1) {// 到了最底部
            if (mAdapter != null) {
                // hasFoot doubles as an in-flight guard, so only one page request runs at a time.
                // Example: mPageCount 3, mPageIndex 1 → index 2 and page 2 is requested; once
                // index is 3, scrolling loads nothing more.
                if (!hasFoot && mPageIndex < mPageCount) {// 还没有脚布局和还没到达最后一页,查询更多，添加脚布局
                    addFoot();
                    mPageIndex++;
                    getMoreBillData(mPageIndex);
                }
            }
        }
    }

    @Override
    public void onXlistScroll(int firstVisibleItem,
                              int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View v) {
        // Only the back area has this listener, and it simply closes the screen.
        switch (v.getId()) {
            case R.id.relative_back:// 返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 创建适配器
     *
     */
    private class MyAdapter extends BaseListAdapter<MyBillBean> {

        /**
         * Binds each row of mData to the my_bill_item layout through the base list adapter.
         */
        public MyAdapter(Context cxt, List<MyBillBean> list, int res) {
            super(cxt, list, res);
        }

        @Override
        public void convert(ViewHolder holder, final MyBillBean item) {
            TextView tv_end_time_hint = holder.getView(R.id.tv_end_time_hint);
            ImageView img_status = holder.getView(R.id.img_status);
            // The status string must be numeric; a non-numeric value makes parseInt throw while
            // the row is being bound.
            int status = Integer.parseInt(item.getSta());
            // Status codes 3, 7 and 21 show the completed badge with the finish-time hint, and 4–6
            // show the returned badge with the stop-time hint. 9 and 20 each get their own badge,
            // and every other code shows the in-progress badge.
            switch (status) {
                case 3:
                case 7:
                    img_status.setImageResource(R.mipmap.complete_bill);
                    img_status.setVisibility(View.VISIBLE);
                    tv_end_time_hint.setText("完成时间");
                    break;
                case 4:
                case 5:
                case 6:
                    img_status.setImageResource(R.mipmap.return_bill);
                    img_status.setVisibility(View.VISIBLE);
                    tv_end_time_hint.setText("中止时间");
                    break;
                case 9:
                    img_status.setImageResource(R.mipmap.daihuidan_bill);
                    img_status.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (status == 20) {
                        img_status.setImageResource(R.mipmap.daijiekuan_bill);
                        img_status.setVisibility(View.VISIBLE);
                    } else if (status == 21) {
                        img_status.setImageResource(R.mipmap.complete_bill);
                        img_status.setVisibility(View.VISIBLE);
                        tv_end_time_hint.setText("完成时间");
                    } else {
                        img_status.setImageResource(R.mipmap.proceeding_bill);
                        img_status.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            TextView tv_from = holder.getView(R.id.tv_from);
            // Both place strings are trimmed, so the from and to values must be non-null.
            tv_from.setText(item.getfC().trim());
            TextView tv_to = holder.getView(R.id.tv_to);
            tv_to.setText(item.gettC().trim());
            TextView tv_price = holder.getView(R.id.tv_price);
            tv_price.setText(item.getPrcv4());

            TextView tv_start_time = holder.getView(R.id.tv_start_time);
            TextView tv_end_time = holder.getView(R.id.tv_end_time);
            LinearLayout linear_end_time = holder.getView(R.id.linear_end_time);
            tv_start_time.setText(item.getsTm());
            // The end-time row is explicitly shown or hidden on each bind, because rows are reused
            // and would otherwise keep the previous bill's visibility.
            if (!StringUtil.isEmpty(item.geteTm())) {// 有结束时间时显示
                linear_end_time.setVisibility(View.VISIBLE);
                tv_end_time.setText(item.geteTm());
            } else {
                linear_end_time.setVisibility(View.GONE);
            }

            // 取出view点击事件
            holder.getConvertView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //进入运单详情界面
                            WebPageLauncher.launch(mActivity, item.getoId());
                        }
                    });
        }
    }
}
