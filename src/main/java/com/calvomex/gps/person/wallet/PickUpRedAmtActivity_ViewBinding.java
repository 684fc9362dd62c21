/*
 * Binds PickUpRedAmtActivity's balance label, amount field, minimum label and next button from a
 * root view, and routes next-button clicks to the activity's onClick. The one-argument constructor
 * uses the window's decor view as that root. unbind clears those fields and the listener, and
 * throws if called a second time.
 */
package com.calvomex.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class PickUpRedAmtActivity_ViewBinding implements Unbinder {
  private PickUpRedAmtActivity target;

  /**
   * Keeps the next button so that unbind can detach its listener.
   */
  private View view2131296365;

  @UiThread
  public PickUpRedAmtActivity_ViewBinding(PickUpRedAmtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickUpRedAmtActivity_ViewBinding(final PickUpRedAmtActivity target, View source) {
    this.target = target;

    View view;
    target.redBanlanceTv = Utils.findRequiredViewAsType(source, R.id.tv_red_balance, "field 'redBanlanceTv'", TextView.class);
    target.pickAmtEt = Utils.findRequiredViewAsType(source, R.id.et_pick_amt, "field 'pickAmtEt'", EditText.class);
    target.minLimitAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_minLimitAmt, "field 'minLimitAmtTv'", TextView.class);
    // The message names both the field and the method, because this one view serves both bindings.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", Button.class);
    view2131296365 = view;
    // Rapid repeat taps are filtered, so one tap triggers one pickAmtNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpRedAmtActivity target = this.target;
    // target becomes null after the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redBanlanceTv = null;
    target.pickAmtEt = null;
    target.minLimitAmtTv = null;
    target.nextBtn = null;

    // Detaching the listener stops a later tap from reaching an activity whose fields are now
    // null.
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
  }
}
