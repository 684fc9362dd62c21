/*
 * Shows a paged bill list in an XListView, requested through MyBillPresenter with the fixed third
 * argument "2". Refresh and load more set currentType, and getData turns it into a page number.
 * The result callbacks use the same currentType to replace or append rows in contentlist and to
 * build or notify a NewMybillAdapter in mode 0. On a first load the lay_refresh panel is shown
 * until a result or a failure arrives. noDataShow nulls the adapter, which blocks load more until
 * rows return.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.MyBillBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.view.XListView;
import com.calvomex.gps.mainnew.mybill.MyBillPresenter;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MybillFinishedFragment extends BaseFragment implements XListView.XListViewListener {
    XListView lv_newslist;
    LinearLayout lay_refresh;
    private View footView;
    Boolean hasFoot = false;
    /**
     * Starting page. First loads and refreshes always request it.
     */
    private int pageindex = 1;
    private int pagesize = 20;
    private Dialog dialog = null;
    /**
     * Shared by every instance of this class. Each successful response sets it from the
     * total-count string, or to 0 when that string is reported absent.
     */
    private static int recordCount;
    private String TAG = "BaseActivity";

    /**
     * First load and refresh replace these rows; load more extends them.
     */
    private List<MyBillBean.DaBean> contentlist = new ArrayList<>();
    private NewMybillAdapter adapter;
    private int currentType = 0; // 0:首次加载 1:下拉刷新 2:加载更多
    public static final int TYPE_LOAD_MORE = 2;
    /**
     * Raised by load more before each request and lowered again when that request fails.
     */
    private int currentPage;

    private MyBillPresenter myBillPresenter;
    private MyBillBean myBillBean;
    private Activity mActivity;
    private int status = 5;
    @Override
    public int getContentViewId() {
        return R.layout.fragment;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        lv_newslist = (XListView) mRootView.findViewById(R.id.lv_newslist);
        lay_refresh = (LinearLayout) mRootView.findViewById(R.id.lay_refresh);
        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "正在加载数据，请稍后...", true);
        footView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
    }

    @Override
    public void setListeners() {
        // Registers this fragment for the list's onRefresh and dividePage callbacks.
        lv_newslist.setXListViewListener(this);
    }

    @Override
    public void initData() {
        mActivity = getActivity();
        // First-load mode, so the first fetch requests page 1 and builds the adapter.
        currentType = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Set before the base class runs, so the next getData treats the fetch as a first load:
        // page 1, lay_refresh shown, rows replaced.
        currentType = 0;
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void getData() {
        // Example: pages 1 and 2 are loaded and load more raises currentPage to 3. A refresh
        // resets it to 1.
        if (currentType == TYPE_LOAD_MORE) {
            currentPage++;
        } else {
            currentPage = pageindex;
        }
        // Only a first load shows this panel; onSuccess and onFailure hide it again.
        if (currentType == 0) {
            lay_refresh.setVisibility(View.VISIBLE);
        }

        // Example arguments on a first load: "20", "1", "2". initPresenter must have run, or
        // myBillPresenter is still null.
        myBillPresenter.initParams( pagesize+"",currentPage+"","2");
        // Request type 0; the callbacks ignore other types.
        myBillPresenter.getData(0);
    }

    @Override
    protected void initPresenter() {
        myBillPresenter = new MyBillPresenter();
        myBillPresenter.attachView(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the view attached in initPresenter.
        myBillPresenter.detachView();
    }

    @Override
    public void onRefresh() {
        currentType = 1;
        getData();
    }

    @Override
    public void dividePage() {
        // Load more needs bill rows already attached. It does nothing after noDataShow or before
        // the first result.
        if (adapter != null) {
            currentType = 2;
            getData();
        }
    }

    public void noDataShow() {
        // Nulling the adapter makes dividePage ignore load more until a first load or refresh
        // attaches bill rows again.
        adapter = null;
        List<String> list = new ArrayList<>();
        list.add("暂无数据！");

        NoDataAdapter noadapter = new NoDataAdapter(mActivity, list);// 无数据时显示提示

        lv_newslist.setAdapter(noadapter);

    }

    public void addFoot() {
        // hasFoot keeps the footer from being attached twice or detached when absent.
        if (!hasFoot) {

            lv_newslist.addFooterView(footView);

            hasFoot = true;
        }
    }

    public void removeFoot() {
        if (hasFoot) {

            lv_newslist.removeFooterView(footView);

            hasFoot = false;
        }
    }


    @Override
    public void onSuccess(Object Obj, int type) {
        // Only responses for request type 0 are handled here.
        if (type == 0){
            myBillBean = (MyBillBean) Obj;
            lv_newslist.onRefreshComplete();
            if (currentType == 0) {
                lay_refresh.setVisibility(View.GONE);
            }

            if (myBillBean != null) {
                // Status 1 counts as success. Any other status removes the footer and shows the
                // placeholder.
                if (myBillBean.getS() == 1) {
                    if (!StringUtils.isNull(myBillBean.getTct()))
                        recordCount = Integer.valueOf(myBillBean.getTct());
                    else
                        recordCount = 0;

                    if (myBillBean.getDa()!= null && myBillBean.getDa().size() > 0) {
                        // First load and refresh clear the old rows first; load more appends the
                        // new page.
                        if (currentType == 1 || currentType == 0) {
                            contentlist.clear();
                            contentlist.addAll(myBillBean.getDa());
                        } else {
                            contentlist.addAll(myBillBean.getDa());
                        }

                        // Adapter mode 0 here, unlike mode 1 in the first tab; refresh and load
                        // more reuse the adapter, or build one while none is attached.
                        if (currentType == 0 || adapter == null) {
                            adapter = new NewMybillAdapter(mActivity, contentlist, 0);
                            lv_newslist.setAdapter(adapter);
                        } else if (currentType == 1 || currentType == 2) {
                            adapter.notifyDataSetChanged();
                        }

                        adapter.getCount();

                        if (myBillBean.getDa().size() <= 0) {
                            ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                        }
                        removeFoot();
                    } else {
                        // An empty first page or refresh shows the placeholder. After load more,
                        // the shown rows stay.
                        if (currentType == 1 || currentType == 0) {
                            noDataShow();
                        }
                        removeFoot();
                        // Example: load more returns nothing for page 4, so the toast says all
                        // data has loaded. An empty page 1 says there is no data.
                        if (currentPage > 1) {
                            ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                        } else {
                            Toast.makeText(mActivity, "无数据!", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    removeFoot();
                    noDataShow();
                }
            }
        }
    }

    @Override
    public void onFailure(String error, int type) {
        super.onFailure(error, type);
        if (type == 0){
            // Returns currentPage to the last page that loaded, so retrying load more requests the
            // failed page again.
            if (currentType == TYPE_LOAD_MORE) {
                currentPage--;
            }
            lay_refresh.setVisibility(View.GONE);
            lv_newslist.onRefreshComplete();
            Toast.makeText(mActivity, "网络异常,请检查网络连接或稍后再试", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onOutTime(int type,String authCode) {
        // Shows InvaliDailog with the fixed argument "4" regardless of type and authCode.
        InvaliDailog.getInvaliDailog().show(getActivity(),"4");
    }
}
