/*
 * Declares camera lookups for the activity: checking an id, counting cameras, reading one camera's
 * info and opening it.
 */
package alnorel;

import android.hardware.Camera;

/**
 * 这个接口主要用于给 activity 调用
 */

public interface ICameraHelper {

  boolean hasCamera(int depaultCameraId);

  int getNumberOfCameras();

  void getCameraInfo(int defaultCameraId, Camera.CameraInfo info);

  Camera openCameraFacing(int defaultCameraId) throws Exception;

}
