/*
 * Generated binding that looks up lv_hasgift as an XListView when a HasGiftFragment view is bound,
 * and nulls it again on unbind.
 */
package com.calvomex.gps.person.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;
import com.calvomex.gps.view.XListView;

public class HasGiftFragment_ViewBinding implements Unbinder {
  private HasGiftFragment target;

  public HasGiftFragment_ViewBinding(HasGiftFragment target, View source) {
    this.target = target;

    target.lv_hasgift = Utils.findRequiredViewAsType(source, R.id.lv_hasgift, "field 'lv_hasgift'", XListView.class);
  }

  @Override
  public void unbind() {
    HasGiftFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_hasgift = null;
  }
}
