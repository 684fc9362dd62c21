package com.calvomex.gps.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;

import java.util.List;

/**
 * Rows of the fuel station search history: one searched text each.
 */
public class OilHistoryListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OilHistoryListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_address, item);
    }
}
