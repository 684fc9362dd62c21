/*
 * Binds voucher rows and reports taps back through ICallBack. The from string chooses one of two
 * modes. For CurrentBillActivity and PayHuiYuanActivity the list works as a picker: it shows only
 * vouchers whose unit is 元, and tapping a row sends its id and amount to chooseCallback. For any
 * other value, each usable voucher gets a use button that passes its id to callback. The isuse
 * state and the goodtype value decide the left image and the button's text and enabled state.
 */
package com.calvomex.gps.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.DaijinquanBean;
import com.calvomex.gps.util.StringUtils;

import java.util.List;

public class DaijinquanAdapter extends BaseQuickAdapter<DaijinquanBean.DaBean, BaseViewHolder> {
    private Activity activity;
    private ICallBack callBack;
    private String from;

    public DaijinquanAdapter(Activity activity, int layoutResId, List data, ICallBack callBack, String from) {
        super(layoutResId, data);
        this.activity = activity;
        this.callBack = callBack;
        this.from = from;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DaijinquanBean.DaBean item) {
        // In picker mode, rows whose unit is not 元 are set GONE rather than removed, so they still
        // count as items but take no space.
        if (from.equals("CurrentBillActivity") || from.equals("PayHuiYuanActivity")) {//只显示现金券
            if (!StringUtils.isBlank(item.getUnit()) && item.getUnit().equals("元")) {
                helper.getView(R.id.lay_djq_content).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.lay_djq_content).setVisibility(View.GONE);
            }
        }

        helper.setText(R.id.tv_djq_money, item.getGoodtypenum());
        // 元 shows the currency label. Any other non-empty unit hides it and shows the day label
        // with that unit text. An empty unit leaves both labels as the recycled view had them.
        if (!TextUtils.isEmpty(item.getUnit())) {
            if (item.getUnit().equals("元")) {
                helper.getView(R.id.tv_djq_unit).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_djq_day).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_djq_unit).setVisibility(View.GONE);
                helper.getView(R.id.tv_djq_day).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_djq_day, item.getUnit());
            }
        }

        helper.setText(R.id.tv_djq_str, item.getGoodtypedesc());
        helper.setText(R.id.tv_type, item.getGoodtypename());
        helper.setText(R.id.tv_djq_time, item.getEtmdesc());
        helper.setText(R.id.tv_djq_description,
                item.getRuledesc());

        //根据状态设置左侧图片
        if (item.getIsuse().equals("-1") || item.getIsuse().equals("0")) {//过期
            //设置背景
            helper.getView(R.id.lay_djq_left).setBackground(activity.getResources().getDrawable(R.mipmap.guoqijuan));
        } else {
            // Usable vouchers map types 4, 5 and 6 to their own images, and any other type keeps
            // the background the view already had. States -1 and 0 above both get the expired
            // image.
            if (item.getGoodtype().equals("4")) {
                helper.getView(R.id.lay_djq_left).setBackground(activity.getResources().getDrawable(R.mipmap.daijinjuan));
            } else if (item.getGoodtype().equals("5")) {
                helper.getView(R.id.lay_djq_left).setBackground(activity.getResources().getDrawable(R.mipmap.xianjinjuan));
            } else if (item.getGoodtype().equals("6")) {
                helper.getView(R.id.lay_djq_left).setBackground(activity.getResources().getDrawable(R.mipmap.huiyuanjuan));
            }
        }
        // 是否可用：-1过期；0不可用；1可使用
        if (item.getIsuse().equals("1")) {
            //去使用
            if (!item.getGoodtype().equals("4")) {//4代金券不能“去使用”
                helper.setVisible(R.id.iv_use, true);
                helper.setText(R.id.iv_use, activity.getResources().getString(R.string.to_use));
                helper.setBackgroundRes(R.id.iv_use, R.drawable.grey_stroke_circle);
                helper.getView(R.id.iv_use).setEnabled(true);
            } else {
                helper.setVisible(R.id.iv_use, false);
            }

        } else if (item.getIsuse().equals("0")) {
            //不能使用
            helper.setText(R.id.iv_use, activity.getResources().getString(R.string.no_use));
            // Disabling the button keeps the listener attached below from firing, since a disabled
            // view performs no click.
            helper.setBackgroundRes(R.id.iv_use, R.color.transparent);
            helper.getView(R.id.iv_use).setEnabled(false);
        } else {
            //已过期
            helper.setText(R.id.iv_use, "(" + activity.getResources().getString(R.string.has_passed) + ")");
            helper.setBackgroundRes(R.id.iv_use, R.color.transparent);
            helper.getView(R.id.iv_use).setEnabled(false);
        }


        // The listener is attached on every bind so that it always carries the current item's
        // redid. It fires only while the button is enabled and visible, which outside picker mode
        // happens only for usable vouchers whose type is not 4.
        helper.getView(R.id.iv_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去使用
                callBack.callback(item.getRedid());

            }
        });

        // Picker mode hides the button and makes the whole row the tap target. The other mode
        // turns off row clickability and shows the button for usable vouchers whose type is not 4.
        if (from.equals("CurrentBillActivity") || from.equals("PayHuiYuanActivity")) {
            helper.setVisible(R.id.iv_use, false);
            helper.getView(R.id.lay_djq_content).setClickable(true);
            helper.getView(R.id.lay_djq_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //传回选中的是哪个
                    callBack.chooseCallback(item.getRedid(), item.getGoodtypenum());
                }
            });
        } else {
            if (item.getIsuse().equals("1")) {
                if (!item.getGoodtype().equals("4"))
                    helper.setVisible(R.id.iv_use, true);
            }
            helper.getView(R.id.lay_djq_content).setClickable(false);

        }

    }

    /**
     * Implemented by the hosting screen: callback handles the use button, and chooseCallback
     * receives the voucher picked in picker mode.
     */
    public interface ICallBack {
        void callback(String redid);

        void chooseCallback(String redid, String goodtypenum);
    }
}
