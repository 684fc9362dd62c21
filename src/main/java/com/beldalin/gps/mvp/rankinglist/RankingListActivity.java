/*
 * Shows the top three drivers of an order ranking and of a mileage ranking, and sends taps either
 * to a detailed ranking screen or to MainActivity. getData shows loading and asks
 * RankingListPresenter for request type 0. The presenter answers through onSuccess with that type,
 * which casts the result to RankingBean and hands it to setData. setData stores daBean and fills
 * the podium views. onClick then reads the totals, explain texts and click statuses from that same
 * daBean, so navigation works only after a successful response.
 */
package com.beldalin.gps.mvp.rankinglist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.image.loader.ImageLoader;
import com.beldalin.gps.bean.RankingBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.VipTypeUtil;
import com.beldalin.gps.view.CircleImageView;
import com.calvomex.gps.R;

import java.util.List;

public class RankingListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created and attached in initPresenter and detached in onDestroy; getData depends on it
     * already existing.
     */
    private RankingListPresenter presenter;

    private RankingBean rankingBean;
    /**
     * Null until setData runs on the first successful response; onClick checks it before building
     * any intent.
     */
    private RankingBean.DaBean daBean;
    /**
     * Taken from the response in setData; the podium code reads indices 0 to 2, so fewer than
     * three entries stops the filling with a toast.
     */
    private List<RankingBean.DaBean.MileageSortBean> mileageSortBeans;
    private List<RankingBean.DaBean.OrderSortBean> orderSortBeans;

    @BindView(R.id.iv_mileage_head_shot_1)
    CircleImageView iv_mileage_head_shot_1;
    @BindView(R.id.iv_mileage_head_shot_2)
    CircleImageView iv_mileage_head_shot_2;
    @BindView(R.id.iv_mileage_head_shot_3)
    CircleImageView iv_mileage_head_shot_3;
    @BindView(R.id.iv_order_head_shot_1)
    CircleImageView iv_order_head_shot_1;
    @BindView(R.id.iv_order_head_shot_2)
    CircleImageView iv_order_head_shot_2;
    @BindView(R.id.iv_order_head_shot_3)
    CircleImageView iv_order_head_shot_3;
    /**
     * Bound as optional, so the binder leaves it null when the layout has no R.id.the_main_lay;
     * initAllViews then reassigns it from R.id.ly_tittle and uses it at once, so that id must
     * exist in the layout.
     */
    @Nullable
    @BindView(R.id.the_main_lay)
    RelativeLayout the_main_lay;
    @BindView(R.id.rl_bar)
    RelativeLayout rl_bar;

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.tv_mileage_flag_vip_1)
    TextView tv_mileage_flag_vip_1;
    @BindView(R.id.tv_mileage_flag_vip_2)
    TextView tv_mileage_flag_vip_2;
    @BindView(R.id.tv_mileage_flag_vip_3)
    TextView tv_mileage_flag_vip_3;
    @BindView(R.id.tv_mileage_name_1)
    TextView tv_mileage_name_1;
    @BindView(R.id.tv_mileage_name_2)
    TextView tv_mileage_name_2;
    @BindView(R.id.tv_mileage_name_3)
    TextView tv_mileage_name_3;
    @BindView(R.id.tv_mileage_number_1)
    TextView tv_mileage_number_1;
    @BindView(R.id.tv_mileage_number_2)
    TextView tv_mileage_number_2;
    @BindView(R.id.tv_mileage_number_3)
    TextView tv_mileage_number_3;
    @BindView(R.id.tv_order_flag_vip_1)
    TextView tv_order_flag_vip_1;
    @BindView(R.id.tv_order_flag_vip_2)
    TextView tv_order_flag_vip_2;
    @BindView(R.id.tv_order_flag_vip_3)
    TextView tv_order_flag_vip_3;
    @BindView(R.id.tv_order_name_1)
    TextView tv_order_name_1;
    @BindView(R.id.tv_order_name_2)
    TextView tv_order_name_2;
    @BindView(R.id.tv_order_name_3)
    TextView tv_order_name_3;
    @BindView(R.id.tv_order_number_1)
    TextView tv_order_number_1;
    @BindView(R.id.tv_order_number_2)
    TextView tv_order_number_2;
    @BindView(R.id.tv_order_number_3)
    TextView tv_order_number_3;
    @BindView(R.id.tv_order_kthy)
    TextView tv_order_kthy;
    @BindView(R.id.tv_mileage_kthy)
    TextView tv_mileage_kthy;
    @BindView(R.id.tv_order_ckwzbd)
    TextView tv_order_ckwzbd;
    @BindView(R.id.tv_mileage_ckwzbd)
    TextView tv_mileage_ckwzbd;


    @Override
    public int getContentViewId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Restyles the shared title bar for this screen: transparent background, white title text
        // and a back icon on the left of tv_back.
        the_main_lay = (RelativeLayout)findViewById(R.id.ly_tittle);
        the_main_lay.setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView)findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)findViewById(R.id.tv_back)).setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.mipmap.icon_back), null, null, null);
        // Registers this activity as the listener, so the back tap reaches onClick like the four
        // buttons do.
        lay_back = (LinearLayout)findViewById(R.id.lay_back);
        lay_back.setOnClickListener(this);
        lay_back.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setListeners() {
        // setOnClickListener makes each view clickable, so setData must run after this for its
        // click-status checks on the two kthy buttons to take effect.
        tv_order_kthy.setOnClickListener(this);
        tv_mileage_kthy.setOnClickListener(this);
        tv_order_ckwzbd.setOnClickListener(this);
        tv_mileage_ckwzbd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only the title text is set here; every ranking value waits for the network response.
        tv_tag.setText(R.string.sjphb);

    }

    @Override
    protected void getData() {
        // The type 0 passed here comes back in onSuccess, which handles only type 0 as the ranking
        // response.
        showLoading();
        presenter.getData(0);
    }

    @Override
    protected void initPresenter() {
        // Attaching lets the presenter's callbacks reach this view; each callback checks
        // isViewAttached first.
        presenter = new RankingListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_back)
            finish();

        // Both detail screens receive the same two totals: the order total as an int and the
        // mileage total as a String.
        Bundle bundle = new Bundle();

        // Before the first successful response daBean is null, so any tap other than back only
        // shows a toast.
        if (daBean != null) {
            bundle.putInt("ordernumber", daBean.getTotalOrderNum());
            bundle.putString("mileagenumber", daBean.getTotalDistance());
            Intent intent;
            switch (v.getId()) {
                case R.id.lay_back:
                    finish();
                    break;

                // The bundle is nested under the extra key "bundle" instead of being merged into
                // the intent, so the receiving screen must read it from there. jumpTo selects the
                // mileage list, and status is the mileage click status.
                case R.id.tv_mileage_ckwzbd:
                    //查看里程排行榜
                    intent = new Intent(RankingListActivity.this, OrderRankingListActivity.class);
                    bundle.putString("jumpTo", "mileagelist");
                    bundle.putString("explain", daBean.getMelingeExplain());
                    bundle.putInt("status", daBean.getMileageClickStatus());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);

                    break;

                // Both kthy buttons open MainActivity with jumpTo as a plain intent extra, not
                // inside the bundle.
                case R.id.tv_mileage_kthy:
                case R.id.tv_order_kthy:
                    //开通会员，进入首页
                    intent = new Intent(RankingListActivity.this, MainActivity.class);
                    intent.putExtra("jumpTo", "vip");
                    startActivity(intent);

                    break;

                // Mirrors the mileage case but passes the order explain text and the order click
                // status under the same keys.
                case R.id.tv_order_ckwzbd:
                    //查看订单排行榜
                    intent = new Intent(RankingListActivity.this, OrderRankingListActivity.class);
                    bundle.putString("jumpTo", "orderlist");
                    bundle.putString("explain", daBean.getRankingExplain());
                    bundle.putInt("status", daBean.getOrderClickStatus());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
            }
        } else {
            showToast("参数不齐全");
        }
    }

    @Override
    public void onSuccess(Object o, int type) {

        super.onSuccess(o, type);
        // Other request types pass through only to the base handler; the cast relies on the
        // presenter delivering a RankingBean for type 0.
        if (type == 0) {
            rankingBean = (RankingBean) o;
            setData();
        }
    }

    @Override
    public void onOutTime(int type) {
        // Timeouts are handled by the shared AuthDialogManager instance, hosted by this activity.
        AuthDialogManager.getInstance().showDialog(RankingListActivity.this, "4");
    }

    private void setData() {
        // Replaced on every response, so later taps forward the newest totals and statuses.
        daBean = rankingBean.getDa();

        // The same explain texts are forwarded to the detail screens in onClick.
        tv_order_kthy.setText(daBean.getRankingExplain());
        tv_mileage_kthy.setText(daBean.getMelingeExplain());

        // A status of 1 enables the button and any other value disables it; this works only
        // because setListeners has already run.
        tv_order_kthy.setClickable(daBean.getOrderClickStatus()==1);
        tv_mileage_kthy.setClickable(daBean.getMileageClickStatus()==1);

        // Both lists are used without a null check, so the response must supply them.
        orderSortBeans = daBean.getOrderSort();
        mileageSortBeans = daBean.getMileageSort();

        // With 2 order entries and 10 mileage entries, this toasts and returns, leaving both
        // podiums unfilled, because the mileage block comes after this check.
        if (orderSortBeans.size() < 3) {
            showToast("订单排行榜数据不足");
            return;
        }
        // List positions 0, 1 and 2 map to podium slots 1, 2 and 3 in the order the server sent
        // them.
        showHead(iv_order_head_shot_1, orderSortBeans.get(0).getPicUrl());
        showHead(iv_order_head_shot_2, orderSortBeans.get(1).getPicUrl());
        showHead(iv_order_head_shot_3, orderSortBeans.get(2).getPicUrl());

        tv_order_name_1.setText(orderSortBeans.get(0).getDriverName());
        tv_order_flag_vip_1.setText(VipTypeUtil.getVipTypeText(orderSortBeans.get(0).getVipType()));
        // The empty-string prefix turns the value into a String so setText shows it as text; a
        // bare int argument would select the resource-id overload.
        tv_order_number_1.setText(""+orderSortBeans.get(0).getOrderNum());

        tv_order_name_2.setText(orderSortBeans.get(1).getDriverName());
        tv_order_flag_vip_2.setText(VipTypeUtil.getVipTypeText(orderSortBeans.get(1).getVipType()));
        tv_order_number_2.setText(""+orderSortBeans.get(1).getOrderNum());

        tv_order_name_3.setText(orderSortBeans.get(2).getDriverName());
        tv_order_flag_vip_3.setText(VipTypeUtil.getVipTypeText(orderSortBeans.get(2).getVipType()));
        tv_order_number_3.setText(""+orderSortBeans.get(2).getOrderNum());

        // The order ranking is filled in full above, so a short mileage list leaves only the
        // mileage podium empty.
        if (mileageSortBeans.size() < 3) {
            showToast("里程排行榜数据不足");
            return;
        }
        // Same slot mapping as the order podium: positions 0 to 2 fill slots 1 to 3.
        showHead(iv_mileage_head_shot_1, mileageSortBeans.get(0).getPicUrl());
        showHead(iv_mileage_head_shot_2, mileageSortBeans.get(1).getPicUrl());
        showHead(iv_mileage_head_shot_3, mileageSortBeans.get(2).getPicUrl());

        tv_mileage_name_1.setText(mileageSortBeans.get(0).getDriverName());
        tv_mileage_flag_vip_1.setText(VipTypeUtil.getVipTypeText(mileageSortBeans.get(0).getVipType()));
        tv_mileage_number_1.setText(""+mileageSortBeans.get(0).getMileageNum());

        tv_mileage_name_2.setText(mileageSortBeans.get(1).getDriverName());
        tv_mileage_flag_vip_2.setText(VipTypeUtil.getVipTypeText(mileageSortBeans.get(1).getVipType()));
        tv_mileage_number_2.setText(""+mileageSortBeans.get(1).getMileageNum());

        tv_mileage_name_3.setText(mileageSortBeans.get(2).getDriverName());
        tv_mileage_flag_vip_3.setText(VipTypeUtil.getVipTypeText(mileageSortBeans.get(2).getVipType()));
        tv_mileage_number_3.setText(""+mileageSortBeans.get(2).getMileageNum());

    }


    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
    }

    @Override
    public void onError(String msg, int type) {
        super.onError(msg, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy makes the presenter's isViewAttached checks drop any
        // response that arrives later.
        presenter.detachView();
    }

    /**
     * A null view is skipped. An empty url shows the default head at once; otherwise the image
     * loads with the default head as both placeholder and error image.
     */
    private void showHead(CircleImageView headShot, String url) {
        if (headShot != null && !StringUtil.isEmpty(url)) {
            ImageLoader.with(this).load(url).placeholder(R.mipmap.myinfo_default_head).error(R.mipmap.myinfo_default_head).into(headShot);
        } else if (headShot != null) {
            headShot.setImageResource(R.mipmap.myinfo_default_head);
        }
    }


}
