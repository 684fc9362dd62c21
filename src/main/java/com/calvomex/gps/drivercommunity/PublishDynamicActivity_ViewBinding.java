/*
 * Wires fourteen views of the publish screen into PublishDynamicActivity's fields by id, and
 * unbind nulls every one of them again. Each lookup goes through findRequiredViewAsType, so a
 * missing view or one of the wrong type stops binding with an exception naming the field. unbind
 * works once: after it clears target, a second call throws IllegalStateException.
 */
package com.calvomex.gps.drivercommunity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.EmoticonView;
import com.calvomex.gps.view.MyGridView;
import com.calvomex.gps.view.PubDynamicScrollView;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  private PublishDynamicActivity target;

  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
    // With only the activity given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
    this.target = target;

    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    // Several fields take ids that differ from their names: tv_title comes from tv_tag, tv_publish
    // from tv_operate_2, and gridView from gd_dynamicpic.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_publish'", TextView.class);
    target.type_grid = Utils.findRequiredViewAsType(source, R.id.type_grid, "field 'type_grid'", GridView.class);
    target.et_pubContent = Utils.findRequiredViewAsType(source, R.id.et_pubContent, "field 'et_pubContent'", EditText.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gd_dynamicpic, "field 'gridView'", MyGridView.class);
    target.loc_progressBar = Utils.findRequiredViewAsType(source, R.id.loc_progressBar, "field 'loc_progressBar'", ProgressBar.class);
    target.img_loc = Utils.findRequiredViewAsType(source, R.id.img_loc, "field 'img_loc'", ImageView.class);
    target.tv_publocaiton = Utils.findRequiredViewAsType(source, R.id.tv_publocaiton, "field 'tv_publocaiton'", TextView.class);
    target.tv_hideloc = Utils.findRequiredViewAsType(source, R.id.tv_hideloc, "field 'tv_hideloc'", TextView.class);
    target.sc_outer = Utils.findRequiredViewAsType(source, R.id.sc_outer, "field 'sc_outer'", PubDynamicScrollView.class);
    target.img_show_keyboard = Utils.findRequiredViewAsType(source, R.id.img_show_keyboard, "field 'img_show_keyboard'", ImageView.class);
    target.linear_ime_indicator = Utils.findRequiredViewAsType(source, R.id.linear_ime_indicator, "field 'linear_ime_indicator'", LinearLayout.class);
    target.ev_keyboard = Utils.findRequiredViewAsType(source, R.id.ev_keyboard, "field 'ev_keyboard'", EmoticonView.class);
  }

  @Override
  public void unbind() {
    PublishDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.lay_back = null;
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
