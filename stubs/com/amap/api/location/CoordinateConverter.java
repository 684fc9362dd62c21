package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap coordinate converter: converts a Baidu (BD-09) point to the AMap (GCJ-02)
 * system, the inverse of the app's own MapUtils.gcj02_To_Bd09.
 */
public class CoordinateConverter {

    public enum CoordType { BAIDU }

    private static final double PI = Math.PI * 3000.0 / 180.0;

    private CoordType from;
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) throws Exception {
        if (point == null) {
            throw new Exception("coordinate is null");
        }
        this.point = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (point == null || from == null) {
            throw new Exception("coordinate or source type not set");
        }
        double x = point.getLongitude() - 0.0065;
        double y = point.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
    }
}
