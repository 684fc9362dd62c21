/*
 * Shows the top three drivers of two rankings, one by order count and one by mileage, and links to
 * the full lists and to membership signup. getData shows a loading state and asks
 * RankingListPresenter for request type 0. The presenter hands the resulting RankingBean to
 * onSuccess, which stores it and lets setData copy its DaBean and the first three entries of each
 * list into the bound podium views. daBean stays null until that first success, and onClick will
 * not navigate until it is set. The presenter is created in initPresenter and detached in
 * onDestroy.
 */
package com.calvomex.gps.mvp.rankinglist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.RankingBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.VipTypeUtil;
import com.calvomex.gps.view.CircleImageView;

import java.util.List;

//排行榜

public class RankingListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Created in initPresenter; getData dereferences it, so initPresenter must have run before any
     * data request.
     */
    private RankingListPresenter presenter;
    private RankingBean rankingBean;
    /**
     * Null until the first successful response; onClick reads the totals, explanations and click
     * statuses from it.
     */
    private RankingBean.DaBean daBean;

    @BindView(R.id.the_main_lay)
    RelativeLayout the_main_lay;
    @BindView(R.id.rl_bar)
    RelativeLayout rl_bar;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.iv_order_head_shot_1)
    CircleImageView iv_order_head_shot_1;//名次 1:第一名 2:第二名 3:第三名
    @BindView(R.id.iv_order_head_shot_2)
    CircleImageView iv_order_head_shot_2;
    @BindView(R.id.iv_order_head_shot_3)
    CircleImageView iv_order_head_shot_3;

    @BindView(R.id.iv_mileage_head_shot_2)
    CircleImageView iv_mileage_head_shot_2;
    @BindView(R.id.iv_mileage_head_shot_1)
    CircleImageView iv_mileage_head_shot_1;
    @BindView(R.id.iv_mileage_head_shot_3)
    CircleImageView iv_mileage_head_shot_3;


    @BindView(R.id.tv_order_name_1)
    TextView tv_order_name_1;
    @BindView(R.id.tv_order_name_2)
    TextView tv_order_name_2;
    @BindView(R.id.tv_order_name_3)
    TextView tv_order_name_3;
    @BindView(R.id.tv_mileage_name_1)
    TextView tv_mileage_name_1;
    @BindView(R.id.tv_mileage_name_2)
    TextView tv_mileage_name_2;
    @BindView(R.id.tv_mileage_name_3)
    TextView tv_mileage_name_3;

    @BindView(R.id.tv_order_flag_vip_2)
    TextView tv_order_flag_vip_2;//会员标识
    @BindView(R.id.tv_order_flag_vip_1)
    TextView tv_order_flag_vip_1;//会员标识
    @BindView(R.id.tv_order_flag_vip_3)
    TextView tv_order_flag_vip_3;//会员标识
    @BindView(R.id.tv_mileage_flag_vip_2)
    TextView tv_mileage_flag_vip_2;//会员标识
    @BindView(R.id.tv_mileage_flag_vip_1)
    TextView tv_mileage_flag_vip_1;//会员标识
    @BindView(R.id.tv_mileage_flag_vip_3)
    TextView tv_mileage_flag_vip_3;//会员标识

    @BindView(R.id.tv_order_number_2)
    TextView tv_order_number_2;//排名后的数字
    @BindView(R.id.tv_order_number_1)
    TextView tv_order_number_1;//排名后的数字
    @BindView(R.id.tv_order_number_3)
    TextView tv_order_number_3;//排名后的数字
    @BindView(R.id.tv_mileage_number_2)
    TextView tv_mileage_number_2;//排名后的数字
    @BindView(R.id.tv_mileage_number_1)
    TextView tv_mileage_number_1;//排名后的数字
    @BindView(R.id.tv_mileage_number_3)
    TextView tv_mileage_number_3;//排名后的数字

    @BindView(R.id.tv_order_kthy)
    TextView tv_order_kthy;//开通会员(接单量排行榜说明)
    @BindView(R.id.tv_mileage_kthy)
    TextView tv_mileage_kthy;//开通会员(里程排行榜说明)
    @BindView(R.id.tv_order_ckwzbd)
    TextView tv_order_ckwzbd;//查看完整榜单(订单)
    @BindView(R.id.tv_mileage_ckwzbd)
    TextView tv_mileage_ckwzbd;//查看完整榜单(里程)

    /**
     * Replaced on each setData call; indices 0, 1 and 2 fill podium places 1, 2 and 3, and each
     * list needs at least three entries to be shown.
     */
    private List<RankingBean.DaBean.OrderSortBean> orderSortBeans; //order 订单
    private List<RankingBean.DaBean.MileageSortBean> mileageSortBeans; //mileage 里程

    @Override
    public int getContentViewId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Replaces the view bound to the_main_lay with the title bar found by ly_tittle, so the
        // later uses of this field act on the title bar.
        the_main_lay = (RelativeLayout) findViewById(R.id.ly_tittle);
        the_main_lay.setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView) findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.white));
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        // lay_back is found again here and given this activity as its listener, so a tap on it
        // reaches onClick.
        lay_back.setOnClickListener(this::onClick);
        lay_back.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setListeners() {
        tv_order_kthy.setOnClickListener(this);
        tv_mileage_kthy.setOnClickListener(this);
        tv_order_ckwzbd.setOnClickListener(this);
        tv_mileage_ckwzbd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_tag.setText(R.string.sjphb);
    }

    @Override
    protected void getData() {
        // Ending the loading state is left to the presenter's callbacks and the base class; only
        // the timeout path hides it explicitly, in the presenter.
        showLoading();
        // The presenter echoes type 0 back into onSuccess and onOutTime, where case 0 handles it.
        presenter.getData(0);
    }

    @Override
    protected void initPresenter() {
        presenter = new RankingListPresenter();
        presenter.attachView(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_back) {
            finish();
        }

        // The bundle carries both totals for either full list; only the two full-list cases attach
        // it to their intent.
        Bundle bundle = new Bundle();
        // Before the first successful response, a click on any of the four linked texts falls
        // through to the toast below.
        if (null != daBean) {
            bundle.putInt("ordernumber", daBean.getTotalOrderNum());
            bundle.putString("mileagenumber", daBean.getTotalDistance());
            switch (v.getId()) {
                // Both membership texts open MainActivity with jumpTo "vip" as a plain extra,
                // without the bundle.
                case R.id.tv_order_kthy:
                case R.id.tv_mileage_kthy://vip充值
                    Intent intent2 = new Intent(RankingListActivity.this, MainActivity.class);
                    intent2.putExtra("jumpTo", "vip");
                    startActivity(intent2);
                    break;
                case R.id.lay_back:
                    finish();
                    break;
                // Both full-list texts open the same OrderRankingListActivity; the bundle's jumpTo
                // value, "orderlist" or "mileagelist", selects the list and is paired with that
                // list's explanation and click status.
                case R.id.tv_order_ckwzbd://跳转订单排行榜
                    Intent intent = new Intent(RankingListActivity.this, OrderRankingListActivity.class);
                    bundle.putString("jumpTo", "orderlist");
                    bundle.putString("explain", daBean.getRankingExplain());
                    bundle.putInt("status", daBean.getOrderClickStatus());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
                case R.id.tv_mileage_ckwzbd://跳转里程排行榜
                    Intent intent1 = new Intent(RankingListActivity.this, OrderRankingListActivity.class);
                    bundle.putString("jumpTo", "mileagelist");
                    bundle.putString("explain", daBean.getMelingeExplain());
                    bundle.putInt("status", daBean.getMileageClickStatus());
                    intent1.putExtra("bundle", bundle);
                    startActivity(intent1);
                    break;
            }
        } else {
            showToast("参数不齐全");
        }

    }

    @Override
    public void onSuccess(Object o, int type) {
        super.onSuccess(o, type);
        // Only type 0 is handled; any other type reaching here is ignored after the base class has
        // seen it.
        switch (type) {
            case 0://排行榜
                rankingBean = (RankingBean) o;
                setData();
                break;
        }
    }

    @Override
    public void onOutTime(int type, String auth) {
        // An empty or null auth is replaced by "4" before it reaches the dialog.
        InvaliDailog.getInvaliDailog().show(this, !TextUtils.isEmpty(auth) ? auth : "4");
    }

    private void setData() {
        // Runs only after onSuccess has stored rankingBean, and needs getDa() to be non-null.
        daBean = rankingBean.getDa();
        tv_order_kthy.setText(daBean.getRankingExplain());//接单量排行榜说明
        tv_mileage_kthy.setText(daBean.getMelingeExplain());//里程排行榜说明
        // setOnClickListener in setListeners turns clickability on, so these calls must come after
        // it for a status other than 1 to block taps from reaching onClick.
        tv_order_kthy.setClickable(daBean.getOrderClickStatus() == 1);
        tv_mileage_kthy.setClickable(daBean.getMileageClickStatus() == 1);
        orderSortBeans = daBean.getOrderSort();
        mileageSortBeans = daBean.getMileageSort();
        // With fewer than three order entries, for example two, the method returns before touching
        // either podium, so both keep their layout contents; the explanations and click states set
        // above still apply.
        if (orderSortBeans.size() < 3) {
            showToast("订单排行榜数据不足");
            return;
        }
        showHead(iv_order_head_shot_1, orderSortBeans.get(0).getPicUrl());
        showHead(iv_order_head_shot_2, orderSortBeans.get(1).getPicUrl());
        showHead(iv_order_head_shot_3, orderSortBeans.get(2).getPicUrl());

        tv_order_name_1.setText(orderSortBeans.get(0).getDriverName());
        tv_order_flag_vip_1.setText(VipTypeUtil.getVipType(orderSortBeans.get(0).getVipType()));
        // Appending "" passes a String, so a numeric count is shown as text rather than looked up
        // by setText(int) as a resource id.
        tv_order_number_1.setText(orderSortBeans.get(0).getOrderNum() + "");

        tv_order_name_2.setText(orderSortBeans.get(1).getDriverName());
        tv_order_flag_vip_2.setText(VipTypeUtil.getVipType(orderSortBeans.get(1).getVipType()));
        tv_order_number_2.setText(orderSortBeans.get(1).getOrderNum() + "");

        tv_order_name_3.setText(orderSortBeans.get(2).getDriverName());
        tv_order_flag_vip_3.setText(VipTypeUtil.getVipType(orderSortBeans.get(2).getVipType()));
        tv_order_number_3.setText(orderSortBeans.get(2).getOrderNum() + "");

        // The order ranking is filled in full above, so returning here leaves only the mileage
        // podium empty.
        if (mileageSortBeans.size() < 3) {
            showToast("里程排行榜数据不足");
            return;
        }

        // Reached only when both lists have at least three entries.
        showHead(iv_mileage_head_shot_1, mileageSortBeans.get(0).getPicUrl());
        showHead(iv_mileage_head_shot_2, mileageSortBeans.get(1).getPicUrl());
        showHead(iv_mileage_head_shot_3, mileageSortBeans.get(2).getPicUrl());

        tv_mileage_name_1.setText(mileageSortBeans.get(0).getDriverName());
        tv_mileage_flag_vip_1.setText(VipTypeUtil.getVipType(mileageSortBeans.get(0).getVipType()));
        tv_mileage_number_1.setText(mileageSortBeans.get(0).getMileageNum() + "");

        tv_mileage_name_2.setText(mileageSortBeans.get(1).getDriverName());
        tv_mileage_flag_vip_2.setText(VipTypeUtil.getVipType(mileageSortBeans.get(1).getVipType()));
        tv_mileage_number_2.setText(mileageSortBeans.get(1).getMileageNum() + "");

        tv_mileage_name_3.setText(mileageSortBeans.get(2).getDriverName());
        tv_mileage_flag_vip_3.setText(VipTypeUtil.getVipType(mileageSortBeans.get(2).getVipType()));
        tv_mileage_number_3.setText(mileageSortBeans.get(2).getMileageNum() + "");
    }

    @Override
    public void onFailure(String msg, int type) {
        // Failures and errors are left entirely to BaseActivity; the podiums keep whatever they
        // showed before.
        super.onFailure(msg, type);
    }

    @Override
    public void onError(String msg, int type) {
        super.onError(msg, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter's isViewAttached checks drop any response still in
        // flight.
        presenter.detachView();
    }

    private void showHead(CircleImageView imageView, String url) {
        // A null view, such as a field the binding left empty, is skipped rather than
        // dereferenced.
        if (imageView == null) {
            return;
        }
        // A blank URL sets the default head directly; otherwise Glide shows the same default while
        // loading and again if the load fails.
        if (StringUtils.isBlank(url)) {
            imageView.setImageResource(R.mipmap.myinfo_default_head);
        } else {
            Glide.with(this)
                    .load(url)
                    .placeholder(R.mipmap.myinfo_default_head)
                    .error(R.mipmap.myinfo_default_head)
                    .into(imageView);
        }
    }
}
