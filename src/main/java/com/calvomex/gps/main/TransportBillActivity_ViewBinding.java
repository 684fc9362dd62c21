/*
 * Connects each view field of TransportBillActivity to the view with the matching id inside a
 * source view, and later clears those fields. The constructor performs every lookup at once.
 * unbind drops the target reference first, so a second unbind fails rather than silently repeating
 * the work.
 */
package com.calvomex.gps.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class TransportBillActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private TransportBillActivity target;

    @UiThread
    public TransportBillActivity_ViewBinding(TransportBillActivity target, View source) {
        this.target = target;

        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.tv_fromto = Utils.findRequiredViewAsType(source, R.id.tv_fromto, "field 'tv_fromto'", TextView.class);
        target.iv_kaotai = Utils.findRequiredViewAsType(source, R.id.iv_kaotai, "field 'iv_kaotai'", ImageView.class);
        target.tv_kaotai_time = Utils.findRequiredViewAsType(source, R.id.tv_kaotai_time, "field 'tv_kaotai_time'", TextView.class);
        // line1 and line2 are plain View fields, so they use the untyped lookup with no cast.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.iv_fache = Utils.findRequiredViewAsType(source, R.id.iv_fache, "field 'iv_fache'", ImageView.class);
        target.tv_fache_time = Utils.findRequiredViewAsType(source, R.id.tv_fache_time, "field 'tv_fache_time'", TextView.class);
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.tv_current_location = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tv_current_location'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_billno = Utils.findRequiredViewAsType(source, R.id.tv_billno, "field 'tv_billno'", TextView.class);
        target.ll_details = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'll_details'", LinearLayout.class);
        target.tv_set_permission = Utils.findRequiredViewAsType(source, R.id.tv_set_permission, "field 'tv_set_permission'", TextView.class);
        target.tv_submit_danju = Utils.findRequiredViewAsType(source, R.id.tv_submit_danju, "field 'tv_submit_danju'", TextView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.tv_submit_exception = Utils.findRequiredViewAsType(source, R.id.tv_submit_exception, "field 'tv_submit_exception'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransportBillActivity target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references; any code that touches
        // them afterwards must check for null.
        target.iv_close = null;
        target.tv_fromto = null;
        target.iv_kaotai = null;
        target.tv_kaotai_time = null;
        target.line1 = null;
        target.iv_fache = null;
        target.tv_fache_time = null;
        target.line2 = null;
        target.tv_current_location = null;
        target.tv_tips = null;
        target.tv_billno = null;
        target.ll_details = null;
        target.tv_set_permission = null;
        target.tv_submit_danju = null;
        target.tv_submit = null;
        target.tv_submit_exception = null;
    }
}
