/*
 * Binds one fuel entry of a station detail per row, showing its fuel name, price and discount
 * text.
 */
package com.calvomex.gps.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.OilStationDetailBean;

import java.util.List;

public class OilStationPriceAdapter extends BaseQuickAdapter<OilStationDetailBean.DaBean.OilstationfuelBean, BaseViewHolder> {


    public OilStationPriceAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OilStationDetailBean.DaBean.OilstationfuelBean item) {
      helper.setText(R.id.tv_oil_type_1,item.getFuelname());
      // The price is appended after a fullwidth currency sign and a space.
      helper.setText(R.id.tv_oil_price,"￥ "+item.getPrice());
      helper.setText(R.id.tv_discount_price,item.getIsdiscount());

    }
}
