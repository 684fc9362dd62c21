/*
 * Binds NewAddCarActivity's view fields to views in its layout by id, using ButterKnife's internal
 * helpers, and sends clicks on the clickable views to the activity's onClick. The constructor does
 * every lookup at once and fails as soon as a required id is missing or has the wrong type. For
 * each clickable view it also keeps a private reference. unbind then clears all 41 target fields,
 * removes each stored listener, and can run only once per binding.
 */
package com.calvomex.gps.mainnew;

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

/**
 * The only state here is the target and the clickable views; non-clickable views are written
 * straight into the target and are not kept.
 */
public class NewAddCarActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private NewAddCarActivity target;

  /**
   * Each of these fields is kept only so that unbind can remove that view's click listener later.
   */
  private View layBackView;
  private View imgCloseToastView;
  private View lay1View;
  private View imgSfzView;
  private View imgSfzBackView;
  private View imgJiashizhengView;
  private View imgCongyeView;
  private View lay2View;
  private View tvCarnoView;
  private View tvCarlvView;
  private View tvCargouzaoView;
  private View imgXingshiView;
  private View imgDaoluView;
  private View imgCarphotoView;
  private View imgShuangjiaView;
  private View layShuangjiaView;
  private View imgJianguanView;
  private View layJianguanView;
  private View btnNextView;
  private View btnComfirmView;
  private View layParentView;

  /**
   * Searches the whole window decor view, so the activity's content view must be set before this
   * constructor runs, or the lookups fail.
   */
  public NewAddCarActivity_ViewBinding(NewAddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root for every id lookup; target is final because the anonymous
   * listeners capture it.
   */
  public NewAddCarActivity_ViewBinding(final NewAddCarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The
    // description string names the field in that error.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    // Clickable views are first found as plain Views so the untyped reference can be stored and
    // given a listener. castView then checks the type for the field. The description names both
    // the field and the onClick method for error messages.
    View view = Utils.findRequiredView(source, R.id.lay_back, "field 'lay_back' and method 'onClick'");
    target.lay_back = Utils.castView(view, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    layBackView = view;
    // A DebouncingOnClickListener ignores a click that arrives while an earlier click from any
    // such listener is still being handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same onClick; p0 is the view that was clicked.
        target.onClick(p0);
      }
    });
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_closetoast, "field 'img_closetoast' and method 'onClick'");
    target.img_closetoast = Utils.castView(view, R.id.img_closetoast, "field 'img_closetoast'", ImageView.class);
    imgCloseToastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field bindings like this get no listener and no stored reference, so unbind only
    // clears the target field.
    target.lay_toast = Utils.findRequiredViewAsType(source, R.id.lay_toast, "field 'lay_toast'", LinearLayout.class);
    target.tv_step2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tv_step2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_1, "field 'lay_1' and method 'onClick'");
    target.lay_1 = Utils.castView(view, R.id.lay_1, "field 'lay_1'", LinearLayout.class);
    lay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_add_name = Utils.findRequiredViewAsType(source, R.id.et_add_name, "field 'et_add_name'", EditText.class);
    target.et_sfnhaoma = Utils.findRequiredViewAsType(source, R.id.et_sfnhaoma, "field 'et_sfnhaoma'", EditText.class);
    // This field is looked up as a TextView, not an EditText, so its declared type in the activity
    // must accept a TextView.
    target.et_sfz_start = Utils.findRequiredViewAsType(source, R.id.et_sfz_start, "field 'et_sfz_start'", TextView.class);
    target.et_sfz_end = Utils.findRequiredViewAsType(source, R.id.et_sfz_end, "field 'et_sfz_end'", TextView.class);
    target.et_driverphone = Utils.findRequiredViewAsType(source, R.id.et_driverphone, "field 'et_driverphone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_sfz, "field 'img_sfz' and method 'onClick'");
    target.img_sfz = Utils.castView(view, R.id.img_sfz, "field 'img_sfz'", ImageView.class);
    imgSfzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sfz_back, "field 'img_sfz_back' and method 'onClick'");
    target.img_sfz_back = Utils.castView(view, R.id.img_sfz_back, "field 'img_sfz_back'", ImageView.class);
    imgSfzBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each image view has a matching _load view. That view is bound without a click handler, so
    // only its field is set.
    target.img_sfz_load = Utils.findRequiredViewAsType(source, R.id.img_sfz_load, "field 'img_sfz_load'", ImageView.class);
    target.img_sfz_load_back = Utils.findRequiredViewAsType(source, R.id.img_sfz_load_back, "field 'img_sfz_load_back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_jiashizheng, "field 'img_jiashizheng' and method 'onClick'");
    target.img_jiashizheng = Utils.castView(view, R.id.img_jiashizheng, "field 'img_jiashizheng'", ImageView.class);
    imgJiashizhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_jiashizheng_load = Utils.findRequiredViewAsType(source, R.id.img_jiashizheng_load, "field 'img_jiashizheng_load'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_congye, "field 'img_congye' and method 'onClick'");
    target.img_congye = Utils.castView(view, R.id.img_congye, "field 'img_congye'", ImageView.class);
    imgCongyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_congye_load = Utils.findRequiredViewAsType(source, R.id.img_congye_load, "field 'img_congye_load'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_2, "field 'lay_2' and method 'onClick'");
    target.lay_2 = Utils.castView(view, R.id.lay_2, "field 'lay_2'", LinearLayout.class);
    lay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain LinearLayout; unlike lay_1 and lay_2, it has no click listener.
    target.lay_driverinfo = Utils.findRequiredViewAsType(source, R.id.lay_driverinfo, "field 'lay_driverinfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_carno, "field 'tv_carno' and method 'onClick'");
    target.tv_carno = Utils.castView(view, R.id.tv_carno, "field 'tv_carno'", TextView.class);
    tvCarnoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_carlv, "field 'tv_carlv' and method 'onClick'");
    target.tv_carlv = Utils.castView(view, R.id.tv_carlv, "field 'tv_carlv'", TextView.class);
    tvCarlvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both input fields are bound as EditText and have no listener; only their field in the target
    // is set.
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
    target.et_tiji = Utils.findRequiredViewAsType(source, R.id.et_tiji, "field 'et_tiji'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cargouzao, "field 'tv_cargouzao' and method 'onClick'");
    target.tv_cargouzao = Utils.castView(view, R.id.tv_cargouzao, "field 'tv_cargouzao'", TextView.class);
    tvCargouzaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_xingshi, "field 'img_xingshi' and method 'onClick'");
    target.img_xingshi = Utils.castView(view, R.id.img_xingshi, "field 'img_xingshi'", ImageView.class);
    imgXingshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_xingshi_load = Utils.findRequiredViewAsType(source, R.id.img_xingshi_load, "field 'img_xingshi_load'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_daolu, "field 'img_daolu' and method 'onClick'");
    target.img_daolu = Utils.castView(view, R.id.img_daolu, "field 'img_daolu'", ImageView.class);
    imgDaoluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_daolu_load = Utils.findRequiredViewAsType(source, R.id.img_daolu_load, "field 'img_daolu_load'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_carphoto, "field 'img_carphoto' and method 'onClick'");
    target.img_carphoto = Utils.castView(view, R.id.img_carphoto, "field 'img_carphoto'", ImageView.class);
    imgCarphotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_carphoto_load = Utils.findRequiredViewAsType(source, R.id.img_carphoto_load, "field 'img_carphoto_load'", ImageView.class);
    // img_shuangjia and lay_shuangjia each get their own listener, so a click on either one
    // reaches onClick with a different view.
    view = Utils.findRequiredView(source, R.id.img_shuangjia, "field 'img_shuangjia' and method 'onClick'");
    target.img_shuangjia = Utils.castView(view, R.id.img_shuangjia, "field 'img_shuangjia'", ImageView.class);
    imgShuangjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_shuangjia, "field 'lay_shuangjia' and method 'onClick'");
    target.lay_shuangjia = Utils.castView(view, R.id.lay_shuangjia, "field 'lay_shuangjia'", LinearLayout.class);
    layShuangjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img_jianguan and lay_jianguan each get their own listener, just like the shuangjia pair.
    view = Utils.findRequiredView(source, R.id.img_jianguan, "field 'img_jianguan' and method 'onClick'");
    target.img_jianguan = Utils.castView(view, R.id.img_jianguan, "field 'img_jianguan'", ImageView.class);
    imgJianguanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_jianguan, "field 'lay_jianguan' and method 'onClick'");
    target.lay_jianguan = Utils.castView(view, R.id.lay_jianguan, "field 'lay_jianguan'", LinearLayout.class);
    layJianguanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_carinfo = Utils.findRequiredViewAsType(source, R.id.lay_carinfo, "field 'lay_carinfo'", LinearLayout.class);
    // btn_next is bound as a Button; its clicks go to the same onClick as every other clickable
    // view here.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'onClick'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    btnComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lay_parent is the last binding; a missing id here still throws after all the earlier fields
    // have already been set on the target.
    view = Utils.findRequiredView(source, R.id.lay_parent, "field 'lay_parent' and method 'onClick'");
    target.lay_parent = Utils.castView(view, R.id.lay_parent, "field 'lay_parent'", LinearLayout.class);
    layParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once. After it returns, the target's bound fields are null, so activity
   * code that runs later and reads them gets null.
   */
  @Override
  public void unbind() {
    NewAddCarActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so the guard above holds even if the rest of this
    // method is reached again.
    this.target = null;

    target.tv_back = null;
    target.lay_back = null;
    target.tv_tag = null;
    target.img_closetoast = null;
    target.lay_toast = null;
    target.tv_step2 = null;
    target.lay_1 = null;
    target.et_add_name = null;
    target.et_sfnhaoma = null;
    target.et_sfz_start = null;
    target.et_sfz_end = null;
    target.et_driverphone = null;
    target.img_sfz = null;
    target.img_sfz_back = null;
    target.img_sfz_load = null;
    target.img_sfz_load_back = null;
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
    target.lay_carinfo = null;
    target.btn_next = null;
    target.btn_comfirm = null;
    target.lay_parent = null;

    // The listener is removed before the reference is dropped, because the anonymous listener
    // holds the activity and would keep it reachable from the view.
    layBackView.setOnClickListener(null);
    layBackView = null;
    imgCloseToastView.setOnClickListener(null);
    imgCloseToastView = null;
    lay1View.setOnClickListener(null);
    lay1View = null;
    imgSfzView.setOnClickListener(null);
    imgSfzView = null;
    imgSfzBackView.setOnClickListener(null);
    imgSfzBackView = null;
    imgJiashizhengView.setOnClickListener(null);
    imgJiashizhengView = null;
    imgCongyeView.setOnClickListener(null);
    imgCongyeView = null;
    lay2View.setOnClickListener(null);
    lay2View = null;
    tvCarnoView.setOnClickListener(null);
    tvCarnoView = null;
    tvCarlvView.setOnClickListener(null);
    tvCarlvView = null;
    tvCargouzaoView.setOnClickListener(null);
    tvCargouzaoView = null;
    imgXingshiView.setOnClickListener(null);
    imgXingshiView = null;
    imgDaoluView.setOnClickListener(null);
    imgDaoluView = null;
    imgCarphotoView.setOnClickListener(null);
    imgCarphotoView = null;
    imgShuangjiaView.setOnClickListener(null);
    imgShuangjiaView = null;
    layShuangjiaView.setOnClickListener(null);
    layShuangjiaView = null;
    imgJianguanView.setOnClickListener(null);
    imgJianguanView = null;
    layJianguanView.setOnClickListener(null);
    layJianguanView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnComfirmView.setOnClickListener(null);
    btnComfirmView = null;
    layParentView.setOnClickListener(null);
    layParentView = null;
  }
}
