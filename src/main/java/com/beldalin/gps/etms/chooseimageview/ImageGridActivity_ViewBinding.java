/*
 * Connects ImageGridActivity's four view fields to views found under the source view, and routes
 * clicks on lay_back and tv_operate_2 to the activity's onClick. The constructor fills the fields
 * and keeps the two clickable views so unbind can detach their listeners. unbind then clears
 * everything and may run only once.
 */
package com.beldalin.gps.etms.chooseimageview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class ImageGridActivity_ViewBinding implements Unbinder {
  private ImageGridActivity target;

  private View layBackView;

  private View operate2View;

  @UiThread
  public ImageGridActivity_ViewBinding(final ImageGridActivity target, View source) {
    this.target = target;

    View view;
    // lay_back and tv_operate_2 are looked up as required views because each also carries a click
    // handler; the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.c(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.b(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_operate = Utils.b(source, R.id.tv_operate, "field 'tv_operate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operate_2, "field 'tv_operate_2' and method 'onClick'");
    target.tv_operate_2 = Utils.c(view, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    operate2View = view;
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
    ImageGridActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.tv_operate = null;
    target.tv_operate_2 = null;

    // The listeners are removed so these views no longer call into the activity.
    layBackView.setOnClickListener(null);
    layBackView = null;
    operate2View.setOnClickListener(null);
    operate2View = null;
  }
}
