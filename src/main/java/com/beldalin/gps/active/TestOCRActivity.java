/*
 * Shows a camera preview sized to an overlay frame, takes or picks a photo, uploads it, runs text
 * recognition on the saved file and broadcasts the joined words. The camera views are set up once
 * camera and storage permissions are held, and the surface callbacks open, attach and release the
 * shared CameraManager camera. A shutter photo is rotated, scaled and cropped to the frame, while
 * a gallery image is saved whole; both go to outputFilePath and through startUpload. Upload
 * success leads to parseOcrResult; its failure paths show a toast and restart the preview.
 */
package com.beldalin.gps.active;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.image.loader.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BitmapUtil2;
import com.beldalin.gps.util.CameraManager;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CameraTopRectView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

public class TestOCRActivity extends AppCompatActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {

    /**
     * Records whether openFlash last turned the flashlight on; each tap flips it and swaps the
     * icon to match.
     */
    private boolean flashOn = false;

    /**
     * Path where the captured or picked image is saved; the same file is uploaded and then read
     * for recognition. It comes from the "outputFilePath" extra.
     */
    private String outputFilePath;

    private SurfaceView surfaceView;
    /**
     * Holds the value returned by CameraManager.getDisplayOrientation and is passed to
     * rotateBitmap when a shutter photo is processed; switchCamera refreshes it.
     */
    private int cameraId;
    private CameraTopRectView topRectView;

    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Gates every preview restart, in onResume and in the failure paths, so no preview starts
     * before permissions are granted.
     */
    private boolean permissionsGranted;

    private Dialog progressDialog;

    private ImageView flashIcon;

    /**
     * Sent with the upload as a text field; 302 is used when the launching intent has no
     * "photoType" extra.
     */
    private int photoType = 302;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = LayoutInflater.from(this).inflate(R.layout.activity_test_ocr, null);
        setContentView(layout);

        StatusBarUtil.Companion.initStatusBar(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());

        progressDialog = DialogUtil.createLoadingDialog(this,"识别中...",true);

        if (getIntent() != null) {
            outputFilePath = getIntent().getStringExtra("outputFilePath");
            photoType = getIntent().getIntExtra("photoType", 302);
        }

