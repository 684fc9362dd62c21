/*
 * Shows a driver's ranking screen for either orders or mileage: the header shows the user's name,
 * avatar and VIP label, plus counts taken from the launching intent's "bundle" extra, and a
 * RecyclerView lists ranking rows fetched page by page. The jumpTo extra picks the mode:
 * "orderlist" gives the order ranking, and any other value gives mileage. Requests go through
 * OrderRankingListPresenter with the current pageindex. Page 1 results replace the rows, later
 * pages extend them, and a failure steps the page back. getData and run need the presenter from
 * initPresenter and jumpTo from initData.
 */
package com.calvomex.gps.mvp.rankinglist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.RankingListAdapter;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.RankingDetailBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.VipTypeUtil;
import com.calvomex.gps.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单排行榜
 */

public class OrderRankingListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.the_main_lay)
    RelativeLayout the_main_lay;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.iv_head_shot)
    CircleImageView iv_head_shot;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_flag_vip)
    TextView tv_flag_vip;
    @BindView(R.id.tv_order_number)
    TextView tv_order_number;
    @BindView(R.id.tv_user_order_number)
    TextView tv_user_order_number;
    @BindView(R.id.tv_user_mileage_number)
    TextView tv_user_mileage_number;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.btn_go_source)
    Button btn_go_source;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    private UserSharedPreferences uspf;
    /**
     * Preferences opened with the stored phone number; the logon bean is read from this instance,
     * not from uspf.
     */
    private UserSharedPreferences uspf_telphone;
    private OrderRankingListPresenter presenter;
    private String headUrl, driverName;
    private int ordernumber;
    private String mileagenumber;
    private String explain;
    /**
     * Only the value 1 makes the explanation text tappable.
     */
    private int status;
    /**
     * Mode selector from the intent, compared against "orderlist" wherever the mode matters.
     */
    private String jumpTo;
    private RankingListAdapter rankingListAdapter;
    /**
     * Rows shown by the adapter: replaced by the server's list on page 1 and appended to on later
     * pages.
     */
    private List<RankingDetailBean.DaBean> lists;
    /**
     * Reset to 1 on resume, raised by each load-more and lowered again by a failure.
     */
    private int pageindex = 1;//页码
    /**
     * Sent to the server as statisticstype: 1 for the order ranking, 0 for mileage. This is the
     * reverse of the ORDER/MILEAGE tags below, so orders send "1" but are tagged ORDER (0).
     */
    private int statisticstype = 1;
    /**
     * Request tags handed to the presenter and echoed back in onSuccess and onFailure to tell
     * which ranking answered.
     */
    private static final int ORDER = 0;//统计订单
    private static final int MILEAGE = 1;//统计里程

    @Override
    public void onResume() {
        // Paging restarts at page 1 whenever the screen resumes; the reset comes before the base
        // call, so anything that call triggers already sees page 1.
        pageindex = 1;
        super.onResume();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_ranking_list;
    }


    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // the_main_lay is repointed to the title bar view here, and that bar is painted red.
        the_main_lay = findViewById(R.id.ly_tittle);
        the_main_lay.setBackgroundColor(getResources().getColor(R.color.color_ff3e3e));
        TextView tv_tag = findViewById(R.id.tv_tag);
        tv_tag.setTextColor(getResources().getColor(R.color.white));
        TextView tv_back = findViewById(R.id.tv_back);
        // The back icon is drawn to the left of the back text at its intrinsic size.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setBackgroundColor(getResources().getColor(R.color.color_ff3e3e));


    }

    @Override
    public void setListeners() {
        // tv_order_number only delivers clicks when initData has made it clickable.
        lay_back.setOnClickListener(this);
        btn_go_source.setOnClickListener(this);
        tv_order_number.setOnClickListener(this);
    }

    @Override
    public void onOutTime(int type, String auth) {
        // An empty auth value falls back to "4" before the InvaliDailog dialog is shown.
        InvaliDailog.getInvaliDailog().show(this, TextUtils.isEmpty(auth) ? "4" : auth);
    }

    @Override
    public void initData() {
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        LogonBean logonBean = uspf_telphone.getLogonBean();
        // Without a stored logon bean, the name, avatar and VIP label keep their layout defaults.
        if (logonBean != null) {
            headUrl = logonBean.getHeadUrl();
            driverName = logonBean.getDriverName();
            tv_name.setText(driverName);
            // Glide shows the default head image while loading and again if the URL fails to load.
            Glide.with(this).load(headUrl).placeholder(R.mipmap.myinfo_default_head).error(R.mipmap.myinfo_default_head).into(iv_head_shot);
            tv_flag_vip.setText(VipTypeUtil.getVipType(logonBean.getUserVipType()));
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        jumpTo = bundle.getString("jumpTo");
        tv_tag.setText(!TextUtils.isEmpty(jumpTo) && jumpTo.equals("orderlist") ? R.string.ddphb : R.string.lcphb);
        statisticstype = jumpTo.equals("orderlist") ? 1 : 0;
        ordernumber = bundle.getInt("ordernumber");//订单数量
        mileagenumber = bundle.getString("mileagenumber");//公里数
        explain = bundle.getString("explain");
        status = bundle.getInt("status");
        // Counts get unit suffixes; for example, ordernumber 12 shows as "12单".
        tv_user_order_number.setText(ordernumber + "单");
        tv_user_mileage_number.setText(mileagenumber + "公里");
        tv_order_number.setText(explain);
        // Only status 1 lets this text open the VIP page through onClick.
        tv_order_number.setClickable(status == 1 ? true : false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        // Starts empty; the first successful page replaces this list object entirely.
        lists = new ArrayList<>();
        rankingListAdapter = new RankingListAdapter(this, R.layout.ranking_list_item, lists,statisticstype);
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rankingListAdapter.setOnLoadMoreListener(this::onLoadMoreRequested, rv_list);
        rv_list.setAdapter(rankingListAdapter);
        // While the list is still empty, this keeps the load-more footer from firing until the
        // rows fill the screen.
        rankingListAdapter.disableLoadMoreIfNotFullPage();
    }


    @Override
    protected void getData() {
        showLoading();
        // Parameters are set before each request, because the presenter sends whatever initParams
        // stored last.
        presenter.initParams(String.valueOf(pageindex), String.valueOf(statisticstype));
        // "orderlist" maps to ORDER and anything else to MILEAGE, matching run().
        presenter.getData(jumpTo.equals("orderlist") ? ORDER : MILEAGE);
    }


    @Override
    protected void initPresenter() {
        presenter = new OrderRankingListPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, each presenter callback fails its isViewAttached check, so late
        // responses no longer reach this activity.
        presenter.detachView();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_order_number:
                Intent intent1 = new Intent(this, MainActivity.class);
                // jumpTo is put on the intent directly here, not inside a "bundle" extra like the
                // one this screen reads.
                intent1.putExtra("jumpTo", "vip");
                startActivity(intent1);
                break;
            case R.id.btn_go_source:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched one second later through run(), posted on the RecyclerView.
        rv_list.postDelayed(this::run, 1000);
    }

    private void run() {
        // The page advances before the request, and onFailure undoes this. For example, after page
        // 2 loads, a scroll requests page 3.
        pageindex++;
        presenter.initParams(String.valueOf(pageindex), String.valueOf(statisticstype));
        presenter.getData(!jumpTo.equals("orderlist") ? MILEAGE : ORDER);
    }

    @Override
    public void onSuccess(Object data, int type) {
        super.onSuccess(data, type);
        switch (type) {
            case ORDER:
                RankingDetailBean rankingDetailBean = (RankingDetailBean) data;
                // Page 1 replaces the rows and later pages append. An empty first page only shows
                // a toast. An empty later page ends load-more so the footer stops asking.
                if (pageindex == 1) {
                    if (rankingDetailBean.getDa().size() == 0) {
                        showToast("暂无排行榜数据");
                        return;
                    } else {
                        lists = rankingDetailBean.getDa();
                    }
                } else {
                    if (rankingDetailBean.getDa().size() == 0) {
                        showToast("暂无更多数据");
                        rankingListAdapter.loadMoreEnd();
                        return;
                    } else {
                        lists.addAll(rankingDetailBean.getDa());
                    }
                }
                // The same list is passed again after an append, so the adapter shows the full
                // accumulated set.
                rankingListAdapter.setNewData(lists);
                // Returns the footer to idle so the next scroll can request another page.
                rankingListAdapter.loadMoreComplete();
                break;
            // Handled exactly like ORDER; only the tag differs.
            case MILEAGE:
                RankingDetailBean rankingDetailBean2 = (RankingDetailBean) data;
                if (pageindex == 1) {
                    if (rankingDetailBean2.getDa().size() == 0) {
                        showToast("暂无排行榜数据");
                        return;
                    } else {
                        lists = rankingDetailBean2.getDa();
                    }
                } else {
                    if (rankingDetailBean2.getDa().size() == 0) {
                        showToast("暂无更多数据");
                        rankingListAdapter.loadMoreEnd();
                        return;
                    } else {
                        lists.addAll(rankingDetailBean2.getDa());
                    }
                }
                rankingListAdapter.setNewData(lists);
                rankingListAdapter.loadMoreComplete();
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        // Marks the footer as failed for both request types, and steps the page back, so the user
        // can retry the same page.
        rankingListAdapter.loadMoreFail();
        // Keeps the page at 1 or above. A failed first load stays on page 1. A failed page 3 drops
        // back to 2, so the next load-more asks for page 3 again.
        if (pageindex > 1) {
            pageindex--;
        }
        // Both tags only show the server's message.
        switch (type) {
            case ORDER:
                showToast(msg);

                break;
            case MILEAGE:
                showToast(msg);
                break;

        }
    }

}
