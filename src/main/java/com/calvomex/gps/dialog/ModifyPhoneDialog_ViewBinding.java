/*
 * Connects ModifyPhoneDialog's annotated fields and click handler to the views in its layout, and
 * undoes that wiring in unbind. The constructor looks up each view by id and throws with the
 * quoted field description if a required view is missing or has the wrong type. The three buttons'
 * clicks go through debouncing listeners to target.onClick, and their views are kept here so
 * unbind can detach the listeners.
 */
package com.calvomex.gps.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class ModifyPhoneDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where setting it to null marks the bindings as
   * cleared.
   */
  private ModifyPhoneDialog target;

  private View btnVerifyCodeView;

  private View btnCancleView;

  private View btnSubmitView;

  @UiThread
  public ModifyPhoneDialog_ViewBinding(ModifyPhoneDialog target) {
    // The activity form binds against the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneDialog_ViewBinding(final ModifyPhoneDialog target, View source) {
    this.target = target;

    View view;
    target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
    target.tv_phonenum = Utils.findRequiredViewAsType(source, R.id.tv_phonenum, "field 'tv_phonenum'", TextView.class);
    target.tv_phoneNum_error = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum_error, "field 'tv_phoneNum_error'", TextView.class);
    target.lay_phoneNum_error = Utils.findRequiredViewAsType(source, R.id.lay_phoneNum_error, "field 'lay_phoneNum_error'", LinearLayout.class);
    target.et_verifycode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'et_verifycode'", EditText.class);
    target.tv_verifycode = Utils.findRequiredViewAsType(source, R.id.tv_verifycode, "field 'tv_verifycode'", TextView.class);
    // Found as a plain View and cast separately because the same view also gets a click listener.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verifycode' and method 'onClick'");
    target.btn_verifycode = Utils.castView(view, R.id.btn_verify_code, "field 'btn_verifycode'", Button.class);
    btnVerifyCodeView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a double tap cannot send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_main_infor = Utils.findRequiredViewAsType(source, R.id.lay_main_infor, "field 'lay_main_infor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btn_cancle' and method 'onClick'");
    target.btn_cancle = Utils.castView(view, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
    btnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_submit, "field 'btn_confirm'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.framedialog = Utils.findRequiredViewAsType(source, R.id.framedialog, "field 'framedialog'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views after unbinding.
    target.et_phonenum = null;
    target.tv_phonenum = null;
    target.tv_phoneNum_error = null;
    target.lay_phoneNum_error = null;
    target.et_verifycode = null;
    target.tv_verifycode = null;
    target.btn_verifycode = null;
    target.lay_main_infor = null;
    target.btn_cancle = null;
    target.btn_confirm = null;
    target.framedialog = null;

    // Listeners are removed so the buttons no longer reference the target.
    btnVerifyCodeView.setOnClickListener(null);
    btnVerifyCodeView = null;
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
