/*
 * Shows a paged list of bill records that MyBillPresenter fetches into an XListView, with
 * pull-to-refresh and load-more. currentType holds the current mode. INIT and REFRESH ask for page
 * 1 and replace the list, while LOAD_MORE asks for the next page, shows a footer and appends rows.
 * getData sends request type 0, and onSuccess and onFailure act only on that type. An empty result
 * or s other than 1 puts up a one-row placeholder and nulls the adapter, which blocks further
 * paging until a load fills the list again.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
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
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MybillAllFragment extends BaseFragment implements XListView.XListViewListener {
    XListView lv_newslist;
    LinearLayout lay_refresh;

    /**
     * Host activity captured in initData and used for adapters and toasts.
     */
    private Activity mActivity;
    private View footView;
    /**
     * Tracks whether footView is attached, so addFoot and removeFoot can each be called
     * repeatedly.
     */
    Boolean hasFoot = false;
    /**
     * Requests start at page 1 and fetch 20 rows (pagesize) each.
     */
    private int pageindex = 1;
    private int pagesize = 20;
    //当前页，默认第一页
    private int currentPage;


    private final static int TYPE_INIT = 0;
    private final static int TYPE_LOAD_REFRESH = 1;
    public final static int TYPE_LOAD_MORE = 2;

    /**
     * Chooses both the page requested in getData and how onSuccess merges the rows.
     */
    private int currentType = TYPE_INIT;

    private String TAG = "BaseActivity";

    private MyBillPresenter myBillPresenter;

    private MyBillBean myBillBean;
    private List<MyBillBean.DaBean> contentlist = new ArrayList<MyBillBean.DaBean>();
    private NewMybillAdapter adapter;

    //当前总记录数
    private static int recordCount;


    @Override
    public int getContentViewId() {
        return R.layout.fragment;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        lv_newslist = (XListView) mRootView.findViewById(R.id.lv_newslist);
        lay_refresh = (LinearLayout) mRootView.findViewById(R.id.lay_refresh);
        // Inflated once and reused as the load-more footer.
        footView = getActivity().getLayoutInflater().inflate(
                R.layout.xlistview_footer, null);

    }

    @Override
    public void setListeners() {
        lv_newslist.setXListViewListener(this);
    }

    @Override
    public void initData() {
        mActivity = getActivity();

        currentType = TYPE_INIT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding the fragment resets the mode, so the next load shows the loading
        // layout and builds a fresh adapter.
        currentType = TYPE_INIT;
        super.onHiddenChanged(hidden);
    }

    /**
     * 请求服务器获得数据综合
     */
    @Override
    protected void getData() {
        if (currentType == TYPE_LOAD_MORE) {
            // The page advances before the request and is rolled back in onFailure if it fails.
            currentPage++;
            //listview添加底部显示view
            addFoot();
        } else {
            // INIT and REFRESH always restart at page 1.
            currentPage = pageindex;
        }


        if (currentType == TYPE_INIT) {
            lay_refresh.setVisibility(View.VISIBLE);
        }

        //设置请求参数
        myBillPresenter.initParams(
                "" + pagesize,
                "" + currentPage,
                "0"
        );

        //请求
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
        // Detaches the presenter from this fragment when the fragment detaches.
        myBillPresenter.detachView();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        currentType = TYPE_LOAD_REFRESH;
        getData();
    }

    /**
     * 分页显示（listview加载更多）
     */
    @Override
    public void dividePage() {
        // Paging runs only while a real adapter exists; noDataShow sets it to null, so load-more
        // stops after an empty state.
        if (adapter != null) {
            currentType = TYPE_LOAD_MORE;
            getData();
        }
    }


    /**
     * 无数据时显示
     */
    public void noDataShow() {
        // A single-row adapter stands in for the list when there is nothing to show.
        List<String> list = new ArrayList<String>();
        list.add("暂无数据！");
        NoDataAdapter noAdapter = new NoDataAdapter(mActivity, list);
        lv_newslist.setAdapter(noAdapter);
        adapter = null;
    }


    public void addFoot() {
        if (!hasFoot) {
            lv_newslist.addFooterView(footView);
            hasFoot = true;
        }
    }

    public void removeFoot() {
        if (hasFoot) {
            //移除footView
            lv_newslist.removeFooterView(footView);
            hasFoot = false;
        }
    }

    @Override
    public void onSuccess(Object o, int type) {
        // Type 0 matches the request sent by getData.
        if (type == 0) {
            myBillBean = (MyBillBean) o;


            lv_newslist.onRefreshComplete();
            if (currentType == TYPE_INIT) {
                lay_refresh.setVisibility(View.GONE);
            }
            // A null bean only ends the refresh indicator and hides the loading layout.
            if (null != myBillBean) {//判断返回数据是否为空
                if (myBillBean.getS() == 1) {
                    // Parses tct as the record count when StringUtils.isNull returns false,
                    // otherwise uses 0.
                    if (!StringUtils.isNull(myBillBean.getTct())) {
                        // Example: tct "57" gives recordCount 57.
                        recordCount = Integer.valueOf(myBillBean.getTct());
                    } else {
                        recordCount = 0;
                    }
                    // On an empty page, INIT and REFRESH show the placeholder while LOAD_MORE
                    // keeps the rows; the toast depends on the page, so an empty page 3 reports
                    // that everything is loaded.
                    if (myBillBean.getDa() == null || myBillBean.getDa().size() <= 0) {
                        //第一次请求数据或下拉刷新数据时，即当前页为1显示无数据
                        if (currentType == TYPE_LOAD_REFRESH || currentType == TYPE_INIT) {
                            noDataShow();
                        }
                        removeFoot();

                        if (currentPage <= 1) {
                            Toast.makeText(mActivity, "无数据!", Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                        }
                    } else {
                        //下拉刷新时先清空数据
                        if (currentType == TYPE_LOAD_REFRESH || currentType == TYPE_INIT) {
                            // Refresh and first load replace the rows; load-more appends to them.
                            contentlist.clear();
                        }
                        contentlist.addAll(myBillBean.getDa());
                        if (currentType == TYPE_INIT || adapter == null) {
                            // The adapter is created on the first load or when none is shown;
                            // otherwise refresh and load-more reuse it and only notify it.
                            adapter = new NewMybillAdapter(mActivity, contentlist, 0);
                            lv_newslist.setAdapter(adapter);
                        } else if (currentType == TYPE_LOAD_REFRESH || currentType == TYPE_LOAD_MORE) {
                            adapter.notifyDataSetChanged();
                        }
                        adapter.getCount();
                        if (myBillBean.getDa().size() <= 0) ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                        removeFoot();
                    }
                } else {
                    // s other than 1 drops the footer and shows the placeholder.
                    removeFoot();
                    noDataShow();
                }
            }
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        if (type == 0) {
            // On failure the loading layout is hidden and the refresh indicator ends, whatever the
            // mode.
            lay_refresh.setVisibility(View.GONE);
            lv_newslist.onRefreshComplete();
            if (currentType == TYPE_LOAD_MORE) {
                // Undoes the currentPage++ from getData, so the next load-more asks for the same
                // page again.
                currentPage--;
                removeFoot();
            }
            Toast.makeText(mActivity, "网络异常,请检查网络连接或稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onOutTime(int type, String auth) {
        // Passes a fixed "4" to InvaliDailog instead of the auth argument.
        InvaliDailog.getInvaliDailog().show(getActivity(), "4");
    }
}
