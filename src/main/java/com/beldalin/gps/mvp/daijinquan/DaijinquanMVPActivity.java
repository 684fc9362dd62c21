/*
 * Shows a paged list of vouchers in three tabs chosen by currentType and returns a picked voucher
 * to the calling screen. getData resets to page 1 and calls run, which hands page, type and
 * goodstype to DaijinquanPresenter; load-more first raises currentPage, and the loading and
 * refreshing flags keep requests from overlapping. Replies come back through onSuccess, onFailure
 * and onError, where TO_USE_DAIJINQUAN separates the redeem request from list requests. The header
 * switches between the unused list and a used-record view with tabs 1 and 2, and a back press on
 * those tabs returns to tab 0 instead of closing.
 */
package com.beldalin.gps.mvp.daijinquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beldalin.gps.adapter.DaijinquanAdapter;
import com.beldalin.gps.bean.DaijinquanBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

public class DaijinquanMVPActivity extends BaseActivity implements View.OnClickListener{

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
    /**
     * Has no binding annotation, so only initAllViews sets it.
     */
    LinearLayout ll_line;

    private DaijinquanPresenter presenter;

    private int currentType = 0;// 0 待使用、1已使用、2已失效
    private int currentPage = 1;
    /**
     * Marks a next-page request in flight; run reads it to choose flag 1 over 0, and every list
     * reply clears it.
     */
    private boolean loading = false;
    /**
     * Set by onUpFetch and cleared only after a successful page that has data, blocking load-more
     * in between.
     */
    private boolean refreshing = false;

    private DaijinquanBean daijinquanBean;
    /**
     * Page 1 replaces this reference with the reply's list and later pages append to it.
     */
    private List<DaijinquanBean.DaBean> lists;
    private DaijinquanAdapter daijinquanAdapter;
    private DaijinquanAdapter.DaijinquanCallback callback;

