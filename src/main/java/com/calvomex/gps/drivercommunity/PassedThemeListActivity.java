/*
 * Shows a paged list of past topics fetched from the server; each row opens DynamicActiveActivity
 * for its item. Pull-to-refresh resets currentPage to 1 and reloads. Scrolling to the bottom while
 * idle adds a footer, advances currentPage and requests the next page, and the footer is removed
 * when the response or failure arrives. search posts the page index; page 1 rebuilds the adapter
 * over the shared list and later pages append to it. Empty, failed or rejected responses either
 * swap in a NoDataAdapter placeholder or show a toast, depending on whether rows are already
 * displayed.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.ActiveBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.drivercommunity.active.DynamicActiveActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PassedThemeListActivity extends AppCompatActivity implements XListView.XListViewListener {
    @BindView(R.id.lv_list)
    XListView lv_list;
    @BindView(R.id.lay_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    private LayoutInflater inflater;
    /**
     * Loading footer attached while a next-page request runs; inflated once in onCreate and reused
     * by addFoot and removeFoot.
     */
    private View footView;
    private Activity mActivity;
    /**
     * 1-based page index sent as "idx"; advanced before a next-page request and stepped back when
     * it fails.
     */
    private int currentPage = 1;
    /**
     * True while the footer is attached; onScrollStateChanged starts no page load while it is set,
     * so a second bottom scroll does not fire another request.
     */
    private boolean hasFoot = false;
    /**
     * Total item count from the server's "tct"; paging stops once the adapter holds this many
     * rows.
     */
    private int totalCount;
    /**
     * Row data shared by reference with every MyAdapter built here, so clearing or appending to it
     * changes what the current adapter shows.
     */
    private List<ActiveBean> list = new ArrayList<ActiveBean>();
    private MyAdapter adapter;
    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(this).inflate(R.layout.activity_passed_theme_list,null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        this.unbinder= ButterKnife.bind(this);
        mActivity=this;
        ActivityManager.getScreenManager().pushActivity(this);
        tv_tag.setText("更多精彩");
        lv_list.register("PassedThemeListActivity");
        lv_list.setXListViewListener(this);
        adapter=new MyAdapter(list);
        lv_list.setAdapter(adapter);
        lv_list.setRefreshing();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footView = inflater.inflate(R.layout.xlistview_footer, null);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes this activity from the ActivityManager stack it was pushed onto in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public void onRefresh() {
        // Refresh starts over from the first page; search replaces the rows once page 1 arrives.
        currentPage = 1;
        search();
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        Boolean BottomFlag = (scrollState == 0 && (lv_list.getLastVisiblePosition() == lv_list.getCount() - 1));
        int count = adapter.getCount();
        // With totalCount 25 and 10 rows loaded, the next idle bottom scroll adds the footer and
        // requests page 2; once 25 rows are in, no more requests are made.
        if (!hasFoot && BottomFlag && adapter != null && count < totalCount) {
            addFoot();
            currentPage++;
            search();
        }
    }
    protected void search(){
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        // 15-second timeout.
        fh.configTimeout(15000);
        AjaxParams params = ReqParams.getParams();
        params.put("idx", String.valueOf(currentPage));
        fh.post(FinalHttpUtil.getPassedThemeList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // unbind in onDestroy sets lv_list to null, so a response arriving after the
                // activity is gone is dropped.
                if (lv_list == null) {
                    return;
                }
                try {
                    JSONObject obj = JSON.parseObject(t);
                    // "s" is the status: "1" carries data, "0" a server message in "m", "2" an
                    // authorization value shown in InvaliDailog, and any other value just toasts
                    // "m".
                    if (obj.containsKey("s") && "1".equals(obj.getString("s"))) {
                        // A missing or non-numeric "tct" throws here and ends in the catch below
                        // as a data-error toast.
                        totalCount = Integer.parseInt(obj.getString("tct"));
                        if (totalCount != 0 && !StringUtils.isNull(obj.getString("da"))) {
                            // Page 1 empties the rows and installs a fresh adapter, because an
                            // earlier empty or failed result may have replaced the list's adapter
                            // with a NoDataAdapter.
                            if (currentPage == 1) {
                                list.clear();
                                adapter = new MyAdapter(list);
                                lv_list.setAdapter(adapter);
                            }
                            List<ActiveBean> temp =JSON.parseArray(obj.getString("da"),ActiveBean.class);
                            list.addAll(temp);
                            // Restores the divider that the placeholder branches set to 0.
                            lv_list.setDividerHeight(1);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A zero total or empty "da" installs the "no data" placeholder in
                            // place of the row adapter.
                            lv_list.setDividerHeight(0);
                            lv_list.setAdapter(new NoDataAdapter(mActivity, "暂无数据", R.mipmap.nograd, null));
                        }
                    } else if ("0".equals(obj.getString("s"))) {
                        // When rows already exist they stay and the message is toasted; with
                        // nothing shown, the message becomes the placeholder text.
                        if (adapter != null && !adapter.getList().isEmpty()) {
                            ToastUtils.show(obj.getString("m"));
                        } else {
                            lv_list.setDividerHeight(0);
                            lv_list.setAdapter(new NoDataAdapter(mActivity, obj.getString("m"), R.mipmap.wifi, null));
                        }
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(R.string.data_error);
                } finally {
                    // Runs for every outcome, including parse errors, so the footer is dropped and
                    // hasFoot is cleared, letting later pages load, and the refresh indicator
                    // stops.
                    removeFoot();
                    lv_list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (lv_list == null) {
                    return;
                }
                // Failed next-page loads step currentPage back, so the next bottom scroll asks for
                // the same page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                lv_list.onRefreshComplete();
                removeFoot();
                if (adapter != null && !adapter.getList().isEmpty()) {
                    ToastUtils.show(R.string.server_error);
                } else {
                    lv_list.setDividerHeight(0);
                    lv_list.setAdapter(new NoDataAdapter(mActivity, R.string.server_error, R.mipmap.wifi, null));
                }
            }
        });
    }
    private void addFoot() {
        // The hasFoot guard keeps the footer attached at most once.
        if (!hasFoot) {
            lv_list.addFooterView(footView);
            hasFoot = true;
        }
    }
    private void removeFoot() {
        if (hasFoot) {
            lv_list.removeFooterView(footView);
            hasFoot = false;
        }
    }
    /**
     * Row views cached in each row's tag so recycled rows skip findViewById.
     */
    class ViewHolder{
        ImageView iv_image;
        TextView tv_title,tv_content,tv_count;
    }
    /**
     * Row adapter for the topic list; it keeps the list reference it was given and reads rows from
     * it directly.
     */
    class MyAdapter extends BaseAdapter {
        private List<ActiveBean> list;

        public MyAdapter(List<ActiveBean> list){
            this.list=list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Empties the shared list itself, not a private copy.
         */
        public void clearData() {
            list.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                 convertView = inflater.inflate(R.layout.passed_theme_list_item, null);
                holder.iv_image =(ImageView) convertView.findViewById(R.id.iv_image);
                holder.tv_title =(TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content =(TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_count =(TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Captured as final so the click listener, set again on each bind, targets the item
            // currently in this row.
            final ActiveBean bean=list.get(position);
            holder.tv_title.setText(bean.getTl());
            holder.tv_content.setText(bean.getRk());
            holder.tv_count.setText("参与人数："+bean.getCnt()+"人");
            // A BitmapUtils is built per bind with memory and disk caching, the default image
            // while loading and on failure, and auto-rotation; display then loads getSpic into the
            // row image.
            BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
            bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true)
                    .configDefaultLoadFailedImage(R.mipmap.sijibang_list_default)
                    .configDefaultLoadingImage(R.mipmap.sijibang_list_default)
                    .configDefaultAutoRotation(true);
            bitmapUtils.display(holder.iv_image,bean.getSpic());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(PassedThemeListActivity.this,DynamicActiveActivity.class);
                    // DynamicActiveActivity receives the item's id under the "mid" extra.
                    intent.putExtra("mid",bean.getMid());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        public List<ActiveBean> getList() {
            return list;
        }

        public void setList(List<ActiveBean> list) {
            this.list = list;
        }
    }
}
