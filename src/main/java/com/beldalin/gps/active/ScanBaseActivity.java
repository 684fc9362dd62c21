/*
 * Hosts two embedded screens in one container, a code capture screen and a photo text recognition
 * screen, and returns whichever result they report. onCreate reads picType, starts fetching an OCR
 * access token, registers a receiver for the two result actions and opens the capture screen
 * first. The tab handlers swap the embedded activity through showInContainer. When a child
 * broadcasts a result, the receiver strips any query string from the image URL, puts code, photo
 * id, URL and picType into the result intent and finishes. Recognition is allowed only after the
 * token callback has set tokenReady.
 */
package com.beldalin.gps.active;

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

import com.image.loader.ImageLoader;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.calvomex.gps.R;

import scanner.CaptureActivity;

/**
 * 包含"扫一扫"和"拍照识别"功能
 */
public class ScanBaseActivity extends ActivityGroup {

    /**
     * Holds the decor view of the child activity currently shown; showInContainer clears it before
     * adding a new one, and onDestroy empties it.
     */
    private RelativeLayout container;

    private TextView topHint;
    private TextView captureTab;
    private TextView recognizeTab;

    private ImageView scanIcon;
    private ImageView recognizeIcon;

    private AlertDialog.Builder alertBuilder;

    /**
     * Set true only in the access token success callback, and never reset; startRecognize refuses
     * to switch tabs while it is false.
     */
    private boolean tokenReady = false;

    private IntentFilter resultFilter;
    /**
     * Both actions end this activity with a result. The capture action carries its text under
     * "code" and the recognize action under "result", and both carry photoId and imgUrl; other
     * actions and a null intent are ignored.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("action_capture_result"
                        .equalsIgnoreCase(intent.getAction())) {
                    String result = intent.getStringExtra("code");
                    String photoId = intent.getStringExtra("photoId");
                    String imgUrl = intent.getStringExtra("imgUrl");
                    finishWithResult(result, photoId, imgUrl);
                } else if ("action_recognize_result"
                        .equalsIgnoreCase(intent.getAction())) {
                    String result = intent.getStringExtra("result");
                    String photoId = intent.getStringExtra("photoId");
                    String imgUrl = intent.getStringExtra("imgUrl");
                    finishWithResult(result, photoId, imgUrl);
                }
            }
        }
    };

    /**
     * Photo type passed to both child screens as "photoType" and echoed back in the result; 302 is
     * used when the launching intent has no "picType" extra.
     */
    private int picType = 302;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = LayoutInflater.from(this).inflate(R.layout.activity_scan_base, null);
        setContentView(layout);

        StatusBarUtil.Companion.initStatusBar(this, findViewById(R.id.rl_tittle), true, null);

        initViews();

        if (getIntent() != null) {
            picType = getIntent().getIntExtra("picType", 302);
        }

        alertBuilder = new AlertDialog.Builder(this);

        // The token request is asynchronous, so recognition becomes available only after its
        // callback succeeds, some time after the capture screen is already shown.
        initOcr();

