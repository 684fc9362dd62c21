/*
 * Wires ChongZhiAcitivity's @BindView fields to views in the ButterKnife style. The constructor
 * looks up each id in the source view and assigns it into the activity, and unbind clears the same
 * fields. Lookups fail immediately if a view is missing or has the wrong type, so a layout change
 * surfaces at bind time rather than at first use.
 */
package com.calvomex.gps.mainnew;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class ChongZhiAcitivity_ViewBinding implements Unbinder {
  private ChongZhiAcitivity target;

  public ChongZhiAcitivity_ViewBinding(ChongZhiAcitivity target) {
    // Uses the window's decor view as the lookup root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ChongZhiAcitivity_ViewBinding(ChongZhiAcitivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in the error message.
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_operate_2 = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    target.rb_check = Utils.findRequiredViewAsType(source, R.id.rb_check, "field 'rb_check'", ImageView.class);
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    target.btn_chongzhi = Utils.findRequiredViewAsType(source, R.id.btn_chongzhi, "field 'btn_chongzhi'", Button.class);
    target.rv_items = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rv_items'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChongZhiAcitivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_back = null;
    target.tv_back = null;
    target.tv_tag = null;
    target.tv_operate_2 = null;
    target.rb_check = null;
    target.tv_xieyi = null;
    target.btn_chongzhi = null;
    target.rv_items = null;
  }
}
