/*
 * Binds a DriverPubOrderActivity's views to its fields and routes taps on the back layout to the
 * activity's no-argument onClick. unbind nulls the same fields and detaches that listener. Every
 * id is required, so a missing view or one of the wrong type fails as soon as binding runs. Only
 * the back view keeps a listener here; the activity registers the other click handlers itself in
 * initView.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class DriverPubOrderActivity_ViewBinding implements Unbinder {
  private DriverPubOrderActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View lay_backView;

  public DriverPubOrderActivity_ViewBinding(DriverPubOrderActivity target) {
    // Searches the window's decor view, so the activity must have called setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  public DriverPubOrderActivity_ViewBinding(final DriverPubOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    lay_backView = view;
    // The debouncing wrapper filters repeated taps before the activity's onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // The start and end city views are bound as TextView, while the range, load, price and wait
    // fields are bound as EditText, matching the activity's field types.
    target.et_driver_startaddr = Utils.findRequiredViewAsType(source, R.id.et_driver_startaddr, "field 'et_driver_startaddr'", TextView.class);
    target.et_driverstart_offset = Utils.findRequiredViewAsType(source, R.id.et_driverstart_offset, "field 'et_driverstart_offset'", EditText.class);
    target.ed_driver_endaddr = Utils.findRequiredViewAsType(source, R.id.ed_driver_endaddr, "field 'ed_driver_endaddr'", TextView.class);
    target.et_driverend_offset = Utils.findRequiredViewAsType(source, R.id.et_driverend_offset, "field 'et_driverend_offset'", EditText.class);
    target.tv_car_info = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tv_car_info'", TextView.class);
    target.tv_driver_info = Utils.findRequiredViewAsType(source, R.id.tv_driver_info, "field 'tv_driver_info'", TextView.class);
    target.et_driver_weight = Utils.findRequiredViewAsType(source, R.id.et_driver_weight, "field 'et_driver_weight'", EditText.class);
    target.et_driver_volume = Utils.findRequiredViewAsType(source, R.id.et_driver_volume, "field 'et_driver_volume'", EditText.class);
    target.et_jiedan_price = Utils.findRequiredViewAsType(source, R.id.et_jiedan_price, "field 'et_jiedan_price'", EditText.class);
    target.et_wait_time = Utils.findRequiredViewAsType(source, R.id.et_wait_time, "field 'et_wait_time'", EditText.class);
    target.img_isAgree = Utils.findRequiredViewAsType(source, R.id.img_isAgree, "field 'img_isAgree'", ImageView.class);
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  public void unbind() {
    DriverPubOrderActivity target = this.target;
    // Clearing target makes a second call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.et_jiedan_price = null;
    target.et_wait_time = null;
    target.img_isAgree = null;
    target.tv_xieyi = null;
    target.btn_sure = null;

    // The listener holds the activity, so removing it together with the stored view drops that
    // reference.
    lay_backView.setOnClickListener(null);
    lay_backView = null;
  }
}
