/*
 * Connects GrabOrderDetailActivity to its inflated layout. The constructor finds each required
 * view by id in the given source view, casts it to the declared widget type and stores it in the
 * matching activity field. It also attaches a debounced click listener to the back container that
 * calls the activity's no-argument onClick. The only state kept here is the bound activity and the
 * one view that carries a listener. unbind is called once, after the constructor; it clears the
 * fields it filled and detaches that listener, and a second call throws.
 */
package com.calvomex.gps.graborder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.view.NoScrollListview;
import com.calvomex.gps.R;

public class GrabOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private GrabOrderDetailActivity target;

  /**
   * Kept apart from target.lay_back because unbind nulls the activity field first but still needs
   * this view to remove its click listener.
   */
  private View layBackView;

  /**
   * Runs on the UI thread once the activity's content is inflated into source. A missing id or a
   * wrong widget type makes the lookup throw, so a layout change that drops or retypes one of
   * these ids fails here rather than later as a null field.
   */
  @UiThread
  public GrabOrderDetailActivity_ViewBinding(final GrabOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the id is absent, so it
    // names both the field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // The debouncing listener drops further clicks that arrive before the main thread gets back to
    // its queue, so a quick double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no arguments, so this is the only click source routed to
        // it.
        target.onClick();
      }
    });
    // The remaining views need only lookup and cast, which findRequiredViewAsType does in one
    // call; none of them gets a listener.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.ivHascontact = Utils.findRequiredViewAsType(source, R.id.iv_hascontact, "field 'ivHascontact'", ImageView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", TextView.class);
    target.ivEnsure = Utils.findRequiredViewAsType(source, R.id.iv_ensure, "field 'ivEnsure'", ImageView.class);
    target.redIv = Utils.findRequiredViewAsType(source, R.id.red_iv, "field 'redIv'", ImageView.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.reward_tv, "field 'tv_reward'", TextView.class);
    target.rl_reward = Utils.findRequiredViewAsType(source, R.id.reward_rl, "field 'rl_reward'", RelativeLayout.class);
    // Bound as the custom NoScrollListview type, so the element with this id in the layout must be
    // that class or a subclass, or the cast throws.
    target.lcarr_list = Utils.findRequiredViewAsType(source, R.id.lcarr_list, "field 'lcarr_list'", NoScrollListview.class);
    target.tv_licheng = Utils.findRequiredViewAsType(source, R.id.tv_licheng, "field 'tv_licheng'", TextView.class);
    target.tv_goods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tv_goods'", TextView.class);
    target.lb_need = Utils.findRequiredViewAsType(source, R.id.lb_need, "field 'lb_need'", TextView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    target.tv_tail_plate = Utils.findRequiredViewAsType(source, R.id.tv_tail_plate, "field 'tv_tail_plate'", TextView.class);
    target.tv_thecontent = Utils.findRequiredViewAsType(source, R.id.tv_thecontent, "field 'tv_thecontent'", TextView.class);
    target.the_baojia_tv = Utils.findRequiredViewAsType(source, R.id.the_baojia_tv, "field 'the_baojia_tv'", TextView.class);
    target.the_grab_lay = Utils.findRequiredViewAsType(source, R.id.the_grab_lay, "field 'the_grab_lay'", LinearLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_xianjin = Utils.findRequiredViewAsType(source, R.id.tv_xianjin, "field 'tv_xianjin'", TextView.class);
    target.tv_youka = Utils.findRequiredViewAsType(source, R.id.tv_youka, "field 'tv_youka'", TextView.class);
    target.tv_daohuo = Utils.findRequiredViewAsType(source, R.id.tv_daohuo, "field 'tv_daohuo'", TextView.class);
    target.tv_huidan = Utils.findRequiredViewAsType(source, R.id.tv_huidan, "field 'tv_huidan'", TextView.class);
    target.the_common_lay = Utils.findRequiredViewAsType(source, R.id.the_common_lay, "field 'the_common_lay'", LinearLayout.class);
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    target.tv_maohao = Utils.findRequiredViewAsType(source, R.id.tv_maohao, "field 'tv_maohao'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.tv_maohao1 = Utils.findRequiredViewAsType(source, R.id.tv_maohao1, "field 'tv_maohao1'", TextView.class);
    target.tv_sec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'tv_sec'", TextView.class);
    target.layout_time_all = Utils.findRequiredViewAsType(source, R.id.layout_time_all, "field 'layout_time_all'", LinearLayout.class);
    target.img_sub = Utils.findRequiredViewAsType(source, R.id.img_sub, "field 'img_sub'", ImageView.class);
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    target.the_btn_lay = Utils.findRequiredViewAsType(source, R.id.the_btn_lay, "field 'the_btn_lay'", RelativeLayout.class);
    target.tv_time_departure = Utils.findRequiredViewAsType(source, R.id.tv_time_departure, "field 'tv_time_departure'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_finish = Utils.findRequiredViewAsType(source, R.id.tv_time_finish, "field 'tv_time_finish'", TextView.class);
    target.tv_myprice = Utils.findRequiredViewAsType(source, R.id.tv_myprice, "field 'tv_myprice'", TextView.class);
    target.lay_mybaojia = Utils.findRequiredViewAsType(source, R.id.lay_mybaojia, "field 'lay_mybaojia'", LinearLayout.class);
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.tv_linkname = Utils.findRequiredViewAsType(source, R.id.tv_linkname, "field 'tv_linkname'", TextView.class);
    target.tv_xuqiuremark = Utils.findRequiredViewAsType(source, R.id.tv_xuqiuremark, "field 'tv_xuqiuremark'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_meters = Utils.findRequiredViewAsType(source, R.id.tv_meters, "field 'tv_meters'", TextView.class);
    target.lay_moretag = Utils.findRequiredViewAsType(source, R.id.lay_moretag, "field 'lay_moretag'", LinearLayout.class);
    target.ll_call = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'll_call'", LinearLayout.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabOrderDetailActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references into the view tree; activity code that
    // reads these fields after unbind gets null.
    target.lay_back = null;
    target.tv_tag = null;
    target.ivHascontact = null;
    target.tv_from = null;
    target.tv_to = null;
    target.ivEnsure = null;
    target.redIv = null;
    target.tv_reward = null;
    target.rl_reward = null;
    target.lcarr_list = null;
    target.tv_licheng = null;
    target.tv_goods = null;
    target.lb_need = null;
    target.tv_car = null;
    target.tv_tail_plate = null;
    target.tv_thecontent = null;
    target.the_baojia_tv = null;
    target.the_grab_lay = null;
    target.tv_price = null;
    target.tv_xianjin = null;
    target.tv_youka = null;
    target.tv_daohuo = null;
    target.tv_huidan = null;
    target.the_common_lay = null;
    target.tv_hour = null;
    target.tv_maohao = null;
    target.tv_min = null;
    target.tv_maohao1 = null;
    target.tv_sec = null;
    target.layout_time_all = null;
    target.img_sub = null;
    target.tv_sub = null;
    target.the_btn_lay = null;
    target.tv_time_departure = null;
    target.tv_time = null;
    target.tv_time_finish = null;
    target.tv_myprice = null;
    target.lay_mybaojia = null;
    target.tv_company_name = null;
    target.tv_linkname = null;
    target.tv_xuqiuremark = null;
    target.tv_type = null;
    target.tv_meters = null;
    target.lay_moretag = null;
    target.ll_call = null;
    target.ll_item = null;

    // The anonymous listener captures target, so removing it from the view is what stops the view
    // from keeping the activity reachable.
    layBackView.setOnClickListener(null);
    layBackView = null;
  }
}
