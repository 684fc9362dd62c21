/*
 * Butter Knife view binder for SmallPicActivity. The constructor finds each required view in
 * source by id, casts it to the field's type and assigns it into the activity. Seven of those
 * views also get a debouncing click listener that forwards to target.onClick. Those seven views
 * are kept in this object, so that unbind, after nulling the activity fields, can still detach
 * their listeners.
 */
package com.beldalin.gps.newdriverbang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.etms.view.ExpandListView;
import com.calvomex.gps.R;

public class SmallPicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null; a null target means the bindings
   * are already cleared.
   */
  private SmallPicActivity target;

  /**
   * The clickable views are kept here as well as in target because unbind nulls target's fields
   * before it removes the listeners.
   */
  private View wxfView;

  private View wxfcView;

  private View qqView;

  private View qzView;

  private View replyBtnView;

  private View zanView;

  private View shareView;

  @UiThread
  public SmallPicActivity_ViewBinding(SmallPicActivity target, View source) {
    this.target = target;

    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_normal_reply = Utils.findRequiredViewAsType(source, R.id.tv_normal_reply, "field 'tv_normal_reply'", TextView.class);
    target.tv_normal_viewnum = Utils.findRequiredViewAsType(source, R.id.tv_normal_viewnum, "field 'tv_normal_viewnum'", TextView.class);
    target.image_title_lay = Utils.findRequiredViewAsType(source, R.id.image_title_lay, "field 'image_title_lay'", LinearLayout.class);
    target.tv_vedio_title = Utils.findRequiredViewAsType(source, R.id.tv_vedio_title, "field 'tv_vedio_title'", TextView.class);
    target.tv_vedio_resource = Utils.findRequiredViewAsType(source, R.id.tv_vedio_resource, "field 'tv_vedio_resource'", TextView.class);
    target.tv_vedio_reply = Utils.findRequiredViewAsType(source, R.id.tv_vedio_reply, "field 'tv_vedio_reply'", TextView.class);
    target.tv_vedio_viewnum = Utils.findRequiredViewAsType(source, R.id.tv_vedio_viewnum, "field 'tv_vedio_viewnum'", TextView.class);
    target.vedio_title_lay = Utils.findRequiredViewAsType(source, R.id.vedio_title_lay, "field 'vedio_title_lay'", LinearLayout.class);
    // Reused for each clickable view: it is first stored as a plain View, then cast into the field
    // and also kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_wxf, "field 'btn_wxf' and method 'onClick'");
    target.btn_wxf = Utils.castView(view, R.id.btn_wxf, "field 'btn_wxf'", Button.class);
    wxfView = view;
    // A DebouncingOnClickListener ignores a click that arrives before the previous click's reset
    // has run. That gate is shared by all such listeners, so two bound buttons tapped in quick
    // succession fire only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call the same target.onClick, so the activity must tell them
        // apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wxfc, "field 'btn_wxfc' and method 'onClick'");
    target.btn_wxfc = Utils.castView(view, R.id.btn_wxfc, "field 'btn_wxfc'", Button.class);
    wxfcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btn_qq' and method 'onClick'");
    target.btn_qq = Utils.castView(view, R.id.btn_qq, "field 'btn_qq'", Button.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qz, "field 'btn_qz' and method 'onClick'");
    target.btn_qz = Utils.castView(view, R.id.btn_qz, "field 'btn_qz'", Button.class);
    qzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views between the click bindings are bound as fields only, without listeners.
    target.share_lay = Utils.findRequiredViewAsType(source, R.id.share_lay, "field 'share_lay'", LinearLayout.class);
    target.xiangguan_list = Utils.findRequiredViewAsType(source, R.id.xiangguan_list, "field 'xiangguan_list'", ExpandListView.class);
    target.relnews_lay = Utils.findRequiredViewAsType(source, R.id.relnews_lay, "field 'relnews_lay'", LinearLayout.class);
    target.relvedio_gridview = Utils.findRequiredViewAsType(source, R.id.relvedio_gridview, "field 'relvedio_gridview'", GridView.class);
    target.relvedio_lay = Utils.findRequiredViewAsType(source, R.id.relvedio_lay, "field 'relvedio_lay'", LinearLayout.class);
    target.layout_reply = Utils.findRequiredViewAsType(source, R.id.layout_reply, "field 'layout_reply'", LinearLayout.class);
    target.the_reply_lay = Utils.findRequiredViewAsType(source, R.id.the_reply_lay, "field 'the_reply_lay'", LinearLayout.class);
    target.smallpic_scroll = Utils.findRequiredViewAsType(source, R.id.smallpic_scroll, "field 'smallpic_scroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_replybtn, "field 'tv_replybtn' and method 'onClick'");
    target.tv_replybtn = Utils.castView(view, R.id.tv_replybtn, "field 'tv_replybtn'", TextView.class);
    replyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_prise = Utils.findRequiredViewAsType(source, R.id.tv_prise, "field 'tv_prise'", TextView.class);
    target.tv_addone = Utils.findRequiredViewAsType(source, R.id.tv_addone, "field 'tv_addone'", TextView.class);
    // The like area is bound as a FrameLayout and is clickable as a whole.
    view = Utils.findRequiredView(source, R.id.lay_zan, "field 'lay_zan' and method 'onClick'");
    target.lay_zan = Utils.castView(view, R.id.lay_zan, "field 'lay_zan'", FrameLayout.class);
    zanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super so these fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SmallPicActivity target = this.target;
    // A second unbind throws instead of failing on the already nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later call even if something below throws.
    this.target = null;

    target.lay_back = null;
    target.tv_tag = null;
    target.tv_title = null;
    target.tv_source = null;
    target.tv_normal_reply = null;
    target.tv_normal_viewnum = null;
    target.image_title_lay = null;
    target.tv_vedio_title = null;
    target.tv_vedio_resource = null;
    target.tv_vedio_reply = null;
    target.tv_vedio_viewnum = null;
    target.vedio_title_lay = null;
    target.btn_wxf = null;
    target.btn_wxfc = null;
    target.btn_qq = null;
    target.btn_qz = null;
    target.share_lay = null;
    target.xiangguan_list = null;
    target.relnews_lay = null;
    target.relvedio_gridview = null;
    target.relvedio_lay = null;
    target.layout_reply = null;
    target.the_reply_lay = null;
    target.smallpic_scroll = null;
    target.tv_replybtn = null;
    target.tv_prise = null;
    target.tv_addone = null;
    target.lay_zan = null;
    target.tv_share = null;

    // Removing each listener drops the anonymous object that captured target, so the views no
    // longer hold the activity after unbind.
    wxfView.setOnClickListener(null);
    wxfView = null;
    wxfcView.setOnClickListener(null);
    wxfcView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qzView.setOnClickListener(null);
    qzView = null;
    replyBtnView.setOnClickListener(null);
    replyBtnView = null;
    zanView.setOnClickListener(null);
    zanView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
