/*
 * Connects PckRedSelBanksActivity's annotated fields to views found under a root view, and routes
 * submit-button clicks to the activity's onClick. The one-argument constructor uses the window's
 * decor view as that root. unbind clears every field and the click listener, and it may run only
 * once.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
   * Holds the submit button so that unbind can remove its listener.
   */
  private View view2131296366;

  @UiThread
  public PckRedSelBanksActivity_ViewBinding(PckRedSelBanksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PckRedSelBanksActivity_ViewBinding(final PckRedSelBanksActivity target, View source) {
    this.target = target;

    View view;
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.hasBksLay = Utils.findRequiredViewAsType(source, R.id.lay_hasBks, "field 'hasBksLay'", LinearLayout.class);
    target.tv_tishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tv_tishi'", TextView.class);
    // The button is fetched once as a plain view and then cast, because the same view both fills
    // nextOrSmtBtn and receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_next_submit, "field 'nextOrSmtBtn' and method 'onClick'");
    target.nextOrSmtBtn = Utils.castView(view, R.id.btn_next_submit, "field 'nextOrSmtBtn'", Button.class);
    view2131296366 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches onClick
    // once.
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
    PckRedSelBanksActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;
    target.pckAmtTv = null;
    target.hasBksLay = null;
    target.tv_tishi = null;
    target.nextOrSmtBtn = null;

    // Detaching the listener stops a later tap from calling onClick on an activity whose fields
    // are now null.
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
  }
}
