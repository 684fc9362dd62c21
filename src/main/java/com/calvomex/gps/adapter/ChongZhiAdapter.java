/*
 * Binds recharge options: each row shows the amount to pay after 充 and the bonus after 送, and the
 * row whose id equals the stored tpid is drawn as selected.
 */
package com.calvomex.gps.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.WalletBean;

import java.util.List;

public class ChongZhiAdapter extends BaseQuickAdapter<WalletBean.DaBean.TparrBean, BaseViewHolder> {
    private Context context;
    private String tpid = "";

    public ChongZhiAdapter(int layoutResId, List<WalletBean.DaBean.TparrBean> data, Context context) {

        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Stores the selected option id. Only rows bound afterwards pick it up, so the caller must
     * refresh the adapter to restyle rows already on screen.
     */
    public void setData(String tpid) {
        this.tpid = tpid;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBean.DaBean.TparrBean item) {
        helper.setText(R.id.tv_add_money, "充" + item.getPunprc());
        helper.setText(R.id.tv_send_money, "送" + item.getGiveprc());

        Integer.parseInt(item.getDftp());

        // Both branches set the background and both text colours, so a recycled view never keeps
        // the selected look from another row.
        if (tpid.equals(item.getId())) {
            helper.setBackgroundRes(R.id.lay_grid_item, R.drawable.fill_content_task_blue);
            helper.setTextColor(R.id.tv_add_money, context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_send_money, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.lay_grid_item, R.drawable.bg_recharge_border_blue);
            helper.setTextColor(R.id.tv_add_money, context.getResources().getColor(R.color.black_two));
            helper.setTextColor(R.id.tv_send_money, context.getResources().getColor(R.color.red_text));
        }

    }
}
