/*
 * Connects the OpenRedMoneyActivity layout to the activity's view fields and its onClick method
 * for ButterKnife. The constructor looks up each required view in source and assigns 17 fields. It
 * also attaches a debouncing listener to the six clickable images, each forwarding to
 * target.onClick. unbind reverses this by nulling the fields and removing the listeners, and it
 * may run only once.
 */
package com.calvomex.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class OpenRedMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks bindings that have already been released.
   */
  private OpenRedMoneyActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener after the
   * activity's fields are nulled.
   */
  private View viewImgOpen;

  private View viewImgLaymoneyClose;

  private View viewImgDjqClose;

  private View viewImgLipinClose;

  private View viewImgWuClose;

  private View viewImgChoujiangClose;

  /**
   * findRequiredView throws with the given description when an id is absent from source, and
   * castView throws when the view has another type. A layout lacking any of these views therefore
   * fails while binding, not on first use.
   */
  @UiThread
  public OpenRedMoneyActivity_ViewBinding(final OpenRedMoneyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_open, "field 'img_open' and method 'onClick'");
    target.img_open = Utils.castView(view, R.id.img_open, "field 'img_open'", ImageView.class);
    viewImgOpen = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables itself, so a
    // rapid second tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onClick(p_view);
      }
    });
    // Non-clickable views need no saved reference, so lookup and cast happen in one call.
    target.relay_chai = Utils.findRequiredViewAsType(source, R.id.relay_chai, "field 'relay_chai'", RelativeLayout.class);
    target.tv_get_money = Utils.findRequiredViewAsType(source, R.id.tv_get_money, "field 'tv_get_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_laymoney_close, "field 'img_laymoney_close' and method 'onClick'");
    target.img_laymoney_close = Utils.castView(view, R.id.img_laymoney_close, "field 'img_laymoney_close'", ImageView.class);
    viewImgLaymoneyClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onClick(p_view);
      }
    });
    target.relay_money = Utils.findRequiredViewAsType(source, R.id.relay_money, "field 'relay_money'", RelativeLayout.class);
    target.tv_get_djq = Utils.findRequiredViewAsType(source, R.id.tv_get_djq, "field 'tv_get_djq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_djq_close, "field 'img_djq_close' and method 'onClick'");
    target.img_djq_close = Utils.castView(view, R.id.img_djq_close, "field 'img_djq_close'", ImageView.class);
    viewImgDjqClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onClick(p_view);
      }
    });
    target.relay_daijinquan = Utils.findRequiredViewAsType(source, R.id.relay_daijinquan, "field 'relay_daijinquan'", RelativeLayout.class);
    target.tv_lipin = Utils.findRequiredViewAsType(source, R.id.tv_lipin, "field 'tv_lipin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_lipin_close, "field 'img_lipin_close' and method 'onClick'");
    target.img_lipin_close = Utils.castView(view, R.id.img_lipin_close, "field 'img_lipin_close'", ImageView.class);
    viewImgLipinClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onClick(p_view);
      }
    });
    target.relay_lipin = Utils.findRequiredViewAsType(source, R.id.relay_lipin, "field 'relay_lipin'", RelativeLayout.class);
    target.tv_content3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tv_content3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_wu_close, "field 'img_wu_close' and method 'onClick'");
    target.img_wu_close = Utils.castView(view, R.id.img_wu_close, "field 'img_wu_close'", ImageView.class);
    viewImgWuClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onClick(p_view);
      }
    });
    target.relay_wu = Utils.findRequiredViewAsType(source, R.id.relay_wu, "field 'relay_wu'", RelativeLayout.class);
    target.tv_content_choujiang = Utils.findRequiredViewAsType(source, R.id.tv_content_choujiang, "field 'tv_content_choujiang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_choujiang_close, "field 'img_choujiang_close' and method 'onClick'");
    target.img_choujiang_close = Utils.castView(view, R.id.img_choujiang_close, "field 'img_choujiang_close'", ImageView.class);
    viewImgChoujiangClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onClick(p_view);
      }
    });
    target.relay_choudajiang = Utils.findRequiredViewAsType(source, R.id.relay_choudajiang, "field 'relay_choudajiang'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenRedMoneyActivity target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference held by the activity, so code using these fields after unbind
    // meets null.
    target.img_open = null;
    target.relay_chai = null;
    target.tv_get_money = null;
    target.img_laymoney_close = null;
    target.relay_money = null;
    target.tv_get_djq = null;
    target.img_djq_close = null;
    target.relay_daijinquan = null;
    target.tv_lipin = null;
    target.img_lipin_close = null;
    target.relay_lipin = null;
    target.tv_content3 = null;
    target.img_wu_close = null;
    target.relay_wu = null;
    target.tv_content_choujiang = null;
    target.img_choujiang_close = null;
    target.relay_choudajiang = null;

    // Listeners are removed through the saved views, because the activity's matching fields are
    // already null at this point.
    viewImgOpen.setOnClickListener(null);
    viewImgOpen = null;
    viewImgLaymoneyClose.setOnClickListener(null);
    viewImgLaymoneyClose = null;
    viewImgDjqClose.setOnClickListener(null);
    viewImgDjqClose = null;
    viewImgLipinClose.setOnClickListener(null);
    viewImgLipinClose = null;
    viewImgWuClose.setOnClickListener(null);
    viewImgWuClose = null;
    viewImgChoujiangClose.setOnClickListener(null);
    viewImgChoujiangClose = null;
  }
}
