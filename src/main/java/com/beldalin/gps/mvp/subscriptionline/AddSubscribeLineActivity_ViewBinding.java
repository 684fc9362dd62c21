/*
 * Connects the activity's fields and click handler to its layout views. The constructor looks up
 * each view by id under the given root, or under the window's decor view when only the activity is
 * passed, and assigns it to the matching field. Six views also get a debouncing click listener
 * that forwards to the activity's onClick, and those views are kept in fields so unbind can detach
 * them. unbind must be called at most once: it clears the fields and listeners, and a second call
 * throws.
 */
package com.beldalin.gps.mvp.subscriptionline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
  /**
   * Set back to null by unbind, which makes it the marker for bindings already cleared.
   */
  private AddSubscribeLineActivity target;

  /**
   * Each of these fields keeps one clicked view so its listener can be removed in unbind.
   */
  private View view2131298364;

  private View view2131297070;

  private View view2131297999;

  private View view2131298509;

  private View view2131298518;

  private View view2131296340;

  @UiThread
  public AddSubscribeLineActivity_ViewBinding(AddSubscribeLineActivity target) {
    // Uses the whole window as the search root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSubscribeLineActivity_ViewBinding(final AddSubscribeLineActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with this message when the id is missing, naming both the field and
    // the click method.
    view = Utils.findRequiredView(source, R.id.tv_operate_2, "field 'tv_operate_2' and method 'onClick'");
    target.tv_operate_2 = Utils.castView(view, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    view2131298364 = view;
    // ButterKnife's debouncing listener drops quick repeat clicks before forwarding to the shared
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Optional lookup: the field is null when the layout has no such view, and no listener is
    // attached.
    target.the_main_lay = Utils.findOptionalViewAsType(source, R.id.the_main_lay, "field 'the_main_lay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_car_and_length, "field 'tv_car_and_length' and method 'onClick'");
    target.tv_car_and_length = Utils.castView(view, R.id.tv_car_and_length, "field 'tv_car_and_length'", TextView.class);
    view2131297999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_city, "field 'tv_start_city' and method 'onClick'");
    target.tv_start_city = Utils.castView(view, R.id.tv_start_city, "field 'tv_start_city'", TextView.class);
    view2131298509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_city, "field 'tv_stop_city' and method 'onClick'");
    target.tv_stop_city = Utils.castView(view, R.id.tv_stop_city, "field 'tv_stop_city'", TextView.class);
    view2131298518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_line, "field 'btn_add_line' and method 'onClick'");
    target.btn_add_line = Utils.castView(view, R.id.btn_add_line, "field 'btn_add_line'", Button.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSubscribeLineActivity target = this.target;
    // Reading target into a local first lets the method clear the field and still reach the
    // activity.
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

    // Listeners are removed so the views no longer hold a reference to the activity.
    view2131298364.setOnClickListener(null);
    view2131298364 = null;
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131297999.setOnClickListener(null);
    view2131297999 = null;
    view2131298509.setOnClickListener(null);
    view2131298509 = null;
    view2131298518.setOnClickListener(null);
    view2131298518 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
  }
}
