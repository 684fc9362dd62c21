package alnorel;

/**
 * 此接口主要是为了生命周期与 activity同步 ,用于处理相机的一些行为
 */

public interface IActivityLifiCycle {
  /**
   * Called from the hosting activity's onStart, after its super call, so the camera work follows
   * the visible lifecycle.
   */
  void onStart(); // 当activity onstart 的时候，执行 此方法

  void onStop();  // 当activity 的 onstop 的时候，执行 此方法
}
