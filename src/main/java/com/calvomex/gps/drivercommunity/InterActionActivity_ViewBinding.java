/*
 * Looks up the list view by ID and stores it in the activity's listview field, failing if it is
 * missing, and clears that field again on unbind.
 */
package com.calvomex.gps.drivercommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.view.XListView;
import com.calvomex.gps.R;

public class InterActionActivity_ViewBinding implements Unbinder {
  private InterActionActivity target;

  @UiThread
  public InterActionActivity_ViewBinding(InterActionActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterActionActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) {
		throw new IllegalStateException("Bindings already cleared.");
	}
    this.target = null;

    target.listview = null;
  }
}
