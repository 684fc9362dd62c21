/*
 * Connects NewGrabSureActivity's annotated fields to views found by id and sends clicks on the
 * choose-car, cancel and submit views to its onClick. The constructor looks up every view and
 * keeps the three clickable ones so that unbind can detach their listeners. unbind clears all
 * fields and listeners, and a second call throws.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class NewGrabSureActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private NewGrabSureActivity target;

  /**
   * Kept only so unbind can remove these views' listeners.
   */
  private View chooseCarView;
  private View cancleView;
  private View submitView;

  public NewGrabSureActivity_ViewBinding(NewGrabSureActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the content view
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  public NewGrabSureActivity_ViewBinding(final NewGrabSureActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.tv_car_msg = Utils.findRequiredViewAsType(source, R.id.tv_car_msg, "field 'tv_car_msg'", TextView.class);
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
    target.tv_driver_phone = Utils.findRequiredViewAsType(source, R.id.tv_driver_phone, "field 'tv_driver_phone'", TextView.class);
    target.lay_driver = Utils.findRequiredViewAsType(source, R.id.lay_driver, "field 'lay_driver'", LinearLayout.class);
    target.tv_captain_car_msg = Utils.findRequiredViewAsType(source, R.id.tv_captain_car_msg, "field 'tv_captain_car_msg'", TextView.class);
    target.et_captain_name = Utils.findRequiredViewAsType(source, R.id.et_captain_name, "field 'et_captain_name'", EditText.class);
    target.et_captain_phone = Utils.findRequiredViewAsType(source, R.id.et_captain_phone, "field 'et_captain_phone'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lay_choose_car, "field 'lay_choose_car' and method 'onClick'");
    target.lay_choose_car = Utils.castView(view, R.id.lay_choose_car, "field 'lay_choose_car'", TextView.class);
    chooseCarView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before its re-enable
    // runs on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_captain = Utils.findRequiredViewAsType(source, R.id.lay_captain, "field 'lay_captain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btn_cancle' and method 'onClick'");
    target.btn_cancle = Utils.castView(view, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewGrabSureActivity target = this.target;
    // Guards against a double unbind; the activity calls unbind once, from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_car_msg = null;
    target.tv_driver_name = null;
    target.tv_driver_phone = null;
    target.lay_driver = null;
    target.tv_captain_car_msg = null;
    target.et_captain_name = null;
    target.et_captain_phone = null;
    target.lay_choose_car = null;
    target.lay_captain = null;
    target.btn_cancle = null;
    target.btn_submit = null;

    // Removing the listeners stops the views from keeping the anonymous classes, and through them
    // the activity, reachable.
    chooseCarView.setOnClickListener(null);
    chooseCarView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
