/*
 * Looks up twelve views of PayHuiyuanActivity by resource id and stores each one in the matching
 * activity field, then clears them all again on unbind. The one-argument constructor hands the
 * window's decor view to the two-argument one as the search root, so the layout must already be
 * set when binding starts. No click listeners are attached. Between binding and unbinding, target
 * is the only state kept.
 */
package com.beldalin.gps.person.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class PayHuiyuanActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that is how a repeated
     * unbind is detected.
     */
    private PayHuiyuanActivity target;

    @UiThread
    public PayHuiyuanActivity_ViewBinding(PayHuiyuanActivity target) {
        // The decor view is the root of the whole window, so every id looked up below only has to
        // exist somewhere in the inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayHuiyuanActivity_ViewBinding(PayHuiyuanActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted description in its message, if the id is absent or
        // the view is not of the given class. A layout change that drops or retypes any of these
        // views therefore breaks construction.
        target.relative_back = Utils.findRequiredViewAsType(source, R.id.relative_back, "field 'relative_back'", RelativeLayout.class);
        target.tv_new_real = Utils.findRequiredViewAsType(source, R.id.tv_new_real, "field 'tv_new_real'", TextView.class);
        target.tv_new_totalmoney = Utils.findRequiredViewAsType(source, R.id.tv_new_totalmoney, "field 'tv_new_totalmoney'", TextView.class);
        target.tv_new_reduce = Utils.findRequiredViewAsType(source, R.id.tv_new_reduce, "field 'tv_new_reduce'", TextView.class);
        target.tv_gift_money = Utils.findRequiredViewAsType(source, R.id.tv_gift_money, "field 'tv_gift_money'", TextView.class);
        target.ll_pay_vip_dqj = Utils.findRequiredViewAsType(source, R.id.ll_pay_vip_dqj, "field 'll_pay_vip_dqj'", LinearLayout.class);
        target.tv_yue_money = Utils.findRequiredViewAsType(source, R.id.tv_yue_money, "field 'tv_yue_money'", TextView.class);
        target.img_yuezhifu = Utils.findRequiredViewAsType(source, R.id.img_yuezhifu, "field 'img_yuezhifu'", ImageView.class);
        target.lay_yuezhifu = Utils.findRequiredViewAsType(source, R.id.lay_yuezhifu, "field 'lay_yuezhifu'", LinearLayout.class);
        target.img_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.img_weixinzhifu, "field 'img_weixinzhifu'", ImageView.class);
        target.lay_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.lay_weixinzhifu, "field 'lay_weixinzhifu'", LinearLayout.class);
        target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before the views are cleared, so
        // a second unbind throws IllegalStateException instead of passing silently.
        PayHuiyuanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the view tree be released even if the activity object
        // is still held elsewhere.
        target.relative_back = null;
        target.tv_new_real = null;
        target.tv_new_totalmoney = null;
        target.tv_new_reduce = null;
        target.tv_gift_money = null;
        target.ll_pay_vip_dqj = null;
        target.tv_yue_money = null;
        target.img_yuezhifu = null;
        target.lay_yuezhifu = null;
        target.img_weixinzhifu = null;
        target.lay_weixinzhifu = null;
        target.btn_pay = null;
    }
}
