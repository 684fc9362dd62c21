/*
 * Binds the FindPwdActivity layout: it fills the activity's view fields and routes clicks on four
 * views to the activity's onClick. Each clickable view is first found, then cast into its field,
 * and then given a DebouncingOnClickListener that forwards to target.onClick. Those views are also
 * kept in private fields, so unbind() can remove their listeners after the activity's fields have
 * been nulled. The constructor must run before the activity uses the fields; unbind() can run only
 * once.
 */
package com.calvomex.gps.logon;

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

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  /**
   * Kept apart from the target's fields because unbind() nulls those first but still has to remove
   * the listeners from these views.
   */
  private View viewLinearBack;

  private View viewVerifyCode;

  private View viewImgVisible;

  private View viewConfirm;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View, then cast, so the same instance gets the field and the listener.
    // A missing id throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.linear_back, "field 'linear_back' and method 'onClick'");
    target.linear_back = Utils.castView(view, R.id.linear_back, "field 'linear_back'", LinearLayout.class);
    viewLinearBack = view;
    // Butter Knife's debouncing listener drops a click that follows another too quickly, then
    // forwards to the activity's onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    target.et_phoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'et_phoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verifycode, "field 'btn_verifycode' and method 'onClick'");
    target.btn_verifycode = Utils.castView(view, R.id.btn_verifycode, "field 'btn_verifycode'", Button.class);
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_verifycode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'et_verifycode'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    viewImgVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'onClick'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_back = null;
    target.tv_center = null;
    target.et_phoneNum = null;
    target.btn_verifycode = null;
    target.et_verifycode = null;
    target.et_password = null;
    target.img_visible = null;
    target.btn_comfirm = null;

    // Removing the listeners drops the anonymous classes that hold a reference back to the
    // activity.
    viewLinearBack.setOnClickListener(null);
    viewLinearBack = null;
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewImgVisible.setOnClickListener(null);
    viewImgVisible = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
