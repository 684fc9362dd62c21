/*
 * Connects UserAccActivity's annotated fields to views found by id and sends clicks on the two
 * settings rows to its onClick through debouncing listeners. The constructor fills the fields;
 * unbind clears them and detaches the listeners, and may run only once.
 */
package com.calvomex.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class UserAccActivity_ViewBinding implements Unbinder {
  private UserAccActivity target;

  private View view2131297701;

  private View view2131297702;

  @UiThread
  public UserAccActivity_ViewBinding(UserAccActivity target) {
    // With no source view given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAccActivity_ViewBinding(final UserAccActivity target, View source) {
    this.target = target;

    View view;
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_person_phonenum, "field 'tv_phone'", TextView.class);
    // The same view is kept in view2131297701 so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.rl_person_setting_prompt_phone, "field 'rlPhone' and method 'onClick'");
    target.rlPhone = Utils.castView(view, R.id.rl_person_setting_prompt_phone, "field 'rlPhone'", RelativeLayout.class);
    view2131297701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_person_setting_prompt_pwd, "field 'rlPwd' and method 'onClick'");
    target.rlPwd = Utils.castView(view, R.id.rl_person_setting_prompt_pwd, "field 'rlPwd'", RelativeLayout.class);
    view2131297702 = view;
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
    UserAccActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_phone = null;
    target.rlPhone = null;
    target.rlPwd = null;

    view2131297701.setOnClickListener(null);
    view2131297701 = null;
    view2131297702.setOnClickListener(null);
    view2131297702 = null;
  }
}
