/*
 * Connects OilStationDetailActivity's annotated view fields to the views in its layout, and clears
 * them again. The one-argument constructor binds against the activity's window decor view. The
 * two-argument constructor looks up each id under the given root, checks the view's class and
 * assigns the field. unbind nulls every field and the stored target. Binding needs the content
 * view already set so the ids exist, and unbind may run only once.
 */
package com.calvomex.gps.mvp.myoil.oilstationdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class OilStationDetailActivity_ViewBinding implements Unbinder {
  private OilStationDetailActivity target;

  public OilStationDetailActivity_ViewBinding(OilStationDetailActivity target) {
    // Uses the decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public OilStationDetailActivity_ViewBinding(OilStationDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the source tree or the view has a
    // different class; the quoted field name appears in that error.
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.rv_oil_type_list = Utils.findRequiredViewAsType(source, R.id.rv_oil_type_list, "field 'rv_oil_type_list'", RecyclerView.class);
    target.iv_oil_station_bg = Utils.findRequiredViewAsType(source, R.id.iv_oil_station_bg, "field 'iv_oil_station_bg'", ImageView.class);
    target.tv_oil_station_name = Utils.findRequiredViewAsType(source, R.id.tv_oil_station_name, "field 'tv_oil_station_name'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_oil_type = Utils.findRequiredViewAsType(source, R.id.tv_oil_type, "field 'tv_oil_type'", TextView.class);
    target.tv_is_high = Utils.findRequiredViewAsType(source, R.id.tv_is_high, "field 'tv_is_high'", TextView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
    target.ll_go_navi = Utils.findRequiredViewAsType(source, R.id.ll_go_navi, "field 'll_go_navi'", LinearLayout.class);
    target.btn_comfirm = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
  }

  @Override
  public void unbind() {
    OilStationDetailActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, which enforces a
    // single release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected even while the activity object is still
    // referenced elsewhere.
    target.lay_back = null;
    target.tv_tag = null;
    target.rv_oil_type_list = null;
    target.iv_oil_station_bg = null;
    target.tv_oil_station_name = null;
    target.tv_distance = null;
    target.tv_address = null;
    target.tv_oil_type = null;
    target.tv_is_high = null;
    target.tv_describe = null;
    target.ll_go_navi = null;
    target.btn_comfirm = null;
  }
}
