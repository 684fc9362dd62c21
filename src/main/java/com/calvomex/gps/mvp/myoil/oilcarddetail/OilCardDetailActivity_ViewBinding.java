/*
 * Fills the eight annotated view fields of OilCardDetailActivity by id from a root view and clears
 * them again in unbind. The one-argument constructor uses the activity window's decor view as that
 * root.
 */
package com.calvomex.gps.mvp.myoil.oilcarddetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class OilCardDetailActivity_ViewBinding implements Unbinder {
    private OilCardDetailActivity target;

    @UiThread
    public OilCardDetailActivity_ViewBinding(OilCardDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OilCardDetailActivity_ViewBinding(OilCardDetailActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
        // type; the quoted field name is used in that error message.
        target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
        target.tv_price_over = Utils.findRequiredViewAsType(source, R.id.tv_price_over, "field 'tv_price_over'", TextView.class);
        target.tv_oil_station_name = Utils.findRequiredViewAsType(source, R.id.tv_oil_station_name, "field 'tv_oil_station_name'", TextView.class);
        target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_address_1 = Utils.findRequiredViewAsType(source, R.id.tv_address_1, "field 'tv_address_1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OilCardDetailActivity target = this.target;
        // A second unbind throws, because the target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be released even while this binding object
        // is still referenced.
        target.lay_back = null;
        target.tv_tag = null;
        target.iv_qrcode = null;
        target.tv_price_over = null;
        target.tv_oil_station_name = null;
        target.tv_distance = null;
        target.tv_address = null;
        target.tv_address_1 = null;
    }
}
