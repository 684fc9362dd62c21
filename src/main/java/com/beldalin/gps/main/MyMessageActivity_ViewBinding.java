/*
 * Connects MyMessageActivity's ll_back and lv_list fields to views inside a source view, and
 * disconnects them again. The constructor looks up both views as required and sends clicks on
 * ll_back through a debouncing listener to target.onClick. unbind nulls the fields and the
 * listener once; a second call throws.
 */
package com.beldalin.gps.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.calvomex.gps.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back view.
   */
  private View backView;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    this.target = target;

    View view;
    target.ll_back = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'"), R.id.ll_back, "field 'll_back'", LinearLayout.class);
    backView = view;
    // The debouncing listener calls target.onClick from doClick rather than on every raw click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    // A null target means unbind already ran, so repeated unbinding is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.lv_list = null;

    backView.setOnClickListener(null);
    backView = null;

  }
}
