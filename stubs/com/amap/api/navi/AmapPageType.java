package com.amap.api.navi;

/** Stand-in for the AMap navigation page's first page: route choice or navigation. */
public enum AmapPageType { ROUTE, NAVI }
