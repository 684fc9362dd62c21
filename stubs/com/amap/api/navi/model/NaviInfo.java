package com.amap.api.navi.model;

/** Stand-in for an AMap navigation event's data (no navigation engine here: never filled, only named by listener methods). */
public class NaviInfo {
}
