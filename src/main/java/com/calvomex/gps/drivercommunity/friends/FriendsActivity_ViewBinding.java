/*
 * Looks up FriendsActivity's views by id in a source view and assigns each one to a field on the
 * activity. These include the back bar, the message area, the search box and its results list, the
 * content list, the empty, loaded and load-failed panels, the card images and texts, and the
 * add-page layout. Every lookup is required, so a missing id or a view of the wrong class fails at
 * bind time, and the error names the quoted field. unbind() reverses the constructor by nulling
 * each field it set, and it may be called only once.
 */
package com.calvomex.gps.drivercommunity.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

/**
 * Holds the activity only between construction and unbind(). No click listeners are attached here,
 * so unbinding has only field references to clear.
 */
public class FriendsActivity_ViewBinding implements Unbinder {
    private FriendsActivity target;

    /**
     * source must be a view whose tree contains every id below. Field names and ids need not
     * match: the lay_back lookup, for example, fills linear_back.
     */
    @UiThread
    public FriendsActivity_ViewBinding(FriendsActivity target, View source) {
        this.target = target;

        target.linear_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'linear_back'", LinearLayout.class);
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        target.relative_msg = Utils.findRequiredViewAsType(source, R.id.relative_msg, "field 'relative_msg'", RelativeLayout.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", ListView.class);
        target.lv_search = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", ListView.class);
        target.linear_search = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'linear_search'", LinearLayout.class);
        target.linear_data = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'linear_data'", LinearLayout.class);
        target.tv_check_way = Utils.findRequiredViewAsType(source, R.id.tv_check_way, "field 'tv_check_way'", TextView.class);
        target.linear_nodata = Utils.findRequiredViewAsType(source, R.id.linear_nodata, "field 'linear_nodata'", LinearLayout.class);
        target.linear_has_data = Utils.findRequiredViewAsType(source, R.id.linear_has_data, "field 'linear_has_data'", LinearLayout.class);
        target.tv_loading_failed_refresh = Utils.findRequiredViewAsType(source, R.id.tv_loading_failed_refresh, "field 'tv_loading_failed_refresh'", TextView.class);
        target.linear_loading_failed = Utils.findRequiredViewAsType(source, R.id.linear_loading_failed, "field 'linear_loading_failed'", LinearLayout.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        target.tv_getIphone = Utils.findRequiredViewAsType(source, R.id.tv_getIphone, "field 'tv_getIphone'", TextView.class);
        target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
        target.tv_ruls = Utils.findRequiredViewAsType(source, R.id.tv_ruls, "field 'tv_ruls'", TextView.class);
        target.rl_card = Utils.findRequiredViewAsType(source, R.id.rl_card, "field 'rl_card'", RelativeLayout.class);
        // A field added here must also be nulled in unbind(). Otherwise the activity keeps a view
        // reference after unbinding.
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.ll_addPage = Utils.findRequiredViewAsType(source, R.id.ll_addPage, "field 'll_addPage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendsActivity target = this.target;
        // Clearing this.target before the fields are nulled makes any repeat call reach the check
        // above and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linear_back = null;
        target.tv_msg = null;
        target.relative_msg = null;
        target.et_search = null;
        target.lv_content = null;
        target.lv_search = null;
        target.linear_search = null;
        target.linear_data = null;
        target.tv_check_way = null;
        target.linear_nodata = null;
        target.linear_has_data = null;
        target.tv_loading_failed_refresh = null;
        target.linear_loading_failed = null;
        target.iv_close = null;
        target.iv_bg = null;
        target.tv_getIphone = null;
        target.tv_share = null;
        target.tv_ruls = null;
        target.rl_card = null;
        target.ll_addPage=null;
        target.tv_tag = null;
    }
}