    private String from;
    /**
     * Sent with every page request; it stays empty unless the caller is one of the two screens
     * checked in initData.
     */
    private String goodstype = "";
    /**
     * List requests use flags 0 and 1, so this value lets the result handlers tell the redeem
     * request apart.
     */
    private static final int TO_USE_DAIJINQUAN = 2;

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Looks up the same ids as the annotations, plus ll_line.
        lay_back = findViewById(R.id.lay_back);
        tv_title = findViewById(R.id.tv_tag);
        tv_used = findViewById(R.id.tv_used);
        tv_passed = findViewById(R.id.tv_passed);
        tv_operate_2 = findViewById(R.id.tv_operate_2);
        ll_used_record = findViewById(R.id.ll_used_record);
        ll_no_data = findViewById(R.id.ll_no_data);
        rv_list = findViewById(R.id.rv);
        line_used = findViewById(R.id.line_used);
        line_passed = findViewById(R.id.line_passed);
        ll_line = findViewById(R.id.ll_line);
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
        if (currentType == 0) {
            tv_operate_2.setVisibility(View.VISIBLE);
            tv_operate_2.setText(getResources().getString(R.string.used_record));
            tv_operate_2.setTextColor(getResources().getColor(R.color.black));
            ll_used_record.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
        } else {
            tv_operate_2.setVisibility(View.GONE);
            ll_used_record.setVisibility(View.VISIBLE);
            ll_line.setVisibility(View.VISIBLE);
        }
        ll_no_data.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);

        // Without the extra, from stays null and falls into the else branch below.
        if(getIntent().hasExtra("from"))
            from = getIntent().getStringExtra("from");
        // For these two callers the request is filtered with goodstype 4 and the used-record entry
        // is hidden.
        if ("CurrentBillActivity".equals(from) || "PayHuiYuanActivity".equals(from)) {
            goodstype = "4";
            tv_operate_2.setVisibility(View.GONE);
        } else {
            goodstype = "";
        }
        lists = new ArrayList<>();
        callback =new DaijinquanAdapter.DaijinquanCallback() {
            @Override
            public void callback(String djqid) {
                // 使用
                toUseDaijinquan(djqid);
            }

            @Override
            public void chooseCallback(String djqid, String money) {
                // 选择
                if (currentType == 0) {
                    // Reached only on the unused tab; djqid must be numeric text, since
                    // Integer.valueOf throws otherwise, and the caller gets money as a string and
                    // djqid as an int.
                    Intent intent = new Intent();
                    intent.putExtra("money", money);
                    intent.putExtra("djqid", Integer.valueOf(djqid));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        daijinquanAdapter = new DaijinquanAdapter(this, R.layout.daijinquan_mvp_listitem, lists, callback, from);
        daijinquanAdapter.bindToRecyclerView(rv_list);
        daijinquanAdapter.setEnableLoadMore(true);
        // Scrolling to the end calls onLoadMoreRequested, which fetches the next page after one
        // second.
        daijinquanAdapter.setOnLoadMoreListener(() -> onLoadMoreRequested(), rv_list);
        rv_list.setAdapter(daijinquanAdapter);
    }

    private void toUseDaijinquan(String djqid) {
        // Does nothing before initPresenter has run; the outcome arrives under the
        // TO_USE_DAIJINQUAN flag.
        if (presenter != null) {
            showLoading();
            presenter.toUserDaijinquan(djqid, TO_USE_DAIJINQUAN);
        }
    }

    private void onUpFetch() {
        // Ignored while either flag is set; otherwise it restarts at page 1 after a one-second
        // delay, and since loading stays false, run sends flag 0.
        if (!refreshing && !loading) {
            refreshing = true;
            daijinquanAdapter.setUpFetching(true);
            currentPage = 1;
            rv_list.postDelayed(() -> run(), 1 * 1000);
        }
    }

    private void onLoadMoreRequested() {
        if (!refreshing && !loading) {
            loading = true;
            // The page is raised before the request, e.g. 1 to 2; a failed flag-1 reply rolls it
            // back to 1.
            currentPage++;
            rv_list.postDelayed(() -> run(), 1 * 1000);
        }
    }

    private void run() {
        // Dereferences presenter without a check, so initPresenter must have run first.
        presenter.initParams(currentPage + "", currentType + "", goodstype + "");
        // 1 loads the next page, 0 the first page
        presenter.getData(loading ? 1 : 0);
    }

    @Override
    protected void getData() {
        showLoading();
        // Always restarts at page 1, so tab switches, back presses and a finished redeem all
        // reload from the top.
        currentPage = 1;
        run();
    }

    @Override
    public void onSuccess(Object data, int flag) {
        super.onSuccess(data,flag);
        // A redeem reply shows its message in a dialog, then page 1 of the current tab is
        // reloaded.
        if (flag == TO_USE_DAIJINQUAN) {
            showUserDaijinquanResult((String) data);
            getData();
        } else {
            daijinquanAdapter.loadMoreEnd();
            // Cleared before the data is examined, so an empty page still lets a later load-more
            // start.
            loading = false;
            daijinquanAdapter.loadMoreComplete();
            daijinquanBean = (DaijinquanBean) data;
            // An empty first page swaps in the no-data view and stops load-more; the early return
            // skips setNewData.
            if (currentPage == 1) {// 下拉刷新 第一页
                if (daijinquanBean.getDa() == null || daijinquanBean.getDa().size() == 0) {
                    showToast("暂无数据");
                    rv_list.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    daijinquanAdapter.setEnableLoadMore(false);
                    daijinquanAdapter.disableLoadMoreIfNotFullPage();
                    return;
                } else {
                    rv_list.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                }
                // The reply's list becomes the shared list that later pages are appended to.
                lists = daijinquanBean.getDa();
            } else {
                if (daijinquanBean.getDa() == null || daijinquanBean.getDa().size() == 0) {
                    showToast("暂无更多数据");
                    daijinquanAdapter.setEnableLoadMore(false);
                    daijinquanAdapter.disableLoadMoreIfNotFullPage();
                    // An empty later page ends paging; with flag 1, e.g. page 3 empty, the counter
                    // drops to 2, the last page that had data.
                    if (flag == 1 && currentPage > 1) {
                        currentPage--;
                    }
                    return;
                } else {
                    lists.addAll(daijinquanBean.getDa());
                }
            }
            daijinquanAdapter.setNewData(lists);
            daijinquanAdapter.disableLoadMoreIfNotFullPage();
            // Refresh state is reset only here, after a page with data has been shown.
            if (refreshing) {
                daijinquanAdapter.setUpFetching(false);
                refreshing = false;
            }
        }
    }

    @Override
    public void onFailure(String msg, int flag) {
        // Redeem failures show the server message in the result dialog instead of a toast.
        if (flag == TO_USE_DAIJINQUAN) {
            showUserDaijinquanResult(msg);
        } else {
            // A failed next-page request returns the counter to the last loaded page, e.g. 3 back
            // to 2, so the next scroll asks for 3 again.
            if (flag == 1 && currentPage > 1) {
                currentPage--;
            }
            loading = false;
            daijinquanAdapter.loadMoreComplete();
            showToast(msg);
        }
    }

    @Override
    public void onError(String msg, int flag) {
        super.onError(msg,flag);
        // Redeem errors get only the base handling; list errors undo the page advance as onFailure
        // does.
        if (flag != TO_USE_DAIJINQUAN) {
            if (flag == 1 && currentPage > 1) {
                currentPage--;
            }
            loading = false;
            daijinquanAdapter.loadMoreComplete();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_daijinquan_mvp;
    }

    /**
     * Kept in a field so the submit listener can dismiss the dialog it belongs to.
     */
    private ConfirmDialog dialog;
    private void showUserDaijinquanResult(String result) {
        // The dialog is created for each result so that it shows the current message text.
        dialog = new ConfirmDialog(this, "使用结果", result);
        dialog.show();
        dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Created and attached before any request is sent; onDestroy detaches it.
        presenter = new DaijinquanPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                onBackPressed();
                break;
            case R.id.tv_used:
                // Tapping the active tab does nothing; otherwise initIndicador switches tabs and
                // reloads.
                if (currentType != 1) {
                    initIndicador(1);
                }
                break;
            case R.id.tv_passed:
                if (currentType != 2) {
                    initIndicador(2);
                }
                break;
            case R.id.tv_operate_2:
                // Enters the used-record view and selects tab 1 by a simulated tap, which reaches
                // initIndicador(1) because currentType is still 0 here.
                tv_title.setText(getResources().getString(R.string.youhui_quan) + getResources().getString(R.string.used_record));
                tv_operate_2.setVisibility(View.GONE);
                ll_used_record.setVisibility(View.VISIBLE);
                ll_line.setVisibility(View.VISIBLE);
                tv_used.performClick();
                break;
            default:
                break;
        }
    }

    private void initIndicador(int index) {
        // Index 1 highlights the used tab; any other index highlights the expired tab.
        tv_used.setTextColor(index == 1 ? getResources().getColor(R.color.color_36a1df) : getResources().getColor(R.color.black));
        line_used.setBackgroundColor(index == 1 ? getResources().getColor(R.color.color_36a1df) : getResources().getColor(R.color.transparent));
        tv_passed.setTextColor(index == 1 ? getResources().getColor(R.color.black) : getResources().getColor(R.color.color_36a1df));
        line_passed.setBackgroundColor(index == 1 ? getResources().getColor(R.color.transparent) : getResources().getColor(R.color.color_36a1df));
        currentType = index;
        // Clearing and notifying first empties the screen while page 1 of the new tab loads.
        lists.clear();
        daijinquanAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onBackPressed() { // 兼容已使用界面返回
        // On tabs 1 and 2, back restores the unused view and reloads tab 0 instead of closing.
        if (currentType == 0) {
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
    public void onOutTime(int from) {
        super.onOutTime(from);
        // Besides the base handling, opens the AuthDialogManager dialog with the argument "4".
        AuthDialogManager.getInstance().show(this, "4");
    }
}
