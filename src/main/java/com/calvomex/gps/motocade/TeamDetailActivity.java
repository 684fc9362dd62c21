/*
 * Loads one enterprise's details by posting corpId as vtId to the team-detail URL, then fills the
 * score, counts, company, description, rating and impression tags from the reply's "da" object.
 * The reply's Sta value sets followType and the follow button text, and enables the contact button
 * for "1" or disables it for "0". Tapping the centre button posts followType to the invite URL; on
 * success it flips followType and the button states and sends a followed or unfollowed broadcast.
 * The score and cooperation rows open the evaluation and bill-list screens, and the right button
 * dials the returned phone. ButterKnife binds the views in onCreate and unbinds them in onDestroy.
 */
package com.calvomex.gps.motocade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.person.MyBillListActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DensityUtils;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.TagLayout;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TeamDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_center)
    Button btn_center;
    @BindView(R.id.btn_right)
    Button btn_right;

    @BindView(R.id.lay_activity_team_detail_score)
    LinearLayout layScore;
    @BindView(R.id.lay_team_detail_coop_count)
    LinearLayout layCoopCount;
    @BindView(R.id.lay_team_detail_count)
    LinearLayout layCount;
    @BindView(R.id.lay_team_detail_route)
    LinearLayout layRoute;
    @BindView(R.id.lay_activity_team_detail_teamsize)
    LinearLayout layTeamSize;
    @BindView(R.id.lay_activity_team_detail_desc)
    LinearLayout layDesc;
    @BindView(R.id.lay_activity_team_detail_company)
    LinearLayout layCompanyName;

    @BindView(R.id.seekbar_activity_team_detail)
    RatingBar ratingBar;
    @BindView(R.id.tv_layout_team_deatail_desc)
    TextView tvTeamDesc;
    @BindView(R.id.tv_activity_team_detail_company_city)
    TextView tvCompanyCity;
    @BindView(R.id.tv_activity_team_detail_company)
    TextView tvCompany;
    @BindView(R.id.tv_activity_team_detail_score)
    TextView tvScore;
    @BindView(R.id.tv_activity_team_detail_coop_count)
    TextView tvCoopCount;
    @BindView(R.id.tv_activity_team_detail_count)
    TextView tvCount;

    @BindView(R.id.tv_activity_team_detail_size)
    TextView tvTeamSize;
    @BindView(R.id.tv_activity_team_detail_route)
    TextView tvRoute;

    @BindView(R.id.taglayout_layout_team_detail_impression)
    TagLayout tagLayout;

    @BindView(R.id.lay_team_btns)
    LinearLayout lay_team_btns;

    private Unbinder unbinder;
    private final String teamDetailUrl = FinalHttpUtil.getTeamDetail;
    private final String inviteUrl = FinalHttpUtil.operateTeamInvite;
    private Activity activity;
    /**
     * Only the value "RecrTeam" changes the screen: it hides the cooperation-count row.
     */
    private String intentType = "";
    private String corpId = "";

    /**
     * Stays empty until a detail reply carries Sta "1" or "0", and the follow tap does nothing
     * while it is empty.
     */
    private String followType = "";// 关注类型 1：关注 3：取消关注
    /**
     * Filled from "ph"; the contact tap does nothing while StringUtils.isNull reports it empty.
     */
    private String phone = "";// 拨打电话
    private String contactName = "";
    /**
     * Raw "cpASc" string: it is shown with ".0" removed, parsed for the rating bar, and passed to
     * TeamEvaluateActivity.
     */
    private String avgScore = "";// 车队平均分

    /**
     * toggleFollow replaces this with a new dialog on each request; the callbacks close whichever
     * dialog the field holds when they run.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_team_detail);
        // 沉浸式状态栏
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Bound after setContentView, so the @BindView fields and the @OnClick handler resolve
        // against this layout.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        activity = this;
        initView();
    }

    private void initView() {
        // Extras are read under "intenType" and "corpId" as written; a missing extra gives null in
        // place of the empty default.
        intentType = getIntent().getStringExtra("intenType");
        corpId = getIntent().getStringExtra("corpId");
        // 关注 取消关注
        btn_left.setVisibility(View.INVISIBLE);
        btn_center.setVisibility(View.VISIBLE);
        btn_center.setText("关注");

        btn_right.setText("联系货主");
        findViewById(R.id.linear_back).setOnClickListener(v -> onBackClick(v));
        ((TextView) findViewById(R.id.tv_center)).setText("企业详情");
        // The whole button row stays hidden until a detail reply fills it, so follow and call
        // cannot be tapped before followType and phone are set.
        lay_team_btns.setVisibility(View.GONE);
        if ("RecrTeam".equals(intentType)) {
            layCoopCount.setVisibility(View.GONE);
        }

        // Built here and shown by loadTeamDetail.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "获取企业详情", true);
        loadTeamDetail();
    }


    private void onBackClick(View v) {
        TeamDetailActivity.this.finish();
    }

    /**
     * 详情
     */
    private void loadTeamDetail() {
        AjaxParams vParams = ReqParams.getParams();
        // vtId carries corpId in both the detail request and the follow request.
        vParams.put("vtId", corpId);
        loadingDialog.show();
        FinalHttp fHttp = new FinalHttp();
        fHttp.post(teamDetailUrl, vParams, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleSuccess((String) t);
            }


            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(loadingDialog);
            }

            public void handleSuccess(String result) {
                super.onSuccess(result);
                LogUtil.log(activity, "企业详情:" + result);
                LoadingDialogUtil.close(loadingDialog);
                // A null bound view means onDestroy has already run unbind, so the reply is
                // dropped once the dialog is closed.
                if (lay_team_btns == null) {
                    return;
                }
                try {
                    JSONObject jsonResult = JSON.parseObject(result);
                    // An s of "1" is success, "2" passes the auth value to InvaliDailog, and any
                    // other value shows m as a toast.
                    if ("1".equals(jsonResult.getString("s"))) {
                        // A success with an empty da fills nothing and leaves the button row
                        // hidden.
                        if (!StringUtils.isNull(jsonResult.getString("da"))) {
                            JSONObject infoObject = jsonResult.getJSONObject("da");

                            avgScore = infoObject.getString("cpASc");
                            phone = infoObject.getString("ph");
                            contactName = infoObject.getString("ctNa");

                            lay_team_btns.setVisibility(View.VISIBLE);
                            // A Sta other than "1" or "0" leaves followType empty and the buttons
                            // in their earlier state.
                            if ("1".equals(infoObject.getString("Sta"))) {
                                // 已经关注了
                                followType = "3";
                                btn_center.setText("取消关注");
                                btn_right.setEnabled(true);
                            } else if ("0".equals(infoObject.getString("Sta"))) {
                                // 未关注
                                followType = "1";
                                btn_center.setText("关注");
                                btn_right.setEnabled(false);
                            }

                            // getIntValue gives 0 for a missing key, so an absent count shows as
                            // 0次.
                            tvCoopCount.setText(infoObject.getIntValue("cpCt") + "次");
                            tvCount.setText(infoObject.getIntValue("fCt") + "次");
                            tvTeamSize.setText(infoObject.getIntValue("vtC") + "");
                            // Example: cpASc "4.0" shows as 4分, and "4.5" stays as 4.5分; a null
                            // score shows as just 分.
                            tvScore.setText((avgScore == null ? "" : avgScore.replace(".0", "")) + "分");

                            tvCompany.setText(infoObject.getString("cpy"));
                            tvCompanyCity.setText(infoObject.getString("cCty"));

                            tvTeamDesc.setText(infoObject.getString("tIntr"));
                            // Any parse failure, including NullPointerException for a null score,
                            // sets the bar to 0 instead of escaping the callback.
                            try {
                                ratingBar.setRating(Float.parseFloat(avgScore));
                            } catch (Exception e) {
                                ratingBar.setRating(0);
                            }
                            // Existing tags are cleared before the new ones are added.
                            tagLayout.removeAll();
                            if (!StringUtils.isNull(infoObject.getString("cPath"))) {
                                // cPath is split on ";" into one tag per piece, so "fast;reliable"
                                // gives two tags; empty pieces between two semicolons become empty
                                // tags, while trailing empty pieces are dropped by split.
                                String[] labelInfo = infoObject.getString("cPath")
                                        .split(";");
                                for (String label : labelInfo) {
                                    // Tag padding and spacing are given in dp and turned into
                                    // pixels for this display.
                                    tagLayout.addTag(label, getResources()
                                                    .getColor(R.color.black_text),
                                            getResources().getDrawable(R.drawable.shape_lable_item_bg),
                                            DensityUtils.dip2px(activity, 12f),
                                            DensityUtils.dip2px(activity, 6f));
                                }

                            }
                        }
                    } else if ("2".equals(jsonResult.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(activity, jsonResult.getString("auth"));
                    } else {
                        ToastUtils.show(jsonResult.getString("m"));
                    }
                } catch (JSONException e) {
                    // A malformed reply gives a failure toast; the finally block closes the dialog
                    // on every path.
                    ToastUtils.show(R.string.opt_failed);
                } finally {
                    LoadingDialogUtil.close(loadingDialog);
                }

            }
        });
    }


    /**
     * 关注、取消关注
     */
    private void toggleFollow() {
        // The centre button stays unclickable until a reply or failure arrives, so a second tap
        // cannot send a duplicate request with the same followType.
        btn_center.setClickable(false);
        AjaxParams vParams = ReqParams.getParams();
        vParams.put("vtId", corpId);
        // rdid and tmId are always sent as "0".
        vParams.put("rdid", "0");
        vParams.put("tmId", "0");
        vParams.put("tp", followType);

        // The dialog text follows the request: "1" means following, and any other value means
        // cancelling.
        String dialogText = "1".equals(followType) ? "关注中" : "取消关注";
        loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, dialogText, false);
        loadingDialog.show();

        FinalHttp fHttp = new FinalHttp();
        fHttp.post(inviteUrl, vParams, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleSuccess((String) t);
            }

            public void handleSuccess(String result) {
                super.onSuccess(result);
                LoadingDialogUtil.close(loadingDialog);
                // Null after unbind: the activity is gone, so the button state and the broadcasts
                // are skipped.
                if (btn_center == null) {
                    return;
                }
                try {
                    // Clickability is restored before parsing, so a malformed reply still leaves
                    // the button usable.
                    btn_center.setClickable(true);
                    JSONObject jsonResult = JSON.parseObject(result);
                    if ("1".equals(jsonResult.getString("s"))) {
                        // followType still holds the request just sent, so success flips it: a
                        // follow becomes "3" and a cancel becomes "1".
                        if ("1".equals(followType)) {
                            // 关注->取消关注
                            followType = "3";
                            btn_center.setText("取消关注");
                            btn_right.setEnabled(true);
                            // Sends an implicit broadcast with action ATENT_CORP; the cancel
                            // branch sends UNATENT_CORP instead.
                            sendBroadcast(new Intent("com.calvomex.gps.ATENT_CORP"));
                        } else {
                            // 取消关注->关注
                            followType = "1";
                            btn_center.setText("关注");
                            btn_right.setEnabled(false);
                            sendBroadcast(new Intent("com.calvomex.gps.UNATENT_CORP"));
                        }
                    } else if ("2".equals(jsonResult.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(activity, jsonResult.getString("auth"));
                    } else {
                        ToastUtils.show(jsonResult.getString("m"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged here; no toast is shown, unlike the detail
                    // load.
                    e.printStackTrace();
                } finally {
                    LoadingDialogUtil.close(loadingDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Guards against a failure arriving after the views have been unbound.
                if (btn_center != null) {
                    btn_center.setClickable(true);
                }
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(loadingDialog);
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeamDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TeamDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Unbinding clears the bound fields, which is the null state the HTTP callbacks check
            // for.
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.lay_activity_team_detail_score, R.id.lay_team_detail_coop_count, R.id.btn_center, R.id.btn_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_activity_team_detail_score:
                // The evaluation screen opens only after both values are non-empty, which for
                // avgScore means after a detail reply.
                if (!"".equals(avgScore) && !"".equals(corpId)) {
                    startActivity(new Intent(this, TeamEvaluateActivity.class)
                            .putExtra("teamId", corpId)
                            .putExtra("avgScore", avgScore));
                }
                break;
            case R.id.lay_team_detail_coop_count:
                //所有合作货主
                Intent intent = new Intent();
                intent.setClass(TeamDetailActivity.this, MyBillListActivity.class);
                intent.putExtra("filterByTeam", true);
                intent.putExtra("teamId", corpId);
                startActivity(intent);
                break;
            case R.id.btn_center:
                //关注
                if (!StringUtils.isNull(followType)) {
                    // Follow and call both go through HdcUtil.initRoles with 0 before
                    // acting.
                    if (HdcUtil.initRoles(this,0)) toggleFollow();
                }
                break;
            case R.id.btn_right:
                //联系货主
                if (!StringUtils.isNull(phone)) {
                    if (HdcUtil.initRoles(this,0)) {
                        // DialPhone receives a title and a message built from the number, then the
                        // number itself.
                        DialPhone.dial(activity, "拨打电话", "联系电话：" + phone, phone);
                    }
                }
                break;
        }
    }
}
