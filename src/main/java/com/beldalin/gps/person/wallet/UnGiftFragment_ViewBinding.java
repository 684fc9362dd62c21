/*
 * Binds UnGiftFragment's six view fields to their views by id. findRequiredViewAsType throws when
 * a view is missing or has a different type. unbind sets each field back to null and drops the
 * target reference.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.calvomex.gps.R;

public class UnGiftFragment_ViewBinding implements Unbinder {
  private UnGiftFragment target;

  @UiThread
  public UnGiftFragment_ViewBinding(UnGiftFragment target, View source) {
    this.target = target;

    target.lv_ungift = Utils.findRequiredViewAsType(source, R.id.lv_ungift, "field \'lv_ungift\'", XListView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field \'iv_choose\'", ImageView.class);
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field \'ll_choose\'", LinearLayout.class);
    target.tv_totalnum = Utils.findRequiredViewAsType(source, R.id.tv_totalnum, "field \'tv_totalnum\'", TextView.class);
    target.btn_next_submit = Utils.findRequiredViewAsType(source, R.id.btn_next_submit, "field \'btn_next_submit\'", Button.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field \'ll_bottom\'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnGiftFragment target = this.target;
    // A second unbind call throws because the target was already cleared. This is why
    // UnGiftFragment unbinds only once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_ungift = null;
    target.iv_choose = null;
    target.ll_choose = null;
    target.tv_totalnum = null;
    target.btn_next_submit = null;
    target.ll_bottom = null;
  }
}
