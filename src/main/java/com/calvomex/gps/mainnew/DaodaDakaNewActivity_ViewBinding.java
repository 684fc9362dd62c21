/*
 * Assigns the activity's four view fields from a root view and sets them back to null on unbind.
 */
package com.calvomex.gps.mainnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class DaodaDakaNewActivity_ViewBinding implements Unbinder {
    private DaodaDakaNewActivity target;

    @UiThread
    public DaodaDakaNewActivity_ViewBinding(DaodaDakaNewActivity target, View source) {
        this.target = target;

        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.image_nogrid = Utils.findRequiredViewAsType(source, R.id.image_nogrid, "field 'image_nogrid'", ImageView.class);
        target.btn_cancle = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'btn_cancle'", Button.class);
        target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DaodaDakaNewActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_tag = null;
        target.image_nogrid = null;
        target.btn_cancle = null;
        target.btn_sure = null;

    }
}
