/*
 * Connects CommonLineActivity's annotated fields and click handler to its views. The constructor
 * looks up five views by id under the given root and stores them in the target's fields. It gives
 * the back, add and confirm views a debouncing listener that forwards to target.onClick. unbind
 * reverses this by clearing the fields and those three listeners; a second call throws because
 * target is already null.
 */
package com.calvomex.gps.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.etms.view.ExpandListView;

public class CommonLineActivity_ViewBinding implements Unbinder {
  private CommonLineActivity target;

  /**
   * Kept so unbind can remove the click listeners from these three views.
   */
  private View layBackView;
  private View btnRouteAddView;
  private View btnComfirmView;

  /**
   * With only an activity, the window's decor view is used as the root to search for views.
   */
  public CommonLineActivity_ViewBinding(CommonLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonLineActivity_ViewBinding(final CommonLineActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.commonline_list = Utils.findRequiredViewAsType(source, R.id.commonline_list, "field 'commonline_list'", ExpandListView.class);
    view = Utils.findRequiredView(source, R.id.btn_route_add, "field 'btn_route_add' and method 'onClick'");
    target.btn_route_add = Utils.castView(view, R.id.btn_route_add, "field 'btn_route_add'", TextView.class);
    btnRouteAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'onClick'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    btnComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonLineActivity target = this.target;
    // Nulling target before clearing the fields makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.commonline_list = null;
    target.btn_route_add = null;
    target.btn_comfirm = null;

    layBackView.setOnClickListener(null);
    layBackView = null;
    btnRouteAddView.setOnClickListener(null);
    btnRouteAddView = null;
    btnComfirmView.setOnClickListener(null);
    btnComfirmView = null;
  }
}
