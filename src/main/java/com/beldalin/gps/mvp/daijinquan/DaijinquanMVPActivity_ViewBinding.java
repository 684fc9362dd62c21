/*
 * Fills the activity's ten annotated view fields from a root view and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as that root. Each required lookup
 * throws an exception naming the field if the id is absent or the view has another type, and a
 * second unbind throws IllegalStateException.
 */
package com.beldalin.gps.mvp.daijinquan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class DaijinquanMVPActivity_ViewBinding implements Unbinder {
  private DaijinquanMVPActivity target;

  @UiThread
  public DaijinquanMVPActivity_ViewBinding(DaijinquanMVPActivity target) {
    // The decor view must already contain the content layout, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DaijinquanMVPActivity_ViewBinding(DaijinquanMVPActivity target, View source) {
    this.target = target;

    target.tv_operate_2 = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv_list'", RecyclerView.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
    target.tv_passed = Utils.findRequiredViewAsType(source, R.id.tv_passed, "field 'tv_passed'", TextView.class);
    // The two line views are kept as plain View, so no type check is made.
    target.line_used = Utils.findRequiredView(source, R.id.line_used, "field 'line_used'");
    target.line_passed = Utils.findRequiredView(source, R.id.line_passed, "field 'line_passed'");
    target.ll_used_record = Utils.findRequiredViewAsType(source, R.id.ll_used_record, "field 'll_used_record'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaijinquanMVPActivity target = this.target;
    // target doubles as the bound marker: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only annotated fields are released; ll_line is not touched here.
    target.tv_operate_2 = null;
    target.tv_title = null;
    target.lay_back = null;
    target.ll_no_data = null;
    target.rv_list = null;
    target.tv_used = null;
    target.tv_passed = null;
    target.line_used = null;
    target.line_passed = null;
    target.ll_used_record = null;
  }
}
