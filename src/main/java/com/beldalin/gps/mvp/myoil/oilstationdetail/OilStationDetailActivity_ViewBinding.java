/*
 * Connects each annotated view field of OilStationDetailActivity to its view in the layout, and
 * clears them again. The one-argument constructor looks views up under the activity window's decor
 * view; the two-argument one accepts any root view. findRequiredViewAsType fails when an id is
 * missing or its view has another type, and puts the quoted field name in the error message.
 * unbind nulls every field and may run only once.
 */
package com.beldalin.gps.mvp.myoil.oilstationdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private OilStationDetailActivity target;

  @UiThread
  public OilStationDetailActivity_ViewBinding(OilStationDetailActivity target) {
    // Uses the decor view as root, so the content layout must already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OilStationDetailActivity_ViewBinding(OilStationDetailActivity target, View source) {
    this.target = target;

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
  @CallSuper
  public void unbind() {
    OilStationDetailActivity target = this.target;
    // A second unbind finds target null and throws, instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
