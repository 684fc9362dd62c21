/*
 * Binds views from an inflated fragment layout onto a VipFragment and detaches them again. The
 * constructor looks up each view by resource id, casts it to the declared widget type and assigns
 * it to the matching fragment field. For nine clickable views it installs a debouncing listener
 * and keeps the view in a private field of this class, so that unbind can remove that listener
 * later. Every click listener forwards to the same fragment onClick method. unbind must come after
 * the constructor and may run only once. It clears the fragment's fields and the stored views.
 */
package com.beldalin.gps.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.NoScrollListview;
import com.calvomex.gps.R;

public class VipFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bound views. Set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private VipFragment target;

  /**
   * The views that have click listeners are kept here only so that unbind can set their listeners
   * back to null. The fragment fields cannot serve this purpose because unbind clears them first,
   * and linear_vip_goods has no fragment field at all.
   */
  private View linearVipView;
  private View llFromcityView;
  private View llTocityView;
  private View llCarTypeView;
  private View llCarLengthView;
  private View tvLoadingFailedRefreshView;
  private View llVipCardView;
  private View tvViphelperView;
  private View linearVipGoodsView;

  @UiThread
  public VipFragment_ViewBinding(final VipFragment target, View source) {
    this.target = target;

    // Views that are only read by the fragment, with no click handling, use a single typed lookup
    // and keep no local reference.
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    View view;
    // For clickable views, the raw View is fetched once so the same instance can be cast into the
    // fragment field, stored locally, and given a listener.
    view = Utils.findRequiredView(source, R.id.linear_vip, "field 'linearVip' and method 'onClick'");
    target.linearVip = Utils.castView(view, R.id.linear_vip, "field 'linearVip'", LinearLayout.class);
    linearVipView = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables clicks
    // after an earlier one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine handlers call the same fragment method with the clicked view. The fragment
        // therefore has to branch on the view or its id to tell the clicks apart.
        target.onClick(v);
      }
    });
    target.llYjLx = Utils.findRequiredViewAsType(source, R.id.ll_yj_lx, "field 'llYjLx'", RelativeLayout.class);
    target.tvFromcity = Utils.findRequiredViewAsType(source, R.id.tv_fromcity, "field 'tvFromcity'", TextView.class);
    target.ivFromcity = Utils.findRequiredViewAsType(source, R.id.iv_fromcity, "field 'ivFromcity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fromcity, "field 'llFromcity' and method 'onClick'");
    target.llFromcity = Utils.castView(view, R.id.ll_fromcity, "field 'llFromcity'", LinearLayout.class);
    llFromcityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTocity = Utils.findRequiredViewAsType(source, R.id.tv_tocity, "field 'tvTocity'", TextView.class);
    target.ivTocity = Utils.findRequiredViewAsType(source, R.id.iv_tocity, "field 'ivTocity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tocity, "field 'llTocity' and method 'onClick'");
    target.llTocity = Utils.castView(view, R.id.ll_tocity, "field 'llTocity'", LinearLayout.class);
    llTocityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'tvCarType'", TextView.class);
    target.ivCarType = Utils.findRequiredViewAsType(source, R.id.iv_carType, "field 'ivCarType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_carType, "field 'llCarType' and method 'onClick'");
    target.llCarType = Utils.castView(view, R.id.ll_carType, "field 'llCarType'", LinearLayout.class);
    llCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCarLength = Utils.findRequiredViewAsType(source, R.id.tv_carLength, "field 'tvCarLength'", TextView.class);
    target.ivCarLength = Utils.findRequiredViewAsType(source, R.id.iv_carLength, "field 'ivCarLength'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_carLength, "field 'llCarLength' and method 'onClick'");
    target.llCarLength = Utils.castView(view, R.id.ll_carLength, "field 'llCarLength'", LinearLayout.class);
    llCarLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCity = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    target.vipGoodsList = Utils.findRequiredViewAsType(source, R.id.vip_goods_list, "field 'vipGoodsList'", RecyclerView.class);
    target.imgNodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'imgNodata'", ImageView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    // The refresh text is registered both as a field and as a click target, so the fragment can
    // show or hide it and also react when it is tapped.
    view = Utils.findRequiredView(source, R.id.tv_loading_failed_refresh, "field 'tvLoadingFailedRefresh' and method 'onClick'");
    target.tvLoadingFailedRefresh = Utils.castView(view, R.id.tv_loading_failed_refresh, "field 'tvLoadingFailedRefresh'", TextView.class);
    tvLoadingFailedRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.llVipGoodsPage = Utils.findRequiredViewAsType(source, R.id.ll_vip_goods_page, "field 'llVipGoodsPage'", LinearLayout.class);
    target.imgUserphoto = Utils.findRequiredViewAsType(source, R.id.img_userphoto, "field 'imgUserphoto'", CircleImageView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    // Although the field is named like a TextView, the id tv_Renew is cast to ImageView here. The
    // layout must declare an ImageView (or a subclass) for this cast to succeed.
    target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tv_Renew, "field 'tvRenew'", ImageView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_vip_card, "field 'llVipCard' and method 'onClick'");
    target.llVipCard = Utils.castView(view, R.id.ll_vip_card, "field 'llVipCard'", LinearLayout.class);
    llVipCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list and the circular photo view are this project's own widget classes. Their layout
    // entries must use exactly these types or the cast fails.
    target.vipList = Utils.findRequiredViewAsType(source, R.id.vip_list, "field 'vipList'", NoScrollListview.class);
    target.webLl = Utils.findRequiredViewAsType(source, R.id.web_ll, "field 'webLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_viphelper, "field 'tvViphelper' and method 'onClick'");
    target.tvViphelper = Utils.castView(view, R.id.tv_viphelper, "field 'tvViphelper'", TextView.class);
    tvViphelperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layVip = Utils.findRequiredViewAsType(source, R.id.lay_vip, "field 'layVip'", LinearLayout.class);
    // This view is bound for its click only. It is not assigned to any fragment field, so the
    // stored local reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.linear_vip_goods, "method 'onClick'");
    linearVipGoodsView = view;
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
    // The target is copied to a local before the field is cleared, so the clearing below still has
    // a reference to the fragment.
    VipFragment target = this.target;
    // A second unbind, or an unbind after a failed clear, finds the field null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the work means that even if a later step throws, this
    // binding is already marked as cleared.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree. Any fragment
    // code that runs after unbind must expect these fields to be null.
    target.tvVip = null;
    target.linearVip = null;
    target.llYjLx = null;
    target.tvFromcity = null;
    target.ivFromcity = null;
    target.llFromcity = null;
    target.tvTocity = null;
    target.ivTocity = null;
    target.llTocity = null;
    target.tvCarType = null;
    target.ivCarType = null;
    target.llCarType = null;
    target.tvCarLength = null;
    target.ivCarLength = null;
    target.llCarLength = null;
    target.llCity = null;
    target.vipGoodsList = null;
    target.imgNodata = null;
    target.tvNodata = null;
    target.tvLoadingFailedRefresh = null;
    target.llNoData = null;
    target.llVipGoodsPage = null;
    target.imgUserphoto = null;
    target.tvData = null;
    target.tvVipTime = null;
    target.tvRenew = null;
    target.llTime = null;
    target.llVipCard = null;
    target.vipList = null;
    target.webLl = null;
    target.tvViphelper = null;
    target.layVip = null;

    // Each stored view loses its listener before the reference is dropped. Otherwise the view
    // would still hold an anonymous listener that captures the fragment.
    linearVipView.setOnClickListener(null);
    linearVipView = null;
    llFromcityView.setOnClickListener(null);
    llFromcityView = null;
    llTocityView.setOnClickListener(null);
    llTocityView = null;
    llCarTypeView.setOnClickListener(null);
    llCarTypeView = null;
    llCarLengthView.setOnClickListener(null);
    llCarLengthView = null;
    tvLoadingFailedRefreshView.setOnClickListener(null);
    tvLoadingFailedRefreshView = null;
    llVipCardView.setOnClickListener(null);
    llVipCardView = null;
    tvViphelperView.setOnClickListener(null);
    tvViphelperView = null;
    // The click-only view is detached last, in the same way as the others, even though the
    // fragment never held a field for it.
    linearVipGoodsView.setOnClickListener(null);
    linearVipGoodsView = null;
  }
}
