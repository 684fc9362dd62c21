/*
 * Binds the four view fields of NewCheckDaijinquanActivity by id from a root view, which defaults
 * to the window's decor view. Each lookup requires the view to exist with the expected type.
 * unbind clears the fields and may run only once.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.etms.view.XListView;

public class NewCheckDaijinquanActivity_ViewBinding implements Unbinder {
  private NewCheckDaijinquanActivity target;

  public NewCheckDaijinquanActivity_ViewBinding(NewCheckDaijinquanActivity target) {
    // The decor view is available only after setContentView, so this constructor must be called
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  public NewCheckDaijinquanActivity_ViewBinding(NewCheckDaijinquanActivity target, View source) {
    this.target = target;

    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.lay_refresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'lay_refresh'", LinearLayout.class);
    target.new_checkdjq_list = Utils.findRequiredViewAsType(source, R.id.new_checkdjq_list, "field 'new_checkdjq_list'", XListView.class);
  }

  @Override
  public void unbind() {
    NewCheckDaijinquanActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.lay_refresh = null;
    target.new_checkdjq_list = null;
  }
}
