/*
 * Copies views from a layout into CaptainPubOrderActivity's fields and clears them again. The
 * one-argument constructor searches the activity window's decor view, so the content view must
 * already be set; the two-argument one searches any root the caller passes.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class CaptainPubOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null afterwards.
   */
  private CaptainPubOrderActivity target;

  public CaptainPubOrderActivity_ViewBinding(CaptainPubOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CaptainPubOrderActivity_ViewBinding(CaptainPubOrderActivity target, View source) {
    this.target = target;

    // Each lookup uses findRequiredViewAsType, which throws when the id is missing or the view is
    // not of the stated class. The field description is used in that error.
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.et_driver_startaddr = Utils.findRequiredViewAsType(source, R.id.et_driver_startaddr, "field 'et_driver_startaddr'", TextView.class);
    target.et_driverstart_offset = Utils.findRequiredViewAsType(source, R.id.et_driverstart_offset, "field 'et_driverstart_offset'", EditText.class);
    target.ed_driver_endaddr = Utils.findRequiredViewAsType(source, R.id.ed_driver_endaddr, "field 'ed_driver_endaddr'", TextView.class);
    target.et_driverend_offset = Utils.findRequiredViewAsType(source, R.id.et_driverend_offset, "field 'et_driverend_offset'", EditText.class);
    target.tv_car_info = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tv_car_info'", TextView.class);
    target.tv_driver_info = Utils.findRequiredViewAsType(source, R.id.tv_driver_info, "field 'tv_driver_info'", TextView.class);
    target.et_driver_weight = Utils.findRequiredViewAsType(source, R.id.et_driver_weight, "field 'et_driver_weight'", EditText.class);
    target.et_driver_volume = Utils.findRequiredViewAsType(source, R.id.et_driver_volume, "field 'et_driver_volume'", EditText.class);
    target.lay_choose = Utils.findRequiredViewAsType(source, R.id.lay_choose, "field 'lay_choose'", TextView.class);
    target.et_jiedan_price = Utils.findRequiredViewAsType(source, R.id.et_jiedan_price, "field 'et_jiedan_price'", EditText.class);
    target.et_wait_time = Utils.findRequiredViewAsType(source, R.id.et_wait_time, "field 'et_wait_time'", EditText.class);
    target.img_isAgree = Utils.findRequiredViewAsType(source, R.id.img_isAgree, "field 'img_isAgree'", ImageView.class);
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  public void unbind() {
    CaptainPubOrderActivity target = this.target;
    // The null target marks a binding that was already cleared, so a second unbind call throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.lay_back = null;
    target.tv_tag = null;
    target.et_driver_startaddr = null;
    target.et_driverstart_offset = null;
    target.ed_driver_endaddr = null;
    target.et_driverend_offset = null;
    target.tv_car_info = null;
    target.tv_driver_info = null;
    target.et_driver_weight = null;
    target.et_driver_volume = null;
    target.lay_choose = null;
    target.et_jiedan_price = null;
    target.et_wait_time = null;
    target.img_isAgree = null;
    target.tv_xieyi = null;
    target.btn_sure = null;
  }
}
