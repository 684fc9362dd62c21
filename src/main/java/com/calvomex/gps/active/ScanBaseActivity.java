/*
 * Hosts two embedded child screens, a code scanner and an OCR recognizer, inside one container
 * view, and passes whichever result comes back to the caller. onCreate reads the photo type,
 * starts OCR token retrieval, registers a receiver for the two result actions, and shows the
 * scanner first. The two click handlers restyle the tab labels and icons. startIntent then
 * launches the chosen child through the LocalActivityManager and puts its window's decor view into
 * the container. Child screens report back by broadcasting one of the two actions, and the
 * receiver turns either one into a RESULT_OK intent and finishes. Recognition is refused until the
 * OCR token callback has set hasGotToken.
 */
package com.calvomex.gps.active;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bumptech.glide.Glide;
import com.calvomex.gps.R;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.HideUIUtil;

import scanner.CaptureActivity;

public class ScanBaseActivity extends ActivityGroup {
    private RelativeLayout rl_container;
    //顶部提示
    private TextView capture_top_hint;
    private TextView tv_capture;
    private TextView tv_recognize;
    //扫码、识码
    private ImageView iv_scan;
    private ImageView iv_recognize;

    //注册广播
    private IntentFilter intentFilter;
    /**
     * Action strings the child screens broadcast to report a result; the receiver compares them
     * ignoring case.
     */
    public static final String ACTION_CAPTURE_RESULT = "action_capture_result";
    public static final String ACTION_RECOGNIZE_RESULT = "action_recognize_result";
    //OCR识别
    private AlertDialog.Builder alertDialog;
    /**
     * Set only by the OCR token success callback and never reset; startRecognize refuses to run
     * while it is false.
     */
    private boolean hasGotToken = false;
    /**
     * Default photo type used when the launching intent has no "picType" extra; it is forwarded to
     * both children as "photoType" and echoed back in the result.
     */
    private int photoType = 302;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_scan_base, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.rl_tittle), true, null);
        initView();
        // getIntExtra falls back to 302 when the extra is absent, so the default survives a bare
        // launch intent.
        if (getIntent() != null) photoType = getIntent().getIntExtra("picType", 302);
        alertDialog = new AlertDialog.Builder(this);
        initAccessToken();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CAPTURE_RESULT);
        intentFilter.addAction(ACTION_RECOGNIZE_RESULT);
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, intentFilter);
        // Must run after initView, because it writes to the tab views before embedding the
        // scanner.
        startCapture();
    }

    private void initView() {
        rl_container = findViewById(R.id.rl_container);
        capture_top_hint = findViewById(R.id.capture_top_hint);
        tv_capture = findViewById(R.id.tv_capture);
        tv_recognize = findViewById(R.id.tv_recognize);
        iv_scan = findViewById(R.id.iv_scan);
        iv_recognize = findViewById(R.id.iv_recognize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // intentFilter is assigned just before registerReceiver in onCreate, so a non-null filter
        // stands for a registered receiver.
        if (intentFilter != null) unregisterReceiver(receiver);
        rl_container.removeAllViews();
        if (OCR.getInstance(this) != null)
            OCR.getInstance(this).release();
        if (alertDialog != null)
            alertDialog = null;
    }

    public void startCapture(View view) {
        startCapture();
    }

    /**
     * Marks the scan tab blue and the recognize tab white, then embeds CaptureActivity with a
     * "from" marker and the photo type.
     */
    private void startCapture() {
        capture_top_hint.setText(getResources().getString(R.string.top_hint));
        tv_capture.setTextColor(getResources().getColor(R.color.blue_bg));
        Glide.with(this)
                .load(R.mipmap.iv_scan_blue)
                .into(iv_scan);
        tv_recognize.setTextColor(Color.WHITE);
        Glide.with(this)
                .load(R.mipmap.iv_recognize_white)
                .into(iv_recognize);
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("from", "fache");
        intent.putExtra("photoType", photoType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent(CaptureActivity.class.getSimpleName(), intent);
    }

    public void startRecognize(View view) {
        // Without a token this shows a toast and returns, so the current child and tab styling
        // stay as they were.
        if (!checkTokenStatus()) {
            return;
        }
        capture_top_hint.setText(getResources().getString(R.string.top_hint_recognize));
        tv_recognize.setTextColor(getResources().getColor(R.color.blue_bg));
        Glide.with(this)
                .load(R.mipmap.iv_recognize_blue)
                .into(iv_recognize);
        tv_capture.setTextColor(Color.WHITE);
        Glide.with(this)
                .load(R.mipmap.iv_scan_white)
                .into(iv_scan);
        Intent intent = new Intent(this, TestOCRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The recognizer is given the absolute path of the FileUtils save file as its output
        // location.
        intent.putExtra("outputFilePath", FileUtils.getSaveFile().getAbsolutePath());
        intent.putExtra("photoType", photoType);
        startIntent(TestOCRActivity.class.getSimpleName(), intent);
    }

    private void setScanResult(String code, String photoId, String imgUrl) {
        // Drops the query string, so "a/b.jpg?x=1" becomes "a/b.jpg"; a null imgUrl passes through
        // unchanged.
        if (imgUrl != null && imgUrl.contains("?")) {//去掉地址后面的参数
            imgUrl = imgUrl.substring(0, imgUrl.indexOf("?"));
        }
        Intent in = new Intent();
        in.putExtra("code", code);
        in.putExtra("photoId", photoId);
        in.putExtra("imgUrl", imgUrl);
        in.putExtra("photoType", photoType);
        // The caller receives the extras code, photoId, imgUrl and photoType, and this screen then
        // closes.
        setResult(Activity.RESULT_OK, in);
        finish();
    }

    /**
     * The id names the child inside the LocalActivityManager. The child's decor view replaces
     * whatever the container held, fills it, and has no padding around it.
     */
    public void startIntent(String id, Intent intent) {
        LocalActivityManager activitymanager = getLocalActivityManager();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window window = activitymanager.startActivity(id, intent);
        View decorView = window.getDecorView();
        rl_container.removeAllViews();
        rl_container.setPadding(0, 0, 0, 0);
        rl_container.addView(decorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onScanBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // A capture result carries its value under "code", and a recognize result carries it
            // under "result"; both end up in the "code" extra of the returned intent.
            if (ACTION_CAPTURE_RESULT.equalsIgnoreCase(intent.getAction())) {
                String code = intent.getStringExtra("code");
                String photoId = intent.getStringExtra("photoId");
                String imgUrl = intent.getStringExtra("imgUrl");
                setScanResult(code, photoId, imgUrl);
            } else if (ACTION_RECOGNIZE_RESULT.equalsIgnoreCase(intent.getAction())) {
                String result = intent.getStringExtra("result");
                String photoId = intent.getStringExtra("photoId");
                String imgUrl = intent.getStringExtra("imgUrl");
                setScanResult(result, photoId, imgUrl);
            }
        }
    };

    //OCR获取token
    private void initAccessToken() {
        // Token retrieval is asynchronous: success only sets the flag, and failure shows a dialog
        // with the SDK error message.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.e("ScanOcr", "initAccessToken onResult");
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // The callback may not run on the main thread, so alertText posts the dialog to
                // the UI thread.
                alertText("licence方式获取token失败", error.getMessage());
            }
        }, getApplicationContext());
    }

    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return hasGotToken;
    }

    /**
     * The dialog is skipped once onDestroy has cleared the builder, which avoids showing it on a
     * destroyed activity.
     */
    private void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null) {
                    alertDialog.setTitle(title)
                            .setMessage(message)
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        });
    }
}
