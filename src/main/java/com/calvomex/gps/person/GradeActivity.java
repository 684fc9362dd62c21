/*
 * Shows a screen that explains user grades and, unless it is opened in description-only mode, also
 * shows the signed-in user's own grade. onCreate reads the tp extra and first draws the grade from
 * the LogonBean cached in per-phone preferences. It then asks the server through getPersonData,
 * whose reply redraws the same views. getGrade maps a grade number to its badge image on both
 * paths. The activity registers itself with ActivityManager while it is alive and releases its
 * view bindings on destroy.
 */
package com.calvomex.gps.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

public class GradeActivity extends AppCompatActivity {
    private Activity mActivity;
    private Unbinder unbinder;
    /**
     * uspf holds general preferences and supplies the phone number; uspf_telphone is scoped to
     * that number and holds the cached LogonBean.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    @BindView(R.id.lay_back)
    RelativeLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_title;
    @BindView(R.id.img_grade)
    ImageView img_grade;
    @BindView(R.id.tv_current_value)
    TextView tv_current_value;
    @BindView(R.id.tv_next_grade)
    TextView tv_next_grade;
    @BindView(R.id.tv_upgrade_value)
    TextView tv_upgrade_value;
    @BindView(R.id.linear_grade_info)
    LinearLayout linear_grade_info;
    @BindView(R.id.tv_great_grade)
    TextView tv_great_grade;
    @BindView(R.id.linear_my_grade)
    LinearLayout linear_my_grade;

    /**
     * Loading dialog that is shown while the personal data request is in flight and closed by
     * either callback.
     */
    private Dialog dialog;
    /**
     * tp 2 shows only the grade description; any other value also shows the user's own grade.
     */
    public static void start(Context context,int tp) {
        // Stores tp under the key that onCreate reads back; the caller's context starts the
        // activity.
        Intent intent = new Intent(context, GradeActivity.class);
        intent.putExtra("tp",tp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View localView = LayoutInflater.from(this).inflate(
                R.layout.activity_my_grade, null);
        setContentView(localView);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true,
                getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must follow setContentView so the annotated fields find their views, because the
        // code below uses them at once.
        unbinder = ButterKnife.bind(this);
        mActivity=this;
        ActivityManager.getScreenManager().pushActivity(this);
        uspf = new UserSharedPreferences(mActivity);
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        // Created once here and reused by every request this activity makes.
        dialog= LoadingDialogUtil.createLoadingDialog(mActivity,"请稍后...",false);
        // A missing extra defaults to 2, so an intent built without start opens description-only
        // mode.
        int tp=getIntent().getIntExtra("tp",2);
        if (tp==2){
            linear_my_grade.setVisibility(View.GONE);
            tv_title.setText("等级说明");
        }else {
            linear_my_grade.setVisibility(View.VISIBLE);
            tv_title.setText("我的等级");
            LogonBean bean=uspf_telphone.getLogonBean();
            // Past this check, gid must be a decimal integer string, since parseInt throws
            // otherwise and nothing here catches it.
            if (!StringUtils.isNull(bean.getGid())){
                int grid=Integer.parseInt(bean.getGid());
                int resources=getGrade(grid);
                img_grade.setImageResource(resources);
                // Grades 0 to 9 show the current value, the next grade and the points still
                // needed; 10 swaps that panel for the top-grade text. Any other number changes
                // neither view and only sets the image. For example, gid 0 shows the panel while
                // getGrade gives the no-grade image.
                if (grid>=0&&grid<10){
                    linear_grade_info.setVisibility(View.VISIBLE);
                    tv_great_grade.setVisibility(View.GONE);
                    tv_current_value.setText(bean.getGradeValue());
                    tv_next_grade.setText(bean.getNextGrade());
                    tv_upgrade_value.setText(bean.getUpgradeValue());
                }else if (grid==10){
                    linear_grade_info.setVisibility(View.GONE);
                    tv_great_grade.setVisibility(View.VISIBLE);
                }
            }
            // The cached values give an immediate display, and this request then refreshes them
            // from the server.
            getPersonData();
        }
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Deregisters before the parent teardown, then unbinds only if binding in onCreate
        // actually ran.
        ActivityManager.getScreenManager().popActivity(this);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

        private void getPersonData() {

            // Avoids calling show again when the dialog is already visible.
            if (dialog != null&&!dialog.isShowing()) {
                dialog.show();
            }
            // Request parameters come from ReqParams.getParams2, and the reply is a JSON string
            // handled in onSuccess.
            RequestParams params= ReqParams.getParams2(mActivity);
            HttpUtils httpUtils = FinalHttpUtil.getSSLXUtilsClinet();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    FinalHttpUtil.getPersonaldata, params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            LoadingDialogUtil.close(dialog);
                            try {
                                JsonObject jsonObject =  GsonUtil.parseJsonWithClass(responseInfo.result, JsonObject.class);
                                // A status s of 1 means the body carries the grade under da; a
                                // status of 2 opens InvaliDailog with the cached audit status.
                                if ("1".equals(jsonObject.get("s").getAsString())) {
                                    //我的等级
                                    jsonObject= jsonObject.getAsJsonObject("da");
                                    // Applies the same visibility rules as onCreate, but reads
                                    // totexpce, nggrdna and ngexpce from the reply instead of the
                                    // cached bean fields.
                                    if (!StringUtils.isNull(jsonObject.get("grdid").getAsString())){
                                        int grid = Integer.parseInt(jsonObject.get("grdid").getAsString());
                                        int resources = getGrade(grid);
                                        img_grade.setImageResource(resources);
                                        if (grid>=0&&grid<10){
                                            linear_grade_info.setVisibility(View.VISIBLE);
                                            tv_great_grade.setVisibility(View.GONE);
                                            tv_current_value.setText(jsonObject.get("totexpce").getAsString());
                                            tv_next_grade.setText(jsonObject.get("nggrdna").getAsString());
                                            tv_upgrade_value.setText(jsonObject.get("ngexpce").getAsString());
                                        }else if (grid==10){
                                            linear_grade_info.setVisibility(View.GONE);
                                            tv_great_grade.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }else if("2".equals(jsonObject.get("s").getAsString())){
                                    InvaliDailog.getInvaliDailog().show(mActivity,uspf_telphone.getLogonBean().getAuditStatus());
                                }else if("1".equals(jsonObject.get("s").getAsString())){
                                    ToastUtils.show(jsonObject.get("m").getAsString());
                                }

                            } catch (Exception e) {

                            } finally {
                                // Runs on every path, including replies whose parsing throws,
                                // because any exception above is caught without further action.
                                LoadingDialogUtil.close(dialog);
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A transport failure shows a generic server error toast and touches
                            // no views, so the screen keeps what onCreate drew.
                            ToastUtils.show(R.string.server_error);
                            LoadingDialogUtil.close(dialog);
                        }
                    });
        }
        /**
         * Maps grade numbers 1 to 10 to badge images in ascending order; 0, negatives and anything
         * above 10 fall to the no-grade image. For example, 3 yields grade_lianzhang and 11 yields
         * no_grade.
         */
        private int getGrade(int id){
            switch(id){
                case 1:
                        return R.mipmap.grade_soldier;
                case 2:
                    return R.mipmap.grade_banzhang;

                case 3:
                    return R.mipmap.grade_lianzhang;

                case 4:
                    return R.mipmap.grade_yinzhang;

                case 5:
                    return R.mipmap.grade_tuanzhang;

                case 6:
                    return R.mipmap.grade_lvzhang;

                case 7:
                    return R.mipmap.grade_shizhang;

                case 8:
                    return R.mipmap.grade_junzhang;

                case 9:
                    return R.mipmap.grade_siling;

                case 10:
                    return R.mipmap.grade_tongshuai;

                default:
                    return R.mipmap.no_grade;
            }
        }
}
