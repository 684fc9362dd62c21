package com.calvomex.gps.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.sdk.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.linkrouter.WebPageLauncher;
import com.beldalin.gps.view.AlignTextView;
import com.calvomex.gps.R;
import com.zenglb.downloadinstaller.b_2;
import com.zenglb.downloadinstaller.c_2;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class E6ActivityAbout extends AppCompatActivity {

    private Context mContext;
    private UserSession uspf;
    @BindView(R.id.redpoint)
    View redpoint;
    Dialog dialog;
    @BindView(R.id.linear_back)
    LinearLayout linear_back;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.tv_activity_about_logo)
    TextView tvVersion;                  //版本号
    @BindView(R.id.tv_activity_about)
    AlignTextView tvText;                    //帮助内容
    @BindView(R.id.btn_comfirm)
    Button btnUpgrade;              //更新
    @BindView(R.id.btn_privacy_policy)
    Button btn_privacy_policy;              //隐私政策
    private Unbinder unbinder;

    @BindView(R.id.about_bottom_tv)
    TextView about_bottom_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        uspf = new UserSession(mContext);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.e6_activity_about, null);
        setContentView(contentView);
        StatusBarUtil.StatusBarHelper.setupTitleBar(this, findViewById(R.id.title_activity_about), true, getSupportActionBar());

        unbinder = ButterKnife.bind(E6ActivityAbout.this);
        ActivityStack.getInstance().addActivity(E6ActivityAbout.this);

        AnalyticsAgent.onActivityCreate(E6ActivityAbout.this);

        tv_center.setText(R.string.str_person_about);
        tvText.setText(R.string.about_text);
        about_bottom_tv.setVisibility(View.VISIBLE);
        tvVersion.setText("版本V" + AppInfoUtil.getVersionName(mContext));
        if (uspf.getLatestVersionCode() > AppInfoUtil.getVersionCode()) {
            btnUpgrade.setText("有新版本");
            redpoint.setVisibility(View.VISIBLE);
        } else {
            btnUpgrade.setText(getResources().getString(R.string.str_person_upgrade));
            redpoint.setVisibility(View.GONE);
        }

        dialog = DialogUtil.createLoadingDialog(this, "正在检测版本...", true);
    }

    /**
     * 检查更新
     *
     * @param v
     */
    public void onCheckUpdate(View v) {
        dialog.show();

        initConfig();
    }


    /**
     * 请求服务器
     */
    private void initConfig() {
        AjaxParams params = new AjaxParams();

        final int versionCode = AppInfoUtil.getVersionCode();
        params.put("cVersion", String.valueOf(versionCode));
        params.put("pkname", "com.calvomex.gps");

        new FinalHttp().post(ApiUrls.CHECK_UPDATE_URL, params, new E6ActivityAbout$1(this, versionCode));

    }

    private AlertDialog alertDialog;

    final void showUpdateDialog(final String url, String upinfo, String type) {
        DialogUtil.dismissDialog(dialog);
        if (url == null) {
            return;
        }
        if (TextUtils.isEmpty(upinfo)) {
            upinfo = "又有更新咯！";
        }

        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.hdcdialog, null);

        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Button btn1 = (Button) view.findViewById(R.id.btn_submit);
        Button btn2 = (Button) view.findViewById(R.id.btn_cancle);

        btn1.setText("马上更新");
        btn2.setText("稍后");
        TextView tv = (TextView) view.findViewById(R.id.tv_header);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_content);

        tv.setText("更新说明");
        tv2.setText(upinfo);

        final String finalType = type;
        btn1.setOnClickListener((v) -> {
            if (alertDialog != null) {
                alertDialog.cancel();
            }
            showDownLoadDialog(url, finalType);
        });

        btn2.setOnClickListener((v) -> {
            if (alertDialog != null) {
                alertDialog.cancel();
            }
        });

        btn_privacy_policy.setOnClickListener(this::onClick);

    }

    private void showDownLoadDialog(String url, String type) {
        b_2 downLoader = new b_2(this, url, new c_2() {
            @Override
            public void downloadProgress(int i) {

            }

            @Override
            public void downloadException(Exception e) {

            }

            @Override
            public void onInstallStart() {

            }
        });

        downLoader.a();

        String remind = getResources().getString(R.string.hdc_7);
        Toast.makeText(this, remind, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {

        super.onPause();
        AnalyticsAgent.onPageEnd("E6ActivityAbout");
        AnalyticsAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("E6ActivityAbout");
        AnalyticsAgent.onResume(this);
    }
    public void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(E6ActivityAbout.this);
    }

    @OnClick({R.id.linear_back, R.id.btn_comfirm, R.id.btn_privacy_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                onClickBack(view);
                break;
            case R.id.btn_comfirm:
                onCheckUpdate(view);
                break;
            case R.id.btn_privacy_policy: {

                String URL = AppConfig.getBaseUrl() + "/PrivacyAgreement.html";//隐私政策页
                Log.e("ZHANGSAN", URL + "隐私政策");
                WebPageLauncher.openWebPage(this, URL, "隐私政策");
            }


            break;
        }
    }
}
