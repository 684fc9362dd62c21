/*
 * Wires DynamicDescActivity to its layout. It finds thirty-two views by id, assigns them to the
 * activity's fields and attaches a debounced click listener to nine of them, each passing the
 * clicked view to the activity's single onClick. unbind reverses this by nulling the fields,
 * removing the listeners and dropping the held views, and it may run only once. The constructor
 * needs the layout already inflated in source, because every lookup is required and throws when a
 * view is missing or has the wrong class.
 */
package com.beldalin.gps.drivercommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.EmoticonView;
import com.beldalin.gps.view.MyGridView;
import com.calvomex.gps.R;

public class DynamicDescActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. unbind sets this to null so that a second call throws.
   */
  private DynamicDescActivity target;

  /**
   * Each clickable view is also kept here, apart from the activity's field, so unbind can still
   * remove its listener after that field has been nulled.
   */
  private View layBackView;
  private View btnTopView;
  private View layTopView;
  private View tvPriseView;
  private View tvShareView;
  private View imgShowKeyboardView;
  private View etReplyView;
  private View btnReplyView;
  private View tvLoadingFailedRefreshView;

  @UiThread
  public DynamicDescActivity_ViewBinding(final DynamicDescActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler. The view is found once
    // untyped, cast for the field, kept, and then given the listener.
    View view;
    // The description names both the field and the onClick method, so the error thrown for a
    // missing view says what depended on it.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // with the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call this same method, so onClick has to tell the views apart by the
        // view passed in. The listener captures the activity, which is why unbind detaches it.
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast and no listener, so any view class works for this id.
    target.layout_main_card = Utils.findRequiredView(source, R.id.layout_main_card, "field 'layout_main_card'");
    view = Utils.findRequiredView(source, R.id.btn_top, "field 'btn_top' and method 'onClick'");
    target.btn_top = Utils.castView(view, R.id.btn_top, "field 'btn_top'", Button.class);
    btnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_top, "field 'lay_top' and method 'onClick'");
    target.lay_top = Utils.castView(view, R.id.lay_top, "field 'lay_top'", LinearLayout.class);
    layTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // The field name and the id differ: grid_pic is filled from R.id.layout_dynamicpic, and
    // renaming either side must keep this pairing.
    target.grid_pic = Utils.findRequiredViewAsType(source, R.id.layout_dynamicpic, "field 'grid_pic'", MyGridView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_prise, "field 'tv_prise' and method 'onClick'");
    target.tv_prise = Utils.castView(view, R.id.tv_prise, "field 'tv_prise'", TextView.class);
    tvPriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_addone = Utils.findRequiredViewAsType(source, R.id.tv_addone, "field 'tv_addone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_reply = Utils.findRequiredViewAsType(source, R.id.layout_reply, "field 'layout_reply'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_show_keyboard, "field 'img_show_keyboard' and method 'onClick'");
    target.img_show_keyboard = Utils.castView(view, R.id.img_show_keyboard, "field 'img_show_keyboard'", ImageView.class);
    imgShowKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The reply input forwards taps to onClick, just as the reply button below it does.
    view = Utils.findRequiredView(source, R.id.et_reply, "field 'et_reply' and method 'onClick'");
    target.et_reply = Utils.castView(view, R.id.et_reply, "field 'et_reply'", EditText.class);
    etReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply, "field 'btn_reply' and method 'onClick'");
    target.btn_reply = Utils.castView(view, R.id.btn_reply, "field 'btn_reply'", Button.class);
    btnReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ev_keyboard = Utils.findRequiredViewAsType(source, R.id.ev_keyboard, "field 'ev_keyboard'", EmoticonView.class);
    target.ll_dynamicdesc = Utils.findRequiredViewAsType(source, R.id.ll_dynamicdesc, "field 'll_dynamicdesc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_loading_failed_refresh, "field 'tv_loading_failed_refresh' and method 'onClick'");
    target.tv_loading_failed_refresh = Utils.castView(view, R.id.tv_loading_failed_refresh, "field 'tv_loading_failed_refresh'", TextView.class);
    tvLoadingFailedRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linear_loading_failed = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'linear_loading_failed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before clearing this.target lets the rest of the method use it,
    // while a repeated call finds null and throws.
    DynamicDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirty-two fields the constructor set, so the activity holds no views after
    // unbinding. Keep this list in step with the constructor.
    target.lay_back = null;
    target.layout_main_card = null;
    target.btn_top = null;
    target.lay_top = null;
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

    // Listeners are removed before the stored views are dropped, because each anonymous listener
    // holds the activity and would keep it reachable from any view that outlives it.
    layBackView.setOnClickListener(null);
    layBackView = null;
    btnTopView.setOnClickListener(null);
    btnTopView = null;
    layTopView.setOnClickListener(null);
    layTopView = null;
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
  }
}
