/*
 * Binds BindweixinActivity's annotated fields to views by resource id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup is required
 * and type-checked, so a missing view or the wrong view class fails at bind time rather than on
 * first use.
 */
package com.calvomex.gps.logon;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class BindweixinActivity_ViewBinding implements Unbinder {
    private BindweixinActivity target;

    public BindweixinActivity_ViewBinding(BindweixinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindweixinActivity_ViewBinding(BindweixinActivity target, View source) {
        this.target = target;

        target.et_phoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'et_phoneNum'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.img_visible = Utils.findRequiredViewAsType(source, R.id.img_visible, "field 'img_visible'", ImageView.class);

        target.btn_logon = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_logon'", Button.class);
        target.tv_forget_pwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);

        target.tv_other_way = Utils.findRequiredViewAsType(source, R.id.tv_other_way, "field 'tv_other_way'", TextView.class);
        target.btn_weixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btn_weixin'", Button.class);

    }

    /**
     * A second call throws because target is nulled on the first. Nulling each field stops the
     * activity from holding views after it unbinds.
     */
    @Override
    public void unbind() {
        BindweixinActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_phoneNum = null;
        target.et_password = null;
        target.img_visible = null;

        target.btn_logon = null;
        target.tv_forget_pwd = null;

        target.tv_other_way = null;
        target.btn_weixin = null;
    }
}