        resultFilter = new IntentFilter();
        resultFilter.addAction("action_capture_result");
        resultFilter.addAction("action_recognize_result");
        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so it is not
        // reachable from other apps; the recognition screen targets its broadcast at this package,
        // which still gets through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, resultFilter);
        }

        // The capture tab is the initial screen; initViews must have bound the tab views before
        // this call, since startCapture recolors them.
        startCapture();
    }

    private void initViews() {
        container = (RelativeLayout) findViewById(R.id.rl_container);
        topHint = (TextView) findViewById(R.id.capture_top_hint);
        captureTab = (TextView) findViewById(R.id.tv_capture);
        recognizeTab = (TextView) findViewById(R.id.tv_recognize);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        recognizeIcon = (ImageView) findViewById(R.id.iv_recognize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultFilter != null) {
            unregisterReceiver(resultReceiver);
        }
        container.removeAllViews();

        // Releases the OCR singleton that initOcr obtained with this context.
        if (OCR.getInstance(this) != null) {
            OCR.getInstance(this).release();
        }

        if (alertBuilder != null) {
            alertBuilder = null;
        }
    }

    /**
     * Click handler for the capture tab; the View argument is not used.
     */
    public void startCapture(View view) {
        startCapture();
    }

    /**
     * Highlights the capture tab in blue, turns the recognize tab white and embeds the capture
     * screen with "from" set to "fache" and the current picType.
     */
    private void startCapture() {
        topHint.setText(getResources().getString(R.string.top_hint));
        captureTab.setTextColor(getResources().getColor(R.color.blue_bg));
        ImageLoader.with(this).load(R.mipmap.iv_scan_blue).into(scanIcon);
        recognizeTab.setTextColor(Color.WHITE);
        ImageLoader.with(this).load(R.mipmap.iv_recognize_white).into(recognizeIcon);
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("from", "fache");
        intent.putExtra("photoType", picType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showInContainer(CaptureActivity.class.getSimpleName(), intent);
    }

    /**
     * If no token is ready yet, this shows a toast and leaves the current screen and tab colors
     * unchanged. Otherwise the recognition screen gets a save path from FileUtil.getSaveFile and
     * the current picType.
     */
    public void startRecognize(View view) {
        if (!checkTokenReady()) {
            return;
        }
        topHint.setText(getResources().getString(R.string.top_hint_recognize));
        recognizeTab.setTextColor(getResources().getColor(R.color.blue_bg));
        ImageLoader.with(this).load(R.mipmap.iv_recognize_blue).into(recognizeIcon);
        captureTab.setTextColor(Color.WHITE);
        ImageLoader.with(this).load(R.mipmap.iv_scan_white).into(scanIcon);
        Intent intent = new Intent(this, TestOCRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("outputFilePath", FileUtil.getSaveFile().getAbsolutePath());
        intent.putExtra("photoType", picType);
        showInContainer(TestOCRActivity.class.getSimpleName(), intent);
    }

    /**
     * Everything from the first question mark is cut, so "a/b.jpg?x=1" becomes "a/b.jpg"; a null
     * URL or one without "?" passes through unchanged. The result is set with RESULT_OK before
     * finishing.
     */
    private void finishWithResult(String result, String photoId, String imgUrl) {
        if (imgUrl != null && imgUrl.contains("?")) {
            int pos = imgUrl.indexOf("?");
            imgUrl = imgUrl.substring(0, pos);
        }
        Intent intent = new Intent();
        intent.putExtra("code", result);
        intent.putExtra("photoId", photoId);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("photoType",picType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The id names the child in the LocalActivityManager. The child window's decor view replaces
     * whatever the container held, with padding reset to zero and layout params that fill the
     * container.
     */
    public void showInContainer(String id, Intent intent) {
        LocalActivityManager manager = getLocalActivityManager();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window window = manager.startActivity(id, intent);
        View view = window.getDecorView();
        container.removeAllViews();
        container.setPadding(0, 0, 0, 0);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onScanBack(View view) {
        onBackPressed();
    }

    /**
     * No result is set on this path, so the caller receives the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ScanBaseActivity.this.finish();
    }

    /**
     * The token is requested with the application context. On success only tokenReady changes; on
     * failure the error is printed and shown in a dialog with its message.
     */
    private void initOcr() {
        OCR.getInstance(ScanBaseActivity.this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                handleAccessToken(accessToken);
            }

            public void handleAccessToken(AccessToken token) {
                Log.e("TANGJIAN", "initAccessToken onResult");
                tokenReady = true;
            }

            @Override
            public void onError(OCRError ocrError) {
                ocrError.printStackTrace();
                showErrorDialog("licence方式获取token失败", ocrError.getMessage());
            }
        }, getApplicationContext());
    }

    private boolean checkTokenReady() {
        if (!tokenReady) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return tokenReady;
    }

    /**
     * Token callbacks may arrive off the main thread, so the dialog is built on the UI thread; it
     * is skipped once onDestroy has cleared alertBuilder.
     */
    private void showErrorDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertBuilder != null) {
                    alertBuilder.a(title).b(message).a("确定", null).c();
                }
            }
        });
    }
}
