/*
 * Connects MyMessageActivity's views: the constructors find lay_back, tv_tag and lv_list in the
 * given view tree, store them in the activity's fields, and send back-layout clicks to onClick.
 * unbind clears those fields and the listener, and calling it again throws IllegalStateException.
 */
package com.calvomex.gps.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.XListView;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  private View layBackView;

  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // Searches the whole window's decor view for the views.
    this(target, target.getWindow().getDecorView());
  }

  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'll_back' and method 'onClick'");
    target.ll_back = Utils.castView(view, R.id.lay_back, "field 'll_back'", LinearLayout.class);
    layBackView = view;
    // A ButterKnife debouncing listener, so a burst of quick taps calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", XListView.class);
  }

  @Override
  public void unbind() {
    MyMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_tag = null;
    target.lv_list = null;

    layBackView.setOnClickListener(null);
    layBackView = null;
  }
}
