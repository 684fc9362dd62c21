/*
 * Binds oil card rows: a company logo chosen by getOrgLogoType, the company and organisation
 * names, and the card balance after a label and the ￥ sign.
 */
package com.calvomex.gps.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.OilCardListBean;

import java.util.List;

public class OilCardListAdapter extends BaseQuickAdapter<OilCardListBean.DaBean, BaseViewHolder> {
    private Context context;
    public OilCardListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }


    public OilCardListAdapter(int layoutResId, List data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    /**
     * Only logo types 1 and 2 set an image; any other value leaves the image the view already had.
     */
    @Override
    protected void convert(BaseViewHolder helper, OilCardListBean.DaBean item) {
        //设置logo
        if(item.getOrgLogoType()==1){
            helper.setImageResource(R.id.iv_company, R.mipmap.oil_logo_wanjin);
        }else if(item.getOrgLogoType()==2){
            helper.setImageResource(R.id.iv_company, R.mipmap.oil_logo_laolv);
        }

        helper.setText(R.id.tv_company_name,item.getCorpName());
        helper.setText(R.id.tv_oil_type,item.getOrgName());
        // The balance text is built by plain concatenation, so getMoney appears exactly as
        // returned, with no number formatting.
        helper.setText(R.id.tv_price,"油卡余额  ￥ "+item.getMoney());
    }
}
