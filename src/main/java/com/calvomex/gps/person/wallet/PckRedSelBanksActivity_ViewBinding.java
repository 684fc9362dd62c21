/*
 * Looks up the activity's views by resource id, assigns them to its fields and routes clicks on
 * the submit button to its onClick. unbind reverses all of this. The one-argument constructor
 * searches the activity's decor view.
 */
package com.calvomex.gps.person.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class PckRedSelBanksActivity_ViewBinding implements Unbinder {
  private PckRedSelBanksActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View nextOrSmtBtnView;

  public PckRedSelBanksActivity_ViewBinding(PckRedSelBanksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PckRedSelBanksActivity_ViewBinding(final PckRedSelBanksActivity target, View source) {
    this.target = target;

    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.hasBksLay = Utils.findRequiredViewAsType(source, R.id.lay_hasBks, "field 'hasBksLay'", LinearLayout.class);
    target.tv_tishi=Utils.findRequiredViewAsType(source,R.id.tv_tishi,"field 'tv_tishi'", TextView.class);
    View view;
    // A missing view makes the required-view lookup throw, and the message names both the field
    // and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_next_submit, "field 'nextOrSmtBtn' and method 'onClick'");
    target.nextOrSmtBtn = Utils.castView(view, R.id.btn_next_submit, "field 'nextOrSmtBtn'", Button.class);
    nextOrSmtBtnView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one burst of presses calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PckRedSelBanksActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.typeTv = null;
    target.pckAmtTv = null;
    target.hasBksLay = null;
    target.tv_tishi=null;

    target.nextOrSmtBtn = null;

    nextOrSmtBtnView.setOnClickListener(null);
    nextOrSmtBtnView = null;

  }
}
