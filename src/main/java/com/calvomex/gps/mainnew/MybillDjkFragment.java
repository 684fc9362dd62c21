/*
 * Shows one paged list of bills in an XListView, fetched through MyBillPresenter with the fixed
 * third argument "4". Pull-to-refresh (onRefresh) and load more (dividePage) set currentType and
 * call getData, which picks the page number and starts request type 0. onSuccess or onFailure then
 * reads the same currentType to decide whether rows replace or extend contentlist and whether the
 * adapter is rebuilt. initPresenter must run before getData, and onDetach detaches the presenter
 * again.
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

public class MybillDjkFragment extends BaseFragment implements XListView.XListViewListener {
    XListView lv_newslist;
    LinearLayout lay_refresh;
    private View footView;
    Boolean hasFoot = false;
    /**
     * First page number. getData resets currentPage to it for a first load or a refresh, so each
     * of those starts again from page 1.
     */
    private int pageindex = 1;
    /**
     * Rows asked for per page, sent to the presenter as the string "20".
     */
    private int pagesize = 20;
    private Dialog dialog = null;
    /**
     * Static, so every instance of this class shares one value. onSuccess sets it from the
     * total-count string, or to 0 when StringUtils.isNull reports that string absent.
     */
    private static int recordCount;
    private String TAG = "BaseActivity";

    /**
     * Rows behind the bill adapter. First load and refresh replace them; load more appends to
     * them.
     */
    private List<MyBillBean.DaBean> contentlist = new ArrayList<>();
    private NewMybillAdapter adapter;
    private int currentType = 0; // 0:首次加载 1:下拉刷新 2:加载更多
    public static final int TYPE_LOAD_MORE = 2;
    /**
     * Page last requested. For load more it is raised before the request and lowered again if the
     * request fails.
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
        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "正在加载数据，请稍后...", true);
        // The footer is inflated with no parent, so addFoot and removeFoot can attach and detach
        // this one view.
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
        // Starts in first-load mode, so the first getData asks for page 1 and its result replaces
        // the list and builds the adapter.
        currentType = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Resets to first-load mode before the base class handles the change. The next getData
        // then starts at page 1, and its result replaces the rows and rebuilds the adapter.
        currentType = 0;
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void getData() {
        // Example: after page 1 has loaded, load more raises currentPage to 2. A first load or a
        // refresh sets it back to 1.
        if (currentType == TYPE_LOAD_MORE) {
            currentPage++;
        } else {
            currentPage = pageindex;
        }

        // Arguments are passed as strings, for example "20", "1", "4" on a first load.
        // myBillPresenter must already exist from initPresenter.
        myBillPresenter.initParams( pagesize+"",currentPage+"","4");
        // Uses request type 0. onSuccess and onFailure act only when they receive type 0.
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
        myBillPresenter.detachView();
    }

    @Override
    public void onRefresh() {
        currentType = 1;
        getData();
    }

    @Override
    public void dividePage() {
        // A null adapter means nothing has loaded yet or noDataShow has put up the placeholder.
        // Either way there is no bill page to extend, so load more does nothing.
        if (adapter != null) {
            currentType = 2;
            getData();
        }
    }

    /**
     * Replaces the list adapter with a single-row placeholder; a later load must build a new
     * NewMybillAdapter to show bills again.
     */
    public void noDataShow() {
        List<String> list = new ArrayList<>();
        list.add("暂无数据！");
        adapter = null;

        NoDataAdapter noadapter = new NoDataAdapter(mActivity, list);// 无数据时显示提示

        lv_newslist.setAdapter(noadapter);

    }

    public void addFoot() {
        // hasFoot keeps the footer from being added twice, or removed when it is not attached.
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
        if (type == 0){
            myBillBean = (MyBillBean) Obj;
            LoadingDialogUtil.close(dialog);
            // Ends the pull-to-refresh state whatever the response holds.
            lv_newslist.onRefreshComplete();
            if (currentType == 0) {
                lay_refresh.setVisibility(View.GONE);
            }

            if (myBillBean != null) {
                // Status 1 is treated as success. Any other status replaces the rows with the
                // placeholder.
                if (myBillBean.getS() == 1) {
                    LoadingDialogUtil.close(dialog);
                    if (!StringUtils.isNull(myBillBean.getTct()))
                        recordCount = Integer.parseInt(myBillBean.getTct());
                    else
                        recordCount = 0;

                    if (myBillBean.getDa()!= null && myBillBean.getDa().size() > 0) {
                        // First load and refresh drop the earlier rows; load more keeps them and
                        // adds the new page after them.
                        if (currentType == 1 || currentType == 0) {
                            contentlist.clear();
                            contentlist.addAll(myBillBean.getDa());
                        } else {
                            contentlist.addAll(myBillBean.getDa());
                        }

                        // The first load, or any load while no bill adapter is attached, creates
                        // the adapter; otherwise refresh and load more notify the existing one.
                        if (currentType == 0 || adapter == null) {
                            adapter = new NewMybillAdapter(mActivity, contentlist, 1);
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
                        // An empty first load or refresh shows the placeholder. An empty load-more
                        // page keeps the rows already shown.
                        if (currentType == 1 || currentType == 0) {
                            noDataShow();
                        }
                        removeFoot();
                        // Example: an empty page 3 from load more reports that all data has
                        // loaded, while an empty page 1 reports no data.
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
            // Undoes the increase made in getData. If page 2 fails, currentPage goes back to 1, so
            // the next load more asks for page 2 again.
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
        // Shows InvaliDailog with the fixed argument "4" and ignores type and authCode.
        InvaliDailog.getInvaliDailog().show(getActivity(),"4");
    }
}
