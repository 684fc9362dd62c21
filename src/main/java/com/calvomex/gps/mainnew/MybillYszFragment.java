/*
 * Shows a paged list of bill records in an XListView and loads them through a MyBillPresenter. The
 * field currentType marks what a request is for: 0 is the first load, which also shows the
 * lay_refresh overlay; 1 is a pull-to-refresh; 2 (TYPE_LOAD_MORE) is loading the next page.
 * getData turns currentType into a page number and asks the presenter for request type 0.
 * onSuccess then replaces or appends rows in contentlist and either rebuilds the adapter or
 * notifies it, while onFailure undoes the page step. initPresenter must run before getData, since
 * getData uses the presenter it creates.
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
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing XListViewListener lets the list call onRefresh when the user pulls to refresh and
 * dividePage when the user asks for more.
 */
public class MybillYszFragment extends BaseFragment implements XListView.XListViewListener {


    @Override
    public int getContentViewId() {
        return R.layout.fragment;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {

        lv_newslist = (XListView) mRootView.findViewById(R.id.lv_newslist);
        lay_refresh = (LinearLayout) mRootView.findViewById(R.id.lay_refresh);
        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(),
                "正在加载数据，请稍后...", true);
        // The footer is inflated once with no parent, so addFoot and removeFoot always attach and
        // detach this same view instance.
        footView=getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer,null);
    }

    @Override
    public void setListeners() {
        // Without this registration, neither refresh nor load-more gestures reach this fragment.
        lv_newslist.setXListViewListener(this);

    }

    /**
     * Only load-more has a named constant; the first load (0) and refresh (1) are written as plain
     * literals elsewhere in this class.
     */
    public static final int TYPE_LOAD_MORE = 2;
    private MyBillBean myBillBean;
    /**
     * The adapter is built over this same list and the list is changed in place, so
     * notifyDataSetChanged shows new rows without a new adapter.
     */
    private List<MyBillBean.DaBean> contentlist = new ArrayList<>();
    private Activity mActivity;
    LinearLayout lay_refresh;
    XListView lv_newslist;
    /**
     * Records whether footView is currently attached, so repeated addFoot or removeFoot calls do
     * nothing.
     */
    Boolean hasFoot = false;
    private int pageindex = 1;
    private int pagesize = 20;
    private Dialog dialog = null;
    private View footView;
    private String TAG = "BaseActivity";
    private static int recordCount;
    /**
     * The last page requested. Load-more raises it before the request, and onFailure lowers it
     * again.
     */
    private int currentPage;
    private int currentType=0;
    private NewMybillAdapter adapter;
    private MyBillPresenter myBillPresenter;

    @Override
    public void initData() {
        mActivity = getActivity();
        currentType=0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Resetting to 0 makes the next getData count as a first load, so the overlay is shown
        // again.
        currentType=0;
        super.onHiddenChanged(hidden);
    }



    @Override
    protected void getData() {
            // Example: after the first load currentPage is 1; dividePage sets type 2, so page 2 is
            // requested. A refresh sets type 1, so the page goes back to 1.
            if (currentType == TYPE_LOAD_MORE) {
                currentPage++;
            } else {
                currentPage = pageindex;
            }
        // Only the first load shows the overlay; a refresh relies on the list's own refresh
        // indicator.
        if(currentType==0){
            lay_refresh.setVisibility(View.VISIBLE);
        }
        // All three arguments are passed as strings: the page size (20), the page number, and the
        // constant 1.
        myBillPresenter.initParams(pagesize+"",currentPage+"",1+"");
        // Request type 0 matches the only type that onSuccess and onFailure handle.
        myBillPresenter.getData(0);

    }


    @Override
    protected void initPresenter() {
        myBillPresenter=new MyBillPresenter();
        myBillPresenter.attachView(this);
    }

    /**
     * Called when the fragment has detached from its parent Activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        myBillPresenter.detachView();
    }

    @Override
    public void onRefresh() {
        currentType=1;
        getData();
    }

    @Override
    public void dividePage() {
        // Load-more is ignored until a page with rows has created the adapter.
        if(adapter!=null){
            LogUtil.printd("加载更多--->>",""+adapter.getCount());
            currentType=2;
            getData();
        }

    }
    public void noDataShow() {
        List<String> list = new ArrayList<>();
        list.add("暂无数据！");
        NoDataAdapter noAdapter = new NoDataAdapter(mActivity, list);
        lv_newslist.setAdapter(noAdapter);
    }

    public void addFoot(){
        if(!hasFoot){
            lv_newslist.addFooterView(footView);
            hasFoot=true;
        }

    }
    public void removeFoot(){
        if(hasFoot){
            lv_newslist.removeFooterView(footView);
            hasFoot=false;
        }

    }

    @Override
    public void onSuccess(Object data, int type) {
        // Results for any other request type are ignored.
        if(type==0){
            myBillBean= (MyBillBean) data;
            // The refresh indicator is stopped before any branch, so it also stops when the result
            // is empty.
            lv_newslist.onRefreshComplete();
            if(currentType==0){
                lay_refresh.setVisibility(View.GONE);
            }
            if(myBillBean!=null){
                if(myBillBean.getS()==1){
                    if(!StringUtils.isNull(myBillBean.getTct())){
                        // A null or empty tct gives a total of 0; otherwise the string is parsed
                        // as the total record count.
                        recordCount=Integer.valueOf(myBillBean.getTct());
                    }else{
                        recordCount=0;
                    }
                    if(myBillBean.getDa()!=null && myBillBean.getDa().size()>0){
                        // First load and refresh replace the rows, while load-more appends them.
                        // Example: 20 rows on page 1 plus 20 on page 2 gives 40 rows.
                        if(currentType==1 ||currentType==0){
                            contentlist.clear();
                        }
                        contentlist.addAll(myBillBean.getDa());
                        if(currentType==0 || adapter==null){
                            adapter= new NewMybillAdapter(mActivity, contentlist, 0);
                        }
                        // Types 0 and 1 set the adapter on the list, and types 1 and 2 notify it,
                        // so a refresh does both.
                        if(currentType==0 || currentType==1){
                            lv_newslist.setAdapter(adapter);
                        }
                        if(currentType==1 || currentType==2){
                            adapter.notifyDataSetChanged();
                        }
                        adapter.getCount();
                            if (myBillBean.getDa().size() <= 0) {
                                ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                            }


                        removeFoot();
                    }else{
                        // An empty page replaces the list with the placeholder only on a first
                        // load or refresh; on load-more the rows already shown stay.
                        if(currentType==1 ||currentType==0){
                            noDataShow();
                        }
                        removeFoot();
                        // An empty result on page 1 or lower means there is no data at all; on a
                        // later page it means the last page has been passed.
                        if(currentPage<=1){
                            Toast.makeText(mActivity,"无数据!",Toast.LENGTH_LONG).show();
                        }else{
                            ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                        }
                    }
                }else{
                    removeFoot();
                    noDataShow();
                }
            }

        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        if(type==0){
            // Undoing the page step makes the next load-more ask for the same page again. Example:
            // a failed page 2 sets currentPage back to 1, so the retry requests 2.
            if(currentType==TYPE_LOAD_MORE){
                currentPage--;
            }
            // The overlay is hidden whatever currentType is, so a failed first load does not leave
            // it showing.
            lay_refresh.setVisibility(View.GONE);
            lv_newslist.onRefreshComplete();
            Toast.makeText(mActivity,"网络异常,请检查网络连接或稍后再试",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onOutTime(int type, String auth) {
        InvaliDailog.getInvaliDailog().show(getActivity(), "4");
    }





}
