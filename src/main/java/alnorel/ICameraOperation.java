/*
 * Declares capture, zoom, camera and flash switching, and release operations for one camera.
 */
package alnorel;

/**
 *  此接口主要用于处理与相机交互的操作
 */

public interface ICameraOperation {

  boolean takePicture();

  void setZoom(int zoom);

  int getMaxZoom();

  int getZoom();

  void switchCamera();

  void switchFlashMode();
  void releaseCamera();
}
