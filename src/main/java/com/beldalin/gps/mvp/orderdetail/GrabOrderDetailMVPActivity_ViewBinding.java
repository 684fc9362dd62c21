/*
 * Binds the order detail screen's map, order fields, countdown pieces, tips banner and action
 * button to fields on GrabOrderDetailMVPActivity by view id, and releases them on unbind. The
 * single-argument constructor searches the window's decor view, so the activity's content view
 * must be set first. Every lookup is required. A missing id, or a view of an unexpected class,
 * throws during construction, so the layout and the activity fields must change together.
 */
package com.beldalin.gps.mvp.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.calvomex.gps.R;

public class GrabOrderDetailMVPActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state marks the binding as already released.
   */
  private GrabOrderDetailMVPActivity target;

  @UiThread
  public GrabOrderDetailMVPActivity_ViewBinding(GrabOrderDetailMVPActivity target) {
    // Uses the entire window view tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrabOrderDetailMVPActivity_ViewBinding(GrabOrderDetailMVPActivity target, View source) {
    // Stored first so unbind can reach the activity later. The lookups below assign straight into
    // its fields, so those fields cannot be private.
    this.target = target;

    // The map is bound by id like any other view. The view under this id must be the map SDK's
    // MapView or a subclass for the cast to pass.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // This field is filled from the reward_tv id, whose name does not mirror the field's. Renaming
    // either side means updating this line.
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.reward_tv, "field 'tv_reward'", TextView.class);
    target.lcarr_list = Utils.findRequiredViewAsType(source, R.id.lcarr_list, "field 'lcarr_list'", RecyclerView.class);
    target.tv_licheng = Utils.findRequiredViewAsType(source, R.id.tv_licheng, "field 'tv_licheng'", TextView.class);
    target.tv_goods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tv_goods'", TextView.class);
    target.lb_need = Utils.findRequiredViewAsType(source, R.id.lb_need, "field 'lb_need'", TextView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    target.tv_tail_plate = Utils.findRequiredViewAsType(source, R.id.tv_tail_plate, "field 'tv_tail_plate'", TextView.class);
    target.tv_thecontent = Utils.findRequiredViewAsType(source, R.id.tv_thecontent, "field 'tv_thecontent'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_xianjin = Utils.findRequiredViewAsType(source, R.id.tv_xianjin, "field 'tv_xianjin'", TextView.class);
    target.tv_youka = Utils.findRequiredViewAsType(source, R.id.tv_youka, "field 'tv_youka'", TextView.class);
    target.tv_daohuo = Utils.findRequiredViewAsType(source, R.id.tv_daohuo, "field 'tv_daohuo'", TextView.class);
    target.tv_huidan = Utils.findRequiredViewAsType(source, R.id.tv_huidan, "field 'tv_huidan'", TextView.class);
    target.ll_money_1 = Utils.findRequiredViewAsType(source, R.id.ll_money_1, "field 'll_money_1'", LinearLayout.class);
    target.ll_money_2 = Utils.findRequiredViewAsType(source, R.id.ll_money_2, "field 'll_money_2'", LinearLayout.class);
    // tv_hour, tv_maohao, tv_min, tv_maohao1 and tv_sec are bound as five separate TextViews, so
    // any layout change to the countdown must keep all five ids.
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    target.tv_maohao = Utils.findRequiredViewAsType(source, R.id.tv_maohao, "field 'tv_maohao'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.tv_maohao1 = Utils.findRequiredViewAsType(source, R.id.tv_maohao1, "field 'tv_maohao1'", TextView.class);
    target.tv_sec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'tv_sec'", TextView.class);
    target.layout_time_all = Utils.findRequiredViewAsType(source, R.id.layout_time_all, "field 'layout_time_all'", LinearLayout.class);
    // tv_sub is cast to Button, so the view under this id must be a Button or a subclass of it.
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", Button.class);
    target.tv_time_departure = Utils.findRequiredViewAsType(source, R.id.tv_time_departure, "field 'tv_time_departure'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_finish = Utils.findRequiredViewAsType(source, R.id.tv_time_finish, "field 'tv_time_finish'", TextView.class);
    target.tv_time_req_arrive = Utils.findRequiredViewAsType(source, R.id.tv_time_req_arrive, "field 'tv_time_req_arrive'", TextView.class);
    target.tv_xuqiuremark = Utils.findRequiredViewAsType(source, R.id.tv_xuqiuremark, "field 'tv_xuqiuremark'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_isSuper = Utils.findRequiredViewAsType(source, R.id.tv_isSuper, "field 'tv_isSuper'", TextView.class);
    target.tv_meters = Utils.findRequiredViewAsType(source, R.id.tv_meters, "field 'tv_meters'", TextView.class);
    // lay_moretag, ll_form_detail, ll_understand_tab and ll_time_req_arrive are all cast to
    // LinearLayout. Switching any of them to another layout class in XML breaks binding at
    // runtime.
    target.lay_moretag = Utils.findRequiredViewAsType(source, R.id.lay_moretag, "field 'lay_moretag'", LinearLayout.class);
    target.ll_form_detail = Utils.findRequiredViewAsType(source, R.id.ll_form_detail, "field 'll_form_detail'", LinearLayout.class);
    target.ll_understand_tab = Utils.findRequiredViewAsType(source, R.id.ll_understand_tab, "field 'll_understand_tab'", LinearLayout.class);
    target.ll_time_req_arrive = Utils.findRequiredViewAsType(source, R.id.ll_time_req_arrive, "field 'll_time_req_arrive'", LinearLayout.class);
    target.tv_platform_tips = Utils.findRequiredViewAsType(source, R.id.tv_platform_tips, "field 'tv_platform_tips'", TextView.class);
    target.tv_order_tips = Utils.findRequiredViewAsType(source, R.id.tv_order_tips, "field 'tv_order_tips'", TextView.class);
    // ll_tips is cast to RelativeLayout rather than LinearLayout, so the container under this id
    // must stay a RelativeLayout.
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", RelativeLayout.class);
    target.iv_close_tips = Utils.findRequiredViewAsType(source, R.id.iv_close_tips, "field 'iv_close_tips'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // ll_no_loc must exist in the layout whether it starts visible or hidden, because visibility
    // does not affect the id lookup.
    target.ll_no_loc = Utils.findRequiredViewAsType(source, R.id.ll_no_loc, "field 'll_no_loc'", LinearLayout.class);
    target.tv_price_title = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tv_price_title'", TextView.class);
    target.iv_reward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'iv_reward'", ImageView.class);
    target.tv_time_title = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tv_time_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabOrderDetailMVPActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer keeps the activity reachable.
    this.target = null;

    // Every field bound in the constructor is nulled here so the activity stops referencing the
    // views. This list must match the constructor's, or a dropped entry keeps its view alive after
    // unbind.
    target.mapView = null;
    target.lay_back = null;
    target.tv_tag = null;
    target.tv_reward = null;
    target.lcarr_list = null;
    target.tv_licheng = null;
    target.tv_goods = null;
    target.lb_need = null;
    target.tv_car = null;
    target.tv_tail_plate = null;
    target.tv_thecontent = null;
    target.tv_price = null;
    target.tv_xianjin = null;
    target.tv_youka = null;
    target.tv_daohuo = null;
    target.tv_huidan = null;
    target.ll_money_1 = null;
    target.ll_money_2 = null;
    target.tv_hour = null;
    target.tv_maohao = null;
    target.tv_min = null;
    target.tv_maohao1 = null;
    target.tv_sec = null;
    target.layout_time_all = null;
    target.tv_sub = null;
    target.tv_time_departure = null;
    target.tv_time = null;
    target.tv_time_finish = null;
    target.tv_time_req_arrive = null;
    target.tv_xuqiuremark = null;
    target.tv_type = null;
    target.tv_company = null;
    target.tv_isSuper = null;
    target.tv_meters = null;
    target.lay_moretag = null;
    target.ll_form_detail = null;
    target.ll_understand_tab = null;
    target.ll_time_req_arrive = null;
    target.tv_platform_tips = null;
    target.tv_order_tips = null;
    target.ll_tips = null;
    target.iv_close_tips = null;
    target.tv_tips = null;
    target.ll_no_loc = null;
    target.tv_price_title = null;
    target.iv_reward = null;
    target.tv_time_title = null;
  }
}
