/*
 * Wires NewCheckDaijinquanActivity's four @BindView fields in ButterKnife's generated form. The
 * constructor assigns lay_back, tv_tag, lay_refresh and new_checkdjq_list from Utils.b calls on
 * source, giving each view's id, a field description and the expected class. unbind nulls the same
 * four fields, and may run only once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.beldalin.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.etms.view.XListView;
import com.calvomex.gps.R;

public class NewCheckDaijinquanActivity_ViewBinding implements Unbinder {
  private NewCheckDaijinquanActivity target;

  @UiThread
  public NewCheckDaijinquanActivity_ViewBinding(NewCheckDaijinquanActivity target,
      View source) {
    this.target = target;

    target.lay_back = Utils.b(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.b(source, R.id.tv_title, "field 'tv_tag'", TextView.class);
    target.lay_refresh = Utils.b(source, R.id.lay_refresh, "field 'lay_refresh'", LinearLayout.class);
    target.new_checkdjq_list = Utils.b(source, R.id.new_checkdjq_list, "field 'new_checkdjq_list'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCheckDaijinquanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.lay_refresh = null;
    target.new_checkdjq_list = null;
  }
}
