/*
 * Binds VipFragment's view fields to views found by id in a source view, failing through Utils
 * when a required view is missing or of the wrong type. Three of those views also get click
 * listeners that forward to the fragment's onClick, and they are kept here so their listeners can
 * be removed later. unbind works once: it nulls the fragment's view fields and the listeners, and
 * a second call throws IllegalStateException.
 */
package com.calvomex.gps.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.NoScrollListview;

public class VipFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings were already cleared.
     */
    private VipFragment target;

    /**
     * Views that carry click listeners, kept so unbind can detach them.
     */
    private View view7f090912;
    private View view7f09045f;
    private View view7f090919;

    public VipFragment_ViewBinding(final VipFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView are separate here because this view needs both a field and
        // a listener; views with no listener are bound in one step by findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onClick'");
        target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
        view7f090912 = view;
        // Debouncing listener, so quickly repeated taps don't all reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llYjLx = Utils.findRequiredViewAsType(source, R.id.ll_yj_lx, "field 'llYjLx'", RelativeLayout.class);
        target.imgUserphoto = Utils.findRequiredViewAsType(source, R.id.img_userphoto, "field 'imgUserphoto'", CircleImageView.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
        target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
        target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tv_Renew, "field 'tvRenew'", ImageView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_vip_card, "field 'llVipCard' and method 'onClick'");
        target.llVipCard = Utils.castView(view, R.id.ll_vip_card, "field 'llVipCard'", LinearLayout.class);
        view7f09045f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vipList = Utils.findRequiredViewAsType(source, R.id.vip_list, "field 'vipList'", NoScrollListview.class);
        target.webLl = Utils.findRequiredViewAsType(source, R.id.web_ll, "field 'webLl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_viphelper, "field 'tvViphelper' and method 'onClick'");
        target.tvViphelper = Utils.castView(view, R.id.tv_viphelper, "field 'tvViphelper'", TextView.class);
        view7f090919 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layVip = Utils.findRequiredViewAsType(source, R.id.lay_vip, "field 'layVip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VipFragment target = this.target;
        // Guards against a second unbind, which would find the target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any later call hits the guard above.
        this.target = null;

        target.tvVip = null;
        target.llYjLx = null;
        target.imgUserphoto = null;
        target.tvData = null;
        target.tvVipTime = null;
        target.tvRenew = null;
        target.llTime = null;
        target.llVipCard = null;
        target.vipList = null;
        target.webLl = null;
        target.tvViphelper = null;
        target.layVip = null;

        // Listeners are removed so the views no longer call back into the fragment after
        // unbinding.
        view7f090912.setOnClickListener(null);
        view7f090912 = null;
        view7f09045f.setOnClickListener(null);
        view7f09045f = null;
        view7f090919.setOnClickListener(null);
        view7f090919 = null;
    }
}
