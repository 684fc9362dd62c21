/*
 * Fills the view fields of an E6ActivityCheduiDetail from its inflated layout, and empties them
 * again when the screen is torn down. The one-argument constructor passes the activity's window
 * decor view to the two-argument one. That constructor looks up each view by id through
 * ButterKnife's Utils and writes it straight into the activity's fields. unbind is the
 * counterpart: it drops the stored activity and sets every field filled here back to null. The
 * constructor must come first, and unbind may run only once per binding.
 */
package com.calvomex.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.view.CycleViewPager;
import com.calvomex.gps.R;

public class E6ActivityCheduiDetail_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, and that null is how a second
   * unbind call is detected.
   */
  private E6ActivityCheduiDetail target;

  @UiThread
  public E6ActivityCheduiDetail_ViewBinding(E6ActivityCheduiDetail target) {
    // The decor view is the window's root, so every view set by setContentView can be reached from
    // it. This constructor must therefore run after the layout is set, or each required lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public E6ActivityCheduiDetail_ViewBinding(E6ActivityCheduiDetail target, View source) {
    // Stored first so unbind can find the activity later. If a lookup below throws partway, the
    // fields assigned before it stay set.
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name in the message, when
    // the id is absent under source or the view found is not of the given class. A layout change
    // that removes or retypes a view fails here, not later as a null field.
    target.viewPager_pic = Utils.findRequiredViewAsType(source, R.id.viewpager_pic, "field 'viewPager_pic'", CycleViewPager.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_username, "field 'mTvUsername'", TextView.class);
    target.tv_person_audsate = Utils.findRequiredViewAsType(source, R.id.tv_person_audsate, "field 'tv_person_audsate'", TextView.class);
    // Field names and ids differ in places: mBtnModifiedData is found under btn_comfirm, and
    // tv_operate under tv_operate_2. Renaming a layout id means editing these lines, not searching
    // by field name.
    target.mBtnModifiedData = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'mBtnModifiedData'", Button.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    target.tv_corp_name = Utils.findRequiredViewAsType(source, R.id.tv_corp_name, "field 'tv_corp_name'", TextView.class);
    target.tv_corp_address = Utils.findRequiredViewAsType(source, R.id.tv_corp_address, "field 'tv_corp_address'", TextView.class);
    target.tv_main_cartype = Utils.findRequiredViewAsType(source, R.id.tv_main_cartype, "field 'tv_main_cartype'", TextView.class);
    target.tv_main_line = Utils.findRequiredViewAsType(source, R.id.tv_main_line, "field 'tv_main_line'", TextView.class);
    target.tv_operate = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_operate'", TextView.class);
    target.tv_person_detail_car_weight = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_car_weight, "field 'tv_person_detail_car_weight'", TextView.class);
    target.tv_person_detail_phone = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_phone, "field 'tv_person_detail_phone'", TextView.class);
    target.tv_main_car_length = Utils.findRequiredViewAsType(source, R.id.tv_main_car_length, "field 'tv_main_car_length'", TextView.class);
    target.btn_edit_navigation = Utils.findRequiredViewAsType(source, R.id.btn_edit_navigation, "field 'btn_edit_navigation'", Button.class);
    target.no_car_info = Utils.findRequiredViewAsType(source, R.id.no_car_info, "field 'no_car_info'", RelativeLayout.class);
    target.tv_add_car_info = Utils.findRequiredViewAsType(source, R.id.tv_add_car_info, "field 'tv_add_car_info'", TextView.class);
    target.ll_car_navi_info = Utils.findRequiredViewAsType(source, R.id.ll_car_navi_info, "field 'll_car_navi_info'", LinearLayout.class);
    target.tv_car_length = Utils.findRequiredViewAsType(source, R.id.tv_car_length, "field 'tv_car_length'", TextView.class);
    target.tv_car_height = Utils.findRequiredViewAsType(source, R.id.tv_car_height, "field 'tv_car_height'", TextView.class);
    target.tv_car_width = Utils.findRequiredViewAsType(source, R.id.tv_car_width, "field 'tv_car_width'", TextView.class);
    target.tv_car_axle = Utils.findRequiredViewAsType(source, R.id.tv_car_axle, "field 'tv_car_axle'", TextView.class);
    target.tv_car_class = Utils.findRequiredViewAsType(source, R.id.tv_car_class, "field 'tv_car_class'", TextView.class);
    target.tv_car_total_weight = Utils.findRequiredViewAsType(source, R.id.tv_car_total_weight, "field 'tv_car_total_weight'", TextView.class);
    target.tv_car_approved_weight = Utils.findRequiredViewAsType(source, R.id.tv_car_approved_weight, "field 'tv_car_approved_weight'", TextView.class);
    target.tv_oil_consumption = Utils.findRequiredViewAsType(source, R.id.tv_oil_consumption, "field 'tv_oil_consumption'", TextView.class);
    target.tv_emission_standard = Utils.findRequiredViewAsType(source, R.id.tv_emission_standard, "field 'tv_emission_standard'", TextView.class);
    target.tv_license_plate_color = Utils.findRequiredViewAsType(source, R.id.tv_license_plate_color, "field 'tv_license_plate_color'", TextView.class);
    target.tv_battery_class = Utils.findRequiredViewAsType(source, R.id.tv_battery_class, "field 'tv_battery_class'", TextView.class);
    // Each of the 29 fields set in this constructor is cleared in unbind, so a field added here
    // needs a matching null assignment there.
    target.ll_car_info = Utils.findRequiredViewAsType(source, R.id.ll_car_info, "field 'll_car_info'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    E6ActivityCheduiDetail target = this.target;
    // A second call finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity and any later
    // unbind call hits the check above.
    this.target = null;

    // After these assignments, activity code that reads any of these fields gets null rather than
    // a view from the discarded layout.
    target.viewPager_pic = null;
    target.mTvUsername = null;
    target.tv_person_audsate = null;
    target.mBtnModifiedData = null;
    target.sv_content = null;
    target.tv_corp_name = null;
    target.tv_corp_address = null;
    target.tv_main_cartype = null;
    target.tv_main_line = null;
    target.tv_operate = null;
    target.tv_person_detail_car_weight = null;
    target.tv_person_detail_phone = null;
    target.tv_main_car_length = null;
    target.btn_edit_navigation = null;
    target.no_car_info = null;
    target.tv_add_car_info = null;
    target.ll_car_navi_info = null;
    target.tv_car_length = null;
    target.tv_car_height = null;
    target.tv_car_width = null;
    target.tv_car_axle = null;
    target.tv_car_class = null;
    target.tv_car_total_weight = null;
    target.tv_car_approved_weight = null;
    target.tv_oil_consumption = null;
    target.tv_emission_standard = null;
    target.tv_license_plate_color = null;
    target.tv_battery_class = null;
    target.ll_car_info = null;
  }
}
