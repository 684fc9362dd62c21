/*
 * Shows a back camera preview with the caller's address and content text and a clock that ticks
 * each second, and takes a stamped photo. The camera is opened when the preview surface is
 * created, previewed once the surface has a size, and released when the surface or the activity
 * goes away. A tap on the shutter saves a rotated JPEG and opens the photo preview screen for
 * result, passing the file path and the clock's date and time. If that screen reports OK, its data
 * becomes this screen's result and this screen closes.
 */
package com.calvomex.gps.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import alnorel.util.ButtonUtils;

public class AlnoRelActivity extends AppCompatActivity implements SurfaceHolder.Callback{
    private ImageButton takePicButton;
    private Button backButton;
    private SurfaceView surfaceView;
    private Context context;
    private Camera camera;
    /**
     * The intent that opened this screen, reused to open the photo preview so that its address and
     * content extras travel with it.
     */
    private Intent cameraIntent;
    private SurfaceHolder surfaceHolder;
    private int cameraId;
    /**
     * Request code for the preview screen; onActivityResult forwards the returned data only for
     * this code.
     */
    private final int requestCode = 1001;
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private TextView contentText,addressText,timeText;
    private SimpleDateFormat dateFormat,timeFormat;
    /**
     * Time of the last clock tick; its date and time strings are what a taken photo is stamped
     * with.
     */
    private long startMillis = 0;

    private String curDate = "";
    private String curTime = "";
    private String address = "";
    private String content = "";

