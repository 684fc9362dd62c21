/*
 * Binds the views of HdbPwdSetActivity to its fields and wires their clicks, in the form
 * ButterKnife uses. The constructor looks up each view by id in the source view and stores it in
 * the matching target field. For five of these views it also keeps a reference and installs a
 * debounced listener that forwards to target.onClick. The layout must hold three rows of six digit
 * TextViews, each with its own layout and panel, plus the header, code and tip views. unbind
 * reverses all of this and may run only once.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class HdbPwdSetActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; null marks the binding as already
     * released.
     */
    private HdbPwdSetActivity target;

    /**
     * Views that received click listeners, kept only so unbind can detach those listeners after
     * the target fields have been nulled.
     */
    private View getSmCodeBtnClickView;
    private View pwdOldLayClickView;
    private View tvWangjiClickView;
    private View pwd1LayClickView;
    private View pwd2LayClickView;

    @UiThread
    public HdbPwdSetActivity_ViewBinding(HdbPwdSetActivity target) {
        // Uses the window's decor view as the search root, so it must run after the activity has
        // set its content view or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HdbPwdSetActivity_ViewBinding(final HdbPwdSetActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener: the raw view is found
        // first, then cast, so the same object can also be kept as the click view.
        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field if the id is
        // absent or the view has another type, so a layout mismatch fails here rather than later
        // as a null field.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
        target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
        target.pwdPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_pwd_set_phone, "field 'pwdPhoneTV'", TextView.class);
        // The description names both the field and the method, so an error message points at
        // either use of this id.
        view = Utils.findRequiredView(source, R.id.btn_verifycode, "field 'getSmCodeBtn' and method 'onClick'");
        target.getSmCodeBtn = Utils.castView(view, R.id.btn_verifycode, "field 'getSmCodeBtn'", Button.class);
        getSmCodeBtnClickView = view;
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still being handled, so a fast double tap reaches onClick once; onClick gets only the
        // view and must tell the ids apart itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.smscodeTv = Utils.findRequiredViewAsType(source, R.id.tv_smscode, "field 'smscodeTv'", TextView.class);
        target.smCodeEt = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'smCodeEt'", EditText.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
        target.pwdHeaderLay = Utils.findRequiredViewAsType(source, R.id.lay_pwd_header, "field 'pwdHeaderLay'", LinearLayout.class);
        // First of six TextViews for the old row, suffixes _1 to _6 giving the digit position.
        target.pwdIndex_old_1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_1, "field 'pwdIndex_old_1Tv'", TextView.class);
        target.pwdIndex_old_2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_2, "field 'pwdIndex_old_2Tv'", TextView.class);
        target.pwdIndex_old_3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_3, "field 'pwdIndex_old_3Tv'", TextView.class);
        target.pwdIndex_old_4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_4, "field 'pwdIndex_old_4Tv'", TextView.class);
        target.pwdIndex_old_5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_5, "field 'pwdIndex_old_5Tv'", TextView.class);
        target.pwdIndex_old_6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_6, "field 'pwdIndex_old_6Tv'", TextView.class);
        // The row layout itself is clickable; its click, like the other four, goes to the single
        // onClick on the activity.
        view = Utils.findRequiredView(source, R.id.lay_pwd_old, "field 'pwdOldLay' and method 'onClick'");
        target.pwdOldLay = Utils.castView(view, R.id.lay_pwd_old, "field 'pwdOldLay'", LinearLayout.class);
        pwdOldLayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_wangji is the only TextView here that gets a click listener.
        view = Utils.findRequiredView(source, R.id.tv_wangji, "field 'tv_wangji' and method 'onClick'");
        target.tv_wangji = Utils.castView(view, R.id.tv_wangji, "field 'tv_wangji'", TextView.class);
        tvWangjiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pwdOldPanelLay = Utils.findRequiredViewAsType(source, R.id.lay_pwd_old_panel, "field 'pwdOldPanelLay'", LinearLayout.class);
        // Second row of six digit cells, numbered the same way as the old row.
        target.pwdIndex1_1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_1, "field 'pwdIndex1_1Tv'", TextView.class);
        target.pwdIndex1_2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_2, "field 'pwdIndex1_2Tv'", TextView.class);
        target.pwdIndex1_3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_3, "field 'pwdIndex1_3Tv'", TextView.class);
        target.pwdIndex1_4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_4, "field 'pwdIndex1_4Tv'", TextView.class);
        target.pwdIndex1_5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_5, "field 'pwdIndex1_5Tv'", TextView.class);
        target.pwdIndex1_6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_6, "field 'pwdIndex1_6Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lay_pwd_1, "field 'pwd1Lay' and method 'onClick'");
        target.pwd1Lay = Utils.castView(view, R.id.lay_pwd_1, "field 'pwd1Lay'", LinearLayout.class);
        pwd1LayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pwd1PanelLay = Utils.findRequiredViewAsType(source, R.id.lay_pwd1_panel, "field 'pwd1PanelLay'", LinearLayout.class);
        // Third row of six digit cells, numbered the same way.
        target.pwdIndex2_1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_1, "field 'pwdIndex2_1Tv'", TextView.class);
        target.pwdIndex2_2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_2, "field 'pwdIndex2_2Tv'", TextView.class);
        target.pwdIndex2_3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_3, "field 'pwdIndex2_3Tv'", TextView.class);
        target.pwdIndex2_4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_4, "field 'pwdIndex2_4Tv'", TextView.class);
        target.pwdIndex2_5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_5, "field 'pwdIndex2_5Tv'", TextView.class);
        target.pwdIndex2_6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_6, "field 'pwdIndex2_6Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lay_pwd_2, "field 'pwd2Lay' and method 'onClick'");
        target.pwd2Lay = Utils.castView(view, R.id.lay_pwd_2, "field 'pwd2Lay'", LinearLayout.class);
        pwd2LayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pwd2PanelLay = Utils.findRequiredViewAsType(source, R.id.lay_pwd2_panel, "field 'pwd2PanelLay'", LinearLayout.class);
        // Lookups run in order, so a failure on any id leaves later fields unset while earlier
        // views already carry listeners.
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so a second unbind sees null
        // and throws instead of touching released views.
        HdbPwdSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be collected while the activity lives on, and any use
        // of a field after unbind fails with a NullPointerException instead of acting on a stale
        // view.
        target.iv_back = null;
        target.tv_title = null;
        target.typeTv = null;
        target.pckAmtTv = null;
        target.pwdPhoneTV = null;
        target.getSmCodeBtn = null;
        target.smscodeTv = null;
        target.smCodeEt = null;
        target.nextBtn = null;
        target.pwdHeaderLay = null;
        target.pwdIndex_old_1Tv = null;
        target.pwdIndex_old_2Tv = null;
        target.pwdIndex_old_3Tv = null;
        target.pwdIndex_old_4Tv = null;
        target.pwdIndex_old_5Tv = null;
        target.pwdIndex_old_6Tv = null;
        target.pwdOldLay = null;
        target.tv_wangji = null;
        target.pwdOldPanelLay = null;
        target.pwdIndex1_1Tv = null;
        target.pwdIndex1_2Tv = null;
        target.pwdIndex1_3Tv = null;
        target.pwdIndex1_4Tv = null;
        target.pwdIndex1_5Tv = null;
        target.pwdIndex1_6Tv = null;
        target.pwd1Lay = null;
        target.pwd1PanelLay = null;
        target.pwdIndex2_1Tv = null;
        target.pwdIndex2_2Tv = null;
        target.pwdIndex2_3Tv = null;
        target.pwdIndex2_4Tv = null;
        target.pwdIndex2_5Tv = null;
        target.pwdIndex2_6Tv = null;
        target.pwd2Lay = null;
        target.pwd2PanelLay = null;
        target.tv_tips = null;

        // Listeners are removed through the kept click views, because the matching target fields
        // were nulled just above.
        getSmCodeBtnClickView.setOnClickListener(null);
        getSmCodeBtnClickView = null;
        pwdOldLayClickView.setOnClickListener(null);
        pwdOldLayClickView = null;
        tvWangjiClickView.setOnClickListener(null);
        tvWangjiClickView = null;
        pwd1LayClickView.setOnClickListener(null);
        pwd1LayClickView = null;
        pwd2LayClickView.setOnClickListener(null);
        pwd2LayClickView = null;
    }
}
