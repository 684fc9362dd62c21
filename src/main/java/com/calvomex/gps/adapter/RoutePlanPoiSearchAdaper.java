package com.calvomex.gps.adapter;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;

import java.util.List;

/**
 * Place suggestions for the route plan's address fields: the place name with its district and address.
 */
public class RoutePlanPoiSearchAdaper extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public RoutePlanPoiSearchAdaper(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.tv_address, item.getName() + "(" + item.getDistrict() + item.getAddress() + ")");
    }
}
