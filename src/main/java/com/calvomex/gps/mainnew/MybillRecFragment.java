/*
 * Shows a paged bill list in an XListView, loaded through MyBillPresenter with the fixed third
 * argument "5" and no loading dialog. onRefresh and dividePage set currentType before calling
 * getData. The result callbacks read currentType again: first load and refresh replace contentlist
 * and build a new adapter, while load more appends and only notifies. noDataShow swaps in the
 * placeholder without touching the adapter field, so dividePage's check depends only on whether a
 * bill adapter has ever been built.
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

public class MybillRecFragment extends BaseFragment implements XListView.XListViewListener {
    XListView lv_newslist;
    LinearLayout lay_refresh;
    private View footView;
    Boolean hasFoot = false;
    /**
     * Page that first loads and refreshes restart from.
     */
    private int pageindex = 1;
    private int pagesize = 20;
    /**
     * Shared by every instance of this class. Set on each successful response from the total-count
     * string, or to 0 when that string is reported absent.
     */
    private static int recordCount;
    private String TAG = "BaseActivity";

    /**
     * Replaced on first load and refresh, and appended to on load more.
     */
    private List<MyBillBean.DaBean> contentlist = new ArrayList<>();
    private NewMybillAdapter adapter;
    private int currentType = 0; // 0:首次加载 1:下拉刷新 2:加载更多
    public static final int TYPE_LOAD_MORE = 2;
    /**
     * Last requested page. Load more raises it in getData, and onFailure lowers it again.
     */
    private int currentPage;


    private MyBillPresenter myBillPresenter;
    private MyBillBean myBillBean;
    private Activity mActivity;
    @Override
    public int getContentViewId() {
        return R.layout.fragment;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        lv_newslist = (XListView) mRootView.findViewById(R.id.lv_newslist);
        lay_refresh = (LinearLayout) mRootView.findViewById(R.id.lay_refresh);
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
        // Begins in first-load mode, so the first fetch asks for page 1.
        currentType = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Set before the base class handles the change, so the next getData requests page 1 as a
        // first load.
        currentType = 0;
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void getData() {
        // Example: load more after page 2 requests page 3. A refresh or first load requests page
        // 1.
        if (currentType == TYPE_LOAD_MORE) {
            currentPage++;
        } else {
            currentPage = pageindex;
        }

        // The lay_refresh panel is shown only on a first load and is hidden when a result or
        // failure arrives.
        if (currentType == 0) {
            lay_refresh.setVisibility(View.VISIBLE);
        }
        // Example arguments on a refresh: "20", "1", "5". myBillPresenter must already exist from
        // initPresenter.
        myBillPresenter.initParams( pagesize+"",currentPage+"","5");
        // Request type 0; onSuccess and onFailure act only on that type.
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
        // Detaches the view attached in initPresenter.
        myBillPresenter.detachView();
    }

    @Override
    public void onRefresh() {
        currentType = 1;
        getData();
    }

    @Override
    public void dividePage() {
        // Load more waits until a bill adapter has been built by a first load or refresh.
        if (adapter != null) {
            currentType = 2;
            getData();
        }
    }

    /**
     * Puts a one-row placeholder adapter on the list and leaves the adapter field as it was.
     */
    public void noDataShow() {
        List<String> list = new ArrayList<>();
        list.add("暂无数据！");

        NoDataAdapter noadapter = new NoDataAdapter(mActivity, list);// 无数据时显示提示

        lv_newslist.setAdapter(noadapter);

    }

    public void addFoot() {
        // hasFoot prevents a second addFooterView and a removal of a footer that is not attached.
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
        // Responses for any type other than 0 are ignored.
        if (type == 0){
            myBillBean = (MyBillBean) Obj;
            lv_newslist.onRefreshComplete();
            if (currentType == 0) {
                lay_refresh.setVisibility(View.GONE);
            }

            if (myBillBean != null) {
                // Status 1 is success. Otherwise the footer is removed and the placeholder shown.
                if (myBillBean.getS() == 1) {
                    if (!StringUtils.isNull(myBillBean.getTct()))
                        recordCount = Integer.valueOf(myBillBean.getTct());
                    else
                        recordCount = 0;

                    if (myBillBean.getDa()!= null && myBillBean.getDa().size() > 0) {
                        // First load and refresh start the rows over; load more appends the page.
                        if (currentType == 1 || currentType == 0) {
                            contentlist.clear();
                            contentlist.addAll(myBillBean.getDa());
                        } else {
                            contentlist.addAll(myBillBean.getDa());
                        }

                        // First load and refresh build and set the adapter; load more only
                        // notifies it.
                        if (currentType == 0 || currentType == 1) {
                            adapter = new NewMybillAdapter(mActivity, contentlist, 0);
                            lv_newslist.setAdapter(adapter);
                        } else if (currentType == 2) {
                            adapter.notifyDataSetChanged();
                        }

                        adapter.getCount();

                        if (myBillBean.getDa().size() <= 0) {
                            ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                        }
                        removeFoot();
                    } else {
                        // An empty first load or refresh shows the placeholder. An empty load-more
                        // page leaves the rows as they are.
                        if (currentType == 1 || currentType == 0) {
                            noDataShow();
                        }
                        removeFoot();
                        // Example: an empty page 2 from load more says all data has loaded, while
                        // an empty page 1 says there is no data.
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
            // Undoes the increase in getData. A failed page 3 sets currentPage back to 2, so the
            // next load more retries page 3.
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
        // Shows InvaliDailog with the fixed argument "4", whatever type and authCode hold.
        InvaliDailog.getInvaliDailog().show(getActivity(),"4");
    }
}
