/*
 * Connects ApplyInvoiceActivity's bound view fields to views looked up by id and clears them again
 * on unbind. Binding happens once in a constructor, and unbind may run only once afterward.
 */
package com.calvomex.gps.person.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

/**
 * Returned by ButterKnife.bind in the activity's onCreate and stored as its unbinder.
 */
public class ApplyInvoiceActivity_ViewBinding implements Unbinder {
  private ApplyInvoiceActivity target;

  public ApplyInvoiceActivity_ViewBinding(ApplyInvoiceActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist somewhere in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyInvoiceActivity_ViewBinding(ApplyInvoiceActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails when the id is missing or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'll_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_contact'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.et_addr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'et_addr'", EditText.class);
    target.img_yyzz = Utils.findRequiredViewAsType(source, R.id.img_yyzz, "field 'img_yyzz'", ImageView.class);
    target.tv_yyzz_hint = Utils.findRequiredViewAsType(source, R.id.tv_yyzz_hint, "field 'tv_yyzz_hint'", TextView.class);
    target.rl_yyzz = Utils.findRequiredViewAsType(source, R.id.rl_yyzz, "field 'rl_yyzz'", RelativeLayout.class);
    target.img_swdjz = Utils.findRequiredViewAsType(source, R.id.img_swdjz, "field 'img_swdjz'", ImageView.class);
    target.tv_swdjz_hint = Utils.findRequiredViewAsType(source, R.id.tv_swdjz_hint, "field 'tv_swdjz_hint'", TextView.class);
    target.rl_swdjz = Utils.findRequiredViewAsType(source, R.id.rl_swdjz, "field 'rl_swdjz'", RelativeLayout.class);
    target.ll_zhengJian = Utils.findRequiredViewAsType(source, R.id.ll_zhengJian, "field 'll_zhengJian'", LinearLayout.class);
    target.img_khxkz = Utils.findRequiredViewAsType(source, R.id.img_khxkz, "field 'img_khxkz'", ImageView.class);
    target.tv_khxkz_hint = Utils.findRequiredViewAsType(source, R.id.tv_khxkz_hint, "field 'tv_khxkz_hint'", TextView.class);
    target.rl_khxkz = Utils.findRequiredViewAsType(source, R.id.rl_khxkz, "field 'rl_khxkz'", RelativeLayout.class);
    target.ll_khxkz = Utils.findRequiredViewAsType(source, R.id.ll_khxkz, "field 'll_khxkz'", LinearLayout.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ApplyInvoiceActivity target = this.target;
    // The target is cleared before the fields are, so a second unbind call throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views from the activity; the activity must not touch these
    // fields after onDestroy.
    target.ll_back = null;
    target.tv_tag = null;
    target.tv_contact = null;
    target.et_name = null;
    target.et_phone = null;
    target.tv_city = null;
    target.et_addr = null;
    target.img_yyzz = null;
    target.tv_yyzz_hint = null;
    target.rl_yyzz = null;
    target.img_swdjz = null;
    target.tv_swdjz_hint = null;
    target.rl_swdjz = null;
    target.ll_zhengJian = null;
    target.img_khxkz = null;
    target.tv_khxkz_hint = null;
    target.rl_khxkz = null;
    target.ll_khxkz = null;
    target.tv_commit = null;
    target.ll_content = null;
  }
}
