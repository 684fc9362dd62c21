package com.calvomex.gps.supplyhall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.XListView;

/**
 * Wires the bound views to the activity's fields. Taps on ll_back, the two car choosers and the two
 * city choosers go through a debouncing listener that calls onClick(View).
 */
public class SupplyHallActivity_ViewBinding implements Unbinder {
  private SupplyHallActivity target;

  private View view_ll_back;
  private View view_ll_carLength;
  private View view_ll_carType;
  private View view_ll_fromcity;
  private View view_ll_tocity;

  public SupplyHallActivity_ViewBinding(SupplyHallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplyHallActivity_ViewBinding(final SupplyHallActivity target, View source) {
    this.target = target;

    View view;
    target.lv_supply_hall = Utils.findRequiredViewAsType(source, R.id.lv_supply_hall, "field 'lv_supply_hall'", XListView.class);
    target.iv_carLength = Utils.findRequiredViewAsType(source, R.id.iv_carLength, "field 'iv_carLength'", ImageView.class);
    target.tv_carLength = Utils.findRequiredViewAsType(source, R.id.tv_carLength, "field 'tv_carLength'", TextView.class);
    target.iv_carType = Utils.findRequiredViewAsType(source, R.id.iv_carType, "field 'iv_carType'", ImageView.class);
    target.tv_carType = Utils.findRequiredViewAsType(source, R.id.tv_carType, "field 'tv_carType'", TextView.class);
    target.iv_fromcity = Utils.findRequiredViewAsType(source, R.id.iv_fromcity, "field 'iv_fromcity'", ImageView.class);
    target.tv_fromcity = Utils.findRequiredViewAsType(source, R.id.tv_fromcity, "field 'tv_fromcity'", TextView.class);
    target.iv_tocity = Utils.findRequiredViewAsType(source, R.id.iv_tocity, "field 'iv_tocity'", ImageView.class);
    target.tv_tocity = Utils.findRequiredViewAsType(source, R.id.tv_tocity, "field 'tv_tocity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view_ll_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_carLength, "field 'll_carLength' and method 'onClick'");
    target.ll_carLength = Utils.castView(view, R.id.ll_carLength, "field 'll_carLength'", LinearLayout.class);
    view_ll_carLength = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_carType, "field 'll_carType' and method 'onClick'");
    target.ll_carType = Utils.castView(view, R.id.ll_carType, "field 'll_carType'", LinearLayout.class);
    view_ll_carType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fromcity, "field 'll_fromcity' and method 'onClick'");
    target.ll_fromcity = Utils.castView(view, R.id.ll_fromcity, "field 'll_fromcity'", LinearLayout.class);
    view_ll_fromcity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tocity, "field 'll_tocity' and method 'onClick'");
    target.ll_tocity = Utils.castView(view, R.id.ll_tocity, "field 'll_tocity'", LinearLayout.class);
    view_ll_tocity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplyHallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_supply_hall = null;
    target.iv_carLength = null;
    target.tv_carLength = null;
    target.iv_carType = null;
    target.tv_carType = null;
    target.iv_fromcity = null;
    target.tv_fromcity = null;
    target.iv_tocity = null;
    target.tv_tocity = null;
    target.ll_back = null;
    target.ll_carLength = null;
    target.ll_carType = null;
    target.ll_fromcity = null;
    target.ll_tocity = null;
    target.tv_notice = null;

    view_ll_back.setOnClickListener(null);
    view_ll_back = null;
    view_ll_carLength.setOnClickListener(null);
    view_ll_carLength = null;
    view_ll_carType.setOnClickListener(null);
    view_ll_carType = null;
    view_ll_fromcity.setOnClickListener(null);
    view_ll_fromcity = null;
    view_ll_tocity.setOnClickListener(null);
    view_ll_tocity = null;
  }
}
