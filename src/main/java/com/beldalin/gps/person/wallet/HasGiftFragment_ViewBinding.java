/*
 * Binds HasGiftFragment's lv_hasgift from a given view and clears it again in unbind, which can
 * succeed only once.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.calvomex.gps.R;

public class HasGiftFragment_ViewBinding implements Unbinder {
    private HasGiftFragment target;

    @UiThread
    public HasGiftFragment_ViewBinding(HasGiftFragment target, View source) {
        this.target = target;

        target.lv_hasgift = Utils.findRequiredViewAsType(source, R.id.lv_hasgift, "field 'lv_hasgift'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HasGiftFragment target = this.target;
        // target is nulled by the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_hasgift = null;
    }
}
