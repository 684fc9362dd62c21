/*
 * Connects NewOpenRedMoneyActivity's annotated fields to views found under a source view, and
 * routes clicks on six of them to the activity's onClick. Construction looks up each required view
 * by id, casts it to the field type and keeps a reference to every clickable view. unbind later
 * clears those fields and listeners, and it may run only once.
 */
package com.beldalin.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class NewOpenRedMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a second unbind finds it null and throws.
   */
  private NewOpenRedMoneyActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View imgOpenView;

  private View imgLaymoneyCloseView;

  private View imgMoneyCloseView;

  private View imgWuCloseView;

  private View tvContentChoujiangView;

  private View imgChoujiangCloseView;

  @UiThread
  public NewOpenRedMoneyActivity_ViewBinding(final NewOpenRedMoneyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_open, "field 'img_open' and method 'onClick'");
    target.img_open = Utils.castView(view, R.id.img_open, "field 'img_open'", ImageView.class);
    imgOpenView = view;
    // The debouncing listener ignores further clicks until the first one has been handled on the
    // main thread, then forwards the click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.relay_chai = Utils.findRequiredViewAsType(source, R.id.relay_chai, "field 'relay_chai'", LinearLayout.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_str = Utils.findRequiredViewAsType(source, R.id.tv_str, "field 'tv_str'", TextView.class);
    target.lay_content_1 = Utils.findRequiredViewAsType(source, R.id.lay_content_1, "field 'lay_content_1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_laymoney_close, "field 'img_laymoney_close' and method 'onClick'");
    target.img_laymoney_close = Utils.castView(view, R.id.img_laymoney_close, "field 'img_laymoney_close'", ImageView.class);
    imgLaymoneyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_money_close, "field 'img_money_close' and method 'onClick'");
    target.img_money_close = Utils.castView(view, R.id.img_money_close, "field 'img_money_close'", ImageView.class);
    imgMoneyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lay_content = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'lay_content'", LinearLayout.class);
    target.tv_content3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tv_content3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_wu_close, "field 'img_wu_close' and method 'onClick'");
    target.img_wu_close = Utils.castView(view, R.id.img_wu_close, "field 'img_wu_close'", ImageView.class);
    imgWuCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lay_wu = Utils.findRequiredViewAsType(source, R.id.lay_wu, "field 'lay_wu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_content_choujiang, "field 'tv_content_choujiang' and method 'onClick'");
    target.tv_content_choujiang = Utils.castView(view, R.id.tv_content_choujiang, "field 'tv_content_choujiang'", TextView.class);
    tvContentChoujiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_choujiang_close, "field 'img_choujiang_close' and method 'onClick'");
    target.img_choujiang_close = Utils.castView(view, R.id.img_choujiang_close, "field 'img_choujiang_close'", ImageView.class);
    imgChoujiangCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lay_choudajiang = Utils.findRequiredViewAsType(source, R.id.lay_choudajiang, "field 'lay_choudajiang'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOpenRedMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_open = null;
    target.relay_chai = null;
    target.tv_msg = null;
    target.tv_type = null;
    target.tv_str = null;
    target.lay_content_1 = null;
    target.img_laymoney_close = null;
    target.img_money_close = null;
    target.lay_content = null;
    target.tv_content3 = null;
    target.img_wu_close = null;
    target.lay_wu = null;
    target.tv_content_choujiang = null;
    target.img_choujiang_close = null;
    target.lay_choudajiang = null;

    imgOpenView.setOnClickListener(null);
    imgOpenView = null;
    imgLaymoneyCloseView.setOnClickListener(null);
    imgLaymoneyCloseView = null;
    imgMoneyCloseView.setOnClickListener(null);
    imgMoneyCloseView = null;
    imgWuCloseView.setOnClickListener(null);
    imgWuCloseView = null;
    tvContentChoujiangView.setOnClickListener(null);
    tvContentChoujiangView = null;
    imgChoujiangCloseView.setOnClickListener(null);
    imgChoujiangCloseView = null;
  }
}
