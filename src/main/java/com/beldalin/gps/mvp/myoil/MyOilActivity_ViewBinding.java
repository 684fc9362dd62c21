/*
 * Assigns MyOilActivity's five view fields by resource id from a source view and sets them back to
 * null on unbind.
 */
package com.beldalin.gps.mvp.myoil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class MyOilActivity_ViewBinding implements Unbinder {
  private MyOilActivity target;

  @UiThread
  public MyOilActivity_ViewBinding(MyOilActivity target) {
    // Without a given source view, the activity window's decor view is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOilActivity_ViewBinding(MyOilActivity target, View source) {
    this.target = target;

    // Each field gets the result of Utils.b for its id, given the field name and expected view
    // class.
    target.lay_back = Utils.b(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.b(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.vp_content = Utils.b(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    target.tv_oil_list = Utils.b(source, R.id.tv_oil_list, "field 'tv_oil_list'", TextView.class);
    target.tv_oil_card_list = Utils.b(source, R.id.tv_oil_card_list, "field 'tv_oil_card_list'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOilActivity target = this.target;
    // A second unbind throws IllegalStateException because the target reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.lay_back = null;
    target.tv_tag = null;
    target.vp_content = null;
    target.tv_oil_list = null;
    target.tv_oil_card_list = null;
  }
}
