/*
 * Connects CarTypeAndLengthActivity's annotated fields to views found in its layout, and routes
 * clicks on the back area, the custom-length button and the confirm button to the activity's
 * onClick. The constructor does all lookups at once and fails if a required view is missing or has
 * the wrong type. unbind later clears those fields and detaches the click listeners, and it may
 * run only once.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.MyGridView;

public class CarTypeAndLengthActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private CarTypeAndLengthActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners once the target's
   * fields are nulled.
   */
  private View view2131297061;

  private View view2131296386;

  private View view2131296407;

  public CarTypeAndLengthActivity_ViewBinding(CarTypeAndLengthActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CarTypeAndLengthActivity_ViewBinding(final CarTypeAndLengthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    view2131297061 = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.cartype_gridview = Utils.findRequiredViewAsType(source, R.id.cartype_gridview, "field 'cartype_gridview'", MyGridView.class);
    target.carlength_gridview = Utils.findRequiredViewAsType(source, R.id.carlength_gridview, "field 'carlength_gridview'", MyGridView.class);
    target.et_other_length = Utils.findRequiredViewAsType(source, R.id.et_other_length, "field 'et_other_length'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_other, "field 'btn_other' and method 'onClick'");
    target.btn_other = Utils.castView(view, R.id.btn_other, "field 'btn_other'", Button.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_carlv = Utils.findRequiredViewAsType(source, R.id.lay_carlv, "field 'lay_carlv'", LinearLayout.class);
    target.gouzao_gridview = Utils.findRequiredViewAsType(source, R.id.gouzao_gridview, "field 'gouzao_gridview'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CarTypeAndLengthActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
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
    target.btn_sure = null;

    // Clearing the listeners stops these views from keeping a reference to the activity through
    // the click callbacks.
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
  }
}
