/*
 * Connects E6OilActivity's annotated fields and its onClick method to views in the layout. The
 * constructor looks up each required view by id in source, which is the window's decor view by
 * default, casts it, and assigns it to the activity's field. It also gives lay_back a debouncing
 * listener that calls onClick. unbind nulls those fields, removes the listener, and throws
 * IllegalStateException if it is called a second time.
 */
package com.calvomex.gps.active;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class E6OilActivity_ViewBinding implements Unbinder {
  private E6OilActivity target;

  private View linearBackView;

  public E6OilActivity_ViewBinding(E6OilActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public E6OilActivity_ViewBinding(final E6OilActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'linearBack' and method 'onClick'");
    target.linearBack = Utils.castView(view, R.id.lay_back, "field 'linearBack'", LinearLayout.class);
    linearBackView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onClick runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.expendList = Utils.findRequiredViewAsType(source, R.id.expend_list, "field 'expendList'", ExpandableListView.class);
    target.llOilNone = Utils.findRequiredViewAsType(source, R.id.ll_oil_none, "field 'llOilNone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    E6OilActivity target = this.target;
    // target is set to null right after this check, which makes a second unbind fail here instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearBack = null;
    target.tv_tag = null;
    target.expendList = null;
    target.llOilNone = null;

    // The listener is removed through the stored view because target.linearBack has already been
    // nulled above.
    linearBackView.setOnClickListener(null);
    linearBackView = null;
  }
}
