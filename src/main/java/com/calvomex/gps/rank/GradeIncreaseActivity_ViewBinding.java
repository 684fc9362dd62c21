/*
 * Binds GradeIncreaseActivity's six annotated view fields from a root view and releases them. The
 * constructor resolves each id with findRequiredViewAsType, which throws if a view is missing or
 * of the wrong type. unbind, called from the activity's onDestroy, nulls the same six fields and
 * throws on a second call.
 */
package com.calvomex.gps.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class GradeIncreaseActivity_ViewBinding implements Unbinder {
    private GradeIncreaseActivity target;

    @UiThread
    public GradeIncreaseActivity_ViewBinding(GradeIncreaseActivity target, View source) {
        // The target is stored first so unbind can later reach the same activity.
        this.target = target;

        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.iv_sunshine = Utils.findRequiredViewAsType(source, R.id.iv_sunshine, "field 'iv_sunshine'", ImageView.class);
        target.iv_honor = Utils.findRequiredViewAsType(source, R.id.iv_honor, "field 'iv_honor'", ImageView.class);
        target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_rules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tv_rules'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeIncreaseActivity target = this.target;
        // Target is nulled before the fields are cleared, so a repeated unbind fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_close = null;
        target.iv_sunshine = null;
        target.iv_honor = null;
        target.iv_banner = null;
        target.tv_title = null;
        target.tv_rules = null;
    }
}
