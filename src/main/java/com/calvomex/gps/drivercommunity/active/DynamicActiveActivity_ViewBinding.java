/*
 * Binds DynamicActiveActivity's back layout, title text, list and confirm button from a source
 * view by id, and routes taps on the confirm button through a debouncing listener to
 * target.onClick(). The constructor fills the target's fields; unbind() must run once afterwards
 * to null them and detach the listener.
 */
package com.calvomex.gps.drivercommunity.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.view.XListView;
import com.calvomex.gps.R;

public class DynamicActiveActivity_ViewBinding implements Unbinder {
  private DynamicActiveActivity target;

  /**
   * Kept so that unbind() can remove the click listener after the target's own btn_comfirm field
   * has been nulled.
   */
  private View viewBtnComfirm;

  @UiThread
  public DynamicActiveActivity_ViewBinding(final DynamicActiveActivity target, View source) {
    this.target = target;

    View view;
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'll_back'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
    // Looked up as a plain View first so that the same reference serves both the button field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'onClick'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    viewBtnComfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicActiveActivity target = this.target;
    // A second unbind() throws instead of doing nothing, because the first call has already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_title = null;
    target.listview = null;
    target.btn_comfirm = null;

    viewBtnComfirm.setOnClickListener(null);
    viewBtnComfirm = null;
  }
}
