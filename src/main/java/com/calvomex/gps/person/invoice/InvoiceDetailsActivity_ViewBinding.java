package com.calvomex.gps.person.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class InvoiceDetailsActivity_ViewBinding implements Unbinder {
  private InvoiceDetailsActivity target;

  @UiThread
  public InvoiceDetailsActivity_ViewBinding(InvoiceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceDetailsActivity_ViewBinding(final InvoiceDetailsActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_applytime = Utils.findRequiredViewAsType(source, R.id.tv_applytime, "field 'tv_applytime'", TextView.class);
    target.ll_applytime = Utils.findRequiredViewAsType(source, R.id.ll_applytime, "field 'll_applytime'", LinearLayout.class);
    target.img_yyzz = Utils.findRequiredViewAsType(source, R.id.img_yyzz, "field 'img_yyzz'", ImageView.class);
    target.img_swdjz = Utils.findRequiredViewAsType(source, R.id.img_swdjz, "field 'img_swdjz'", ImageView.class);
    target.img_khxkz = Utils.findRequiredViewAsType(source, R.id.img_khxkz, "field 'img_khxkz'", ImageView.class);
    target.img_yyzz_status = Utils.findRequiredViewAsType(source, R.id.img_yyzz_status, "field 'img_yyzz_status'", ImageView.class);
    target.ll_yyzz_status = Utils.findRequiredViewAsType(source, R.id.ll_yyzz_status, "field 'll_yyzz_status'", LinearLayout.class);
    target.tv_yyzz_hint = Utils.findRequiredViewAsType(source, R.id.tv_yyzz_hint, "field 'tv_yyzz_hint'", TextView.class);
    target.img_swdjz_status = Utils.findRequiredViewAsType(source, R.id.img_swdjz_status, "field 'img_swdjz_status'", ImageView.class);
    target.ll_swdjz_status = Utils.findRequiredViewAsType(source, R.id.ll_swdjz_status, "field 'll_swdjz_status'", LinearLayout.class);
    target.tv_swdjz_hint = Utils.findRequiredViewAsType(source, R.id.tv_swdjz_hint, "field 'tv_swdjz_hint'", TextView.class);
    target.img_khxkz_status = Utils.findRequiredViewAsType(source, R.id.img_khxkz_status, "field 'img_khxkz_status'", ImageView.class);
    target.ll_khxkz_status = Utils.findRequiredViewAsType(source, R.id.ll_khxkz_status, "field 'll_khxkz_status'", LinearLayout.class);
    target.tv_khxkz_hint = Utils.findRequiredViewAsType(source, R.id.tv_khxkz_hint, "field 'tv_khxkz_hint'", TextView.class);
    target.tv_billnum = Utils.findRequiredViewAsType(source, R.id.tv_billnum, "field 'tv_billnum'", TextView.class);
    target.tv_billtime = Utils.findRequiredViewAsType(source, R.id.tv_billtime, "field 'tv_billtime'", TextView.class);
    target.ll_hotline = Utils.findRequiredViewAsType(source, R.id.ll_hotline, "field 'll_hotline'", LinearLayout.class);
    target.tv_hotline = Utils.findRequiredViewAsType(source, R.id.tv_hotline, "field 'tv_hotline'", TextView.class);
    target.ll_zhengJian = Utils.findRequiredViewAsType(source, R.id.ll_zhengJian, "field 'll_zhengJian'", LinearLayout.class);
    target.ll_khxkz = Utils.findRequiredViewAsType(source, R.id.ll_khxkz, "field 'll_khxkz'", LinearLayout.class);
    target.ll_commit = Utils.findRequiredViewAsType(source, R.id.ll_commit, "field 'll_commit'", LinearLayout.class);
    target.rl_exp = Utils.findRequiredViewAsType(source, R.id.rl_exp, "field 'rl_exp'", RelativeLayout.class);
    target.rl_bills = Utils.findRequiredViewAsType(source, R.id.rl_bills, "field 'rl_bills'", RelativeLayout.class);
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    target.rl_yyzz = Utils.findRequiredViewAsType(source, R.id.rl_yyzz, "field 'rl_yyzz'", RelativeLayout.class);
    target.rl_swdjz = Utils.findRequiredViewAsType(source, R.id.rl_swdjz, "field 'rl_swdjz'", RelativeLayout.class);
    target.rl_khxkz = Utils.findRequiredViewAsType(source, R.id.rl_khxkz, "field 'rl_khxkz'", RelativeLayout.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.tv_expmsg = Utils.findRequiredViewAsType(source, R.id.tv_expmsg, "field 'tv_expmsg'", TextView.class);
    target.tv_exptime = Utils.findRequiredViewAsType(source, R.id.tv_exptime, "field 'tv_exptime'", TextView.class);
    target.tv_totalmon = Utils.findRequiredViewAsType(source, R.id.tv_totalmon, "field 'tv_totalmon'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_back = null;
    target.tv_status = null;
    target.tv_applytime = null;
    target.ll_applytime = null;
    target.img_yyzz = null;
    target.img_swdjz = null;
    target.img_khxkz = null;
    target.img_yyzz_status = null;
    target.ll_yyzz_status = null;
    target.tv_yyzz_hint = null;
    target.img_swdjz_status = null;
    target.ll_swdjz_status = null;
    target.tv_swdjz_hint = null;
    target.img_khxkz_status = null;
    target.ll_khxkz_status = null;
    target.tv_khxkz_hint = null;
    target.tv_billnum = null;
    target.tv_billtime = null;
    target.ll_hotline = null;
    target.tv_hotline = null;
    target.ll_zhengJian = null;
    target.ll_khxkz = null;
    target.ll_commit = null;
    target.rl_exp = null;
    target.rl_bills = null;
    target.rl_progress = null;
    target.rl_yyzz = null;
    target.rl_swdjz = null;
    target.rl_khxkz = null;
    target.tv_commit = null;
    target.pb_loading = null;
    target.tv_expmsg = null;
    target.tv_exptime = null;
    target.tv_totalmon = null;
    target.tv_name = null;
    target.tv_addr = null;
  }
}
