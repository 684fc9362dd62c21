/*
 * Shows a paged list of past topics fetched by POST from the server, and opens
 * DynamicActiveActivity for a tapped row. Each load sends the 1-based page number as "idx". A
 * refresh resets it to 1, and a scroll that comes to rest on the last row asks for the next page
 * while fewer rows are held than the "tct" total from the server. Each response either appends to
 * the shared items list that ActiveBeanAdapter renders or swaps in an EmptyStateAdapter
 * placeholder. The loading flag is set and cleared together with the footer view, and it stops
 * scrolling from starting another page request while one is in flight.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.ActiveBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.drivercommunity.active.DynamicActiveActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @Description: 往期话题列表
 */
public class PassedThemeListActivity extends AppCompatActivity implements XListView.XListViewListener {
    /**
     * Renders items; a fresh instance is set on the list whenever page 1 loads, since a
     * placeholder adapter may have replaced it in the meantime.
     */
    private PassedThemeListActivity.ActiveBeanAdapter adapter;
    private LayoutInflater inflater;
    /**
     * 1-based page number sent as "idx"; onRefresh resets it to 1 and onScrollStateChanged raises
     * it.
     */
    private int pageIndex = 1;
    private View footerView;// 列表底部

    /**
     * Row total the server reports in "tct"; more pages are requested only while the adapter holds
     * fewer rows than this.
     */
    private int totalCount; //总条数
    /**
     * True only between showFooter and hideFooter, so it doubles as the guard against a second
     * page request.
     */
    private boolean loading = false;// 正在加载
    /**
     * The same list instance is handed to every ActiveBeanAdapter, so clearing or appending here
     * changes what the adapter shows once it is notified.
     */
    private List<ActiveBean> items = new ArrayList<ActiveBean>();// 存储	ActiveBean数据集
    private Activity activity;
    /**
     * Built once when the activity is constructed, from the server address AppConfig returns at
     * that moment.
     */
    private String url = AppConfig.getServerUrl()+"/AppV48/GetPassedThemeList";

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.lv_list)
    XListView lv_list;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(PassedThemeListActivity.this);
        View rootView = inflater.inflate(R.layout.activity_passed_theme_list,null);
        setContentView(rootView);

        StatusBarUtil.StatusBarHelper.setStatusBar(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());

        //初始化ButterKnife
        unbinder = ButterKnife.bind(this);

        activity = this;
        //添加Activity到堆栈
        ActivityStack.getInstance().addActivity(this);

        com.h.a.b_2.c(this);

        lv_list.setPageName("PassedThemeListActivity");
        lv_list.setXListViewListener(this);
        // The adapter is attached over the still-empty items list; the first successful load fills
        // it.
        adapter = new PassedThemeListActivity.ActiveBeanAdapter(items);
        lv_list.setAdapter(adapter);
        lv_list.startRefresh();

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Assigns the field, not the shadowing local of the same name declared above;
        // ActiveBeanAdapter.getView inflates every row with it, and the footer shown during page
        // loads comes from it too.
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = this.inflater.inflate(R.layout.xlistview_footer, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.h.a.b_2.b("PassedThemeListActivity");
        com.h.a.b_2.a(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        com.h.a.b_2.a("PassedThemeListActivity");
        com.h.a.b_2.b(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //反注册ButterKnife
        if (unbinder != null)
        {
            unbinder.unbind();
        }
        // Pairs with the addActivity call in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView image;//左图
        TextView title;//左上标题
        TextView count;//参与人数
        TextView content;//左下文字
    }
    class ActiveBeanAdapter extends BaseAdapter {
        private List<ActiveBean> items;
        public ActiveBeanAdapter(List<ActiveBean> items) {
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PassedThemeListActivity.ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder built; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new PassedThemeListActivity.ViewHolder();
                convertView = inflater.inflate(
                        R.layout.passed_theme_list_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (PassedThemeListActivity.ViewHolder) convertView.getTag();
            }
            final ActiveBean activeBean = items.get(position);
            holder.title.setText(activeBean.getTl());
            holder.content.setText(activeBean.getRk());

            // Example: a count of 12 is shown as 参与人数：12人.
            holder.count.setText("参与人数："+activeBean.getCnt()+"人");

            // A new BitmapUtils is made for each bound row; the default list image is passed to
            // its chained setters before the cover picture from getSpic is displayed.
            BitmapUtils bitmapUtil = new BitmapUtils(activity);
            bitmapUtil.c(true).b(true)
                    .b(R.mipmap.sijibang_list_default)
                    .a(R.mipmap.sijibang_list_default).a(true);
            bitmapUtil.display(holder.image, activeBean.getSpic());
            // The listener is set again on every bind, so a recycled row opens the topic it now
            // shows, passing that topic's "mid".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PassedThemeListActivity.this, DynamicActiveActivity.class);
                    intent.putExtra("mid", activeBean.getMid());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        public List<ActiveBean> getData() {
            return items;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1; the response handler then clears items before
        // adding the new rows.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        Boolean scrollEnd;
        /**
         * getLastVisiblePosition() 是获取最后一个可见view的位置
         * 等于 getCount()-1 即判断到没到底部
         */
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lv_list.getLastVisiblePosition() == (lv_list.getCount() - 1)) {
            scrollEnd = true;
        } else {
            scrollEnd = false;
        }
        int count = adapter.getCount();

        // Example: with "tct" 45 and 20 rows loaded, an idle scroll at the end moves pageIndex
        // from 1 to 2; at 40 rows it asks for page 3; at 45 rows the count check stops further
        // requests.
        if (!loading && scrollEnd && adapter != null && count < totalCount) {
            showFooter();
            // The page number goes up before the request and is put back if the request fails.
            pageIndex += 1;
            loadData();
        }
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount,
                              int totalItemCount) {

    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // Each call builds its own client with a 15*1000 timeout, and sends the common parameters
        // plus "idx".
        final FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(15*1000);
        AjaxParams params = CommonParams.getParams();
        params.put("idx",String.valueOf(pageIndex));
        // Captured so the failure callback can tell whether pageIndex has moved on since this
        // request was sent.
        final int requestedPage = pageIndex;
        finalHttp.post(url, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String)t);
            }
            public void handleResponse(String response) {
                // lv_list is null once the ButterKnife binding has been cleared in onDestroy, so a
                // late reply is dropped.
                if (lv_list == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(response);

                    // "s" drives the outcome: "1" carries data, "0" and unknown values carry a
                    // message in "m", and "2" opens the auth dialog with the "auth" field.
                    if(jsonObject.containsKey("s")&&"1".equals(jsonObject.getString("s"))){
                        // A missing or non-numeric "tct" throws here and ends in the data-error
                        // toast.
                        totalCount = Integer.parseInt(jsonObject.getString("tct"));

                        if(totalCount !=0&&!StringUtil.isEmpty(jsonObject.getString("da"))){
                            // On page 1 the old rows are dropped and a new adapter over the same
                            // list is set, which also replaces any placeholder that an earlier
                            // empty or error reply installed.
                            if(pageIndex == 1){
                                items.clear();
                                adapter = new PassedThemeListActivity.ActiveBeanAdapter(items);
                                lv_list.setAdapter(adapter);
                            }

                            List<ActiveBean> beans = JSON.parseArray(jsonObject.getString("da"), ActiveBean.class);
                            items.addAll(beans);
                            // Restores the dividers that the placeholder branches set to 0.
                            lv_list.setDividerHeight(1);
                            adapter.notifyDataSetChanged();
                        }else{
                            // A zero total or an empty "da" replaces the list with the no-data
                            // placeholder.
                            lv_list.setDividerHeight(0);
                            EmptyStateAdapter emptyStateAdapter = new EmptyStateAdapter(activity, "暂无数据", R.mipmap.nograd,null);
                            lv_list.setAdapter(emptyStateAdapter);
                        }

                    }else if("0".equals(jsonObject.getString("s"))){
                        // With nothing loaded yet, the message fills the list as a placeholder;
                        // otherwise it is toasted so the existing rows stay visible.
                        if(adapter ==null || adapter.getData().isEmpty()){
                            lv_list.setDividerHeight(0);
                            EmptyStateAdapter emptyStateAdapter = new EmptyStateAdapter(activity, jsonObject.getString("m"), R.mipmap.wifi,null);
                            lv_list.setAdapter(emptyStateAdapter);
                        }else{
                            ToastUtil.show(jsonObject.getString("m"));
                        }
                    }else if("2".equals(jsonObject.getString("s"))){
                        AuthDialogManager.getInstance().show(activity,jsonObject.getString("auth"));
                    }else{
                        ToastUtil.show(jsonObject.getString("m"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showRes(R.string.data_error);
                }finally {
                    // Runs on every outcome, the exception path included, so the footer and the
                    // refresh indicator are always cleared and loading returns to false.
                    hideFooter();
                    lv_list.stopRefresh();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Example: a failed request for page 3 while pageIndex is still 3 sets pageIndex
                // back to 2, so the next scroll asks for page 3 again; page 1 requests, and
                // requests overtaken by a refresh, are left alone.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                if (lv_list == null) {
                    return;
                }
                lv_list.stopRefresh();
                hideFooter();
                // Same choice as for the "0" status: placeholder when nothing is loaded, toast
                // otherwise.
                if(adapter ==null || adapter.getData().isEmpty()){
                    lv_list.setDividerHeight(0);
                    EmptyStateAdapter emptyStateAdapter = new EmptyStateAdapter(activity, R.string.server_error, R.mipmap.wifi,null);
                    lv_list.setAdapter(emptyStateAdapter);
                }else{
                    ToastUtil.showRes(R.string.server_error);
                }
            }
        });
    }

    /**
     * 显示进度条
     */
    private void showFooter() {
        // Guarded so the footer view is added at most once.
        if (!loading) {
            lv_list.addFooterView(footerView);
            loading = true;
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideFooter() {
        // Removes the footer only if showFooter added it.
        if (loading) {
            lv_list.removeFooterView(footerView);
            loading = false;
        }
    }
}
