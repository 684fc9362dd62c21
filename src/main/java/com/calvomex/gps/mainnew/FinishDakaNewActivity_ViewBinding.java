/*
 * Looks up the views of a FinishDakaNewActivity by id inside a given root view, stores them in the
 * activity's fields, and wires a click on lay_back to the activity's no-argument onClick. The
 * constructor does all the binding at once. unbind later clears those fields and the listener, and
 * it may run only once per binding.
 */
package com.calvomex.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class FinishDakaNewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as cleared.
   */
  private FinishDakaNewActivity target;

  /**
   * Kept only so unbind can detach the click listener that was set on it.
   */
  private View viewLayBack;

  @UiThread
  public FinishDakaNewActivity_ViewBinding(final FinishDakaNewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so a layout change fails here instead of as a later null.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_dakaname = Utils.findRequiredViewAsType(source, R.id.tv_dakaname, "field 'tv_dakaname'", TextView.class);
    target.image_nogrid = Utils.findRequiredViewAsType(source, R.id.image_nogrid, "field 'image_nogrid'", ImageView.class);
    target.image_nogrid2 = Utils.findRequiredViewAsType(source, R.id.image_nogrid2, "field 'image_nogrid2'", ImageView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.layout_name = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layout_name'", LinearLayout.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.layout_tel = Utils.findRequiredViewAsType(source, R.id.layout_tel, "field 'layout_tel'", LinearLayout.class);
    target.btn_cancle = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
    viewLayBack = view;
    // The debouncing listener drops further clicks until a re-enable posted to the main thread
    // runs, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishDakaNewActivity target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tag = null;
    target.tv_dakaname = null;
    target.image_nogrid = null;
    target.image_nogrid2 = null;
    target.et_name = null;
    target.layout_name = null;
    target.et_tel = null;
    target.layout_tel = null;
    target.btn_cancle = null;
    target.btn_sure = null;

    viewLayBack.setOnClickListener(null);
    viewLayBack = null;
  }
}
