package com.amap.api.navi;

/** Stand-in for the AMap navigation page's travel mode. */
public enum AmapNaviType { DRIVER }
