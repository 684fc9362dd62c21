/*
 * Wires SurperVipWelcomeActivity's seven view fields and its background tap handler, and undoes
 * both on unbind. Six fields are found by id and type-checked. The background is found once, cast
 * to RelativeLayout for layout_parent, and given a click listener that calls target.onClick. That
 * view is also kept in its own field, because unbind must remove the listener after the activity's
 * fields are cleared. All lookups are required, so a missing id throws with the field or method
 * named in the message.
 */
package com.calvomex.gps.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.CircleImageView;

public class SurperVipWelcomeActivity_ViewBinding implements Unbinder {
  private SurperVipWelcomeActivity target;

  /**
   * Kept apart from target.layout_parent so that unbind can still reach the view after nulling
   * that field.
   */
  private View layoutBackgroundView;

  public SurperVipWelcomeActivity_ViewBinding(SurperVipWelcomeActivity target) {
    // The search root is the decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SurperVipWelcomeActivity_ViewBinding(final SurperVipWelcomeActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout_guang = Utils.findRequiredViewAsType(source, R.id.layout_guang, "field 'layout_guang'", ImageView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", CircleImageView.class);
    target.tv_welcome_vip_name = Utils.findRequiredViewAsType(source, R.id.tv_welcome_vip_name, "field 'tv_welcome_vip_name'", TextView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.image_star1 = Utils.findRequiredViewAsType(source, R.id.image_star1, "field 'image_star1'", ImageView.class);
    target.image_star2 = Utils.findRequiredViewAsType(source, R.id.image_star2, "field 'image_star2'", ImageView.class);
    // One lookup serves both the field and the click method, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.layout_background, "field 'layout_parent' and method 'onClick'");
    target.layout_parent = Utils.castView(view, R.id.layout_background, "field 'layout_parent'", RelativeLayout.class);
    layoutBackgroundView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SurperVipWelcomeActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_guang = null;
    target.img_head = null;
    target.tv_welcome_vip_name = null;
    target.bottom_layout = null;
    target.image_star1 = null;
    target.image_star2 = null;
    target.layout_parent = null;

    // Removing the listener drops the anonymous listener's reference to the activity before the
    // view reference itself is cleared.
    layoutBackgroundView.setOnClickListener(null);
    layoutBackgroundView = null;
  }
}
