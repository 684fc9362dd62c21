/*
 * ButterKnife binding for HdbPwdManagerActivity. It finds img_mianmi and btn_mdf_hdb_pwd in the
 * source view and stores them in the activity's fields. Each gets a debounced click listener that
 * calls the activity's onClick. unbind nulls both fields, detaches both listeners and throws if
 * run a second time.
 */
package com.calvomex.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class HdbPwdManagerActivity_ViewBinding implements Unbinder {
    private HdbPwdManagerActivity target;

    /**
     * Kept so unbind can clear the listeners after the target fields are nulled.
     */
    private View imgMianmiClickView;
    private View mdfHdbPwdBtnClickView;

    @UiThread
    public HdbPwdManagerActivity_ViewBinding(HdbPwdManagerActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HdbPwdManagerActivity_ViewBinding(final HdbPwdManagerActivity target, View source) {
        this.target = target;

        View view;
        // Throws an IllegalStateException naming the field and method if the layout lacks this id
        // or, on the cast, if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.img_mianmi, "field 'img_mianmi' and method 'onClick'");
        target.img_mianmi = Utils.castView(view, R.id.img_mianmi, "field 'img_mianmi'", ImageView.class);
        imgMianmiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mdf_hdb_pwd, "field 'mdfHdbPwdBtn' and method 'onClick'");
        target.mdfHdbPwdBtn = Utils.castView(view, R.id.btn_mdf_hdb_pwd, "field 'mdfHdbPwdBtn'", Button.class);
        mdfHdbPwdBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HdbPwdManagerActivity target = this.target;
        // A null target means unbind already ran; throwing makes a double release fail loudly
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_mianmi = null;
        target.mdfHdbPwdBtn = null;

        imgMianmiClickView.setOnClickListener(null);
        imgMianmiClickView = null;
        mdfHdbPwdBtnClickView.setOnClickListener(null);
        mdfHdbPwdBtnClickView = null;
    }
}
