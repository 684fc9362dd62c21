/*
 * Binds SelStartActivity's logon and register buttons to views by id and clears them again. The
 * constructor looks both up as Buttons through ButterKnife's required-view helper; unbind nulls
 * the two fields and the stored target.
 */
package com.calvomex.gps.logon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

/**
 * 登录注册界面
 */
public class SelStartActivity_ViewBinding implements Unbinder {
    private SelStartActivity activity;

    @UiThread
    public SelStartActivity_ViewBinding(SelStartActivity target, View source) {
        this.activity = target;
         target.btnLogon = Utils.findRequiredViewAsType(source,R.id.btnLogon, "field 'btnLogon'", Button.class);
        target.btnRegister = Utils.findRequiredViewAsType(source,R.id.btnRegister, "field 'btnRegister'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelStartActivity target = activity;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.btnLogon = null;
        target.btnRegister = null;
      
    }
}
