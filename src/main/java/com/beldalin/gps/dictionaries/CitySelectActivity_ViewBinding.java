/*
 * Holds the ButterKnife view binding for CitySelectActivity: the constructor finds the
 * R.id.city_proPanel GridView inside source and stores it in gd_city.
 */
package com.beldalin.gps.dictionaries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  @UiThread
  public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or is not a GridView.
    target.gd_city = Utils.findRequiredViewAsType(source, R.id.city_proPanel, "field 'gd_city'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectActivity target = this.target;
    // Clearing target before the field means that a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gd_city = null;
  }
}
