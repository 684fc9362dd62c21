/*
 * Shows an order or mileage ranking list with the current user's own figures at the top, loading
 * the list page by page. initData reads the user's profile from the session and reads jumpTo, the
 * counts and the explain text from the launch bundle, then builds the adapter. getData asks the
 * presenter for the current page, and onLoadMoreRequested fetches later pages. The presenter calls
 * back into onSuccess or onFailure with a tag that picks ORDER or MILEAGE. pageindex, shared by
 * all these methods, decides whether a result replaces lists or extends it.
 */
package com.beldalin.gps.mvp.rankinglist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.image.loader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldalin.gps.adapter.RankingListAdapter;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.RankingDetailBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.util.VipTypeUtil;
import com.beldalin.gps.view.CircleImageView;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 订单排行榜界面
 */
public class OrderRankingListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 头像
     */
    @BindView(R.id.iv_head_shot)
    CircleImageView iv_head_shot;
    /**
     * 用户昵称
     */
    @BindView(R.id.tv_name)
    TextView tv_name;
    /**
     * VIP类型标记
     */
    @BindView(R.id.tv_flag_vip)
    TextView tv_flag_vip;
    /**
     * VIP说明
     */
    @BindView(R.id.tv_order_number)
    TextView tv_order_number;
    /**
     * 用户运单数量
     */
    @BindView(R.id.tv_user_order_number)
    TextView tv_user_order_number;
    /**
     * 用户总公里数
     */
    @BindView(R.id.tv_user_mileage_number)
    TextView tv_user_mileage_number;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * 排行榜标题根布局
     */
    @Nullable
    @BindView(R.id.the_main_lay)
    RelativeLayout the_main_lay;

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    /**
     * 排行榜标题
     */
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.btn_go_source)
    Button btn_go_source;

    private UserSession uspf;
    private UserSession uspf_telphone;
    /**
     * 1-based page number sent to the server; raised before each load-more request and lowered
     * again when that request fails.
     */
    private int pageindex = 1;
    private String headUrl;
    private String driverName;
    private String jumpTo;
    private RankingListAdapter rankingListAdapter;
    /**
     * Rows now shown; page 1 replaces this reference with the response list, and later pages
     * append to it.
     */
    private List<RankingDetailBean.DaBean> lists;
    private int ordernumber;
    private String mileagenumber;
    private String explain;

    /**
     * Type sent with each request: 1 for the order ranking, 0 for mileage; set in initData from
     * jumpTo.
     */
    private int statisticstype = 1;

    private OrderRankingListPresenter presenter;

    /**
     * Request tags handed to the presenter and echoed back to onSuccess and onFailure; ORDER is 0
     * while the order statisticstype is 1, so the two values are not interchangeable.
     */
    private static final int ORDER = 0;
    private static final int MILEAGE = 1;
    /**
     * A value of 1 makes the explain text clickable, leading to the VIP screen.
     */
    private int status;

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_ranking_list;
    }

    @Override
    public void onResume() {
        // Resets paging before the base resume runs, so any request made from here on starts again
        // at page 1.
        pageindex = 1;
        super.onResume();
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Styles the title bar found by its own ids: red background, white title and a back icon
        // on the left.
        the_main_lay = (RelativeLayout) findViewById(R.id.ly_tittle);
        the_main_lay.setBackgroundColor(getResources().getColor(R.color.color_ff3e3e));
        TextView tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setTextColor(getResources().getColor(R.color.white));
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_back), null, null,
                null);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setBackgroundColor(getResources().getColor(R.color.color_ff3e3e));
    }

    @Override
    public void setListeners() {
        lay_back.setOnClickListener(this);
        btn_go_source.setOnClickListener(this);
        tv_order_number.setOnClickListener(this);
    }

    @Override
    public void onOutTime(int reqcode) {
        AuthDialogManager.getInstance().showDialog(this, "4");
    }

    @Override
    public void initData() {
        //本地数据
        uspf = new UserSession(this);
        // A second session keyed by the stored phone number holds that user's login bean; if it is
        // absent, the header keeps its layout defaults.
        uspf_telphone = new UserSession(this, uspf.getPhoneNumber());
        LogonBean logonBean = uspf_telphone.getLogonBean();
        if (null != logonBean) {
            headUrl = logonBean.getHeadUrl();
            driverName = logonBean.getDriverName();
            tv_name.setText(driverName);
            // The default head image is used both while loading and when the load fails.
            ImageLoader.with(this).load(headUrl).placeholder(R.mipmap.myinfo_default_head).error(R.mipmap.myinfo_default_head).into
                    (iv_head_shot);

            tv_flag_vip.setText(VipTypeUtil.getVipTypeName(logonBean.getUserVipType()));
        }
        // The launch intent must carry a bundle under "bundle"; jumpTo "orderlist" selects the
        // order ranking and any other value selects the mileage ranking.
        Bundle budle = getIntent().getBundleExtra("bundle");
        jumpTo = budle.getString("jumpTo");
        tv_tag.setText(!TextUtils.isEmpty(jumpTo) && jumpTo.equals("orderlist") ? R.string.ddphb : R.string.lcphb);
        // Example: jumpTo "orderlist" gives statisticstype 1 and later the request tag ORDER (0);
        // any other value gives 0 and the tag MILEAGE (1).
        statisticstype = jumpTo.equals("orderlist") ? 1 : 0;    //订单--1；里程--0;

        ordernumber = budle.getInt("ordernumber");
        mileagenumber = budle.getString("mileagenumber");
        explain = budle.getString("explain");
        status = budle.getInt("status") ;

        //用户数据
        tv_user_order_number.setText(ordernumber + "单");
        tv_user_mileage_number.setText(mileagenumber + "公里");
        tv_order_number.setText(explain);
        // Only status 1 lets the explain text open the VIP screen through onClick.
        tv_order_number.setClickable(status == 1 ? true : false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);

        // The adapter starts on an empty list; onSuccess later hands it the fetched rows through
        // setNewData.
        lists = new ArrayList<>();
        rankingListAdapter = new RankingListAdapter(this, R.layout.ranking_list_item, lists, statisticstype);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL);
        rv_list.addItemDecoration(mDividerItemDecoration);

        // Load-more fires when rv_list scrolls to its end; disableLoadMoreIfNotFullPage stops it
        // while the rows do not fill the screen.
        rankingListAdapter.setOnLoadMoreListener(OrderRankingListActivity.this::onLoadMoreRequested, rv_list);
        rv_list.setAdapter(rankingListAdapter);
        rankingListAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void getData() {
        showLoading();
        // initParams must come before getData because the presenter builds the request parameters
        // there; pageindex and statisticstype travel as strings.
        presenter.initParams(String.valueOf(pageindex), String.valueOf(statisticstype));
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
        // Detaching keeps the presenter's later callbacks from reaching this destroyed activity.
        presenter.detachView();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;

            case R.id.btn_go_source:
                // Both buttons reopen MainActivity with a jumpTo extra naming the section to show.
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                startActivity(intent);
                break;

            //跳转升级VIP界面
            case R.id.tv_order_number:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("jumpTo", "vip");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits one second before fetching the next page; the posted request then runs on the UI
        // thread.
        rv_list.postDelayed(() -> run(), 1000);
    }

    private void run() {
        // Example: after page 1 is shown, pageindex becomes 2 and the request asks for page 2 of
        // the same statisticstype.
        pageindex++;
        presenter.initParams(String.valueOf(pageindex), String.valueOf(statisticstype));
        presenter.getData(jumpTo.equals("orderlist") ? ORDER : MILEAGE);
    }

    @Override
    public void onSuccess(Object object, int tag) {
        super.onSuccess(object, tag);
        switch (tag) {
            //订单排行榜
            case ORDER:
                RankingDetailBean orderRanking = (RankingDetailBean) object;
                // Page 1 replaces lists with the response rows, while an empty first page only
                // shows a message and leaves the list as it was. Later pages append, and an empty
                // later page ends load-more.
                if (pageindex == 1) {
                    if (orderRanking.getDa().size() == 0) {
                        showToast("暂无排行榜数据");
                        break;
                    }
                    lists = orderRanking.getDa();
                } else {
                    if (orderRanking.getDa().size() == 0) {
                        showToast("暂无更多数据");
                        rankingListAdapter.loadMoreEnd();
                        break;
                    }
                    lists.addAll(orderRanking.getDa());
                }
                // setNewData rebinds the adapter to lists, and loadMoreComplete lets the next
                // load-more fire.
                rankingListAdapter.setNewData(lists);
                rankingListAdapter.loadMoreComplete();

                break;
            case MILEAGE:
                //里程排行榜
                RankingDetailBean mileageRanking = (RankingDetailBean) object;
                // Same paging rules as the ORDER case, applied to the mileage ranking.
                if (pageindex == 1) {
                    if (mileageRanking.getDa().size() == 0) {
                        showToast("暂无排行榜数据");
                        break;
                    }
                    lists = mileageRanking.getDa();
                } else {
                    if (mileageRanking.getDa().size() == 0) {
                        showToast("暂无更多数据");
                        rankingListAdapter.loadMoreEnd();
                        break;
                    }
                    lists.addAll(mileageRanking.getDa());
                }
                rankingListAdapter.setNewData(lists);
                rankingListAdapter.loadMoreComplete();

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String error, int tag) {
        super.onFailure(error, tag);
        rankingListAdapter.loadMoreFail();
        // Rolls back the page that failed so the next load-more asks for it again. For example, a
        // failed page 3 returns pageindex to 2, and the retry raises it to 3 again; page 1 is
        // never lowered.
        if (pageindex > 1) {
            pageindex--;
        }
        switch (tag) {
            case 0:
                showToast(error);
                break;
            case 1:
                showToast(error);
                break;
            default:
                break;
        }
    }
}
