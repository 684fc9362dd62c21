/*
 * Binds driver ranking rows, each with a zero-based sort position, driver name, VIP label, vehicle
 * number and one statistic. Positions 0 to 2 show a ranking image instead of a number. The
 * statistic is the order count or the mileage, depending on the statisticstype given to the
 * constructor.
 */
package com.calvomex.gps.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.RankingDetailBean;
import com.calvomex.gps.util.VipTypeUtil;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<RankingDetailBean.DaBean, BaseViewHolder> {

    private Activity activity;
    /**
     * A value of 1 shows getOrderNum() with one unit suffix; any other value shows getMileageNum()
     * with another.
     */
    private int statisticstype = 1;

    public RankingListAdapter(Activity activity,int layoutResId, List<RankingDetailBean.DaBean> datas,int statisticstype) {
        super(layoutResId, datas);
        this.activity = activity;
        this.statisticstype = statisticstype;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingDetailBean.DaBean item) {
        // Sort values below 3 hide the number text and show an image instead, with 0, 1 and 2 each
        // mapped to its own ranking image.
        if(item.getSort() < 3){
            helper.getView(R.id.iv_order).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_order).setVisibility(View.GONE);
            switch (item.getSort()){
                case 0:
                    helper.setImageResource(R.id.iv_order,R.mipmap.ranking_1);
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_order,R.mipmap.ranking_2);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_order,R.mipmap.ranking_3);
                    break;
            }
        }else{
            helper.getView(R.id.iv_order).setVisibility(View.GONE);
            helper.getView(R.id.tv_order).setVisibility(View.VISIBLE);
            // The shown rank is sort plus one, so sort 3 shows "4"; the integer addition runs
            // before the string concatenation because evaluation goes left to right.
            helper.setText(R.id.tv_order,item.getSort() + 1 +"");
        }

        item.getExtrude();
        helper.setText(R.id.tv_name,item.getDriverName());
        helper.setText(R.id.tv_vip_flag,VipTypeUtil.getVipType(item.getVipType()));
        // Every VIP type gets the same badge background.
        helper.setBackgroundRes(R.id.tv_vip_flag,R.mipmap.rank_vip_bg_1);
        helper.setText(R.id.tv_car_number,item.getVehicleNo()+"");

        if(statisticstype == 1){
            helper.setText(R.id.tv_car_order_number,item.getOrderNum()+"单");
        }else{
            helper.setText(R.id.tv_car_order_number,item.getMileageNum()+"公里");
        }
    }
}
