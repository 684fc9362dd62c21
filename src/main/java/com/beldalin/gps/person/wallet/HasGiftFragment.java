/*
 * Shows a paged list of redeemed gift records from the server's redeem-history endpoint in an
 * XListView, whose pull-to-refresh and scroll events arrive through XListViewListener. A refresh
 * resets pgNo to 1. getHasGiftList then posts the page number. Its reply either replaces the rows,
 * appends to them, or swaps in an EmptyStateAdapter. When the list stops at its last row, a footer
 * is added, pgNo is bumped and the next page is requested, while hasFoot keeps the footer from
 * being added or removed twice. A local broadcast with action ACTION_REFRESH_HASGIFT restarts the
 * refresh from elsewhere in the app.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.bean.HasGiftBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.util.BaseListAdapter;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.view.XListView;
import com.tracking.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HasGiftFragment extends Fragment implements XListView.XListViewListener {
    @BindView(R.id.lv_hasgift)
    XListView lv_hasgift;
    /**
     * Set in onCreateView and released in onDestroyView, which nulls lv_hasgift; the network
     * callbacks and the receiver test lv_hasgift for null, so a reply that arrives after the view
     * is gone is dropped.
     */
    Unbinder unbinder;
    private View footView;
    /**
     * True while footView is attached to the list, so addFoot and removeFoot each act at most once
     * per load.
     */
    private Boolean hasFoot = false;
    /**
     * Total record count from the server's rct field, starting at 1. Paging stops once the loaded
     * rows reach it: with rct 23 and 20 rows loaded one more page may load, and at 23 rows the
     * scroll check fails.
     */
    private int totalCount = 1;
    /**
     * Page index sent as pg, starting at 1. onRefresh resets it, a bottom scroll increments it
     * before the request, and a non-success reply past page 1 steps it back by one.
     */
    private int pgNo = 1;
    /**
     * Rows given to each HasGiftAdapter; a page-1 reply clears it and refills it, and later pages
     * append to it before notifyDataSetChanged.
     */
    private List<HasGiftBean> hasGiftBeanList = new ArrayList<>();
    private String hasgiftUrl = AppConfig.getBaseUrl() + "/AppV48/GetRedeemPrizesHistory";

    private HasGiftAdapter hasGiftAdapter;

    public static HasGiftFragment newInstance(int index) {
        HasGiftFragment fragment = new HasGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once the activity exists; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_HASGIFT");
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // lv_hasgift is null between onDestroyView and onDestroy while the receiver is still
            // registered, so the check avoids using a released view.
            if("ACTION_REFRESH_HASGIFT".equals(action) && lv_hasgift != null){
                lv_hasgift.startRefresh();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_gift, container, false);
        unbinder = ButterKnife.bind(this, view);
        lv_hasgift.setCacheKey("HasGiftFragment");
        lv_hasgift.setXListViewListener(this);
        // Footer shown during next-page loads, inflated once here and reused by addFoot and
        // removeFoot.
        footView = getActivity().getLayoutInflater()
                .inflate(R.layout.xlistview_footer, null);
        // An adapter exists before any reply arrives; a page-1 success with rows replaces it with
        // a fresh one over the same list.
        hasGiftAdapter = new HasGiftAdapter(getActivity(), hasGiftBeanList, R.layout.gift_voucher_item);
        // Starts the list's refresh as soon as the view is built, the same call the broadcast
        // receiver uses.
        lv_hasgift.startRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success handler clear the list and set a new adapter instead of
        // appending.
        pgNo = 1;
        getHasGiftList();
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Load the next page once the list has stopped at its last item
        boolean arrivedListBottom = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lv_hasgift.getLastVisiblePosition() == lv_hasgift.getCount() - 1;
        // Paging needs at least 10 loaded rows and fewer rows than totalCount. For example,
        // totalCount 35 with 20 rows loaded passes both tests, so the next page is requested.
        if (arrivedListBottom && hasGiftBeanList != null && hasGiftBeanList.size() >= 10 && hasGiftBeanList.size() < totalCount) {
            // The footer stays until the reply or the failure callback calls removeFoot.
            addFoot();
            // On failure or an error status, pgNo is rolled back, so the next scroll asks for the
            // same page again.
            pgNo++;
            getHasGiftList();
        }
    }

    protected void getHasGiftList() {
        // Without a network, a toast is shown and the refresh ended, and no request is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.net_error);
            lv_hasgift.finishRefresh();
            return;
        }
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(10000);
        // Shared request parameters from CommonParams, with the page number added as pg.
        AjaxParams params = CommonParams.getParams();
        params.put("pg", String.valueOf(pgNo));
        fh.post(hasgiftUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The view may have been destroyed while the request ran, and unbinding nulls
                // lv_hasgift, so the reply is dropped.
                if (lv_hasgift == null) return;
                try {
                    LogUtil.log("已兑换列表-->", t);
                    JSONObject object = JSON.parseObject(t);
                    // s of "1" loads rows, "0" shows the message in m, "2" passes the auth value
                    // to AuthDialogManager, and any other value shows m as a toast.
                    if (object.containsKey("s") && "1".equals(object.getString("s"))) {
                        // rct replaces totalCount on each successful page, so the paging limit
                        // follows the server's latest count.
                        totalCount = object.getInteger("rct");
                        List<HasGiftBean> hasGiftBeans = JSON.parseArray(object.getString("da"), HasGiftBean.class);
                        // Page 1 replaces the whole list. An empty first page shows the
                        // empty-state adapter with zero divider height, so the screen is not left
                        // blank.
                        if (pgNo == 1) {
                            hasGiftBeanList.clear();
                            if (hasGiftBeans.size() < 1) {
                                lv_hasgift.setAdapter(new EmptyStateAdapter(getActivity(), "暂无礼品券", R.mipmap.bill_no_data, null));
                                lv_hasgift.setDividerHeight(0);
                            } else {
                                hasGiftBeanList.addAll(hasGiftBeans);
                                // Setting a new adapter, rather than notifying the old one, also
                                // replaces an empty-state adapter left by an earlier load.
                                hasGiftAdapter = new HasGiftAdapter(getActivity(), hasGiftBeanList, R.layout.gift_voucher_item);
                                lv_hasgift.setAdapter(hasGiftAdapter);
                            }
                        } else {
                            // Later pages append, and an empty later page only shows a toast while
                            // keeping the rows already loaded.
                            if (hasGiftBeans.size() < 1) {
                                ToastUtil.show("全部加载完毕");
                            } else {
                                hasGiftBeanList.addAll(hasGiftBeans);
                                hasGiftAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if ("0".equals(object.getString("s"))) {
                        if (pgNo > 1) pgNo--;
                        // With rows already on screen the message is only a toast, so they stay
                        // visible; with none, the list is replaced by an empty state showing the
                        // message.
                        if (hasGiftAdapter == null || hasGiftBeanList.isEmpty()) {
                            lv_hasgift.setAdapter(new EmptyStateAdapter(getActivity(), object.getString("m"), R.mipmap.bill_no_data, null));
                            lv_hasgift.setDividerHeight(0);
                        } else {
                            ToastUtil.show(object.getString("m"));
                        }
                    } else if ("2".equals(object.getString("s"))) {
                        if (pgNo > 1) pgNo--;
                        AuthDialogManager.getInstance().show(getActivity(), object.getString("auth"));
                    } else {
                        if (pgNo > 1) pgNo--;
                        ToastUtil.show(object.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.data_error);
                } finally {
                    // Runs after every branch, including exceptions, so the footer and the refresh
                    // state are cleared once a reply is handled.
                    removeFoot();
                    lv_hasgift.finishRefresh();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (lv_hasgift == null) return;
                // Same null guard and rollback as the success path; the footer removal and refresh
                // end mirror its finally block.
                if (pgNo > 1) pgNo--;
                lv_hasgift.finishRefresh();
                removeFoot();
                // Loaded rows stay visible with a toast; otherwise a server-error empty state with
                // a different icon replaces the list.
                if (hasGiftAdapter == null || hasGiftBeanList.isEmpty()) {
                    lv_hasgift.setAdapter(new EmptyStateAdapter(getActivity(), R.string.server_error, R.mipmap.wifi, null));
                    lv_hasgift.setDividerHeight(0);
                } else {
                    ToastUtil.show(R.string.server_error);
                }
            }
        });
    }

    /**
     * Row adapter over hasGiftBeanList; convert is overridden from BaseListAdapter to fill one
     * gift_voucher_item row.
     */
    class HasGiftAdapter extends BaseListAdapter<HasGiftBean> {
        private List<HasGiftBean> list;
        private Activity activity;

        public HasGiftAdapter(Activity activity, List<HasGiftBean> list, int resources) {
            super(activity, list, resources);
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void convert(ViewHolder holder, HasGiftBean bean) {
            LinearLayout newlay = holder.getConvertView().findViewById(R.id.newlay);
            LinearLayout oldlay = holder.getConvertView().findViewById(R.id.oldlay);
            LogUtil.log("thetp-->>", bean.getTp());
            // Each row view holds both newlay and oldlay, so each branch sets both visibilities; a
            // recycled view would otherwise show the previous row's layout.
            if ("0".equals(bean.getPadid())) {
                newlay.setVisibility(View.VISIBLE);
                oldlay.setVisibility(View.GONE);
                holder.getConvertView().setOnClickListener(null);
                TextView tv_name = holder.getConvertView().findViewById(R.id.tv_name);
                TextView tv_time = holder.getConvertView().findViewById(R.id.tv_time1);
                LinearLayout end_time_lay = holder.getConvertView().findViewById(R.id.end_time_lay);
                TextView tv_endtime = holder.getConvertView().findViewById(R.id.tv_endtime);
                TextView tv_status_new = holder.getConvertView().findViewById(R.id.tv_status_new);
                // Status codes 1 to 5 map to fixed labels, and any other value leaves the text as
                // it was.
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
                // The end-time row shows only when etm is non-null and non-empty; otherwise it is
                // hidden and only tm appears.
                if(bean.getEtm() != null && ! "".equals(bean.getEtm())){
                    tv_time.setText(bean.getTm());
                    tv_endtime.setText(bean.getEtm());
                    end_time_lay.setVisibility(View.VISIBLE);
                }else {
                    tv_time.setText(bean.getTm());
                    end_time_lay.setVisibility(View.GONE);
                }

                tv_name.setText(bean.getRedna());
            } else {
                newlay.setVisibility(View.GONE);
                oldlay.setVisibility(View.VISIBLE);
                TextView tv_time = holder.getConvertView().findViewById(R.id.tv_time);
                TextView tv_number = holder.getConvertView().findViewById(R.id.tv_number);
                TextView tv_status = holder.getConvertView().findViewById(R.id.tv_status);

                tv_time.setText(bean.getTm());
                // num is joined with a fixed suffix by string concatenation.
                tv_number.setText(bean.getNum() + "件奖品");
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
                // A listener is set only in this branch. The new-layout branch clears it, so a
                // recycled view does not keep a listener for an earlier gift.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!"0".equals(bean.getPadid())) {
                            // Opens the details screen for this row's padid from the fragment's
                            // activity.
                            GiftDetailsActivity.start(HasGiftFragment.this.getActivity(), bean.getPadid());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page in AnalyticsAgent under the fragment's name; onResume starts it under the
        // same name, so each visible period is paired.
        AnalyticsAgent.onPageEnd("HasGiftFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("HasGiftFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onActivityCreated.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    public void addFoot() {
        // A second bottom scroll during a load finds hasFoot set and does not add the footer
        // again.
        if (!hasFoot) {
            lv_hasgift.addFooterView(footView);
            hasFoot = true;
        }
    }

    public void removeFoot() {
        if (hasFoot) {
            lv_hasgift.removeFooterView(footView);
            hasFoot = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears lv_hasgift, which the network callbacks and the receiver check before use.
        unbinder.unbind();
    }
}
