package alnorel;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * 相机管理：finds and opens the device's cameras for the bound screen, turns the preview to the
 * screen's rotation and frees the camera it opened.
 */
public class CameraManager implements ICameraHelper {
    private static CameraManager instance;
    private Activity activity;
    private Camera activityCamera;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** forgets the bound screen */
    public void unbinding() {
        activity = null;
    }

    @Override
    public boolean hasCamera(int cameraId) {
        return cameraId >= 0 && cameraId < getNumberOfCameras();
    }

    @Override
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        Camera.getCameraInfo(cameraId, info);
    }

    @Override
    public Camera openCameraFacing(int cameraId) throws Exception {
        releaseActivityCamera();
        activityCamera = Camera.open(cameraId);
        return activityCamera;
    }

    /** the preview's turn in degrees for the bound screen's rotation */
    public int getDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        getCameraInfo(cameraId, info);
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void releaseActivityCamera() {
        if (activityCamera != null) {
            activityCamera.stopPreview();
            activityCamera.release();
            activityCamera = null;
        }
    }
}
