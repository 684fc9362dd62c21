/*
 * Binds eight views of the driver help screen to fields of a DriverHelpActivity by id, and clears
 * them again in unbind. No click listeners are attached here, so the binding holds only the target
 * reference and unbind only nulls fields. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.calvomex.gps.drivercommunity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.XListView;

public class DriverHelpActivity_ViewBinding implements Unbinder {
  private DriverHelpActivity target;

  public DriverHelpActivity_ViewBinding(DriverHelpActivity target) {
    // Looks the views up under the window's decor view, which needs the activity's layout to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  public DriverHelpActivity_ViewBinding(DriverHelpActivity target, View source) {
    this.target = target;

    // The field linear_back is filled from the view with id lay_back; the names differ, so
    // renaming either one must keep this pairing.
    target.linear_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'linear_back'", LinearLayout.class);
    target.tv_operate_2 = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", XListView.class);
    target.relative_choujiang = Utils.findRequiredViewAsType(source, R.id.relative_choujiang, "field 'relative_choujiang'", RelativeLayout.class);
    target.relative_fatie = Utils.findRequiredViewAsType(source, R.id.relative_fatie, "field 'relative_fatie'", RelativeLayout.class);
    target.relative_shuren = Utils.findRequiredViewAsType(source, R.id.relative_shuren, "field 'relative_shuren'", RelativeLayout.class);
    target.linear_operate = Utils.findRequiredViewAsType(source, R.id.linear_operate, "field 'linear_operate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DriverHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference right after the check makes every later unbind call throw.
    this.target = null;

    target.linear_back = null;
    target.tv_operate_2 = null;
    target.tv_tag = null;
    target.lv_content = null;
    target.relative_choujiang = null;
    target.relative_fatie = null;
    target.relative_shuren = null;
    target.linear_operate = null;
  }
}
