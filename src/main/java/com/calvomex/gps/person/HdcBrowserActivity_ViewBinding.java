package com.calvomex.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import com.beldalin.gps.view.MoveTextview;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class HdcBrowserActivity_ViewBinding implements Unbinder {
  private HdcBrowserActivity target;
  private View view_btn_yindao;

  @UiThread
  public HdcBrowserActivity_ViewBinding(HdcBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdcBrowserActivity_ViewBinding(final HdcBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.btn_yindao = Utils.findRequiredViewAsType(source, R.id.btn_yindao, "field 'btn_yindao'", MoveTextview.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_yindao, "method 'onClick'");
    view_btn_yindao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HdcBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ll_error = null;
    target.btn_yindao = null;
    target.ll_web = null;
    target.tv_refresh = null;
    target.progressbar = null;

    view_btn_yindao.setOnClickListener(null);
    view_btn_yindao = null;
  }
}
