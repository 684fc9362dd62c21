/*
 * Connects E6OilActivity's view fields and back click to the inflated layout, and releases them
 * again. The constructor looks up each required view by id, casts it to the field's type, and puts
 * a debouncing listener on linear_back that calls target.onClick. unbind reverses every one of
 * these steps.
 */
package com.beldalin.gps.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.calvomex.gps.R;

public class E6OilActivity_ViewBinding implements Unbinder {
  private E6OilActivity target;

  private View linearBackView;

  /**
   * Each lookup fails if the id is missing or the view has another type, and the description
   * string names the field in that error.
   */
  @UiThread
  public E6OilActivity_ViewBinding(final E6OilActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linearBack' and method 'onClick'");
    target.linearBack = Utils.castView(view, R.id.linear_back, "field 'linearBack'", LinearLayout.class);
    linearBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.expendList = Utils.findRequiredViewAsType(source, R.id.expend_list, "field 'expendList'", ExpandableListView.class);
    target.llOilNone = Utils.findRequiredViewAsType(source, R.id.ll_oil_none, "field 'llOilNone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    E6OilActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearBack = null;
    target.expendList = null;
    target.llOilNone = null;

    // Removing the listener drops its reference to the target activity.
    linearBackView.setOnClickListener(null);
    linearBackView = null;
  }
}
