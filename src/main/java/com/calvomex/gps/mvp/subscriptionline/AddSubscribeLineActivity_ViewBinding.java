/*
 * Looks up the screen's views by id, stores them in the activity's fields and sends clicks on six
 * of them to the activity's onClick. It keeps its own reference to each clicked view, so unbind
 * can remove the listeners after clearing the activity's fields. Required views throw when absent,
 * while the main layout is optional and may be left null. unbind may run only once.
 */
package com.calvomex.gps.mvp.subscriptionline;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class AddSubscribeLineActivity_ViewBinding implements Unbinder {
  private AddSubscribeLineActivity target;

  private View viewOperate2;

  private View viewLayBack;

  private View viewCarAndLength;

  private View viewStartCity;

  private View viewStopCity;

  public AddSubscribeLineActivity_ViewBinding(AddSubscribeLineActivity target) {
    // Uses the window's decor view as the search root, which covers the whole layout set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. A missing required view stops the constructor, with the
   * fields before it already set.
   */
  public AddSubscribeLineActivity_ViewBinding(final AddSubscribeLineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_operate_2, "field 'tv_operate_2' and method 'onClick'");
    target.tv_operate_2 = Utils.castView(view, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    viewOperate2 = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable post has run on the
    // main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Optional binding: a missing view leaves the field null instead of throwing.
    target.the_main_lay = Utils.findOptionalViewAsType(source, R.id.the_main_lay, "field 'the_main_lay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    viewLayBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_car_and_length, "field 'tv_car_and_length' and method 'onClick'");
    target.tv_car_and_length = Utils.castView(view, R.id.tv_car_and_length, "field 'tv_car_and_length'", TextView.class);
    viewCarAndLength = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_city, "field 'tv_start_city' and method 'onClick'");
    target.tv_start_city = Utils.castView(view, R.id.tv_start_city, "field 'tv_start_city'", TextView.class);
    viewStartCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_city, "field 'tv_stop_city' and method 'onClick'");
    target.tv_stop_city = Utils.castView(view, R.id.tv_stop_city, "field 'tv_stop_city'", TextView.class);
    viewStopCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_line, "field 'btn_add_line' and method 'onClick'");
    target.btn_add_line = Utils.castView(view, R.id.btn_add_line, "field 'btn_add_line'", Button.class);
    viewAddLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
  /**
   * Assigned in the constructor like the other click views, though declared after it.
   */
  private View viewAddLine;

  @Override
  public void unbind() {
    AddSubscribeLineActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_operate_2 = null;
    target.the_main_lay = null;
    target.lay_back = null;
    target.tv_tag = null;
    target.tv_car_and_length = null;
    target.tv_start_city = null;
    target.tv_stop_city = null;
    target.btn_add_line = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    viewOperate2.setOnClickListener(null);
    viewOperate2 = null;
    viewLayBack.setOnClickListener(null);
    viewLayBack = null;
    viewCarAndLength.setOnClickListener(null);
    viewCarAndLength = null;
    viewStartCity.setOnClickListener(null);
    viewStartCity = null;
    viewStopCity.setOnClickListener(null);
    viewStopCity = null;
    viewAddLine.setOnClickListener(null);
    viewAddLine = null;
  }
}
