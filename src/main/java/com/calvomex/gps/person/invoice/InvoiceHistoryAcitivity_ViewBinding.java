/*
 * Binds InvoiceHistoryAcitivity's back button and list fields to their views when created, and
 * clears them when unbind is called.
 */
package com.calvomex.gps.person.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.view.XListView;
import com.calvomex.gps.R;

public class InvoiceHistoryAcitivity_ViewBinding implements Unbinder {
  private InvoiceHistoryAcitivity target;

  @UiThread
  public InvoiceHistoryAcitivity_ViewBinding(InvoiceHistoryAcitivity target) {
    // Looks up the views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceHistoryAcitivity_ViewBinding(InvoiceHistoryAcitivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not of the named type.
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceHistoryAcitivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.lv_list = null;
  }
}
