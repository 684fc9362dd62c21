/*
 * Renders a vertical chain of route stops, each row showing an address, a type icon chosen by
 * getLt(), and connector lines above and below. The top line is hidden on the first row and the
 * bottom line on the last, so the lines join the stops into one chain.
 */
package com.calvomex.gps.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.util.StringUtils;

import java.util.List;

public class OrderDetailTujingdianAdapter extends BaseQuickAdapter<SourceDetailBean.DaBean.LcarrBean, BaseViewHolder> {

    private boolean isFirst = true;

    public OrderDetailTujingdianAdapter(int layoutResId, List<SourceDetailBean.DaBean.LcarrBean> datas) {
        super(layoutResId, datas);

    }

    @Override
    protected void convert(BaseViewHolder helper, SourceDetailBean.DaBean.LcarrBean item) {

        // Falls back to getCn() when the address is blank as judged by StringUtils.isBlank.
        if(StringUtils.isBlank(item.getAds())){
            helper.setText(R.id.tv_address,item.getCn());
        }else{
            helper.setText(R.id.tv_address,item.getAds());
        }
        if(helper.getLayoutPosition() == 0){
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
        // With three stops, row 0 hides line, row 2 hides line1 and row 1 shows both; a single
        // stop hides both lines.
        if(helper.getLayoutPosition() == getData().size()-1){
            helper.getView(R.id.line1).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.line1).setVisibility(View.VISIBLE);
        }
        // An lt of 0 picks one icon; any other value picks the other.
        if(item.getLt() == 0){
            helper.setImageResource(R.id.iv_type,R.mipmap.icon_source_zhaung);
        }else{
            helper.setImageResource(R.id.iv_type,R.mipmap.icon_source_xie);
        }
    }
}
