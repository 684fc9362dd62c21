/*
 * Connects BindsBanksActivity's fields to views found by id under a root view and routes clicks on
 * five of those views to its onClick. Each lookup fails with the quoted field description when the
 * id is absent or the view has the wrong type. The five clickable views are also kept in fields
 * here so unbind can detach their listeners. unbind then nulls every bound field and may run only
 * once.
 */
package com.calvomex.gps.person.wallet;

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

public class BindsBanksActivity_ViewBinding implements Unbinder {
	private BindsBanksActivity target;

	/**
	 * Views that received a click listener, held only so unbind can remove it.
	 */
	private View view7f090238;
	private View view7f090140;
	private View view7f09013e;
	private View view7f090786;
	private View view7f09007d;

	public BindsBanksActivity_ViewBinding(BindsBanksActivity target) {
		// Searches the activity's whole window decor view rather than a given source view.
		this(target, target.getWindow().getDecorView());
	}

	public BindsBanksActivity_ViewBinding(final BindsBanksActivity target, View source) {
		this.target = target;

		View view;
		// Fields that also carry a click handler are found with findRequiredView and cast
		// separately, so the same view object can be both assigned and given the listener.
		view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
		target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
		view7f090238 = view;
		// DebouncingOnClickListener drops further clicks until a reset posted to the main thread
		// runs, so taps that arrive before that reset are ignored. The clicked view is passed on
		// so onClick can switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		// Plain fields with no handler are looked up and cast in one call.
		target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
		target.bksUnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
		target.et_sfzhaoma = Utils.findRequiredViewAsType(source, R.id.et_sfzhaoma, "field 'et_sfzhaoma'", EditText.class);
		target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
		target.lay_feibenren = Utils.findRequiredViewAsType(source, R.id.lay_feibenren, "field 'lay_feibenren'", LinearLayout.class);
		target.bksBankNoEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkNo, "field 'bksBankNoEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt' and method 'onClick'");
		target.bksBankRnameEt = Utils.castView(view, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", TextView.class);
		view7f090140 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.bankRcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.et_bks_bkCity, "field 'bksBankCityEt' and method 'onClick'");
		target.bksBankCityEt = Utils.castView(view, R.id.et_bks_bkCity, "field 'bksBankCityEt'", TextView.class);
		view7f09013e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.bankCityCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
		target.provinceCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_provinceCode, "field 'provinceCodeTv'", TextView.class);
		target.et_fenzhihang = Utils.findRequiredViewAsType(source, R.id.et_fenzhihang, "field 'et_fenzhihang'", EditText.class);
		target.img_isAgree = Utils.findRequiredViewAsType(source, R.id.img_isAgree, "field 'img_isAgree'", ImageView.class);
		target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.tv_hdb_serviceRk, "field 'hdbServiceRkTv' and method 'onClick'");
		target.hdbServiceRkTv = Utils.castView(view, R.id.tv_hdb_serviceRk, "field 'hdbServiceRkTv'", TextView.class);
		view7f090786 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.llXieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'llXieyi'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_next_submit, "field 'nextOrSubmitBtn' and method 'onClick'");
		target.nextOrSubmitBtn = Utils.castView(view, R.id.btn_next_submit, "field 'nextOrSubmitBtn'", Button.class);
		view7f09007d = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		BindsBanksActivity target = this.target;
		// Clearing target first makes a second unbind throw instead of touching the views again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.img_visible = null;
		target.pckAmtTv = null;
		target.bksUnameEt = null;
		target.et_sfzhaoma = null;
		target.et_phonenum = null;
		target.lay_feibenren = null;
		target.bksBankNoEt = null;
		target.bksBankRnameEt = null;
		target.bankRcodeTv = null;
		target.bksBankCityEt = null;
		target.bankCityCodeTv = null;
		target.provinceCodeTv = null;
		target.et_fenzhihang = null;
		target.img_isAgree = null;
		target.iv_scan = null;
		target.hdbServiceRkTv = null;
		target.llXieyi = null;
		target.nextOrSubmitBtn = null;

		// Detaching each listener drops that listener's hold on target, which it keeps through the
		// final constructor parameter.
		view7f090238.setOnClickListener(null);
		view7f090238 = null;
		view7f090140.setOnClickListener(null);
		view7f090140 = null;
		view7f09013e.setOnClickListener(null);
		view7f09013e = null;
		view7f090786.setOnClickListener(null);
		view7f090786 = null;
		view7f09007d.setOnClickListener(null);
		view7f09007d = null;
	}
}
