package com.calvomex.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
 * Binds the activity's annotated view fields to views looked up by id, and clears them on unbind.
 */
public class ApplyGiftActivity_ViewBinding implements Unbinder {
  private ApplyGiftActivity target;

  @UiThread
  public ApplyGiftActivity_ViewBinding(ApplyGiftActivity target) {
    // Without an explicit root, the views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyGiftActivity_ViewBinding(ApplyGiftActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // has the wrong type.
    target.img_yyzz = Utils.findRequiredViewAsType(source, R.id.img_yyzz, "field 'img_yyzz'", ImageView.class);
    target.img_yyzz_status = Utils.findRequiredViewAsType(source, R.id.img_yyzz_status, "field 'img_yyzz_status'", ImageView.class);
    target.tv_yyzz_hint = Utils.findRequiredViewAsType(source, R.id.tv_yyzz_hint, "field 'tv_yyzz_hint'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.rl_yyzz = Utils.findRequiredViewAsType(source, R.id.rl_yyzz, "field 'rl_yyzz'", RelativeLayout.class);
    target.img_swdjz = Utils.findRequiredViewAsType(source, R.id.img_swdjz, "field 'img_swdjz'", ImageView.class);
    target.img_swdjz_status = Utils.findRequiredViewAsType(source, R.id.img_swdjz_status, "field 'img_swdjz_status'", ImageView.class);
    target.tv_swdjz_hint = Utils.findRequiredViewAsType(source, R.id.tv_swdjz_hint, "field 'tv_swdjz_hint'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.rl_swdjz = Utils.findRequiredViewAsType(source, R.id.rl_swdjz, "field 'rl_swdjz'", RelativeLayout.class);
    target.ll_zhengJian = Utils.findRequiredViewAsType(source, R.id.ll_zhengJian, "field 'll_zhengJian'", LinearLayout.class);
    target.img_khxkz = Utils.findRequiredViewAsType(source, R.id.img_khxkz, "field 'img_khxkz'", ImageView.class);
    target.img_khxkz_status = Utils.findRequiredViewAsType(source, R.id.img_khxkz_status, "field 'img_khxkz_status'", ImageView.class);
    target.tv_khxkz_hint = Utils.findRequiredViewAsType(source, R.id.tv_khxkz_hint, "field 'tv_khxkz_hint'", TextView.class);
    target.rl_khxkz = Utils.findRequiredViewAsType(source, R.id.rl_khxkz, "field 'rl_khxkz'", RelativeLayout.class);
    target.ll_khxkz = Utils.findRequiredViewAsType(source, R.id.ll_khxkz, "field 'll_khxkz'", LinearLayout.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_addr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'et_addr'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyGiftActivity target = this.target;
    // A second unbind is an error, not a no-op. That is why the activity guards its single unbind
    // call in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views so they can be collected
    // after destroy.
    target.img_yyzz = null;
    target.img_yyzz_status = null;
    target.tv_yyzz_hint = null;
    target.tv_contact = null;
    target.rl_yyzz = null;
    target.img_swdjz = null;
    target.img_swdjz_status = null;
    target.tv_swdjz_hint = null;
    target.tv_city = null;
    target.rl_swdjz = null;
    target.ll_zhengJian = null;
    target.img_khxkz = null;
    target.img_khxkz_status = null;
    target.tv_khxkz_hint = null;
    target.rl_khxkz = null;
    target.ll_khxkz = null;
    target.ll_back = null;
    target.tv_commit = null;
    target.rl_progress = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_addr = null;
  }
}
