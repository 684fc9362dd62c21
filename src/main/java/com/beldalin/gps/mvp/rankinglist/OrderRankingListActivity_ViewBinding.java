/*
 * Connects the activity's annotated view fields to the views in its layout, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root. Every field except the_main_lay is required, so a missing id or a
 * wrong view type fails at bind time. the_main_lay is left null when its view is absent.
 */
package com.beldalin.gps.mvp.rankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.CircleImageView;
import com.calvomex.gps.R;

public class OrderRankingListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private OrderRankingListActivity target;

  @UiThread
  public OrderRankingListActivity_ViewBinding(OrderRankingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRankingListActivity_ViewBinding(OrderRankingListActivity target, View source) {
    this.target = target;

    target.iv_head_shot = Utils.findRequiredViewAsType(source, R.id.iv_head_shot, "field 'iv_head_shot'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_flag_vip = Utils.findRequiredViewAsType(source, R.id.tv_flag_vip, "field 'tv_flag_vip'", TextView.class);
    target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
    target.tv_user_order_number = Utils.findRequiredViewAsType(
        source, R.id.tv_user_order_number, "field 'tv_user_order_number'", TextView.class);
    target.tv_user_mileage_number = Utils.findRequiredViewAsType(
        source, R.id.tv_user_mileage_number, "field 'tv_user_mileage_number'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // Optional lookup; initAllViews assigns this field again anyway, from the ly_tittle view.
    target.the_main_lay = Utils.findOptionalViewAsType(source, R.id.the_main_lay, "field 'the_main_lay'", RelativeLayout.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.btn_go_source = Utils.findRequiredViewAsType(source, R.id.btn_go_source, "field 'btn_go_source'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRankingListActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected even if the activity object stays
    // reachable.
    target.iv_head_shot = null;
    target.tv_name = null;
    target.tv_flag_vip = null;
    target.tv_order_number = null;
    target.tv_user_order_number = null;
    target.tv_user_mileage_number = null;
    target.rv_list = null;
    target.the_main_lay = null;
    target.lay_back = null;
    target.tv_tag = null;
    target.btn_go_source = null;
  }
}
