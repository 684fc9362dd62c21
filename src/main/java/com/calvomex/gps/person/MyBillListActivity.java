/*
 * Shows a paged list of the user's bills with totals in the header, filled from a cached JSON
 * response and then from the server. At creation the cached text is shown and a refresh is
 * started; the refresh fetches page 1, replaces the list, updates the header and rewrites the
 * cache. Scrolling to the bottom fetches the next page and appends it, with a footer view shown
 * while that request runs. mPageIndex, mPageCount and hasFoot are shared between the refresh and
 * paging paths. Intent extras can switch both requests to the team endpoint, and a broadcast with
 * the order refresh action restarts the refresh.
 */
package com.calvomex.gps.person;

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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.MyBillsBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyBillListActivity extends AppCompatActivity implements XListView.XListViewListener, View.OnClickListener {
    private Activity mActivity;
    /**
     * 界面控件
     */
    private XListView lv_bill;
    private LinearLayout relative_back;
    private TextView tv_tag, tv_bill_num, tv_bill_money;
    /**
     * 自定义变量
     */
    private List<MyBillsBean.MyBillBean> mData;
    private MyAdapter mAdapter;
    /**
     * Last page requested. It is set to 1 by onRefresh, raised before each next-page request and
     * lowered again when that request fails, is offline, or gets status 0 or 2.
     */
    private int mPageIndex;//当前页面
    private View footView;
    /**
     * True while the footer is attached. onScrollStateChanged will not start another page while it
     * is set, so at most one next-page request runs at a time.
     */
    private boolean hasFoot;//是否有footview
    /**
     * Total page count (tPg) from the cache or from the latest successful page-1 response. Paging
     * stops once mPageIndex reaches it.
     */
    private int mPageCount;


    /**
     * broadcast receiver and it`s ation
     */
    private BroadcastReceiver receiver;
    /**
     * Holds the last page-1 result. Next-page responses use a local of the same name, so paging
     * never changes the header totals or mPageCount.
     */
    private MyBillsBean myBillsBean;
    private String teamId;
    /*按车队筛选的Key*/
    private boolean filterByTeam = false;
    /**
     * When this extra is true, the value under EXTRA_KEY_TEAMID is sent as vtId and the team
     * endpoint is used; otherwise teamId stays null.
     */
    public static final String EXTRA_KEY_FILTER = "filterByTeam";
    public static final String EXTRA_KEY_TEAMID = "teamId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_bill_list, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        // Paired with popActivity in onDestroy.
        ActivityManager.getScreenManager().pushActivity(this);
        this.mActivity=this;
        // initView must run before initData, because initData sets the adapter on lv_bill and
        // reads the cache into the header views.
        initView();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvomex.gps.ORDER_REFRESH");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reacts to the refresh action with the same setRefreshing call that initData
                // makes after reading the cache.
                lv_bill.setRefreshing();
            }
        };
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyBillActivity");
        MobclickAgent.onResume(this);   //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(this);
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        relative_back = (LinearLayout) this.findViewById(R.id.lay_back);
        tv_tag = (TextView) this.findViewById(R.id.tv_tag);
        tv_bill_num = (TextView) this.findViewById(R.id.tv_bill_num);
        tv_bill_money = (TextView) this.findViewById(R.id.tv_bill_money);
        lv_bill = (XListView) this.findViewById(R.id.lv_bill);
        // Inflated once and reused; addFoot and removeFoot attach and detach this same view.
        this.footView=getLayoutInflater().inflate(R.layout.xlistview_footer,null);

        /*
        * set control listener
        * */
        relative_back.setOnClickListener(this);

        tv_tag.setText("我的运单");
        lv_bill.register("MyBillActivity");
        lv_bill.setXListViewListener(this);
    }

    private void initData() {
        filterByTeam = getIntent().getBooleanExtra(EXTRA_KEY_FILTER, false);
        if (filterByTeam) teamId = getIntent().getStringExtra(EXTRA_KEY_TEAMID);
        mData = new ArrayList<MyBillsBean.MyBillBean>();
        // mData is the adapter's backing list. Later loads clear or append to it in place rather
        // than replacing it.
        mAdapter = new MyAdapter(mActivity, mData, R.layout.my_bill_item);
        lv_bill.setAdapter(mAdapter);
        // Cached bills are shown first so the list is not blank while the first network request
        // runs.
        readCache();
        lv_bill.setRefreshing();
    }

    /*
    *读缓存
    * */
    private void readCache() {

        try {
            // This cache is written only by getBillData on a status-1 response and holds that raw
            // page-1 JSON.
            String result = FileUtils.read(mActivity, "myBillList");
            if (!StringUtils.isNull(result)) {
                myBillsBean = FastJsonUtil.parseJOSNToObject(result, MyBillsBean.class);
                // Taking the page count from the cache lets paging work before the network refresh
                // returns.
                mPageCount = myBillsBean.gettPg();
                tv_bill_num.setText("共"+myBillsBean.gettCt()+"笔，完成"+myBillsBean.getfCt()+"笔");
                tv_bill_money.setText("赚了"+myBillsBean.getIcm()+"元");
                List<MyBillsBean.MyBillBean> data = myBillsBean.getDaBeans();
                mData.clear();
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /*
    * 获取bill数据
    * */
    private void getBillData() {
        // When offline, nothing is sent: the network-state event is posted, a toast is shown and
        // the refresh state is ended.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            lv_bill.onRefreshComplete();
            return;
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("tp", 0 + "");
        // The refresh always asks for page 1 with 20 rows; tp is always 0.
        params.put("pg", 1 + "");
        params.put("sz", String.valueOf(20));
        if (filterByTeam) params.put("vtId", teamId);
        String url = filterByTeam ? FinalHttpUtil.getOrderHisByTeam : FinalHttpUtil.getHistoryOrder;
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    myBillsBean = FastJsonUtil.parseJOSNToObject(t, MyBillsBean.class);
                    // Status s: 1 is success; 0 shows the optional message m; 2 opens InvaliDailog
                    // with the auth value. Any other value changes nothing, but the refresh still
                    // ends in the finally block.
                    if (myBillsBean.getS() == 1) {
                        // The raw response text is cached, so readCache on the next launch parses
                        // exactly what was shown.
                        FileUtils.write(mActivity, "myBillList", t);
                        mPageCount = myBillsBean.gettPg();
                        tv_bill_num.setText("共"+myBillsBean.gettCt()+"笔，完成"+myBillsBean.getfCt()+"笔");
                        tv_bill_money.setText("赚了"+myBillsBean.getIcm()+"元");
                        List<MyBillsBean.MyBillBean> data = myBillsBean.getDaBeans();
                        // An empty page swaps in NoDataAdapter. A non-empty page sets mAdapter
                        // back, because an earlier empty result may have replaced it.
                        if (null == data || data.size() == 0) {
                            lv_bill.setAdapter(new NoDataAdapter(mActivity, "暂无运单", R.mipmap.no_my_bill, null));
                        } else {
                            mData.clear();
                            mData.addAll(data);
                            lv_bill.setAdapter(mAdapter);
                        }
                    } else if(myBillsBean.getS()==0) {
                        if (!TextUtils.isEmpty(myBillsBean.getM())) {
                            ToastUtils.show(myBillsBean.getM());
                        }
                    }else if (2==myBillsBean.getS()){
                        InvaliDailog.getInvaliDailog().show(mActivity,myBillsBean.getAuth());
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Ends the refresh state on every path, including a parse exception.
                    lv_bill.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                lv_bill.onRefreshComplete();
            }
        });
    }

    /*
    *获取下一页
    * */
    private void getMoreBillData(int pageIndex) {
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            // Rolls back the raise made in onScrollStateChanged, so the same page is asked for
            // again on the next scroll to the bottom.
            mPageIndex--;
            removeFoot();
            return;
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("tp", 0 + "");
        params.put("pg", String.valueOf(pageIndex));
        params.put("sz", String.valueOf(20));
        if (filterByTeam) params.put("vtId", teamId);
        String url = filterByTeam ? FinalHttpUtil.getOrderHisByTeam : FinalHttpUtil.getHistoryOrder;
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    MyBillsBean myBillsBean = FastJsonUtil.parseJOSNToObject(t, MyBillsBean.class);
                    if (1 == myBillsBean.getS()) {
                        List<MyBillsBean.MyBillBean> data = myBillsBean.getDaBeans();
                        // Rows are appended. For example, after a refresh with 20 rows, page 2
                        // adds rows 21 to 40.
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else if(myBillsBean.getS()==0){
                        mPageIndex--;
                        if (!TextUtils.isEmpty(myBillsBean.getM())) {
                            ToastUtils.show(myBillsBean.getM());
                        }
                    }else if (2==myBillsBean.getS()){
                        mPageIndex--;
                        InvaliDailog.getInvaliDailog().show(mActivity,myBillsBean.getAuth());
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Clearing hasFoot here is what lets onScrollStateChanged load the next page.
                    removeFoot();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                mPageIndex--;
                removeFoot();
            }
        });
    }

    /*
    * add foot
    * */
    public void addFoot(){
        // The guard keeps the footer from being added twice.
        if(!hasFoot){
            lv_bill.addFooterView(footView);
            hasFoot=true;
        }
    }

    /*
    * 删除footview
    * */
    public void removeFoot(){
        if(hasFoot){
            lv_bill.removeFooterView(footView);
            hasFoot=false;
        }
    }

    @Override
    public void onRefresh() {
        // Only the index is reset here; mPageCount changes when the page-1 response arrives.
        mPageIndex = 1;
        getBillData();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Scroll state 0 together with the last position being visible is taken as reaching the
        // bottom.
        Boolean toBottom = scrollState == 0
                && lv_bill.getLastVisiblePosition() == lv_bill.getCount() - 1;
        // Example: with mPageCount 3 and mPageIndex 1, page 2 is requested; after page 3 loads,
        // mPageIndex equals mPageCount and no more requests start.
        if (toBottom && mAdapter != null && !hasFoot && mPageIndex<mPageCount) {
            addFoot();
            // The index is bumped before the request and rolled back on failure, so a failed page
            // is retried on the next scroll; a pull-to-refresh resets it to 1.
            mPageIndex++;
            getMoreBillData(mPageIndex);
        }
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_back:
                finish();
                break;
        }
    }
    /**
     * Binds one bill to a my_bill_item row for CommonAdapter.
     */
    private class MyAdapter extends CommonAdapter<MyBillsBean.MyBillBean> {


        public MyAdapter(Context context, List<MyBillsBean.MyBillBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(MyViewHolder holder, final MyBillsBean.MyBillBean bean) {
            TextView tv_end_time_hint=(TextView) holder.getView(R.id.tv_end_time_hint);
            ImageView img_status=(ImageView) holder.getView(R.id.img_status);
            // A missing or non-numeric "sta" falls through to the default status below.
            int sta;
            try {
                sta=Integer.parseInt(bean.getSta());
            } catch (NumberFormatException e) {
                sta=-1;
            }
            // Example: sta "5" shows the return image and the 中止时间 hint; "3" shows the complete
            // image and 完成时间. Cases 20 and 9 set only the image and leave the hint text unchanged.
            switch (sta){
                case 21:
                case 7:
                case 3:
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
                case 20:
                    img_status.setImageResource(R.mipmap.daijiekuan_bill);
                    img_status.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    img_status.setImageResource(R.mipmap.daihuidan_bill);
                    img_status.setVisibility(View.VISIBLE);
                    break;
                default:
                    img_status.setImageResource(R.mipmap.proceeding_bill);
                    img_status.setVisibility(View.VISIBLE);
                    break;
            }

            TextView tv_from=(TextView)holder.getView(R.id.tv_from);
            // A null city field is shown as empty text.
            tv_from.setText(bean.getfC() == null ? "" : bean.getfC().trim());

            TextView tv_to=(TextView)holder.getView(R.id.tv_to);
            tv_to.setText(bean.gettC() == null ? "" : bean.gettC().trim());

            TextView tv_price=(TextView)holder.getView(R.id.tv_price);
            // The price text prcv4 is shown as received.
            tv_price.setText(bean.getPrcv4());

            TextView tv_start_time=(TextView)holder.getView(R.id.tv_start_time);
            TextView tv_end_time=(TextView)holder.getView(R.id.tv_end_time);
            LinearLayout linear_end_time=(LinearLayout) holder.getView(R.id.linear_end_time);
            tv_start_time.setText(bean.getsTm());
            // When StringUtils.isNull reports eTm as absent, the end-time row is hidden with GONE
            // so it takes no space.
            if(!StringUtils.isNull(bean.geteTm())) {
                linear_end_time.setVisibility(View.VISIBLE);
                tv_end_time.setText(bean.geteTm());
            }else{
                linear_end_time.setVisibility(View.GONE);
            }
            // The listener is set on every bind, so a recycled row opens the detail page for the
            // bill it now shows, passing that bill's oId to IntentToH5Util.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentToH5Util.toMybillDetailH5(mActivity,bean.getoId());
                }
            });
        }
    }
}
