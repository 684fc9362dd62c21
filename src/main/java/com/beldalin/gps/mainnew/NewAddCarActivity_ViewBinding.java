/*
 * Binds the views of NewAddCarActivity's layout to the activity's fields with ButterKnife and
 * sends their clicks to the activity. The constructor looks up each view under the given source
 * view by its resource id. It assigns the view to the matching target field and, for twenty of
 * them, installs a debounced listener that calls target.onClick with the tapped view. The binder
 * keeps its own reference to each clickable view, so unbind can null the activity's fields and
 * still detach every listener. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.beldalin.gps.mainnew;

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

public class NewAddCarActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null marks the binding as
   * cleared so a second unbind fails fast.
   */
  private NewAddCarActivity target;

  /**
   * This and the other view* fields hold each clickable view separately from the activity's
   * fields, because unbind nulls those fields first and still needs these to remove the listeners.
   */
  private View viewLayBack;

  private View viewImgClosetoast;

  private View viewLay1;

  private View viewImgSfz;

  private View viewImgJiashizheng;

  private View viewImgCongye;

  private View viewLay2;

  private View viewTvCarno;

  private View viewTvCarlv;

  private View viewTvCargouzao;

  private View viewImgXingshi;

  private View viewImgDaolu;

  private View viewImgCarphoto;

  private View viewImgShuangjia;

  private View viewLayShuangjia;

  private View viewImgJianguan;

  private View viewLayJianguan;

  private View viewBtnNext;

  private View viewBtnComfirm;

  private View viewLayParent;

  /**
   * Must run on the main thread because it touches views and sets listeners. Lookups run in a
   * fixed order, so a missing id or wrong view type throws an IllegalStateException partway
   * through and leaves the earlier target fields already assigned.
   */
  @UiThread
  public NewAddCarActivity_ViewBinding(NewAddCarActivity target, View source) {
    this.target = target;

    View view;
    // Display-only view with no click handler; findRequiredViewAsType finds and type-checks it in
    // one call and throws if the id is absent under source.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    // The description string names both the field and the onClick method so that a failed lookup's
    // error message says which binding needed this id.
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    // castView checks that the found view really is a LinearLayout and throws with the field
    // description if it is not, instead of failing later with a bare ClassCastException.
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    // Kept in the binder so unbind can still reach this view after target.lay_back is nulled.
    viewLayBack = view;
    // DebouncingOnClickListener drops a click while an earlier debounced click is still pending
    // re-enable on the main thread, so rapid double taps across any of these views reach onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // Uses the constructor parameter captured by the anonymous class, not this.target, so
        // clearing this.target in unbind does not stop it; only removing the listener does.
        target.onClick(v);
      }
    });
    // Display-only view with no click handler.
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // Same lookup, type check, stored reference and debounced listener pattern as lay_back; every
    // clickable view below follows it.
    view = Utils.findRequiredView(source, R.id.img_closetoast, "field 'img_closetoast' and method 'onClick'");
    target.img_closetoast = Utils.castView(view, R.id.img_closetoast, "field 'img_closetoast'", ImageView.class);
    viewImgClosetoast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views with no click handler.
    target.lay_toast = Utils.findRequiredViewAsType(source, R.id.lay_toast, "field 'lay_toast'", LinearLayout.class);
    target.tv_step2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tv_step2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_1, "field 'lay_1' and method 'onClick'");
    target.lay_1 = Utils.castView(view, R.id.lay_1, "field 'lay_1'", LinearLayout.class);
    viewLay1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The input fields are bound only as fields; their text is read by the activity, not passed
    // through any callback here.
    target.et_add_name = Utils.findRequiredViewAsType(source, R.id.et_add_name, "field 'et_add_name'", EditText.class);
    target.et_sfnhaoma = Utils.findRequiredViewAsType(source, R.id.et_sfnhaoma, "field 'et_sfnhaoma'", EditText.class);
    target.et_driverphone = Utils.findRequiredViewAsType(source, R.id.et_driverphone, "field 'et_driverphone'", EditText.class);
    // Tappable image paired with the img_sfz_load view bound just after it; both are plain
    // ImageView fields, and only this one forwards clicks.
    view = Utils.findRequiredView(source, R.id.img_sfz, "field 'img_sfz' and method 'onClick'");
    target.img_sfz = Utils.castView(view, R.id.img_sfz, "field 'img_sfz'", ImageView.class);
    viewImgSfz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_sfz_load = Utils.findRequiredViewAsType(source, R.id.img_sfz_load, "field 'img_sfz_load'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_jiashizheng, "field 'img_jiashizheng' and method 'onClick'");
    target.img_jiashizheng = Utils.castView(view, R.id.img_jiashizheng, "field 'img_jiashizheng'", ImageView.class);
    viewImgJiashizheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_jiashizheng_load = Utils.findRequiredViewAsType(source, R.id.img_jiashizheng_load, "field 'img_jiashizheng_load'", ImageView.class);
    // Tappable image paired with the img_congye_load view bound just after it, which receives no
    // listener.
    view = Utils.findRequiredView(source, R.id.img_congye, "field 'img_congye' and method 'onClick'");
    target.img_congye = Utils.castView(view, R.id.img_congye, "field 'img_congye'", ImageView.class);
    viewImgCongye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_congye_load = Utils.findRequiredViewAsType(source, R.id.img_congye_load, "field 'img_congye_load'", ImageView.class);
    // Second clickable layout; lay_1 and lay_2 both call the same onClick, so v is the only thing
    // that tells them apart.
    view = Utils.findRequiredView(source, R.id.lay_2, "field 'lay_2' and method 'onClick'");
    target.lay_2 = Utils.castView(view, R.id.lay_2, "field 'lay_2'", LinearLayout.class);
    viewLay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only layout with no click handler.
    target.lay_driverinfo = Utils.findRequiredViewAsType(source, R.id.lay_driverinfo, "field 'lay_driverinfo'", LinearLayout.class);
    // Text views that forward taps to onClick, not editable fields like the EditTexts bound around
    // them.
    view = Utils.findRequiredView(source, R.id.tv_carno, "field 'tv_carno' and method 'onClick'");
    target.tv_carno = Utils.castView(view, R.id.tv_carno, "field 'tv_carno'", TextView.class);
    viewTvCarno = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_carlv, "field 'tv_carlv' and method 'onClick'");
    target.tv_carlv = Utils.castView(view, R.id.tv_carlv, "field 'tv_carlv'", TextView.class);
    viewTvCarlv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Two more input fields bound without listeners, read by the activity directly.
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
    target.et_tiji = Utils.findRequiredViewAsType(source, R.id.et_tiji, "field 'et_tiji'", EditText.class);
    // Another tappable text view with a debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_cargouzao, "field 'tv_cargouzao' and method 'onClick'");
    target.tv_cargouzao = Utils.castView(view, R.id.tv_cargouzao, "field 'tv_cargouzao'", TextView.class);
    viewTvCargouzao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each image from here to img_carphoto forwards taps, while the *_load view after it is only
    // bound.
    view = Utils.findRequiredView(source, R.id.img_xingshi, "field 'img_xingshi' and method 'onClick'");
    target.img_xingshi = Utils.castView(view, R.id.img_xingshi, "field 'img_xingshi'", ImageView.class);
    viewImgXingshi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_xingshi_load = Utils.findRequiredViewAsType(source, R.id.img_xingshi_load, "field 'img_xingshi_load'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_daolu, "field 'img_daolu' and method 'onClick'");
    target.img_daolu = Utils.castView(view, R.id.img_daolu, "field 'img_daolu'", ImageView.class);
    viewImgDaolu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_daolu_load = Utils.findRequiredViewAsType(source, R.id.img_daolu_load, "field 'img_daolu_load'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_carphoto, "field 'img_carphoto' and method 'onClick'");
    target.img_carphoto = Utils.castView(view, R.id.img_carphoto, "field 'img_carphoto'", ImageView.class);
    viewImgCarphoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_carphoto_load = Utils.findRequiredViewAsType(source, R.id.img_carphoto_load, "field 'img_carphoto_load'", ImageView.class);
    // The image and the layout around it each get their own listener and both report to onClick,
    // with v telling them apart.
    view = Utils.findRequiredView(source, R.id.img_shuangjia, "field 'img_shuangjia' and method 'onClick'");
    target.img_shuangjia = Utils.castView(view, R.id.img_shuangjia, "field 'img_shuangjia'", ImageView.class);
    viewImgShuangjia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_shuangjia, "field 'lay_shuangjia' and method 'onClick'");
    target.lay_shuangjia = Utils.castView(view, R.id.lay_shuangjia, "field 'lay_shuangjia'", LinearLayout.class);
    viewLayShuangjia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same paired image and layout pattern as shuangjia, each with its own listener.
    view = Utils.findRequiredView(source, R.id.img_jianguan, "field 'img_jianguan' and method 'onClick'");
    target.img_jianguan = Utils.castView(view, R.id.img_jianguan, "field 'img_jianguan'", ImageView.class);
    viewImgJianguan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_jianguan, "field 'lay_jianguan' and method 'onClick'");
    target.lay_jianguan = Utils.castView(view, R.id.lay_jianguan, "field 'lay_jianguan'", LinearLayout.class);
    viewLayJianguan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound with findRequiredView and no cast because the target field is a plain View, so no type
    // check is needed.
    target.viewLineUserProfileCarCarryCapacity = Utils.findRequiredView(source, R.id.view_line_user_profile_car_carry_capacity, "field 'viewLineUserProfileCarCarryCapacity'");
    // Display-only layout with no click handler.
    target.lay_carinfo = Utils.findRequiredViewAsType(source, R.id.lay_carinfo, "field 'lay_carinfo'", LinearLayout.class);
    // Both buttons route through the same debounced onClick as every other clickable view, so a
    // quick tap on next followed by confirm can have the second click dropped.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'onClick'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    viewBtnComfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The parent layout also forwards its own clicks to onClick; taps land here only when no
    // clickable child handles them.
    view = Utils.findRequiredView(source, R.id.lay_parent, "field 'lay_parent' and method 'onClick'");
    target.lay_parent = Utils.castView(view, R.id.lay_parent, "field 'lay_parent'", LinearLayout.class);
    viewLayParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled, so the field clearing below still has the
    // activity to work on.
    NewAddCarActivity target = this.target;
    // A second call finds target already null and throws instead of dereferencing the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's references so the destroyed view tree is not kept alive through its
    // fields.
    target.tv_back = null;
    target.lay_back = null;
    target.tv_tag = null;
    target.img_closetoast = null;
    target.lay_toast = null;
    target.tv_step2 = null;
    target.lay_1 = null;
    target.et_add_name = null;
    target.et_sfnhaoma = null;
    target.et_driverphone = null;
    target.img_sfz = null;
    target.img_sfz_load = null;
    target.img_jiashizheng = null;
    target.img_jiashizheng_load = null;
    target.img_congye = null;
    target.img_congye_load = null;
    target.lay_2 = null;
    target.lay_driverinfo = null;
    target.tv_carno = null;
    target.tv_carlv = null;
    target.et_weight = null;
    target.et_tiji = null;
    target.tv_cargouzao = null;
    target.img_xingshi = null;
    target.img_xingshi_load = null;
    target.img_daolu = null;
    target.img_daolu_load = null;
    target.img_carphoto = null;
    target.img_carphoto_load = null;
    target.img_shuangjia = null;
    target.lay_shuangjia = null;
    target.img_jianguan = null;
    target.lay_jianguan = null;
    target.viewLineUserProfileCarCarryCapacity = null;
    target.lay_carinfo = null;
    target.btn_next = null;
    target.btn_comfirm = null;
    target.lay_parent = null;

    // Listeners are removed through the binder's own references because the target fields above
    // are already null; each listener holds the activity, so leaving one attached would keep the
    // activity reachable from its view.
    viewLayBack.setOnClickListener(null);
    viewLayBack = null;
    viewImgClosetoast.setOnClickListener(null);
    viewImgClosetoast = null;
    viewLay1.setOnClickListener(null);
    viewLay1 = null;
    viewImgSfz.setOnClickListener(null);
    viewImgSfz = null;
    viewImgJiashizheng.setOnClickListener(null);
    viewImgJiashizheng = null;
    viewImgCongye.setOnClickListener(null);
    viewImgCongye = null;
    viewLay2.setOnClickListener(null);
    viewLay2 = null;
    viewTvCarno.setOnClickListener(null);
    viewTvCarno = null;
    viewTvCarlv.setOnClickListener(null);
    viewTvCarlv = null;
    viewTvCargouzao.setOnClickListener(null);
    viewTvCargouzao = null;
    viewImgXingshi.setOnClickListener(null);
    viewImgXingshi = null;
    viewImgDaolu.setOnClickListener(null);
    viewImgDaolu = null;
    viewImgCarphoto.setOnClickListener(null);
    viewImgCarphoto = null;
    viewImgShuangjia.setOnClickListener(null);
    viewImgShuangjia = null;
    viewLayShuangjia.setOnClickListener(null);
    viewLayShuangjia = null;
    viewImgJianguan.setOnClickListener(null);
    viewImgJianguan = null;
    viewLayJianguan.setOnClickListener(null);
    viewLayJianguan = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnComfirm.setOnClickListener(null);
    viewBtnComfirm = null;
    // The last clickable view bound is also the last one cleared, leaving every binder reference
    // null.
    viewLayParent.setOnClickListener(null);
    viewLayParent = null;
  }
}
