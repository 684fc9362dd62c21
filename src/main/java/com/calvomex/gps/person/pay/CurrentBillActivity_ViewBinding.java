/*
 * Binds the views of the current-bill screen to fields of CurrentBillActivity and later releases
 * them. The constructor looks up each view by id under a root view, checks its type, and assigns
 * it to the matching activity field. unbind() sets those same fields back to null and drops the
 * activity reference. Create the binding only after the activity's content view is set, and call
 * unbind() exactly once.
 */
package com.calvomex.gps.person.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.etms.view.ExpandListView;

public class CurrentBillActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity so unbind() knows which fields to clear; a null value means the
   * bindings were already cleared.
   */
  private CurrentBillActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be inflated, or the required lookups fail.
   */
  public CurrentBillActivity_ViewBinding(CurrentBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order below. ButterKnife's findRequiredViewAsType throws if a view is
   * missing or has another type. On such a failure the fields assigned before it keep their
   * values, and target stays set.
   */
  public CurrentBillActivity_ViewBinding(CurrentBillActivity target, View source) {
    this.target = target;

    // The field name and the layout id differ here (relative_back vs lay_back). The quoted string
    // only feeds the error message, so it should name the field, not the id.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'relative_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_goods_info = Utils.findRequiredViewAsType(source, R.id.tv_goods_info, "field 'tv_goods_info'", TextView.class);
    target.tv_corp_name = Utils.findRequiredViewAsType(source, R.id.tv_corp_name, "field 'tv_corp_name'", TextView.class);
    target.linear_bill_detail = Utils.findRequiredViewAsType(source, R.id.linear_bill_detail, "field 'linear_bill_detail'", LinearLayout.class);
    target.img_hide_or_show = Utils.findRequiredViewAsType(source, R.id.img_hide_or_show, "field 'img_hide_or_show'", ImageView.class);
    target.tv_hide_or_show = Utils.findRequiredViewAsType(source, R.id.tv_hide_or_show, "field 'tv_hide_or_show'", TextView.class);
    target.linear_hide_or_show = Utils.findRequiredViewAsType(source, R.id.linear_hide_or_show, "field 'linear_hide_or_show'", LinearLayout.class);
    // The layout element for feiyong_list must be an ExpandListView or a subclass, or the type
    // check throws.
    target.feiyong_list = Utils.findRequiredViewAsType(source, R.id.feiyong_list, "field 'feiyong_list'", ExpandListView.class);
    target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
    target.tv_baozhangjin = Utils.findRequiredViewAsType(source, R.id.tv_baozhangjin, "field 'tv_baozhangjin'", TextView.class);
    target.tv_daijinquan = Utils.findRequiredViewAsType(source, R.id.tv_daijinquan, "field 'tv_daijinquan'", TextView.class);
    target.daijinquan_lay = Utils.findRequiredViewAsType(source, R.id.daijinquan_lay, "field 'daijinquan_lay'", LinearLayout.class);
    target.img_isAgree = Utils.findRequiredViewAsType(source, R.id.img_isAgree, "field 'img_isAgree'", ImageView.class);
    target.linear_xieyi = Utils.findRequiredViewAsType(source, R.id.linear_xieyi, "field 'linear_xieyi'", LinearLayout.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.tv_baozhangxieyi = Utils.findRequiredViewAsType(source, R.id.tv_baozhangxieyi, "field 'tv_baozhangxieyi'", TextView.class);
    target.tv_left_minutes = Utils.findRequiredViewAsType(source, R.id.tv_left_minutes, "field 'tv_left_minutes'", TextView.class);
    target.tv_left_seconds = Utils.findRequiredViewAsType(source, R.id.tv_left_seconds, "field 'tv_left_seconds'", TextView.class);
    // sc_data and linear_loading_failed are bound to separate roots for the loaded content and the
    // load-failure state.
    target.sc_data = Utils.findRequiredViewAsType(source, R.id.sc_data, "field 'sc_data'", ScrollView.class);
    target.tv_loading_failed_refresh = Utils.findRequiredViewAsType(source, R.id.tv_loading_failed_refresh, "field 'tv_loading_failed_refresh'", TextView.class);
    target.linear_loading_failed = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'linear_loading_failed'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CurrentBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the constructor's assignments. A field bound above but missing here
    // keeps its view reachable from the activity after unbind.
    target.relative_back = null;
    target.tv_tag = null;
    target.tv_from = null;
    target.tv_to = null;
    target.tv_price = null;
    target.tv_start_time = null;
    target.tv_goods_info = null;
    target.tv_corp_name = null;
    target.linear_bill_detail = null;
    target.img_hide_or_show = null;
    target.tv_hide_or_show = null;
    target.linear_hide_or_show = null;
    target.feiyong_list = null;
    target.tv_new_totalmoney = null;
    target.tv_baozhangjin = null;
    target.tv_daijinquan = null;
    target.daijinquan_lay = null;
    target.img_isAgree = null;
    target.linear_xieyi = null;
    target.btn_pay = null;
    target.tv_baozhangxieyi = null;
    target.tv_left_minutes = null;
    target.tv_left_seconds = null;
    target.sc_data = null;
    target.tv_loading_failed_refresh = null;
    target.linear_loading_failed = null;
  }
}
