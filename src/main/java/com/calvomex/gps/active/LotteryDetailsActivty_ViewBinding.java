/*
 * Binds a LotteryDetailsActivty's view fields to the views of its inflated layout, sends clicks on
 * three of those views to the activity's onClick, and undoes all of it on unbind. The constructor
 * finds each view by resource id under a source view, casts it to the field's type and assigns it.
 * A missing or wrongly typed view makes Butterknife's required lookups throw during construction.
 * The three clickable views are also kept in private fields so unbind can detach their listeners.
 * unbind may run only once, and afterwards the target and every bound field are null.
 */
package com.calvomex.gps.active;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.MyGifView;

public class LotteryDetailsActivty_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private LotteryDetailsActivty target;

  /**
   * These three views are kept because they carry click listeners that unbind must remove.
   */
  private View layBackView;
  private View tvOperate2View;
  private View btnSubmitView;

  public LotteryDetailsActivty_ViewBinding(LotteryDetailsActivty target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LotteryDetailsActivty_ViewBinding(final LotteryDetailsActivty target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, so the activity must tell the views apart,
        // for example by view id.
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operate_2, "field 'tv_operate_2' and method 'onClick'");
    target.tv_operate_2 = Utils.castView(view, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    tvOperate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_bigpic = Utils.findRequiredViewAsType(source, R.id.iv_bigpic, "field 'iv_bigpic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.lb_price = Utils.findRequiredViewAsType(source, R.id.lb_price, "field 'lb_price'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_discribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tv_discribe'", TextView.class);
    target.tv_totalcount = Utils.findRequiredViewAsType(source, R.id.tv_totalcount, "field 'tv_totalcount'", TextView.class);
    target.lv_winlist = Utils.findRequiredViewAsType(source, R.id.lv_winlist, "field 'lv_winlist'", LinearLayout.class);
    target.ll_loadingnames = Utils.findRequiredViewAsType(source, R.id.ll_loadingnames, "field 'll_loadingnames'", LinearLayout.class);
    target.ll_winlist = Utils.findRequiredViewAsType(source, R.id.ll_winlist, "field 'll_winlist'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    target.imgLoadingFailed = Utils.findRequiredViewAsType(source, R.id.img_loading_failed, "field 'imgLoadingFailed'", ImageView.class);
    // The field names here differ from the layout ids: tv_refresh maps to
    // tv_loading_failed_refresh and ll_fail to linear_loading_failed.
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_loading_failed_refresh, "field 'tv_refresh'", TextView.class);
    target.ll_fail = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'll_fail'", LinearLayout.class);
    target.iv_lottery_bg = Utils.findRequiredViewAsType(source, R.id.iv_lottery_bg, "field 'iv_lottery_bg'", ImageView.class);
    target.gifview = Utils.findRequiredViewAsType(source, R.id.gifview, "field 'gifview'", MyGifView.class);
    target.rl_lottering = Utils.findRequiredViewAsType(source, R.id.rl_lottering, "field 'rl_lottering'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    // Unlike btn_submit, btn_comfirm is bound without a click listener.
    target.btn_comfirm = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    target.rl_result = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rl_result'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LotteryDetailsActivty target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so this binding no longer holds the activity even
    // though the local copy is still used below.
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.tv_operate_2 = null;
    target.iv_bigpic = null;
    target.tv_name = null;
    target.lb_price = null;
    target.tv_price = null;
    target.tv_discribe = null;
    target.tv_totalcount = null;
    target.lv_winlist = null;
    target.ll_loadingnames = null;
    target.ll_winlist = null;
    target.scrollView = null;
    target.btn_submit = null;
    target.ll_data = null;
    target.imgLoadingFailed = null;
    target.tv_refresh = null;
    target.ll_fail = null;
    target.iv_lottery_bg = null;
    target.gifview = null;
    target.rl_lottering = null;
    target.ivBg = null;
    target.tv_result = null;
    target.btn_comfirm = null;
    target.rl_result = null;

    // The anonymous listeners capture the target, so removing them stops these views from keeping
    // the activity reachable.
    layBackView.setOnClickListener(null);
    layBackView = null;
    tvOperate2View.setOnClickListener(null);
    tvOperate2View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
