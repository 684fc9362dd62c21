/*
 * Connects the activity's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the root. Each required lookup fails
 * when its view is absent, while the_main_lay may be left null.
 */
package com.beldalin.gps.mvp.subscriptionline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class SubsciptionLineListActivity_ViewBinding implements Unbinder {
  private SubsciptionLineListActivity target;

  @UiThread
  public SubsciptionLineListActivity_ViewBinding(SubsciptionLineListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubsciptionLineListActivity_ViewBinding(SubsciptionLineListActivity target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // Optional lookup, matching the @Nullable field, so a layout without this view still binds.
    target.the_main_lay = Utils.findOptionalViewAsType(source, R.id.the_main_lay, "field 'the_main_lay'", RelativeLayout.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.btn_add_line = Utils.findRequiredViewAsType(source, R.id.btn_add_line, "field 'btn_add_line'", Button.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.ll_no_source = Utils.findRequiredViewAsType(source, R.id.ll_no_source, "field 'll_no_source'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubsciptionLineListActivity target = this.target;
    // Unbinding may happen once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.the_main_lay = null;
    target.lay_back = null;
    target.btn_add_line = null;
    target.tv_tag = null;
    target.ll_no_source = null;
  }
}
