/*
 * ButterKnife binding for FenxiangH5Activity. It assigns five views to the activity's fields and
 * routes clicks on btn_sure and lay_back to the activity's onClick(View), passing the clicked view
 * so the handler can tell the two apart. lay_back has no field; only its View is kept so unbind
 * can detach its listener.
 */
package com.calvomex.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvomex.gps.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FenxiangH5Activity_ViewBinding implements Unbinder {
  private FenxiangH5Activity target;

  /**
   * Both held views exist only so unbind can remove their click listeners.
   */
  private View btnSureView;

  private View layBackView;

  @UiThread
  public FenxiangH5Activity_ViewBinding(FenxiangH5Activity target, View source) {
    this.target = target;

    View view;
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    // btn_sure is both a bound field and a click source, which is why the lookup and the cast are
    // separate steps.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which the activity's onClick(View) receives.
        target.onClick(p0);
      }
    });
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", RelativeLayout.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    // Only a method is bound here, so lay_back is looked up but not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
    layBackView = view;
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
    FenxiangH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.btn_sure = null;
    target.ll_web = null;
    target.tv_refresh = null;
    target.ll_error = null;

    // Both listeners, each holding the target, are detached and their views released.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    layBackView.setOnClickListener(null);
    layBackView = null;
  }
}
