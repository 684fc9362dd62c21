package com.calvomex.gps.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the scan screen: open, preview, focus, light, picture, release.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {
    private static final CameraUtils cameraUtils = new CameraUtils();
    private Camera camera;
    private int cameraID = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static CameraUtils getCameraUtils() {
        return cameraUtils;
    }

    public int getCameraID() {
        return cameraID;
    }

    /** opens the back camera at the given preview frame rate */
    public void openBackCamera(int fps) {
        openCamera(Camera.CameraInfo.CAMERA_FACING_BACK, fps);
    }

    private void openCamera(int id, int fps) {
        releaseCamera();
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
        cameraID = id;
        Camera.Parameters params = camera.getParameters();
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] range : ranges) {
                if (range[0] <= fps * 1000 && fps * 1000 <= range[1]) {
                    params.setPreviewFpsRange(range[0], range[1]);
                    break;
                }
            }
        }
        camera.setParameters(params);
    }

    public void startPreviewDisplay(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void switchCamera(int id, SurfaceHolder holder) {
        openCamera(id, 30);
        startPreviewDisplay(holder);
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** starts focusing; false when there is no camera or it cannot focus */
    public boolean autoFocus() {
        if (camera == null) {
            return false;
        }
        try {
            camera.autoFocus(null);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutter, raw, jpeg);
        }
    }

    public void turnLightOn() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnLightOff() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlash(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    /** the display rotation the preview needs, in degrees */
    public int calculateCameraPreviewOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        if (camera != null) {
            camera.setDisplayOrientation(result);
        }
        return result;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
