package com.amap.api.navi;

/** Stand-in for the AMap navigation view's listener: the buttons of the (undrawn) navigation view. */
public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    void onNaviMapMode(int isLock);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();
}
