/*
 * Fills and clears the three @BindView TextView fields of FreightWalletHonePageActivity. The
 * one-argument constructor searches the activity's window decor view, and unbind nulls the fields
 * and throws if called twice.
 */
package com.calvomex.gps.mvp.wallet.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class FreightWalletHonePageActivity_ViewBinding implements Unbinder {
  private FreightWalletHonePageActivity target;

  public FreightWalletHonePageActivity_ViewBinding(FreightWalletHonePageActivity target) {
    // Using the decor view means the ids are looked up across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public FreightWalletHonePageActivity_ViewBinding(FreightWalletHonePageActivity target,
      View source) {
    this.target = target;

    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_property_money = Utils.findRequiredViewAsType(source, R.id.tv_property_money, "field 'tv_property_money'", TextView.class);
  }

  @Override
  public void unbind() {
    FreightWalletHonePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.tv_tag = null;
    target.tv_back = null;
    target.tv_property_money = null;
  }
}
