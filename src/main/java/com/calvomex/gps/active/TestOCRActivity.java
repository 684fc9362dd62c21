/*
 * Full-screen camera capture that crops a photo to the on-screen frame and runs text recognition
 * on it. onCreate reads the output path, photo type and "from" mode from the intent, then starts
 * the view once camera and storage permissions are held. The surface callbacks open, preview and
 * release the camera through the CameraUtils singleton. A shutter press (takePicture) or a gallery
 * pick (onActivityResult) saves a bitmap to path. In "BindsBanks" mode the image goes straight to
 * bank-card recognition; otherwise uploadPic posts it on a background thread and, on success,
 * showRecognizeResult runs text recognition. It broadcasts the joined words with the photo id and
 * image URL. Failure branches after upload or recognition cancel the loading dialog, toast, and
 * restart the preview.
 */
package com.calvomex.gps.active;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.CameraUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CameraTopRectView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 拍摄照片，上传后获取照片的网络ID并进行识别
 */
public class TestOCRActivity extends AppCompatActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra key for the file path where the cropped image is saved and then read back for
     * upload and recognition.
     */
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    /**
     * Request code that EasyPermissions uses for the camera and storage request.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    /**
     * Request code that ties the gallery chooser result back to onActivityResult.
     */
    private static final int REQUEST_PHOTO_CODE = 801;
    private SurfaceView mSurfaceView;
    private CameraTopRectView topView;
    private String path;
    /**
     * Rotation applied to captured bitmaps. It is computed in initView and recomputed whenever the
     * camera is switched.
     */
    private int mOrientation;
    /**
     * Both permissions must be granted before initView runs and the camera is used.
     */
    private String[] pers = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Becomes true only once the permissions are held. It guards every preview start, so onResume
     * and the retry paths do nothing before a grant.
     */
    boolean mCameraRequested;
    private ImageView iv_flashlight;
    /**
     * Sent as the "photoType" form field of the upload. The intent extra overrides it, and 302 is
     * used when the extra is absent.
     */
    private int photoType = 302;
    /**
     * Remembers the torch state so that openFlash can toggle it and swap the icon.
     */
    private boolean isFlashOn = false;
    /**
     * Loading dialog created once in onCreate, shown when a capture or pick starts, and cancelled
     * when recognition or upload finishes or fails.
     */
    Dialog dialog;
    /**
     * Selects the bank-card path when it equals "BindsBanks". It is set to the empty string when
     * the extra is missing, so the later equals calls have a value to compare.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent, which is why the InflateParams lint warning is suppressed.
        @SuppressLint("InflateParams") View mView = mInflater.inflate(R.layout.activity_test_ocr, null);
        this.setContentView(mView);
        HideUIUtil.hideUIUtil.hideUi(TestOCRActivity.this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        dialog = LoadingDialogUtil.createLoadingDialog(this, "识别中...", true);

        if (getIntent() != null) {
            path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
            // Falls back to 302 when the caller sets no photoType.
            photoType = getIntent().getIntExtra("photoType", 302);
            if (getIntent().hasExtra("from")) {
                from = getIntent().getStringExtra("from");
            } else {
                from = "";
            }
        }
        // With permissions already held, the camera UI starts now. Otherwise the request result
        // comes back through onRequestPermissionsResult and EasyPermissions to
        // onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(TestOCRActivity.this, pers)) {
            // Have permission, do the thing!
            mCameraRequested = true;
            initView();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, "需要一些权限", PERMISSIONS_REQUEST_CAMERA, pers);
        }
    }

    private void initView() {
        iv_flashlight = findViewById(R.id.iv_flashlight);
        mSurfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
        topView = findViewById(R.id.topView);
        // Touching the frame overlay triggers autofocus. Returning false leaves the event
        // unconsumed.
        topView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean autoFocus = CameraUtils.getCameraUtils().autoFocus();
                Log.e("OCR_TAG", "TestOCRActivity onTouch autoFocus:" + autoFocus);
                return false;
            }
        });
        // The surface is resized to the overlay's width and height, using FrameLayout params
        // copied from the old ones. The overlay's rectangle coordinates then match pixels in the
        // scaled capture.
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        params = new FrameLayout.LayoutParams(params);
        params.width = topView.getViewWidth();
        params.height = topView.getViewHeight();
        mSurfaceView.setLayoutParams(params);
        SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//相机预览使用推送缓冲区
        mSurfaceHolder.setKeepScreenOn(true);
        // Registering this activity lets surfaceCreated, surfaceChanged and surfaceDestroyed drive
        // the camera's open, preview and release.
        mSurfaceHolder.addCallback(this); // 为SurfaceView的句柄添加一个回调函数
        mOrientation = CameraUtils.getCameraUtils().calculateCameraPreviewOrientation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview resumes only once permissions have been granted.
        if (mCameraRequested) {
            CameraUtils.getCameraUtils().startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops on every pause, whether or not it was started.
        CameraUtils.getCameraUtils().stopPreview();
    }

    public void takePicture(View v) {
        if (null != dialog) {
            dialog.show();
        }
        // The third argument is the JPEG callback; the raw callback is null and the shutter
        // callback does nothing.
        CameraUtils.getCameraUtils().takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, null, (data, camera) -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // If the JPEG data does not decode, nothing further happens and the loading dialog
            // shown above stays open.
            if (null != bitmap) {

                // The image is rotated to the preview orientation first, then scaled to the
                // overlay size so that the overlay's rectangle can be cut directly. For example,
                // with an overlay of 1080x1920 and a rectangle of 100,500 to 980,1060, the crop is
                // 880x560 starting at (100,500).
                bitmap = BitmapUtil.rotateBitmap(bitmap, mOrientation);

                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, topView.getViewWidth(), topView.getViewHeight(), true);

                // 裁剪出取景框内的区域
                bitmap = Bitmap.createBitmap(bmp, topView.getRectLeft(), topView.getRectTop(),
                        (topView.getRectRight() - topView.getRectLeft()), (topView.getRectBottom() - topView.getRectTop()));
                // The crop overwrites the file at path, and both branches below read from that
                // file.
                BitmapUtil.saveBitmap(bitmap, path);
                // Bank-card mode skips the upload and goes straight to recognition with the
                // placeholder photo id "42". That branch of showRecognizeResult does not use the
                // id.
                if (from.equals("BindsBanks")) {
                    //识别银行卡正面
                    showRecognizeResult("42", path);
                }else {
                    uploadPic(path);
                }
            }
        });
    }

    private void uploadPic(String path) {
        // With no network, this returns before the upload after closing the loading dialog shown by
        // takePicture and restarting the preview.
        if (!NetworkUtil.isNetworkOk()) {
            // Tells EventBus subscribers about the network state with the string event
            // "NET_STATE_CHANGED".
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            if (dialog != null) {
                dialog.cancel();
            }
            // Stopping and then starting again resets the preview, which stays frozen after the
            // capture.
            CameraUtils.getCameraUtils().stopPreview();
            if (mCameraRequested) {
                CameraUtils.getCameraUtils().startPreview();
            }
            return;
        }
        // The multipart request is built and sent from a new thread.
        Thread t = new Thread(() -> {
            RequestParams photoParams = new RequestParams();
            // userID and userType are sent as fixed "0" values, followed by the app version code,
            // the photo type and the saved image file.
            photoParams.addBodyParameter("userID", "0");
            photoParams.addBodyParameter("userType", "0");
            photoParams.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
            photoParams.addBodyParameter("photoType", photoType + "");
            photoParams.addBodyParameter("file", new File(path));
            HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
            http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, photoParams, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (null != responseInfo) {
                        // A response that is not 200 or no JSON object, or a null one, is routed into
                        // onFailure so that every error takes the same dialog-cancel and preview-restart
                        // path.
                        if (200 == responseInfo.statusCode && com.alibaba.fastjson.JSON.isValidObject(responseInfo.result)) {
                            // "imgurl" and "photoID" are passed on as read and may be null if the
                            // reply lacks them.
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result);

                            String imgUrl = object.getString("imgurl");
                            String photoId = object.getString("photoID");
                            Log.e("OCR_TAG", "imgUrl:" + imgUrl);
                            // Recognition is started on the UI thread.
                            runOnUiThread(()->{
                                showRecognizeResult(photoId, imgUrl);
                            });

                        } else {
                            onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                        }
                    } else {
                        onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Resets the dialog and preview on the UI thread, whichever thread reported
                    // the failure, including failures raised from onSuccess.
                    TestOCRActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            CameraUtils.getCameraUtils().stopPreview();
                            if (mCameraRequested) {
                                CameraUtils.getCameraUtils().startPreview();
                            }
                            ToastUtils.show("识别失败，请重试！");
                        }
                    });
                }
            });
        });
        t.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 识别图片并广播识别结果
     */
    final void showRecognizeResult(String photoId, String imgUrl) {
        if (from.equals("BindsBanks")) {
            // In bank-card mode the raw result is only toasted, then the loading dialog is
            // cancelled and the preview restarted.
            RecognizeService.recBankCard(TestOCRActivity.this, path, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    Log.e("OCR_TAG", "onResult result:" + result);
                    TestOCRActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            ToastUtils.show(result);
                            CameraUtils.getCameraUtils().stopPreview();
                            if (mCameraRequested) {
                                CameraUtils.getCameraUtils().startPreview();
                            }
                        }
                    });
                }
            });
        }else {
            // General text recognition reads the same file that was uploaded. Its result must be a
            // JSON object holding a "words_result" array.
            RecognizeService.recAccurateBasic(TestOCRActivity.this, path, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    Log.e("OCR_TAG", "onResult result:" + result);
                    try {
                        JSONObject jsonObject = new org.json.JSONObject(result);
                        // The dialog is cancelled as soon as "words_result" is present, before the
                        // words are collected, so the branches below do not cancel it again.
                        if (jsonObject.has("words_result")) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            JSONArray array = jsonObject.getJSONArray("words_result");
                            StringBuilder builder = new StringBuilder();
                            if (null != array) {
                                // Each element's "words" value is appended with no separator. For
                                // example, [{"words":"AB"},{"words":"12"}] becomes "AB12".
                                for (int i = 0; i < array.length(); i++) {
                                    String arrayString = array.getString(i);
                                    Log.e("OCR_TAG", "arrayString:" + arrayString);
                                    org.json.JSONObject wordsJsonObject = new org.json.JSONObject(arrayString);
                                    String words = wordsJsonObject.getString("words");
                                    builder.append(words);
                                }
                                Log.e("OCR_TAG", "builder:" + builder.toString());
                                // An array that is empty, or whose words are all empty, counts as
                                // a failed recognition.
                                if (TextUtils.isEmpty(builder.toString())) {
                                    ToastUtils.show("识别失败，请重试！");
                                    CameraUtils.getCameraUtils().stopPreview();
                                    if (mCameraRequested) {
                                        CameraUtils.getCameraUtils().startPreview();
                                    }
                                } else {
                                    // The result goes out as a broadcast limited to this app under this action.
                                    // Receivers read the "result", "photoId" and "imgUrl" extras.
                                    String screenAction = "action_recognize_result";
                                    Intent intent = new Intent(screenAction);
                                    // Limiting the broadcast to this app's package keeps receivers
                                    // in other apps from getting it.
                                    intent.setPackage(getPackageName());

                                    intent.putExtra("result", builder.toString());
                                    intent.putExtra("photoId", photoId);
                                    intent.putExtra("imgUrl", imgUrl);

                                    TestOCRActivity.this.sendBroadcast(intent);
                                }
                            } else {
                                ToastUtils.show("识别失败，请重试！");
                                CameraUtils.getCameraUtils().stopPreview();
                                if (mCameraRequested) {
                                    CameraUtils.getCameraUtils().startPreview();
                                }
                            }
                        } else {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            ToastUtils.show("识别失败，请重试！");
                            CameraUtils.getCameraUtils().stopPreview();
                            if (mCameraRequested) {
                                CameraUtils.getCameraUtils().startPreview();
                            }
                        }

                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        ToastUtils.show("识别失败，请重试！");
                        CameraUtils.getCameraUtils().stopPreview();
                        if (mCameraRequested) {
                            CameraUtils.getCameraUtils().startPreview();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the gallery file named by the "_data" column into path and recognizes it.
        // requireNonNull throws if the result carries no URI.
        if (requestCode == REQUEST_PHOTO_CODE && data != null) {
            Cursor cursor = getContentResolver().query(Objects.requireNonNull(data.getData()), null, null, null, null);
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex("_data");
                // getColumnIndex returns -1 when the provider has no "_data" column. In that case,
                // or when the file does not decode, nothing happens and no dialog is shown.
                if (cursor.moveToFirst() && dataIndex >= 0) {
                    String picked = cursor.getString(dataIndex);
                    Bitmap bitmap = BitmapFactory.decodeFile(picked);
                    if (null != bitmap) {
                        // The picked image is saved to path without the crop, then follows the
                        // same mode split as a capture.
                        BitmapUtil.saveBitmap(bitmap, path);
                        if (null != dialog) {
                            dialog.show();
                        }
                        if (from.equals("BindsBanks")) {
                            showRecognizeResult("42", path);
                        } else {
                            uploadPic(path);
                        }
                    }
                }
                // The cursor is closed once it is non-null, whether or not a picture was used.
                cursor.close();
            }
        }
    }

    public void switchCamera(View v) {
        if (mSurfaceView != null) {
            // 1 minus the current ID flips between camera IDs 0 and 1, for example 0 becomes 1.
            // The orientation is then recomputed for the new camera.
            CameraUtils.getCameraUtils().switchCamera(1 - CameraUtils.getCameraUtils().getCameraID(), mSurfaceView.getHolder());
            mOrientation = CameraUtils.getCameraUtils().calculateCameraPreviewOrientation(this);
        }
    }

    public void openPhoto(View v) {
        // Opens a chooser for any image type. The result returns to onActivityResult under
        // REQUEST_PHOTO_CODE.
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
        startActivityForResult(wrapperIntent, REQUEST_PHOTO_CODE);
    }

    /**
     * Toggles the torch and swaps the icon so it matches isFlashOn.
     */
    public void openFlash(View v) {
        if (!isFlashOn) {
            CameraUtils.getCameraUtils().turnLightOn();
            Glide.with(this).load(R.drawable.bd_ocr_light_on).into(iv_flashlight);
            isFlashOn = true;
        } else {
            CameraUtils.getCameraUtils().turnLightOff();
            Glide.with(this).load(R.drawable.bd_ocr_light_off).into(iv_flashlight);
            isFlashOn = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //SurfaceHolder.Callback回调
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //打开后置摄像头
        CameraUtils.getCameraUtils().openBackCamera(30);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Preview display is bound only once the surface has a size. The camera itself was opened
        // in surfaceCreated.
        CameraUtils.getCameraUtils().startPreviewDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here means the camera is opened again when the surface is next created.
        CameraUtils.getCameraUtils().releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the result and calls onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        mCameraRequested = true;
        // After a grant, the same setup runs that onCreate would have run with the permissions
        // already held.
        initView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        ToastUtils.show("请开启必要的权限！");
    }

}
