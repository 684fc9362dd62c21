/*
 * Finds the activity's four views by id in the given root and stores them in its fields; unbind
 * later clears those fields and the stored target.
 */
package com.beldalin.gps.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class PayDepositActivity_ViewBinding implements Unbinder {
  private PayDepositActivity target;

  @UiThread
  public PayDepositActivity_ViewBinding(PayDepositActivity target, View source) {
    this.target = target;

    target.relative_back = Utils.b(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_tag = Utils.b(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_new_totalmoney = Utils.b(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
    target.btn_pay = Utils.b(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDepositActivity target = this.target;
    // A second unbind throws, so each binding is released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the activity is no longer held by this binding.
    this.target = null;

    target.relative_back = null;
    target.tv_tag = null;
    target.tv_new_totalmoney = null;
    target.btn_pay = null;
  }
}
