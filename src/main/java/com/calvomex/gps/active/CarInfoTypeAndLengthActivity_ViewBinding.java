/*
 * Binds the activity's annotated view fields to views looked up under a root view, and clears them
 * again when unbind is called. The one-argument constructor uses the window's decor view as that
 * root; ButterKnife.bind in onCreate yields this Unbinder, and onDestroy calls unbind.
 */
package com.calvomex.gps.active;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.MyGridView;

public class CarInfoTypeAndLengthActivity_ViewBinding implements Unbinder {
  private CarInfoTypeAndLengthActivity target;

  public CarInfoTypeAndLengthActivity_ViewBinding(CarInfoTypeAndLengthActivity target) {
    // Using the decor view as the root lets the lookups reach every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public CarInfoTypeAndLengthActivity_ViewBinding(CarInfoTypeAndLengthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, so a layout
    // change fails at bind time.
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.cartype_gridview = Utils.findRequiredViewAsType(source, R.id.cartype_gridview, "field 'cartype_gridview'", MyGridView.class);
    target.carlength_gridview = Utils.findRequiredViewAsType(source, R.id.carlength_gridview, "field 'carlength_gridview'", MyGridView.class);
    target.et_other_length = Utils.findRequiredViewAsType(source, R.id.et_other_length, "field 'et_other_length'", EditText.class);
    target.btn_other = Utils.findRequiredViewAsType(source, R.id.btn_other, "field 'btn_other'", Button.class);
    target.gouzao_gridview = Utils.findRequiredViewAsType(source, R.id.gouzao_gridview, "field 'gouzao_gridview'", MyGridView.class);
    target.lay_carlv = Utils.findRequiredViewAsType(source, R.id.lay_carlv, "field 'lay_carlv'", LinearLayout.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  public void unbind() {
    CarInfoTypeAndLengthActivity target = this.target;
    // A second unbind throws, because the target reference is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.cartype_gridview = null;
    target.carlength_gridview = null;
    target.et_other_length = null;
    target.btn_other = null;
    target.gouzao_gridview = null;
    target.lay_carlv = null;
    target.btn_sure = null;
  }
}
