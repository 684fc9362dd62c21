/*
 * ButterKnife binding for PublishDynamicActivity: the constructor looks up fourteen views in the
 * source view by their ids and assigns them to the activity's fields, and unbind sets every one of
 * those fields back to null. The fields hold views only between the two calls.
 */
package com.beldalin.gps.drivercommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.EmoticonView;
import com.beldalin.gps.view.MyGridView;
import com.beldalin.gps.view.PubDynamicScrollView;
import com.calvomex.gps.R;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  private PublishDynamicActivity target;

  @UiThread
  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
    // The target is stored so unbind can reach the same activity later.
    this.target = target;

    target.tv_cancel = Utils.b(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_title = Utils.b(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_publish = Utils.b(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.type_grid = Utils.b(source, R.id.type_grid, "field 'type_grid'", GridView.class);
    target.et_pubContent = Utils.b(source, R.id.et_pubContent, "field 'et_pubContent'", EditText.class);
    // The gridView field is bound from the gd_dynamicpic id; it is the one lookup whose field name
    // differs from its id.
    target.gridView = Utils.b(source, R.id.gd_dynamicpic, "field 'gridView'", MyGridView.class);
    target.loc_progressBar = Utils.b(source, R.id.loc_progressBar, "field 'loc_progressBar'", ProgressBar.class);
    target.img_loc = Utils.b(source, R.id.img_loc, "field 'img_loc'", ImageView.class);
    target.tv_publocaiton = Utils.b(source, R.id.tv_publocaiton, "field 'tv_publocaiton'", TextView.class);
    target.tv_hideloc = Utils.b(source, R.id.tv_hideloc, "field 'tv_hideloc'", TextView.class);
    target.sc_outer = Utils.b(source, R.id.sc_outer, "field 'sc_outer'", PubDynamicScrollView.class);
    target.img_show_keyboard = Utils.b(source, R.id.img_show_keyboard, "field 'img_show_keyboard'", ImageView.class);
    target.linear_ime_indicator = Utils.b(source, R.id.linear_ime_indicator, "field 'linear_ime_indicator'", LinearLayout.class);
    target.ev_keyboard = Utils.b(source, R.id.ev_keyboard, "field 'ev_keyboard'", EmoticonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicActivity target = this.target;
    // A null target means unbind already ran; the check throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are cleared, so the binding no longer
    // holds the activity.
    this.target = null;

    target.tv_cancel = null;
    target.tv_title = null;
    target.tv_publish = null;
    target.type_grid = null;
    target.et_pubContent = null;
    target.gridView = null;
    target.loc_progressBar = null;
    target.img_loc = null;
    target.tv_publocaiton = null;
    target.tv_hideloc = null;
    target.sc_outer = null;
    target.img_show_keyboard = null;
    target.linear_ime_indicator = null;
    target.ev_keyboard = null;
  }
}
