/*
 * Attaches SelectProvinceActivity's title text and grid to their views by id and detaches them on
 * unbind. ButterKnife.bind in that activity's onCreate and unbinder.unbind in its onDestroy are
 * the two ends of this binding.
 */
package com.calvomex.gps.logon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class SelectProvinceActivity_ViewBinding implements Unbinder {
  private SelectProvinceActivity activity;

  @UiThread
  public SelectProvinceActivity_ViewBinding(SelectProvinceActivity target, View source) {
    this.activity = target;

    target.tv_title = Utils.findRequiredViewAsType(source,R.id.title_activity_select_regName, "field 'tv_title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source,R.id.gridview_select_regName, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper public void unbind() {
    SelectProvinceActivity target = activity;
    // Throws on a second call, since the stored target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.tv_title = null;
    target.gridView = null;
  }
}
