/*
 * A ButterKnife-style binder for ModifyPwdActivty. The constructor looks up each view by id in
 * source, casts it and writes it into the activity's package-private fields. For the four
 * clickable views it attaches a DebouncingOnClickListener that forwards to target.onClick, and it
 * keeps references to those views. unbind clears the fields and the listeners and can run only
 * once.
 */
package com.calvomex.gps.dialog;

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

public class ModifyPwdActivty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind is detected.
   */
  private ModifyPwdActivty target;

  /**
   * These four view fields are held only so unbind can detach their click listeners.
   */
  private View viewImgVisible1;

  private View viewImgVisible2;

  private View viewBtnCenter;

  private View viewBtnRight;

  @UiThread
  public ModifyPwdActivty_ViewBinding(final ModifyPwdActivty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // message quotes the field description given here.
    target.et_oldpwd = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'et_oldpwd'", EditText.class);
    target.tv_oldpwd = Utils.findRequiredViewAsType(source, R.id.tv_oldpwd, "field 'tv_oldpwd'", TextView.class);
    // The lookup and the cast are split because the same view is stored in the activity field and
    // also receives the click listener.
    view = Utils.findRequiredView(source, R.id.img_visible1, "field 'img_visible1' and method 'onClick'");
    target.img_visible1 = Utils.castView(view, R.id.img_visible1, "field 'img_visible1'", ImageView.class);
    viewImgVisible1 = view;
    // The debouncing listener drops a rapid repeated tap, so a quick double tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_pwd_error = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tv_pwd_error'", TextView.class);
    target.lay_pwd_error = Utils.findRequiredViewAsType(source, R.id.lay_pwd_error, "field 'lay_pwd_error'", LinearLayout.class);
    target.et_newpwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'et_newpwd'", EditText.class);
    target.tv_newpwd = Utils.findRequiredViewAsType(source, R.id.tv_newpwd, "field 'tv_newpwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_visible2, "field 'img_visible2' and method 'onClick'");
    target.img_visible2 = Utils.castView(view, R.id.img_visible2, "field 'img_visible2'", ImageView.class);
    viewImgVisible2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_center, "field 'btn_center' and method 'onClick'");
    target.btn_center = Utils.castView(view, R.id.btn_center, "field 'btn_center'", Button.class);
    viewBtnCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivty target = this.target;
    // A second call fails fast rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these fields gets null; the activity calls unbind
    // from onDestroy, after super.onDestroy.
    target.et_oldpwd = null;
    target.tv_oldpwd = null;
    target.img_visible1 = null;
    target.tv_pwd_error = null;
    target.lay_pwd_error = null;
    target.et_newpwd = null;
    target.tv_newpwd = null;
    target.img_visible2 = null;
    target.btn_left = null;
    target.btn_center = null;
    target.btn_right = null;

    // Removing the listeners drops the views' references to anonymous classes that capture target.
    viewImgVisible1.setOnClickListener(null);
    viewImgVisible1 = null;
    viewImgVisible2.setOnClickListener(null);
    viewImgVisible2 = null;
    viewBtnCenter.setOnClickListener(null);
    viewBtnCenter = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
