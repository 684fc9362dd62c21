/*
 * Butter Knife binding for MimaZhifuActivity. The constructor finds each annotated view by id
 * under the source view, casts it into the activity's fields and attaches a debounced click
 * listener on lay_pwd that calls onClick. unbind undoes this by nulling the fields and removing
 * the listener, and it throws if called a second time.
 */
package com.calvomex.gps.mainnew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class MimaZhifuActivity_ViewBinding implements Unbinder {
  private MimaZhifuActivity target;

  /**
   * Keeps the lay_pwd view so unbind can still remove its listener after the target's fields are
   * nulled.
   */
  private View view7f090369;

  public MimaZhifuActivity_ViewBinding(MimaZhifuActivity target) {
    // With no source view given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public MimaZhifuActivity_ViewBinding(final MimaZhifuActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error thrown when a required view is missing
    // or of the wrong type.
    target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.pwdIndex1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1, "field 'pwdIndex1Tv'", TextView.class);
    target.pwdIndex2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2, "field 'pwdIndex2Tv'", TextView.class);
    target.pwdIndex3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex3, "field 'pwdIndex3Tv'", TextView.class);
    target.pwdIndex4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex4, "field 'pwdIndex4Tv'", TextView.class);
    target.pwdIndex5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex5, "field 'pwdIndex5Tv'", TextView.class);
    target.pwdIndex6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex6, "field 'pwdIndex6Tv'", TextView.class);
    // One lookup serves both the pwdLay field and the onClick handler, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.lay_pwd, "field 'pwdLay' and method 'onClick'");
    target.pwdLay = Utils.castView(view, R.id.lay_pwd, "field 'pwdLay'", LinearLayout.class);
    view7f090369 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MimaZhifuActivity target = this.target;
    // Clearing target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pckAmtTv = null;
    target.pwdIndex1Tv = null;
    target.pwdIndex2Tv = null;
    target.pwdIndex3Tv = null;
    target.pwdIndex4Tv = null;
    target.pwdIndex5Tv = null;
    target.pwdIndex6Tv = null;
    target.pwdLay = null;

    view7f090369.setOnClickListener(null);
    view7f090369 = null;
  }
}
