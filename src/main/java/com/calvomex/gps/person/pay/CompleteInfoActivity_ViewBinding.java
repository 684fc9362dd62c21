/*
 * Looks up the views of a CompleteInfoActivity by resource id and stores them in that activity's
 * fields, then sets those fields back to null on unbind. Construct it once the activity's layout
 * is in the window, since every lookup here is required. Call unbind at most once afterwards. The
 * target field is the only state shared between the constructor and unbind.
 */
package com.calvomex.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

/**
 * Holds the activity from construction until unbind, and is used through the Unbinder interface to
 * release the activity's view fields.
 */
public class CompleteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; null is what marks the bindings as
   * cleared.
   */
  private CompleteInfoActivity target;

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target) {
    // Uses the window's decor view as the search root so that ids anywhere in the activity's
    // window are found. The content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target, View source) {
    // Stored before any lookup so that unbind has the activity whose fields it must clear.
    this.target = target;

    // Each required lookup throws if the id is absent from the source view tree, and the quoted
    // field text names the field in that error. The AsType form also checks that the found view is
    // of the given class.
    target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    // The layout must hold six numbered groups. Each group has a hint text, a main image, a plain
    // view, an image, a status text and a linear layout, so adding a seventh means adding six
    // lookups here and six clears in unbind.
    target.tv_hint_1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_1, "field 'tv_hint_1'", TextView.class);
    target.img_main_item_1 = Utils.findRequiredViewAsType(source, R.id.img_main_item_1, "field 'img_main_item_1'", ImageView.class);
    // Bound as a plain View with no type check, so any widget with this id is accepted. The
    // activity can therefore only use View methods on it unless it casts.
    target.view_item_1 = Utils.findRequiredView(source, R.id.view_item_1, "field 'view_item_1'");
    target.img_item_1 = Utils.findRequiredViewAsType(source, R.id.img_item_1, "field 'img_item_1'", ImageView.class);
    target.tv_item_status_1 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_1, "field 'tv_item_status_1'", TextView.class);
    target.linear_item_1 = Utils.findRequiredViewAsType(source, R.id.linear_item_1, "field 'linear_item_1'", LinearLayout.class);
    target.tv_hint_2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tv_hint_2'", TextView.class);
    target.img_main_item_2 = Utils.findRequiredViewAsType(source, R.id.img_main_item_2, "field 'img_main_item_2'", ImageView.class);
    target.view_item_2 = Utils.findRequiredView(source, R.id.view_item_2, "field 'view_item_2'");
    target.img_item_2 = Utils.findRequiredViewAsType(source, R.id.img_item_2, "field 'img_item_2'", ImageView.class);
    target.tv_item_status_2 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_2, "field 'tv_item_status_2'", TextView.class);
    target.linear_item_2 = Utils.findRequiredViewAsType(source, R.id.linear_item_2, "field 'linear_item_2'", LinearLayout.class);
    target.tv_hint_3 = Utils.findRequiredViewAsType(source, R.id.tv_hint_3, "field 'tv_hint_3'", TextView.class);
    target.img_main_item_3 = Utils.findRequiredViewAsType(source, R.id.img_main_item_3, "field 'img_main_item_3'", ImageView.class);
    target.view_item_3 = Utils.findRequiredView(source, R.id.view_item_3, "field 'view_item_3'");
    target.img_item_3 = Utils.findRequiredViewAsType(source, R.id.img_item_3, "field 'img_item_3'", ImageView.class);
    target.tv_item_status_3 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_3, "field 'tv_item_status_3'", TextView.class);
    target.linear_item_3 = Utils.findRequiredViewAsType(source, R.id.linear_item_3, "field 'linear_item_3'", LinearLayout.class);
    target.tv_hint_4 = Utils.findRequiredViewAsType(source, R.id.tv_hint_4, "field 'tv_hint_4'", TextView.class);
    target.img_main_item_4 = Utils.findRequiredViewAsType(source, R.id.img_main_item_4, "field 'img_main_item_4'", ImageView.class);
    target.view_item_4 = Utils.findRequiredView(source, R.id.view_item_4, "field 'view_item_4'");
    target.img_item_4 = Utils.findRequiredViewAsType(source, R.id.img_item_4, "field 'img_item_4'", ImageView.class);
    target.tv_item_status_4 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_4, "field 'tv_item_status_4'", TextView.class);
    target.linear_item_4 = Utils.findRequiredViewAsType(source, R.id.linear_item_4, "field 'linear_item_4'", LinearLayout.class);
    target.tv_hint_5 = Utils.findRequiredViewAsType(source, R.id.tv_hint_5, "field 'tv_hint_5'", TextView.class);
    target.img_main_item_5 = Utils.findRequiredViewAsType(source, R.id.img_main_item_5, "field 'img_main_item_5'", ImageView.class);
    target.view_item_5 = Utils.findRequiredView(source, R.id.view_item_5, "field 'view_item_5'");
    target.img_item_5 = Utils.findRequiredViewAsType(source, R.id.img_item_5, "field 'img_item_5'", ImageView.class);
    target.tv_item_status_5 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_5, "field 'tv_item_status_5'", TextView.class);
    target.linear_item_5 = Utils.findRequiredViewAsType(source, R.id.linear_item_5, "field 'linear_item_5'", LinearLayout.class);
    target.tv_hint_6 = Utils.findRequiredViewAsType(source, R.id.tv_hint_6, "field 'tv_hint_6'", TextView.class);
    target.img_main_item_6 = Utils.findRequiredViewAsType(source, R.id.img_main_item_6, "field 'img_main_item_6'", ImageView.class);
    target.view_item_6 = Utils.findRequiredView(source, R.id.view_item_6, "field 'view_item_6'");
    target.img_item_6 = Utils.findRequiredViewAsType(source, R.id.img_item_6, "field 'img_item_6'", ImageView.class);
    target.tv_item_status_6 = Utils.findRequiredViewAsType(source, R.id.tv_item_status_6, "field 'tv_item_status_6'", TextView.class);
    target.linear_item_6 = Utils.findRequiredViewAsType(source, R.id.linear_item_6, "field 'linear_item_6'", LinearLayout.class);
    // The last two lookups, the commit button and the data scroll view, sit outside the numbered
    // groups but are required just the same.
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    target.sc_data = Utils.findRequiredViewAsType(source, R.id.sc_data, "field 'sc_data'", ScrollView.class);
  }

  /**
   * Subclasses that override this must call it, or the activity's fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local so the field can be cleared first. A second call then finds
    // null and throws IllegalStateException instead of silently clearing twice.
    CompleteInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that a repeat call is rejected even if the activity is
    // reused.
    this.target = null;

    // Setting each activity field to null drops its reference to the view. Code in the activity
    // that touches these fields after unbind gets null, so it must not run past this point.
    target.relative_back = null;
    target.tv_no_data = null;
    target.tv_hint_1 = null;
    target.img_main_item_1 = null;
    target.view_item_1 = null;
    target.img_item_1 = null;
    target.tv_item_status_1 = null;
    target.linear_item_1 = null;
    target.tv_hint_2 = null;
    target.img_main_item_2 = null;
    target.view_item_2 = null;
    target.img_item_2 = null;
    target.tv_item_status_2 = null;
    target.linear_item_2 = null;
    target.tv_hint_3 = null;
    target.img_main_item_3 = null;
    target.view_item_3 = null;
    target.img_item_3 = null;
    target.tv_item_status_3 = null;
    target.linear_item_3 = null;
    target.tv_hint_4 = null;
    target.img_main_item_4 = null;
    target.view_item_4 = null;
    target.img_item_4 = null;
    target.tv_item_status_4 = null;
    target.linear_item_4 = null;
    target.tv_hint_5 = null;
    target.img_main_item_5 = null;
    target.view_item_5 = null;
    target.img_item_5 = null;
    target.tv_item_status_5 = null;
    target.linear_item_5 = null;
    target.tv_hint_6 = null;
    target.img_main_item_6 = null;
    target.view_item_6 = null;
    target.img_item_6 = null;
    target.tv_item_status_6 = null;
    target.linear_item_6 = null;
    target.btn_commit = null;
    // The clears mirror the constructor's assignments one for one. A field added there without a
    // matching null here keeps its view referenced after unbind.
    target.sc_data = null;
  }
}
