/*
 * Binds InvoiceOkActivity's two text fields, tips text and gift tips layout to their views when
 * created, and clears them when unbind is called.
 */
package com.calvomex.gps.person.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class InvoiceOkActivity_ViewBinding implements Unbinder {
  private InvoiceOkActivity target;

  @UiThread
  public InvoiceOkActivity_ViewBinding(InvoiceOkActivity target) {
    // With no source view given, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceOkActivity_ViewBinding(InvoiceOkActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has another type, naming the field in the
    // message.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tips_invoice = Utils.findRequiredViewAsType(source, R.id.tv_tips_invoice, "field 'tv_tips_invoice'", TextView.class);
    target.ll_tips_gift = Utils.findRequiredViewAsType(source, R.id.ll_tips_gift, "field 'll_tips_gift'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceOkActivity target = this.target;
    // A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to views after it is unbound.
    target.tv_back = null;
    target.tv_title = null;
    target.tv_tips_invoice = null;
    target.ll_tips_gift = null;
  }
}
