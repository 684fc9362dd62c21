/*
 * Holds the view bindings for E6ActivityAbout. The constructor looks up each annotated view in the
 * source tree, casts it to the field's type and stores it on the activity. It also attaches a
 * DebouncingOnClickListener to back, upgrade and privacy, each forwarding to the activity's
 * onClick. Those three views are kept here so unbind can detach their listeners. unbind nulls
 * every field it set and may run only once.
 */
package com.calvomex.gps.person;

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

public class E6ActivityAbout_ViewBinding implements Unbinder {
  private E6ActivityAbout target;

  private View linearBackView;

  private View btnComfirmView;

  private View btnPrivacyPolicyView;

  @UiThread
  public E6ActivityAbout_ViewBinding(E6ActivityAbout target) {
    // With no source given, lookups search the activity's whole decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public E6ActivityAbout_ViewBinding(final E6ActivityAbout target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw if the id is missing or of the wrong type. The message
    // names the field and method that depend on the view.
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linear_back' and method 'onClick'");
    target.linear_back = Utils.castView(view, R.id.linear_back, "field 'linear_back'", LinearLayout.class);
    linearBackView = view;
    // Debouncing drops a click that arrives while an earlier one is still being handled, so a
    // double tap doesn't start two update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_activity_about_logo, "field 'tvVersion'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_activity_about, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btnUpgrade' and method 'onClick'");
    target.btnUpgrade = Utils.castView(view, R.id.btn_comfirm, "field 'btnUpgrade'", Button.class);
    btnComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.redpoint = Utils.findRequiredView(source, R.id.redpoint, "field 'redpoint'");
    target.about_bottom_tv = Utils.findRequiredViewAsType(source, R.id.about_bottom_tv, "field 'about_bottom_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "field 'btn_privacy_policy' and method 'onClick'");
    target.btn_privacy_policy = Utils.castView(view, R.id.btn_privacy_policy, "field 'btn_privacy_policy'", Button.class);
    btnPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    E6ActivityAbout target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_back = null;
    target.tv_center = null;
    target.tvVersion = null;
    target.tvText = null;
    target.btnUpgrade = null;
    target.redpoint = null;
    target.about_bottom_tv = null;
    target.btn_privacy_policy = null;

    // The listeners hold target, so detaching them drops the last references from the views back
    // to the activity.
    linearBackView.setOnClickListener(null);
    linearBackView = null;
    btnComfirmView.setOnClickListener(null);
    btnComfirmView = null;
    btnPrivacyPolicyView.setOnClickListener(null);
    btnPrivacyPolicyView = null;
  }
}
