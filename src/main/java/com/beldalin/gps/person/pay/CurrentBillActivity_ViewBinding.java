/*
 * Connects the activity's @BindView fields to the views in its layout and releases them again; it
 * is the Unbinder that ButterKnife.bind returns in CurrentBillActivity.onCreate. The constructor
 * finds each id under a root view and casts the result to the field's type. unbind sets every one
 * of those fields back to null. The lookups here must match the annotated fields in the activity,
 * or a field without a lookup stays null.
 */
package com.beldalin.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.etms.view.ExpandListView;
import com.calvomex.gps.R;

public class CurrentBillActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind clears it, which is how a second unbind call is detected.
     */
    private CurrentBillActivity target;

    @UiThread
    public CurrentBillActivity_ViewBinding(CurrentBillActivity target) {
        // Searches from the window's decor view, so the activity must already have called
        // setContentView, or the lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CurrentBillActivity_ViewBinding(CurrentBillActivity target, View source) {
        // Each lookup throws if the id is not under source or the view is not of the expected
        // class, and the quoted field name goes into that error message.
        this.target = target;

        target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
        target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
        target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.tv_goods_info = Utils.findRequiredViewAsType(source, R.id.tv_goods_info, "field 'tv_goods_info'", TextView.class);
        target.tv_corp_name = Utils.findRequiredViewAsType(source, R.id.tv_corp_name, "field 'tv_corp_name'", TextView.class);
        target.linear_bill_detail = Utils.findRequiredViewAsType(source, R.id.linear_bill_detail, "field 'linear_bill_detail'", LinearLayout.class);
        target.img_hide_or_show = Utils.findRequiredViewAsType(source, R.id.img_hide_or_show, "field 'img_hide_or_show'", ImageView.class);
        target.tv_hide_or_show = Utils.findRequiredViewAsType(source, R.id.tv_hide_or_show, "field 'tv_hide_or_show'", TextView.class);
        target.linear_hide_or_show = Utils.findRequiredViewAsType(source, R.id.linear_hide_or_show, "field 'linear_hide_or_show'", LinearLayout.class);
        target.feiyong_list = Utils.findRequiredViewAsType(source, R.id.feiyong_list, "field 'feiyong_list'", ExpandListView.class);
        target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
        target.tv_qiangdan_money = Utils.findRequiredViewAsType(source, R.id.tv_qiangdan_money, "field 'tv_qiangdan_money'", TextView.class);
        target.tv_baozhangjin = Utils.findRequiredViewAsType(source, R.id.tv_baozhangjin, "field 'tv_baozhangjin'", TextView.class);
        target.tv_daijinquan = Utils.findRequiredViewAsType(source, R.id.tv_daijinquan, "field 'tv_daijinquan'", TextView.class);
        target.daijinquan_lay = Utils.findRequiredViewAsType(source, R.id.daijinquan_lay, "field 'daijinquan_lay'", LinearLayout.class);
        target.img_isAgree = Utils.findRequiredViewAsType(source, R.id.img_isAgree, "field 'img_isAgree'", ImageView.class);
        target.linear_xieyi = Utils.findRequiredViewAsType(source, R.id.linear_xieyi, "field 'linear_xieyi'", LinearLayout.class);
        target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
        target.tv_baozhangxieyi = Utils.findRequiredViewAsType(source, R.id.tv_baozhangxieyi, "field 'tv_baozhangxieyi'", TextView.class);
        target.tv_left_minutes = Utils.findRequiredViewAsType(source, R.id.tv_left_minutes, "field 'tv_left_minutes'", TextView.class);
        target.tv_left_seconds = Utils.findRequiredViewAsType(source, R.id.tv_left_seconds, "field 'tv_left_seconds'", TextView.class);
        target.sc_data = Utils.findRequiredViewAsType(source, R.id.sc_data, "field 'sc_data'", ScrollView.class);
        target.tv_loading_failed_refresh = Utils.findRequiredViewAsType(source, R.id.tv_loading_failed_refresh, "field 'tv_loading_failed_refresh'", TextView.class);
        target.linear_loading_failed = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'linear_loading_failed'", LinearLayout.class);
    }

    /**
     * Must run at most once: a second call finds target already null and throws
     * IllegalStateException instead of nulling the fields again.
     */
    @Override
    @CallSuper
    public void unbind() {
        CurrentBillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields marks the binding as released, even if a later
        // step fails.
        this.target = null;

        // After this the activity's view fields are null, so activity code that runs later, such
        // as the HTTP callbacks, must check for null before touching them.
        target.relative_back = null;
        target.tv_from = null;
        target.tv_to = null;
        target.tv_price = null;
        target.tv_start_time = null;
        target.tv_goods_info = null;
        target.tv_corp_name = null;
        target.linear_bill_detail = null;
        target.img_hide_or_show = null;
        target.tv_hide_or_show = null;
        target.linear_hide_or_show = null;
        target.feiyong_list = null;
        target.tv_new_totalmoney = null;
        target.tv_qiangdan_money = null;
        target.tv_baozhangjin = null;
        target.tv_daijinquan = null;
        target.daijinquan_lay = null;
        target.img_isAgree = null;
        target.linear_xieyi = null;
        target.btn_pay = null;
        target.tv_baozhangxieyi = null;
        target.tv_left_minutes = null;
        target.tv_left_seconds = null;
        target.sc_data = null;
        target.tv_loading_failed_refresh = null;
        target.linear_loading_failed = null;
    }
}
