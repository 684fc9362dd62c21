/*
 * Holds SourceBean items for a BaseQuickAdapter list; convert binds nothing, so each row shows its
 * inflated layout unchanged.
 */
package com.calvomex.gps.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.bean.SourceBean;

import java.util.List;

public class TaskHistoryRVAdapter extends BaseQuickAdapter<SourceBean, BaseViewHolder> {
    public TaskHistoryRVAdapter(int layoutResId, List<SourceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceBean item) {

    }
}
