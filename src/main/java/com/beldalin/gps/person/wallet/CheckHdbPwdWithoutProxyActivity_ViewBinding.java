/*
 * Connects the @BindView fields and the onClick handler of CheckHdbPwdWithoutProxyActivity to the
 * views of its layout. The constructor looks up each required view by id, stores it in the
 * matching activity field, and gives the password row and the forget link click listeners that
 * forward to target.onClick. Those two views are kept so unbind can detach their listeners; unbind
 * also nulls every bound field and may run only once per binding.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class CheckHdbPwdWithoutProxyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a null target marks the bindings as already released.
   */
  private CheckHdbPwdWithoutProxyActivity target;

  /**
   * This field and the next hold the password row and the forget link, so unbind can remove their
   * click listeners.
   */
  private View view2131297146;

  private View view2131298623;

  @UiThread
  public CheckHdbPwdWithoutProxyActivity_ViewBinding(CheckHdbPwdWithoutProxyActivity target) {
    // Searches from the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckHdbPwdWithoutProxyActivity_ViewBinding(final CheckHdbPwdWithoutProxyActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the message used if the view is missing or of the wrong type.
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.pwdIndex1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1, "field 'pwdIndex1Tv'", TextView.class);
    target.pwdIndex2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2, "field 'pwdIndex2Tv'", TextView.class);
    target.pwdIndex3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex3, "field 'pwdIndex3Tv'", TextView.class);
    target.pwdIndex4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex4, "field 'pwdIndex4Tv'", TextView.class);
    target.pwdIndex5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex5, "field 'pwdIndex5Tv'", TextView.class);
    target.pwdIndex6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex6, "field 'pwdIndex6Tv'", TextView.class);
    // The password row is both a bound field and a click source, so it is looked up once as a View
    // and then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.lay_pwd, "field 'pwdLay' and method 'onClick'");
    target.pwdLay = Utils.castView(view, R.id.lay_pwd, "field 'pwdLay'", LinearLayout.class);
    view2131297146 = view;
    // The clicked view is passed on to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wangji, "field 'tv_wangji' and method 'onClick'");
    target.tv_wangji = Utils.castView(view, R.id.tv_wangji, "field 'tv_wangji'", TextView.class);
    view2131298623 = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckHdbPwdWithoutProxyActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.typeTv = null;
    target.pckAmtTv = null;
    target.pwdIndex1Tv = null;
    target.pwdIndex2Tv = null;
    target.pwdIndex3Tv = null;
    target.pwdIndex4Tv = null;
    target.pwdIndex5Tv = null;
    target.pwdIndex6Tv = null;
    target.pwdLay = null;
    target.tv_wangji = null;

    // Removing the listeners drops the references they hold to the activity.
    view2131297146.setOnClickListener(null);
    view2131297146 = null;
    view2131298623.setOnClickListener(null);
    view2131298623 = null;
  }
}
