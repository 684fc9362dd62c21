/*
 * Fills the two annotated view fields of BanksTypeSelAcitity from a view tree and clears them
 * again on unbind; the activity keeps it as its Unbinder.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class BanksTypeSelAcitity_ViewBinding implements Unbinder {
  private BanksTypeSelAcitity target;

  @UiThread
  public BanksTypeSelAcitity_ViewBinding(BanksTypeSelAcitity target) {
    // The one-argument form searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BanksTypeSelAcitity_ViewBinding(BanksTypeSelAcitity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.bkTypeNmEt = Utils.findRequiredViewAsType(source, R.id.et_bksName, "field 'bkTypeNmEt'", EditText.class);
    target.bkTypeLst = Utils.findRequiredViewAsType(source, R.id.lst_bank_type, "field 'bkTypeLst'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BanksTypeSelAcitity target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bkTypeNmEt = null;
    target.bkTypeLst = null;
  }
}
