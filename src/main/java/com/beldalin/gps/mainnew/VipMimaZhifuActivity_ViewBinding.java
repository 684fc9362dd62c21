/*
 * Connects VipMimaZhifuActivity's annotated fields to views under a source view, and forwards
 * clicks on the password row and the 'forgot' link to its onClick. The constructor sets each field
 * and adds debounced listeners. unbind clears the fields, detaches both listeners, and throws if
 * it is called a second time.
 */
package com.beldalin.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class VipMimaZhifuActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, which is how a repeated unbind is caught.
     */
    private VipMimaZhifuActivity target;

    /**
     * Held only so that unbind can remove their click listeners.
     */
    private View wangjiView;
    private View pwdLayView;

    @UiThread
    public VipMimaZhifuActivity_ViewBinding(final VipMimaZhifuActivity target, View source) {
        this.target = target;

        // Each lookup throws at bind time if its id is missing from the layout or the view has a
        // different type.
        target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
        target.pwdIndex1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1, "field 'pwdIndex1Tv'", TextView.class);
        target.pwdIndex2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2, "field 'pwdIndex2Tv'", TextView.class);
        target.pwdIndex3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex3, "field 'pwdIndex3Tv'", TextView.class);
        target.pwdIndex4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex4, "field 'pwdIndex4Tv'", TextView.class);
        target.pwdIndex5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex5, "field 'pwdIndex5Tv'", TextView.class);
        target.pwdIndex6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex6, "field 'pwdIndex6Tv'", TextView.class);

        // One lookup serves both the pwdLay field and its click listener.
        View view = Utils.findRequiredView(source, R.id.lay_pwd, "field 'pwdLay' and method 'onClick'");
        target.pwdLay = Utils.castView(view, R.id.lay_pwd, "field 'pwdLay'", LinearLayout.class);
        pwdLayView = view;
        // Debounced so that rapid repeat taps call onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_wangji, "field 'tv_wangji' and method 'onClick'");
        target.tv_wangji = Utils.castView(view, R.id.tv_wangji, "field 'tv_wangji'", TextView.class);
        wangjiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipMimaZhifuActivity target = this.target;
        // Throws on a second call rather than passing silently.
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
        target.tv_wangji = null;

        // Detaching the anonymous listeners drops their reference to the activity.
        pwdLayView.setOnClickListener(null);
        pwdLayView = null;
        wangjiView.setOnClickListener(null);
        wangjiView = null;
    }
}