        // Without both permissions, initCamera is deferred to onPermissionsGranted, so
        // surfaceView, topRectView and flashIcon stay null until then; 800 is the request code for
        // this request.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            permissionsGranted = true;
            initCamera();
        } else {
            EasyPermissions.requestPermissions(this, "需要一些权限", 800, permissions);
        }
    }

    private void initCamera() {
        flashIcon = (ImageView) findViewById(R.id.iv_flashlight);

        surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
        topRectView = (CameraTopRectView) findViewById(R.id.topView);

        topRectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("TANGJIAN", "TestOCRActivity onTouch autoFocus:" + CameraManager.getInstance().autoFocus());
                return false;
            }
        });

        // The preview surface takes the overlay's width and height, so the frame coordinates used
        // in saveCroppedPicture line up with the photo after it is scaled to the same size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surfaceView.getLayoutParams());
        params.width = topRectView.getViewWidth();
        params.height = topRectView.getViewHeight();
        surfaceView.setLayoutParams(params);
        android.view.SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        // Registering the callback ties the camera to the surface lifecycle: opened in
        // surfaceCreated, attached in surfaceChanged, released in surfaceDestroyed.
        holder.addCallback(this);

        cameraId = CameraManager.getInstance().getDisplayOrientation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview restarts on resume only when permissions are held; onPause stops it
        // unconditionally.
        if (permissionsGranted) {
            CameraManager.getInstance().startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.getInstance().stopPreview();
    }

    /**
     * The loading dialog stays up until recognition succeeds or a failure path cancels it. The
     * last callback receives the picture bytes and hands them to saveCroppedPicture.
     */
    public void takePicture(View view) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        CameraManager.getInstance().takePicture(TestOCRActivity::onShutter, null,
                (data, camera) -> saveCroppedPicture(data, camera));
    }

    /**
     * Example: with a 720 by 1280 overlay and a frame from (60,400) to (660,800), the rotated
     * bitmap is scaled to 720 by 1280, then a 600 by 400 region starting at (60,400) is cut out,
     * saved and uploaded. If the bytes do not decode, nothing is saved or uploaded.
     */
    private void saveCroppedPicture(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            // 旋转、缩放到预览大小后按取景框裁剪
            bitmap = BitmapUtil2.rotateBitmap(bitmap, cameraId);
            bitmap = Bitmap.createScaledBitmap(bitmap, topRectView.getViewWidth(), topRectView.getViewHeight(), true);
            Bitmap cropped = Bitmap.createBitmap(bitmap, topRectView.getRectLeft(),
                    topRectView.getRectTop(), topRectView.getRectRight() - topRectView.getRectLeft(),
                    topRectView.getRectBottom() - topRectView.getRectTop());
            BitmapUtil2.saveBitmap(cropped, outputFilePath);
            startUpload(outputFilePath);
        }
    }

    /**
     * The upload runs on a new thread. Without a connection, it posts "NET_STATE_CHANGED" on
     * EventBus and shows the network error toast instead.
     */
    private void startUpload(@NonNull final String path) {
        if (NetworkUtil.isConnected()) {
            new Thread(() -> uploadPhoto(path)).start();
        } else {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
        }
    }

    private void uploadPhoto(@NonNull String path) {
        RequestParams params = new RequestParams();
        params.a("userID", "0");
        params.a("userType", "0");
        params.a("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.a("photoType", "" + photoType);
        // The image file is attached as the "file" body part, and the request is posted to
        // ApiUrls.UPLOAD_PHOTO.
        params.addBodyParameter("file", new File(path));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_PHOTO, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Only status 200 is parsed: imgurl and photoID are read from the JSON body, and
                // recognition continues on the UI thread. Any other status, or a null response,
                // goes to onFailure with a fixed message.
                if (responseInfo != null) {
                    if (responseInfo.statusCode == 200) {
                        JSONObject object = JSONObject.parseObject(responseInfo.result);
                        final String imgUrl = object.getString("imgurl");
                        final String photoId = object.getString("photoID");
                        Log.e("TANGJIAN", "imgUrl:" + imgUrl);

                        runOnUiThread(() -> deliverResult(photoId, imgUrl));
                    } else {
                        onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                    }
                } else {
                    onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                }
            }

            private void deliverResult(String photoId, String imgUrl) {
                parseOcrResult(photoId, imgUrl);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // The HTTP callback may run off the main thread, so dialog, preview and toast work
                // is posted to the UI thread. The preview is stopped and then restarted if
                // permissions allow, so the user can shoot again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        CameraManager.getInstance().stopPreview();
                        if (permissionsGranted) {
                            CameraManager.getInstance().startPreview();
                        }
                        ToastUtil.show("识别失败，请重试！");
                    }
                });
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Recognition reads the local file at outputFilePath, not the uploaded URL; photoId and imgUrl
     * from the upload are only passed through to the broadcast.
     */
    private void parseOcrResult(final String photoId, final String imgUrl) {
        OcrHelper.recognize(this, outputFilePath, new OcrHelper.OcrCallback() {
            @Override
            public void onResult(String result) {
                Log.e("TANGJIAN", "onResult result:" + result);
                try {
                    org.json.JSONObject job = new org.json.JSONObject(result);
                    // A response without words_result, or any JSONException, cancels the dialog,
                    // shows a toast and restarts the preview. Otherwise each element's "words"
                    // value is appended with no separator, so elements holding "AB" and "12" give
                    // "AB12".
                    if (job.has("words_result")) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        JSONArray ja = job.getJSONArray("words_result");
                        StringBuilder builder = new StringBuilder();
                        if (ja != null) {
                            for (int i = 0; i < ja.length(); i++) {
                                String arrStr = ja.getString(i);
                                Log.e("TANGJIAN", "arrayString:" + arrStr);
                                org.json.JSONObject arrJo = new org.json.JSONObject(arrStr);
                                builder.append(arrJo.getString("words"));
                            }
                        } else {
                            ToastUtil.show("识别失败，请重试！");
                            CameraManager.getInstance().stopPreview();
                            if (permissionsGranted) {
                                CameraManager.getInstance().startPreview();
                            }
                            return;
                        }
                        Log.e("TANGJIAN", "builder:" + builder.toString());
                        // Empty joined text counts as a failure, so an empty words_result array
                        // produces no broadcast; the dialog was already cancelled above.
                        if (TextUtils.isEmpty(builder.toString())) {
                            ToastUtil.show("识别失败，请重试！");
                            CameraManager.getInstance().stopPreview();
                            if (permissionsGranted) {
                                CameraManager.getInstance().startPreview();
                            }
                            return;
                        }
                        // setPackage keeps this broadcast inside the app, where ScanBaseActivity's
                        // receiver finishes the host with the text under "result".
                        Intent data = new Intent("action_recognize_result");
                        data.setPackage(getPackageName());
                        data.putExtra("result", builder.toString());
                        data.putExtra("photoId", photoId);
                        data.putExtra("imgUrl", imgUrl);
                        sendBroadcast(data);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        ToastUtil.show("识别失败，请重试！");
                        CameraManager.getInstance().stopPreview();
                        if (permissionsGranted) {
                            CameraManager.getInstance().startPreview();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    ToastUtil.show("识别失败，请重试！");
                    CameraManager.getInstance().stopPreview();
                    if (permissionsGranted) {
                        CameraManager.getInstance().startPreview();
                    }
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 801 comes from openPhoto; the chosen image at its "_data" path is copied to the
        // output path, which parseOcrResult reads for OCR, and then uploaded.
        if (requestCode == 801) {
            ContentResolver cr = getContentResolver();
            if (data != null) {
                // requireNonNull throws if the returned intent has no URI. If the provider has no
                // "_data" column or returns no row, nothing is loaded and the cursor is still
                // closed.
                Cursor cursor = cr.query(Objects.requireNonNull(data.getData()), null, null, null, null);
                if (cursor != null) {
                    int dataIndex = cursor.getColumnIndex("_data");
                    if (cursor.moveToFirst() && dataIndex >= 0) {
                        String sdCardPath = cursor.getString(dataIndex);
                        Bitmap picked = sdCardPath == null ? null : BitmapFactory.decodeFile(sdCardPath);
                        if (picked != null) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                            // Unlike the camera path, the picked image is saved without rotation,
                            // scaling or cropping.
                            BitmapUtil2.saveBitmap(picked, outputFilePath);
                            startUpload(outputFilePath);
                        }
                    }
                    cursor.close();
                }
            }
        }
    }

    public void switchCamera(View view) {
        if (surfaceView != null) {
            // 1 minus the current id switches between cameras 0 and 1, and the orientation value
            // is refreshed so later rotations match the new camera. Nothing happens before
            // initCamera has run.
            CameraManager.getInstance().switchCamera(1 - CameraManager.getInstance().getCameraId(), surfaceView.getHolder());
            cameraId = CameraManager.getInstance().getDisplayOrientation(this);
        }
    }

    public void openPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chosen image comes back through onActivityResult under request code 801.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 801);
    }

    public void openFlash(View view) {
        if (!flashOn) {
            CameraManager.getInstance().openFlashlight();
            ImageLoader.with(this).load(R.drawable.bd_ocr_light_on).into(flashIcon);
            flashOn = true;
        } else {
            CameraManager.getInstance().closeFlashlight();
            ImageLoader.with(this).load(R.drawable.bd_ocr_light_off).into(flashIcon);
            flashOn = false;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs as soon as the surface exists; surfaceChanged then sets the holder as the preview
        // display.
        CameraManager.getInstance().openCamera(30);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CameraManager.getInstance().setPreviewDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraManager.getInstance().release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code is not checked: any grant callback sets the flag and builds the camera
        // views.
        permissionsGranted = true;
        initCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a toast is shown; initCamera is not run, so no preview is set up.
        ToastUtil.show("请开启必要的权限！");
    }

    // 快门回调，无需处理
    private static void onShutter() {
    }

}
