/*
 * ButterKnife binding used by ButterKnife.bind(this) in PassedThemeListActivity: the constructor
 * looks up the back button and the list in the source view by id, and unbind sets both fields back
 * to null.
 */
package com.beldalin.gps.drivercommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.calvomex.gps.R;

public class PassedThemeListActivity_ViewBinding implements Unbinder {
  private PassedThemeListActivity target;

  @UiThread
  public PassedThemeListActivity_ViewBinding(PassedThemeListActivity target, View source) {
    this.target = target;

    target.ll_back = Utils.b(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.lv_list = Utils.b(source, R.id.lv_list, "field 'lv_list'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassedThemeListActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.lv_list = null;
  }
}
