/*
 * Connects UnBindsBanksActivity to its layout for ButterKnife. The constructor looks up each
 * required view by id, casts it to the field's type and stores it in the matching activity field;
 * a missing or wrongly typed view throws, and the error names the field. It also routes
 * unbind-button clicks to the activity's onClick. unbind clears every reference it set and may run
 * only once.
 */
package com.calvomex.gps.person.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class UnBindsBanksActivity_ViewBinding implements Unbinder {
    private UnBindsBanksActivity target;

    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View unbindBksBtnView;

    public UnBindsBanksActivity_ViewBinding(UnBindsBanksActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public UnBindsBanksActivity_ViewBinding(final UnBindsBanksActivity target, View source) {
        this.target = target;

        target.bksUnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
        target.et_sfzhaoma = Utils.findRequiredViewAsType(source, R.id.et_sfzhaoma, "field 'et_sfzhaoma'", EditText.class);
        target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'et_phonenum'", EditText.class);
        target.lay_feibenren = Utils.findRequiredViewAsType(source, R.id.lay_feibenren, "field 'lay_feibenren'", LinearLayout.class);
        target.bksBankNoEt = Utils.findRequiredViewAsType(source, R.id.et_unbks_bkNo, "field 'bksBankNoEt'", EditText.class);
        target.bksBankRnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", EditText.class);
        target.bankRcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
        target.bksBankCityEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkCity, "field 'bksBankCityEt'", EditText.class);
        target.bankCityCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
        target.et_bks_branchname = Utils.findRequiredViewAsType(source, R.id.et_bks_branchname, "field 'et_bks_branchname'", EditText.class);
        // Finds the view before casting it, so the same view can serve both the field and the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.btn_un_bind, "field 'UnbindBksBtn' and method 'onClick'");
        target.UnbindBksBtn = Utils.castView(view, R.id.btn_un_bind, "field 'UnbindBksBtn'", Button.class);
        unbindBksBtnView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been dispatched, so rapid taps open one confirm dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        UnBindsBanksActivity target = this.target;
        // A second call throws, which is why the activity keeps a single Unbinder and calls it
        // once in onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bksUnameEt = null;
        target.et_sfzhaoma = null;
        target.et_phonenum = null;
        target.lay_feibenren = null;
        target.bksBankNoEt = null;
        target.bksBankRnameEt = null;
        target.bankRcodeTv = null;
        target.bksBankCityEt = null;
        target.bankCityCodeTv = null;
        target.et_bks_branchname = null;
        target.UnbindBksBtn = null;

        // Clearing the listener drops the button's reference to the anonymous listener, which
        // holds the activity.
        unbindBksBtnView.setOnClickListener(null);
        unbindBksBtnView = null;
    }
}
