/*
 * Connects AddBanksInfoActivity to its layout. Seven views are looked up by id into the activity's
 * fields, and three of them get click listeners that all call the activity's single onClick. Those
 * three views are also kept here, because unbind needs them to remove the listeners after the
 * activity's fields have been cleared. Binding must happen after the layout is set, and unbind may
 * run only once.
 */
package com.calvomex.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class AddBanksInfoActivity_ViewBinding implements Unbinder {
    private AddBanksInfoActivity target;

    /**
     * These are kept only so unbind can detach their listeners; etBksBranchView is the same view
     * object as the et_bks_branch field.
     */
    private View etBksBranchView;
    private View chooseBranchLayView;
    private View btnNextView;

    @UiThread
    public AddBanksInfoActivity_ViewBinding(AddBanksInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBanksInfoActivity_ViewBinding(AddBanksInfoActivity target, View source) {
        this.target = target;

        target.bksUnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
        target.bksBankNoEt = Utils.findRequiredViewAsType(source, R.id.et_unbks_bkNo, "field 'bksBankNoEt'", EditText.class);
        target.bksBankRnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", EditText.class);
        target.bankRcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
        target.bksBankCityEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkCity, "field 'bksBankCityEt'", EditText.class);
        target.bankCityCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
        View view;
        // The branch field is found once and used twice: it is cast into the activity field and
        // also given the click listener, so both refer to one view.
        view = Utils.findRequiredView(source, R.id.et_bks_branch, "field 'et_bks_branch' and method 'onClick'");
        target.et_bks_branch = Utils.castView(view, R.id.et_bks_branch, "field 'et_bks_branch'", EditText.class);
        etBksBranchView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables them
        // after the current one, which damps rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view on so that onClick can switch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_branch_lay, "method 'onClick'");
        chooseBranchLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBanksInfoActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bksUnameEt = null;
        target.bksBankNoEt = null;
        target.bksBankRnameEt = null;
        target.bankRcodeTv = null;
        target.bksBankCityEt = null;
        target.bankCityCodeTv = null;
        target.et_bks_branch = null;

        // The listeners are removed through the views kept in this object, since the activity's
        // own fields were nulled just above.
        etBksBranchView.setOnClickListener(null);
        etBksBranchView = null;
        chooseBranchLayView.setOnClickListener(null);
        chooseBranchLayView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
