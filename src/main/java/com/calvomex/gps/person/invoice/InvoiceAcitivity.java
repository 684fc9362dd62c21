/*
 * Shows a paged, pull-to-refresh list of orders for invoicing; when the launch type is "1" the
 * user can tick orders, see their count and summed amount, and send the joined order ids and total
 * to the apply screen. onCreate reads type and invid from the intent, wires views and the adapter,
 * then starts a refresh. onRefresh resets the page and selection before calling search, and
 * scrolling to the end of a list of at least 10 rows increments currentPage and calls search
 * again. search replaces or extends the shared list, and countMoney rebuilds the totals, oids and
 * select-all state from each bean's checked flag. Receiving the APPLY_INVOICE_OK broadcast closes
 * the screen.
 */
package com.calvomex.gps.person.invoice;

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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.InvoiceOrderBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class InvoiceAcitivity extends AppCompatActivity implements XListView.XListViewListener, View.OnClickListener{

    @BindView(R.id.lay_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_tag)
    TextView tv_regName;
    @BindView(R.id.tv_operate_2)
    TextView tv_history;
    @BindView(R.id.lv_list)
    XListView lv_list;
    @BindView(R.id.iv_choose)
    ImageView iv_choose;
    @BindView(R.id.ll_choose)
    LinearLayout ll_choose;
    @BindView(R.id.tv_totalnum)
    TextView tv_totalnum;
    @BindView(R.id.tv_totalmon)
    TextView tv_totalmon;
    @BindView(R.id.btn_next_submit)
    Button btn_next_submit;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;//绑定控件
    private Activity mContext;
    private LayoutInflater inflater;
    private MyAdapter adapter;  //列表adapter
    /**
     * Single list instance shared with the adapter: search only clears and refills it, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<InvoiceOrderBean.DaBean> list = new ArrayList<>();
    /**
     * One-based page sent as "pg"; load-more increments it and a failed load-more steps it back.
     */
    private int currentPage = 1;    //初始页数，用于加载更多
    /**
     * Also serves as a load-more in-flight guard: it is set when a next-page request starts and
     * cleared when any response arrives.
     */
    private boolean hasFoot = false;    //标记列表下方是否存在加载提示
    private View footView;  //加载提示View
    private InvoiceOrderBean invoiceOrderBean;
    private String type;
    private String invid;
    /**
     * Comma-joined ids of the checked orders, rebuilt by each countMoney call and passed on by the
     * submit button.
     */
    private String oids;
    private boolean chooseAll = false;  //当前是否全选

    /**
     * Type "1" opens the selectable mode with the history link and bottom bar; any other value,
     * including no value, opens read-only mode.
     */
    public static void startMe(Activity activity,String type,String invid){
        activity.startActivity(new Intent(activity, InvoiceAcitivity.class).putExtra("type",type).putExtra("invid",invid));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_invoice_acitivity, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Must run after setContentView, because the bound fields stay null until the views are
        // looked up in the inflated layout.
        unbinder = ButterKnife.bind(this);
        mContext = this;
        type = getIntent().getStringExtra("type");
        //单号
        invid = getIntent().getStringExtra("invid");
        // The literal comes first, so a missing "type" extra (null) falls through to the read-only
        // branch instead of throwing.
        if ("1".equals(type)){
            tv_history.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_regName.setText("申请开票");
        }else{
            tv_history.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            tv_regName.setText("已申请开票运单");
        }
        ActivityManager.getScreenManager().pushActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APPLY_INVOICE_OK");
        // Paired with unregisterReceiver in onDestroy; dropping either half leaks the receiver or
        // makes unregistering throw.
        registerReceiver(receiver,intentFilter);
        ll_back.setOnClickListener(this);
        ll_choose.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        btn_next_submit.setOnClickListener(this);
        lv_list.register("InvoiceAcitivity");
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //调用系统服务
        footView = inflater.inflate(R.layout.xlistview_footer, null);   //初始化ListView加载提示的View
        adapter = new MyAdapter(this,list,R.layout.activity_invoice_list_item);
        lv_list.setAdapter(adapter);
        lv_list.setXListViewListener(this);//加载更多
        lv_list.setRefreshing();
    }

    /**
     * 网络请求，获取数据
     */
    protected void search() {
        // Without network the refresh indicator is stopped here; currentPage is left as is, unlike
        // in onFailure.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            lv_list.onRefreshComplete();
            return;
        }

        //获取安全连接对象
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        //超时时间
        fh.configTimeout(10 * 1000);
        //添加请求参数
        AjaxParams params = ReqParams.getParams();
        params.put("type",type);
        params.put("invid",invid);
        params.put("pg", String.valueOf(currentPage));
        fh.post(FinalHttpUtil.getInvoicReletedOrders, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                try {
                    invoiceOrderBean = GsonUtil.parseJsonWithClass(t, InvoiceOrderBean.class);
                    // Status s: 1 carries rows in da, 0 carries a message in m, 2 opens the auth
                    // dialog, and anything else shows m as a toast.
                    if (invoiceOrderBean.getS() == 1) {
                        List<InvoiceOrderBean.DaBean> tempList = new ArrayList<>();
                        // A null da makes addAll throw; the catch below then shows the data error
                        // toast.
                        tempList.addAll(invoiceOrderBean.getDa());
                        // Page 1 replaces everything; a new adapter is set so that a NoDataAdapter
                        // installed by an earlier empty or failed load is swapped out.
                        if (currentPage == 1) {
                            list.clear();
                            if (tempList.size() < 1) {
                                // With an empty first page the list stays empty, so load-more
                                // stays disabled by the 10-row check in onScrollStateChanged.
                                lv_list.setAdapter(new NoDataAdapter(mContext, "暂无数据", R.mipmap.bill_no_data,null));
                            } else {
                                adapter = new MyAdapter(mContext, list, R.layout.activity_invoice_list_item);
                                lv_list.setAdapter(adapter);
                                list.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (tempList.size() < 1) {
                                ToastUtils.show("全部加载完毕");
                            } else {
                                list.addAll(tempList);
                                adapter.notifyDataSetChanged();
                                // Recounting keeps select-all honest: if 10 rows were all checked
                                // and 10 unchecked rows arrive, totalnum 10 differs from size 20,
                                // so chooseAll turns false.
                                countMoney();
                            }
                        }
                    } else if (invoiceOrderBean.getS() == 0) {
                        // The server message becomes a placeholder only when nothing is shown yet;
                        // otherwise it is toasted so the existing rows stay visible.
                        if (adapter == null || list.isEmpty()) {
                            lv_list.setAdapter(new  NoDataAdapter(mContext,invoiceOrderBean.getM(),R.mipmap.bill_no_data,null));
                        } else {
                            ToastUtils.show(invoiceOrderBean.getM());
                        }
                    } else if (2 == invoiceOrderBean.getS()) {
                        InvaliDailog.getInvaliDailog().show(mContext, invoiceOrderBean.getAuth());
                    } else {
                        ToastUtils.show(invoiceOrderBean.getM());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Runs for every status and for parse errors, so the footer and the refresh
                    // indicator are always cleared.
                    removeFoot();
                    lv_list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Stepping back lets the next scroll to the bottom retry the same page; page 1
                // never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                lv_list.onRefreshComplete();
                removeFoot();
                if (adapter == null || list.isEmpty()) {
                    lv_list.setAdapter(new NoDataAdapter(mContext, R.string.server_error, R.mipmap.wifi,null));
                } else {
                    ToastUtils.show(R.string.server_error);
                }
            }
        });
    }

    /**
     * 上拉加载提示
     */
    private void addFoot() {
        // The flag stops the same footer view from being added twice.
        if (!hasFoot) {
            lv_list.addFooterView(footView);
            hasFoot = true;
        }
    }

    /**
     * 移除加载提示
     */
    private void removeFoot() {
        if (hasFoot) {
            lv_list.removeFooterView(footView);
            hasFoot = false;
        }

    }

    /**
     * 下拉列表重新刷新，加载数据
     */
    @Override
    public void onRefresh() {
        // Selection totals are reset because page 1 replaces the list and a fresh list starts with
        // no checked rows.
        currentPage = 1;
        chooseAll = false;
        iv_choose.setImageResource(R.mipmap.unchecked);
        tv_totalnum.setText("0");
        tv_totalmon.setText("0.00");
        btn_next_submit.setEnabled(false);
        search();
    }

    /**
     * 滑动监听
     *
     * @param numVariable 滑动状态标记
     */
    @Override
    public void onScrollStateChanged(int numVariable) {
        // True only when scrolling has stopped with the last row of the list view, footer
        // included, visible.
        Boolean bol = numVariable == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lv_list.getLastVisiblePosition() == (lv_list.getCount() - 1);
        adapter.getCount();
        // Example: a first page of 8 rows never loads more, while 10 or more rows plus no footer
        // present starts the next page.
        if (!hasFoot && bol && adapter != null && list.size() >= 10) {
            addFoot();
            currentPage = currentPage + 1;
            search();


        }
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvoiceAcitivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null) {unbinder.unbind();}
        unregisterReceiver(receiver);
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_operate_2:
                startActivity(new Intent(mContext,InvoiceHistoryAcitivity.class));
                break;
            case R.id.ll_choose:
                // With no rows there is nothing to toggle, so the select-all icon and totals are
                // left unchanged.
                if (list.size()<1){
                    return;
                }
                if (chooseAll){
                    chooseAll = false;
                    iv_choose.setImageResource(R.mipmap.unchecked);
                    //list数据全部置为未选中状态
                    for (InvoiceOrderBean.DaBean bean:list){
                        bean.setChecked(false);
                    }
                }else{
                    chooseAll = true;
                    iv_choose.setImageResource(R.mipmap.check);
                    for (InvoiceOrderBean.DaBean bean:list){
                        bean.setChecked(true);
                    }
                }
                // Recomputes the totals and oids from the flags just set, and re-derives chooseAll
                // from them.
                countMoney();
                break;
            case R.id.btn_next_submit:
                // Uses oids and the displayed total from the latest countMoney; the button is only
                // enabled while at least one order is checked.
                ApplyInvoiceActivity.start(mContext,oids,tv_totalmon.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Binds one order row per bean; its list is the same instance as the activity's, and the
     * checked state lives on the bean rather than the view.
     */
    class MyAdapter extends CommonAdapter<InvoiceOrderBean.DaBean> {

        private Context activity;
        private List<InvoiceOrderBean.DaBean> list;

        public MyAdapter(Context context, List<InvoiceOrderBean.DaBean> data, int layoutId) {
            super(context, data, layoutId);
            this.activity = context;
            this.list = data;
        }

        /**
         * Item内控件点击操作
         */
        @Override
        public void convert(MyViewHolder viewHolder, final InvoiceOrderBean.DaBean bean) {
            ImageView iv_choose = (ImageView) viewHolder.getView(R.id.iv_choose);
            TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
            TextView tv_from = (TextView) viewHolder.getView(R.id.tv_from);
            TextView tv_to = (TextView) viewHolder.getView(R.id.tv_to);
            TextView tv_money = (TextView) viewHolder.getView(R.id.tv_money);

            tv_time.setText(bean.getTm());
            tv_money.setText(bean.getSdmy());
            tv_from.setText(bean.getFc());
            tv_to.setText(bean.getTc());
            // The row listener is set again on each bind, so a recycled view always toggles the
            // bean it currently shows.
            if ("1".equals(type)){
                if (bean.isChecked()){
                    iv_choose.setImageResource(R.mipmap.check);
                }else{
                    iv_choose.setImageResource(R.mipmap.unchecked);
                }
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isChecked()){
                            bean.setChecked(false);
                        }else{
                            bean.setChecked(true);
                        }
                        countMoney();
                    }
                });
            }else{
                // Read-only mode hides the checkbox and sets no row click listener.
                iv_choose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 统计所选运单费用；并拼接所选运单号，后续其他操作用
     */
    private void countMoney() {
        // Walks all rows, counting checked beans, summing their sdmy and joining their oid values.
        // Example: checked rows with sdmy "12.50" and "7.5" and oids 101 and 102 give count 2,
        // total "20.00" and oids "101,102". Each checked sdmy must parse as a number, or
        // Float.parseFloat throws.
        StringBuffer sb = new StringBuffer();
        // Refreshes the rows first, so the check icons match the flags changed by the caller.
        adapter.notifyDataSetChanged();
        int totalnum = 0;
        float totalMoney = 0.00f;
        for (InvoiceOrderBean.DaBean bean:list){
            if (bean.isChecked()){
                totalnum ++;
                totalMoney += Float.parseFloat(bean.getSdmy());
                // The first id is appended bare and later ones get a leading comma, so the string
                // never starts with a comma.
                if (TextUtils.isEmpty(sb)){
                    sb.append(bean.getOid());
                }else{
                    sb.append("," + bean.getOid());
                }
            }
        }
        oids = sb.toString();
        if (totalnum > 0){
            btn_next_submit.setEnabled(true);
        }else{
            btn_next_submit.setEnabled(false);
        }
        tv_totalnum.setText("" + totalnum);
        tv_totalmon.setText(String.format("%.2f",totalMoney));
        // Select-all is derived from the flags, so checking the last unchecked row by hand also
        // turns the select-all icon on.
        if (totalnum == list.size()) {
            chooseAll = true;
            iv_choose.setImageResource(R.mipmap.check);
        } else {
            chooseAll = false;
            iv_choose.setImageResource(R.mipmap.unchecked);
        }
    }

    /**
     * Closes this screen once an invoice application reports success through the APPLY_INVOICE_OK
     * broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("APPLY_INVOICE_OK".equals(intent.getAction())){
                finish();
            }
        }
    };
}
