/*
 * Connects E6ActivitySetting's settings views to its fields and sends taps on the clickable ones
 * to the activity's single onClick handler. Both are undone on unbind. The constructor searches
 * the given root, or the window decor view when only the activity is passed. It stores each view
 * in the activity, and for clickable views it also stores the view in a binding field and attaches
 * a DebouncingOnClickListener. unbind nulls the sixteen activity fields first, then detaches each
 * listener through the binding's own references. The constructor must run before unbind, and
 * unbind only once.
 */
package com.calvomex.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

/**
 * Binds the settings activity's views and routes clicks on nine of them to target.onClick. The
 * clicked views are kept in their own fields so their listeners can be taken off on unbind.
 */
public class E6ActivitySetting_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. The null is what lets a second unbind call be detected.
   */
  private E6ActivitySetting target;

  /**
   * Each of these must be non-null when unbind runs, because unbind calls setOnClickListener on it
   * with no check. A new clickable view needs a field here, an assignment in the constructor and
   * two matching lines in unbind.
   */
  private View imgBillClickView;
  private View ivManagerCarClickView;
  private View rlAccClickView;
  private View relativeSetPermissionClickView;
  private View tvBindWeixinClickView;
  private View tvGuanzhuWeixinClickView;
  private View rlSuggestClickView;
  private View rlExitAppClickView;
  private View rlClearDataClickView;

  @UiThread
  public E6ActivitySetting_ViewBinding(E6ActivitySetting target) {
    // Uses the window's root as the search area, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public E6ActivitySetting_ViewBinding(final E6ActivitySetting target, View source) {
    this.target = target;

    // The checkboxes are only stored; no listener is attached to them in this binding.
    target.mCbVoice = Utils.findRequiredViewAsType(source, R.id.cb_person_setting_prompt_voice, "field 'mCbVoice'", CheckBox.class);
    target.mCbVibrate = Utils.findRequiredViewAsType(source, R.id.cb_person_setting_prompt_vibrate, "field 'mCbVibrate'", CheckBox.class);
    View view;
    // The lookup and the cast are split so the same uncast View can be kept for the listener. The
    // description names both the field and the handler, so the error for a missing id says which
    // click depends on it.
    view = Utils.findRequiredView(source, R.id.img_person_setting_prompt_bill, "field 'mImgViBill' and method 'onClick'");
    target.mImgViBill = Utils.castView(view, R.id.img_person_setting_prompt_bill, "field 'mImgViBill'", ImageView.class);
    imgBillClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any view using it until
    // the main thread runs its next posted task. A quick double tap on one or two of these views
    // therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All nine views share one onClick, so the target must tell them apart by the clicked view,
        // usually by its id.
        target.onClick(clickedView);
      }
    });
    target.mRlBill = Utils.findRequiredViewAsType(source, R.id.rl_person_setting_bill, "field 'mRlBill'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_manager_car, "field 'iv_manager_car' and method 'onClick'");
    target.iv_manager_car = Utils.castView(view, R.id.iv_manager_car, "field 'iv_manager_car'", ImageView.class);
    ivManagerCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ll_car_manager = Utils.findRequiredViewAsType(source, R.id.ll_car_manager, "field 'll_car_manager'", LinearLayout.class);
    // Found without a type check, so any view carrying this id is accepted and the field stays a
    // plain View.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    view = Utils.findRequiredView(source, R.id.rl_person_setting_acc, "field 'mRlAcc' and method 'onClick'");
    target.mRlAcc = Utils.castView(view, R.id.rl_person_setting_acc, "field 'mRlAcc'", RelativeLayout.class);
    rlAccClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_setpermission, "field 'relative_setpermission' and method 'onClick'");
    target.relative_setpermission = Utils.castView(view, R.id.relative_setpermission, "field 'relative_setpermission'", RelativeLayout.class);
    relativeSetPermissionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bindweixin, "field 'tv_bindweixin' and method 'onClick'");
    target.tv_bindweixin = Utils.castView(view, R.id.tv_bindweixin, "field 'tv_bindweixin'", TextView.class);
    tvBindWeixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_bindweixin_name = Utils.findRequiredViewAsType(source, R.id.tv_bindweixin_name, "field 'tv_bindweixin_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guanzhuweixin, "field 'tv_guanzhuweixin' and method 'onClick'");
    target.tv_guanzhuweixin = Utils.castView(view, R.id.tv_guanzhuweixin, "field 'tv_guanzhuweixin'", TextView.class);
    tvGuanzhuWeixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_setting_suggest, "field 'mRlSuggest' and method 'onClick'");
    target.mRlSuggest = Utils.castView(view, R.id.rl_person_setting_suggest, "field 'mRlSuggest'", RelativeLayout.class);
    rlSuggestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_setting_logoff, "field 'rlExitApp' and method 'onClick'");
    // The id starts with rl_, but the view is checked as a TextView. The element under that id
    // must be a TextView or a subclass for binding to succeed.
    target.rlExitApp = Utils.castView(view, R.id.rl_person_setting_logoff, "field 'rlExitApp'", TextView.class);
    rlExitAppClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_setting_clear_data, "field 'rl_person_setting_clear_data' and method 'onClick'");
    target.rl_person_setting_clear_data = Utils.castView(view, R.id.rl_person_setting_clear_data, "field 'rl_person_setting_clear_data'", RelativeLayout.class);
    rlClearDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Last lookup; it takes no listener, like the checkboxes above.
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local before the field is cleared, so the activity's fields can still be
    // reached below.
    E6ActivitySetting target = this.target;
    // Stops a repeated unbind, which would otherwise call setOnClickListener on the already-nulled
    // click fields and fail there.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled first. From here on, only the binding's private references
    // still point at the clickable views.
    target.mCbVoice = null;
    target.mCbVibrate = null;
    target.mImgViBill = null;
    target.mRlBill = null;
    target.iv_manager_car = null;
    target.ll_car_manager = null;
    target.line1 = null;
    target.mRlAcc = null;
    target.relative_setpermission = null;
    target.tv_bindweixin = null;
    target.tv_bindweixin_name = null;
    target.tv_guanzhuweixin = null;
    target.mRlSuggest = null;
    target.rlExitApp = null;
    target.rl_person_setting_clear_data = null;
    target.tv_cache_size = null;

    // Removing each listener stops taps from calling onClick on an unbound activity. It also drops
    // the captured activity reference the listener holds. Each reference is nulled right after so
    // the binding keeps no view.
    imgBillClickView.setOnClickListener(null);
    imgBillClickView = null;
    ivManagerCarClickView.setOnClickListener(null);
    ivManagerCarClickView = null;
    rlAccClickView.setOnClickListener(null);
    rlAccClickView = null;
    relativeSetPermissionClickView.setOnClickListener(null);
    relativeSetPermissionClickView = null;
    tvBindWeixinClickView.setOnClickListener(null);
    tvBindWeixinClickView = null;
    tvGuanzhuWeixinClickView.setOnClickListener(null);
    tvGuanzhuWeixinClickView = null;
    rlSuggestClickView.setOnClickListener(null);
    rlSuggestClickView = null;
    rlExitAppClickView.setOnClickListener(null);
    rlExitAppClickView = null;
    rlClearDataClickView.setOnClickListener(null);
    rlClearDataClickView = null;
  }
}
