/*
 * Binds the car-choosing activity's layout views into its fields and sends clicks on the back row
 * to its onClick method. The constructor looks up each view by id, and the library fails with an
 * exception naming the field when a required view is absent. unbind reverses this work: it clears
 * the fields and detaches the click listener, and it may run only once.
 */
package com.beldalin.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.etms.view.XListView;
import com.calvomex.gps.R;

public class ChooseCarActivity_ViewBinding implements Unbinder {
    private ChooseCarActivity target;
    /**
     * Kept separately because unbind must detach the click listener from this view after the
     * target's own field has been nulled.
     */
    private View layBackView;

    @UiThread
    public ChooseCarActivity_ViewBinding(ChooseCarActivity target, View view) {
        this.target = target;
        View view1 = Utils.findRequiredView(view, R.id.lay_back, "field 'lay_back' and method 'onClick'");
        target.lay_back = Utils.castView(view1, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
        layBackView = view1;
        // The debouncing listener drops a click that arrives too soon after the previous one, so a
        // quick double tap calls onClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tv_tag = Utils.findRequiredViewAsType(view, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tv_operate = Utils.findRequiredViewAsType(view, R.id.tv_operate, "field 'tv_operate'", TextView.class);
        target.tv_search = Utils.findRequiredViewAsType(view, R.id.tv_search, "field 'tv_search'", TextView.class);
        target.lay_refresh = Utils.findRequiredViewAsType(view, R.id.lay_refresh, "field 'lay_refresh'", LinearLayout.class);
        target.car_listview = Utils.findRequiredViewAsType(view, R.id.car_listview, "field 'car_listview'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A copy is taken and the field is nulled before the clearing, so a second unbind throws
        // instead of clearing twice.
        ChooseCarActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lay_back = null;
        target.tv_tag = null;
        target.tv_operate = null;
        target.tv_search = null;
        target.lay_refresh = null;
        target.car_listview = null;

        layBackView.setOnClickListener(null);
        layBackView = null;
    }
}
