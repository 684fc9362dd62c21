/*
 * Binds NewRewardActivity's five annotated view fields from a root view and clears them again. The
 * constructor assigns each field with findRequiredViewAsType, which throws if an id is missing or
 * its view has the wrong type. unbind nulls the same fields and can run only once.
 */
package com.beldalin.gps.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class NewRewardActivity_ViewBinding implements Unbinder {
    private NewRewardActivity target;

    @UiThread
    public NewRewardActivity_ViewBinding(NewRewardActivity target, View source) {
        this.target = target;

        target.iv_cions = Utils.findRequiredViewAsType(source, R.id.iv_cions, "field 'iv_cions'", ImageView.class);
        target.iv_cion = Utils.findRequiredViewAsType(source, R.id.iv_cion, "field 'iv_cion'", ImageView.class);
        target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_rules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tv_rules'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRewardActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_cions = null;
        target.iv_cion = null;
        target.iv_banner = null;
        target.tv_title = null;
        target.tv_rules = null;
    }
}
