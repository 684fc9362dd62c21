/*
 * Binds five view fields of MyOilActivity by looking up their ids under a root view and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup requires the id to be present with the stated view type.
 */
package com.calvomex.gps.mvp.myoil;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class MyOilActivity_ViewBinding implements Unbinder {
    private MyOilActivity target;

    public MyOilActivity_ViewBinding(MyOilActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyOilActivity_ViewBinding(MyOilActivity target, View source) {
        this.target = target;

        target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
        target.tv_oil_list = Utils.findRequiredViewAsType(source, R.id.tv_oil_list, "field 'tv_oil_list'", TextView.class);
        target.tv_oil_card_list = Utils.findRequiredViewAsType(source, R.id.tv_oil_card_list, "field 'tv_oil_card_list'", TextView.class);
    }

    @Override
    public void unbind() {
        MyOilActivity target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lay_back = null;
        target.tv_tag = null;
        target.vp_content = null;
        target.tv_oil_list = null;
        target.tv_oil_card_list = null;
    }
}
