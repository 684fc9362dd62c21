package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Stand-in for the Baidu face liveness screen (no camera or face engine here): an empty screen that, once
 * created, completes the check on the main looper with status OK and one captured picture, a plain grey
 * JPEG, as Base64 (NO_WRAP) under "bestImage".
 */
public class FaceLivenessActivity extends Activity {

    protected View mRootView;
    protected boolean mIsCompletion;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = new FrameLayout(this);
        setContentView(mRootView);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                HashMap<String, String> images = new HashMap<>();
                images.put("bestImage", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                mIsCompletion = true;
                onLivenessCompletion(FaceStatusEnum.OK, "liveness check done", images);
            }
        });
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
