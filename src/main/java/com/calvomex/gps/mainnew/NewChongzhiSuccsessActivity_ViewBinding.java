/*
 * ButterKnife binder for NewChongzhiSuccsessActivity. The constructor looks up the five annotated
 * views under the given root and assigns them to the activity's fields, and unbind nulls those
 * fields and forgets the activity. The one-argument constructor uses the window's decor view as
 * the root.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class NewChongzhiSuccsessActivity_ViewBinding implements Unbinder {
    private NewChongzhiSuccsessActivity target;

    public NewChongzhiSuccsessActivity_ViewBinding(NewChongzhiSuccsessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewChongzhiSuccsessActivity_ViewBinding(NewChongzhiSuccsessActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the layout lacks the id or holds
        // a different view type.
        target.relative_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'relative_back'", LinearLayout.class);
        target.tv_send_money = Utils.findRequiredViewAsType(source, R.id.tv_send_money, "field 'tv_send_money'", TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tv_chakan = Utils.findRequiredViewAsType(source, R.id.tv_chakan, "field 'tv_chakan'", TextView.class);
        target.lay_send_money = Utils.findRequiredViewAsType(source, R.id.lay_send_money, "field 'lay_send_money'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NewChongzhiSuccsessActivity target = this.target;
        // Target is cleared before the fields, so a repeated unbind throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relative_back = null;
        target.tv_send_money = null;
        target.tv_tag = null;
        target.tv_chakan = null;
        target.lay_send_money = null;
    }
}
