/*
 * Connects the annotated fields of UnBindsBanksActivity to views in its layout and sends taps on
 * the unbind button to its onClick method. The constructor looks up each id under the source view
 * and fails if a view is missing or has the wrong type. unbind reverses this by nulling every
 * field and detaching the click listener, and it can run only once.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class UnBindsBanksActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private UnBindsBanksActivity target;

  /**
   * The button view is kept so unbind can remove its listener.
   */
  private View view2131296401;

  @UiThread
  public UnBindsBanksActivity_ViewBinding(UnBindsBanksActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnBindsBanksActivity_ViewBinding(final UnBindsBanksActivity target, View source) {
    this.target = target;

    View view;
    target.bksUnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
    target.et_sfzhaoma = Utils.findRequiredViewAsType(source, R.id.et_sfzhaoma, "field 'et_sfzhaoma'", EditText.class);
    target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
    target.lay_feibenren = Utils.findRequiredViewAsType(source, R.id.lay_feibenren, "field 'lay_feibenren'", LinearLayout.class);
    target.bksBankNoEt = Utils.findRequiredViewAsType(source, R.id.et_unbks_bkNo, "field 'bksBankNoEt'", EditText.class);
    target.bksBankRnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", EditText.class);
    target.bankRcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
    target.bksBankCityEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkCity, "field 'bksBankCityEt'", EditText.class);
    target.bankCityCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
    target.et_bks_branchname = Utils.findRequiredViewAsType(source, R.id.et_bks_branchname, "field 'et_bks_branchname'", EditText.class);
    // The button is found and cast in separate steps because the same view also receives a click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_un_bind, "field 'UnbindBksBtn' and method 'onClick'");
    target.UnbindBksBtn = Utils.castView(view, R.id.btn_un_bind, "field 'UnbindBksBtn'", Button.class);
    view2131296401 = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so one burst starts at
    // most one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnBindsBanksActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bksUnameEt = null;
    target.et_sfzhaoma = null;
    target.et_phonenum = null;
    target.lay_feibenren = null;
    target.bksBankNoEt = null;
    target.bksBankRnameEt = null;
    target.bankRcodeTv = null;
    target.bksBankCityEt = null;
    target.bankCityCodeTv = null;
    target.et_bks_branchname = null;
    target.UnbindBksBtn = null;

    // Detaching the listener keeps the button from holding a reference to the activity after
    // unbinding.
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
