package com.calvomex.gps.supplyhall;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

/**
 * Wires the bound views to the activity's fields. Taps on btn_phone, btn_accept, btn_refuse and lay_corpzoom go through a debouncing
 * listener that calls onClick(View).
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  private View view_btn_phone;
  private View view_btn_accept;
  private View view_btn_refuse;
  private View view_lay_corpzoom;

  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    target.ll_ensure = Utils.findRequiredViewAsType(source, R.id.ll_ensure, "field 'll_ensure'", LinearLayout.class);
    target.ll_fail = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'll_fail'", LinearLayout.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_loading_failed_refresh, "field 'tv_refresh'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'companyTv'", TextView.class);
    target.iv_company = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'iv_company'", ImageView.class);
    target.fromCityTv = Utils.findRequiredViewAsType(source, R.id.tv_fromCity, "field 'fromCityTv'", TextView.class);
    target.toCityTv = Utils.findRequiredViewAsType(source, R.id.tv_toCity, "field 'toCityTv'", TextView.class);
    target.getGoodsTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_getGoodsTime, "field 'getGoodsTimeTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.intructionTv = Utils.findRequiredViewAsType(source, R.id.tv_intruction, "field 'intructionTv'", TextView.class);
    target.tv_miles = Utils.findRequiredViewAsType(source, R.id.tv_miles, "field 'tv_miles'", TextView.class);
    target.tv_goods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tv_goods'", TextView.class);
    target.layGetTime = Utils.findRequiredViewAsType(source, R.id.lay_getTime, "field 'layGetTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_corpzoom, "field 'lay_corpzoom' and method 'onClick'");
    target.lay_corpzoom = Utils.castView(view, R.id.lay_corpzoom, "field 'lay_corpzoom'", LinearLayout.class);
    view_lay_corpzoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_intruction = Utils.findRequiredViewAsType(source, R.id.lay_intruction, "field 'lay_intruction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btn_phone' and method 'onClick'");
    target.btn_phone = Utils.castView(view, R.id.btn_phone, "field 'btn_phone'", Button.class);
    view_btn_phone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btn_accept' and method 'onClick'");
    target.btn_accept = Utils.castView(view, R.id.btn_accept, "field 'btn_accept'", Button.class);
    view_btn_accept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btn_refuse' and method 'onClick'");
    target.btn_refuse = Utils.castView(view, R.id.btn_refuse, "field 'btn_refuse'", Button.class);
    view_btn_refuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_directcar = Utils.findRequiredViewAsType(source, R.id.ll_directcar, "field 'll_directcar'", LinearLayout.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'll_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_data = null;
    target.ll_ensure = null;
    target.ll_fail = null;
    target.tv_refresh = null;
    target.tv_title = null;
    target.companyTv = null;
    target.iv_company = null;
    target.fromCityTv = null;
    target.toCityTv = null;
    target.getGoodsTimeTv = null;
    target.priceTv = null;
    target.intructionTv = null;
    target.tv_miles = null;
    target.tv_goods = null;
    target.layGetTime = null;
    target.lay_corpzoom = null;
    target.lay_intruction = null;
    target.btn_phone = null;
    target.btn_accept = null;
    target.btn_refuse = null;
    target.ll_directcar = null;
    target.ll_back = null;

    view_btn_phone.setOnClickListener(null);
    view_btn_phone = null;
    view_btn_accept.setOnClickListener(null);
    view_btn_accept = null;
    view_btn_refuse.setOnClickListener(null);
    view_btn_refuse = null;
    view_lay_corpzoom.setOnClickListener(null);
    view_lay_corpzoom = null;
  }
}
