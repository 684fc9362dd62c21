/*
 * Connects GrabOrderMainActivity to its layout. The constructor finds each required view by id,
 * casts it to its widget type and stores it in the activity. Eight of those views also get a
 * debounced click listener that passes the clicked view to the activity's onClick(View). Because
 * all eight share that one handler, the activity has to tell them apart by the view it receives.
 * Each listener-bearing view is also kept in its own field here so unbind can detach it after the
 * activity fields are cleared; a second unbind throws.
 */
package com.calvomex.gps.graborder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.view.XListView;
import com.calvomex.gps.R;

public class GrabOrderMainActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind, which the check at the start of unbind relies on.
   */
  private GrabOrderMainActivity target;

  /**
   * These eight view fields exist so unbind can remove the click listeners, since the activity
   * fields pointing at the same views are nulled first.
   */
  private View llBackView;

  private View baojiaHistoryView;

  private View fromCityView;

  private View toCityView;

  private View carTypeView;

  private View carLengthView;

  private View imgVisibleView;

  private View yindaoView;

  /**
   * Runs on the UI thread with the activity's layout in source; a missing id or a view of another
   * type throws, with the field named in the message.
   */
  @UiThread
  public GrabOrderMainActivity_ViewBinding(final GrabOrderMainActivity target, View source) {
    this.target = target;

    View view;
    // For a clickable view the lookup and the cast are split, so the plain View can be saved for
    // unbind while the typed one goes to the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the activity's single handler switch on the clicked view's id.
        target.onClick(v);
      }
    });
    target.tv_regName = Utils.findRequiredViewAsType(source, R.id.tv_regName, "field 'tv_regName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_baojia_history, "field 'tv_baojia_history' and method 'onClick'");
    target.tv_baojia_history = Utils.castView(view, R.id.tv_baojia_history, "field 'tv_baojia_history'", TextView.class);
    baojiaHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_audit_hint = Utils.findRequiredViewAsType(source, R.id.tv_audit_hint, "field 'tv_audit_hint'", TextView.class);
    target.tv_audit_hint2 = Utils.findRequiredViewAsType(source, R.id.tv_audit_hint2, "field 'tv_audit_hint2'", TextView.class);
    target.title_warm_lay = Utils.findRequiredViewAsType(source, R.id.title_warm_lay, "field 'title_warm_lay'", LinearLayout.class);
    // Each filter row binds a text, an icon and a clickable container. Only the container gets a
    // listener, so a tap on the text or icon reaches it only if those children do not consume the
    // touch.
    target.tv_fromcity = Utils.findRequiredViewAsType(source, R.id.tv_fromcity, "field 'tv_fromcity'", TextView.class);
    target.iv_fromcity = Utils.findRequiredViewAsType(source, R.id.iv_fromcity, "field 'iv_fromcity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fromcity, "field 'll_fromcity' and method 'onClick'");
    target.ll_fromcity = Utils.castView(view, R.id.ll_fromcity, "field 'll_fromcity'", LinearLayout.class);
    fromCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_tocity = Utils.findRequiredViewAsType(source, R.id.tv_tocity, "field 'tv_tocity'", TextView.class);
    target.iv_tocity = Utils.findRequiredViewAsType(source, R.id.iv_tocity, "field 'iv_tocity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tocity, "field 'll_tocity' and method 'onClick'");
    target.ll_tocity = Utils.castView(view, R.id.ll_tocity, "field 'll_tocity'", LinearLayout.class);
    toCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_carType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'tv_carType'", TextView.class);
    target.iv_carType = Utils.findRequiredViewAsType(source, R.id.iv_carType, "field 'iv_carType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_carType, "field 'll_carType' and method 'onClick'");
    target.ll_carType = Utils.castView(view, R.id.ll_carType, "field 'll_carType'", LinearLayout.class);
    carTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_carLength = Utils.findRequiredViewAsType(source, R.id.tv_carLength, "field 'tv_carLength'", TextView.class);
    target.iv_carLength = Utils.findRequiredViewAsType(source, R.id.iv_carLength, "field 'iv_carLength'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_carLength, "field 'll_carLength' and method 'onClick'");
    target.ll_carLength = Utils.castView(view, R.id.ll_carLength, "field 'll_carLength'", LinearLayout.class);
    carLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This ImageView gets a listener of its own, unlike the filter icons above.
    view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    imgVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    // Bound as the custom XListView type; the layout element must be that class or a subclass, or
    // the cast throws.
    target.lv_supply_hall = Utils.findRequiredViewAsType(source, R.id.lv_supply_hall, "field 'lv_supply_hall'", XListView.class);
    // btn_yindao is cast to TextView, so the layout element with this id must be a TextView or a
    // subclass of it.
    view = Utils.findRequiredView(source, R.id.btn_yindao, "field 'btn_yindao' and method 'onClick'");
    target.btn_yindao = Utils.castView(view, R.id.btn_yindao, "field 'btn_yindao'", TextView.class);
    yindaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the activity's view references and the eight listeners so the destroyed activity is not
   * held by its views; subclass overrides must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    GrabOrderMainActivity target = this.target;
    // A repeated unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_regName = null;
    target.tv_baojia_history = null;
    target.tv_audit_hint = null;
    target.tv_audit_hint2 = null;
    target.title_warm_lay = null;
    target.tv_fromcity = null;
    target.iv_fromcity = null;
    target.ll_fromcity = null;
    target.tv_tocity = null;
    target.iv_tocity = null;
    target.ll_tocity = null;
    target.tv_carType = null;
    target.iv_carType = null;
    target.ll_carType = null;
    target.tv_carLength = null;
    target.iv_carLength = null;
    target.ll_carLength = null;
    target.img_visible = null;
    target.tv_notice = null;
    target.lv_supply_hall = null;
    target.btn_yindao = null;

    // Listeners are removed through the saved views because the activity fields above are already
    // null. Each anonymous listener holds target, so one left attached would keep the activity
    // reachable through its view.
    llBackView.setOnClickListener(null);
    llBackView = null;
    baojiaHistoryView.setOnClickListener(null);
    baojiaHistoryView = null;
    fromCityView.setOnClickListener(null);
    fromCityView = null;
    toCityView.setOnClickListener(null);
    toCityView = null;
    carTypeView.setOnClickListener(null);
    carTypeView = null;
    carLengthView.setOnClickListener(null);
    carLengthView = null;
    imgVisibleView.setOnClickListener(null);
    imgVisibleView = null;
    yindaoView.setOnClickListener(null);
    yindaoView = null;
  }
}
