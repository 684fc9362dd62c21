/*
 * Connects JiedanListActivity's fields and click handler to views found in a source view. Each
 * required view is looked up by id, cast to its field type and assigned on the target. lay_back,
 * btn_top and lay_add_car also get debounced listeners that forward to target.onClick. unbind
 * undoes all of this and may be called only once.
 */
package com.beldalin.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class JiedanListActivity_ViewBinding implements Unbinder {
  private JiedanListActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewLayBack;

  private View viewBtnTop;

  private View viewLayAddCar;

  @UiThread
  public JiedanListActivity_ViewBinding(final JiedanListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    viewLayBack = view;
    // The debouncing listener drops clicks that come in quick succession before passing the view
    // on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_top, "field 'btn_top' and method 'onClick'");
    target.btn_top = Utils.castView(view, R.id.btn_top, "field 'btn_top'", Button.class);
    viewBtnTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_add_car, "field 'lay_add_car' and method 'onClick'");
    target.lay_add_car = Utils.castView(view, R.id.lay_add_car, "field 'lay_add_car'", LinearLayout.class);
    viewLayAddCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jiedan_listview = Utils.findRequiredViewAsType(source, R.id.jiedan_listview, "field 'jiedan_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiedanListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_title = null;
    target.btn_top = null;
    target.lay_add_car = null;
    target.jiedan_listview = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    viewLayBack.setOnClickListener(null);
    viewLayBack = null;
    viewBtnTop.setOnClickListener(null);
    viewBtnTop = null;
    viewLayAddCar.setOnClickListener(null);
    viewLayAddCar = null;
  }
}
