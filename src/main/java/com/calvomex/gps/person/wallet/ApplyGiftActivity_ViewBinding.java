/*
 * Looks up the activity's views by resource id and assigns them to its fields, then sets those
 * fields back to null on unbind. The one-argument constructor uses the window's decor view as the
 * search root. Each lookup is required, so a missing id or a view of the wrong type fails at bind
 * time. Several field names differ from their ids, for example tv_contact is read from
 * tv_operate_2 and ll_back from lay_back.
 */
package com.calvomex.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class ApplyGiftActivity_ViewBinding implements Unbinder {
  private ApplyGiftActivity target;

  @UiThread
  public ApplyGiftActivity_ViewBinding(ApplyGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyGiftActivity_ViewBinding(ApplyGiftActivity target, View source) {
    this.target = target;

    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_operate_2, "field 'tv_contact'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.ll_zhengJian = Utils.findRequiredViewAsType(source, R.id.ll_zhengJian, "field 'll_zhengJian'", LinearLayout.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'll_back'", LinearLayout.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.et_addr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'et_addr'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyGiftActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_contact = null;
    target.tv_city = null;
    target.ll_zhengJian = null;
    target.ll_back = null;
    target.tv_commit = null;
    target.et_name = null;
    target.et_phone = null;
    target.tv_tag = null;
    target.et_addr = null;
  }
}
