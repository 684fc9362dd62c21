package alnorel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.calvomex.gps.R;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.ToastUtils;

import alnorel.CameraManager;
import alnorel.IActivityLifiCycle;
import alnorel.MyCaremaActivity;

/**
 * 方形相机：a square preview of the back camera that follows the screen's start and stop; a shot is
 * turned upright, cut square and saved where the screen names the photo.
 */
public class SquareCameraContainer extends FrameLayout implements IActivityLifiCycle, SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private MyCaremaActivity activity;
    private CameraManager cameraManager;
    private Camera camera;
    private final int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean surfaceReady;

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void bindActivity(MyCaremaActivity activity) {
        this.activity = activity;
        cameraManager = CameraManager.getInstance(activity);
        cameraManager.bindActivity(activity);
    }

    @Override
    public void onStart() {
        if (camera != null || cameraManager == null || !cameraManager.hasCamera(cameraId)) {
            return;
        }
        try {
            camera = cameraManager.openCameraFacing(cameraId);
            camera.setDisplayOrientation(cameraManager.getDisplayOrientation(cameraId));
            if (surfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            camera = null;
            ToastUtils.show("相机打开失败");
        }
    }

    @Override
    public void onStop() {
        releaseCamera();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** false when no camera is open */
    public boolean takePicture() {
        if (camera == null) {
            ToastUtils.show("相机未打开");
            activity.findViewById(R.id.ib_takephoto).setEnabled(true);
            return false;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                savePicture(data);
            }
        });
        return true;
    }

    private void savePicture(byte[] data) {
        Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            ToastUtils.show("拍照失败，请重试");
            activity.findViewById(R.id.ib_takephoto).setEnabled(true);
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        cameraManager.getCameraInfo(cameraId, info);
        Bitmap upright = BitmapUtil.rotateBitmap(picture, info.orientation);
        int side = Math.min(upright.getWidth(), upright.getHeight());
        Bitmap square = Bitmap.createBitmap(upright, (upright.getWidth() - side) / 2, (upright.getHeight() - side) / 2, side, side);
        // postTakePhoto names the photo and puts its path into the screen's intent, which it hands
        // on to the preview screen; the picture is written there before that screen opens.
        activity.postTakePhoto();
        BitmapUtil.saveBitmap(square, activity.getIntent().getStringExtra("water_camera_path"));
    }

    public void releaseCamera() {
        if (camera != null) {
            camera = null;
            cameraManager.releaseActivityCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
