/*
 * ButterKnife binding for PayBaoZhangJinActivity. It looks up each of the nine annotated views by
 * id and assigns it to the matching activity field. unbind sets them all back to null. The
 * activity calls ButterKnife.bind in onCreate and unbind in onDestroy.
 */
package com.beldalin.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.etms.view.ExpandListView;
import com.calvomex.gps.R;

public class PayBaoZhangJinActivity_ViewBinding implements Unbinder {
  private PayBaoZhangJinActivity target;

  @UiThread
  public PayBaoZhangJinActivity_ViewBinding(PayBaoZhangJinActivity target) {
    // Searches the window's decor view, so setContentView must already have run when the binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayBaoZhangJinActivity_ViewBinding(PayBaoZhangJinActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has another type. The quoted field
    // name is only used in that error message.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
    target.feiyong_list = Utils.findRequiredViewAsType(source, R.id.feiyong_list, "field 'feiyong_list'", ExpandListView.class);
    target.tv_yue_money = Utils.findRequiredViewAsType(source, R.id.tv_yue_money, "field 'tv_yue_money'", TextView.class);
    target.img_yuezhifu = Utils.findRequiredViewAsType(source, R.id.img_yuezhifu, "field 'img_yuezhifu'", ImageView.class);
    target.lay_yuezhifu = Utils.findRequiredViewAsType(source, R.id.lay_yuezhifu, "field 'lay_yuezhifu'", LinearLayout.class);
    target.img_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.img_weixinzhifu, "field 'img_weixinzhifu'", ImageView.class);
    target.lay_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.lay_weixinzhifu, "field 'lay_weixinzhifu'", LinearLayout.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayBaoZhangJinActivity target = this.target;
    // A second call to unbind throws instead of doing nothing, so the activity must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relative_back = null;
    target.tv_new_totalmoney = null;
    target.feiyong_list = null;
    target.tv_yue_money = null;
    target.img_yuezhifu = null;
    target.lay_yuezhifu = null;
    target.img_weixinzhifu = null;
    target.lay_weixinzhifu = null;
    target.btn_pay = null;
  }
}
