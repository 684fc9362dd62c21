/*
 * ButterKnife binding for HdcPayDealActivity. It finds the back button, the hotline link and the
 * content text by id, assigns them to the activity fields, and sets them to null on unbind.
 */
package com.calvomex.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class HdcPayDealActivity_ViewBinding implements Unbinder {
  private HdcPayDealActivity target;

  @UiThread
  public HdcPayDealActivity_ViewBinding(HdcPayDealActivity target) {
    // Uses the decor view as the search root, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdcPayDealActivity_ViewBinding(HdcPayDealActivity target, View source) {
    this.target = target;

    // Throws when a view is missing from the layout or has a different type, naming the field in
    // the error.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdcPayDealActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relative_back = null;
    target.tv_contact = null;
    target.tv_content = null;
  }
}
