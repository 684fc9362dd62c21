/*
 * Connects views in an activity's layout to that activity's fields and routes clicks on five of
 * them to the activity's single onClick method. The constructor looks up every view by resource
 * id, casts it to the field's type and stores it on the target, failing fast if any is absent. It
 * also keeps its own reference to each clickable view so that unbind can later detach their
 * listeners. unbind clears every field and listener once, and must not be called a second time.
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

/**
 * Implements butterknife's Unbinder so the activity can release its view references with one
 * unbind call, typically when it is destroyed.
 */
public class HdbPwdSetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run; its null state is how a repeated unbind is
   * detected.
   */
  private HdbPwdSetActivity target;

  /**
   * Held only so unbind can remove the listener set here; the other four views kept below serve
   * the same purpose.
   */
  private View getSmCodeBtnView;
  private View pwdOldLayView;
  private View tvWangjiView;
  private View pwd1LayView;
  private View pwd2LayView;

  /**
   * Searches the window's decor view, so it works only after the activity has set its content
   * view; before then, every required lookup would fail.
   */
  public HdbPwdSetActivity_ViewBinding(HdbPwdSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has a
   * different class; the quoted text names the field or method in that error message.
   */
  public HdbPwdSetActivity_ViewBinding(final HdbPwdSetActivity target, View source) {
    this.target = target;

    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    // The tv_title field is filled from the view whose id is tv_tag; the field and id names differ
    // here.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_title'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTv'", TextView.class);
    target.pckAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_pckAmt, "field 'pckAmtTv'", TextView.class);
    target.pwdPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_pwd_set_phone, "field 'pwdPhoneTV'", TextView.class);
    // A reusable local that holds each clickable view while it is cast into its field and saved
    // for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_verifycode, "field 'getSmCodeBtn' and method 'onClick'");
    target.getSmCodeBtn = Utils.castView(view, R.id.btn_verifycode, "field 'getSmCodeBtn'", Button.class);
    getSmCodeBtnView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same target method, which must tell them apart by the
        // view passed in, such as by its id.
        target.onClick(p0);
      }
    });
    target.smscodeTv = Utils.findRequiredViewAsType(source, R.id.tv_smscode, "field 'smscodeTv'", TextView.class);
    target.smCodeEt = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'smCodeEt'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    target.pwdHeaderLay = Utils.findRequiredViewAsType(source, R.id.lay_pwd_header, "field 'pwdHeaderLay'", LinearLayout.class);
    // The first of three groups of six text views; each group has its own container layout that
    // receives clicks.
    target.pwdIndex_old_1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_1, "field 'pwdIndex_old_1Tv'", TextView.class);
    target.pwdIndex_old_2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_2, "field 'pwdIndex_old_2Tv'", TextView.class);
    target.pwdIndex_old_3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_3, "field 'pwdIndex_old_3Tv'", TextView.class);
    target.pwdIndex_old_4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_4, "field 'pwdIndex_old_4Tv'", TextView.class);
    target.pwdIndex_old_5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_5, "field 'pwdIndex_old_5Tv'", TextView.class);
    target.pwdIndex_old_6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex_old_6, "field 'pwdIndex_old_6Tv'", TextView.class);
    // Bound in two steps rather than by findRequiredViewAsType because the same view is also
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.lay_pwd_old, "field 'pwdOldLay' and method 'onClick'");
    target.pwdOldLay = Utils.castView(view, R.id.lay_pwd_old, "field 'pwdOldLay'", LinearLayout.class);
    pwdOldLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound the same way as the other clickable views, but this one is a TextView, not a layout.
    view = Utils.findRequiredView(source, R.id.tv_wangji, "field 'tv_wangji' and method 'onClick'");
    target.tv_wangji = Utils.castView(view, R.id.tv_wangji, "field 'tv_wangji'", TextView.class);
    tvWangjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only bound here, with no click handler; any showing or hiding is left to the activity.
    target.pwdOldPanelLay = Utils.findRequiredViewAsType(source, R.id.lay_pwd_old_panel, "field 'pwdOldPanelLay'", LinearLayout.class);
    target.pwdIndex1_1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_1, "field 'pwdIndex1_1Tv'", TextView.class);
    target.pwdIndex1_2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_2, "field 'pwdIndex1_2Tv'", TextView.class);
    target.pwdIndex1_3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_3, "field 'pwdIndex1_3Tv'", TextView.class);
    target.pwdIndex1_4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_4, "field 'pwdIndex1_4Tv'", TextView.class);
    target.pwdIndex1_5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_5, "field 'pwdIndex1_5Tv'", TextView.class);
    target.pwdIndex1_6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex1_6, "field 'pwdIndex1_6Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_pwd_1, "field 'pwd1Lay' and method 'onClick'");
    target.pwd1Lay = Utils.castView(view, R.id.lay_pwd_1, "field 'pwd1Lay'", LinearLayout.class);
    pwd1LayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The third group of six text views; the click handler for its container is attached just
    // below.
    target.pwdIndex2_1Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_1, "field 'pwdIndex2_1Tv'", TextView.class);
    target.pwdIndex2_2Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_2, "field 'pwdIndex2_2Tv'", TextView.class);
    target.pwdIndex2_3Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_3, "field 'pwdIndex2_3Tv'", TextView.class);
    target.pwdIndex2_4Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_4, "field 'pwdIndex2_4Tv'", TextView.class);
    target.pwdIndex2_5Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_5, "field 'pwdIndex2_5Tv'", TextView.class);
    target.pwdIndex2_6Tv = Utils.findRequiredViewAsType(source, R.id.tv_pwdIndex2_6, "field 'pwdIndex2_6Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_pwd_2, "field 'pwd2Lay' and method 'onClick'");
    target.pwd2Lay = Utils.castView(view, R.id.lay_pwd_2, "field 'pwd2Lay'", LinearLayout.class);
    pwd2LayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last lookup; if it fails, all fields set above stay on the target, but the constructor
    // throws and no binding object is returned.
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  /**
   * Must run on the same thread that uses the views, since it changes their listeners.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are nulled.
    HdbPwdSetActivity target = this.target;
    // A second call finds target already null and fails here, before any listener is touched
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the activity from holding views after unbind; code that still uses
    // them would get NullPointerException.
    target.lay_back = null;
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
    target.pwdIndex2_1Tv = null;
    target.pwdIndex2_2Tv = null;
    target.pwdIndex2_3Tv = null;
    target.pwdIndex2_4Tv = null;
    target.pwdIndex2_5Tv = null;
    target.pwdIndex2_6Tv = null;
    target.pwd2Lay = null;
    target.tv_tips = null;

    // Removing each listener breaks the link from the view back to the activity held by the
    // anonymous listener, then the saved reference is dropped too.
    getSmCodeBtnView.setOnClickListener(null);
    getSmCodeBtnView = null;
    pwdOldLayView.setOnClickListener(null);
    pwdOldLayView = null;
    tvWangjiView.setOnClickListener(null);
    tvWangjiView = null;
    pwd1LayView.setOnClickListener(null);
    pwd1LayView = null;
    pwd2LayView.setOnClickListener(null);
    pwd2LayView = null;
  }
}
