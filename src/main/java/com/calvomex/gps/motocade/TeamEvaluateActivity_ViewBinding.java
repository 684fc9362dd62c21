/*
 * Binds TeamEvaluateActivity's back row, title text, list and empty view into its fields and
 * routes back-row clicks to its no-argument onClick, which closes the screen. unbind clears the
 * fields and the click listener and may run only once.
 */
package com.calvomex.gps.motocade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.view.XListView;
import com.calvomex.gps.R;

public class TeamEvaluateActivity_ViewBinding implements Unbinder {
  private TeamEvaluateActivity target;

  private View linearBackView;

  @UiThread
  public TeamEvaluateActivity_ViewBinding(final TeamEvaluateActivity target, View source) {
    this.target = target;

    View view;
    // The back row is both a field and a click source, so it is found first and then cast.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'linear_back' and method 'onClick'");
    target.linear_back = Utils.castView(view, R.id.lay_back, "field 'linear_back'", LinearLayout.class);
    linearBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no view, so the clicked view is not passed on.
        target.onClick();
      }
    });
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_center'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", XListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamEvaluateActivity target = this.target;
    // A second unbind throws, since the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_back = null;
    target.tv_center = null;
    target.mListView = null;
    target.mEmptyView = null;

    // The stored view lets the listener be removed after the target's field is cleared.
    linearBackView.setOnClickListener(null);
    linearBackView = null;
  }
}
