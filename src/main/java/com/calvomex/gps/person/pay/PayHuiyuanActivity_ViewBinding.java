/*
 * View binding for the membership payment screen. It fills thirteen activity fields from the
 * layout in the constructor and clears them in unbind(). The one-argument constructor resolves
 * views under the window decor view, so it only works once setContentView has run. Every lookup is
 * required, so a layout that lacks one of these ids or holds a view of another type makes
 * construction throw.
 */
package com.calvomex.gps.person.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class PayHuiyuanActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null to detect a repeated call.
   */
  private PayHuiyuanActivity target;

  public PayHuiyuanActivity_ViewBinding(PayHuiyuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are looked up under source in the order listed; a failure on any id throws before the
   * later fields are set.
   */
  public PayHuiyuanActivity_ViewBinding(PayHuiyuanActivity target, View source) {
    this.target = target;

    // The back-button field is bound from the lay_back id, which differs from its name.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'relative_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_new_real = Utils.findRequiredViewAsType(source, R.id.tv_new_real, "field 'tv_new_real'", TextView.class);
    target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
    target.tv_new_reduce = Utils.findRequiredViewAsType(source, R.id.tv_new_reduce, "field 'tv_new_reduce'", TextView.class);
    target.tv_gift_money = Utils.findRequiredViewAsType(source, R.id.tv_gift_money, "field 'tv_gift_money'", TextView.class);
    // Bound as a LinearLayout, so the layout element with this id must be a LinearLayout or a
    // subclass of it.
    target.ll_pay_vip_dqj = Utils.findRequiredViewAsType(source, R.id.ll_pay_vip_dqj, "field 'll_pay_vip_dqj'", LinearLayout.class);
    target.tv_yue_money = Utils.findRequiredViewAsType(source, R.id.tv_yue_money, "field 'tv_yue_money'", TextView.class);
    target.img_yuezhifu = Utils.findRequiredViewAsType(source, R.id.img_yuezhifu, "field 'img_yuezhifu'", ImageView.class);
    target.lay_yuezhifu = Utils.findRequiredViewAsType(source, R.id.lay_yuezhifu, "field 'lay_yuezhifu'", LinearLayout.class);
    target.img_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.img_weixinzhifu, "field 'img_weixinzhifu'", ImageView.class);
    target.lay_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.lay_weixinzhifu, "field 'lay_weixinzhifu'", LinearLayout.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  @Override
  public void unbind() {
    PayHuiyuanActivity target = this.target;
    // unbind() may run only once per binding; later calls throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that the binding object itself also stops pointing at the
    // activity.
    this.target = null;

    // Each field bound in the constructor is reset to null so the activity no longer references
    // the views.
    target.relative_back = null;
    target.tv_tag = null;
    target.tv_new_real = null;
    target.tv_new_totalmoney = null;
    target.tv_new_reduce = null;
    target.tv_gift_money = null;
    target.ll_pay_vip_dqj = null;
    target.tv_yue_money = null;
    target.img_yuezhifu = null;
    target.lay_yuezhifu = null;
    target.img_weixinzhifu = null;
    target.lay_weixinzhifu = null;
    target.btn_pay = null;
  }
}
