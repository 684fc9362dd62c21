/*
 * Connects JiedanListActivity's annotated fields and click method to its views. The constructor
 * looks up each required view by id, casts it, stores it in the target, and gives the three
 * clickable views a debouncing listener that forwards to target.onClick. unbind reverses this only
 * once: it nulls the target's fields, detaches the listeners, and a second call throws.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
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
   * Kept so that unbind can detach the listeners from these views after the target's fields are
   * cleared.
   */
  private View layBackView;
  private View btnTopView;
  private View layAddCarView;

  public JiedanListActivity_ViewBinding(JiedanListActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public JiedanListActivity_ViewBinding(final JiedanListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is absent, so the layout must contain every bound
    // view.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operate_2, "field 'btn_top' and method 'onClick'");
    target.btn_top = Utils.castView(view, R.id.tv_operate_2, "field 'btn_top'", TextView.class);
    btnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_add_car, "field 'lay_add_car' and method 'onClick'");
    target.lay_add_car = Utils.castView(view, R.id.lay_add_car, "field 'lay_add_car'", TextView.class);
    layAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jiedan_listview = Utils.findRequiredViewAsType(source, R.id.jiedan_listview, "field 'jiedan_listview'", ListView.class);
  }

  @Override
  public void unbind() {
    JiedanListActivity target = this.target;
    // A null target marks an earlier unbind, so repeat calls fail here instead of touching views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_title = null;
    target.btn_top = null;
    target.lay_add_car = null;
    target.jiedan_listview = null;

    layBackView.setOnClickListener(null);
    layBackView = null;
    btnTopView.setOnClickListener(null);
    btnTopView = null;
    layAddCarView.setOnClickListener(null);
    layAddCarView = null;
  }
}
