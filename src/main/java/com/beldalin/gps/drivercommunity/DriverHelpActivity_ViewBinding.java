/*
 * Looks up nine views in the inflated layout by resource id and stores each in a field of the
 * given DriverHelpActivity, then sets those same fields back to null on unbind. The constructor
 * needs the layout already present in source, because every lookup is required, and unbind may run
 * only once per binding.
 */
package com.beldalin.gps.drivercommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.calvomex.gps.R;

public class DriverHelpActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private DriverHelpActivity target;

  @UiThread
  public DriverHelpActivity_ViewBinding(DriverHelpActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from source or the view is not of the
    // requested class, so a layout change shows up here at bind time rather than later as a null
    // field.
    target.linear_back = Utils.findRequiredViewAsType(source, R.id.linear_back, "field 'linear_back'", LinearLayout.class);
    target.relative_more = Utils.findRequiredViewAsType(source, R.id.relative_more, "field 'relative_more'", RelativeLayout.class);
    target.tv_no_net = Utils.findRequiredViewAsType(source, R.id.tv_no_net, "field 'tv_no_net'", TextView.class);
    target.tv_dynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'tv_dynamic'", TextView.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", XListView.class);
    target.relative_choujiang = Utils.findRequiredViewAsType(source, R.id.relative_choujiang, "field 'relative_choujiang'", RelativeLayout.class);
    target.relative_fatie = Utils.findRequiredViewAsType(source, R.id.relative_fatie, "field 'relative_fatie'", RelativeLayout.class);
    target.relative_shuren = Utils.findRequiredViewAsType(source, R.id.relative_shuren, "field 'relative_shuren'", RelativeLayout.class);
    target.linear_operate = Utils.findRequiredViewAsType(source, R.id.linear_operate, "field 'linear_operate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverHelpActivity target = this.target;
    // this.target is cleared before the fields, so a repeated call finds null and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_back = null;
    target.relative_more = null;
    target.tv_no_net = null;
    target.tv_dynamic = null;
    target.lv_content = null;
    target.relative_choujiang = null;
    target.relative_fatie = null;
    target.relative_shuren = null;
    target.linear_operate = null;
  }
}
