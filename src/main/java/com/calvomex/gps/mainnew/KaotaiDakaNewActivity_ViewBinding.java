/*
 * Fills seven fields of KaotaiDakaNewActivity with views found by id under a given root, and nulls
 * them again on unbind. No click handlers are attached. A second unbind throws
 * IllegalStateException.
 */
package com.calvomex.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class KaotaiDakaNewActivity_ViewBinding implements Unbinder {
  private KaotaiDakaNewActivity target;

  @UiThread
  public KaotaiDakaNewActivity_ViewBinding(KaotaiDakaNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected TextView, ImageView
    // or Button, and the message names the field.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_dakaname = Utils.findRequiredViewAsType(source, R.id.tv_dakaname, "field 'tv_dakaname'", TextView.class);
    target.tv_first_photo = Utils.findRequiredViewAsType(source, R.id.tv_first_photo, "field 'tv_first_photo'", TextView.class);
    target.image_nogrid = Utils.findRequiredViewAsType(source, R.id.image_nogrid, "field 'image_nogrid'", ImageView.class);
    target.image_nogrid2 = Utils.findRequiredViewAsType(source, R.id.image_nogrid2, "field 'image_nogrid2'", ImageView.class);
    target.btn_cancle = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a repeated unbind fail at once.
    KaotaiDakaNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views from its old layout.
    target.tv_tag = null;
    target.tv_dakaname = null;
    target.tv_first_photo = null;
    target.image_nogrid = null;
    target.image_nogrid2 = null;
    target.btn_cancle = null;
    target.btn_sure = null;
  }
}
