/*
 * Shows the user's withdrawal records as a paged RecyclerView with pull-to-refresh and load-more.
 * A swipe or a scroll to the end posts a one-second delayed run(), which sends currentPage to the
 * presenter. Results come back through onSuccess or onFailure with type 0. The refreshing and
 * loading flags are shared by both paths: they keep a refresh and a load-more from overlapping,
 * and they tell onSuccess whether to replace the rows or append to them. getData starts the first
 * load by calling onRefresh.
 */
package com.calvomex.gps.mvp.wallet.tixiandetail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvomex.gps.R;
import com.calvomex.gps.adapter.WithDrawalAdapter;
import com.calvomex.gps.bean.WithDrawBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.mvp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WithDrawalDetailActivity extends BaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_rv_list)
    SwipeRefreshLayout srl_rv_list;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    /**
     * Set while a load-more request is pending and cleared by onSuccess or onFailure; while it is
     * set, a refresh is refused.
     */
    private boolean loading = false;
    /**
     * Set from onRefresh until the response arrives; onSuccess uses it to replace the rows rather
     * than append them.
     */
    private boolean refreshing = false;
    /**
     * Inflated once and handed to the adapter as its empty view when the first page comes back
     * without rows.
     */
    private View no_data_layout;
    private TextView tv_tip;
    private List<WithDrawBean.DaBean> lists;
    private WithDrawalAdapter adapter;
    private WithDrawalDetailPresenter presenter;
    private WithDrawBean withDrawBean;
    /**
     * One-based page sent to the server. A refresh resets it to 1 and load-more increments it
     * before the request. An empty load-more page decrements it again, so a later load-more asks
     * for the same page.
     */
    private int currentPage = 1;


    @Override
    public int getContentViewId() {
        return R.layout.activity_with_drawal_detail;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        srl_rv_list.setColorSchemeColors(getResources().getColor(R.color.blue_bg));
        no_data_layout = LayoutInflater.from(this).inflate(R.layout.task_rv_no_data_layout, null);

        tv_tip = (TextView) no_data_layout.findViewById(R.id.tv_tip);
        tv_tip.setText("无提现交易数据");
    }


    /**
     * Refused while a load-more is pending; the spinner is stopped so it does not spin with no
     * request behind it.
     */
    private void onRefresh() {
        if (loading) {
            srl_rv_list.setRefreshing(false);
            return;
        }
        refreshing = true;
        currentPage = 1;
        // The Handler is created on the calling thread, here the UI thread, so run() and the
        // presenter call happen there after the delay.
        new Handler().postDelayed(this::run, 1000);
    }


    @Override
    public void setListeners() {
        srl_rv_list.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void initData() {

        tv_tag.setText(getResources().getString(R.string.txmx));
        lists = new ArrayList<>();
        adapter = new WithDrawalAdapter(R.layout.withdrawal_list_item, lists);
        adapter.setEnableLoadMore(true);
        // The adapter calls onLoadMoreRequested when rv_list is scrolled to its end while
        // load-more is enabled.
        adapter.setOnLoadMoreListener(this::onLoadMoreRequested, rv_list);

        rv_list.setAdapter(adapter);

    }

    private void onLoadMoreRequested() {
        // Ignored while a refresh or another load-more is pending, so only one request is in
        // flight.
        if (!refreshing && !loading) {
            loading = true;
            currentPage++;
            new Handler().postDelayed(this::run, 1000);
        }
    }

    @Override
    protected void getData() {
        onRefresh();
    }

    @Override
    protected void initPresenter() {
        presenter = new WithDrawalDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @OnClick({R.id.lay_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_back) {
            finish();
        }
    }

    /**
     * The page goes over as a string and type 0 marks the request, matching the type checks in
     * onSuccess and onFailure.
     */
    private void run() {
        presenter.initParams(currentPage + "");
        presenter.getData(0);
    }

    @Override
    public void onSuccess(Object data, int type) {
        super.onSuccess(data, type);
        if (type == 0) {
            withDrawBean = (WithDrawBean) data;

            if (srl_rv_list.isRefreshing()) {
                srl_rv_list.setRefreshing(false);
            }
            // Resets the load-more footer for any outcome, so the next scroll to the end can
            // trigger it again.
            adapter.loadMoreComplete();
            if (withDrawBean == null) {
                showToast("数据获取异常");
                refreshing = false;
                loading = false;
            } else {
                // A refresh replaces all rows. If the first page is empty, the existing rows are
                // not cleared and only the empty view is set.
                if (refreshing) {
                    refreshing = false;
                    if (withDrawBean != null && withDrawBean.getDa() != null && withDrawBean.getDa().size() > 0) {
                        lists.clear();
                        lists.addAll(withDrawBean.getDa());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setEmptyView(no_data_layout);
                    }
                } else {
                    // A load-more appends the new page after the rows already shown.
                    loading = false;
                    if (withDrawBean != null && withDrawBean.getDa() != null && withDrawBean.getDa().size() > 0) {
                        lists.addAll(withDrawBean.getDa());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Example: on page 3 with no rows, the toast shows, load-more is ended and
                        // currentPage falls back to 2.
                        if (currentPage > 1) {
                            showToast("全部数据加载完毕");
                            adapter.loadMoreEnd();
                        }
                        currentPage--;
                    }
                }
            }
        }

    }

    /**
     * Both branches clear the flags and end load-more. currentPage is not rolled back after a
     * failed load-more.
     */
    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        showToast(msg + "");
        if (type == 0) {
            if (srl_rv_list.isRefreshing()) {
                srl_rv_list.setRefreshing(false);
            }
            if (refreshing) {
                refreshing = false;
                loading = false;
                adapter.loadMoreEnd();
                adapter.loadMoreComplete();
            } else {
                loading = false;
                adapter.loadMoreEnd();
                adapter.loadMoreComplete();
            }


        }
    }

    @Override
    public void onError(String msg, int type) {
        super.onError(msg, type);
        // Errors get the same handling as failures, after the base class's own onError.
        onFailure(msg, type);
    }

    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        // An empty auth value is replaced by "4" before it is passed to the invalid-login dialog.
        InvaliDailog.getInvaliDailog().show(this, TextUtils.isEmpty(auth) ? "4" : auth);
    }
}
