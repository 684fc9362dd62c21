/*
 * Looks up GrabSureActivity's views by id from the source view and stores them in the target's
 * fields. Clicks on the car-brand layout, cancel and submit are routed to target.onClick through
 * ButterKnife's debouncing listener. unbind nulls every field and removes the three listeners;
 * calling it a second time throws IllegalStateException.
 */
package com.calvomex.gps.graborder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class GrabSureActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private GrabSureActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewLinearCarBrand;

  private View viewBtnCancle;

  private View viewBtnSubmit;

  @UiThread
  public GrabSureActivity_ViewBinding(final GrabSureActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the source or the view has the wrong
    // type.
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.btnReg = Utils.findRequiredViewAsType(source, R.id.btn_activity_user_reg, "field 'btnReg'", Button.class);
    target.btnWord = Utils.findRequiredViewAsType(source, R.id.btn_activity_user_word, "field 'btnWord'", Button.class);
    view = Utils.findRequiredView(source, R.id.linear_car_brand, "field 'linear_car_brand' and method 'onClick'");
    target.linear_car_brand = Utils.castView(view, R.id.linear_car_brand, "field 'linear_car_brand'", LinearLayout.class);
    viewLinearCarBrand = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before passing the click to
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPlateNumber = Utils.findRequiredViewAsType(source, R.id.tv_activity_user_profile_plate_number, "field 'etPlateNumber'", EditText.class);
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    target.et_driver_number = Utils.findRequiredViewAsType(source, R.id.et_driver_number, "field 'et_driver_number'", EditText.class);
    target.content_lay = Utils.findRequiredViewAsType(source, R.id.content_lay, "field 'content_lay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btn_cancle' and method 'onClick'");
    target.btn_cancle = Utils.castView(view, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
    viewBtnCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'tvDivider'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabSureActivity target = this.target;
    // The target is cleared before the fields, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio_group = null;
    target.btnReg = null;
    target.btnWord = null;
    target.linear_car_brand = null;
    target.etPlateNumber = null;
    target.et_driver_name = null;
    target.et_driver_number = null;
    target.content_lay = null;
    target.btn_cancle = null;
    target.tvDivider = null;
    target.btn_submit = null;

    // Removing the listeners drops the views' references to the target's onClick handler.
    viewLinearCarBrand.setOnClickListener(null);
    viewLinearCarBrand = null;
    viewBtnCancle.setOnClickListener(null);
    viewBtnCancle = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
