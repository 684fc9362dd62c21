/*
 * Connects ChongZhiAcitivity's four annotated view fields to views in its layout and sets them
 * back to null on unbind; it attaches no listeners.
 */
package com.beldalin.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class ChongZhiAcitivity_ViewBinding implements Unbinder {
  private ChongZhiAcitivity target;

  /**
   * A view id missing from the layout makes binding throw, and the message names the field.
   */
  @UiThread
  public ChongZhiAcitivity_ViewBinding(ChongZhiAcitivity target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.rb_check = Utils.findRequiredViewAsType(source, R.id.rb_check, "field 'rb_check'", ImageView.class);
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    target.btn_chongzhi = Utils.findRequiredViewAsType(source, R.id.btn_chongzhi, "field 'btn_chongzhi'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChongZhiAcitivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.rb_check = null;
    target.tv_xieyi = null;
    target.btn_chongzhi = null;
  }
}
