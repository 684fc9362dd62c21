/*
 * Connects the activity's annotated view fields to views looked up by id under a root view and
 * nulls them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the content view must already be set. unbind clears target before the fields, so a
 * second call throws instead of silently passing, and afterwards the activity holds no view
 * references.
 */
package com.calvomex.gps.person.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.XListView;

public class InvoiceAcitivity_ViewBinding implements Unbinder {
  private InvoiceAcitivity target;

  public InvoiceAcitivity_ViewBinding(InvoiceAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceAcitivity_ViewBinding(InvoiceAcitivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted field name goes into that error.
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'll_back'", LinearLayout.class);
    target.tv_regName = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_regName'", TextView.class);
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_history'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", XListView.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    target.tv_totalnum = Utils.findRequiredViewAsType(source, R.id.tv_totalnum, "field 'tv_totalnum'", TextView.class);
    target.tv_totalmon = Utils.findRequiredViewAsType(source, R.id.tv_totalmon, "field 'tv_totalmon'", TextView.class);
    target.btn_next_submit = Utils.findRequiredViewAsType(source, R.id.btn_next_submit, "field 'btn_next_submit'", Button.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceAcitivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_regName = null;
    target.tv_history = null;
    target.lv_list = null;
    target.iv_choose = null;
    target.ll_choose = null;
    target.tv_totalnum = null;
    target.tv_totalmon = null;
    target.btn_next_submit = null;
    target.ll_bottom = null;
  }
}
