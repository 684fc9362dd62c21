/*
 * Connects BindsBanksActivity's view fields to its layout and sends clicks on five views to the
 * activity's single onClick(View). The constructor looks up each view in the given tree and stores
 * it in a package-visible field of the activity. For the clickable views it also keeps the view in
 * a private field of its own. unbind first clears every activity field, then uses those private
 * references to remove the click listeners, so no bound view keeps a path back to the activity.
 * unbind may run only once.
 */
package com.beldalin.gps.person.wallet;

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

import com.calvomex.gps.R;

public class BindsBanksActivity_ViewBinding implements Unbinder {
  /**
   * Set to null at the start of unbind; a null value marks that unbinding has already happened.
   */
  private BindsBanksActivity target;

  /**
   * Kept so unbind can still reach the view to remove its listener after the activity's field is
   * cleared.
   */
  private View imgVisibleView;

  private View bksBankRnameView;

  private View bksBankCityView;

  private View hdbServiceRkView;

  private View nextOrSubmitView;

  @UiThread
  public BindsBanksActivity_ViewBinding(BindsBanksActivity target) {
    // Searches the decor view, so every id must appear somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindsBanksActivity_ViewBinding(final BindsBanksActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup both fill a field and receive a
    // listener; either call throws if the id is missing or the type differs.
    view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    imgVisibleView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous
    // click's reset runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views call the same target method, which has to tell them apart by view
        // id.
        target.onClick(v);
      }
    });
    // Views without listeners need only a type-checked lookup.
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.bksUnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
    target.et_sfzhaoma = Utils.findRequiredViewAsType(source, R.id.et_sfzhaoma, "field 'et_sfzhaoma'", EditText.class);
    target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
    target.lay_feibenren = Utils.findRequiredViewAsType(source, R.id.lay_feibenren, "field 'lay_feibenren'", LinearLayout.class);
    target.bksBankNoEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkNo, "field 'bksBankNoEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt' and method 'onClick'");
    // Typed as TextView, so castView accepts any TextView subclass in the layout, EditText
    // included.
    target.bksBankRnameEt = Utils.castView(view, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", TextView.class);
    bksBankRnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bankRcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
    // Same pattern as above: stored, remembered for unbind and routed to onClick.
    view = Utils.findRequiredView(source, R.id.et_bks_bkCity, "field 'bksBankCityEt' and method 'onClick'");
    target.bksBankCityEt = Utils.castView(view, R.id.et_bks_bkCity, "field 'bksBankCityEt'", TextView.class);
    bksBankCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bankCityCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
    target.provinceCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_provinceCode, "field 'provinceCodeTv'", TextView.class);
    target.et_fenzhihang = Utils.findRequiredViewAsType(source, R.id.et_fenzhihang, "field 'et_fenzhihang'", EditText.class);
    target.img_isAgree = Utils.findRequiredViewAsType(source, R.id.img_isAgree, "field 'img_isAgree'", ImageView.class);
    // Same pattern again, for the service-terms text.
    view = Utils.findRequiredView(source, R.id.tv_hdb_serviceRk, "field 'hdbServiceRkTv' and method 'onClick'");
    target.hdbServiceRkTv = Utils.castView(view, R.id.tv_hdb_serviceRk, "field 'hdbServiceRkTv'", TextView.class);
    hdbServiceRkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llXieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'llXieyi'", LinearLayout.class);
    // The submit button is the last clickable view wired.
    view = Utils.findRequiredView(source, R.id.btn_next_submit, "field 'nextOrSubmitBtn' and method 'onClick'");
    target.nextOrSubmitBtn = Utils.castView(view, R.id.btn_next_submit, "field 'nextOrSubmitBtn'", Button.class);
    nextOrSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindsBanksActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, access through these activity fields yields null.
    target.img_visible = null;
    target.typeTv = null;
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
    target.hdbServiceRkTv = null;
    target.llXieyi = null;
    target.nextOrSubmitBtn = null;

    // Each listener captures target, so removing it keeps the view from holding the activity after
    // unbind.
    imgVisibleView.setOnClickListener(null);
    imgVisibleView = null;
    bksBankRnameView.setOnClickListener(null);
    bksBankRnameView = null;
    bksBankCityView.setOnClickListener(null);
    bksBankCityView = null;
    hdbServiceRkView.setOnClickListener(null);
    hdbServiceRkView = null;
    nextOrSubmitView.setOnClickListener(null);
    nextOrSubmitView = null;
  }
}
