/*
 * Connects the activity's annotated fields to their views by id and sends clicks on the back,
 * unbind and add-card views to onClick through debouncing listeners. It keeps each clicked view so
 * unbind can detach its listener. unbind clears all fields and listeners and throws if called a
 * second time.
 */
package com.calvomex.gps.person.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class MaintainBindsBanks_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind call is detected.
   */
  private MaintainBindsBanks target;

  private View view7f0906bc;
  private View view7f0903ac;
  private View view7f090325;

  public MaintainBindsBanks_ViewBinding(MaintainBindsBanks target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MaintainBindsBanks_ViewBinding(final MaintainBindsBanks target, View source) {
    this.target = target;

    View view;
    // A missing view throws, and the description string names the field in that error.
    target.tv_benren = Utils.findRequiredViewAsType(source, R.id.tv_benren, "field 'tv_benren'", TextView.class);
    target.tv_feibenren = Utils.findRequiredViewAsType(source, R.id.tv_feibenren, "field 'tv_feibenren'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_break, "field 'tv_break' and method 'onClick'");
    target.tv_break = Utils.castView(view, R.id.tv_break, "field 'tv_break'", TextView.class);
    view7f0906bc = view;
    // A debouncing listener ignores a second click that comes right after the first, then calls
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_add_banks, "field 'linear_add_banks' and method 'onClick'");
    target.linear_add_banks = Utils.castView(view, R.id.linear_add_banks, "field 'linear_add_banks'", LinearLayout.class);
    view7f0903ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv_my = Utils.findRequiredViewAsType(source, R.id.lv_my, "field 'lv_my'", ListView.class);
    target.lv_unmy = Utils.findRequiredViewAsType(source, R.id.lv_unmy, "field 'lv_unmy'", ListView.class);
    // The back view has a click handler but no field.
    view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
    view7f090325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaintainBindsBanks target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_benren = null;
    target.tv_feibenren = null;
    target.tv_break = null;
    target.linear_add_banks = null;
    target.lv_my = null;
    target.lv_unmy = null;

    // Detaching the listeners stops the views from still reaching the activity through them.
    view7f0906bc.setOnClickListener(null);
    view7f0906bc = null;
    view7f0903ac.setOnClickListener(null);
    view7f0903ac = null;
    view7f090325.setOnClickListener(null);
    view7f090325 = null;
  }
}
