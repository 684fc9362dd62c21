/*
 * Connects TaskFragment's view fields to views found under a given root, and later disconnects
 * them. The constructor looks up each id in source and writes the result straight into the
 * fragment's fields, so those fields must be visible to this class. unbind nulls the same fields
 * and may be called only once per binding.
 */
package com.calvomex.gps.mvp.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class TaskFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private TaskFragment target;

  /**
   * The source view must contain every listed id. Butter Knife's findRequired lookups throw an
   * IllegalStateException naming the quoted field when an id is absent or the view has the wrong
   * type, so a layout change that drops an id fails here instead of leaving a null field.
   */
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    // The field name and the id differ here: the_main_lay takes the view with id ly_tittle. That
    // view must be a RelativeLayout or the typed lookup fails.
    target.the_main_lay = Utils.findRequiredViewAsType(source, R.id.ly_tittle, "field 'the_main_lay'", RelativeLayout.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_right_title = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tv_right_title'", TextView.class);
    target.tv_operate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tv_operate'", TextView.class);
    target.tv_given_days = Utils.findRequiredViewAsType(source, R.id.tv_given_days, "field 'tv_given_days'", TextView.class);
    target.tv_given_numbers = Utils.findRequiredViewAsType(source, R.id.tv_given_numbers, "field 'tv_given_numbers'", TextView.class);
    target.tv_given_money = Utils.findRequiredViewAsType(source, R.id.tv_given_money, "field 'tv_given_money'", TextView.class);
    target.tv_sign_days = Utils.findRequiredViewAsType(source, R.id.tv_sign_days, "field 'tv_sign_days'", TextView.class);
    target.tv_to_sign = Utils.findRequiredViewAsType(source, R.id.tv_to_sign, "field 'tv_to_sign'", TextView.class);
    target.tv_sign_days_lx = Utils.findRequiredViewAsType(source, R.id.tv_sign_days_lx, "field 'tv_sign_days_lx'", TextView.class);
    target.iv_control_calendar = Utils.findRequiredViewAsType(source, R.id.iv_control_calendar, "field 'iv_control_calendar'", ImageView.class);
    target.tv_task_rc = Utils.findRequiredViewAsType(source, R.id.tv_task_rc, "field 'tv_task_rc'", TextView.class);
    // The three view_task_* entries use the untyped lookup, so any View subclass is accepted for
    // these ids.
    target.view_task_rc = Utils.findRequiredView(source, R.id.view_task_rc, "field 'view_task_rc'");
    target.tv_task_vip = Utils.findRequiredViewAsType(source, R.id.tv_task_vip, "field 'tv_task_vip'", TextView.class);
    target.view_task_vip = Utils.findRequiredView(source, R.id.view_task_vip, "field 'view_task_vip'");
    target.tv_task_xs = Utils.findRequiredViewAsType(source, R.id.tv_task_xs, "field 'tv_task_xs'", TextView.class);
    target.view_task_xs = Utils.findRequiredView(source, R.id.view_task_xs, "field 'view_task_xs'");
    target.rv_task_cg = Utils.findRequiredViewAsType(source, R.id.rv_task_cg, "field 'rv_task_cg'", RecyclerView.class);
    target.rv_task_xs = Utils.findRequiredViewAsType(source, R.id.rv_task_xs, "field 'rv_task_xs'", RecyclerView.class);
    target.ll_task_rc = Utils.findRequiredViewAsType(source, R.id.ll_task_rc, "field 'll_task_rc'", LinearLayout.class);
    target.ll_task_vip = Utils.findRequiredViewAsType(source, R.id.ll_task_vip, "field 'll_task_vip'", LinearLayout.class);
    target.ll_task_xs = Utils.findRequiredViewAsType(source, R.id.ll_task_xs, "field 'll_task_xs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled. A
    // repeated call then finds null and throws instead of silently succeeding.
    TaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these references are dropped, any TaskFragment code that runs after unbind sees null in
    // each of these fields.
    target.the_main_lay = null;
    target.lay_back = null;
    target.tv_tag = null;
    target.tv_right_title = null;
    target.tv_operate = null;
    target.tv_given_days = null;
    target.tv_given_numbers = null;
    target.tv_given_money = null;
    target.tv_sign_days = null;
    target.tv_to_sign = null;
    target.tv_sign_days_lx = null;
    target.iv_control_calendar = null;
    target.tv_task_rc = null;
    target.view_task_rc = null;
    target.tv_task_vip = null;
    target.view_task_vip = null;
    target.tv_task_xs = null;
    target.view_task_xs = null;
    target.rv_task_cg = null;
    target.rv_task_xs = null;
    target.ll_task_rc = null;
    target.ll_task_vip = null;
    target.ll_task_xs = null;
  }
}
