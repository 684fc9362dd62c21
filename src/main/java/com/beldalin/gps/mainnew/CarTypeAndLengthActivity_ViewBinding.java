/*
 * Connects CarTypeAndLengthActivity's annotated view fields to the views in its layout and sends
 * clicks on the back area, the custom-length button and the confirm button to the activity's
 * onClick. The constructor looks up every view in source, casts it and stores it on the target. It
 * keeps the three clickable views so that unbind can detach their listeners after it clears the
 * target's fields.
 */
package com.beldalin.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.MyGridView;
import com.calvomex.gps.R;

public class CarTypeAndLengthActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind uses that null to detect a second call.
   */
  private CarTypeAndLengthActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View layBackView;

  private View btnOtherView;

  private View btnSureView;

  @UiThread
  public CarTypeAndLengthActivity_ViewBinding(final CarTypeAndLengthActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field and method when the layout has no view
    // with this id, so a layout that lacks it crashes at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castRequiredView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views need no listener, so they are found and cast in one call.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.cartype_gridview = Utils.findRequiredViewAsType(source, R.id.cartype_gridview, "field 'cartype_gridview'", MyGridView.class);
    target.carlength_gridview = Utils.findRequiredViewAsType(source, R.id.carlength_gridview, "field 'carlength_gridview'", MyGridView.class);
    target.et_other_length = Utils.findRequiredViewAsType(source, R.id.et_other_length, "field 'et_other_length'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_other, "field 'btn_other' and method 'onClick'");
    target.btn_other = Utils.castRequiredView(view, R.id.btn_other, "field 'btn_other'", Button.class);
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lay_carlv = Utils.findRequiredViewAsType(source, R.id.lay_carlv, "field 'lay_carlv'", LinearLayout.class);
    target.gouzao_gridview = Utils.findRequiredViewAsType(source, R.id.gouzao_gridview, "field 'gouzao_gridview'", MyGridView.class);
    target.lay_gouzao = Utils.findRequiredViewAsType(source, R.id.lay_gouzao, "field 'lay_gouzao'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castRequiredView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lay_bottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'lay_bottom'", LinearLayout.class);
  }

  /**
   * Clears every field it set on the target and then detaches the three click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarTypeAndLengthActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.cartype_gridview = null;
    target.carlength_gridview = null;
    target.et_other_length = null;
    target.btn_other = null;
    target.lay_carlv = null;
    target.gouzao_gridview = null;
    target.lay_gouzao = null;
    target.btn_sure = null;
    target.lay_bottom = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so a view
    // that outlives the activity does not keep it alive.
    layBackView.setOnClickListener(null);
    layBackView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
