/*
 * Binds the layout views of an ImageGridActivity to its fields and routes clicks on lay_back and
 * tv_operate_2 to its single onClick, then undoes both in unbind. The constructor looks up each
 * view under the source root. The two clickable views are also kept in their own fields so that
 * unbind can detach their listeners after clearing the target's fields.
 */
package com.calvomex.gps.etms.chooseimageview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class ImageGridActivity_ViewBinding implements Unbinder {
  private ImageGridActivity target;

  private View view2131689888;

  private View view2131690135;

  public ImageGridActivity_ViewBinding(ImageGridActivity target) {
    // Uses the activity window's decor view as the search root, so the activity's content must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public ImageGridActivity_ViewBinding(final ImageGridActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    // Held so unbind can remove this listener later.
    view2131689888 = view;
    // Both clickable views share the activity's one onClick, which has to tell them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_operate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tv_operate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operate_2, "field 'tv_operate_2' and method 'onClick'");
    target.tv_operate_2 = Utils.castView(view, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    view2131690135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageGridActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.tv_operate = null;
    target.tv_operate_2 = null;

    view2131689888.setOnClickListener(null);
    view2131689888 = null;
    view2131690135.setOnClickListener(null);
    view2131690135 = null;
  }
}
