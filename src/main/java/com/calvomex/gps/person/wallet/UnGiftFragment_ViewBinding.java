/*
 * Binds the fragment's six annotated view fields: the constructor finds each view by id in source
 * and assigns it with its expected type, and unbind sets every field and the stored target to
 * null. ButterKnife's findRequiredViewAsType throws when a view is missing or has a different
 * type.
 */
package com.calvomex.gps.person.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.XListView;

public class UnGiftFragment_ViewBinding implements Unbinder {
  private UnGiftFragment target;

  public UnGiftFragment_ViewBinding(UnGiftFragment target, View source) {
    this.target = target;

    target.lv_ungift = Utils.findRequiredViewAsType(source, R.id.lv_ungift, "field 'lv_ungift'", XListView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    target.tv_totalnum = Utils.findRequiredViewAsType(source, R.id.tv_totalnum, "field 'tv_totalnum'", TextView.class);
    target.btn_next_submit = Utils.findRequiredViewAsType(source, R.id.btn_next_submit, "field 'btn_next_submit'", Button.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UnGiftFragment target = this.target;
    // Clearing the target means a second unbind call throws IllegalStateException instead of
    // silently nulling fields again.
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
