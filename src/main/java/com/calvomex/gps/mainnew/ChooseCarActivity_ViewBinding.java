/*
 * Binds a ChooseCarActivity's views to its fields, routes taps on the back layout to the
 * activity's no-argument onClick, and undoes both in unbind. Each id is looked up as required, so
 * a missing view or one of the wrong type fails when binding runs, not later. The back view is
 * kept in a field so that unbind can detach its listener.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.etms.view.XListView;

public class ChooseCarActivity_ViewBinding implements Unbinder {
  private ChooseCarActivity target;

  private View lay_backView;

  public ChooseCarActivity_ViewBinding(ChooseCarActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCarActivity_ViewBinding(final ChooseCarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    lay_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // The tv_operate field is filled from the tv_operate_2 id, not from an id of the same name.
    target.tv_operate = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_operate'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.lay_refresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'lay_refresh'", LinearLayout.class);
    target.car_listview = Utils.findRequiredViewAsType(source, R.id.car_listview, "field 'car_listview'", XListView.class);
  }

  @Override
  public void unbind() {
    ChooseCarActivity target = this.target;
    // Clearing target makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.tv_operate = null;
    target.tv_search = null;
    target.lay_refresh = null;
    target.car_listview = null;

    // The listener holds the activity, so it is detached here along with the stored view.
    lay_backView.setOnClickListener(null);
    lay_backView = null;
  }
}
