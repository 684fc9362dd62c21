package com.calvomex.gps.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;

import java.util.List;

/**
 * Rows of the car info choice dialog: one choice text each.
 */
public class CarInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CarInfoAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
