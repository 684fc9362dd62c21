/*
 * Connects NewRewardActivity's five annotated view fields to views found by id, and clears them
 * again on unbind. Each lookup is required, so a missing id or a view of the wrong type throws
 * with the field name in the message.
 */
package com.calvomex.gps.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class NewRewardActivity_ViewBinding implements Unbinder {
  private NewRewardActivity target;

  public NewRewardActivity_ViewBinding(NewRewardActivity target) {
    // Searches the activity's decor view, which only holds the content after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public NewRewardActivity_ViewBinding(NewRewardActivity target, View source) {
    this.target = target;

    target.iv_cions = Utils.findRequiredViewAsType(source, R.id.iv_cions, "field 'iv_cions'", ImageView.class);
    target.iv_cion = Utils.findRequiredViewAsType(source, R.id.iv_cion, "field 'iv_cion'", ImageView.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_rules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tv_rules'", TextView.class);
  }

  @Override
  public void unbind() {
    NewRewardActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object lives on.
    target.iv_cions = null;
    target.iv_cion = null;
    target.iv_banner = null;
    target.tv_title = null;
    target.tv_rules = null;
  }
}
