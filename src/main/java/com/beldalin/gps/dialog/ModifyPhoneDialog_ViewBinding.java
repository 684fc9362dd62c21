/*
 * Connects the activity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. The code, cancel and submit buttons also get a debouncing click listener that forwards
 * to the target's onClick, and those views are kept so unbind can detach them. unbind nulls every
 * field and listener and may run only once.
 */
package com.beldalin.gps.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class ModifyPhoneDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private ModifyPhoneDialog target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View viewVerifyCode;
    private View viewCancel;
    private View viewSubmit;

    @UiThread
    public ModifyPhoneDialog_ViewBinding(ModifyPhoneDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
        target.tv_phonenum = Utils.findRequiredViewAsType(source, R.id.tv_phonenum, "field 'tv_phonenum'", TextView.class);
        target.tv_phoneNum_error = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum_error, "field 'tv_phoneNum_error'", TextView.class);
        target.lay_phoneNum_error = Utils.findRequiredViewAsType(source, R.id.lay_phoneNum_error, "field 'lay_phoneNum_error'", LinearLayout.class);
        target.et_verifycode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'et_verifycode'", EditText.class);
        target.tv_verifycode = Utils.findRequiredViewAsType(source, R.id.tv_verifycode, "field 'tv_verifycode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verifycode' and method 'onClick'");
        target.btn_verifycode = Utils.castView(view, R.id.btn_verify_code, "field 'btn_verifycode'", Button.class);
        viewVerifyCode = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lay_main_infor = Utils.findRequiredViewAsType(source, R.id.lay_main_infor, "field 'lay_main_infor'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btn_cancle' and method 'onClick'");
        target.btn_cancle = Utils.castView(view, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_confirm' and method 'onClick'");
        target.btn_confirm = Utils.castView(view, R.id.btn_submit, "field 'btn_confirm'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.framedialog = Utils.findRequiredViewAsType(source, R.id.framedialog, "field 'framedialog'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifyPhoneDialog target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phonenum = null;
        target.tv_phonenum = null;
        target.tv_phoneNum_error = null;
        target.lay_phoneNum_error = null;
        target.et_verifycode = null;
        target.tv_verifycode = null;
        target.btn_verifycode = null;
        target.lay_main_infor = null;
        target.btn_cancle = null;
        target.btn_confirm = null;
        target.framedialog = null;

        // Removing the listeners stops the views from holding references back to the activity.
        viewVerifyCode.setOnClickListener(null);
        viewVerifyCode = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
