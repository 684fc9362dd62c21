/*
 * ButterKnife binding for FacheDakaNewActivity that only assigns views: the constructor looks up
 * thirteen required views and casts each one into the activity's package-visible fields. No click
 * handlers are attached, so unbind only clears the target reference and nulls each field, and it
 * can be called only once.
 */
package com.calvomex.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvomex.gps.R;

import butterknife.internal.Utils;

public class FacheDakaNewActivity_ViewBinding implements Unbinder {
  private FacheDakaNewActivity target;

  @UiThread
  public FacheDakaNewActivity_ViewBinding(FacheDakaNewActivity target, View source) {
    this.target = target;

    // Each lookup is required; a missing id or a view of the wrong type aborts binding with an
    // exception naming the field.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // Although the field is named tv_, it is cast to EditText, so the layout must place an
    // EditText or a subclass at this id; the same holds for the back, left and right code fields.
    target.tv_chebiaohao = Utils.findRequiredViewAsType(source, R.id.tv_chebiaohao, "field 'tv_chebiaohao'", EditText.class);
    target.img_chebiaohao = Utils.findRequiredViewAsType(source, R.id.img_chebiaohao, "field 'img_chebiaohao'", ImageView.class);
    target.tv_backcode = Utils.findRequiredViewAsType(source, R.id.tv_backcode, "field 'tv_backcode'", EditText.class);
    target.img_back_code = Utils.findRequiredViewAsType(source, R.id.img_back_code, "field 'img_back_code'", ImageView.class);
    target.tv_leftcode = Utils.findRequiredViewAsType(source, R.id.tv_leftcode, "field 'tv_leftcode'", EditText.class);
    target.img_left_code = Utils.findRequiredViewAsType(source, R.id.img_left_code, "field 'img_left_code'", ImageView.class);
    target.tv_rightcode = Utils.findRequiredViewAsType(source, R.id.tv_rightcode, "field 'tv_rightcode'", EditText.class);
    target.img_right_code = Utils.findRequiredViewAsType(source, R.id.img_right_code, "field 'img_right_code'", ImageView.class);
    target.image_nogrid2 = Utils.findRequiredViewAsType(source, R.id.image_nogrid2, "field 'image_nogrid2'", ImageView.class);
    target.image_nogrid = Utils.findRequiredViewAsType(source, R.id.image_nogrid, "field 'image_nogrid'", ImageView.class);
    target.btn_cancle = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacheDakaNewActivity target = this.target;
    // The first call clears target, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no listeners to detach, nulling the fields is the whole cleanup.
    target.tv_tag = null;
    target.tv_chebiaohao = null;
    target.img_chebiaohao = null;
    target.tv_backcode = null;
    target.img_back_code = null;
    target.tv_leftcode = null;
    target.img_left_code = null;
    target.tv_rightcode = null;
    target.img_right_code = null;
    target.image_nogrid2 = null;
    target.image_nogrid = null;
    target.btn_cancle = null;
    target.btn_sure = null;
  }
}
