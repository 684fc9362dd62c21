/*
 * Butter Knife binding for WithDrawalDetailActivity. The constructor looks up the required views
 * by id, assigns them to the activity's fields, and routes lay_back clicks through a debouncing
 * listener to onClick. unbind clears those fields and that listener.
 */
package com.calvomex.gps.mvp.wallet.tixiandetail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class WithDrawalDetailActivity_ViewBinding implements Unbinder {
  private WithDrawalDetailActivity target;

  private View layBackView;

  public WithDrawalDetailActivity_ViewBinding(WithDrawalDetailActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WithDrawalDetailActivity_ViewBinding(final WithDrawalDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.srl_rv_list = Utils.findRequiredViewAsType(source, R.id.srl_rv_list, "field 'srl_rv_list'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
    layBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithDrawalDetailActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.tv_tag = null;
    target.srl_rv_list = null;

    layBackView.setOnClickListener(null);
    layBackView = null;
  }
}
