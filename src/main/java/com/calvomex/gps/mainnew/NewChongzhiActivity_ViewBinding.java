/*
 * ButterKnife binder that fills NewChongzhiActivity's four view fields from a root view and clears
 * them again on unbind. ButterKnife.bind in the activity creates it with the decor view, and the
 * Unbinder it returns is what onDestroy calls.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class NewChongzhiActivity_ViewBinding implements Unbinder {
    private NewChongzhiActivity target;

    public NewChongzhiActivity_ViewBinding(NewChongzhiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewChongzhiActivity_ViewBinding(NewChongzhiActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or the view has
        // another type, so layout changes surface at bind time.
        target.relative_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'relative_back'", LinearLayout.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
        target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    }

    @Override
    public void unbind() {
        NewChongzhiActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relative_back = null;
        target.tv_tag = null;
        target.tv_new_totalmoney = null;
        target.btn_pay = null;
    }
}
