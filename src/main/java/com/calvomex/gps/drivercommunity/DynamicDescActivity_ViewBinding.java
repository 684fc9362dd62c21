/*
 * Binds the dynamic detail screen's views to fields of a DynamicDescActivity and routes clicks on
 * nine views to its single onClick. The constructor walks the layout in order. It fetches each
 * view by id under the root, casts it into its field and, for clickable views, keeps the view here
 * and attaches a debouncing listener. unbind reverses this in two passes. It first nulls every
 * activity field, then removes listeners through the views kept in this binding, which is why
 * those private copies exist. unbind is valid once; a repeat call throws IllegalStateException.
 */
package com.calvomex.gps.drivercommunity;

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
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.EmoticonView;
import com.calvomex.gps.view.MyGridView;

public class DynamicDescActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind starts; its null state is what marks the bindings as
   * cleared.
   */
  private DynamicDescActivity target;

  /**
   * One field for each view that has a click binding. unbind uses them to detach listeners after
   * the activity's own fields are already null.
   */
  private View layBackView;
  private View ivOperateView;
  private View tvPriseView;
  private View tvShareView;
  private View imgShowKeyboardView;
  private View etReplyView;
  private View btnReplyView;
  private View tvLoadingFailedRefreshView;
  /**
   * The only reference to the lay_top view, since the activity has no field for it.
   */
  private View layTopView;

  public DynamicDescActivity_ViewBinding(DynamicDescActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final because the anonymous listeners capture it. They call it
   * directly rather than through this.target, so they keep working until unbind removes them.
   */
  public DynamicDescActivity_ViewBinding(final DynamicDescActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent; castView then checks
    // that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so a view of any type with this id is accepted.
    target.layout_main_card = Utils.findRequiredView(source, R.id.layout_main_card, "field 'layout_main_card'");
    view = Utils.findRequiredView(source, R.id.iv_operate, "field 'iv_operate' and method 'onClick'");
    target.iv_operate = Utils.castView(view, R.id.iv_operate, "field 'iv_operate'", ImageView.class);
    ivOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", CircleImageView.class);
    target.img_auth_state = Utils.findRequiredViewAsType(source, R.id.img_auth_state, "field 'img_auth_state'", ImageView.class);
    target.tv_drivername = Utils.findRequiredViewAsType(source, R.id.tv_drivername, "field 'tv_drivername'", TextView.class);
    target.tv_regname = Utils.findRequiredViewAsType(source, R.id.tv_regname, "field 'tv_regname'", TextView.class);
    target.img_car_brand = Utils.findRequiredViewAsType(source, R.id.img_car_brand, "field 'img_car_brand'", ImageView.class);
    target.img_grade = Utils.findRequiredViewAsType(source, R.id.img_grade, "field 'img_grade'", ImageView.class);
    target.img_isvip = Utils.findRequiredViewAsType(source, R.id.img_isvip, "field 'img_isvip'", ImageView.class);
    target.tv_shuren = Utils.findRequiredViewAsType(source, R.id.tv_shuren, "field 'tv_shuren'", TextView.class);
    target.tv_zhiding = Utils.findRequiredViewAsType(source, R.id.tv_zhiding, "field 'tv_zhiding'", TextView.class);
    target.tv_jinghua = Utils.findRequiredViewAsType(source, R.id.tv_jinghua, "field 'tv_jinghua'", TextView.class);
    target.tv_jiangli = Utils.findRequiredViewAsType(source, R.id.tv_jiangli, "field 'tv_jiangli'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.img_loc = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'img_loc'", ImageView.class);
    target.tv_locationdes = Utils.findRequiredViewAsType(source, R.id.tv_locationdes, "field 'tv_locationdes'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    // The field grid_pic is filled from id layout_dynamicpic; the description names the field, not
    // the id, so errors mention grid_pic.
    target.grid_pic = Utils.findRequiredViewAsType(source, R.id.layout_dynamicpic, "field 'grid_pic'", MyGridView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    // Like the other clickable views, this one is fetched once and reused both for the field and
    // for its listener.
    view = Utils.findRequiredView(source, R.id.tv_prise, "field 'tv_prise' and method 'onClick'");
    target.tv_prise = Utils.castView(view, R.id.tv_prise, "field 'tv_prise'", TextView.class);
    tvPriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_addone = Utils.findRequiredViewAsType(source, R.id.tv_addone, "field 'tv_addone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout_reply = Utils.findRequiredViewAsType(source, R.id.layout_reply, "field 'layout_reply'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_show_keyboard, "field 'img_show_keyboard' and method 'onClick'");
    target.img_show_keyboard = Utils.castView(view, R.id.img_show_keyboard, "field 'img_show_keyboard'", ImageView.class);
    imgShowKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reply EditText is an input field and also reports taps to the shared onClick.
    view = Utils.findRequiredView(source, R.id.et_reply, "field 'et_reply' and method 'onClick'");
    target.et_reply = Utils.castView(view, R.id.et_reply, "field 'et_reply'", EditText.class);
    etReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply, "field 'btn_reply' and method 'onClick'");
    target.btn_reply = Utils.castView(view, R.id.btn_reply, "field 'btn_reply'", Button.class);
    btnReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ev_keyboard = Utils.findRequiredViewAsType(source, R.id.ev_keyboard, "field 'ev_keyboard'", EmoticonView.class);
    target.ll_dynamicdesc = Utils.findRequiredViewAsType(source, R.id.ll_dynamicdesc, "field 'll_dynamicdesc'", LinearLayout.class);
    // The refresh control reports to the same onClick as every other clickable view here, so
    // onClick has to tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_loading_failed_refresh, "field 'tv_loading_failed_refresh' and method 'onClick'");
    target.tv_loading_failed_refresh = Utils.castView(view, R.id.tv_loading_failed_refresh, "field 'tv_loading_failed_refresh'", TextView.class);
    tvLoadingFailedRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear_loading_failed = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'linear_loading_failed'", LinearLayout.class);
    // Only the method is bound for lay_top, so no cast is done and no activity field is set.
    view = Utils.findRequiredView(source, R.id.lay_top, "method 'onClick'");
    layTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the reference and clears this.target before any other work, so a second call fails at
    // the check instead of nulling the fields again.
    DynamicDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor, so the activity holds no view references after
    // unbinding.
    target.lay_back = null;
    target.layout_main_card = null;
    target.iv_operate = null;
    target.tv_tag = null;
    target.img_head = null;
    target.img_auth_state = null;
    target.tv_drivername = null;
    target.tv_regname = null;
    target.img_car_brand = null;
    target.img_grade = null;
    target.img_isvip = null;
    target.tv_shuren = null;
    target.tv_zhiding = null;
    target.tv_jinghua = null;
    target.tv_jiangli = null;
    target.tv_time = null;
    target.img_loc = null;
    target.tv_locationdes = null;
    target.tv_remark = null;
    target.grid_pic = null;
    target.tv_reply = null;
    target.tv_prise = null;
    target.tv_addone = null;
    target.tv_share = null;
    target.layout_reply = null;
    target.img_show_keyboard = null;
    target.et_reply = null;
    target.btn_reply = null;
    target.ev_keyboard = null;
    target.ll_dynamicdesc = null;
    target.tv_loading_failed_refresh = null;
    target.linear_loading_failed = null;

    // Listeners are removed only after the activity fields are nulled, using the copies this
    // binding kept.
    layBackView.setOnClickListener(null);
    layBackView = null;
    ivOperateView.setOnClickListener(null);
    ivOperateView = null;
    tvPriseView.setOnClickListener(null);
    tvPriseView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    imgShowKeyboardView.setOnClickListener(null);
    imgShowKeyboardView = null;
    etReplyView.setOnClickListener(null);
    etReplyView = null;
    btnReplyView.setOnClickListener(null);
    btnReplyView = null;
    tvLoadingFailedRefreshView.setOnClickListener(null);
    tvLoadingFailedRefreshView = null;
    // lay_top is detached here even though no activity field was cleared for it above.
    layTopView.setOnClickListener(null);
    layTopView = null;
  }
}
