package com.calvomex.gps.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class HdcWalletBrowserActivity_ViewBinding implements Unbinder {
  private HdcWalletBrowserActivity target;

  @UiThread
  public HdcWalletBrowserActivity_ViewBinding(HdcWalletBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdcWalletBrowserActivity_ViewBinding(final HdcWalletBrowserActivity target, View source) {
    this.target = target;

    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdcWalletBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_web = null;
    target.ll_error = null;
    target.tv_refresh = null;
  }
}
