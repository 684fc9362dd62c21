/*
 * Binds the views of E6ActivityPersonDetail's layout to its fields and releases them on unbind.
 * When built with only the activity, the binding uses the window's decor view as the search root.
 * When built with an explicit root, it looks up each id there, checks the view's class and writes
 * the view straight into the activity. The fields include a picture pager, name and status texts,
 * several message-text and container pairs, a credibility rating, a loading-failure panel and two
 * blocks of vehicle details. unbind nulls all 43 fields exactly once, and the binding cannot be
 * reused after that.
 */
package com.calvomex.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.view.CycleViewPager;
import com.calvomex.gps.R;

public class E6ActivityPersonDetail_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and nulled by unbind, and that null marks the
   * binding as spent.
   */
  private E6ActivityPersonDetail target;

  @UiThread
  public E6ActivityPersonDetail_ViewBinding(E6ActivityPersonDetail target) {
    // The decor view contains everything set by setContentView, so this constructor is only valid
    // after the activity has set its layout. Before that, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public E6ActivityPersonDetail_ViewBinding(E6ActivityPersonDetail target, View source) {
    // Assigned before any lookup, so a lookup that throws leaves the earlier fields filled and the
    // rest untouched.
    this.target = target;

    // Every lookup is required. A missing id, or a view of a different class, throws
    // IllegalStateException whose message carries the quoted field name, which makes the failing
    // line easy to find.
    target.viewPager_pic = Utils.findRequiredViewAsType(source, R.id.viewpager_pic, "field 'viewPager_pic'", CycleViewPager.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_username, "field 'mTvUsername'", TextView.class);
    target.tv_person_audsate = Utils.findRequiredViewAsType(source, R.id.tv_person_audsate, "field 'tv_person_audsate'", TextView.class);
    target.ll_car_info = Utils.findRequiredViewAsType(source, R.id.ll_car_info, "field 'll_car_info'", LinearLayout.class);
    // The field name here does not follow the id: tv_person_detail_phone goes into mTvPhone.
    // E6ActivityCheduiDetail_ViewBinding puts the same id into a field named
    // tv_person_detail_phone.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_phone, "field 'mTvPhone'", TextView.class);
    // Each message text is paired with the container on the next line. Both ids must exist in the
    // layout even when the container is not displayed, because a hidden view is still found but an
    // absent one throws.
    target.tv_driver_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_driver_over_time_msg, "field 'tv_driver_over_time_msg'", TextView.class);
    target.ll_driver_over_time = Utils.findRequiredViewAsType(source, R.id.ll_driver_over_time, "field 'll_driver_over_time'", LinearLayout.class);
    target.tv_cyzg_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_cyzg_over_time_msg, "field 'tv_cyzg_over_time_msg'", TextView.class);
    target.ll_cyzg_over_time = Utils.findRequiredViewAsType(source, R.id.ll_cyzg_over_time, "field 'll_cyzg_over_time'", LinearLayout.class);
    target.tv_qzx_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_qzx_over_time_msg, "field 'tv_qzx_over_time_msg'", TextView.class);
    target.ll_qzx_over_time = Utils.findRequiredViewAsType(source, R.id.ll_qzx_over_time, "field 'll_qzx_over_time'", LinearLayout.class);
    target.tv_xsz_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_xsz_over_time_msg, "field 'tv_xsz_over_time_msg'", TextView.class);
    target.ll_xsz_over_time = Utils.findRequiredViewAsType(source, R.id.ll_xsz_over_time, "field 'll_xsz_over_time'", LinearLayout.class);
    target.tv_dlysxkz_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_dlysxkz_over_time_msg, "field 'tv_dlysxkz_over_time_msg'", TextView.class);
    target.ll_dlysxkz_over_time = Utils.findRequiredViewAsType(source, R.id.ll_dlysxkz_over_time, "field 'll_dlysxkz_over_time'", LinearLayout.class);
    // The view under this id must be a RatingBar or a subclass, or the type check fails at bind
    // time.
    target.mRbCredibility = Utils.findRequiredViewAsType(source, R.id.rb_person_detail_credibility, "field 'mRbCredibility'", RatingBar.class);
    target.mTvCredibility = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_credibility, "field 'mTvCredibility'", TextView.class);
    // Found under btn_comfirm, not under an id matching the field name, so renaming that id breaks
    // this line.
    target.mBtnModifiedData = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'mBtnModifiedData'", Button.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    target.linear_loading_failed = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'linear_loading_failed'", LinearLayout.class);
    // Declared as btn_titlebar_right but looked up as tv_operate_2 and checked only as a TextView.
    // Any TextView subclass, Button included, passes the check.
    target.btn_titlebar_right = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'btn_titlebar_right'", TextView.class);
    // This pair is bound apart from the other message pairs. Lookup order only decides which
    // missing id is reported first; it does not change the result.
    target.tv_sfz_over_time_msg = Utils.findRequiredViewAsType(source, R.id.tv_sfz_over_time_msg, "field 'tv_sfz_over_time_msg'", TextView.class);
    target.ll_sfz_over_time = Utils.findRequiredViewAsType(source, R.id.ll_sfz_over_time, "field 'll_sfz_over_time'", LinearLayout.class);
    target.tv_person_detail_car_length = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_car_length, "field 'tv_person_detail_car_length'", TextView.class);
    target.tv_person_detail_car_weight = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_car_weight, "field 'tv_person_detail_car_weight'", TextView.class);
    target.tv_person_detail_car_type = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_car_type, "field 'tv_person_detail_car_type'", TextView.class);
    target.tv_person_detail_plate = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_plate, "field 'tv_person_detail_plate'", TextView.class);
    target.tv_jyyl = Utils.findRequiredViewAsType(source, R.id.tv_jyyl, "field 'tv_jyyl'", TextView.class);
    // These ids and view types repeat ones required in E6ActivityCheduiDetail_ViewBinding, so
    // renaming one of them in a layout used by both screens touches both bindings.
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
    // Last lookup. Any field added to this constructor needs a matching null assignment in unbind,
    // or the activity keeps that view after unbinding.
    target.tv_battery_class = Utils.findRequiredViewAsType(source, R.id.tv_battery_class, "field 'tv_battery_class'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local because the field is cleared on the next lines, before the views are
    // released.
    E6ActivityPersonDetail target = this.target;
    // Guards against a second call; the binding gives no second chance after its first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first is what makes the guard above fire on any later call.
    this.target = null;

    // The 43 null assignments mirror the constructor's lookups one for one and in the same order.
    // Activity code running after unbind sees null in each of these fields.
    target.viewPager_pic = null;
    target.mTvUsername = null;
    target.tv_person_audsate = null;
    target.ll_car_info = null;
    target.mTvPhone = null;
    target.tv_driver_over_time_msg = null;
    target.ll_driver_over_time = null;
    target.tv_cyzg_over_time_msg = null;
    target.ll_cyzg_over_time = null;
    target.tv_qzx_over_time_msg = null;
    target.ll_qzx_over_time = null;
    target.tv_xsz_over_time_msg = null;
    target.ll_xsz_over_time = null;
    target.tv_dlysxkz_over_time_msg = null;
    target.ll_dlysxkz_over_time = null;
    target.mRbCredibility = null;
    target.mTvCredibility = null;
    target.mBtnModifiedData = null;
    target.sv_content = null;
    target.linear_loading_failed = null;
    target.btn_titlebar_right = null;
    target.tv_sfz_over_time_msg = null;
    target.ll_sfz_over_time = null;
    target.tv_person_detail_car_length = null;
    target.tv_person_detail_car_weight = null;
    target.tv_person_detail_car_type = null;
    target.tv_person_detail_plate = null;
    target.tv_jyyl = null;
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
  }
}
