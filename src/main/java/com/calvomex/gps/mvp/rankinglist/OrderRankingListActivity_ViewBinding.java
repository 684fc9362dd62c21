/*
 * Fills OrderRankingListActivity's @BindView fields from a view tree and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. The other takes any
 * root view, so both constructors assign the same fields. Every view is required except
 * the_main_lay, which stays null when the layout lacks that id. Unbinding nulls the stored target
 * first, so a second unbind throws instead of running twice.
 */
package com.calvomex.gps.mvp.rankinglist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.CircleImageView;

public class OrderRankingListActivity_ViewBinding implements Unbinder {
  private OrderRankingListActivity target;

  public OrderRankingListActivity_ViewBinding(OrderRankingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife's findRequiredViewAsType throws if an id is missing or has another type; the error
   * names the field.
   */
  public OrderRankingListActivity_ViewBinding(OrderRankingListActivity target, View source) {
    this.target = target;

    target.iv_head_shot = Utils.findRequiredViewAsType(source, R.id.iv_head_shot, "field 'iv_head_shot'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_flag_vip = Utils.findRequiredViewAsType(source, R.id.tv_flag_vip, "field 'tv_flag_vip'", TextView.class);
    target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
    target.tv_user_order_number = Utils.findRequiredViewAsType(source, R.id.tv_user_order_number, "field 'tv_user_order_number'", TextView.class);
    target.tv_user_mileage_number = Utils.findRequiredViewAsType(source, R.id.tv_user_mileage_number, "field 'tv_user_mileage_number'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // Optional lookup: a layout without the_main_lay leaves the field null instead of failing.
    target.the_main_lay = Utils.findOptionalViewAsType(source, R.id.the_main_lay, "field 'the_main_lay'", RelativeLayout.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.btn_go_source = Utils.findRequiredViewAsType(source, R.id.btn_go_source, "field 'btn_go_source'", Button.class);
  }

  @Override
  public void unbind() {
    OrderRankingListActivity target = this.target;
    // A second call finds target already cleared and throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
