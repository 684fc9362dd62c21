/*
 * Shows the user's vouchers in a paged list under three filters (unused, used, expired), lets the
 * user pick an unused one to hand back to the calling screen, and lets the user spend one. Views
 * are looked up in initAllViews, listeners are set in setListeners, and initData builds the
 * adapter. Every fetch goes through run, which loads page, filter and goods type into
 * DaijinquanPresenter and then asks it for data. The presenter answers through onSuccess,
 * onFailure and onError with a type code: 0 for a first page, 1 for a load-more page and
 * TO_USE_DAIJINQUAN for spending a voucher. currentType, currentPage, loading and refreshing are
 * shared by these paths and decide which request is sent and how its answer is merged into lists.
 */
package com.calvomex.gps.mvp.daijinquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvomex.gps.R;
import com.calvomex.gps.adapter.DaijinquanAdapter;
import com.calvomex.gps.bean.DaijinquanBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.mvp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DaijinquanMVPActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code passed to the presenter for spending a voucher; it differs from the list codes
     * 0 and 1, so the result handlers can tell the two kinds of answer apart.
     */
    private static final int TO_USE_DAIJINQUAN = 2;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;
    @BindView(R.id.tv_tag)
    TextView tv_title;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.rv)
    RecyclerView rv_list;
    @BindView(R.id.tv_used)
    TextView tv_used;
    @BindView(R.id.tv_passed)
    TextView tv_passed;
    @BindView(R.id.line_used)
    View line_used;
    @BindView(R.id.line_passed)
    View line_passed;
    @BindView(R.id.ll_used_record)
    LinearLayout ll_used_record;

    private int currentType = 0;//0->未使用，1->已使用，2->已过期
    private int currentPage = 1;//当前页
    /**
     * True while a load-more request is pending; it blocks overlapping fetches and makes run send
     * type 1.
     */
    private boolean loading = false;
    /**
     * True while a pull-down refresh is pending; onSuccess clears it once the new first page is
     * shown.
     */
    private boolean refreshing = false;
    private DaijinquanBean daijinquanBean;
    /**
     * Rows shown by the adapter; replaced by the first page's list and appended to by later pages.
     */
    private List<DaijinquanBean.DaBean> lists;
    private DaijinquanAdapter daijinquanAdapter;
    /**
     * Read from the intent extra "from" and also passed to the adapter.
     */
    private String from;//表示来自哪个界面
    /**
     * Has no binding annotation, so only the lookup in initAllViews sets it.
     */
    LinearLayout ll_line;


    /**
     * Sent as the goodstype request parameter: "4" when opened from CurrentBillActivity or
     * PayHuiYuanActivity, empty otherwise.
     */
    private String goodstype = "";

    private DaijinquanPresenter presenter;
    private DaijinquanAdapter.ICallBack callback;
    private CommonAlertDialog dialog;

    @Override
    public int getContentViewId() {
        return  R.layout.activity_daijinquan_mvp;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Fills every view field by id, including ll_line.
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        tv_title = (TextView) findViewById(R.id.tv_tag);
        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_passed = (TextView) findViewById(R.id.tv_passed);
        tv_operate_2 = (TextView) findViewById(R.id.tv_operate_2);
        ll_used_record = (LinearLayout) findViewById(R.id.ll_used_record);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        rv_list = (RecyclerView) findViewById(R.id.rv);
        line_used = findViewById(R.id.line_used);
        line_passed = findViewById(R.id.line_passed);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
    }

    @Override
    public void setListeners() {
        lay_back.setOnClickListener(this);
        tv_used.setOnClickListener(this);
        tv_passed.setOnClickListener(this);
        tv_operate_2.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_title.setText(getResources().getString(R.string.youhui_quan));
        // currentType starts at 0, so on first entry this shows the used-record button and hides
        // the used/expired tab bar.
        if(currentType == 0) {
            tv_operate_2.setVisibility(View.VISIBLE);
            tv_operate_2.setText(getResources().getString(R.string.used_record));
            tv_operate_2.setTextColor(getResources().getColor(R.color.black));
            ll_used_record.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
        }else{
            tv_operate_2.setVisibility(View.GONE);
            ll_used_record.setVisibility(View.VISIBLE);
            ll_line.setVisibility(View.VISIBLE);
        }
        ll_no_data.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);

        if(getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        // From these two screens every request carries goodstype 4, and hiding the record button
        // keeps the user in the unused list.
        if("CurrentBillActivity".equals(from) || "PayHuiYuanActivity".equals(from)) {
            goodstype = "4";
            tv_operate_2.setVisibility(View.GONE);
        } else {
            goodstype = "";
        }

        lists = new ArrayList<>();
        callback = new DaijinquanAdapter.ICallBack() {
            @Override
            public void callback(String id) {
                //使用了代金券
                toUseDaijinquan(id);
            }

            @Override
            public void chooseCallback(String id, String money) {
                // Only the unused list returns a choice to the caller; in the used or expired
                // lists a tap does nothing.
                if(currentType == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("money", money);
                    // The id must be numeric, since Integer.valueOf throws NumberFormatException
                    // otherwise.
                    intent.putExtra("djqid", Integer.valueOf(id));
                    DaijinquanMVPActivity.this.setResult(RESULT_OK, intent);
                    DaijinquanMVPActivity.this.finish();
                }
            }
        };
        // 要有此项设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        daijinquanAdapter = new DaijinquanAdapter(this,R.layout.daijinquan_mvp_listitem,lists, callback, from);
        daijinquanAdapter.bindToRecyclerView(rv_list);
        daijinquanAdapter.setEnableLoadMore(true);
        // Load-more goes through onLoadMoreRequested so it shares that method's guard and page
        // counting.
        daijinquanAdapter.setOnLoadMoreListener(() -> DaijinquanMVPActivity.this.onLoadMoreRequested(), rv_list);
        rv_list.setAdapter(daijinquanAdapter);
    }


    private void toUseDaijinquan(String id) {
        // Skipped when no presenter exists; otherwise the answer comes back to the result handlers
        // with type TO_USE_DAIJINQUAN.
        if (null != presenter) {
            showLoading();
            presenter.toUserDaijinquan(id, TO_USE_DAIJINQUAN);
        }
    }

    private void onUpFetch() {
        // Ignored while another fetch is pending, so no page is requested twice.
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        daijinquanAdapter.setUpFetching(true);
        currentPage = 1;
        // loading is false here, so after the one-second delay run sends type 0 and onSuccess
        // replaces the list.
        rv_list.postDelayed(() -> DaijinquanMVPActivity.this.run(), 1000);
    }

    private void onLoadMoreRequested() {
        if (refreshing || loading) {
            return;
        }
        loading = true;
        // The page is raised before the request and lowered again by the failure handlers. For
        // example, a failed request for page 3 sets it back to 2, so the next load asks for page 3
        // again.
        currentPage++;
        rv_list.postDelayed(() -> DaijinquanMVPActivity.this.run(), 1000);
    }

    private void run() {
        // The parameters must be set before getData, which reads them from the presenter, in the
        // order page, filter, goods type.
        presenter.initParams(""+currentPage, ""+currentType, ""+goodstype);
        // Type 1 marks a load-more page and 0 a first page; the presenter echoes the type back to
        // the handlers.
        presenter.getData(loading ? 1 : 0);
    }

    @Override
    protected void getData() {
        showLoading();
        // Restarts from page 1, so run sends type 0 unless a load-more is still pending.
        currentPage = 1;
        run();
    }

    @Override
    public void onSuccess(Object object, int type) {
        super.onSuccess(object, type);
        // After the result dialog, the list is fetched again from page 1.
        if(type == TO_USE_DAIJINQUAN) {//使用代金券
            String msg = (String) object;
            showUserDaijinquanResult(msg);
            getData();
        } else {//获取代金券列表
            daijinquanAdapter.loadMoreEnd();
            // Cleared before the page is checked, so the next load-more is accepted even when this
            // page is empty.
            loading = false;
            daijinquanAdapter.loadMoreComplete();
            daijinquanBean = (DaijinquanBean) object;
            if (currentPage == 1) {
                // An empty first page switches to the no-data view and turns off load-more, so an
                // empty tab never pages; a first page with rows turns it on again.
                if (daijinquanBean.getDa() == null || daijinquanBean.getDa().size() == 0) {
                    showToast("暂无数据");
                    rv_list.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    daijinquanAdapter.setEnableLoadMore(false);
                    daijinquanAdapter.disableLoadMoreIfNotFullPage();
                    return;
                }
                rv_list.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                daijinquanAdapter.setEnableLoadMore(true);
                // lists now refers to the bean's own list, and later pages are appended to it.
                lists = daijinquanBean.getDa();
            } else {
                // An empty later page ends paging; with type 1 the page number drops by one, so an
                // empty page 4 leaves currentPage at 3.
                if (daijinquanBean.getDa() == null || daijinquanBean.getDa().size() == 0) {
                    showToast("暂无更多数据");
                    daijinquanAdapter.setEnableLoadMore(false);
                    daijinquanAdapter.disableLoadMoreIfNotFullPage();
                    if (type == 1 && currentPage > 1) {
                        currentPage--;
                    }
                    return;
                }
                lists.addAll(daijinquanBean.getDa());
            }
            daijinquanAdapter.setNewData(lists);
            // Called after setNewData so the check sees the rows just set.
            daijinquanAdapter.disableLoadMoreIfNotFullPage();
            // Only onUpFetch sets refreshing; clearing it here lets the next refresh or load
            // start.
            if (refreshing) {
                daijinquanAdapter.setUpFetching(false);
                refreshing = false;
            }
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        if(type == TO_USE_DAIJINQUAN) {
            showUserDaijinquanResult(msg);
        } else {
            // Only a failed load-more (type 1) rolls the page back, and the page never drops below
            // 1.
            if (type == 1 && currentPage > 1) {
                currentPage--;
            }
            loading = false;
            daijinquanAdapter.loadMoreComplete();
            showToast(msg);
        }
    }

    @Override
    public void onError(String message, int type) {
        super.onError(message, type);
        // Voucher-use errors leave paging untouched; list errors roll the page back as onFailure
        // does, but without its toast.
        if(type != TO_USE_DAIJINQUAN) {
            if (type == 1 && currentPage > 1) {
                currentPage--;
            }
            loading = false;
            daijinquanAdapter.loadMoreComplete();
        }
    }

    private void showUserDaijinquanResult(String msg) {
        // The dialog's message is fixed at creation, so one is created for each result.
        dialog = new CommonAlertDialog(this, "使用结果", msg);
        dialog.show();
        dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                dialog.hidden();
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new DaijinquanPresenter();
        // Attaching lets the presenter's callbacks reach onSuccess and the other handlers.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter's isViewAttached checks drop answers that arrive later.
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                this.onBackPressed();
                break;
            case R.id.tv_used:
                // Tapping the tab that is already selected does nothing, so nothing is fetched
                // again.
                if(currentType!=1) {
                    initIndicador(1);
                }
                break;
            case R.id.tv_passed:
                if(currentType!=2) {
                    initIndicador(2);
                }
                break;
            case R.id.tv_operate_2:
                //点击使用记录
                tv_title.setText(getResources().getString(R.string.youhui_quan) + getResources().getString(R.string.used_record));
                tv_operate_2.setVisibility(View.GONE);
                ll_used_record.setVisibility(View.VISIBLE);
                ll_line.setVisibility(View.VISIBLE);
                // currentType is 0 here, so the simulated tap selects the used tab and fetches it.
                tv_used.performClick();
                break;
        }
    }

    private void initIndicador(int type) {
        // Type 1 highlights the used tab; any other type highlights the expired tab.
        tv_used.setTextColor(type==1?getResources().getColor(R.color.color_36a1df):getResources().getColor(R.color.black));
        line_used.setBackgroundColor(type==1?getResources().getColor(R.color.color_36a1df):getResources().getColor(R.color.transparent));
        tv_passed.setTextColor(type==1?getResources().getColor(R.color.black):getResources().getColor(R.color.color_36a1df));
        line_passed.setBackgroundColor(type==1?getResources().getColor(R.color.transparent):getResources().getColor(R.color.color_36a1df));
        this.currentType = type;
        // Emptied before the fetch so rows from the old filter are not shown while the new ones
        // load.
        lists.clear();
        daijinquanAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onBackPressed() {
        // In record mode, back returns to the unused list and fetches page 1 instead of closing
        // the screen.
        if(currentType == 0) {
            super.onBackPressed();
        } else {
            tv_title.setText(getResources().getString(R.string.youhui_quan));
            ll_used_record.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
            tv_operate_2.setVisibility(View.VISIBLE);
            currentType = 0;
            currentPage = 1;
            lists.clear();
            daijinquanAdapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        InvaliDailog.getInvaliDailog().show(this, "4");
    }
}
