/*
 * Generated-style view binding for the deposit payment screen. The constructor looks up each
 * required view under a root view and stores it in a package-visible field of the activity.
 * unbind() later clears those fields. The one-argument constructor uses the activity window's
 * decor view as that root, so it must be called after the activity's content view has been set.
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
import com.calvomex.gps.etms.view.ExpandListView;

public class PayBaoZhangJinActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value marks the bindings as already released.
   */
  private PayBaoZhangJinActivity target;

  public PayBaoZhangJinActivity_ViewBinding(PayBaoZhangJinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butter Knife's findRequiredViewAsType throws IllegalStateException if an id is absent under
   * source or the view has a different type, and it names the field given in its description
   * string in that message.
   */
  public PayBaoZhangJinActivity_ViewBinding(PayBaoZhangJinActivity target, View source) {
    this.target = target;

    // The field name does not have to match the layout id; here relative_back is bound to
    // lay_back.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'relative_back'", LinearLayout.class);
    target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
    target.feiyong_list = Utils.findRequiredViewAsType(source, R.id.feiyong_list, "field 'feiyong_list'", ExpandListView.class);
    target.tv_yue_money = Utils.findRequiredViewAsType(source, R.id.tv_yue_money, "field 'tv_yue_money'", TextView.class);
    target.img_yuezhifu = Utils.findRequiredViewAsType(source, R.id.img_yuezhifu, "field 'img_yuezhifu'", ImageView.class);
    target.lay_yuezhifu = Utils.findRequiredViewAsType(source, R.id.lay_yuezhifu, "field 'lay_yuezhifu'", LinearLayout.class);
    target.img_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.img_weixinzhifu, "field 'img_weixinzhifu'", ImageView.class);
    target.lay_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.lay_weixinzhifu, "field 'lay_weixinzhifu'", LinearLayout.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    // tv_title is filled from the tv_tag id.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    PayBaoZhangJinActivity target = this.target;
    // A second unbind() call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once the bindings are
    // released.
    target.relative_back = null;
    target.tv_new_totalmoney = null;
    target.feiyong_list = null;
    target.tv_yue_money = null;
    target.img_yuezhifu = null;
    target.lay_yuezhifu = null;
    target.img_weixinzhifu = null;
    target.lay_weixinzhifu = null;
    target.btn_pay = null;
    target.tv_title = null;
  }
}
