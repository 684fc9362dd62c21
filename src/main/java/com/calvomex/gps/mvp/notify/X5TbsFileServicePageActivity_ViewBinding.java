/*
 * Binds the title view and back button of X5TbsFileServicePageActivity and routes back-button
 * clicks to the activity's onClick. unbind clears both fields and detaches the listener, and may
 * be called only once.
 */
package com.calvomex.gps.mvp.notify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class X5TbsFileServicePageActivity_ViewBinding implements Unbinder {
  private X5TbsFileServicePageActivity target;

  private View layBackView;

  @UiThread
  public X5TbsFileServicePageActivity_ViewBinding(X5TbsFileServicePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public X5TbsFileServicePageActivity_ViewBinding(final X5TbsFileServicePageActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // The description names both the field and the method because this view feeds both; a missing
    // view throws with that text.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    // Kept so that unbind can remove the click listener from the same view.
    layBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on another, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X5TbsFileServicePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tag = null;
    target.lay_back = null;

    // Removing the listener stops it from calling into the activity after the fields are cleared.
    layBackView.setOnClickListener(null);
    layBackView = null;
  }
}
