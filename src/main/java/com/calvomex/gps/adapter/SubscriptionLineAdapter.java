/*
 * Binds route subscriptions to rows showing cities, vehicle type, length with a 米 suffix and an
 * on/off switch, and reports switch flips to the host through ICallBack. Delete and edit taps are
 * registered as child clicks for the host's item-child listener.
 */
package com.calvomex.gps.adapter;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.SubscibeBean;

import java.util.List;

public class SubscriptionLineAdapter extends BaseQuickAdapter<SubscibeBean.DaBean , BaseViewHolder> {
    private Activity activity;

    public interface ICallBack {
        void callback(String id, boolean newStatus);
        void onEditClick(SubscibeBean.DaBean dataBean);
    }
    private ICallBack callBack;

    public SubscriptionLineAdapter(Activity activity, int layoutResId, List data, ICallBack callBack) {
        super(layoutResId, data);
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SubscibeBean.DaBean item) {


        helper.setText(R.id.tv_from, item.getFromCityName());
        helper.setText(R.id.tv_to, item.getToCityName());
        helper.setText(R.id.tv_car_type, item.getVehicleTypeName());
        helper.setText(R.id.tv_car_lengths, item.getVehicleLengthId() + "米");
        helper.setText(R.id.tv_subscribe_title, item.getSubscribeStatus() == 1 ? activity.getResources().getString(R.string.sub_open) : activity.getResources().getString(R.string.sub_close));
        ((Switch) helper.getView(R.id.switch_subscribe)).setOnCheckedChangeListener(null);
        helper.setChecked(R.id.switch_subscribe,item.getSubscribeStatus() == 1 );
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.tv_edit_line);

        Switch aSwitch = helper.getView(R.id.switch_subscribe);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new status is the inverse of the item's stored status, not isChecked: status
                // 1 reports false and anything else true; the item itself is not changed here.
                callBack.callback(item.getIdStr(), !(item.getSubscribeStatus() == 1));
            }
        });

    }
}
