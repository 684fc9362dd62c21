/*
 * Binds the views of a LogonActivity layout to the activity's fields and clears them again. The
 * constructor looks up each view by id in the given root and stores it straight into the matching
 * field of the target. It must run before the activity uses any of these fields. unbind() drops
 * the target and nulls the same fields so the views are no longer held.
 */
package com.beldalin.gps.logon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class LogonActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). The null value is what unbind() uses to detect a
   * second call.
   */
  private LogonActivity target;

  @UiThread
  public LogonActivity_ViewBinding(LogonActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view has another
    // type, so a layout lacking any of these ids fails here instead of leaving a null field.
    target.lay_other_way = Utils.findRequiredViewAsType(source, R.id.lay_other_way, "field 'lay_other_way'", LinearLayout.class);
    target.et_phoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'et_phoneNum'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.img_visible = Utils.findRequiredViewAsType(source, R.id.img_visible, "field 'img_visible'", ImageView.class);
    // The field name and the id differ here: btn_logon is filled from the view with id
    // btn_comfirm.
    target.btn_logon = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_logon'", Button.class);
    target.tv_forget_pwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    target.tv_login_pwd = Utils.findRequiredViewAsType(source, R.id.tv_login_pwd, "field 'tv_login_pwd'", TextView.class);
    target.tv_login_verifycode = Utils.findRequiredViewAsType(source, R.id.tv_login_verifycode, "field 'tv_login_verifycode'", TextView.class);
    // These two divider views are looked up without a type, so their fields only get a plain View.
    target.line_login_pwd = Utils.findRequiredView(source, R.id.line_login_pwd, "field 'line_login_pwd'");
    target.line_login_verifycode = Utils.findRequiredView(source, R.id.line_login_verifycode, "field 'line_login_verifycode'");
    target.ll_login_pwd = Utils.findRequiredViewAsType(source, R.id.ll_login_pwd, "field 'll_login_pwd'", LinearLayout.class);
    target.ll_login_verifycode = Utils.findRequiredViewAsType(source, R.id.ll_login_verifycode, "field 'll_login_verifycode'", LinearLayout.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    target.btn_verifycode = Utils.findRequiredViewAsType(source, R.id.btn_verifycode, "field 'btn_verifycode'", Button.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_link_costomer = Utils.findRequiredViewAsType(source, R.id.tv_link_costomer, "field 'tv_link_costomer'", TextView.class);
    target.tv_ysxy = Utils.findRequiredViewAsType(source, R.id.tv_ysxy, "field 'tv_ysxy'", TextView.class);
    target.img_isRead = Utils.findRequiredViewAsType(source, R.id.img_isRead, "field 'img_isRead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so that this.target can be cleared before the fields are nulled.
    LogonActivity target = this.target;
    // A second unbind() finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order, so the activity no
    // longer holds the views after unbinding.
    target.lay_other_way = null;
    target.et_phoneNum = null;
    target.et_password = null;
    target.img_visible = null;
    target.btn_logon = null;
    target.tv_forget_pwd = null;
    target.tv_login_pwd = null;
    target.tv_login_verifycode = null;
    target.line_login_pwd = null;
    target.line_login_verifycode = null;
    target.ll_login_pwd = null;
    target.ll_login_verifycode = null;
    target.et_verify_code = null;
    target.btn_verifycode = null;
    target.tv_register = null;
    target.tv_link_costomer = null;
    target.tv_ysxy = null;
    target.img_isRead = null;
  }
}
