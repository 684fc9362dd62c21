/*
 * Finds the activity's back button, title text and list view by id and stores them in its fields.
 * unbind nulls those fields and may run only once; a second call throws IllegalStateException.
 */
package com.calvomex.gps.drivercommunity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.XListView;

public class PassedThemeListActivity_ViewBinding implements Unbinder {
  private PassedThemeListActivity target;

  public PassedThemeListActivity_ViewBinding(PassedThemeListActivity target) {
    // With only the activity given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public PassedThemeListActivity_ViewBinding(PassedThemeListActivity target, View source) {
    this.target = target;

    target.ll_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'll_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", XListView.class);
  }

  @Override
  public void unbind() {
    PassedThemeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_tag = null;
    target.lv_list = null;
  }
}
