/*
 * Binds the route planning screen's widgets to fields on RoutePlanActivity by view id, and clears
 * them again on unbind. The single-argument constructor searches the window's decor view, so it
 * must run after the activity's content view is set. The two-argument form accepts any root view.
 * Every lookup is required. A layout that lacks one of these ids, or holds a view of another class
 * under it, fails during construction instead of leaving a null field.
 */
package com.beldalin.gps.mvp.myoil.routeplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class RoutePlanActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private RoutePlanActivity target;

  @UiThread
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target) {
    // Delegates to the two-argument constructor with the whole window view tree as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message when the view is missing or has
    // the wrong class.
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.ll_go_navi = Utils.findRequiredViewAsType(source, R.id.ll_go_navi, "field 'll_go_navi'", LinearLayout.class);
    target.ll_edit_address = Utils.findRequiredViewAsType(source, R.id.ll_edit_address, "field 'll_edit_address'", LinearLayout.class);
    target.ll_poi_rec = Utils.findRequiredViewAsType(source, R.id.ll_poi_rec, "field 'll_poi_rec'", LinearLayout.class);
    target.ll_map = Utils.findRequiredViewAsType(source, R.id.ll_map, "field 'll_map'", LinearLayout.class);
    target.rl_oil_choose_station_desc = Utils.findRequiredViewAsType(source, R.id.rl_oil_choose_station_desc, "field 'rl_oil_choose_station_desc'", RelativeLayout.class);
    target.ll_my_location = Utils.findRequiredViewAsType(source, R.id.ll_my_location, "field 'll_my_location'", LinearLayout.class);
    target.ll_disc_4 = Utils.findRequiredViewAsType(source, R.id.ll_disc_4, "field 'll_disc_4'", LinearLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_navi_tip = Utils.findRequiredViewAsType(source, R.id.tv_navi_tip, "field 'tv_navi_tip'", TextView.class);
    target.et_start_address = Utils.findRequiredViewAsType(source, R.id.et_start_address, "field 'et_start_address'", EditText.class);
    // et_end_address is looked up as a TextView, so the field's declared type must be TextView or
    // a supertype for this assignment to compile.
    target.et_end_address = Utils.findRequiredViewAsType(source, R.id.et_end_address, "field 'et_end_address'", TextView.class);
    target.rv_address = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rv_address'", RecyclerView.class);
    target.btn_comfirm = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    target.tv_oil_station_name = Utils.findRequiredViewAsType(source, R.id.tv_oil_station_name, "field 'tv_oil_station_name'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_address_1 = Utils.findRequiredViewAsType(source, R.id.tv_address_1, "field 'tv_address_1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutePlanActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer keeps the activity
    // reachable.
    this.target = null;

    // Nulling every view reference lets the views be collected along with the layout. Any use of
    // these fields after unbind sees null.
    target.lay_back = null;
    target.tv_tag = null;
    target.ll_go_navi = null;
    target.ll_edit_address = null;
    target.ll_poi_rec = null;
    target.ll_map = null;
    target.rl_oil_choose_station_desc = null;
    target.ll_my_location = null;
    target.ll_disc_4 = null;
    target.tv_address = null;
    target.tv_navi_tip = null;
    target.et_start_address = null;
    target.et_end_address = null;
    target.rv_address = null;
    target.btn_comfirm = null;
    target.tv_oil_station_name = null;
    target.tv_distance = null;
    target.tv_address_1 = null;
  }
}
