package com.amap.api.navi.model;

/** Stand-in for an AMap route-calculation result: error code (0: planned) and the planned route ids. */
public class AMapCalcRouteResult {

    private final int errorCode;
    private final int[] routeid;

    public AMapCalcRouteResult(int errorCode, int[] routeid) {
        this.errorCode = errorCode;
        this.routeid = routeid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int[] getRouteid() {
        return routeid;
    }
}
