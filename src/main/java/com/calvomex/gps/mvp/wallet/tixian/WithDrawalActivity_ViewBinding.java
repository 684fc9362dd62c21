package com.calvomex.gps.mvp.wallet.tixian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class WithDrawalActivity_ViewBinding implements Unbinder {
  private WithDrawalActivity target;
  private View view_tv_all;
  private View view_tv_commit;
  private View view_iv_change_bank;
  private View view_lay_back;

  @UiThread
  public WithDrawalActivity_ViewBinding(WithDrawalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawalActivity_ViewBinding(final WithDrawalActivity target, View source) {
    this.target = target;

    View view;
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.et_txje = Utils.findRequiredViewAsType(source, R.id.et_txje, "field 'et_txje'", EditText.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_bank_username = Utils.findRequiredViewAsType(source, R.id.tv_bank_username, "field 'tv_bank_username'", TextView.class);
    target.tv_bank_number = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'tv_bank_number'", TextView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    view_tv_all = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    view_tv_commit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_bank, "method 'onClick'");
    view_iv_change_bank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
    view_lay_back = view;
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
    WithDrawalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.et_txje = null;
    target.tv_bank_name = null;
    target.tv_bank_username = null;
    target.tv_bank_number = null;
    target.tv_commit = null;

    view_tv_all.setOnClickListener(null);
    view_tv_all = null;
    view_tv_commit.setOnClickListener(null);
    view_tv_commit = null;
    view_iv_change_bank.setOnClickListener(null);
    view_iv_change_bank = null;
    view_lay_back.setOnClickListener(null);
    view_lay_back = null;
  }
}
