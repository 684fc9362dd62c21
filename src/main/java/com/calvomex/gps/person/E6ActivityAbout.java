/*
 * The About screen. It shows the app version and help text, flags a newer stored version with a
 * red dot, and offers three actions: back, check for updates and the privacy-policy page. A check
 * posts the installed version code and package name to the update endpoint. UpdateCheckCallBack
 * parses the JSON reply and either opens the update dialog or falls to onFailure, which closes the
 * loading dialog and shows a toast. Confirming the dialog starts DownloadInstaller. The screen
 * registers with ActivityManager in onCreate and unregisters in onDestroy, and it reports page
 * start and end to MobclickAgent.
 */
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.R;
import com.zenglb.downloadinstaller.DownloadInstaller;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class E6ActivityAbout extends AppCompatActivity {

    private Context mContext;
    private UserSharedPreferences uspf;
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
    TextView tvText;                    //帮助内容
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
        uspf = new UserSharedPreferences(mContext);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.e6_activity_about, null);
        setContentView(contentView);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.title_activity_about), true, getSupportActionBar());

        // Binding happens after setContentView because the binder looks the views up in the
        // window's decor view; the fields it fills stay null until this line.
        unbinder = ButterKnife.bind(E6ActivityAbout.this);
        ActivityManager.getScreenManager().pushActivity(E6ActivityAbout.this);


        tv_center.setText(R.string.str_person_about);
        tvText.setText(R.string.about_text);
        about_bottom_tv.setVisibility(View.VISIBLE);
        tvVersion.setText("版本V" + HdcUtil.getVersionName(mContext));
        // Compares the version code saved from an earlier check with the installed one. For
        // example, a stored 35 against an installed 34 shows "有新版本" and the red dot.
        if (uspf.getNewVersionCode() > HdcUtil.getVersionCode()) {
            btnUpgrade.setText("有新版本");
            redpoint.setVisibility(View.VISIBLE);
        } else {
            btnUpgrade.setText(getResources().getString(R.string.str_person_upgrade));
            redpoint.setVisibility(View.GONE);
        }

        // Created once and reused. Each check shows it, and it is closed either by
        // showUpdateDialog or by the callback's onFailure.
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在检测版本...", true);
    }

    /**
     * 检查更新
     *
     * @param v
     */
    public void onCheckUpdate(View v) {
        dialog.show();

        checkForUpdate();
    }


    /**
     * 请求服务器
     */
    private void checkForUpdate() {
        AjaxParams params = new AjaxParams();

        final int versionCode = HdcUtil.getVersionCode();
        // The server receives the installed code as a string; the same value is handed to the
        // callback for the later comparison.
        params.put("cVersion", String.valueOf(versionCode));
        params.put("pkname", "com.calvomex.gps");

        new FinalHttp().post(FinalHttpUtil.updateHdcUrl, params, new UpdateCheckCallBack(this, versionCode));

    }

    /**
     * A static nested class that holds the activity and the requested version code explicitly,
     * since it has no implicit outer reference.
     */
    private static class UpdateCheckCallBack extends AjaxCallBack<String> {
        final E6ActivityAbout activity;
        final int versionCode;

        UpdateCheckCallBack(E6ActivityAbout activity, int versionCode) {
            this.activity = activity;
            this.versionCode = versionCode;
        }
        
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            Log.e("ZHANGSAN", "updateHdcUrl onSuccess S:" + response);
            try {
                JSONObject json = JSONObject.parseObject(response);
                // Only stat "1" goes on to the version comparison; any other value sends the
                // server's msg to onFailure.
                if ("1".equals(json.getString("stat"))) {
                    String sVersion = json.getString("sVersion");//最新版本号
                    Log.e("ZHANGSAN", "updateHdcUrl onSuccess sVersion:" + sVersion);
                    String fPath = json.getString("fPath");//下载地址
                    JSONArray array = json.getJSONArray("remarks");
                    StringBuilder remarkBuilder = new StringBuilder();
                    // Non-empty remark entries are joined, each followed by a newline; a missing
                    // or empty array leaves the text empty, and showUpdateDialog then substitutes
                    // its default text.
                    if (array != null && array.size() > 0)
                        for (int i = 0; i < array.size(); i++) {
                            String itemremark = array.getJSONObject(i).getString("remark");
                            if (!TextUtils.isEmpty(itemremark)) {
                                remarkBuilder.append(itemremark);
                                remarkBuilder.append("\n");
                            } 
                        }  
                    // An empty sVersion returns here with no further callback and no toast.
                    if (TextUtils.isEmpty(sVersion))
                        return; 
                    // A non-numeric sVersion makes parseInt throw, and the catch below routes that
                    // to onFailure. For example, sVersion "35" against versionCode 34 opens the
                    // update dialog; "34" goes to onFailure.
                    if (Integer.parseInt(sVersion) > versionCode) {
                        // The dialog must be built on the UI thread, so the call is posted through
                        // the activity.
                        activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        activity.showUpdateDialog(fPath, remarkBuilder.toString(), "0");
                                    }
                                });
                    } else {
                        // "Not newer" reuses onFailure so the loading dialog is closed and the
                        // same toast is shown.
                        onFailure(new Exception(), "versionCode is newer");
                    } 
                } else {
                    String strMsg = json.getString("msg");
                    onFailure(null, strMsg);
                } 
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(e, e.toString());
            } 
        }
        
        @Override
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            Log.e("ZHANGSAN", "updateHdcUrl onFailure strMsg:" + strMsg);
            activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (activity.dialog != null)
                                activity.dialog.cancel(); 
                            Toast.makeText(activity, "当前已是最新版本！", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    private AlertDialog alertDialog;

    /**
     * The loading dialog is closed before any early return, so a null url still ends the spinner.
     * The AlertDialog is created once and reused, but a fresh content view is inflated on every
     * call.
     */
    final void showUpdateDialog(final String url, String upinfo, String type) {
        LoadingDialogUtil.close(dialog);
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
        // "马上更新" closes the dialog and then starts the download; "稍后" only closes it.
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

        // Replaces the binder's debouncing listener on the privacy button with a direct reference
        // to onClick, so later taps go through the same switch without debouncing.
        btn_privacy_policy.setOnClickListener(this::onClick);

    }

    /**
     * The progress, error and install callbacks are empty, so the only feedback is the toast shown
     * right after the download starts.
     */
    private void showDownLoadDialog(String url, String type) {
        DownloadInstaller downLoader = new DownloadInstaller(this, url, new DownloadProgressCallBack() {
            @Override
            public void downloadProgress(int i) {

            }

            @Override
            public void downloadException(Exception e) {

            }

            @Override
            public void installOnStart() {

            }
        });

        downLoader.start();

        String remind = getResources().getString(R.string.hdc_7);
        Toast.makeText(this, remind, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {

        super.onPause();
        // The page-end and pause calls here pair with the page-start and resume calls in onResume.
        MobclickAgent.onPageEnd("E6ActivityAbout");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("E6ActivityAbout");
        MobclickAgent.onResume(this);
    }
    public void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields and their click listeners. The activity is then
        // removed from the ActivityManager stack it joined in onCreate.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(E6ActivityAbout.this);
    }

    /**
     * Receives clicks from the three views listed here; btn_comfirm starts an update check.
     */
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

                // The privacy page lives under the base URL from AppUrl and opens in the H5 helper
                // with the title "隐私政策".
                String URL = AppUrl.getBaseUrl() + "/PrivacyAgreement.html";//隐私政策页
                Log.e("ZHANGSAN", URL + "隐私政策");
                IntentToH5Util.commonToH5WithX5(this, URL, "隐私政策");
            }


            break;
        }
    }
}
