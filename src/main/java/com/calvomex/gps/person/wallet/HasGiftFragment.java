/*
 * Shows a paged list of HasGiftBean rows fetched from the server, with pull-to-refresh, load-more
 * on scroll, and a local broadcast that triggers a reload. Every load goes through getHasGiftList,
 * which posts the current pgNo. On success it replaces hasGiftBeanList for page 1 or appends to it
 * for later pages. onRefresh resets pgNo to 1 and onScrollStateChanged advances it. The list,
 * pgNo, totalCount and the footer flag are shared with network callbacks that can run after the
 * view is unbound, so each callback first checks that lv_hasgift is still set.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.HasGiftBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LogUtil;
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

public class HasGiftFragment extends Fragment implements XListView.XListViewListener {
    Unbinder unbinder;
    @BindView(R.id.lv_hasgift)
    XListView lv_hasgift;

    /**
     * Created in onCreateView but attached to the list only after a first page with rows arrives;
     * later pages call notifyDataSetChanged on the instance attached last.
     */
    private HasGiftAdapter hasGiftAdapter;
    private View footView;
    /**
     * Tracks whether footView is attached, so addFoot and removeFoot add or remove it at most
     * once.
     */
    private Boolean hasFoot = false;
    /**
     * Total row count reported by the server in rct; it starts at 1 and, together with the list
     * size, decides whether load-more may run.
     */
    private int totalCount = 1;
    /**
     * Page number sent as pg: 1 means replace the list, and anything higher means append. It is
     * raised before a load-more request and lowered again when that request fails or returns a
     * non-success status.
     */
    private int pgNo = 1;
    /**
     * Backing list shared with every HasGiftAdapter created here; it is changed in place so the
     * attached adapter sees new rows.
     */
    private List<HasGiftBean> hasGiftBeanList = new ArrayList<>();


    public static HasGiftFragment newInstance(int columnCount) {
        HasGiftFragment fragment = new HasGiftFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_HASGIFT");
        // Registered here and unregistered in onDestroy, so the receiver outlives onDestroyView. A
        // broadcast that arrives between the two finds the list view unbound and is ignored.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_gift, container, false);
        unbinder = ButterKnife.bind(this, view);//与fragment绑定
        lv_hasgift.register("HasGiftFragment");
        // Routes XListView refresh and scroll callbacks back to this fragment.
        lv_hasgift.setXListViewListener(this);
        // Footer inflated once without a parent and reused by addFoot and removeFoot as the
        // load-more indicator.
        footView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        hasGiftAdapter = new HasGiftAdapter(getActivity(), hasGiftBeanList, R.layout.gift_voucher_item);
        // The same call the broadcast receiver makes to reload the list.
        lv_hasgift.setRefreshing();

        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from the first page, so the next success clears
        // hasGiftBeanList before adding rows.
        pgNo = 1;
        getHasGiftList();
    }

    protected void getHasGiftList() {
        // Without a network the request is skipped and only the refresh indicator is stopped.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            lv_hasgift.onRefreshComplete();
            return;
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.configTimeout(10000);
        // Common request parameters from ReqParams, plus the page number.
        AjaxParams params = ReqParams.getParams();
        params.put("pg", String.valueOf(pgNo));
        fh.post(FinalHttpUtil.getRedeemPrizesHistory, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The response can arrive after onDestroyView, when the binding has set lv_hasgift
                // to null; it is then dropped without touching the list or pgNo.
                if (lv_hasgift == null) return;
                try {
                    LogUtil.printd("已兑换列表-->", t);
                    JSONObject obj = JSON.parseObject(t);
                    // Status "1" carries data: rct is the total count and da is a JSON array of
                    // HasGiftBean. A missing rct unboxes null into the int field and lands in the
                    // catch block.
                    if (obj.containsKey("s") && "1".equals(obj.getString("s"))) {
                        totalCount = obj.getInteger("rct");
                        List<HasGiftBean> tempList = JSON.parseArray(obj.getString("da"), HasGiftBean.class);
                        // Page 1 replaces the list, and an empty first page swaps in a
                        // NoDataAdapter placeholder. Example: a refresh returns 3 rows, so the
                        // list is cleared, filled with those 3 and shown through a fresh
                        // HasGiftAdapter.
                        if (pgNo == 1) {
                            hasGiftBeanList.clear();
                            if (tempList.size() < 1) {
                                lv_hasgift.setAdapter(new NoDataAdapter(getActivity(), "暂无礼品券", R.mipmap.bill_no_data, null));
                                lv_hasgift.setDividerHeight(0);
                            } else {
                                hasGiftBeanList.addAll(tempList);
                                hasGiftAdapter = new HasGiftAdapter(getActivity(), hasGiftBeanList,R.layout.gift_voucher_item);
                                lv_hasgift.setAdapter(hasGiftAdapter);
                            }
                        } else {
                            // Later pages append in place; an empty page only shows a toast and
                            // leaves pgNo unchanged.
                            if (tempList.size() < 1) {
                                ToastUtils.show("全部加载完毕");
                            } else {
                                hasGiftBeanList.addAll(tempList);
                                hasGiftAdapter.notifyDataSetChanged();
                            }
                        }

                    } else if ("0".equals(obj.getString("s"))) {
                        // Status "0" undoes the load-more increment, then shows a placeholder if
                        // no rows are listed yet; otherwise it keeps the rows and toasts the m
                        // message.
                        if (pgNo > 1) pgNo--;
                        if (hasGiftAdapter == null || hasGiftBeanList.isEmpty()) {
                            lv_hasgift.setAdapter(new NoDataAdapter(getActivity(), obj.getString("s"), R.mipmap.bill_no_data, null));
                            lv_hasgift.setDividerHeight(0);
                        } else {
                            ToastUtils.show(obj.getString("m"));
                        }

                    } else if ("2".equals(obj.getString("s"))) {
                        // Status "2" undoes the page increment and passes the auth value to
                        // InvaliDailog.
                        if (pgNo > 1) pgNo--;
                        InvaliDailog.getInvaliDailog().show(getActivity(), obj.getString("auth"));
                    } else {
                        // Any other status undoes the page increment and toasts the server message
                        // m.
                        if (pgNo > 1) pgNo--;
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Runs for every outcome, including parse errors, so the footer and the
                    // refresh indicator are always cleared.
                    removeFoot();
                    lv_hasgift.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (lv_hasgift == null) return;
                // Rolls back a load-more increment while page 1 stays 1, so the next scroll to the
                // bottom asks for the same page again. Example: loading pgNo 3 fails, pgNo becomes
                // 2, and the next scroll requests 3.
                if (pgNo > 1) pgNo--;
                lv_hasgift.onRefreshComplete();
                removeFoot();
                // An empty list is replaced by a placeholder; an existing list is kept and only a
                // toast is shown.
                if (hasGiftAdapter == null || hasGiftBeanList.isEmpty()) {
                    lv_hasgift.setAdapter(new NoDataAdapter(getActivity(), R.string.server_error, R.mipmap.wifi, null));
                    lv_hasgift.setDividerHeight(0);
                } else {
                    ToastUtils.show(R.string.server_error);
                }
            }

        });
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Scroll state 0 is the idle state of AbsListView, so this fires once scrolling stops with
        // the last position visible.
        Boolean toBottom = 0 == scrollState && lv_hasgift.getLastVisiblePosition() == lv_hasgift.getCount() - 1;// 判断滚动到底部
        if (toBottom) {
            // Loads more only when at least 10 rows are shown and fewer than totalCount. Example:
            // with totalCount 25, page 2 is requested at 10 rows, page 3 at 20, and nothing more
            // at 25.
            if (hasGiftBeanList != null && hasGiftBeanList.size() >= 10 && hasGiftBeanList.size() < totalCount) {
                addFoot();
                // There is no in-flight guard, so another scroll-to-bottom before the response
                // arrives increments pgNo again. A failure or an error status rolls pgNo back.
                pgNo++;
                getHasGiftList();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Reloads on the local ACTION_REFRESH_HASGIFT broadcast, but only while the list view is
     * bound.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_REFRESH_HASGIFT".equals(intent.getAction()) && lv_hasgift != null) {
                lv_hasgift.setRefreshing();
            }
        }
    };

    /**
     * Adds the loading footer once; hasFoot blocks a second addFooterView during repeated scrolls.
     */
    public void addFoot() {
        if (!hasFoot) {
            lv_hasgift.addFooterView(footView);
            hasFoot = true;
        }
    }

    /**
     * Called after every response, so it does nothing when no footer is attached.
     */
    public void removeFoot() {
        if (hasFoot) {
            lv_hasgift.removeFooterView(footView);
            hasFoot = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears lv_hasgift through the generated binding; after this, network callbacks and the
        // receiver see null and return early.
        unbinder.unbind();
    }

    /**
     * Binds each HasGiftBean into gift_voucher_item, which holds two layouts; padid decides which
     * one is shown.
     */
    class HasGiftAdapter extends CommonAdapter<HasGiftBean> {
        private Activity activity;
        private List<HasGiftBean> list;

        public HasGiftAdapter(Activity context, List<HasGiftBean> list, int layoutId) {
            super(context, list, layoutId);
            this.activity = context;
            this.list = list;
        }

        @Override
        public void convert(MyViewHolder holder, HasGiftBean bean) {
            LinearLayout newlay, oldlay;
            newlay = holder.getConvertView().findViewById(R.id.newlay);
            oldlay = holder.getConvertView().findViewById(R.id.oldlay);
            LogUtil.printd("thetp-->>", bean.getTp());
            // A padid other than "0" selects oldlay, showing time, item count and status, and
            // makes the row clickable.
            if (!"0".equals(bean.getPadid())) {//padid不为0时为旧数据
                newlay.setVisibility(View.GONE);
                oldlay.setVisibility(View.VISIBLE);
                TextView tv_time, tv_number, tv_status;
                tv_time = holder.getConvertView().findViewById(R.id.tv_time);
                tv_number = holder.getConvertView().findViewById(R.id.tv_number);
                tv_status = holder.getConvertView().findViewById(R.id.tv_status);

                tv_time.setText(bean.getTm());
                tv_number.setText(bean.getNum() + "件奖品");

                // Status values "1" to "5" map to fixed labels; other values set no text.
                switch (bean.getStatus()) {
                    case "1":
                        tv_status.setText("待处理");
                        break;
                    case "2":
                        tv_status.setText("已发出");
                        break;
                    case "3":
                        tv_status.setText("已收货");
                        break;
                    case "4":
                        tv_status.setText("已使用");
                        break;
                    case "5":
                        tv_status.setText("已过期");
                        break;
                }

                // The click listener is set only on old-style rows; new-style rows clear it, so a
                // recycled row does not open the detail page of an earlier bean.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"0".equals(bean.getPadid())) {
                            GiftVoucherActivity.start(getActivity(),bean.getPadid());
                        }
                    }
                });
            } else {//以下为新数据
                // A padid of "0" selects newlay, which shows name, start time, an optional end
                // time and status.
                newlay.setVisibility(View.VISIBLE);
                oldlay.setVisibility(View.GONE);
                holder.getConvertView().setOnClickListener(null);
                TextView tv_name, tv_time1, tv_endtime, tv_status_new;
                LinearLayout end_time_lay;

                tv_name = holder.getConvertView().findViewById(R.id.tv_name);
                tv_time1 = holder.getConvertView().findViewById(R.id.tv_time1);
                end_time_lay = holder.getConvertView().findViewById(R.id.end_time_lay);
                tv_endtime = holder.getConvertView().findViewById(R.id.tv_endtime);
                tv_status_new = holder.getConvertView().findViewById(R.id.tv_status_new);

                switch (bean.getStatus()) {
                    case "1":
                        tv_status_new.setText("待处理");
                        break;
                    case "2":
                        tv_status_new.setText("已发出");
                        break;
                    case "3":
                        tv_status_new.setText("已收货");
                        break;
                    case "4":
                        tv_status_new.setText("已使用");
                        break;
                    case "5":
                        tv_status_new.setText("已过期");
                        break;
                }

                // The start time tm is always shown; the end-time row is hidden when etm is null
                // or empty and filled otherwise.
                if (bean.getEtm()==null||"".equals(bean.getEtm())){//如果没有结束时间
                    tv_time1.setText(bean.getTm());
                    end_time_lay.setVisibility(View.GONE);
                }else {
                    tv_time1.setText(bean.getTm());
                    tv_endtime.setText(bean.getEtm());
                    end_time_lay.setVisibility(View.VISIBLE);
                }
                tv_name.setText(bean.getRedna());
            }
        }
    }
}
