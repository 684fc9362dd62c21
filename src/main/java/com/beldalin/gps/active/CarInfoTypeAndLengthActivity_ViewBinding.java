/*
 * Ties the activity's view fields to views inside the given root by id, and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which fails when the view is missing
 * or of another type, and stores the result in the matching field. unbind nulls those same fields
 * and the target. unbind can run only once, because a second call finds target null and throws.
 */
package com.beldalin.gps.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.beldalin.gps.view.MyGridView;
import com.calvomex.gps.R;

public class CarInfoTypeAndLengthActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as released.
   */
  private CarInfoTypeAndLengthActivity target;

  @UiThread
  public CarInfoTypeAndLengthActivity_ViewBinding(CarInfoTypeAndLengthActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error message if the lookup fails.
    target.lay_back = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.cartype_gridview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cartype_gridview, "field 'cartype_gridview'", MyGridView.class);
    target.carlength_gridview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.carlength_gridview, "field 'carlength_gridview'", MyGridView.class);
    target.et_other_length = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_other_length, "field 'et_other_length'", EditText.class);
    target.btn_other = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_other, "field 'btn_other'", Button.class);
    target.gouzao_gridview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gouzao_gridview, "field 'gouzao_gridview'", MyGridView.class);
    target.lay_gouzao = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_gouzao, "field 'lay_gouzao'", LinearLayout.class);
    target.lay_carlv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_carlv, "field 'lay_carlv'", LinearLayout.class);
    target.btn_sure = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    target.lay_bottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'lay_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoTypeAndLengthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeat call is stopped by the check above.
    this.target = null;

    // Releases every view reference the constructor set, one field per binding.
    target.lay_back = null;
    target.tv_tag = null;
    target.cartype_gridview = null;
    target.carlength_gridview = null;
    target.et_other_length = null;
    target.btn_other = null;
    target.gouzao_gridview = null;
    target.lay_gouzao = null;
    target.lay_carlv = null;
    target.btn_sure = null;
    target.lay_bottom = null;
  }
}
