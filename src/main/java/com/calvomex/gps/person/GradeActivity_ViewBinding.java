/*
 * Looks up nine required views of a GradeActivity under a root view and stores each one in the
 * activity's field of the declared type. unbind sets them all back to null. No listeners are
 * attached here, so the activity sets its own back click handler.
 */
package com.calvomex.gps.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class GradeActivity_ViewBinding implements Unbinder {
  private GradeActivity target;

  public GradeActivity_ViewBinding(GradeActivity target) {
    // Roots the lookup at the window decor view, so it only works after setContentView;
    // GradeActivity.onCreate binds right after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  public GradeActivity_ViewBinding(GradeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent under the root or the
    // view has another type.
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
    target.img_grade = Utils.findRequiredViewAsType(source, R.id.img_grade, "field 'img_grade'", ImageView.class);
    target.tv_current_value = Utils.findRequiredViewAsType(source, R.id.tv_current_value, "field 'tv_current_value'", TextView.class);
    target.tv_next_grade = Utils.findRequiredViewAsType(source, R.id.tv_next_grade, "field 'tv_next_grade'", TextView.class);
    target.tv_upgrade_value = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_value, "field 'tv_upgrade_value'", TextView.class);
    target.linear_grade_info = Utils.findRequiredViewAsType(source, R.id.linear_grade_info, "field 'linear_grade_info'", LinearLayout.class);
    target.tv_great_grade = Utils.findRequiredViewAsType(source, R.id.tv_great_grade, "field 'tv_great_grade'", TextView.class);
    target.linear_my_grade = Utils.findRequiredViewAsType(source, R.id.linear_my_grade, "field 'linear_my_grade'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GradeActivity target = this.target;
    // Calling unbind a second time throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_title = null;
    target.img_grade = null;
    target.tv_current_value = null;
    target.tv_next_grade = null;
    target.tv_upgrade_value = null;
    target.linear_grade_info = null;
    target.tv_great_grade = null;
    target.linear_my_grade = null;
  }
}
