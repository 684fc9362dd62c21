/*
 * Binds one station record per row of a BaseQuickAdapter list, filling name, brand, distance,
 * address, fuel, price and discount text. The first two entries of getLabellst() then replace the
 * brand text and the tv_is_high text. The navigation icon's visibility follows
 * HdcUtilss.INSTANCE.getGaodeEnable(). The icon is also registered as a child click target, so the
 * hosting screen's item-child click listener can react to it.
 */
package com.calvomex.gps.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.OilStationListBean;
import com.calvomex.gps.util.HdcUtilss;

import java.util.List;

public class OilStationListAdapter extends BaseQuickAdapter<OilStationListBean.DaBean, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor.
     */
    private Context context;

    public OilStationListAdapter(int layoutResId, List data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public OilStationListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilStationListBean.DaBean item) {
        // Read on every bind, so a change in this setting shows on rows bound afterwards.
        if(!HdcUtilss.INSTANCE.getGaodeEnable()){
            helper.getView(R.id.iv_navi).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.iv_navi).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_station_name,item.getStname());
        helper.setText(R.id.tv_oil_type,item.getBrandname());
        helper.setText(R.id.tv_is_high,item.getStname());
        helper.setText(R.id.tv_distance,item.getDistance());
        helper.setText(R.id.tv_address_1,item.getAddress());
        helper.setText(R.id.tv_oil_type_1,item.getFuel_name());
        helper.setText(R.id.tv_oil_price,item.getPrice());
        helper.setText(R.id.tv_discount_price,item.getIsdiscount());

        // Labels overwrite the two texts set above: with labels A, B, C the row shows A and B, and
        // with one label only tv_oil_type changes.
        if(item.getLabellst() != null && item.getLabellst().size() > 0){
            helper.setText(R.id.tv_oil_type,item.getLabellst().get(0));

            if(item.getLabellst().size() >= 2){
                helper.setText(R.id.tv_is_high,item.getLabellst().get(1));
            }
        }

        helper.addOnClickListener(R.id.iv_navi);
    }
}
