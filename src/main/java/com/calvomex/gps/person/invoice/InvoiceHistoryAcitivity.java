/*
 * Shows the invoiced history as a paged, pull-to-refresh list loaded from the server. onCreate
 * binds the views, attaches MyAdapter over the shared list field, starts a first refresh and
 * listens for a REFRESH_INVOICE_HISTORY broadcast that refreshes again. onRefresh resets to page 1
 * and search posts that page number. Scrolling to the bottom while idle adds a footer, advances
 * the page and calls search, and each response removes the footer so another load can start. Page
 * 1 replaces the rows or shows an empty placeholder, later pages append, and errors become a toast
 * or a retry placeholder depending on whether rows are already shown.
 */
package com.calvomex.gps.person.invoice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.InvoiceBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.view.XListView;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 已开票历史
 */
public class InvoiceHistoryAcitivity extends AppCompatActivity implements View.OnClickListener, XListView.XListViewListener {
    /**
     * Filled by ButterKnife.bind in onCreate and cleared again by unbinder.unbind in onDestroy.
     */
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.lv_list)
    XListView lv_list;
    private Unbinder unbinder;
    private Activity mContext;
    /**
     * The same list object is handed to every MyAdapter, so adding to or clearing it and then
     * calling notifyDataSetChanged updates the rows.
     */
    private List<InvoiceBean> list = new ArrayList<>();

    /**
     * 1-based page number sent as "pg"; it is reset to 1 by onRefresh, raised by a bottom scroll
     * and lowered again when that load fails.
     */
    private int currentPage = 1;
    private MyAdapter adapter;
    private LayoutInflater inflater;
    private View footView;
    /**
     * True while the loading footer is attached; it also blocks a second next-page request until
     * the current response removes the footer.
     */
    private boolean hasFoot = false;
    /**
     * Endpoint built once, when the activity is created, from the base URL.
     */
    private String urlList = AppUrl.getBaseUrl() + "/AppV48/GetInvoicedHistory";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_invoice_history, null));
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.rl_title), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        mContext = this;
        ActivityManager.getScreenManager().pushActivity(this);

        ll_back.setOnClickListener(this);


        // Registered under this activity's name.
        lv_list.register("InvoiceHistoryAcitivity");
        inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        footView = inflater.inflate(R.layout.xlistview_footer, null);
        adapter = new MyAdapter(this, list, R.layout.activity_invoice_history_listitem);
        this.lv_list.setAdapter(adapter);
        this.lv_list.setXListViewListener(this);

        // Starts the first load as soon as the screen is built.
        lv_list.setRefreshing();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_INVOICE_HISTORY");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    protected void search() {
        // Without a network nothing is posted, but the refresh indicator is still stopped so the
        // list does not stay in a refreshing state.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            lv_list.onRefreshComplete();
            return;
        }

        FinalHttp fh = new FinalHttp();
        fh.configTimeout(10000);
        // Common request parameters, with the page number added.
        AjaxParams params = ReqParams.getParams();
        params.put("pg", String.valueOf(currentPage));

        fh.post(urlList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = JSON.parseObject(response);
                    // "s" is the status: "1" carries rows in "da", "0" and other values carry a
                    // message in "m", and "2" passes "auth" to InvaliDailog.
                    if (object.containsKey("s") && "1".equals(object.getString("s"))) {
                        List<InvoiceBean> orderBeen = JSON.parseArray(object.getString("da"), InvoiceBean.class);
                        // Page 1 replaces everything, so old rows are cleared before the empty
                        // check.
                        if (currentPage == 1) {
                            list.clear();
                            if (orderBeen.size() < 1) {
                                lv_list.setAdapter(new NoDataAdapter(mContext, "暂无数据", R.mipmap.bill_no_data, null));
                            } else {
                                // A new MyAdapter is attached because an earlier empty or error
                                // placeholder may have replaced the adapter on the list.
                                adapter = new MyAdapter(mContext, list, R.layout.activity_invoice_history_listitem);
                                lv_list.setAdapter(adapter);
                                list.addAll(orderBeen);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page only shows a toast; the rows already shown stay.
                            if (orderBeen.size() < 1) {
                                ToastUtils.show("全部加载完毕");
                            } else {
                                list.addAll(orderBeen);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if ("0".equals(object.getString("s"))) {
                        // If no rows are shown yet, the message becomes a placeholder whose tap
                        // starts a refresh; otherwise a toast keeps the current rows visible.
                        if (adapter == null || list.isEmpty()) {
                            lv_list.setAdapter(new NoDataAdapter(mContext, object.getString("m"), R.mipmap.wifi, new NoDataAdapter.OnClickRefreshListener() {
                                @Override
                                public void onClickRefresh() {
                                    lv_list.setRefreshing();
                                }

                            }));
                        } else {
                            ToastUtils.show(object.getString("m"));
                        }
                    } else if ("2".equals(object.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mContext, object.getString("auth"));
                    } else {
                        ToastUtils.show(object.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.data_error);
                } finally {
                    removeFoot();
                    lv_list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Undoes the increment made by the bottom scroll so the next scroll asks for the
                // same page again; for example, a failed page 2 sets it back to 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                lv_list.onRefreshComplete();
                removeFoot();
                // Same choice as for status "0": a retry placeholder when nothing is shown,
                // otherwise a toast.
                if (adapter == null || list.isEmpty()) {
                    lv_list.setAdapter(new NoDataAdapter(mContext, R.string.server_error, R.mipmap.wifi,
                            new NoDataAdapter.OnClickRefreshListener() {
                                @Override
                                public void onClickRefresh() {
                                    lv_list.setRefreshing();
                                }
                            }));
                } else {
                    ToastUtils.show(R.string.server_error);
                }
            }
        });
    }

    /**
     * The flag stops the footer from being added twice.
     */
    private void addFoot() {
        if (!hasFoot) {
            lv_list.addFooterView(footView);
            hasFoot = true;
        }
    }

    /**
     * Safe to call when no footer is attached, so every response can call it.
     */
    private void removeFoot() {
        if (hasFoot) {
            lv_list.removeFooterView(footView);
            hasFoot = false;
        }
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        search();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // 当不滚动时
        Boolean scrollEnd = false;
        // The scroll counts as finished only when it has stopped and the last visible position is
        // the list's final one.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lv_list.getLastVisiblePosition() == (lv_list.getCount() - 1)) {
            scrollEnd = true;
        } else {
            scrollEnd = false;
        }

        adapter.getCount();

        // Lists shorter than 10 rows never load more pages; for example, a first page of 7 rows
        // stops at page 1. The footer is added before search so hasFoot blocks repeat triggers
        // while the request runs.
        if (!hasFoot && scrollEnd == true && adapter != null && list.size() >= 10) {
            addFoot();
            currentPage++;
            search();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics timing covers only the time the
        // screen is visible.
        MobclickAgent.onPageEnd("InvoiceHistoryAcitivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvoiceHistoryAcitivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        unregisterReceiver(receiver);
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }

    }

    /**
     * Draws one row for each InvoiceBean and opens its details when tapped.
     */
    class MyAdapter extends CommonAdapter<InvoiceBean> {
        private Context activity;
        private List<InvoiceBean> list;

        public MyAdapter(Context activity, List<InvoiceBean> list, int layoutResId) {
            super(activity, list, layoutResId);
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void convert(MyViewHolder helper, final InvoiceBean bean) {
            TextView tv_totalmon = (TextView) helper.getView(R.id.tv_totalmon);
            TextView tv_time = (TextView) helper.getView(R.id.tv_time);
            TextView tv_status = (TextView) helper.getView(R.id.tv_status);

            tv_time.setText(bean.getTm());
            tv_totalmon.setText(bean.getInvmy());
            // Status codes 3 and 5 show the same text; any other code sets no status text, and a
            // non-numeric status throws from parseInt.
            switch (Integer.parseInt(bean.getStatus())) {
                case 1:
                    tv_status.setText("待审核");
                    break;
                case 2:
                    tv_status.setText("审核不通过");
                    break;
                case 3:
                    tv_status.setText("待开票");
                    break;
                case 4:
                    tv_status.setText("已发出");
                    break;
                case 5:
                    tv_status.setText("待开票");
                    break;
            }

            // The listener is set again on every bind, so a reused row opens the invoice it now
            // shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开票详情
                    InvoiceDetailsActivity.start(mContext, bean.getInvid());
                }
            });
        }
    }

    /**
     * Any matching broadcast, for example one sent after another screen changes an invoice,
     * reloads the list from page 1.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("REFRESH_INVOICE_HISTORY".equals(intent.getAction())) {
                lv_list.setRefreshing();
            }
        }
    };
}
