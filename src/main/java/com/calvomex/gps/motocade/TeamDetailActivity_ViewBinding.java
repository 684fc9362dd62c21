/*
 * Binds TeamDetailActivity's views: the constructor looks up each required view in source by id,
 * stores it in the activity's matching field, and sends clicks from the coop-count row, the score
 * row and the center and right buttons to target.onClick with the clicked view. unbind clears
 * every field and detaches those four listeners. The constructor must run after the activity's
 * layout exists, and unbind may run only once per binding.
 */
package com.calvomex.gps.motocade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvomex.gps.view.TagLayout;
import com.calvomex.gps.R;

public class TeamDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call fails instead of clearing twice.
   */
  private TeamDetailActivity target;

  /**
   * The clickable views are held here too, so unbind can still detach their listeners after the
   * target's fields are nulled.
   */
  private View scoreView;

  private View coopCountView;

  private View rightButtonView;

  private View centerButtonView;

  @UiThread
  public TeamDetailActivity_ViewBinding(final TeamDetailActivity target, View source) {
    this.target = target;

    // A missing view or a view of another type throws; the quoted text names the field in that
    // error.
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_activity_team_detail_company, "field 'tvCompany'", TextView.class);
    target.layCompanyName = Utils.findRequiredViewAsType(source, R.id.lay_activity_team_detail_company, "field 'layCompanyName'", LinearLayout.class);
    target.tvCompanyCity = Utils.findRequiredViewAsType(source, R.id.tv_activity_team_detail_company_city, "field 'tvCompanyCity'", TextView.class);
    target.tvRoute = Utils.findRequiredViewAsType(source, R.id.tv_activity_team_detail_route, "field 'tvRoute'", TextView.class);
    target.layRoute = Utils.findRequiredViewAsType(source, R.id.lay_team_detail_route, "field 'layRoute'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_team_detail_count, "field 'tvCount'", TextView.class);
    target.layCount = Utils.findRequiredViewAsType(source, R.id.lay_team_detail_count, "field 'layCount'", LinearLayout.class);
    target.tvTeamSize = Utils.findRequiredViewAsType(source, R.id.tv_activity_team_detail_size, "field 'tvTeamSize'", TextView.class);
    target.layTeamSize = Utils.findRequiredViewAsType(source, R.id.lay_activity_team_detail_teamsize, "field 'layTeamSize'", LinearLayout.class);
    target.tvCoopCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_team_detail_coop_count, "field 'tvCoopCount'", TextView.class);
    View view;
    // Looked up once and then cast, because the same view is both the field and the click source.
    view = Utils.findRequiredView(source, R.id.lay_team_detail_coop_count, "field 'layCoopCount' and method 'onClick'");
    target.layCoopCount = Utils.castView(view, R.id.lay_team_detail_coop_count, "field 'layCoopCount'", LinearLayout.class);
    coopCountView = view;
    // The debouncing listener drops rapid repeat clicks; onClick receives the view, so the
    // activity can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.seekbar_activity_team_detail, "field 'ratingBar'", RatingBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_activity_team_detail_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_activity_team_detail_score, "field 'layScore' and method 'onClick'");
    target.layScore = Utils.castView(view, R.id.lay_activity_team_detail_score, "field 'layScore'", LinearLayout.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.taglayout_layout_team_detail_impression, "field 'tagLayout'", TagLayout.class);
    target.tvTeamDesc = Utils.findRequiredViewAsType(source, R.id.tv_layout_team_deatail_desc, "field 'tvTeamDesc'", TextView.class);
    target.layDesc = Utils.findRequiredViewAsType(source, R.id.lay_activity_team_detail_desc, "field 'layDesc'", LinearLayout.class);
    // The left button is bound as a field only and gets no click listener.
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_center, "field 'btn_center' and method 'onClick'");
    target.btn_center = Utils.castView(view, R.id.btn_center, "field 'btn_center'", Button.class);
    centerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_team_btns = Utils.findRequiredViewAsType(source, R.id.lay_team_btns, "field 'lay_team_btns'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompany = null;
    target.layCompanyName = null;
    target.tvCompanyCity = null;
    target.tvRoute = null;
    target.layRoute = null;
    target.tvCount = null;
    target.layCount = null;
    target.tvTeamSize = null;
    target.layTeamSize = null;
    target.tvCoopCount = null;
    target.layCoopCount = null;
    target.ratingBar = null;
    target.tvScore = null;
    target.layScore = null;
    target.tagLayout = null;
    target.tvTeamDesc = null;
    target.layDesc = null;
    target.btn_left = null;
    target.btn_center = null;
    target.btn_right = null;
    target.lay_team_btns = null;

    // Removing the listeners drops the click handlers that hold the activity.
    coopCountView.setOnClickListener(null);
    coopCountView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    centerButtonView.setOnClickListener(null);
    centerButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
