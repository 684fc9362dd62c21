/*
 * Links ProvinceSelectActivity's annotated fields to their views in a given source view, and
 * routes clicks on the centre and right buttons to target.onClick. The constructor fills every
 * field and installs the listeners. unbind reverses this by nulling the fields, removing both
 * listeners and dropping the target. A second unbind call throws, because target is cleared on the
 * first.
 */
package com.beldalin.gps.dictionaries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.MyGridView;
import com.calvomex.gps.R;

public class ProvinceSelectActivity_ViewBinding implements Unbinder {
  private ProvinceSelectActivity target;

  /**
   * Kept so that unbind can remove the click listener after the target's own field is nulled.
   */
  private View btnCenterView;

  private View btnRightView;

  @UiThread
  public ProvinceSelectActivity_ViewBinding(final ProvinceSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has another type, so the layout
    // must contain all these ids.
    target.gd_hotCity = Utils.findRequiredViewAsType(source, R.id.gd_hotCity, "field 'gd_hotCity'", MyGridView.class);
    target.lay_hotCity = Utils.findRequiredViewAsType(source, R.id.lay_hotCity, "field 'lay_hotCity'", LinearLayout.class);
    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
    target.gd_proPanel = Utils.findRequiredViewAsType(source, R.id.gd_proPanel, "field 'gd_proPanel'", MyGridView.class);
    target.lay_proPanel = Utils.findRequiredViewAsType(source, R.id.lay_proPanel, "field 'lay_proPanel'", LinearLayout.class);
    target.pro_scorll = Utils.findRequiredViewAsType(source, R.id.pro_scorll, "field 'pro_scorll'", NestedScrollView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_center, "field 'btn_center' and method 'onClick'");
    target.btn_center = Utils.castView(view, R.id.btn_center, "field 'btn_center'", Button.class);
    btnCenterView = view;
    // The debouncing listener drops a click that quickly follows another, which guards against a
    // double submit or cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lay_btns = Utils.findRequiredViewAsType(source, R.id.lay_btns, "field 'lay_btns'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvinceSelectActivity target = this.target;
    // A null target means unbind already ran; calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners stops a click after unbinding from reaching the released target.
    btnCenterView.setOnClickListener(null);
    btnCenterView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
