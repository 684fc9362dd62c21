/*
 * Binds every view field of RankingListActivity from a view tree and clears them again on unbind.
 * The one-argument constructor uses the activity window's decor view as the tree. The two-argument
 * form looks up each id in the given source and casts the view to the field's type. unbind nulls
 * the stored target first and then each field, and a second call throws because the target is
 * already null. The description passed with each lookup names the field in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.calvomex.gps.mvp.rankinglist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.CircleImageView;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class RankingListActivity_ViewBinding implements Unbinder {
  private RankingListActivity target;

  public RankingListActivity_ViewBinding(RankingListActivity target) {
    // The decor view contains the whole window content, so every id from the activity's layout can
    // be found from it; the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public RankingListActivity_ViewBinding(RankingListActivity target, View source) {
    this.target = target;

    // the_main_lay is the only optional lookup: when the id is absent the field becomes null
    // instead of throwing. initAllViews later overwrites it with the title bar view.
    target.the_main_lay = Utils.findOptionalViewAsType(source, R.id.the_main_lay, "field 'the_main_lay'", RelativeLayout.class);
    // Every other field is required, so a layout that lacks one of these ids, or holds a view of
    // another type under it, fails here with the field named in the message.
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rl_bar'", RelativeLayout.class);
    // initAllViews looks up lay_back again by the same id, so both assignments refer to the same
    // view.
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // The order of assignments within a group does not matter, because each field is looked up
    // independently.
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
    target.tv_mileage_ckwzbd = Utils.findRequiredViewAsType(source, R.id.tv_mileage_ckwzbd, "field 'tv_mileage_ckwzbd'", TextView.class);
  }

  @Override
  public void unbind() {
    RankingListActivity target = this.target;
    // Throwing here makes a second unbind visible instead of silently repeating the work on an
    // activity that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    // After this, any access to these fields in the activity, such as a late setData, throws
    // NullPointerException.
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
