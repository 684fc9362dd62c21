/*
 * Fills GuanzhuActivity's five annotated fields from a root view and sends clicks on lay_back and
 * btn_save to the activity's onClick. The clicked view is passed along so onClick can switch on
 * its id. unbind undoes all of this once; a second call throws.
 */
package com.calvomex.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class GuanzhuActivity_ViewBinding implements Unbinder {
  private GuanzhuActivity target;

  private View viewLayBack;

  /**
   * Like viewLayBack, held only so unbind can remove the listener.
   */
  private View viewBtnSave;

  @UiThread
  public GuanzhuActivity_ViewBinding(final GuanzhuActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // LinearLayout.
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    viewLayBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.lay_content = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'lay_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuanzhuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.btn_save = null;
    target.tv_1 = null;
    target.lay_content = null;

    // Detaching the listeners stops later clicks from calling onClick on an activity whose fields
    // are now null.
    viewLayBack.setOnClickListener(null);
    viewLayBack = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
