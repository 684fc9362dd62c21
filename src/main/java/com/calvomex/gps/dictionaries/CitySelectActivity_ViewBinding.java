/*
 * ButterKnife binding for CitySelectActivity: the constructor looks up the city_proPanel grid and
 * stores it in gd_city, and unbind clears that field.
 */
package com.calvomex.gps.dictionaries;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  public CitySelectActivity_ViewBinding(CitySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
    this.target = target;

    target.gd_city = Utils.findRequiredViewAsType(source, R.id.city_proPanel, "field 'gd_city'", GridView.class);
  }

  @Override
  public void unbind() {
    CitySelectActivity target = this.target;
    // A second unbind throws, because target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gd_city = null;
  }
}
