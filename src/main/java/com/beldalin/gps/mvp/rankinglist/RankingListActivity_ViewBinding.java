/*
 * Connects RankingListActivity's fields to the views in its layout and clears them again. The
 * constructor looks up each view by id under a source view (the activity's decor view by default)
 * and assigns it straight into the activity's package-visible fields. unbind nulls those same
 * fields and drops the target, so a binding can be cleared only once.
 */
package com.beldalin.gps.mvp.rankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.CircleImageView;
import com.calvomex.gps.R;

public class RankingListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private RankingListActivity target;

  @UiThread
  public RankingListActivity_ViewBinding(RankingListActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can serve as the root here; each lookup below is limited to that root's subtree.
   */
  @UiThread
  public RankingListActivity_ViewBinding(RankingListActivity target, View source) {
    this.target = target;

    // The only optional lookup: a missing R.id.the_main_lay leaves the field null instead of
    // failing. This matches the @Nullable on the field.
    target.the_main_lay = Utils.findOptionalViewAsType(source, R.id.the_main_lay, "field 'the_main_lay'", RelativeLayout.class);
    // Required lookups fail at bind time if the id is missing or the view is not of the stated
    // class; the quoted field name is used in that error message.
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rl_bar'", RelativeLayout.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.iv_order_head_shot_2 = Utils.findRequiredViewAsType(source, R.id.iv_order_head_shot_2, "field 'iv_order_head_shot_2'", CircleImageView.class);
    target.iv_order_head_shot_1 = Utils.findRequiredViewAsType(source, R.id.iv_order_head_shot_1, "field 'iv_order_head_shot_1'", CircleImageView.class);
    target.iv_order_head_shot_3 = Utils.findRequiredViewAsType(source, R.id.iv_order_head_shot_3, "field 'iv_order_head_shot_3'", CircleImageView.class);
    target.iv_mileage_head_shot_2 = Utils.findRequiredViewAsType(source, R.id.iv_mileage_head_shot_2, "field 'iv_mileage_head_shot_2'", CircleImageView.class);
    target.iv_mileage_head_shot_1 = Utils.findRequiredViewAsType(source, R.id.iv_mileage_head_shot_1, "field 'iv_mileage_head_shot_1'", CircleImageView.class);
    target.iv_mileage_head_shot_3 = Utils.findRequiredViewAsType(source, R.id.iv_mileage_head_shot_3, "field 'iv_mileage_head_shot_3'", CircleImageView.class);
    target.tv_order_name_1 = Utils.findRequiredViewAsType(source, R.id.tv_order_name_1, "field 'tv_order_name_1'", TextView.class);
    target.tv_order_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_order_name_2, "field 'tv_order_name_2'", TextView.class);
    target.tv_order_name_3 = Utils.findRequiredViewAsType(source, R.id.tv_order_name_3, "field 'tv_order_name_3'", TextView.class);
    target.tv_mileage_name_1 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_name_1, "field 'tv_mileage_name_1'", TextView.class);
    target.tv_mileage_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_name_2, "field 'tv_mileage_name_2'", TextView.class);
    target.tv_mileage_name_3 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_name_3, "field 'tv_mileage_name_3'", TextView.class);
    target.tv_order_flag_vip_2 = Utils.findRequiredViewAsType(source, R.id.tv_order_flag_vip_2, "field 'tv_order_flag_vip_2'", TextView.class);
    target.tv_order_flag_vip_1 = Utils.findRequiredViewAsType(source, R.id.tv_order_flag_vip_1, "field 'tv_order_flag_vip_1'", TextView.class);
    target.tv_order_flag_vip_3 = Utils.findRequiredViewAsType(source, R.id.tv_order_flag_vip_3, "field 'tv_order_flag_vip_3'", TextView.class);
    target.tv_mileage_flag_vip_2 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_flag_vip_2, "field 'tv_mileage_flag_vip_2'", TextView.class);
    target.tv_mileage_flag_vip_1 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_flag_vip_1, "field 'tv_mileage_flag_vip_1'", TextView.class);
    target.tv_mileage_flag_vip_3 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_flag_vip_3, "field 'tv_mileage_flag_vip_3'", TextView.class);
    target.tv_order_number_2 = Utils.findRequiredViewAsType(source, R.id.tv_order_number_2, "field 'tv_order_number_2'", TextView.class);
    target.tv_order_number_1 = Utils.findRequiredViewAsType(source, R.id.tv_order_number_1, "field 'tv_order_number_1'", TextView.class);
    target.tv_order_number_3 = Utils.findRequiredViewAsType(source, R.id.tv_order_number_3, "field 'tv_order_number_3'", TextView.class);
    target.tv_mileage_number_2 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_number_2, "field 'tv_mileage_number_2'", TextView.class);
    target.tv_mileage_number_1 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_number_1, "field 'tv_mileage_number_1'", TextView.class);
    target.tv_mileage_number_3 = Utils.findRequiredViewAsType(source, R.id.tv_mileage_number_3, "field 'tv_mileage_number_3'", TextView.class);
    target.tv_order_kthy = Utils.findRequiredViewAsType(source, R.id.tv_order_kthy, "field 'tv_order_kthy'", TextView.class);
    target.tv_mileage_kthy = Utils.findRequiredViewAsType(source, R.id.tv_mileage_kthy, "field 'tv_mileage_kthy'", TextView.class);
    target.tv_order_ckwzbd = Utils.findRequiredViewAsType(source, R.id.tv_order_ckwzbd, "field 'tv_order_ckwzbd'", TextView.class);
    // The last four lookups bind the kthy and ckwzbd buttons that setListeners wires to onClick,
    // so binding must finish before setListeners runs.
    target.tv_mileage_ckwzbd = Utils.findRequiredViewAsType(source, R.id.tv_mileage_ckwzbd, "field 'tv_mileage_ckwzbd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingListActivity target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity even if a later
    // step fails.
    this.target = null;

    // Resets every field that the constructor assigned, including the optional one, so nothing
    // keeps a view after unbind.
    target.the_main_lay = null;
    target.rl_bar = null;
    target.lay_back = null;
    target.tv_tag = null;
    target.iv_order_head_shot_2 = null;
    target.iv_order_head_shot_1 = null;
    target.iv_order_head_shot_3 = null;
    target.iv_mileage_head_shot_2 = null;
    target.iv_mileage_head_shot_1 = null;
    target.iv_mileage_head_shot_3 = null;
    target.tv_order_name_1 = null;
    target.tv_order_name_2 = null;
    target.tv_order_name_3 = null;
    target.tv_mileage_name_1 = null;
    target.tv_mileage_name_2 = null;
    target.tv_mileage_name_3 = null;
    target.tv_order_flag_vip_2 = null;
    target.tv_order_flag_vip_1 = null;
    target.tv_order_flag_vip_3 = null;
    target.tv_mileage_flag_vip_2 = null;
    target.tv_mileage_flag_vip_1 = null;
    target.tv_mileage_flag_vip_3 = null;
    target.tv_order_number_2 = null;
    target.tv_order_number_1 = null;
    target.tv_order_number_3 = null;
    target.tv_mileage_number_2 = null;
    target.tv_mileage_number_1 = null;
    target.tv_mileage_number_3 = null;
    target.tv_order_kthy = null;
    target.tv_mileage_kthy = null;
    target.tv_order_ckwzbd = null;
    target.tv_mileage_ckwzbd = null;
  }
}