    // 每秒刷新一次显示的时间
    @SuppressLint("HandlerLeak")
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The clock fields that PhotoSaver reads are refreshed here, so a photo carries the
            // time of the latest tick, at most about a second old.
            startMillis = System.currentTimeMillis();
            curDate = dateFormat.format(startMillis);
            curTime = timeFormat.format(startMillis);
            timeText.setText(curDate+" "+curTime);
            // Reschedules itself every second once a message has been sent; b() sends the first
            // one.
            timeHandler.sendMessageDelayed(new Message(), 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.alnorel_layout,null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, view.findViewById(R.id.ly_tittle), false, getSupportActionBar());
        // a must run first, because b reads the date formats and text views it sets up.
        a();
        b();
        c();
    }

    private void a() {
        surfaceView = (SurfaceView) findViewById(R.id.sfv_camera);
        takePicButton = (ImageButton)findViewById(R.id.btn_takePic);
        contentText = (TextView) findViewById(R.id.tv_content);
        addressText = (TextView)findViewById(R.id.tv_address);
        timeText = (TextView)findViewById(R.id.tv_thetime);
        backButton = (Button)findViewById(R.id.imgvBtn_back);
        context = this;

        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        timeFormat = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
    }

    private void b() {
        surfaceView.setFocusable(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Opening and releasing the camera follow the surface lifecycle through the callbacks
        // below.
        surfaceHolder.addCallback(this);
        startMillis = System.currentTimeMillis();
        curDate = dateFormat.format(startMillis);
        curTime = timeFormat.format(startMillis);
        timeText.setText(curDate+" "+curTime);
        timeHandler.sendMessageDelayed(new Message(), 1000);

        Intent intent = getIntent();
        if(intent!=null){
            cameraIntent = intent;
            address = intent.getStringExtra("water_camera_curaddress");
            content = intent.getStringExtra("water_camera_content");
            addressText.setText(address);
            contentText.setText(content);
        }else{
            ToastUtils.show("intent equals null,please try again!");
        }

        // CAMERA_FACING_BACK is 0, which is also the id that d() checks for.
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    private void c() {

        takePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No capture while no camera is open, or on a rapid repeat tap.
                if (camera == null || ButtonUtils.isFastDoubleClick(R.id.btn_takePic)) return;
                // Only the JPEG callback is given; the shutter and raw callbacks are null.
                camera.takePicture(null, null, new PhotoSaver(AlnoRelActivity.this));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlnoRelActivity.this.finish();
            }
        });

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed; the focus result is ignored.
                if (camera != null) camera.autoFocus(autoFocusCallback);
                return false;
            }
        });
    }

    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback(){

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            };

    @Override
    protected void onStart() {
        /** to check the camera is valid*/
        if (hasCamera(this) && camera == null) {
            // Runs only when no camera is held; d() releases any leftover instance before opening
            // a new one.
            d();
        }
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An OK result from the preview means the photo was kept, so its data is passed back and
        // this screen closes; a cancelled preview returns here with the camera still showing.
        if(RESULT_OK == resultCode){
            if(requestCode == this.requestCode){
                setResult(RESULT_OK,data);
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            // An open failure is only logged and leaves camera null, which the shutter, touch and
            // surfaceChanged handlers all check.
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) return;
        // Preview starts here rather than in surfaceCreated because the surface now has a size;
        // after a successful autofocus the focus lock is released.
        startPreview(camera, surfaceHolder);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if(success){
                    camera.cancelAutoFocus();
                }
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Released when the surface goes away; the next surfaceCreated opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private boolean hasCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return true;
        else
            return false;
    }


    class PhotoSaver implements Camera.PictureCallback{

        private Activity activity;

        public PhotoSaver(Activity activity){
            this.activity = activity;
        }

        @Override
        public void onPictureTaken(byte[] data,Camera cam) {

            // The JPEG bytes are decoded, rotated a quarter turn, and written under a new file
            // name in the photoforhdc folder beneath the camera path.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            LogUtil.log("水印照片length--->>>",data.length+"===="+System.currentTimeMillis());
            // The rotated copy replaces the decoded bitmap.
            bitmap = BitmapUtil.rotateBitmap(bitmap, 90);

            String fileName = InfoHelper.getFileName() + ".jpg";
            String filePath = InfoHelper.getCamerPath()+"photoforhdc"+ File.separator+fileName;
            BitmapUtil.saveBitmap(bitmap, filePath);

            if (data != null && data.length > 0) {
                // The reused intent is redirected to the preview screen, keeping the caller's
                // address and content extras and adding the path and timestamp.
                AlnoRelActivity.this.cameraIntent.setClass(activity,ViewPhotoActivity.class);
                AlnoRelActivity.this.cameraIntent.putExtra("water_camera_path",filePath);
                AlnoRelActivity.this.cameraIntent.putExtra("water_camera_curdate",curDate);
                AlnoRelActivity.this.cameraIntent.putExtra("water_camera_curtime",curTime);
                AlnoRelActivity.this.cameraIntent.putExtra("water_camera_curmillis",startMillis);
                // Started for result so that onActivityResult sees whether the preview returned OK
                // or cancelled.
                activity.startActivityForResult(AlnoRelActivity.this.cameraIntent,requestCode);
            } else {
                ToastUtils.show("can't save the picture");
                cam.stopPreview();//关闭预览
                cam.release();//释放资源
            }
        }
    }

   private void d () {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // Reads the info for cameraId into cameraInfo before any camera is opened.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        this.cameraInfo = info;


        // Only id 0 opens a camera here; Camera.open() with no argument opens the first
        // back-facing camera.
        if (cameraId == 0) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            try {
                camera = Camera.open();
                camera.startPreview();//打开相机预览
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启相机预览
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {

        // The orientation is set before the surface is attached and the preview starts.
        camera.setDisplayOrientation(getDisplayOrientation(this, cameraId, camera));
        try {
            // If attaching the surface fails, the error is logged and the preview is started
            // anyway.
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
        }
        camera.startPreview();
    }
    /**
     * 根据屏幕旋转方向计算相机预览的显示角度
     */
    public static int getDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        // Maps the display rotation to degrees; ROTATION_0 leaves 0.
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Front camera: the rotation is added to the sensor angle and then mirrored; for example,
        // sensor 270 at rotation 0 gives 270, mirrored to 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Back camera: the rotation is subtracted; for example, sensor 90 gives 90 at rotation
            // 0 and 0 at rotation 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }









    @Override
    protected void onDestroy() {
        // The camera is released here too, in case the surface callback has not already done it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Removes the pending clock message; without this, the handler would keep rescheduling
        // itself after the screen is gone.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
