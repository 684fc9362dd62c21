/*
 * Holds the ButterKnife view binding for CountySelectActivity. The constructor finds the back,
 * title, province, city and county TextViews and the content FrameLayout inside source, each by
 * id, and assigns them to the activity's fields. unbind releases the six views.
 */
package com.beldalin.gps.dictionaries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class CountySelectActivity_ViewBinding implements Unbinder {
  private CountySelectActivity target;

  @UiThread
  public CountySelectActivity_ViewBinding(CountySelectActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its view is missing or has a different type, so the layout
    // must contain all six ids.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_county = Utils.findRequiredViewAsType(source, R.id.tv_county, "field 'tv_county'", TextView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountySelectActivity target = this.target;
    // Lets unbind run only once: target is cleared before the fields, so a second call throws
    // instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps no view references after the activity calls unbind in onDestroy.
    target.tv_back = null;
    target.tv_title = null;
    target.tv_province = null;
    target.tv_city = null;
    target.tv_county = null;
    target.fl_content = null;
  }
}
