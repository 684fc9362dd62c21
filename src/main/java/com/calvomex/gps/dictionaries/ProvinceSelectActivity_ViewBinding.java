/*
 * Binds the province selection screen's views to fields of a ProvinceSelectActivity and sends
 * clicks on the center and right buttons to its onClick. The constructor looks up each view by id
 * under the given root and stores it in the activity. The two clickable views are also kept in
 * this binding, so unbind can detach their listeners after the activity's fields are cleared. A
 * second unbind call throws.
 */
package com.calvomex.gps.dictionaries;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.MyGridView;

public class ProvinceSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; null here means the bindings are
   * already gone.
   */
  private ProvinceSelectActivity target;

  /**
   * Kept separately from target.btn_center because unbind nulls that activity field before it
   * removes this listener.
   */
  private View btnCenterView;
  private View btnRightView;

  public ProvinceSelectActivity_ViewBinding(ProvinceSelectActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ProvinceSelectActivity_ViewBinding(final ProvinceSelectActivity target, View source) {
    this.target = target;

    target.gd_hotCity = Utils.findRequiredViewAsType(source, R.id.gd_hotCity, "field 'gd_hotCity'", MyGridView.class);
    target.lay_hotCity = Utils.findRequiredViewAsType(source, R.id.lay_hotCity, "field 'lay_hotCity'", LinearLayout.class);
    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
    target.gd_proPanel = Utils.findRequiredViewAsType(source, R.id.gd_proPanel, "field 'gd_proPanel'", MyGridView.class);
    target.lay_proPanel = Utils.findRequiredViewAsType(source, R.id.lay_proPanel, "field 'lay_proPanel'", LinearLayout.class);
    target.pro_scorll = Utils.findRequiredViewAsType(source, R.id.pro_scorll, "field 'pro_scorll'", NestedScrollView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    // One lookup serves both the field and the click listener; the description text goes into the
    // error raised if the id is missing.
    View view = Utils.findRequiredView(source, R.id.btn_center, "field 'btn_center' and method 'onClick'");
    target.btn_center = Utils.castView(view, R.id.btn_center, "field 'btn_center'", Button.class);
    btnCenterView = view;
    // Both buttons forward to the same target.onClick, which tells them apart only by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_btns = Utils.findRequiredViewAsType(source, R.id.lay_btns, "field 'lay_btns'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProvinceSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference right after the null check makes any later unbind call fail at the
    // check.
    this.target = null;

    target.gd_hotCity = null;
    target.lay_hotCity = null;
    target.tv_province = null;
    target.gd_proPanel = null;
    target.lay_proPanel = null;
    target.pro_scorll = null;
    target.btn_left = null;
    target.btn_center = null;
    target.btn_right = null;
    target.lay_btns = null;

    // Listeners are removed last, through the views this binding kept, since the activity fields
    // are already null.
    btnCenterView.setOnClickListener(null);
    btnCenterView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
