/*
 * Connects RewardActivity's five annotated view fields to views found by id, and clears them again
 * on unbind. Each lookup is required, so a missing id or a view of the wrong type throws with the
 * field name in the message.
 */
package com.calvomex.gps.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class RewardActivity_ViewBinding implements Unbinder {
  private RewardActivity target;

  public RewardActivity_ViewBinding(RewardActivity target) {
    // Searches the decor view, which holds the activity's content only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RewardActivity_ViewBinding(RewardActivity target, View source) {
    this.target = target;

    target.iv_cions = Utils.findRequiredViewAsType(source, R.id.iv_cions, "field 'iv_cions'", ImageView.class);
    target.iv_cion = Utils.findRequiredViewAsType(source, R.id.iv_cion, "field 'iv_cion'", ImageView.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_rules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tv_rules'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cions = null;
    target.iv_cion = null;
    target.iv_banner = null;
    target.tv_title = null;
    target.tv_rules = null;
  }
}
