/*
 * Binds GiftVoucherActivity's seven view fields by id and clears them all in unbind. The
 * one-argument constructor searches the window's decor view, so setContentView must run first, as
 * it does in onCreate. Each lookup goes through butterknife's Utils and passes a field description
 * for its error message.
 */
package com.calvomex.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class GiftVoucherActivity_ViewBinding implements Unbinder {
    private GiftVoucherActivity target;

    @UiThread
    public GiftVoucherActivity_ViewBinding(GiftVoucherActivity target) {
        // The decor view holds the content set by setContentView, so every bound id is searched
        // within it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GiftVoucherActivity_ViewBinding(GiftVoucherActivity target, View source) {
        this.target = target;

        target.tv_weiduihuan = Utils.findRequiredViewAsType(source, R.id.tv_weiduihuan, "field 'tv_weiduihuan'", TextView.class);
        target.tv_yiduihuan = Utils.findRequiredViewAsType(source, R.id.tv_yiduihuan, "field 'tv_yiduihuan'", TextView.class);
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftVoucherActivity target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_weiduihuan = null;
        target.tv_yiduihuan = null;
        target.line1 = null;
        target.line2 = null;
        target.ll_tab = null;
        target.tablayout = null;
        target.viewpager = null;
    }
}
