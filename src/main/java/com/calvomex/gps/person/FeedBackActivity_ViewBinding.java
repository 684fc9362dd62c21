/*
 * Wires a FeedBackActivity's views from a root view into its fields and sends clicks on the back
 * layout and the confirm button to the activity's onClick. The two clickable views are kept so
 * that unbind can later detach their listeners and clear every bound field. Binding happens
 * entirely in the constructor, and unbind may be called only once.
 */
package com.calvomex.gps.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;
  /**
   * Kept only so that unbind can remove the click listener from the back layout.
   */
  private View view7f090325;
  private View view7f09006a;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'linear_back' and method 'onClick'");
    target.linear_back = Utils.castView(view, R.id.lay_back, "field 'linear_back'", LinearLayout.class);
    view7f090325 = view;
    // Both listeners pass the clicked view to the same onClick, which must tell the back layout
    // and the confirm button apart by that view. The debouncing base class drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_center'", TextView.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_activity_feedback, "field 'etFeedback'", EditText.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_activity_feedback_chat_num_indicator, "field 'tvIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_comfirm, "field 'btnCommit'", Button.class);
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind finds target already null and throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_back = null;
    target.tv_center = null;
    target.etFeedback = null;
    target.tvIndicator = null;
    target.btnCommit = null;

    view7f090325.setOnClickListener(null);
    view7f090325 = null;
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
  }
}
